/*
 * Backs an integer span with a persisted value kept under a per-subclass preference key in the
 * Composer SharedPreferencesCompat store. getValue prefers that stored value and falls back to the
 * superclass value only when the read fails. setValue writes both, so instances built with the
 * same key read the same value.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

import java.util.NoSuchElementException;

abstract class AbsStoredIntegerSpan extends AbsIntegerSpan {
    /**
     * getInt returns this when the key is absent, so a stored -1 is also read as not stored.
     */
    private static final int NOT_STORED = -1;
    private String preferenceKey;
    SharedPreferencesCompat sharedPreferencesCompat;

    /**
     * Throws NoSuchElementException rather than returning a value when nothing is stored, so
     * callers must catch it or go through getValue.
     */
    public int getStoredSpan() {
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Composer");
        int storedValue = sharedPreferencesCompat.getInt(preferenceKey, NOT_STORED);
        if (storedValue == NOT_STORED) {
            throw new NoSuchElementException("Not stored value");
        }

        return storedValue;
    }

    /**
     * Same lookup for any key without needing an instance; Alignment.getStoredValue builds on it.
     */
    public static int getStoredSpan(String preferenceKey) {
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Composer");
        int storedValue = sharedPreferencesCompat.getInt(preferenceKey, NOT_STORED);
        if (storedValue == NOT_STORED) {
            throw new NoSuchElementException("Not stored value");
        }

        return storedValue;
    }

    public AbsStoredIntegerSpan(String preferenceKey, int defaultValue) {
        super(defaultValue);
        this.preferenceKey = preferenceKey;
        sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Composer");
    }

    @Override
    public int getValue() {
        try {
            return getStoredSpan();
        } catch (Exception e) {
            return super.getValue();
        }
    }

    @Override
    public void setValue(int value) {
        super.setValue(value);
        storeSpan(value);
    }

    public void storeSpan(int value) {
        sharedPreferencesCompat.putInt(preferenceKey, value);
    }
}
