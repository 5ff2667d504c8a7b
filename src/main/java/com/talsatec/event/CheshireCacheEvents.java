/*
 * Intercepts player item pickups before the normal pickup runs, while the Cheshire cache feature
 * is enabled. When CheshireCacheItem.absorbPickedItem returns true for the player and the item
 * entity, the pickup is forced to FALSE, so the normal pickup is refused.
 */
package com.talsatec.event;

import com.talsatec.config.ModFeatureConfig;
import com.talsatec.item.CheshireCacheItem;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public final class CheshireCacheEvents {
    private CheshireCacheEvents() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(CheshireCacheEvents::onItemPickupPre);
    }

    private static void onItemPickupPre(ItemEntityPickupEvent.Pre event) {
        if (!ModFeatureConfig.Feature.CHESHIRE_CACHE.isEnabled()) {
            return;
        }

        if (CheshireCacheItem.absorbPickedItem(event.getPlayer(), event.getItemEntity())) {
            event.setCanPickup(TriState.FALSE);
        }
    }
}
