/*
 * Wraps a live sharing client so callers get results through ILiveSharingClient.Callback instead
 * of futures, and tracks whether a meeting is connected and a co-doing session is active. Each
 * request (connect, query, disconnect, begin and end co-doing) starts a future and attaches a
 * callback on a direct executor. That callback updates the Optional fields before or after
 * notifying the caller. Two inner handlers take events from the library: one clears all state when
 * the meeting ends and passes the reason on, the other relays state changes and state queries to
 * the caller's co-doing delegate.
 */
package com.samsung.android.support.senl.nt.livesharing;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.internal.meet_coactivities.OptionalCalls;
import com.google.android.livesharing.CoDoingSession;
import com.google.android.livesharing.CoDoingSessionDelegate;
import com.google.android.livesharing.CoDoingState;
import com.google.android.livesharing.LiveSharingClient;
import com.google.android.livesharing.LiveSharingClientFactory;
import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Optional;
import java.util.concurrent.Executor;

/**
 * java.util.Optional, used for all stored state, is only available from API 24, which is why the
 * class is limited to that level.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
class LiveSharingGoogleClientDelegate implements LiveSharingClientDelegate {
    private static final String TAG = "LS$LiveSharingGoogleClientDelegate";
    private static final String APPLICATION_NAME = "samsung-notes";

    /**
     * The client is obtained once per instance and shared by every request.
     */
    private final LiveSharingClient mLiveSharingClient = LiveSharingClientFactory.getClient();
    /**
     * Present only between a successful connect and a disconnect or meeting end; isConnected and
     * getMeetingInfo read it, and queryMeeting does not change it.
     */
    private Optional<LiveSharingMeetingInfo> mLiveSharingMeetingInfo = Optional.empty();
    /**
     * Present only after beginCoDoing succeeds; endCoDoing, disconnect and meeting end clear it,
     * and isCoDoing and sendSharingData depend on it.
     */
    private Optional<CoDoingSession> mCoDoingSession = Optional.empty();
    /**
     * Stored only once connect succeeds, called at most once by the inner handler, then dropped.
     */
    private MeetingDisconnectHandler mCallerMeetingDisconnectHandler;
    /**
     * Set before the begin request is issued, so state callbacks during the pending request can
     * already reach it; cleared on begin failure, end, disconnect or meeting end.
     */
    private ILiveSharingClient.CoDoingDelegate mCoDoingDelegate;
    /**
     * The library is given this inner handler rather than the caller's, so local state is cleared
     * before the caller hears the meeting ended.
     */
    private final MeetingDisconnectHandlerImpl mInnerMeetingDisconnectHandler = new MeetingDisconnectHandlerImpl();
    private final CoDoingSessionDelegateImpl mCoDoingSessionDelegate = new CoDoingSessionDelegateImpl();
    private Executor mExecutorService;

    public LiveSharingGoogleClientDelegate() {}

    @Override
    public void connectMeeting(Context context, ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback, MeetingDisconnectHandler connectionListener) {
        Log.i(TAG, "connectMeeting# ");
        ListenableFuture<LiveSharingMeetingInfo> meetingInfoFuture =
                mLiveSharingClient.connectMeeting(context.getApplicationContext(), APPLICATION_NAME, mInnerMeetingDisconnectHandler);
        Futures.addCallback(
                meetingInfoFuture,
                new FutureCallback<LiveSharingMeetingInfo>() {
                    @Override
                    public void onSuccess(LiveSharingMeetingInfo liveSharingMeetingInfo) {
                        // Meeting info is stored before the caller is notified, so isConnected and
                        // getMeetingInfo already report it inside the caller's callback.
                        mLiveSharingMeetingInfo = Optional.of(liveSharingMeetingInfo);
                        Log.i(TAG, "connectMeeting#onSuccess# " + liveSharingMeetingInfo);
                        if (mLiveSharingMeetingInfo.isPresent()) {
                            callback.onSuccess(mLiveSharingMeetingInfo.get());
                            // The caller's handler is kept only after success, so a failed connect
                            // never forwards meeting-end events to it.
                            mCallerMeetingDisconnectHandler = connectionListener;
                        } else {
                            callback.onFailure(new Throwable("no result"));
                            mCallerMeetingDisconnectHandler = null;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        Log.i(TAG, "connectMeeting#onFailure# " + t.getMessage());
                        // A failed connect leaves the stored info and handler as they were.
                        callback.onFailure(t);
                    }
                },
                getExecutor());
    }

    @Override
    public void queryMeeting(Context context, ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback) {
        Log.i(TAG, "queryMeeting#");
        // No extra query options are passed; the result is handed to the caller but not stored, so
        // connection state is unaffected.
        ListenableFuture<LiveSharingMeetingInfo> meetingInfoFuture =
                mLiveSharingClient.queryMeeting(context, Optional.empty());
        Futures.addCallback(
                meetingInfoFuture,
                new FutureCallback<LiveSharingMeetingInfo>() {
                    @Override
                    public void onSuccess(LiveSharingMeetingInfo liveSharingMeetingInfo) {
                        Log.i(TAG, "queryMeeting#onSuccess# " + liveSharingMeetingInfo);
                        if (liveSharingMeetingInfo != null) {
                            callback.onSuccess(liveSharingMeetingInfo);
                        } else {
                            callback.onFailure(new Throwable("no result"));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        Log.i(TAG, "queryMeeting#onFailure# " + t.getMessage());
                        callback.onFailure(t);
                    }
                },
                getExecutor());
    }

    @Override
    public void disconnectMeeting(ILiveSharingClient.Callback<Void> callback) {
        Log.i(TAG, "disconnectMeeting# ");
        ListenableFuture<Void> response = mLiveSharingClient.disconnectMeeting();
        Futures.addCallback(response,
                new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(@Nullable Void res) {
                        Log.i(TAG, "disconnectMeeting#onSuccess#");
                        // All state is cleared only once the library confirms the disconnect; on
                        // failure it is kept unchanged.
                        mLiveSharingMeetingInfo = Optional.empty();
                        mCallerMeetingDisconnectHandler = null;
                        mCoDoingSession = Optional.empty();
                        mCoDoingDelegate = null;
                        callback.onSuccess(res);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        Log.i(TAG, "disconnectMeeting#onFailure# " + t.getMessage());
                        callback.onFailure(t);

                    }
                },
                getExecutor());
    }

    @Override
    public void beginCoDoing(ILiveSharingClient.Callback<Void> callback, ILiveSharingClient.CoDoingDelegate coDoingDelegate) {
        Log.i(TAG, "beginCoDoing#");
        mCoDoingDelegate = coDoingDelegate;
        ListenableFuture<CoDoingSession> coDoingSessionFuture =
                mLiveSharingClient.beginCoDoing(mCoDoingSessionDelegate);
        Futures.addCallback(
                coDoingSessionFuture,
                new FutureCallback<CoDoingSession>() {
                    @Override
                    public void onSuccess(CoDoingSession session) {
                        // The session is stored before notifying, so isCoDoing is already true
                        // inside the caller's callback, and the caller gets null rather than the
                        // session.
                        mCoDoingSession = Optional.of(session);
                        Log.i(TAG, "beginCoDoing#onSuccess# " + session);
                        if (mCoDoingSession.isPresent()) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFailure(new Throwable("no result"));
                            mCoDoingDelegate = null;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        Log.i(TAG, "beginCoDoing#onFailure# " + t.getMessage());
                        callback.onFailure(t);
                        // Dropping the delegate stops state events from reaching a caller whose
                        // co-doing failed to start.
                        mCoDoingDelegate = null;
                    }
                },
                getExecutor());
    }

    @Override
    public void endCoDoing(ILiveSharingClient.Callback<Void> callback) {
        Log.i(TAG, "endCoDoing#");
        ListenableFuture<Void> response = mLiveSharingClient.endCoDoing();
        Futures.addCallback(response,
                new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(@Nullable Void res) {
                        Log.i(TAG, "endCoDoing#onSuccess");
                        mCoDoingSession = Optional.empty();
                        // Unlike the other requests this callback may be null, so both outcomes
                        // check it before use.
                        if (callback != null) {
                            Log.i(TAG, "endCoDoing#onSuccess# call callback");
                            callback.onSuccess(null);
                        }
                        // On failure the session and delegate are kept, so isCoDoing stays true.
                        mCoDoingDelegate = null;
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        Log.i(TAG, "endCoDoing#onFailure");
                        if (callback != null) {
                            Log.i(TAG, "endCoDoing#onFailure# call callback");
                            callback.onFailure(t);
                        }
                    }
                },
                getExecutor());
    }

    @Override
    @Nullable
    public LiveSharingMeetingInfo getMeetingInfo() {
        // Returns null when no meeting is connected.
        return OptionalCalls.orNull(mLiveSharingMeetingInfo);
    }

    @Override
    public boolean isCoDoing() {
        return mCoDoingSession.isPresent();
    }

    @Override
    public boolean isConnected() {
        return mLiveSharingMeetingInfo.isPresent();
    }

    @Override
    public void sendSharingData(LiveSharingData sharingData) {
        Log.i(TAG, "sendSharingData#");
        // Data is dropped without error when no session is held, for example after the meeting has
        // ended.
        if (!isCoDoing()) {
            return;
        }

        Log.i(TAG, "sendSharingData# broadcastStateUpdate: " + sharingData);
        mCoDoingSession.get().broadcastStateUpdate(sharingData.getCoDoingState());
    }

    /**
     * The direct executor runs each callback on the thread that completes the future, or at once
     * on the calling thread if it is already done, so callbacks must stay short.
     */
    private Executor getExecutor() {
        if (mExecutorService == null) {
            mExecutorService = MoreExecutors.directExecutor();
        }
        return mExecutorService;
    }

    public class MeetingDisconnectHandlerImpl implements MeetingDisconnectHandler {

        private MeetingDisconnectHandlerImpl() {}

        @Override
        public void onMeetingEnded(@NonNull EndReason reason) {
            // Ignores end events when nothing is connected, such as after a disconnect already
            // cleared state, so the caller is not told twice.
            if (!mLiveSharingMeetingInfo.isPresent()) {
                Log.i(TAG, "onMeetingEnded# no meeting info");
                return;
            }
            Log.i(TAG, "onMeetingEnded# " + reason.name());
            mLiveSharingMeetingInfo = Optional.empty();
            mCoDoingSession = Optional.empty();
            mCoDoingDelegate = null;
            if (mCallerMeetingDisconnectHandler != null) {
                Log.i(TAG, "onMeetingEnded# call onMeetingEnded");
                mCallerMeetingDisconnectHandler.onMeetingEnded(reason);
                mCallerMeetingDisconnectHandler = null;
            }
        }
    }

    public class CoDoingSessionDelegateImpl implements CoDoingSessionDelegate {

        private CoDoingSessionDelegateImpl() {}

        @Override
        public void onCoDoingStateChanged(@NonNull CoDoingState coDoingState) {
            Log.i(TAG, "onCoDoingStateChanged# " + coDoingState);
            // State changes that arrive with no delegate, before begin or after end, are dropped.
            if (mCoDoingDelegate != null) {
                Log.i(TAG, "onCoDoingStateChanged# call onStateChanged");
                mCoDoingDelegate.onStateChanged(new LiveSharingData(coDoingState));
            }
        }

        @Override
        public Optional<CoDoingState> onCoDoingStateQuery() {
            // An empty result tells the library there is no state to offer.
            if (mCoDoingDelegate == null) {
                Log.i(TAG, "onCoDoingStateQuery# CoDoingDelegate is null");
                return Optional.<CoDoingState>empty();
            }

            LiveSharingData liveSharingData = mCoDoingDelegate.onStateQuery();
            // A JSON object with one key or fewer is treated as holding no state, so nothing is
            // returned to the library.
            if (liveSharingData.getJSONObject().length() <= 1) {
                Log.i(TAG, "onCoDoingStateQuery# LiveSharingData is empty");
                return Optional.<CoDoingState>empty();
            }
            Log.i(TAG, "onCoDoingStateQuery# " + liveSharingData);
            return Optional.<CoDoingState>of(liveSharingData.getCoDoingState());
        }
    }
}
