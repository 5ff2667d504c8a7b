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
    private static void motion(ServerPlayer p, double y, double z) {
        assertEquals(y, p.getDeltaMovement().y, 1.0E-4);
        assertEquals(z, p.getDeltaMovement().z, 1.0E-4);
    }

    private static void fall(ServerPlayer p, double fromY, double fromZ, double y, double z) {
        p.setOnGround(false);
        p.setDeltaMovement(0, fromY, fromZ);
        p.tick();
        motion(p, y, z);
    }

    private static boolean sent(ServerPlayer p) {
        return p.connection.sentPackets.getLast() instanceof ClientboundSetEntityMotionPacket;
    }

    @Test
    void rabbitBootsSwapOnAndBounceFromHighFalls() {
        ServerPlayer p = Host.player();
        ItemStack boots = new ItemStack(ModItems.RABBIT_BOOTS.get());
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.LEATHER_BOOTS));
        assertFalse(boots.getItem().canEquip(boots, EquipmentSlot.HEAD, p));
        assertFalse(boots.getItem().canEquip(boots, EquipmentSlot.FEET, new Cow(EntityType.COW, p.level())));
        Host.use(p, boots);
        assertTrue(p.getItemBySlot(EquipmentSlot.FEET).is(ModItems.RABBIT_BOOTS.get()));
        assertTrue(p.getMainHandItem().is(Items.LEATHER_BOOTS));

        fall(p, -2.0, 0.8, -2.0, 0.8);
        assertFalse(p.causeFallDamage(10.0F, 1.0F));
        p.tick();
        // 0.9 * 2.0 up; 0.8 / 0.95 + 0.55 forward, capped at 1.05
        motion(p, 1.8, 1.05);
        assertTrue(sent(p));
        // sneaking, then 2 blocks: no bounce
        p.setShiftKeyDown(true);
        fall(p, -2.0, 0, -2.0, 0);
        assertFalse(p.causeFallDamage(10.0F, 1.0F));
        p.setShiftKeyDown(false);
        fall(p, -2.0, 0, -2.0, 0);
        p.causeFallDamage(2.0F, 1.0F);
        fall(p, -2.0, 0, -2.0, 0);
    }

    private static void spring(ServerPlayer p, int ticks, double y, double z) {
        p.setDeltaMovement(0, 0, 0);
        Host.use(p, new ItemStack(ModItems.RABBIT_SPRING.get()));
        for (int i = 0; i < ticks; i++) {
            p.tick();
        }
        p.releaseUsingItem();
        motion(p, y, z);
    }

    @Test
    void rabbitSpringLaunchesAwayFromTheBlockLookedAt() {
        ServerPlayer p = Host.player();
        // 75 degrees down at the stone underfoot
        p.setXRot(75.0F);
        spring(p, 20, 1.28790, -1.03528);
        spring(p, 20, 0, 0);
        p.setOnGround(true);
        spring(p, 0, 0, 0);
        spring(p, 40, 1.93185, -1.55291);
        p.setOnGround(true);
        p.setXRot(-90.0F);
        spring(p, 20, 0, 0);
    }

    @Test
    void glidersSinkSlowlyBrakeAndEndOutOfHand() {
        ServerPlayer p = Host.player();
        Minecraft mc = Minecraft.getInstance();
        ItemStack glider = new ItemStack(ModItems.CHICKEN_GLIDER.get());
        try {
            Host.use(p, glider);
            mc.tick();
            ItemStack held = mc.player.getMainHandItem();
            var active = ItemProperties.getProperty(held, ResourceLocation.parse("one_more_wonder:active"));
            assertEquals(1.0F, active.call(held, mc.level, mc.player, 0));
            assertTrue(mc.renderPlayer(mc.player));
            assertFalse(mc.player.isFallFlying());

            p.fallDistance = 5.0F;
            fall(p, -0.5, 0, -0.052, 0.06);
            assertEquals(0.0F, p.fallDistance);
            assertTrue(sent(p));
            fall(p, -0.5, 1.2, -0.052, 1.10);
            p.setShiftKeyDown(true);
            fall(p, -0.5, 0, -0.176, 0.14);
            Host.overworld().setWeatherParameters(0, 1000, true, false);
            fall(p, -0.5, 0, -0.32, 0.14);
            p.setShiftKeyDown(false);
            fall(p, -0.5, 0, -0.212, 0.06);
            assertFalse(p.causeFallDamage(10.0F, 1.0F));
            Host.use(p, glider);
            assertEquals(0.0F, active.call(held, mc.level, mc.player, 0));

            Host.use(p, new ItemStack(ModItems.GRYPHON_GLIDER.get()));
            mc.options.keyJump.setDown(true);
            mc.tick();
            fall(p, -0.5, 1.43, -0.025, 1.0);
            mc.options.keyJump.setDown(false);
            mc.tick();
            fall(p, -0.5, 0, -0.052, 0.078);

            p.getInventory().selected = 1;
            fall(p, -0.5, 0, -0.5, 0);
            assertFalse(ClientGliderVisuals.isActive(p.getId()));
        } finally {
            Host.overworld().setWeatherParameters(0, 0, false, false);
            mc.options.keyJump.setDown(false);
            mc.tick();
            p.getInventory().clearContent();
            p.tick();
        }
    }

    private static double jump(ServerPlayer p) {
        p.setOnGround(true);
        p.tick();
        p.setOnGround(false);
        p.setDeltaMovement(0, 0.42, 0);
        p.tick();
        return p.getY();
    }

    @Test
    void elevatorTakesThePlayerUpAndDownItsColumn() {
        ServerPlayer p = Host.player();
        var level = Host.overworld();
        BlockPos low = new BlockPos(5, 64, 5), high = low.above(6), above = high.above(2);
        level.setBlock(low, ModBlocks.RABBIT_HOLE_ELEVATOR.get().defaultBlockState(), 3);
        level.setBlock(high, ModBlocks.RABBIT_HOLE_ELEVATOR.get().defaultBlockState(), 3);
        level.setBlock(above, Blocks.STONE.defaultBlockState(), 3);
        p.teleportTo(5.5, 65, 5.5);
        try {
            assertEquals(65, jump(p));
            level.setBlock(above, Blocks.AIR.defaultBlockState(), 3);
            p.setGameMode(GameType.SPECTATOR);
            assertEquals(65, jump(p));
            p.setGameMode(GameType.SURVIVAL);
            p.startRiding(new Cow(EntityType.COW, level));
            assertEquals(65, jump(p));
            p.stopRiding();
            assertEquals(71, jump(p));
            // sneak held through the cooldown: no trip; a new press: down
            p.setShiftKeyDown(true);
            for (int i = 0; i < 7; i++) {
                p.tick();
            }
            assertEquals(71, p.getY());
            p.setShiftKeyDown(false);
            p.tick();
            p.setShiftKeyDown(true);
            p.tick();
            assertEquals(65, p.getY());

            level.destroyBlock(low, true, p);
            ItemEntity drop = (ItemEntity) level.getAllEntities().getLast();
            assertTrue(drop.getItem().is(ModItems.RABBIT_HOLE_ELEVATOR.get()));
            drop.discard();
        } finally {
            level.setBlock(low, Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(high, Blocks.AIR.defaultBlockState(), 3);
            p.stopRiding();
        }
    }
}
