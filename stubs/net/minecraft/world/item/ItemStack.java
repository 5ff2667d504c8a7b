// Stand-in for Minecraft's ItemStack: an item, a count and a patch of data components over the item's defaults.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0, Map.of());
	private static final Codec<Item> ITEM_NON_AIR_CODEC = BuiltInRegistries.ITEM.byNameCodec().flatXmap(
			item -> item == Items.AIR ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(item),
			DataResult::success);
	public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ITEM_NON_AIR_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
			Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
			DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
	).apply(instance, ItemStack::new));
	@Nullable
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Optional<?>> patch;

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new LinkedHashMap<>()); }

	public ItemStack(ItemLike item, int count, DataComponentPatch patch) { this(item, count); applyComponents(patch); }

	private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
		this.item = item;
		this.count = count;
		this.patch = patch;
	}

	public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

	public Item getItem() { return isEmpty() ? Items.AIR : item; }

	public boolean is(Item other) { return getItem() == other; }

	public int getCount() { return isEmpty() ? 0 : count; }

	public void setCount(int count) { this.count = count; }

	public void grow(int amount) { setCount(count + amount); }

	public void shrink(int amount) { grow(-amount); }

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(patch)); }

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = copy();
		copy.setCount(count);
		return copy;
	}

	public ItemStack copyAndClear() { ItemStack copy = copy(); setCount(0); return copy; }

	public int getMaxStackSize() { return getItem().getMaxStackSize(this); }

	public boolean isStackable() { return getMaxStackSize() > 1; }

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		Optional<?> changed = patch.get(type);
		if (changed != null) return (T) changed.orElse(null);
		return item == null ? null : item.components().get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T value = get(type);
		return value != null ? value : defaultValue;
	}

	public boolean has(DataComponentType<?> type) { return get(type) != null; }

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		T previous = (T) get(type);
		if (value == null) {
			remove(type);
			return previous;
		}
		if (item != null && value.equals(item.components().get(type))) patch.remove(type);
		else patch.put(type, Optional.of(value));
		return previous;
	}

	@Nullable
	public <T> T remove(DataComponentType<? extends T> type) {
		T previous = get(type);
		if (item != null && item.components().has(type)) patch.put(type, Optional.empty());
		else patch.remove(type);
		return previous;
	}

	@SuppressWarnings("unchecked")
	private void setUnchecked(DataComponentType<?> type, @Nullable Object value) { set((DataComponentType<Object>) type, value); }

	public void applyComponents(DataComponentPatch changes) {
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : changes.entrySet()) {
			setUnchecked(entry.getKey(), entry.getValue().orElse(null));
		}
	}

	public void applyComponents(DataComponentMap components) {
		for (DataComponentType<?> type : components.keySet()) setUnchecked(type, components.get(type));
	}

	public DataComponentPatch getComponentsPatch() {
		DataComponentPatch.Builder builder = DataComponentPatch.builder();
		patch.forEach((type, value) -> {
			if (value.isPresent()) putUnchecked(builder, type, value.get());
			else builder.remove(type);
		});
		return builder.build();
	}

	@SuppressWarnings("unchecked")
	private static void putUnchecked(DataComponentPatch.Builder builder, DataComponentType<?> type, Object value) {
		builder.set((DataComponentType<Object>) type, value);
	}

	public boolean isComponentsPatchEmpty() { return patch.isEmpty(); }

	public DataComponentMap getComponents() {
		DataComponentMap.Builder builder = DataComponentMap.builder().addAll(item == null ? DataComponentMap.EMPTY : item.components());
		patch.forEach((type, value) -> putUnchecked(builder, type, value.orElse(null)));
		return builder.build();
	}

	@SuppressWarnings("unchecked")
	private static void putUnchecked(DataComponentMap.Builder builder, DataComponentType<?> type, Object value) {
		builder.set((DataComponentType<Object>) type, value);
	}

	/**
	 * Skips the item-name component that Minecraft checks after a custom name and before falling
	 * back to the item's translated name.
	 */
	public Component getHoverName() {
		Component customName = get(DataComponents.CUSTOM_NAME);
		return customName != null ? customName : getItem().getName(this);
	}

	public String getDescriptionId() { return getItem().getDescriptionId(this); }

	public boolean canFitInsideContainerItems() { return getItem().canFitInsideContainerItems(); }

	public boolean isItemEnabled(FeatureFlagSet enabledFeatures) { return isEmpty() || getItem().isEnabled(enabledFeatures); }

	/**
	 * Gives only the hover name and the item's own lines, unlike Minecraft, which also styles the
	 * name by rarity and adds enchantment and attribute lines, plus the id and component count
	 * when the flag is advanced.
	 */
	public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName());
		getItem().appendHoverText(this, context, lines, flag);
		return lines;
	}

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	/**
	 * Calls the item hook directly, unlike Minecraft, which first refuses use in adventure mode on
	 * blocks the stack may not be placed on and awards the item-used stat on success.
	 */
	public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

	public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
		return getItem().interactLivingEntity(this, player, target, hand);
	}

	public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

	public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
		getItem().releaseUsing(this, level, entity, timeLeft);
	}

	public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

	public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
		if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
	}

	/**
	 * Ignores amount and awards no crafted stat, unlike Minecraft, which adds amount to the
	 * player's crafted count for the item before calling the item hook.
	 */
	public void onCraftedBy(Level level, Player player, int amount) { getItem().onCraftedBy(this, level, player); }

	public Tag save(HolderLookup.Provider registries) {
		if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
		return CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), this).getOrThrow();
	}

	public Tag save(HolderLookup.Provider registries, Tag outer) {
		CompoundTag saved = (CompoundTag) save(registries);
		CompoundTag into = (CompoundTag) outer;
		for (String key : saved.getAllKeys()) into.put(key, saved.get(key));
		return into;
	}

	public Tag saveOptional(HolderLookup.Provider registries) {
		return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag());
	}

	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		// Drops the parse error without a trace, unlike Minecraft, which logs it when parsing
		// fails.
		return CODEC.parse(RegistryOps.create(NbtOps.INSTANCE, registries), tag).resultOrPartial();
	}

	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
		return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!isSameItem(a, b)) return false;
		return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	@Override
	public String toString() { return getCount() + " " + getItem() + (patch.isEmpty() ? "" : " " + patch); }

}
