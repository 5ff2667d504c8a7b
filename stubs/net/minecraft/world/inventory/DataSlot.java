// Stand-in for Minecraft's DataSlot: one int of menu state that is synced to the client.
package net.minecraft.world.inventory;

public abstract class DataSlot {
	public abstract int get();

	public abstract void set(int value);

}
