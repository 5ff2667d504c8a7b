// Stand-in for Minecraft's ComponentSerialization: the text codec ({"text"} or {"translate","with"}, plus "color" and "extra").
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public final class ComponentSerialization {
	public static final Codec<Component> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
			MutableComponent c = (MutableComponent) input;
			Map<String, T> map = new LinkedHashMap<>();
			// Always writes a map, while Minecraft writes an unstyled literal with no siblings as
			// a bare string, which this stub's parse rejects.
			if (c.getKey() == null) map.put("text", ops.createString(c.getText()));
			else map.put("translate", ops.createString(c.getKey()));
			if (c.getArgs().length > 0) {
				// Non-component args become literal components here, while Minecraft keeps
				// strings, numbers and booleans as plain values.
				map.put("with", ops.createList(Stream.of(c.getArgs()).map(a -> encodeStart(ops, a instanceof Component ac ? ac : Component.literal(String.valueOf(a))).getOrThrow())));
			}
			if (c.getStyle().color() != null) map.put("color", ops.createString(c.getStyle().color().name()));
			if (!c.getSiblings().isEmpty()) map.put("extra", ops.createList(c.getSiblings().stream().map(s -> encodeStart(ops, s).getOrThrow())));
			return DataResult.success(ops.createMap(map));
		}

		@Override
		public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
			return ops.getMap(input).flatMap(map -> {
				Object[] args = map.containsKey("with") ? ops.getStream(map.get("with")).getOrThrow().map(a -> parse(ops, a).getOrThrow()).toArray() : new Object[0];
				MutableComponent c = map.containsKey("translate") ? Component.translatable(string(ops, map.get("translate")), args)
						: Component.literal(string(ops, map.get("text")));
				if (map.containsKey("color")) c.withStyle(ChatFormatting.getByName(string(ops, map.get("color"))));
				if (map.containsKey("extra")) ops.getStream(map.get("extra")).getOrThrow().forEach(s -> c.append(parse(ops, s).getOrThrow()));
				return DataResult.success(c);
			});
		}
	};

	private ComponentSerialization() {
	}

	private static <T> String string(DynamicOps<T> ops, T value) { return ops.getStringValue(value).getOrThrow(); }
}
