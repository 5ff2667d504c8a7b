// Stand-in for Minecraft's ClipContext: a ray from one point to another and what it may hit.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Ignores fluid and entity and treats blocks as full cubes, unlike Minecraft's shape tests.
 */
public class ClipContext {
	private final Vec3 from, to;
	private final Block block;
	private final Fluid fluid;
	@Nullable private final Entity entity;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
		this.entity = entity;
	}

	public Vec3 getFrom() {
		return from;
	}

	public Vec3 getTo() {
		return to;
	}

	boolean hits(BlockState state) {
		return block == Block.COLLIDER ? state.blocksMotion() : !state.isAir();
	}

	public enum Block {
		COLLIDER, OUTLINE, VISUAL
	}

	public enum Fluid {
		NONE, SOURCE_ONLY, ANY, WATER
	}
}
