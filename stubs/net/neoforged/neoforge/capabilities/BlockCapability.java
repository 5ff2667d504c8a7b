// Stand-in for NeoForge's BlockCapability: a named block capability answered by providers registered per block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps one provider per block entity type and throws on a second. NeoForge instead accepts
 * several providers, tried in order, and also accepts providers per block.
 */
public final class BlockCapability<T, C> {
	private final ResourceLocation name;
	private final Map<BlockEntityType<?>, ICapabilityProvider<? super BlockEntity, C, T>> providers = new HashMap<>();

	private BlockCapability(ResourceLocation name) {
		this.name = name;
	}

	public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		return new BlockCapability<>(name);
	}

	@SuppressWarnings("unchecked")
	<BE extends BlockEntity> void register(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
		if (providers.putIfAbsent(type, (ICapabilityProvider<? super BlockEntity, C, T>) provider) != null) {
			throw new IllegalStateException("Duplicate " + name + " provider for block entity type " + type);
		}
	}

	@Nullable
	public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
		BlockEntity target = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
		if (target == null) {
			return null;
		}
		ICapabilityProvider<? super BlockEntity, C, T> provider = providers.get(target.getType());
		return provider == null ? null : provider.getCapability(target, context);
	}
}
