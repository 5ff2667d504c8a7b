// Stand-in for Minecraft's MutableComponent: a literal text or translation key with args, a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
	private final String text;
	private final String key;
	private final Object[] args;
	private Style style = Style.EMPTY;
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public String getText() { return text; }

	public String getKey() { return key; }

	public Object[] getArgs() { return args; }

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent setStyle(Style newStyle) {
		style = newStyle;
		return this;
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		// This stub's Style leaves non-colour formats such as bold unchanged, while Minecraft sets
		// the matching style flag.
		for (ChatFormatting format : formats) style = style.applyFormat(format);
		return this;
	}

	@Override
	public Style getStyle() { return style; }

	@Override
	public List<Component> getSiblings() { return siblings; }

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, key, args).setStyle(style);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder(text != null ? text : translate());
		for (Component sibling : siblings) sb.append(sibling.getString());
		return sb.toString();
	}

	private String translate() {
		String pattern = Language.getInstance().getOrDefault(key);
		Matcher m = FORMAT.matcher(pattern);
		StringBuilder sb = new StringBuilder();
		int next = 0;
		while (m.find()) {
			String replacement;
			if (m.group(2).equals("%")) {
				replacement = "%";
			} else {
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				if (index < 0 || index >= args.length) return pattern;
				Object arg = args[index];
				replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key) && Arrays.equals(args, c.args)
				&& style.equals(c.style) && siblings.equals(c.siblings);
	}

	@Override
	public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }

	@Override
	public String toString() {
		return text != null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
	}
}
