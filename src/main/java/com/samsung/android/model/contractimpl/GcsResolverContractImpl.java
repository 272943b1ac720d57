package com.samsung.android.model.contractimpl;

import android.content.Context;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.support.senl.nt.base.common.sync.GcsResolverContract;
import com.samsung.android.support.senl.nt.base.common.sync.SesUiListener;

/**
 * The editor's way to a shared notebook's session and names: the group-sharing session with the
 * social service agent, which the share tasks also use, the names of the space's group members and
 * the space's title.
 */
public class GcsResolverContractImpl implements GcsResolverContract {
    /** The editor's key among the session's users (the share tasks use 3). */
    private static final int SESSION_KEY = 2;

    /** A session that is connected already is not connected again, so the listener is told here. */
    @Override
    public void requestConnectSessionAsync(SesUiListener listener) {
        SesSession session = SesSession.getInstance();
        boolean connected = session.isConnected();
        session.connect(SESSION_KEY, listener);
        if (connected && listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void requestDisConnectSessionAsync(SesUiListener listener) {
        SesSession.getInstance().disconnect(SESSION_KEY, listener);
    }

    /** The name that the writer (a member of the space's group) has now. */
    @Override
    public void updateWriterName(String groupId, String memberId, GcsCallback<String> callback) {
        callback.onResult(SesCoeditGroupReadResolver.getInstance().getUserName(groupId, memberId));
    }

    @Override
    public String getSpaceName(Context context, String spaceId) {
        return SesShareReadResolver.getInstance().getSpaceTitle(spaceId);
    }
}
