/*
 * Client-to-server request to toggle the magnet filter mode. It carries only the open menu's
 * container id, so the server flips its own state instead of taking a mode from the client, and
 * each repeated packet toggles again.
 */
package com.talsatec.network;

import com.talsatec.TalsaTec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MagnetFilterModePayload(int containerId) implements CustomPacketPayload {
    public static final Type<MagnetFilterModePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "magnet_filter_mode"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MagnetFilterModePayload> STREAM_CODEC = CustomPacketPayload.codec(
            MagnetFilterModePayload::write,
            MagnetFilterModePayload::new);

    private MagnetFilterModePayload(RegistryFriendlyByteBuf buffer) {
        this(buffer.readVarInt());
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        // Only the container id is sent; the toggle itself needs no data.
        buffer.writeVarInt(this.containerId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
