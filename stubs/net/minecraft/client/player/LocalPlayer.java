// Stand-in for Minecraft's LocalPlayer: the client's player, standing for one server player (same id and UUID).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.StandInLauncher;

public class LocalPlayer extends Player {
	public LocalPlayer(ClientLevel level, GameProfile profile) {
		super(level, BlockPos.ZERO, 0.0F, profile);
	}

	@Override
	public void closeContainer() {
		ServerPlayer serverPlayer = StandInLauncher.player();
		if (serverPlayer != null && serverPlayer.containerMenu != null) {
			serverPlayer.closeContainer();
		}
		super.closeContainer();
	}
}
