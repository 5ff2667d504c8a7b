/*
 * Makes the item wearable in the feet slot, only by players, with the leather armour equip sound.
 * Using it from the hand calls swapWithEquipmentSlot, which puts it on the feet and swaps out
 * whatever was worn there.
 */
package com.talsatec.item;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RabbitBootsItem extends DescriptionTooltipItem implements Equipable {
    public RabbitBootsItem(Properties properties) {
        super(properties);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.FEET;
    }

    @Override
    public Holder<SoundEvent> getEquipSound() {
        return SoundEvents.ARMOR_EQUIP_LEATHER;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        return swapWithEquipmentSlot(this, level, player, usedHand);
    }

    @Override
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, LivingEntity entity) {
        // Any other slot, or any wearer that is not a player, is refused.
        return armorType == EquipmentSlot.FEET && entity instanceof Player;
    }
}
