// Stand-in for NeoForge's DataComponentIngredient: matches given items whose components satisfy a predicate (strict: equal exactly).
package net.neoforged.neoforge.common.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.component.DataComponentPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * In this stub the items field takes only an item id or a list of ids, unlike NeoForge, whose
 * holder set also accepts an item tag.
 */
public class DataComponentIngredient implements ICustomIngredient {
	private static final Codec<List<Item>> ITEMS_CODEC = Codec.either(BuiltInRegistries.ITEM.byNameCodec(), BuiltInRegistries.ITEM.byNameCodec().listOf())
			.xmap(either -> either.map(List::of, list -> list), list -> list.size() == 1 ? Either.left(list.get(0)) : Either.right(list));
	public static final MapCodec<DataComponentIngredient> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			ITEMS_CODEC.fieldOf("items").forGetter(ingredient -> ingredient.items),
			DataComponentPredicate.CODEC.fieldOf("components").forGetter(ingredient -> ingredient.components),
			Codec.BOOL.optionalFieldOf("strict", false).forGetter(ingredient -> ingredient.strict))
			.apply(instance, DataComponentIngredient::new));

	private final List<Item> items;
	private final DataComponentPredicate components;
	private final boolean strict;

	public DataComponentIngredient(List<Item> items, DataComponentPredicate components, boolean strict) {
		this.items = List.copyOf(items);
		this.components = components;
		this.strict = strict;
	}

	public static Ingredient of(boolean strict, DataComponentPredicate predicate, ItemLike... items) {
		return new Ingredient(new DataComponentIngredient(Arrays.stream(items).map(ItemLike::asItem).toList(), predicate, strict));
	}

	@Override
	public boolean test(ItemStack stack) {
		return items.contains(stack.getItem())
				&& (strict ? components.asPatch().equals(stack.getComponentsPatch()) : components.test(stack.getComponents()));
	}

	@Override
	public Stream<ItemStack> getItems() {
		return items.stream().map(item -> new ItemStack(item, 1, components.asPatch()));
	}
}
