package com.talsatec.item;

import com.talsatec.event.GliderEvents;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The chicken and gryphon gliders. Using one switches the glide on or off; GliderEvents does the
 * flying.
 */
public class GliderItem extends DescriptionTooltipItem {
    public GliderItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        // The client only reports success. The glide is switched on the server.
        if (level.isClientSide()) {
            return InteractionResultHolder.success(stack);
        }
        GliderEvents.toggle(player, usedHand, stack);
        return InteractionResultHolder.consume(stack);
    }
}
