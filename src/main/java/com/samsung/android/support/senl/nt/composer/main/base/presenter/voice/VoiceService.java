/*
 * Mirrors voice recording and playback state into a notification held by a started Android
 * service. startService, called from an activity, keeps the composer's VoiceModel, ObjectManager,
 * application context and activity intent in static fields. onStartCommand then builds a
 * VoiceNotificationHelper at the current progress, connects it and registers the state listener
 * with VoiceManager. Each callback checks that the reported voice data or object belongs to the
 * stored model before it updates the model's state and the notification. Terminal events call
 * stop(), which ends the service and clears the static fields under the class lock.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.voice.SpenVoiceListenerManager;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceState;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Static fields carry the session between the static entry points and the service instance the
 * system creates, so only one session is tracked at a time. mIsWorking keeps startService from
 * starting a second one.
 */
public class VoiceService extends Service {
    private static final String TAG = Logger.createTag("VoiceService");

    /**
     * Application context stored by startService. stopService needs it to build the stop intent,
     * so there it also marks an active session.
     */
    private static Context mAppContext = null;
    /**
     * The launching activity's intent; onCreate and onDestroy write the voice_notification_on
     * extra into it. Neither stop nor stopService clears it, so onDestroy can still flag it after
     * a session ends.
     */
    private static Intent mAppIntent = null;
    /**
     * Instance field created lazily in onStartCommand and released in onDestroy. Every callback
     * null-checks it because events may arrive before it exists or after it is released.
     */
    private VoiceNotificationHelper mNotificationHelper;
    /**
     * True from startService until stop, stopService or onDestroy, and set again when the
     * notification connects. It is written under the class lock but read without it in isWorking.
     */
    private static boolean mIsWorking = false;
    /**
     * Shared with the listener through getVoiceModel. It is null whenever no session is active,
     * which is why each callback checks it first.
     */
    private static VoiceModel mVoiceModel;
    private static ObjectManager mObjectManager;

    public static VoiceModel getVoiceModel() {
        return mVoiceModel;
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * Callbacks come in two families: SpenVoiceData events for recorded segments and
     * SpenObjectVoice events for a voice object. Start events and onRecordStopped accept any data
     * the model holds. Pause, resume, cancel, error, seek and the other end events accept only the
     * model's current data, so events for another item are ignored.
     */
    private SpenVoiceListenerManager.OnStateChanged mVoiceStateChangedListener = new SpenVoiceListenerManager.OnStateChanged() {
        // setRecordData runs before the notification update. The status time is the model's time
        // for this segment's index divided by 1000, e.g. 65000 gives 65.
        @Override
        public void onRecordStarted(SpenVoiceData spenVoiceData, String filePath) {
            LoggerBase.i(getTag(), "onRecordStarted, spenVoiceData: " + spenVoiceData);
            if (getVoiceModel() == null || !getVoiceModel().hasVoiceData(spenVoiceData)) {
                return;
            }
            getVoiceModel().setRecordData(spenVoiceData);
            if (mNotificationHelper != null) {
                int index = getVoiceModel().getVoiceDataIndex(spenVoiceData);
                int currentTime = getVoiceModel().getVoiceDataTimeByIndex(index);
                mNotificationHelper.updateRecordStatus(currentTime / 1000, VoiceState.RECORD_STARTED);
            }
        }

        // Only the current recording can be paused here; the total from getRecordingTime is shown
        // with the paused status.
        @Override
        public void onRecordPaused(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onRecordPaused, spenVoiceData: " + spenVoiceData);
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                return;
            }
            getVoiceModel().setVoiceState(VoiceState.RECORD_PAUSE);
            int allRecordingTime = getVoiceModel().getRecordingTime();
            if (mNotificationHelper != null) {
                mNotificationHelper.updateRecordStatus(allRecordingTime, VoiceState.RECORD_PAUSE);
            }
        }

        @Override
        public void onRecordResumed(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onRecordResumed, spenVoiceData: " + spenVoiceData);
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                return;
            }
            getVoiceModel().setVoiceState(VoiceState.RECORD_RESUMED);
            int allRecordingTime = getVoiceModel().getRecordingTime();
            if (mNotificationHelper != null) {
                mNotificationHelper.updateRecordStatus(allRecordingTime, VoiceState.RECORD_RESUMED);
            }
        }

