/*
 * Routes note-sharing queries and actions through one of two resolver pairs chosen by init. The
 * coedit pair forwards to the sync manager's coedit resolver. The other pair uses its GCS resolver
 * for common calls and gives fixed empty answers for coedit-only calls. init must run before any
 * other method, because every other public method except isSessionConnected uses
 * mCommonDataResolver or mCoeditDataResolver. Session state also lives here: one shared listener
 * is registered at most once per request, it flips mIsSessionConnected and fires a one-shot
 * ConnectionCallback, and requestDisConnectSessionAsync undoes the request.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.mde;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.base.common.sync.GcsResolverContract;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SesUiListener;
import com.samsung.android.support.senl.nt.base.common.sync.UserInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class provide the MDE information.
 * <pre>
 *     (host owner Id)
 *     - {@link #getCurrentUserOwnerId()}
 *     (check the space is coedit note) - {@link #isStandAlone(String)}
 *     (group id, owner id)
 *     - {@link #getCreatorName(String, String, String, String, Callback)}
 *     (group id) - {@link #getLeaderId(String)}
 *     (group id) - {@link #getMemberListLiveData(Context, String)}
 *     (space uuid)
 *     - {@link #deleteSpace(String, String)}
 *     - {@link #leave(String, String)}
 *     - {@link #getSpaceName(Context, String)}
 * </pre>
 */
class MdeInfoResolver {
    private static final String TAG = Logger.createTag("MdeInfoResolver");

    /**
     * Answers space, member, leader and owner queries; holds an EmptyCoeditDataResolver when init
     * was last called with false.
     */
    private ICoeditDataResolver mCoeditDataResolver;
    /**
     * Handles session connection, note deletion and creator-name lookup for both kinds of note.
     */
    private ICommonDataResolver mCommonDataResolver;
    /**
     * Kind of note the current resolvers were built for; init compares it so a repeated call with
     * the same value keeps the existing instances.
     */
    private boolean mIsCoedit;

    /**
     * Whether a session connection has been requested and not yet released.
     */
    private boolean mIsRequestedSessionConnection = false;


    /**
     * One-shot listener run on the next onConnected; it is cleared after it fires, so later
     * reconnects do not call it again.
     */
    private ConnectionCallback mConnectionCallback;
    /**
     * Reflects the last onConnected or onDisConnected event, and is also reset by
     * requestDisConnectSessionAsync; read through isSessionConnected.
     */
    private final AtomicBoolean mIsSessionConnected = new AtomicBoolean(false);
    /**
     * Single listener instance passed to both connect and disconnect, so the underlying resolver
     * receives the same object it registered.
     */
    private final SesUiListener mSesUiListener = new SesUiListener() {
        @Override
        public void onDisConnected(int reason) {
            LoggerBase.d(TAG, "onDisConnected# " + reason);
            mIsSessionConnected.set(false);
        }

        @Override
        public void onConnected() {
            LoggerBase.d(TAG, "onConnected#");
            mIsSessionConnected.set(true);
            // The callback is dropped after one use; a caller wanting another notification must
            // pass a new callback to requestConnectSessionAsync.
            if (mConnectionCallback != null) {
                mConnectionCallback.onConnected();
                mConnectionCallback = null;
            }
        }
    };

    /**
     * Requests a connection without a completion callback; any callback stored earlier is kept.
     */
    public void requestConnectSessionAsync() {
        requestConnectSessionAsync(null);
    }

    /**
     * Stores the callback only if none is pending: with two calls before connecting, the first
     * callback wins and the second is ignored. The connection itself is requested at most once
     * until requestDisConnectSessionAsync clears the flag, so later calls can only store a
     * callback.
     */
    public void requestConnectSessionAsync(ConnectionCallback callback) {
        // call only once when we use
        if (mConnectionCallback == null && callback != null) {
            mConnectionCallback = callback;
        }

        if (!mIsRequestedSessionConnection) {
            mIsRequestedSessionConnection = true;
            mCommonDataResolver.requestConnectSessionAsync(mSesUiListener);
        }
    }

    /**
     * Does nothing unless a connect was requested. Otherwise it unregisters the shared listener
     * and resets both flags, so a later connect request goes through again. A pending
     * ConnectionCallback is left as it is.
     */
    public void requestDisConnectSessionAsync() {
        if (mIsRequestedSessionConnection) {
            mCommonDataResolver.requestDisConnectSessionAsync(mSesUiListener);
            mIsRequestedSessionConnection = false;
            mIsSessionConnected.set(false);
        }
    }

    public void deleteNote(Context context, String groupId, String noteId) {
        mCommonDataResolver.deleteNote(context, groupId, noteId);
    }

    public void deleteCoeditNoteDataAndDownload(Context context, String groupId, String noteId) {
        mCoeditDataResolver.deleteCoeditNoteDataAndDownload(context, noteId, groupId);
    }

    /**
     * The callback goes to the active common resolver. The coedit one answers immediately when a
     * cached creator name exists; otherwise the answer comes through a resolver callback.
     */
    public void getCreatorName(String groupId, String ownerId, String crdtId, String pdmId, MdeInfoResolver.Callback<String> callback) {
        mCommonDataResolver.getCreatorName(groupId, ownerId, crdtId, pdmId, callback);
    }

