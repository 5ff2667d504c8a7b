// Stand-in for Minecraft's Stat: one statistic (a stat type applied to a value, e.g. an item).
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
	public StatType<T> getType() { return type; }

	public T getValue() { return value; }
}
