/*
 * Checks that the per-feature switches set through Host.setFeature shut off an item's uses, a
 * block's menu, capability and light, its creative tab entry and its recipes. It also checks that
 * every mod item's tooltip shows its description. Each test that flips a switch restores it in a
 * finally block, because later checks assume the defaults: mad_teapot, cheshire_lantern and
 * wonder_core on, recipe_generator off. Message counts depend on what earlier steps of the same
 * test sent.
 */
package com.talsatec;

import static net.minecraft.world.InteractionResult.FAIL;
import static org.junit.jupiter.api.Assertions.*;

import com.talsatec.registry.*;
import java.io.*;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class FeatureSwitchTest {
    /**
     * Position where the tests use items and place blocks; the test that places blocks puts stone
     * back in its finally block.
     */
    private static final BlockPos AT = new BlockPos(1, 64, 0);

    @Test
    void offItemIsRefusedInTheAirOnABlockAndOnAnEntity() {
        // The cow is added to the overworld so interactOn has a live entity to refuse, and discard
        // in finally removes it again.
        var player = Host.player();
        Cow cow = new Cow(EntityType.COW, Host.overworld());
        Host.overworld().addFreshEntity(cow);
        ItemStack teapot = new ItemStack(ModItems.MAD_TEAPOT.get());
        Host.setFeature("mad_teapot", false);
        try {
            // On, it would say "empty" on a block and capture the cow.
            assertEquals(FAIL, Host.use(player, teapot));
            // With the teapot switched off, using it on the block at AT must fail whatever block
            // is there.
            assertEquals(FAIL, Host.useOn(player, teapot, AT, Direction.UP));
            assertEquals(FAIL, player.interactOn(cow, InteractionHand.MAIN_HAND));
            assertFalse(cow.isRemoved());
            assertTrue(ItemStack.matches(new ItemStack(ModItems.MAD_TEAPOT.get()), player.getMainHandItem()));
            // One overlay message for each refused attempt: in the air, on a block and on the cow.
            assertEquals(3, player.messages.size());
            for (var message : player.messages) {
                assertTrue(message.overlay());
                assertEquals("Mad Teapot is disabled in the config", message.message().getString());
            }
        } finally {
            Host.setFeature("mad_teapot", true);
            cow.discard();
        }
    }

    @Test
    void offBlockIsRefusedEvenEmptyHandedShowsNoInventoryAndGivesNoLight() {
        var player = Host.player();
        var level = Host.overworld();
        // Flag 3 notifies neighbours and sends the change to clients.
        level.setBlock(AT, ModBlocks.RECIPE_GENERATOR.get().defaultBlockState(), 3);
        try {
            // The generator is off by default.
            assertEquals(FAIL, Host.useOn(player, ItemStack.EMPTY, AT, Direction.UP));
            assertNull(player.containerMenu);
            assertEquals("Recipe Generator is disabled in the config", Host.lastMessage(player));
            // While the feature is off, no item handler capability is exposed on the UP side.
            assertNull(level.getCapability(Capabilities.ItemHandler.BLOCK, AT, Direction.UP));
            // Its off item on its off block: one notice, not two.
            Host.useOn(player, new ItemStack(ModItems.RECIPE_GENERATOR.get()), AT, Direction.UP);
            // The count of 2 relies on the empty-handed click having sent the first message and
            // this use sending exactly one.
            assertEquals(2, player.messages.size());
            Host.setFeature("recipe_generator", true);
            // Switching the feature on makes the capability appear without replacing the block.
            assertNotNull(level.getCapability(Capabilities.ItemHandler.BLOCK, AT, Direction.UP));
            Host.useOn(player, ItemStack.EMPTY, AT, Direction.UP);
            assertNotNull(player.containerMenu);
            player.closeContainer();

            level.setBlock(AT, ModBlocks.CHESHIRE_LANTERN.get().defaultBlockState(), 3);
            // 15 while the feature is on. Turning it off brings the light of the block already
            // placed down to 0.
            assertEquals(15, level.getBlockState(AT).getLightEmission());
            Host.setFeature("cheshire_lantern", false);
            assertEquals(0, level.getBlockState(AT).getLightEmission());
        } finally {
            // Puts back the defaults that other tests assume.
            Host.setFeature("recipe_generator", false);
            Host.setFeature("cheshire_lantern", true);
            level.setBlock(AT, Blocks.STONE.defaultBlockState(), 3);
        }
    }

    @Test
    void creativeTabListsEnabledItemsInItsOrder() {
        Host.player();
        var tab = ModCreativeModeTabs.MAIN_TAB.get();
        // Expected tab order with the default switches; recipe_generator is missing because it is
        // off.
        String items = "wonder_core wooden_wonder_frame tiny_tiny_chest rabbit_boots rabbit_spring glider_part chicken_glider"
                + " gryphon_glider rabbit_hole_elevator tick_tock_watch cheshire_cache looking_glass_chest looking_glass_pouch"
                + " mad_teapot dodo_draw_magnet drink_me eat_me caterpillars_mushroom cheshire_lantern hatters_worktable";
        assertEquals(items, contents(tab));
        assertEquals("One More Wonder", tab.getDisplayName().getString());
        assertSame(ModItems.WONDER_CORE.get(), tab.getIconItem().getItem());
        Host.setFeature("recipe_generator", true);
        try {
            // Turning the generator on adds recipe_generator at the very end of the tab.
            assertEquals(items + " recipe_generator", contents(tab));
        } finally {
            Host.setFeature("recipe_generator", false);
        }
    }

    private static String contents(CreativeModeTab tab) {
        // Rebuilds the tab with the overworld's enabled features and false for operator
        // permissions, so a switch changed since the last build shows up. Returns the registry
        // paths joined by single spaces.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(Host.overworld().enabledFeatures(), false, RegistryAccess.BUILTIN));
        return tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).collect(Collectors.joining(" "));
    }

    @Test
    void everyTooltipStartsWithItsGrayDescriptionAndHasNoRawKey() {
        var player = Host.player();
        for (Item item : BuiltInRegistries.ITEM) {
            // namespace:path becomes namespace.path, the form used inside the tooltip translation
            // key.
            String id = BuiltInRegistries.ITEM.getKey(item).toString().replace(':', '.');
            if (id.startsWith(TalsaTec.MOD_ID)) {
                var lines = new ItemStack(item).getTooltipLines(Item.TooltipContext.of(RegistryAccess.BUILTIN), player, TooltipFlag.NORMAL);
                // Index 1 is the first line after the item name, so the description must come
                // before any other added line.
                assertEquals(Component.translatable("tooltip." + id + ".description").getString(), lines.get(1).getString(), id);
                // Compared against an empty component styled gray, so the line must be gray and
                // carry no other style.
                assertEquals(Component.empty().withStyle(ChatFormatting.GRAY).getStyle(), lines.get(1).getStyle());
                // A line that contains the mod id followed by a dot would be a key left
                // untranslated.
                lines.forEach(line -> assertFalse(line.getString().contains(TalsaTec.MOD_ID + "."), line.getString()));
            }
        }
    }

    @Test
    void recipeFollowsItsFeatureAndOneWhoseConditionThrowsIsSkippedAndLogged() {
        Host.player();
        // All but the generator's (off by default): every material they name is registered.
        assertEquals(20, modRecipes().size());
        assertTrue(modRecipes().contains("wonder_core"));
        // System.err is saved and swapped for a buffer so the warnings printed during the restart
        // can be searched.
        PrintStream err = System.err;
        var log = new ByteArrayOutputStream();
        Host.setFeature("wonder_core", false);
        try {
            System.setErr(new PrintStream(log, true));
            // The recipe count is read after StandInLauncher.newServer(), and that is where the
            // change shows: 20 drops to 19.
            StandInLauncher.newServer();
            // Put back right after the restart, so failure output from the assertions is not
            // captured.
            System.setErr(err);
            assertEquals(19, modRecipes().size());
            assertFalse(modRecipes().contains("wonder_core"));
            // test resources: data/feature_switch_test/recipe/*.json
            assertTrue(log.toString().contains("cannot control non-One More Wonder id minecraft:stick"));
            // Both warnings come from recipes whose conditions cannot be checked. The load still
            // finishes, and those recipes are not among the 19 counted.
            assertTrue(log.toString().contains("Unknown One More Wonder feature config id one_more_wonder:nothing"));
        } finally {
            System.setErr(err);
            Host.setFeature("wonder_core", true);
            // Restarts again with wonder_core on, so later tests see all 20 recipes.
            StandInLauncher.newServer();
        }
    }

    private static List<String> modRecipes() {
        // Keeps only recipes in the mod's namespace and returns their paths, so vanilla recipes
        // and those under feature_switch_test are left out of the count.
        return StandInLauncher.server().getRecipeManager().getRecipes().stream()
                .filter(r -> r.id().getNamespace().equals(TalsaTec.MOD_ID)).map(r -> r.id().getPath()).toList();
    }
}
