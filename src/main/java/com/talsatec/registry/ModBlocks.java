/*
 * Declares the mod's blocks in a deferred register that register must attach to the mod event bus.
 * Each entry pairs a registry name with a block factory and its physical properties. The block
 * entity types in ModBlockEntities read these holders inside their suppliers, so they depend on
 * these entries existing.
 */
package com.talsatec.registry;

import com.talsatec.TalsaTec;
import com.talsatec.block.CheshireLanternBlock;
import com.talsatec.block.HattersWorktableBlock;
import com.talsatec.block.LookingGlassChestBlock;
import com.talsatec.block.RabbitHoleElevatorBlock;
import com.talsatec.block.RecipeGeneratorBlock;
import com.talsatec.block.TinyTinyChestBlock;
import com.talsatec.config.ModFeatureConfig;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(TalsaTec.MOD_ID);

    /**
     * Plain block with no custom class, copying every oak plank property, including hardness and
     * sound.
     */
    public static final DeferredBlock<Block> WOODEN_WONDER_FRAME = BLOCKS.registerSimpleBlock(
            "wooden_wonder_frame",
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS));

    public static final DeferredBlock<TinyTinyChestBlock> TINY_TINY_CHEST = BLOCKS.registerBlock(
            "tiny_tiny_chest",
            TinyTinyChestBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(2.5F)
                    .sound(SoundType.WOOD));

    public static final DeferredBlock<RabbitHoleElevatorBlock> RABBIT_HOLE_ELEVATOR = BLOCKS.registerBlock(
            "rabbit_hole_elevator",
            RabbitHoleElevatorBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(0.8F)
                    .sound(SoundType.WOOL));

    /**
     * Strength 22.5 and blast resistance 600 make it far tougher than the 2.5-strength wooden
     * blocks here, and it drops only when mined with the correct tool.
     */
    public static final DeferredBlock<LookingGlassChestBlock> LOOKING_GLASS_CHEST = BLOCKS.registerBlock(
            "looking_glass_chest",
            LookingGlassChestBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(22.5F, 600.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS));

    /**
     * The light lambda yields 15 while the CHESHIRE_LANTERN feature is enabled and 0 otherwise. No
     * collision, replaceable and strength 0 let entities pass through it, let placed blocks
     * replace it, and let it break instantly.
     */
    public static final DeferredBlock<CheshireLanternBlock> CHESHIRE_LANTERN = BLOCKS.registerBlock(
            "cheshire_lantern",
            CheshireLanternBlock::new,
            BlockBehaviour.Properties.of()
                    .lightLevel(state -> ModFeatureConfig.Feature.CHESHIRE_LANTERN.isEnabled() ? 15 : 0)
                    .noCollission()
                    .replaceable()
                    .strength(0.0F)
                    .sound(SoundType.GLASS));

    public static final DeferredBlock<HattersWorktableBlock> HATTERS_WORKTABLE = BLOCKS.registerBlock(
            "hatters_worktable",
            HattersWorktableBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(2.5F)
                    .sound(SoundType.WOOD));

    public static final DeferredBlock<RecipeGeneratorBlock> RECIPE_GENERATOR = BLOCKS.registerBlock(
            "recipe_generator",
            RecipeGeneratorBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(2.5F)
                    .sound(SoundType.WOOD));

    private ModBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
