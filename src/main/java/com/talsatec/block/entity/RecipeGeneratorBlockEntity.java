/*
 * A block entity that holds a 3x3 ingredient grid plus a result slot and, on request, writes them
 * out as a shaped crafting recipe JSON file under the game directory. In generateRecipe,
 * buildRecipeJson validates the slots, gives each distinct ingredient a letter and trims the
 * pattern to its filled area. saveRecipeJson then picks a file name that does not overwrite an
 * existing file. Validation problems surface as RecipeGenerationException with a translation key
 * shown to the player, while file errors are logged and reported as save_failed. The
 * includeComponents flag decides whether data components are written into the ingredients and the
 * result.
 */
package com.talsatec.block.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.talsatec.TalsaTec;
import com.talsatec.menu.RecipeGeneratorMenu;
import com.talsatec.registry.ModBlockEntities;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class RecipeGeneratorBlockEntity extends BaseContainerBlockEntity {
    public static final int COLUMNS = 3;
    public static final int ROWS = 3;
    /**
     * Slots 0 to 8 form the grid in row-major order (slot = x + y * 3), and slot 9 holds the
     * result.
     */
    public static final int INGREDIENT_SLOT_COUNT = COLUMNS * ROWS;
    public static final int RESULT_SLOT = INGREDIENT_SLOT_COUNT;
    public static final int CONTAINER_SIZE = INGREDIENT_SLOT_COUNT + 1;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String OUTPUT_ROOT = "recipe_generator";
    /**
     * One letter per distinct ingredient; a 3x3 grid holds at most nine distinct stacks, so nine
     * letters cover every case.
     */
    private static final char[] KEY_SYMBOLS = "ABCDEFGHI".toCharArray();

    private NonNullList<ItemStack> items = NonNullList.withSize(CONTAINER_SIZE, ItemStack.EMPTY);
    private final InvWrapper itemHandler = new InvWrapper(this);

    public RecipeGeneratorBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.RECIPE_GENERATOR.get(), pos, blockState);
    }

    public InvWrapper getItemHandler() {
        return itemHandler;
    }

    @Override
    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    @Override
    public int getMaxStackSize() {
        // The slot accepts stacks of up to 99, but validateResultStack still rejects a result
        // larger than the item's own max stack size.
        return 99;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.one_more_wonder.recipe_generator");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh empty list is built before loading, so any slot missing from the tag ends up
        // empty instead of keeping an old stack.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Passing false means no item list is written when every slot is empty.
        ContainerHelper.saveAllItems(tag, items, false, registries);
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Any stack may go into any slot, including the result slot; counts are checked only when
        // a recipe is generated.
        return true;
    }

    /**
     * Runs with the requesting server player, whose registry access is what lets the component
     * codecs encode registry-backed values.
     */
    public void generateRecipe(ServerPlayer player, boolean includeComponents) {
        try {
            GeneratedRecipe generatedRecipe = buildRecipeJson(includeComponents, player.registryAccess());
            Path output = saveRecipeJson(generatedRecipe);
            player.displayClientMessage(Component.translatable(
                    "message.one_more_wonder.recipe_generator.generated",
                    output.toString()), false);
        } catch (RecipeGenerationException exception) {
            // Only the translation key reaches the player; the message carries no arguments.
            player.displayClientMessage(Component.translatable(exception.translationKey()), false);
        } catch (IOException exception) {
            TalsaTec.LOGGER.error("Failed to save Recipe Generator output at {}", worldPosition, exception);
            player.displayClientMessage(Component.translatable("message.one_more_wonder.recipe_generator.save_failed"), false);
        }
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new RecipeGeneratorMenu(containerId, inventory, this);
    }

    private GeneratedRecipe buildRecipeJson(boolean includeComponents, HolderLookup.Provider registries) throws RecipeGenerationException {
        RegistryOps<JsonElement> registryOps = RegistryOps.create(JsonOps.INSTANCE, registries);
        ItemStack result = getItem(RESULT_SLOT);
        // The result is checked first, so an empty result reports no_result even when the grid is
        // also empty.
        if (result.isEmpty()) {
            throw new RecipeGenerationException("message.one_more_wonder.recipe_generator.no_result");
        }
        validateResultStack(result);

        char[][] pattern = new char[ROWS][COLUMNS];
        Map<RecipeIngredientKey, Character> keys = new LinkedHashMap<>();
        boolean hasIngredient = false;

        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLUMNS; x++) {
                // Row-major order: for example, x = 2, y = 1 reads slot 5.
                ItemStack stack = getItem(x + y * COLUMNS);
                if (stack.isEmpty()) {
                    pattern[y][x] = ' ';
                    continue;
                }
                hasIngredient = true;
                // Each filled grid slot must hold exactly one item; a single stack of two aborts
                // the whole generation.
                validateSingleStack(stack, "message.one_more_wonder.recipe_generator.invalid_ingredient_count");

                ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
                // Keys are records compared by value, so slots with the same item and an equal
                // patch share one letter. With includeComponents off, the patch is always empty,
                // so only the item decides.
                RecipeIngredientKey key = RecipeIngredientKey.fromStack(itemId, stack, includeComponents);
                Character symbol = keys.get(key);
                if (symbol == null) {
                    if (keys.size() >= KEY_SYMBOLS.length) {
                        throw new IllegalStateException("Recipe Generator exceeded its 3x3 key symbol capacity.");
                    }
                    // Letters follow first appearance in row-major order: a top row of iron,
                    // stick, iron becomes "ABA", with iron as A and stick as B.
                    symbol = KEY_SYMBOLS[keys.size()];
                    keys.put(key, symbol);
                }
                pattern[y][x] = symbol;
            }
        }

        // This is reached only when the result slot is filled but all nine grid slots are empty.
        if (!hasIngredient) {
            throw new RecipeGenerationException("message.one_more_wonder.recipe_generator.no_ingredients");
        }

        ResourceLocation resultId = BuiltInRegistries.ITEM.getKey(result.getItem());
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shaped");
        recipe.addProperty("category", "misc");

        JsonArray patternArray = new JsonArray();
        // trimPattern drops empty outer rows and columns; for example, a grid with only the centre
        // filled becomes the single row "A".
        for (String row : trimPattern(pattern)) {
            patternArray.add(row);
        }
        recipe.add("pattern", patternArray);

        JsonObject keyJson = new JsonObject();
        for (Map.Entry<RecipeIngredientKey, Character> entry : keys.entrySet()) {
            // The LinkedHashMap keeps insertion order, so the key object lists its letters as A,
            // B, C and so on.
            keyJson.add(String.valueOf(entry.getValue()), entry.getKey().toJson(registryOps));
        }
        recipe.add("key", keyJson);

        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("id", resultId.toString());
        resultJson.addProperty("count", result.getCount());
        // Result components are written only when requested and only when the stack's components
        // differ from the item's defaults.
        if (includeComponents && !result.isComponentsPatchEmpty()) {
            resultJson.add("components", encodeComponentPatch(result.getComponentsPatch(), registryOps));
        }
        recipe.add("result", resultJson);

        return new GeneratedRecipe(resultId, recipe);
    }

    private static void validateSingleStack(ItemStack stack, String invalidCountTranslationKey) throws RecipeGenerationException {
        if (stack.getCount() != 1) {
            throw new RecipeGenerationException(invalidCountTranslationKey);
        }
    }

    private static void validateResultStack(ItemStack stack) throws RecipeGenerationException {
        // For example, 64 ender pearls in the result slot fail this check, since their max stack
        // size is 16.
        if (stack.getCount() < 1 || stack.getCount() > stack.getMaxStackSize()) {
            throw new RecipeGenerationException("message.one_more_wonder.recipe_generator.invalid_result_count");
        }
    }

    /**
     * Returns the bounding box of the non-space cells, keeping any interior spaces; with only
     * (1,1) and (2,2) filled, the rows are "A " and " B". At least one cell must be filled: with
     * none, minY stays 3 and maxY stays -1, and the array size would be -3.
     */
    private static String[] trimPattern(char[][] fullPattern) {
        int minY = ROWS;
        int maxY = -1;
        int minX = COLUMNS;
        int maxX = -1;

        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLUMNS; x++) {
                if (fullPattern[y][x] != ' ') {
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                }
            }
        }

        String[] rows = new String[maxY - minY + 1];
        for (int y = minY; y <= maxY; y++) {
            StringBuilder row = new StringBuilder(maxX - minX + 1);
            for (int x = minX; x <= maxX; x++) {
                row.append(fullPattern[y][x]);
            }
            rows[y - minY] = row.toString();
        }
        return rows;
    }

    private static Path saveRecipeJson(GeneratedRecipe generatedRecipe) throws IOException {
        // For example, a result of minecraft:diamond_sword lands at
        // recipe_generator/minecraft/recipe/diamond_sword.json under the game directory.
        Path baseDirectory = FMLPaths.GAMEDIR.get()
                .resolve(OUTPUT_ROOT)
                .resolve(generatedRecipe.resultId().getNamespace())
                .resolve("recipe")
                .normalize();
        Path target = findAvailableTarget(baseDirectory, generatedRecipe.resultId().getPath());
        // Parent folders are created on demand, so a result path with slashes produces subfolders.
        Files.createDirectories(target.getParent());

        try (Writer writer = Files.newBufferedWriter(target, StandardCharsets.UTF_8)) {
            GSON.toJson(generatedRecipe.json(), writer);
        }
        return target;
    }

    /**
     * Returns path.json if it is free, and otherwise tries path_2.json up to path_999.json; with
     * sword.json and sword_2.json taken, it returns sword_3.json. Every candidate is normalized
     * and must stay under the base directory, so a path whose ".." segments climb out raises an
     * IOException. generateRecipe reports that IOException as save_failed.
     */
    private static Path findAvailableTarget(Path baseDirectory, String resultPath) throws IOException {
        Path normalizedBase = baseDirectory.toAbsolutePath().normalize();
        Path firstTarget = normalizedBase.resolve(resultPath + ".json").normalize();
        if (!firstTarget.startsWith(normalizedBase)) {
            throw new IOException("Recipe output path escaped the Recipe Generator directory: " + firstTarget);
        }
        if (!Files.exists(firstTarget)) {
            return firstTarget;
        }

        Path targetParent = firstTarget.getParent();
        String originalFileName = firstTarget.getFileName().toString();
        // Strips the ".json" suffix that firstTarget was built with, so the numbered suffix goes
        // before the extension.
        String fileNameWithoutExtension = originalFileName.substring(0, originalFileName.length() - ".json".length());
        for (int index = 2; index <= 999; index++) {
            Path candidate = targetParent.resolve(fileNameWithoutExtension + "_" + index + ".json").normalize();
            if (!candidate.startsWith(normalizedBase)) {
                throw new IOException("Recipe output path escaped the Recipe Generator directory: " + candidate);
            }
            if (!Files.exists(candidate)) {
                return candidate;
            }
        }
        throw new IOException("No available recipe output path for " + resultPath + " under " + normalizedBase);
    }

    private record GeneratedRecipe(ResourceLocation resultId, JsonObject json) {
    }

    /**
     * A checked exception that carries only the translation key for the player's message, with no
     * cause or detail text.
     */
    private static final class RecipeGenerationException extends Exception {
        private final String translationKey;

        private RecipeGenerationException(String translationKey) {
            this.translationKey = translationKey;
        }

        private String translationKey() {
            return translationKey;
        }
    }

    /**
     * An ingredient's identity is its item plus its component patch; the id is kept only for the
     * plain JSON form.
     */
    private record RecipeIngredientKey(ResourceLocation itemId, Item item, DataComponentPatch componentsPatch) {
        private static RecipeIngredientKey fromStack(ResourceLocation itemId, ItemStack stack, boolean includeComponents) throws RecipeGenerationException {
            DataComponentPatch patch = includeComponents ? stack.getComponentsPatch() : DataComponentPatch.EMPTY;
            // toJson matches only on added components, so a stack that removes default components
            // cannot be expressed and aborts generation.
            if (!patch.isEmpty() && !patch.split().removed().isEmpty()) {
                throw new RecipeGenerationException("message.one_more_wonder.recipe_generator.component_removals_unsupported");
            }
            return new RecipeIngredientKey(itemId, stack.getItem(), patch);
        }

        private JsonObject toJson(RegistryOps<JsonElement> registryOps) throws RecipeGenerationException {
            // With no patch, the ingredient is written in the plain form holding just the item id.
            if (componentsPatch.isEmpty()) {
                JsonObject json = new JsonObject();
                json.addProperty("item", itemId.toString());
                return json;
            }

            DataComponentPredicate predicate = DataComponentPredicate.allOf(componentsPatch.split().added());
            // Passes strict = true to DataComponentIngredient.of, with a predicate built only from
            // the patch's added components.
            Ingredient ingredient = DataComponentIngredient.of(true, predicate, item);
            JsonElement encoded = encodeIngredient(ingredient, registryOps);
            // The encoded ingredient must be a JSON object to sit under its key letter.
            if (!encoded.isJsonObject()) {
                TalsaTec.LOGGER.error("Recipe Generator encoded a non-object ingredient for {}: {}", itemId, encoded);
                throw new RecipeGenerationException("message.one_more_wonder.recipe_generator.component_encode_failed");
            }
            return encoded.getAsJsonObject();
        }
    }

    private static JsonElement encodeIngredient(Ingredient ingredient, RegistryOps<JsonElement> registryOps) throws RecipeGenerationException {
        // resultOrPartial logs any error and keeps a partial result if one exists; the method
        // throws only when no result is left.
        return Ingredient.CODEC_NONEMPTY.encodeStart(registryOps, ingredient)
                .resultOrPartial(error -> TalsaTec.LOGGER.error("Failed to encode Recipe Generator ingredient: {}", error))
                .orElseThrow(() -> new RecipeGenerationException("message.one_more_wonder.recipe_generator.component_encode_failed"));
    }

    private static JsonElement encodeComponentPatch(DataComponentPatch patch, RegistryOps<JsonElement> registryOps) throws RecipeGenerationException {
        return DataComponentPatch.CODEC.encodeStart(registryOps, patch)
                .resultOrPartial(error -> TalsaTec.LOGGER.error("Failed to encode Recipe Generator components: {}", error))
                .orElseThrow(() -> new RecipeGenerationException("message.one_more_wonder.recipe_generator.component_encode_failed"));
    }
}
