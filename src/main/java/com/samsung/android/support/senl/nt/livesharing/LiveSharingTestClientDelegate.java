/*
 * Implements the live-sharing client contract against a local test client rather than a real
 * meeting: each request method calls into a LiveSharingTestClient and then enqueues a matching
 * callback. Replies come back through the ServerMethodDelegate methods onSuccess and onFailure,
 * which poll the oldest queued callback, so replies are matched to requests purely by order.
 * Connection state lives in mLiveSharingMeetingInfo (connected while non-null) and co-doing state
 * in mCoDoingSession; a successful disconnect or an end-connection notice clears both and releases
 * the test client. The test client is created lazily by connectMeeting or queryMeeting.
 * beginCoDoing and endCoDoing rely on it already existing, while disconnectMeeting does nothing
 * without it.
 */
package com.samsung.android.support.senl.nt.livesharing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.livesharing.CoDoingSession;
import com.google.android.livesharing.CoDoingState;
import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

class LiveSharingTestClientDelegate implements LiveSharingClientDelegate, LiveSharingTestClient.ServerMethodDelegate {
    /**
     * Guava's direct executor runs each runnable at once on the calling thread, so callbacks run
     * on whichever thread delivered the reply.
     */
    private final Executor mExecutorService = MoreExecutors.directExecutor();
    /**
     * Pending request callbacks in FIFO order: each request adds one after sending, and each reply
     * removes the head, so a reply answering a later request would reach the earlier caller.
     */
    private final Queue<LiveSharingTestClient.Callback> mCallbackQueue = new LinkedList<>();
    private LiveSharingTestClient mLiveSharingTestClient;
    private LiveSharingMeetingInfo mLiveSharingMeetingInfo;
    private MeetingDisconnectHandler mMeetingDisconnectHandler;
    private CoDoingSession mCoDoingSession;
    private ILiveSharingClient.CoDoingDelegate mCoDoingDelegate;

    public LiveSharingTestClientDelegate() {
    }

    /**
     * An existing client is reused, so repeated connect or query calls share one client until it
     * is released.
     */
    private void createTestClient(Context source) {
        if (mLiveSharingTestClient == null) {
            mLiveSharingTestClient = new LiveSharingTestClient(source, this);
        }
    }

    /**
     * Failures reach callers only as this generic Throwable, since the FAILURE reply carries no
     * detail.
     */
    private Throwable createTestThrowable() {
        return new Throwable("unexpected");
    }

    @Override
    public void beginCoDoing(final ILiveSharingClient.Callback<Void> callback, ILiveSharingClient.CoDoingDelegate coDoingDelegate) {
        // Stored before any reply arrives; a failure reply clears it again, while a success keeps
        // it for onStateChanged and onQueryCoDoingState.
        mCoDoingDelegate = coDoingDelegate;

        mLiveSharingTestClient.getMethod().requestStartCoDoing();

        LiveSharingTestClient.Callback clientCallback = new LiveSharingTestClient.Callback() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure(createTestThrowable());
                }

