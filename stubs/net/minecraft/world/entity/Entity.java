// Stand-in for Minecraft's Entity: id, UUID, level, position, motion, rotation, flags and NBT of a thing in a level.
package net.minecraft.world.entity;

import com.talsatec.mixin.EntityAccessor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

// In the game Mixin applies EntityAccessor to Entity at load time; the stand-in implements it directly.
public abstract class Entity implements EntityAccessor {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private Level level;
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	private boolean onGround;
	private byte sharedFlags;
	private Pose pose = Pose.STANDING;
	private EntityDimensions dimensions;
	public float fallDistance;
	public boolean hasImpulse, hurtMarked;
	// No fluids here: the caller sets these by hand.
	public boolean wasTouchingWater, inLava;
	@Nullable private RemovalReason removalReason;
	@Nullable private Entity vehicle;
	private final List<Entity> passengers = new ArrayList<>();

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.dimensions = type.getDimensions();
	}

	public EntityType<?> getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public String getStringUUID() {
		return uuid.toString();
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public RegistryAccess registryAccess() {
		return level.registryAccess();
	}

	/**
	 * Does nothing, while Minecraft's tick runs the base tick for fire, fluids, portals and more.
	 */
	public void tick() {
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public Vec3 position() {
		return position;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position.x, position.y, position.z);
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
	}

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public void teleportTo(double x, double y, double z) {
		setPos(x, y, z);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		deltaMovement = new Vec3(x, y, z);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public Vec3 getLookAngle() {
		float f = xRot * (float) (Math.PI / 180.0), g = -yRot * (float) (Math.PI / 180.0);
		float cosG = (float) Math.cos(g), sinG = (float) Math.sin(g), cosF = (float) Math.cos(f), sinF = (float) Math.sin(f);
		return new Vec3(sinG * cosF, -sinF, cosG * cosF);
	}

	public boolean onGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public void resetFallDistance() {
		fallDistance = 0.0F;
	}

	public boolean isInWaterOrBubble() {
		return wasTouchingWater;
	}

	public boolean isInLava() {
		return inLava;
	}

	protected boolean getSharedFlag(int flag) {
		return (sharedFlags & 1 << flag) != 0;
	}

	protected void setSharedFlag(int flag, boolean value) {
		sharedFlags = (byte) (value ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag));
	}

	@Override
	public void talsaTec$setSharedFlag(int flag, boolean value) {
		setSharedFlag(flag, value);
	}

	public boolean isShiftKeyDown() {
		return getSharedFlag(1);
	}

	public void setShiftKeyDown(boolean down) {
		setSharedFlag(1, down);
	}

	public void setPose(Pose pose) {
		this.pose = pose;
		refreshDimensions();
	}

	public EntityDimensions getDimensions(Pose pose) {
		return type.getDimensions();
	}

	public void refreshDimensions() {
		dimensions = getDimensions(pose);
	}

	public AABB getBoundingBox() {
		return dimensions.makeBoundingBox(position);
	}

	public double getEyeY() {
		return position.y + dimensions.eyeHeight();
	}

	public Vec3 getEyePosition() {
		return new Vec3(position.x, getEyeY(), position.z);
	}

	/**
	 * There are no custom names here, so this is the type's name, while Minecraft uses a custom
	 * name when one is set.
	 */
	public Component getName() {
		return type.getDescription();
	}

	public Component getDisplayName() {
		return getName();
	}

	public boolean isSpectator() {
		return false;
	}

	public void playerTouch(Player player) {
	}

	public boolean isPassenger() {
		return vehicle != null;
	}

	public boolean isVehicle() {
		return !passengers.isEmpty();
	}

	public boolean startRiding(Entity vehicle) {
		// Refuses while already riding, while Minecraft dismounts from the old vehicle first;
		// there is also no canRide or canAddPassenger check.
		if (vehicle == this || isPassenger()) return false;
		this.vehicle = vehicle;
		vehicle.passengers.add(this);
		return true;
	}

	public void stopRiding() {
		if (vehicle != null) {
			vehicle.passengers.remove(this);
			vehicle = null;
		}
	}

	public boolean isAlive() {
		return !isRemoved();
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public void remove(RemovalReason reason) {
		if (removalReason != null) return;
		removalReason = reason;
		stopRiding();
		List.copyOf(passengers).forEach(Entity::stopRiding);
		level.removeEntity(this);
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public boolean save(CompoundTag tag) {
		if (isPassenger() || isRemoved() || !type.canSerialize()) return false;
		tag.putString("id", EntityType.getKey(type).toString());
		saveWithoutId(tag);
		return true;
	}

	/**
	 * Writes only these keys, while Minecraft also saves air, fire, invulnerability, custom name
	 * and other state.
	 */
	public CompoundTag saveWithoutId(CompoundTag tag) {
		tag.put("Pos", doubles(position.x, position.y, position.z));
		tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
		ListTag rotation = new ListTag();
		rotation.add(FloatTag.valueOf(yRot));
		rotation.add(FloatTag.valueOf(xRot));
		tag.put("Rotation", rotation);
		tag.putFloat("FallDistance", fallDistance);
		tag.putBoolean("OnGround", onGround);
		tag.putUUID("UUID", uuid);
		addAdditionalSaveData(tag);
		return tag;
	}

	public void load(CompoundTag tag) {
		ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), motion = tag.getList("Motion", Tag.TAG_DOUBLE);
		ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
		if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
		// Motion is taken as stored, while Minecraft zeroes any component whose size is above 10.
		if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
		if (rotation.size() == 2) {
			yRot = rotation.getFloat(0);
			xRot = rotation.getFloat(1);
		}
		fallDistance = tag.getFloat("FallDistance");
		onGround = tag.getBoolean("OnGround");
		if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
		readAdditionalSaveData(tag);
	}

	protected void addAdditionalSaveData(CompoundTag tag) {
	}

	protected void readAdditionalSaveData(CompoundTag tag) {
	}

	private static ListTag doubles(double... values) {
		ListTag list = new ListTag();
		for (double value : values) list.add(DoubleTag.valueOf(value));
		return list;
	}

	public enum RemovalReason {
		KILLED, DISCARDED, CHANGED_DIMENSION
	}
}
