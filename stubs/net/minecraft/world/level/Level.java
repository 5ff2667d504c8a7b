// Stand-in for Minecraft's Level: block states, block entities and entities by position, time and weather of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
	public final boolean isClientSide;
	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	public final List<SoundEvent> playedSounds = new ArrayList<>();
	protected long dayTime;
	protected boolean raining, thundering;

	protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
		this.dimension = dimension;
		this.dimensionType = dimensionType;
		this.isClientSide = isClientSide;
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public DimensionType dimensionType() {
		return dimensionType;
	}

	@Nullable
	public MinecraftServer getServer() {
		return null;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILTIN;
	}

	public FeatureFlagSet enabledFeatures() {
		return FeatureFlags.VANILLA_SET;
	}

	/**
	 * Fixed at -64 and 320 here, unlike Minecraft, which takes the build heights from the
	 * dimension type.
	 */
	public int getMinBuildHeight() {
		return -64;
	}

	public int getMaxBuildHeight() {
		return 320;
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	/**
	 * Flags are ignored, so no neighbour updates, lighting or client sync happen, unlike
	 * Minecraft.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
		pos = pos.immutable();
		BlockState old = getBlockState(pos);
		if (old == state) return false;
		if (state.isAir()) blocks.remove(pos);
		else blocks.put(pos, state);
		old.onRemove(this, pos, state, false);
		if (state.getBlock() instanceof EntityBlock entityBlock && getBlockEntity(pos) == null) {
			BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
			if (blockEntity != null) setBlockEntity(blockEntity);
		}
		return true;
	}

	/**
	 * No break particles, sound or game event are sent here, unlike Minecraft.
	 */
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		List<ItemStack> drops = List.of();
		if (dropBlock && this instanceof ServerLevel serverLevel) {
			drops = state.getDrops(new LootParams.Builder(serverLevel)
					.withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
					.withParameter(LootContextParams.BLOCK_STATE, state)
					.withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
					.withOptionalParameter(LootContextParams.BLOCK_ENTITY, getBlockEntity(pos))
					.withOptionalParameter(LootContextParams.THIS_ENTITY, entity));
		}
		boolean removed = setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		for (ItemStack drop : drops) Block.popResource(this, pos, drop);
		return removed;
	}

	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public void setBlockEntity(BlockEntity blockEntity) {
		blockEntity.setLevel(this);
		blockEntity.clearRemoved();
		BlockEntity old = blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
		if (old != null && old != blockEntity) old.setRemoved();
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity old = blockEntities.remove(pos);
		if (old != null) old.setRemoved();
	}

	@Nullable
	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
		return capability.getCapability(this, pos, null, null, context);
	}

	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.contains(entity)) return false;
		entities.add(entity);
		return true;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public List<Entity> getAllEntities() {
		return List.copyOf(entities);
	}

	public List<? extends Player> players() {
		return getEntitiesOfClass(Player.class, null, p -> true);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, @Nullable AABB area, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && (area == null || entity.getBoundingBox().intersects(area)) && filter.test(type.cast(entity))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	public boolean noCollision(Entity entity) {
		return noCollision(entity, entity.getBoundingBox());
	}

	/**
	 * Treats every motion-blocking block as a full cube and ignores entities, unlike Minecraft,
	 * which tests collision shapes.
	 */
	public boolean noCollision(@Nullable Entity entity, AABB box) {
		for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
			for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
				for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++)
					if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
		return true;
	}

	/**
	 * Walks the ray cell by cell and treats each hit block as a full cube, ignoring fluids, unlike
	 * Minecraft's shape and fluid tests.
	 */
	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom(), d = context.getTo().subtract(from);
		double[] start = {from.x, from.y, from.z}, delta = {d.x, d.y, d.z}, next = new double[3];
		int[] cell = new int[3];
		for (int a = 0; a < 3; a++) {
			cell[a] = (int) Math.floor(start[a]);
			next[a] = delta[a] == 0 ? Double.POSITIVE_INFINITY : ((delta[a] > 0 ? cell[a] + 1 : cell[a]) - start[a]) / delta[a];
		}
		double t = 0;
		for (int axis = -1; t <= 1.0; ) {
			BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
			if (context.hits(getBlockState(pos))) {
				return new BlockHitResult(from.add(d.scale(t)), axis < 0 ? nearest(d.scale(-1)) : facing(axis, delta[axis] < 0), pos, axis < 0);
			}
			axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			t = next[axis];
			next[axis] += Math.abs(1.0 / delta[axis]);
			cell[axis] += delta[axis] > 0 ? 1 : -1;
		}
		Vec3 to = context.getTo();
		return BlockHitResult.miss(to, nearest(d.scale(-1)), BlockPos.containing(to.x, to.y, to.z));
	}

	private static Direction facing(int axis, boolean positive) {
		return switch (axis) {
			case 0 -> positive ? Direction.EAST : Direction.WEST;
			case 1 -> positive ? Direction.UP : Direction.DOWN;
			default -> positive ? Direction.SOUTH : Direction.NORTH;
		};
	}

	private static Direction nearest(Vec3 v) {
		double ax = Math.abs(v.x), ay = Math.abs(v.y), az = Math.abs(v.z);
		return ax >= ay && ax >= az ? facing(0, v.x > 0) : ay >= az ? facing(1, v.y > 0) : facing(2, v.z > 0);
	}

	/**
	 * Only records the sound event; nothing is sent and the other arguments are ignored.
	 */
	public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playedSounds.add(sound);
	}

	public long getDayTime() {
		return dimensionType.fixedTime().orElse(dayTime);
	}

	public boolean isDay() {
		long time = getDayTime() % 24000L;
		return !dimensionType.hasFixedTime() && !isThundering() && (time < 12542L || time >= 23460L);
	}

	public boolean isRaining() {
		return raining;
	}

	public boolean isThundering() {
		return raining && thundering;
	}

	/**
	 * Only looks for solid blocks above; unlike Minecraft, the biome's precipitation is not
	 * checked.
	 */
	public boolean isRainingAt(BlockPos pos) {
		if (!isRaining()) return false;
		for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
			if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isSolid()) return false;
		}
		return true;
	}

	/**
	 * Fixed here, unlike Minecraft, which reads the spawn position from level data.
	 */
	public BlockPos getSharedSpawnPos() {
		return new BlockPos(0, 64, 0);
	}
}