        // The segment is dropped from the model only when it is the current one, but the service
        // stops in every case, whatever data the event carries.
        @Override
        public void onRecordCancelled(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onRecordCancelled, spenVoiceData: " + spenVoiceData);
            if (getVoiceModel() != null && getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                getVoiceModel().removeErrorVoiceData(spenVoiceData);
                getVoiceModel().setVoiceState(VoiceState.CANCEL);
            }
            stop();
        }

        // The errorCode is only logged; as with cancel, the segment is removed when current and
        // the service stops regardless of a match.
        @Override
        public void onRecordError(SpenVoiceData spenVoiceData, int errorCode) {
            LoggerBase.e(getTag(), "onRecordError, spenVoiceData: " + spenVoiceData + ", i: " + errorCode);
            if (getVoiceModel() != null && getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                getVoiceModel().removeErrorVoiceData(spenVoiceData);
                getVoiceModel().setVoiceState(VoiceState.ERROR);
            }
            stop();
        }

        // Unlike the other end events, a stop for known data keeps the service alive. The state
        // returns to NONE and the notification switches to RECORD_IDLE with getAllRecordTime
        // divided by 1000. Only unknown data, or no model, ends the service here.
        @Override
        public void onRecordStopped(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onRecordStopped, spenVoiceData: " + spenVoiceData);
            if (getVoiceModel() != null && getVoiceModel().hasVoiceData(spenVoiceData)) {
                getVoiceModel().setVoiceState(VoiceState.NONE);

                if (mNotificationHelper != null) {
                    mNotificationHelper.updateNewRecordStatus(getVoiceModel().getAllRecordTime() / 1000, VoiceState.RECORD_IDLE);
                }
            } else {
                stop();
            }
        }

