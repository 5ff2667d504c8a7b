// Stand-in for Minecraft's DimensionType: whether a dimension's time is fixed and whether it is natural (beds work).
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public record DimensionType(OptionalLong fixedTime, boolean natural) {
	public boolean hasFixedTime() {
		return fixedTime.isPresent();
	}
}
