/*
 * Draws the worktable crafting screen: a 3 by 3 grid, a result slot, and the player inventory and
 * hotbar. When the menu reports side slots, it also draws a separate side panel that can scroll.
 * Wheel movement over that panel changes the menu's scroll row locally, and when the row changes,
 * the new row is sent to the server with the container id so both sides show the same slots. The
 * scrollbar thumb's size and position come from the menu's visible rows and maximum scroll row.
 */
package com.talsatec.client.screen;

import com.talsatec.menu.HattersWorktableMenu;
import com.talsatec.network.HattersWorktableScrollPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class HattersWorktableScreen extends AbstractContainerScreen<HattersWorktableMenu> implements MenuAccess<HattersWorktableMenu> {
    private static final int LABEL_COLOR = 0xFF7A294D;
    private static final int SCROLL_TRACK = 0xFFFF9FC2;
    private static final int SCROLL_THUMB = 0xFFFF5FC3;
    private static final int SCROLL_THUMB_DARK = 0xFFB85B83;

    public HattersWorktableScreen(HattersWorktableMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = HattersWorktableMenu.IMAGE_WIDTH;
        this.imageHeight = HattersWorktableMenu.IMAGE_HEIGHT;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 73;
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
        LookingGlassStorageScreen.drawPanel(guiGraphics, left, top, this.imageWidth, this.imageHeight);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + HattersWorktableMenu.CRAFTING_LEFT, top + HattersWorktableMenu.CRAFTING_TOP, 3, 3);
        LookingGlassStorageScreen.drawSlot(guiGraphics, left + HattersWorktableMenu.RESULT_LEFT, top + HattersWorktableMenu.RESULT_TOP);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + HattersWorktableMenu.PLAYER_INVENTORY_LEFT, top + HattersWorktableMenu.PLAYER_INVENTORY_TOP, 9, 3);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + HattersWorktableMenu.PLAYER_INVENTORY_LEFT, top + HattersWorktableMenu.HOTBAR_TOP, 9, 1);

        if (this.menu.getSideSlotCount() > 0) {
            // The side panel starts 8 pixels left of and above the first side slot and is 130 by
            // 178. These numbers must match the hit box in isMouseOverSideInventory.
            int sideLeft = left + HattersWorktableMenu.SIDE_LEFT - 8;
            int sideTop = top + HattersWorktableMenu.SIDE_TOP - 8;
            LookingGlassStorageScreen.drawPanel(guiGraphics, sideLeft, sideTop, 130, 178);
            // Only the visible slots are drawn, row by row. Index i goes to column i %
            // SIDE_COLUMNS and row i / SIDE_COLUMNS, so in a 5-column layout slot 7 is column 2,
            // row 1.
            for (int slot = 0; slot < this.menu.getVisibleSideSlotCount(); slot++) {
                int column = slot % HattersWorktableMenu.SIDE_COLUMNS;
                int row = slot / HattersWorktableMenu.SIDE_COLUMNS;
                LookingGlassStorageScreen.drawSlot(guiGraphics, left + HattersWorktableMenu.SIDE_LEFT + column * 18, top + HattersWorktableMenu.SIDE_TOP + row * 18);
            }
            drawScrollbar(guiGraphics, left, top);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL_COLOR, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_COLOR, false);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.menu.canScrollSideInventory() && isMouseOverSideInventory(mouseX, mouseY)) {
            // Positive scrollY (wheel up) moves one row up, and anything else moves one row down.
            // Each event moves exactly one row, whatever its size.
            int direction = scrollY > 0 ? -1 : 1;
            int nextScrollRow = this.menu.getSideScrollRow() + direction;
            // A packet is sent only when setSideScrollRow reports true, which keeps the server's
            // row in step with the row shown here.
            if (this.menu.setSideScrollRow(nextScrollRow)) {
                PacketDistributor.sendToServer(new HattersWorktableScrollPayload(this.menu.containerId, this.menu.getSideScrollRow()));
            }
            // The event is consumed whenever the pointer is over a scrollable side panel, even if
            // the row did not change, so the base screen never handles that wheel movement.
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void drawScrollbar(GuiGraphics guiGraphics, int left, int top) {
        if (!this.menu.canScrollSideInventory()) {
            return;
        }

        // The track is 4 pixels wide and 160 tall. It starts 4 pixels past a 108-pixel span
        // measured from the first side slot column.
        int trackLeft = left + HattersWorktableMenu.SIDE_LEFT + 108 + 4;
        int trackTop = top + HattersWorktableMenu.SIDE_TOP;
        int trackHeight = 160;
        guiGraphics.fill(trackLeft, trackTop, trackLeft + 4, trackTop + trackHeight, SCROLL_TRACK);
        int maxScroll = this.menu.getMaxSideScrollRow();
        // The thumb's share of the track equals the visible share of the rows, with a minimum of
        // 18 pixels. With 8 visible rows and a maximum scroll row of 8, it is 160*8/16 = 80
        // pixels, leaving 80 pixels of travel. At row 2 its top sits 80*2/8 = 20 pixels down,
        // using integer division.
        int thumbHeight = Math.max(18, trackHeight * HattersWorktableMenu.SIDE_VISIBLE_ROWS / (HattersWorktableMenu.SIDE_VISIBLE_ROWS + maxScroll));
        int thumbTravel = trackHeight - thumbHeight;
        // The zero check prevents a division by zero and pins the thumb to the top of the track.
        int thumbTop = trackTop + (maxScroll == 0 ? 0 : thumbTravel * this.menu.getSideScrollRow() / maxScroll);
        // The darker fill is one pixel larger on every side, so it shows as an outline around the
        // lighter thumb.
        guiGraphics.fill(trackLeft - 1, thumbTop - 1, trackLeft + 5, thumbTop + thumbHeight + 1, SCROLL_THUMB_DARK);
        guiGraphics.fill(trackLeft, thumbTop, trackLeft + 4, thumbTop + thumbHeight, SCROLL_THUMB);
    }

    private boolean isMouseOverSideInventory(double mouseX, double mouseY) {
        // These bounds repeat the side panel rectangle drawn in renderBg. Left and top edges are
        // inclusive and right and bottom edges exclusive.
        int sideLeft = this.leftPos + HattersWorktableMenu.SIDE_LEFT - 8;
        int sideTop = this.topPos + HattersWorktableMenu.SIDE_TOP - 8;
        int sideWidth = 130;
        int sideHeight = 178;
        return mouseX >= sideLeft
                && mouseX < sideLeft + sideWidth
                && mouseY >= sideTop
                && mouseY < sideTop + sideHeight;
    }
}
