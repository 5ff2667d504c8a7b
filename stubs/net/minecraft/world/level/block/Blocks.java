// Stand-in for Minecraft's Blocks: the few vanilla blocks the stand-in needs, registered on first use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Holds only six vanilla blocks, unlike Minecraft's Blocks, which declares every vanilla block.
 */
public class Blocks {
	public static final Block AIR = register("air", Properties.of().noCollission().replaceable().air());
	public static final Block STONE = register("stone", Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops());
	public static final Block DIRT = register("dirt", Properties.of().strength(0.5F).sound(SoundType.GRAVEL));
	public static final Block COBBLESTONE = register("cobblestone", Properties.of().strength(2.0F, 6.0F).requiresCorrectToolForDrops());
	public static final Block OAK_PLANKS = register("oak_planks", Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD));
	public static final Block GLASS = register("glass", Properties.of().strength(0.3F).sound(SoundType.GLASS));

	private static Block register(String id, Properties properties) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), new Block(properties));
	}
}
