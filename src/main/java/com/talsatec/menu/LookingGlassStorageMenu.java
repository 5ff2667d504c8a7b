package com.talsatec.menu;

import com.talsatec.registry.ModMenuTypes;
import com.talsatec.storage.LookingGlassStorageData;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slots 0-26 are the shared looking-glass storage, 27-53 the player's inventory and 54-62 the
 * hotbar, where LookingGlassStorageScreen draws them.
 */
public class LookingGlassStorageMenu extends AbstractContainerMenu {
    public static final int STORAGE_LEFT = 8;
    public static final int STORAGE_TOP = 18;
    public static final int PLAYER_INVENTORY_LEFT = 8;
    public static final int PLAYER_INVENTORY_TOP = 86;
    public static final int HOTBAR_TOP = 144;

    private final Container container;

    /**
     * Client-side constructor. The slots are filled by the server's sync.
     */
    public LookingGlassStorageMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(LookingGlassStorageData.CONTAINER_SIZE));
    }

    public LookingGlassStorageMenu(int containerId, Inventory playerInventory, Container container) {
        super(ModMenuTypes.LOOKING_GLASS_STORAGE.get(), containerId);
        checkContainerSize(container, LookingGlassStorageData.CONTAINER_SIZE);
        this.container = container;

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                addSlot(new ContainerRuleSlot(container, column + row * 9, STORAGE_LEFT + column * 18, STORAGE_TOP + row * 18));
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

        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            movedStack = slotStack.copy();

            if (index < LookingGlassStorageData.CONTAINER_SIZE) {
                // Storage to player inventory, filling from the end.
                if (!moveItemStackTo(slotStack, LookingGlassStorageData.CONTAINER_SIZE, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(slotStack, 0, LookingGlassStorageData.CONTAINER_SIZE, false)) {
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
