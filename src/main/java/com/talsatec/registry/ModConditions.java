/*
 * Registers a custom load condition, item_enabled, whose item field names an item id. The
 * condition passes only when ModFeatureConfig.isRecipeFeatureEnabled reports that id as enabled.
 * Its codec goes into NeoForge's condition codec registry once register attaches the deferred
 * register to the mod event bus.
 */
package com.talsatec.registry;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.talsatec.TalsaTec;
import com.talsatec.config.ModFeatureConfig;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModConditions {
    private static final DeferredRegister<MapCodec<? extends ICondition>> CONDITION_CODECS = DeferredRegister.create(
            NeoForgeRegistries.Keys.CONDITION_CODECS,
            TalsaTec.MOD_ID);

    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<? extends ICondition>> ITEM_ENABLED =
            CONDITION_CODECS.register("item_enabled", () -> ItemEnabledCondition.CODEC);

    private ModConditions() {
    }

    public static void register(IEventBus modEventBus) {
        CONDITION_CODECS.register(modEventBus);
    }

    public record ItemEnabledCondition(ResourceLocation item) implements ICondition {
        /**
         * Map codec with one required field, item, parsed as a resource location; a missing or
         * malformed id fails decoding.
         */
        public static final MapCodec<ItemEnabledCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("item").forGetter(ItemEnabledCondition::item))
                .apply(instance, ItemEnabledCondition::new));

        @Override
        public boolean test(ICondition.IContext context) {
            // The context is ignored; the result depends only on the feature config at the moment
            // the condition is evaluated.
            return ModFeatureConfig.isRecipeFeatureEnabled(this.item);
        }

        @Override
        public MapCodec<? extends ICondition> codec() {
            return CODEC;
        }
    }
}
