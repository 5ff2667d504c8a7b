// Stand-in for Minecraft's MinecraftServer: the levels, players and recipes of the single-player game, ticked and saved.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalLong;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final RecipeManager recipeManager = new RecipeManager();

	public MinecraftServer(Path gameDirectory) {
		Path world = gameDirectory.resolve("world");
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new DimensionType(OptionalLong.empty(), true), world.resolve("data")));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new DimensionType(OptionalLong.of(18000L), false), world.resolve("DIM-1/data")));
		levels.put(Level.END, new ServerLevel(this, Level.END, new DimensionType(OptionalLong.of(6000L), false), world.resolve("DIM1/data")));
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	@Nullable
	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public RecipeManager getRecipeManager() {
		return recipeManager;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILTIN;
	}

	/**
	 * Only the levels tick here, while Minecraft's server tick also runs its connection and player
	 * list.
	 */
	public void tickServer() {
		for (ServerLevel level : levels.values()) level.tick();
	}

	public void saveAll() {
		for (ServerLevel level : levels.values()) level.getDataStorage().save();
	}

	public void stop() {
		playerList.removeAll();
		saveAll();
	}
}
