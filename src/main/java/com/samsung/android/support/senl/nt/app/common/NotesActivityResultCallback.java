package com.samsung.android.support.senl.nt.app.common;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * A callback interface that allows to handle the result of a started {@link android.app.Activity}.
 */
public interface NotesActivityResultCallback {

    /**
     * Handles the result of a started {@link android.app.Activity}.
     *
     * @param resultCode the result code returned by the activity.
     * @param data The returned data.
     */
    void onActivityResult(int resultCode, @Nullable Intent data);
}
