/*
 * Tracks whether a wired or USB headset, a Bluetooth SCO device or a Bluetooth A2DP device is
 * connected, using an AudioDeviceCallback registered with AudioManager, and calls the listener
 * only when the overall connection picture changes. The constructor registers right away, and
 * close() unregisters and drops the references. On additions, the wired state is taken from all
 * current inputs, while a Bluetooth addition counts only if no Bluetooth device was connected
 * before. On removals, the flags for the removed types are cleared, then rebuilt from the devices
 * still present. The three flags are shared by both callbacks and the public getters.
 */
package com.samsung.android.sdk.composer.voice;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
class SpenAudioDeviceReceiver {

    private static final String TAG = "SpenAudioDeviceReceiver";

    private Context mContext = null;
    private SpenAudioDeviceCallbackListener mListener = null;
    private AudioManager mAudioManager = null;
    private AudioDeviceCallback mAudioDeviceCallback = null;

    private boolean mIsWiredHeadsetConnected = false;
    private boolean mIsSCODeviceConnected = false;
    private boolean mIsA2DPDeviceConnected = false;

    /**
     * A null context returns early: nothing is registered, all flags stay false and the listener
     * is never called.
     */
    public SpenAudioDeviceReceiver(SpenAudioDeviceCallbackListener listener, Context context) {
        if (context == null) {
            return;
        }

        Log.i(TAG, "SpenAudioDeviceReceiver");

        mListener = listener;
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        registerAudioDeviceCallback();
    }

    /**
     * Builds the callback only once; a second call keeps the existing one.
     */
    private void initAudioDeviceCallback() {

        if (mAudioDeviceCallback != null) {
            Log.i(TAG, "mAudioDeviceCallback is not null");
            return;
        }

        mAudioDeviceCallback = new AudioDeviceCallback() {
            // The platform also calls this at registration with the devices already present, which
            // is how the flags get their initial values.
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {

                int size;

                AudioManager audioManager = mAudioManager;

                // Scans every current input rather than addedDevices, so needUpdate is set only
                // when the wired flag flips from false to true.
                AudioDeviceInfo[] inputAudioDeviceInfo = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);

                boolean needUpdate = false;
                // Captured before the loop below changes the Bluetooth flags, so it reflects the
                // state before this event.
                boolean isPreviousConnected = mIsA2DPDeviceConnected || mIsSCODeviceConnected;

                size = inputAudioDeviceInfo.length;

                for (int i = 0; i < size; i++) {
                    if (isWiredHeadsetDevice(inputAudioDeviceInfo[i])) {
                        if (!isWiredHeadsetConnected()) {
                            mIsWiredHeadsetConnected = true;
                            needUpdate = true;
                        }
                    }
                }

                size = addedDevices.length;

                int isA2dpConnected = 0;
                int isSCOConnected = 0;

                // The counters become 1 only when a flag flips from false to true; a repeated add
                // of a type already connected counts as nothing new.
                for (int i = 0; i < size; i++) {
                    if (isBluetoothA2DPDevice(addedDevices[i])) {
                        if (!isA2DPDeviceConnected()) {
                            mIsA2DPDeviceConnected = true;
                            isA2dpConnected = 1;
                        }
                    }

                    if (isBluetoothSCODevice(addedDevices[i])) {
                        if (!isSCODeviceConnected()) {
                            mIsSCODeviceConnected = true;
                            isSCOConnected = 1;
                        }
                    }
                }

                // A newly added Bluetooth device only counts when none was connected before
                if (!needUpdate && ((isSCOConnected == 0 && isA2dpConnected == 0) || isPreviousConnected)) {
                    needUpdate = false;
                } else {
                    needUpdate = true;
                }

                // Example: with A2DP already connected, adding SCO sets isPreviousConnected, so
                // there is no callback. Adding SCO with no Bluetooth connected gives a callback. A
                // wired flip always gives one. The listener receives only the wired state.
                if (mListener != null && needUpdate) {
                    mListener.onAudioDevicesAdded(mIsWiredHeadsetConnected);
                }
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {

                boolean needUpdate;

                int size = removedDevices.length;

                int removedSCODevice = 0;
                int removedA2DPDevice = 0;
                int removedWiredHeadsetDevice = 0;

                for (int i = 0; i < size; i++) {
                    if (isWiredHeadsetDevice(removedDevices[i])) {
                        mIsWiredHeadsetConnected = false;
                        removedWiredHeadsetDevice++;
                    }

                    if (isBluetoothA2DPDevice(removedDevices[i])) {
                        mIsA2DPDeviceConnected = false;
                        removedA2DPDevice++;
                    }

                    if (isBluetoothSCODevice(removedDevices[i])) {
                        mIsSCODeviceConnected = false;
                        removedSCODevice++;
                    }
                }

                boolean isBluetoothRemoved = removedSCODevice != 0 || removedA2DPDevice != 0;

                // The wired flag is recomputed from live inputs, so removing one of two headsets
                // leaves it true.
                boolean isWiredHeadSetPlugged = isWiredHeadSetPlugged();
                mIsWiredHeadsetConnected = isWiredHeadSetPlugged;

                AudioManager audioManager = mAudioManager;

                int bluetoothSCODeviceConnected = 0;
                int a2dpDeviceConnected = 0;

                AudioDeviceInfo[] outPutAudioDeviceInfo = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

                size = outPutAudioDeviceInfo.length;

                // These loops only set Bluetooth flags back to true when a matching output
                // remains; they never clear them.
                for (int i = 0; i < size; i++) {
                    if (isBluetoothSCODevice(outPutAudioDeviceInfo[i])) {
                        mIsSCODeviceConnected = true;
                        bluetoothSCODeviceConnected++;
                    }

                    if (isBluetoothA2DPDevice(outPutAudioDeviceInfo[i])) {
                        mIsA2DPDeviceConnected = true;
                        a2dpDeviceConnected++;
                    }
                }

                boolean isBluetoothConnected = bluetoothSCODeviceConnected != 0 || a2dpDeviceConnected != 0;

                // Wired removal with no wired input left triggers an update first. Otherwise, a
                // Bluetooth removal with no Bluetooth output left triggers one. Example: removing
                // one of two Bluetooth outputs while the other stays gives no callback.
                if (!isWiredHeadSetPlugged && removedWiredHeadsetDevice != 0) {
                    needUpdate = true;
                } else if (!isBluetoothConnected && isBluetoothRemoved) {
                    needUpdate = true;
                } else {
                    needUpdate = false;
                }

                if (mListener != null && needUpdate) {
                    mListener.onAudioDevicesRemoved(mIsWiredHeadsetConnected);
                }
            }
        };
    }

