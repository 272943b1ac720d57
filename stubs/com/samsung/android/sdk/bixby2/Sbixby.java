/*
 * Stand-in for the voice assistant SDK's entry class (the assistant itself is not on this
 * machine). It keeps the action handlers the program registers and hands each request the
 * assistant sends to the handler registered for its action name.
 */
package com.samsung.android.sdk.bixby2;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.bixby2.action.ActionHandler;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.sdk.bixby2.state.StateHandler;

import java.util.HashMap;
import java.util.Map;

public class Sbixby {
    private static Sbixby sInstance;
    private static final StateHandler sStateHandler = new StateHandler();

    private final Context mContext;
    private final Map<String, ActionHandler> mActionHandlers = new HashMap<>();

    private Sbixby(Context context) {
        mContext = context;
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new Sbixby(context.getApplicationContext());
        }
    }

    public static synchronized Sbixby getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Sbixby is not initialized");
        }
        return sInstance;
    }

    public static StateHandler getStateHandler() {
        return sStateHandler;
    }

    public void addActionHandler(String actionName, ActionHandler handler) {
        mActionHandlers.put(actionName, handler);
    }

    /**
     * A request from the assistant: runs the handler registered for the action. Returns false when
     * no handler is registered for it.
     */
    public boolean handleAction(String actionName, Bundle params, ResponseCallback callback) {
        ActionHandler handler = mActionHandlers.get(actionName);
        if (handler == null) {
            return false;
        }
        handler.executeAction(mContext, actionName, params, callback);
        return true;
    }
}
