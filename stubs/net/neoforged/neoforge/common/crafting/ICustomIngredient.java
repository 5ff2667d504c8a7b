// Stand-in for NeoForge's ICustomIngredient: an ingredient with its own test, wrapped by Ingredient.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;

public interface ICustomIngredient {
	boolean test(ItemStack stack);

	Stream<ItemStack> getItems();
}
