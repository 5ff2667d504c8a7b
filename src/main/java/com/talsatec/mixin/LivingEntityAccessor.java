/*
 * Mixin accessor that lets mod code read and overwrite LivingEntity's fallFlyTicks field through a
 * generated getter and setter.
 */
package com.talsatec.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Accessor("fallFlyTicks")
    int talsaTec$getFallFlyTicks();

    @Accessor("fallFlyTicks")
    void talsaTec$setFallFlyTicks(int ticks);
}
