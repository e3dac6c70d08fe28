// Stand-in for DataFixerUpper (host stub): the result of a decode/encode, a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R result) {
        return new Success<>(result);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    default boolean isSuccess() {
        return this instanceof Success;
    }

    default boolean isError() {
        return this instanceof Error;
    }

    default Optional<R> result() {
        return this instanceof Success<R> s ? Optional.ofNullable(s.value()) : Optional.empty();
    }

    default Optional<Error<R>> error() {
        return this instanceof Error<R> e ? Optional.of(e) : Optional.empty();
    }

    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return this instanceof Success<R> s ? function.apply(s.value()) : error(((Error<R>) this).messageSupplier());
    }

    default <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return flatMap(r -> success(function.apply(r)));
    }

    default DataResult<R> mapError(UnaryOperator<String> function) {
        return this instanceof Error<R> e ? error(() -> function.apply(e.message())) : this;
    }

    default R getOrThrow() {
        if (this instanceof Success<R> s) {
            return s.value();
        }
        throw new IllegalStateException(((Error<R>) this).message());
    }

    record Success<R>(R value) implements DataResult<R> {
    }

    /**
     * Carries only the message supplier; in DataFixerUpper an error can also hold a partial result
     * and a lifecycle, which this stub drops.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }
    }
}
