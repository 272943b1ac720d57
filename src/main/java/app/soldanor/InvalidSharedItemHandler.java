package app.soldanor;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * A shared item whose file can't be read as a note: it is marked to be skipped by later
 * downloads of its space.
 */
public final class InvalidSharedItemHandler {
    private InvalidSharedItemHandler() {
    }

    public static void handleInvalidItem(Context context, String itemId, String spaceId) {
        Debugger.e("Mde$SoldaNorUtil", "handleInvalidItem() : " + itemId);
        SyncServiceUtil.addSkipItemFileName(context, itemId, spaceId);
    }
}
