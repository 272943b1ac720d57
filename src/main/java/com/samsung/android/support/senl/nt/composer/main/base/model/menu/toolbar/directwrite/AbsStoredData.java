/*
 * Gives each direct-write setting a typed value backed by the "Composer" shared preferences. Reads
 * pick the preference getter from the default value's runtime type, and writes pick the setter
 * from the new value's runtime type. The ISaveInstance hooks are empty, so a subclass takes part
 * in bundle saving only when it overrides them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

import java.util.NoSuchElementException;

abstract class AbsStoredData<T> implements ISaveInstance {

    SharedPreferencesCompat sharedPreferencesCompat;
    private String preferenceKey;
    private T defaultValue;


    public AbsStoredData(String preferenceKey, T defaultValue) {
        this.preferenceKey = preferenceKey;
        this.defaultValue = defaultValue;
        this.sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Composer");
    }


    /**
     * Dispatches on defaultValue rather than on any stored type, so an Integer default reads with
     * getInt and returns that default when the key is absent. Any other default type, including
     * null, throws NoSuchElementException.
     */
    public T getStoredValue() {
        T result = null;
        SharedPreferencesCompat instance = SharedPreferencesCompat.getInstance("Composer");
        if (defaultValue instanceof Integer) {
            result = (T) (Integer) instance.getInt(preferenceKey, (Integer)defaultValue);
        } else if (defaultValue instanceof Boolean) {
            result = (T) (Boolean) instance.getBoolean(preferenceKey, (Boolean)defaultValue);
        } else if (defaultValue instanceof String) {
            result = (T) instance.getString(preferenceKey, (String)defaultValue);
        } else {
            throw new NoSuchElementException("not support type of stored");
        }
        return result;
    }

    public T getValue() {
        T result;
        try {
            result = getStoredValue();
        } catch (NoSuchElementException e) {
            result = defaultValue;
        }

        return result;
    }

    public void setValue(T value) {
        storeValue(value);
    }

    /**
     * A value of any other type, or null, matches no branch and is not written at all.
     */
    public void storeValue(T value) {
        if (value instanceof Integer) {
            sharedPreferencesCompat.putInt(preferenceKey, (Integer) value);
        } else if (value instanceof Boolean) {
            sharedPreferencesCompat.putBoolean(preferenceKey, (Boolean) value);
        } else if (value instanceof String) {
            sharedPreferencesCompat.putString(preferenceKey, (String) value);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }
}
