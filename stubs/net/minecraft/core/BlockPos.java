// Stand-in for Minecraft's BlockPos: an immutable integer block position.
package net.minecraft.core;

public class BlockPos {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	private final int x, y, z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public int getX() { return x; }

	public int getY() { return y; }

	public int getZ() { return z; }

	public BlockPos offset(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos relative(Direction direction, int distance) {
		return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
	}

	public BlockPos relative(Direction direction) { return relative(direction, 1); }

	public BlockPos above() { return relative(Direction.UP); }

	public BlockPos above(int distance) { return relative(Direction.UP, distance); }

	public BlockPos immutable() { return this; }

	@Override
	public boolean equals(Object o) { return o instanceof BlockPos p && x == p.x && y == p.y && z == p.z; }

	@Override
	public int hashCode() { return (y + z * 31) * 31 + x; }

	@Override
	public String toString() {
		return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
	}
}
