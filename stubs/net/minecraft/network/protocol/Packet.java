// Stand-in for Minecraft's Packet: a message to the listener type T.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
