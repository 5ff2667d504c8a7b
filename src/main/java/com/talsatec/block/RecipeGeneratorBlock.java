package com.talsatec.block;

import com.talsatec.block.entity.RecipeGeneratorBlockEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Opens the generator menu; the grid and result items spill out when it is broken.
 */
public class RecipeGeneratorBlock extends MenuBlock {
    public RecipeGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties, RecipeGeneratorBlockEntity::new, true);
    }
}
