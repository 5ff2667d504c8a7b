// Stand-in for Minecraft's SimpleContainer: a plain list of item slots.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	private final NonNullList<ItemStack> items;

	public SimpleContainer(int size) { this.size = size; this.items = NonNullList.withSize(size, ItemStack.EMPTY); }

	public NonNullList<ItemStack> getItems() { return items; }

	@Override
	public int getContainerSize() { return size; }

	@Override
	public boolean isEmpty() {
		for (ItemStack stack : items) if (!stack.isEmpty()) return false;
		return true;
	}

	@Override
	public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY; }

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
		if (!removed.isEmpty()) setChanged();
		return removed;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		if (!stack.isEmpty() && stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
		setChanged();
	}

	public ItemStack addItem(ItemStack stack) {
		// Fills empty slots only, while Minecraft's addItem first tops up slots that already hold
		// the same item.
		for (int i = 0; i < size && !stack.isEmpty(); i++) {
			if (items.get(i).isEmpty() && canPlaceItem(i, stack)) {
				setItem(i, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
			}
		}
		return stack;
	}

	@Override
	public void setChanged() {}

	@Override
	public boolean stillValid(Player player) { return true; }

	@Override
	public void clearContent() { items.replaceAll(stack -> ItemStack.EMPTY); setChanged(); }

	public void fromTag(ListTag list, HolderLookup.Provider registries) {
		clearContent();
		for (int i = 0; i < list.size(); i++) {
			ItemStack stack = ItemStack.parseOptional(registries, list.getCompound(i));
			if (!stack.isEmpty()) addItem(stack);
		}
	}
}
