// Stand-in for Minecraft's BuiltInRegistries: the registries of this host, and a table of them by key.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only ten registries exist here, where Minecraft's BuiltInRegistries holds many more, such as
 * those for fluids and potions.
 */
public final class BuiltInRegistries {
	private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();
	public static final Registry<Item> ITEM = registerSimple(Registries.ITEM);
	public static final Registry<Block> BLOCK = registerSimple(Registries.BLOCK);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registerSimple(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<MenuType<?>> MENU = registerSimple(Registries.MENU);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registerSimple(Registries.CREATIVE_MODE_TAB);
	public static final Registry<EntityType<?>> ENTITY_TYPE = registerSimple(Registries.ENTITY_TYPE);
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = registerSimple(Registries.DATA_COMPONENT_TYPE);
	public static final Registry<Attribute> ATTRIBUTE = registerSimple(Registries.ATTRIBUTE);
	public static final Registry<SoundEvent> SOUND_EVENT = registerSimple(Registries.SOUND_EVENT);
	public static final Registry<RecipeType<?>> RECIPE_TYPE = registerSimple(Registries.RECIPE_TYPE);

	private BuiltInRegistries() {
	}

	public static synchronized <T> Registry<T> registerSimple(ResourceKey<? extends Registry<T>> key) {
		if (REGISTRIES.containsKey(key.location())) throw new IllegalStateException("Duplicate registry " + key.location());
		Registry<T> registry = new Registry<>(key);
		REGISTRIES.put(key.location(), registry);
		return registry;
	}

	public static synchronized List<Registry<?>> registries() { return List.copyOf(REGISTRIES.values()); }
}