                mCoDoingDelegate = null;
            }

            @Override
            public void onSuccess(Object object) {
                // The session only forwards each broadcast to the test client's send-data request;
                // isCoDoing reports true from here on.
                mCoDoingSession = new CoDoingSession() {
                    @Override
                    public void broadcastStateUpdate(@NonNull CoDoingState coDoingState) {
                        mLiveSharingTestClient.getMethod().requestSendData(coDoingState);
                    }
                };

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        };

        mCallbackQueue.add(clientCallback);
    }

    @Override
    public void connectMeeting(
            @NonNull Context source,
            final ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback,
            @NonNull MeetingDisconnectHandler connectionListener) {
        createTestClient(source);

        mLiveSharingTestClient.getMethod().requestConnect();

        LiveSharingTestClient.Callback clientCallback = new LiveSharingTestClient.Callback() {

            @Override
            public void onFailure() {
                callback.onFailure(createTestThrowable());
            }

            @Override
            public void onSuccess(Object object) {
                mLiveSharingMeetingInfo = (LiveSharingMeetingInfo) object;
                callback.onSuccess(mLiveSharingMeetingInfo);
                // The disconnect handler is kept only after a successful connect, so after a
                // failed connect onEndConnection has nobody to notify.
                mMeetingDisconnectHandler = connectionListener;
            }
        };

        mCallbackQueue.add(clientCallback);
    }

    @Override
    public void disconnectMeeting(final ILiveSharingClient.Callback<Void> callback) {
        // With no client there is nothing to disconnect, and the callback is never invoked in that
        // case.
        if (mLiveSharingTestClient == null) {
            return;
        }

        mLiveSharingTestClient.getMethod().requestDisconnect();

        LiveSharingTestClient.Callback clientCallback = new LiveSharingTestClient.Callback() {

            @Override
            public void onFailure() {
                callback.onFailure(createTestThrowable());
            }

            @Override
            public void onSuccess(Object object) {
                callback.onSuccess(null);
                // Every field returns to its pre-connect state and the client is released, so the
                // next connect or query builds a fresh client.
                mLiveSharingMeetingInfo = null;
                mLiveSharingTestClient.release();
                mLiveSharingTestClient = null;
                mMeetingDisconnectHandler = null;
                mCoDoingSession = null;
                mCoDoingDelegate = null;
            }
        };

        mCallbackQueue.add(clientCallback);
    }

    @Override
    public void endCoDoing(final ILiveSharingClient.Callback<Void> callback) {
        // Assumes connectMeeting or queryMeeting already created the test client.
        mLiveSharingTestClient.getMethod().requestEndCoDoing();

        LiveSharingTestClient.Callback clientCallback = new LiveSharingTestClient.Callback() {

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure(createTestThrowable());
                }
            }

            @Override
            public void onSuccess(Object object) {
                // isCoDoing turns false only once the server confirms; a failure leaves the
                // session and delegate in place.
                mCoDoingSession = null;
                mCoDoingDelegate = null;

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        };

        mCallbackQueue.add(clientCallback);
    }

    @Override
    @Nullable
    public LiveSharingMeetingInfo getMeetingInfo() {
        if (mLiveSharingMeetingInfo == null) {
            return null;
        }

        return mLiveSharingMeetingInfo;
    }

    @Override
    public boolean isCoDoing() {
        return mCoDoingSession != null;
    }

    @Override
    public boolean isConnected() {
        return mLiveSharingMeetingInfo != null;
    }

    @Override
    public void onEndConnection(MeetingDisconnectHandler.EndReason endReason) {
        mLiveSharingMeetingInfo = null;
        mCoDoingSession = null;
        mCoDoingDelegate = null;

        if (mMeetingDisconnectHandler != null) {
            mMeetingDisconnectHandler.onMeetingEnded(endReason);
            mMeetingDisconnectHandler = null;
        }

        if (mLiveSharingTestClient != null) {
            mLiveSharingTestClient.release();
            mLiveSharingTestClient = null;
        }
    }

    @Override
    public void onFailure() {
        // A failure reply with no pending request is dropped.
        final LiveSharingTestClient.Callback callback = mCallbackQueue.poll();
        if (callback == null) {
            return;
        }

        runOnThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }

    @Override
    public void onQueryCoDoingState() {
        // Answers the server's state query directly, bypassing the callback queue; it needs the
        // delegate stored by beginCoDoing.
        LiveSharingData data = mCoDoingDelegate.onStateQuery();
        mLiveSharingTestClient.getMethod().requestSendQueryCoDoingState(data.getCoDoingState());
    }

    @Override
    public void onStateChanged(final LiveSharingData liveSharingData) {
        // Pushed state updates are not replies to a request, so they skip the queue and go
        // straight to the co-doing delegate.
        runOnThread(new Runnable() {
            @Override
            public void run() {
                mCoDoingDelegate.onStateChanged(liveSharingData);
            }
        });
    }

    @Override
    public void onSuccess(final Object result) {
        // Example: after connectMeeting then queryMeeting, the first success reply reaches the
        // connect callback and sets mLiveSharingMeetingInfo, and the second reaches the query
        // callback.
        final LiveSharingTestClient.Callback callback = mCallbackQueue.poll();
        if (callback == null) {
            return;
        }

        runOnThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void queryMeeting(Context source, final ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback) {
        createTestClient(source);
        mLiveSharingTestClient.getMethod().requestQueryMeeting();

        LiveSharingTestClient.Callback clientCallback = new LiveSharingTestClient.Callback() {
            @Override
            public void onFailure() {
                callback.onFailure(createTestThrowable());
            }

            @Override
            public void onSuccess(Object object) {
                // Unlike connectMeeting, the result is handed on without being stored, so
                // isConnected is unaffected.
                callback.onSuccess((LiveSharingMeetingInfo) object);
            }
        };

        mCallbackQueue.add(clientCallback);
    }

    private void runOnThread(Runnable runnable) {
        mExecutorService.execute(runnable);
    }

    @Override
    public void sendSharingData(LiveSharingData liveSharingData) {
        // Needs the session created by a successful beginCoDoing.
        mCoDoingSession.broadcastStateUpdate(liveSharingData.getCoDoingState());
    }
}
