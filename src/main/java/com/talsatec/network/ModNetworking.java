/*
 * Registers the mod's five custom payloads under one protocol version and routes each to a
 * handler: one server-to-client glider state update and four client-to-server requests. Every
 * server-bound handler requires the sender to be a ServerPlayer. The menu requests also require
 * the player's open menu to be the expected type with the same container id. When a check fails,
 * the handler logs an error and does nothing. Passing handlers call straight into the menus,
 * GliderEvents or ClientGliderVisuals.
 */
package com.talsatec.network;

import com.talsatec.TalsaTec;
import com.talsatec.client.ClientGliderVisuals;
import com.talsatec.event.GliderEvents;
import com.talsatec.menu.HattersWorktableMenu;
import com.talsatec.menu.MagnetFilterMenu;
import com.talsatec.menu.RecipeGeneratorMenu;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ModNetworking {
    /**
     * Version string given to the registrar; peers that register a different version are treated
     * as incompatible for these payloads, so it must change whenever a codec changes.
     */
    private static final String NETWORK_VERSION = "1";

    private ModNetworking() {
    }

    /**
     * Called from RegisterPayloadHandlersEvent; playToClient and playToServer fix the one
     * direction each payload may travel.
     */
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar(NETWORK_VERSION)
                .playToClient(GliderStatePayload.TYPE, GliderStatePayload.STREAM_CODEC, ModNetworking::handleGliderState)
                .playToServer(GliderBrakePayload.TYPE, GliderBrakePayload.STREAM_CODEC, ModNetworking::handleGliderBrake)
                .playToServer(MagnetFilterModePayload.TYPE, MagnetFilterModePayload.STREAM_CODEC, ModNetworking::handleMagnetFilterMode)
                .playToServer(HattersWorktableScrollPayload.TYPE, HattersWorktableScrollPayload.STREAM_CODEC, ModNetworking::handleHattersWorktableScroll)
                .playToServer(RecipeGeneratorGeneratePayload.TYPE, RecipeGeneratorGeneratePayload.STREAM_CODEC, ModNetworking::handleRecipeGeneratorGenerate);
    }

    private static void handleGliderState(GliderStatePayload payload, IPayloadContext context) {
        // Runs on the receiving client; the entity id and flag go straight into the client-side
        // visual state with no player check.
        ClientGliderVisuals.setActive(payload.entityId(), payload.active());
    }

    private static void handleGliderBrake(GliderBrakePayload payload, IPayloadContext context) {
        // Only a ServerPlayer can be braked; any other context logs an error instead of throwing.
        if (context.player() instanceof ServerPlayer player) {
            GliderEvents.setBraking(player, payload.braking());
        } else {
            TalsaTec.LOGGER.error("Received glider brake payload without a server player context");
        }
    }

    private static void handleMagnetFilterMode(MagnetFilterModePayload payload, IPayloadContext context) {
        // A packet sent for a menu that has since closed or been replaced carries the old id and
        // is dropped; for example, payload id 3 against open menu id 4 only logs an error.
        if (context.player() instanceof ServerPlayer player
                && player.containerMenu instanceof MagnetFilterMenu menu
                && menu.containerId == payload.containerId()) {
            menu.toggleMode();
        } else {
            TalsaTec.LOGGER.error("Received magnet filter mode payload without a matching menu context");
        }
    }

    private static void handleHattersWorktableScroll(HattersWorktableScrollPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player
                && player.containerMenu instanceof HattersWorktableMenu menu
                && menu.containerId == payload.containerId()) {
            menu.setSideScrollRow(payload.scrollRow());
        } else {
            TalsaTec.LOGGER.error("Received Hatter's Worktable scroll payload without a matching menu context");
        }
    }

    private static void handleRecipeGeneratorGenerate(RecipeGeneratorGeneratePayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player
                && player.containerMenu instanceof RecipeGeneratorMenu menu
                && menu.containerId == payload.containerId()) {
            menu.generateRecipe(player, payload.includeComponents());
        } else {
            TalsaTec.LOGGER.error("Received Recipe Generator generate payload without a matching menu context");
        }
    }
}
