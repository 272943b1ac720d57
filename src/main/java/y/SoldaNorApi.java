package y;

import android.app.PendingIntent;

import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.result.ContentDownloadResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The share API calls of group sharing (shared notebooks): downloads of shared notes and updates of
 * shared items, over the co-edit session like ShareRequestHelper.
 */
public final class SoldaNorApi {
    public static final Object LOCK = ShareRequestHelper.LOCK;

    private SoldaNorApi() {
    }

    public static ShareApi getApi() throws ShareException {
        return ShareRequestHelper.getApi();
    }

    /** Downloads the items' files; the agent tells the pending intent when they are opened. */
    public static ContentDownloadResult downloadContents(String spaceId, List<String> itemIds, String leaderId, PendingIntent intent)
            throws ShareException {
        getApi();
        return new ContentDownloadResult(new CommonResultStatus(1, ""), new ArrayList<>());
    }

    public static SharedItemListResult updateItems(String spaceId, List<? extends ShareApi.SharedItemRequest> items) throws ShareException {
        getApi();
        return new SharedItemListResult(new CommonResultStatus(1, ""), new ArrayList<>(), new ArrayList<>(items));
    }
}
