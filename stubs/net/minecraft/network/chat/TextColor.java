// Stand-in for Minecraft's TextColor: a text colour named after its ChatFormatting colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value, String name) {
	public static TextColor fromLegacyFormat(ChatFormatting format) {
		return format.isColor() ? new TextColor(format.getColor(), format.getName()) : null;
	}

	public int getValue() { return value; }
}
