// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 hotbar), 4 armor slots and the offhand slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
	public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
	public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
	public int selected;
	public final Player player;

	public Inventory(Player player) { this.player = player; }

	public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

	public int getFreeSlot() {
		for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
		return -1;
	}

	private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack stack) {
		return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, stack) && destination.isStackable()
				&& destination.getCount() < getMaxStackSize(destination);
	}

	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
		if (hasRemainingSpaceForItem(getItem(40), stack)) return 40;
		for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
		return -1;
	}

	public boolean add(ItemStack stack) { return add(-1, stack); }

	/**
	 * When nothing fits, a creative player's stack is left as it is and false is returned, where
	 * Minecraft empties it and returns true.
	 */
	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) return false;
		int before;
		do {
			before = stack.getCount();
			stack.setCount(slot == -1 ? addResource(stack) : addResource(slot, stack));
		} while (!stack.isEmpty() && stack.getCount() < before);
		return stack.getCount() < before;
	}

	private int addResource(ItemStack stack) {
		int slot = getSlotWithRemainingSpace(stack);
		if (slot == -1) slot = getFreeSlot();
		return slot == -1 ? stack.getCount() : addResource(slot, stack);
	}

	private int addResource(int slot, ItemStack stack) {
		ItemStack current = getItem(slot);
		if (current.isEmpty()) {
			current = stack.copyWithCount(0);
			setItem(slot, current);
		}
		int moved = Math.min(stack.getCount(), getMaxStackSize(stack) - current.getCount());
		current.grow(Math.max(moved, 0));
		return stack.getCount() - Math.max(moved, 0);
	}

	public boolean contains(ItemStack stack) {
		for (List<ItemStack> compartment : compartments) {
			for (ItemStack held : compartment) {
				if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) return true;
			}
		}
		return false;
	}

	public void replaceWith(Inventory other) {
		for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
		selected = other.selected;
	}

	public void tick() {
		for (NonNullList<ItemStack> compartment : compartments) {
			for (int i = 0; i < compartment.size(); i++) {
				compartment.get(i).inventoryTick(player.level(), player, i, selected == i);
			}
		}
	}


	private NonNullList<ItemStack> compartmentOf(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }

	private int indexIn(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

	@Override
	public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

	@Override
	public boolean isEmpty() {
		return compartments.stream().allMatch(compartment -> compartment.stream().allMatch(ItemStack::isEmpty));
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < getContainerSize() ? compartmentOf(slot).get(indexIn(slot)) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(compartmentOf(slot), indexIn(slot), amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(compartmentOf(slot), indexIn(slot)); }

	@Override
	public void setItem(int slot, ItemStack stack) { compartmentOf(slot).set(indexIn(slot), stack); }

	/**
	 * Minecraft counts changes here, but this stub does nothing.
	 */
	@Override
	public void setChanged() {}

	/**
	 * The player argument is ignored, while Minecraft's inventory also rejects a player too far
	 * from the owner.
	 */
	@Override
	public boolean stillValid(Player player) { return this.player.isAlive(); }

	@Override
	public void clearContent() { compartments.forEach(compartment -> compartment.replaceAll(stack -> ItemStack.EMPTY)); }
}
