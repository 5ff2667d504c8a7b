/*
 * Tests the watch that lets the player sleep without a bed, and the items that change player
 * scale. player(dayTime) clears the weather and sets the time before each sleep test, and
 * morning() wakes the player and sets day again, because the overworld time is shared. The size
 * tests check the scale value and the bounding box height that follows from it, and how scale
 * carries over respawns.
 */
package com.talsatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsatec.item.SizeChangingItem;
import com.talsatec.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class SleepAndSizeTest {
    /**
     * Clearing rain and thunder first means that only the time of day decides whether sleep is
     * allowed.
     */
    private static ServerPlayer player(long dayTime) {
        ServerPlayer player = Host.player();
        Host.overworld().setWeatherParameters(0, 0, false, false);
        Host.overworld().setDayTime(dayTime);
        return player;
    }

    /**
     * Runs in finally blocks, so a failed test does not leave the player asleep or the world at
     * night for the next test.
     */
    private static void morning(ServerPlayer player) {
        player.stopSleepInBed(true, true);
        Host.overworld().setDayTime(1000L);
    }

    @Test
    void watchSleepsThroughTheNightWithoutABed() {
        ServerPlayer player = player(13000L);
        try {
            Host.use(player, new ItemStack(ModItems.TICK_TOCK_WATCH.get()));
            assertTrue(player.isSleeping());
            // Ticks the whole server until the player wakes, at most 120 times, so a watch that
            // never ends the night fails the later day check instead of hanging.
            for (int tick = 0; tick < 120 && player.isSleeping(); tick++) {
                StandInLauncher.server().tickServer();
            }
            assertFalse(player.isSleeping());
            assertTrue(Host.overworld().isDay());
            // Waking ended the hold: a later sleep at the same spot without the watch fails the bed check.
            Host.overworld().setDayTime(13000L);
            player.startSleepInBed(player.blockPosition());
            player.tick();
            assertFalse(player.isSleeping());
        } finally {
            morning(player);
        }
    }

    @Test
    void watchHoldIsDroppedWhenSleepingElsewhere() {
        ServerPlayer player = player(13000L);
        try {
            Host.use(player, new ItemStack(ModItems.TICK_TOCK_WATCH.get()));
            // The sleep position moves 3 blocks along x from where the watch started sleep, so the
            // watch no longer covers it and the next tick wakes the player.
            player.startSleeping(player.getSleepingPos().orElseThrow().offset(3, 0, 0));
            player.tick();
            assertFalse(player.isSleeping());
        } finally {
            morning(player);
        }
    }

    @Test
    void watchRefusals() {
        ServerPlayer player = player(1000L);
        ItemStack watch = new ItemStack(ModItems.TICK_TOCK_WATCH.get());
        Host.use(player, watch);
        assertEquals("You can only sleep at night or during thunderstorms", Host.lastMessage(player));

        ServerLevel nether = StandInLauncher.server().getLevel(Level.NETHER);
        // changeDimension's returned player is the one moved to the nether, so the use is made
        // with it; the local variable keeps the old object until it is reset below.
        Host.use(player.changeDimension(nether), watch);
        assertEquals("Time stands still here", Host.lastMessage(player));

        player = player(13000L);
        Zombie zombie = EntityType.ZOMBIE.create(Host.overworld());
        // A zombie 4 blocks from the player at (0.5, 65, 0.5) is enough to trigger the vanilla
        // monsters-nearby refusal, which survival respects and creative skips.
        zombie.setPos(4.0, 65.0, 0.0);
        Host.overworld().addFreshEntity(zombie);
        try {
            Host.use(player, watch);
            assertFalse(player.isSleeping());
            assertEquals("block.minecraft.bed.not_safe", Host.lastMessage(player));
            player.setGameMode(GameType.CREATIVE);
            Host.use(player, watch);
            assertTrue(player.isSleeping());
            // A failed start (already asleep) shows the fallback message.
            Host.use(player, watch);
            assertEquals("You cannot sleep now", Host.lastMessage(player));
        } finally {
            zombie.discard();
            morning(player);
        }
    }

    @Test
    void eatMeThenDrinkMeLeavesOnlyTheLatestSize() {
        ServerPlayer player = Host.player();
        try {
            ItemStack eatMe = new ItemStack(ModItems.EAT_ME.get(), 2);
            Host.use(player, eatMe);
            // Scale 2 doubles the standing box height from 1.8 to 3.6.
            assertEquals(2.0F, player.getScale());
            assertEquals(3.6, player.getBoundingBox().maxY - player.getY(), 1.0E-4);
            assertEquals(1, eatMe.getCount());
            assertEquals("You grow!", Host.lastMessage(player));
            // Creative mode is set before the shrinking item to check that it then uses no item:
            // the count stays at 1 while scale becomes 0.5, replacing the 2.0.
            player.setGameMode(GameType.CREATIVE);
            ItemStack drinkMe = new ItemStack(ModItems.DRINK_ME.get());
            Host.use(player, drinkMe);
            assertEquals(0.5F, player.getScale());
            assertEquals(1, drinkMe.getCount());
        } finally {
            SizeChangingItem.resetSize(player);
        }
    }

    @Test
    void sizeSurvivesTravelButNotDeath() {
        ServerPlayer player = Host.player();
        Host.use(player, new ItemStack(ModItems.EAT_ME.get()));
        // A respawn with true keeps scale 2.0, as a travel respawn would; after death the scale is
        // already 1.0 and respawn with false keeps it there.
        player = StandInLauncher.server().getPlayerList().respawn(player, true);
        assertEquals(2.0F, player.getScale());
        player.kill();
        assertEquals(1.0F, player.getScale());
        player = StandInLauncher.server().getPlayerList().respawn(player, false);
        assertEquals(1.0F, player.getScale());
    }

    @Test
    void mushroomFeedsAndRestoresSize() {
        ServerPlayer player = Host.player();
        Host.use(player, new ItemStack(ModItems.DRINK_ME.get()));
        // The food bar is full, yet the mushroom is still eaten; 32 ticks of use are enough to
        // finish it, so one of the 2 is used up and scale returns to 1.
        player.getFoodData().setFoodLevel(20);
        ItemStack mushroom = new ItemStack(ModItems.CATERPILLARS_MUSHROOM.get(), 2);
        Host.use(player, mushroom);
        for (int tick = 0; tick < 32; tick++) {
            player.tick();
        }
        assertEquals(1, mushroom.getCount());
        assertEquals(1.0F, player.getScale());
        assertEquals(1.8, player.getBoundingBox().maxY - player.getY(), 1.0E-4);
        player.getFoodData().setFoodLevel(10);
        Host.use(player, mushroom);
        for (int tick = 0; tick < 32; tick++) {
            player.tick();
        }
        // Eating at food level 10 ends at 12, so the mushroom gives 2 hunger points.
        assertEquals(12, player.getFoodData().getFoodLevel());
    }
}
