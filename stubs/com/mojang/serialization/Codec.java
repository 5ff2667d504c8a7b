// Stand-in for DataFixerUpper's Codec: encodes a value to, and parses it from, any DynamicOps format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	interface Reader<A> {
		<T> DataResult<A> read(DynamicOps<T> ops, T input);
	}

	interface Writer<A> {
		<T> T write(DynamicOps<T> ops, A value);
	}

	static <A> Codec<A> simple(Writer<A> writer, Reader<A> reader) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
				return DataResult.success(writer.write(ops, input));
			}

			@Override
			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return reader.read(ops, input); }
		};
	}

	Codec<String> STRING = simple(DynamicOps::createString, DynamicOps::getStringValue);
	Codec<Boolean> BOOL = simple(DynamicOps::createBoolean, DynamicOps::getBooleanValue);
	Codec<Integer> INT = number(Number::intValue);
	Codec<Float> FLOAT = number(Number::floatValue);

	private static <A extends Number> Codec<A> number(Function<Number, A> cast) {
		return simple(DynamicOps::createNumeric, new Reader<>() {
			public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(cast); }
		});
	}

	static Codec<Integer> intRange(int min, int max) {
		Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
		return INT.flatXmap(check, check);
	}

	default MapCodec<A> fieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				T value = input.get(name);
				if (value == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
				return self.parse(ops, value).mapError(e -> name + ": " + e);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
				return self.encodeStart(ops, value).map(t -> {
					out.put(name, t);
					return out;
				});
			}
		};
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		MapCodec<A> field = fieldOf(name);
		return new MapCodec<>() {
			@Override
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
				T value = input.get(name);
				return value == null || value.equals(ops.empty()) ? DataResult.success(Optional.empty()) : field.decode(ops, input).map(Optional::of);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
				return value.isEmpty() ? DataResult.success(out) : field.encode(value.get(), ops, out);
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
	}

	/**
	 * Stops at the first element that fails and keeps no partial list, whereas DataFixerUpper's
	 * list codec goes on through every element and returns the ones that worked as a partial
	 * result.
	 */
	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
				List<T> out = new ArrayList<>();
				for (A a : input) {
					DataResult<T> r = self.encodeStart(ops, a);
					if (r.isError()) return DataResult.error(() -> r.error().orElseThrow().message());
					out.add(r.getOrThrow());
				}
				return DataResult.success(ops.createList(out.stream()));
			}

			@Override
			public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(stream -> {
					List<A> out = new ArrayList<>();
					for (T t : stream.toList()) {
						DataResult<A> r = self.parse(ops, t);
						if (r.isError()) return DataResult.error(() -> r.error().orElseThrow().message());
						out.add(r.getOrThrow());
					}
					return DataResult.success(out);
				});
			}
		};
	}

	default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
				return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encodeStart(ops, a));
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
				return self.parse(ops, input).flatMap(a -> (DataResult<S>) to.apply(a));
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		return flatXmap(to, s -> DataResult.success(from.apply(s)));
	}

	default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
				A key = type.apply(input);
				MapCodec<E> valueCodec = (MapCodec<E>) codec.apply(key);
				return self.encodeStart(ops, key).flatMap(k -> {
					Map<String, T> out = new LinkedHashMap<>();
					out.put("type", k);
					return valueCodec.encode(input, ops, out).map(ops::createMap);
				});
			}

			@Override
			public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> {
					T key = map.get("type");
					if (key == null) return DataResult.error(() -> "Missing type in " + input);
					return self.parse(ops, key).flatMap(k -> {
						MapCodec<? extends E> valueCodec = codec.apply(k);
						return valueCodec.decode(ops, map).map(e -> (E) e);
					});
				});
			}
		};
	}

	static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> input) {
				return input.map(f -> first.encodeStart(ops, f), s -> second.encodeStart(ops, s));
			}

			@Override
			public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T input) {
				DataResult<Either<F, S>> left = first.parse(ops, input).map(Either::left);
				// When both sides fail, only the second codec's error comes back, whereas
				// DataFixerUpper's either reports both errors together.
				return left.isSuccess() ? left : second.parse(ops, input).map(Either::right);
			}
		};
	}
}
