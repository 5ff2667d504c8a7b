/*
 * Declares every item the mod adds, each as a supplier in a DeferredRegister for the mod id. The
 * suppliers run only when NeoForge fires the registry event, after register has attached the
 * register to the mod event bus. The block items call ModBlocks holders' get inside their
 * suppliers, so they depend on blocks being registered before items, which is the order NeoForge
 * uses. Equipment-like items are capped at a stack of 1 and the two size-changing items at 16. The
 * rest keep the default stack size. The holders are read elsewhere, for example by the creative
 * tab listing in ModCreativeModeTabs.
 */
package com.talsatec.registry;

import com.talsatec.TalsaTec;
import com.talsatec.item.CaterpillarMushroomItem;
import com.talsatec.item.CheshireCacheItem;
import com.talsatec.item.CheshireLanternItem;
import com.talsatec.item.DescriptionTooltipBlockItem;
import com.talsatec.item.DescriptionTooltipItem;
import com.talsatec.item.DodoDrawMagnetItem;
import com.talsatec.item.GliderItem;
import com.talsatec.item.LookingGlassPouchItem;
import com.talsatec.item.MadTeapotItem;
import com.talsatec.item.RabbitBootsItem;
import com.talsatec.item.RabbitSpringItem;
import com.talsatec.item.SizeChangingItem;
import com.talsatec.item.TickTockWatchItem;
import com.talsatec.item.TinyTinyChestBlockItem;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(TalsaTec.MOD_ID);

    /**
     * Typed as DeferredItem<Item> rather than its concrete class, so callers see only Item.
     * GLIDER_PART is declared the same way.
     */
    public static final DeferredItem<Item> WONDER_CORE = ITEMS.register("wonder_core",
            () -> new DescriptionTooltipItem(new Item.Properties()));
    /**
     * ModBlocks.WOODEN_WONDER_FRAME.get() is called inside the supplier, not at class load,
     * because the block holder cannot be resolved before block registration. The other block items
     * follow the same pattern.
     */
    public static final DeferredItem<DescriptionTooltipBlockItem> WOODEN_WONDER_FRAME = ITEMS.register("wooden_wonder_frame",
            () -> new DescriptionTooltipBlockItem(ModBlocks.WOODEN_WONDER_FRAME.get(), new Item.Properties()));
    public static final DeferredItem<TinyTinyChestBlockItem> TINY_TINY_CHEST = ITEMS.register("tiny_tiny_chest",
            () -> new TinyTinyChestBlockItem(ModBlocks.TINY_TINY_CHEST.get(), new Item.Properties()));
    /**
     * stacksTo(1) makes each boot a single unstackable item.
     */
    public static final DeferredItem<RabbitBootsItem> RABBIT_BOOTS = ITEMS.register("rabbit_boots",
            () -> new RabbitBootsItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<RabbitSpringItem> RABBIT_SPRING = ITEMS.register("rabbit_spring",
            () -> new RabbitSpringItem(new Item.Properties().stacksTo(1)));
    /**
     * Both gliders use the same class and identical properties, so nothing in these two
     * declarations tells them apart beyond their registry names.
     */
    public static final DeferredItem<GliderItem> CHICKEN_GLIDER = ITEMS.register("chicken_glider",
            () -> new GliderItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> GLIDER_PART = ITEMS.register("glider_part",
            () -> new DescriptionTooltipItem(new Item.Properties()));
    public static final DeferredItem<GliderItem> GRYPHON_GLIDER = ITEMS.register("gryphon_glider",
            () -> new GliderItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<DescriptionTooltipBlockItem> RABBIT_HOLE_ELEVATOR = ITEMS.register("rabbit_hole_elevator",
            () -> new DescriptionTooltipBlockItem(ModBlocks.RABBIT_HOLE_ELEVATOR.get(), new Item.Properties()));
    public static final DeferredItem<TickTockWatchItem> TICK_TOCK_WATCH = ITEMS.register("tick_tock_watch",
            () -> new TickTockWatchItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<CheshireCacheItem> CHESHIRE_CACHE = ITEMS.register("cheshire_cache",
            () -> new CheshireCacheItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<DescriptionTooltipBlockItem> LOOKING_GLASS_CHEST = ITEMS.register("looking_glass_chest",
            () -> new DescriptionTooltipBlockItem(ModBlocks.LOOKING_GLASS_CHEST.get(), new Item.Properties()));
    public static final DeferredItem<LookingGlassPouchItem> LOOKING_GLASS_POUCH = ITEMS.register("looking_glass_pouch",
            () -> new LookingGlassPouchItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<MadTeapotItem> MAD_TEAPOT = ITEMS.register("mad_teapot",
            () -> new MadTeapotItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<DodoDrawMagnetItem> DODO_DRAW_MAGNET = ITEMS.register("dodo_draw_magnet",
            () -> new DodoDrawMagnetItem(new Item.Properties().stacksTo(1)));
    /**
     * DRINK_ME and EAT_ME share one class and differ only in the numeric argument (-0.5 versus
     * 1.0) and the message key passed in. Both stack to 16.
     */
    public static final DeferredItem<SizeChangingItem> DRINK_ME = ITEMS.register("drink_me",
            () -> new SizeChangingItem(new Item.Properties().stacksTo(16), -0.5, "message.one_more_wonder.drink_me.applied"));
    public static final DeferredItem<SizeChangingItem> EAT_ME = ITEMS.register("eat_me",
            () -> new SizeChangingItem(new Item.Properties().stacksTo(16), 1.0, "message.one_more_wonder.eat_me.applied"));
    /**
     * Nutrition 2 with saturation modifier 0.2 gives 2 × 0.2 × 2 = 0.8 saturation under the
     * vanilla formula. alwaysEdible lets it be eaten even when the hunger bar is full.
     */
    public static final DeferredItem<CaterpillarMushroomItem> CATERPILLARS_MUSHROOM = ITEMS.register("caterpillars_mushroom",
            () -> new CaterpillarMushroomItem(new Item.Properties()
                    .food(new FoodProperties.Builder()
                            .nutrition(2)
                            .saturationModifier(0.2F)
                            .alwaysEdible()
                            .build())));
    /**
     * Uses default properties, so unlike the other tools it stacks to the default limit.
     */
    public static final DeferredItem<CheshireLanternItem> CHESHIRE_LANTERN = ITEMS.register("cheshire_lantern",
            () -> new CheshireLanternItem(new Item.Properties()));
    public static final DeferredItem<DescriptionTooltipBlockItem> HATTERS_WORKTABLE = ITEMS.register("hatters_worktable",
            () -> new DescriptionTooltipBlockItem(ModBlocks.HATTERS_WORKTABLE.get(), new Item.Properties()));
    /**
     * Like the other block items, this depends on ModBlocks.RECIPE_GENERATOR being registered
     * first.
     */
    public static final DeferredItem<DescriptionTooltipBlockItem> RECIPE_GENERATOR = ITEMS.register("recipe_generator",
            () -> new DescriptionTooltipBlockItem(ModBlocks.RECIPE_GENERATOR.get(), new Item.Properties()));

    private ModItems() {
    }

    /**
     * Call once during mod construction with the mod event bus. Without it, every DeferredItem
     * here fails when get is called and nothing is added to the item registry.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
