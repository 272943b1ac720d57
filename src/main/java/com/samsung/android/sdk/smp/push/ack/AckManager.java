/*
 * Persists delivery acks in the local database and sends them to the server in batches. saveAck
 * adds a row. dispatchSendAckTask runs the SEND_ACK task at once, or schedules it by RTC alarm for
 * one ack period after the last completed send. sendAck posts every stored ack in one request,
 * then deletes, retries or drops them by result. The last completion time in PrefManager is the
 * shared state that spaces out sends.
 */
package com.samsung.android.sdk.smp.push.ack;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.database.entity.AckDataEntity;
import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.preference.InitOptionsHolder;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class AckManager {

    private static final String TAG = AckManager.class.getSimpleName();


    /**
     * Stores one ack row stamped with the current time; a null context, empty request id or empty
     * push type is logged and ignored, and the handle is closed after the insert.
     */
    public static void saveAck(Context context, String reqId, String pushType, String errCode, String errMsg) {
        if (context == null || TextUtils.isEmpty(reqId) || TextUtils.isEmpty(pushType)) {
            SmpLog.e(TAG, "saveAck fail. invalid request. reqId:"+reqId+", pushType:"+pushType);
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "saveAck fail. dbHandler null");
            return;
        }

        dbHandler.addAckData(reqId, System.currentTimeMillis(), pushType, errCode, errMsg);
        dbHandler.close();

    }

    /**
     * True when at least one ack row is stored; false also when the context is null or the
     * database cannot be opened.
     */
    public static boolean hasAckDataToSend(Context context) {
        if (context == null) {
            SmpLog.e(TAG, "hasAckDataToSend fail. context null");
            return false;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "hasAckDataToSend fail. dbHandler null");
            return false;
        }

        int count = dbHandler.getAckCount();
        dbHandler.close();

        return count > 0;
    }

    public static void dispatchSendAckTask(Context context) {
        // If the clock now reads earlier than the last completion time, nextTime could lie far
        // ahead. The completion time is therefore reset to now, and acks wait one full period from
        // this moment.
        if (isDeviceTimeChangedToThePastByCheckingAckSentTime(context)) {

            SmpLog.w(TAG, "device time is changed. update last ack complete time");
            PrefManager.getInstance(context).setLastAckCompleteTime(System.currentTimeMillis());
        }

        STask task = new STask(STask.CommonAction.SEND_ACK, null);
        // Example: with last completion at T and an ack period of 5, nextTime is T + 5 *
        // Constants.MINMILLIS. A call after that cancels the dispatch alarm for the task and runs
        // it on the service now; a call before sets an RTC alarm for nextTime.
        long nextTime = getAvailableAckTime(context);

        if (System.currentTimeMillis() > nextTime) {
            STaskDispatcher
                    .cancelDispatchAlarm(context.getApplicationContext(), task);
            STaskDispatcher.dispatchOnService(context.getApplicationContext(), task);

        } else {

            STaskDispatcher
                    .setDispatchAlarm(context, task, nextTime,
                                      AlarmManager.RTC);
        }
    }

    private static boolean isDeviceTimeChangedToThePastByCheckingAckSentTime(Context context) {

        long lastCompleteTime = PrefManager.getInstance(context).getLastAckCompleteTime();

        return System.currentTimeMillis() < lastCompleteTime;
    }

    private static long getAvailableAckTime(Context context) {

        PrefManager pm = PrefManager.getInstance(context);
        long lastCompleteTime = pm.getLastAckCompleteTime();
        long ackPeriod = pm.getAckPeriod();

        return lastCompleteTime + (ackPeriod * Constants.MINMILLIS);
    }

    /**
     * Sends all stored acks in one request, and the handle is closed in finally once opened.
     * Success records the completion time and deletes the batch; HTTP 400 to 499 deletes it
     * without retry. Any other result increments the stored fail counts and drops acks past 5
     * failures. If any remain, a SEND_ACK task flagged is_retry is scheduled after
     * Constants.ACK_RETRY_DELAY_MILLIS.
     */
    public static void sendAck(Context context) {
        if (context == null) {
            SmpLog.e(TAG, "sendAck fail. context null");
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "sendAck fail. dbHandler null");
            return;
        }

        try {
            ArrayList<AckDataEntity> ackList = dbHandler.getAckList();

            if (ackList.size() == 0) {
                return;
            }

            String appId = InitOptionsHolder.getInstance().getAppId(context);
            // With no app id the batch is deleted rather than kept, so these acks are never
            // retried.
            if (TextUtils.isEmpty(appId)) {
                SmpLog.e(TAG, "sendAck fail. appId is empty");
                dbHandler.deleteAckList(ackList);
                return;
            }

            NetworkResult response = NetworkManager.request(context, new AckRequest(context, appId, ackList), 60);

            if (response.isSuccess()) {

                PrefManager.getInstance(context).setLastAckCompleteTime(System.currentTimeMillis());
                dbHandler.deleteAckList(ackList);

            } else if (response.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST && response.getResponseCode() < HttpURLConnection.HTTP_INTERNAL_ERROR) {

                dbHandler.deleteAckList(ackList);

            } else { // RETRY

                dbHandler.incrementAckFailCount();
                // Acks past 5 failures are removed before the retry decision.
                dbHandler.deleteOverRetryAck(5);

                // The list is read again after the deletion, so a retry is scheduled only if some
                // acks survived.
                if (dbHandler.getAckList().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_retry", true);

                    STaskDispatcher
                            .setDispatchAlarm(context,
                                              new STask(STask.CommonAction.SEND_ACK, bundle),
                                              System.currentTimeMillis() + Constants.ACK_RETRY_DELAY_MILLIS,
                                              AlarmManager.RTC);
                }
            }
        } finally {
            dbHandler.close();
        }

    }
}
