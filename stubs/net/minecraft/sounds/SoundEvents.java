// Stand-in for Minecraft's SoundEvents: the vanilla sounds used here, registered in the sound registry.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only these two sounds, where Minecraft's SoundEvents registers every vanilla sound.
 */
public final class SoundEvents {
	public static final SoundEvent GLASS_PLACE = register("block.glass.place");
	public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = registerForHolder("item.armor.equip_leather");

	private SoundEvents() {
	}

	private static SoundEvent register(String name) { return registerForHolder(name).value(); }

	private static Holder<SoundEvent> registerForHolder(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
	}
}
