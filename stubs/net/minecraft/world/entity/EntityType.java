// Stand-in for Minecraft's EntityType: a registered kind of entity with its factory and size.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
	public static final EntityType<Cow> COW = register("cow", Cow::new, EntityDimensions.scalable(0.9F, 1.4F).withEyeHeight(1.3F));
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, EntityDimensions.scalable(0.6F, 1.95F).withEyeHeight(1.74F));
	public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, EntityDimensions.scalable(0.25F, 0.25F));
	public static final EntityType<Player> PLAYER = register("player", null, EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F));

	@Nullable private final EntityFactory<T> factory;
	private final EntityDimensions dimensions;
	private String descriptionId;

	public EntityType(@Nullable EntityFactory<T> factory, EntityDimensions dimensions) {
		this.factory = factory;
		this.dimensions = dimensions;
	}

	private static <T extends Entity> EntityType<T> register(String id, @Nullable EntityFactory<T> factory, EntityDimensions dimensions) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), new EntityType<>(factory, dimensions));
	}

	public static ResourceLocation getKey(EntityType<?> type) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(type);
	}

	public static Optional<Entity> create(CompoundTag tag, Level level) {
		ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
		return Optional.ofNullable(id == null ? null : BuiltInRegistries.ENTITY_TYPE.get(id)).<Entity>map(type -> type.create(level)).map(entity -> {
			entity.load(tag);
			return entity;
		});
	}

	@Nullable
	public T create(Level level) {
		// Gives null only when the type has no factory, while Minecraft also gives null for a type
		// that the level's feature flags disable.
		return factory == null ? null : factory.create(this, level);
	}

	/**
	 * Tied to having a factory, so PLAYER can't be saved, while Minecraft uses a separate per-type
	 * flag set with noSave.
	 */
	public boolean canSerialize() {
		return factory != null;
	}

	public EntityDimensions getDimensions() {
		return dimensions;
	}

	public String getDescriptionId() {
		if (descriptionId == null) {
			ResourceLocation id = getKey(this);
			descriptionId = "entity." + id.getNamespace() + "." + id.getPath();
		}
		return descriptionId;
	}

	public Component getDescription() {
		return Component.translatable(getDescriptionId());
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}
}
