// Stand-in for Minecraft's Stats: the stat types used here.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
	public static final StatType<Item> ITEM_USED = new StatType<>("used");
	public static final StatType<Item> ITEM_PICKED_UP = new StatType<>("picked_up");

	private Stats() {
	}
}
