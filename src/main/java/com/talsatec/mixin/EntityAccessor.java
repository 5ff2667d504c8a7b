/*
 * Mixin invoker that exposes Entity's setSharedFlag so mod code can set a shared entity flag
 * directly.
 */
package com.talsatec.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Entity.class)
public interface EntityAccessor {
    @Invoker("setSharedFlag")
    void talsaTec$setSharedFlag(int flag, boolean value);
}
