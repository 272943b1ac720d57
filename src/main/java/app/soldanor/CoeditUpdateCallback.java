/*
 * Marks a co-edited note as updating in CoeditNoteHelper.updatingSet from the time the callback is
 * made until the share result arrives. While it is marked, isUpdating and isDeleteRestricted are
 * true for the note. The callback then logs the result's status code.
 */
package app.soldanor;

import com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * Hears the answer to a co-edited note's item update, and lets the note be updated again.
 */
public class CoeditUpdateCallback implements ShareApi.ShareResultCallback<SharedItemListResult> {
    private final String mDocUuid;

    public CoeditUpdateCallback(String docUuid) {
        mDocUuid = docUuid;
        if (docUuid != null) {
            // A null uuid is never added, so notes cannot be matched on null.
            CoeditNoteHelper.updatingSet.add(docUuid);
        }
    }

    @Override
    public void onResult(SharedItemListResult result) {
        if (mDocUuid != null) {
            // The mark is removed whatever the result, failures included, before anything is
            // logged.
            CoeditNoteHelper.updatingSet.remove(mDocUuid);
        }
        // A missing result or status is logged as "none" rather than throwing.
        Debugger.d("Mde$SoldaNorUtil", "coeditUpdateItemData result : "
                + (result == null || result.getStatus() == null ? "none" : result.getStatus().getCode()));
    }
}
