// Stand-in for Minecraft's NumericTag: a number tag readable as any number type.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
	Number getAsNumber();

	default byte getAsByte() { return getAsNumber().byteValue(); }

	default float getAsFloat() { return getAsNumber().floatValue(); }

	default double getAsDouble() { return getAsNumber().doubleValue(); }
}
