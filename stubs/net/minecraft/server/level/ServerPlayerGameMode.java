// Stand-in for Minecraft's ServerPlayerGameMode: a player's right-clicks with items and on blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		if (player.isSpectator()) return InteractionResult.PASS;
		var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
		if (event.isCanceled()) return event.getCancellationResult();
		InteractionResultHolder<ItemStack> holder = stack.use(level, player, hand);
		ItemStack result = holder.getObject();
		if (result != stack) player.setItemInHand(hand, result);
		if (result.isEmpty()) player.setItemInHand(hand, ItemStack.EMPTY);
		return holder.getResult();
	}

	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
		BlockPos pos = hitResult.getBlockPos();
		BlockState state = level.getBlockState(pos);
		var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hitResult));
		if (event.isCanceled()) return event.getCancellationResult();
		// A spectator gets PASS here, while Minecraft first opens the block's menu if the block
		// has one.
		if (player.isSpectator()) return InteractionResult.PASS;
		boolean holdsItem = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
		if (!(player.isShiftKeyDown() && holdsItem) && hand == InteractionHand.MAIN_HAND) {
			// Unlike Minecraft, the block's useItemOn with the held item is not tried before
			// useWithoutItem.
			InteractionResult result = state.useWithoutItem(level, player, hitResult);
			if (result.consumesAction()) return result;
		}
		if (stack.isEmpty()) return InteractionResult.PASS;
		UseOnContext context = new UseOnContext(level, player, hand, stack, hitResult);
		int count = stack.getCount();
		InteractionResult result = stack.useOn(context);
		if (player.isCreative()) stack.setCount(count);
		return result;
	}
}
