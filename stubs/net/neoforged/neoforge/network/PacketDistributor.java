// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it and runs the receiving side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Nothing goes over a network in this stub: each payload is encoded and decoded in place and its
 * handler runs at once. A client-bound payload is handled only for the local player, and the
 * tracking send reaches every player in the entity's level, not just the ones tracking it as in
 * NeoForge.
 */
public final class PacketDistributor {
	private PacketDistributor() {
	}

	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		ServerPlayer sender = StandInLauncher.player();
		if (sender == null || Minecraft.getInstance().getConnection() == null) {
			throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: not connected");
		}
		deliver(payload, false, sender);
		for (CustomPacketPayload other : payloads) {
			deliver(other, false, sender);
		}
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		Player client = Minecraft.getInstance().player;
		Player receiver = client != null && client.getUUID().equals(player.getUUID()) ? client : null;
		deliver(payload, true, receiver);
		for (CustomPacketPayload other : payloads) {
			deliver(other, true, receiver);
		}
	}

	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		if (entity.level() instanceof ServerLevel level) {
			for (Player player : level.players()) {
				if (player instanceof ServerPlayer serverPlayer) {
					sendToPlayer(serverPlayer, payload, payloads);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, Player receiver) {
		PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.registration(payload.type().id());
		if (registration == null) {
			throw new IllegalStateException("Unregistered payload type " + payload.type().id());
		}
		if (registration.toClient() != toClient) {
			throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent " + (toClient ? "to clients" : "to the server"));
		}
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
		registration.codec().encode(buffer, payload);
		T decoded = registration.codec().decode(buffer);
		if (buffer.readableBytes() > 0) {
			throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
		}
		if (receiver != null) {
			registration.handler().handle(decoded, () -> receiver);
		}
	}
}
