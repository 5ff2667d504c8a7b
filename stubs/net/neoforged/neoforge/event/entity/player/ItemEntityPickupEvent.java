// Stand-in for NeoForge's ItemEntityPickupEvent: posted when a player touches an item entity.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;

public abstract class ItemEntityPickupEvent extends Event {
	private final Player player;
	private final ItemEntity itemEntity;

	protected ItemEntityPickupEvent(Player player, ItemEntity itemEntity) {
		this.player = player;
		this.itemEntity = itemEntity;
	}

	public Player getPlayer() {
		return player;
	}

	public ItemEntity getItemEntity() {
		return itemEntity;
	}

	public static class Pre extends ItemEntityPickupEvent {
		private TriState canPickup = TriState.DEFAULT;

		public Pre(Player player, ItemEntity itemEntity) {
			super(player, itemEntity);
		}

		public void setCanPickup(TriState canPickup) {
			this.canPickup = canPickup;
		}

		public TriState canPickup() {
			return canPickup;
		}
	}
}
