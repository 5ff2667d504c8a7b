// Stand-in for Minecraft's ResultSlot: the crafting output slot; taking from it uses up one of each ingredient.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;

public class ResultSlot extends Slot {
	private final CraftingContainer craftSlots;
	private final Player player;
	private int removeCount;

	public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
		super(container, slot, x, y);
		this.player = player;
		this.craftSlots = craftSlots;
	}

	@Override
	public boolean mayPlace(ItemStack stack) { return false; }

	@Override
	public ItemStack remove(int amount) {
		if (hasItem()) removeCount += Math.min(amount, getItem().getCount());
		return super.remove(amount);
	}

	@Override
	protected void onQuickCraft(ItemStack stack, int amount) { removeCount += amount; checkTakeAchievements(stack); }

	@Override
	protected void checkTakeAchievements(ItemStack stack) {
		// Awards no used recipe, unlike Minecraft, which unlocks the container's used recipes for
		// the player here.
		if (removeCount > 0) stack.onCraftedBy(player.level(), player, removeCount);
		removeCount = 0;
	}

	@Override
	public void onTake(Player player, ItemStack stack) {
		checkTakeAchievements(stack);
		CraftingInput.Positioned positioned = craftSlots.asPositionedCraftInput();
		CraftingInput input = positioned.input();
		MinecraftServer server = player.level().getServer();
		// With no server, as on the client, remainders are all empty here, while Minecraft reads
		// the level's recipe manager on either side.
		NonNullList<ItemStack> remaining = server != null
				? server.getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, input, player.level())
				: NonNullList.withSize(input.size(), ItemStack.EMPTY);
		for (int y = 0; y < input.height(); y++) {
			for (int x = 0; x < input.width(); x++) {
				int index = x + positioned.left() + (y + positioned.top()) * craftSlots.getWidth();
				ItemStack inSlot = craftSlots.getItem(index);
				ItemStack rest = remaining.get(x + y * input.width());
				if (!inSlot.isEmpty()) {
					craftSlots.removeItem(index, 1);
					inSlot = craftSlots.getItem(index);
				}
				if (!rest.isEmpty()) {
					if (inSlot.isEmpty()) {
						craftSlots.setItem(index, rest);
					} else if (ItemStack.isSameItemSameComponents(inSlot, rest)) {
						rest.grow(inSlot.getCount());
						craftSlots.setItem(index, rest);
					} else if (!player.getInventory().add(rest)) {
						player.drop(rest, false);
					}
				}
			}
		}
	}
}
