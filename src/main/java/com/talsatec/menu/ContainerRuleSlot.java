package com.talsatec.menu;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A storage slot that asks its container whether a stack may go in, so items that cannot nest are
 * refused by clicks and quick moves alike.
 */
final class ContainerRuleSlot extends Slot {
    ContainerRuleSlot(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return this.container.canPlaceItem(getContainerSlot(), stack);
    }
}
