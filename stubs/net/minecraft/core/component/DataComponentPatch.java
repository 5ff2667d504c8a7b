// Stand-in for Minecraft's DataComponentPatch: components added or removed (empty Optional) relative to an item's defaults.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class DataComponentPatch {
	public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
	private static final String REMOVED_PREFIX = "!";
	public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, DataComponentPatch input) {
			Map<String, T> out = new LinkedHashMap<>();
			for (Map.Entry<DataComponentType<?>, Optional<?>> e : input.map.entrySet()) {
				DataComponentType<Object> type = (DataComponentType<Object>) e.getKey();
				if (type.isTransient()) continue;
				String id = DataComponentType.PERSISTENT_CODEC.encodeStart(ops, type).flatMap(ops::getStringValue).getOrThrow();
				if (e.getValue().isEmpty()) {
					out.put(REMOVED_PREFIX + id, ops.createMap(Map.of()));
					continue;
				}
				DataResult<T> value = type.codec().encodeStart(ops, e.getValue().get());
				if (value.isError()) return DataResult.error(() -> id + ": " + value.error().orElseThrow().message());
				out.put(id, value.getOrThrow());
			}
			return DataResult.success(ops.createMap(out));
		}

		@Override
		public <T> DataResult<DataComponentPatch> parse(DynamicOps<T> ops, T input) {
			return ops.getMap(input).flatMap(map -> {
				Builder builder = builder();
				for (Map.Entry<String, T> e : map.entrySet()) {
					boolean removed = e.getKey().startsWith(REMOVED_PREFIX);
					String id = removed ? e.getKey().substring(1) : e.getKey();
					DataResult<DataComponentType<?>> type = DataComponentType.PERSISTENT_CODEC.parse(ops, ops.createString(id));
					if (type.isError()) return DataResult.error(() -> type.error().orElseThrow().message());
					if (removed) {
						builder.remove(type.getOrThrow());
						continue;
					}
					DataResult<?> value = type.getOrThrow().codec().parse(ops, e.getValue());
					if (value.isError()) return DataResult.error(() -> id + ": " + value.error().orElseThrow().message());
					builder.map.put(type.getOrThrow(), Optional.of(value.getOrThrow()));
				}
				return DataResult.success(builder.build());
			});
		}
	};
	private final Map<DataComponentType<?>, Optional<?>> map;

	private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

	public static Builder builder() { return new Builder(); }

	@SuppressWarnings("unchecked")
	public <T> Optional<? extends T> get(DataComponentType<? extends T> type) { return (Optional<? extends T>) map.get(type); }

	public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }

	public int size() { return map.size(); }

	public boolean isEmpty() { return map.isEmpty(); }

	@SuppressWarnings("unchecked")
	public SplitResult split() {
		DataComponentMap.Builder added = DataComponentMap.builder();
		Set<DataComponentType<?>> removed = new LinkedHashSet<>();
		map.forEach((type, value) -> {
			if (value.isPresent()) added.set((DataComponentType<Object>) type, value.get());
			else removed.add(type);
		});
		return new SplitResult(added.build(), Collections.unmodifiableSet(removed));
	}

	public record SplitResult(DataComponentMap added, Set<DataComponentType<?>> removed) {
	}

	@Override
	public boolean equals(Object o) { return o instanceof DataComponentPatch other && map.equals(other.map); }

	@Override
	public int hashCode() { return map.hashCode(); }

	@Override
	public String toString() { return "DataComponentPatch" + map; }

	public static final class Builder {
		private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

		public <T> Builder set(DataComponentType<T> type, T value) {
			map.put(type, Optional.of(value));
			return this;
		}

		public Builder remove(DataComponentType<?> type) {
			map.put(type, Optional.empty());
			return this;
		}

		public DataComponentPatch build() {
			return map.isEmpty() ? EMPTY : new DataComponentPatch(Collections.unmodifiableMap(new LinkedHashMap<>(map)));
		}
	}
}
