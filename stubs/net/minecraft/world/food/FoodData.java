// Stand-in for Minecraft's FoodData: a player's food and saturation levels.
package net.minecraft.world.food;

/**
 * Keeps no exhaustion and has no tick, unlike Minecraft's FoodData, so the levels change only
 * through eat and the setters.
 */
public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;

	private void add(int nutrition, float saturation) {
		foodLevel = Math.clamp(nutrition + foodLevel, 0, 20);
		saturationLevel = Math.clamp(saturation + saturationLevel, 0.0F, foodLevel);
	}

	public void eat(int nutrition, float saturationModifier) {
		add(nutrition, nutrition * saturationModifier * 2.0F);
	}

	public void eat(FoodProperties food) {
		add(food.nutrition(), food.saturation());
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getSaturationLevel() {
		return saturationLevel;
	}

	public void setSaturation(float saturationLevel) {
		this.saturationLevel = saturationLevel;
	}

	public boolean needsFood() {
		return foodLevel < 20;
	}
}
