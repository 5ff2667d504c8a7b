/*
 * Client-to-server packet carrying a single braking flag. The codec built from write and the
 * buffer constructor turns it into one boolean on the wire and back. ModNetworking registers it as
 * play-to-server and passes the flag to GliderEvents.setBraking for the sending player.
 */
package com.talsatec.network;

import com.talsatec.TalsaTec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GliderBrakePayload(boolean braking) implements CustomPacketPayload {
    public static final Type<GliderBrakePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "glider_brake"));
    /**
     * write and the buffer constructor must handle fields in the same order; with one field that
     * is trivially true.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GliderBrakePayload> STREAM_CODEC = CustomPacketPayload.codec(
            GliderBrakePayload::write,
            GliderBrakePayload::new);

    private GliderBrakePayload(RegistryFriendlyByteBuf buffer) {
        this(buffer.readBoolean());
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(this.braking);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
