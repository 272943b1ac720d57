/*
 * Hooks that DirectWriteManager calls to save a setting's state into a bundle and to restore it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite;

import android.os.Bundle;

import androidx.annotation.NonNull;

interface ISaveInstance {
    void onSaveInstanceState(@NonNull Bundle outState);
    void restoreState(Bundle savedInstanceStat);
}
