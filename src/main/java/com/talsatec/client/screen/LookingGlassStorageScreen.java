/*
 * Draws a 9 by 3 storage grid together with the player inventory and hotbar. It also provides the
 * package-level helpers drawPanel, drawSlotGrid and drawSlot, which the cache filter and worktable
 * screens reuse for the same look. All drawing is done with flat colour fills: a panel is a set of
 * nested rectangles, and each slot is three nested squares.
 */
package com.talsatec.client.screen;

import com.talsatec.menu.LookingGlassStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class LookingGlassStorageScreen extends AbstractContainerScreen<LookingGlassStorageMenu> implements MenuAccess<LookingGlassStorageMenu> {
    private static final int BACKGROUND = 0xFFFFE9F2;
    private static final int PANEL = 0xFFFFC8DD;
    private static final int BORDER_LIGHT = 0xFFFFF8FB;
    private static final int BORDER_DARK = 0xFFB85B83;
    private static final int SLOT_OUTER = 0xFFFF5FC3;
    private static final int SLOT_INNER = 0xFFFF9FC2;
    private static final int SLOT_FILL = 0xFFFFF3F8;
    private static final int LABEL_COLOR = 0xFF7A294D;

    public LookingGlassStorageScreen(LookingGlassStorageMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 168;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 75;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;

        drawPanel(guiGraphics, left, top, this.imageWidth, this.imageHeight);
        drawSlotGrid(guiGraphics, left + LookingGlassStorageMenu.STORAGE_LEFT, top + LookingGlassStorageMenu.STORAGE_TOP, 9, 3);
        drawSlotGrid(guiGraphics, left + LookingGlassStorageMenu.PLAYER_INVENTORY_LEFT, top + LookingGlassStorageMenu.PLAYER_INVENTORY_TOP, 9, 3);
        drawSlotGrid(guiGraphics, left + LookingGlassStorageMenu.PLAYER_INVENTORY_LEFT, top + LookingGlassStorageMenu.HOTBAR_TOP, 9, 1);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL_COLOR, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_COLOR, false);
    }

    /**
     * Four fills, each drawn over the last: a 1-pixel dark outline, a 1-pixel light border, the
     * background, then an inset panel 6 pixels from the sides and bottom and 14 pixels from the
     * top. For a 176 by 168 panel at (0,0), the inset spans x 6 to 170 and y 14 to 162.
     */
    static void drawPanel(GuiGraphics guiGraphics, int left, int top, int width, int height) {
        guiGraphics.fill(left, top, left + width, top + height, BORDER_DARK);
        guiGraphics.fill(left + 1, top + 1, left + width - 1, top + height - 1, BORDER_LIGHT);
        guiGraphics.fill(left + 2, top + 2, left + width - 2, top + height - 2, BACKGROUND);
        guiGraphics.fill(left + 6, top + 14, left + width - 6, top + height - 6, PANEL);
    }

    /**
     * Draws row by row with an 18-pixel pitch that equals the frame size, so neighbouring frames
     * touch without overlapping. Zero columns or rows draw nothing.
     */
    static void drawSlotGrid(GuiGraphics guiGraphics, int left, int top, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                drawSlot(guiGraphics, left + column * 18, top + row * 18);
            }
        }
    }

    /**
     * left and top mark where the item draws. The frame begins 1 pixel up and left and is 18
     * square, with a 16-square inner ring and a 14-square fill. A slot at (8,18) covers x 7 to 25
     * and y 17 to 35.
     */
    static void drawSlot(GuiGraphics guiGraphics, int left, int top) {
        int frameLeft = left - 1;
        int frameTop = top - 1;
        guiGraphics.fill(frameLeft, frameTop, frameLeft + 18, frameTop + 18, SLOT_OUTER);
        guiGraphics.fill(frameLeft + 1, frameTop + 1, frameLeft + 17, frameTop + 17, SLOT_INNER);
        guiGraphics.fill(frameLeft + 2, frameTop + 2, frameLeft + 16, frameTop + 16, SLOT_FILL);
    }
}
