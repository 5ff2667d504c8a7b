// Stand-in for Minecraft's PlayerList: the players on the server, joining, respawning and leaving.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public List<ServerPlayer> getPlayers() {
		return List.copyOf(players);
	}

	public void placeNewPlayer(ServerPlayer player) {
		if (player.connection == null) new ServerGamePacketListenerImpl(player);
		players.add(player);
		player.serverLevel().addNewPlayer(player);
	}

	public void remove(ServerPlayer player) {
		// Player data is not saved on the way out, unlike Minecraft's remove.
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.closeContainer();
		player.remove(Entity.RemovalReason.DISCARDED);
		players.remove(player);
	}

	public void removeAll() {
		for (ServerPlayer player : getPlayers()) remove(player);
	}

	public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData) {
		player.closeContainer();
		players.remove(player);
		player.remove(Entity.RemovalReason.DISCARDED);
		ServerLevel level = server.overworld();
		ServerPlayer respawned = new ServerPlayer(server, level, player.getGameProfile());
		respawned.connection = player.connection;
		respawned.connection.player = respawned;
		respawned.restoreFrom(player, keepAllPlayerData);
		respawned.setId(player.getId());
		// Always the overworld's shared spawn, while Minecraft first tries the player's own
		// respawn point, such as a bed.
		BlockPos spawn = level.getSharedSpawnPos();
		respawned.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
		players.add(respawned);
		level.addNewPlayer(respawned);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, keepAllPlayerData));
		return respawned;
	}
}
