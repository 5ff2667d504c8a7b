/*
 * Works as a toggleable item magnet. Plain use flips an enabled flag, sneak-use opens a filter
 * menu for the held stack, and inventoryTick pulls matching item entities straight into a server
 * player's inventory each tick while the magnet is carried. Three custom-data keys hold the state:
 * the enabled flag, the whitelist flag and a list of one-count filter stacks. The matching mode
 * and the filters are read fresh on every tick, so menu edits take effect at once.
 */
package com.talsatec.item;

import com.talsatec.config.ModFeatureConfig;
import com.talsatec.menu.MagnetFilterMenu;
import com.talsatec.util.StackDataUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class DodoDrawMagnetItem extends DescriptionTooltipItem {
	private static final String ENABLED_TAG = "Enabled";
	private static final String WHITELIST_TAG = "Whitelist";
	private static final String FILTERS_TAG = "Filters";
	/**
	 * The box is inflated by 8 blocks on every side of the player's bounding box, so the reach is
	 * a box, not a sphere.
	 */
	private static final double RANGE = 8.0;

	public DodoDrawMagnetItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
		ItemStack stack = player.getItemInHand(usedHand);
		if (level.isClientSide()) {
			return InteractionResultHolder.success(stack);
		}

		if (player.isShiftKeyDown()) {
			if (player instanceof ServerPlayer serverPlayer) {
				serverPlayer.openMenu(new FilterMenuProvider(stack));
				return InteractionResultHolder.consume(stack);
			}
			return InteractionResultHolder.fail(stack);
		}

		// A missing flag reads as false, so the first use enables the magnet.
		boolean enabled = !isEnabled(stack);
		setEnabled(stack, enabled);
		player.displayClientMessage(Component.translatable(enabled ? "message.one_more_wonder.dodo_draw_magnet.enabled" : "message.one_more_wonder.dodo_draw_magnet.disabled"), true);
		return InteractionResultHolder.consume(stack);
	}

	@Override
	public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
		// Bails out on the client, when the feature is off, when this magnet is off, or when the
		// holder is not a server player.
		if (level.isClientSide() || !ModFeatureConfig.Feature.DODO_DRAW_MAGNET.isEnabled()
			|| !isEnabled(stack) || !(entity instanceof ServerPlayer player)) {
			return;
		}

		List<ItemStack> filters = getFilters(stack, level.registryAccess());
		boolean whitelist = isWhitelist(stack);
		AABB area = player.getBoundingBox().inflate(RANGE);
		// Items still under a pickup delay, and dead entities, are left alone.
		for (ItemEntity itemEntity : level.getEntitiesOfClass(ItemEntity.class, area, item -> item.isAlive() && !item.hasPickUpDelay())) {
			ItemStack itemStack = itemEntity.getItem();
			if (!matchesFilter(itemStack, filters, whitelist)) {
				continue;
			}
			collectDirectly(player, itemEntity);
		}
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
		super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
		tooltipComponents.add(Component.translatable(isEnabled(stack) ? "tooltip.one_more_wonder.dodo_draw_magnet.enabled"
				: "tooltip.one_more_wonder.dodo_draw_magnet.disabled")
			.withStyle(isEnabled(stack) ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		tooltipComponents.add(Component.translatable(isWhitelist(stack)
				? "tooltip.one_more_wonder.dodo_draw_magnet.whitelist"
				: "tooltip.one_more_wonder.dodo_draw_magnet.blacklist")
			.withStyle(ChatFormatting.GRAY));
	}

	public static boolean isEnabled(ItemStack stack) {
		return StackDataUtil.copyCustomData(stack).getBoolean(ENABLED_TAG);
	}

	public static void setEnabled(ItemStack stack, boolean enabled) {
		StackDataUtil.updateCustomData(stack, tag -> tag.putBoolean(ENABLED_TAG, enabled));
	}

	/**
	 * A missing flag means blacklist mode, and with no filters a blacklist matches everything, so
	 * a new magnet pulls every item.
	 */
	public static boolean isWhitelist(ItemStack stack) {
		return StackDataUtil.copyCustomData(stack).getBoolean(WHITELIST_TAG);
	}

	public static void setWhitelist(ItemStack stack, boolean whitelist) {
		StackDataUtil.updateCustomData(stack, tag -> tag.putBoolean(WHITELIST_TAG, whitelist));
	}

	/**
	 * Entries that parse to an empty stack are skipped, and each kept filter is reduced to a count
	 * of one.
	 */
	public static List<ItemStack> getFilters(ItemStack stack, HolderLookup.Provider registries) {
		CompoundTag tag = StackDataUtil.copyCustomData(stack);
		if (!tag.contains(FILTERS_TAG, Tag.TAG_LIST)) {
			return List.of();
		}

		ListTag listTag = tag.getList(FILTERS_TAG, Tag.TAG_COMPOUND);
		List<ItemStack> filters = new ArrayList<>();
		for (int i = 0; i < listTag.size(); i++) {
			ItemStack filter = ItemStack.parseOptional(registries, listTag.getCompound(i));
			if (!filter.isEmpty()) {
				filters.add(filter.copyWithCount(1));
			}
		}
		return filters;
	}

	/**
	 * Walks the container slots in order and skips empty ones. When no filters remain, the key is
	 * removed, so getFilters returns an empty list.
	 */
	public static void setFilters(ItemStack stack, SimpleContainer container, HolderLookup.Provider registries) {
		StackDataUtil.updateCustomData(stack, tag -> {
			ListTag listTag = new ListTag();
			for (int i = 0; i < container.getContainerSize(); i++) {
				ItemStack filter = container.getItem(i);
				if (!filter.isEmpty()) {
					listTag.add(filter.copyWithCount(1).save(registries));
				}
			}
			if (listTag.isEmpty()) {
				tag.remove(FILTERS_TAG);
			} else {
				tag.put(FILTERS_TAG, listTag);
			}
		});
	}

	private static boolean matchesFilter(ItemStack stack, List<ItemStack> filters, boolean whitelist) {
		// Matching compares item and components, not count. A whitelist with no filters matches
		// nothing.
		boolean listed = filters.stream().anyMatch(filter -> ItemStack.isSameItemSameComponents(filter, stack));
		return whitelist ? listed : !listed;
	}

	/**
	 * Inventory.add shrinks the entity's stack in place by what fit, and the difference gives the
	 * picked count. Example: 20 on the ground with room for 12 gives a picked count of 12, and the
	 * entity keeps 8.
	 */
	private static void collectDirectly(ServerPlayer player, ItemEntity itemEntity) {
		ItemStack stack = itemEntity.getItem();
		if (stack.isEmpty()) {
			return;
		}
		int originalCount = stack.getCount();
		Item pickedItem = stack.getItem();
		player.getInventory().add(stack);
		int pickedCount = originalCount - stack.getCount();
		if (pickedCount <= 0) {
			return;
		}

		// Runs the usual pickup follow-ups only for the amount that actually moved: take, the
		// picked-up stat and onItemPickup.
		player.take(itemEntity, pickedCount);
		player.awardStat(Stats.ITEM_PICKED_UP.get(pickedItem), pickedCount);
		player.onItemPickup(itemEntity);
		player.getInventory().setChanged();
		if (stack.isEmpty()) {
			itemEntity.discard();
		} else {
			// Puts the shrunk stack back on the entity so the remainder stays on the ground.
			itemEntity.setItem(stack);
		}
	}

	/**
	 * Holds a reference to the held magnet stack, so the filter menu edits that stack.
	 */
	private record FilterMenuProvider(ItemStack magnetStack) implements MenuProvider {
		@Override
		public Component getDisplayName() {
			return Component.translatable("container.one_more_wonder.magnet_filter");
		}

		@Override
		public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
			return new MagnetFilterMenu(containerId, playerInventory, magnetStack);
		}
	}
}
