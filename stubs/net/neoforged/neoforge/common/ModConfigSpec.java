// Stand-in for NeoForge's ModConfigSpec: a tree of commented boolean entries read from a night-config TOML config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Handles only boolean entries, while NeoForge's spec also defines ints, doubles, enums, lists and
 * more, each with range or validity checks.
 */
public class ModConfigSpec {
	private final Map<List<String>, String> sectionComments;
	private final List<BooleanValue> values;
	private CommentedConfig config;

	private ModConfigSpec(Map<List<String>, String> sectionComments, List<BooleanValue> values) {
		this.sectionComments = sectionComments;
		this.values = values;
		values.forEach(value -> value.spec = this);
	}

	/**
	 * Only fills in missing or non-boolean entries and comments, and leaves keys the spec does not
	 * define in place, whereas NeoForge's correction removes them.
	 */
	public boolean correct(CommentedConfig target) {
		boolean changed = false;
		for (BooleanValue value : values) {
			if (!(target.get(value.path) instanceof Boolean)) {
				target.set(value.path, value.defaultValue);
				changed = true;
			}
			changed |= setComment(target, value.path, value.comment);
		}
		for (Map.Entry<List<String>, String> entry : sectionComments.entrySet()) {
			changed |= setComment(target, entry.getKey(), entry.getValue());
		}
		return changed;
	}

	private static boolean setComment(CommentedConfig target, List<String> path, String comment) {
		return comment != null && !Objects.equals(target.setComment(path, comment), comment);
	}

	public void setConfig(CommentedConfig config) {
		this.config = config;
	}

	public static class Builder {
		private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
		private final List<BooleanValue> values = new ArrayList<>();
		private final List<String> path = new ArrayList<>();
		private String comment;

		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		public Builder push(String name) {
			path.add(name);
			if (comment != null) {
				sectionComments.put(List.copyOf(path), comment);
				comment = null;
			}
			return this;
		}

		public Builder pop() {
			if (path.isEmpty()) {
				throw new IllegalArgumentException("Attempted to pop a config section that was never pushed");
			}
			path.removeLast();
			return this;
		}

		public BooleanValue define(String name, boolean defaultValue) {
			List<String> valuePath = new ArrayList<>(path);
			valuePath.add(name);
			BooleanValue value = new BooleanValue(List.copyOf(valuePath), defaultValue, comment);
			comment = null;
			values.add(value);
			return value;
		}

		public ModConfigSpec build() {
			if (!path.isEmpty()) {
				throw new IllegalStateException("Config sections left open: " + path);
			}
			return new ModConfigSpec(sectionComments, values);
		}
	}

	public static class BooleanValue implements Supplier<Boolean>, BooleanSupplier {
		private final List<String> path;
		private final boolean defaultValue;
		private final String comment;
		private ModConfigSpec spec;

		private BooleanValue(List<String> path, boolean defaultValue, String comment) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.comment = comment;
		}

		@Override
		public Boolean get() {
			if (spec.config == null) {
				throw new IllegalStateException("Cannot get config value " + String.join(".", path) + " before the config is loaded");
			}
			return spec.config.get(path);
		}

		@Override
		public boolean getAsBoolean() {
			return get();
		}

		public void set(Boolean value) {
			spec.config.set(path, value);
		}
	}
}
