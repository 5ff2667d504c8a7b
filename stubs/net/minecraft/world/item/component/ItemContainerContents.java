// Stand-in for Minecraft's ItemContainerContents: the stacks of a container kept on an item (slots up to the last filled one).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
	public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
	private static final Codec<Slot> SLOT_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.intRange(0, 255).fieldOf("slot").forGetter(Slot::index),
			ItemStack.CODEC.fieldOf("item").forGetter(Slot::item)).apply(i, Slot::new));
	/**
	 * The slot list has no length cap here, unlike Minecraft's codec, which takes at most 256
	 * entries.
	 */
	public static final Codec<ItemContainerContents> CODEC = SLOT_CODEC.listOf().xmap(ItemContainerContents::fromSlots, ItemContainerContents::asSlots);
	private final List<ItemStack> items;

	private ItemContainerContents(List<ItemStack> items) { this.items = items; }

	private record Slot(int index, ItemStack item) {
	}

	public static ItemContainerContents fromItems(List<ItemStack> stacks) {
		int last = stacks.size() - 1;
		while (last >= 0 && stacks.get(last).isEmpty()) last--;
		if (last < 0) return EMPTY;
		List<ItemStack> copies = new ArrayList<>();
		for (int i = 0; i <= last; i++) copies.add(stacks.get(i).copy());
		return new ItemContainerContents(List.copyOf(copies));
	}

	private static ItemContainerContents fromSlots(List<Slot> slots) {
		int size = slots.stream().mapToInt(Slot::index).max().orElse(-1) + 1;
		NonNullList<ItemStack> stacks = NonNullList.withSize(size, ItemStack.EMPTY);
		for (Slot slot : slots) stacks.set(slot.index(), slot.item());
		return fromItems(stacks);
	}

	private List<Slot> asSlots() {
		List<Slot> slots = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).isEmpty()) slots.add(new Slot(i, items.get(i)));
		}
		return slots;
	}

	public void copyInto(NonNullList<ItemStack> target) {
		for (int i = 0; i < target.size(); i++) target.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
	}

	public Iterable<ItemStack> nonEmptyItems() { return items.stream().filter(stack -> !stack.isEmpty()).toList(); }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) return false;
		for (int i = 0; i < items.size(); i++) {
			ItemStack a = items.get(i), b = other.items.get(i);
			if (a.getCount() != b.getCount() || !ItemStack.isSameItemSameComponents(a, b)) return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// The hash covers only item and count, while Minecraft's also covers components.
		for (ItemStack stack : items) hash = hash * 31 + (stack.isEmpty() ? 0 : stack.getItem().hashCode() * 31 + stack.getCount());
		return hash;
	}
}
