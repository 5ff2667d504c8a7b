// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; sent packets are kept, then handed to the client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLauncher;

public class ServerGamePacketListenerImpl {
	public ServerPlayer player;
	public final List<Packet<?>> sentPackets = new ArrayList<>();

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
		player.connection = this;
	}

	public void send(Packet<?> packet) {
		sentPackets.add(packet);
		if (StandInLauncher.player() == player) StandInLauncher.deliverToClient(packet);
	}
}
