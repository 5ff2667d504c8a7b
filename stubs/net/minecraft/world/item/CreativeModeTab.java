// Stand-in for Minecraft's CreativeModeTab: a titled tab whose item list is built by its generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;
	private final List<ResourceKey<CreativeModeTab>> tabsBefore;
	private final List<ItemStack> displayItems = new ArrayList<>();
	private ItemStack iconItemStack;

	private CreativeModeTab(Builder builder) {
		this.displayName = builder.displayName;
		this.iconGenerator = builder.iconGenerator;
		this.displayItemsGenerator = builder.displayItemsGenerator;
		this.tabsBefore = builder.tabsBefore;
	}

	public static Builder builder() { return new Builder(); }

	public Component getDisplayName() { return displayName; }

	public ItemStack getIconItem() { if (iconItemStack == null) iconItemStack = iconGenerator.get(); return iconItemStack; }

	public void buildContents(ItemDisplayParameters parameters) {
		displayItems.clear();
		// Accepts duplicate stacks and stacks whose item the parameters' features disable, unlike
		// Minecraft, which throws on a duplicate stack and leaves disabled items out of the tab.
		displayItemsGenerator.accept(parameters, stack -> {
			if (stack.getCount() != 1) throw new IllegalArgumentException("Creative tab stacks must have a count of 1: " + stack);
			displayItems.add(stack);
		});
	}

	public Collection<ItemStack> getDisplayItems() { return displayItems; }

	public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {}

	public interface Output {
		void accept(ItemStack stack);

		default void accept(ItemLike item) { accept(new ItemStack(item)); }
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public static class Builder {
		private Component displayName = Component.empty();
		private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
		};
		private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();

		public Builder title(Component title) { this.displayName = title; return this; }

		public Builder icon(Supplier<ItemStack> icon) { this.iconGenerator = icon; return this; }

		public Builder displayItems(DisplayItemsGenerator generator) { this.displayItemsGenerator = generator; return this; }

		@SafeVarargs
		public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
			this.tabsBefore.addAll(List.of(tabs));
			return this;
		}

		public CreativeModeTab build() { return new CreativeModeTab(this); }
	}
}
