// Stand-in for Minecraft's Language: the en_us translations of every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class Language {
	private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
	private static Language instance;
	private final Map<String, String> entries;

	private Language(Map<String, String> entries) { this.entries = entries; }

	public static synchronized Language getInstance() {
		if (instance == null) instance = new Language(load());
		return instance;
	}

	public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

	private static Map<String, String> load() {
		Map<String, String> entries = new HashMap<>(Map.of("container.inventory", "Inventory")); // from the game's own lang file
		try {
			Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if (root.getProtocol().equals("file")) {
					try (Stream<Path> namespaces = Files.list(Paths.get(root.toURI()))) {
						for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
							try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
								read(reader, entries);
							}
						}
					}
				} else if (root.openConnection() instanceof JarURLConnection connection) {
					JarFile jar = connection.getJarFile();
					for (JarEntry entry : jar.stream().filter(e -> LANG_ENTRY.matcher(e.getName()).matches()).toList()) {
						try (Reader reader = new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)) {
							read(reader, entries);
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) { throw new IllegalStateException(e); }
		return entries;
	}

	private static void read(Reader reader, Map<String, String> entries) {
		for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
			// Values are kept as written; the game's loader also rewrites %d and %f style
			// placeholders to %s.
			entries.put(e.getKey(), e.getValue().getAsString());
		}
	}
}
