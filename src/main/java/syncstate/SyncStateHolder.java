package syncstate;

import com.samsung.android.app.notes.sync.common.SyncInitState.InitState;

/** Whether the app's sync set-up ran: the providers serve sync calls only once it is done. */
public final class SyncStateHolder {
    public static volatile InitState initState = InitState.notInitialized;

    private SyncStateHolder() {
    }
}
