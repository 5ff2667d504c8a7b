// Stand-in for Minecraft's CustomData: an item's free-form NBT compound, kept immutable (copied in and out).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());
	public static final Codec<CustomData> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CustomData input) {
			return DataResult.success(NbtOps.INSTANCE.convertTo(ops, input.tag));
		}

		@Override
		public <T> DataResult<CustomData> parse(DynamicOps<T> ops, T input) {
			Tag tag = ops.convertTo(NbtOps.INSTANCE, input);
			// Only a compound is accepted here, while Minecraft's codec also reads the compound
			// from an SNBT string.
			return tag instanceof CompoundTag compound ? DataResult.success(of(compound)) : DataResult.error(() -> "Not a compound tag: " + tag);
		}
	};
	private final CompoundTag tag;

	private CustomData(CompoundTag tag) { this.tag = tag; }

	public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

	public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
		CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
		updater.accept(tag);
		if (tag.isEmpty()) stack.remove(type);
		else stack.set(type, new CustomData(tag));
	}

	public CompoundTag copyTag() { return tag.copy(); }

	public boolean isEmpty() { return tag.isEmpty(); }

	public boolean contains(String key) { return tag.contains(key); }

	@Override
	public boolean equals(Object o) { return o instanceof CustomData other && tag.equals(other.tag); }

	@Override
	public int hashCode() { return tag.hashCode(); }

	@Override
	public String toString() { return tag.toString(); }
}
