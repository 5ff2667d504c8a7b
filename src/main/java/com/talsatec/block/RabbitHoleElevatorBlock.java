/*
 * A block whose drop list is always exactly one item of itself. It ignores loot tables and any
 * loot parameters, such as the tool used.
 */
package com.talsatec.block;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class RabbitHoleElevatorBlock extends Block {
    public RabbitHoleElevatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return List.of(new ItemStack(this));
    }
}
