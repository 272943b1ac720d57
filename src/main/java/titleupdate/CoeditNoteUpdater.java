/*
 * Fetches a co-edit space's shared items and, for each item that maps to a local note uuid, writes
 * the item's title and modified time into that note. The sync note repository maps item id plus
 * space id to a uuid and stores the time. The document repository stores the title.
 */
package titleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import java.util.List;

/**
 * Brings the local copies of a co-edit space's notes in line with their shared items: each note
 * takes its item's title and modified time.
 */
public final class CoeditNoteUpdater {
    private CoeditNoteUpdater() {
    }

    public static void updateTitleAndDate(String spaceId) {
        Context context = BaseUtils.getApplicationContext();
        List<SharedItem> items = SesCoeditShareReadResolver.getInstance().requestSharedItemList(context, spaceId);
        // A null or empty list ends the call before any repository is built.
        if (items == null || items.isEmpty()) {
            return;
        }
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(context);
        SyncNoteDataRepository syncRepository = factory.createSyncNoteDataRepository();
        for (SharedItem item : items) {
            String uuid = syncRepository.getUuidByItemId(item.getItemId(), spaceId);
            // Items with no local note are skipped and the loop goes on.
            if (TextUtils.isEmpty(uuid)) {
                continue;
            }
            // An empty title keeps the stored one, but the modified time is written either way.
            if (!TextUtils.isEmpty(item.getTitle())) {
                factory.createDocumentDataRepository().updateTitle(uuid, item.getTitle(), null);
            }
            syncRepository.updateModifiedTime(uuid, item.getModifiedTime());
        }
    }
}
