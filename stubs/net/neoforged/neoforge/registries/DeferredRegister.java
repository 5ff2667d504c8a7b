// Stand-in for NeoForge's DeferredRegister: collects entries of one registry and registers them when RegisterEvent comes.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

/**
 * This stub refuses new entries as soon as the register is on a bus, while NeoForge refuses them
 * only after RegisterEvent has fired. Suppliers can't receive the entry's id here, and the Items
 * register lacks NeoForge's simple-item helpers.
 */
public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> registryKey;
	private final String namespace;
	private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private boolean registeredOnBus;

	protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		this.registryKey = registryKey;
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		return new DeferredRegister<>(registryKey, namespace);
	}

	public static Blocks createBlocks(String namespace) {
		return new Blocks(namespace);
	}

	public static Items createItems(String namespace) {
		return new Items(namespace);
	}

	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
		if (registeredOnBus) {
			throw new IllegalStateException("Cannot add entry " + name + " after the register was added to the bus");
		}
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
		if (entries.keySet().stream().anyMatch(existing -> existing.getId().equals(id))) {
			throw new IllegalArgumentException("Duplicate registration " + id);
		}
		DeferredHolder<T, I> holder = createHolder(registryKey, id);
		entries.put(holder, supplier);
		return holder;
	}

	protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<? extends Registry<T>> key, ResourceLocation id) {
		return DeferredHolder.create(key, id);
	}

	public void register(IEventBus bus) {
		if (registeredOnBus) {
			throw new IllegalStateException("Cannot register a DeferredRegister to the bus more than once");
		}
		registeredOnBus = true;
		bus.addListener(RegisterEvent.class, this::addEntries);
	}

	private void addEntries(RegisterEvent event) {
		if (!event.getRegistryKey().equals(registryKey)) {
			return;
		}
		entries.forEach((holder, supplier) -> {
			T value = supplier.get();
			event.register(registryKey, holder.getId(), () -> value);
			holder.bind(value);
		});
	}

	public static class Blocks extends DeferredRegister<Block> {
		protected Blocks(String namespace) {
			super(Registries.BLOCK, namespace);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) {
			return (DeferredBlock<B>) super.register(name, supplier);
		}

		public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory, BlockBehaviour.Properties properties) {
			return register(name, () -> factory.apply(properties));
		}

		public DeferredBlock<Block> registerSimpleBlock(String name, BlockBehaviour.Properties properties) {
			return registerBlock(name, Block::new, properties);
		}

		@Override
		protected <I extends Block> DeferredHolder<Block, I> createHolder(ResourceKey<? extends Registry<Block>> key, ResourceLocation id) {
			return new DeferredBlock<>(ResourceKey.create(key, id));
		}
	}

	public static class Items extends DeferredRegister<Item> {
		protected Items(String namespace) {
			super(Registries.ITEM, namespace);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
			return (DeferredItem<I>) super.register(name, supplier);
		}

		@Override
		protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceKey<? extends Registry<Item>> key, ResourceLocation id) {
			return new DeferredItem<>(ResourceKey.create(key, id));
		}
	}
}
