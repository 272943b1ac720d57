package notes.restore;

import android.content.Context;

/** What a restore task runs with: the app's context, and the flags of what asked for it. */
public class SyncTaskParams {
    public final Context context;
    public final int flags;

    public SyncTaskParams(Context context, int flags) {
        this.context = context.getApplicationContext();
        this.flags = flags;
    }
}
