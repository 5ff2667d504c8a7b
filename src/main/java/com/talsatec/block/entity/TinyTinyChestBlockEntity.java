/*
 * A plain chest block entity with 108 slots, laid out 12 wide and 9 tall, that keeps its items in
 * its own list. It saves and loads that list through the block entity tag and opens
 * TinyTinyChestMenu over itself. Its item handler wraps this entity, so automation reads and
 * writes the same list as the menu.
 */
package com.talsatec.block.entity;

import com.talsatec.menu.TinyTinyChestMenu;
import com.talsatec.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class TinyTinyChestBlockEntity extends BaseContainerBlockEntity {
    public static final int COLUMNS = 12;
    public static final int ROWS = 9;
    /**
     * 12 columns times 9 rows gives 108 slots.
     */
    public static final int CONTAINER_SIZE = COLUMNS * ROWS;

    private NonNullList<ItemStack> items = NonNullList.withSize(CONTAINER_SIZE, ItemStack.EMPTY);
    /**
     * The handler wraps this entity, so automation goes through the Container methods of this
     * class.
     */
    private final InvWrapper itemHandler = new InvWrapper(this);

    public TinyTinyChestBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.TINY_TINY_CHEST.get(), pos, blockState);
    }

    public InvWrapper getItemHandler() {
        return itemHandler;
    }

    @Override
    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.one_more_wonder.tiny_tiny_chest");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh empty list is built before loading, so any slot missing from the tag ends up
        // empty instead of keeping an old stack.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Passing false means no item list is written when every slot is empty.
        ContainerHelper.saveAllItems(tag, items, false, registries);
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The slot index is ignored; stacks that report they cannot go inside container items are
        // refused in every slot.
        return stack.canFitInsideContainerItems();
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        // The menu gets this entity itself, so slot changes in the menu go straight into the items
        // list above.
        return new TinyTinyChestMenu(containerId, inventory, this);
    }
}
