/*
 * Keeps the direct-write enabled flag in memory only, because the getValue and setValue overrides
 * bypass shared preferences. The flag starts false for each new instance and survives recreation
 * only through the bundle hooks, which DirectWriteManager calls.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class DirectWriteEnableStateData extends AbsStoredData<Boolean> {
    //privateKey
    private static final String KEY_DIRECT_WRITE_ENABLE = "KEY_DIRECT_WRITE_ENABLE";
    private static final Boolean DEFAULT_DIRECT_WRITE_ENABLE = false;

    //tempData
    private boolean currentIsEnable = DEFAULT_DIRECT_WRITE_ENABLE;


    @Override
    public Boolean getValue() {
        return currentIsEnable;
    }

    @Override
    public void setValue(Boolean value) {
        currentIsEnable = value;
    }

    public DirectWriteEnableStateData() {
        super(KEY_DIRECT_WRITE_ENABLE, DEFAULT_DIRECT_WRITE_ENABLE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(KEY_DIRECT_WRITE_ENABLE, getValue());
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A bundle without the key restores false, the same value a fresh instance starts with.
        setValue(savedInstanceState.getBoolean(KEY_DIRECT_WRITE_ENABLE, DEFAULT_DIRECT_WRITE_ENABLE));
    }
}
