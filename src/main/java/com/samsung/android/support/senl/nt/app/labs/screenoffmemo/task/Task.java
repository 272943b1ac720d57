/*
 * Shared base for the screen-off memo test tasks, which supply run themselves. It gives them
 * helpers to build an explicit intent for the memo service carrying one string extra, to read and
 * write the pen_detect_mode_disabled system setting, and to put the device to sleep. Subclasses
 * call these around a delayed service start.
 */
package com.samsung.android.support.senl.nt.app.labs.screenoffmemo.task;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

public abstract class Task implements Runnable {
    protected static final int START_DELAY_TIME_MILLS = 3_000; // ms
    protected static final String SCREEN_OFF_MEMO_PACKAGE_NAME = "com.samsung.android.app.notes";
    protected static final String SCREEN_OFF_MEMO_CLASS_NAME = "com.samsung.android.app.notes.screenoffmemo.ScreenOffMemoService";

    protected static final String EXTRA_NAME_PEN_INTENT_COM = "pen_intent_com";

    protected static final String SETTINGS_PEN_DETECT_MODE_DISABLED = "pen_detect_mode_disabled";

    public Intent createIntent(ComponentName name, String extra, String value) {
        Intent intent = new Intent();
        intent.setComponent(name);
        intent.putExtra(extra, value);
        return intent;
    }

    public int getPenDetectMode() {
        // Returns 1 when the setting has never been written, so a later restore writes 1 back.
        return Settings.System.getInt(
                BaseUtils.getApplicationContext().getContentResolver(), SETTINGS_PEN_DETECT_MODE_DISABLED, 1);
    }

    public void setPenDetectMode(int mode) {
        // Writing Settings.System needs the write-settings permission; without it the platform
        // throws SecurityException.
        Settings.System.putInt(BaseUtils.getApplicationContext().getContentResolver(), SETTINGS_PEN_DETECT_MODE_DISABLED, mode);
    }

    public void turnOffScreen() {
        PowerManagerCompat.getInstance(BaseUtils.getApplicationContext()).goToSleep(SystemClock.uptimeMillis());
    }

}
