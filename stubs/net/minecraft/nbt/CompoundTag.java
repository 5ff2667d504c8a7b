// Stand-in for Minecraft's CompoundTag: an NBT map of named tags with typed getters and putters.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CompoundTag implements Tag {
	private final Map<String, Tag> tags;

	public CompoundTag() { this(new LinkedHashMap<>()); }

	CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

	@Override
	public byte getId() { return TAG_COMPOUND; }

	/**
	 * A null value is stored here; the game's CompoundTag throws IllegalArgumentException for a
	 * null tag.
	 */
	public Tag put(String key, Tag value) { return tags.put(key, value); }

	public void putByte(String key, byte value) { put(key, ByteTag.valueOf(value)); }

	public void putFloat(String key, float value) { put(key, FloatTag.valueOf(value)); }

	public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }

	public void putBoolean(String key, boolean value) { put(key, ByteTag.valueOf(value)); }

	public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }

	public void putUUID(String key, UUID id) {
		long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
		putIntArray(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
	}

	public boolean hasUUID(String key) { return get(key) instanceof IntArrayTag array && array.getAsIntArray().length == 4; }

	public UUID getUUID(String key) {
		int[] a = getIntArray(key);
		if (a.length != 4) throw new IllegalArgumentException("Not a UUID: " + key);
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	public Tag get(String key) { return tags.get(key); }

	public boolean contains(String key) { return tags.containsKey(key); }

	public boolean contains(String key, int type) {
		Tag tag = tags.get(key);
		int id = tag == null ? TAG_END : tag.getId();
		return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
	}

	private NumericTag number(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

	public byte getByte(String key) {
		NumericTag n = number(key);
		return n == null ? 0 : n.getAsByte();
	}

	public float getFloat(String key) {
		NumericTag n = number(key);
		return n == null ? 0 : n.getAsFloat();
	}

	public double getDouble(String key) {
		NumericTag n = number(key);
		return n == null ? 0 : n.getAsDouble();
	}

	public boolean getBoolean(String key) { return getByte(key) != 0; }

	public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

	public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }

	public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

	public ListTag getList(String key, int elementType) {
		if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) return list;
		return new ListTag();
	}

	public void remove(String key) { tags.remove(key); }

	public Set<String> getAllKeys() { return tags.keySet(); }

	public boolean isEmpty() { return tags.isEmpty(); }

	@Override
	public CompoundTag copy() {
		Map<String, Tag> copy = new LinkedHashMap<>();
		tags.forEach((key, value) -> copy.put(key, value.copy()));
		return new CompoundTag(copy);
	}

	@Override
	public void write(DataOutput output) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			output.writeByte(e.getValue().getId());
			output.writeUTF(e.getKey());
			e.getValue().write(output);
		}
		output.writeByte(TAG_END);
	}

	@Override
	public boolean equals(Object o) { return o instanceof CompoundTag other && tags.equals(other.tags); }

	@Override
	public int hashCode() { return tags.hashCode(); }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		// Keys are written bare; the game's text form quotes keys holding characters outside its
		// plain-key set.
		tags.forEach((key, value) -> sb.append(sb.length() > 1 ? "," : "").append(key).append(':').append(value));
		return sb.append('}').toString();
	}
}
