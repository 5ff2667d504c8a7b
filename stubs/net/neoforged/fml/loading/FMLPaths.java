// Stand-in for FML's FMLPaths: the game directory (-Dgamedir or the working directory) and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	GAMEDIR, CONFIGDIR;

	public Path get() {
		Path gameDir = Path.of(System.getProperty("gamedir", ".")).toAbsolutePath().normalize();
		return this == GAMEDIR ? gameDir : gameDir.resolve("config");
	}
}
