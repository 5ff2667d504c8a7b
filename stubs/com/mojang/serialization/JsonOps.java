// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	private JsonOps() {
	}

	@Override
	public JsonElement empty() { return JsonNull.INSTANCE; }

	@Override
	public JsonElement createString(String value) { return new JsonPrimitive(value); }

	@Override
	public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }

	@Override
	public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

	@Override
	public JsonElement createList(Stream<JsonElement> values) {
		JsonArray array = new JsonArray();
		values.forEach(array::add);
		return array;
	}

	@Override
	public JsonElement createMap(Map<String, JsonElement> values) {
		JsonObject object = new JsonObject();
		values.forEach(object::add);
		return object;
	}

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		// Only JSON numbers pass here, whereas DataFixerUpper's JsonOps also reads a boolean as 1
		// or 0, the mirror of the number-to-boolean rule below.
		return input instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
		if (input instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
		return DataResult.error(() -> "Not a boolean: " + input);
	}

	@Override
	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		return input instanceof JsonArray a ? DataResult.success(a.asList().stream()) : DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
		return input instanceof JsonObject o ? DataResult.success(new LinkedHashMap<>(o.asMap())) : DataResult.error(() -> "Not a map: " + input);
	}

	@Override
	public String toString() { return "JSON"; }
}
