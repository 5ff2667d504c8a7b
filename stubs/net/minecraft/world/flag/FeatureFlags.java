// Stand-in for Minecraft's FeatureFlags: only the vanilla flag exists here.
package net.minecraft.world.flag;

public final class FeatureFlags {
	public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(1);

	private FeatureFlags() {
	}
}
