// Stand-in for Minecraft's BlockEntity: data attached to a block position, saved to NBT and to and from item components.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	@Nullable protected Level level;
	protected final BlockPos worldPosition;
	private final BlockState blockState;
	protected boolean remove;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
		this.type = type;
		this.worldPosition = pos.immutable();
		this.blockState = blockState;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	@Nullable
	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	/**
	 * Does nothing in this stub, unlike Minecraft, which marks the chunk for saving and updates
	 * comparators.
	 */
	public void setChanged() {
	}

	public boolean isRemoved() {
		return remove;
	}

	public void setRemoved() {
		remove = true;
	}

	public void clearRemoved() {
		remove = false;
	}

	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
	}

	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
	}

	/**
	 * Only calls loadAdditional; unlike Minecraft, no components are read from the tag.
	 */
	public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
		loadAdditional(tag, registries);
	}

	/**
	 * Only saveAdditional runs; Minecraft also writes the components into the tag.
	 */
	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag, registries);
		return tag;
	}

	protected void applyImplicitComponents(DataComponentInput input) {
	}

	protected void collectImplicitComponents(DataComponentMap.Builder builder) {
	}

	public final void applyComponentsFromItemStack(ItemStack stack) {
		applyImplicitComponents(new DataComponentInput() {
			@Override
			public <T> T get(DataComponentType<T> type) {
				return stack.get(type);
			}
		});
	}

	public final DataComponentMap collectComponents() {
		DataComponentMap.Builder builder = DataComponentMap.builder();
		collectImplicitComponents(builder);
		return builder.build();
	}

	public interface DataComponentInput {
		@Nullable
		<T> T get(DataComponentType<T> type);

		default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
			@SuppressWarnings("unchecked") T value = (T) get((DataComponentType<Object>) type);
			return value != null ? value : defaultValue;
		}
	}
}
