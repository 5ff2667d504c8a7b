// Stand-in for Minecraft's ByteTag: an NBT byte.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements NumericTag {
	/**
	 * Builds a new tag on every call, where Minecraft hands out a cached tag for each byte value.
	 */
	public static ByteTag valueOf(byte value) { return new ByteTag(value); }

	public static final ByteTag ZERO = new ByteTag((byte) 0);
	public static final ByteTag ONE = new ByteTag((byte) 1);

	public static ByteTag valueOf(boolean value) { return value ? ONE : ZERO; }

	@Override
	public byte getId() { return TAG_BYTE; }

	@Override
	public ByteTag copy() { return this; }

	@Override
	public Number getAsNumber() { return value; }

	@Override
	public void write(DataOutput output) throws IOException { output.writeByte(value); }

	@Override
	public String toString() { return value + "b"; }
}
