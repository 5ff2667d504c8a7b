// Stand-in for NeoForge's CanContinueSleepingEvent: asked each tick whether a sleeping entity stays asleep.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import org.jetbrains.annotations.Nullable;

public class CanContinueSleepingEvent extends LivingEvent {
	private final Player.BedSleepingProblem problem;
	private boolean continueSleeping;

	public CanContinueSleepingEvent(LivingEntity entity, @Nullable Player.BedSleepingProblem problem) {
		super(entity);
		this.problem = problem;
		this.continueSleeping = problem == null;
	}

	@Nullable
	public Player.BedSleepingProblem getProblem() {
		return problem;
	}

	public boolean mayContinueSleeping() {
		return continueSleeping;
	}

	public void setContinueSleeping(boolean continueSleeping) {
		this.continueSleeping = continueSleeping;
	}
}
