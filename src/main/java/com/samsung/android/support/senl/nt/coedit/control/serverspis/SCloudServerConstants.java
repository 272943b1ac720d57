/*
 * Central names for the header keys, URL paths and query parameter keys used by the coedit server
 * calls, plus the content id.
 */
package com.samsung.android.support.senl.nt.coedit.control.serverspis;

public class SCloudServerConstants {
    /**
     * Exposed only through getSDocxCID(), which SCloudGetJwt sends as the cid parameter.
     */
    private static final String CID_SDOCX = "YOUR_SCLOUD_CID";

    public static final String REQUEST_ID_HEADER = "x-sc-request-id";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String GROUP_ID_HEADER = "x-sc-group-id";
    public static final String APP_VERSION_HEADER = "x-sn-app-ver";
    public static final String SDK_VERSION_HEADER = "x-sn-sdk-ver";
    public static final String XML_VERSION_HEADER = "x-sn-xml-ver";
    public static final String NETWORK_INFO_HEADER = "x-sc-network";
    public static final String MODEL_NAME_HEADER = "x-sn-model-name";
    public static final String USER_AGENT_HEADER = "user-agent";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String CONTENT_LENGTH_HEADER = "Content-Length";
    public static final String RANGE_HEADER = "Range";

    public static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * SCloudGetJwt joins these two values into the token endpoint path "/coedit/v1/token".
     */
    public static final String PATH_COEDIT_V1 = "/coedit/v1";
    public static final String PATH_COEDIT_GET_JWT_TOKEN = "/token";

    /**
     * Query parameter keys read by SCloudGetJwt.getRequestParams(); workspaceId is sent only when
     * it is non-empty.
     */
    public static final String UUID_PARAM = "uuid";
    public static final String CID_PARM = "cid";
    public static final String WORKSPACEID_PARM = "workspaceId";


    public static String getSDocxCID() {
        return CID_SDOCX;
    }

    public interface Method {
        String POST = "POST";
        String GET = "GET";
        String PUT = "PUT";
    }

    public interface Response {
        /**
         * JSON key of the result code field in a server reply body.
         */
        String RCODE = "rcode";
    }

}
