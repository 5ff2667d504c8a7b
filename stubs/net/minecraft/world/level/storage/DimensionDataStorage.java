// Stand-in for Minecraft's DimensionDataStorage: saved data by name, read from and written to <data folder>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new LinkedHashMap<>();
	private final Path dataFolder;
	private final HolderLookup.Provider registries;

	public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
		this.dataFolder = dataFolder;
		this.registries = registries;
	}

	private Path getDataFile(String name) {
		return dataFolder.resolve(name + ".dat");
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		T data = (T) cache.get(name);
		if (data == null) {
			data = readSavedData(factory, name);
			if (data == null) {
				data = factory.constructor().get();
			}
			cache.put(name, data);
		}
		return data;
	}

	/**
	 * Reads without any data fixing and throws on a read error, unlike Minecraft, which upgrades
	 * old data and logs failures.
	 */
	private <T extends SavedData> T readSavedData(SavedData.Factory<T> factory, String name) {
		Path file = getDataFile(name);
		if (!Files.exists(file)) return null;
		try {
			CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
			return factory.deserializer().apply(root.getCompound("data"), registries);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not load data " + file, e);
		}
	}

	public void save() {
		cache.forEach((name, data) -> data.save(getDataFile(name), registries));
	}
}
