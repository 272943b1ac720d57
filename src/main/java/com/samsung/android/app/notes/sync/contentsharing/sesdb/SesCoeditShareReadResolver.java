package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import android.content.Context;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;

import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.nt.base.common.sync.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The co-edit view of the agent's shared spaces: stand-alone spaces (one note each, titled with
 * the stand-alone prefix) and the creator of each co-edited note.
 */
public class SesCoeditShareReadResolver extends SesShareReadResolver {
    static final String STANDALONE_PREFIX = "Group://Standalone ";
    private static SesCoeditShareReadResolver sInstance;

    public static synchronized SesCoeditShareReadResolver getInstance() {
        if (sInstance == null) {
            sInstance = new SesCoeditShareReadResolver();
        }
        return sInstance;
    }

    /** Co-edited spaces are read over the co-edit session. */
    @Override
    protected SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }

    /**
     * A read holds the co-edit session for its length: a mode that ends lets the session go before
     * the next mode, which reads its space first, connects again.
     */
    @Override
    public List<Space> requestSpaceList() {
        getSessionManager().connect(3, null);
        try {
            return super.requestSpaceList();
        } finally {
            getSessionManager().disconnect(3, null);
        }
    }

    public boolean getStandAlone(String spaceId) {
        String title = getSpaceTitle(spaceId);
        return title != null && title.startsWith(STANDALONE_PREFIX);
    }

    public List<Space> requestCoEditStandAloneSpaceList() {
        List<Space> spaces = new ArrayList<>();
        for (Space space : requestSpaceList()) {
            if (space.getTitle() != null && space.getTitle().startsWith(STANDALONE_PREFIX)) {
                spaces.add(space);
            }
        }
        return spaces;
    }

    public String getSpaceTitleWithPrefix(String spaceId) {
        String title = getSpaceTitle(spaceId);
        return title != null && title.startsWith(STANDALONE_PREFIX) ? title.substring(STANDALONE_PREFIX.length()) : title;
    }

    /** Owner, creator id and creator name of a co-edited note, from its item's metadata. */
    public UserInfo getCoeditNoteUserInfo(Context context, String spaceId, String itemId) {
        SharedItem item = getSharedItemByItemId(context, spaceId, itemId);
        if (item == null) {
            return null;
        }
        Object creatorName = item.getMetaData().get("creatorName");
        return new UserInfo(item.getLeaderId(), item.getLeaderId(), creatorName == null ? "" : creatorName.toString());
    }

    public String getCoeditNoteCreatorId(Context context, String spaceId, String itemId) {
        UserInfo userInfo = getCoeditNoteUserInfo(context, spaceId, itemId);
        return userInfo == null ? null : userInfo.getCreatorId();
    }

    public String getCoeditNoteCreatorName(String spaceId, String itemId) {
        UserInfo userInfo = getCoeditNoteUserInfo(null, spaceId, itemId);
        return userInfo == null ? null : userInfo.getCreatorName();
    }
}
