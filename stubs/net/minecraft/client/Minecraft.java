// Stand-in for Minecraft's Minecraft: the one client, with its player, level, options, open screen and tick.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public static final int GUI_WIDTH = 640;
	public static final int GUI_HEIGHT = 360;
	@Nullable public LocalPlayer player;
	@Nullable public ClientLevel level;
	@Nullable public Screen screen;
	public final Options options = new Options();
	public final Font font = new Font();
	@Nullable private ClientPacketListener connection;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	@Nullable
	public ClientPacketListener getConnection() {
		return connection;
	}

	public void join(ClientLevel level, LocalPlayer player) {
		this.level = level;
		this.player = player;
		this.connection = new ClientPacketListener(this);
	}

	public void disconnect() {
		setScreen(null);
		level = null;
		player = null;
		connection = null;
	}

	/**
	 * Clearing the screen leaves none open in this stub, while Minecraft opens its title screen
	 * when no level is loaded and a death screen for a dead player.
	 */
	public void setScreen(@Nullable Screen screen) {
		Screen old = this.screen;
		this.screen = screen;
		if (old != null && old != screen) {
			old.removed();
		}
		if (screen != null) {
			// The GUI size is a fixed 640 by 360 here, while Minecraft passes the window's scaled
			// GUI size.
			screen.init(this, GUI_WIDTH, GUI_HEIGHT);
		}
	}

	public void tick() {
		StandInLauncher.syncClientInventory();
		if (screen != null) {
			screen.tick();
		}
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	public boolean renderPlayer(Player player) {
		if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player)).isCanceled()) {
			return false;
		}
		boolean fallFlying = player.isFallFlying();
		NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player));
		return fallFlying;
	}
}
