/*
 * Plays and records voice clips for the pen composer, and passes every Android media event on to
 * native code. Playback either runs one SpenObjectVoice or an ordered list of SpenVoiceData. A
 * list plays without gaps: a current MediaPlayer plays the clip at mCurrentIndex while a second
 * player prepares the following clip, and the two are chained with setNextMediaPlayer. The
 * prepared, info and completion listeners then rotate the players and advance the index at each
 * clip boundary. Playing, recording and state queries go through native methods, and the Java
 * listeners report back through the notify wrappers. All mutable state is static and shared under
 * mSync, which the listeners also take through getSyncLock.
 */
package com.samsung.android.sdk.composer.voice;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.samsung.android.sdk.composer.util.SpenComposerUtil;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.engine.SpenToastActionListener;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.spen.R;
import com.samsung.android.spen.libinterface.MediaRecorderInterface;
import com.samsung.android.spen.libwrapper.MediaRecorderWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceManager {
    /**
     * getPlayTime measures clips in milliseconds; isAddingValidated rejects any clip shorter than
     * this value, and also any clip whose length could not be read.
     */
    private static final int AUDIO_MIN_TIME = 1000;
    private static final String TAG = "VoiceManager";
    private static final String VOICE_PATH = "/Voice";
    /**
     * Passed to the recorder as its maximum duration in milliseconds: 6 × 60 × 60 × 1000 =
     * 21,600,000.
     */
    private static final int VOICE_MAX_DURATION = 21600000; // 6 Hours
    /**
     * Equals 500 × 1024 × 1024 bytes. startRecording lowers the limit to the free internal storage
     * when less than this is available.
     */
    private static final int VOICE_MAX_FILE_SIZE = 524288000; // 500 MB

    /**
     * Values of mMediaState. PREPARED is set at the end of every onPrepared. COMPLETED is set by
     * onCompletion in list mode. NEXT_MEDIA_STATE_STARTED is set when a chained player takes over
     * in onInfo. onInfo and onCompletion read this state so that the index advances once per clip
     * boundary, whichever callback arrives first.
     */
    private static final int MEDIA_STATE_PREPARED = 0;
    private static final int MEDIA_STATE_COMPLETED = 1;
    private static final int NEXT_MEDIA_STATE_STARTED = 2;

    /**
     * Compared with the value from getStartBluetoothScoState in the SCO listener. START asks for a
     * recording to begin once SCO audio settles, and RESUME asks for a paused recording to
     * continue. Any other value makes a disconnect or error pause a running recording.
     */
    private static final int REQUEST_STATE_NONE = 0;
    private static final int REQUEST_STATE_START = 1;
    private static final int REQUEST_STATE_RESUME = 2;

    /**
     * Message types that toastVoiceMessage accepts, along with the numeric codes listed in its
     * switch.
     */
    private static final int TOAST_SAVED = 1;
    private static final int TOAST_ACCEPT_CALL = 2;
    /**
     * Application context stored by setContext. While it is null, toasts, Bluetooth receiver
     * registration and the sound-detector check all do nothing or return early.
     */
    private static Context mContext;
    /**
     * The Voice directory under the app files directory, created in setContext and reported to
     * native as the storage path. emptyDirectory dereferences it, so it needs setContext to have
     * run.
     */
    private static File mPath;

    /**
     * Recorder wrapper created anew by initRecorder for each recording. The recorder methods check
     * it for null first.
     */
    private static MediaRecorderWrapper mRecorder;
    /**
     * Player for the clip at mCurrentIndex, or for the single object voice. handleOnCompleted
     * replaces it with mNextMediaPlayer when a clip finishes in list mode.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Player prepared with the clip after mCurrentIndex and chained to mMediaPlayer. After a
     * hand-over it briefly refers to the same object as mMediaPlayer, until initNextMediaPlayer or
     * clearNextMediaPlayer reassigns it.
     */
    private static MediaPlayer mNextMediaPlayer;
    /**
     * Keeps the finished current player during a hand-over so that initNextMediaPlayer can reuse
     * it as the new next player instead of creating another one.
     */
    private static MediaPlayer mTempMediaPlayer;
    /**
     * Playlist in list mode, or null in single-object mode. The caller's list is stored without
     * copying, so clearVoiceList also empties the caller's list.
     */
    private static ArrayList<SpenVoiceData> mVoiceDataList;

    /**
     * Single voice being played. While it is non-null, the prepared and completion listeners take
     * the single-clip branch and skip list handling.
     */
    private static SpenObjectVoice mSpenObjectVoice;
    /**
     * Lock for all playback and recording state. Listener callbacks from the platform also take it
     * through getSyncLock.
     */
    private static final Object mSync = new Object();
    /**
     * Pending seek in milliseconds that onPrepared applies after a clip switch; -1 means no seek
     * is pending.
     */
    private static long mSeekTime = -1;
    /**
     * Ensures Native_VoiceManager_SetStateListener runs only once, whether it is reached first
     * through initPlayer, initRecorder or setContext.
     */
    private static boolean mIsAddStateListener;
    /**
     * Set by initVoicePlayer and cleared by playVoiceList. While it is true, onPrepared reports
     * the clip as prepared but does not start it.
     */
    private static boolean mInitState;
    /**
     * Latest second count from the recorder time listener. It is reset to 0 when a recording
     * starts and read by getRecordProgress.
     */
    private static int mRecordTotalTime;
    /**
     * Position in mVoiceDataList of the clip now playing. Insert and remove adjust it so that it
     * keeps pointing at the same clip.
     */
    private static int mCurrentIndex;
    private static int mMediaState;
    /**
     * Records whether playback was paused when seekTo switched clips. onPrepared pauses the new
     * clip again after applying the seek, then clears this flag.
     */
    private static boolean mIsPausedBeforeSeek;

    /**
     * Playback rate. It outlives player release and is applied to each newly prepared player, on
     * resume, and when a chained player starts.
     */
    private static float mSpeed = 1.0f;
    private static final float NORMAL_PLAYBACK_SPEED = 1.0f;

    /**
     * Recorder settings applied to each recorder that initRecorder creates. Created on first use,
     * either there or in setMediaRecorderConfig.
     */
    private static SpenMediaRecorderConfig mMediaRecorderConfig;
    /**
     * When set, toastVoiceMessage hands messages to this listener instead of showing a Toast
     * itself.
     */
    private static SpenToastActionListener mToastActionListener;
    /**
     * Receiver for Bluetooth headset and SCO audio state. Created lazily on registration and
     * dropped once unregistered.
     */
    private static BluetoothScoIntentReceiver mBluetoothScoReceiver;
    /**
     * Returns true when either of the two system settings equals 1. A missing setting reads as 0,
     * and a null context gives false. When this returns true, isRecorderWorking skips its recorder
     * probe.
     */
    private static boolean isSoundDetectorEnabled() {
        if (mContext == null) {
            return false;
        }
        return (Settings.System.getInt(mContext.getContentResolver(),
                "sound_detector", 0) == 1) ||  (Settings.System.getInt(mContext.getContentResolver(),
                "doorbell_detector", 0) == 1);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Current voice data as held by native code, not the Java list entry.
     */
    public static SpenVoiceData getVoiceData() {
        return Native_VoiceManager_GetVoiceData();
    }

    /**
     * Object voice as held by native code, which can differ from mSpenObjectVoice.
     */
    public static SpenObjectVoice getObjectVoice() {
        return Native_VoiceManager_GetObjectVoice();
    }

    /**
     * The Record_* and Play_* natives report Java-side media events to native code. The rest query
     * native state or ask native code to start an action.
     */
    private static native SpenVoiceData Native_VoiceManager_GetVoiceData();
    private static native SpenObjectVoice Native_VoiceManager_GetObjectVoice();
    private static native void Native_VoiceManager_SetStateListener();
    private static native void Native_VoiceManager_Info(int msgID);

    private static native void Native_VoiceManager_Record_onStarted();
    private static native void Native_VoiceManager_Record_onPaused();
    private static native void Native_VoiceManager_Record_onResumed();
    private static native void Native_VoiceManager_Record_onStopped();
    private static native void Native_VoiceManager_Record_onUpdateTime(int sec);
    private static native void Native_VoiceManager_Record_onCancelled();
    private static native void Native_VoiceManager_Record_onError(int errCode);

    private static native void Native_VoiceManager_Play_onStarted(boolean isPrepare);
    private static native void Native_VoiceManager_Play_onSeekComplete(int position);
    private static native void Native_VoiceManager_Play_onComplete();
    private static native void Native_VoiceManager_Play_onError(int errorCode);
    private static native void Native_VoiceManager_Play_onPaused(boolean isPause);
    private static native void Native_VoiceManager_Play_onResumed();
    private static native void Native_VoiceManager_Play_onStopped(boolean isSeeked);
    private static native void Native_VoiceManager_Play_onPrepared(int duration, SpenObjectVoice objectVoice,
            SpenVoiceData voiceData, boolean isNotifySeek);

    private static native boolean Native_VoiceManager_RequestMediaStartRecording();
    private static native void Native_VoiceManager_RequestSetRecordingViaBluetooth(boolean isActive);
    private static native int Native_VoiceManager_GetStartBluetoothSCOState();
    private static native boolean Native_VoiceManager_IsPlaying();
    private static native boolean Native_VoiceManager_IsPlayingPaused();
    private static native boolean Native_VoiceManager_IsRecording();
    private static native boolean Native_VoiceManager_IsRecordingPaused();

    private static native boolean Native_VoiceManager_StartRecording(SpenVoiceData voiceData);
    private static native boolean Native_VoiceManager_Play(SpenObjectVoice objectVoice, SpenVoiceData voiceData);
    private static native void Native_VoiceManager_SetStoragePath(String absolutePath);
    private static native boolean Native_VoiceManager_Init(SpenObjectVoice objectVoice, SpenVoiceData voiceData);

    /**
     * Pending Bluetooth request kept by native code, matched against the REQUEST_STATE_* constants
     * by the SCO listener.
     */
    public static int getStartBluetoothScoState() {
        return Native_VoiceManager_GetStartBluetoothSCOState();
    }

    /**
     * Carries out whatever recording request native code has pending when the SCO audio link
     * changes state.
     */
    private static BluetoothScoStateListener mBluetoothScoStateListener = new BluetoothScoStateListener() {
        // No action is taken while the link is still connecting; the request waits for connected,
        // disconnected or error.
        @Override
        public void onScoAudioConnecting() {
        }

        @Override
        public void onScoAudioConnected() {
            // START begins recording only if nothing is recording or paused, so no second start is
            // issued. RESUME resumes only a paused recording. Any other request leaves recording
            // as it is, unlike the disconnect and error handlers.
            int requestState = getStartBluetoothScoState();
            Log.i(TAG, "onScoAudioConnected requestState: " + requestState);
            if (requestState == REQUEST_STATE_START) {
                if (!isRecordingActivated()) {
                    Log.i(TAG, "onScoAudioConnected START recording");
                    requestMediaStartRecording();
                }
            } else if (requestState == REQUEST_STATE_RESUME) {
                if (isRecordingPaused()) {
                    resumeRecording();
                }
            }
        }

        @Override
        public void onScoAudioDisconnected() {
            // Same handling of START and RESUME as on connect. With no pending request, a
            // recording in progress is paused.
            int requestState = getStartBluetoothScoState();
            Log.i(TAG, "onScoAudioDisconnected requestState: " + requestState);
            if (requestState == REQUEST_STATE_START) {
                if (!isRecordingActivated()) {
                    Log.i(TAG, "onScoAudioDisconnected START recording");
                    requestMediaStartRecording();
                }
            } else if (requestState == REQUEST_STATE_RESUME) {
                if (isRecordingPaused()) {
                    resumeRecording();
                }
            } else {
                // isRecording is true only while actively recording, so a recording that is
                // already paused stays paused.
                if (isRecording()) {
                    pauseRecording();
                }
            }
        }

        @Override
        public void onScoAudioError() {
            // Same branching as on disconnect, except that START does not log.
            int requestState = getStartBluetoothScoState();
            Log.i(TAG, "onScoAudioError requestState: " + requestState);
            if (requestState == REQUEST_STATE_START) {
                if (!isRecordingActivated()) {
                    requestMediaStartRecording();
                }
            } else if (requestState == REQUEST_STATE_RESUME) {
                if (isRecordingPaused()) {
                    resumeRecording();
                }
            } else {
                if (isRecording()) {
                    pauseRecording();
                }
            }
            // Runs after the branch in every case, so native code stops routing recording through
            // Bluetooth whatever the request was.
            disableRecordingViaBluetooth();
        }
    };

    /**
     * Passed to start, pause, resume and stop so that the recorder reports each lifecycle step to
     * native code under mSync. onError always reports 5002 whatever the cause, and
     * toastVoiceMessage maps 5002 to the prepare-failed text.
     */
    private static MediaRecorderInterface.MediaRecorderListener recorderListener = new MediaRecorderInterface.MediaRecorderListener() {
        @Override
        public void onStarted() {
            synchronized (getSyncLock()) {
                notifyRecordStarted();
            }
        }

        @Override
        public void onPaused() {
            synchronized (getSyncLock()) {
                notifyRecordPaused();
            }
        }

        @Override
        public void onResumed() {
            synchronized (getSyncLock()) {
                notifyRecordResumed();
            }
        }

        @Override
        public void onStopped() {
            synchronized (getSyncLock()) {
                notifyRecordStopped();
            }
        }

        @Override
        public void onError() {
            synchronized (getSyncLock()) {
                notifyRecordError(5002);
            }
        }
    };

    /**
     * Shared by both players. Comparing the argument with getMediaPlayer and getNextMediaPlayer
     * tells which one finished preparing.
     */
    private static MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            synchronized (getSyncLock()) {
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer == getMediaPlayer()) {
                    int duration = getMediaPlayer().getDuration();
                    Log.i(TAG, "onPrepared() duration: " + duration + ", object voice: " + getSpenObjectVoice());
                    // A duration of zero or less is treated as unplayable, and stopPlaying
                    // releases both players and clears the list.
                    if (duration <= 0) {
                        stopPlaying();
                        return;
                    }
                    // Single-object mode: the list is cleared so that the two modes stay
                    // exclusive, then the clip starts at once whatever mInitState is.
                    if (getSpenObjectVoice() != null) {
                        resetVoiceList();
                        notifyPlayPrepared(duration, getSpenObjectVoice(), null, false);
                        getMediaPlayer().start();
                        notifyPlayStarted();
                    } else if (getVoiceDataList() != null) {
                        // Returns null when mCurrentIndex is outside the list, and then nothing is
                        // started or chained.
                        SpenVoiceData voiceData = fetchCurrentVoiceData();
                        if (voiceData == null) {
                            return;
                        }
                        Log.i(TAG, "onPrepared() seekTime: " + getSeekTime());
                        // The last argument tells native code whether a seek will follow this
                        // prepare.
                        if (getSeekTime() >= 0) {
                            notifyPlayPrepared(duration, null, voiceData, true);
                        } else {
                            notifyPlayPrepared(duration, null, voiceData, false);
                        }

                        // A player readied through initVoicePlayer stays prepared but not started.
                        // playVoiceList, seekTo and removeVoiceData leave mInitState as they found
                        // it.
                        if (!isInitState()) {
                            getMediaPlayer().start();
                            notifyPlayStarted();
                        }
                        // The pending seek is applied after the start so that it lands in the clip
                        // just prepared. If the user had paused before switching clips, the clip
                        // is paused again. pauseCurrentPlayback acts only while native code
                        // reports playing.
                        if (getSeekTime() >= 0) {
                            seekTo((int) getSeekTime());
                            resetSeekTime();
                            if (isPausedBeforeSeek()) {
                                pauseCurrentPlayback();
                                resetPausedBeforeSeek();
                            }
                        }
                        // Preparing the following clip now lets its player be chained once its own
                        // onPrepared arrives. For the last clip this returns null and no next
                        // player is prepared.
                        SpenVoiceData nextVoiceData = fetchNextVoiceData(getCurrentIndex());
                        if (nextVoiceData == null) {
                            Log.e(TAG, "onPrepared() next voice is null");
                            return;
                        } else {
                            prepareNextPlayer(nextVoiceData);
                        }
                    }
                } else if (mediaPlayer == getNextMediaPlayer()) {
                    Log.i(TAG, "onPrepared() current: " + getMediaPlayer() + ", next: " + getNextMediaPlayer());
                    // Chains the current player to the next one so the platform starts it when the
                    // current clip ends. The identity check keeps a player from being chained to
                    // itself, since after a hand-over both fields can hold the same object.
                    if (getMediaPlayer() != null && getMediaPlayer() != getNextMediaPlayer()) {
                        getMediaPlayer().setNextMediaPlayer(getNextMediaPlayer());
                    }
                }
                // Reached for both players, so a next player that finishes preparing also sets the
                // state back to PREPARED.
                setMediaState(MEDIA_STATE_PREPARED);
            }
        }
    };

    /**
     * Registered only on next players, and handles the moment a chained player starts by itself.
     */
    private static MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            synchronized (getSyncLock()) {
                Log.i(TAG, "onInfo()"
                        + "what: " + what + ", extra: " + extra
                        + ", mediaPlayer: " + mediaPlayer
                        + ", next player: " + getNextMediaPlayer()
                        + ", state: " + getMediaState());
                if (mediaPlayer == null) {
                    return true;
                }
                // Events from any other player are ignored. Every path returns true, marking the
                // info as handled.
                if (mediaPlayer != getNextMediaPlayer()) {
                    return true;
                }
                if (what == MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT) {
                    // Whichever of onInfo and onCompletion comes first advances the clip. Example:
                    // if onCompletion runs first with state PREPARED, it advances from 0 to 1 and
                    // sets COMPLETED, and this check then skips. If onInfo runs first, it advances
                    // and sets NEXT_MEDIA_STATE_STARTED, and onCompletion then skips because the
                    // state is not PREPARED.
                    if (getMediaState() != MEDIA_STATE_COMPLETED) {
                        completeCurrentVoice();
                    }
                    // The chained player started without going through resumePlaying, so the
                    // current speed is applied to it here.
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(getCurrentSpeed());
                    mediaPlayer.setPlaybackParams(playbackParams);

                    // handleOnCompleted has already moved mCurrentIndex, so this reports the new
                    // clip along with the duration of the player that just started.
                    notifyPlayPrepared(mediaPlayer.getDuration(), null, fetchCurrentVoiceData(), false);
                    notifyPlayStarted();
                    Log.i(TAG, "onInfo() current index: " + getCurrentIndex());
                    // When no clip follows, dropping the field does not lose the player, because
                    // handleOnCompleted already made the same object mMediaPlayer.
                    SpenVoiceData nextVoiceData = fetchNextVoiceData(getCurrentIndex());
                    if (nextVoiceData != null) {
                        prepareNextPlayer(nextVoiceData);
                    } else {
                        clearNextMediaPlayer();
                    }
                    setMediaState(NEXT_MEDIA_STATE_STARTED);
                }
            }
            return true;
        }
    };

    /**
     * Reports the position the player actually reached, in milliseconds, which can differ from the
     * position requested.
     */
    private static MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            synchronized (getSyncLock()) {
                if (mediaPlayer == null) {
                    return;
                }
                int position = mediaPlayer.getCurrentPosition();
                Log.i(TAG, "onSeekComplete() position: " + position);
                notifySeekComplete(position);
            }
        }
    };

    /**
     * Ends playback after a single object or after the last list clip. Otherwise it advances the
     * index for a mid-list clip.
     */
    private static MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            synchronized (getSyncLock()) {
                if (mediaPlayer == null) {
                    return;
                }
                Log.i(TAG, "onCompletion()" + " position: " + mediaPlayer.getCurrentPosition() + ", duration: " + mediaPlayer.getDuration());
                if (getSpenObjectVoice() != null) {
                    resetVoiceList();
                    notifyPlayComplete();
                    releaseAllPlayers();
                    clearSpenObjectVoice();
                } else if (getVoiceDataList() != null) {
                    Log.i(TAG, "onCompletion()" + " current index: " + getCurrentIndex()
                            + ", mediaPlayer: " + mediaPlayer
                            + "mState: " + getMediaState());
                    // Example: with 3 clips, completing index 2 ends the whole list. Both players
                    // are released and the list and object are cleared.
                    if (getCurrentIndex() == getVoiceDataList().size() - 1) {
                        notifyPlayComplete();
                        releaseAllPlayers();
                        resetVoiceList();
                        clearSpenObjectVoice();
                    } else {
                        // Advances only if onInfo has not already done so for this boundary; see
                        // the state note in onInfo.
                        if (getMediaState() == MEDIA_STATE_PREPARED) {
                            completeCurrentVoice();
                        }
                    }
                    setMediaState(MEDIA_STATE_COMPLETED);
                }
            }
        }
    };

    /**
     * Maps MEDIA_ERROR_UNKNOWN to 5014 and every other what value to 5015, then tears down all
     * playback state. toastVoiceMessage has a message for 5014 only.
     */
    private static MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            synchronized (getSyncLock()) {
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Log.e(TAG, "onError: MEDIA_ERROR_UNKNOWN extra : " + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Log.e(TAG, "onError: MEDIA_ERROR_SERVER_DIED extra : " + extra);
                        break;
                    default:
                        break;
                }
                int errorType = what == MediaPlayer.MEDIA_ERROR_UNKNOWN ? 5014 : 5015;
                notifyPlayError(errorType);
                releaseAllPlayers();
                resetVoiceList();
                clearSpenObjectVoice();
                // Returning false reports the error to MediaPlayer as unhandled.
                return false;
            }
        }
    };

    /**
     * Keeps a media session for hardware media keys. It is created for started, prepared, resumed,
     * paused and seek states, with true for recording and false for playback, and released on
     * complete, stop, error and cancel.
     */
    private static SpenVoiceListenerManager.OnInnerStateChanged mVoiceListener = new SpenVoiceListenerManager.OnInnerStateChanged() {
        @Override
        public void onPlayStarted(SpenObjectVoice objectVoice, SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().createMediaSession(mContext, false);
        }

        @Override
        public void onPlayComplete(SpenObjectVoice objectVoice,
                SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().releaseMediaSession();
        }

        @Override
        public void onPlaySeekComplete(SpenObjectVoice objectVoice,
                SpenVoiceData voiceData, int position) {
            MediaKeyEventManager.getInstance().createMediaSession(mContext, false);
        }

        @Override
        public void onPlayPaused(SpenObjectVoice objectVoice,
                SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().createMediaSession(mContext, false);
        }

        @Override
        public void onPlayStopped(SpenObjectVoice objectVoice,
                SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().releaseMediaSession();
        }

        @Override
        public void onPlayError(SpenObjectVoice objectVoice,
                SpenVoiceData voiceData, int errorCode) {
            MediaKeyEventManager.getInstance().releaseMediaSession();
        }

        @Override
        public void onRecordStarted(SpenVoiceData voiceData, String filepath) {
            MediaKeyEventManager.getInstance().createMediaSession(mContext, true);
        }

        @Override
        public void onRecordStopped(SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().releaseMediaSession();
        }

        @Override
        public void onRecordPaused(SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().createMediaSession(mContext, true);
        }

        @Override
        public void onRecordCancelled(SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().releaseMediaSession();
        }

        @Override
        public void onRecordError(SpenVoiceData voiceData, int error) {
            MediaKeyEventManager.getInstance().releaseMediaSession();
        }

        @Override
        public void onPlayPrepared(SpenObjectVoice objectVoice,
                SpenVoiceData voiceData, int duration) {
            MediaKeyEventManager.getInstance().createMediaSession(mContext, false);
        }

        @Override
        public void onPlayResumed(SpenObjectVoice objectVoice,
                SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().createMediaSession(mContext, false);
        }

        @Override
        public void onRecordResumed(SpenVoiceData voiceData) {
            MediaKeyEventManager.getInstance().createMediaSession(mContext, true);
        }

        // Time updates and info messages do not affect the media session.
        @Override
        public void onRecordUpdateTime(SpenVoiceData voiceData, int second) {

        }

        @Override
        public void onInfo(SpenObjectVoice objectVoice, int msgID) {

        }

    };

    /**
     * Holds the original listener so setContext can restore it after setContext(null) has set
     * mVoiceListener to null.
     */
    private static final SpenVoiceListenerManager.OnInnerStateChanged mDefaultVoiceListener = mVoiceListener;

    /**
     * Returns the entry after currentIndex, or null past either end. For example, with size 3 and
     * currentIndex 2 the index becomes 3, so the result is null.
     */
    private static SpenVoiceData getNextVoiceData(int currentIndex) {
        if (mVoiceDataList == null) {
            Log.e(TAG, "getNextVoiceData() list is null");
            return null;
        }
        int index = currentIndex + 1;
        if (index < 0 || index >= mVoiceDataList.size()) {
            Log.e(TAG, "getNextVoiceData() index is invalid " + index);
            return null;
        }
        return mVoiceDataList.get(index);
    }

    /**
     * Like playVoiceList, but sets mInitState so that onPrepared prepares and reports the clip
     * without starting it. The arguments are checked before the lock is taken. Active playback is
     * stopped: the current player is kept for reuse and the next player is released.
     */
    public static boolean initVoicePlayer(ArrayList<SpenVoiceData> voiceDataList, int index) {
        if (voiceDataList == null) {
            Log.e(TAG, "initVoicePlayer() list is null");
            return false;
        }
        Log.i(TAG, "initVoicePlayer() index: " + index + ", size: " + voiceDataList.size());
        if (index < 0 || index >= voiceDataList.size()) {
            return false;
        }
        synchronized (mSync) {
            if (isPlayingActivated()) {
                stopMediaPlayer(false, false, true);
            }
            // Passing the list already held keeps it. A different list causes the old one to be
            // emptied in place before it is replaced.
            if (mVoiceDataList != voiceDataList) {
                clearVoiceList();
            }
            mSpenObjectVoice = null;
            mVoiceDataList = voiceDataList;
            mCurrentIndex = index;
            mSeekTime = -1;
            SpenVoiceData voiceData = getCurrentVoiceData();
            mInitState = true;
            // Returns the native result. The prepare itself finishes later in onPrepared.
            return Native_VoiceManager_Init(null, voiceData);
        }
    }

    /**
     * Stops any recording or playback, then prepares the current player for the path. A prepare
     * failure is reported to native code as 5004.
     */
    private static void play(String path) {
        synchronized (mSync) {
            if (isRecording()) {
                stopRecording();
            }
            if (isPlaying()) {
                stopMediaPlayer(false, false, false);
            }
            Log.i(TAG, "filePath: " + path);
            if (initPlayer(path)) {
                Log.i(TAG, "init successful filePath: " + path);
            } else {
                Native_VoiceManager_Play_onError(5004);
            }
        }
    }

    /**
     * Starts list playback at index; out-of-range indexes return false without touching any state.
     * The previous player is kept and reset during the next prepare.
     */
    public static boolean playVoiceList(ArrayList<SpenVoiceData> voiceDataList, int index) {

        if (voiceDataList == null) {
            Log.e(TAG, "playVoiceList() list is null");
            return false;
        }
        Log.i(TAG, "playVoiceList() index: " + index + ", size: " + voiceDataList.size());
        if (index < 0 || index >= voiceDataList.size()) {
            return false;
        }
        synchronized (mSync) {
            if (isPlayingActivated()) {
                stopMediaPlayer(false, false, true);
            }
            if (mVoiceDataList != voiceDataList) {
                clearVoiceList();
            }
            mSpenObjectVoice = null;
            mVoiceDataList = voiceDataList;
            mCurrentIndex = index;
            mSeekTime = -1;
            mInitState = false;
            return Native_VoiceManager_Play(null, getCurrentVoiceData());
        }
    }

    /**
     * Seeks only the current player and does nothing when there is none. mOnSeekCompleteListener
     * reports the result.
     */
    public static void seekTo(int time) {
        synchronized (mSync) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(time);
            }
        }
    }

    /**
     * Native code decides whether to record; the Java side only logs the clip name.
     */
    public static boolean startRecording(SpenVoiceData voiceData) {
        synchronized (mSync) {
            if (voiceData != null) {
                Log.i(TAG, " startRecording voiceData " + voiceData.getName());
            }

            return Native_VoiceManager_StartRecording(voiceData);
        }
    }

    /**
     * Switches to single-object mode. Any playlist is emptied in place, and the object is stored
     * so the listeners take the single-clip branch.
     */
    public static boolean play(SpenObjectVoice objectVoice) {
        synchronized (mSync) {
            if (objectVoice == null) {
                return false;
            }
            if (isPlayingActivated()) {
                stopMediaPlayer(false, false, true);
            }
            clearVoiceList();
            mSpenObjectVoice = objectVoice;

            return Native_VoiceManager_Play(objectVoice, null);
        }
    }

    /**
     * For the same clip during active playback, the seek is immediate. For another clip, the
     * current player is stopped but kept. The next player is released only when the target is the
     * last clip. Then the target is played and the time is stored so onPrepared seeks once it is
     * ready. Same index with no active playback only stores the pending seek.
     */
    public static void seekTo(int index, int time) {
        synchronized (mSync) {
            Log.i(TAG, "seekTo() index: " + index + ", time: " + time);
            if (mVoiceDataList == null) {
                Log.e(TAG, "seekTo() list is null");
                return;
            }
            if (index < 0 || index >= mVoiceDataList.size()) {
                Log.e(TAG, "seekTo() index is invalid " + index);
                return;
            }
            if (index == mCurrentIndex) {
                if (isPlayingActivated()) {
                    seekTo(time);
                    return;
                }
            } else {
                if (isPlayingActivated()) {
                    // Captured before stopping, because stopping changes what native code reports.
                    mIsPausedBeforeSeek = isPlayingPaused();
                    if (index == mVoiceDataList.size() - 1) {
                        stopMediaPlayer(true, false, true);
                    } else {
                        stopMediaPlayer(true, false, false);
                    }
                }
                mCurrentIndex = index;
                Native_VoiceManager_Play(null, getCurrentVoiceData());
            }
            mSeekTime = time;
            return;
        }
    }

    /**
     * Creates a fresh recorder and starts it with the duration and size limits. Example: with 200
     * MB free the cap is 200 MB; with 1 GB free it stays at 500 MB. Returns false when the
     * recorder cannot be made, start throws PlatformException, or start returns false.
     */
    private static boolean startRecording(String path) {
        synchronized (mSync) {
            initRecorder();
            mRecordTotalTime = 0;
            if (mRecorder != null) {
                boolean result;
                try {
                    long availbleInternalMemory = SpenComposerUtil.getAvailableInternalMemorySize();
                    // The value cast to int is always below VOICE_MAX_FILE_SIZE, so it fits in an
                    // int.
                    int maxFileSize = VOICE_MAX_FILE_SIZE > availbleInternalMemory ? (int) availbleInternalMemory
                            : VOICE_MAX_FILE_SIZE;
                    result = mRecorder.start(path, recorderListener, VOICE_MAX_DURATION, maxFileSize);
                } catch (PlatformException e) {
                    return false;
                }
                if (result) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Long-time variant with a seek mode. A deferred seek is stored in mSeekTime and later applied
     * by onPrepared through the int overload, so the mode only affects seeks within the current
     * clip.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void seekTo(int index, long time, int mode) {
        synchronized (mSync) {
            Log.i(TAG, "seekTo() index: " + index + ", time: " + time + " mode: " + mode);
            if (mVoiceDataList == null) {
                Log.e(TAG, "seekTo() list is null");
                return;
            }
            if (index < 0 || index >= mVoiceDataList.size()) {
                Log.e(TAG, "seekTo() index is invalid " + index);
                return;
            }
            if (index == mCurrentIndex) {
                if (isPlayingActivated()) {
                    seekTo(time, mode);
                    return;
                }
            } else {
                if (isPlayingActivated()) {
                    mIsPausedBeforeSeek = isPlayingPaused();
                    if (index == mVoiceDataList.size() - 1) {
                        stopMediaPlayer(true, false, true);
                    } else {
                        stopMediaPlayer(true, false, false);
                    }
                }
                mCurrentIndex = index;
                Native_VoiceManager_Play(null, getCurrentVoiceData());
            }
            mSeekTime = time;
            return;
        }
    }

    /**
     * Same as seekTo(int) but passes the MediaPlayer seek mode through.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void seekTo(long time, int mode) {
        synchronized (mSync) {
            if (mMediaPlayer != null) {
                Log.i(TAG, "seekTo() time: " + time + " mode: " + mode);
                mMediaPlayer.seekTo(time, mode);
            }
        }
    }

    /**
     * Exposes mSync so that listener callbacks lock the same object as the public methods.
     */
    public static Object getSyncLock() {
        return mSync;
    }

    /**
     * Always reports false for isPrepare.
     */
    public static void notifyPlayStarted() {
        Native_VoiceManager_Play_onStarted(false);
    }

    public static void notifyPlayPrepared(int duration, SpenObjectVoice objectVoice, SpenVoiceData voiceData,
                                               boolean isNotifySeek) {
        Native_VoiceManager_Play_onPrepared(duration, objectVoice, voiceData, isNotifySeek);
    }

    public static void notifyPlayComplete() {
        Native_VoiceManager_Play_onComplete();
    }

    public static void notifyPlayError(int error) {
        Native_VoiceManager_Play_onError(error);
    }

    public static void notifySeekComplete(int position) {
        Native_VoiceManager_Play_onSeekComplete(position);
    }

    public static void notifyRecordStarted() {
        Native_VoiceManager_Record_onStarted();
    }

    public static void notifyRecordPaused() {
        Native_VoiceManager_Record_onPaused();
    }

    public static void notifyRecordResumed() {
        Native_VoiceManager_Record_onResumed();
    }

    public static void notifyRecordStopped() {
        Native_VoiceManager_Record_onStopped();
    }

    public static void notifyRecordError(int error) {
        Native_VoiceManager_Record_onError(error);
    }

    public static void notifyRecordUpdateTime(int time) {
        Native_VoiceManager_Record_onUpdateTime(time);
    }

    public static void notifyInfo(int msgID) {
        Native_VoiceManager_Info(msgID);
    }

    /**
     * Native code returns a boolean that is discarded here.
     */
    public static void requestMediaStartRecording() {
        Native_VoiceManager_RequestMediaStartRecording();
    }

    public static void disableRecordingViaBluetooth() {
        Native_VoiceManager_RequestSetRecordingViaBluetooth(false);
    }

    /**
     * These public wrappers only forward to private helpers, which lets the listener bodies be
     * written through public names.
     */
    public static void resetVoiceList() {
        clearVoiceList();
    }

    public static SpenVoiceData fetchCurrentVoiceData() {
        return getCurrentVoiceData();
    }

    public static SpenVoiceData fetchNextVoiceData(int currentIndex) {
        return getNextVoiceData(currentIndex);
    }

    public static void completeCurrentVoice() {
        handleOnCompleted();
    }

    public static void pauseCurrentPlayback() {
        pauseMediaPlayer(false);
    }

    public static void releaseAllPlayers() {
        releasePlayers();
    }

    public static void prepareNextPlayer(SpenVoiceData voiceData) {
        setNextPlayer(voiceData);
    }

    /**
     * Registration is done under mSync so that it does not interleave with playback or recording
     * calls.
     */
    public static void addInnerStateListener(SpenVoiceListenerManager.OnInnerStateChanged listener) {
        synchronized (mSync) {
            SpenVoiceListenerManager.addInnerStateListener(listener);
        }
    }

    public static int getCurrentIndex() {
        return mCurrentIndex;
    }

    public static boolean isInitState() {
        return mInitState;
    }

    /**
     * Cancels only while native code reports recording or paused. If cancel throws
     * PlatformException, native code is not told of the cancel.
     */
    public static void cancelRecording() {
        synchronized (mSync) {
            try {
                if (mRecorder != null && (isRecording() || isRecordingPaused())) {
                    mRecorder.cancel();
                    Native_VoiceManager_Record_onCancelled();
                }
            } catch (PlatformException e) {

            }
        }
    }

    /**
     * Converts seconds to HH:MM:SS with zero padding. Example: 3725 gives second 5 and 62
     * remaining, then minute 2 and hour 1, so the result is "01:02:05". Hours are not wrapped, so
     * 100 hours prints as "100:00:00".
     */
    private static String changeTimeToText(int sec) {
        int second = sec % 60;
        sec /= 60;

        int min = sec % 60;
        sec /= 60;

        int hour = sec;
        StringBuffer timeText = new StringBuffer();
        if (hour < 10) {
            timeText.append(0);
        }
        timeText.append(hour);

        timeText.append(':');

        if (min < 10) {
            timeText.append(0);
        }
        timeText.append(min);

        timeText.append(':');

        if (second < 10) {
            timeText.append(0);
        }
        timeText.append(second);

        return timeText.toString();
    }

    /**
     * Empties the list in place and then drops the reference. Since the list is the caller's own
     * object, the caller sees it emptied.
     */
    private static void clearVoiceList() {
        if (mVoiceDataList != null) {
            Log.i(TAG, "clearVoiceList() voice list: " + mVoiceDataList.size());
            mVoiceDataList.clear();
            mVoiceDataList = null;
        }
    }

    public static boolean isPausedBeforeSeek() {
        return mIsPausedBeforeSeek;
    }

    public static MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Deletes the direct entries of mPath. File.delete does not remove a directory that still has
     * entries, and each result is ignored.
     */
    private static void emptyDirectory() {
        if (!mPath.isDirectory()) {
            return;
        }
        String[] files = mPath.list();
        if (files == null) {
            return;
        }
        for (String fileName : files) {
            File file = new File(mPath, fileName);
            file.delete();
        }
    }

    public static int getMediaState() {
        return mMediaState;
    }

    /**
     * Unlike cancelRecording, cancels whenever a recorder exists, whatever state native code
     * reports.
     */
    private static void forceCancelRecording() {
        synchronized (mSync) {
            try {
                if (mRecorder != null) {
                    mRecorder.cancel();
                    Native_VoiceManager_Record_onCancelled();
                }
            } catch (PlatformException e) {

            }
        }
    }

    public static MediaPlayer getNextMediaPlayer() {
        return mNextMediaPlayer;
    }

    /**
     * Returns the clip at mCurrentIndex, or null when there is no list or the index is out of
     * range.
     */
    private static SpenVoiceData getCurrentVoiceData() {
        if (mVoiceDataList == null) {
            Log.e(TAG, "getCurrentVoiceData() list is null");
            return null;
        }
        if (mCurrentIndex < 0 || mCurrentIndex >= mVoiceDataList.size()) {
            Log.e(TAG, "getCurrentVoiceData() index is invalid");
            return null;
        }
        return mVoiceDataList.get(mCurrentIndex);
    }

    /**
     * Returns -1 when not actively recording or when the recorder throws.
     */
    public static int getMaxAmplitude() {
        synchronized (mSync) {
            try {
                if (mRecorder != null && isRecording()) {
                    return mRecorder.getMaxAmplitude();
                }
            } catch (PlatformException e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Position of the current player in milliseconds, or 0 when there is no player.
     */
    public static int getPlayProgress() {
        synchronized (mSync) {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
            return 0;
        }
    }

    /**
     * Reads the duration in milliseconds from file metadata. If that throws, for example parseInt
     * on a missing value, it prepares a temporary MediaPlayer synchronously and reads the duration
     * from it. Returns -1 for a null path or when the fallback throws IOException. It holds mSync
     * during the blocking prepare.
     */
    public static int getPlayTime(String voiceFile) {
        synchronized (mSync) {
            if (voiceFile == null) {
                return -1;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(voiceFile);
                int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
                return duration;
            } catch (Exception e) {
                try {
                    retriever.release();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(voiceFile);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    mediaPlayer.reset();
                    return duration;
                } catch (IOException ioException) {
                    return -1;
                } finally {
                    mediaPlayer.release();
                }
            }
        }
    }

    /**
     * Works out seconds of playback at timeStamp from the clip's action list. Example: start at
     * 1000, pause at 5000, resume at 8000, timeStamp 10000. Start gives 9000, pause records 5000,
     * and resume subtracts 3000, leaving 6000, so the result is 6. A resume with no pause before
     * it stops the scan.
     */
    private static int getPlayingTime(SpenVoiceData voiceData, long timeStamp) {
        if (voiceData == null) {
            Log.e(TAG, "getPlayingTime() voiceData is null");
            return -1;
        }
        ArrayList<SpenVoiceData.VoiceProperty> property = voiceData.getVoicePropertyList();
        if (property == null) {
            Log.e(TAG, "getPlayingTime() property list is null");
            return -1;
        }
        long playingTime = 0;
        long timeAction = 0;
        for (int i = 0; i < property.size(); i++) {
            SpenVoiceData.VoiceProperty voiceProperty = property.get(i);
            if (voiceProperty == null) {
                continue;
            }
            // actions: 1 = start, 2 = pause, 3 = resume
            switch (voiceProperty.getAction()) {
                case 1:
                    playingTime = timeStamp - voiceProperty.getTimeStamp();
                    break;
                case 2:
                    if (timeStamp >= voiceProperty.getTimeStamp()) {
                        timeAction = voiceProperty.getTimeStamp();
                    }
                    break;
                case 3:
                    if (timeAction == 0) {
                        // Setting i to the size ends the loop at once.
                        i = property.size();
                    } else {
                        long actionTime = voiceProperty.getTimeStamp() - timeAction;
                        playingTime -= actionTime;
                        timeAction = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        // Integer division truncates, so for example 6999 ms gives 6.
        return (int) (playingTime / 1000);
    }

    /**
     * Returns 0 when no recorder exists or nothing is recording or paused, so a stale count is not
     * shown.
     */
    public static int getRecordProgress() {
        synchronized (mSync) {
            if (mRecorder == null || !isRecordingActivated()) {
                return 0;
            }
            return mRecordTotalTime;
        }
    }

    /**
     * Reads the live rate from the player when one exists, or the stored rate otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static float getSpeed() {
        synchronized (mSync) {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getPlaybackParams().getSpeed();
            } else {
                return mSpeed;
            }
        }
    }

    public static long getSeekTime() {
        return mSeekTime;
    }

    /**
     * Needs mVoiceDataList to be non-null, since its size is read at once. Reports the finished
     * clip to native code and makes the next player current. Example with 4 clips: when index 1
     * finishes, its player is kept in mTempMediaPlayer for reuse and the index becomes 2. When
     * index 2 finishes, being second-to-last, its player is released because no further next
     * player is needed, and the index becomes 3.
     */
    private static void handleOnCompleted() {
        Log.i(TAG, "handleOnCompleted() index: " + mCurrentIndex + ", size: " + mVoiceDataList.size());
        Native_VoiceManager_Play_onComplete();
        mTempMediaPlayer = mMediaPlayer;
        if (mCurrentIndex == mVoiceDataList.size() - 1 || mCurrentIndex == mVoiceDataList.size() - 2) {
            releaseMediaPlayer();
            mTempMediaPlayer = null;
        }
        Log.i(TAG, "handleOnCompleted() current player: " + mMediaPlayer + ", next player: " + mNextMediaPlayer + ", temp player: " + mTempMediaPlayer);
        // On the last clip the index stays put, so it never runs past the list.
        if (mCurrentIndex >= 0 && mCurrentIndex < mVoiceDataList.size() - 1) {
            mCurrentIndex++;
        }
        // mNextMediaPlayer still refers to the same object until initNextMediaPlayer or
        // clearNextMediaPlayer reassigns it.
        mMediaPlayer = mNextMediaPlayer;
    }

    public static float getCurrentSpeed() {
        return mSpeed;
    }

    /**
     * Same steps as play(String): stop recording and playback, prepare the path, and report 5004
     * on failure.
     */
    private static void init(String path) {
        synchronized (mSync) {
            if (isRecording()) {
                stopRecording();
            }
            if (isPlaying()) {
                stopMediaPlayer(false, false, false);
            }
            Log.i(TAG, "filePath: " + path);
            if (initPlayer(path)) {
                Log.i(TAG, "init successful filePath: " + path);
            } else {
                Native_VoiceManager_Play_onError(5004);
            }
        }
    }

    /**
     * Reuses the current player after a reset, or creates one. The listeners are set again each
     * time; the info listener is not, since only next players receive it. prepareAsync returns at
     * once and onPrepared follows later. Speed is set after prepareAsync. Any exception returns
     * false.
     */
    private static boolean initMediaPlayer(String path) {
        Log.i(TAG, "initMediaPlayer() current player: " + mMediaPlayer);
        synchronized (mSync) {
            try {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                } else {
                    resetMediaPlayer();
                }
                mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
                mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
                mMediaPlayer.setOnErrorListener(mOnErrorListener);

                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();

                PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(mSpeed);
                mMediaPlayer.setPlaybackParams(playbackParams);

                Log.i(TAG, "initMediaPlayer() new player: " + mMediaPlayer);
            } catch (Exception e) {
                Log.e(TAG, "initMediaPlayer exception: " + e.toString());
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Three cases. With no next player, a new one is created and any kept temp player is dropped.
     * With a kept temp player, that player becomes the next one; the old next object is not lost,
     * because handleOnCompleted made it mMediaPlayer. Otherwise the existing next player is reset
     * and reused.
     */
    private static boolean initNextMediaPlayer(String path) {
        Log.i(TAG, "initNextMediaPlayer() current player: " + mNextMediaPlayer
                + ", temp player: " + mTempMediaPlayer);
        synchronized (mSync) {
            try {
                if (mNextMediaPlayer == null) {
                    mNextMediaPlayer = new MediaPlayer();
                    mTempMediaPlayer = null;
                } else {
                    if (mTempMediaPlayer != null) {
                        mNextMediaPlayer = mTempMediaPlayer;
                        mTempMediaPlayer = null;
                    }
                    resetNextMediaPlayer();
                }
                mNextMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                mNextMediaPlayer.setOnInfoListener(mOnInfoListener);
                mNextMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
                mNextMediaPlayer.setOnErrorListener(mOnErrorListener);
                mNextMediaPlayer.setOnCompletionListener(mOnCompletionListener);

                mNextMediaPlayer.setDataSource(path);
                mNextMediaPlayer.prepareAsync();

                PlaybackParams playbackParams = mNextMediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(mSpeed);
                mNextMediaPlayer.setPlaybackParams(playbackParams);

                Log.i(TAG, "initNextMediaPlayer() new player: " + mNextMediaPlayer);
            } catch (Exception e) {
                Log.e(TAG, "initNextMediaPlayer exception: " + e.toString());
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Registers the native state listener once, then prepares the path. On failure, both players
     * are released so that no half-prepared player remains.
     */
    private static boolean initPlayer(String path) {
        synchronized (mSync) {
            if (!mIsAddStateListener) {
                Native_VoiceManager_SetStateListener();
                mIsAddStateListener = true;
            }

            if (!initMediaPlayer(path)) {
                releasePlayers();
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the recorder from the context, or falls back to an AndroidMediaRecorder when that
     * throws PlatformException. Returns false only when both attempts fail. An idle old recorder
     * is reset and released first, and the stored config is applied to every new recorder.
     */
    private static boolean initRecorder() {
        synchronized (mSync) {
            try{
                if (!mIsAddStateListener) {
                    Native_VoiceManager_SetStateListener();
                    mIsAddStateListener = true;
                }
                if (mRecorder != null && !isRecordingActivated()) {
                    try{
                        mRecorder.reset();
                        mRecorder.release();
                        mRecorder = null;
                    } catch(PlatformException e){
                        mRecorder = null;
                    }
                }
                mRecorder = MediaRecorderWrapper.create(mContext);
                setRecorderListener();
            } catch(PlatformException e){
                Log.i(TAG, "Use AndroidMediaRecorder");
                try {
                    mRecorder = MediaRecorderWrapper.create(new AndroidMediaRecorder());
                    setRecorderListener();
                } catch(PlatformException f){
                    f.printStackTrace();
                    return false;
                }
            }
            if(mMediaRecorderConfig == null){
                mMediaRecorderConfig = new SpenMediaRecorderConfig();
            }
            mRecorder.setMediaRecorderConfig(mMediaRecorderConfig);
        }
        return true;
    }

    /**
     * Allowed only during active playback, and index may equal the size to append. Example: with
     * current 2, inserting at 1 moves current to 3 so it still names the same clip. Inserting at 3
     * makes the new clip the one that follows, so the next player is prepared again. Any later
     * position only grows the list.
     */
    public static boolean insertVoiceData(int index, SpenVoiceData voiceData) {
        synchronized (mSync) {
            if (voiceData == null) {
                Log.e(TAG, "insertVoiceData() voiceData is null");
                return false;
            }
            if (mVoiceDataList == null) {
                Log.e(TAG, "insertVoiceData() list is null");
                return false;
            }
            Log.i(TAG, "insertVoiceData() index: " + index + ", voiceData: " + voiceData);
            if (index < 0 || index > mVoiceDataList.size()) {
                Log.e(TAG, "insertVoiceData() index is invalid " + index);
                return false;
            }
            if (!isPlayingActivated()) {
                Log.e(TAG, "insertVoiceData() voice is not actived");
                return false;
            }

            mVoiceDataList.add(index, voiceData);
            if (index <= mCurrentIndex) {
                mCurrentIndex++;
            } else if (index == mCurrentIndex + 1) {
                setNextPlayer(voiceData);
            }
            return true;
        }
    }

    /**
     * Requires an attached file. A missing play time is filled from the file duration. Example:
     * 61500 ms gives 61 s and "00:01:01". A duration under 1000 ms, including the -1 failure
     * result, rejects the object.
     */
    public static boolean isAddingValidated(SpenObjectVoice objectVoice) {
        if (objectVoice == null) {
            return false;
        }
        String voiceFile = objectVoice.getAttachedFile();
        if (voiceFile == null || voiceFile.isEmpty()) {
            return false;
        }

        String playTime = objectVoice.getPlayTime();
        if (playTime == null || playTime.isEmpty()) {
            int time = getPlayTime(voiceFile);
            if (time < AUDIO_MIN_TIME) {
                return false;
            }
            objectVoice.setPlayTime(changeTimeToText(time / 1000));
        }
        return true;
    }

    public static boolean isPlaying() {
        return Native_VoiceManager_IsPlaying();
    }

    /**
     * "Activated" means playing or paused; the other queries check only one of the two states.
     */
    public static boolean isPlayingActivated() {
        return Native_VoiceManager_IsPlaying() || Native_VoiceManager_IsPlayingPaused();
    }

    public static boolean isPlayingPaused() {
        return Native_VoiceManager_IsPlayingPaused();
    }

    /**
     * When the sound detector is off, makes sure a recorder exists and asks the wrapper whether
     * the recorder is working. When it is on, returns true without probing. A PlatformException
     * gives false.
     */
    public static boolean isRecorderWorking() {
        synchronized (mSync) {
            try{
                if (!isSoundDetectorEnabled()) {
                    if (mRecorder == null) {
                        initRecorder();
                    }
                    boolean isRecording = MediaRecorderWrapper.isRecorderWorking();
                    Log.i(TAG, "isRecorderWorking :" + isRecording);
                    return isRecording;
                }
            } catch(PlatformException p){
                Log.e(TAG, "isRecorderWorking error: " + p.toString());
                return false;
            }
            Log.i("voice", "isSoundDetectorEnabled false");
            return true;
        }
    }

    public static boolean isRecording() {
        return Native_VoiceManager_IsRecording();
    }

    /**
     * Recording or paused; used to avoid starting a second recording and to allow stopping a
     * paused one.
     */
    public static boolean isRecordingActivated() {
        return Native_VoiceManager_IsRecording() || Native_VoiceManager_IsRecordingPaused();
    }

    public static boolean isRecordingPaused() {
        return Native_VoiceManager_IsRecordingPaused();
    }

    public static SpenObjectVoice getSpenObjectVoice() {
        return mSpenObjectVoice;
    }

    public static ArrayList getVoiceDataList() {
        return mVoiceDataList;
    }

    public static void resetPausedBeforeSeek() {
        mIsPausedBeforeSeek = false;
    }

    public static void setMediaState(int state) {
        mMediaState = state;
    }

    public static void clearNextMediaPlayer() {
        mNextMediaPlayer = null;
    }

    /**
     * Stops only a recording in progress, not a paused one. The earphone toast, code 10002, is
     * shown only when the flag is true.
     */
    public static void onAudioDevicesConnected(boolean isAuxioDevice) {
        Log.i(TAG, "onAudioDevicesConnected isWiredHeadsetDevice= " + isAuxioDevice);
        if (isRecording()) {
            stopRecording();
            if (isAuxioDevice) {
                toastVoiceMessage(10002);
            }
        }
    }

    /**
     * Stops a recording in progress, or pauses playback if one is playing. When the flag is false,
     * native code is also told to stop recording through Bluetooth.
     */
    public static void onAudioDevicesDisconnected(boolean isAuxioDevice) {
        Log.i(TAG, "onAudioDevicesDisconnected isWiredHeadsetDevice= " + isAuxioDevice);
        if (isRecording()) {
            stopRecording();
        } else if (isPlaying()) {
            pausePlaying();
        }
        if (!isAuxioDevice) {
            Native_VoiceManager_RequestSetRecordingViaBluetooth(false);
        }
    }

    public static void setRecordTotalTime(int time) {
        mRecordTotalTime = time;
    }

    /**
     * Acts only while native code reports playing, and also drops any pending seek so it is not
     * applied later.
     */
    private static void pauseMediaPlayer(boolean isSeek) {
        synchronized (mSync) {
            if (mMediaPlayer != null && isPlaying()) {
                mMediaPlayer.pause();
                Native_VoiceManager_Play_onPaused(isSeek);
                mSeekTime = -1;
            }
        }
    }

    public static void pausePlaying() {
        pauseMediaPlayer(false);
    }

    /**
     * Passing recorderListener makes the recorder report onPaused to native code.
     * PlatformException is swallowed, so nothing is reported on failure.
     */
    public static void pauseRecording() {
        synchronized (mSync) {
            try {
                if (mRecorder != null && isRecording()) {
                    mRecorder.pause(recorderListener);
                }
            } catch (PlatformException e) {

            }
        }
    }

    public static void resetSeekTime() {
        mSeekTime = -1;
    }

    public static void clearSpenObjectVoice() {
        mSpenObjectVoice = null;
    }

    /**
     * Synchronized on the class rather than on mSync. Does nothing unless recording through
     * Bluetooth is enabled and a context exists. The receiver is reused across calls, and
     * registration errors are only printed.
     */
    public static synchronized void registerBluetoothScoReceiver() {
        Log.i(TAG, "registerBluetoothScoReceiver");
        if (!AudioFocus.isRecordingViaBluetoothEnabled()) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (mBluetoothScoReceiver == null) {
            mBluetoothScoReceiver = new BluetoothScoIntentReceiver(mBluetoothScoStateListener, mContext);
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            mContext.registerReceiver(mBluetoothScoReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the field to null after release so later calls see no player and a new one is created.
     */
    private static void releaseMediaPlayer() {
        synchronized (mSync) {
            Log.i(TAG, "releaseMediaPlayer() current player: " + mMediaPlayer);
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    private static void releaseNextMediaPlayer() {
        Log.i(TAG, "releaseNextMediaPlayer() next player: " + mNextMediaPlayer);
        synchronized (mSync) {
            if (mNextMediaPlayer != null) {
                mNextMediaPlayer.release();
                mNextMediaPlayer = null;
            }
        }
    }

    /**
     * mTempMediaPlayer is left as it is; only the current and next fields are released.
     */
    private static void releasePlayers() {
        Log.i(TAG, "releasePlayers() all player");
        releaseMediaPlayer();
        releaseNextMediaPlayer();
    }

    public static void removeInnerStateListener(SpenVoiceListenerManager.OnInnerStateChanged listener) {
        synchronized (mSync) {
            SpenVoiceListenerManager.removeInnerStateListener(listener);
        }
    }

    public static void removeStateListener(SpenVoiceListenerManager.OnStateChanged listener) {
        synchronized (mSync) {
            SpenVoiceListenerManager.removeStateListener(listener);
        }
    }

    /**
     * Allowed only during active playback. Example: with current 3, removing 1 shifts current to
     * 2. Removing the current clip stops it, saves the following clip before removal, and plays
     * it; the index does not change, so after removal it names that clip. The current player is
     * released as well only when it was the last clip.
     */
    public static boolean removeVoiceData(int index) {
        synchronized (mSync) {
            if (mVoiceDataList == null) {
                Log.e(TAG, "removeVoiceData() list is null");
                return false;
            }
            Log.i(TAG, "removeVoiceData() index: " + index + ", current index: " + mCurrentIndex);
            if (index < 0 || index >= mVoiceDataList.size()) {
                Log.e(TAG, "removeVoiceData() index is invalid " + index);
                return false;
            }
            if (!isPlayingActivated()) {
                Log.e(TAG, "removeVoiceData() voice is not actived");
                return false;
            }
            if (index < mCurrentIndex) {
                mCurrentIndex--;
            } else if (index == mCurrentIndex) {
                if (isPlayingActivated()) {
                    if (index == mVoiceDataList.size() - 1) {
                        stopMediaPlayer(false, true, true);
                    } else {
                        stopMediaPlayer(false, false, true);
                    }
                }
                // Read before removal, because afterwards the same index already names that clip;
                // for the last clip this is null.
                SpenVoiceData nextVoiceData = getNextVoiceData(mCurrentIndex);
                mVoiceDataList.remove(index);
                Native_VoiceManager_Play(null, nextVoiceData);
                return true;
            } else if (index == mCurrentIndex + 1) {
                // change next player
                if (index == mVoiceDataList.size() - 1) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setNextMediaPlayer(null);
                    }
                    releaseNextMediaPlayer();
                } else {
                    mVoiceDataList.remove(index);
                    // After removal, the entry at index is the new following clip, and it is
                    // prepared as the next player.
                    setNextPlayer(getNextVoiceData(mCurrentIndex));
                    return true;
                }
            } else {
                mVoiceDataList.remove(index);
                return true;
            }
            mVoiceDataList.remove(index);
            return true;
        }
    }

    /**
     * Walks each clip's action list. Action 1 sets the start bound and action 4 the finish bound,
     * with the other bound set to 0; any other action leaves both at 0. An entry is skipped when
     * timeStamp lies outside [start, finish]. At the first entry that is not skipped, the clip's
     * playing seconds are converted to milliseconds and sought, and the scan ends even when the
     * result is not positive.
     */
    private static void requestSeekToByTimeStamp(long timeStamp) {
        Log.i(TAG, "requestSeekToByTimeStamp() timeStamp: " + timeStamp);
        if (timeStamp < 0) {
            Log.e(TAG, "requestSeekToByTimeStamp() timeStamp was negative");
            return;
        }
        synchronized (mSync) {
            if (mVoiceDataList == null) {
                Log.e(TAG, "requestSeekToByTimeStamp() list is null");
                return;
            }
            for (int i = 0; i < mVoiceDataList.size(); i++) {
                SpenVoiceData voiceData = mVoiceDataList.get(i);
                if (voiceData == null) {
                    continue;
                }
                ArrayList<SpenVoiceData.VoiceProperty> property = voiceData.getVoicePropertyList();
                if (property == null) {
                    continue;
                }
                for (int j = 0; j < property.size(); j++) {
                    SpenVoiceData.VoiceProperty voiceProperty = property.get(j);
                    if (voiceProperty == null) {
                        continue;
                    }
                    long timeActionStart;
                    long timeActionFinish;
                    // actions: 1 = start, 4 = finish
                    switch (voiceProperty.getAction()) {
                        case 1:
                            timeActionStart = voiceProperty.getTimeStamp();
                            timeActionFinish = 0;
                            break;
                        case 4:
                            timeActionFinish = voiceProperty.getTimeStamp();
                            timeActionStart = 0;
                            break;
                        default:
                            timeActionStart = 0;
                            timeActionFinish = 0;
                            break;
                    }
                    if (timeStamp < timeActionStart || timeStamp > timeActionFinish) {
                        continue;
                    }
                    int seekTime = getPlayingTime(voiceData, timeStamp);
                    if (seekTime > 0) {
                        seekTo(i, seekTime * 1000);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns the player to its idle state so a new data source can be set on it.
     */
    private static void resetMediaPlayer() {
        Log.i(TAG, "resetMediaPlayer() current player: " + mMediaPlayer);
        synchronized (mSync) {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
        }
    }

    private static void resetNextMediaPlayer() {
        Log.i(TAG, "resetNextMediaPlayer() next player: " + mNextMediaPlayer);
        synchronized (mSync) {
            if (mNextMediaPlayer != null) {
                mNextMediaPlayer.reset();
            }
        }
    }

    /**
     * During a call, playback is refused and toast 5011 is shown. setSpeed applies a new rate only
     * while playing, so a rate changed while paused takes effect here before restarting.
     */
    public static void resumePlaying() {
        synchronized (mSync) {
            if (AudioFocus.isCalling()) {
                toastVoiceMessage(5011);
                return;
            }
            if (mMediaPlayer != null) {
                Log.i(TAG, "resumePlaying() current player: " + mMediaPlayer);
                PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
                if (playbackParams.getSpeed() != mSpeed) {
                    playbackParams.setSpeed(mSpeed);
                    mMediaPlayer.setPlaybackParams(playbackParams);
                }
                mMediaPlayer.start();
                Native_VoiceManager_Play_onResumed();
            }
        }
    }

    /**
     * Resumes only a paused recording; recorderListener then reports onResumed. PlatformException
     * is swallowed.
     */
    public static void resumeRecording() {
        synchronized (mSync) {
            try {
                if (mRecorder != null && isRecordingPaused()) {
                    mRecorder.resume(recorderListener);
                }
            } catch (PlatformException e) {

            }
        }
    }

    /**
     * A null context tears down the SCO receiver and the media-key listeners, then clears the
     * context. A non-null one stores the application context and re-adds the listener, restoring
     * the default if it was cleared. It then creates the Voice directory and passes its path to
     * native code, or null if it cannot be created. The state listener is registered only when the
     * directory is in place.
     */
    public static void setContext(Context context) {
        synchronized (mSync) {
            if (context == null) {
                unregisterScoBluetoothReceiver();
                if (mVoiceListener != null) {
                    MediaKeyEventManager.getInstance().removeInnerStateListener();
                    removeInnerStateListener(mVoiceListener);
                    mVoiceListener = null;
                }
                mContext = null;
            } else {
                mContext = context.getApplicationContext();
                if (mVoiceListener == null) {
                    mVoiceListener = mDefaultVoiceListener;
                }
                MediaKeyEventManager.getInstance().addInnerStateListener();
                addInnerStateListener(mVoiceListener);

                String path = mContext.getFilesDir().getAbsolutePath() + VOICE_PATH;
                mPath = new File(path);
                if (!mPath.exists() && !mPath.mkdirs()) {
                    Log.i(TAG, "VoiceManager - Failed to mkdirs");
                    Native_VoiceManager_SetStoragePath(null);
                } else {
                    Native_VoiceManager_SetStoragePath(path);
                    if (!mIsAddStateListener) {
                        Native_VoiceManager_SetStateListener();
                        mIsAddStateListener = true;
                    }

                }
            }
        }
    }

    /**
     * Returns early on null despite the annotation. The settings go into the held instance and
     * take effect the next time initRecorder creates a recorder.
     */
    public static void setMediaRecorderConfig(@NonNull SpenMediaRecorderConfig config){
        if(config == null){
            return;
        }
        synchronized (mSync){
            if(mMediaRecorderConfig == null){
                mMediaRecorderConfig = new SpenMediaRecorderConfig();
            }
            mMediaRecorderConfig.copy(config);
        }
    }

    /**
     * A null clip leaves any existing next player as it is. If preparation fails, the next player
     * is released so no broken player stays chained.
     */
    private static void setNextPlayer(SpenVoiceData voiceData) {
        Log.i(TAG, "setNextPlayer() next player: " + mNextMediaPlayer + ", voiceData: " + voiceData);
        if (voiceData == null) {
            return;
        }
        if (!initNextMediaPlayer(voiceData.getAttachedFile())) {
            releaseNextMediaPlayer();
        }
    }

    /**
     * Needs mRecorder to be non-null. The action listener forwards the recorder's info and error
     * codes to native code. The time listener stores each second for getRecordProgress before
     * forwarding it.
     */
    private static void setRecorderListener() throws PlatformException{
        mRecorder.setActionListener(new MediaRecorderInterface.ActionListener() {
            @Override
            public void onInfo(int what, int extra) {
                synchronized (getSyncLock()) {
                    Log.i(TAG, "onInfo] what: " + what + ", args: " + extra);
                    notifyInfo(what);
                }
            }

            @Override
            public void onError(int what, int extra) {
                synchronized (getSyncLock()) {
                    Log.i(TAG, "onError] what: " + what + ", args: " + extra);
                    notifyRecordError(what);
                }
            }
        });

        mRecorder.setTimeListener(new MediaRecorderInterface.TimeListener() {
            @Override
            public void onUpdateTime(int second) {
                synchronized (getSyncLock()) {
                    setRecordTotalTime(second);
                    notifyRecordUpdateTime(second);
                }
            }
        });
    }

    /**
     * The rate is stored even when no player exists, and new players pick it up when prepared. It
     * is applied at once only while playing; while paused, resumePlaying applies it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void setSpeed(float speed) {
        Log.i(TAG, "setSpeed() " + speed);
        if (mSpeed == speed) {
            return;
        }
        mSpeed = speed;
        synchronized (mSync) {
            if (mMediaPlayer != null && isPlaying()) {
                PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed);
                mMediaPlayer.setPlaybackParams(playbackParams);
            }
        }
    }

    public static void setStateListener(SpenVoiceListenerManager.OnStateChanged listener) {
        synchronized (mSync) {
            SpenVoiceListenerManager.setStateListener(listener);
        }
    }

    public static void setToastActionListener(SpenToastActionListener pToastActionListener) {
        mToastActionListener = pToastActionListener;
    }

    /**
     * Acts only when native code reports playing or paused and a current player exists. A stopped
     * player must be reset before reuse, which initMediaPlayer does. isSeek tells native code
     * whether the stop is part of a clip switch.
     */
    private static void stopMediaPlayer(boolean isSeek, boolean releaseCurrent, boolean releaseNext) {
        Log.i(TAG, "stopMediaPlayer() "
                + "isReleaseCurrentPlayer: " + releaseCurrent
                + ", isReleaseNextPlayer: " + releaseNext);
        synchronized (mSync) {
            if (isPlayingActivated() && mMediaPlayer != null) {
                Log.i(TAG, "stopMediaPlayer() current player: " + mMediaPlayer
                        + ", next player: " + mNextMediaPlayer);
                mMediaPlayer.stop();
                Native_VoiceManager_Play_onStopped(isSeek);
                if (releaseCurrent) {
                    releaseMediaPlayer();
                }
                if (releaseNext) {
                    releaseNextMediaPlayer();
                }
            }
        }
    }

    /**
     * Full stop: both players are released, the list is emptied in place, and the object voice and
     * pending seek are cleared.
     */
    public static void stopPlaying() {
        stopMediaPlayer(false, true, true);
        clearVoiceList();
        mSpenObjectVoice = null;
        mSeekTime = -1;
    }

    /**
     * Stops a recording whether it is running or paused; recorderListener reports onStopped.
     * PlatformException is swallowed.
     */
    public static void stopRecording() {
        synchronized (mSync) {
            try {
                if (mRecorder != null && isRecordingActivated()) {
                    mRecorder.stop(recorderListener);
                }
            } catch (PlatformException e) {

            }
        }
    }

    /**
     * Unknown message types show nothing, and so does a null context. A listener, if set, receives
     * the text. Otherwise a plain text toast is used above Android R, and on R and below a custom
     * layout view.
     */
    public static void toastVoiceMessage(int messageType) {
        int resId = -1;
        switch (messageType) {
            case TOAST_SAVED:
                resId = R.string.voice_record_saved;
                break;
            case TOAST_ACCEPT_CALL:
                resId = R.string.voice_recording_will_be_saved_automatically_when_you_accept_the_call;
                break;
            case 5007:
                resId = R.string.voice_error_other_app_is_already_recording;
                break;
            case 5001:
                resId = R.string.voice_error_not_enough_time;
                break;
            case 5002:
                resId = R.string.voice_error_prepare_failed;
                break;
            case 5010:
                resId = R.string.voice_warning_call_isactive;
                break;
            case 10001:
                resId = R.string.voice_warning_earphone_plugged;
                break;
            case 10002:
                resId = R.string.voice_warning_earphone_plugged_while_recording;
                break;
            case 5005:
                resId = R.string.voice_unsupported_file;
                break;
            case 5006:
                resId = R.string.voice_unable_to_play_voice_recording_while_recording;
                break;
            case 5011:
                resId = R.string.voice_unable_to_play_during_call;
                break;
            case 5014:
                resId = R.string.voice_unsupported_file_type;
                break;
            default:
                break;
        }
        if (mContext != null && resId != -1) {
            if (mToastActionListener != null) {
                mToastActionListener.show(mContext.getResources().getText(resId),
                        Toast.LENGTH_LONG);
            } else {
                Toast toast;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    toast = Toast.makeText(mContext,
                            mContext.getResources().getText(resId), Toast.LENGTH_LONG);
                } else {
                    View layout = View.inflate(mContext, R.layout.composer_toast_popup, null);
                    ((TextView) layout.findViewById(R.id.toast_text)).setText(
                            mContext.getResources().getText(resId));
                    toast = new Toast(mContext);
                    toast.setView(layout);
                    toast.setDuration(Toast.LENGTH_LONG);
                }
                toast.show();
            }
        }
    }

    /**
     * Closes and unregisters the receiver. If either step throws, the field keeps the receiver, so
     * a later call tries again.
     */
    public static synchronized void unregisterScoBluetoothReceiver() {
        Log.i(TAG, "unregisterScoBluetoothReceiver");
        if (!AudioFocus.isRecordingViaBluetoothEnabled()) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (mBluetoothScoReceiver != null) {
            try {
                mBluetoothScoReceiver.close();
                mContext.unregisterReceiver(mBluetoothScoReceiver);
                mBluetoothScoReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the current position through the seek-complete callback, so listeners refresh their
     * progress as if a seek had finished.
     */
    public static void updatePlayProgress() {
        synchronized (mSync) {
            if (mMediaPlayer != null) {
                Native_VoiceManager_Play_onSeekComplete(mMediaPlayer.getCurrentPosition());
            }
        }
    }
}
