package migrationutil;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

/** How often the self restore of the kept Smart Switch data failed, across starts of the app. */
public final class MigrationState {
    private static final String PREF = "SAMSUNGNOTE_MIGRATION_PREFERENCES";
    private static final String KEY = "EXCEPTION_COUNT";

    private MigrationState() {
    }

    public static int getExceptionCount() {
        return BaseUtils.getApplicationContext().getSharedPreferences(PREF, 0).getInt(KEY, 0);
    }

    public static void setExceptionCount(int count) {
        BaseUtils.getApplicationContext().getSharedPreferences(PREF, 0).edit().putInt(KEY, count).apply();
    }
}
