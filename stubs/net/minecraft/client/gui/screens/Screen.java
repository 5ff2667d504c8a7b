// Stand-in for Minecraft's Screen: a titled screen with buttons, sized and initialised when the client opens it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<Button> widgets = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		widgets.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends Button> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	public List<Button> children() {
		return Collections.unmodifiableList(widgets);
	}

	/**
	 * Only the widgets are drawn in this stub, while Minecraft draws the screen background first.
	 */
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		for (Button widget : widgets) {
			widget.render(guiGraphics, mouseX, mouseY, partialTick);
		}
	}

	public void tick() {
	}

	/**
	 * A hit sets no focus or dragging state here, unlike Minecraft.
	 */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (Button widget : widgets) {
			if (widget.mouseClicked(mouseX, mouseY, button)) {
				return true;
			}
		}
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return false;
	}

	public void onClose() {
		minecraft.setScreen(null);
	}

	public void removed() {
	}
}
