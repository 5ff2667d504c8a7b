/*
 * Runs a crafting worktable screen that pairs a 3x3 grid and result slot with a scrollable window
 * onto the item handler of a neighbouring block, followed by the player's main inventory and
 * hotbar. On the server the grid is the block entity itself and the side panel reads and writes
 * the neighbour's handler directly. The client copy instead uses a local 3x3 container and a blank
 * 1024-slot handler that only receives synced stacks. The side slot count and scroll row reach the
 * client as data slots, and each side slot works out its handler index from the shared scroll row
 * each time it is accessed. Grid changes reported through slotsChanged or gridChangedExternally
 * recompute the result on the server and push it to the client at once.
 */
package com.talsatec.menu;

import com.talsatec.block.entity.HattersWorktableBlockEntity;
import com.talsatec.registry.ModBlocks;
import com.talsatec.registry.ModMenuTypes;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class HattersWorktableMenu extends AbstractContainerMenu {
    /**
     * Menu slot indices run result 0, grid 1-9, side 10-63, main inventory 64-90 and hotbar 91-99;
     * quickMoveStack depends on these ranges, so the constructor must add slots in this same
     * order.
     */
    public static final int RESULT_SLOT = 0;
    public static final int CRAFT_SLOT_START = 1;
    public static final int CRAFT_SLOT_COUNT = 9;
    public static final int CRAFT_SLOT_END = CRAFT_SLOT_START + CRAFT_SLOT_COUNT;

    public static final int SIDE_COLUMNS = 6;
    public static final int SIDE_VISIBLE_ROWS = 9;
    public static final int SIDE_VISIBLE_SLOTS = SIDE_COLUMNS * SIDE_VISIBLE_ROWS;
    /**
     * Caps how many handler slots the panel can reach; a neighbour with more slots is shown only
     * up to this count, and the client's blank handler is made this large.
     */
    public static final int SIDE_MAX_SLOTS = 1024;
    public static final int SIDE_SLOT_START = CRAFT_SLOT_END;
    public static final int SIDE_SLOT_END = SIDE_SLOT_START + SIDE_VISIBLE_SLOTS;

    public static final int PLAYER_INVENTORY_SLOT_START = SIDE_SLOT_END;
    public static final int PLAYER_INVENTORY_SLOT_END = PLAYER_INVENTORY_SLOT_START + 27;
    public static final int HOTBAR_SLOT_START = PLAYER_INVENTORY_SLOT_END;
    public static final int HOTBAR_SLOT_END = HOTBAR_SLOT_START + 9;

    public static final int CRAFTING_LEFT = 30;
    public static final int CRAFTING_TOP = 17;
    public static final int RESULT_LEFT = 124;
    public static final int RESULT_TOP = 35;
    public static final int PLAYER_INVENTORY_LEFT = 8;
    public static final int PLAYER_INVENTORY_TOP = 84;
    public static final int HOTBAR_TOP = 142;
    /**
     * A negative x places the side panel to the left of the menu's origin.
     */
    public static final int SIDE_LEFT = -118;
    public static final int SIDE_TOP = 8;
    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 166;

    private final CraftingContainer craftSlots;
    private final ResultContainer resultSlots = new ResultContainer();
    private final ContainerLevelAccess access;
    private final Player player;
    @Nullable
    private final HattersWorktableBlockEntity blockEntity;
    @Nullable
    private final IItemHandler sideHandler;
    /**
     * Both values are synced to the client through the data slots, and sideScrollRow is kept
     * within 0..getMaxSideScrollRow().
     */
    private int sideSlotCount;
    private int sideScrollRow;

    public HattersWorktableMenu(int containerId, Inventory playerInventory) {
        // Client constructor: there is no level access or block entity, the grid is local, there
        // is no side handler, and the count stays 0 until the server's data slot arrives.
        this(containerId, playerInventory, new ClientCraftingContainer(), ContainerLevelAccess.NULL, null, null, 0);
    }

    public HattersWorktableMenu(int containerId, Inventory playerInventory, HattersWorktableBlockEntity blockEntity) {
        // Server constructor: the block entity doubles as the crafting grid, and the neighbour's
        // handler and capped slot count are captured when the menu opens, so the handler is fixed
        // for the menu's lifetime.
        this(containerId, playerInventory, blockEntity,
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()),
                blockEntity, findAdjacentItemHandler(blockEntity.getLevel(), blockEntity.getBlockPos()),
                getAdjacentSlotCount(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private HattersWorktableMenu(
            int containerId,
            Inventory playerInventory,
            CraftingContainer craftSlots,
            ContainerLevelAccess access,
            @Nullable HattersWorktableBlockEntity blockEntity,
            @Nullable IItemHandler sideHandler,
            int sideSlotCount
    ) {
        super(ModMenuTypes.HATTERS_WORKTABLE.get(), containerId);
        // Throws if the grid has fewer than nine slots.
        checkContainerSize(craftSlots, CRAFT_SLOT_COUNT);
        this.craftSlots = craftSlots;
        this.access = access;
        this.player = playerInventory.player;
        this.blockEntity = blockEntity;
        this.sideHandler = sideHandler;
        setSideSlotCount(sideSlotCount);
        // Stands in for a missing neighbour: on the client it stores the synced side stacks, and
        // on the server it is what inactive slots hand out from getItemHandler.
        ItemStackHandler emptySideHandler = new ItemStackHandler(SIDE_MAX_SLOTS);

        addSlot(new ResultSlot(this.player, this.craftSlots, this.resultSlots, RESULT_SLOT, RESULT_LEFT, RESULT_TOP));

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                addSlot(new CraftingSlot(this.craftSlots, column + row * 3, CRAFTING_LEFT + column * 18, CRAFTING_TOP + row * 18));
            }
        }

        IItemHandler visibleSideHandler = sideHandler == null ? emptySideHandler : sideHandler;
        for (int sideSlot = 0; sideSlot < SIDE_VISIBLE_SLOTS; ++sideSlot) {
            int column = sideSlot % SIDE_COLUMNS;
            int row = sideSlot / SIDE_COLUMNS;
            // Each of the 54 window slots keeps only its position in the window; the handler slot
            // behind it is derived from the scroll row on every access.
            addSlot(new SideInventorySlot(this, visibleSideHandler, emptySideHandler, SIDE_LEFT + column * 18, SIDE_TOP + row * 18, sideSlot));
        }

        addPlayerInventory(playerInventory);
        // The count is registered before the scroll row because setting the count re-clamps the
        // row, so when updates are applied in index order the row is clamped against the new count
        // rather than a stale one.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return HattersWorktableMenu.this.sideSlotCount;
            }

            @Override
            public void set(int value) {
                setSideSlotCount(value);
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return HattersWorktableMenu.this.sideScrollRow;
            }

            @Override
            public void set(int value) {
                setSideScrollRow(value);
            }
        });

        // Lets the block entity reach this open menu; removed() undoes the registration.
        if (this.blockEntity != null) {
            this.blockEntity.registerMenu(this);
        }

        // Fills the result slot for whatever the grid already holds; on the client this returns
        // early.
        updateCraftingResult();
    }

    public int getSideSlotCount() {
        return sideSlotCount;
    }

    public int getSideScrollRow() {
        return sideScrollRow;
    }

    public int getVisibleSideSlotCount() {
        // Counts the slots left after the rows scrolled past, clamped to 0..54. Example: 100 slots
        // at scroll row 8 leave 100 - 48 = 52 visible.
        return Math.max(0, Math.min(SIDE_VISIBLE_SLOTS, sideSlotCount - sideScrollRow * SIDE_COLUMNS));
    }

    public boolean canScrollSideInventory() {
        return getMaxSideScrollRow() > 0;
    }

    public int getMaxSideScrollRow() {
        // Rows are rounded up, so 100 slots make 17 rows and a maximum scroll row of 17 - 9 = 8;
        // with 54 or fewer slots the maximum is 0.
        int rows = (sideSlotCount + SIDE_COLUMNS - 1) / SIDE_COLUMNS;
        return Math.max(0, rows - SIDE_VISIBLE_ROWS);
    }

    public boolean setSideScrollRow(int scrollRow) {
        int clamped = Math.clamp(scrollRow, 0, getMaxSideScrollRow());
        // Returns false without broadcasting when clamping leaves the row unchanged, such as when
        // scrolling past the last row.
        if (sideScrollRow == clamped) {
            return false;
        }

        sideScrollRow = clamped;
        // Broadcasting resends the side slots, whose handler indices have just shifted, together
        // with the new row value.
        broadcastChanges();
        return true;
    }

    /**
     * Handles grid changes that do not pass through this menu's slots, then syncs them.
     */
    public void gridChangedExternally() {
        updateCraftingResult();
        broadcastChanges();
    }

    @Override
    public void slotsChanged(Container container) {
        // super.slotsChanged broadcasts, so the result is rebuilt first and goes out in the same
        // pass.
        updateCraftingResult();
        super.slotsChanged(container);
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks that the worktable block is still at the stored position and the player is within
        // reach; the client copy's NULL access always passes.
        return AbstractContainerMenu.stillValid(this.access, player, ModBlocks.HATTERS_WORKTABLE.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack movedStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            movedStack = slotStack.copy();

            // For the result slot, onCraftedBy runs before the move, and the reverse move fills
            // from the hotbar end first.
            if (index == RESULT_SLOT) {
                slotStack.getItem().onCraftedBy(slotStack, player.level(), player);
                if (!this.moveItemStackTo(slotStack, PLAYER_INVENTORY_SLOT_START, HOTBAR_SLOT_END, true)) {
                    return ItemStack.EMPTY;
                }

                // Lets the result slot record how many items were crafted in this shift-click.
                slot.onQuickCraft(slotStack, movedStack);
            } else if (index >= CRAFT_SLOT_START && index < CRAFT_SLOT_END) {
                if (!this.moveItemStackTo(slotStack, PLAYER_INVENTORY_SLOT_START, HOTBAR_SLOT_END, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (index >= SIDE_SLOT_START && index < SIDE_SLOT_END) {
                if (!this.moveItemStackTo(slotStack, PLAYER_INVENTORY_SLOT_START, HOTBAR_SLOT_END, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (index >= PLAYER_INVENTORY_SLOT_START && index < PLAYER_INVENTORY_SLOT_END) {
                // Main inventory -> side inventory -> hotbar
                if (!this.moveStackToSideInventory(slotStack) && !this.moveItemStackTo(slotStack, HOTBAR_SLOT_START, HOTBAR_SLOT_END, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (index >= HOTBAR_SLOT_START && index < HOTBAR_SLOT_END) {
                // Hotbar -> side inventory -> main inventory
                if (!this.moveStackToSideInventory(slotStack) && !this.moveItemStackTo(slotStack, PLAYER_INVENTORY_SLOT_START, PLAYER_INVENTORY_SLOT_END, false)) {
                    return ItemStack.EMPTY;
                }
            }

            // The move calls shrink slotStack in place, so its count is now what stays behind in
            // the source slot.
            if (slotStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else if (slot instanceof SideInventorySlot) {
                // Written back through the handler, so its owner sees the shrunk stack.
                slot.set(slotStack);
            } else {
                slot.setChanged();
            }

            // When nothing moved, returning EMPTY ends the shift-click; the caller would otherwise
            // repeat it while the slot still holds the same item.
            if (slotStack.getCount() == movedStack.getCount()) {
                return ItemStack.EMPTY;
            }

            // For the result slot, onTake consumes the grid's ingredients.
            slot.onTake(player, slotStack);

            // Result items that did not fit are dropped into the world.
            if (index == RESULT_SLOT) {
                player.drop(slotStack, false);
            }
        }

        return movedStack;
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Double-click collection never takes from the result slot, so crafting only happens
        // through direct clicks and shift-clicks.
        return slot.container != this.resultSlots && super.canTakeItemForPickAll(stack, slot);
    }

    @Override
    public void removed(Player player) {
        // The grid belongs to the block entity, so closing leaves its items in place; super only
        // deals with the carried stack.
        super.removed(player);

        if (this.blockEntity != null) {
            this.blockEntity.unregisterMenu(this);
        }
    }

    private void updateCraftingResult() {
        Level level = this.player.level();
        // The recipe lookup and the slot packet need the server and the player's connection, so
        // the client copy waits for the packet instead of computing a result.
        if (level.isClientSide || !(this.player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        CraftingInput input = this.craftSlots.asCraftInput();
        ItemStack result = ItemStack.EMPTY;

        Optional<RecipeHolder<CraftingRecipe>> recipe = level.getServer().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, level);

        if (recipe.isPresent()) {
            RecipeHolder<CraftingRecipe> recipeHolder = recipe.get();
            ItemStack assembled = recipeHolder.value().assemble(input, level.registryAccess());
            // A recipe whose output belongs to a disabled feature gives an empty result.
            if (assembled.isItemEnabled(level.enabledFeatures())) {
                // Recording the recipe lets the result slot credit it to the player when the
                // output is taken.
                this.resultSlots.setRecipeUsed(recipeHolder);
                result = assembled;
            }
        }

        this.resultSlots.setItem(RESULT_SLOT, result);
        // Marking the client's copy as already holding the result stops broadcastChanges from
        // sending it again; the explicit packet with a fresh state id delivers it now.
        setRemoteSlot(RESULT_SLOT, result);
        serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(containerId, incrementStateId(), RESULT_SLOT, result));
    }

    private static @Nullable IItemHandler findAdjacentItemHandler(@Nullable Level level, BlockPos pos) {
        if (level == null) {
            return null;
        }

        // Checks north, east, south and west in that order and takes the first handler found,
        // querying the face that points back at the worktable; neighbouring worktables are never
        // used as the side inventory.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighborPos = pos.relative(direction);
            if (level.getBlockEntity(neighborPos) instanceof HattersWorktableBlockEntity) {
                continue;
            }

            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, neighborPos, direction.getOpposite());
            if (handler != null) {
                return handler;
            }
        }

        return null;
    }

    private static int getAdjacentSlotCount(@Nullable Level level, BlockPos pos) {
        IItemHandler handler = findAdjacentItemHandler(level, pos);
        // Example: a neighbour with 27 slots gives 27, and one with 2000 gives 1024. The handler
        // is looked up again here rather than reused.
        return handler == null ? 0 : Math.min(handler.getSlots(), SIDE_MAX_SLOTS);
    }

    private void setSideSlotCount(int sideSlotCount) {
        this.sideSlotCount = Math.clamp(sideSlotCount, 0, SIDE_MAX_SLOTS);
        // The maximum row depends on the count, so the row is clamped again. Example: going from
        // 100 to 30 slots gives 5 rows and a maximum row of 0, which resets the row to 0. Nothing
        // is broadcast here.
        this.sideScrollRow = Math.clamp(this.sideScrollRow, 0, getMaxSideScrollRow());
    }

    private boolean moveStackToSideInventory(ItemStack stack) {
        // Inserts straight into the handler rather than through menu slots, so every handler slot
        // below sideSlotCount is tried, not just the 54 in view.
        if (this.sideHandler == null || this.sideSlotCount <= 0 || stack.isEmpty()) {
            return false;
        }

        int originalCount = stack.getCount();
        for (int slot = 0; slot < this.sideSlotCount && !stack.isEmpty(); ++slot) {
            // The count is taken from the returned remainder instead of relying on insertItem to
            // shrink its argument. Example: with 64 items, slot 0 takes 40 and leaves 24; slot 1
            // takes the rest, and the loop stops once the stack is empty.
            ItemStack remainder = this.sideHandler.insertItem(slot, stack, false);
            if (remainder.getCount() != stack.getCount()) {
                stack.setCount(remainder.getCount());
            }
        }

        // Callers fall back only when this returns false, so a stack that partly fits keeps its
        // remainder in the source slot instead of moving on to the hotbar or main inventory.
        return stack.getCount() != originalCount;
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Player inventory indices 9-35 form the main grid and 0-8 the hotbar, laid out in
                // 18-pixel cells.
                addSlot(new Slot(playerInventory, column + row * 9 + 9, PLAYER_INVENTORY_LEFT + column * 18, PLAYER_INVENTORY_TOP + row * 18));
            }
        }

        for (int column = 0; column < 9; ++column) {
            addSlot(new Slot(playerInventory, column, PLAYER_INVENTORY_LEFT + column * 18, HOTBAR_TOP));
        }
    }

    private static final class CraftingSlot extends Slot {
        private CraftingSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Keeps items that report they cannot go inside container items out of the grid.
            return stack.canFitInsideContainerItems();
        }
    }

    private static final class SideInventorySlot extends Slot {
        private final HattersWorktableMenu menu;
        private final IItemHandler itemHandler;
        private final IItemHandler emptyHandler;
        private final int sideSlotIndex;

        private SideInventorySlot(HattersWorktableMenu menu, IItemHandler itemHandler, IItemHandler emptyHandler, int x, int y, int sideSlotIndex) {
            // The zero-size container is a placeholder; the item reads and writes below go to the
            // handler at mappedSlot().
            super(new SimpleContainer(0), sideSlotIndex, x, y);
            this.menu = menu;
            this.itemHandler = itemHandler;
            this.emptyHandler = emptyHandler;
            this.sideSlotIndex = sideSlotIndex;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Slots past the end of the handler accept nothing.
            return isActive() && !stack.isEmpty() && this.itemHandler.isItemValid(mappedSlot(), stack);
        }

        @Override
        public ItemStack getItem() {
            return isActive() ? this.itemHandler.getStackInSlot(mappedSlot()) : ItemStack.EMPTY;
        }

        @Override
        public void set(ItemStack stack) {
            // Client copy: synced stacks are stored in the blank handler even while the synced
            // count is still 0 and the slot reads as inactive, so they appear once the count
            // arrives.
            if (this.itemHandler == this.emptyHandler) {
                setClientStack(stack);
                return;
            }

            if (!isActive()) {
                return;
            }

            // Writing through setStackInSlot makes the handler's owner see the change.
            if (this.itemHandler instanceof IItemHandlerModifiable modifiable) {
                modifiable.setStackInSlot(mappedSlot(), stack);
                setChanged();
                return;
            }

            throw new IllegalStateException("Adjacent inventory handler is not modifiable: " + this.itemHandler.getClass().getName());
        }

        @Override
        public int getMaxStackSize() {
            // An inactive slot reports 0, so nothing can be stacked into it.
            return isActive() ? this.itemHandler.getSlotLimit(mappedSlot()) : 0;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return Math.min(stack.getMaxStackSize(), getMaxStackSize());
        }

        @Override
        public boolean mayPickup(Player player) {
            // Simulates taking one item, so a handler that forbids extraction shows its items but
            // keeps them.
            return isActive() && !this.itemHandler.extractItem(mappedSlot(), 1, true).isEmpty();
        }

        @Override
        public ItemStack remove(int amount) {
            // Extracts for real; the handler may return fewer items than requested.
            return isActive() ? this.itemHandler.extractItem(mappedSlot(), amount, false) : ItemStack.EMPTY;
        }

        public IItemHandler getItemHandler() {
            // Slots past the end hand out the blank handler instead of the neighbour's.
            return isActive() ? this.itemHandler : this.emptyHandler;
        }

        @Override
        public boolean isActive() {
            // Example: with 100 slots at row 8, window position 51 maps to 99 and is active, while
            // 52 maps to 100 and is hidden.
            return mappedSlot() < this.menu.sideSlotCount;
        }

        // Maps the visible slot to a handler slot using the current scroll row.
        private int mappedSlot() {
            // Example: at row 2, window position 7 gives 2 * 6 + 7 = 19.
            return this.menu.sideScrollRow * SIDE_COLUMNS + this.sideSlotIndex;
        }

        private void setClientStack(ItemStack stack) {
            if (this.itemHandler instanceof IItemHandlerModifiable modifiable) {
                modifiable.setStackInSlot(mappedSlot(), stack);
                setChanged();
                return;
            }

            throw new IllegalStateException("Client side inventory handler is not modifiable: " + this.itemHandler.getClass().getName());
        }
    }

    private static final class ClientCraftingContainer extends SimpleContainer implements CraftingContainer {
        private ClientCraftingContainer() {
            super(CRAFT_SLOT_COUNT);
        }

        @Override
        public int getWidth() {
            return 3;
        }

        @Override
        public int getHeight() {
            return 3;
        }

        @Override
        public void fillStackedContents(StackedContents contents) {
            // Feeds every grid stack into the recipe book's stacked-contents count.
            for (int slot = 0; slot < getContainerSize(); ++slot) {
                contents.accountStack(getItem(slot));
            }
        }
    }
}
