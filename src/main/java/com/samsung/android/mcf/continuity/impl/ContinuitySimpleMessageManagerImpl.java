/*
 * Implements the simple message API on two collaborators: a ContinuityCommandManager that sends
 * register, unregister and message commands, and a ContinuityCallbackManager that stores the
 * simple-message listener. Registering and removing that listener run on the main thread through
 * ExecutorUtil.executeOnMain. The intent-listener calls, the action lookup and sending go straight
 * to the command manager on the caller's thread. Received messages reach the caller's listener
 * through MessageListenerWrapper, which re-posts them via ExecutorUtil.executeOnCallback.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityMessageManager;
import com.samsung.android.mcf.continuity.api.ContinuitySimpleMessageManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

public class ContinuitySimpleMessageManagerImpl implements ContinuitySimpleMessageManager {
    private static final String TAG = "ContinuitySimpleMessageManagerImpl";

    @NonNull
    private final ContinuityCommandManager mContinuityCommandManager;
    @NonNull
    private final ContinuityCallbackManager mContinuityCallbackManager;

    public ContinuitySimpleMessageManagerImpl(
            @NonNull ContinuityCommandManager commandManager,
            @NonNull ContinuityCallbackManager callbackManager) {
        mContinuityCommandManager = commandManager;
        mContinuityCallbackManager = callbackManager;
    }

    @MainThread
    public void destroy() {
        // Only clears the stored listener; unlike doUnregisterMessageListener, it sends no
        // unregister command.
        mContinuityCallbackManager.setSimpleMessageListener(null);
    }

    @Nullable
    @Override
    public String getMessageIntentAction() {
        DLog.i(TAG, "getMessageIntentAction", "-");
        // Whatever the command manager reports is returned as is, including null.
        return mContinuityCommandManager.getMessageIntentAction();
    }

    @Override
    public boolean registerMessageIntentListener(@NonNull String action, @NonNull String permission) {
        DLog.i(TAG, "registerMessageIntentListener", "-");
        // The action and permission are passed unchanged to the command manager, and its boolean
        // result is returned directly.
        return mContinuityCommandManager.sendRegisterMessageIntentListenerCommand(action , permission);
    }

    @Override
    public boolean registerMessageListener(@NonNull ContinuityMessageManager.MessageListener msgListener) {
        DLog.i(TAG, "registerMessageListener", "-");
        // The boolean comes from ExecutorUtil.executeOnMain. doRegisterMessageListener returns
        // nothing, so a failed register command shows only in the log and in the listener being
        // cleared again.
        return ExecutorUtil.executeOnMain(() -> doRegisterMessageListener(msgListener));
    }

    @MainThread
    private void doRegisterMessageListener(@NonNull ContinuityMessageManager.MessageListener msgListener) {
        // The wrapper is stored before the command is sent, so it is already in place if the
        // register command succeeds.
        mContinuityCallbackManager.setSimpleMessageListener(new MessageListenerWrapper(this, msgListener));

        if (!mContinuityCommandManager.sendRegisterSimpleMessageListenerCommand()) {
            DLog.w(TAG, "registerMessageListener", "fail sendRegisterMessageListenerCommand");
            // Rolls back the listener stored above, so a failed registration leaves no listener
            // behind.
            mContinuityCallbackManager.setSimpleMessageListener(null);
        }
    }

    @Override
    public boolean sendMessage(@NonNull String deviceId, @NonNull byte[] data) {
        DLog.i(TAG, "sendMessage", "-");
        // Runs on the caller's thread and returns the command manager's result directly, unlike
        // listener registration.
        return mContinuityCommandManager.sendSimpleMessageCommand(deviceId, data);
    }

    @Override
    public void unregisterMessageIntentListener() {
        DLog.i(TAG, "unregisterMessageIntentListener", "-");
        // The command manager's result, if it has one, is not surfaced to the caller.
        mContinuityCommandManager.sendUnregisterMessageIntentListenerCommand();
    }

    @Override
    public void unregisterMessageListener() {
        DLog.i(TAG, "unregisterMessageListener", "-");
        ExecutorUtil.executeOnMain(this::doUnregisterMessageListener);
    }

    @MainThread
    private void doUnregisterMessageListener() {
        // The stored listener is cleared first, then the unregister command is sent; both happen
        // within one main-thread task.
        mContinuityCallbackManager.setSimpleMessageListener(null);
        mContinuityCommandManager.sendUnregisterSimpleMessageListenerCommand();
    }

    /**
     * Stored in the callback manager by doRegisterMessageListener. Each received device id and
     * payload is forwarded to the caller's listener through ExecutorUtil.executeOnCallback.
     */
    public static class MessageListenerWrapper extends ContinuityMessageManager.MessageListener {
        public final ContinuitySimpleMessageManagerImpl outer;
        public final ContinuityMessageManager.MessageListener messageListener;

        public MessageListenerWrapper(
            ContinuitySimpleMessageManagerImpl continuitySimpleMessageManagerImpl,
            ContinuityMessageManager.MessageListener listener) {
            this.outer = continuitySimpleMessageManagerImpl;
            this.messageListener = listener;
        }

        @Override // com.samsung.android.mcf.continuity.api.ContinuityMessageManager.MessageListener
        public void onReceived(@NonNull String deviceId, @NonNull byte[] data) {
            ContinuityMessageManager.MessageListener listener = this.messageListener;
            // The device id and byte array are captured and passed on as received.
            ExecutorUtil.executeOnCallback(() -> listener.onReceived(deviceId, data));
        }
    }
}
