// Stand-in for Minecraft's ClientPacketListener: the client's connection, applying the game packets the server sends it.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.world.entity.player.Player;

public class ClientPacketListener implements ClientGamePacketListener {
	private final Minecraft minecraft;

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void handle(Packet<?> packet) {
		if (packet instanceof ClientboundContainerSetSlotPacket setSlot) {
			handleContainerSetSlot(setSlot);
		} else if (packet instanceof ClientboundSetEntityMotionPacket motion) {
			handleSetEntityMotion(motion);
		}
	}

	public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
		Player player = minecraft.player;
		// Only the open menu's own id is handled here, while Minecraft also applies the special
		// ids for the carried item and the player's inventory.
		if (player != null && player.containerMenu != null && player.containerMenu.containerId == packet.getContainerId()) {
			player.containerMenu.setItem(packet.getSlot(), packet.getStateId(), packet.getItem().copy());
		}
	}

	public void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet) {
		Player player = minecraft.player;
		if (player != null && player.getId() == packet.getId()) {
			player.setDeltaMovement(packet.getXa(), packet.getYa(), packet.getZa());
		}
	}
}
