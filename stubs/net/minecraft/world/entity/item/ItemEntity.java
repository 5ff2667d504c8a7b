// Stand-in for Minecraft's ItemEntity: a dropped item stack with a pickup delay and an age.
package net.minecraft.world.entity.item;

import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends Entity {
	private static final int LIFETIME = 6000, INFINITE_PICKUP_DELAY = 32767;
	private ItemStack item = ItemStack.EMPTY;
	private int pickupDelay;
	private int age;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setItem(stack);
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack stack) {
		item = stack;
	}

	public boolean hasPickUpDelay() {
		return pickupDelay > 0;
	}

	public void setPickUpDelay(int ticks) {
		pickupDelay = ticks;
	}

	public void setDefaultPickUpDelay() {
		pickupDelay = 10;
	}

	/**
	 * Nothing moves here, with no gravity, motion or merging with nearby stacks as in Minecraft,
	 * and age grows only on the server.
	 */
	@Override
	public void tick() {
		super.tick();
		if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
		if (!level().isClientSide() && ++age >= LIFETIME || item.isEmpty()) discard();
	}

	@Override
	public void playerTouch(Player player) {
		if (level().isClientSide()) return;
		TriState canPickup = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).canPickup();
		if (canPickup == TriState.FALSE) return;
		Item picked = item.getItem();
		int count = item.getCount();
		// No target-player check and no Post pickup event, unlike NeoForge's ItemEntity.
		if ((canPickup == TriState.TRUE || pickupDelay == 0) && player.getInventory().add(item)) {
			int taken = count - item.getCount();
			player.take(this, taken);
			if (item.isEmpty()) discard();
			player.awardStat(Stats.ITEM_PICKED_UP.get(picked), taken);
			player.onItemPickup(this);
		}
	}
}
