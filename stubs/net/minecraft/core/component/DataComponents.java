// Stand-in for Minecraft's DataComponents: the item data component types used here, registered with their codecs.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;

public final class DataComponents {
	public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
	public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.intRange(1, 99));
	public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", ComponentSerialization.CODEC);
	public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", Codec.BOOL);
	public static final DataComponentType<FoodProperties> FOOD = register("food", RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("nutrition").forGetter(FoodProperties::nutrition),
			Codec.FLOAT.fieldOf("saturation").forGetter(FoodProperties::saturation),
			Codec.BOOL.optionalFieldOf("can_always_eat", false).forGetter(FoodProperties::canAlwaysEat),
			Codec.FLOAT.optionalFieldOf("eat_seconds", 1.6F).forGetter(FoodProperties::eatSeconds)).apply(i, FoodProperties::new)));
	public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", ItemContainerContents.CODEC);

	private DataComponents() {
	}

	/**
	 * The empty body means a call only makes sure this class is loaded, so its static fields have
	 * registered every type.
	 */
	static void bootstrap() {
	}

	private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
		DataComponentType<T> type = DataComponentType.<T>builder().persistent(codec).build();
		BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
		return type;
	}
}
