package com.talsatec.menu;

import com.talsatec.item.CheshireCacheItem;
import com.talsatec.registry.ModItems;
import com.talsatec.registry.ModMenuTypes;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot 0 holds the cache's contents and 1-36 are the player's inventory. Every change of slot 0 is
 * written back to the cache stack.
 */
public class CheshireCacheFilterMenu extends AbstractContainerMenu {
    public static final int CACHE_LEFT = 80;
    public static final int CACHE_TOP = 20;
    public static final int PLAYER_INVENTORY_LEFT = 8;
    public static final int PLAYER_INVENTORY_TOP = 58;
    public static final int HOTBAR_TOP = 116;

    private final ItemStack cacheStack;
    private final CacheContainer cacheContainer;

    /**
     * Client-side constructor. The empty stack is never written to; the slot is filled by the
     * server's sync.
     */
    public CheshireCacheFilterMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, ItemStack.EMPTY);
    }

    public CheshireCacheFilterMenu(int containerId, Inventory playerInventory, ItemStack cacheStack) {
        super(ModMenuTypes.CHESHIRE_CACHE_FILTER.get(), containerId);
        this.cacheStack = cacheStack;
        // cacheStack must be assigned first: filling the container reads it through the menu.
        this.cacheContainer = new CacheContainer(this, playerInventory.player.level().registryAccess());
        addSlot(new Slot(this.cacheContainer, 0, CACHE_LEFT, CACHE_TOP));

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                addSlot(new Slot(playerInventory, column + row * 9 + 9, PLAYER_INVENTORY_LEFT + column * 18, PLAYER_INVENTORY_TOP + row * 18));
            }
        }

        for (int column = 0; column < 9; ++column) {
            addSlot(new Slot(playerInventory, column, PLAYER_INVENTORY_LEFT + column * 18, HOTBAR_TOP));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the cache leaves the player's inventory.
        return !hasLiveCacheStack() || player.getInventory().contains(this.cacheStack);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack movedStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            movedStack = slotStack.copy();

            if (index == 0) {
                // Cache to player inventory, filling from the end.
                if (!moveItemStackTo(slotStack, 1, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(slotStack, 0, 1, false)) {
                return ItemStack.EMPTY;
            }

            if (slotStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        return movedStack;
    }

    private boolean hasLiveCacheStack() {
        return !this.cacheStack.isEmpty() && this.cacheStack.is(ModItems.CHESHIRE_CACHE.get());
    }

    private static final class CacheContainer extends SimpleContainer {
        private final CheshireCacheFilterMenu menu;
        private final HolderLookup.Provider registries;

        private CacheContainer(CheshireCacheFilterMenu menu, HolderLookup.Provider registries) {
            super(1);
            this.menu = menu;
            this.registries = registries;
            if (menu.hasLiveCacheStack()) {
                super.setItem(0, CheshireCacheItem.getStoredOrLegacyFilter(menu.cacheStack, registries));
            }
        }

        @Override
        public void setChanged() {
            super.setChanged();
            if (this.menu.hasLiveCacheStack()) {
                CheshireCacheItem.setStoredStack(this.menu.cacheStack, getItem(0), this.registries);
            }
        }
    }
}
