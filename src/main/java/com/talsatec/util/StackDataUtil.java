/*
 * Reads and writes the custom-data component of item stacks and stores nested item stacks inside
 * compound tags under a given key. Empty stacks are never stored: writing one removes the key, and
 * reading a missing or non-compound key yields ItemStack.EMPTY, so putting an empty stack and
 * getting it back gives an empty stack.
 */
package com.talsatec.util;

import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class StackDataUtil {
    private StackDataUtil() {}

    public static CompoundTag copyCustomData(ItemStack stack) {
        // Returns a copy, so edits to it do not reach the stack; updateCustomData is the way to
        // write back.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static void updateCustomData(ItemStack stack, Consumer<CompoundTag> updater) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, updater);
    }

    public static ItemStack getItemStack(CompoundTag tag, String key, HolderLookup.Provider registries) {
        if (!tag.contains(key, Tag.TAG_COMPOUND)) {
            return ItemStack.EMPTY;
        }
        return ItemStack.parseOptional(registries, tag.getCompound(key));
    }

    public static void putItemStack(CompoundTag tag, String key, ItemStack stack, HolderLookup.Provider registries) {
        if (stack.isEmpty()) {
            tag.remove(key);
            return;
        }
        Tag saved = stack.saveOptional(registries);
        if (saved instanceof CompoundTag compoundTag && !compoundTag.isEmpty()) {
            tag.put(key, compoundTag);
        } else {
            tag.remove(key);
        }
    }
}
