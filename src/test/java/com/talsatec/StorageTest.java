/*
 * Tests two storage blocks and a pouch through the same paths a player, a hopper and a saved world
 * use. place() puts a block on a stone floor, opens it and returns the block's item handler, so
 * each test can fill slots through clicks or through the handler. Tiny chests keep their contents
 * in the dropped item, while looking glass chests and the pouch share one server-wide storage that
 * survives being loaded by a new server.
 */
package com.talsatec;

import static net.minecraft.world.inventory.ClickType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talsatec.block.entity.TinyTinyChestBlockEntity;
import com.talsatec.client.screen.*;
import com.talsatec.registry.ModItems;
import com.talsatec.storage.LookingGlassStorageData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

class StorageTest {
    /**
     * Every test reuses this floor at (-3, 70, -3) and the space above it, which place() resets to
     * stone and air.
     */
    private static final BlockPos FLOOR = new BlockPos(-3, 70, -3), AT = FLOOR.above();

    /** Places the item on the floor's top face and opens it; returns what a hopper sees. */
    private static IItemHandler place(ServerPlayer player, ItemStack stack) {
        // Resetting the floor and the space above first removes any block a previous test left
        // there, so placement always succeeds on the top face.
        player.level().setBlock(FLOOR, Blocks.STONE.defaultBlockState(), 3);
        player.level().setBlock(AT, Blocks.AIR.defaultBlockState(), 3);
        Host.useOn(player, stack, FLOOR, Direction.UP);
        // The empty-hand use on the placed block opens its menu; the west-side handler is what an
        // adjacent hopper would get.
        Host.useOn(player, ItemStack.EMPTY, AT, Direction.UP);
        return player.level().getCapability(Capabilities.ItemHandler.BLOCK, AT, Direction.WEST);
    }

    private static void click(ServerPlayer player, int slot, ClickType type) {
        player.containerMenu.clicked(slot, 0, type, player);
        player.containerMenu.broadcastChanges();
    }

    /**
     * Reads the client player's menu, so the count only matches after broadcastChanges has synced
     * it.
     */
    private static int clientSlot(int slot) {
        return Minecraft.getInstance().player.containerMenu.getSlot(slot).getItem().getCount();
    }

