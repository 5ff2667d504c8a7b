/*
 * Adds gray translated lines to item tooltips, deriving a description key from the stack's
 * description id.
 */
package com.talsatec.util;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class TooltipUtil {
    private TooltipUtil() {}

    public static void addDescription(ItemStack stack, List<Component> tooltipComponents) {
        addTranslation(tooltipComponents, getDescriptionTooltipKey(stack));
    }

    public static void addTranslation(List<Component> tooltipComponents, String translationKey) {
        // Each call appends one line at the end, so the call order sets the tooltip order.
        tooltipComponents.add(Component.translatable(translationKey).withStyle(ChatFormatting.GRAY));
    }

    private static String getDescriptionTooltipKey(ItemStack stack) {
        // Maps "item.<id>" or "block.<id>" to "tooltip.<id>.description".
        String descriptionId = stack.getDescriptionId();
        // For example "item.mymod.lens" becomes "tooltip.mymod.lens.description".
        if (descriptionId.startsWith("item.")) {
            return "tooltip." + descriptionId.substring("item.".length()) + ".description";
        }
        if (descriptionId.startsWith("block.")) {
            return "tooltip." + descriptionId.substring("block.".length()) + ".description";
        }
        // Any other prefix fails at once, so addDescription throws for such stacks instead of
        // adding a line.
        throw new IllegalStateException("Unsupported tooltip description id: " + descriptionId);
    }
}
