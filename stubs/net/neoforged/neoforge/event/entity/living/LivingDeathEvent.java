// Stand-in for NeoForge's LivingDeathEvent: posted when a living entity dies; cancelling keeps it alive.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingDeathEvent extends LivingEvent implements ICancellableEvent {
	public LivingDeathEvent(LivingEntity entity) {
		super(entity);
	}
}
