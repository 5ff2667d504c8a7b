package com.talsatec.block;

import com.talsatec.block.entity.HattersWorktableBlockEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Opens the worktable menu; the grid's items spill out when the table is broken.
 */
public class HattersWorktableBlock extends MenuBlock {
    public HattersWorktableBlock(BlockBehaviour.Properties properties) {
        super(properties, HattersWorktableBlockEntity::new, true);
    }
}
