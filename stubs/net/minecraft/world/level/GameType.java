// Stand-in for Minecraft's GameType: the game modes and the abilities each gives.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

	public void updatePlayerAbilities(Abilities abilities) {
		abilities.mayfly = this == CREATIVE || this == SPECTATOR;
		abilities.instabuild = this == CREATIVE;
		abilities.invulnerable = abilities.mayfly;
		abilities.flying = this == SPECTATOR || this == CREATIVE && abilities.flying;
		abilities.mayBuild = this == SURVIVAL || this == CREATIVE;
	}

	public boolean isCreative() {
		return this == CREATIVE;
	}
}
