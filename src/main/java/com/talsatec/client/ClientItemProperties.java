/*
 * Registers the model properties the client reads to switch item appearances: "active" for both
 * gliders and the magnet, and "filled" for the cache and the teapot. Each predicate turns a
 * boolean into 1.0 or 0.0. The glider predicate asks ClientGliderVisuals whether the holding
 * entity is marked active.
 */
package com.talsatec.client;

import com.talsatec.TalsaTec;
import com.talsatec.item.CheshireCacheItem;
import com.talsatec.item.DodoDrawMagnetItem;
import com.talsatec.item.MadTeapotItem;
import com.talsatec.registry.ModItems;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ClientItemProperties {
    private static final ResourceLocation ACTIVE = ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "active");
    private static final ResourceLocation FILLED = ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "filled");

    private ClientItemProperties() {
    }

    public static void register() {
        ItemProperties.register(ModItems.CHICKEN_GLIDER.get(), ACTIVE, ClientItemProperties::isHeldActiveGlider);
        ItemProperties.register(ModItems.GRYPHON_GLIDER.get(), ACTIVE, ClientItemProperties::isHeldActiveGlider);
        ItemProperties.register(ModItems.DODO_DRAW_MAGNET.get(), ACTIVE,
                (stack, level, entity, seed) -> DodoDrawMagnetItem.isEnabled(stack) ? 1.0F : 0.0F);
        ItemProperties.register(ModItems.CHESHIRE_CACHE.get(), FILLED,
                (stack, level, entity, seed) -> CheshireCacheItem.hasStoredItem(stack) ? 1.0F : 0.0F);
        ItemProperties.register(ModItems.MAD_TEAPOT.get(), FILLED,
                (stack, level, entity, seed) -> MadTeapotItem.hasCapturedEntity(stack) ? 1.0F : 0.0F);
    }

    /**
     * Stacks are compared by reference, not by content. An identical glider lying elsewhere in the
     * inventory reads 0.0, and so does a stack rendered with no entity (null), for example in a
     * GUI slot.
     */
    private static float isHeldActiveGlider(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        return entity != null
                && ClientGliderVisuals.isActive(entity.getId())
                && (entity.getMainHandItem() == stack || entity.getOffhandItem() == stack)
                ? 1.0F
                : 0.0F;
    }
}
