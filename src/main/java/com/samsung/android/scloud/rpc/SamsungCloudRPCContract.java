/*
 * Shared constants for the cloud RPC: string keys for tags, interface types, sync-state path
 * segments, parameters, policies and properties, and int codes for preconditions, status, network
 * option and EDP state.
 */
package com.samsung.android.scloud.rpc;

public interface SamsungCloudRPCContract {
    public interface TagId {
        String BACKUP = "backup";
        String LINK = "link";
        String SYNC = "sync";

    }

    public interface InterfaceType {
        String PRIVATE = "private";
        String PUBLIC = "public";
    }

    public interface State {
        String START = "start";
        String PROGRESS = "progress";
        String COMPLETE = "complete";
        String CANCEL = "cancel";
    }

    public interface Parameter {
        String PRECONDITION = "precondition";
    }

    public interface Precodition {
        /**
         * Bit flags OR-ed into one int such as SamsungCloudRPCProfile.preCondition; for example
         * NO_ACCOUNT|NO_PERMISSION is 1|16 = 17, and 0 means no precondition is unmet.
         */
        int NO_PRECONDITION = 0;
        int NO_ACCOUNT = 1;
        int NO_PERMISSION = 1 << 4;
        int NO_PERSONAL_INFO = 1 << 8;
        int NO_PRIVACY_NOTICE = 1 << 9;
        int NO_CONSENT_TO_USE_NETWORK = 1 << 12;
        /**
         * Equals 256|512 = 768, the same bits as NO_PERSONAL_INFO|NO_PRIVACY_NOTICE, so a value
         * with both of those set also carries this one.
         */
        int NO_SYNC_IN_EDP = 1 << 8 | 1 << 9;
    }

    public interface Status {
        int NOT_SUPPORT = -1;
        int OFF = 0;
        int ON = 1;
    }

    public interface NetworkOption {
        int WIFI_ONLY = 1;
        int MOBILE_OR_WIFI = 0;
    }

    public interface Policy {
        String IGNORE_NETWORK_SETTING = "ignoreNetworkSetting";
        String FORCE_SYNC = "forceSync";
    }

    public interface Property {
        String APP_INITIALIZATION_COMPLTED = "app_initialization_completed";
    }

    public interface EdpState {
        int NONE = -1;
        int OFF = 0;
        int ON = 1;
    }
}
