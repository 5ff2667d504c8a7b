// Stand-in for Minecraft's DataComponentMap: component values by type (an item's defaults, a block entity's components).
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Not Iterable in this stub, unlike Minecraft's DataComponentMap, which iterates its typed
 * components; here contents are reached only through keySet and get.
 */
public interface DataComponentMap {
	DataComponentMap EMPTY = new Simple(Map.of());

	<T> T get(DataComponentType<? extends T> type);

	Set<DataComponentType<?>> keySet();

	default boolean has(DataComponentType<?> type) { return get(type) != null; }

	default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T value = get(type);
		return value != null ? value : defaultValue;
	}

	default boolean isEmpty() { return keySet().isEmpty(); }

	default int size() { return keySet().size(); }

	static Builder builder() {
		return new Builder();
	}

	record Simple(Map<DataComponentType<?>, Object> map) implements DataComponentMap {
		@Override
		@SuppressWarnings("unchecked")
		public <T> T get(DataComponentType<? extends T> type) { return (T) map.get(type); }

		@Override
		public Set<DataComponentType<?>> keySet() { return map.keySet(); }
	}

	final class Builder {
		private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

		public <T> Builder set(DataComponentType<T> type, T value) {
			if (value != null) map.put(type, value);
			else map.remove(type);
			return this;
		}

		public Builder addAll(DataComponentMap components) {
			for (DataComponentType<?> type : components.keySet()) map.put(type, components.get(type));
			return this;
		}

		public DataComponentMap build() {
			return map.isEmpty() ? EMPTY : new Simple(Collections.unmodifiableMap(new LinkedHashMap<>(map)));
		}
	}
}
