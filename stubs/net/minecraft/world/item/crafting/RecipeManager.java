// Stand-in for Minecraft's RecipeManager: the loaded recipes by id, looked up by type and input.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;

public class RecipeManager {
	private static final Logger LOGGER = LogUtils.getLogger();
	private Map<ResourceLocation, RecipeHolder<?>> byId = Map.of();

	public void load(Map<ResourceLocation, JsonObject> recipes) {
		DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, RegistryAccess.BUILTIN);
		Map<ResourceLocation, RecipeHolder<?>> loaded = new LinkedHashMap<>();
		recipes.forEach((id, json) -> {
			String type = json.has("type") ? json.get("type").getAsString() : "";
			try {
				// Every type but crafting_shaped is logged and skipped here, while Minecraft loads
				// each type that has a registered recipe serializer.
				if (!type.equals("minecraft:crafting_shaped")) {
					throw new IllegalArgumentException("Unsupported recipe type '" + type + "'");
				}
				loaded.put(id, new RecipeHolder<>(id, ShapedRecipe.fromJson(json, ops)));
			} catch (RuntimeException e) {
				LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
			}
		});
		byId = Collections.unmodifiableMap(loaded);
		LOGGER.info("Loaded {} recipes", byId.size());
	}

	public Collection<RecipeHolder<?>> getRecipes() { return byId.values(); }

	@SuppressWarnings("unchecked")
	public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
		return byId.values().stream().filter(holder -> holder.value().getType() == type).map(holder -> (RecipeHolder<T>) holder).toList();
	}

	public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		return input.isEmpty() ? Optional.empty()
				: getAllRecipesFor(type).stream().filter(holder -> holder.value().matches(input, level)).findFirst();
	}

	public <I extends RecipeInput, T extends Recipe<I>> NonNullList<ItemStack> getRemainingItemsFor(RecipeType<T> type, I input, Level level) {
		Optional<RecipeHolder<T>> recipe = getRecipeFor(type, input, level);
		// With no matching recipe this stub returns all empty stacks, while Minecraft returns the
		// input's own stacks.
		return recipe.isPresent() ? recipe.get().value().getRemainingItems(input) : NonNullList.withSize(input.size(), ItemStack.EMPTY);
	}
}
