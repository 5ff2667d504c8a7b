// Stand-in for Minecraft's StackedContentsCompatible: a container that can count its stacks for recipe matching.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedContents;

public interface StackedContentsCompatible {
	void fillStackedContents(StackedContents contents);
}
