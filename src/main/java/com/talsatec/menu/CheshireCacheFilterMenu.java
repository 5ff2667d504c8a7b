package com.talsatec.menu;

import com.talsatec.item.CheshireCacheItem;
import com.talsatec.registry.ModItems;
import com.talsatec.registry.ModMenuTypes;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot 0 holds the cache's contents and 1-36 are the player's inventory. Every change of slot 0 is
 * written back to the cache stack.
 */
public class CheshireCacheFilterMenu extends StorageMenu {
    public static final int CACHE_LEFT = 80;
    public static final int CACHE_TOP = 20;
    public static final int PLAYER_INVENTORY_LEFT = 8;
    public static final int PLAYER_INVENTORY_TOP = 58;
    public static final int HOTBAR_TOP = 116;

    private final ItemStack cacheStack;

    /**
     * Client-side constructor. The empty stack is never written to; the slot is filled by the
     * server's sync.
     */
    public CheshireCacheFilterMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, ItemStack.EMPTY);
    }

    public CheshireCacheFilterMenu(int containerId, Inventory playerInventory, ItemStack cacheStack) {
        super(ModMenuTypes.CHESHIRE_CACHE_FILTER.get(), containerId,
                new CacheContainer(cacheStack, playerInventory.player.level().registryAccess()));
        this.cacheStack = cacheStack;
        addSlot(new Slot(this.container, 0, CACHE_LEFT, CACHE_TOP) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The open cache itself would be lost inside its own slot when the menu closes.
                return stack != CheshireCacheFilterMenu.this.cacheStack;
            }
        });
        addPlayerInventory(playerInventory, PLAYER_INVENTORY_LEFT, PLAYER_INVENTORY_TOP, HOTBAR_TOP);
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true on the client copy. On the server the menu closes once the cache leaves its
        // slot, which empties the tracked stack, or leaves the player's inventory.
        return player.level().isClientSide() || isLiveCacheStack(this.cacheStack) && player.getInventory().contains(this.cacheStack);
    }

    private static boolean isLiveCacheStack(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModItems.CHESHIRE_CACHE.get());
    }

    private static final class CacheContainer extends SimpleContainer {
        private final ItemStack cacheStack;
        private final HolderLookup.Provider registries;

        private CacheContainer(ItemStack cacheStack, HolderLookup.Provider registries) {
            super(1);
            this.cacheStack = cacheStack;
            this.registries = registries;
            if (isLiveCacheStack(cacheStack)) {
                super.setItem(0, CheshireCacheItem.getStoredOrLegacyFilter(cacheStack, registries));
            }
        }

        @Override
        public void setChanged() {
            super.setChanged();
            if (isLiveCacheStack(this.cacheStack)) {
                CheshireCacheItem.setStoredStack(this.cacheStack, getItem(0), this.registries);
            }
        }
    }
}
