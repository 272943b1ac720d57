/*
 * Links the composer's lifecycle to a live-sharing meeting through LiveSharingManager. onStart
 * registers a disconnect handler only for a coedit note opened from live sharing; the handler's
 * presence is what isLiveSharingNote reports, and when the meeting ends it clears itself and
 * notifies the listener. onResume queries for a running meeting and shows a confirm dialog right
 * away, queues it on the task controller, or holds it for runPending until layout init has
 * finished; onPause drops the held dialog and stops the query. onStart, onPause and onResume do
 * nothing while the live-sharing flag is off, but onDestroy always clears listeners and
 * disconnects.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.google.android.livesharing.MeetingDisconnectHandler;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LiveSharingContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

import java.util.ArrayList;
import java.util.List;

public class LiveSharingTasker implements LiveSharingContract {
    private static final String TAG = Logger.createTag("LiveSharingTasker");

    private final BaseSubManager mSubManager;
    /**
     * Holds at most one listener, because setListener replaces the contents.
     */
    private final List<Listener> mListenerList = new ArrayList<>(1);

    /**
     * A dialog waiting for layout init; it is cleared by onPause or when it runs.
     */
    private Runnable mPendingShowConfirmDialog;
    private MeetingDisconnectHandler mMeetingDisconnectHandler;
    private final FunctionFlags mFunctionFlags;

    public LiveSharingTasker(FunctionFlags flag,
                      BaseSubManager baseSubManager) {
        mFunctionFlags = flag;
        mSubManager = baseSubManager;
    }

    /**
     * In the dialog, the neutral button does nothing. Positive means host and any other button
     * means not host; both launch the live-sharing activity and then close the composer with null
     * arguments.
     */
    private Runnable createShowConfirmDialog(final BaseSubManager baseSubManager,
                                             final ComposerCloser composerCloser,
                                             final boolean hostedByCaller) {
        return new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a later runPending cannot show the same dialog again.
                mPendingShowConfirmDialog = null;
                LiveSharingManager.getInstance().showConfirmDialog(baseSubManager.getComposerLifeState().getActivity(), hostedByCaller,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        return; // neither
                                }
                                boolean isHost = which == DialogInterface.BUTTON_POSITIVE;
                                LiveSharingManager.runLiveSharingActivity(baseSubManager.getComposerLifeState().getActivity(), hostedByCaller, isHost);
                                composerCloser.closeComposer(baseSubManager.getComposerLifeState().getActivity(), null, null);
                            }
                        });
            }
        };
    }

    /**
     * Returns early when a handler is already registered, so repeated onStart calls register only
     * once, and also when the note is not a coedit note.
     */
    private void registerMeetingDisconnectHandler(Activity composerActivity) {
        if (mMeetingDisconnectHandler != null
                || !mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote()) {
            return;
        }
        boolean isStartedFromLiveSharing = LiveSharingManager.getInstance().isCoEditingNote(composerActivity.getIntent()
                .getStringExtra("sdoc_uuid"));
        if (isStartedFromLiveSharing) {
            LoggerBase.i(TAG, "registerMeetingDisconnectHandler#");
            mMeetingDisconnectHandler = new MeetingDisconnectHandler() {
                @Override
                public void onMeetingEnded(@NonNull EndReason reason) {
                    // Cleared before notifying, so listeners already see isLiveSharingNote as
                    // false.
                    mMeetingDisconnectHandler = null;
                    for (LiveSharingContract.Listener listener : mListenerList) {
                        listener.onLiveSharingDisconnected();
                    }
                }
            };
            LiveSharingManager.getInstance().registerMeetingDisconnectHandler(mMeetingDisconnectHandler);
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "7682");
        }
    }

    @Override
    public boolean isLiveSharingNote() {
        return mMeetingDisconnectHandler != null;
    }

    /**
     * Not gated by the function flag. Listeners are dropped before the meeting for the intent's
     * sdoc_uuid is disconnected.
     */
    public void onDestroy(Activity activity) {
        mListenerList.clear();
        LiveSharingManager.getInstance().disconnectMeeting(activity.getIntent().getStringExtra("sdoc_uuid"), null);
    }

    public void onPause(Activity activity) {
        if (!mFunctionFlags.isLiveSharingEnabled()) {
            return;
        }
        mPendingShowConfirmDialog = null;
        LiveSharingManager.getInstance().stopQueryMeeting(activity);
    }

    public void onResume(final ComposerCloser composerCloser) {
        if (!mFunctionFlags.isLiveSharingEnabled()) {
            return;
        }
        LiveSharingManager.getInstance().requestQueryMeeting(mSubManager.getComposerLifeState().getActivity(), LiveSharingManager.Caller.COMPOSER,
                new LiveSharingManager.QueryCallback() {
                    @Override
                    public void onMeetWorking(boolean hostedByCaller) {
                        Runnable showDialog = createShowConfirmDialog(mSubManager, composerCloser, hostedByCaller);
                        // If layout is not ready, the dialog waits for runPending. If a task is
                        // running, it is queued as a pending job. Otherwise it is shown at once.
                        if (!mSubManager.getComposerLifeState().isInitLayoutFinished()) {
                            mPendingShowConfirmDialog = showDialog;
                        } else if (mSubManager.getControllerManager().getTaskController().isRunning()) {
                            mSubManager.getControllerManager().getTaskController().addPendingJob(showDialog, 2);
                        } else {
                            showDialog.run();
                        }
                    }

                    @Override
                    public void onMeetNotWorking() {
                        LoggerBase.d(TAG, "onMeetNotWorking");

                    }
                });
    }

    public void onStart(Activity activity) {
        if (!mFunctionFlags.isLiveSharingEnabled()) {
            return;
        }
        registerMeetingDisconnectHandler(activity);
    }

    /**
     * Does not clear the field itself; the runnable nulls it when it starts.
     */
    public void runPending() {
        if (mPendingShowConfirmDialog != null) {
            mPendingShowConfirmDialog.run();
        }
    }

    @Override
    public void setListener(Listener listener) {
        LoggerBase.i(TAG, "setListener# " + listener);
        // Clearing first keeps a single listener, and a null argument just removes the current
        // one.
        mListenerList.clear();
        if (listener != null) {
            mListenerList.add(listener);
        }
    }

}
