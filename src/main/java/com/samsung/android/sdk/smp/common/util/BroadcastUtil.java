/*
 * Builds an intent with a fixed action and extras for each event and restricts it to the app's own
 * package through send. For init and token results, it then calls the listener that
 * ListenerManager holds at that moment. The display and policy events go out only as intents.
 */
package com.samsung.android.sdk.smp.common.util;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.smp.SmpListeners;
import com.samsung.android.sdk.smp.common.interfaces.ListenerManager;

/**
 * Tells the app what the SDK did: an intent to the app's own package, and the listener the app
 * set, if any.
 */
public class BroadcastUtil {
    private static final String TAG = BroadcastUtil.class.getSimpleName();

    public static final String ACTION_INIT_RESULT = "com.samsung.android.sdk.smp.SMP_INIT_RESULT";
    public static final String ACTION_TOKEN_CHANGED = "com.samsung.android.sdk.smp.TOKEN_CHANGED";
    public static final String ACTION_MARKETING_DISPLAY = "com.samsung.android.sdk.smp.MARKETING_DISPLAY";
    public static final String ACTION_SPS_POLICY = "com.samsung.android.sdk.smp.SPS_POLICY";

    /**
     * Setting the package makes the broadcast explicit, so only components of this app can receive
     * it and other installed apps do not.
     */
    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void broadcastSmpInitSuccess(Context context, boolean isFirstInit) {
        SmpLog.hi(TAG, "init success. first:" + isFirstInit);
        Intent intent = new Intent(ACTION_INIT_RESULT);
        intent.putExtra("result", true);
        intent.putExtra("first_init", isFirstInit);
        send(context, intent);
        // The listener is read on each call; when the app has set none, only the intent is sent.
        SmpListeners.SmpInitResultListener listener = ListenerManager.getInstance().getSmpInitResultListener();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Init succeeded without the SDK's own upload, on a device whose push service is forced. */
    public static void broadcastSmpInitSuccessForSppForceActivationFeature(Context context) {
        // Reported as an ordinary success whose first-init flag is false.
        broadcastSmpInitSuccess(context, false);
    }

    public static void broadcastSmpInitFail(Context context, String errorCode, String errorMessage) {
        SmpLog.he(TAG, "init fail. " + errorCode + " " + errorMessage);
        // Uses the same action as success; receivers tell the two apart by the result extra, which
        // is false here and comes with the error code and message.
        Intent intent = new Intent(ACTION_INIT_RESULT);
        intent.putExtra("result", false);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_message", errorMessage);
        send(context, intent);
        SmpListeners.SmpInitResultListener listener = ListenerManager.getInstance().getSmpInitResultListener();
        if (listener != null) {
            listener.onFail(errorCode, errorMessage);
        }
    }

    public static void broadcastTokenChanged(Context context, String pushType, String token) {
        Intent intent = new Intent(ACTION_TOKEN_CHANGED);
        intent.putExtra("push_type", pushType);
        intent.putExtra("push_token", token);
        send(context, intent);
        // A token change is passed to the push result listener's onSuccess, with the same type and
        // token as the intent extras.
        SmpListeners.SmpPushResultListener listener = ListenerManager.getInstance().getSmpPushResultListener();
        if (listener != null) {
            listener.onSuccess(pushType, token);
        }
    }

    public static void broadcastMarketingDisplay(Context context, String event, String displayType, String mid,
            boolean isFirstDisplay, String title, CharSequence text, String[] linkUris) {
        Intent intent = new Intent(ACTION_MARKETING_DISPLAY);
        intent.putExtra("event", event);
        intent.putExtra("display_type", displayType);
        intent.putExtra("mid", mid);
        intent.putExtra("first_display", isFirstDisplay);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        // Only the intent carries display events; no listener is called for them.
        intent.putExtra("link_uris", linkUris);
        send(context, intent);
    }

    /**
     * The policy string goes out as a single extra, and no listener is called.
     */
    public static void broadcastSPSPolicy(Context context, String policy) {
        Intent intent = new Intent(ACTION_SPS_POLICY);
        intent.putExtra("policy", policy);
        send(context, intent);
    }
}
