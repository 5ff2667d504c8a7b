// Stand-in for Minecraft's SoundType: a block's sound set, only named here (no sounds are played for blocks).
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType WOOD = new SoundType(), GRAVEL = new SoundType(),
			STONE = new SoundType(), GLASS = new SoundType(), WOOL = new SoundType();
}
