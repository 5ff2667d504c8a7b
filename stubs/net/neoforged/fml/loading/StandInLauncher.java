// Stand-in for FML's loader: constructs the @Mod class, fires the registry, config and setup events, starts a server and joins one player.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;

public final class StandInLauncher {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
	private static final GameProfile PROFILE = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
	private static boolean booted;
	private static IEventBus modBus;
	private static ModContainer container;
	private static MinecraftServer server;

	private StandInLauncher() {
	}

	public static void main(String[] args) {
		boot();
		String modId = container.getModId();
		System.out.println("Mod id: " + modId);
		for (Registry<?> registry : BuiltInRegistries.registries()) {
			List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).map(ResourceLocation::toString).toList();
			if (!ids.isEmpty()) {
				System.out.println("Registered in " + registry.key().location() + " (" + ids.size() + "): " + String.join(", ", ids));
			}
		}
		for (Map.Entry<ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
			if (tab.getKey().getNamespace().equals(modId)) {
				tab.getValue().buildContents(new CreativeModeTab.ItemDisplayParameters(server.overworld().enabledFeatures(), false, RegistryAccess.BUILTIN));
				System.out.println("Creative tab " + tab.getKey() + ": " + tab.getValue().getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList());
			}
		}
		System.out.println("Recipes loaded: " + server.getRecipeManager().getRecipes().size());
		for (ModConfig config : container.getConfigs()) {
			System.out.println("Config file: " + config.getFullPath());
		}
		server.stop();
	}

	public static synchronized void boot() {
		if (booted) {
			return;
		}
		booted = true;
		initialise(Blocks.class, Items.class, NeoForgeRegistries.class);
		String modId = readModId();
		modBus = BusBuilder.builder().build();
		container = new ModContainer(modId, modBus);
		try {
			findModClass(modId).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Failed to construct mod " + modId, e);
		}
		List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.registries());
		registries.sort(Comparator.comparingInt(r -> r == BuiltInRegistries.BLOCK ? 0 : r == BuiltInRegistries.ITEM ? 1 : 2));
		for (Registry<?> registry : registries) {
			modBus.post(new RegisterEvent(registry.key(), registry));
		}
		modBus.post(new RegisterCapabilitiesEvent());
		modBus.post(new RegisterPayloadHandlersEvent());
		for (ModConfig config : container.getConfigs()) {
			loadConfig(config);
			modBus.post(new ModConfigEvent.Loading(config));
		}
		modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
		modBus.post(new RegisterMenuScreensEvent());
		startServer();
	}

	private static void initialise(Class<?>... classes) {
		for (Class<?> type : classes) {
			try {
				Class.forName(type.getName(), true, type.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static String readModId() {
		try (InputStream in = StandInLauncher.class.getClassLoader().getResourceAsStream(MODS_TOML)) {
			if (in == null) {
				throw new IllegalStateException(MODS_TOML + " is not on the class path");
			}
			CommentedConfig toml = TomlFormat.instance().createParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
			List<Config> mods = toml.get("mods");
			// Only the first [[mods]] entry counts, whereas FML loads every mod the file declares.
			return mods.get(0).get("modId");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Class<?> findModClass(String modId) {
		Path root = classPathDirectory(StandInLauncher.class.getClassLoader().getResource(MODS_TOML)).getParent().getParent();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
				if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) {
					continue;
				}
				String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
				Class<?> candidate = Class.forName(name, false, StandInLauncher.class.getClassLoader());
				Mod mod = candidate.getAnnotation(Mod.class);
				if (mod != null && mod.value().equals(modId)) {
					return candidate;
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Failed to scan " + root + " for the @Mod class", e);
		}
		throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") next to " + MODS_TOML);
	}

	private static Path classPathDirectory(URL url) {
		try {
			return Path.of(url.toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Cannot read class path entry " + url, e);
		}
	}

	private static void loadConfig(ModConfig config) {
		try {
			Files.createDirectories(config.getFullPath().getParent());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		CommentedFileConfig file = CommentedFileConfig.builder(config.getFullPath(), TomlFormat.instance()).sync().preserveInsertionOrder().build();
		file.load();
		if (config.getSpec().correct(file)) {
			file.save();
		}
		config.getSpec().setConfig(file);
	}

	public static synchronized void reloadConfig() {
		for (ModConfig config : container.getConfigs()) {
			loadConfig(config);
			modBus.post(new ModConfigEvent.Reloading(config));
		}
	}

	private static Map<ResourceLocation, JsonObject> readRecipes() {
		Map<ResourceLocation, JsonObject> found = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
		try {
			for (URL url : Collections.list(StandInLauncher.class.getClassLoader().getResources("data"))) {
				Path data = classPathDirectory(url);
				try (Stream<Path> files = Files.walk(data)) {
					for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
						Path relative = data.relativize(file);
						if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("recipe")) {
							continue;
						}
						String path = relative.subpath(2, relative.getNameCount()).toString().replace(file.getFileSystem().getSeparator(), "/");
						ResourceLocation id = ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5));
						JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
						if (conditionsPass(id, json)) {
							// The first class path entry to supply an id wins, whereas in
							// Minecraft a later, higher-priority data pack overrides earlier ones.
							found.putIfAbsent(id, json);
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return found;
	}

	private static boolean conditionsPass(ResourceLocation id, JsonObject json) {
		JsonElement conditions = json.get("neoforge:conditions");
		if (conditions == null) {
			return true;
		}
		try {
			List<ICondition> decoded = ICondition.CODEC.listOf().parse(JsonOps.INSTANCE, conditions).getOrThrow(IllegalArgumentException::new);
			for (ICondition condition : decoded) {
				// Conditions are tested with the empty context, not the tag-aware context that
				// NeoForge's data loading passes, so tag-based conditions see no tags here.
				if (!condition.test(ICondition.IContext.EMPTY)) {
					LOGGER.debug("Skipping recipe {}: a condition failed", id);
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			LOGGER.error("Skipping recipe {}: its conditions could not be checked", id, e);
			return false;
		}
	}

	private static void startServer() {
		server = new MinecraftServer(FMLPaths.GAMEDIR.get());
		server.getRecipeManager().load(readRecipes());
		ServerPlayer serverPlayer = new ServerPlayer(server, server.overworld(), PROFILE);
		server.getPlayerList().placeNewPlayer(serverPlayer);
		ClientLevel clientLevel = new ClientLevel(serverPlayer.level().dimension(), serverPlayer.level().dimensionType());
		LocalPlayer localPlayer = new LocalPlayer(clientLevel, PROFILE);
		localPlayer.setId(serverPlayer.getId());
		localPlayer.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
		clientLevel.addFreshEntity(localPlayer);
		Minecraft.getInstance().join(clientLevel, localPlayer);
		syncClientInventory();
	}

	public static synchronized void newServer() {
		server.stop();
		Minecraft.getInstance().disconnect();
		startServer();
	}

	public static MinecraftServer server() {
		return server;
	}

	public static ServerPlayer player() {
		LocalPlayer client = Minecraft.getInstance().player;
		if (server == null || client == null) {
			return null;
		}
		return server.getPlayerList().getPlayers().stream().filter(p -> p.getUUID().equals(client.getUUID())).findFirst().orElse(null);
	}

	public static IEventBus modBus() {
		return modBus;
	}

	public static ModContainer container() {
		return container;
	}

	public static void openClientMenu(ServerPlayer serverPlayer, AbstractContainerMenu serverMenu, Component title) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null || !minecraft.player.getUUID().equals(serverPlayer.getUUID())) {
			return;
		}
		syncClientInventory();
		if (!MenuScreens.create(serverMenu.getType(), minecraft, serverMenu.containerId, title)) {
			return;
		}
		AbstractContainerMenu clientMenu = minecraft.player.containerMenu;
		serverMenu.setSynchronizer(new ContainerSynchronizer() {
			private boolean open() {
				return minecraft.player != null && minecraft.player.containerMenu == clientMenu;
			}

			@Override
			public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
				if (open()) {
					clientMenu.initializeContents(menu.getStateId(), items, carried);
					for (int i = 0; i < data.length; i++) {
						clientMenu.setData(i, data[i]);
					}
				}
			}

			@Override
			public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
				if (open()) {
					clientMenu.setItem(slot, menu.getStateId(), stack);
				}
			}

			@Override
			public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
				if (open()) {
					clientMenu.setCarried(stack);
				}
			}

			@Override
			public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
				if (open()) {
					clientMenu.setData(id, value);
				}
			}
		});
	}

	public static void closeClientMenu() {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null) {
			minecraft.player.containerMenu = null;
		}
		minecraft.setScreen(null);
	}

	public static void deliverToClient(Packet<?> packet) {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		if (connection != null) {
			connection.handle(packet);
		}
	}

	public static void syncClientInventory() {
		ServerPlayer serverPlayer = player();
		if (serverPlayer == null) {
			return;
		}
		Inventory from = serverPlayer.getInventory();
		Inventory to = Minecraft.getInstance().player.getInventory();
		for (int i = 0; i < from.getContainerSize(); i++) {
			if (!ItemStack.matches(to.getItem(i), from.getItem(i))) {
				to.setItem(i, from.getItem(i).copy());
			}
		}
		to.selected = from.selected;
	}
}
