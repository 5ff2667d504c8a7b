/*
 * Consumable item that rescales the player by a fixed modifier given at construction and shows its
 * own success message. On server use, after the feature check, applySizeModifier writes a single
 * permanent scale modifier under one shared id. The item is then used up unless the player is an
 * instabuild player. Because every instance shares that id, a new use replaces the earlier
 * modifier instead of stacking, and resetSize removes it. Both static helpers log an error and
 * return false when the player has no scale attribute.
 */
package com.talsatec.item;

import com.talsatec.TalsaTec;
import com.talsatec.config.ModFeatureConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SizeChangingItem extends DescriptionTooltipItem {
    public static final ResourceLocation SIZE_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "alice_size");

    /**
     * Amount added as a multiple of the base scale.
     */
    private final double scaleModifier;
    private final String successTranslationKey;

    public SizeChangingItem(Properties properties, double scaleModifier, String successTranslationKey) {
        super(properties);
        this.scaleModifier = scaleModifier;
        this.successTranslationKey = successTranslationKey;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        if (level.isClientSide()) {
            return InteractionResultHolder.success(stack);
        }
        // When the feature is disabled, size and stack stay unchanged.
        if (!ModFeatureConfig.isEnabled(stack)) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.feature.disabled", stack.getHoverName()), true);
            return InteractionResultHolder.fail(stack);
        }

        if (!applySizeModifier(player, scaleModifier)) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.size_change.failed"), true);
            return InteractionResultHolder.fail(stack);
        }
        // Shrinking happens only after a successful apply, so a failed change never costs the
        // item.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        player.displayClientMessage(Component.translatable(successTranslationKey), true);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        tooltipComponents.add(Component.translatable("tooltip.one_more_wonder.size_change.reset_hint").withStyle(ChatFormatting.GRAY));
    }

    public static boolean applySizeModifier(Player player, double scaleModifier) {
        var scaleAttribute = player.getAttribute(Attributes.SCALE);
        if (scaleAttribute == null) {
            TalsaTec.LOGGER.error("Player {} has no scale attribute; cannot apply size modifier {}",
                    player.getGameProfile().getName(), scaleModifier);
            return false;
        }

        // Removing first and then adding leaves exactly one modifier under this id. With
        // ADD_MULTIPLIED_BASE and a base scale of 1.0, a modifier of -0.5 gives 1.0 + 1.0 × -0.5 =
        // 0.5.
        scaleAttribute.removeModifier(SIZE_MODIFIER_ID);
        scaleAttribute.addOrReplacePermanentModifier(new AttributeModifier(
                SIZE_MODIFIER_ID,
                scaleModifier,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        // Recomputes the player's hitbox for the new scale.
        player.refreshDimensions();
        return true;
    }

    public static boolean resetSize(Player player) {
        var scaleAttribute = player.getAttribute(Attributes.SCALE);
        if (scaleAttribute == null) {
            TalsaTec.LOGGER.error("Player {} has no scale attribute; cannot reset size",
                    player.getGameProfile().getName());
            return false;
        }

        // Returns true only when a modifier was actually removed, and dimensions are refreshed
        // only in that case.
        boolean hadSizeModifier = scaleAttribute.getModifier(SIZE_MODIFIER_ID) != null;
        scaleAttribute.removeModifier(SIZE_MODIFIER_ID);
        if (hadSizeModifier) {
            player.refreshDimensions();
        }
        return hadSizeModifier;
    }
}
