/*
 * Lays out the tiny tiny chest menu: one ContainerRuleSlot per grid cell, ROWS by COLUMNS,
 * followed by the player's inventory and hotbar from StorageMenu. On the server the slots edit the
 * block entity itself. The client builds the menu over an empty SimpleContainer of CONTAINER_SIZE,
 * which the server's sync fills. Quick move and placement rules come from StorageMenu and
 * ContainerRuleSlot.
 */
package com.talsatec.menu;

import com.talsatec.block.entity.TinyTinyChestBlockEntity;
import com.talsatec.registry.ModMenuTypes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/**
 * Slots 0-107 are the chest's 12x9 grid, 108-134 the player's inventory and 135-143 the hotbar,
 * where TinyTinyChestScreen draws them.
 */
public class TinyTinyChestMenu extends StorageMenu {
    public static final int CHEST_LEFT = 8;
    public static final int CHEST_TOP = 18;
    public static final int PLAYER_INVENTORY_LEFT = 35;
    public static final int PLAYER_INVENTORY_TOP = 194;
    public static final int HOTBAR_TOP = 252;

    /**
     * Client-side constructor. The slots are filled by the server's sync.
     */
    public TinyTinyChestMenu(int containerId, Inventory playerInventory) {
        // Same size as the block entity's container, so the slot indices line up with the
        // server's.
        this(containerId, playerInventory, new SimpleContainer(TinyTinyChestBlockEntity.CONTAINER_SIZE));
    }

    public TinyTinyChestMenu(int containerId, Inventory playerInventory, TinyTinyChestBlockEntity blockEntity) {
        // The cast selects the private Container constructor. Without it, the call would resolve
        // to this same constructor again.
        this(containerId, playerInventory, (Container) blockEntity);
    }

    private TinyTinyChestMenu(int containerId, Inventory playerInventory, Container container) {
        super(ModMenuTypes.TINY_TINY_CHEST.get(), containerId, container);
        // Throws if the container has fewer than CONTAINER_SIZE slots.
        checkContainerSize(container, TinyTinyChestBlockEntity.CONTAINER_SIZE);

        for (int row = 0; row < TinyTinyChestBlockEntity.ROWS; ++row) {
            for (int column = 0; column < TinyTinyChestBlockEntity.COLUMNS; ++column) {
                // Index is column + row * COLUMNS. Row 2, column 3 is drawn at x 8 + 54 = 62 and y
                // 18 + 36 = 54.
                addSlot(new ContainerRuleSlot(container, column + row * TinyTinyChestBlockEntity.COLUMNS,
                        CHEST_LEFT + column * 18, CHEST_TOP + row * 18));
            }
        }
        // Added after every chest slot, so quick move treats indices below the container size as
        // the chest.
        addPlayerInventory(playerInventory, PLAYER_INVENTORY_LEFT, PLAYER_INVENTORY_TOP, HOTBAR_TOP);
    }
}
