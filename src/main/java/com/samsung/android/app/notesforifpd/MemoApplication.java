package com.samsung.android.app.notesforifpd;

import android.app.Application;

import com.samsung.android.support.notes.bixby.BixbyManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.data.common.utils.DataUtils;
import com.samsung.android.support.senl.nt.word.DocConverterConfiguration;

/**
 * The program's Application, named in the manifest: it hands the application context to the
 * holders that the code reads it from, registers the activity and task trackers for the
 * activities' lifecycles, and sets up the voice assistant's actions and the document converters.
 */
public class MemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationManager.getInstance().setAppContext(this);
        DataUtils.setContext(this);
        SharedPreferencesCompat.setApplicationContext(this);
        SettingsContentObserver.setApplicationContext(this);
        TypedArrayCompat.setApplicationContext(this);
        registerActivityLifecycleCallbacks(ApplicationManager.getInstance().getActivityTracker());
        registerActivityLifecycleCallbacks(ApplicationManager.getInstance().getAsyncTaskManager());
        // No one agreed here to send usage data, so the analytics logs are dropped rather than
        // buffered for a sending that never comes.
        NotesSamsungAnalytics.init(false);
        BixbyManager.getInstance().setup(true, this);
        DocConverterConfiguration.setup();
    }
}
