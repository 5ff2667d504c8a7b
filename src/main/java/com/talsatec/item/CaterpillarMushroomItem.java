package com.talsatec.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A food that also gives the eater back the normal size that Drink me or Eat me changed.
 */
public class CaterpillarMushroomItem extends DescriptionTooltipItem {
    public CaterpillarMushroomItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        ItemStack result = super.finishUsingItem(stack, level, livingEntity);
        if (!level.isClientSide() && livingEntity instanceof Player player) {
            SizeChangingItem.resetSize(player);
        }
        return result;
    }
}
