package com.talsatec.block;

import com.talsatec.block.entity.LookingGlassChestBlockEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Holds nothing of its own: its block entity opens the server-wide looking-glass storage, so
 * breaking it drops only the chest.
 */
public class LookingGlassChestBlock extends MenuBlock {
    public LookingGlassChestBlock(BlockBehaviour.Properties properties) {
        super(properties, LookingGlassChestBlockEntity::new, false);
    }
}
