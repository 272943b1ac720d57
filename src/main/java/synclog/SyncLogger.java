package synclog;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/** The sync's own log of its steps and their results, kept in the file log. */
public class SyncLogger {
    private static final String TAG = "SyncLogger";

    public void log(String step) {
        Debugger.f(TAG, step);
    }
}
