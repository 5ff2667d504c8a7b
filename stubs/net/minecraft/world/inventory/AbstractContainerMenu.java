// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, the carried stack, clicks and sync to the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;
	public final NonNullList<Slot> slots = NonNullList.create();
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
	private final List<Integer> remoteDataSlots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	private ItemStack remoteCarried = ItemStack.EMPTY;
	private int stateId;
	@Nullable
	private final MenuType<?> menuType;
	public final int containerId;
	@Nullable
	private ContainerSynchronizer synchronizer;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected static void checkContainerSize(Container container, int minSize) {
		if (container.getContainerSize() < minSize) {
			throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
		}
	}

	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && Container.withinReach(player, pos, 8.5), true);
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		remoteSlots.add(ItemStack.EMPTY);
		return slot;
	}

	protected DataSlot addDataSlot(DataSlot dataSlot) { dataSlots.add(dataSlot); remoteDataSlots.add(0); return dataSlot; }

	public Slot getSlot(int index) { return slots.get(index); }

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	public void setSynchronizer(ContainerSynchronizer synchronizer) { this.synchronizer = synchronizer; sendAllDataToRemote(); }

	public void sendAllDataToRemote() {
		NonNullList<ItemStack> items = NonNullList.create();
		for (int i = 0; i < slots.size(); i++) {
			ItemStack copy = slots.get(i).getItem().copy();
			remoteSlots.set(i, copy);
			items.add(copy.copy());
		}
		remoteCarried = carried.copy();
		int[] data = new int[dataSlots.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = dataSlots.get(i).get();
			remoteDataSlots.set(i, data[i]);
		}
		if (synchronizer != null) synchronizer.sendInitialData(this, items, carried.copy(), data);
	}

	/**
	 * Slot listeners are never notified here, unlike Minecraft's menu, which tells its registered
	 * listeners about each changed slot before syncing it to the remote side.
	 */
	public void broadcastChanges() {
		for (int i = 0; i < slots.size(); i++) {
			ItemStack stack = slots.get(i).getItem();
			if (!ItemStack.matches(remoteSlots.get(i), stack)) {
				ItemStack copy = stack.copy();
				remoteSlots.set(i, copy);
				if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy.copy());
			}
		}
		if (!ItemStack.matches(remoteCarried, carried)) {
			remoteCarried = carried.copy();
			if (synchronizer != null) synchronizer.sendCarriedChange(this, remoteCarried.copy());
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			int value = dataSlots.get(i).get();
			if (remoteDataSlots.get(i) != value) {
				remoteDataSlots.set(i, value);
				if (synchronizer != null) synchronizer.sendDataChange(this, i, value);
			}
		}
	}

	public void setRemoteSlot(int slot, ItemStack stack) { remoteSlots.set(slot, stack.copy()); }

	public int incrementStateId() { stateId = stateId + 1 & 32767; return stateId; }

	public int getStateId() { return stateId; }

	public void setItem(int slot, int stateId, ItemStack stack) { getSlot(slot).set(stack); this.stateId = stateId; }

	public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
		for (int i = 0; i < items.size(); i++) getSlot(i).set(items.get(i));
		this.carried = carried;
		this.stateId = stateId;
	}

	public void setData(int id, int value) { dataSlots.get(id).set(value); }

	public ItemStack getCarried() { return carried; }

	public void setCarried(ItemStack stack) { this.carried = stack; }

	public void slotsChanged(Container container) { broadcastChanges(); }

	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

	/**
	 * Unlike Minecraft, the player is not checked for being alive or connected, so the carried
	 * stack is always offered to the inventory first and only the leftover is dropped.
	 */
	public void removed(Player player) {
		if (!player.level().isClientSide() && !carried.isEmpty()) {
			ItemStack stack = carried;
			carried = ItemStack.EMPTY;
			if (!player.getInventory().add(stack) && !stack.isEmpty()) player.drop(stack, false);
		}
	}

	/**
	 * SWAP, CLONE, THROW and QUICK_CRAFT clicks do nothing in this stub, whereas Minecraft handles
	 * each of them.
	 */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		if (clickType == ClickType.PICKUP_ALL && slotId >= 0) {
			pickUpAll(slots.get(slotId), button, player);
		} else if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
			boolean primary = button == 0;
			if (slotId == SLOT_CLICKED_OUTSIDE) {
				if (!carried.isEmpty()) {
					player.drop(primary ? carried : carried.split(1), true);
					if (primary) carried = ItemStack.EMPTY;
				}
			} else if (slotId >= 0 && clickType == ClickType.QUICK_MOVE) {
				Slot slot = slots.get(slotId);
				if (slot.mayPickup(player)) {
					ItemStack moved = quickMoveStack(player, slotId);
					while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
						moved = quickMoveStack(player, slotId);
					}
				}
			} else if (slotId >= 0) {
				pickup(slots.get(slotId), primary, player);
			}
		}
	}

	/**
	 * The held and clicked items' own stacking hooks, such as a bundle's, never get a say here as
	 * they do in Minecraft.
	 */
	private void pickup(Slot slot, boolean primary, Player player) {
		ItemStack inSlot = slot.getItem();
		if (inSlot.isEmpty()) {
			if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, primary ? carried.getCount() : 1));
		} else if (slot.mayPickup(player)) {
			if (carried.isEmpty()) {
				Optional<ItemStack> taken = slot.tryRemove(primary ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player);
				taken.ifPresent(stack -> {
					setCarried(stack);
					slot.onTake(player, stack);
				});
			} else if (slot.mayPlace(carried)) {
				if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
					setCarried(slot.safeInsert(carried, primary ? carried.getCount() : 1));
				} else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
					ItemStack placed = carried;
					setCarried(inSlot);
					slot.setByPlayer(placed);
				}
			} else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
				slot.tryRemove(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(stack -> {
					carried.grow(stack.getCount());
					slot.onTake(player, stack);
				});
			}
		}
		slot.setChanged();
	}

	private void pickUpAll(Slot clickedSlot, int button, Player player) {
		if (carried.isEmpty() || clickedSlot.hasItem() && clickedSlot.mayPickup(player)) return;
		int step = button == 0 ? 1 : -1;
		for (int pass = 0; pass < 2; pass++) {
			for (int i = button == 0 ? 0 : slots.size() - 1; i >= 0 && i < slots.size() && carried.getCount() < carried.getMaxStackSize(); i += step) {
				Slot slot = slots.get(i);
				ItemStack stack = slot.getItem();
				if (slot.hasItem() && ItemStack.isSameItemSameComponents(stack, carried) && slot.mayPickup(player)
						&& canTakeItemForPickAll(carried, slot) && (pass != 0 || stack.getCount() != stack.getMaxStackSize())) {
					carried.grow(slot.safeTake(stack.getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
				}
			}
		}
	}

	protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
		boolean moved = false;
		if (stack.isStackable()) {
			for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex); i += reverseDirection ? -1 : 1) {
				Slot slot = slots.get(i);
				ItemStack target = slot.getItem();
				if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
					int max = slot.getMaxStackSize(target);
					int total = target.getCount() + stack.getCount();
					if (total <= max) {
						stack.setCount(0);
						target.setCount(total);
						slot.setChanged();
						moved = true;
					} else if (target.getCount() < max) {
						stack.shrink(max - target.getCount());
						target.setCount(max);
						slot.setChanged();
						moved = true;
					}
				}
			}
		}
		if (!stack.isEmpty()) {
			for (int i = reverseDirection ? endIndex - 1 : startIndex; reverseDirection ? i >= startIndex : i < endIndex; i += reverseDirection ? -1 : 1) {
				Slot slot = slots.get(i);
				if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
					slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
					slot.setChanged();
					moved = true;
					break;
				}
			}
		}
		return moved;
	}
}
