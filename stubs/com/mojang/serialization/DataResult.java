// Stand-in for DataFixerUpper's DataResult: a value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
	private final R value;
	private final Supplier<String> message;

	private DataResult(R value, Supplier<String> message) {
		this.value = value;
		this.message = message;
	}

	public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

	public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

	public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
		public String message() { return messageSupplier.get(); }
	}

	public boolean isSuccess() { return message == null; }

	public boolean isError() { return message != null; }

	public Optional<R> result() { return isSuccess() ? Optional.of(value) : Optional.empty(); }

	public Optional<Error<R>> error() {
		return isError() ? Optional.of(new Error<>(message, Optional.ofNullable(value))) : Optional.empty();
	}

	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (isError()) onError.accept(message.get());
		return Optional.ofNullable(value);
	}

	public Optional<R> resultOrPartial() { return Optional.ofNullable(value); }

	public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

	public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (isError()) throw exception.apply(message.get());
		return value;
	}

	/**
	 * Here map and flatMap skip the function when a success holds null and pass null on, whereas
	 * DataFixerUpper's success applies the function to null as well.
	 */
	public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
		return new DataResult<>(value == null ? null : function.apply(value), message);
	}

	public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
		if (value == null) return new DataResult<>(null, message);
		DataResult<T> next = function.apply(value);
		if (isSuccess()) return next;
		return new DataResult<>(next.value, next.isSuccess() ? message : () -> message.get() + "; " + next.message.get());
	}

	public DataResult<R> mapError(Function<String, String> function) {
		return isSuccess() ? this : new DataResult<>(value, () -> function.apply(message.get()));
	}

	@Override
	public String toString() {
		return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "'" + (value != null ? ": " + value : "") + "]";
	}
}
