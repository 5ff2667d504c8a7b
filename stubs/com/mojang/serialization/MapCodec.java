// Stand-in for DataFixerUpper's MapCodec: encodes a value as fields of a map (the record codecs' form).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
	/**
	 * Fields travel as a plain Map in this stub, while DataFixerUpper's decode reads a MapLike and
	 * encode fills a RecordBuilder.
	 */
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

	public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
				return self.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
			}

			@Override
			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> self.decode(ops, map));
			}
		};
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }

	public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> input) { return self.decode(ops, input).map(to); }

			@Override
			public <T> DataResult<Map<String, T>> encode(B input, DynamicOps<T> ops, Map<String, T> out) {
				return self.encode(from.apply(input), ops, out);
			}
		};
	}
}
