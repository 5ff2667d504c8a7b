// Stand-in for Minecraft's Items: the few vanilla items this host needs, registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
	public static final Item AIR = register("air", new Item(new Item.Properties()));
	public static final Item STONE = registerBlock(Blocks.STONE), DIRT = registerBlock(Blocks.DIRT),
			COBBLESTONE = registerBlock(Blocks.COBBLESTONE), OAK_PLANKS = registerBlock(Blocks.OAK_PLANKS), GLASS = registerBlock(Blocks.GLASS);
	/**
	 * The chest and both mushrooms are plain items here that place no block, unlike Minecraft,
	 * where they are block items.
	 */
	public static final Item CHEST = register("chest"), RED_MUSHROOM = register("red_mushroom"),
			BROWN_MUSHROOM = register("brown_mushroom"), STICK = register("stick"), STRING = register("string"),
			FEATHER = register("feather"), LEATHER = register("leather"), IRON_INGOT = register("iron_ingot"),
			GOLD_INGOT = register("gold_ingot"), DIAMOND = register("diamond"), REDSTONE = register("redstone"),
			GLOWSTONE_DUST = register("glowstone_dust"), SLIME_BALL = register("slime_ball"), PAPER = register("paper"),
			BOOK = register("book"), CLOCK = register("clock");
	public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
	/**
	 * Leather boots are a plain item here with only a stack size of one, unlike Minecraft, where
	 * they are wearable armor with durability.
	 */
	public static final Item LEATHER_BOOTS = register("leather_boots", new Item(new Item.Properties().stacksTo(1)));
	public static final Item APPLE = register("apple",
			new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).build())));

	private static Item register(String id) { return register(id, new Item(new Item.Properties())); }

	private static Item registerBlock(Block block) {
		return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
	}

	private static Item register(String id, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
	}
}
