/*
 * Bridges Android audio, telephony and Bluetooth headset state to native code through process-wide
 * static state. setContext must run first: it stores the application context, asks for the headset
 * profile proxy (delivered later to mProfileListener, which fills mBluetoothHeadset), and creates
 * an audio-device receiver whose callbacks reopen or close that proxy and tell VoiceManager. Audio
 * focus changes and call state changes are forwarded to the native methods. Bluetooth recording
 * runs in order: the enable flag is set, isBluetoothSCOReadyForStart picks a device, then
 * setRecordingViaBluetooth starts or stops voice recognition on it. Other helpers mute system
 * sounds, detect calls and check recording policies in a content provider.
 */
package com.samsung.android.sdk.composer.voice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.util.SpenComposerUtil;
import com.samsung.android.spen.libwrapper.StatusBarWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class AudioFocus {
    private static final String TAG = "AudioFocus";
    /**
     * Gate for every Bluetooth recording method; while it is false they all return false without
     * touching the headset.
     */
    private static boolean mIsRecordingViaBluetoothEnabled = false;
    /**
     * Non-null only between requestAudioFocus and abandonAudioFocus, so it marks an outstanding
     * focus request.
     */
    private static AudioManager mAudioManager;
    /**
     * Application context, null until setContext; most queries return false while it is null.
     */
    private static Context mContext;
    /**
     * Headset proxy, filled asynchronously by mProfileListener and reset to null when the headset
     * service disconnects.
     */
    private static BluetoothHeadset mBluetoothHeadset;
    /**
     * Device chosen by isBluetoothSCOReadyForStart and consumed by setRecordingViaBluetooth, which
     * clears it on stop.
     */
    private static BluetoothDevice mBluetoothDevice;
    private static SpenAudioDeviceReceiver mAudioDeviceReceiver;
    /**
     * The same instance is passed to request and abandon, so the system can match the abandon to
     * the earlier request.
     */
    private static final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            Log.d("AudioFocus", "mOnAudioFocusChangeListener: focusChange: " + focusChange);
            AudioFocus.notifyAudioFocusChange(focusChange);
        }
    };
    private static AudioPhoneStateListener mPhoneListener = null;
    /**
     * Guards mPhoneListener so start and stop from different threads register at most one listener
     * and unregister the same one.
     */
    private static final Object mPhoneStateLock = new Object();
    private static final String CONTENT = "content://";
    private static final String AUTHORITY = "com.sec.knox.provider";
    private static final String RESTRICTIONPOLICY1 = "RestrictionPolicy1";
    private static final String RESTRICTIONPOLICY_AUDIORECORDALLOWED_METHOD = "isAudioRecordAllowed";
    private static final String RESTRICTIONPOLICY2 = "RestrictionPolicy2";
    private static final String RESTRICTIONPOLICY_MICROPHONEASUSER_METHOD = "isMicrophoneEnabled";
    private static final String RESTRICTION1_URI = "content://com.sec.knox.provider/RestrictionPolicy1";
    private static final String RESTRICTION2_URI = "content://com.sec.knox.provider/RestrictionPolicy2";
    private static BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Profile 1 is BluetoothProfile.HEADSET, so the cast to BluetoothHeadset is valid only
            // inside this branch.
            if (profile == 1) {
                Log.d("AudioFocus", "onServiceConnected");
                AudioFocus.setBluetoothHeadset((BluetoothHeadset)proxy);
            }

        }

        public void onServiceDisconnected(int profile) {
            if (profile == 1) {
                Log.d("AudioFocus", "onServiceDisconnected");
                AudioFocus.setBluetoothHeadset((BluetoothHeadset)null);
            }

        }
    };
    private static SpenAudioDeviceCallbackListener mAudioDeviceCallbackListener = new SpenAudioDeviceCallbackListener() {
        public void onAudioDevicesAdded(boolean isWiredHeadset) {
            Log.w("AudioFocus", "onAudioDevicesAdded isWiredHeadsetDevice = " + isWiredHeadset);
            // Any device that is not wired is handled as Bluetooth; asking for the proxy again
            // refreshes mBluetoothHeadset through mProfileListener.
            if (!isWiredHeadset && BluetoothAdapter.getDefaultAdapter() != null) {
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(AudioFocus.getContext(), AudioFocus.getProfileListener(), 1);
            }

            // VoiceManager is told about the device whether or not the proxy was requested.
            VoiceManager.onAudioDevicesConnected(isWiredHeadset);
        }

        public void onAudioDevicesRemoved(boolean isWiredHeadset) {
            Log.w("AudioFocus", "onAudioDevicesRemoved isWiredHeadsetDevice = " + isWiredHeadset);
            if (!isWiredHeadset && AudioFocus.getProfileListener() != null && BluetoothAdapter.getDefaultAdapter() != null) {
                // Releases the proxy held in mBluetoothHeadset; the VoiceManager notice below
                // still runs for both device kinds.
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(1, AudioFocus.getBluetoothHeadset());
            }

            VoiceManager.onAudioDevicesDisconnected(isWiredHeadset);
        }
    };

    private static void enableRecordingViaBluetooth(boolean enable) {
        ComposerLogger.logValue("enableRecordingViaBluetooth() enable : ", enable, "AudioFocus");
        mIsRecordingViaBluetoothEnabled = enable;
    }

    @RequiresApi(api = 23)
    private static boolean isBluetoothSCOAvaiable() {
        // The receiver exists only between setContext with a context and setContext(null), so SCO
        // is unavailable outside that window.
        if (mIsRecordingViaBluetoothEnabled && mAudioDeviceReceiver != null) {
            return mAudioDeviceReceiver.isSCODeviceConnected();
        } else {
            return false;
        }
    }

    @RequiresApi(api = 23)
    private static boolean checkEarphonePlugged() {
        if (mContext != null && mAudioDeviceReceiver != null) {
            return mAudioDeviceReceiver.isWiredHeadsetConnected();
        }
        return false;
    }

    // Selects the last connected headset device; not ready while a device already has audio connected.
    @RequiresApi(api = 23)
    private static boolean isBluetoothSCOReadyForStart() {
        if (!mIsRecordingViaBluetoothEnabled) {
            Log.d("AudioFocus", "isBluetoothSCOReadyForStart() disable recording via bluetooth");
            return false;
        }
        boolean isAvailable = isBluetoothSCOAvaiable();
        ComposerLogger.logValue("isBluetoothSCOReadyForStart() isBluetoothSCOAvaiable: ", isAvailable, "AudioFocus");

        if (!isAvailable || mBluetoothHeadset == null) {
            return false;
        }
        // Trace: connected devices [A, B] with no audio link select B and return true; if A
        // already has audio, the loop returns false before any selection; an empty list returns
        // false.
        int profileCount = 0;
        boolean anyConnected = false;
        List<BluetoothDevice> devicesList = mBluetoothHeadset.getConnectedDevices();
        while (profileCount < devicesList.size()) {
            BluetoothDevice device = devicesList.get(profileCount);
            if (device != null) {
                if (mBluetoothHeadset.isAudioConnected(device)) {
                    // anyConnected is still false here, because it becomes true only on the last
                    // element, after that element's own audio check.
                    return anyConnected;
                }
                if (profileCount == devicesList.size() - 1) {
                    mBluetoothDevice = device;
                    anyConnected = true;
                }
            }

            profileCount++;
        }

        return anyConnected;
    }

    @RequiresApi(api = 23)
    private static boolean setRecordingViaBluetooth(boolean enable) {
        if (!mIsRecordingViaBluetoothEnabled) {
            return false;
        } else {
            ComposerLogger.logValue("setRecordingViaBluetooth() enable: ", enable, "AudioFocus");
            if (mContext == null) {
                return false;
            }
            // mBluetoothDevice is set only by isBluetoothSCOReadyForStart, so that check has to
            // succeed before a start request can reach the headset.
            if (mBluetoothHeadset != null && mBluetoothDevice != null) {
                boolean ret;
                if (enable) {
                    // The SCO receiver is registered before the start request, so state broadcasts
                    // caused by the start can be observed.
                    VoiceManager.registerBluetoothScoReceiver();
                    Log.d("AudioFocus", "setRecordingViaBluetooth() bluetooth start");
                    ret = mBluetoothHeadset.startVoiceRecognition(mBluetoothDevice);
                } else {
                    Log.d("AudioFocus", "setRecordingViaBluetooth() bluetooth stop");
                    ret = mBluetoothHeadset.stopVoiceRecognition(mBluetoothDevice);
                    // Clearing the device means the next start needs a fresh readiness check.
                    mBluetoothDevice = null;
                    VoiceManager.unregisterScoBluetoothReceiver();
                }

                return ret;
            } else {
                return false;
            }
        }
    }

    public static boolean isRecordingViaBluetoothEnabled() {
        return mIsRecordingViaBluetoothEnabled;
    }

    public static BluetoothHeadset getBluetoothHeadset() {
        return mBluetoothHeadset;
    }

    /**
     * Runs on whatever thread the system uses to deliver focus callbacks and passes the raw
     * focus-change code to native code.
     */
    public static void notifyAudioFocusChange(int focusChange) {
        Native_AudioFocus_OnAudioFocusChange(focusChange);
    }

    private static native void Native_AudioFocus_OnAudioFocusChange(int focusChange);

    private static void endListenPhoneState() {
        if (mContext != null) {
            synchronized(mPhoneStateLock) {
                try {
                    if (mPhoneListener != null) {
                        TelephonyManager telManager = (TelephonyManager)mContext.getSystemService("phone");
                        // Flag 0 is LISTEN_NONE, which unregisters the listener; clearing the
                        // field lets startListenPhoneState register a new one.
                        telManager.listen(mPhoneListener, 0);
                        mPhoneListener = null;
                    }
                } catch (Exception e) {
                    Log.e("eLPS] Exception", " " + e);
                }

            }
        }
    }

    public static void notifyCallStateChanged(int state) {
        Native_AudioFocus_OnCallStateChanged(state);
    }

    private static native void Native_AudioFocus_OnCallStateChanged(int state);

    public static boolean isRinging() {
        if (mContext == null) {
            return false;
        } else {
            AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            // Mode 1 is AudioManager.MODE_RINGTONE.
            if (am.getMode() == 1) {
                Log.d("AudioFocus", "isRinging");
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isCalling() {
        if (mContext == null) {
            return false;
        } else {
            AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            int audioMode = am.getMode();
            // Any mode other than MODE_NORMAL (0) counts as a call, including ringtone, in-call
            // and in-communication modes.
            if (audioMode != 0) {
                Log.d("AudioFocus", "isCalling] AudioMode: " + audioMode);
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isAudioDisabled() {
        if (mContext == null) {
            return false;
        } else {
            // Both policies are queried every time; audio counts as disabled if either one reports
            // a restriction.
            boolean restrict = isRestrictedByPolicy(mContext, "content://com.sec.knox.provider/RestrictionPolicy1", "isAudioRecordAllowed");
            restrict |= isRestrictedByPolicy(mContext, "content://com.sec.knox.provider/RestrictionPolicy2", "isMicrophoneEnabled");
            return restrict;
        }
    }

    /**
     * Returns true only when the first row's column named after the policy holds exactly "false".
     * A missing provider, empty cursor, missing column or null value raises an exception that is
     * logged and yields false, so any failure reads as not restricted.
     */
    private static boolean isRestrictedByPolicy(Context context, String uriString, String policystring) {
        Log.d("AudioFocus", "isRestrictedByPolicy] uri string: " + uriString + ", policyString :" + policystring);

        try {
            Uri uriKnox = Uri.parse(uriString);
            if (context != null) {
                // The policy name is passed as the selection with "true" as its argument; the
                // result is read from the column of the same name.
                Cursor cursor = context.getContentResolver().query(uriKnox, (String[])null, policystring, new String[]{"true"}, (String)null);
                if (cursor != null) {
                    boolean isRestricted;
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(policystring);
                        String policyResult = cursor.getString(columnIndex);
                        Log.d("AudioFocus", "uri string: " + uriString + ", policyString :" + policystring + ", " + policyResult);
                        // A null policyResult throws here; the handler below closes the cursor and
                        // the outer catch turns it into false.
                        isRestricted = policyResult.equals("false");
                    } catch (Throwable e) {
                        // The cursor is closed before rethrowing so it is not left open on the
                        // failure path.
                        cursor.close();
                        throw e;
                    }

                    cursor.close();
                    if (isRestricted) {
                        return true;
                    }
                }
            }
        } catch (SecurityException e) {
            Log.e("AudioFocus", "isRestrictedByPolicy] Security Exception");
        } catch (Exception e) {
            Log.e("AudioFocus", "isRestrictedByPolicy] Exception");
        }

        return false;
    }

    public static Context getContext() {
        return mContext;
    }

    @RequiresApi(api = 23)
    public static void setContext(Context context) {
        // Teardown: the context is cleared first so queries return false, then the headset proxy
        // is released and the device receiver is closed.
        if (context == null) {
            mContext = null;
            if (BluetoothAdapter.getDefaultAdapter() != null && mProfileListener != null) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(1, mBluetoothHeadset);
            }

            if (mAudioDeviceReceiver != null) {
                mAudioDeviceReceiver.close();
                mAudioDeviceReceiver = null;
            }

        } else {
            // Storing the application context keeps no Activity alive through this static field.
            mContext = context.getApplicationContext();
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                // The proxy arrives asynchronously, so mBluetoothHeadset stays null until
                // onServiceConnected runs.
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(mContext, mProfileListener, 1);
            }

            mAudioDeviceReceiver = new SpenAudioDeviceReceiver(mAudioDeviceCallbackListener, mContext);
        }
    }

    public static BluetoothProfile.ServiceListener getProfileListener() {
        return mProfileListener;
    }

    public static void setBluetoothHeadset(BluetoothHeadset bluetoothHeadset) {
        mBluetoothHeadset = bluetoothHeadset;
    }

    /**
     * Returns true only when the system grants AUDIOFOCUS_GAIN for the music stream; any earlier
     * request from this class is abandoned first.
     */
    private static boolean requestAudioFocus() {
        if (mContext == null) {
            return false;
        } else {
            Log.d("AudioFocus", "requestAudioFocus] context: " + mContext.hashCode());
            if (mAudioManager != null) {
                Log.d("AudioFocus", "requestAudioFocus] additional release audiofocus");
                mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
                mAudioManager = null;
                // Blocks the calling thread for 100 ms between abandoning the old request and
                // making the new one.
                SystemClock.sleep(100L);
            }

            mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            // Stream 3 is STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN; a result of 1 is
            // AUDIOFOCUS_REQUEST_GRANTED. mAudioManager stays set on failure, so abandonAudioFocus
            // still releases the request.
            int reqResult = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, 3, 1);
            if (reqResult == 1) {
                Log.d("AudioFocus", "requestAudioFocus: Granted");
                return true;
            } else {
                Log.d("AudioFocus", "requestAudioFocus: Failed");
                return false;
            }
        }
    }

    private static void abandonAudioFocus() {
        Log.d("AudioFocus", "abandonAudioFocus");
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            mAudioManager = null;
        }
    }

    /**
     * enable true mutes (the log prints it as "mute?") and enable false unmutes; nothing happens
     * before setContext.
     */
    private static void enableSystemSound(boolean enable) {
        Log.d("AudioFocus", "enableSystemSound() mute? " + String.valueOf(enable));
        if (mContext != null) {
            AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            if (enable) {
                // Stream 1 is STREAM_SYSTEM and -100 is ADJUST_MUTE; flags 0 show no volume UI.
                audioManager.adjustStreamVolume(1, -100, 0);
                // The notification stream (5) is muted unless the device is a Wi-Fi-only model and
                // isZenModeEnable reports a mismatch between public and internal ringer modes.
                if (!SpenComposerUtil.isWifiOnlyModel(mContext) || !isZenModeEnable(audioManager, getRingerModeInternal(audioManager))) {
                    audioManager.adjustStreamVolume(5, -100, 0);
                }

                // The ring stream (2) is muted only in RINGER_MODE_NORMAL (2).
                if (audioManager.getRingerMode() == 2) {
                    audioManager.adjustStreamVolume(2, -100, 0);
                }

                try {
                    // The status bar wrapper call can throw, so it is caught and logged; the
                    // stream mutes above stay in effect.
                    StatusBarWrapper.getStatusBar(mContext).disable(mContext, 262144);
                } catch (Exception e) {
                    Log.e("AudioFocus", "enableSystemSound() exception");
                }
            } else {
                // Uses the same condition as the mute branch; it is evaluated again, so a ringer
                // change between the two calls can leave the notification stream muted.
                if (!SpenComposerUtil.isWifiOnlyModel(mContext) || !isZenModeEnable(audioManager, getRingerModeInternal(audioManager))) {
                    audioManager.adjustStreamVolume(5, 100, 0);
                }

                audioManager.adjustStreamVolume(1, 100, 0);
                if (audioManager.getRingerMode() == 2) {
                    audioManager.adjustStreamVolume(2, 100, 0);
                }

                try {
                    // Passing 0 lifts the status bar flag set in the mute branch.
                    StatusBarWrapper.getStatusBar(mContext).disable(mContext, 0);
                } catch (Exception e) {
                    Log.e("AudioFocus", "enableSystemSound() exception");
                }
            }
        }

    }

    /**
     * True only when STREAM_SYSTEM (1) and STREAM_NOTIFICATION (5) are both at 0; a null manager
     * gives false.
     */
    private static boolean isSystemSoundDisabled(AudioManager audioManager) {
        if (audioManager != null) {
            int musicVolume = audioManager.getStreamVolume(1);
            int notiVolume = audioManager.getStreamVolume(5);
            return musicVolume == 0 && notiVolume == 0;
        } else {
            return false;
        }
    }

    /**
     * True when exactly one of the public and internal ringer modes is silent (0). Trace: public 0
     * with internal 2 gives true, public 2 with internal 0 gives true, and both 0 gives false;
     * internal -1 from a failed reflection makes the result depend only on whether the public mode
     * is 0.
     */
    private static boolean isZenModeEnable(AudioManager audioManager, int ringerModeInternal) {
        if (audioManager.getRingerMode() != 0 || ringerModeInternal == 0) {
            return audioManager.getRingerMode() != 0 && ringerModeInternal == 0;
        } else {
            return true;
        }
    }

    /**
     * Returns the stream's current volume when it is above zero and differs from skip, otherwise
     * skip. Trace: volume 5 with skip 7 gives 5; volume 0 or 7 gives 7; no context gives 7.
     */
    private static int getSystemSoundVolume(int stream, int skip) {
        if (mContext != null) {
            AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(stream);
            return currentVolume > 0 && currentVolume != skip ? currentVolume : skip;
        } else {
            return skip;
        }
    }

    /**
     * Calls AudioManager.getRingerModeInternal by reflection and returns -1 when it is absent,
     * inaccessible or throws.
     */
    private static int getRingerModeInternal(AudioManager am) {
        try {
            Method m = AudioManager.class.getDeclaredMethod("getRingerModeInternal");
            return (Integer)m.invoke(am);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return -1;
    }

    private static void startListenPhoneState() {
        if (mContext != null) {
            synchronized(mPhoneStateLock) {
                try {
                    if (mPhoneListener == null) {
                        TelephonyManager telManager = (TelephonyManager)mContext.getSystemService("phone");
                        mPhoneListener = new AudioPhoneStateListener();
                        // Flag 32 is LISTEN_CALL_STATE, so only onCallStateChanged is delivered to
                        // mPhoneListener.
                        telManager.listen(mPhoneListener, 32);
                    }
                } catch (Exception e) {
                    Log.e("sLPS] Exception", " " + e);
                }

            }
        }
    }

    /**
     * Writes targetValue only when the current volume differs from it and is either negative or
     * equal to skip. Trace: current 3, skip 3, target 6 sets 6; current 4, skip 3 leaves 4.
     */
    public static void setSystemSoundVolume(AudioManager audioManager, int stream, int targetValue, int skip) {
        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(stream);
            if (currentVolume != targetValue && (currentVolume < 0 || currentVolume == skip)) {
                audioManager.setStreamVolume(stream, targetValue, 0);
            }
        }

    }

    /**
     * Passes each call-state code to native code; the incoming number is ignored.
     */
    public static class AudioPhoneStateListener extends PhoneStateListener {
        public AudioPhoneStateListener() {
        }

        public void onCallStateChanged(int state, String incomingNumber) {
            AudioFocus.notifyCallStateChanged(state);
        }
    }
}
