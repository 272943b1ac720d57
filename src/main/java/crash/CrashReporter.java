package crash;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import syncutil.ErrorReport;

/**
 * A note that the sync could not write, with the stack of the failure, for the sync's error log.
 */
public class CrashReporter {
    private final String mUuid;
    private final String mStackTrace;

    public CrashReporter(String uuid, String stackTrace) {
        mUuid = uuid;
        mStackTrace = stackTrace;
    }

    public void report() {
        ErrorReport report = new ErrorReport();
        report.isError = true;
        report.message = "fail to write the note " + mUuid;
        report.stackTrace = mStackTrace;
        report.send(BaseUtils.getApplicationContext());
    }
}
