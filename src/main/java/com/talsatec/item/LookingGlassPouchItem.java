/*
 * Opens a storage menu whose container comes from data looked up by the server alone, not from the
 * pouch stack or the player, so every pouch on a server opens the same contents. The client only
 * reports success, and the menu is built on the server.
 */
package com.talsatec.item;

import com.talsatec.menu.LookingGlassStorageMenu;
import com.talsatec.storage.LookingGlassStorageData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LookingGlassPouchItem extends DescriptionTooltipItem {
	public LookingGlassPouchItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
		ItemStack stack = player.getItemInHand(usedHand);
		if (level.isClientSide()) {
			return InteractionResultHolder.success(stack);
		}

		// Only a server player can open the menu; any other player on the server side fails.
		if (player instanceof ServerPlayer serverPlayer) {
			// The container is fetched again on each use and passed to the menu as-is, so the menu
			// works on the stored container itself.
			SimpleContainer container = LookingGlassStorageData.get(serverPlayer.server).container();
			player.openMenu(new PouchMenuProvider(container));
			return InteractionResultHolder.consume(stack);
		}

		return InteractionResultHolder.fail(stack);
	}

	/**
	 * Carries the container from use into createMenu, which is called when the menu opens.
	 */
	private record PouchMenuProvider(SimpleContainer container) implements MenuProvider {
		@Override
		public Component getDisplayName() {
			return Component.translatable("container.one_more_wonder.looking_glass_storage");
		}

		@Override
		public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
			return new LookingGlassStorageMenu(containerId, playerInventory, container);
		}
	}
}
