/*
 * Drives the worktable, its side panel over a neighbouring container and the recipe generator
 * through a running server and client. Each test places a block on stone with open, which also
 * right-clicks it, then works the server menu, the client menu, the block's item handler or the
 * screen. render paints the open screen to a PNG and returns one pixel where a side panel would
 * sit; the tests read 0 as no panel. The generator test switches its feature on, and restore
 * switches it off after every test.
 */
package com.talsatec;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.talsatec.block.entity.HattersWorktableBlockEntity;
import com.talsatec.menu.HattersWorktableMenu;
import com.talsatec.network.HattersWorktableScrollPayload;
import com.talsatec.registry.ModItems;
import com.talsatec.storage.LookingGlassStorageData;
import java.nio.file.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

class WorktableTest {
    /**
     * Stone goes at height 64 so the block lands at y 65. The empty-hand use on it opens its menu,
     * and the handler returned is the placed block's, asked for with no side.
     */
    static IItemHandler open(ServerPlayer player, Item block, int x, int z) {
        BlockPos ground = new BlockPos(x, 64, z);
        Host.overworld().setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        Host.useOn(player, new ItemStack(block), ground, Direction.UP);
        Host.useOn(player, ItemStack.EMPTY, ground.above(), Direction.UP);
        return Host.overworld().getCapability(Capabilities.ItemHandler.BLOCK, ground.above(), null);
    }

