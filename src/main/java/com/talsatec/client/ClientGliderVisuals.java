/*
 * Draws players marked as gliding in the fall-flying pose while they are not really fall flying.
 * setActive records entity ids in a set. Before such a player renders, the pre handler saves their
 * fall-fly tick count, raises the shared flag and lifts the ticks to at least
 * GLIDER_RENDER_FALL_FLY_TICKS. The post handler then restores both values from the saved map. The
 * tick handler empties both collections whenever the client has no level or connection.
 */
package com.talsatec.client;

import com.talsatec.mixin.EntityAccessor;
import com.talsatec.mixin.LivingEntityAccessor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientGliderVisuals {
    /**
     * Lower bound on fall-fly ticks applied only during rendering. A saved value of 3 renders as
     * 10, while 25 stays 25.
     */
    private static final int GLIDER_RENDER_FALL_FLY_TICKS = 10;

    private static final Set<Integer> ACTIVE_GLIDER_ENTITIES = new HashSet<>();
    /**
     * Fall-fly tick counts saved by the pre handler, keyed by entity id. The post handler restores
     * a player's state only when an entry for that player is present.
     */
    private static final Map<Integer, Integer> ORIGINAL_FALL_FLY_TICKS = new HashMap<>();

    private ClientGliderVisuals() {
    }

    public static void register() {
        // Pre runs at lowest priority and post at highest, so the temporary state is applied after
        // other pre listeners and undone before other post listeners see the event.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, ClientGliderVisuals::onRenderPlayerPre);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ClientGliderVisuals::onRenderPlayerPost);
        NeoForge.EVENT_BUS.addListener(ClientGliderVisuals::onClientTickPost);
    }

    public static void setActive(int entityId, boolean active) {
        if (active) {
            ACTIVE_GLIDER_ENTITIES.add(entityId);
        } else {
            ACTIVE_GLIDER_ENTITIES.remove(entityId);
            ORIGINAL_FALL_FLY_TICKS.remove(entityId);
        }
    }

    public static boolean isActive(int entityId) {
        return ACTIVE_GLIDER_ENTITIES.contains(entityId);
    }

    private static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        int entityId = player.getId();
        // Players who really fall fly, and spectators, get no saved entry, so the post handler
        // leaves them untouched.
        if (!ACTIVE_GLIDER_ENTITIES.contains(entityId) || player.isFallFlying() || player.isSpectator()) {
            return;
        }

        LivingEntityAccessor livingAccessor = (LivingEntityAccessor) player;
        ORIGINAL_FALL_FLY_TICKS.put(entityId, livingAccessor.talsaTec$getFallFlyTicks());
        // Shared flag 7 is the fall-flying flag; it is reset in the post-render handler.
        ((EntityAccessor) player).talsaTec$setSharedFlag(7, true);
        livingAccessor.talsaTec$setFallFlyTicks(Math.max(livingAccessor.talsaTec$getFallFlyTicks(), GLIDER_RENDER_FALL_FLY_TICKS));
    }

    private static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        // remove both reads and clears the entry, so each saved value is restored at most once.
        Integer originalTicks = ORIGINAL_FALL_FLY_TICKS.remove(player.getId());
        if (originalTicks == null) {
            return;
        }

        ((EntityAccessor) player).talsaTec$setSharedFlag(7, false);
        ((LivingEntityAccessor) player).talsaTec$setFallFlyTicks(originalTicks);
    }

    private static void onClientTickPost(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.getConnection() == null) {
            ACTIVE_GLIDER_ENTITIES.clear();
            ORIGINAL_FALL_FLY_TICKS.clear();
        }
    }
}
