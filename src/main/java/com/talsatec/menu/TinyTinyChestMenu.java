package com.talsatec.menu;

import com.talsatec.block.entity.TinyTinyChestBlockEntity;
import com.talsatec.registry.ModMenuTypes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slots 0-107 are the chest's 12x9 grid, 108-134 the player's inventory and 135-143 the hotbar,
 * where TinyTinyChestScreen draws them.
 */
public class TinyTinyChestMenu extends AbstractContainerMenu {
    public static final int CHEST_LEFT = 8;
    public static final int CHEST_TOP = 18;
    public static final int PLAYER_INVENTORY_LEFT = 35;
    public static final int PLAYER_INVENTORY_TOP = 194;
    public static final int HOTBAR_TOP = 252;

    private final Container container;

    /**
     * Client-side constructor. The slots are filled by the server's sync.
     */
    public TinyTinyChestMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(TinyTinyChestBlockEntity.CONTAINER_SIZE));
    }

    public TinyTinyChestMenu(int containerId, Inventory playerInventory, TinyTinyChestBlockEntity blockEntity) {
        this(containerId, playerInventory, (Container) blockEntity);
    }

    private TinyTinyChestMenu(int containerId, Inventory playerInventory, Container container) {
        super(ModMenuTypes.TINY_TINY_CHEST.get(), containerId);
        checkContainerSize(container, TinyTinyChestBlockEntity.CONTAINER_SIZE);
        this.container = container;

        for (int row = 0; row < TinyTinyChestBlockEntity.ROWS; ++row) {
            for (int column = 0; column < TinyTinyChestBlockEntity.COLUMNS; ++column) {
                addSlot(new ContainerRuleSlot(container, column + row * TinyTinyChestBlockEntity.COLUMNS,
                        CHEST_LEFT + column * 18, CHEST_TOP + row * 18));
            }
        }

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
        return this.container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack movedStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        int chestSlots = this.container.getContainerSize();

        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            movedStack = slotStack.copy();

            if (index < chestSlots) {
                // Chest to player inventory, filling from the end.
                if (!moveItemStackTo(slotStack, chestSlots, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(slotStack, 0, chestSlots, false)) {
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
}
