/*
 * Block item for the tiny chest that stacks only while it stores nothing, and that cannot be
 * placed inside container items.
 */
package com.talsatec.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;

public class TinyTinyChestBlockItem extends DescriptionTooltipBlockItem {
    public TinyTinyChestBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        // Any stored item limits the stack to 1; an empty chest uses the inherited limit.
        return hasStoredItems(stack) ? 1 : super.getMaxStackSize(stack);
    }

    @Override
    public boolean canFitInsideContainerItems() {
        return false;
    }

    private static boolean hasStoredItems(ItemStack stack) {
        ItemContainerContents contents = stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // The loop returns on the first non-empty item, so it only tests whether any stored item
        // exists.
        for (ItemStack ignored : contents.nonEmptyItems()) {
            return true;
        }
        return false;
    }
}
