/*
 * Keeps one 27-slot item inventory per server as saved data in the overworld's data storage, so
 * every caller of get sees the same container. The inner container passes each change to its
 * owner, which marks the data dirty so the world save writes it through save, storing slot-indexed
 * entries under the Items key. load accepts either that slot-indexed layout or a plain list of
 * stacks, then clears the dirty flag.
 */
package com.talsatec.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public final class LookingGlassStorageData extends SavedData {
    private static final String DATA_NAME = "one_more_wonder_looking_glass_storage";
    private static final String ITEMS_TAG = "Items";

    public static final int CONTAINER_SIZE = 27;
    /**
     * Built with a back-reference to this instance, so item changes mark this object dirty.
     */
    private final StoredContainer container = new StoredContainer(this);

    public static final Factory<LookingGlassStorageData> FACTORY =
            new Factory<>(LookingGlassStorageData::new, LookingGlassStorageData::load);

    /**
     * Keyed by DATA_NAME in the overworld only; the first call loads from the save or builds an
     * empty instance, and later calls reuse it.
     */
    public static LookingGlassStorageData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    private static LookingGlassStorageData load(CompoundTag tag, HolderLookup.Provider registries) {
        LookingGlassStorageData data = new LookingGlassStorageData();
        ListTag itemsTag = tag.getList(ITEMS_TAG, Tag.TAG_COMPOUND);
        // Entries with a Slot key return to their recorded slots; otherwise fromTag fills slots in
        // list order.
        if (hasSlotData(itemsTag)) {
            ContainerHelper.loadAllItems(tag, data.container.getItems(), registries);
        } else {
            data.container.fromTag(itemsTag, registries);
        }
        // Filling through fromTag can fire setChanged and mark the data dirty, so this reset keeps
        // an unchanged load from counting as a change.
        data.setDirty(false);
        return data;
    }

    public SimpleContainer container() {
        return container;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // With the false flag a fully empty container writes no Items list, and load then reads an
        // empty list and leaves every slot empty.
        ContainerHelper.saveAllItems(tag, container.getItems(), false, registries);
        return tag;
    }

    private static boolean hasSlotData(ListTag itemsTag) {
        // Only the first entry is checked, so a mixed list is judged by it alone.
        return !itemsTag.isEmpty() && itemsTag.getCompound(0).contains("Slot");
    }

    private static final class StoredContainer extends SimpleContainer {
        private final LookingGlassStorageData data;

        private StoredContainer(LookingGlassStorageData data) {
            super(CONTAINER_SIZE);
            this.data = data;
        }

        @Override
        public NonNullList<ItemStack> getItems() {
            return super.getItems();
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            // Takes the lower of the container limit and the item's own, so an item that stacks to
            // 16 stays capped at 16.
            return Math.min(super.getMaxStackSize(stack), stack.getMaxStackSize());
        }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            return stack.canFitInsideContainerItems();
        }

        @Override
        public void setChanged() {
            super.setChanged();
            this.data.setDirty();
        }
    }
}
