/*
 * Plays the server side of a broadcast-based live-sharing test channel. The constructor registers
 * a receiver for client-action broadcasts, which parses each intent's method name and calls the
 * matching ClientMethodDelegate method. The inner Method object sends replies and notifications
 * back as server-action broadcasts aimed at one fixed package, or starts an activity. Both
 * directions depend on mContext, which release unregisters the receiver from and then clears.
 * Construction must therefore come before any Method call, and release must come last.
 */
package com.samsung.android.support.senl.nt.livesharing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;

public class LiveSharingTestServer {
    private static final String TAG = "LS$" + LiveSharingTestServer.class.getSimpleName();

    Context mContext;
    ClientBroadcastReceiver mClientBroadcastReceiver;
    Method mMethod;

    /**
     * The receiver is live as soon as construction finishes, so the delegate may be called before
     * getMethod is ever used.
     */
    public LiveSharingTestServer(Context source, ClientMethodDelegate delegate) {
        mContext = source;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TestConstant.CLIENT_ACTION);

        mClientBroadcastReceiver = new ClientBroadcastReceiver(delegate);
        mContext.registerReceiver(mClientBroadcastReceiver, intentFilter);

        mMethod = new Method();
    }

    public Method getMethod() {
        return mMethod;
    }

    /**
     * After this, Method calls dereference the cleared mContext, so release must come after the
     * last send.
     */
    public void release() {
        mContext.unregisterReceiver(mClientBroadcastReceiver);
        mContext = null;
    }

    public class Method {
        /**
         * setPackage limits delivery of every reply to one fixed application package.
         */
        private Intent createIntent() {
            Intent intent = new Intent();
            intent.setAction(TestConstant.SERVER_ACTION);
            intent.setPackage("com.samsung.android.app.notes");

            return intent;
        }

        /**
         * Returns false and logs the message when startActivity throws, for example when no
         * activity matches the start-note intent.
         */
        public boolean join() {
            Intent intent = LiveSharingIntent.createStartNoteIntent();
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                Log.i(TAG, "join# " + e.getMessage());
                return false;
            }

            return true;
        }

        public void sendEndConnection(MeetingDisconnectHandler.EndReason endReason) {
            Intent intent = createIntent();
            // The end reason travels as its enum constant name.
            intent.putExtra(TestConstant.KEY_METHOD, TestConstant.ServerMethod.END_CONNECTION.name());
            intent.putExtra(TestConstant.KEY_END_REASON, endReason.name());
            mContext.sendBroadcast(intent);
        }

        public void sendFailure() {
            Intent intent = createIntent();
            intent.putExtra(TestConstant.KEY_METHOD, TestConstant.ServerMethod.FAILURE.name());
            mContext.sendBroadcast(intent);
        }

        public void sendQueryCoDoingState() {
            Intent intent = createIntent();
            intent.putExtra(TestConstant.KEY_METHOD, TestConstant.ServerMethod.QUERY_CO_DOING_STATE.name());
            mContext.sendBroadcast(intent);
        }

        /**
         * Only the raw state of the co-doing state is sent under the shared data key, not the
         * LiveSharingData wrapper.
         */
        public void sendStateChanged(LiveSharingData data) {
            Intent intent = createIntent();
            intent.putExtra(TestConstant.KEY_METHOD, TestConstant.ServerMethod.STATE_CHANGED.name());
            intent.putExtra(TestConstant.KEY_SHARING_DATA, data.getCoDoingState().state());
            mContext.sendBroadcast(intent);
        }

        /**
         * The meeting status extra is added only when a status is given, so a null status yields a
         * success broadcast with no meeting_state key.
         */
        public void sendSuccess(@Nullable LiveSharingMeetingInfo.MeetingStatus meetingStatus) {
            Intent intent = createIntent();
            intent.putExtra(TestConstant.KEY_METHOD, TestConstant.ServerMethod.SUCCESS.name());
            if (meetingStatus != null) {
                intent.putExtra(TestConstant.KEY_MEETING_STATE, meetingStatus.name());
            }

            mContext.sendBroadcast(intent);
        }

        /**
         * Behaves exactly like join: it launches the start-note intent and reports false if the
         * launch throws.
         */
        public boolean startNotes() {
            Intent intent = LiveSharingIntent.createStartNoteIntent();
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                Log.i(TAG, "startNotes# " + e.getMessage());
                return false;
            }

            return true;
        }
    }

    /**
     * One method per ClientMethod value; only the two query/send variants carry data.
     */
    public interface ClientMethodDelegate {
        void onConnect();

        void onDisconnect();

        void onEndCoDoing();

        void onQueryCoDoingState(LiveSharingData data);

        void onQueryMeeting();

        void onSendData(LiveSharingData data);

        void onStartCoDoing();
    }

    /**
     * Static, so it holds no reference to the server; its only state is the delegate.
     */
    public static class ClientBroadcastReceiver extends BroadcastReceiver {
        ClientMethodDelegate mClientMethodDelegate;

        public ClientBroadcastReceiver(ClientMethodDelegate clientMethodDelegate) {
            this.mClientMethodDelegate = clientMethodDelegate;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: an intent without the method extra, or with an unrecognised name, is logged
            // and ignored, and no delegate method runs.
            String methodName = intent.getStringExtra(TestConstant.KEY_METHOD);
            if (methodName == null) {
                Log.i(TAG, "onReceive# no method");
                return;
            }

            TestConstant.ClientMethod method;
            try {
                // valueOf matches the exact enum constant name, so names are case-sensitive and
                // must equal ClientMethod names.
                method = TestConstant.ClientMethod.valueOf(methodName);
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "onReceive# unknown method " + methodName);
                return;
            }

            switch (method) {
                case CONNECT:
                    mClientMethodDelegate.onConnect();
                    break;

                case DISCONNECT:
                    mClientMethodDelegate.onDisconnect();
                    break;

                case QUERY_MEETING:
                    mClientMethodDelegate.onQueryMeeting();
                    break;

                case START_CO_DOING:
                    mClientMethodDelegate.onStartCoDoing();
                    break;

                case END_CO_DOING:
                    mClientMethodDelegate.onEndCoDoing();
                    break;

                // The braces scope bytes and data to this case, so the next case can declare
                // variables with the same names.
                case SEND_DATA: {
                    byte[] bytes = intent.getByteArrayExtra(TestConstant.KEY_SHARING_DATA);
                    if (bytes == null) {
                        Log.i(TAG, "onReceive# no data");
                        break;
                    }
                    LiveSharingData data = new LiveSharingData(bytes);
                    mClientMethodDelegate.onSendData(data);
                    break;
                }

                case SEND_QUERY_CO_DOING_STATE:
                    byte[] bytes = intent.getByteArrayExtra(TestConstant.KEY_SHARING_DATA);
                    // Without the byte array the request is logged and dropped, and
                    // onQueryCoDoingState is not called.
                    if (bytes == null) {
                        Log.i(TAG, "onReceive# no data");
                        break;
                    }
                    LiveSharingData data = new LiveSharingData(bytes);
                    mClientMethodDelegate.onQueryCoDoingState(data);
                    break;
            }
        }
    }
}
