/*
 * Captures a mob into the item stack and releases it later onto a clicked block. Using the item on
 * a living entity runs on the server. It is refused if the stack already holds an entity, if the
 * target is not a mob or is a player, or if the target rides or carries something. Otherwise the
 * entity is saved into the stack's custom data along with its display name, the glint is turned on
 * and the entity is removed from the world. Using the item on a block reads that compound back,
 * builds the entity next to the clicked face and adds it only if it fits, then clears the data and
 * glint.
 */
package com.talsatec.item;

import com.talsatec.util.StackDataUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class MadTeapotItem extends DescriptionTooltipItem {
    /**
     * Custom data key of the saved entity compound; a non-empty compound under it is what marks
     * the teapot as full.
     */
    private static final String ENTITY_TAG = "Entity";
    /**
     * Key of the display name text stored alongside; only the tooltip reads it.
     */
    private static final String NAME_TAG = "EntityName";

    public MadTeapotItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand usedHand) {
        // The client only reports success; every check and world change happens on the server.
        if (player.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (!getCapturedEntity(stack).isEmpty()) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.already_full"), true);
            return InteractionResult.FAIL;
        }

        if (!(interactionTarget instanceof Mob) || interactionTarget instanceof Player) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.invalid_target"), true);
            return InteractionResult.FAIL;
        }

        if (interactionTarget.isPassenger() || interactionTarget.isVehicle()) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.riding_target"), true);
            return InteractionResult.FAIL;
        }

        CompoundTag entityTag = new CompoundTag();
        // A false result from save means the entity could not be written, so nothing is stored and
        // the mob stays in the world.
        if (!interactionTarget.save(entityTag)) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.save_failed"), true);
            return InteractionResult.FAIL;
        }
        // The UUID is dropped so the entity created on release is not loaded with the captured
        // entity's UUID.
        entityTag.remove("UUID");

        Component entityName = interactionTarget.getDisplayName();
        // A creative player is handed a copy of the stack, so the data goes onto the one in the hand.
        ItemStack heldStack = player.getItemInHand(usedHand);
        StackDataUtil.updateCustomData(heldStack, tag -> {
            tag.put(ENTITY_TAG, entityTag);
            tag.putString(NAME_TAG, entityName.getString());
        });
        // The glint override marks a full teapot and is removed again on release.
        heldStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);

        // The mob is discarded only after its data is stored, so any failed check above leaves it
        // in place.
        interactionTarget.discard();
        player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.captured", entityName), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();

        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel serverLevel) || player == null) {
            return InteractionResult.FAIL;
        }

        CompoundTag entityTag = getCapturedEntity(stack);
        if (entityTag.isEmpty()) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.empty"), true);
            return InteractionResult.FAIL;
        }

        // The spawn block is the neighbour on the clicked side; clicking the top of a block at y
        // 64 gives y 65.
        var spawnPos = context.getClickedPos().relative(context.getClickedFace());
        var entity = EntityType.create(entityTag, serverLevel).orElse(null);
        if (entity == null) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.load_failed"), true);
            return InteractionResult.FAIL;
        }

        // Centres the entity on the block in x and z, facing the yaw from the context with zero
        // pitch.
        entity.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, context.getRotation(), 0.0F);
        // This is checked before the entity is added, so a blocked spot fails while the stack
        // still holds the entity.
        if (!serverLevel.noCollision(entity)) {
            player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.blocked"), true);
            return InteractionResult.FAIL;
        }

        serverLevel.addFreshEntity(entity);
        // Data and glint are cleared only once the entity is in the world.
        StackDataUtil.updateCustomData(stack, tag -> {
            tag.remove(ENTITY_TAG);
            tag.remove(NAME_TAG);
        });
        stack.remove(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        player.displayClientMessage(Component.translatable("message.one_more_wonder.mad_teapot.released", entity.getDisplayName()), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        var customData = StackDataUtil.copyCustomData(stack);
        // A missing or differently typed name shows the empty tooltip.
        if (customData.contains(NAME_TAG, Tag.TAG_STRING)) {
            tooltipComponents.add(Component.translatable("tooltip.one_more_wonder.mad_teapot.contains", customData.getString(NAME_TAG)).withStyle(ChatFormatting.GRAY));
        } else {
            tooltipComponents.add(Component.translatable("tooltip.one_more_wonder.mad_teapot.empty").withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Returns an empty tag when nothing is stored or the entry is not a compound. An empty result
     * means "nothing captured".
     */
    private static CompoundTag getCapturedEntity(ItemStack stack) {
        CompoundTag custom = StackDataUtil.copyCustomData(stack);
        return custom.contains(ENTITY_TAG, Tag.TAG_COMPOUND) ? custom.getCompound(ENTITY_TAG) : new CompoundTag();
    }

    /**
     * True when the stack holds a non-empty compound under the entity key.
     */
    public static boolean hasCapturedEntity(ItemStack stack) {
        return !getCapturedEntity(stack).isEmpty();
    }
}
