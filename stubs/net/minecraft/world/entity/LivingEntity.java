// Stand-in for Minecraft's LivingEntity: health, attributes, equipment, item use, sleeping and falls.
package net.minecraft.world.entity;

import com.talsatec.mixin.LivingEntityAccessor;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import org.jetbrains.annotations.Nullable;

// In the game Mixin applies LivingEntityAccessor to LivingEntity at load time; the stand-in implements it directly.
public abstract class LivingEntity extends Entity implements LivingEntityAccessor {
	private static final EntityDimensions SLEEPING_DIMENSIONS = EntityDimensions.fixed(0.2F, 0.2F).withEyeHeight(0.2F);
	/**
	 * Only max health and scale exist here, while Minecraft's living entities also carry armour,
	 * speed, safe fall distance and many other attributes.
	 */
	private final AttributeMap attributes = new AttributeMap(List.of(Attributes.MAX_HEALTH, Attributes.SCALE));
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	protected boolean dead;
	private int fallFlyTicks;
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
	private Optional<BlockPos> sleepingPos = Optional.empty();

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		health = getMaxHealth();
		refreshDimensions();
	}

	@Override
	public int talsaTec$getFallFlyTicks() {
		return fallFlyTicks;
	}

	@Override
	public void talsaTec$setFallFlyTicks(int ticks) {
		fallFlyTicks = ticks;
	}

	@Override
	public void tick() {
		super.tick();
		updatingUsingItem();
		fallFlyTicks = isFallFlying() ? fallFlyTicks + 1 : 0;
		aiStep();
	}

	public void aiStep() {
	}

	@Nullable
	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.getInstance(attribute);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		return attributes.getValue(attribute);
	}

	public AttributeMap getAttributes() {
		return attributes;
	}

	public float getScale() {
		return (float) getAttributeValue(Attributes.SCALE);
	}

	@Override
	public EntityDimensions getDimensions(Pose pose) {
		return pose == Pose.SLEEPING ? SLEEPING_DIMENSIONS : getDefaultDimensions(pose).scale(getScale());
	}

	protected EntityDimensions getDefaultDimensions(Pose pose) {
		return getType().getDimensions();
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.clamp(health, 0.0F, getMaxHealth());
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && health > 0.0F;
	}

	/**
	 * Takes no damage source and subtracts the raw amount, while Minecraft also applies armour,
	 * invulnerability frames and damage events.
	 */
	public boolean hurt(float amount) {
		if (health <= 0.0F || amount <= 0.0F) return false;
		setHealth(health - amount);
		if (health <= 0.0F) die();
		return true;
	}

	public void kill() {
		hurt(Float.MAX_VALUE);
	}

	public void die() {
		if (isRemoved() || dead) return;
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) return;
		dead = true;
		// The entity is removed at once, while Minecraft keeps a dead mob through its death
		// animation before removal.
		if (!(this instanceof Player)) remove(RemovalReason.KILLED);
	}

	public boolean causeFallDamage(float fallDistance, float multiplier) {
		LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
		if (event.isCanceled()) return false;
		// Uses a fixed safe distance of 3, while Minecraft subtracts the safe-fall-distance
		// attribute and also scales by the fall-damage-multiplier attribute.
		int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
		return damage > 0 && hurt(damage);
	}

	public boolean isFallFlying() {
		return getSharedFlag(7);
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (!stack.isEmpty() && !isUsingItem()) {
			useItem = stack;
			useItemRemaining = stack.getUseDuration(this);
			usedItemHand = hand;
		}
	}

	public boolean isUsingItem() {
		return !useItem.isEmpty();
	}

	protected void updatingUsingItem() {
		if (!isUsingItem()) return;
		ItemStack inHand = getItemInHand(usedItemHand);
		if (!ItemStack.isSameItem(inHand, useItem)) {
			stopUsingItem();
			return;
		}
		useItem = inHand;
		// The item's onUseTick is not called each tick, unlike Minecraft.
		if (--useItemRemaining == 0 && !level().isClientSide()) completeUsingItem();
	}

	protected void completeUsingItem() {
		InteractionHand hand = usedItemHand;
		ItemStack result = useItem.finishUsingItem(level(), this);
		if (result != useItem) setItemInHand(hand, result);
		stopUsingItem();
	}

	public void releaseUsingItem() {
		if (isUsingItem()) {
			useItem.releaseUsing(level(), this, useItemRemaining);
			stopUsingItem();
		}
	}

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
		useItemRemaining = 0;
	}

	public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
		if (!(this instanceof Player player && player.getAbilities().instabuild)) food.shrink(1);
		return food;
	}

	public Optional<BlockPos> getSleepingPos() {
		return sleepingPos;
	}

	public boolean isSleeping() {
		return sleepingPos.isPresent();
	}

	public void startSleeping(BlockPos pos) {
		setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
		sleepingPos = Optional.of(pos);
		setPose(Pose.SLEEPING);
		setDeltaMovement(Vec3.ZERO);
		hasImpulse = true;
	}

	/**
	 * Leaves the position unchanged, while Minecraft also moves the sleeper to a standing spot
	 * beside the bed.
	 */
	public void stopSleeping() {
		sleepingPos = Optional.empty();
		setPose(Pose.STANDING);
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putFloat("Health", health);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
	}
}
