package syncsession;

import android.content.Context;

/** What one note operation of the folder sync works in. */
public class SyncOperation {
    public final Context context;

    public SyncOperation(Context context) {
        this.context = context;
    }
}
