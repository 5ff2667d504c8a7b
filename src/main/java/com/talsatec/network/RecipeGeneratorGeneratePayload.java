/*
 * Client-to-server request asking the open Recipe Generator menu to generate a recipe, with a flag
 * for whether to include components. The container id lets ModNetworking match the request against
 * the player's current menu before calling generateRecipe.
 */
package com.talsatec.network;

import com.talsatec.TalsaTec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RecipeGeneratorGeneratePayload(int containerId, boolean includeComponents) implements CustomPacketPayload {
    public static final Type<RecipeGeneratorGeneratePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "recipe_generator_generate"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RecipeGeneratorGeneratePayload> STREAM_CODEC = CustomPacketPayload.codec(
            RecipeGeneratorGeneratePayload::write,
            RecipeGeneratorGeneratePayload::new);

    private RecipeGeneratorGeneratePayload(RegistryFriendlyByteBuf buffer) {
        // Order mirrors write: VarInt container id first, then the boolean flag.
        this(buffer.readVarInt(), buffer.readBoolean());
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.containerId);
        buffer.writeBoolean(this.includeComponents);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
