// Stand-in for Minecraft's ListTag: an NBT list whose elements share one tag type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	private byte type = TAG_END;

	@Override
	public byte getId() { return TAG_LIST; }

	public int getElementType() { return type; }

	private void check(Tag tag) {
		if (tag.getId() == TAG_END) throw new UnsupportedOperationException("Cannot add an end tag to a list");
		if (type == TAG_END) type = tag.getId();
		else if (type != tag.getId()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
	}

	@Override
	public Tag get(int index) { return list.get(index); }

	@Override
	public int size() { return list.size(); }

	@Override
	public Tag set(int index, Tag tag) {
		// Replacing a sole element can change the type here; the game's set throws on a mismatch.
		if (list.size() == 1) type = TAG_END;
		check(tag);
		return list.set(index, tag);
	}

	@Override
	public void add(int index, Tag tag) {
		check(tag);
		list.add(index, tag);
	}

	@Override
	public Tag remove(int index) {
		Tag removed = list.remove(index);
		if (list.isEmpty()) type = TAG_END;
		return removed;
	}

	public CompoundTag getCompound(int index) {
		return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public String getString(int index) { return index >= 0 && index < size() ? get(index).getAsString() : ""; }

	/**
	 * Any numeric tag converts here; the game reads only double tags, and only float tags in
	 * getFloat.
	 */
	public double getDouble(int index) {
		return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsDouble() : 0;
	}

	public float getFloat(int index) {
		return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsFloat() : 0;
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		for (Tag tag : list) copy.add(tag.copy());
		return copy;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeByte(type);
		output.writeInt(list.size());
		for (Tag tag : list) tag.write(output);
	}

	@Override
	public String getAsString() { return toString(); }
}
