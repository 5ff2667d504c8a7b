/*
 * Builds the mod when the loader constructs it. It first registers a common config spec with the
 * container. It then hands the mod event bus to each registry holder and adds mod-bus listeners
 * for capabilities, config load and reload, and network payloads. Last, it calls each gameplay
 * event class's no-argument register method. Client wiring is guarded by a distribution check, so
 * a dedicated server never reaches ClientModEvents.
 */
package com.talsatec;

import com.mojang.logging.LogUtils;
import com.talsatec.client.ClientModEvents;
import com.talsatec.config.ModFeatureConfig;
import com.talsatec.event.CheshireCacheEvents;
import com.talsatec.event.ConfiguredFeatureEvents;
import com.talsatec.event.GliderEvents;
import com.talsatec.event.RabbitBootsEvents;
import com.talsatec.event.RabbitHoleElevatorEvents;
import com.talsatec.event.SizeChangingEvents;
import com.talsatec.event.TickTockWatchEvents;
import com.talsatec.network.ModNetworking;
import com.talsatec.registry.ModBlockEntities;
import com.talsatec.registry.ModBlocks;
import com.talsatec.registry.ModConditions;
import com.talsatec.registry.ModCreativeModeTabs;
import com.talsatec.registry.ModItems;
import com.talsatec.registry.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(TalsaTec.MOD_ID)
public final class TalsaTec {
    /**
     * The same string appears literally in the translation keys used by the block entities, so
     * changing it here leaves those keys behind.
     */
    public static final String MOD_ID = "one_more_wonder";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The loader passes in this mod's own event bus and container, and everything below hangs off
     * them.
     */
    public TalsaTec(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, ModFeatureConfig.SPEC);
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModConditions.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        modEventBus.addListener(ModBlockEntities::registerCapabilities);
        modEventBus.addListener(ModFeatureConfig::onConfigLoading);
        modEventBus.addListener(ModFeatureConfig::onConfigReloading);
        modEventBus.addListener(ModNetworking::registerPayloads);

        // This check is read once at construction, so the client-only class is loaded only in a
        // client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientModEvents.register(modEventBus);
        }

        // Unlike the registry holders above, these register calls receive no mod event bus.
        CheshireCacheEvents.register();
        ConfiguredFeatureEvents.register();
        GliderEvents.register();
        RabbitBootsEvents.register();
        RabbitHoleElevatorEvents.register();
        SizeChangingEvents.register();
        TickTockWatchEvents.register();

        LOGGER.info("Loaded {}", MOD_ID);
    }
}
