package syncstate;

import com.samsung.android.app.notes.sync.common.SyncInitState.InitState;

/**
 * How far SyncInitializer has come in registering the sync contracts; the sync providers serve
 * no call before it reads initialized.
 */
public class SyncStateHolder {
    public static volatile InitState initState = InitState.notInitialized;
}
