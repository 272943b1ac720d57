/*
 * Connects voice callbacks and stop broadcasts to the composer for one activity. The constructor
 * builds a VoiceOnStateChangedListener, installs it together with a toast action listener on the
 * static VoiceManager, and registers one StopVoiceRecordingActionReceiver for four broadcast
 * actions. release detaches the state listener, unregisters the receiver and drops the context, so
 * it must be called when the owner is done with it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.support.senl.cm.base.framework.os.BroadcastCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Used to received a voice playback or recording state
 */
public class VoiceRecordingListenerManager {
    private static final String TAG = Logger.createTag("VoiceRecordingListenerManager");
    private VoiceOnStateChangedListener mVoiceOnStateChangedListener;
    private StopVoiceRecordingActionReceiver mStopVoiceRecordingActionReceiver;

    private Context mContext;

    public VoiceRecordingListenerManager(ListenerImplContract.IPresenter presenter, ListenerImplContract.IDialogPresenter dialogManager,
                                         ControllerManager controllerManager) {
        mContext = presenter.getActivity();

        mVoiceOnStateChangedListener = new VoiceOnStateChangedListener(presenter, dialogManager, controllerManager);
        VoiceManager.setStateListener(mVoiceOnStateChangedListener);
        VoiceManager.setToastActionListener(new SpenToastActionListenerImpl());

        mStopVoiceRecordingActionReceiver = new StopVoiceRecordingActionReceiver();
        // Registration failures are logged and swallowed, so construction still completes; a
        // failure partway through leaves the filters registered before it in place.
        try {
            // The first two actions come from other apps and so are registered as exported; the
            // shutdown and quick-boot power-off actions are registered as not exported.
            BroadcastCompat.registerReceiver(mContext, mStopVoiceRecordingActionReceiver, new IntentFilter("com.sec.android.app.voicerecorder.rec_save"),
                    Context.RECEIVER_EXPORTED);
            BroadcastCompat.registerReceiver(mContext, mStopVoiceRecordingActionReceiver, new IntentFilter("com.sec.android.app.voicenote.rec_save"),
                    Context.RECEIVER_EXPORTED);
            BroadcastCompat.registerReceiver(mContext, mStopVoiceRecordingActionReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN),
                    Context.RECEIVER_NOT_EXPORTED);
            BroadcastCompat.registerReceiver(mContext, mStopVoiceRecordingActionReceiver, new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF"),
                    Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            LoggerBase.e(TAG, e.getMessage(), e);
        }

    }

    public void release() {
        if (this.mVoiceOnStateChangedListener != null) {
            VoiceManager.removeStateListener(mVoiceOnStateChangedListener);
            mVoiceOnStateChangedListener = null;
        }

        if (this.mStopVoiceRecordingActionReceiver != null) {
            try {
                // One unregister call removes the receiver for all four filters. An
                // IllegalArgumentException is logged only as a warning, and on any exception the
                // field stays set.
                mContext.unregisterReceiver(mStopVoiceRecordingActionReceiver);
                mStopVoiceRecordingActionReceiver = null;
            } catch (IllegalArgumentException e) {
                LoggerBase.w(TAG, e.getMessage());
            } catch (Exception e) {
                LoggerBase.e(TAG, e.getMessage(), e);
            }

        }

        mContext = null;
    }
}
