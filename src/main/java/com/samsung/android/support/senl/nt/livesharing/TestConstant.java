/*
 * Broadcast action names, extra keys and method enums shared by both ends of the test channel:
 * client requests travel on CLIENT_ACTION tagged with a ClientMethod name, and server messages
 * travel on SERVER_ACTION tagged with a ServerMethod name.
 */
package com.samsung.android.support.senl.nt.livesharing;

public class TestConstant {
    public static final String CLIENT_ACTION = "livesharing.client.action";
    public static final String SERVER_ACTION = "livesharing.server.action";

    public static final String KEY_END_REASON = "end_reason";
    public static final String KEY_METHOD = "method";
    public static final String KEY_SHARING_DATA = "data";

    public static final String KEY_MEETING_STATE = "meeting_state";

    /**
     * Constants are sent by name() and parsed with valueOf, so renaming one changes the strings on
     * the wire.
     */
    public enum ClientMethod {
        CONNECT,
        DISCONNECT,
        QUERY_MEETING,
        START_CO_DOING,
        END_CO_DOING,
        SEND_DATA,
        SEND_QUERY_CO_DOING_STATE,
    }

    public enum ServerMethod {
        SUCCESS,
        FAILURE,
        END_CONNECTION,
        STATE_CHANGED,
        QUERY_CO_DOING_STATE,
    }
}
