/*
 * Keeps the stored push registration pointed at FCM, through one shared instance handed out as
 * PushHelperFeature. register asks FirebaseMessaging for a token without blocking. On success it
 * stores the type and token, broadcasts the change and triggers a client upload; on failure it
 * tells the app's push result listener. validateAndSwitchPushPlatform drops a token stored under
 * another platform and registers again. All state lives in PrefManager, and isPushRegComplete
 * reads the same two values that the success callback writes.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.sdk.smp.SmpListeners;
import com.samsung.android.sdk.smp.common.interfaces.ListenerManager;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.BroadcastUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;

/**
 * Push registration through FCM: the token FCM gives is stored with the push type "fcm", reported
 * to the app and uploaded with the client data.
 */
public class PushHelper implements PushHelperFeature {
    private static final String TAG = PushHelper.class.getSimpleName();
    private static final String PUSH_TYPE_FCM = "fcm";
    /**
     * Created when the class loads. It holds no fields of its own, so sharing it is only a matter
     * of reaching the same preferences.
     */
    private static final PushHelper sInstance = new PushHelper();

    public static PushHelperFeature getInstance() {
        return sInstance;
    }

    /** Registration is complete once a push type and its token are stored. */
    public static boolean isPushRegComplete(Context context) {
        PrefManager pref = PrefManager.getInstance(context);
        return !TextUtils.isEmpty(pref.getPushType()) && !TextUtils.isEmpty(pref.getPushToken());
    }

    @Override
    public void initializePushPlatform(Context context) {
        PrefManager pref = PrefManager.getInstance(context);
        if (TextUtils.isEmpty(pref.getPushType())) {
            // A push type that is already stored is left as it is, so
            // validateAndSwitchPushPlatform can still see a non-FCM type and switch.
            pref.setPushType(PUSH_TYPE_FCM);
        }
    }

    @Override
    public void register(final Context context) {
        SmpLog.hi(TAG, "register fcm");
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        PrefManager pref = PrefManager.getInstance(context);
                        // The type is written together with the token, so after a success the pair
                        // always matches, even if initializePushPlatform never ran.
                        pref.setPushType(PUSH_TYPE_FCM);
                        pref.setPushToken(token);
                        BroadcastUtil.broadcastTokenChanged(context, PUSH_TYPE_FCM, token);
                        // Sends the new token to the server with the client data.
                        DataManager.triggerUploadClientsNow(context, true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        SmpLog.he(TAG, "fcm registration fail. " + e.toString());
                        // With no listener set, the failure is only logged, and the stored type
                        // and token stay as they were.
                        SmpListeners.SmpPushResultListener listener = ListenerManager.getInstance().getSmpPushResultListener();
                        if (listener != null) {
                            listener.onFail(PUSH_TYPE_FCM, "registration_fail", e.toString());
                        }
                    }
                });
    }

    @Override
    public boolean validateAndSwitchPushPlatform(Context context) {
        PrefManager pref = PrefManager.getInstance(context);
        if (PUSH_TYPE_FCM.equals(pref.getPushType())) {
            return false;
        }
        SmpLog.hi(TAG, "push type changed from " + pref.getPushType() + " to fcm");
        // The old token belongs to the other platform. Clearing it makes isPushRegComplete false
        // until the FCM token arrives. The old type stays stored until register's success callback
        // overwrites it.
        pref.setPushToken(null);
        register(context);
        return true;
    }
}
