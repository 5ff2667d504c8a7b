/*
 * A chest block entity that owns no items of its own. Every Container method forwards to
 * getContainer(), so the chest only shows whichever container that resolves to for the current
 * level. The menu is built over that resolved container. The item handler wraps this entity, so
 * automation sees the same contents as the menu.
 */
package com.talsatec.block.entity;

import com.talsatec.menu.LookingGlassStorageMenu;
import com.talsatec.registry.ModBlockEntities;
import com.talsatec.storage.LookingGlassStorageData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class LookingGlassChestBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * This container is sized to match the shared storage, so menu slot indices stay in range on
     * the client too.
     */
    private final SimpleContainer clientContainer = new SimpleContainer(LookingGlassStorageData.CONTAINER_SIZE);
    /**
     * The handler wraps this entity rather than a container, so each call resolves the container
     * again through getContainer.
     */
    private final InvWrapper itemHandler = new InvWrapper(this);

    public LookingGlassChestBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.LOOKING_GLASS_CHEST.get(), pos, blockState);
    }

    public InvWrapper getItemHandler() {
        return itemHandler;
    }

    @Override
    public int getContainerSize() {
        return LookingGlassStorageData.CONTAINER_SIZE;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.one_more_wonder.looking_glass_storage");
    }

    @Override
    public boolean isEmpty() {
        return getContainer().isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return getContainer().getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // This works directly on the resolved container's backing list. It marks changes only when
        // something was actually taken, and setChanged below then dirties both the container and
        // this block entity.
        ItemStack removed = ContainerHelper.removeItem(getContainer().getItems(), slot, amount);
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // No setChanged call here, which matches the Container contract for removals that skip
        // updates.
        return ContainerHelper.takeItem(getContainer().getItems(), slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        getContainer().setItem(slot, stack);
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        return getContainer().getMaxStackSize(stack);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The slot index is ignored; only stacks that report they can go inside container items
        // are accepted.
        return stack.canFitInsideContainerItems();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void setChanged() {
        // This marks the resolved container dirty as well as this block entity, so edits made
        // through one chest reach the shared storage's own change tracking.
        getContainer().setChanged();
        super.setChanged();
    }

    @Override
    public void clearContent() {
        // On a server this empties the storage that every such chest resolves to, not just this
        // chest's view of it.
        getContainer().clearContent();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new LookingGlassStorageMenu(containerId, inventory, getContainer());
    }

    // On the server every chest shares the server-wide storage; clients use a local placeholder.
    private SimpleContainer getContainer() {
        // The level is null before the entity is placed in a world, and that case also falls
        // through to the local container.
        if (level instanceof ServerLevel serverLevel) {
            return LookingGlassStorageData.get(serverLevel.getServer()).container();
        }
        return clientContainer;
    }
}
