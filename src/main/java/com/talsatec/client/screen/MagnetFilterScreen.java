/*
 * Client screen for the magnet filter menu: it draws a panel and slot frames through
 * LookingGlassStorageScreen's helpers, and adds one button that asks the server to flip the filter
 * mode. A click sends a payload carrying only the container id and at once relabels the button to
 * the opposite of the client menu's current mode. containerTick then compares menu.isWhitelist()
 * with the cached syncedWhitelist and relabels from the menu whenever the synced value changes.
 * init has to run before that tick logic can relabel anything, since the button and the cache are
 * both set there.
 */
package com.talsatec.client.screen;

import com.talsatec.menu.MagnetFilterMenu;
import com.talsatec.network.MagnetFilterModePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Screen for MagnetFilterMenu. The mode button's label reflects menu.isWhitelist() as the client's
 * menu holds it, except that a click shows the new mode until the toggled mode is synced.
 */
public class MagnetFilterScreen extends AbstractContainerScreen<MagnetFilterMenu> implements MenuAccess<MagnetFilterMenu> {
    private static final int LABEL_COLOR = 0xFF7A294D;

    private Button modeButton;
    /**
     * Last mode seen from the menu; only a change in this value, not the click itself, makes
     * containerTick rewrite the label.
     */
    private boolean syncedWhitelist;

    public MagnetFilterScreen(MagnetFilterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = MagnetFilterMenu.IMAGE_WIDTH;
        this.imageHeight = MagnetFilterMenu.IMAGE_HEIGHT;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 47;
    }

    @Override
    protected void init() {
        super.init();
        // Taking the snapshot now means the first tick after init sees no difference, so it does
        // not rewrite the label built just below.
        syncedWhitelist = menu.isWhitelist();
        modeButton = addRenderableWidget(Button.builder(modeText(), button -> {
            // The payload names no mode, so the server picks the new value; the client menu's flag
            // changes only once that value is synced back.
            PacketDistributor.sendToServer(new MagnetFilterModePayload(menu.containerId));
            // Show the mode the server is about to switch to
            button.setMessage(menu.isWhitelist()
                    ? Component.translatable("button.one_more_wonder.magnet_filter.blacklist")
                    : Component.translatable("button.one_more_wonder.magnet_filter.whitelist"));
        }).bounds(leftPos + 96, topPos + 4, 72, 16).build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (modeButton != null && syncedWhitelist != menu.isWhitelist()) {
            // The label is rewritten only when the synced mode changes, so the label set by a
            // click stays until the toggled mode reaches the client menu.
            syncedWhitelist = menu.isWhitelist();
            modeButton.setMessage(modeText());
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after the container so they appear on top of slots and widgets.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = leftPos;
        int top = topPos;
        LookingGlassStorageScreen.drawPanel(guiGraphics, left, top, imageWidth, imageHeight);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + MagnetFilterMenu.FILTER_LEFT, top + MagnetFilterMenu.FILTER_TOP, MagnetFilterMenu.FILTER_SLOTS, 1);
        // The player inventory (9 by 3) and the hotbar (9 by 1) are separate grids because the
        // menu gives the hotbar its own HOTBAR_TOP.
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + MagnetFilterMenu.PLAYER_INVENTORY_LEFT, top + MagnetFilterMenu.PLAYER_INVENTORY_TOP, 9, 3);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + MagnetFilterMenu.PLAYER_INVENTORY_LEFT, top + MagnetFilterMenu.HOTBAR_TOP, 9, 1);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, LABEL_COLOR, false);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, LABEL_COLOR, false);
    }

    /**
     * true maps to the whitelist label; the inverted mapping in the click handler has to stay in
     * step with this one.
     */
    private Component modeText() {
        return menu.isWhitelist()
                ? Component.translatable("button.one_more_wonder.magnet_filter.whitelist")
                : Component.translatable("button.one_more_wonder.magnet_filter.blacklist");
    }
}
