/*
 * Holds the fixed parameter-name strings of the identity API in one nested interface, so callers
 * use shared constants rather than repeating literals.
 */
package com.samsung.scsp.framework.core.identity.api;

public class IdentityApiContract {

    /**
     * Fields declared in an interface are implicitly public, static and final, so each key is a
     * compile-time constant usable in switch cases.
     */
    public interface Parameter {
        String TYPE = "type";
        String ALIAS = "alias";
        String PUSHES = "pushes";

        String APP = "app";
        String VERSION = "version";

        String DEVICE = "device";
        String MODEL_CODE = "modelCode";
        String MODEL_NAME = "modelName";
        String CSC = "csc";
        String OS_TYPE = "osType";
        String OS_VERSION = "osVersion";
        String OS_USER_ID = "osUserId";
        String PLATFORM_VERSION = "platformVersion";
        String SIM_MCC = "simMcc";
        String SIM_MNC = "simMnc";

        /**
         * Values are case-sensitive camelCase strings, so editing a spelling changes the key
         * itself, not just the constant.
         */
        String ACCESS_TOKEN = "accessToken";
        String TOKEN_TYPE = "tokenType";
        String EXPIRES_AT = "expiresAt";

        String E2EE_TYPE = "e2eeType";
        String COUNTRY_CODE = "countryCode";

        String APP_PROPERTIES = "appProperties";
        String DEVICE_PROPERTIES = "deviceProperties";
    }
}
