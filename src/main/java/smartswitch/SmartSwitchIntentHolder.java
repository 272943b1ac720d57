package smartswitch;

import android.content.Intent;

/**
 * The backup app's request (a restore of the notes) that the migration service is to carry out.
 */
public class SmartSwitchIntentHolder {
    private static SmartSwitchIntentHolder sInstance;
    public volatile Intent mRestoreIntent;

    public static synchronized SmartSwitchIntentHolder getInstance() {
        if (sInstance == null) {
            sInstance = new SmartSwitchIntentHolder();
        }
        return sInstance;
    }
}
