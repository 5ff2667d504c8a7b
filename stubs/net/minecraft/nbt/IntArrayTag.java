// Stand-in for Minecraft's IntArrayTag: an NBT int array (UUIDs are stored as four ints).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
	private final int[] data;

	public IntArrayTag(int[] data) { this.data = data; }

	public int[] getAsIntArray() { return data; }

	@Override
	public byte getId() { return TAG_INT_ARRAY; }

	@Override
	public IntArrayTag copy() { return new IntArrayTag(data.clone()); }

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (int i : data) output.writeInt(i);
	}

	@Override
	public boolean equals(Object o) { return o instanceof IntArrayTag other && Arrays.equals(data, other.data); }

	@Override
	public int hashCode() { return Arrays.hashCode(data); }

	@Override
	public String toString() { return "[I;" + String.join(",", Arrays.stream(data).mapToObj(String::valueOf).toList()) + "]"; }
}
