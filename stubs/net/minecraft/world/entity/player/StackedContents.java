// Stand-in for Minecraft's StackedContents: counts of plain (component-free) items, for recipe matching.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class StackedContents {
	public final Map<Item, Integer> contents = new LinkedHashMap<>();

	public void accountStack(ItemStack stack) { accountStack(stack, stack.getMaxStackSize()); }

	public void accountStack(ItemStack stack, int maxCount) {
		if (!stack.isEmpty() && stack.isComponentsPatchEmpty()) {
			contents.merge(stack.getItem(), Math.min(maxCount, stack.getCount()), Integer::sum);
		}
	}

}
