/*
 * Checks player movement items by setting a velocity, running a server tick and comparing the
 * result: the bouncing boots, the charged spring, the two gliders and the elevator block. Each
 * test starts from Host.player() and ticks the server player directly. The glider and elevator
 * tests undo their changes to the world and client in finally blocks, because the player and level
 * are shared with later tests.
 */
package com.talsatec;

import static org.junit.jupiter.api.Assertions.*;

import com.talsatec.client.ClientGliderVisuals;
import com.talsatec.registry.ModBlocks;
import com.talsatec.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class MovementTest {
    /**
     * Compares only the vertical and forward (z) velocity, within 1.0E-4, since the tests never
     * set x.
     */
    private static void motion(ServerPlayer player, double y, double z) {
        assertEquals(y, player.getDeltaMovement().y, 1.0E-4);
        assertEquals(z, player.getDeltaMovement().z, 1.0E-4);
    }

    /**
     * Starts every case in the air, so one tick applies falling physics to the given velocity
     * before the result is checked.
     */
    private static void fall(ServerPlayer player, double fromY, double fromZ, double y, double z) {
        player.setOnGround(false);
        player.setDeltaMovement(0, fromY, fromZ);
        player.tick();
        motion(player, y, z);
    }

    /**
     * Checks only the newest packet, so it proves that the latest velocity change was pushed to
     * the client.
     */
    private static boolean sent(ServerPlayer player) {
        return player.connection.sentPackets.getLast() instanceof ClientboundSetEntityMotionPacket;
    }

    /**
     * The boots can only be worn on the feet and only by a player. Using them swaps them with the
     * worn pair, and a high fall is turned into an upward and forward bounce instead of fall
     * damage.
     */
    @Test
    void rabbitBootsSwapOnAndBounceFromHighFalls() {
        ServerPlayer player = Host.player();
        ItemStack boots = new ItemStack(ModItems.RABBIT_BOOTS.get());
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.LEATHER_BOOTS));
        assertFalse(boots.getItem().canEquip(boots, EquipmentSlot.HEAD, player));
        assertFalse(boots.getItem().canEquip(boots, EquipmentSlot.FEET, new Cow(EntityType.COW, player.level())));
        Host.use(player, boots);
        assertTrue(player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.RABBIT_BOOTS.get()));
        assertTrue(player.getMainHandItem().is(Items.LEATHER_BOOTS));

        // The falling tick leaves (-2.0, 0.8) unchanged; the bounce comes on the tick after the
        // fall is handled.
        fall(player, -2.0, 0.8, -2.0, 0.8);
        assertFalse(player.causeFallDamage(10.0F, 1.0F));
        player.tick();
        // 0.9 * 2.0 up; 0.8 / 0.95 + 0.55 forward, capped at 1.05
        motion(player, 1.8, 1.05);
        assertTrue(sent(player));
        // sneaking, then 2 blocks: no bounce
        player.setShiftKeyDown(true);
        fall(player, -2.0, 0, -2.0, 0);
        assertFalse(player.causeFallDamage(10.0F, 1.0F));
        player.setShiftKeyDown(false);
        fall(player, -2.0, 0, -2.0, 0);
        // A 2-block fall gives no bounce, so the next fall still keeps its downward speed of -2.0.
        player.causeFallDamage(2.0F, 1.0F);
        fall(player, -2.0, 0, -2.0, 0);
    }

    /**
     * Velocity is zeroed first so the checked motion is only the spring's launch after it has
     * charged for the given number of ticks.
     */
    private static void spring(ServerPlayer player, int ticks, double y, double z) {
        player.setDeltaMovement(0, 0, 0);
        Host.use(player, new ItemStack(ModItems.RABBIT_SPRING.get()));
        for (int i = 0; i < ticks; i++) {
            player.tick();
        }
        player.releaseUsingItem();
        motion(player, y, z);
    }

    @Test
    void rabbitSpringLaunchesAwayFromTheBlockLookedAt() {
        // The first launch leaves the player airborne, so an immediate second use gives nothing.
        // Zero charge ticks give nothing either, a 40-tick charge gives exactly 1.5 times the
        // 20-tick launch, and looking straight up has no block to push from.
        ServerPlayer player = Host.player();
        // 75 degrees down at the stone underfoot
        player.setXRot(75.0F);
        spring(player, 20, 1.28790, -1.03528);
        spring(player, 20, 0, 0);
        player.setOnGround(true);
        spring(player, 0, 0, 0);
        spring(player, 40, 1.93185, -1.55291);
        player.setOnGround(true);
        player.setXRot(-90.0F);
        spring(player, 20, 0, 0);
    }

    /**
     * A held glider cancels fall distance and limits sinking. Sneaking and rain make it sink
     * faster, and the gryphon glider with jump held sinks slower while braking faster forward
     * speed. Using the glider again, or switching the hotbar away from it, ends gliding.
     */
    @Test
    void glidersSinkSlowlyBrakeAndEndOutOfHand() {
        ServerPlayer player = Host.player();
        Minecraft minecraft = Minecraft.getInstance();
        ItemStack glider = new ItemStack(ModItems.CHICKEN_GLIDER.get());
        try {
            Host.use(player, glider);
            // The client tick copies the server's glider state to the client player, so the model
            // property and the render check see it.
            minecraft.tick();
            ItemStack held = minecraft.player.getMainHandItem();
            var active = ItemProperties.getProperty(held, ResourceLocation.parse("one_more_wonder:active"));
            assertEquals(1.0F, active.call(held, minecraft.level, minecraft.player, 0));
            assertTrue(minecraft.renderPlayer(minecraft.player));
            assertFalse(minecraft.player.isFallFlying());

            player.fallDistance = 5.0F;
            // Falling at -0.5 is slowed to -0.052 and fall distance is reset; the forward speed of
            // 0.06 starts from zero, and 1.2 is cut to 1.10.
            fall(player, -0.5, 0, -0.052, 0.06);
            assertEquals(0.0F, player.fallDistance);
            assertTrue(sent(player));
            fall(player, -0.5, 1.2, -0.052, 1.10);
            player.setShiftKeyDown(true);
            fall(player, -0.5, 0, -0.176, 0.14);
            // Setting rain on makes the sneaking sink speed grow from -0.176 to -0.32.
            Host.overworld().setWeatherParameters(0, 1000, true, false);
            fall(player, -0.5, 0, -0.32, 0.14);
            player.setShiftKeyDown(false);
            fall(player, -0.5, 0, -0.212, 0.06);
            assertFalse(player.causeFallDamage(10.0F, 1.0F));
            Host.use(player, glider);
            assertEquals(0.0F, active.call(held, minecraft.level, minecraft.player, 0));

            Host.use(player, new ItemStack(ModItems.GRYPHON_GLIDER.get()));
            // The jump key is held on the client and a client tick is needed before the server
            // applies the gryphon's slower sink and brake.
            minecraft.options.keyJump.setDown(true);
            minecraft.tick();
            fall(player, -0.5, 1.43, -0.025, 1.0);
            minecraft.options.keyJump.setDown(false);
            minecraft.tick();
            fall(player, -0.5, 0, -0.052, 0.078);

            // The glider sits in hotbar slot 0, so selecting slot 1 takes it out of hand and the
            // next fall keeps its full -0.5.
            player.getInventory().selected = 1;
            fall(player, -0.5, 0, -0.5, 0);
            assertFalse(ClientGliderVisuals.isActive(player.getId()));
        } finally {
            // Weather, key state, the inventory and glider visuals are reset even when an
            // assertion fails, since later tests share this player and world.
            Host.overworld().setWeatherParameters(0, 0, false, false);
            minecraft.options.keyJump.setDown(false);
            minecraft.tick();
            player.getInventory().clearContent();
            player.tick();
        }
    }

    /**
     * The ground tick lets the elevator see the player standing on it; the next tick is the jump
     * itself, and its Y shows whether a trip happened.
     */
    private static double jump(ServerPlayer player) {
        player.setOnGround(true);
        player.tick();
        player.setOnGround(false);
        player.setDeltaMovement(0, 0.42, 0);
        player.tick();
        return player.getY();
    }

    @Test
    void elevatorTakesThePlayerUpAndDownItsColumn() {
        ServerPlayer player = Host.player();
        var level = Host.overworld();
        // The two elevators are 6 blocks apart, so a trip up lands on top of the upper one at y
        // 71; stone at high + 2 fills the space the player would need there.
        BlockPos low = new BlockPos(5, 64, 5), high = low.above(6), above = high.above(2);
        level.setBlock(low, ModBlocks.RABBIT_HOLE_ELEVATOR.get().defaultBlockState(), 3);
        level.setBlock(high, ModBlocks.RABBIT_HOLE_ELEVATOR.get().defaultBlockState(), 3);
        level.setBlock(above, Blocks.STONE.defaultBlockState(), 3);
        player.teleportTo(5.5, 65, 5.5);
        try {
            // Blocked arrival space, spectator mode and riding each stop the trip, so the player
            // stays at 65.
            assertEquals(65, jump(player));
            level.setBlock(above, Blocks.AIR.defaultBlockState(), 3);
            player.setGameMode(GameType.SPECTATOR);
            assertEquals(65, jump(player));
            player.setGameMode(GameType.SURVIVAL);
            player.startRiding(new Cow(EntityType.COW, level));
            assertEquals(65, jump(player));
            player.stopRiding();
            assertEquals(71, jump(player));
            // sneak held through the cooldown: no trip; a new press: down
            player.setShiftKeyDown(true);
            // Seven ticks with sneak held do not move the player down, because going down needs a
            // fresh sneak press after the cooldown.
            for (int i = 0; i < 7; i++) {
                player.tick();
            }
            assertEquals(71, player.getY());
            player.setShiftKeyDown(false);
            player.tick();
            player.setShiftKeyDown(true);
            player.tick();
            assertEquals(65, player.getY());

            level.destroyBlock(low, true, player);
            // The newest entity is taken to be the drop from breaking the lower elevator.
            ItemEntity drop = (ItemEntity) level.getAllEntities().getLast();
            assertTrue(drop.getItem().is(ModItems.RABBIT_HOLE_ELEVATOR.get()));
            drop.discard();
        } finally {
            level.setBlock(low, Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(high, Blocks.AIR.defaultBlockState(), 3);
            player.stopRiding();
        }
    }
}
