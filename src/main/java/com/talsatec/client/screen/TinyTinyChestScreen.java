/*
 * Client screen for the tiny tiny chest menu that paints its whole background with flat colour
 * fills instead of a texture. renderBg draws a bordered panel sized to the 232 by 278 image. It
 * then draws slot frames for the chest grid (sized by the block entity's COLUMNS and ROWS), the
 * player inventory and the hotbar, all offset from leftPos and topPos. Labels and tooltips are
 * drawn over that.
 */
package com.talsatec.client.screen;

import com.talsatec.block.entity.TinyTinyChestBlockEntity;
import com.talsatec.menu.TinyTinyChestMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class TinyTinyChestScreen extends AbstractContainerScreen<TinyTinyChestMenu> implements MenuAccess<TinyTinyChestMenu> {
    /**
     * Colours are ARGB with alpha 0xFF, so every fill is fully opaque.
     */
    private static final int BACKGROUND = 0xFFFFE9F2;
    private static final int PANEL = 0xFFFFC8DD;
    private static final int BORDER_LIGHT = 0xFFFFF8FB;
    private static final int BORDER_DARK = 0xFFB85B83;
    private static final int SLOT_OUTER = 0xFFFF5FC3;
    private static final int SLOT_INNER = 0xFFFF9FC2;
    private static final int SLOT_FILL = 0xFFFFF3F8;
    private static final int LABEL_COLOR = 0xFF7A294D;

    public TinyTinyChestScreen(TinyTinyChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 232;
        this.imageHeight = 278;
        this.inventoryLabelX = 35;
        this.inventoryLabelY = 183;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = leftPos;
        int top = topPos;

        drawPanel(guiGraphics, left, top, imageWidth, imageHeight);
        drawSlotGrid(guiGraphics, left + TinyTinyChestMenu.CHEST_LEFT, top + TinyTinyChestMenu.CHEST_TOP, TinyTinyChestBlockEntity.COLUMNS, TinyTinyChestBlockEntity.ROWS);
        drawSlotGrid(guiGraphics, left + TinyTinyChestMenu.PLAYER_INVENTORY_LEFT, top + TinyTinyChestMenu.PLAYER_INVENTORY_TOP, 9, 3);
        drawSlotGrid(guiGraphics, left + TinyTinyChestMenu.PLAYER_INVENTORY_LEFT, top + TinyTinyChestMenu.HOTBAR_TOP, 9, 1);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, LABEL_COLOR, false);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, LABEL_COLOR, false);
    }

    private static void drawPanel(GuiGraphics guiGraphics, int left, int top, int width, int height) {
        guiGraphics.fill(left, top, left + width, top + height, BORDER_DARK);
        guiGraphics.fill(left + 1, top + 1, left + width - 1, top + height - 1, BORDER_LIGHT);
        guiGraphics.fill(left + 2, top + 2, left + width - 2, top + height - 2, BACKGROUND);
        guiGraphics.fill(left + 6, top + 14, left + width - 6, top + height - 6, PANEL);
    }

    /**
     * Slots are 18 pixels apart; for example, column 2, row 1 lands at left + 36, top + 18.
     */
    private static void drawSlotGrid(GuiGraphics guiGraphics, int left, int top, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                drawSlot(guiGraphics, left + column * 18, top + row * 18);
            }
        }
    }

    private static void drawSlot(GuiGraphics guiGraphics, int left, int top) {
        // Shifting back one pixel puts the 16-pixel SLOT_INNER square, from left + 1 to left + 17,
        // exactly over the slot's item area. The 18-pixel outer ring surrounds it, and a 14-pixel
        // fill sits inside.
        left -= 1;
        top -= 1;
        guiGraphics.fill(left, top, left + 18, top + 18, SLOT_OUTER);
        guiGraphics.fill(left + 1, top + 1, left + 17, top + 17, SLOT_INNER);
        guiGraphics.fill(left + 2, top + 2, left + 16, top + 16, SLOT_FILL);
    }
}
