/*
 * Wraps the agent's share API. Each read builds a ShareApi over the session from
 * getSessionManager, which subclasses swap, and scans the space or item lists it returns, so every
 * lookup is a fresh linear read with no caching. Failures are logged and turned into empty lists,
 * null or defaults rather than thrown. Observers registered here hear the share provider's
 * changes.
 */
package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import java.util.ArrayList;

import account.AccountHelper;
import java.util.List;

/**
 * Reads the shared spaces and items that the social service agent holds for this account. Each
 * read asks the agent through the group-sharing session (SesSession, which the shared notebook
 * screens connect); without a connected session there is nothing to read.
 */
public class SesShareReadResolver {
    private static final String TAG = "SesShareReadResolver";
    /** The agent's provider of the shared spaces and items; it tells of each change under it. */
    public static final Uri SHARE_CONTENT_URI = Uri.parse("content://com.samsung.android.mobileservice.social.share");
    private static SesShareReadResolver sInstance;

    public static synchronized SesShareReadResolver getInstance() {
        if (sInstance == null) {
            sInstance = new SesShareReadResolver();
        }
        return sInstance;
    }

    /**
     * The one point subclasses override to read over another session; every read here goes through
     * it.
     */
    protected SessionManager getSessionManager() {
        return SesSession.getInstance();
    }

    private ShareApi getShareApi() {
        try {
            return new ShareApi(getSessionManager().getSession());
        } catch (Exception e) {
            Debugger.e(TAG, "getShareApi() : " + e.getMessage());
            return null;
        }
    }

    public List<Space> requestSpaceList() {
        ShareApi shareApi = getShareApi();
        try {
            // No API or a failed read gives an empty list, so callers can't tell no spaces from an
            // unreachable agent.
            return shareApi == null ? new ArrayList<>() : shareApi.getSpaceList();
        } catch (Exception e) {
            Debugger.e(TAG, "requestSpaceList() : " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /** Null when the agent can't be asked. */
    public List<SharedItem> requestSharedItemList(Context context, String spaceId) {
        ShareApi shareApi = getShareApi();
        try {
            // A failed read gives null here, unlike requestSpaceList's empty list.
            return shareApi == null ? null : shareApi.getSharedItemList(spaceId);
        } catch (Exception e) {
            Debugger.e(TAG, "requestSharedItemList() : " + e.getMessage());
            return null;
        }
    }

    /** The shared items of all the account's spaces; null when the agent can't be asked. */
    public List<SharedItem> requestSharedItemList(Context context) {
        ShareApi shareApi = getShareApi();
        if (shareApi == null) {
            return null;
        }
        // If one space's items fail to read, the items gathered so far are dropped and the whole
        // call returns null.
        try {
            List<SharedItem> items = new ArrayList<>();
            for (Space space : shareApi.getSpaceList()) {
                items.addAll(shareApi.getSharedItemList(space.getSpaceId()));
            }
            return items;
        } catch (Exception e) {
            Debugger.e(TAG, "requestSharedItemList() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the space's whole item list and returns the first item whose id matches; null when the
     * list can't be read or nothing matches.
     */
    public SharedItem getSharedItemByItemId(Context context, String spaceId, String itemId) {
        List<SharedItem> items = requestSharedItemList(context, spaceId);
        if (items != null) {
            for (SharedItem item : items) {
                if (TextUtils.equals(item.getItemId(), itemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Each call reads the full space list again, and the first space with a matching id wins.
     */
    public Space getSpace(String spaceId) {
        for (Space space : requestSpaceList()) {
            if (TextUtils.equals(space.getSpaceId(), spaceId)) {
                return space;
            }
        }
        return null;
    }

    /** Whether this account owns the space (leads its group). */
    public boolean isSpaceOwner(String spaceId) {
        Space space = getSpace(spaceId);
        // False when the space isn't found; otherwise the owner id is compared with the signed-in
        // account's guid.
        return space != null && TextUtils.equals(space.getOwnerId(), AccountHelper.getInstance().getGuid());
    }

    public String getGroupId(String spaceId) {
        Space space = getSpace(spaceId);
        // An unknown space gives an empty group id, not null.
        return space == null ? "" : space.getGroupId();
    }

    /**
     * The reverse lookup; unlike getGroupId it gives null when nothing matches.
     */
    public String getSpaceIdByGroupId(String groupId) {
        for (Space space : requestSpaceList()) {
            if (TextUtils.equals(space.getGroupId(), groupId)) {
                return space.getSpaceId();
            }
        }
        return null;
    }

    public String getSpaceTitle(String spaceId) {
        Space space = getSpace(spaceId);
        // An unknown space gives an empty title, so prefix checks on it are false.
        return space == null ? "" : space.getTitle();
    }

    public String getOriginalUriByItemId(Context context, String spaceId, String itemId) {
        SharedItem item = getSharedItemByItemId(context, spaceId, itemId);
        // Null when the item or its originalUri entry is missing.
        Object uri = item == null ? null : item.getMetaData().get("originalUri");
        return uri == null ? null : uri.toString();
    }

    /** The titles of the spaces that start with the given default name. */
    public List<String> getDefaultNotebooksName(String defaultName) {
        List<String> names = new ArrayList<>();
        for (Space space : requestSpaceList()) {
            String title = space.getTitle();
            // For example, with defaultName "Notebook" the titles "Notebook" and "Notebook 2" are
            // kept and "My Notebook" is not; null titles are skipped.
            if (title != null && title.startsWith(defaultName)) {
                names.add(title);
            }
        }
        return names;
    }

    public int getSpaceCount() {
        // 0 both when there are no spaces and when the agent can't be asked.
        return requestSpaceList().size();
    }

    /** The shared items of all the account's spaces. */
    public int getSharedItemCount() {
        int count = 0;
        for (Space space : requestSpaceList()) {
            // Each space is read separately, and a space whose items can't be read adds 0 rather
            // than failing the count.
            List<SharedItem> items = requestSharedItemList(BaseUtils.getApplicationContext(), space.getSpaceId());
            count += items == null ? 0 : items.size();
        }
        return count;
    }

    public Uri getSharedContentUri() {
        return SHARE_CONTENT_URI;
    }

    public void addContentObserver(ShareContentObserver observer) {
        // notifyForDescendants is true, so changes to any uri under the provider reach the
        // observer.
        BaseUtils.getApplicationContext().getContentResolver().registerContentObserver(SHARE_CONTENT_URI, true, observer);
    }

    public void removeContentObserver(ShareContentObserver observer) {
        BaseUtils.getApplicationContext().getContentResolver().unregisterContentObserver(observer);
    }
}
