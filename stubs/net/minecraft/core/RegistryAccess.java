// Stand-in for Minecraft's RegistryAccess: the one set of registries of this host (the built-in ones).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
	RegistryAccess BUILTIN = new RegistryAccess() {
	};
}
