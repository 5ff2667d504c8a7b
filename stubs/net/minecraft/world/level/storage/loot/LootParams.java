// Stand-in for Minecraft's LootParams: the level and parameters (position, state, block entity, tool...) drops are made with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import org.jetbrains.annotations.Nullable;

public class LootParams {
	/**
	 * No create step here; parameters stay in this builder, unlike Minecraft, which builds a
	 * LootParams from them.
	 */
	public static class Builder {
		private final ServerLevel level;
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public ServerLevel getLevel() {
			return level;
		}

		public <T> Builder withParameter(LootContextParam<T> parameter, T value) {
			params.put(parameter, value);
			return this;
		}

		public <T> Builder withOptionalParameter(LootContextParam<T> parameter, @Nullable T value) {
			if (value == null) params.remove(parameter);
			else params.put(parameter, value);
			return this;
		}

		@Nullable
		@SuppressWarnings("unchecked")
		public <T> T getOptionalParameter(LootContextParam<T> parameter) {
			return (T) params.get(parameter);
		}
	}
}
