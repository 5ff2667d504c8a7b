// Stand-in for Minecraft's FeatureFlagSet: a set of feature flags as a bit mask.
package net.minecraft.world.flag;

public record FeatureFlagSet(long mask) {
	private static final FeatureFlagSet EMPTY = new FeatureFlagSet(0);

	public static FeatureFlagSet of() { return EMPTY; }

	public boolean isSubsetOf(FeatureFlagSet other) { return (mask & ~other.mask) == 0; }

	public boolean isEmpty() { return mask == 0; }

	public FeatureFlagSet join(FeatureFlagSet other) { return new FeatureFlagSet(mask | other.mask); }
}
