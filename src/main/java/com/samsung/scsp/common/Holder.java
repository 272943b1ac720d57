package com.samsung.scsp.common;

/** Carries one value out of a callback. */
public class Holder<T> {
    private T value;

    public void hold(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
