// Stand-in for Minecraft's NbtIo: reads and writes a CompoundTag as a (gzip-compressed or plain) binary NBT file.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
	private NbtIo() {
	}

	public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
		try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(path))) {
			write(tag, new DataOutputStream(new BufferedOutputStream(out)));
		}
	}

	/**
	 * The accounter is ignored; the game's reader charges each tag against it and its
	 * nesting-depth limit.
	 */
	public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
		try (InputStream in = new GZIPInputStream(Files.newInputStream(path))) {
			return read(new DataInputStream(new BufferedInputStream(in)));
		}
	}

	public static void write(CompoundTag tag, DataOutput output) throws IOException {
		output.writeByte(Tag.TAG_COMPOUND);
		output.writeUTF("");
		tag.write(output);
		if (output instanceof DataOutputStream stream) stream.flush();
	}

	public static CompoundTag read(DataInput input) throws IOException {
		if (input.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound tag");
		input.readUTF();
		return (CompoundTag) readPayload(Tag.TAG_COMPOUND, input);
	}

	private static Tag readPayload(byte type, DataInput in) throws IOException {
		switch (type) {
			case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
			case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
			case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
			case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
			case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
			case Tag.TAG_INT_ARRAY: {
				int[] data = new int[in.readInt()];
				for (int i = 0; i < data.length; i++) data[i] = in.readInt();
				return new IntArrayTag(data);
			}
			case Tag.TAG_LIST: {
				byte elementType = in.readByte();
				int size = in.readInt();
				ListTag list = new ListTag();
				for (int i = 0; i < size; i++) list.add(readPayload(elementType, in));
				return list;
			}
			case Tag.TAG_COMPOUND: {
				CompoundTag compound = new CompoundTag();
				for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
					String key = in.readUTF();
					compound.put(key, readPayload(t, in));
				}
				return compound;
			}
			// Tag types not listed above, such as short or long tags, fail here, though the game's
			// reader reads them.
			default: throw new IOException("Unsupported tag type " + type);
		}
	}
}
