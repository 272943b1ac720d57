/*
 * Keeps a process-wide registry of voice recording and playback listeners and fans each recorder,
 * player and info event out to them. Two static lists share one lock: inner listeners get each
 * event as a single call carrying both the voice object and its data, while fixed listeners get
 * separate overloads for each argument type. Each private dispatch method takes the lock, notifies
 * every non-null inner listener first and then every non-null fixed listener. The registration
 * methods use the same lock and store an equal listener only once, so adding the same listener
 * twice does not double its notifications.
 */
package com.samsung.android.sdk.composer.voice;

import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;

import java.util.ArrayList;

/**
 * @hide
 */
public class SpenVoiceListenerManager {

    /**
     * Log tag for the null-registration message and the seek-complete trace.
     */
    private static final String TAG = "VoiceListenerManager";

    /**
     * These equal the android.media.MediaRecorder info codes of the same names and stay below
     * ERROR_CODE_BASE, so they cannot collide with the 5000-range error codes.
     */
    public static final int MEDIA_RECORDER_INFO_MAX_DURATION_REACHED = 800;
    public static final int MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED = 801;
    /**
     * Error codes are offsets from this base, running from 5001 for ERROR_NOT_ENOUGH_TIME to 5015
     * for ERROR_MEDIA_PLAYER; a new code should take offset 16 to stay distinct.
     */
    private static final int ERROR_CODE_BASE = 5000;
    public static final int ERROR_NOT_ENOUGH_TIME = ERROR_CODE_BASE + 1;
    public static final int ERROR_PREPARE_RECORDER =  ERROR_CODE_BASE + 2;
    public static final int ERROR_PAUSE_FAILED = ERROR_CODE_BASE + 3;
    public static final int ERROR_INITIALIZE_PLAYER =  ERROR_CODE_BASE + 4;
    public static final int ERROR_FILE_READ_PLAY_TIME =  ERROR_CODE_BASE + 5;
    public static final int ERROR_ALREADY_RECORDING = ERROR_CODE_BASE + 6;
    public static final int ERROR_ALREADY_RECORDER_WORKING = ERROR_CODE_BASE + 7;
    public static final int ERROR_NOT_ENOUGH_STORAGE = ERROR_CODE_BASE + 8;
    public static final int ERROR_SECURITY_POLICY = ERROR_CODE_BASE + 9;
    public static final int ERROR_IS_CALLING_RECORD = ERROR_CODE_BASE + 10;
    public static final int ERROR_IS_CALLING_PLAY = ERROR_CODE_BASE + 11;
    public static final int ERROR_NO_PLAY_FILE = ERROR_CODE_BASE + 12;
    public static final int ERROR_FAILED_TO_ATTACH_FILE = ERROR_CODE_BASE + 13;
    public static final int ERROR_UNSUPPORTED_FILE_TYPE = ERROR_CODE_BASE + 14;
    public static final int ERROR_MEDIA_PLAYER = ERROR_CODE_BASE + 15;

    /**
     * Info and warning codes use a separate range: 10000 + 1 = 10001 for INFO_EARPHONE_PLUGGED and
     * 10000 + 2 = 10002 for the recording warning, so they cannot overlap the error codes unless
     * those pass offset 4999.
     */
    private static final int INFO_CODE_BASE = 10000;
    public static final int INFO_EARPHONE_PLUGGED = INFO_CODE_BASE + 1;
    public static final int WARNING_EARPHONE_PLUGGED_WHILE_RECORDING = INFO_CODE_BASE + 2;

    /**
     * One lock guards both listener lists; every register, unregister and dispatch synchronizes on
     * it, so another thread cannot change a list while it is being iterated.
     */
    private static Object mSync = new Object();
    /**
     * Inner listeners, notified first for every shared event and given voice and data together in
     * one call.
     */
    private static ArrayList<OnInnerStateChanged> mListenerList = new ArrayList<OnInnerStateChanged>();
    /**
     * Fixed listeners, notified after the inner ones through the split overloads of
     * OnStateChanged; only these receive click events.
     */
    private static ArrayList<OnStateChanged> mFixedListener = new ArrayList<OnStateChanged>();

