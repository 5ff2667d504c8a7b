/*
 * Blocks right-click use of items, blocks and entity interactions whose feature ModFeatureConfig
 * reports as disabled. Each of the four listeners checks the held stack, and right-clicks on a
 * block also check the clicked block. Any failed check cancels the event with a FAIL result and a
 * disabled-feature notice. register must run once so that all four listeners are on the NeoForge
 * bus.
 */
package com.talsatec.event;

import com.talsatec.config.ModFeatureConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class ConfiguredFeatureEvents {
    private ConfiguredFeatureEvents() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ConfiguredFeatureEvents::onRightClickItem);
        NeoForge.EVENT_BUS.addListener(ConfiguredFeatureEvents::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(ConfiguredFeatureEvents::onEntityInteract);
        NeoForge.EVENT_BUS.addListener(ConfiguredFeatureEvents::onEntityInteractSpecific);
    }

    private static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        if (!ModFeatureConfig.isEnabled(stack)) {
            cancel(event, stack.getHoverName());
        }
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        if (!ModFeatureConfig.isEnabled(stack)) {
            cancel(event, stack.getHoverName());
            // Returning after the item check means a player gets only one notice when both the
            // item and the block are disabled.
            return;
        }

        // The block is read from the level at the event position, so clicking a disabled block is
        // refused even when the held item is allowed.
        Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
        if (!ModFeatureConfig.isEnabled(block)) {
            cancel(event, block.getName());
        }
    }

    private static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        if (!ModFeatureConfig.isEnabled(stack)) {
            cancel(event, stack.getHoverName());
        }
    }

    private static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        ItemStack stack = event.getItemStack();
        if (!ModFeatureConfig.isEnabled(stack)) {
            cancel(event, stack.getHoverName());
        }
    }

    /**
     * The four overloads repeat the same three steps, once for each event type: notify the player,
     * report FAIL as the interaction result, then cancel the event.
     */
    private static void cancel(PlayerInteractEvent.RightClickItem event, Component featureName) {
        sendDisabledMessage(event.getEntity(), featureName);
        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);
    }

    private static void cancel(PlayerInteractEvent.RightClickBlock event, Component featureName) {
        sendDisabledMessage(event.getEntity(), featureName);
        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);
    }

    private static void cancel(PlayerInteractEvent.EntityInteract event, Component featureName) {
        sendDisabledMessage(event.getEntity(), featureName);
        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);
    }

    private static void cancel(PlayerInteractEvent.EntityInteractSpecific event, Component featureName) {
        sendDisabledMessage(event.getEntity(), featureName);
        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);
    }

    private static void sendDisabledMessage(Player player, Component featureName) {
        // These interaction events fire on both client and server. Sending only from the server
        // gives a single notice, and the second argument true shows it in the action bar.
        if (!player.level().isClientSide()) {
            player.displayClientMessage(
                    Component.translatable("message.one_more_wonder.feature.disabled", featureName),
                    true
            );
        }
    }
}
