package com.samsung.android.app.notes.sync.coedit.sharelogic;

import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.support.senl.nt.base.common.sync.SharedFileUpdatedListener;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shares notes to a co-edit space: the items the server made are tied to their notes by the uuid
 * in each item's metadata.
 */
public class CoeditShareLogic extends BaseShareLogic {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final ArrayList<SharedFileUpdatedListener> sharedFileListeners = new ArrayList<>();

    public void handleSharedItems(ArrayList items) {
        SyncNoteDataRepository repository = new SyncNoteDataRepository();
        for (Object each : items) {
            SharedItem item = (SharedItem) each;
            Object uuid = item.getMetaData().get("uuid");
            if (uuid != null) {
                repository.setMdeItemId(uuid.toString(), item.getItemId());
            }
        }
    }
}
