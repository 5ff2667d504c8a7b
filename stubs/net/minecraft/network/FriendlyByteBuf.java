// Stand-in for Minecraft's FriendlyByteBuf: typed reads and writes (var-ints, strings, ids) over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a ByteBuf instead of extending it, as Minecraft's class does, so only these methods exist.
 */
public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) { this.source = source; }

	public int readableBytes() { return source.readableBytes(); }

	public FriendlyByteBuf writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			source.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		source.writeByte(value);
		return this;
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte b = source.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		source.writeBoolean(value);
		return this;
	}

	public boolean readBoolean() { return source.readBoolean(); }
}
