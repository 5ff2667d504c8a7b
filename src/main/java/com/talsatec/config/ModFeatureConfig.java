/*
 * Feature toggles for the mod, backed by a NeoForge config spec with one boolean per Feature at
 * items.<path>.enabled. buildSpec fills VALUES while SPEC is being initialized. The loading and
 * reloading events for this spec copy each stored value into its Feature's volatile enabled field,
 * which every check reads. Item and block checks map a registry id in the mod's namespace to a
 * Feature by path and treat other namespaces as enabled; recipe checks require a known id and a
 * loaded config.
 */
package com.talsatec.config;

import com.talsatec.TalsaTec;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModFeatureConfig {
    /**
     * Declared before SPEC because static fields initialize in source order and buildSpec puts
     * into this map; placed after SPEC, it would still be null when buildSpec runs.
     */
    private static final Map<Feature, ModConfigSpec.BooleanValue> VALUES = new LinkedHashMap<>();
    /**
     * Keyed by the lowercased path; two constants with the same path make class initialization
     * fail through the IllegalStateException below.
     */
    private static final Map<String, Feature> FEATURES_BY_PATH = Arrays.stream(Feature.values())
            .collect(Collectors.collectingAndThen(
                    Collectors.toMap(Feature::path, feature -> feature, (left, right) -> {
                        throw new IllegalStateException("Duplicate feature config path: " + left.path());
                    }, LinkedHashMap::new),
                    Collections::unmodifiableMap
            ));
    public static final ModConfigSpec SPEC = buildSpec();
    /**
     * Only isRecipeFeatureEnabled checks this; the item and block checks read the enabled fields,
     * which hold their defaults until the first load.
     */
    private static volatile boolean loaded;

    private ModFeatureConfig() {
    }

    public static void onConfigLoading(ModConfigEvent.Loading event) {
        // Only a config whose spec is this class's own SPEC refreshes the cache.
        if (isOurConfig(event.getConfig())) {
            updateCache("loaded");
        }
    }

    public static void onConfigReloading(ModConfigEvent.Reloading event) {
        if (isOurConfig(event.getConfig())) {
            updateCache("reloaded");
        }
    }

    /**
     * An empty stack counts as enabled. Otherwise, minecraft:stone returns true because its
     * namespace is not this mod's. An id in this mod's namespace with path tiny_tiny_chest returns
     * TINY_TINY_CHEST's flag, and a mod id with no Feature throws.
     */
    public static boolean isEnabled(ItemStack stack) {
        if (stack.isEmpty()) {
            return true;
        }

        Feature feature = getManagedFeature(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        return feature == null || feature.isEnabled();
    }

    public static boolean isEnabled(Item item) {
        Feature feature = getManagedFeature(BuiltInRegistries.ITEM.getKey(item));
        return feature == null || feature.isEnabled();
    }

    public static boolean isEnabled(Block block) {
        Feature feature = getManagedFeature(BuiltInRegistries.BLOCK.getKey(block));
        return feature == null || feature.isEnabled();
    }

    /**
     * Unlike the item and block checks, this throws if called before the first load instead of
     * answering with defaults, and it also rejects ids outside the mod's namespace.
     */
    public static boolean isRecipeFeatureEnabled(ResourceLocation featureId) {
        if (!loaded) {
            throw new IllegalStateException("One More Wonder feature config was checked before the config was loaded: " + featureId);
        }

        return getRequiredFeature(featureId).isEnabled();
    }

    /**
     * Produces items/<path>/enabled for each Feature in enum order. Every push is matched by a
     * pop, so the next feature and the final build start at the right level.
     */
    private static ModConfigSpec buildSpec() {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment(
                "Enable or disable One More Wonder features. Disabled features stay registered for save compatibility, but cannot be crafted, placed, used, or shown in the One More Wonder creative tab."
        ).push("items");

        for (Feature feature : Feature.values()) {
            builder.comment("Feature: " + feature.displayName()).push(feature.path());
            VALUES.put(
                    feature,
                    builder.comment("Enable this feature. Default: " + feature.defaultEnabled())
                            .define("enabled", feature.defaultEnabled())
            );
            builder.pop();
        }

        builder.pop();
        return builder.build();
    }

    private static boolean isOurConfig(ModConfig config) {
        // Matching the spec by identity, not just by mod id, keeps other configs of the same mod
        // from refreshing the cache.
        return TalsaTec.MOD_ID.equals(config.getModId()) && config.getSpec() == SPEC;
    }

    private static void updateCache(String action) {
        for (Map.Entry<Feature, ModConfigSpec.BooleanValue> entry : VALUES.entrySet()) {
            entry.getKey().setEnabled(entry.getValue().getAsBoolean());
        }

        // Set after the copy; because both fields are volatile, a thread that reads loaded as true
        // also sees the copied flags.
        loaded = true;
        TalsaTec.LOGGER.info("One More Wonder feature config {}", action);
    }

    /**
     * Returns null for foreign namespaces so callers treat them as enabled. A missing path in the
     * mod's own namespace throws, so every mod item or block checked here needs a Feature.
     */
    private static Feature getManagedFeature(ResourceLocation id) {
        if (!TalsaTec.MOD_ID.equals(id.getNamespace())) {
            return null;
        }

        Feature feature = FEATURES_BY_PATH.get(id.getPath());
        if (feature == null) {
            throw new IllegalArgumentException("No One More Wonder feature config entry is defined for registered id " + id);
        }

        return feature;
    }

    /**
     * Stricter than getManagedFeature: a foreign namespace is an error here as well.
     */
    private static Feature getRequiredFeature(ResourceLocation featureId) {
        if (!TalsaTec.MOD_ID.equals(featureId.getNamespace())) {
            throw new IllegalArgumentException("Feature config condition cannot control non-One More Wonder id " + featureId);
        }

        Feature feature = FEATURES_BY_PATH.get(featureId.getPath());
        if (feature == null) {
            throw new IllegalArgumentException("Unknown One More Wonder feature config id " + featureId);
        }

        return feature;
    }

    public enum Feature {
        WONDER_CORE("wonder_core", true, "Wonder Core"),
        WOODEN_WONDER_FRAME("wooden_wonder_frame", true, "Wooden Wonder Frame"),
        TINY_TINY_CHEST("tiny_tiny_chest", true, "Tiny Tiny Chest"),
        RABBIT_BOOTS("rabbit_boots", true, "Rabbit Boots"),
        RABBIT_SPRING("rabbit_spring", true, "Rabbit Spring"),
        CHICKEN_GLIDER("chicken_glider", true, "Chicken Glider"),
        GLIDER_PART("glider_part", true, "Glider Part"),
        GRYPHON_GLIDER("gryphon_glider", true, "Gryphon Glider"),
        RABBIT_HOLE_ELEVATOR("rabbit_hole_elevator", true, "Rabbit Hole Elevator"),
        TICK_TOCK_WATCH("tick_tock_watch", true, "Tick Tock Watch"),
        CHESHIRE_CACHE("cheshire_cache", true, "Cheshire Cache"),
        LOOKING_GLASS_CHEST("looking_glass_chest", true, "Looking-Glass Chest"),
        LOOKING_GLASS_POUCH("looking_glass_pouch", true, "Looking-Glass Pouch"),
        MAD_TEAPOT("mad_teapot", true, "Mad Teapot"),
        DODO_DRAW_MAGNET("dodo_draw_magnet", true, "Dodo's Draw Magnet"),
        DRINK_ME("drink_me", true, "Drink me"),
        EAT_ME("eat_me", true, "Eat me"),
        CATERPILLARS_MUSHROOM("caterpillars_mushroom", true, "Caterpillar's Mushroom"),
        CHESHIRE_LANTERN("cheshire_lantern", true, "Cheshire Lantern"),
        HATTERS_WORKTABLE("hatters_worktable", true, "Hatter's Worktable"),
        RECIPE_GENERATOR("recipe_generator", false, "Recipe Generator"),
        GUIDE_BOOK("guide_book", true, "One More Wonder Guide Book");

        private final String path;
        private final boolean defaultEnabled;
        private final String displayName;
        /**
         * Starts at defaultEnabled and changes only through setEnabled from updateCache. Before
         * the config loads, isEnabled therefore reports defaults, which are false only for
         * RECIPE_GENERATOR.
         */
        private volatile boolean enabled;

        Feature(String path, boolean defaultEnabled, String displayName) {
            // Locale.ROOT keeps lowercasing independent of the system locale, so the path stays
            // the same key for both the config and the lookup map.
            this.path = path.toLowerCase(Locale.ROOT);
            this.defaultEnabled = defaultEnabled;
            this.displayName = displayName;
            this.enabled = defaultEnabled;
        }

        public String path() {
            return path;
        }

        public boolean defaultEnabled() {
            return defaultEnabled;
        }

        public String displayName() {
            return displayName;
        }

        public boolean isEnabled() {
            return enabled;
        }

        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
