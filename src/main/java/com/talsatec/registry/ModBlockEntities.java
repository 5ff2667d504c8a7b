/*
 * Declares block entity types for four container blocks and exposes their item storage through
 * NeoForge's item handler capability. The types sit in a deferred register that register must
 * attach to the mod event bus. Each type supplier reads a ModBlocks holder, so it can only run
 * after blocks are registered. registerCapabilities, called from the capabilities event, gates
 * each handler on that block's feature toggle.
 */
package com.talsatec.registry;

import com.talsatec.TalsaTec;
import com.talsatec.block.entity.HattersWorktableBlockEntity;
import com.talsatec.block.entity.LookingGlassChestBlockEntity;
import com.talsatec.block.entity.RecipeGeneratorBlockEntity;
import com.talsatec.block.entity.TinyTinyChestBlockEntity;
import com.talsatec.config.ModFeatureConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    /**
     * Deferred register for block entity types in the mod's namespace; the suppliers below run
     * only when the registry event fires.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(
            Registries.BLOCK_ENTITY_TYPE,
            TalsaTec.MOD_ID);

    /**
     * Each type is valid only for the one block listed; build(null) supplies no data fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TinyTinyChestBlockEntity>> TINY_TINY_CHEST =
            BLOCK_ENTITY_TYPES.register("tiny_tiny_chest", () -> BlockEntityType.Builder.of(
                    TinyTinyChestBlockEntity::new,
                    ModBlocks.TINY_TINY_CHEST.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LookingGlassChestBlockEntity>> LOOKING_GLASS_CHEST =
            BLOCK_ENTITY_TYPES.register("looking_glass_chest", () -> BlockEntityType.Builder.of(
                    LookingGlassChestBlockEntity::new,
                    ModBlocks.LOOKING_GLASS_CHEST.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HattersWorktableBlockEntity>> HATTERS_WORKTABLE =
            BLOCK_ENTITY_TYPES.register("hatters_worktable", () -> BlockEntityType.Builder.of(
                    HattersWorktableBlockEntity::new,
                    ModBlocks.HATTERS_WORKTABLE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RecipeGeneratorBlockEntity>> RECIPE_GENERATOR =
            BLOCK_ENTITY_TYPES.register("recipe_generator", () -> BlockEntityType.Builder.of(
                    RecipeGeneratorBlockEntity::new,
                    ModBlocks.RECIPE_GENERATOR.get()).build(null));

    private ModBlockEntities() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The lambda runs on each capability query, so the feature check is read at lookup time. A
        // disabled feature returns null, meaning no item handler is exposed. The side argument is
        // ignored, so every face exposes the same handler.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                TINY_TINY_CHEST.get(),
                (blockEntity, side) -> ModFeatureConfig.Feature.TINY_TINY_CHEST.isEnabled() ? blockEntity.getItemHandler() : null);
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                LOOKING_GLASS_CHEST.get(),
                (blockEntity, side) -> ModFeatureConfig.Feature.LOOKING_GLASS_CHEST.isEnabled() ? blockEntity.getItemHandler() : null);
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                HATTERS_WORKTABLE.get(),
                (blockEntity, side) -> ModFeatureConfig.Feature.HATTERS_WORKTABLE.isEnabled() ? blockEntity.getItemHandler() : null);
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                RECIPE_GENERATOR.get(),
                (blockEntity, side) -> ModFeatureConfig.Feature.RECIPE_GENERATOR.isEnabled() ? blockEntity.getItemHandler() : null);
    }
}
