// Stand-in for Minecraft's AttributeMap: the attribute instances an entity has.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();

	public AttributeMap(List<Holder<Attribute>> supported) {
		supported.forEach(attribute -> attributes.put(attribute, new AttributeInstance(attribute)));
	}

	@Nullable
	public AttributeInstance getInstance(Holder<Attribute> attribute) {
		return attributes.get(attribute);
	}

	/**
	 * An attribute not passed to the constructor throws here, where Minecraft falls back to the
	 * entity type's defaults.
	 */
	public double getValue(Holder<Attribute> attribute) {
		return attributes.get(attribute).getValue();
	}

	public void assignPermanentModifiers(AttributeMap other) {
		other.attributes.forEach((attribute, instance) -> {
			AttributeInstance mine = getInstance(attribute);
			if (mine != null) mine.replaceFrom(instance);
		});
	}
}
