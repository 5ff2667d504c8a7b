// Stand-in for Minecraft's ClientboundTakeItemEntityPacket: shows a player picking up an item entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundTakeItemEntityPacket(int itemId, int playerId, int amount) implements Packet<ClientGamePacketListener> {
}
