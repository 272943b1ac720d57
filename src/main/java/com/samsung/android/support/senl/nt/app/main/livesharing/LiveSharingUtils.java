/*
 * Checks whether a live sharing meeting is running and reacts to the answer on the UI thread.
 * excuteLiveSharingTask queues a LiveSharingTask that calls requestQueryMeeting off the UI thread.
 * The query callbacks and the returned result are each posted back through excuteUiThread, which
 * re-checks the activity before running anything. Depending on the caller and the host role, a
 * working meeting re-shows a tip card, calls runLiveSharingActivity, or shows a confirm dialog,
 * while a meeting that is not working dismisses the tip card. A non-SUCCESS result also dismisses
 * the tip card, and ALREADY_CONNECTED registers a disconnection listener that reruns the whole
 * check.
 */
package com.samsung.android.support.senl.nt.app.main.livesharing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.LiveSharingTask;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager.Caller;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager.QueryCallback;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager.QueryMeetingResult;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager.TipCardCallback;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class LiveSharingUtils {
    private static final String TAG = "LS$LiveSharingUtils";

    /**
     * Starts the check with no tip card callback; every later step skips its tip card show or
     * dismiss when the callback is null.
     */
    public static void checkLiveSharingStatus(Activity activity, Caller caller) {
        excuteLiveSharingTask(activity, caller, null);
    }

    public static void checkLiveSharingStatus(Activity activity, Caller caller, @Nullable TipCardCallback callback) {
        excuteLiveSharingTask(activity, caller, callback);
    }

    public static void notifyMeetNotWorking(final Activity activity, Caller caller, TipCardCallback callback) {
        callOnMeetNotWorking(activity, caller, callback);
    }

    /**
     * Reached from the query callback only after it has been posted to the UI thread through
     * runOnUiThread.
     */
    public static void notifyMeetWorking(final Activity activity, Caller caller, TipCardCallback callback, boolean isHost) {
        callOnMeetWorking(activity, caller, callback, isHost);
    }

    public static void showQueryMeetingResult(Activity activity, Caller caller, TipCardCallback callback, QueryMeetingResult queryMeetingResult) {
        checkOnMeetWorkingResult(activity, caller, callback, queryMeetingResult);
    }

    /**
     * Any tip card is always dismissed; only tip card callers also mark the manager canceled and
     * get the meet-is-cancelled toast.
     */
    private static void callOnMeetNotWorking(Activity activity, Caller caller, @Nullable TipCardCallback callback) {
        MainLogger.d(TAG, "onMeetNotWorking#");
        if (callback != null) {
            callback.dismiss();
        }

        if (callerIsTipCard(caller)) {
            LiveSharingManager.getInstance().setCanceled("onMeetNotWorking, Tipcard dismiss");
            ToastHandler.show(activity.getApplicationContext(), R.string.meet_is_cancelled, Toast.LENGTH_SHORT);
        }
    }

    /**
     * For a tip card caller, a host from the join card or a guest from the new card gets its tip
     * card shown again, and every other combination launches the live sharing activity. Any other
     * caller gets the confirm dialog unless the not-now flag is set.
     */
    private static void callOnMeetWorking(final Activity activity, Caller caller, @Nullable final TipCardCallback tipcardCallback, final boolean isHost) {
        MainLogger.d(TAG, "onMeetWorking# caller : " + caller + ", isHost : " + isHost);
        if (callerIsTipCard(caller)) {
            if (isHost && caller == Caller.TIP_CARD_JOIN) {
                // Without a callback there is no card to re-show, so the method returns without
                // canceling or launching.
                if (tipcardCallback == null) {
                    return;
                }
                LiveSharingManager.getInstance().setCanceled("onMeetWorking, Tipcard show again");
                tipcardCallback.show(LiveSharingManager.TIPCARD_HOST);
            } else if (!isHost && caller == Caller.TIP_CARD_NEW) {
                if (tipcardCallback == null) {
                    return;
                }
                LiveSharingManager.getInstance().setCanceled("onMeetWorking, Tipcard show again");
                tipcardCallback.show(LiveSharingManager.TIPCARD_GUEST);
            } else {
                // Rejoin is true only for a host coming from the existing-meeting card. For
                // example, host plus TIP_CARD_EXIST gives true and a guest always gives false;
                // host plus TIP_CARD_JOIN never reaches this branch.
                boolean aHostRejoinState = isHost && caller == Caller.TIP_CARD_EXIST;
                LiveSharingManager.runLiveSharingActivity(activity, isHost, aHostRejoinState);
                if (tipcardCallback != null) {
                    // The card is canceled and closed only after the activity launch has been
                    // requested.
                    LiveSharingManager.getInstance().setCanceled("onMeetWorking, runLiveSharingActivity, Tipcard dismiss");
                    tipcardCallback.dismiss();
                }
            }
        } else {
            // When the not-now flag is set, no dialog is shown; only the role's tip card is shown
            // again, or nothing if there is no callback.
            if (LiveSharingManager.getInstance().getNotNow()) {
                if (tipcardCallback != null) {
                    tipcardCallback.show(isHost ? LiveSharingManager.TIPCARD_HOST : LiveSharingManager.TIPCARD_GUEST);
                }
                return;
            }
            LiveSharingManager.getInstance().showConfirmDialog(activity, isHost, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The neutral button launches nothing. Positive launches as a rejoin, and any
                    // other button, such as negative, launches without rejoin.
                    if (which != DialogInterface.BUTTON_NEUTRAL) {
                        boolean aHostRejoinState = which == DialogInterface.BUTTON_POSITIVE;
                        LiveSharingManager.runLiveSharingActivity(activity, isHost, aHostRejoinState);
                    }
                    // The tip card is shown again after every button, including the ones that
                    // launched the activity.
                    if (tipcardCallback != null) {
                        tipcardCallback.show(isHost ? LiveSharingManager.TIPCARD_HOST : LiveSharingManager.TIPCARD_GUEST);
                    }
                }
            });
        }
    }

    private static boolean callerIsTipCard(Caller caller) {
        // Only the three tip card values count; any other Caller, including null, gives false.
        return caller == Caller.TIP_CARD_NEW || caller == Caller.TIP_CARD_EXIST || caller == Caller.TIP_CARD_JOIN;
    }

    private static void checkOnMeetWorkingResult(final Activity activity, final Caller caller, @Nullable final TipCardCallback tipcardCallback, QueryMeetingResult queryMeetingResult) {
        // A SUCCESS result does nothing here.
        if (queryMeetingResult != QueryMeetingResult.SUCCESS) {
            MainLogger.d(TAG, "checkLiveSharingStatus# requestQueryMeeting false " + queryMeetingResult);
            if (tipcardCallback != null) {
                tipcardCallback.dismiss();
            }

            // Once the current session disconnects, the listener reruns the full check with the
            // same caller and callback, unless the activity is no longer usable by then.
            if (queryMeetingResult == QueryMeetingResult.ALREADY_CONNECTED) {
                LiveSharingManager.getInstance().setLiveSharingDisconnectionListener(new LiveSharingManager.LiveSharingDisconnectionListener() {
                    @Override
                    public void onDisconnected() {
                        if (CommonUtils.isNotAvailableActivity(activity)) {
                            return;
                        }
                        MainLogger.d(TAG, "LiveSharingDisconnectionListener#onDisconnected#");
                        checkLiveSharingStatus(activity, caller, tipcardCallback);
                    }
                });
            }
        }
    }

    /*
     *
     * Methods related to the Thread
     *
     */
    public static void runOnUiThread(final Activity activity, Runnable runnable) {
        // Delegates to excuteUiThread, which drops the runnable if the activity is no longer
        // usable.
        excuteUiThread(activity, runnable);
    }

    private static void excuteLiveSharingTask(final Activity activity, final Caller caller, final @Nullable TipCardCallback callback) {
        // The activity is checked here and again inside the task, because it can finish while the
        // task waits on DataTask.SINGLE_THREAD_EXECUTOR.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        new LiveSharingTask(new DataTask.Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    return;
                }
                // The query itself runs on the worker thread. Each callback below posts its
                // handling to the UI thread before it touches any dialog, toast or tip card.
                final QueryMeetingResult queryMeetingResult = LiveSharingManager.getInstance().requestQueryMeeting(activity.getApplicationContext(), caller, new QueryCallback() {
                    @Override
                    public void onMeetNotWorking() {
                        runOnUiThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                notifyMeetNotWorking(activity, caller, callback);
                            }
                        });
                    }

                    @Override
                    public void onMeetWorking(final boolean isHost) {
                        runOnUiThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                notifyMeetWorking(activity, caller, callback, isHost);
                            }
                        });
                    }
                });
                // The returned result is posted as its own UI step, separate from whatever the
                // callbacks post.
                runOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        showQueryMeetingResult(activity, caller, callback, queryMeetingResult);
                    }
                });
            }
        }, null).executeOnExecutor(DataTask.SINGLE_THREAD_EXECUTOR);
    }

    @WorkerThread
    private static void excuteUiThread(final Activity activity, final Runnable runnable) {
        // The activity is checked before posting and again inside the posted runnable, since it
        // may finish before the runnable runs; a null runnable is simply ignored.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        ViewModeUtils.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    return;
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public static void stopCheckLiveSharing(Context context) {
        // Delegates entirely to the manager; no disconnection listener set by
        // checkOnMeetWorkingResult is touched here.
        LiveSharingManager.getInstance().stopQueryMeeting(context);
    }
}
