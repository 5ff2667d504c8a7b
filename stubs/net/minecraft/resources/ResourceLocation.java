// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ResourceLocation {
	public static final String DEFAULT_NAMESPACE = "minecraft";
	public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
	private final String namespace;
	private final String path;

	private ResourceLocation(String namespace, String path) {
		if (!valid(namespace, false) || !valid(path, true)) {
			// Minecraft throws ResourceLocationException here, not IllegalArgumentException.
			throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
		}
		this.namespace = namespace;
		this.path = path;
	}

	private static boolean valid(String s, boolean path) {
		if (s.isEmpty() && !path) return false;
		for (char c : s.toCharArray()) {
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) return false;
		}
		return true;
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation(DEFAULT_NAMESPACE, path); }

	public static ResourceLocation parse(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon), id.substring(colon + 1));
	}

	public static ResourceLocation tryParse(String id) {
		try {
			return parse(id);
		} catch (IllegalArgumentException e) { return null; }
	}

	public static DataResult<ResourceLocation> read(String id) {
		ResourceLocation location = tryParse(id);
		return location != null ? DataResult.success(location) : DataResult.error(() -> "Not a valid resource location: " + id);
	}

	public String getNamespace() { return namespace; }

	public String getPath() { return path; }

	@Override
	public String toString() { return namespace + ":" + path; }

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
	}

	@Override
	public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