    // Returns a pixel of where a side panel goes.
    static int render(String name) throws Exception {
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0);
        graphics.writePng(FMLPaths.GAMEDIR.get().resolveSibling(name + ".png"));
        return graphics.image().getRGB(150, 150);
    }

    @AfterEach
    void restore() {
        // The generator test turns this feature on, and clearing it after every test, passed or
        // failed, keeps it out of the rest.
        Host.setFeature("recipe_generator", false);
    }

    @Test
    void worktableCraftsFromTheGridItKeeps() throws Exception {
        ServerPlayer player = Host.player();
        IItemHandler hopper = open(player, ModItems.HATTERS_WORKTABLE.get(), -2, 2);
        AbstractContainerMenu menu = player.containerMenu;
        Slot result = Minecraft.getInstance().player.containerMenu.getSlot(0);
        BlockPos pos = new BlockPos(-2, 65, 2);
        var table = (HattersWorktableBlockEntity) Host.overworld().getBlockEntity(pos);
        // i runs 0,1,2,3,5,6,7,8, skipping 4: even slots get two planks and odd slots two sticks,
        // leaving the grid centre empty, and this layout yields four wonder frames.
        for (int i = 0; i < 9; i += i == 3 ? 2 : 1) hopper.insertItem(i, new ItemStack(i % 2 == 0 ? Items.OAK_PLANKS : Items.STICK, 2), false);
        ItemStack frames = new ItemStack(ModItems.WOODEN_WONDER_FRAME.get(), 4);
        assertTrue(ItemStack.matches(frames, result.getItem()));
        // Picking up the result crafts once, so every ingredient stack drops from 2 to 1, as grid
        // slot 1 shows.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        assertTrue(ItemStack.matches(frames, menu.getCarried()) && table.getItem(1).getCount() == 1);
        // Shift-clicking crafts the last round straight into inventory slot 8 and uses up the
        // grid, so the result goes empty too.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(ItemStack.matches(frames, player.getInventory().getItem(8)) && table.isEmpty() && result.getItem().isEmpty());
        hopper.insertItem(4, new ItemStack(Items.STICK), false);
        // With no container beside this table, the side-panel pixel must stay 0.
        assertEquals(0, render("worktable"));
        var loaded = new HattersWorktableBlockEntity(pos, table.getBlockState());
        loaded.loadWithComponents(table.saveWithoutMetadata(player.registryAccess()), player.registryAccess());
        assertTrue(loaded.getItem(4).is(Items.STICK));
        // Breaking with drops spills the kept stick and the table itself at pos.
        Host.overworld().destroyBlock(pos, true, player);
        assertEquals("[1 minecraft:stick, 1 one_more_wonder:hatters_worktable]", Host.overworld().getEntitiesOfClass(ItemEntity.class, null,
                e -> e.blockPosition().equals(pos)).stream().map(e -> e.getItem().toString()).toList().toString());
    }

    @Test
    void sidePanelScrollsTheChestBesideByRows() throws Exception {
        ServerPlayer player = Host.player();
        // The chest has 108 slots: the diamond goes in slot 6 and the paper in the last one, 107.
        IItemHandler chest = open(player, ModItems.TINY_TINY_CHEST.get(), 3, 5);
        chest.insertItem(6, new ItemStack(Items.DIAMOND), false);
        chest.insertItem(107, new ItemStack(Items.PAPER), false);
        open(player, ModItems.HATTERS_WORKTABLE.get(), 2, 4);
        // This table at 2,65,5 touches the chest and is the menu left open, while the one at
        // 2,65,4 meets the chest only corner to corner.
        open(player, ModItems.HATTERS_WORKTABLE.get(), 2, 5);
        var menu = (HattersWorktableMenu) player.containerMenu;
        var client = (HattersWorktableMenu) Minecraft.getInstance().player.containerMenu;
        // Side slots start at menu slot 10, after the result and nine grid slots, so chest slot 6
        // shows at 16 before scrolling.
        assertTrue(client.getSideSlotCount() == 108 && client.getSlot(16).getItem().is(Items.DIAMOND));
        // One notch down moves the panel one row of six, bringing chest slot 6 to slot 10 on both
        // server and client.
        assertTrue(Minecraft.getInstance().screen.mouseScrolled(150, 150, 0, -1));
        assertTrue(menu.getSlot(10).getItem().is(Items.DIAMOND) && client.getSlot(10).getItem().is(Items.DIAMOND));
        assertNotEquals(0, render("worktable_side"));
        // A payload naming another container id is ignored, so the row stays 1.
        PacketDistributor.sendToServer(new HattersWorktableScrollPayload(menu.containerId + 1, 5));
        assertEquals(1, menu.getSideScrollRow());
        // Row 50 clamps to 9: 108 slots make 18 rows of six and 9 rows show at once, so chest slot
        // 107 sits at 10 + 107 - 54 = 63.
        PacketDistributor.sendToServer(new HattersWorktableScrollPayload(menu.containerId, 50));
        assertTrue(menu.getSideScrollRow() == 9 && menu.getSlot(63).getItem().is(Items.PAPER));
        player.getInventory().setItem(9, new ItemStack(Items.STICK, 5));
        // Slot 64, just after the 54 side slots, is inventory slot 9. The sticks reach chest slot
        // 0 even though its row is scrolled out of view.
        menu.clicked(64, 0, ClickType.QUICK_MOVE, player);
        assertTrue(chest.getStackInSlot(0).is(Items.STICK));

        // Part of a looking-glass stack moved out through the side panel is saved as taken.
        LookingGlassStorageData.get(player.server).container().clearContent();
        open(player, ModItems.LOOKING_GLASS_CHEST.get(), 6, 9).insertItem(0, new ItemStack(Items.DIRT, 64), false);
        player.server.saveAll();
        open(player, ModItems.HATTERS_WORKTABLE.get(), 6, 8);
        // One stone in every slot leaves room only in slot 9, whose 54 dirt takes 10 more, so 54
        // of the 64 stay in storage.
        player.getInventory().items.replaceAll(s -> new ItemStack(Items.STONE));
        player.getInventory().setItem(9, new ItemStack(Items.DIRT, 54));
        player.containerMenu.clicked(HattersWorktableMenu.SIDE_SLOT_START, 0, ClickType.QUICK_MOVE, player);
        player.server.saveAll();
        // The new server reads the count back from saved data, not from memory.
        StandInLauncher.newServer();
        assertEquals(54, LookingGlassStorageData.get(StandInLauncher.server()).container().getItem(0).getCount());
    }

    static Path out(String name) {
        return FMLPaths.GAMEDIR.get().resolve("recipe_generator/minecraft/recipe/" + name + ".json");
    }

    /**
     * Presses the screen widget at this child index and returns the last message sent to the
     * player.
     */
    static String press(int button) {
        Minecraft.getInstance().screen.children().get(button).onPress();
        return Host.lastMessage(StandInLauncher.player());
    }

    static String generate(String name) throws Exception {
        assertEquals("Recipe written to " + out(name), press(1));
        // Compacts the written JSON and swaps double quotes for single ones, so expected strings
        // need no escapes.
        return JsonParser.parseString(Files.readString(out(name))).toString().replace('"', '\'');
    }

    @Test
    void generatorWritesTheLaidOutRecipeOrSaysWhyNot() throws Exception {
        ServerPlayer player = Host.player();
        // Clears earlier output, because the second run below is expected in diamond_2 while
        // diamond.json from the first run is still there.
        Files.deleteIfExists(out("diamond"));
        Files.deleteIfExists(out("diamond_2"));
        Host.setFeature("recipe_generator", true);
        open(player, ModItems.RECIPE_GENERATOR.get(), -2, 5);
        Container grid = (Container) Host.overworld().getBlockEntity(new BlockPos(-2, 65, 5));
        // Each press meets the next rule in turn: no result, then a count of 65 above the stack
        // size, then an empty grid, then a slot holding two.
        assertEquals("Put a result in the result slot", press(1));
        ItemStack result = new ItemStack(Items.DIAMOND);
        grid.setItem(9, result);
        result.setCount(65);
        assertEquals("The result is larger than its stack size", press(1));
        result.setCount(3);
        assertEquals("Put at least one ingredient in the grid", press(1));
        grid.setItem(4, new ItemStack(Items.OAK_PLANKS, 2));
        assertEquals("Each grid slot must hold exactly one item", press(1));
        grid.getItem(4).setCount(1);
        grid.setItem(1, new ItemStack(Items.OAK_PLANKS));
        grid.setItem(5, new ItemStack(Items.STICK));
        // Planks in slots 1 and 4 and a stick in slot 5 fill the top two rows of the right two
        // columns, so the pattern trims to 'A ' over 'AB'.
        assertEquals("{'type':'minecraft:crafting_shaped','category':'misc','pattern':['A ','AB'],'key':{'A':{'item':'minecraft:oak_planks'},"
                + "'B':{'item':'minecraft:stick'}},'result':{'id':'minecraft:diamond','count':3}}", generate("diamond"));
        player.containerMenu.broadcastChanges();
        render("recipe_generator");

        // Custom data now sets the centre planks apart from the top ones. They get key B with
        // strict component matching, the stick moves to C, and the result carries the same data.
        CompoundTag tag = new CompoundTag();
        tag.putString("wonder", "hat");
        result.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        grid.getItem(4).set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        press(0);
        String data = "{'minecraft:custom_data':{'wonder':'hat'}}";
        String json = generate("diamond_2");
        assertTrue(json.contains("['A ','BC'],'key':{'A':{'item':'minecraft:oak_planks'},'B':{'type':'neoforge:components','items':'minecraft:oak_planks',"
                + "'components':" + data + ",'strict':true}") && json.endsWith("'count':3,'components':" + data + "}}"));
    }
}
