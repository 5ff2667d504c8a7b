/*
 * Places the lantern block by hand when the item is used on a block. It resolves the target with
 * placement rules, refuses a spot that already holds the lantern or where it can't be placed,
 * survive or be used by the player, and then sets the block on the server. The item is consumed
 * unless the player builds instantly.
 */
package com.talsatec.item;

import com.talsatec.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class CheshireLanternItem extends DescriptionTooltipItem {
	public CheshireLanternItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		BlockPlaceContext placeContext = new BlockPlaceContext(context);
		Level level = placeContext.getLevel();
		BlockPos pos = placeContext.getClickedPos();
		BlockState existingState = level.getBlockState(pos);
		// BlockPlaceContext resolves the clicked position to the spot a placement would use, and
		// canPlace checks whether that spot is replaceable.
		if (existingState.is(ModBlocks.CHESHIRE_LANTERN.get()) || !placeContext.canPlace()) {
			return InteractionResult.FAIL;
		}

		Player player = placeContext.getPlayer();
		ItemStack stack = placeContext.getItemInHand();
		// The permission check only runs when there is a player; a null player skips it.
		if (player != null && !player.mayUseItemAt(pos, placeContext.getClickedFace(), stack)) {
			return InteractionResult.FAIL;
		}

		BlockState lightState = ModBlocks.CHESHIRE_LANTERN.get().defaultBlockState();
		if (!lightState.canSurvive(level, pos)) {
			return InteractionResult.FAIL;
		}

		// Only the server writes the block, plays the sound and shrinks the stack; the client just
		// reports success.
		if (!level.isClientSide()) {
			if (!level.setBlock(pos, lightState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS)) {
				return InteractionResult.FAIL;
			}
			level.playSound(null, pos, SoundEvents.GLASS_PLACE, SoundSource.BLOCKS, 0.7F, 1.0F);
			// Instabuild players keep the item; a missing player still consumes it.
			if (player == null || !player.getAbilities().instabuild) {
				stack.shrink(1);
			}
		}

		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
