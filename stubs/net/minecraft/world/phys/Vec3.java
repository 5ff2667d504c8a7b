// Stand-in for Minecraft's Vec3: an immutable double vector.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Carries only a small part of Minecraft's Vec3, which also offers dot, cross, distanceTo and
 * lerp.
 */
public class Vec3 {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);
	public final double x, y, z;

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vec3 atCenterOf(BlockPos pos) { return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5); }

	public double x() { return x; }

	public double y() { return y; }

	public double z() { return z; }

	public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

	public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }

	public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }

	public Vec3 scale(double factor) { return new Vec3(x * factor, y * factor, z * factor); }

	public double length() { return Math.sqrt(x * x + y * y + z * z); }

	public double horizontalDistanceSqr() { return x * x + z * z; }

	public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }

	public Vec3 normalize() {
		double length = length();
		return length < 1.0E-4 ? ZERO : new Vec3(x / length, y / length, z / length);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(x, y, z); }

	@Override
	public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
