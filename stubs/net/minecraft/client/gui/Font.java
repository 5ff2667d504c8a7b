// Stand-in for Minecraft's Font: measures text in the AWT font GuiGraphics draws with.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
	final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
	final FontMetrics metrics;

	public Font() {
		System.setProperty("java.awt.headless", "true");
		metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awtFont);
	}

	public int width(String text) {
		return metrics.stringWidth(text);
	}
}
