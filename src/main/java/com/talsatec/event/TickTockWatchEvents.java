/*
 * Keeps a player asleep in a place where sleeping is otherwise not allowed, if the sleep was
 * started through markWatchSleep. That method records the bed position for each player. When the
 * game checks with the NOT_POSSIBLE_HERE problem, sleeping continues only while the player still
 * sleeps at the recorded position. Records are dropped on wake-up, logout, dimension change or
 * respawn, on a position mismatch, and when the feature is off.
 */
package com.talsatec.event;

import com.talsatec.config.ModFeatureConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

public final class TickTockWatchEvents {
    private static final Map<UUID, BlockPos> WATCH_SLEEPING_POSITIONS = new HashMap<>();

    private TickTockWatchEvents() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(TickTockWatchEvents::onCanContinueSleeping);
        NeoForge.EVENT_BUS.addListener(TickTockWatchEvents::onPlayerWakeUp);
        NeoForge.EVENT_BUS.addListener(TickTockWatchEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(TickTockWatchEvents::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(TickTockWatchEvents::onPlayerRespawn);
    }

    public static void markWatchSleep(ServerPlayer player) {
        if (ModFeatureConfig.Feature.TICK_TOCK_WATCH.isEnabled()) {
            // Nothing is recorded when the player has no sleeping position. Calling immutable
            // stores a fixed copy, so a mutable position cannot change after it is stored.
            player.getSleepingPos().ifPresent(pos -> WATCH_SLEEPING_POSITIONS.put(player.getUUID(), pos.immutable()));
        }
    }

    private static void onCanContinueSleeping(CanContinueSleepingEvent event) {
        if (!ModFeatureConfig.Feature.TICK_TOCK_WATCH.isEnabled()) {
            WATCH_SLEEPING_POSITIONS.remove(event.getEntity().getUUID());
            return;
        }

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Only this one problem is overridden, and every other reason to wake is left as it is.
        if (event.getProblem() != Player.BedSleepingProblem.NOT_POSSIBLE_HERE) {
            return;
        }

        BlockPos watchSleepPosition = WATCH_SLEEPING_POSITIONS.get(player.getUUID());
        if (watchSleepPosition == null) {
            return;
        }

        // A different sleeping position means a new sleep that the watch did not start, so its
        // record is discarded.
        if (player.getSleepingPos().filter(watchSleepPosition::equals).isPresent()) {
            event.setContinueSleeping(true);
        } else {
            WATCH_SLEEPING_POSITIONS.remove(player.getUUID());
        }
    }

    private static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        WATCH_SLEEPING_POSITIONS.remove(event.getEntity().getUUID());
    }

    private static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        WATCH_SLEEPING_POSITIONS.remove(event.getEntity().getUUID());
    }

    private static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        WATCH_SLEEPING_POSITIONS.remove(event.getEntity().getUUID());
    }

    private static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        WATCH_SLEEPING_POSITIONS.remove(event.getEntity().getUUID());
    }
}
