/*
 * Builds the looking-glass storage menu: three rows of nine ContainerRuleSlot over the given
 * container, followed by the player's inventory from StorageMenu. The server passes the real
 * storage container. The client passes an empty SimpleContainer of CONTAINER_SIZE, which the
 * server's sync fills.
 */
package com.talsatec.menu;

import com.talsatec.registry.ModMenuTypes;
import com.talsatec.storage.LookingGlassStorageData;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/**
 * Slots 0-26 are the shared looking-glass storage, 27-53 the player's inventory and 54-62 the
 * hotbar, where LookingGlassStorageScreen draws them.
 */
public class LookingGlassStorageMenu extends StorageMenu {
    public static final int STORAGE_LEFT = 8;
    public static final int STORAGE_TOP = 18;
    public static final int PLAYER_INVENTORY_LEFT = 8;
    public static final int PLAYER_INVENTORY_TOP = 86;
    public static final int HOTBAR_TOP = 144;

    /**
     * Client-side constructor. The slots are filled by the server's sync.
     */
    public LookingGlassStorageMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(LookingGlassStorageData.CONTAINER_SIZE));
    }

    public LookingGlassStorageMenu(int containerId, Inventory playerInventory, Container container) {
        super(ModMenuTypes.LOOKING_GLASS_STORAGE.get(), containerId, container);
        // Throws if the container has fewer than CONTAINER_SIZE slots, before any slot is added.
        checkContainerSize(container, LookingGlassStorageData.CONTAINER_SIZE);

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Indices run row by row. Row 1, column 2 is index 11, drawn at x 8 + 36 = 44 and
                // y 18 + 18 = 36.
                addSlot(new ContainerRuleSlot(container, column + row * 9, STORAGE_LEFT + column * 18, STORAGE_TOP + row * 18));
            }
        }
        addPlayerInventory(playerInventory, PLAYER_INVENTORY_LEFT, PLAYER_INVENTORY_TOP, HOTBAR_TOP);
    }
}
