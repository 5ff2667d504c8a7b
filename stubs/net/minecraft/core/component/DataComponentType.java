// Stand-in for Minecraft's DataComponentType: a kind of item data component, with the codec that saves it (none if transient).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentType<T> {
	static final Codec<DataComponentType<?>> PERSISTENT_CODEC = ResourceLocation.CODEC.comapFlatMap(id -> {
		DataComponents.bootstrap();
		DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
		if (type == null) return DataResult.error(() -> "Unknown data component type: " + id);
		return type.isTransient() ? DataResult.error(() -> "Transient data component type: " + id) : DataResult.success(type);
	}, type -> BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
	private final Codec<T> codec;

	private DataComponentType(Codec<T> codec) { this.codec = codec; }

	public static <T> Builder<T> builder() { return new Builder<>(); }

	public Codec<T> codec() { return codec; }

	public boolean isTransient() { return codec == null; }

	@Override
	public String toString() {
		ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
		return id != null ? id.toString() : "unregistered data component type";
	}

	public static final class Builder<T> {
		private Codec<T> codec;

		public Builder<T> persistent(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		/**
		 * A builder given no codec yields a transient type here; the game's builder throws when it
		 * has neither a codec nor a network codec.
		 */
		public DataComponentType<T> build() { return new DataComponentType<>(codec); }
	}
}
