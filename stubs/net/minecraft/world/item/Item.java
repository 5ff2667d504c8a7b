// Stand-in for Minecraft's Item: an item type with its default components and the use hooks the host calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	private final DataComponentMap components;
	@Nullable
	private String descriptionId;

	public Item(Properties properties) {
		// Sets only the stack-size and food components, unlike Minecraft, where every item also
		// starts with the common defaults such as rarity, lore, enchantments and repair cost.
		DataComponentMap.Builder builder = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, properties.maxStackSize);
		if (properties.food != null) builder.set(DataComponents.FOOD, properties.food);
		this.components = builder.build();
	}

	public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

	@Override
	public Item asItem() { return this; }

	public DataComponentMap components() { return components; }

	public int getMaxStackSize(ItemStack stack) { return stack.getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

	public boolean isEnabled(FeatureFlagSet enabledFeatures) { return FeatureFlags.VANILLA_SET.isSubsetOf(enabledFeatures); }

	public String getDescriptionId() {
		if (descriptionId == null) {
			ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
			if (id == null) return "item.unregistered";
			descriptionId = "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
		}
		return descriptionId;
	}

	public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

	public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

	public ItemStack getDefaultInstance() { return new ItemStack(this); }

	public boolean canFitInsideContainerItems() { return true; }

	public boolean canEquip(ItemStack stack, EquipmentSlot armorType, LivingEntity entity) {
		return this instanceof Equipable equipable ? equipable.getEquipmentSlot() == armorType : armorType == EquipmentSlot.MAINHAND;
	}

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
		ItemStack stack = player.getItemInHand(usedHand);
		FoodProperties food = stack.get(DataComponents.FOOD);
		if (food == null) return InteractionResultHolder.pass(stack);
		if (!player.canEat(food.canAlwaysEat())) return InteractionResultHolder.fail(stack);
		player.startUsingItem(usedHand);
		return InteractionResultHolder.consume(stack);
	}

	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand usedHand) {
		return InteractionResult.PASS;
	}

	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
		FoodProperties food = stack.get(DataComponents.FOOD);
		return food != null ? livingEntity.eat(level, stack, food) : stack;
	}

	public void releaseUsing(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		FoodProperties food = stack.get(DataComponents.FOOD);
		return food != null ? food.eatDurationTicks() : 0;
	}

	public UseAnim getUseAnimation(ItemStack stack) { return stack.has(DataComponents.FOOD) ? UseAnim.EAT : UseAnim.NONE; }

	public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {}

	public void onCraftedBy(ItemStack stack, Level level, Player player) {}

	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {}

	protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluidMode) {
		Vec3 eye = player.getEyePosition();
		// Reaches a fixed 4.5 blocks, unlike Minecraft, which scales the look vector by the
		// player's block interaction range, so creative reach and changed attributes are not
		// reflected here.
		Vec3 end = eye.add(player.getLookAngle().scale(4.5));
		return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluidMode, player));
	}

	@Override
	public String toString() {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
		return id != null ? id.toString() : super.toString();
	}

	public static class Properties {
		int maxStackSize = 64;
		@Nullable
		FoodProperties food;

		public Properties stacksTo(int maxStackSize) { this.maxStackSize = maxStackSize; return this; }

		public Properties food(FoodProperties food) { this.food = food; return this; }
	}

	public interface TooltipContext {
		@Nullable
		HolderLookup.Provider registries();

		static TooltipContext of(@Nullable HolderLookup.Provider registries) { return () -> registries; }

	}
}
