// Stand-in for Minecraft's Registry: an insertion-ordered id <-> value table.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
	private final Map<ResourceLocation, Holder.Reference<T>> holders = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		registry.register(id, value);
		return value;
	}

	public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
		return register(registry, ResourceLocation.parse(id), value);
	}

	/**
	 * Registration is never frozen in this stub, while Minecraft rejects new entries once its
	 * registries are frozen after startup.
	 */
	public Holder.Reference<T> register(ResourceLocation id, T value) {
		if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
		if (ids.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
		byId.put(id, value);
		ids.put(value, id);
		Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
		holders.put(id, holder);
		return holder;
	}

	public ResourceKey<? extends Registry<T>> key() { return key; }

	public ResourceLocation getKey(T value) { return ids.get(value); }

	/**
	 * An unknown id always gives null in this stub, while Minecraft's defaulted registries, such
	 * as items, return their default value instead.
	 */
	public T get(ResourceLocation id) { return byId.get(id); }

	public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

	public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

	public Set<Map.Entry<ResourceLocation, T>> entrySet() { return Collections.unmodifiableSet(byId.entrySet()); }

	public Stream<T> stream() { return byId.values().stream(); }

	public Codec<T> byNameCodec() {
		return ResourceLocation.CODEC.comapFlatMap(id -> {
			T value = byId.get(id);
			return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id);
		}, value -> {
			ResourceLocation id = ids.get(value);
			if (id == null) throw new IllegalStateException("Unregistered value in " + key.location() + ": " + value);
			return id;
		});
	}

	@Override
	public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

	@Override
	public String toString() { return "Registry[" + key.location() + "]"; }
}