    /**
     * Returns null when init was last called with false, because the empty resolver has no member
     * list.
     */
    public LiveData<List<CoeditResolverContract.MemberInfo>> getMemberListLiveData(Context context, String groupId) {
        return mCoeditDataResolver.getMemberListLiveData(context, groupId);
    }

    /**
     * Rebuilds both resolvers only on the first call or when the note kind changes. For example,
     * init(true) twice keeps the same CoeditCommonDataResolver, while init(true) then init(false)
     * swaps in GscResolver and EmptyCoeditDataResolver. Session flags are not reset by a swap.
     */
    public void init(boolean isCoeditNote) {
        if (mCommonDataResolver == null || mIsCoedit != isCoeditNote) {
            mIsCoedit = isCoeditNote;
            if (isCoeditNote) {
                mCommonDataResolver = new CoeditCommonDataResolver();
                mCoeditDataResolver = new CoeditDataResolverImpl();
            } else {
                mCommonDataResolver = new GscResolver();
                mCoeditDataResolver = new EmptyCoeditDataResolver();
            }
        }
    }

    public void deleteSpace(String spaceUuid, String groupId) {
        mCoeditDataResolver.deleteSpace(spaceUuid, groupId);
    }

    public void leave(String spaceUuid, String groupId) {
        mCoeditDataResolver.leave(spaceUuid, groupId);
    }

    /**
     * This and the following queries return an empty string or false for a non-coedit note,
     * through EmptyCoeditDataResolver.
     */
    public String getCurrentUserOwnerId() {
        return mCoeditDataResolver.getCurrentUserOwnerId();
    }

    public String getLeaderId(String groupId) {
        return mCoeditDataResolver.getLeaderId(groupId);
    }

    public String getSpaceName(Context context, String spaceUuid) {
        return mCoeditDataResolver.getSpaceName(context, spaceUuid);
    }

    public boolean isStandAlone(String spaceUuid) {
        return mCoeditDataResolver.isStandAlone(spaceUuid);
    }

    /**
     * True only between an onConnected event and the next disconnect event or disconnect request.
     */
    public boolean isSessionConnected() {
        return mIsSessionConnected.get();
    }

    /**
     * Operations needed for both kinds of note; implemented by GscResolver and
     * CoeditCommonDataResolver.
     */
    public interface ICommonDataResolver {
        void requestConnectSessionAsync(SesUiListener callback);

        void requestDisConnectSessionAsync(SesUiListener sesUiListener);

        void deleteNote(Context context, String groupId, String noteId);

        void getCreatorName(String groupId, String ownerId, String crdtId, String pdmId, Callback<String> callback);

    }

    /**
     * Coedit-space operations; implemented by CoeditDataResolverImpl for coedit notes and by
     * EmptyCoeditDataResolver otherwise.
     */
    public interface ICoeditDataResolver {
        /**
         * {@code mIsCoedit} True 인 경우에만 동작한다.
         */
        void deleteCoeditNoteDataAndDownload(Context context, String groupId, String noteId);

        /**
         * {@code mIsCoedit} True 인 경우에만 동작한다.
         */
        void deleteSpace(String spaceUuid, String groupId);

        /**
         * {@code mIsCoedit} True 인 경우에만 동작한다.
         */
        LiveData<List<CoeditResolverContract.MemberInfo>> getMemberListLiveData(Context context, String groupId);

        /**
         * {@code mIsCoedit} True 인 경우에만 동작한다.
         */
        String getLeaderId(String spaceUuid);

        /**
         * {@code mIsCoedit} True 인 경우에만 동작한다.
         */
        void leave(String spaceUuid, String groupId);

        /**
         * {@code mIsCoedit} True 인 경우에만 동작한다.
         */
        String getSpaceName(Context context, String spaceUuid);

        /**
         * {@code mIsCoedit} True 인 경우에만 동작한다.
         */
        String getCurrentUserOwnerId();

        /**
         * {@code mIsCoedit} True 인 경우에만 동작한다.
         */
        boolean isStandAlone(String spaceUuid);
    }

    /**
     * Notified once, on the first onConnected after it was stored.
     */
    public interface ConnectionCallback {
        void onConnected();
    }

    /**
     * Common resolver for non-coedit notes, delegating to the sync manager's GCS resolver.
     */
    public static class GscResolver implements ICommonDataResolver {

        @Override
        public void requestConnectSessionAsync(SesUiListener callback) {
            RequestToSyncManager.getInstance().getGcsResolver().requestConnectSessionAsync(callback);

        }

        @Override
        public void requestDisConnectSessionAsync(SesUiListener sesUiListener) {
            RequestToSyncManager.getInstance().getGcsResolver().requestDisConnectSessionAsync(sesUiListener);
        }

        @Override
        public void deleteNote(Context context, String groupId, String noteId) {
            // Wraps the single note id in a list because requestDelete takes a list of ids.
            RequestToSyncManager.requestDelete(context, groupId, Arrays.asList(noteId));
        }

