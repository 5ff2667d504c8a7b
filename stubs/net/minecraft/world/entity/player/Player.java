// Stand-in for Minecraft's Player: inventory, abilities, food, game mode, sleeping, item handling and interaction.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
	public static final int SLEEP_DURATION = 100;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final FoodData foodData = new FoodData();
	private final GameProfile gameProfile;
	private GameType gameType = GameType.SURVIVAL;
	@Nullable public AbstractContainerMenu containerMenu;
	private int sleepCounter;
	public final Map<Stat<?>, Integer> stats = new HashMap<>();

	public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
		super(EntityType.PLAYER, level);
		this.gameProfile = gameProfile;
		setUUID(gameProfile.getId());
		moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
	}

	@Override
	public void tick() {
		// Food data is never ticked here, so hunger never drains, unlike Minecraft, whose server
		// ticks it on every player tick.
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
		if (isSleeping()) {
			sleepCounter = Math.min(SLEEP_DURATION, sleepCounter + 1);
			// There are no beds in the stand-in, so the bed check always finds none (NOT_POSSIBLE_HERE).
			if (!level().isClientSide() && (!mayContinueSleeping(level().isDay() ? BedSleepingProblem.NOT_POSSIBLE_NOW : null)
					|| !mayContinueSleeping(BedSleepingProblem.NOT_POSSIBLE_HERE))) {
				stopSleepInBed(false, true);
			}
		}
		super.tick();
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	private boolean mayContinueSleeping(@Nullable BedSleepingProblem problem) {
		return NeoForge.EVENT_BUS.post(new CanContinueSleepingEvent(this, problem)).mayContinueSleeping();
	}

	@Override
	public void aiStep() {
		inventory.tick();
		if (!level().isClientSide() && isAlive() && !isSpectator()) {
			for (Entity entity : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> e != this)) {
				if (!entity.isRemoved()) entity.playerTouch(this);
			}
		}
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public FoodData getFoodData() {
		return foodData;
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	@Override
	public Component getName() {
		return Component.literal(gameProfile.getName());
	}

	public boolean setGameMode(GameType gameType) {
		if (this.gameType == gameType) return false;
		this.gameType = gameType;
		gameType.updatePlayerAbilities(abilities);
		return true;
	}

	public GameType getGameMode() {
		return gameType;
	}

	public boolean isCreative() {
		return gameType == GameType.CREATIVE;
	}

	@Override
	public boolean isSpectator() {
		return gameType == GameType.SPECTATOR;
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inventory.getSelected();
			case OFFHAND -> inventory.offhand.get(0);
			default -> inventory.armor.get(slot.getIndex());
		};
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND -> inventory.items.set(inventory.selected, stack);
			case OFFHAND -> inventory.offhand.set(0, stack);
			default -> inventory.armor.set(slot.getIndex(), stack);
		}
	}

	@Override
	public boolean causeFallDamage(float fallDistance, float multiplier) {
		return !abilities.mayfly && super.causeFallDamage(fallDistance, multiplier);
	}

	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		if (isSpectator()) return InteractionResult.PASS;
		var specific = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, entity, Vec3.ZERO));
		if (specific.isCanceled()) return specific.getCancellationResult();
		var interact = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity));
		if (interact.isCanceled()) return interact.getCancellationResult();
		ItemStack stack = getItemInHand(hand);
		if (!stack.isEmpty() && entity instanceof LivingEntity living) {
			if (abilities.instabuild) stack = stack.copy();
			// Unlike Minecraft, the target entity's own interact method is never called, and only
			// the held item's interactLivingEntity gets a turn.
			InteractionResult result = stack.interactLivingEntity(this, living, hand);
			if (result.consumesAction()) {
				if (stack.isEmpty() && !abilities.instabuild) setItemInHand(hand, ItemStack.EMPTY);
				return result;
			}
		}
		return InteractionResult.PASS;
	}

	public boolean addItem(ItemStack stack) {
		return inventory.add(stack);
	}

	@Nullable
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		if (stack.isEmpty()) return null;
		// includeThrowerName is ignored and the item gets no throw motion, so no thrower is
		// recorded as in Minecraft.
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		item.setPickUpDelay(40);
		if (!level().isClientSide()) level().addFreshEntity(item);
		return item;
	}

	public void take(Entity entity, int amount) {
		// The packet goes only to this player, whereas Minecraft broadcasts it to every player
		// tracking the picked-up entity.
		if (!entity.isRemoved() && this instanceof ServerPlayer serverPlayer) serverPlayer.connection.send(new ClientboundTakeItemEntityPacket(entity.getId(), getId(), amount));
	}

	public void onItemPickup(ItemEntity itemEntity) {
	}

	public void awardStat(Stat<?> stat) {
		awardStat(stat, 1);
	}

	public void awardStat(Stat<?> stat, int amount) {
		// Stats pile up in this map for any player, while Minecraft's base Player ignores them and
		// only ServerPlayer keeps counts.
		stats.merge(stat, amount, Integer::sum);
	}

	public boolean mayUseItemAt(BlockPos pos, Direction facing, ItemStack stack) {
		// Position, face and stack are ignored, so without mayBuild the answer is always false,
		// unlike Minecraft's adventure-mode checks.
		return abilities.mayBuild;
	}

	public boolean canEat(boolean canAlwaysEat) {
		return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
	}

	@Override
	public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
		foodData.eat(foodProperties);
		awardStat(Stats.ITEM_USED.get(food.getItem()));
		return super.eat(level, food, foodProperties);
	}

	public OptionalInt openMenu(@Nullable MenuProvider menu) {
		return OptionalInt.empty();
	}

	public void closeContainer() {
		// Minecraft sets this back to the player's own inventory menu rather than to null.
		containerMenu = null;
	}

	public void displayClientMessage(Component message, boolean overlay) {
	}

	public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
		startSleeping(pos);
		sleepCounter = 0;
		return Either.right(Unit.INSTANCE);
	}

	public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
		NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevelForSleepingPlayers));
		stopSleeping();
		sleepCounter = wakeImmediately ? 0 : SLEEP_DURATION;
	}

	public boolean isSleepingLongEnough() {
		return isSleeping() && sleepCounter >= SLEEP_DURATION;
	}

	public enum BedSleepingProblem {
		NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW("block.minecraft.bed.no_sleep"), TOO_FAR_AWAY("block.minecraft.bed.too_far_away"),
		OBSTRUCTED("block.minecraft.bed.obstructed"), OTHER_PROBLEM, NOT_SAFE("block.minecraft.bed.not_safe");

		@Nullable private final Component message;

		BedSleepingProblem() {
			this.message = null;
		}

		BedSleepingProblem(String key) {
			this.message = Component.translatable(key);
		}

		@Nullable
		public Component getMessage() {
			return message;
		}
	}
}
