// Stand-in for Minecraft's DataComponentPredicate: matches component maps that hold all the expected values.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Objects;
import java.util.function.Predicate;

public final class DataComponentPredicate implements Predicate<DataComponentMap> {
	public static final DataComponentPredicate EMPTY = new DataComponentPredicate(DataComponentMap.EMPTY);
	public static final Codec<DataComponentPredicate> CODEC = DataComponentPatch.CODEC.comapFlatMap(
			patch -> patch.split().removed().isEmpty() ? DataResult.success(allOf(patch.split().added())) : DataResult.error(() -> "A component predicate cannot remove components"),
			DataComponentPredicate::asPatch);
	private final DataComponentMap expected;

	private DataComponentPredicate(DataComponentMap expected) { this.expected = expected; }

	public static DataComponentPredicate allOf(DataComponentMap expected) { return new DataComponentPredicate(expected); }

	@Override
	public boolean test(DataComponentMap components) {
		for (DataComponentType<?> type : expected.keySet()) {
			if (!Objects.equals(components.get(type), expected.get(type))) return false;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public DataComponentPatch asPatch() {
		DataComponentPatch.Builder builder = DataComponentPatch.builder();
		for (DataComponentType<?> type : expected.keySet()) builder.set((DataComponentType<Object>) type, expected.get(type));
		return builder.build();
	}

	@Override
	public boolean equals(Object o) { return o instanceof DataComponentPredicate other && asPatch().equals(other.asPatch()); }

	@Override
	public int hashCode() { return asPatch().hashCode(); }

	@Override
	public String toString() { return "DataComponentPredicate" + asPatch(); }
}