    /**
     * Record events carry only SpenVoiceData, so both listener kinds receive an identical call.
     * Listeners run on the caller's thread while mSync is held, so a registration from another
     * thread waits until every listener has returned.
     */
    private static void onRecordStarted(SpenVoiceData data, String path) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onRecordStarted(data, path);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onRecordStarted(data, path);
                }
            }
        }
    }

    private static void onRecordPaused(SpenVoiceData data) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onRecordPaused(data);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onRecordPaused(data);
                }
            }
        }
    }

    private static void onRecordResumed(SpenVoiceData data) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onRecordResumed(data);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onRecordResumed(data);
                }
            }
        }
    }

    /**
     * Same two-pass order as the other record events: every inner listener sees the stop before
     * any fixed listener does.
     */
    private static void onRecordStopped(SpenVoiceData voiceData) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onRecordStopped(voiceData);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onRecordStopped(voiceData);
                }
            }
        }
    }

    private static void onRecordCancelled(SpenVoiceData data) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onRecordCancelled(data);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onRecordCancelled(data);
                }
            }
        }
    }

    /**
     * updateTime is passed to both lists unchanged; no scaling or range check is applied here.
     */
    private static void onRecordUpdateTime(SpenVoiceData data, int updateTime) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onRecordUpdateTime(data, updateTime);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onRecordUpdateTime(data, updateTime);
                }
            }
        }
    }

    /**
     * errorMessage carries an error code such as ERROR_NOT_ENOUGH_STORAGE (5000 + 8 = 5008) and
     * arrives as the errorCode parameter of each listener.
     */
    private static void onRecordError(SpenVoiceData data, int errorMessage) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onRecordError(data, errorMessage);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onRecordError(data, errorMessage);
                }
            }
        }
    }

    /**
     * onInfo has one signature in both interfaces, so no splitting is needed; a code such as
     * INFO_EARPHONE_PLUGGED (10001) reaches every listener as given.
     */
    private static void onInfo(SpenObjectVoice voice, int infoCode) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onInfo(voice, infoCode);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onInfo(voice, infoCode);
                }
            }
        }
    }

    /**
     * Inner listeners always get one call with both arguments, exactly as received, even when one
     * of them is null.
     */
    private static void onPlayStarted(SpenObjectVoice voice, SpenVoiceData data) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onPlayStarted(voice, data);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    // A fixed listener gets one call per non-null argument: with both voice and
                    // data set it is called twice, voice overload first, and with both null it is
                    // not called at all.
                    if(voice != null)
                        listener.onPlayStarted(voice);
                    if(data != null)
                        listener.onPlayStarted(data);
                }
            }
        }
    }

    private static void onPlayPaused(SpenObjectVoice voice, SpenVoiceData data) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onPlayPaused(voice, data);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    if(voice != null)
                        listener.onPlayPaused(voice);
                    if(data != null)
                        listener.onPlayPaused(data);
                }
            }
        }
    }

    /**
     * Stop uses the same splitting as start, so a fixed listener may see two stop calls for one
     * event when both arguments are set.
     */
    private static void onPlayStopped(SpenObjectVoice voice, SpenVoiceData data) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onPlayStopped(voice, data);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    if(voice != null)
                        listener.onPlayStopped(voice);
                    if(data != null)
                        listener.onPlayStopped(data);
                }
            }
        }
    }

    private static void onPlaySeekComplete(SpenObjectVoice voice, SpenVoiceData data,  int seekTime) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onPlaySeekComplete(voice, data, seekTime);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    // Logged inside the loop, so the message appears once per non-null fixed
                    // listener and not at all when none is registered.
                    Log.d(TAG, "Play_onSeekComplete: "+seekTime);
                    if(voice != null)
                        listener.onPlaySeekComplete(voice, seekTime);
                    if(data != null)
                        listener.onPlaySeekComplete(data, seekTime);
                }
            }
        }
    }

    /**
     * The same duration goes to each overload; with voice and data both set, a fixed listener
     * receives it twice, once per argument type.
     */
    private static void onPlayPrepared(SpenObjectVoice voice, SpenVoiceData data, int duration) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onPlayPrepared(voice, data, duration);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    if(voice != null)
                        listener.onPlayPrepared(voice, duration);
                    if(data != null)
                        listener.onPlayPrepared(data, duration);
                }
            }
        }
    }

    private static void onPlayResumed(SpenObjectVoice voice, SpenVoiceData data) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onPlayResumed(voice, data);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    if(voice != null)
                        listener.onPlayResumed(voice);
                    if(data != null)
                        listener.onPlayResumed(data);
                }
            }
        }
    }

    /**
     * errorCode is forwarded unchanged, for example ERROR_MEDIA_PLAYER as 5015, to the inner call
     * and to each non-null-argument overload.
     */
    private static void onPlayError(SpenObjectVoice voice, SpenVoiceData data, int errorCode) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onPlayError(voice, data, errorCode);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    if(voice != null)
                        listener.onPlayError(voice, errorCode);
                    if(data != null)
                        listener.onPlayError(data, errorCode);
                }
            }
        }
    }

    /**
     * Completion follows the same order as the other play events: inner listeners first, then the
     * voice overload, then the data overload.
     */
    private static void onPlayComplete(SpenObjectVoice voice, SpenVoiceData data) {
        synchronized (mSync) {
            for (OnInnerStateChanged listener : mListenerList) {
                if (listener != null) {
                    listener.onPlayComplete(voice, data);
                }
            }
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    if(voice != null)
                        listener.onPlayComplete(voice);
                    if(data != null)
                        listener.onPlayComplete(data);
                }
            }
        }
    }

    /**
     * Click events exist only on OnStateChanged, so inner listeners are skipped; unlike the play
     * dispatchers, voice is passed even when it is null.
     */
    private static void onPlayClicked(SpenObjectVoice voice) {
        synchronized (mSync) {
            for (OnStateChanged listener : mFixedListener) {
                if (listener != null) {
                    listener.onPlayClicked(voice);
                }
            }
        }
    }

    public static void addInnerStateListener(OnInnerStateChanged listener) {
        // A null listener is logged and ignored rather than stored.
        if (listener == null) {
            Log.d(TAG, "[addStateListener] got empty observer");
            return;
        }

        // add listeners
        synchronized (mSync) {
            // indexOf compares with equals, so a listener already present, or one equal to it, is
            // not added again and gets one notification per event.
            if (mListenerList.indexOf(listener) < 0) {
                mListenerList.add(listener);
            }
        }
    }

    public static void removeInnerStateListener(OnInnerStateChanged listener) {
        synchronized (mSync) {
            // ArrayList.remove drops only the first equal entry and does nothing when the listener
            // was never registered.
            mListenerList.remove(listener);
        }
    }

    /**
     * @hide
     */
    public static void removeStateListener(OnStateChanged listener) {
        synchronized (mSync) {
            // Removing a listener that is not registered leaves the list unchanged; a removal
            // blocks while a dispatch holds mSync.
            mFixedListener.remove(listener);
        }
    }

    /**
     * @hide
     */
    public static void setStateListener(OnStateChanged listener) {
        // Despite the name, this appends to the list rather than replacing earlier listeners.
        // There is no null check here: a null can be stored once, and the dispatch loops skip it.
        synchronized (mSync) {
            if (mFixedListener.indexOf(listener) < 0) {
                mFixedListener.add(listener);
            }
        }
    }

    /**
     * Callbacks for fixed listeners: play events come as two overload families, one taking
     * SpenObjectVoice and one taking SpenVoiceData, and each is invoked only when its argument is
     * non-null.
     */
    public interface OnStateChanged {

        void onPlayStarted(SpenObjectVoice voice);
        void onPlayPaused(SpenObjectVoice voice);
        void onPlayStopped(SpenObjectVoice voice);

        /**
         * seekTime and duration are passed as the dispatcher received them, and the same values
         * reach the SpenVoiceData overloads.
         */
        void onPlaySeekComplete(SpenObjectVoice voice, int seekTime);
        void onPlayPrepared(SpenObjectVoice voice, int duration);
        void onPlayResumed(SpenObjectVoice voice);
        void onPlayError(SpenObjectVoice spenObjectVoice, int errorCode);
        void onPlayComplete(SpenObjectVoice voice);

        /**
         * Called after the matching SpenObjectVoice overload when both arguments of one event are
         * set.
         */
        void onPlayStarted(SpenVoiceData voiceData);
        void onPlayPaused(SpenVoiceData voiceData);
        void onPlayStopped(SpenVoiceData voiceData);
        void onPlaySeekComplete(SpenVoiceData voiceData, int seekTime);
        void onPlayPrepared(SpenVoiceData voiceData, int duration);
        void onPlayResumed(SpenVoiceData voiceData);
        void onPlayError(SpenVoiceData voiceData, int errorCode);
        void onPlayComplete(SpenVoiceData voiceData);

        /**
         * Delivered only through this interface, and its argument is not null-checked before the
         * call.
         */
        void onPlayClicked(SpenObjectVoice voice);

        /**
         * Record callbacks match OnInnerStateChanged exactly and receive the same arguments for
         * the same event.
         */
        void onRecordStarted(SpenVoiceData data, String path);
        void onRecordPaused(SpenVoiceData data);
        void onRecordResumed(SpenVoiceData data);
        void onRecordStopped(SpenVoiceData data);
        void onRecordCancelled(SpenVoiceData data);
        void onRecordError(SpenVoiceData data, int errorCode);
        void onRecordUpdateTime(SpenVoiceData data, int updatedTime);

        /**
         * Called with the same voice and code the inner listeners already received for this event.
         */
        void onInfo(SpenObjectVoice voice, int infoCode);

    }

    /**
     * Callbacks for inner listeners: each play event arrives once with both the voice object and
     * its data, neither filtered for null, and there is no click callback.
     */
    public interface OnInnerStateChanged {

        void onPlayStarted(SpenObjectVoice voice, SpenVoiceData data);

        void onPlayPaused(SpenObjectVoice voice, SpenVoiceData data);

        void onPlayStopped(SpenObjectVoice voice, SpenVoiceData data);

        void onPlaySeekComplete(SpenObjectVoice voice, SpenVoiceData data, int seekTime);

        void onPlayPrepared(SpenObjectVoice voice, SpenVoiceData data, int duration);

        void onPlayResumed(SpenObjectVoice voice, SpenVoiceData data);

        void onPlayError(SpenObjectVoice voice, SpenVoiceData data, int errorCode);

        void onPlayComplete(SpenObjectVoice voice, SpenVoiceData data);

        /**
         * path is forwarded as given, the same string the fixed listeners receive.
         */
        void onRecordStarted(SpenVoiceData data, String path);

        void onRecordPaused(SpenVoiceData data);

        void onRecordResumed(SpenVoiceData data);

        void onRecordStopped(SpenVoiceData data);

        void onRecordCancelled(SpenVoiceData data);

        /**
         * errorCode carries the value passed to the record-error dispatcher, typically one of the
         * 5000-range codes defined above.
         */
        void onRecordError(SpenVoiceData data, int errorCode);

        void onRecordUpdateTime(SpenVoiceData data, int updatedTime);

        /**
         * Receives the same infoCode values as OnStateChanged.onInfo, such as
         * INFO_EARPHONE_PLUGGED or WARNING_EARPHONE_PLUGGED_WHILE_RECORDING.
         */
        void onInfo(SpenObjectVoice voice, int infoCode);

    }

}
