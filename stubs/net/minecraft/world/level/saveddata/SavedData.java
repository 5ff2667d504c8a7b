// Stand-in for Minecraft's SavedData: level data kept in a file under the world's data folder, written when dirty.
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
	private boolean dirty;

	public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

	public void setDirty() {
		setDirty(true);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Writes only the data tag and throws on failure; Minecraft also stores the data version and
	 * only logs errors.
	 */
	public void save(Path file, HolderLookup.Provider registries) {
		if (!dirty) return;
		CompoundTag root = new CompoundTag();
		root.put("data", save(new CompoundTag(), registries));
		try {
			Files.createDirectories(file.getParent());
			NbtIo.writeCompressed(root, file);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not save data " + file, e);
		}
		setDirty(false);
	}

	public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer) {
	}
}
