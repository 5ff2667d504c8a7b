/*
 * Drives four gadget items through a booted game server and checks what a player sees: a filtering
 * storage cache, an item magnet, a teapot that captures and releases mobs, and a placeable light.
 * Each test first calls start() so it works on a reset player and a level with no leftover dropped
 * items. The helpers share the static level and player fields: open() sneak-uses an item to open
 * its menu, click() sends pickup clicks, and tip() and pred() read back the tooltip text and model
 * properties that the item stack's data drives.
 */
package com.talsatec;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.talsatec.item.*;
import com.talsatec.registry.*;
import com.talsatec.util.StackDataUtil;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class GadgetTest {
    static ServerLevel level;
    static ServerPlayer player;

    /**
     * Must run before any other helper, since level and player are only set here; discarding item
     * entities keeps drops from earlier tests from being absorbed or found by getFirst() lookups.
     */
    static void start() {
        player = Host.player();
        level = player.serverLevel();
        level.getEntitiesOfClass(ItemEntity.class, null, e -> true).forEach(Entity::discard);
    }

    /**
     * Reads the model property registered under the one_more_wonder namespace with no level or
     * entity, so the value comes from the stack alone; the tests expect 1 for a set state and 0
     * otherwise.
     */
    static float pred(ItemStack stack, String name) {
        return ItemProperties.getProperty(stack, ResourceLocation.parse("one_more_wonder:" + name)).call(stack, null, null, 0);
    }

    /**
     * Joins every tooltip line into one string with List.toString, so a contains() check can match
     * text such as "Filter: ..., Stored: 5" regardless of how it wraps across lines.
     */
    static String tip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.of(level.registryAccess()), null, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList().toString();
    }

    /**
     * The player stands at (0.5, 65, 0.5), so x sets the distance along the x axis: 0.5 lands on
     * the player, while the magnet test relies on 8.6 being pulled and 9 staying put.
     */
    static ItemEntity drop(Item item, int count, double x) {
        var entity = new ItemEntity(level, x, 65, 0.5, new ItemStack(item, count));
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Each slot gets a left-button pickup click in the order given, so (1, 0) picks up from slot 1
     * and puts it down in slot 0; broadcastChanges afterwards pushes the result to the client copy
     * that screens and clientSlot-style checks read.
     */
    static void click(int... slots) {
        for (int slot : slots) {
            player.containerMenu.clicked(slot, 0, ClickType.PICKUP, player);
        }
        player.containerMenu.broadcastChanges();
    }

    /**
     * Puts 5 dirt in inventory slot 9 as the stack the clicks move, and sneaks only for the use
     * call, because a sneaking use is what opens the menu here. The screen is then rendered to a
     * PNG named after the item's description id, beside the game directory.
     */
    static void open(ItemStack stack, int... slots) throws Exception {
        player.getInventory().items.set(9, new ItemStack(Items.DIRT, 5));
        player.setShiftKeyDown(true);
        Host.use(player, stack);
        player.setShiftKeyDown(false);
        click(slots);
        var graphics = new GuiGraphics(640, 360);
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0);
        graphics.writePng(FMLPaths.GAMEDIR.get().resolveSibling(stack.getItem().getDescriptionId() + ".png"));
    }

    /**
     * Fills the cache filter with dirt, empties it, checks that the cache cannot move itself, then
     * lets two caches absorb dropped dirt while non-matching stone goes to the inventory, and
     * finally empties the cache onto the ground.
     */
    @Test
    void cacheHoldsAbsorbsIntoTwoCachesAndGivesBack() throws Exception {
        start();
        var cache = new ItemStack(ModItems.CHESHIRE_CACHE);
        open(cache, 1, 0);
        assertTrue(tip(cache).contains("Filter: block.minecraft.dirt, Stored: 5"));
        assertEquals(1, pred(cache, "filled"));
        click(0);
        assertEquals(0, pred(cache, "filled"));
        // The cache cannot go into its own slot; taking it from its slot closes the menu.
        player.containerMenu.clicked(28, 0, ClickType.QUICK_MOVE, player);
        player.tick();
        // Picking the cache up from slot 28 takes it out of its own menu, so the next tick closes
        // the menu and the cache ends up back in the main hand.
        click(0, 28);
        player.tick();
        assertNull(player.containerMenu);
        cache = player.getMainHandItem();
        var legacy = new ItemStack(ModItems.CHESHIRE_CACHE);
        // This offhand cache stores its filter as a whole saved stack under the custom-data key
        // "Filter", and the tooltip is still expected to report a Stored count for it.
        StackDataUtil.updateCustomData(legacy, tag -> tag.put("Filter", new ItemStack(Items.DIRT, 5).save(level.registryAccess())));
        player.getInventory().offhand.set(0, legacy);

        var dirt = drop(Items.DIRT, 60, 0.5);
        var stone = drop(Items.STONE, 1, 0.5);
        player.tick();
        // All the dirt is absorbed, but the held cache stops at 64 and the rest goes to the
        // offhand cache.
        assertTrue(dirt.isRemoved() && tip(cache).contains("Stored: 64") && tip(legacy).contains("Stored: 2"));
        // Inventory slot 0 holds the cache, so the unmatched stone lands in slot 1.
        assertEquals(Items.STONE, player.getInventory().items.get(1).getItem());

        // Filling every empty slot with stone leaves no room for the stored dirt, so using the
        // cache has to drop all 64 dirt as one item entity.
        player.getInventory().items.replaceAll(s -> s.isEmpty() ? new ItemStack(Items.STONE) : s);
        Host.use(player, cache);
        assertEquals(64, level.getEntitiesOfClass(ItemEntity.class, null, e -> true).getFirst().getItem().getCount());
        Host.use(player, cache);
        assertEquals("The cache is empty", Host.lastMessage(player));
    }

    /**
     * The magnet starts in blacklist mode; with dirt as its only filter it pulls only nearby items
     * that have no pickup delay and are not dirt. Switching the mode button to whitelist makes
     * dirt the only thing it pulls.
     */
    @Test
    void magnetPullsWhatItsFilterAllows() throws Exception {
        start();
        var magnet = new ItemStack(ModItems.DODO_DRAW_MAGNET);
        Host.use(player, magnet);
        assertEquals("Magnet on", Host.lastMessage(player));
        assertTrue(tip(magnet).contains("On, Mode: blacklist"));
        assertEquals(1, pred(magnet, "active"));
        // The clicks take the dirt from slot 9, place it in filter slot 0 and click slot 9 again,
        // which leaves exactly one filter entry.
        open(magnet, 9, 0, 9);
        assertEquals(1, DodoDrawMagnetItem.getFilters(magnet, level.registryAccess()).size());

        // Clearing stats first lets the pickup count be checked as exactly 3.
        player.stats.clear();
        var stone = drop(Items.STONE, 3, 8.6);
        var far = drop(Items.STONE, 1, 9);
        var dirt = drop(Items.DIRT, 1, 8.6);
        var late = drop(Items.COBBLESTONE, 1, 8.6);
        late.setPickUpDelay(10);
        player.tick();
        // Stone at 8.6 is pulled; the stone at 9 is out of reach, the dirt is blacklisted, and the
        // cobblestone still has its 10-tick pickup delay.
        assertTrue(stone.isRemoved() && far.isAlive() && dirt.isAlive() && late.isAlive());
        assertEquals(3, player.stats.get(Stats.ITEM_PICKED_UP.get(Items.STONE)));
        // A pull must look like a normal pickup, which means it records the stat and sends the
        // take-item packet with the full count of 3.
        assertTrue(player.connection.sentPackets.contains(new ClientboundTakeItemEntityPacket(stone.getId(), player.getId(), 3)));

        // The screen's first child is the mode button; the client tick lets the toggle reach the
        // server before the next pickup is checked.
        var mode = Minecraft.getInstance().screen.children().getFirst();
        mode.onPress();
        Minecraft.getInstance().tick();
        assertEquals("Whitelist", mode.getMessage().getString());
        late.setPickUpDelay(0);
        player.tick();
        // In whitelist mode only dirt passes, so the cobblestone stays even though its delay is
        // now 0.
        assertTrue(dirt.isRemoved() && late.isAlive());
        // The magnet cannot go into its own filter; taking it from its slot closes the menu.
        player.containerMenu.clicked(36, 0, ClickType.QUICK_MOVE, player);
        click(36);
        player.tick();
        assertNull(player.containerMenu);
        assertTrue(player.getMainHandItem().is(ModItems.DODO_DRAW_MAGNET.get()));
    }

    /**
     * The teapot refuses mounted mobs and players and holds only one mob. Releasing it copies the
     * captured mob's health and the player's yaw onto a new entity with a new UUID, and creative
     * mode does not keep a copy.
     */
    @Test
    void teapotTakesInACowLetsItOutAndRefuses() {
        start();
        var teapot = new ItemStack(ModItems.MAD_TEAPOT);
        player.setItemInHand(MAIN_HAND, teapot);
        var cow = new Cow(EntityType.COW, level);
        var calf = new Cow(EntityType.COW, level);
        calf.startRiding(cow);
        // The cow carries the calf, so both get the riding refusal, while the player gets a
        // separate message.
        for (LivingEntity target : List.of(cow, calf, player)) {
            player.interactOn(target, MAIN_HAND);
            assertEquals(target == player ? "That cannot go into the teapot" : "That is riding or being ridden", Host.lastMessage(player));
        }
        calf.stopRiding();
        cow.setHealth(4);
        level.addFreshEntity(cow);
        player.interactOn(cow, MAIN_HAND);
        player.interactOn(calf, MAIN_HAND);
        assertEquals("The teapot is already full", Host.lastMessage(player));
        assertTrue(cow.isRemoved() && teapot.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
        assertTrue(tip(teapot).contains("Contains: entity.minecraft.cow"));
        assertEquals(1, pred(teapot, "filled"));

        // Aiming at the top of (0, 63, 0) targets (0, 64, 0), where Host placed stone, so the
        // release finds no room.
        Host.useOn(player, teapot, new BlockPos(0, 63, 0), Direction.UP);
        assertEquals("There is no room there", Host.lastMessage(player));
        player.setYRot(90);
        Host.useOn(player, teapot, new BlockPos(0, 64, 0), Direction.EAST);
        var out = level.getEntitiesOfClass(Cow.class, null, c -> true).getFirst();
        out.discard();
        // The east face of (0, 64, 0) puts the mob at block (1, 64, 0), centred at x 1.5 and z 0.5
        // on the block floor, with the player's yaw of 90 and the stored health of 4.
        assertEquals(List.of(1.5, 64.0, 0.5, 90f, 4f), List.of(out.getX(), out.getY(), out.getZ(), out.getYRot(), out.getHealth()));
        assertNotEquals(cow.getUUID(), out.getUUID());

        // In creative mode, capturing and releasing the calf still leaves the teapot empty; the
        // only live cow afterwards is the released calf, because the earlier cow was discarded.
        player.setGameMode(GameType.CREATIVE);
        level.addFreshEntity(calf);
        player.interactOn(calf, MAIN_HAND);
        assertTrue(calf.isRemoved() && MadTeapotItem.hasCapturedEntity(player.getMainHandItem()));
        Host.useOn(player, player.getMainHandItem(), new BlockPos(0, 64, 0), Direction.EAST);
        assertEquals(1, level.getEntitiesOfClass(Cow.class, null, Entity::isAlive).size());
        assertFalse(MadTeapotItem.hasCapturedEntity(player.getMainHandItem()));
    }

    /**
     * The lantern is placed only into empty space next to the clicked face and uses one item per
     * placement. Placed lanterns are replaceable, have no collision and give light level 15.
     */
    @Test
    void lanternLightsTheSpaceBesideAFaceOnce() {
        start();
        var lanterns = new ItemStack(ModItems.CHESHIRE_LANTERN, 3);
        var stone = new BlockPos(9, 70, 9);
        var state = Blocks.STONE.defaultBlockState();
        level.setBlock(stone, state, 3);
        level.setBlock(stone.relative(Direction.EAST), state, 3);
        Host.useOn(player, lanterns, stone, Direction.UP);
        var placed = level.getBlockState(stone.above());
        assertTrue(placed.is(ModBlocks.CHESHIRE_LANTERN.get()) && placed.canBeReplaced() && !placed.blocksMotion());
        assertEquals(15, placed.getLightEmission());
        assertEquals(SoundEvents.GLASS_PLACE, level.playedSounds.getLast());
        // The space above is now the lantern itself and the east space holds stone, so both uses
        // fail and the count stays at 2.
        Host.useOn(player, lanterns, stone, Direction.UP);
        Host.useOn(player, lanterns, stone, Direction.EAST);
        assertEquals(2, lanterns.getCount());
        player.setGameMode(GameType.CREATIVE);
        // Creative placement below the stone works but keeps the count at 2.
        Host.useOn(player, lanterns, stone, Direction.DOWN);
        assertTrue(lanterns.getCount() == 2 && level.getBlockState(stone.relative(Direction.DOWN)).is(ModBlocks.CHESHIRE_LANTERN.get()));
    }
}
