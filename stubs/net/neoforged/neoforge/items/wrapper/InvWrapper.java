// Stand-in for NeoForge's InvWrapper: an item handler over a vanilla Container, honouring its placement rules and stack limit.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
	private final Container inv;

	public InvWrapper(Container inv) {
		this.inv = inv;
	}

	@Override
	public int getSlots() {
		return inv.getContainerSize();
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return inv.getItem(slot);
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		inv.setItem(slot, stack);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		ItemStack existing = inv.getItem(slot);
		if (stack.isEmpty() || !inv.canPlaceItem(slot, stack) || !existing.isEmpty() && !ItemStack.isSameItemSameComponents(stack, existing)) {
			return stack;
		}
		int moved = Math.min(stack.getCount(), inv.getMaxStackSize(stack) - existing.getCount());
		if (moved <= 0) {
			return stack;
		}
		if (!simulate) {
			inv.setItem(slot, stack.copyWithCount(existing.getCount() + moved));
			inv.setChanged();
		}
		return stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack existing = inv.getItem(slot);
		if (amount <= 0 || existing.isEmpty()) {
			return ItemStack.EMPTY;
		}
		if (simulate) {
			return existing.copyWithCount(Math.min(amount, existing.getCount()));
		}
		ItemStack taken = inv.removeItem(slot, Math.min(amount, existing.getCount()));
		inv.setChanged();
		return taken;
	}

	@Override
	public int getSlotLimit(int slot) {
		return inv.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return inv.canPlaceItem(slot, stack);
	}
}
