// Stand-in for Minecraft's GuiGraphics: paints rectangles, text and item markers into an image that can be saved as PNG.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private final BufferedImage image;
	private final Graphics2D graphics;

	public GuiGraphics(int width, int height) {
		System.setProperty("java.awt.headless", "true");
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
		graphics.setFont(font.awtFont);
		if (dropShadow) {
			graphics.setColor(new Color((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2, true));
			graphics.drawString(text, x + 1, y + 1 + font.metrics.getAscent());
		}
		graphics.setColor(new Color(argb, true));
		// Text is drawn in an AWT sans-serif font in this stub, so glyphs and widths differ from
		// Minecraft's own font.
		graphics.drawString(text, x, y + font.metrics.getAscent());
		return x + font.width(text) + (dropShadow ? 1 : 0);
	}

	public void renderItem(ItemStack stack, int x, int y) {
		if (!stack.isEmpty()) {
			// This stub draws a 12-pixel square coloured from the hash of the item id, while
			// Minecraft renders the item's model.
			fill(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() & 0xFFFFFF);
		}
	}

	public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
		if (stack.getCount() > 1) {
			String count = String.valueOf(stack.getCount());
			drawString(font, count, x + 17 - font.width(count), y + 8, 0xFFFFFFFF, true);
		}
	}

	public void renderTooltip(Font font, Component text, int x, int y) {
		int width = font.width(text.getString());
		fill(x + 8, y - 16, x + 16 + width, y - 4, 0xF0100010);
		drawString(font, text, x + 12, y - 15, 0xFFFFFFFF, false);
	}

	public void translate(int dx, int dy) {
		graphics.translate(dx, dy);
	}

	public BufferedImage image() {
		return image;
	}

	public void writePng(Path file) throws IOException {
		Path parent = file.toAbsolutePath().getParent();
		if (parent != null) {
			Files.createDirectories(parent);
		}
		ImageIO.write(image, "png", file.toFile());
	}
}
