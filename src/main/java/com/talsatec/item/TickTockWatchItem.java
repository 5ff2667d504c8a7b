/*
 * Lets the player sleep where they stand to skip the night or a thunderstorm. On the server it
 * refuses in dimensions whose type is not natural and during a clear day. Outside creative it also
 * refuses when a monster that prevents rest is nearby. Otherwise it starts sleeping at the
 * player's own block position, and once sleep begins the player is passed to
 * TickTockWatchEvents.markWatchSleep.
 */
package com.talsatec.item;

import com.talsatec.event.TickTockWatchEvents;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class TickTockWatchItem extends DescriptionTooltipItem {
    public TickTockWatchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        // The client side, or a player that is not a server player, gets a plain success; the real
        // decision is made on the server.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }
        if (!serverLevel.dimensionType().natural()) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.tick_tock_watch.fixed_time"), true);
            return InteractionResultHolder.fail(stack);
        }
        // Thunder allows use even during the day.
        if (serverLevel.isDay() && !serverLevel.isThundering()) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.tick_tock_watch.no_need"), true);
            return InteractionResultHolder.fail(stack);
        }
        if (!serverPlayer.isCreative() && hasNearbyRestPreventingMonster(serverLevel, serverPlayer)) {
            player.displayClientMessage(Component.translatable("block.minecraft.bed.not_safe"), true);
            return InteractionResultHolder.fail(stack);
        }

        // A sleep problem shows its own message, or a fallback message when it has none.
        serverPlayer.startSleepInBed(serverPlayer.blockPosition()).ifLeft(problem -> {
            var message = problem.getMessage();
            serverPlayer.displayClientMessage(message != null ? message : Component.translatable("message.one_more_wonder.tick_tock_watch.failed"), true);
        });
        // Checked after the attempt so marking happens only when sleep really started; the result
        // is consume either way.
        if (serverPlayer.isSleeping()) {
            TickTockWatchEvents.markWatchSleep(serverPlayer);
        }
        return InteractionResultHolder.consume(stack);
    }

    private static boolean hasNearbyRestPreventingMonster(ServerLevel level, ServerPlayer player) {
        final int horizontalRadius = 8;
        final int verticalRadius = 5;
        var position = player.position();
        // A box 16 wide, 10 high and 16 deep centred on the player; for a player at y 64 it covers
        // y 59 to 69.
        AABB area = new AABB(
                position.x() - horizontalRadius,
                position.y() - verticalRadius,
                position.z() - horizontalRadius,
                position.x() + horizontalRadius,
                position.y() + verticalRadius,
                position.z() + horizontalRadius);
        return !level.getEntitiesOfClass(Monster.class, area, monster -> monster.isPreventingPlayerRest(player)).isEmpty();
    }
}
