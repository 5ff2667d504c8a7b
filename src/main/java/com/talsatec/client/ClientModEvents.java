/*
 * Client-side entry point. register puts the setup and menu-screen listeners on the mod event bus,
 * and it also starts the glider control and visual listeners, which attach themselves to the
 * global NeoForge bus. Client setup queues the item property registration. The menu-screen handler
 * binds each mod menu type to the constructor of its screen.
 */
package com.talsatec.client;

import com.talsatec.client.screen.CheshireCacheFilterScreen;
import com.talsatec.client.screen.HattersWorktableScreen;
import com.talsatec.client.screen.LookingGlassStorageScreen;
import com.talsatec.client.screen.MagnetFilterScreen;
import com.talsatec.client.screen.RecipeGeneratorScreen;
import com.talsatec.client.screen.TinyTinyChestScreen;
import com.talsatec.registry.ModMenuTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class ClientModEvents {
    private ClientModEvents() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ClientModEvents::onClientSetup);
        modEventBus.addListener(ClientModEvents::registerMenuScreens);
        ClientGliderControls.register();
        ClientGliderVisuals.register();
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration later on the main thread, not inside the setup event
        // itself, which may run in parallel with other mods.
        event.enqueueWork(ClientItemProperties::register);
    }

    /**
     * Each menu type needs a screen registered here, or the client has no screen to open for it.
     */
    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.TINY_TINY_CHEST.get(), TinyTinyChestScreen::new);
        event.register(ModMenuTypes.LOOKING_GLASS_STORAGE.get(), LookingGlassStorageScreen::new);
        event.register(ModMenuTypes.MAGNET_FILTER.get(), MagnetFilterScreen::new);
        event.register(ModMenuTypes.CHESHIRE_CACHE_FILTER.get(), CheshireCacheFilterScreen::new);
        event.register(ModMenuTypes.HATTERS_WORKTABLE.get(), HattersWorktableScreen::new);
        event.register(ModMenuTypes.RECIPE_GENERATOR.get(), RecipeGeneratorScreen::new);
    }
}
