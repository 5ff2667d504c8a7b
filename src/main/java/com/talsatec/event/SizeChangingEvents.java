/*
 * Returns a server player to normal size through SizeChangingItem.resetSize when they die. It
 * resets the size again on the new player entity that is cloned after a death, while clones made
 * for other reasons keep their size.
 */
package com.talsatec.event;

import com.talsatec.item.SizeChangingItem;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class SizeChangingEvents {
    private SizeChangingEvents() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(SizeChangingEvents::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(SizeChangingEvents::onPlayerClone);
    }

    private static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SizeChangingItem.resetSize(player);
        }
    }

    private static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.isWasDeath()) {
            // Here getEntity is the new player that replaces the dead one.
            SizeChangingItem.resetSize(event.getEntity());
        }
    }
}
