// Stand-in for NeoForge's ItemStackHandler: an item handler over its own list of stacks.
package net.neoforged.neoforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike NeoForge's class, this stub calls no onContentsChanged hook after a slot changes, and its
 * stack list can't be saved to or loaded from NBT.
 */
public class ItemStackHandler implements IItemHandlerModifiable {
	protected NonNullList<ItemStack> stacks;

	public ItemStackHandler(int size) {
		this.stacks = NonNullList.withSize(size, ItemStack.EMPTY);
	}

	@Override
	public int getSlots() {
		return stacks.size();
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return stacks.get(slot);
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		stacks.set(slot, stack);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		ItemStack existing = stacks.get(slot);
		if (stack.isEmpty() || !isItemValid(slot, stack) || !existing.isEmpty() && !ItemStack.isSameItemSameComponents(stack, existing)) {
			return stack;
		}
		int moved = Math.min(stack.getCount(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - existing.getCount());
		if (moved <= 0) {
			return stack;
		}
		if (!simulate) {
			stacks.set(slot, stack.copyWithCount(existing.getCount() + moved));
		}
		return stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack existing = stacks.get(slot);
		if (amount <= 0 || existing.isEmpty()) {
			return ItemStack.EMPTY;
		}
		int taken = Math.min(amount, existing.getMaxStackSize());
		if (existing.getCount() <= taken) {
			if (!simulate) {
				stacks.set(slot, ItemStack.EMPTY);
			}
			return simulate ? existing.copy() : existing;
		}
		if (!simulate) {
			stacks.set(slot, existing.copyWithCount(existing.getCount() - taken));
		}
		return existing.copyWithCount(taken);
	}

	@Override
	public int getSlotLimit(int slot) {
		return 99;
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return true;
	}
}
