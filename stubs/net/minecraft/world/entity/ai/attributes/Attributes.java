// Stand-in for Minecraft's Attributes: the registered attributes the stand-in's entities have.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only two attributes exist here, where Minecraft's Attributes registers many more.
 */
public class Attributes {
	public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", new Attribute(20.0, 1.0, 1024.0));
	public static final Holder<Attribute> SCALE = register("generic.scale", new Attribute(1.0, 0.0625, 16.0));

	private static Holder<Attribute> register(String id, Attribute attribute) {
		return BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.withDefaultNamespace(id), attribute);
	}
}
