// Stand-in for Minecraft's Style: the text colour (the only formatting kept here).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color) {
	public static final Style EMPTY = new Style(null);

	public TextColor getColor() { return color; }

	public Style applyFormat(ChatFormatting format) {
		return format == ChatFormatting.RESET ? EMPTY : format.isColor() ? new Style(TextColor.fromLegacyFormat(format)) : this;
	}
}
