/*
 * Base Firebase messaging service that apps extend: incoming messages go to PushMsgHandler with an
 * adapter that calls back into the subclass hooks, and refreshed tokens, when the checks in
 * onNewToken pass, are stored and announced. Both Firebase callbacks are final, so subclasses
 * customise behaviour only through messageReceived, marketingMessageReceived and
 * isMarketingDisplayEnabled.
 */
package com.samsung.android.sdk.smp;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.BroadcastUtil;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.push.PushMsgHandler;

import java.util.Map;

public abstract class SmpFcmService extends FirebaseMessagingService{
    private static final String TAG = SmpFcmService.class.getSimpleName();

    public abstract void messageReceived(RemoteMessage message);

    public void marketingMessageReceived(String msg, String topicName) {
    }

    /**
     * Allows display for every topic unless overridden; marketingMessageReceived likewise does
     * nothing by default.
     */
    public boolean isMarketingDisplayEnabled(String topicName) { return true; }

    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        final Map<String, String> dataMap = message.getData();
        int priority = message.getPriority();

        PushMsgHandler pushMsgHandler = new PushMsgHandler();
        // The anonymous adapter captures message, so generalMessageReceivedImpl gives the subclass
        // the original RemoteMessage, not just its data map.
        pushMsgHandler.handleFcmMessage(getApplicationContext(), dataMap, priority, new PushMsgHandler.ISmpPushInterface() {
            @Override
            public void marketingMessageReceivedImpl(String msg, String topicName) {
                marketingMessageReceived(msg,topicName);
            }

            @Override
            public void generalMessageReceivedImpl() {
                messageReceived(message);
            }

            @Override
            public boolean isMarketingDisplayEnabledImpl(String topicName) {
                return isMarketingDisplayEnabled(topicName);
            }
        });
    }

    @Override
    public final void onNewToken(String token) {

        // Each early return below leaves the stored token, upload state and broadcasts untouched.
        if(!DeviceInfoUtil.isSupportCountryCode()) {
            SmpLog.he(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }
        Context ctx = getApplicationContext();

        PrefManager pref = PrefManager.getInstance(ctx);

        if(pref.isSmpDeactivated()){
            SmpLog.hi(TAG, "token refreshed. smp is deactivated. do nothing");
            return;
        }

        String pushType = pref.getPushType();
        if(!"fcm".equals(pushType)){
            SmpLog.hi(TAG, "token refreshed but push type is " + pushType + ". skip this");
            SmpLog.i(TAG, "new token received");
            return;
        }

        SmpLog.hi(TAG, "token refreshed");

        // The token is saved whether or not the initial upload is done; the fail count reset and
        // immediate upload follow only after that upload, so a token arriving earlier is simply
        // kept.
        pref.setPushToken(token);
        if(DataManager.isInitialUploadDone(ctx)) {
            pref.setUploadFailCount(0);
            DataManager.triggerUploadClientsNow(ctx, false);
        }
        // Sent in both cases, after the optional upload trigger.
        BroadcastUtil.broadcastTokenChanged(ctx, "fcm", token);
    }
}
