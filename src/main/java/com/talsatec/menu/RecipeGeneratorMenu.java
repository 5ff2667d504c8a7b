/*
 * Lays out the recipe generator menu over a container of CONTAINER_SIZE slots: the ROWS by COLUMNS
 * grid, then the result slot, then the player's inventory from StorageMenu. The public server
 * constructor passes the block entity twice, once as the container and once as the target of
 * generateRecipe. The client constructor passes an empty SimpleContainer and null. So only the
 * server's copy forwards generateRecipe, with the player and the includeComponents flag.
 */
package com.talsatec.menu;

import com.talsatec.block.entity.RecipeGeneratorBlockEntity;
import com.talsatec.registry.ModMenuTypes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Slots 0-8 are the ingredient grid, 9 the result (placed by the player, not crafted), 10-36 the
 * player's inventory and 37-45 the hotbar, where RecipeGeneratorScreen draws them.
 */
public class RecipeGeneratorMenu extends StorageMenu {
    public static final int GRID_LEFT = 30;
    public static final int GRID_TOP = 17;
    public static final int RESULT_LEFT = 124;
    public static final int RESULT_TOP = 35;
    public static final int PLAYER_INVENTORY_LEFT = 8;
    public static final int PLAYER_INVENTORY_TOP = 84;
    public static final int HOTBAR_TOP = 142;

    /**
     * Null on the client copy; the grid and result slots read the container either way.
     */
    @Nullable
    private final RecipeGeneratorBlockEntity blockEntity;

    /**
     * Client-side constructor. The slots are filled by the server's sync.
     */
    public RecipeGeneratorMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(RecipeGeneratorBlockEntity.CONTAINER_SIZE), null);
    }

    public RecipeGeneratorMenu(int containerId, Inventory playerInventory, RecipeGeneratorBlockEntity blockEntity) {
        // The block entity is both the Container behind the slots and the object that
        // generateRecipe calls.
        this(containerId, playerInventory, blockEntity, blockEntity);
    }

    private RecipeGeneratorMenu(int containerId, Inventory playerInventory, Container container, @Nullable RecipeGeneratorBlockEntity blockEntity) {
        super(ModMenuTypes.RECIPE_GENERATOR.get(), containerId, container);
        // Throws if the container is smaller than CONTAINER_SIZE, before any slot exists.
        checkContainerSize(container, RecipeGeneratorBlockEntity.CONTAINER_SIZE);
        this.blockEntity = blockEntity;

        for (int row = 0; row < RecipeGeneratorBlockEntity.ROWS; ++row) {
            for (int column = 0; column < RecipeGeneratorBlockEntity.COLUMNS; ++column) {
                // Grid index is column + row * COLUMNS, with cells 18 pixels apart starting at
                // GRID_LEFT and GRID_TOP. Row 1, column 2 is drawn at x 30 + 36 = 66 and y 17 + 18
                // = 35.
                addSlot(new Slot(container, column + row * RecipeGeneratorBlockEntity.COLUMNS, GRID_LEFT + column * 18, GRID_TOP + row * 18));
            }
        }
        // A plain Slot, so the player can place any stack as the result and take it back out.
        addSlot(new Slot(container, RecipeGeneratorBlockEntity.RESULT_SLOT, RESULT_LEFT, RESULT_TOP));
        // StorageMenu's quick move splits at the container's size, so the grid and result slots
        // form the container side and everything after is the inventory.
        addPlayerInventory(playerInventory, PLAYER_INVENTORY_LEFT, PLAYER_INVENTORY_TOP, HOTBAR_TOP);
    }

    /**
     * Only the server's menu has the block entity; a client copy does nothing.
     */
    public void generateRecipe(ServerPlayer player, boolean includeComponents) {
        if (this.blockEntity != null) {
            this.blockEntity.generateRecipe(player, includeComponents);
        }
    }
}
