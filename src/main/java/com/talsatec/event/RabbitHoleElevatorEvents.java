/*
 * Moves players between Rabbit Hole Elevator blocks stacked in the same column, on the server
 * only. Each post tick compares the player with the ElevatorState saved on the previous tick. A
 * fresh sneak on an elevator sends the player to the nearest elevator below, and leaving the
 * ground upward from one sends them to the nearest above. A successful teleport starts a short
 * cooldown. State is dropped once the player is off every elevator, not sneaking and out of
 * cooldown, and also on logout, dimension change or respawn.
 */
package com.talsatec.event;

import com.talsatec.config.ModFeatureConfig;
import com.talsatec.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class RabbitHoleElevatorEvents {
    /**
     * This is the probe depth below the feet: feet at Y 65.0 probe 64.8, which is the block under
     * the player.
     */
    private static final double STANDING_BLOCK_Y_OFFSET = 0.2D;
    /**
     * Any upward vertical speed counts as a jump.
     */
    private static final double MIN_JUMP_Y_SPEED = 0.0D;
    private static final int TELEPORT_COOLDOWN_TICKS = 5;

    private static final Map<UUID, ElevatorState> PLAYER_STATES = new HashMap<>();

    private RabbitHoleElevatorEvents() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(RabbitHoleElevatorEvents::onPlayerTickPost);
        NeoForge.EVENT_BUS.addListener(RabbitHoleElevatorEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(RabbitHoleElevatorEvents::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(RabbitHoleElevatorEvents::onPlayerRespawn);
    }

    private static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }

        UUID playerId = player.getUUID();
        if (!ModFeatureConfig.Feature.RABBIT_HOLE_ELEVATOR.isEnabled()) {
            PLAYER_STATES.remove(playerId);
            return;
        }
        ElevatorState previousState = PLAYER_STATES.get(playerId);
        // The cooldown is counted down before it is used, so after a teleport sets 5, the next
        // four ticks see 4 down to 1, and the fifth sees 0 and may teleport again.
        int cooldownTicks = previousState == null ? 0 : Math.max(0, previousState.cooldownTicks() - 1);
        BlockPos elevatorUnderPlayer = getElevatorUnderPlayer(player);
        boolean isSneaking = player.isShiftKeyDown();
        boolean teleported = false;

        if (cooldownTicks == 0 && isValidPlayer(player)) {
            // Only the tick on which sneaking starts triggers a descent, so holding sneak never
            // chains through several floors.
            if (elevatorUnderPlayer != null && isSneaking && (previousState == null || !previousState.wasSneaking())) {
                teleported = teleportToNearestElevator(player, elevatorUnderPlayer, Direction.DOWN);
            } else {
                // After a jump the probe is often above the block, for example feet at 65.4 probe
                // 65.2, so the elevator remembered from the previous tick stands in.
                BlockPos jumpSource = elevatorUnderPlayer != null ? elevatorUnderPlayer : previousState == null ? null : previousState.elevatorPos();
                // A jump means the player was on the ground last tick, is off it now, and is
                // moving up.
                if (jumpSource != null
                        && previousState != null
                        && previousState.wasOnGround()
                        && !player.onGround()
                        && player.getDeltaMovement().y > MIN_JUMP_Y_SPEED) {
                    teleported = teleportToNearestElevator(player, jumpSource, Direction.UP);
                }
            }
        }

        if (teleported) {
            // Storing no elevator and no ground contact stops a jump being detected from the old
            // position. Keeping wasSneaking stops a held sneak from counting as a new one after
            // the cooldown.
            PLAYER_STATES.put(playerId, new ElevatorState(null, false, isSneaking, TELEPORT_COOLDOWN_TICKS));
        } else if (elevatorUnderPlayer == null && !isSneaking && cooldownTicks <= 0) {
            PLAYER_STATES.remove(playerId);
        } else {
            PLAYER_STATES.put(playerId, new ElevatorState(elevatorUnderPlayer, player.onGround(), isSneaking, cooldownTicks));
        }
    }

    private static boolean isValidPlayer(Player player) {
        return player.isAlive() && !player.isSpectator() && !player.isPassenger();
    }

    private static BlockPos getElevatorUnderPlayer(Player player) {
        // The containing call floors the coordinates to the block that encloses the point.
        BlockPos standingBlockPos = BlockPos.containing(player.getX(), player.getY() - STANDING_BLOCK_Y_OFFSET, player.getZ());
        return player.level().getBlockState(standingBlockPos).is(ModBlocks.RABBIT_HOLE_ELEVATOR.get()) ? standingBlockPos : null;
    }

    private static boolean teleportToNearestElevator(Player player, BlockPos sourceElevatorPos, Direction direction) {
        BlockPos targetElevatorPos = findNearestElevator(player, sourceElevatorPos, direction);
        if (targetElevatorPos == null || !canTeleportTo(player, targetElevatorPos)) {
            return false;
        }

        double targetX = targetElevatorPos.getX() + 0.5D;
        double targetY = targetElevatorPos.getY() + 1.0D;
        double targetZ = targetElevatorPos.getZ() + 0.5D;

        // The player lands centred on the target block's top face, with motion and fall distance
        // cleared so the trip carries no momentum or damage.
        player.teleportTo(targetX, targetY, targetZ);
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        player.setOnGround(true);
        player.hasImpulse = true;
        syncMotion(player);
        return true;
    }

    /**
     * Scans the same column one block at a time in the given direction and returns the first
     * elevator found, or null at the build limits. Max build height is exclusive, hence the minus
     * one.
     */
    private static BlockPos findNearestElevator(Player player, BlockPos sourceElevatorPos, Direction direction) {
        int minY = player.level().getMinBuildHeight();
        int maxY = player.level().getMaxBuildHeight() - 1;
        int step = direction == Direction.UP ? 1 : -1;

        for (int y = sourceElevatorPos.getY() + step; y >= minY && y <= maxY; y += step) {
            BlockPos candidatePos = new BlockPos(sourceElevatorPos.getX(), y, sourceElevatorPos.getZ());
            if (player.level().getBlockState(candidatePos).is(ModBlocks.RABBIT_HOLE_ELEVATOR.get())) {
                return candidatePos;
            }
        }
        return null;
    }

    /**
     * Tests the standing-pose hitbox at the landing spot, shrunk by 1e-7 so faces that only touch
     * nearby blocks do not count as collisions. Only the nearest elevator is checked, so if it is
     * blocked the attempt ends.
     */
    private static boolean canTeleportTo(Player player, BlockPos targetElevatorPos) {
        double targetX = targetElevatorPos.getX() + 0.5D;
        double targetY = targetElevatorPos.getY() + 1.0D;
        double targetZ = targetElevatorPos.getZ() + 0.5D;

        AABB targetBox = player.getDimensions(Pose.STANDING)
                .makeBoundingBox(new Vec3(targetX, targetY, targetZ))
                .deflate(1.0E-7D);
        return player.level().noCollision(player, targetBox);
    }

    private static void syncMotion(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(serverPlayer));
            serverPlayer.hurtMarked = true;
        }
    }

    private static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PLAYER_STATES.remove(event.getEntity().getUUID());
    }

    private static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        PLAYER_STATES.remove(event.getEntity().getUUID());
    }

    private static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        PLAYER_STATES.remove(event.getEntity().getUUID());
    }

    /**
     * Holds the previous tick's snapshot for one player: the elevator stood on (null if none), the
     * ground and sneak flags, and the remaining cooldown.
     */
    private record ElevatorState(BlockPos elevatorPos, boolean wasOnGround, boolean wasSneaking, int cooldownTicks) {
    }
}
