/*
 * Turns a landing while wearing Rabbit Boots into a bounce, on the server only. Each post tick
 * samples a falling player's downward speed into LAST_DOWNWARD_SPEEDS, using LAST_Y_POSITIONS to
 * catch drops the motion vector misses. When the fall event arrives, fall damage is cancelled and
 * a bounce velocity is queued in PENDING_BOUNCES. The player's next post-tick handler applies that
 * bounce instead of sampling. All three maps are keyed by player UUID and are cleared together on
 * logout, dimension change, respawn, or when the feature is turned off.
 */
package com.talsatec.event;

import com.talsatec.TalsaTec;
import com.talsatec.config.ModFeatureConfig;
import com.talsatec.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class RabbitBootsEvents {
    /**
     * Falls of this distance or less get normal handling, because the comparison is inclusive.
     */
    private static final float MIN_BOUNCE_FALL_DISTANCE = 2.0F;
    /**
     * The landing speed is scaled to 90 percent, so each bounce rises lower than the fall it came
     * from.
     */
    private static final double BOUNCE_MULTIPLIER = 0.90D;
    /**
     * This is used as a divisor, not a multiplier: horizontal velocity is divided by 0.95 before
     * the boost, which raises it by about 5.3 percent, so 0.2 becomes about 0.21.
     */
    private static final double INITIAL_HORIZONTAL_PRESERVE_FACTOR = 0.95D;
    private static final double FACING_HORIZONTAL_BOOST = 0.55D;
    private static final double MAX_HORIZONTAL_SPEED = 1.05D;

    /**
     * Holds the peak downward speed seen during the current airborne stretch, merged with max so
     * it only grows until it is removed.
     */
    private static final Map<UUID, Double> LAST_DOWNWARD_SPEEDS = new HashMap<>();
    /**
     * Holds Y from the previous sampled tick, which is compared with the current Y to measure the
     * drop.
     */
    private static final Map<UUID, Double> LAST_Y_POSITIONS = new HashMap<>();
    /**
     * Holds the bounce velocity queued by the fall handler, which is consumed on the player's next
     * post tick.
     */
    private static final Map<UUID, Double> PENDING_BOUNCES = new HashMap<>();

    private RabbitBootsEvents() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(RabbitBootsEvents::onPlayerTickPost);
        NeoForge.EVENT_BUS.addListener(RabbitBootsEvents::onLivingFall);
        NeoForge.EVENT_BUS.addListener(RabbitBootsEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(RabbitBootsEvents::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(RabbitBootsEvents::onPlayerRespawn);
    }

    private static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }

        UUID playerId = player.getUUID();
        if (!ModFeatureConfig.Feature.RABBIT_BOOTS.isEnabled()) {
            clearBounceState(playerId);
            return;
        }

        // Calling remove both reads and consumes the bounce, so it is applied once, and returning
        // skips sampling for that tick.
        Double pendingBounce = PENDING_BOUNCES.remove(playerId);
        if (pendingBounce != null) {
            applyPendingBounce(player, pendingBounce);
            return;
        }

        recordFallingSpeed(player);
    }

    private static void recordFallingSpeed(Player player) {
        UUID playerId = player.getUUID();

        // Sampling resets on the ground, while gliding, or in water, bubble columns or lava, so a
        // peak from an earlier fall never carries into a later one.
        if (!isWearingRabbitBoots(player) || player.onGround() || player.isFallFlying() || player.isInWaterOrBubble() || player.isInLava()) {
            LAST_DOWNWARD_SPEEDS.remove(playerId);
            LAST_Y_POSITIONS.remove(playerId);
            return;
        }

        double y = player.getY();
        // Because put returns the previous Y, lastY is null on the first airborne tick, and only
        // the motion vector counts then.
        Double lastY = LAST_Y_POSITIONS.put(playerId, y);

        double yMovement = player.getDeltaMovement().y;
        double downwardSpeed = yMovement < 0.0D ? -yMovement : 0.0D;

        // Takes the larger of the downward motion and the actual Y drop since the last tick; for
        // example, motion of -0.3 with Y falling from 70.0 to 69.5 records 0.5.
        if (lastY != null && lastY > y) {
            downwardSpeed = Math.max(downwardSpeed, lastY - y);
        }

        if (downwardSpeed > 0.0D) {
            LAST_DOWNWARD_SPEEDS.merge(playerId, downwardSpeed, Math::max);
        }
    }

    private static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide() || !isWearingRabbitBoots(entity)) {
            return;
        }

        // Sneaking on landing cancels fall damage without a bounce and drops any queued or sampled
        // state.
        if (entity.isShiftKeyDown()) {
            event.setCanceled(true);
            entity.resetFallDistance();
            clearBounceState(entity.getUUID());
            return;
        }

        // Short falls and elytra landings keep normal fall damage, and their sampled state is
        // discarded.
        if (event.getDistance() <= MIN_BOUNCE_FALL_DISTANCE || entity.isFallFlying()) {
            clearBounceState(entity.getUUID());
            return;
        }

        event.setCanceled(true);
        entity.resetFallDistance();

        Double downwardSpeed = LAST_DOWNWARD_SPEEDS.remove(entity.getUUID());
        // The sampled peak can be missing or low, so a speed rebuilt from the fall distance acts
        // as a floor.
        double simulatedSpeed = simulateVanillaFallSpeed(event.getDistance());
        // For example, a 2.5-block fall simulates to about 0.585, so with no larger sample the
        // bounce is about 0.527.
        double bounceVelocity = Math.max(downwardSpeed == null ? 0.0D : downwardSpeed, simulatedSpeed) * BOUNCE_MULTIPLIER;

        if (entity instanceof Player player) {
            PENDING_BOUNCES.put(player.getUUID(), bounceVelocity);
        } else {
            // Entities that are not players still lose their fall damage above, but they get no
            // bounce.
            TalsaTec.LOGGER.warn("Rabbit Boots bounce was requested for non-player entity {}", entity.getStringUUID());
        }
    }

    private static void applyPendingBounce(Player player, double bounceVelocity) {
        // The boots may have been taken off, or the feature switched off, between the landing and
        // this tick.
        if (!isWearingRabbitBoots(player)) {
            TalsaTec.LOGGER.warn("Rabbit Boots pending bounce was discarded for {} because the boots are no longer equipped", player.getStringUUID());
            return;
        }

        if (player.isFallFlying()) {
            TalsaTec.LOGGER.warn("Rabbit Boots pending bounce was discarded for {} because the player is fall flying", player.getStringUUID());
            return;
        }

        Vec3 movement = player.getDeltaMovement();
        Vec3 preservedMovement = new Vec3(
                movement.x / INITIAL_HORIZONTAL_PRESERVE_FACTOR,
                movement.y,
                movement.z / INITIAL_HORIZONTAL_PRESERVE_FACTOR
        );
        Vec3 boostedMovement = addFacingHorizontalBoost(player, preservedMovement);

        // Horizontal motion comes from the boosted vector, while vertical motion is replaced
        // outright by the bounce speed.
        player.setDeltaMovement(boostedMovement.x, bounceVelocity, boostedMovement.z);
        player.setOnGround(false);
        player.hasImpulse = true;
        syncMotion(player);
    }

    /**
     * Adds 0.55 blocks per tick along the horizontal look direction, then caps the total. Standing
     * still and facing +X gives 0.55, while already moving 0.8 along +X gives 1.35, which is
     * scaled down to 1.05 in the same direction.
     */
    private static Vec3 addFacingHorizontalBoost(Player player, Vec3 movement) {
        Vec3 horizontal = new Vec3(movement.x, 0.0D, movement.z);
        Vec3 facing = getFacingHorizontalDirection(player);
        // Looking straight up or down leaves no horizontal direction, so no boost is added.
        if (facing.horizontalDistanceSqr() <= 1.0E-8D) {
            return movement;
        }

        Vec3 boostedHorizontal = horizontal.add(facing.scale(FACING_HORIZONTAL_BOOST));
        double boostedSpeed = boostedHorizontal.horizontalDistance();
        if (boostedSpeed > MAX_HORIZONTAL_SPEED) {
            boostedHorizontal = boostedHorizontal.normalize().scale(MAX_HORIZONTAL_SPEED);
        }
        return new Vec3(boostedHorizontal.x, movement.y, boostedHorizontal.z);
    }

    private static Vec3 getFacingHorizontalDirection(Player player) {
        Vec3 look = player.getLookAngle();
        Vec3 horizontalLook = new Vec3(look.x, 0.0D, look.z);
        // Removing the vertical part and normalizing keeps the boost the same size at any pitch.
        return horizontalLook.horizontalDistanceSqr() <= 1.0E-8D ? Vec3.ZERO : horizontalLook.normalize();
    }

    /**
     * Replays a fall from rest, one tick at a time, with gravity 0.08 and drag 0.98, until the
     * distance covered reaches the fall distance, for at most 200 ticks, and returns the last
     * tick's speed. For a 2.5-block fall the speeds are 0.078, 0.155, 0.231, 0.304, 0.377, 0.447,
     * 0.517 and 0.585, covering 2.69 blocks.
     */
    private static double simulateVanillaFallSpeed(float fallDistance) {
        double speed = 0.0D;
        double distance = 0.0D;
        for (int tick = 0; tick < 200 && distance < fallDistance; tick++) {
            speed = (speed + 0.08D) * 0.98D;
            distance += speed;
        }
        return speed;
    }

    /**
     * Sends the new velocity straight to the client and sets hurtMarked, because the client moves
     * its own player and would otherwise keep its old motion.
     */
    private static void syncMotion(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(serverPlayer));
            serverPlayer.hurtMarked = true;
        }
    }

    private static void clearBounceState(UUID playerId) {
        LAST_DOWNWARD_SPEEDS.remove(playerId);
        LAST_Y_POSITIONS.remove(playerId);
        PENDING_BOUNCES.remove(playerId);
    }

    private static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        clearBounceState(event.getEntity().getUUID());
    }

    private static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        clearBounceState(event.getEntity().getUUID());
    }

    private static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        clearBounceState(event.getEntity().getUUID());
    }

    private static boolean isWearingRabbitBoots(LivingEntity entity) {
        ItemStack feet = entity.getItemBySlot(EquipmentSlot.FEET);
        // The feature flag is part of this check, so turning the feature off also stops fall
        // cancelling and discards any pending bounce.
        return ModFeatureConfig.Feature.RABBIT_BOOTS.isEnabled() && feet.is(ModItems.RABBIT_BOOTS.get());
    }
}