    private static void png(String name) throws Exception {
        var graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0);
        graphics.writePng(FMLPaths.GAMEDIR.get().resolveSibling("screens/" + name + ".png"));
    }

    /**
     * Exactly one item entity is expected at AT; it is discarded before its stack is returned, so
     * the stack can be used without a copy staying in the world.
     */
    private static ItemStack breakBlock(ServerPlayer player) {
        player.level().destroyBlock(AT, true, player);
        var drops = player.level().getEntitiesOfClass(ItemEntity.class, null, e -> e.blockPosition().equals(AT));
        assertEquals(1, drops.size());
        drops.get(0).discard();
        return drops.get(0).getItem();
    }

    @Test
    void tinyTinyChestOpensMovesItemsBothWaysAndRenders() throws Exception {
        var player = Host.player();
        // Two chests are given so placing one can be shown to use exactly one from the stack.
        ItemStack chests = new ItemStack(ModItems.TINY_TINY_CHEST, 2);
        place(player, chests);
        assertEquals(1, chests.getCount());
        assertInstanceOf(TinyTinyChestScreen.class, Minecraft.getInstance().screen);

        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
        // Slot 135 holds the diamonds from inventory slot 0 in this menu, and clicking slot 107
        // drops all 5 into a chest slot.
        click(player, 135, PICKUP);
        click(player, 107, PICKUP);
        assertEquals(5, clientSlot(107));
        click(player, 107, QUICK_MOVE);
        // A quick move sends the stack from chest slot 107 to inventory slot 8; quick moving it
        // back from menu slot 143 fills chest slot 0 and empties 143.
        assertEquals(5, player.getInventory().getItem(8).getCount());
        click(player, 143, QUICK_MOVE);
        assertEquals(5, clientSlot(0));
        assertEquals(0, clientSlot(143));
        png("tiny_tiny_chest");
    }

    @Test
    void brokenTinyTinyChestCarriesItsItemsAndCannotNest() {
        var player = Host.player();
        IItemHandler hopper = place(player, new ItemStack(ModItems.TINY_TINY_CHEST));
        hopper.insertItem(0, new ItemStack(Items.DIAMOND, 3), false);
        hopper.insertItem(107, new ItemStack(Items.STICK, 9), false);
        // Of the 9 sticks, 2 are taken out through the handler, leaving 7; the save and load that
        // follow check that this count comes back with the registry access that is built in.
        assertEquals(2, hopper.extractItem(107, 2, false).getCount());
        var chest = (TinyTinyChestBlockEntity) player.level().getBlockEntity(AT);
        var loaded = new TinyTinyChestBlockEntity(AT, chest.getBlockState());
        loaded.loadWithComponents(chest.saveWithoutMetadata(RegistryAccess.BUILTIN), RegistryAccess.BUILTIN);
        assertEquals(7, loaded.getItem(107).getCount());

        ItemStack filled = breakBlock(player);
        // A chest that holds items drops as a stack limited to 1, which the new chest's handler
        // returns unchanged and its slot refuses, so a filled chest cannot go inside another
        // chest.
        assertEquals(1, filled.getMaxStackSize());
        hopper = place(player, new ItemStack(ModItems.TINY_TINY_CHEST));
        assertSame(filled, hopper.insertItem(0, filled, false));
        assertFalse(player.containerMenu.getSlot(0).mayPlace(filled));
        // An empty chest breaks into an ordinary stack that stacks to 64.
        assertEquals(64, breakBlock(player).getMaxStackSize());

        // Placing the filled chest uses it up and restores its 3 diamonds and 7 sticks to the same
        // slots.
        place(player, filled);
        assertTrue(filled.isEmpty());
        assertEquals(3, clientSlot(0));
        assertEquals(7, clientSlot(107));
    }

    @Test
    void lookingGlassChestsInAnyDimensionAndPouchShareStorage() throws Exception {
        var player = Host.player();
        // The storage is shared across the server, so it is cleared first to make the slot counts
        // in this test exact.
        LookingGlassStorageData.get(player.server).container().clearContent();
        place(player, new ItemStack(ModItems.LOOKING_GLASS_CHEST));
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 7));
        // Slot 54 in this menu is where the 7 diamonds from inventory slot 0 sit, so the quick
        // move sends them into the shared storage.
        click(player, 54, QUICK_MOVE);
        png("looking_glass_chest");
        assertEquals(ModItems.LOOKING_GLASS_CHEST.get(), breakBlock(player).getItem());

        player = player.changeDimension(player.server.getLevel(Level.NETHER));
        place(player, new ItemStack(ModItems.LOOKING_GLASS_CHEST));
        // Moving the diamonds from slot 0 to slot 1 through the nether chest, then seeing them in
        // slot 1 in the pouch, shows all three share one storage.
        click(player, 0, PICKUP);
        click(player, 1, PICKUP);

        Host.use(player, new ItemStack(ModItems.LOOKING_GLASS_POUCH));
        assertInstanceOf(LookingGlassStorageScreen.class, Minecraft.getInstance().screen);
        assertEquals(7, clientSlot(1));
        png("looking_glass_pouch");
    }

    @Test
    void lookingGlassStorageRefusesNestingAndLoadsInANewServer() throws Exception {
        var player = Host.player();
        LookingGlassStorageData.get(player.server).container().clearContent();
        IItemHandler hopper = place(player, new ItemStack(ModItems.LOOKING_GLASS_CHEST));
        ItemStack filled = new ItemStack(ModItems.TINY_TINY_CHEST);
        filled.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.DIAMOND))));
        // A tiny chest with contents is refused by both the handler and the menu slot, while the 6
        // paper go fully into slot 5.
        assertSame(filled, hopper.insertItem(0, filled, false));
        assertFalse(player.containerMenu.getSlot(0).mayPlace(filled));
        assertTrue(hopper.insertItem(5, new ItemStack(Items.PAPER, 6), false).isEmpty());

        // The first pass loads the saved file as written and expects the paper in slot 5. It then
        // removes the first entry's "Slot" key, so the second new server must place that entry in
        // the first free slot, which is slot 0.
        for (int slot : new int[] {5, 0}) {
            StandInLauncher.newServer();
            Host.use(Host.player(), new ItemStack(ModItems.LOOKING_GLASS_POUCH));
            assertEquals(6, clientSlot(slot));
            // The other layout: entries without "Slot" fill the slots in order.
            var file = FMLPaths.GAMEDIR.get().resolve("world/data/one_more_wonder_looking_glass_storage.dat");
            var root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            root.getCompound("data").getList("Items", Tag.TAG_COMPOUND).getCompound(0).remove("Slot");
            NbtIo.writeCompressed(root, file);
        }
    }
}
