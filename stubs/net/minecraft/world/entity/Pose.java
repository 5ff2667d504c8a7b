// Stand-in for Minecraft's Pose: the body poses that change an entity's size.
package net.minecraft.world.entity;

public enum Pose {
	STANDING, SLEEPING
}
