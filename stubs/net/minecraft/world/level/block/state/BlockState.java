// Stand-in for Minecraft's BlockState: the one state of a block (no state properties here), answering from its block's properties.
package net.minecraft.world.level.block.state;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
	private final Block owner;

	public BlockState(Block owner) {
		this.owner = owner;
	}

	public Block getBlock() {
		return owner;
	}

	public boolean is(Block block) {
		return owner == block;
	}

	public boolean isAir() {
		return owner.properties().isAir;
	}

	public boolean hasBlockEntity() {
		return owner instanceof EntityBlock;
	}

	public int getLightEmission() {
		return owner.properties().lightEmission.applyAsInt(this);
	}

	public boolean blocksMotion() {
		return owner.properties().hasCollision && !isAir();
	}

	/**
	 * Same as blocksMotion here; Minecraft works out solidity separately from the block's shape.
	 */
	public boolean isSolid() {
		return blocksMotion();
	}

	public boolean canBeReplaced() {
		return owner.properties().replaceable || isAir();
	}

	public boolean canBeReplaced(BlockPlaceContext context) {
		return owner.canBeReplaced(this, context);
	}

	public boolean canSurvive(Level level, BlockPos pos) {
		return owner.canSurvive(this, level, pos);
	}

	public boolean requiresCorrectToolForDrops() {
		return owner.properties().requiresCorrectToolForDrops;
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
		return owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
	}

	public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		owner.onRemove(this, level, pos, newState, movedByPiston);
	}

	public List<ItemStack> getDrops(LootParams.Builder params) {
		return owner.getDrops(this, params);
	}

	@Override
	public String toString() {
		return owner.toString();
	}
}
