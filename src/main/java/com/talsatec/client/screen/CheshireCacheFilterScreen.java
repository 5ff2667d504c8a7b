/*
 * Draws the cache filter menu: one cache slot plus the player inventory and hotbar, in the panel
 * and slot style borrowed from LookingGlassStorageScreen. Slot positions come from the menu's
 * constants, offset by leftPos and topPos, so the drawn frames line up with the real slots.
 */
package com.talsatec.client.screen;

import com.talsatec.menu.CheshireCacheFilterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CheshireCacheFilterScreen extends AbstractContainerScreen<CheshireCacheFilterMenu> implements MenuAccess<CheshireCacheFilterMenu> {
    private static final int LABEL_COLOR = 0xFF7A294D;

    public CheshireCacheFilterScreen(CheshireCacheFilterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The 176 by 140 size is what the base class centres to compute leftPos and topPos, so
        // changing it moves every drawn element.
        this.imageWidth = 176;
        this.imageHeight = 140;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 47;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, slots and labels first, so the tooltip drawn
        // afterwards appears on top of them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        LookingGlassStorageScreen.drawPanel(guiGraphics, left, top, this.imageWidth, this.imageHeight);
        // A 1 by 1 grid draws the single cache slot. Larger grids space their slots 18 pixels
        // apart.
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + CheshireCacheFilterMenu.CACHE_LEFT, top + CheshireCacheFilterMenu.CACHE_TOP, 1, 1);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + CheshireCacheFilterMenu.PLAYER_INVENTORY_LEFT, top + CheshireCacheFilterMenu.PLAYER_INVENTORY_TOP, 9, 3);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + CheshireCacheFilterMenu.PLAYER_INVENTORY_LEFT, top + CheshireCacheFilterMenu.HOTBAR_TOP, 9, 1);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The trailing false draws the text without a drop shadow. Label positions are relative to
        // the panel, not the screen.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL_COLOR, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_COLOR, false);
    }
}
