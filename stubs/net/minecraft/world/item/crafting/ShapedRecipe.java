// Stand-in for Minecraft's ShapedRecipe: a crafting pattern of ingredients (matched as is or mirrored) and a result.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DynamicOps;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
	private final int width;
	private final int height;
	private final NonNullList<Ingredient> ingredients;
	private final ItemStack result;
	private final int ingredientCount;

	public ShapedRecipe(int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
		this.width = width;
		this.height = height;
		this.ingredients = ingredients;
		this.result = result;
		this.ingredientCount = (int) ingredients.stream().filter(ingredient -> !ingredient.isEmpty()).count();
	}

	public static ShapedRecipe fromJson(JsonObject json, DynamicOps<JsonElement> ops) {
		// Patterns of any size are accepted here, while Minecraft rejects more than three rows or
		// columns.
		List<String> rows = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
		Map<Character, Ingredient> key = new HashMap<>();
		for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("key").entrySet()) {
			if (entry.getKey().length() != 1 || entry.getKey().equals(" ")) {
				throw new IllegalArgumentException("Invalid key entry: '" + entry.getKey() + "'");
			}
			key.put(entry.getKey().charAt(0), Ingredient.CODEC_NONEMPTY.parse(ops, entry.getValue()).getOrThrow(IllegalArgumentException::new));
		}
		int left = Integer.MAX_VALUE, right = -1, top = -1, bottom = -1;
		for (int y = 0; y < rows.size(); y++) {
			String row = rows.get(y);
			if (row.length() != rows.get(0).length()) throw new IllegalArgumentException("Pattern rows must be the same width");
			if (!row.isBlank()) {
				left = Math.min(left, row.length() - row.stripLeading().length());
				right = Math.max(right, row.stripTrailing().length() - 1);
				top = top < 0 ? y : top;
				bottom = y;
			}
		}
		// Key symbols that the pattern never uses are accepted here, while Minecraft rejects such
		// a key.
		if (top < 0) throw new IllegalArgumentException("Empty pattern");
		int width = right - left + 1, height = bottom - top + 1;
		NonNullList<Ingredient> ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				char symbol = rows.get(y + top).charAt(x + left);
				if (symbol != ' ') {
					Ingredient ingredient = key.get(symbol);
					if (ingredient == null) {
						throw new IllegalArgumentException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
					}
					ingredients.set(x + y * width, ingredient);
				}
			}
		}
		ItemStack result = ItemStack.CODEC.parse(ops, json.get("result")).getOrThrow(IllegalArgumentException::new);
		return new ShapedRecipe(width, height, ingredients, result);
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		return input.width() == width && input.height() == height && input.ingredientCount() == ingredientCount
				&& (matches(input, false) || matches(input, true));
	}

	private boolean matches(CraftingInput input, boolean mirrored) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				Ingredient ingredient = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
				if (!ingredient.test(input.getItem(x, y))) return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

}
