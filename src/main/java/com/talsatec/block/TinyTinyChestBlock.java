package com.talsatec.block;

import com.talsatec.block.entity.TinyTinyChestBlockEntity;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class TinyTinyChestBlock extends MenuBlock {
    public TinyTinyChestBlock(BlockBehaviour.Properties properties) {
        super(properties, TinyTinyChestBlockEntity::new, false);
    }

    /**
     * Drops one chest that carries every stored item as its container contents, so nothing spills
     * and placing it again restores the slots.
     */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        ItemStack drop = new ItemStack(this);
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof TinyTinyChestBlockEntity chest) {
            drop.applyComponents(chest.collectComponents());
        }
        return List.of(drop);
    }
}
