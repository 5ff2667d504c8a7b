// Stand-in for NeoForge's PayloadRegistrar: records each payload type's codec, handler and direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * This stub ignores the version string, which NeoForge checks against the other side.
 * Registrations go into one static map that every registrar shares.
 */
public class PayloadRegistrar {
	private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new HashMap<>();
	public PayloadRegistrar(String version) {
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(type, codec, handler, true);
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(type, codec, handler, false);
	}

	private <T extends CustomPacketPayload> PayloadRegistrar add(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
		if (REGISTRATIONS.putIfAbsent(type.id(), new Registration<>(codec, handler, toClient)) != null) {
			throw new IllegalStateException("Payload type registered twice: " + type.id());
		}
		return this;
	}

	public static Registration<?> registration(ResourceLocation id) {
		return REGISTRATIONS.get(id);
	}

	public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
	}
}
