/*
 * Runs gliding on the server for the chicken and gryphon glider items. Using the item toggles a
 * per-player entry in ACTIVE_GLIDERS. Each post-tick then limits the player's fall, pushes
 * horizontal speed along the look direction and sends the motion to the client, while
 * BRAKING_PLAYERS, set through setBraking, changes that math for types that support braking. Fall
 * damage is cancelled while an entry is valid. The entry is dropped and trackers are told through
 * GliderStatePayload when the item leaves the hand, the feature is disabled, or the player dies,
 * logs out, changes dimension or respawns.
 */
package com.talsatec.event;

import com.talsatec.TalsaTec;
import com.talsatec.config.ModFeatureConfig;
import com.talsatec.network.GliderStatePayload;
import com.talsatec.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class GliderEvents {
    /**
     * Chicken tuning, in velocity per tick with negative meaning downward. The brake fields are
     * neutral because supportsBrake is false, and rain adds -0.16 to the fall speed.
     */
    private static final GliderSettings CHICKEN_SETTINGS = new GliderSettings(
            -0.052D,
            -0.176D,
            -0.32D,
            -0.16D,
            0.06D,
            0.14D,
            1.10D,
            1.60D,
            0.0D,
            1.0D,
            1.0D,
            0.0D,
            false,
            true
    );
    /**
     * Gryphon tuning: horizontal acceleration and caps are exactly 30 percent above the chicken's
     * (1.10 becomes 1.43). It has no rain penalty, and its braking settles at 1.0 forward speed,
     * since 1.0 * 0.97 + 0.03 = 1.0.
     */
    private static final GliderSettings GRYPHON_SETTINGS = new GliderSettings(
            -0.052D,
            -0.176D,
            -0.32D,
            0.0D,
            0.078D,
            0.182D,
            1.43D,
            2.08D,
            -0.025D,
            0.97D,
            1.0D,
            0.03D,
            true,
            false
    );
    /**
     * Holds one entry per gliding player, keyed by UUID. Because ActiveGlider is immutable, the
     * value is replaced each time the stored vertical speed changes.
     */
    private static final Map<UUID, ActiveGlider> ACTIVE_GLIDERS = new HashMap<>();
    /**
     * Only the presence of a key is read, through isBraking; the Boolean value itself is never
     * used.
     */
    private static final Map<UUID, Boolean> BRAKING_PLAYERS = new HashMap<>();

    private GliderEvents() {
    }

    /**
     * Registers the six listeners that drive and clean up glider state. toggle and setBraking only
     * change the maps, so the player is moved only through these listeners.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(GliderEvents::onPlayerTickPost);
        NeoForge.EVENT_BUS.addListener(GliderEvents::onLivingFall);
        NeoForge.EVENT_BUS.addListener(GliderEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(GliderEvents::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(GliderEvents::onPlayerRespawn);
        NeoForge.EVENT_BUS.addListener(GliderEvents::onPlayerStartTracking);
    }

    /**
     * Client calls return at once because all glider state lives on the server. A second use with
     * the same hand turns gliding off. A use from the other hand while gliding is ignored, so
     * switching hands needs a toggle off first.
     */
    public static void toggle(Player player, InteractionHand hand, ItemStack stack) {
        if (player.level().isClientSide()) {
            return;
        }
        GliderType gliderType = GliderType.fromStack(stack);
        // A null type means the stack is neither glider item; this is logged as an error and
        // nothing changes.
        if (gliderType == null) {
            TalsaTec.LOGGER.error("Tried to toggle a glider from a non-glider item: {}", stack);
            return;
        }
        // A disabled feature only sends the notice here. A glider that is already active is
        // cleared by the next tick's validity check instead.
        if (!gliderType.feature().isEnabled()) {
            player.displayClientMessage(
                    Component.translatable("message.one_more_wonder.feature.disabled", stack.getHoverName()),
                    true
            );
            return;
        }

        UUID playerId = player.getUUID();
        ActiveGlider activeGlider = ACTIVE_GLIDERS.get(playerId);
        if (activeGlider != null) {
            if (activeGlider.hand() == hand) {
                ACTIVE_GLIDERS.remove(playerId);
                syncGliderState(player, false);
            }
            return;
        }

        // A new entry starts at 0.0, so the first downward movement of any size, such as -0.01,
        // passes the tick's comparison.
        ACTIVE_GLIDERS.put(playerId, new ActiveGlider(hand, gliderType, 0.0D));
        syncGliderState(player, true);
    }

    /**
     * This only adds or removes the UUID. Braking affects motion only while a glider whose type
     * has supportsBrake is active, and clearPlayerState also removes the flag.
     */
    public static void setBraking(ServerPlayer player, boolean braking) {
        UUID playerId = player.getUUID();
        if (braking) {
            BRAKING_PLAYERS.put(playerId, Boolean.TRUE);
        } else {
            BRAKING_PLAYERS.remove(playerId);
        }
    }

    /**
     * An invalid entry is removed, and trackers are told, before any motion change. While the
     * player cannot glide, the stored speed is reset to 0.0, so steering starts on any fall on the
     * next airborne tick.
     */
    private static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }

        UUID playerId = player.getUUID();
        ActiveGlider activeGlider = ACTIVE_GLIDERS.get(playerId);
        if (activeGlider == null) {
            return;
        }
        if (!isValidActiveGlider(player, activeGlider)) {
            clearPlayerState(player);
            return;
        }

        if (!canGlideNow(player)) {
            ACTIVE_GLIDERS.put(playerId, activeGlider.withLastVerticalMovement(0.0D));
            return;
        }

        Vec3 movement = player.getDeltaMovement();
        // Only steer the fall once the player sinks faster than the speed applied last tick
        if (movement.y < activeGlider.lastVerticalMovement()) {
            // For example, with -0.052 stored and the player now at -0.13, the speed is set back
            // to the computed value. While the player is rising or sinking more slowly, the game's
            // own motion is left alone.
            double verticalSpeed = calculateVerticalSpeed(player, activeGlider);
            Vec3 horizontalMovement = addForwardAcceleration(player, movement, activeGlider);
            // The y returned by addForwardAcceleration is discarded here and replaced by
            // verticalSpeed.
            player.setDeltaMovement(
                    horizontalMovement.x,
                    verticalSpeed,
                    horizontalMovement.z
            );
            // Clearing the fall distance and the ground flag on every steered tick keeps fall
            // damage from building up during a long glide.
            player.resetFallDistance();
            player.setOnGround(false);
            player.hasImpulse = true;
            // Storing the applied speed sets the threshold for the next tick's comparison.
            ACTIVE_GLIDERS.put(playerId, activeGlider.withLastVerticalMovement(verticalSpeed));
            syncMotion(player);
        }
    }

    /**
     * Cancels fall damage while the player holds a valid active glider, even when steering was not
     * applied that tick, such as on landing. Other entities and client-side events pass through.
     */
    private static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) {
            return;
        }

        ActiveGlider activeGlider = ACTIVE_GLIDERS.get(player.getUUID());
        if (activeGlider == null || !isValidActiveGlider(player, activeGlider)) {
            return;
        }

        event.setCanceled(true);
        player.resetFallDistance();
    }

    /**
     * An entry stays valid only while the player is alive, the type's feature is enabled, the
     * recorded hand still holds the same glider type, and the player is neither a spectator nor
     * fall-flying.
     */
    private static boolean isValidActiveGlider(Player player, ActiveGlider activeGlider) {
        return player.isAlive()
                && activeGlider.type().feature().isEnabled()
                && GliderType.fromStack(player.getItemInHand(activeGlider.hand())) == activeGlider.type()
                && !player.isSpectator()
                && !player.isFallFlying();
    }

    /**
     * Lists the conditions that pause gliding without ending it: standing on the ground, being in
     * water, bubbles or lava, or sleeping.
     */
    private static boolean canGlideNow(Player player) {
        return !player.onGround()
                && !player.isInWaterOrBubble()
                && !player.isInLava()
                && !player.isSleeping();
    }

    /**
     * Braking takes priority and skips the cap. Otherwise sneaking picks the fast speed, and rain
     * may add its penalty. Because all these values are negative, Math.max keeps the result no
     * faster than minVerticalSpeed. Chicken example: sneaking in rain gives -0.176 + -0.16 =
     * -0.336, which is raised to -0.32.
     */
    private static double calculateVerticalSpeed(Player player, ActiveGlider activeGlider) {
        GliderSettings settings = activeGlider.type().settings();
        if (isBraking(player, activeGlider)) {
            return settings.brakeVerticalSpeed();
        }

        double verticalSpeed = player.isShiftKeyDown()
                ? settings.fastVerticalSpeed()
                : settings.normalVerticalSpeed();
        if (settings.appliesRainPenalty() && isInRain(player)) {
            verticalSpeed += settings.rainVerticalSpeedPenalty();
        }

        return Math.max(verticalSpeed, settings.minVerticalSpeed());
    }

    /**
     * Counts as rain when it is raining at the player's feet block or at the block above it.
     */
    private static boolean isInRain(Player player) {
        BlockPos position = player.blockPosition();
        return player.level().isRainingAt(position) || player.level().isRainingAt(position.above());
    }

    /**
     * Only the horizontal parts of the returned vector matter to the caller. When the player looks
     * almost straight up or down, the horizontal look length is near zero, and the movement is
     * returned unchanged rather than normalising a near-zero vector.
     */
    private static Vec3 addForwardAcceleration(Player player, Vec3 movement, ActiveGlider activeGlider) {
        GliderSettings settings = activeGlider.type().settings();
        Vec3 look = player.getLookAngle();
        Vec3 horizontalLook = new Vec3(look.x, 0.0D, look.z);
        if (horizontalLook.horizontalDistanceSqr() <= 1.0E-8D) {
            return movement;
        }

        // Braking scales current horizontal speed by brakeHorizontalDamping and adds a small
        // forward push. Gryphon example: 1.2 along the look becomes 1.2 * 0.97 + 0.03 = 1.194,
        // which is then capped to 1.0.
        if (isBraking(player, activeGlider)) {
            Vec3 horizontalMovement = new Vec3(movement.x, 0.0D, movement.z)
                    .scale(settings.brakeHorizontalDamping());
            Vec3 maintainedForwardMovement = horizontalLook.normalize()
                    .scale(settings.brakeForwardAcceleration());
            Vec3 adjustedMovement = horizontalMovement.add(maintainedForwardMovement);
            if (adjustedMovement.horizontalDistance() > settings.brakeMaxHorizontalSpeed()) {
                adjustedMovement = adjustedMovement.normalize().scale(settings.brakeMaxHorizontalSpeed());
            }
            return new Vec3(adjustedMovement.x, movement.y, adjustedMovement.z);
        }

        // Sneaking selects the fast acceleration and cap. Chicken example: at 1.08 along the look,
        // adding 0.06 gives 1.14, which exceeds 1.10 and is scaled back to 1.10 in the same
        // direction.
        boolean fastGliding = player.isShiftKeyDown();
        double acceleration = fastGliding
                ? settings.fastHorizontalAcceleration()
                : settings.normalHorizontalAcceleration();
        double maxHorizontalSpeed = fastGliding
                ? settings.fastMaxHorizontalSpeed()
                : settings.normalMaxHorizontalSpeed();
        // Acceleration is added to the whole movement, so existing sideways speed is kept and only
        // the combined horizontal length is capped.
        Vec3 boostedMovement = movement.add(horizontalLook.normalize().scale(acceleration));
        Vec3 horizontalMovement = new Vec3(boostedMovement.x, 0.0D, boostedMovement.z);
        if (horizontalMovement.horizontalDistance() > maxHorizontalSpeed) {
            horizontalMovement = horizontalMovement.normalize().scale(maxHorizontalSpeed);
        }

        return new Vec3(horizontalMovement.x, boostedMovement.y, horizontalMovement.z);
    }

    /**
     * Both conditions must hold, so a chicken glider ignores a braking flag that is still set.
     */
    private static boolean isBraking(Player player, ActiveGlider activeGlider) {
        return activeGlider.type().settings().supportsBrake()
                && BRAKING_PLAYERS.containsKey(player.getUUID());
    }

    /**
     * Sends the velocity straight to the player so the client follows the server's override.
     * hurtMarked also flags the velocity as changed for the regular entity update. Players that
     * are not ServerPlayer are skipped.
     */
    private static void syncMotion(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(serverPlayer));
            serverPlayer.hurtMarked = true;
        }
    }

    private static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        clearPlayerState(event.getEntity());
    }

    private static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        clearPlayerState(event.getEntity());
    }

    private static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        clearPlayerState(event.getEntity());
    }

    /**
     * A player who starts tracking someone already gliding is sent the active state directly,
     * because the broadcast in toggle reached only the players tracking at that moment. Nothing is
     * sent for targets that are not gliding.
     */
    private static void onPlayerStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer trackingPlayer
                && event.getTarget() instanceof Player trackedPlayer
                && ACTIVE_GLIDERS.containsKey(trackedPlayer.getUUID())) {
            PacketDistributor.sendToPlayer(
                    trackingPlayer,
                    new GliderStatePayload(trackedPlayer.getId(), true)
            );
        }
    }

    /**
     * Always drops the braking flag, but sends an inactive state only when a glider entry existed.
     * Logouts and respawns of players who are not gliding therefore send no packet.
     */
    private static void clearPlayerState(Player player) {
        UUID playerId = player.getUUID();
        boolean hadActiveGlider = ACTIVE_GLIDERS.remove(playerId) != null;
        BRAKING_PLAYERS.remove(playerId);
        if (hadActiveGlider) {
            syncGliderState(player, false);
        }
    }

    /**
     * Sends to the player and to everyone tracking them, identified by the entity's network id
     * rather than the UUID.
     */
    private static void syncGliderState(Player player, boolean active) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                player,
                new GliderStatePayload(player.getId(), active)
        );
    }

    /**
     * Links each glider item to its tuning and to the feature flag that gates it.
     */
    private enum GliderType {
        CHICKEN(CHICKEN_SETTINGS, ModFeatureConfig.Feature.CHICKEN_GLIDER),
        GRYPHON(GRYPHON_SETTINGS, ModFeatureConfig.Feature.GRYPHON_GLIDER);

        private final GliderSettings settings;
        private final ModFeatureConfig.Feature feature;

        GliderType(GliderSettings settings, ModFeatureConfig.Feature feature) {
            this.settings = settings;
            this.feature = feature;
        }

        private GliderSettings settings() {
            return this.settings;
        }

        private ModFeatureConfig.Feature feature() {
            return this.feature;
        }

        /**
         * Returns null for any other item, which callers treat as "not a glider".
         */
        private static GliderType fromStack(ItemStack stack) {
            if (stack.is(ModItems.CHICKEN_GLIDER.get())) {
                return CHICKEN;
            }
            if (stack.is(ModItems.GRYPHON_GLIDER.get())) {
                return GRYPHON;
            }
            return null;
        }
    }

    /**
     * Immutable per-player entry holding the hand the glider was activated from, its type and the
     * vertical speed last applied. withLastVerticalMovement builds the replacement stored in
     * ACTIVE_GLIDERS.
     */
    private record ActiveGlider(InteractionHand hand, GliderType type, double lastVerticalMovement) {
        private ActiveGlider withLastVerticalMovement(double newLastVerticalMovement) {
            return new ActiveGlider(this.hand, this.type, newLastVerticalMovement);
        }
    }

    /**
     * Vertical values are downward speeds per tick, and minVerticalSpeed is the fastest fall
     * allowed outside braking. The brake fields apply only when supportsBrake is true, and the
     * rain penalty only when appliesRainPenalty is true.
     */
    private record GliderSettings(
            double normalVerticalSpeed,
            double fastVerticalSpeed,
            double minVerticalSpeed,
            double rainVerticalSpeedPenalty,
            double normalHorizontalAcceleration,
            double fastHorizontalAcceleration,
            double normalMaxHorizontalSpeed,
            double fastMaxHorizontalSpeed,
            double brakeVerticalSpeed,
            double brakeHorizontalDamping,
            double brakeMaxHorizontalSpeed,
            double brakeForwardAcceleration,
            boolean supportsBrake,
            boolean appliesRainPenalty
    ) {
    }
}
