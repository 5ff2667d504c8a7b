// Stand-in for Minecraft's AbstractContainerScreen: a centred menu screen drawing its background, slot items, widgets and labels.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
	private static final int LABEL_COLOR = 0xFF404040;
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY = imageHeight - 94;
	protected final T menu;
	protected final Component playerInventoryTitle;
	protected int leftPos;
	protected int topPos;

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventoryTitle = Component.translatable("container.inventory");
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		renderBg(guiGraphics, partialTick, mouseX, mouseY);
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		// This stub draws no slot highlight and no carried item, unlike Minecraft.
		guiGraphics.translate(leftPos, topPos);
		for (Slot slot : menu.slots) {
			if (slot.isActive()) {
				ItemStack stack = slot.getItem();
				guiGraphics.renderItem(stack, slot.x, slot.y);
				guiGraphics.renderItemDecorations(font, stack, slot.x, slot.y);
			}
		}
		renderLabels(guiGraphics, mouseX, mouseY);
		guiGraphics.translate(-leftPos, -topPos);
	}

	protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(font, title, titleLabelX, titleLabelY, LABEL_COLOR, false);
		guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, LABEL_COLOR, false);
	}

	protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		for (Slot slot : menu.slots) {
			int x = leftPos + slot.x;
			int y = topPos + slot.y;
			if (slot.isActive() && slot.hasItem() && mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
				// Only the hover name is shown in this stub, while Minecraft shows the item's full
				// tooltip lines and only when the cursor carries nothing.
				guiGraphics.renderTooltip(font, slot.getItem().getHoverName(), mouseX, mouseY);
				return;
			}
		}
	}

	@Override
	public void tick() {
		super.tick();
		containerTick();
	}

	protected void containerTick() {
	}

	@Override
	public void onClose() {
		minecraft.player.closeContainer();
		super.onClose();
	}

	@Override
	public T getMenu() {
		return menu;
	}
}
