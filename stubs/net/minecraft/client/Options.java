// Stand-in for Minecraft's Options: the client's key mappings.
package net.minecraft.client;

public class Options {
	public final KeyMapping keyJump = new KeyMapping();
}
