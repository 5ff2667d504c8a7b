// Stand-in for NeoForge's ICondition: a recipe load condition, decoded by "type" through the registered condition codecs.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
	Codec<ICondition> CODEC = NeoForgeRegistries.CONDITION_SERIALIZERS.byNameCodec().dispatch(ICondition::codec, Function.identity());

	boolean test(IContext context);

	MapCodec<? extends ICondition> codec();

	interface IContext {
		IContext EMPTY = new IContext() {
		};
	}
}
