// Stand-in for Minecraft's MenuType: a registered kind of menu that builds its client-side instance.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public class MenuType<T extends AbstractContainerMenu> {
	private final MenuSupplier<T> constructor;
	private final FeatureFlagSet requiredFeatures;

	public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
		this.constructor = constructor;
		this.requiredFeatures = requiredFeatures;
	}

	public T create(int containerId, Inventory playerInventory) { return constructor.create(containerId, playerInventory); }

	public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T create(int containerId, Inventory playerInventory);
	}
}
