/*
 * Edits the filter list and whitelist flag stored on a magnet item through nine single-item slots
 * placed above the player's inventory. On the server the menu wraps the actual magnet stack. The
 * filter container is loaded from that stack at open, written back whenever the container reports
 * a change, and written once more on close; the whitelist data slot reads and writes the stack
 * directly. The client copy has an empty stack, so it keeps the synced flag in a local field, and
 * its filter slots only mirror server updates. Shift-clicking moves items between the filter row
 * and the player's slots, one item per filter slot.
 */
package com.talsatec.menu;

import com.talsatec.item.DodoDrawMagnetItem;
import com.talsatec.registry.ModItems;
import com.talsatec.registry.ModMenuTypes;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MagnetFilterMenu extends AbstractContainerMenu {
    /**
     * Menu slots 0-8 are the filters, followed by 27 main inventory and 9 hotbar slots;
     * quickMoveStack splits on this boundary.
     */
    public static final int FILTER_SLOTS = 9;
    public static final int FILTER_LEFT = 8;
    public static final int FILTER_TOP = 20;
    public static final int PLAYER_INVENTORY_LEFT = 8;
    public static final int PLAYER_INVENTORY_TOP = 58;
    public static final int HOTBAR_TOP = 116;
    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 140;

    private final ItemStack magnetStack;
    private final SimpleContainer filterContainer;
    private final DataSlot whitelistSlot;
    /**
     * Whitelist flag as last synced; only used when there is no live magnet stack, as on the
     * client copy.
     */
    private int clientWhitelist;

    public MagnetFilterMenu(int containerId, Inventory playerInventory) {
        // With an empty stack the filters start empty and the flag comes from sync.
        this(containerId, playerInventory, ItemStack.EMPTY);
    }

    public MagnetFilterMenu(int containerId, Inventory playerInventory, ItemStack magnetStack) {
        super(ModMenuTypes.MAGNET_FILTER.get(), containerId);
        this.magnetStack = magnetStack;
        this.clientWhitelist = 0;
        this.filterContainer = new FilterContainer(this, magnetStack, playerInventory.player.level().registryAccess());
        this.whitelistSlot = new DataSlot() {
            @Override
            public int get() {
                // Gives 1 for whitelist and 0 otherwise, falling back to the synced field when
                // there is no live magnet.
                return hasLiveMagnetStack() ? DodoDrawMagnetItem.isWhitelist(MagnetFilterMenu.this.magnetStack) ? 1 : 0 : clientWhitelist;
            }

            @Override
            public void set(int value) {
                if (hasLiveMagnetStack()) {
                    DodoDrawMagnetItem.setWhitelist(MagnetFilterMenu.this.magnetStack, value != 0);
                } else {
                    clientWhitelist = value;
                }
            }
        };
        addDataSlot(this.whitelistSlot);

        for (int column = 0; column < FILTER_SLOTS; ++column) {
            addSlot(new FilterSlot(this.filterContainer, column, FILTER_LEFT + column * 18, FILTER_TOP));
        }

        addPlayerInventory(playerInventory);
    }

    public boolean isWhitelist() {
        // Reads through the data slot so it works on both sides.
        return this.whitelistSlot.get() != 0;
    }

    public void toggleMode() {
        // Does nothing on the client copy; on the server the flag on the stack flips and
        // broadcastChanges sends the new value.
        if (!hasLiveMagnetStack()) {
            return;
        }

        DodoDrawMagnetItem.setWhitelist(this.magnetStack, !DodoDrawMagnetItem.isWhitelist(this.magnetStack));
        broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true on the client copy. On the server the menu closes once the magnet leaves its
        // slot, which empties the tracked stack, or leaves the player's inventory.
        return player.level().isClientSide() || hasLiveMagnetStack() && player.getInventory().contains(this.magnetStack);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack movedStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            movedStack = slotStack.copy();

            // Filters go back into the player's slots starting at the hotbar end; player items go
            // into the filter row, where each slot holds one item.
            if (index < FILTER_SLOTS) {
                if (!moveItemStackTo(slotStack, FILTER_SLOTS, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                if (!moveItemStackTo(slotStack, 0, FILTER_SLOTS, false)) {
                    return ItemStack.EMPTY;
                }
            }

            // For a filter slot, both branches reach FilterContainer.setChanged, which writes the
            // list back to the magnet.
            if (slotStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        return movedStack;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Final write of the filter list onto the magnet when the menu closes.
        this.filterContainer.setChanged();
    }

    private boolean hasLiveMagnetStack() {
        // Once the stack is emptied, reads fall back to the local field and writes to the stack
        // stop.
        return !this.magnetStack.isEmpty() && this.magnetStack.is(ModItems.DODO_DRAW_MAGNET.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                addSlot(new Slot(playerInventory, column + row * 9 + 9, PLAYER_INVENTORY_LEFT + column * 18, PLAYER_INVENTORY_TOP + row * 18));
            }
        }

        for (int column = 0; column < 9; ++column) {
            addSlot(new Slot(playerInventory, column, PLAYER_INVENTORY_LEFT + column * 18, HOTBAR_TOP));
        }
    }

    private static final class FilterSlot extends Slot {
        private FilterSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public int getMaxStackSize() {
            // Slot and container both cap at 1, so placing takes a single item from the carried
            // stack.
            return 1;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return 1;
        }

        /**
         * The comparison is by reference, so a different magnet stack can still be placed as a
         * filter.
         */
        @Override
        public boolean mayPlace(ItemStack stack) {
            // The open magnet itself would be lost inside its own filter when the menu closes.
            return stack != ((FilterContainer) this.container).magnetStack;
        }
    }

    private static final class FilterContainer extends SimpleContainer {
        private final MagnetFilterMenu menu;
        private final ItemStack magnetStack;
        /**
         * Registry access used to read and write the filter data on the magnet.
         */
        private final HolderLookup.Provider registries;

        private FilterContainer(MagnetFilterMenu menu, ItemStack magnetStack, HolderLookup.Provider registries) {
            super(FILTER_SLOTS);
            this.menu = menu;
            this.magnetStack = magnetStack;
            this.registries = registries;

            // Loads at most nine saved filters, each as a single item; any further saved entries
            // are not shown.
            if (!magnetStack.isEmpty()) {
                List<ItemStack> filters = DodoDrawMagnetItem.getFilters(magnetStack, registries);
                for (int i = 0; i < Math.min(filters.size(), FILTER_SLOTS); ++i) {
                    super.setItem(i, filters.get(i).copyWithCount(1));
                }
            }
        }

        @Override
        public void setItem(int index, ItemStack stack) {
            // Each stored filter is a one-item copy, so the caller's stack itself is not kept
            // here.
            super.setItem(index, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return 1;
        }

        @Override
        public void setChanged() {
            super.setChanged();
            // Writes the full nine-slot contents back only while the magnet is live, so the client
            // copy never writes.
            if (this.menu.hasLiveMagnetStack()) {
                DodoDrawMagnetItem.setFilters(this.magnetStack, this, this.registries);
            }
        }
    }
}
