/*
 * Refreshes the titles and dates of co-edit notes every 30 seconds while the app is in the
 * foreground. startPolling queues a REQUEST message on the main looper. Each REQUEST that is
 * handled starts an update on a background executor, if the data network is allowed, and then
 * queues the next REQUEST with the same space id. The chain continues until finishPolling posts
 * EXIT, or until a message arrives while the app is in the background. A shared atomic flag makes
 * a new request skip its update while an earlier run is still marked as running.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

import static com.samsung.android.support.senl.nt.coedit.caller.handler.UpdownloaderConstants.HANDLER_MSG_EXIT;
import static com.samsung.android.support.senl.nt.coedit.caller.handler.UpdownloaderConstants.HANDLER_MSG_REQUEST;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.framework.support.ActivityManagerUtil;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import titleupdate.CoeditNoteUpdater;

public class PollingHandler {
    private static final String TAG = "PollingHandler";
    /**
     * 30 seconds. startPolling uses it for the first request, and the handler uses it between
     * later requests, so requests fire at about 30s, 60s, 90s after the start.
     */
    private static final long UPDATE_TITLE_AND_DATE_POLLING_DELAY_MILLS = 30 * 1000;
    /**
     * True while an executor run is updating notes. requestUpdateTitleAndDate reads it and returns
     * early, so a poll that lands during a long update is skipped.
     */
    private final AtomicBoolean mIsRunningUpdate = new AtomicBoolean(false);
    private final Executor mPollingExecutor = ComposerLogger.newExecutor("PollingHandler_polling");
    /**
     * Runs on the main looper. Messages carry the space id in obj, and a null id means every
     * stand-alone co-edit space.
     */
    private final Handler mPollingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Context context = BaseUtils.getApplicationContext();

            // Returning here drops the message without queuing another one, so the request chain
            // ends. Only a new startPolling call resumes it.
            if (ActivityManagerUtil.isAppInBackground(context)) {
                CoeditLogger.d(TAG, "[CS6-1] pause polling coedit");
                return;
            }

            if (msg.what == HANDLER_MSG_EXIT) {
                CoeditLogger.d(TAG, "[CS6-1] EXIT polling coedit");
                // Clears any pending request, so no further poll fires after EXIT.
                removeMessages(HANDLER_MSG_REQUEST);
                return;
            }

            if (msg.what == HANDLER_MSG_REQUEST) {
                CoeditLogger.d(TAG, "[CS6] REQUEST polling coedit");
                String spaceId = (String) msg.obj;
                if (CoeditUtils.isCoeditDataNetworkAvailable()) {
                    requestUpdateTitleAndDate(spaceId);
                } else {
                    CoeditLogger.i(TAG, "[CS6-2] REQUEST polling coedit failed : wifi only mode restrict");
                }
                // Removing before sending leaves one pending REQUEST, so the loop does not
                // multiply if startPolling also queued one.
                removeMessages(HANDLER_MSG_REQUEST);
                // This runs even when the network check failed, so polling carries on and retries
                // once the network is allowed.
                sendMessageDelayed(Message.obtain(mPollingHandler, HANDLER_MSG_REQUEST, spaceId), UPDATE_TITLE_AND_DATE_POLLING_DELAY_MILLS);
            }
        }
    };

    /**
     * Hands the update to the single polling executor. A given id updates that one space; null
     * lists the stand-alone co-edit spaces and updates each one in turn.
     */
    private void requestUpdateTitleAndDate(final String spaceId) {
        com.samsung.android.sdk.composer.pdf.DebugLogUtils.logValue("[CS6] requestUpdateTitleAndDate : spaceId = ", spaceId, TAG);
        if (mIsRunningUpdate.get()) {
            return;
        }

        mPollingExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The flag is set on the executor thread, not when the task is queued.
                mIsRunningUpdate.set(true);
                try {
                    if (spaceId != null) {
                        CoeditNoteUpdater.updateTitleAndDate(spaceId);
                    } else {
                        // update all co-edit notes
                        SesCoeditShareReadResolver coeditSpaceListApiHelper = SesCoeditShareReadResolver.getInstance();
                        List<Space> spaceList = coeditSpaceListApiHelper.requestCoEditStandAloneSpaceList();
                        // A null or empty space list means nothing is updated.
                        if (spaceList != null && !spaceList.isEmpty()) {
                            for (Space space: spaceList) {
                                CoeditNoteUpdater.updateTitleAndDate(space.getSpaceId());
                            }
                        }
                    }
                } finally {
                    // The finally block clears the flag even if an update throws, so later polls
                    // are not blocked forever.
                    mIsRunningUpdate.set(false);
                }
            }
        });
    }

    /**
     * Removes pending requests first, then posts EXIT, which removes any request that was queued
     * in between.
     */
    public void finishPolling() {
        mPollingHandler.removeMessages(HANDLER_MSG_REQUEST);
        CoeditLogger.d(TAG, "[CS6] finishPolling()");
        mPollingHandler.sendEmptyMessage(HANDLER_MSG_EXIT);
    }

    public void startPolling(String spaceId) {
        mPollingHandler.removeMessages(HANDLER_MSG_REQUEST);
        // A stale EXIT still in the queue would otherwise cancel the request queued below.
        mPollingHandler.removeMessages(HANDLER_MSG_EXIT);
        CoeditLogger.d(TAG, "[CS6]" + " startPolling() " + ": spaceId = " + spaceId);
        mPollingHandler.sendMessageDelayed(Message.obtain(mPollingHandler, HANDLER_MSG_REQUEST, spaceId), UPDATE_TITLE_AND_DATE_POLLING_DELAY_MILLS);
    }
}
