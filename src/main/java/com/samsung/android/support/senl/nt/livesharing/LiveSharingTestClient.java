/*
 * Exchanges live sharing requests and results with another component through broadcasts instead of
 * library calls. The constructor registers a receiver for the server action that decodes each
 * broadcast's method extra and passes it to a ServerMethodDelegate. The Method object sends
 * client-action broadcasts that name the requested operation and, for data requests, carry raw
 * state bytes. release unregisters the receiver and drops the context, so Method must not be used
 * after it.
 */
package com.samsung.android.support.senl.nt.livesharing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.livesharing.CoDoingState;
import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;

class LiveSharingTestClient {
    Method mMethod;
    ServerBroadcastReceiver mServerBroadcastReceiver;
    
    Context mContext;
    
    /**
     * The receiver is registered on the given context, and release unregisters from that same
     * stored context.
     */
    public LiveSharingTestClient(Context context, ServerMethodDelegate delegate) {
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("livesharing.server.action");

        mServerBroadcastReceiver = new ServerBroadcastReceiver(delegate);
        context.registerReceiver(mServerBroadcastReceiver, filter);
        mMethod = new Method();
    }
    
    public Method getMethod() {
        return mMethod;
    }

    public void release() {
        mContext.unregisterReceiver(mServerBroadcastReceiver);
        mContext = null;
    }

    public interface Callback {
        void onSuccess(Object result);

        void onFailure();
    }

    public static class ServerBroadcastReceiver extends BroadcastReceiver {

        ServerMethodDelegate mMethodDelegate;

        public ServerBroadcastReceiver(ServerMethodDelegate delegate) {
            mMethodDelegate = delegate;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // The method extra must name a ServerMethod constant exactly; Enum.valueOf throws for
            // an unknown or null name.
            Bundle bundle = intent.getExtras();
            TestConstant.ServerMethod s =
                    TestConstant.ServerMethod.valueOf(bundle.getString("method"));
            switch (s) {
                case SUCCESS:
                    // Without a meeting_state extra success reports null; with one, meeting info
                    // is built whose status is parsed by name, so the extra must match a
                    // MeetingStatus constant.
                    String meetingStateName = intent.getStringExtra("meeting_state");
                    if (meetingStateName != null) {
                        LiveSharingMeetingInfo info = LiveSharingMeetingInfo.builder()
                                .setMeetingCode("test")
                                .setMeetingStatus(
                                        LiveSharingMeetingInfo.MeetingStatus.valueOf(meetingStateName))
                                .setMeetingUrl("http://www.naver.com")
                                .build();
                        mMethodDelegate.onSuccess(info);
                    } else {
                        mMethodDelegate.onSuccess(null);
                    }
                    break;
                case FAILURE:
                    mMethodDelegate.onFailure();
                    break;

                case STATE_CHANGED:
                    // The raw bytes of the data extra are wrapped unchanged in LiveSharingData.
                    byte[] bytes = intent.getByteArrayExtra("data");
                    LiveSharingData liveSharingData = new LiveSharingData(bytes);
                    mMethodDelegate.onStateChanged(liveSharingData);
                    break;

                case END_CONNECTION:
                    MeetingDisconnectHandler.EndReason endReason =
                            MeetingDisconnectHandler.EndReason.valueOf(intent.getStringExtra("end_reason"));
                    mMethodDelegate.onEndConnection(endReason);
                    break;

                case QUERY_CO_DOING_STATE:
                    // Carries no data; the delegate is only told a query arrived.
                    mMethodDelegate.onQueryCoDoingState();
                    break;
            }
        }
    }

    public class Method {
        private static final String TEST_APP_PACKAGE = "com.samsung.android.support.senl.nt.livesharing";

        /**
         * Every request uses the client action and is limited to the given package, so only
         * receivers in that package get it.
         */
        private Intent createIntent() {
            Intent intent = new Intent();
            intent.setAction("livesharing.client.action");
            intent.setPackage(TEST_APP_PACKAGE);
            return intent;
        }

        public void requestConnect() {
            Intent intent = createIntent();
            intent.putExtra("method", TestConstant.ClientMethod.CONNECT.name());
            mContext.sendBroadcast(intent);
        }

        public void requestDisconnect() {
            Intent intent = createIntent();
            intent.putExtra("method", TestConstant.ClientMethod.DISCONNECT.name());
            mContext.sendBroadcast(intent);
        }

        public void requestQueryMeeting() {
            Intent intent = createIntent();
            intent.putExtra("method", TestConstant.ClientMethod.QUERY_MEETING.name());
            mContext.sendBroadcast(intent);
        }

        public void requestStartCoDoing() {
            Intent intent = createIntent();
            intent.putExtra("method", TestConstant.ClientMethod.START_CO_DOING.name());
            mContext.sendBroadcast(intent);
        }

        public void requestEndCoDoing() {
            Intent intent = createIntent();
            intent.putExtra("method", TestConstant.ClientMethod.END_CO_DOING.name());
            mContext.sendBroadcast(intent);
        }

        /**
         * Sends the state's raw bytes under the data extra, the same key the receiver reads for
         * STATE_CHANGED.
         */
        public void requestSendData(CoDoingState state) {
            Intent intent = createIntent();
            intent.putExtra("method", TestConstant.ClientMethod.SEND_DATA.name());
            intent.putExtra("data", state.state());
            mContext.sendBroadcast(intent);
        }

        /**
         * Same payload as requestSendData; only the method name differs, so the receiving side can
         * tell the two apart.
         */
        public void requestSendQueryCoDoingState(CoDoingState state) {
            Intent intent = createIntent();
            intent.putExtra("method", TestConstant.ClientMethod.SEND_QUERY_CO_DOING_STATE.name());
            intent.putExtra("data", state.state());
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * Receives decoded server broadcasts, one method for each ServerMethod case handled in
     * onReceive.
     */
    public interface ServerMethodDelegate {
        void onSuccess(Object result);

        void onFailure();

        void onStateChanged(LiveSharingData data);

        void onEndConnection(MeetingDisconnectHandler.EndReason endReason);

        void onQueryCoDoingState();
    }
}
