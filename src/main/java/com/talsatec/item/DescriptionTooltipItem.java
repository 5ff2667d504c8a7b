/*
 * Adds TooltipUtil.addDescription's line for the hovered stack after the lines the Item superclass
 * adds.
 */
package com.talsatec.item;

import com.talsatec.util.TooltipUtil;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An item whose tooltip starts with its gray description line, tooltip.<id>.description.
 */
public class DescriptionTooltipItem extends Item {
    public DescriptionTooltipItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // Runs after super. FeatureSwitchTest reads the description at index 1, right below the
        // item name.
        TooltipUtil.addDescription(stack, tooltipComponents);
    }
}
