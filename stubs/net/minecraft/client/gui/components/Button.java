// Stand-in for Minecraft's Button: a labelled rectangle that runs its action when pressed or clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final OnPress onPress;
	private Component message;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public void onPress() {
		onPress.onPress(this);
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// This stub has no active or visible check and plays no click sound, unlike Minecraft's
		// widgets.
		if (button != 0 || !isMouseOver(mouseX, mouseY)) {
			return false;
		}
		onPress();
		return true;
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		Font font = Minecraft.getInstance().font;
		graphics.fill(x, y, x + width, y + height, 0xFF000000);
		// Plain filled rectangles are drawn here, while Minecraft draws buttons from sprite
		// textures.
		graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, isMouseOver(mouseX, mouseY) ? 0xFF8080A0 : 0xFF6F6F6F);
		String text = message.getString();
		graphics.drawString(font, text, x + (width - font.width(text)) / 2, y + (height - 8) / 2, 0xFFFFFFFF, true);
	}

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		public Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button build() {
			return new Button(x, y, width, height, message, onPress);
		}
	}
}
