/*
 * Routes incoming push payloads from two channels, FCM data maps and SPP bundles, and queues a
 * delivery ack for them. Both entry points drop everything when the country code is unsupported.
 * Each then pulls out the SMP payload and a shortened request id. SMP payloads go through
 * handleSmpMessage. Anything else is a general message, passed to the app only if the stored push
 * type matches the channel. Acks are stored and dispatched through AckManager by sendMessageAck,
 * which needs a non-empty request id and completed push registration.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.gdpr.GDPRManager;
import com.samsung.android.sdk.smp.marketing.MarketingManager;
import com.samsung.android.sdk.smp.push.ack.AckManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PushMsgHandler {

    private static final String TAG = PushMsgHandler.class.getSimpleName();

    private static final String FCM_REQUESTID = "smp-requestID";
    private static final int SPP_MESSAGE_FCM_PRIORITY_UNKNOWN = 0;
    private static final String SMP_MSG_KEY = "ppmt";
    private static final String MSG_TYPE = "type";
    /**
     * Recorded as the ack error code when a general message arrives on a channel other than the
     * stored push type; errMsg then keeps the channel name.
     */
    private static final String ERROR_CODE_INVALID_PUSHTYPE = "EACK001";


    /**
     * Values of the "type" field inside an SMP payload, which handleSmpMessage switches on.
     */
    public interface MsgType {
        String MARKETING = "marketing";
        String PASSIVE = "passive";
        String TEST = "test";
        String SYSTEM_GDPR = "system_gdpr";
    }

    /**
     * Callbacks into the app; exceptions thrown by isMarketingDisplayEnabledImpl and
     * marketingMessageReceivedImpl are caught and logged here, while generalMessageReceivedImpl is
     * called without a guard.
     */
    public interface ISmpPushInterface {

        public boolean isMarketingDisplayEnabledImpl(String extra);

        public void marketingMessageReceivedImpl(String message, String extra);

        public void generalMessageReceivedImpl();
    }

    /**
     * message structure
     *      "smp-requestID" : request id,
     *      "ppmt" : "smp message"
     */
    public void handleFcmMessage(Context context, Map<String, String> data, int priority, ISmpPushInterface pushInterface) {

        // errCode and errMsg start as no code plus the channel name, and the success paths clear
        // them, so an ack only carries an error after a push type mismatch.
        String errCode = null;
        String errMsg = "fcm";

        if (!DeviceInfoUtil.isSupportCountryCode()) {
            SmpLog.he(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }

        String smpMessage;
        String reqId;
        // A null map still counts as a general message, but its request id is null, so no ack is
        // sent.
        if (data == null) {
            smpMessage = null;
            reqId = getRequestId("fcm", null);
        } else {
            smpMessage = data.get(SMP_MSG_KEY);
            reqId = getRequestId("fcm", data.get(FCM_REQUESTID));
        }

        boolean isAckNeed = false;
        if (smpMessage != null) {
            SmpLog.hi(TAG, "message received : smp");

            // The ack decision comes from handleSmpMessage, which is true only for a handled
            // system_gdpr payload; SMP acks never carry an error.
            isAckNeed = handleSmpMessage(context, smpMessage, priority, pushInterface);
            errCode = null;
            errMsg = null;

        } else {
            // general message
            SmpLog.hi(TAG, "message received : general");

            // A general FCM message reaches the app only when FCM is the stored push type; on
            // mismatch the app is not called and the ack carries EACK001.
            String type = PrefManager.getInstance(context).getPushType();

            if ("fcm".equals(type)) {
                pushInterface.generalMessageReceivedImpl();
                errMsg = null;

            } else {
                SmpLog.hi(TAG, "message received but type mismatched. type : " + type);
                SmpLog.e(TAG, "error : " + reqId + " will not be delivered");
                errCode = ERROR_CODE_INVALID_PUSHTYPE;
            }

            // General messages request an ack whether or not the type matched.
            isAckNeed = true;
        }

        if (isAckNeed) {
            sendMessageAck(context, "fcm", reqId, errCode, errMsg);
        }
    }

    /**
     * message structure
     *      "notificationId" : request id,
     *      "msg" : "ppmt",
     *      "appData" : "smp message"
     */
    public void handleSPPMessage(Context context, Bundle msg, ISmpPushInterface pushInterface) {

        // Same flow as handleFcmMessage, but the SMP marker is the "msg" value rather than a map
        // key, and the payload sits in "appData".
        String errCode = null;
        String errMsg = "spp";

        if (!DeviceInfoUtil.isSupportCountryCode()) {
            SmpLog.he(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }
        String type;
        String reqId;
        // With a null bundle the type stays null, so it falls into the general branch with no
        // request id and therefore no ack.
        if (msg == null) {
            type = null;
            reqId = getRequestId("spp", null);
        } else {
            type = msg.getString("msg");
            reqId = getRequestId("spp", msg.getString("notificationId"));
        }

        boolean isAckNeed = false;
        if (SMP_MSG_KEY.equals(type)) { // smp
            SmpLog.hi(TAG, "message received : smp");

            String smpMessage = msg.getString("appData");
            // SPP carries no FCM priority, so 0 is passed, the same value as
            // SPP_MESSAGE_FCM_PRIORITY_UNKNOWN.
            isAckNeed = handleSmpMessage(context, smpMessage, 0, pushInterface);
            errCode = null;
            errMsg = null;

        } else { // general message
            SmpLog.hi(TAG, "message received : general");

            // Holds the stored push type, not a token; general SPP messages reach the app only
            // when it is "spp".
            String pushToken = PrefManager.getInstance(context).getPushType();

            if ("spp".equals(pushToken)) {
                pushInterface.generalMessageReceivedImpl();
                errMsg = null;

            } else {
                SmpLog.hi(TAG, "message received but type mismatched. type : " + pushToken);
                SmpLog.e(TAG, "error : " + reqId + " will not be delivered");
                errCode = ERROR_CODE_INVALID_PUSHTYPE;
            }

            isAckNeed = true;
        }

        if (isAckNeed) {
            sendMessageAck(context, "spp", reqId, errCode, errMsg);
        }
    }

    /**
     * Parses an SMP JSON payload and acts on its type; the result tells the caller whether to
     * queue an ack. It returns false without parsing when SMP is deactivated, push registration is
     * incomplete or the device has the SPP force activation feature. Test, marketing and passive
     * payloads go to MarketingManager unless the app disables display or the device supports only
     * general push. They are then handed to the app and return false. system_gdpr goes to
     * GDPRManager and returns true; unknown types and any parse failure, including a missing
     * "type", return false.
     */
    private boolean handleSmpMessage(Context context, String msg, int fcmPriority, ISmpPushInterface pushInterface) {

        if (PrefManager.getInstance(context).isSmpDeactivated()) {
            SmpLog.hi(TAG, "message received but deactivated");
            return false;
        }

        if (!PushHelper.isPushRegComplete(context)) {
            SmpLog.hi(TAG, "message received but push registration is not done");
            return false;
        }

        if (DeviceInfoUtil.hasSppForceActivationFeature()) {
            SmpLog.hi(TAG, "message received but not supported : spp force activation feature");
            return false;
        }

        SmpLog.i(TAG, msg);

        try {
            JSONObject message = new JSONObject(msg);

            String type = message.getString(MSG_TYPE);

            switch (type) {
                case MsgType.TEST:
                case MsgType.MARKETING:
                case MsgType.PASSIVE:

                    // optString with a null fallback keeps a missing "extra" as null rather than
                    // an empty string.
                    String extra = message.optString("extra", null);

                    if (isDisplayDisabledByApp(pushInterface, extra)) {
                        SmpLog.hi(TAG, "display : disabled");

                    } else {
                        if (DeviceInfoUtil.isOnlySupportGeneralPush(context)) {
                            SmpLog.he(TAG, "failed. device does not support");
                        } else {
                            MarketingManager.handleMessage(context, msg, fcmPriority);
                        }
                    }

                    // give msg and extra to the app
                    try {
                        pushInterface.marketingMessageReceivedImpl(msg, extra);
                    } catch (Exception e) {
                        SmpLog.e(TAG, "Error while handling marketingMessageReceivedImpl. " + e.toString());
                    }
                    // False even after display, so these types never get an ack through this
                    // handler.
                    return false;

                case MsgType.SYSTEM_GDPR:

                    // GDPRManager receives the parsed object, while MarketingManager receives the
                    // raw string.
                    GDPRManager.handleGDPRMessage(context, message);

                    break;

                default:
                    SmpLog.e(TAG, "Invalid message. wrong type : " + type);
                    return false;
            }

        } catch (Exception e) {
            SepVersionLogger.i(e, new StringBuilder("Invalid message. "), TAG);
            return false;
        }

        return true;
    }

    /**
     * Asks the app whether display is enabled and inverts the answer; if the callback throws,
     * display counts as enabled and false is returned.
     */
    private boolean isDisplayDisabledByApp(ISmpPushInterface pushInterface, String extra) {

        boolean isDisplayEnabled = true;
        try {
            isDisplayEnabled = pushInterface.isMarketingDisplayEnabledImpl(extra);
        } catch (Exception e) {
            SmpLog.he(TAG, "Error while handling isMarketingDisplayEnabledImpl. " + e.toString());
            return false;
        }
        return !isDisplayEnabled;
    }

    /**
     * Shortens a request id to the part the ack carries; null or empty input gives null, which
     * later stops the ack. Example: "smp-ab12-345x" matches the prefix pattern up to
     * "smp-ab12-345", which is returned for either channel. An SPP id "9876@node" without that
     * prefix becomes "9876". The same id from FCM is returned unchanged.
     */
    private String getRequestId(String push_type, String reqId) {

        if (TextUtils.isEmpty(reqId)) {
            return null;

        } else {
            int endIndex;
            Pattern p = Pattern.compile("^(smp)-[a-zA-Z0-9]*-[0-9]*");
            Matcher m = p.matcher(reqId);
            if (m.find()) { // return the matched smp prefix

                endIndex = m.end();

            } else if ("spp".equals(push_type) && reqId.contains("@")) { // return the part before the last '@'

                // lastIndexOf keeps everything before the final '@', so "a@b@c" yields "a@b".
                endIndex = reqId.lastIndexOf('@');

            } else { // return as is

                return reqId;
            }

            return reqId.substring(0, endIndex);
        }
    }

    /**
     * Nothing is saved unless the id is non-empty and push registration is complete. The row is
     * saved before dispatch so the send task finds it in the database.
     */
    private void sendMessageAck(Context context, String push_type, String reqId, String errCode, String errMsg) {

        if (TextUtils.isEmpty(reqId)) {
            SmpLog.hi(TAG, "reqId is empty. do not send ack");
            return;
        }

        SmpLog.i(TAG, "message received [reqId:" + reqId + "]");

        if (!PushHelper.isPushRegComplete(context)) {
            SmpLog.hi(TAG, "message received but push registration is not done");
            return;
        }

        AckManager.saveAck(context, reqId, push_type, errCode, errMsg);
        AckManager.dispatchSendAckTask(context);
    }

}
