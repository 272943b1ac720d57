package syncprogress;

import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;

/**
 * A screen's listener of cloud sync: it hears a sync start and end.
 */
public interface UiSyncProgressListener extends SyncProgressListener {
}
