// Stand-in for Minecraft's ServerPlayer: the server's player, with its connection, menus, messages, sleep, death and travel.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Unit;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode;
	public ServerGamePacketListenerImpl connection;
	public final List<Message> messages = new ArrayList<>();
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
		super(level, level.getSharedSpawnPos(), 0.0F, gameProfile);
		this.server = server;
		this.gameMode = new ServerPlayerGameMode();
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	@Override
	public void tick() {
		if (containerMenu != null) {
			containerMenu.broadcastChanges();
			if (!containerMenu.stillValid(this)) closeContainer();
		}
		super.tick();
	}

	@Override
	public void displayClientMessage(Component message, boolean overlay) {
		// Stored in messages, while Minecraft sends the message to the client.
		messages.add(new Message(message, overlay));
	}

	@Override
	public OptionalInt openMenu(@Nullable MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != null) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		containerMenu = menu;
		StandInLauncher.openClientMenu(this, menu, provider.getDisplayName());
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void closeContainer() {
		if (containerMenu == null) return;
		containerMenu.removed(this);
		// Minecraft falls back to the player's inventoryMenu here and never leaves containerMenu
		// null.
		containerMenu = null;
		if (StandInLauncher.player() == this) StandInLauncher.closeClientMenu();
	}

	@Override
	public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
		if (isSleeping() || !isAlive()) return Either.left(BedSleepingProblem.OTHER_PROBLEM);
		// Minecraft also rejects a bed that is too far away or obstructed and sets the respawn
		// point, which this stub skips.
		if (!level().dimensionType().natural()) return Either.left(BedSleepingProblem.NOT_POSSIBLE_HERE);
		if (level().isDay()) return Either.left(BedSleepingProblem.NOT_POSSIBLE_NOW);
		if (!isCreative()) {
			double x = pos.getX() + 0.5, y = pos.getY(), z = pos.getZ() + 0.5;
			AABB area = new AABB(x - 8.0, y - 5.0, z - 8.0, x + 8.0, y + 5.0, z + 8.0);
			if (!level().getEntitiesOfClass(Monster.class, area, monster -> monster.isPreventingPlayerRest(this)).isEmpty()) {
				return Either.left(BedSleepingProblem.NOT_SAFE);
			}
		}
		return super.startSleepInBed(pos);
	}

	public ServerPlayer changeDimension(ServerLevel destination) {
		ServerLevel from = serverLevel();
		if (from == destination) return this;
		from.removeEntity(this);
		setLevel(destination);
		destination.addNewPlayer(this);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), destination.dimension()));
		return this;
	}

	public void restoreFrom(ServerPlayer that, boolean keepEverything) {
		setGameMode(that.getGameMode());
		getAttributes().assignPermanentModifiers(that.getAttributes());
		// Always copies the inventory, while Minecraft does so only when keepEverything is true,
		// the keepInventory rule is on or the old player was a spectator.
		getInventory().replaceWith(that.getInventory());
		stats.putAll(that.stats);
		if (keepEverything) {
			setHealth(that.getHealth());
			getFoodData().setFoodLevel(that.getFoodData().getFoodLevel());
			getFoodData().setSaturation(that.getFoodData().getSaturationLevel());
		}
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
	}

	public record Message(Component message, boolean overlay) {
	}
}
