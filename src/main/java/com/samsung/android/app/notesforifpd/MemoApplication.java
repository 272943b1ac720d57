package com.samsung.android.app.notesforifpd;

import android.app.Application;

/**
 * The program's Application, named in the manifest.
 */
public class MemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
