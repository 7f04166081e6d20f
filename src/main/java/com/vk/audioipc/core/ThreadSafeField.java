/*
 * Pairs a fixed value with its own lock object; it locks nothing itself, so callers synchronize on
 * getLock around use of the value.
 */
package com.vk.audioipc.core;

public final class ThreadSafeField<T> {
        private final Object lock;
        private final T value;

        public ThreadSafeField(T value) {
            this.value = value;
            this.lock = new Object();
        }

        public final Object getLock() {
            return this.lock;
        }

        public final T getValue() {
            return this.value;
        }
    }
