/*
 * Keeps the worktable's crafting grid as a CraftingContainer on the block entity, saved and loaded
 * with its NBT through ContainerHelper. removeItem, setItem and clearContent all reach setChanged,
 * which marks the block dirty and then calls gridChangedExternally on each menu added through
 * registerMenu. The item handler is an InvWrapper over this same container, so inserts and
 * extracts from outside a menu go through these methods and reach the menus too. createMenu binds
 * each new menu to this entity's slots.
 */
package com.talsatec.block.entity;

import com.talsatec.menu.HattersWorktableMenu;
import com.talsatec.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * The worktable's 3x3 grid, kept in this block entity's NBT so it stays when the menu closes. Every
 * open menu is told when the grid changes, whoever changed it.
 */
public class HattersWorktableBlockEntity extends BlockEntity implements CraftingContainer, MenuProvider {
    /**
     * Sized by HattersWorktableMenu.CRAFT_SLOT_COUNT, while getWidth and getHeight report 3 by 3;
     * recipe matching reads the slots through those dimensions.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(HattersWorktableMenu.CRAFT_SLOT_COUNT, ItemStack.EMPTY);
    private final InvWrapper itemHandler = new InvWrapper(this);
    /**
     * registerMenu adds an entry on every call, so a menu registered twice is told twice, and
     * List.remove drops only its first entry.
     */
    private final List<HattersWorktableMenu> openMenus = new ArrayList<>();

    public HattersWorktableBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.HATTERS_WORKTABLE.get(), pos, blockState);
    }

    public InvWrapper getItemHandler() {
        return itemHandler;
    }

    public void registerMenu(HattersWorktableMenu menu) {
        openMenus.add(menu);
    }

    public void unregisterMenu(HattersWorktableMenu menu) {
        openMenus.remove(menu);
    }

    @Override
    public int getWidth() {
        return 3;
    }

    @Override
    public int getHeight() {
        return 3;
    }

    @Override
    public List<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        // Only a removal that took something marks the block dirty and notifies the menus. An
        // empty slot or an amount of 0 gives EMPTY with no notice.
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack without calling setChanged, so neither the save flag nor the open
        // menus hear of it.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Refuses stacks whose item says it cannot sit inside container items, as vanilla shulker
        // boxes do.
        return stack.canFitInsideContainerItems();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // On a NonNullList, clear resets every slot to EMPTY rather than shrinking the list, so
        // getContainerSize stays the same.
        items.clear();
        setChanged();
    }

    @Override
    public void fillStackedContents(StackedContents contents) {
        for (ItemStack stack : items) {
            contents.accountStack(stack);
        }
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // A copy, because a menu may close while it is told.
        for (HattersWorktableMenu menu : List.copyOf(openMenus)) {
            menu.gridChangedExternally();
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing first empties the slots the tag does not mention, since loadAllItems writes
        // only the slots it finds.
        items.clear();
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // With false, the Items list is left out of the tag when every slot is empty; load then
        // clears the grid and finds nothing to add.
        ContainerHelper.saveAllItems(tag, items, false, registries);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.one_more_wonder.hatters_worktable");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new HattersWorktableMenu(containerId, inventory, this);
    }
}
