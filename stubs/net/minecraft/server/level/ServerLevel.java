// Stand-in for Minecraft's ServerLevel: a server dimension with its saved data, time, weather, sleep and entity ticking.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, Path dataFolder) {
		super(dimension, dimensionType, false);
		this.server = server;
		this.dataStorage = new DimensionDataStorage(dataFolder, registryAccess());
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	@Override
	public List<ServerPlayer> players() {
		return getEntitiesOfClass(ServerPlayer.class, null, p -> true);
	}

	public void setDayTime(long time) {
		dayTime = time;
	}

	/**
	 * Ignores clearTime and weatherTime, which Minecraft stores as its weather timers.
	 */
	public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
		this.raining = raining;
		this.thundering = thundering;
	}

	public void tick() {
		List<ServerPlayer> sleepers = players().stream().filter(p -> !p.isSpectator()).toList();
		// Every non-spectator must sleep here, while Minecraft uses the playersSleepingPercentage
		// game rule, which defaults to 100.
		if (!sleepers.isEmpty() && sleepers.stream().allMatch(ServerPlayer::isSleepingLongEnough)) {
			long time = dayTime + 24000L;
			setDayTime(time - time % 24000L);
			setWeatherParameters(0, 0, false, false);
			for (ServerPlayer player : sleepers) player.stopSleepInBed(false, false);
		}
		if (!dimensionType().hasFixedTime()) dayTime++;
		for (Entity entity : getAllEntities()) if (!entity.isRemoved()) entity.tick();
	}

	@Override
	public boolean addFreshEntity(Entity entity) {
		if (!super.addFreshEntity(entity)) return false;
		for (ServerPlayer player : players()) {
			if (player != entity) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
		}
		if (entity instanceof ServerPlayer joining) {
			for (Entity other : getAllEntities()) {
				if (other != joining) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(joining, other));
			}
		}
		return true;
	}

	public void addNewPlayer(ServerPlayer player) {
		addFreshEntity(player);
	}
}
