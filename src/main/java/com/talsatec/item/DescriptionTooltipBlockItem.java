/*
 * Adds TooltipUtil.addDescription's line for the hovered stack after whatever the BlockItem
 * superclass puts in the tooltip.
 */
package com.talsatec.item;

import com.talsatec.util.TooltipUtil;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/**
 * A block item whose tooltip starts with its gray description line, read from the block's id.
 */
public class DescriptionTooltipBlockItem extends BlockItem {
    public DescriptionTooltipBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // Runs after super, and FeatureSwitchTest expects the description at tooltip index 1,
        // right below the name.
        TooltipUtil.addDescription(stack, tooltipComponents);
    }
}
