package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RemoteConstant {

    /**
     * Version this side reports in the version check. The getters below read its fields by index.
     */
    public static final String REMOTE_VERSION = "0.2.0";

    /**
     * the index of major version
     */
    public static final int IDX_VERSION_MAJOR = 1;

    /**
     * the index of minor version
     */
    public static final int IDX_VERSION_MINOR = 2;

    /**
     * split() takes a regular expression, so the dot is escaped. A bare "." would match every
     * character and leave no fields.
     */
    public static final String VERSION_DIVIDE = "\\.";

    public static String getMajorVersion() {
        return getMajorVersion(REMOTE_VERSION);
    }

    public static String getMinorVersion() {
        return getMinorVersion(REMOTE_VERSION);
    }

    public static String getMajorVersion(String version) {
        // Reads field 1 of the split, so "0.2.0" gives "2". Throws ArrayIndexOutOfBoundsException
        // when there are fewer than two dots.
        return version.split(VERSION_DIVIDE)[IDX_VERSION_MAJOR];
    }

    public static String getMinorVersion(String version) {
        // Reads field 2 of the split, so "0.2.0" gives "0".
        return version.split(VERSION_DIVIDE)[IDX_VERSION_MINOR];
    }

    public static final String KEY_CLASS = "key_class";
    public static final String KEY_METHOD = "key_method";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_ACTION = "key_action";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_PARAM_TYPE = "key_param_type";
    public static final String KEY_PARAM_VALUE = "key_param_value";
    public static final String NO_FUNCTION = "NO_FUNCTION";
    public static final String DIVIDE = ":";


    /**
     * type of remote function
     *  LOCAL : type in local. this can be called when only it is in local
     *  CLIENT : type in client
     *  SERVER : type in server
     *  P2P : type sending to client and server
     */
    @IntDef(flag = true, value = {
            Type.LOCAL,
            Type.CLIENT,
            Type.SERVER,
            Type.P2P,
    })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RemoteSenderType {
        int value() default Type.LOCAL;
    }

    /**
     * Bit flags meant to be combined with OR: LOCAL 1, CLIENT 2, SERVER 4, P2P 6.
     */
    public static class Type {
        public static final int LOCAL = 0x01;
        public static final int CLIENT = 0x01 << 1;
        public static final int SERVER = 0x01 << 2;
        public static final int P2P = CLIENT | SERVER;
    }

    /**
     * this is annotation to make function to receiver. <br/>
     *     the data of this annotation has remote function name
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RemoteFunctionName {
        /**
         * NO_FUNCTION marks an unannotated method, which is never registered as a receiver.
         */
        String value() default NO_FUNCTION;
    }

    /**
     * this is annotation to make function to sender. <br/>
     *     the data of this annotation has remote function name that will be received
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RemoteReceiverFunctionName {
        String value() default NO_FUNCTION;
    }

    /**
     * this is annotation for class to have the responsibility to execute remote functions
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RemoteExecutor {
    }

}
