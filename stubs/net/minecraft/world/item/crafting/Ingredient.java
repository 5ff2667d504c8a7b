// Stand-in for Minecraft's Ingredient (with NeoForge's custom ingredients): a test on a stack, by item or by a custom ingredient.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import org.jetbrains.annotations.Nullable;

public class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient EMPTY = new Ingredient(List.of());
	private static final String COMPONENTS_TYPE = "neoforge:components";
	public static final Codec<Ingredient> CODEC = Codec.simple(new Codec.Writer<>() {
		public <T> T write(DynamicOps<T> ops, Ingredient ingredient) { return ingredient.write(ops); }
	}, new Codec.Reader<>() {
		public <T> DataResult<Ingredient> read(DynamicOps<T> ops, T input) { return Ingredient.read(ops, input); }
	});
	public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.flatXmap(Ingredient::nonEmpty, Ingredient::nonEmpty);

	private final List<Item> items;
	@Nullable
	private final ICustomIngredient customIngredient;

	private Ingredient(List<Item> items) { this.items = items; this.customIngredient = null; }

	public Ingredient(ICustomIngredient customIngredient) { this.items = List.of(); this.customIngredient = customIngredient; }

	public static Ingredient of(ItemLike... items) {
		return items.length == 0 ? EMPTY : new Ingredient(Arrays.stream(items).map(ItemLike::asItem).distinct().toList());
	}

	@Override
	public boolean test(@Nullable ItemStack stack) {
		if (stack == null) return false;
		if (customIngredient != null) return customIngredient.test(stack);
		return items.isEmpty() ? stack.isEmpty() : items.contains(stack.getItem());
	}

	public boolean isEmpty() { return customIngredient == null && items.isEmpty(); }

	public boolean isCustom() { return customIngredient != null; }

	private static DataResult<Ingredient> nonEmpty(Ingredient ingredient) {
		return ingredient.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(ingredient);
	}

	private <T> T write(DynamicOps<T> ops) {
		if (customIngredient instanceof DataComponentIngredient components) {
			Map<String, T> fields = new LinkedHashMap<>();
			fields.put("type", ops.createString(COMPONENTS_TYPE));
			return ops.createMap(DataComponentIngredient.CODEC.encode(components, ops, fields).getOrThrow());
		}
		// Any other custom ingredient throws here, while NeoForge encodes each registered custom
		// ingredient type through its own codec.
		if (customIngredient != null) throw new IllegalStateException("Cannot encode custom ingredient " + customIngredient);
		List<T> entries = items.stream().map(item -> ops.createMap(Map.of("item", ops.createString(BuiltInRegistries.ITEM.getKey(item).toString())))).toList();
		return entries.size() == 1 ? entries.get(0) : ops.createList(entries.stream());
	}

	private static <T> DataResult<Ingredient> read(DynamicOps<T> ops, T input) {
		DataResult<Map<String, T>> map = ops.getMap(input);
		if (map.isSuccess()) {
			Map<String, T> fields = map.getOrThrow();
			if (fields.containsKey("type")) {
				String type = ops.getStringValue(fields.get("type")).result().orElse("");
				// Only the components type is read here, while NeoForge also reads its other
				// registered types, such as compound and difference ingredients.
				return COMPONENTS_TYPE.equals(type)
						? DataComponentIngredient.CODEC.decode(ops, fields).map(Ingredient::new)
						: DataResult.error(() -> "Unknown ingredient type " + type);
			}
			// An entry with a "tag" field is rejected here, while Minecraft accepts it and matches
			// every item in that tag.
			if (!fields.containsKey("item")) {
				return DataResult.error(() -> "Ingredient needs an \"item\" (tags are not supported here): " + input);
			}
			return BuiltInRegistries.ITEM.byNameCodec().parse(ops, fields.get("item")).map(item -> new Ingredient(List.of(item)));
		}
		DataResult<Stream<T>> list = ops.getStream(input);
		if (list.isError()) return DataResult.error(() -> "Not an ingredient: " + input);
		List<Item> items = new ArrayList<>();
		for (T entry : list.getOrThrow().toList()) {
			DataResult<Ingredient> part = read(ops, entry);
			if (part.isError() || part.getOrThrow().isCustom()) {
				return DataResult.error(() -> "Bad ingredient list entry: " + entry);
			}
			items.addAll(part.getOrThrow().items);
		}
		return DataResult.success(items.isEmpty() ? EMPTY : new Ingredient(List.copyOf(items)));
	}
}
