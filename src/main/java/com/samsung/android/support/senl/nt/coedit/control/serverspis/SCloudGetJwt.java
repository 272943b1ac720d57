/*
 * Requests a writable coedit JWT for one document and turns the reply into a GetJwtItem. perform()
 * builds the URL, the uuid/cid/optional workspaceId params and the headers, then POSTs a fixed
 * JSON body. A failed status is mapped to an error item through the rcode in the body, while a
 * successful body is parsed for jwt and ownerRegionDomain. Some failures also mark the account
 * access token as expired. Callers must handle a null return, which comes from an empty or
 * unparsable success body.
 */
package com.samsung.android.support.senl.nt.coedit.control.serverspis;

import android.content.Context;
import android.text.TextUtils;

import account.AccountManager;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSCloudManager;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.HttpRequestUtil;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.SCloudHttpClient;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.SCloudHttpResponse;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.scsp.framework.core.identity.ScspIdentity;

import token.AccessTokenHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SCloudGetJwt extends SCloudServerAPI{
    private static final String TAG = "NT/SCloudGetJwt";
    private final String mDocUuid;
    private final String mCid;
    /**
     * Not final because only the four-argument constructor sets it; with the three-argument
     * constructor it stays null and is left out of the params.
     */
    private String mWorkspaceId;

    public SCloudGetJwt(String authorization, String docUuid, String groupId){
        mAuthorization = authorization;
        mDocUuid = docUuid;
        mGroupId = groupId;

        mCid = SCloudServerConstants.getSDocxCID();
    }

    /**
     * Delegates first so the authorization, document, group and cid values are set, then adds the
     * workspace id.
     */
    public SCloudGetJwt(String authorization, String docUuid, String workspaceId, String groupId) {
        this(authorization, docUuid, groupId);
        mWorkspaceId = workspaceId;
    }

    /**
     * Built from the workspace id, which may be null, and logged; it is called once per perform
     * through getRequestHeaders.
     */
    private String getRequestId() {
        String requestId = CoeditUtils.getRequestNumber(mWorkspaceId);
        ExceptionLogger.logValue("[CS3] perform : getRequestId() : ", requestId, TAG);
        return requestId;
    }

    public GetJwtItem perform() {
        CoeditLogger.i(TAG, "[CS3] perform : docUuid = " + mDocUuid);
        String requestUrl = getRequestUrl();
        Map<String, String> httpParams = getRequestParams();
        Map<String, String> httpHeaders = getRequestHeaders();

        try {
            // The body always asks for write access; the params and headers built above travel
            // with it.
            SCloudHttpResponse httpResponse = new SCloudHttpClient().post(requestUrl, httpParams, httpHeaders,
                    "{\"Writable\":true}");
            if (httpResponse == null) {
                CoeditLogger.e(TAG, "[CS3-2] perform : httpResponse is null!");
                return new GetJwtItem(GetJwtItem.ERROR_ETC);
            } else if (HttpRequestUtil.isFailedResponse(httpResponse.statusCode)) {
                // The rcode from the error body selects the GetJwtItem error code below; any rcode
                // not listed falls through to ERROR_ETC.
                int rCode = HttpRequestUtil.parseRCode(httpResponse.responseStr);
                Context context = BaseUtils.getApplicationContext();
                CoeditLogger.e(TAG, "[CS3-2] perform : statusCode = " + httpResponse.statusCode + ", rCode = " + rCode);
                int errorCode = GetJwtItem.ERROR_ETC;
                switch (rCode) {
                    // For these two codes the account access token is flagged as expired only when
                    // an app context exists; the returned item still carries ERROR_ETC.
                    case 19008:
                    case 19018:
                        Debugger.e(TAG, "[CS3-2] perform : access token is expired!");
                        if (context != null) {
                            AccountManager.getInstance().setAccessTokenExpired();
                        } else {
                            CoeditLogger.e(TAG, "[CS3-2] perform : fail to setAccessTokenExpired because the app context is null");
                        }
                        errorCode = GetJwtItem.ERROR_ETC;
                        break;
                    // Same flagging as above, after which AccessTokenHolder is refreshed with the
                    // current ScspIdentity token.
                    case 101000:
                        Debugger.e(TAG, "[CS3-2] perform : SC Access token is expired!");
                        if (context != null) {
                            AccountManager.getInstance().setAccessTokenExpired();
                        } else {
                            CoeditLogger.e(TAG, "[CS3-2] perform : fail to setAccessTokenExpired because the app context is null!");
                        }
                        AccessTokenHolder.setToken(ScspIdentity.getToken());
                        errorCode = GetJwtItem.ERROR_ETC;
                        break;
                    // These three codes map one to one to the update and maintenance errors, so
                    // callers can tell them apart from ERROR_ETC.
                    case 40000100:
                        errorCode = GetJwtItem.ERROR_SERVER_UPDATE_XML_VERSION;
                        break;
                    case 42600000:
                        errorCode = GetJwtItem.ERROR_SERVER_UPDATE_APP_VERSION;
                        break;
                    case 50300001:
                        errorCode = GetJwtItem.ERROR_SERVER_MAINTENANCE;
                        break;
                    default:
                        errorCode = GetJwtItem.ERROR_ETC;
                }
                return new GetJwtItem(errorCode);
            } else {
                // On success this may return null rather than an error item, when the body is
                // empty or lacks a key.
                return parseJwtJson(httpResponse.responseStr);
            }
        } catch (Exception e) {
            CoeditLogger.e(TAG, "[CS3-2] perform : " + e.getMessage());
            return new GetJwtItem(GetJwtItem.ERROR_ETC);

        }
    }

    /**
     * Adds no note app or device headers, but sets a request id and a JSON content type for the
     * POST body.
     */
    private Map<String, String> getRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        addSCloudCommonHeaders(headers);

        headers.put(SCloudServerConstants.GROUP_ID_HEADER, mGroupId);
        headers.put(SCloudServerConstants.REQUEST_ID_HEADER, getRequestId());
        headers.put(SCloudServerConstants.CONTENT_TYPE_HEADER, SCloudServerConstants.CONTENT_TYPE_JSON);

        return headers;
    }

    /**
     * Both keys are required, because getString throws JSONException when one is missing; that
     * exception is logged and yields null. For example, {"jwt":"a"} on its own returns null.
     */
    private GetJwtItem parseJwtJson(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jwtObj = new JSONObject(jsonString);
                String jwt = jwtObj.getString("jwt");
                String ownerRegionDomain = jwtObj.getString("ownerRegionDomain");
                return new GetJwtItem(jwt, ownerRegionDomain);
            } catch (JSONException e) {
                CoeditLogger.e(TAG, "[CS3-2] parseJwtJson Fail " + e.getMessage());
            }
        } else {
            CoeditLogger.e(TAG, "[CS3-2] parseJwtJson Fail : jsonString is empty!");
        }

        return null;
    }

    private Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(SCloudServerConstants.UUID_PARAM, mDocUuid);
        params.put(SCloudServerConstants.CID_PARM, mCid);
        if (!TextUtils.isEmpty(mWorkspaceId)) {
            params.put(SCloudServerConstants.WORKSPACEID_PARM, mWorkspaceId);
        }
        return params;
    }

    /**
     * The staging flag selects a fixed staging host plus the token path; otherwise the shared
     * manager resolves the full URL for the same "/coedit/v1/token" path.
     */
    private String getRequestUrl() {
        StringBuilder builder = new StringBuilder();

        if (CoeditConstants.IS_STG_SERVER) {
            builder.append("https://stg-api.samsungcloud.com");
            builder.append(SCloudServerConstants.PATH_COEDIT_V1).append(SCloudServerConstants.PATH_COEDIT_GET_JWT_TOKEN);
        } else {
            RequestToSCloudManager requestToSCloudManager = RequestToSCloudManager.getInstance();
            String serverUrl = requestToSCloudManager.getServerUrl(SCloudServerConstants.PATH_COEDIT_V1
                    + SCloudServerConstants.PATH_COEDIT_GET_JWT_TOKEN);
            builder.append(serverUrl);
        }

        return builder.toString();

    }
}
