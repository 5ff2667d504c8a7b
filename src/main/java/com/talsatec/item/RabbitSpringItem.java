/*
 * Charges like a bow and, on release, throws the player away from the block they are looking at.
 * use starts the hold. releaseUsing turns the held ticks into a launch power, adds a velocity
 * opposite to the look direction and sends the new motion to the client. Release does nothing
 * unless it runs on the server, the feature is enabled, the player stands on the ground and the
 * view hits a block, with fluids ignored.
 */
package com.talsatec.item;

import com.talsatec.config.ModFeatureConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class RabbitSpringItem extends DescriptionTooltipItem {
    /**
     * Long enough that, in practice, the hold ends only when the player releases; timeLeft counts
     * down from this value.
     */
    private static final int MAX_USE_DURATION = 72000;
    private static final float CHARGE_TICKS_PER_SECOND = 20.0F;
    private static final float MAX_LAUNCH_POWER = 6.0F;
    private static final float LAUNCH_POWER_MULTIPLIER = 4.0F;
    private static final float VERTICAL_POWER_DIVISOR = 3.0F;

    public RabbitSpringItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        player.startUsingItem(usedHand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!(livingEntity instanceof Player player)) {
            return;
        }
        if (level.isClientSide()) {
            return;
        }
        if (!ModFeatureConfig.Feature.RABBIT_SPRING.isEnabled()) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.feature.disabled", stack.getHoverName()), true);
            return;
        }
        if (!player.onGround()) {
            return;
        }

        HitResult hitResult = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (hitResult.getType() != HitResult.Type.BLOCK) {
            return;
        }

        // Ticks held, because timeLeft starts at the full duration: 20 ticks of holding gives
        // 72000 minus 71980 = 20.
        int chargeTicks = getUseDuration(stack, livingEntity) - timeLeft;
        float launchPower = calculateLaunchPower(chargeTicks);
        if (launchPower <= 0.0F) {
            return;
        }

        Vec3 look = player.getLookAngle().normalize();
        // Each axis is the look vector scaled by the negated power, so the push points away from
        // the aimed block. The vertical part is divided by 3: looking straight down at power 4
        // gives 4/3 upward.
        Vec3 launch = new Vec3(
                look.x * -launchPower,
                (look.y * -launchPower) / VERTICAL_POWER_DIVISOR,
                look.z * -launchPower);
        player.setDeltaMovement(player.getDeltaMovement().add(launch));
        // Marks the player as airborne and moved by an impulse so the added velocity takes effect.
        player.setOnGround(false);
        player.hasImpulse = true;
        player.awardStat(Stats.ITEM_USED.get(this));
        syncMotion(player);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return MAX_USE_DURATION;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    private static float calculateLaunchPower(int chargeTicks) {
        // Converts ticks to seconds p, then computes (p² + 2p) / 3 × 4, capped at 6. 20 ticks
        // gives p = 1, then 1, then 4. 40 ticks gives p = 2, then 8/3, then about 10.7, capped to
        // 6. 0 ticks gives 0, so the release stops.
        float power = chargeTicks / CHARGE_TICKS_PER_SECOND;
        power = (power * power + power * 2.0F) / VERTICAL_POWER_DIVISOR;
        power *= LAUNCH_POWER_MULTIPLIER;
        return Math.min(power, MAX_LAUNCH_POWER);
    }

    private static void syncMotion(Player player) {
        // The motion packet plus hurtMarked push the velocity set on the server to that player's
        // client; only server players are synced.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(serverPlayer));
            serverPlayer.hurtMarked = true;
        }
    }
}
