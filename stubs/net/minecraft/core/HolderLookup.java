// Stand-in for Minecraft's HolderLookup: Provider is the registry access handed to save/load code (the built-in registries here).
package net.minecraft.core;

public interface HolderLookup<T> {
	interface Provider {
	}
}
