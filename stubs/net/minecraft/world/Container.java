// Stand-in for Minecraft's Container: a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface Container {
	int DEFAULT_DISTANCE_BUFFER = 4;

	int getContainerSize();

	boolean isEmpty();

	ItemStack getItem(int slot);

	ItemStack removeItem(int slot, int amount);

	ItemStack removeItemNoUpdate(int slot);

	void setItem(int slot, ItemStack stack);

	default int getMaxStackSize() { return 99; }

	default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

	void setChanged();

	boolean stillValid(Player player);

	default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

	void clearContent();

	static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
		return stillValidBlockEntity(blockEntity, player, DEFAULT_DISTANCE_BUFFER);
	}

	static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player, float distance) {
		BlockPos pos = blockEntity.getBlockPos();
		// The 4.5 base reach is fixed and measured from the feet to the block centre, while
		// Minecraft uses the player's interaction-range attribute and measures from the eyes to
		// the block's box.
		return blockEntity.getLevel() != null && blockEntity.getLevel().getBlockEntity(pos) == blockEntity
				&& withinReach(player, pos, 4.5 + distance);
	}

	static boolean withinReach(Player player, BlockPos pos, double distance) {
		Vec3 p = player.position();
		double dx = p.x - (pos.getX() + 0.5), dy = p.y - (pos.getY() + 0.5), dz = p.z - (pos.getZ() + 0.5);
		return dx * dx + dy * dy + dz * dz <= distance * distance;
	}
}
