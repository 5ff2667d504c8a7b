// Stand-in for Minecraft's BlockItem: the item of a block, which places it (and hands its components to the block entity).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }

	public Block getBlock() { return block; }

	@Override
	public String getDescriptionId() { return block.getDescriptionId(); }

	@Override
	public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace()) return InteractionResult.FAIL;
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		// Always places the block's default state, unlike Minecraft, which asks the block for a
		// placement state from the context and plays the place sound.
		BlockState state = block.defaultBlockState();
		if (!state.canSurvive(level, pos) || !level.setBlock(pos, state, Block.UPDATE_NEIGHBORS | Block.UPDATE_CLIENTS)) {
			return InteractionResult.FAIL;
		}
		ItemStack stack = context.getItemInHand();
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (blockEntity != null) blockEntity.applyComponentsFromItemStack(stack);
		Player player = context.getPlayer();
		if (player == null || !player.getAbilities().instabuild) stack.shrink(1);
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
