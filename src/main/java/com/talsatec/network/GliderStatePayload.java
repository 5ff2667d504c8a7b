/*
 * Server-to-client packet telling a client whether the glider of the entity with entityId is
 * active. ModNetworking hands both fields straight to ClientGliderVisuals.setActive.
 */
package com.talsatec.network;

import com.talsatec.TalsaTec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GliderStatePayload(int entityId, boolean active) implements CustomPacketPayload {
    public static final Type<GliderStatePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "glider_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, GliderStatePayload> STREAM_CODEC = CustomPacketPayload.codec(
            GliderStatePayload::write,
            GliderStatePayload::new);

    private GliderStatePayload(RegistryFriendlyByteBuf buffer) {
        // Reads in the order write emits: VarInt entity id first, then the boolean; swapping
        // either side would misread the packet.
        this(buffer.readVarInt(), buffer.readBoolean());
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        // A VarInt keeps small ids short, so an id below 128 takes one byte instead of four.
        buffer.writeVarInt(this.entityId);
        buffer.writeBoolean(this.active);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
