// Stand-in for NeoForge's NeoForgeRegistries: NeoForge's own registries (recipe condition codecs).
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * This stub holds only the condition codec registry, out of NeoForge's many.
 */
public class NeoForgeRegistries {
	public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS = BuiltInRegistries.registerSimple(Keys.CONDITION_CODECS);

	public static final class Keys {
		public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS =
				ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "condition_codecs"));
	}
}
