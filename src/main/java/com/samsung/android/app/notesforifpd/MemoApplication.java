package com.samsung.android.app.notesforifpd;

import android.app.Application;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver;
import com.samsung.android.support.senl.nt.data.common.utils.DataUtils;
import com.samsung.android.support.senl.nt.word.DocConverterConfiguration;

/**
 * The program's Application, named in the manifest: it hands the application context to the
 * holders that the code reads it from.
 */
public class MemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DataUtils.setContext(this);
        SharedPreferencesCompat.setApplicationContext(this);
        SettingsContentObserver.setApplicationContext(this);
        TypedArrayCompat.setApplicationContext(this);
        DocConverterConfiguration.setup();
    }
}
