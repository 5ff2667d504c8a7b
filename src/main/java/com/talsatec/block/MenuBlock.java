/*
 * Acts as the shared base for blocks that keep a block entity and open it as a menu. A subclass
 * passes a factory, which newBlockEntity calls for each placed block, and a flag that says whether
 * contents spill. On a right-click with an empty hand, useWithoutItem looks up the block entity at
 * the clicked position and, on the server only, opens it when it is a MenuProvider. getDrops
 * ignores the loot parameters, and onRemove spills a Container block entity's items before the
 * superclass takes the block entity away.
 */
package com.talsatec.block;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A block that holds its block entity and opens it as a menu on the server when right-clicked. It
 * drops itself, following RabbitHoleElevatorBlock; with dropsContents, the block entity's items also
 * spill out when it is broken.
 */
public abstract class MenuBlock extends Block implements EntityBlock {
    /**
     * Called for each new block entity; the subclasses pass a constructor reference such as
     * HattersWorktableBlockEntity::new.
     */
    private final BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory;
    private final boolean dropsContents;

    protected MenuBlock(BlockBehaviour.Properties properties, BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory, boolean dropsContents) {
        super(properties);
        this.blockEntityFactory = blockEntityFactory;
        this.dropsContents = dropsContents;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntityFactory.apply(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider menuProvider) {
            player.openMenu(menuProvider);
        }
        // sidedSuccess gives SUCCESS on the client, so the arm swings without waiting, and CONSUME
        // on the server. A block whose entity is not a MenuProvider still reports success.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // One stack of this block, whatever the tool or loot table says; TinyTinyChestBlock
        // overrides this to carry its contents.
        return List.of(new ItemStack(this));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The state.is(newState.getBlock()) test skips changes to another state of this same
        // block, so items only spill when a different block replaces it. The spill must come
        // before super.onRemove, which removes the block entity this line reads.
        if (dropsContents && !state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof Container container) {
            Containers.dropContents(level, pos, container);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
