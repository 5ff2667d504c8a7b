// Stand-in for Minecraft's MenuScreens: the screen constructor per menu type, and the client's opening of a menu screen.
package net.minecraft.client.gui.screens;

import com.mojang.logging.LogUtils;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
		if (SCREENS.putIfAbsent(type, factory) != null) {
			throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends AbstractContainerMenu> boolean create(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
		ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
		if (factory == null) {
			LogUtils.getLogger().warn("Failed to create screen for menu type: {}", type);
			return false;
		}
		Inventory inventory = minecraft.player.getInventory();
		Screen screen = factory.create(type.create(containerId, inventory), inventory, title);
		minecraft.player.containerMenu = ((MenuAccess<?>) screen).getMenu();
		minecraft.setScreen(screen);
		return true;
	}

	@FunctionalInterface
	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
		U create(T menu, Inventory inventory, Component title);
	}
}
