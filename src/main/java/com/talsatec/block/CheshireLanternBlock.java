package com.talsatec.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The light block that the Cheshire Lantern item places. Its light, collision and replaceability
 * come from the properties in ModBlocks.
 */
public class CheshireLanternBlock extends Block {
    public CheshireLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
