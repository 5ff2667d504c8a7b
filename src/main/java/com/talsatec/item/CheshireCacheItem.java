/*
 * Turns the item into a portable store for a single kind of item: a plain use hands the contents
 * back to the player, and absorbPickedItem spreads an item entity's stack across matching caches
 * in the main inventory and offhand. State lives in the stack's custom data under two keys, a
 * one-count filter copy and the full stored stack. Readers fall back to the filter key alone and
 * treat it as a stored stack of one. Sneak-use opens a filter menu bound to the held stack.
 */
package com.talsatec.item;

import com.talsatec.config.ModFeatureConfig;
import com.talsatec.menu.CheshireCacheFilterMenu;
import com.talsatec.util.StackDataUtil;
import com.talsatec.util.TooltipUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CheshireCacheItem extends DescriptionTooltipItem {
	/**
	 * The filter key holds a one-count template and the stored key holds the real stack;
	 * setFilterAndStored always writes both, and a release removes both.
	 */
	private static final String FILTER_TAG = "Filter";
	private static final String STORED_TAG = "Stored";

	public CheshireCacheItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
		ItemStack stack = player.getItemInHand(usedHand);
		// The client returns success without touching the data, so every read and write of the
		// stored contents happens on the server.
		if (level.isClientSide()) {
			return InteractionResultHolder.success(stack);
		}
		HolderLookup.Provider registries = level.registryAccess();

		// Sneak-use only opens the filter menu. A non-server player on the server side fails
		// instead.
		if (player.isShiftKeyDown()) {
			if (player instanceof ServerPlayer serverPlayer) {
				serverPlayer.openMenu(new FilterMenuProvider(stack));
				return InteractionResultHolder.consume(stack);
			}
			return InteractionResultHolder.fail(stack);
		}

		// Uses the fallback read, so a stack whose data holds only a filter entry releases a
		// single item.
		ItemStack stored = getStoredOrLegacyFilter(stack, registries);
		if (stored.isEmpty()) {
			player.displayClientMessage(Component.translatable("message.one_more_wonder.cheshire_cache.empty"), true);
			return InteractionResultHolder.fail(stack);
		}

		// The items are handed over before the data is cleared. giveOrDrop drops whatever the
		// inventory cannot take, so nothing is lost between the two steps.
		giveOrDrop(player, stored);
		// Removing both keys also clears the filter, so the cache absorbs nothing more until a new
		// filter is set.
		StackDataUtil.updateCustomData(stack, data -> {
			data.remove(FILTER_TAG);
			data.remove(STORED_TAG);
		});
		player.displayClientMessage(Component.translatable("message.one_more_wonder.cheshire_cache.released"), true);
		return InteractionResultHolder.consume(stack);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
		super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
		TooltipUtil.addTranslation(tooltipComponents, "tooltip.one_more_wonder.cheshire_cache.description.settings");
		HolderLookup.Provider registries = context.registries();
		// Without registries the stored stacks can't be parsed, so only the description lines are
		// shown.
		if (registries == null) {
			return;
		}

		ItemStack filter = getFilter(stack, registries);
		if (filter.isEmpty()) {
			tooltipComponents.add(Component.translatable("tooltip.one_more_wonder.cheshire_cache.no_filter").withStyle(ChatFormatting.GRAY));
			return;
		}

		// For data that holds only a filter entry, the fallback reports a count of 1.
		ItemStack stored = getStoredOrLegacyFilter(stack, registries);
		tooltipComponents.add(Component.translatable("tooltip.one_more_wonder.cheshire_cache.filter", filter.getHoverName()).withStyle(ChatFormatting.GRAY));
		tooltipComponents.add(Component.translatable("tooltip.one_more_wonder.cheshire_cache.stored", stored.getCount()).withStyle(ChatFormatting.GRAY));
	}

	/**
	 * Returns false and leaves the entity untouched when the feature is off, the stack is empty or
	 * no cache holds the same item and components. Otherwise it discards the entity and returns
	 * true.
	 */
	public static boolean absorbPickedItem(Player player, ItemEntity itemEntity) {
		if (!ModFeatureConfig.Feature.CHESHIRE_CACHE.isEnabled()) {
			return false;
		}
		// Works on a copy so the entity's own stack is not changed while it is split across
		// caches.
		ItemStack remainingStack = itemEntity.getItem().copy();
		if (remainingStack.isEmpty()) {
			return false;
		}

		boolean matchedAny = false;
		boolean absorbedAny = false;
		HolderLookup.Provider registries = player.level().registryAccess();
		// Caches are visited in main-inventory order and then offhand, so earlier caches fill
		// first; armor slots are not scanned.
		for (ItemStack cacheStack : allInventoryStacks(player.getInventory())) {
			if (remainingStack.isEmpty()) {
				break;
			}
			if (!(cacheStack.getItem() instanceof CheshireCacheItem)) {
				continue;
			}

			ItemStack stored = getStoredOrLegacyFilter(cacheStack, registries);
			if (stored.isEmpty() || !ItemStack.isSameItemSameComponents(remainingStack, stored)) {
				continue;
			}
			matchedAny = true;

			// Example: stored 60 with a max of 64 and an entity of 10 gives capacity 4, so 4 are
			// absorbed and 6 pass on to the next matching cache.
			int capacity = Math.max(0, stored.getMaxStackSize() - stored.getCount());
			int absorbedCount = Math.min(capacity, remainingStack.getCount());
			if (absorbedCount <= 0) {
				continue;
			}

			ItemStack newStored = stored.copy();
			newStored.grow(absorbedCount);
			// Writes into the real inventory stack, because allInventoryStacks copies references,
			// not stacks.
			setStoredStack(cacheStack, newStored, registries);
			remainingStack.shrink(absorbedCount);
			absorbedAny = true;
		}

		if (!matchedAny) {
			return false;
		}
		if (absorbedAny) {
			// The inventory is marked changed only when some cache's data was actually rewritten.
			player.getInventory().setChanged();
		}
		itemEntity.discard();
		return true;
	}

	/**
	 * Prefers a one-count copy of the stored stack; otherwise it returns whatever the filter key
	 * parses to, without resetting its count.
	 */
	public static ItemStack getFilter(ItemStack stack, HolderLookup.Provider registries) {
		ItemStack stored = getStored(stack, registries);
		if (!stored.isEmpty()) {
			return stored.copyWithCount(1);
		}
		return StackDataUtil.getItemStack(StackDataUtil.copyCustomData(stack), FILTER_TAG, registries);
	}

	/**
	 * Unlike getFilter, the filter-key fallback is forced to a count of 1, so callers treat it as
	 * one stored item.
	 */
	public static ItemStack getStoredOrLegacyFilter(ItemStack stack, HolderLookup.Provider registries) {
		ItemStack stored = getStored(stack, registries);
		if (!stored.isEmpty()) {
			return stored;
		}
		ItemStack legacyFilter = StackDataUtil.getItemStack(StackDataUtil.copyCustomData(stack), FILTER_TAG, registries);
		return legacyFilter.isEmpty() ? ItemStack.EMPTY : legacyFilter.copyWithCount(1);
	}

	/**
	 * The stored stack is clamped to its max stack size first, and the filter is derived from it,
	 * so the two keys always describe the same item.
	 */
	public static void setStoredStack(ItemStack stack, ItemStack storedStack, HolderLookup.Provider registries) {
		ItemStack normalizedStored = normalizeStoredStack(storedStack);
		ItemStack normalizedFilter = normalizedStored.isEmpty() ? ItemStack.EMPTY : normalizedStored.copyWithCount(1);
		setFilterAndStored(stack, normalizedFilter, normalizedStored, registries);
	}

	/**
	 * Checks only for non-empty compounds in the raw tag without parsing them, so it needs no
	 * registries.
	 */
	public static boolean hasStoredItem(ItemStack stack) {
		CompoundTag customData = StackDataUtil.copyCustomData(stack);
		return (customData.contains(STORED_TAG, Tag.TAG_COMPOUND) && !customData.getCompound(STORED_TAG).isEmpty())
			|| (customData.contains(FILTER_TAG, Tag.TAG_COMPOUND) && !customData.getCompound(FILTER_TAG).isEmpty());
	}

	private static ItemStack getStored(ItemStack stack, HolderLookup.Provider registries) {
		return StackDataUtil.getItemStack(StackDataUtil.copyCustomData(stack), STORED_TAG, registries);
	}

	private static ItemStack normalizeStoredStack(ItemStack stack) {
		if (stack.isEmpty()) {
			return ItemStack.EMPTY;
		}
		ItemStack normalized = stack.copy();
		// Example: 80 of an item with a max stack size of 64 is clamped to 64.
		normalized.setCount(Math.min(normalized.getCount(), normalized.getMaxStackSize()));
		return normalized;
	}

	private static void setFilterAndStored(
		ItemStack stack,
		ItemStack filter,
		ItemStack stored,
		HolderLookup.Provider registries
	) {
		StackDataUtil.updateCustomData(stack, customData -> {
			StackDataUtil.putItemStack(customData, FILTER_TAG, filter, registries);
			StackDataUtil.putItemStack(customData, STORED_TAG, stored, registries);
		});
	}

	private static void giveOrDrop(Player player, ItemStack stack) {
		// addItem shrinks the copy by the amount that fit; a non-empty remainder is dropped at the
		// player.
		ItemStack remaining = stack.copy();
		if (!player.addItem(remaining) && !remaining.isEmpty()) {
			player.drop(remaining, false);
		}
	}

	private static List<ItemStack> allInventoryStacks(Inventory inventory) {
		List<ItemStack> stacks = new ArrayList<>();
		stacks.addAll(inventory.items);
		stacks.addAll(inventory.offhand);
		return stacks;
	}

	/**
	 * Keeps a reference to the held cache stack, so the menu edits that same stack.
	 */
	private record FilterMenuProvider(ItemStack cacheStack) implements MenuProvider {
		@Override
		public Component getDisplayName() {
			return Component.translatable("container.one_more_wonder.cheshire_cache_filter");
		}

		@Override
		public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
			return new CheshireCacheFilterMenu(containerId, playerInventory, cacheStack);
		}
	}
}
