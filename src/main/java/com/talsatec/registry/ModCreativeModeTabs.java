/*
 * Builds the mod's one creative-mode tab through a deferred register, which only creates the tab
 * once register has attached it to the mod event bus. When the game fills the tab, the contents
 * lambda walks a fixed list of item holders and sends each through acceptIfEnabled. Items for
 * which ModFeatureConfig.isEnabled returns false are left out. The icon is given as a supplier, so
 * the WONDER_CORE holder is resolved only when the icon is drawn, after items exist.
 */
package com.talsatec.registry;

import com.talsatec.TalsaTec;
import com.talsatec.config.ModFeatureConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeModeTabs {
    /**
     * Scoped to the mod id, so the tab's registry name is the mod id plus "main".
     */
    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, TalsaTec.MOD_ID);

    /**
     * withTabsBefore puts this tab right after the vanilla tools and utilities tab in the tab
     * order.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.one_more_wonder"))
                    .withTabsBefore(CreativeModeTabs.TOOLS_AND_UTILITIES)
                    .icon(() -> ModItems.WONDER_CORE.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The order of these calls is the order items appear in the tab.
                        // GLIDER_PART is listed before CHICKEN_GLIDER here even though ModItems
                        // declares it after.
                        acceptIfEnabled(output, ModItems.WONDER_CORE);
                        acceptIfEnabled(output, ModItems.WOODEN_WONDER_FRAME);
                        acceptIfEnabled(output, ModItems.TINY_TINY_CHEST);
                        acceptIfEnabled(output, ModItems.RABBIT_BOOTS);
                        acceptIfEnabled(output, ModItems.RABBIT_SPRING);
                        acceptIfEnabled(output, ModItems.GLIDER_PART);
                        acceptIfEnabled(output, ModItems.CHICKEN_GLIDER);
                        acceptIfEnabled(output, ModItems.GRYPHON_GLIDER);
                        acceptIfEnabled(output, ModItems.RABBIT_HOLE_ELEVATOR);
                        acceptIfEnabled(output, ModItems.TICK_TOCK_WATCH);
                        acceptIfEnabled(output, ModItems.CHESHIRE_CACHE);
                        acceptIfEnabled(output, ModItems.LOOKING_GLASS_CHEST);
                        acceptIfEnabled(output, ModItems.LOOKING_GLASS_POUCH);
                        acceptIfEnabled(output, ModItems.MAD_TEAPOT);
                        acceptIfEnabled(output, ModItems.DODO_DRAW_MAGNET);
                        acceptIfEnabled(output, ModItems.DRINK_ME);
                        acceptIfEnabled(output, ModItems.EAT_ME);
                        acceptIfEnabled(output, ModItems.CATERPILLARS_MUSHROOM);
                        acceptIfEnabled(output, ModItems.CHESHIRE_LANTERN);
                        acceptIfEnabled(output, ModItems.HATTERS_WORKTABLE);
                        acceptIfEnabled(output, ModItems.RECIPE_GENERATOR);
                    })
                    .build());

    private ModCreativeModeTabs() {
    }

    /**
     * Must run once with the mod event bus during mod setup; otherwise MAIN_TAB never resolves.
     */
    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }

    /**
     * The check runs each time the tab contents are built, not once at startup. Both get calls
     * return the same registered item.
     */
    private static void acceptIfEnabled(CreativeModeTab.Output output, DeferredItem<? extends Item> item) {
        if (ModFeatureConfig.isEnabled(item.get())) {
            output.accept(item.get());
        }
    }
}
