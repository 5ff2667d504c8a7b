// Stand-in for Minecraft's BlockBehaviour: a block's properties and the overridable block behaviour.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public Properties properties() {
		return properties;
	}

	public abstract Item asItem();

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		return InteractionResult.PASS;
	}

	/**
	 * Drops one of the block's own item, unlike Minecraft, which rolls the block's loot table.
	 */
	protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		ItemStack stack = new ItemStack(asItem());
		return stack.isEmpty() ? List.of() : List.of(stack);
	}

	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
	}

	protected boolean canSurvive(BlockState state, Level level, BlockPos pos) {
		return true;
	}

	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		return state.canBeReplaced() && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(asItem()));
	}

	public static class Properties {
		boolean hasCollision = true, replaceable, requiresCorrectToolForDrops, isAir;
		float destroyTime, explosionResistance;
		SoundType soundType = SoundType.STONE;
		ToIntFunction<BlockState> lightEmission = state -> 0;

		public static Properties of() {
			return new Properties();
		}

		public static Properties ofFullCopy(BlockBehaviour block) {
			Properties from = block.properties, copy = new Properties();
			copy.hasCollision = from.hasCollision;
			copy.replaceable = from.replaceable;
			copy.requiresCorrectToolForDrops = from.requiresCorrectToolForDrops;
			copy.isAir = from.isAir;
			copy.destroyTime = from.destroyTime;
			copy.explosionResistance = from.explosionResistance;
			copy.soundType = from.soundType;
			copy.lightEmission = from.lightEmission;
			return copy;
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = Math.max(0.0F, explosionResistance);
			return this;
		}

		public Properties strength(float strength) {
			return strength(strength, strength);
		}

		public Properties sound(SoundType soundType) {
			this.soundType = soundType;
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
			this.lightEmission = lightEmission;
			return this;
		}

		public Properties noCollission() {
			this.hasCollision = false;
			return this;
		}

		public Properties replaceable() {
			this.replaceable = true;
			return this;
		}

		public Properties requiresCorrectToolForDrops() {
			this.requiresCorrectToolForDrops = true;
			return this;
		}

		public Properties air() {
			this.isAir = true;
			return this;
		}
	}
}
