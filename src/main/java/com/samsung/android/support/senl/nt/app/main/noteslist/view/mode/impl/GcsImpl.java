/*
 * Declares what a mode supplies to create a note of a given type in a space by id, and to receive
 * forwarded Android activity and permission results.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface GcsImpl {

    void onNewNote(String spaceId, int noteType);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults);
}
