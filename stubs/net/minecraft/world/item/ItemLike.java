// Stand-in for Minecraft's ItemLike: anything that stands for an item (items, blocks).
package net.minecraft.world.item;

public interface ItemLike {
	Item asItem();
}
