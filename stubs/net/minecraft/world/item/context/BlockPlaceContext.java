// Stand-in for Minecraft's BlockPlaceContext: where a used stack would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	protected boolean replaceClicked;

	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
		this.relativePos = getHitResult().getBlockPos().relative(getHitResult().getDirection());
		this.replaceClicked = getLevel().getBlockState(getHitResult().getBlockPos()).canBeReplaced(this);
	}

	@Override
	public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

	public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this); }

}
