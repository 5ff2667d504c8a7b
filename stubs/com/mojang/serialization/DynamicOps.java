// Stand-in for DataFixerUpper's DynamicOps: builds and reads one data format (JSON, NBT) for codecs.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T createString(String value);

	T createNumeric(Number value);

	T createBoolean(boolean value);

	T createList(Stream<T> values);

	T createMap(Map<String, T> values);

	DataResult<String> getStringValue(T input);

	DataResult<Number> getNumberValue(T input);

	DataResult<Boolean> getBooleanValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<Map<String, T>> getMap(T input);

	/**
	 * DataFixerUpper leaves convertTo to each DynamicOps, but this shared default tries map, list,
	 * string, number and boolean in turn and throws when none fits.
	 */
	default <U> U convertTo(DynamicOps<U> outOps, T input) {
		if (input == null || input.equals(empty())) return outOps.empty();
		DataResult<Map<String, T>> map = getMap(input);
		if (map.isSuccess()) {
			Map<String, U> out = new LinkedHashMap<>();
			map.getOrThrow().forEach((k, v) -> out.put(k, convertTo(outOps, v)));
			return outOps.createMap(out);
		}
		DataResult<Stream<T>> list = getStream(input);
		if (list.isSuccess()) {
			List<U> out = list.getOrThrow().map(v -> convertTo(outOps, v)).toList();
			return outOps.createList(out.stream());
		}
		DataResult<String> string = getStringValue(input);
		if (string.isSuccess()) return outOps.createString(string.getOrThrow());
		DataResult<Number> number = getNumberValue(input);
		if (number.isSuccess()) return outOps.createNumeric(number.getOrThrow());
		DataResult<Boolean> bool = getBooleanValue(input);
		if (bool.isSuccess()) return outOps.createBoolean(bool.getOrThrow());
		throw new IllegalArgumentException("Cannot convert " + input);
	}
}
