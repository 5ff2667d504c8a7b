/*
 * Client screen for the recipe generator menu: it draws the grid, a result slot and the player
 * inventory, and adds two buttons. The components toggle flips a flag held only in this screen,
 * not in the menu, and refreshes its own label. The generate button sends that flag, together with
 * the container id, to the server in a RecipeGeneratorGeneratePayload. A newly created screen
 * starts with the flag false.
 */
package com.talsatec.client.screen;

import com.talsatec.block.entity.RecipeGeneratorBlockEntity;
import com.talsatec.menu.RecipeGeneratorMenu;
import com.talsatec.network.RecipeGeneratorGeneratePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class RecipeGeneratorScreen extends AbstractContainerScreen<RecipeGeneratorMenu> implements MenuAccess<RecipeGeneratorMenu> {
    private static final int LABEL_COLOR = 0xFF7A294D;

    /**
     * Read when generate is clicked; init rebuilds the buttons but leaves this field as it is.
     */
    private boolean includeComponents;
    private Button componentsButton;

    public RecipeGeneratorScreen(RecipeGeneratorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 73;
    }

    @Override
    protected void init() {
        super.init();
        // The label starts empty and is filled by updateComponentsButton below. That method needs
        // componentsButton assigned first, because it does nothing while the field is null.
        componentsButton = Button.builder(Component.empty(), button -> {
            includeComponents = !includeComponents;
            updateComponentsButton();
        }).bounds(leftPos + 104, topPos + 17, 58, 16).build();
        updateComponentsButton();
        addRenderableWidget(componentsButton);
        // The flag is read at click time, so the payload carries whatever state the toggle shows
        // when generate is pressed.
        addRenderableWidget(Button.builder(Component.translatable("button.one_more_wonder.recipe_generator.generate"), button ->
                PacketDistributor.sendToServer(new RecipeGeneratorGeneratePayload(menu.containerId, includeComponents))
        ).bounds(leftPos + 104, topPos + 60, 58, 20).build());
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
        LookingGlassStorageScreen.drawPanel(guiGraphics, left, top, imageWidth, imageHeight);
        // The frame count follows the block entity's COLUMNS and ROWS; the result slot is a single
        // frame drawn next.
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + RecipeGeneratorMenu.GRID_LEFT, top + RecipeGeneratorMenu.GRID_TOP, RecipeGeneratorBlockEntity.COLUMNS, RecipeGeneratorBlockEntity.ROWS);
        LookingGlassStorageScreen.drawSlot(guiGraphics, left + RecipeGeneratorMenu.RESULT_LEFT, top + RecipeGeneratorMenu.RESULT_TOP);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + RecipeGeneratorMenu.PLAYER_INVENTORY_LEFT, top + RecipeGeneratorMenu.PLAYER_INVENTORY_TOP, 9, 3);
        LookingGlassStorageScreen.drawSlotGrid(guiGraphics, left + RecipeGeneratorMenu.PLAYER_INVENTORY_LEFT, top + RecipeGeneratorMenu.HOTBAR_TOP, 9, 1);
        // A text arrow between the grid and the result slot, placed at panel-relative (92, 40).
        guiGraphics.drawString(font, "=>", left + 92, top + 40, LABEL_COLOR, false);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, LABEL_COLOR, false);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, LABEL_COLOR, false);
    }

    /**
     * Returns without change if called before init has built the button.
     */
    private void updateComponentsButton() {
        if (componentsButton != null) {
            componentsButton.setMessage(Component.translatable(includeComponents
                    ? "button.one_more_wonder.recipe_generator.components.on"
                    : "button.one_more_wonder.recipe_generator.components.off"));
        }
    }
}