    private void registerAudioDeviceCallback() {

        initAudioDeviceCallback();

        if (mAudioManager != null) {
            try {
                Log.i(TAG, "registerAudioDeviceCallback");

                // With a null handler, callbacks run on the main looper's thread. Any exception is
                // printed and registration is skipped.
                mAudioManager.registerAudioDeviceCallback(mAudioDeviceCallback, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback is set to null only after a successful unregister, so a failed attempt can be
     * retried.
     */
    private void unregisterAudioDeviceCallback() {
        if (mContext != null && mAudioDeviceCallback != null) {
            if (mAudioManager != null) {
                try {
                    Log.i(TAG, "unregisterAudioDeviceCallback");

                    mAudioManager.unregisterAudioDeviceCallback(mAudioDeviceCallback);
                    mAudioDeviceCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After close, the getters still return the last known flags.
     */
    public void close() {
        unregisterAudioDeviceCallback();
        mContext = null;
        mListener = null;
        mAudioManager = null;
    }

    public boolean isWiredHeadsetConnected() {
        return mIsWiredHeadsetConnected;
    }

    public boolean isSCODeviceConnected() {
        return mIsSCODeviceConnected;
    }

    public boolean isA2DPDeviceConnected() {
        return mIsA2DPDeviceConnected;
    }

    private boolean isBluetoothA2DPDevice(AudioDeviceInfo audioDeviceInfo) {
        if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
            return true;
        }
        return false;
    }

    private boolean isBluetoothSCODevice(AudioDeviceInfo audioDeviceInfo) {
        if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
            return true;
        }
        return false;
    }

    /**
     * An analog wired headset counts only on its input (microphone) side, while USB headsets,
     * devices and accessories count in either direction.
     */
    private boolean isWiredHeadsetDevice(AudioDeviceInfo audioDeviceInfo) {
        if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET &&
                audioDeviceInfo.isSource()) {
            return true;
        }

        if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_USB_DEVICE
                || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_USB_ACCESSORY
        ) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when mAudioManager is null, as it is after close().
     */
    private boolean isWiredHeadSetPlugged() {

        AudioManager audioManager = mAudioManager;

        if (audioManager != null) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);

            for (AudioDeviceInfo device : devices) {
                boolean wiredHeadSetPlugged = isWiredHeadsetDevice(device);

                if (wiredHeadSetPlugged) {
                    return true;
                }
            }
        }
        return false;
    }

}
