/*
 * Client-to-server packet reporting the row the Hatter's Worktable side list is scrolled to. It is
 * tagged with the open menu's container id so the server can drop it when a different menu is
 * open.
 */
package com.talsatec.network;

import com.talsatec.TalsaTec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HattersWorktableScrollPayload(int containerId, int scrollRow) implements CustomPacketPayload {
    public static final Type<HattersWorktableScrollPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "hatters_worktable_scroll"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HattersWorktableScrollPayload> STREAM_CODEC = CustomPacketPayload.codec(
            HattersWorktableScrollPayload::write,
            HattersWorktableScrollPayload::new);

    private HattersWorktableScrollPayload(RegistryFriendlyByteBuf buffer) {
        // Two VarInts, read in write order: container id, then scroll row.
        this(buffer.readVarInt(), buffer.readVarInt());
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.containerId);
        // Neither end of this codec limits the row; the menu's setSideScrollRow receives the value
        // exactly as decoded.
        buffer.writeVarInt(this.scrollRow);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
