// Stand-in for DataFixerUpper (host stub): the grouped fields of a RecordCodecBuilder, applied to a constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder.Instance;

import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Products {
    /**
     * Only P1 to P4 exist here, and each keeps its fields in an array handed to instance.build.
     * DataFixerUpper's Products goes up to P16 and keeps each field as its own typed App.
     */
    final class P1<F, T1> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P1(RecordCodecBuilder<?, ?>... fields) {
            this.fields = fields;
        }

        public <R> RecordCodecBuilder<R, R> apply(Instance<R> instance, Function<T1, R> function) {
            return instance.build(fields, a -> function.apply((T1) a[0]));
        }
    }

    final class P2<F, T1, T2> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P2(RecordCodecBuilder<?, ?>... fields) {
            this.fields = fields;
        }

        public <R> RecordCodecBuilder<R, R> apply(Instance<R> instance, BiFunction<T1, T2, R> function) {
            return instance.build(fields, a -> function.apply((T1) a[0], (T2) a[1]));
        }
    }

    final class P3<F, T1, T2, T3> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P3(RecordCodecBuilder<?, ?>... fields) {
            this.fields = fields;
        }

        public <R> RecordCodecBuilder<R, R> apply(Instance<R> instance, Function3<T1, T2, T3, R> function) {
            return instance.build(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    final class P4<F, T1, T2, T3, T4> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P4(RecordCodecBuilder<?, ?>... fields) {
            this.fields = fields;
        }

        public <R> RecordCodecBuilder<R, R> apply(Instance<R> instance, Function4<T1, T2, T3, T4, R> function) {
            return instance.build(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }
}
