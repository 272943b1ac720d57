/*
 * Turns Bluetooth SCO and headset audio-state broadcasts into calls on a
 * BluetoothScoStateListener. An SCO error goes straight to the listener, while headset audio
 * connected and disconnected states pass through a Handler that debounces them: each new state
 * replaces any pending message, and the listener hears only the last state once 100 ms pass
 * without another. close() cancels the pending message and drops the listener, so later broadcasts
 * and messages do nothing.
 */
package com.samsung.android.sdk.composer.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class BluetoothScoIntentReceiver extends BroadcastReceiver {
    private static final String TAG = "BluetoothScoIntentReceiver";
    private BluetoothScoIntentReceiver.BluetoothScoStateHandler mHandler;
    private BluetoothScoStateListener mListener;
    private long MESSAGE_DELAYED_TIME = 100L;
    private int MESSAGE_CODE = 2019;

    public BluetoothScoIntentReceiver(BluetoothScoStateListener listener, Context context) {
        this.mListener = listener;
        // Handler() binds to the looper of the thread that builds this receiver, so debounced
        // callbacks run on that thread.
        this.mHandler = new BluetoothScoIntentReceiver.BluetoothScoStateHandler();
    }

    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")) {
                int scoAudioState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
                // -1 is SCO_AUDIO_STATE_ERROR and also the default when the extra is missing, so
                // both cases report an error.
                if (scoAudioState == -1) {
                    Log.d("BluetoothScoIntentReceiver", "onReceive() SCO_AUDIO_STATE_ERROR");
                    if (this.mListener != null) {
                        this.mListener.onScoAudioError();
                    }
                }
            } else if (action.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")) {
                int profileState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                Log.d("BluetoothScoIntentReceiver", "onReceive() profileState: " + profileState);
                // 12 is STATE_AUDIO_CONNECTED and 10 is STATE_AUDIO_DISCONNECTED; 11 (connecting)
                // and other values are ignored.
                if (profileState == 12 || profileState == 10) {
                    this.sendMessage(profileState);
                    return;
                }
            }
        }

    }

    /**
     * Trace: connected, then disconnected 50 ms later, cancels the first message, so only
     * onScoAudioDisconnected is called, 100 ms after the second broadcast.
     */
    private void sendMessage(int status) {
        if (this.mHandler != null) {
            this.mHandler.setState(status);
            this.mHandler.removeMessages(this.MESSAGE_CODE);
            this.mHandler.sendEmptyMessageDelayed(this.MESSAGE_CODE, this.MESSAGE_DELAYED_TIME);
        }

    }

    public void close() {
        if (this.mHandler != null) {
            this.mHandler.removeMessages(this.MESSAGE_CODE);
            this.mHandler = null;
        }

        this.mListener = null;
    }

    public class BluetoothScoStateHandler extends Handler {
        private int mState;

        private BluetoothScoStateHandler() {
            this.mState = -1;
        }

        /**
         * mState is read when the message runs rather than when it was sent, so the latest
         * setState wins.
         */
        public void handleMessage(Message msg) {
            Log.d("BluetoothScoIntentReceiver", "handleMessage() state: " + this.mState);
            if (this.mState == 12) {
                if (BluetoothScoIntentReceiver.this.mListener != null) {
                    BluetoothScoIntentReceiver.this.mListener.onScoAudioConnected();
                }
            } else if (this.mState == 10 && BluetoothScoIntentReceiver.this.mListener != null) {
                BluetoothScoIntentReceiver.this.mListener.onScoAudioDisconnected();
            }

        }

        public void setState(int state) {
            this.mState = state;
        }
    }
}
