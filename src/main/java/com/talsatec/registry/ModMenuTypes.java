/*
 * Registers the six menu types behind the mod's container screens, each built from a menu class
 * constructor reference and the vanilla feature flag set. The constructor reference is the factory
 * the game calls to build the client-side menu when the server opens one. Each menu class
 * therefore needs a constructor taking a container id and the player's inventory. The holders
 * resolve only after register has attached the deferred register to the mod event bus and the menu
 * registry has been filled.
 */
package com.talsatec.registry;

import com.talsatec.TalsaTec;
import com.talsatec.menu.CheshireCacheFilterMenu;
import com.talsatec.menu.HattersWorktableMenu;
import com.talsatec.menu.LookingGlassStorageMenu;
import com.talsatec.menu.MagnetFilterMenu;
import com.talsatec.menu.RecipeGeneratorMenu;
import com.talsatec.menu.TinyTinyChestMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenuTypes {
    private static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, TalsaTec.MOD_ID);

    /**
     * FeatureFlags.VANILLA_SET ties the menu to the base feature set, so it is not gated behind
     * any experimental flag.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TinyTinyChestMenu>> TINY_TINY_CHEST =
            MENU_TYPES.register("tiny_tiny_chest", () -> new MenuType<>(TinyTinyChestMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<LookingGlassStorageMenu>> LOOKING_GLASS_STORAGE =
            MENU_TYPES.register("looking_glass_storage", () -> new MenuType<>(LookingGlassStorageMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<MagnetFilterMenu>> MAGNET_FILTER =
            MENU_TYPES.register("magnet_filter", () -> new MenuType<>(MagnetFilterMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<CheshireCacheFilterMenu>> CHESHIRE_CACHE_FILTER =
            MENU_TYPES.register("cheshire_cache_filter", () -> new MenuType<>(CheshireCacheFilterMenu::new, FeatureFlags.VANILLA_SET));
    /**
     * The Hatter's worktable and recipe generator menus share their registry path with the block
     * items of the same names, but live in the separate menu registry.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<HattersWorktableMenu>> HATTERS_WORKTABLE =
            MENU_TYPES.register("hatters_worktable", () -> new MenuType<>(HattersWorktableMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<RecipeGeneratorMenu>> RECIPE_GENERATOR =
            MENU_TYPES.register("recipe_generator", () -> new MenuType<>(RecipeGeneratorMenu::new, FeatureFlags.VANILLA_SET));

    private ModMenuTypes() {
    }

    /**
     * Must run once with the mod event bus; until then none of these holders can be resolved.
     */
    public static void register(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