        @Override
        public void onRecordUpdateTime(SpenVoiceData spenVoiceData, int updatedTime) {
            LoggerBase.d(getTag(), "onRecordUpdateTime, spenVoiceData: " + spenVoiceData + ", i: " + updatedTime);
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                if (getVoiceModel() == null) {
                    LoggerBase.w(getTag(), "onRecordUpdateTime, error. model is null");
                }
                return;
            }
            int index = getVoiceModel().getVoiceDataIndex(spenVoiceData);
            // Elapsed time within the segment plus the offset of earlier segments. For example,
            // updatedTime = 10 with an offset of 65000 gives 75.
            int currentRecordingTime = updatedTime + (getVoiceModel().getVoiceDataTimeByIndex(index) / 1000);
            getVoiceModel().setRecordingTimeState(currentRecordingTime);
            // isWorking is false after onDestroy even while the model is still set, so late ticks
            // update the model but skip the notification.
            if (mNotificationHelper != null && isWorking()) {
                mNotificationHelper.updateRecordTime(currentRecordingTime);
            }
        }

        // Marks the object as playing through setPlayData with no voice data. The shown time is
        // VoiceManager's play progress divided by 1000, e.g. 12000 gives 12.
        @Override
        public void onPlayStarted(SpenObjectVoice spenObjectVoice) {
            LoggerBase.i(getTag(), "onPlayStarted, spenObjectVoice: " + spenObjectVoice);
            if (getVoiceModel() == null || !getVoiceModel().hasObjectVoice(spenObjectVoice)) {
                return;
            }
            getVoiceModel().setPlayData(spenObjectVoice, null);

            if (mNotificationHelper != null) {
                int allPlayingTime = VoiceManager.getPlayProgress();
                mNotificationHelper.updatePlayStatus(allPlayingTime / 1000, VoiceState.PLAY_STARTED);
            }
        }

        // Pause and resume show the play progress read at the moment of the event.
        @Override
        public void onPlayPaused(SpenObjectVoice spenObjectVoice) {
            LoggerBase.i(getTag(), "onPlayPaused, spenObjectVoice: " + spenObjectVoice);
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentObjectVoice(spenObjectVoice)) {
                return;
            }
            getVoiceModel().setVoiceState(VoiceState.PLAY_PAUSE);
            if (mNotificationHelper != null) {
                mNotificationHelper.updatePlayStatus(VoiceManager.getPlayProgress() / 1000, VoiceState.PLAY_PAUSE);
            }
        }

        @Override
        public void onPlayResumed(SpenObjectVoice spenObjectVoice) {
            LoggerBase.i(getTag(), "onPlayResumed, spenObjectVoice: " + spenObjectVoice);
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentObjectVoice(spenObjectVoice)) {
                return;
            }
            getVoiceModel().setVoiceState(VoiceState.PLAY_RESUMED);
            if (mNotificationHelper != null) {
                mNotificationHelper.updatePlayStatus(VoiceManager.getPlayProgress() / 1000, VoiceState.PLAY_RESUMED);
            }
        }

        // Stop, error and complete for an object voice all end the service; the model state
        // changes only when the object is the current one.
        @Override
        public void onPlayStopped(SpenObjectVoice spenObjectVoice) {
            LoggerBase.i(getTag(), "onPlayStopped, spenObjectVoice: " + spenObjectVoice);
            if (getVoiceModel() != null && getVoiceModel().hasCurrentObjectVoice(spenObjectVoice)) {
                getVoiceModel().setVoiceState(VoiceState.NONE);
            }
            stop();
        }

        @Override
        public void onPlayError(SpenObjectVoice spenObjectVoice, int errorCode) {
            LoggerBase.e(getTag(), "onPlayError, spenObjectVoice: " + spenObjectVoice);
            if (getVoiceModel() != null && getVoiceModel().hasCurrentObjectVoice(spenObjectVoice)) {
                getVoiceModel().setVoiceState(VoiceState.ERROR);
            }
            stop();
        }

        @Override
        public void onPlayComplete(SpenObjectVoice spenObjectVoice) {
            LoggerBase.i(getTag(), "onPlayComplete, spenObjectVoice: " + spenObjectVoice);
            if (getVoiceModel() != null && getVoiceModel().hasCurrentObjectVoice(spenObjectVoice)) {
                getVoiceModel().setVoiceState(VoiceState.NONE);
            }
            stop();
        }

        @Override
        public void onPlayPrepared(SpenObjectVoice spenObjectVoice, int duration) {
        }

        @Override
        public void onPlayClicked(SpenObjectVoice spenObjectVoice) {
        }

        @Override
        public void onInfo(SpenObjectVoice spenObjectVoice, int infoCode) {
        }

        // The seek position is stored as audio progress. The state becomes PLAY_PROGRESS only when
        // isPlayingState holds, and the notification gets the raw seek time only while the service
        // is working.
        @Override
        public void onPlaySeekComplete(SpenObjectVoice spenObjectVoice, int seekTime) {
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentObjectVoice(spenObjectVoice)) {
                return;
            }
            getVoiceModel().setAudioProgress(seekTime);

            if (getVoiceModel().isPlayingState()) {
                getVoiceModel().setVoiceState(VoiceState.PLAY_PROGRESS);
            }

            if (mNotificationHelper != null && isWorking()) {
                mNotificationHelper.updatePlayTime(seekTime);
            }
        }

        // The start status is sent only when the model is not yet in the voice-data playing state.
        // This check runs before setPlayData records this segment, so a segment that starts while
        // voice data is already playing posts no start status.
        @Override
        public void onPlayStarted(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onPlayStarted, voiceData: " + spenVoiceData);
            if (getVoiceModel() == null || !getVoiceModel().hasVoiceData(spenVoiceData)) {
                return;
            }

            if (!getVoiceModel().isPlayingVoiceDataState() && mNotificationHelper != null) {
                int index = getVoiceModel().getVoiceDataIndex(spenVoiceData);
                int currentPlayTime = getVoiceModel().getVoiceDataTimeByIndex(index);
                mNotificationHelper.updatePlayStatus(currentPlayTime / 1000, VoiceState.PLAY_STARTED);
            }
            getVoiceModel().setPlayData(null, spenVoiceData);
        }

        // The shown time is this segment's model time plus the playback progress inside it,
        // divided by 1000: 65000 + 4000 = 69000 gives 69.
        @Override
        public void onPlayPaused(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onPlayPaused, voiceData: " + spenVoiceData);
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                return;
            }
            getVoiceModel().setVoiceState(VoiceState.PLAY_PAUSE);
            int index = getVoiceModel().getVoiceDataIndex(spenVoiceData);

            if (mNotificationHelper != null) {
                int existTime = getVoiceModel().getVoiceDataTimeByIndex(index) + getVoiceModel().getRecordPlayingProgress();
                mNotificationHelper.updatePlayStatus(existTime / 1000, VoiceState.PLAY_PAUSE);
            }
        }

        // Same sum as pause, sent with PLAY_RESUMED.
        @Override
        public void onPlayResumed(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onPlayResumed, voiceData: " + spenVoiceData);
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                return;
            }
            getVoiceModel().setVoiceState(VoiceState.PLAY_RESUMED);
            int index = getVoiceModel().getVoiceDataIndex(spenVoiceData);

            if (mNotificationHelper != null) {
                int existTime = getVoiceModel().getVoiceDataTimeByIndex(index) + getVoiceModel().getRecordPlayingProgress();
                mNotificationHelper.updatePlayStatus(existTime / 1000, VoiceState.PLAY_RESUMED);
            }
        }

        @Override
        public void onPlayStopped(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onPlayStopped voiceData: " + spenVoiceData);
            if (getVoiceModel() != null && getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                getVoiceModel().setVoiceState(VoiceState.NONE);
            }
            stop();
        }

        @Override
        public void onPlayError(SpenVoiceData spenVoiceData, int errorCode) {
            LoggerBase.e(getTag(), "onPlayError, voiceData: " + spenVoiceData + ", errorCode: " + errorCode);
            if (getVoiceModel() != null && getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                getVoiceModel().setVoiceState(VoiceState.ERROR);
            }
            stop();
        }

        // Completing a current segment that is not the last returns early and keeps the service
        // running for the next one. The last segment, or data the model does not hold as current,
        // stops the service.
        @Override
        public void onPlayComplete(SpenVoiceData spenVoiceData) {
            LoggerBase.i(getTag(), "onPlayComplete, voiceData: " + spenVoiceData);
            if (getVoiceModel() != null && getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                if (getVoiceModel().isLastVoiceData(spenVoiceData)) {
                    getVoiceModel().setVoiceState(VoiceState.NONE);
                } else {
                    return;
                }
            }
            stop();
        }

        @Override
        public void onPlayPrepared(SpenVoiceData sVoice, int vDate) {

        }

        // Saves the index and seek as the playing info. The notification then gets the segment's
        // model time plus the seek without dividing, e.g. 3000 + 65000 gives 68000.
        @Override
        public void onPlaySeekComplete(SpenVoiceData spenVoiceData, int seekTime) {
            if (getVoiceModel() == null || !getVoiceModel().hasCurrentVoiceData(spenVoiceData)) {
                return;
            }

            int index = getVoiceModel().getVoiceDataIndex(spenVoiceData);
            getVoiceModel().setRecordPlayingInfo(index, seekTime);

            int currentPlayTime = getVoiceModel().getVoiceDataTimeByIndex(index);
            int currentRecordTime = seekTime + currentPlayTime;

            if (mNotificationHelper != null && isWorking()) {
                mNotificationHelper.updatePlayTime(currentRecordTime);
            }
        }
    };

    /**
     * Started-only service: returning null means clients cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Flags in the launching activity's intent that the voice notification is on; this is skipped
     * when no session has stored an intent yet.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (mAppIntent != null) {
            mAppIntent.putExtra("voice_notification_on", true);
        }
    }

    /**
     * Clears the working flag and removes the state listener so no more callbacks reach this
     * instance, then removes the notification. The static model and context are not cleared here;
     * stop and stopService do that.
     */
    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy VoiceService");
        if (mAppIntent != null) {
            mAppIntent.putExtra("voice_notification_on", false);
        }

        synchronized (VoiceService.class) {
            mIsWorking = false;
        }
        VoiceManager.removeStateListener(mVoiceStateChangedListener);
        if (mNotificationHelper != null) {
            mNotificationHelper.removeVoiceNotification();
            mNotificationHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Picks the start value for a new notification. It is the segment time plus the progress
     * inside it while voice data plays, the audio progress while an object voice plays, and the
     * recording time otherwise. mVoiceModel must be non-null; onStartCommand checks this before
     * calling.
     */
    private int getCurrentProgress() {
        int progress;
        if (mVoiceModel.isPlayingVoiceDataState()) {
            int index = mVoiceModel.getRecordPlayingIndex();
            int currentPlayTime = mVoiceModel.getVoiceDataTimeByIndex(index);
            progress = currentPlayTime + mVoiceModel.getRecordPlayingProgress();
        } else if (mVoiceModel.isPlayingObjectVoiceState()) {
            progress = mVoiceModel.getAudioProgress();
        } else {
            progress = mVoiceModel.getRecordingTime();
        }
        return progress;
    }

    /**
     * Runs under the same class lock as startService and stop, so the static fields are never read
     * mid-update. A missing field, a failed connection or an UnsatisfiedLinkError all end in
     * stop(). The returned 1 is Service.START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (VoiceService.class) {
            ExceptionLogger.log("onStartCommand flags = ", flags, " startId = ", startId, TAG);

            try {
                if (mAppContext != null && mVoiceModel != null && mObjectManager != null) {
                    // The helper is kept across repeated start commands, so a later command only
                    // reconnects it.
                    if (mNotificationHelper == null) {
                        mNotificationHelper = new VoiceNotificationHelper(getApplicationContext(), true,
                                true, mObjectManager, getCurrentProgress());
                    }

                    // notification id: 2 while playing, 128 otherwise
                    int notificationId = mVoiceModel.isPlayingVoiceState() ? 2 : 128;

                    // Only a successful connect marks the session working and attaches the
                    // listener. The flag is set first, so callbacks that check isWorking see true.
                    if (mNotificationHelper.connectService(this, notificationId)) {
                        synchronized (VoiceService.class) {
                            mIsWorking = true;
                        }
                        VoiceManager.setStateListener(mVoiceStateChangedListener);
                        return 1;
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                LoggerBase.e(TAG, "onStartCommand error :" + e.getMessage());
            }
            // Reached on every failure path, including a false return from connectService.
            stop();
            return 1;
        }
    }

    /**
     * Ignored when no activity or voice model is given, or while a session is working, so a
     * repeated call does not replace the stored model. objectManager is not checked here; a null
     * one makes onStartCommand stop the service. The service is started before the fields are set,
     * but onStartCommand takes this same lock and cannot read them until this block ends.
     */
    public static void startService(Activity activity, ComposerModel model, ObjectManager objectManager) {
        synchronized (VoiceService.class) {
            LoggerBase.i(TAG, "startService " + activity);
            if (activity == null || mIsWorking || model == null || model.getVoiceModel() == null) {
                return;
            }
            Intent startIntent = new Intent(activity, VoiceService.class);
            activity.startService(startIntent);
            mAppIntent = activity.getIntent();
            mAppContext = activity.getApplicationContext();
            mVoiceModel = model.getVoiceModel();
            mObjectManager = objectManager;
            mIsWorking = true;
        }
    }

    /**
     * Called from listener callbacks and failed starts. stopSelf comes first, then the static
     * fields are cleared, so later callbacks see a null model and return early. mAppIntent is
     * kept.
     */
    private void stop() {
        LoggerBase.d(TAG, "stop self");
        stopSelf();
        synchronized (VoiceService.class) {
            mVoiceModel = null;
            mAppContext = null;
            mObjectManager = null;
            mIsWorking = false;
        }
    }

    /**
     * Static counterpart of stop for callers outside the service. The stop intent needs
     * mAppContext, so with no stored context it only resets the flag.
     */
    public static void stopService() {
        synchronized (VoiceService.class) {
            LoggerBase.i(TAG, "stopService " + mAppContext);
            if (mAppContext != null) {
                Intent serviceIntent = new Intent(mAppContext, VoiceService.class);
                mAppContext.stopService(serviceIntent);
                mVoiceModel = null;
                mAppContext = null;
                mObjectManager = null;
            }
            mIsWorking = false;
        }
    }

    /**
     * Reads the flag without taking the class lock.
     */
    public static boolean isWorking() {
        return mIsWorking;
    }
}
