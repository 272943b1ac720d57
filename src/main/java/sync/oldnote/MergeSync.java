package sync.oldnote;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.HashMap;
import java.util.List;

import contract.AppContextHolder;
import o2.SyncContext;

/**
 * After the category (type 0) or tag (type 1) files came down, two folders or tags of the same
 * name, one made here and one on another device, become one: the first in the list stays, the
 * notes of the other move to it (folders) and the other goes.
 */
public final class MergeSync {
    private static final String TAG = "SyncOldNote$MergeSync";
    public final SyncContext syncContext;
    public final int type;

    public MergeSync(SyncContext syncContext, int type) {
        this.syncContext = syncContext;
        this.type = type;
    }

    public boolean merge() {
        Context context = syncContext.appContext;
        HashMap<String, String> byName = new HashMap<>();
        List<String> uuids = type == 0 ? AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryUUIDListByDeleted(context, false)
                : AppContextHolder.getInstance().sDocTagResolverContract.getTagUUIDListByDeleted(false);
        if (uuids == null) {
            return true;
        }
        int yes = AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes();
        for (String uuid : uuids) {
            String name = type == 0 ? AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryName(context, uuid)
                    : AppContextHolder.getInstance().sDocTagResolverContract.getTagName(uuid);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            String kept = byName.putIfAbsent(name, uuid);
            if (kept == null) {
                continue;
            }
            Debugger.i(TAG, "merge() : " + uuid + " into " + kept);
            if (type == 0) {
                List<String> notes = AppContextHolder.getInstance().sDocCategoryResolverContract.getUUIDListByCategory(context, uuid, false);
                for (String note : notes) {
                    AppContextHolder.getInstance().sDocCategoryResolverContract.setNoteCategory(context, note, kept, yes, 0);
                }
                AppContextHolder.getInstance().sDocCategoryResolverContract.deleteCategorySync(context, uuid);
            } else if (AppContextHolder.getInstance().sDocTagResolverContract.getSDocUUIDListByTag(uuid, false).isEmpty()) {
                // a tag still in a note's text stays until that note changes
                AppContextHolder.getInstance().sDocTagResolverContract.deleteTagSync(uuid);
            }
        }
        return true;
    }
}
