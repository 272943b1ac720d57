package syncutil;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/** One report of how a sync pass went (an error with its stack, or a plain message), for the file log. */
public class ErrorReport {
    private static final String TAG = "SyncErrorReport";
    public String message = "";
    public String stackTrace = "";
    public boolean isError;

    public void send(Context context) {
        if (isError) {
            Debugger.ef(TAG, message + "\n" + stackTrace);
        } else {
            Debugger.f(TAG, message);
        }
    }
}