        @Override
        public void getCreatorName(String groupId, String ownerId, String crdtId, String pdmId, Callback<String> completer) {
            RequestToSyncManager.getInstance().getGcsResolver().updateWriterName(groupId, ownerId, new GcsResolverContract.GcsCallback<String>() {
                @Override
                public void onResult(String s) {
                    completer.onResult(s);
                }
            });
        }
    }

    /**
     * Null-object resolver for non-coedit notes. Actions do nothing, strings come back empty, the
     * member list is null and isStandAlone is false, so callers need no mode check.
     */
    public static class EmptyCoeditDataResolver implements ICoeditDataResolver {

        @Override
        public void deleteCoeditNoteDataAndDownload(Context context, String groupId, String noteId) {

        }

        @Override
        public void deleteSpace(String spaceUuid, String groupId) {

        }

        @Override
        public LiveData<List<CoeditResolverContract.MemberInfo>> getMemberListLiveData(Context context, String groupId) {
            return null;
        }

        @Override
        public String getLeaderId(String spaceUuid) {
            return "";
        }

        @Override
        public void leave(String spaceUuid, String groupId) {

        }

        @Override
        public String getSpaceName(Context context, String spaceUuid) {
            return "";
        }

        @Override
        public String getCurrentUserOwnerId() {
            return "";
        }

        @Override
        public boolean isStandAlone(String spaceUuid) {
            return false;
        }


    }

    /**
     * Coedit resolver that forwards each call to the sync manager's coedit resolver, except
     * deleteCoeditNoteDataAndDownload, which uses a static RequestToSyncManager method.
     */
    public static class CoeditDataResolverImpl implements ICoeditDataResolver {

        @Override
        public void deleteCoeditNoteDataAndDownload(Context context, String groupId, String noteId) {
            RequestToSyncManager.deleteCoeditDataAllAndDownload(context, groupId, noteId);
        }

        @Override
        public void deleteSpace(String spaceUuid, String groupId) {
            RequestToSyncManager.getInstance().getCoeditResolver().requestDeleteCoeditSpace(spaceUuid, groupId);
        }

        @Override
        public LiveData<List<CoeditResolverContract.MemberInfo>> getMemberListLiveData(Context context, String groupId) {
            return RequestToSyncManager.getInstance().getCoeditResolver().getMemberListLiveData(context, groupId);
        }

        @Override
        public String getLeaderId(String spaceUuid) {
            return RequestToSyncManager.getInstance().getCoeditResolver().getLeaderId(spaceUuid);
        }

        @Override
        public void leave(String spaceUuid, String groupId) {
            RequestToSyncManager.getInstance().getCoeditResolver().requestLeaveCoeditSpace(groupId, spaceUuid);
        }

        @Override
        public String getSpaceName(Context context, String spaceUuid) {
            return RequestToSyncManager.getInstance().getCoeditResolver().getSpaceName(context, spaceUuid);
        }

        @Override
        public String getCurrentUserOwnerId() {
            return RequestToSyncManager.getInstance().getCoeditResolver().getCurrentUserOwnerId();
        }

        @Override
        public boolean isStandAlone(String spaceUuid) {
            return RequestToSyncManager.getInstance().getCoeditResolver().isStandaloneSpace(spaceUuid);
        }

    }

    /**
     * Common resolver for coedit notes, using the coedit resolver for session, deletion and
     * creator lookup.
     */
    public static class CoeditCommonDataResolver implements ICommonDataResolver {

        @Override
        public void requestConnectSessionAsync(SesUiListener callback) {
            RequestToSyncManager.getInstance().getCoeditResolver().requestConnectSessionAsync(callback);

        }

        @Override
        public void requestDisConnectSessionAsync(SesUiListener sesUiListener) {
            RequestToSyncManager.getInstance().getCoeditResolver().requestDisConnectSessionAsync(sesUiListener);
        }

        @Override
        public void deleteNote(Context context, String groupId, String noteId) {
            RequestToSyncManager.getInstance().getCoeditResolver().requestDeleteCoeditNote(groupId, noteId);
        }

        @Override
        public void getCreatorName(String groupId, String ownerId, String crdtId, String pdmId, Callback<String> completer) {
            UserInfo userInfo = RequestToSyncManager.getInstance().getCoeditResolver().getCoeditNoteUserInfo(crdtId, pdmId);
            // With no completer there is nowhere to deliver a name, so the remote lookup is
            // skipped; the cached lookup above still runs.
            if (completer == null) {
                return;
            }
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getCreatorName())) {
                completer.onResult(userInfo.getCreatorName());
            } else {
                RequestToSyncManager.getInstance().getCoeditResolver().updateWriterName(groupId, ownerId, new CoeditResolverContract.CoeditCallback<String>() {
                    @Override
                    public void onResult(String creatorName) {
                        completer.onResult(creatorName);
                    }
                });
            }
        }
    }

    /**
     * Generic result sink used to return values from lookups such as getCreatorName that may
     * complete asynchronously.
     */
    public interface Callback<T> {
        void onResult(T result);


    }


}
