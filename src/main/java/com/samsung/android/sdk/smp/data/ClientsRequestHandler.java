/*
 * Collects device, app and usage data into a client request, decides whether an upload is due,
 * sends it and records the outcome in shared preferences. request() drives the flow: the subclass
 * gate beforeRequest(), then buildRequest(), then the isRequestAvailableNow() timing check, then
 * an extra notify and app-filter refresh on Samsung Push Service devices, then NetworkManager. It
 * ends in afterSuccess() or afterError(). PrefManager is the shared state: it supplies push type,
 * token, periods and the last upload time, and receives server config from handleResponse() and
 * sent-data snapshots from adjustDataAfterUploadDone(). Every build failure is reported through
 * afterBuildRequestError() before the request is abandoned.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.preference.InitOptionsHolder;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.BroadcastUtil;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.JSONUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.spsclient.SpsUtil;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply beforeRequest() and afterSuccess(). The response parser and the
 * post-upload cleanup are left public so those hooks can use them.
 */
abstract class ClientsRequestHandler {
    static final String TAG = "ClientsRequestHandler";
    private final PrefManager mPrefManager;
    private final Context mContext;
    private final String mAppid;
    /**
     * Not final because updateSmpId() can replace it. buildRequest() reads it through getSmpId(),
     * so a replacement affects only requests built afterwards.
     */
    private String mSmpid;
    private static final String POSTFIX_NOT_SHIPBUILD = "_eng";
    private static final String RESPONSE_CONFIG = "config";
    protected static final String RESPONSE_WEBID = "webid";
    protected static final String RESPONSE_INIT_STS = "initsts";
    private static final String RESPONSE_SESSION = "session";
    private static final String RESPONSE_UPLOAD_PERIOD = "uploadperiod";
    private static final String RESPONSE_ACTIVE_PERIOD = "activeperiod";
    private static final String RESPONSE_CONFIG_VERSION = "version";
    private static final String RESPONSE_ACK_PERIOD = "ackperiod";
    private static final String RESPONSE_SPS_POLICY = "spspolicy";
    private static final String RESPONSE_BASE_URL = "baseUrl";
    private static final String RESPONSE_DEBUG = "debug";
    private static final String RESPONSE_DEBUG_ALARM = "alarm";
    private static final String RESPONSE_DEBUG_JOB = "job";
    private static final String RESPONSE_CONTENTS_TYPE = "contentsType";

    /**
     * App id and SMP id are read once here. A later change to the stored SMP id is not seen unless
     * updateSmpId() is called.
     */
    public ClientsRequestHandler(Context context) {
        mContext = context;
        mPrefManager = PrefManager.getInstance(context);
        mAppid = InitOptionsHolder.getInstance().getAppId(context);
        mSmpid = mPrefManager.getSmpID();
    }

    /**
     * Returning false makes request() stop before anything is built, checked or sent.
     */
    public abstract boolean beforeRequest();

    /**
     * Called only when the network result reports success, with the response body as a string.
     */
    public abstract void afterSuccess(ClientsRequest clientsRequest, String body);

    /**
     * The error code and message are ignored here. Every build failure simply counts as an upload
     * failure in UsageManager.
     */
    public void afterBuildRequestError(String errorCode, String errorMsg) {
        UsageManager.handleUploadFail(mContext);
    }

    /**
     * Result code 1002 is kept out of the upload failure count. The base URL check still runs for
     * every code, including 1002.
     */
    public void afterError(int resultCode, String errorCode) {
        if(1002 != resultCode) {
            UsageManager.handleUploadFail(mContext);
        }
        checkBaseUrlValidity(resultCode);
    }

    public void updateSmpId(String smpid) {
        mSmpid = smpid;
    }

    private String convertNullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Order matters: the fail count is reset and the completion time is stamped first, since
     * isRequestAvailableNow() measures the active period from that time. Then sent feedbacks and
     * app usage are cleared, and the basic, app filter and referrer snapshots are stored.
     */
    public void adjustDataAfterUploadDone(ClientsRequest clientsRequest) {
        getPrefManager().setUploadFailCount(0);
        getPrefManager().setLastUploadCompleteTime(System.currentTimeMillis());
        clearSentData(clientsRequest);
        saveSentData(clientsRequest);
    }

    /**
     * Channel index 1 fills the "notice" flag and index 2 fills the "marketing" flag.
     */
    private JSONObject getChannel() throws JSONException {
        boolean isDefaultChOn = isChannelEnabled(mContext, 1);
        boolean isMktChOn = isChannelEnabled(mContext, 2);

        JSONObject obj = new JSONObject();
        obj.put("notice", isDefaultChOn);
        obj.put("marketing", isMktChOn);
        return obj;
    }

    public String getAppId() {
        return mAppid;
    }

    public Context getContext() {
        return mContext;
    }

    public PrefManager getPrefManager() {
        return mPrefManager;
    }

    public String getSmpId() {
        return mSmpid;
    }

    /**
     * Each config key is applied only when present, except contentsType and debug, which are
     * always written. A missing contentsType stores the empty string from optString, and a missing
     * debug object switches both debug flags off. An empty baseUrl is ignored, so the stored URL
     * is kept. On malformed JSON or a wrong value type, the exception is logged and settings
     * applied before the failing key stay applied.
     */
    public void handleResponse(String responseMsg) {
        if(TextUtils.isEmpty(responseMsg)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseMsg);
            if(jsonObject.has(RESPONSE_CONFIG)) {
                JSONObject config = jsonObject.getJSONObject(RESPONSE_CONFIG);
                if(config.has(RESPONSE_SESSION))  {
                    boolean session = config.getBoolean(RESPONSE_SESSION);
                    getPrefManager().setActivityTrackingEnabled(session);
                }

                if(config.has(RESPONSE_UPLOAD_PERIOD)) {
                    long uploadPeriod = config.getLong(RESPONSE_UPLOAD_PERIOD);
                    getPrefManager().setUploadPeriod(uploadPeriod);
                }

                if(config.has(RESPONSE_ACTIVE_PERIOD)) {
                    long activePeriod = config.getLong(RESPONSE_ACTIVE_PERIOD);
                    getPrefManager().setActivePeriod(activePeriod);
                }

                if(config.has(RESPONSE_CONFIG_VERSION)) {
                    int configVersion = config.getInt(RESPONSE_CONFIG_VERSION);
                    getPrefManager().setConfigVersion(configVersion);
                }

                if(config.has(RESPONSE_ACK_PERIOD)) {
                    long ackPeriod = config.getLong(RESPONSE_ACK_PERIOD);
                    getPrefManager().setAckPeriod(ackPeriod);
                }

                if(config.has(RESPONSE_BASE_URL)) {
                    String baseUrl = config.getString(RESPONSE_BASE_URL);
                    if(!TextUtils.isEmpty(baseUrl)) {
                        getPrefManager().setBaseUrl(baseUrl);
                    }
                }

                String contentsType = config.optString(RESPONSE_CONTENTS_TYPE);
                getPrefManager().setContentsTypePolicy(contentsType);

                JSONObject debugObj = config.optJSONObject(RESPONSE_DEBUG);
                handleDebugResponse(debugObj);
            }

            // The server's SPS policy is forwarded by broadcast only on Samsung Push Service
            // devices. Elsewhere it is silently dropped.
            if( jsonObject.has(RESPONSE_SPS_POLICY)
                    && DeviceInfoUtil.isSamsungPushService(mContext)) {
                JSONObject spsPolicyObject = jsonObject.getJSONObject(RESPONSE_SPS_POLICY);
                BroadcastUtil.broadcastSPSPolicy(mContext, spsPolicyObject.toString());
            }
        } catch(JSONException e) {
            SmpLog.e(TAG, e.toString());
        }
    }

    /**
     * The channel id comes from preferences. An illegal channel is reported as disabled rather
     * than failing the whole build.
     */
    private boolean isChannelEnabled(Context context, int channelIndex) {
        String channelId = getPrefManager().getNotiChannelId(channelIndex);
        try {
           return !DeviceInfoUtil.isNotiSettingOptionDisabled(context, channelId);
        } catch(InternalException.IllegalPushChannelException e) {
            return false;
        }
    }

    /**
     * Each stored feedback entry becomes {"mid": key, "feedback": array}. With no feedbacks the
     * result is an empty array, never null.
     */
    private JSONArray buildMarketingData(DBHandler dbHandler) throws JSONException {
        JSONArray mktArray = new JSONArray();
        Map<String, JSONArray> feedbackMap = dbHandler.getAllFeedbacksToSend();
        if(feedbackMap.size() > 0) {
            Set set = feedbackMap.entrySet();
            Iterator iterator = set.iterator();
            while(iterator.hasNext()){
                Map.Entry me = (Map.Entry)iterator.next();
                JSONObject obj = new JSONObject();
                obj.put("mid", me.getKey());
                obj.put("feedback",  me.getValue());
                mktArray.put(obj);
            }
        }

        return mktArray;
    }

    /**
     * Push type and push token are mandatory and fail with SMP_0401. A country source is also
     * required: the build fails with SMP_0103 only when the device country and the SIM MCC are
     * both empty, so either one alone is enough.
     */
    private JSONObject buildBasicData() throws InternalException.BuildClientsException, JSONException {
        Context context = getContext();
        BasicData basicInfoData = new BasicData();
        basicInfoData.setInitsts(getPrefManager().getSmpFirstUploadTime());
        basicInfoData.setLc(DeviceInfoUtil.getLocale());
        basicInfoData.setOs(DeviceInfoUtil.getPlatform());
        basicInfoData.setOsv(DeviceInfoUtil.getPlatformVersionCode());
        String pushType = getPrefManager().getPushType();
        if(TextUtils.isEmpty(pushType)) {
            SmpLog.he(TAG, "buildBasicData error. push type null");
            throw new InternalException.BuildClientsException("SMP_0401",
                    "Internal error");
        }
        basicInfoData.setPtype(pushType);
        String token = getPrefManager().getPushToken();
        if(TextUtils.isEmpty(token)) {
            SmpLog.he(TAG, "buildBasicData error. push token null");
            throw new InternalException.BuildClientsException("SMP_0401",
                    "Internal error");
        }
        basicInfoData.setPid(token);

        // Nulls become "" here so that the emptiness test below and the stored values are uniform.
        String dccStr = convertNullToEmpty(DeviceInfoUtil.getCountryIsoCode());
        String smccStr = convertNullToEmpty(DeviceInfoUtil.getSimMcc(context));
        if(TextUtils.isEmpty(dccStr) && TextUtils.isEmpty(smccStr)) {
            SmpLog.hi(TAG, "buildBasicData error. country code and sim mcc null");
            throw new InternalException.BuildClientsException(
                    "SMP_0103", "Fail to init. device and sim country code are empty");
        }
        basicInfoData.setDcc(dccStr);
        basicInfoData.setSmcc(smccStr);
        basicInfoData.setNmcc(convertNullToEmpty(DeviceInfoUtil.getNetMcc(context)));
        basicInfoData.setSmnc(convertNullToEmpty(DeviceInfoUtil.getSimMnc(context)));
        basicInfoData.setNmnc(convertNullToEmpty(DeviceInfoUtil.getNetMnc(context)));
        // On a non-ship build, a model name such as "ABC" is sent as "ABC_eng".
        StringBuilder buf = new StringBuilder();
        buf.append(DeviceInfoUtil.getModelName());
        if(!DeviceInfoUtil.isShipBuild()) {
            buf.append(POSTFIX_NOT_SHIPBUILD);
        }
        basicInfoData.setModel(buf.toString());
        basicInfoData.setCsc(DeviceInfoUtil.getCscCode());
        basicInfoData.setSdkv(DeviceInfoUtil.getSmpSdkVersion(context));
        basicInfoData.setAppv(DeviceInfoUtil.getAppVersion(context));
        basicInfoData.setTargetSdkLevel(DeviceInfoUtil.getTargetSdkVersion(context));
        basicInfoData.setChannel(getChannel());

        // The current SPS policy is included only on Samsung Push Service devices. Elsewhere the
        // field is left unset.
        if(DeviceInfoUtil.isSamsungPushService(context)) {
            JSONObject spsPolicy = SpsUtil.getSpsPolicy(context);
            basicInfoData.setSpspolicy(spsPolicy);
        }
        basicInfoData.setConfv(getPrefManager().getConfigVersion());
        basicInfoData.setUid(getPrefManager().getUID());
        basicInfoData.setOptin(getPrefManager().getOptIn());
        basicInfoData.setOptintime(getPrefManager().getOptInTime());
        basicInfoData.setDatasaver(DeviceInfoUtil.isDataSaverMode(context));
        basicInfoData.setPowersaver(DeviceInfoUtil.isPowerSaveMode(context));
        basicInfoData.setTimezone(TimeZone.getDefault().getID());
        basicInfoData.setBackgroundRestricted(DeviceInfoUtil.isBackgroundRestricted(context));
        // The standby bucket is only queried on API 28 (P) and later. On older releases the field
        // stays unset.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            basicInfoData.setStandByBucket(DeviceInfoUtil.getStandByBucket(context));
        }
        basicInfoData.setSmallestScreenWidth(DeviceInfoUtil.getSmallestScreenWidth(context));
        basicInfoData.setFold(DeviceInfoUtil.isFoldDevice());
        
        return basicInfoData.toJSONObject();
    }

    /**
     * Reads the app filter map from the database and converts it to JSON unchanged. On Samsung
     * Push Service devices, the map must also pass SpsUtil's device-id check, otherwise the build
     * fails with SMP_0401.
     */
    private JSONObject buildAppFilterData(DBHandler dbHandler) throws InternalException.BuildClientsException, JSONException {
        Map<String, String> filterMap = dbHandler.getAppFilter();
        if(DeviceInfoUtil.isSamsungPushService(getContext())) {
            if(!SpsUtil.isDeviceIdAppFilterIncluded(filterMap)) {
                SmpLog.he(TAG, "buildAppFilter error. deviceid null");
                throw new InternalException.BuildClientsException("SMP_0401",
                        "Internal error");
            }
        }
        return JSONUtil.getJSONObjectFromMap(filterMap);
    }

    /**
     * Only 4xx codes clear the stored base URL. For example, 404 clears it, while 500 or 399 keep
     * it.
     */
    private void checkBaseUrlValidity(int resultCode) {
        if(resultCode >= 400 && resultCode < 500) {
            SmpLog.w(TAG, "invalid base url - server client error");
            getPrefManager().setBaseUrl(null);
        }
    }

    /**
     * An upload is allowed when the data changed, when the active period has elapsed, or when test
     * data is present, checked in that order. Elapsed means now is strictly later than
     * lastUploadCompleteTime + activePeriod * Constants.MINMILLIS. With a period of 60, a request
     * built before that point is refused unless it carries test data. The log divides the
     * remaining millis by the same constant to report it in minutes.
     */
    private boolean isRequestAvailableNow(ClientsRequest request) {
        if (request.hasDataChanged()) {
            SmpLog.i(TAG, "UPLOAD_CLIENTS available : data changed");
            return true;
        } else {
            long lastUploadTime = getPrefManager().getLastUploadCompleteTime();
            long exposurePeriodMinute = getPrefManager().getActivePeriod();
            long minTime = Constants.MINMILLIS;
            long remainTimeMillis = System.currentTimeMillis();
            long nextExposureTime = lastUploadTime + (exposurePeriodMinute*minTime);
            if(remainTimeMillis > nextExposureTime) {
                SmpLog.i(TAG, "UPLOAD_CLIENTS available : active period");
                return true;
            } else if(request.hasTestData()) {
                SmpLog.i(TAG, "UPLOAD_CLIENTS available : test device");
                return true;
            } else {
                remainTimeMillis = nextExposureTime - System.currentTimeMillis();
                SmpLog.i(TAG, "data not changed. next active period will be after "
                        + (remainTimeMillis/minTime) + " minutes");
            }
        }
        return false;
    }

    /**
     * Only non-null parts are stored. A part that was null leaves the previously saved snapshot
     * untouched.
     */
    private void saveSentData(ClientsRequest request) {
        if (request.getBasicData() != null) {
            getPrefManager().setPrevBasicData(request.getBasicData().toString());
        }
        if (request.getAppFilterData() != null) {
            getPrefManager().setPrevAppFilterData(request.getAppFilterData().toString());
        }
        if(request.getAppReferrerKeyData() != null) {
            getPrefManager().setPrevAppReferrerKeyData(request.getAppReferrerKeyData().toString());
        }
    }

    /**
     * Deletes exactly the feedbacks included in the sent request and clears all app usage. A null
     * request is skipped.
     */
    private void clearSentData(ClientsRequest request) {
        if(request != null) {
            // delete sent feedbacks
            FeedbackManager.deleteFeedbacks(getContext(), request.getMarketingData());
            UsageManager.clearAppUsage(getContext());
        }
    }

    /**
     * A missing debug object switches both debug flags off rather than leaving old values in
     * place.
     */
    private void handleDebugResponse(JSONObject jsonObject) {
        boolean alarmOn = false;
        boolean jobOn = false;

        if(jsonObject != null) {
            alarmOn = jsonObject.optBoolean(RESPONSE_DEBUG_ALARM, false);
            jobOn = jsonObject.optBoolean(RESPONSE_DEBUG_JOB, false);
        }

        getPrefManager().setDebugAlarmOn(alarmOn);
        getPrefManager().setDebugJobOn(jobOn);
    }

    /**
     * Runs the test-mode check first so the nickname is current. It returns null when there is no
     * nickname, and the builder then receives null test data.
     */
    private JSONObject buildTestData() throws JSONException {
        TestModeChecker.checkModeAndEnableLog(getContext());
        if(!TextUtils.isEmpty(TestModeChecker.getDeviceNickname())) {
            JSONObject obj = new JSONObject();
            obj.put("devicename", TestModeChecker.getDeviceNickname());
            return obj;
        } else {
            return null;
        }
    }

    /**
     * Returns null after reporting through afterBuildRequestError() on every failure. Once the
     * database has opened, it is always closed in finally. Builder arguments are evaluated left to
     * right, so basic data is built before any database read, and a missing push token fails
     * first. The tracking flag is copied from preferences after build().
     */
    private ClientsRequest buildRequest() {
        DBHandler dbHandler = DBHandler.open(getContext());
        if(dbHandler == null) {
            SmpLog.he(TAG, "build request fail. dbHandler null");
            afterBuildRequestError("SMP_0401",
                    "Internal error");
            return null;
        }

        ClientsRequest builder = null;
        try {
            builder = new ClientsRequest.Builder(getContext(),
                    getAppId(),
                    getSmpId(),
                    buildBasicData())
                    .setAppFilterData(buildAppFilterData(dbHandler))
                    .setAppReferrerKeyData(dbHandler.getAppReferrerKeyData())
                    .setAppStartData(dbHandler.getAppStartData())
                    .setSessionData(dbHandler.getSessionData())
                    .setMarketingData(buildMarketingData(dbHandler))
                    .setTestData(buildTestData())
                    .build();
            builder.setTrackingEnabled(getPrefManager().getActivityTrackingEnabled());
        } catch(JSONException e) {
            SmpLog.he(TAG, "build request fail. JSONError : " + e.toString());
            afterBuildRequestError("SMP_0401",
                    "Internal error");
            return null;
        } catch(InternalException.BuildClientsException e) {
            SmpLog.he(TAG, "build request fail. " + e.getErrorCode());
            afterBuildRequestError(e.getErrorCode(), e.getErrorMessage());
            return null;
        } finally {
            dbHandler.close();
        }

        return builder;
    }

    /**
     * Only a notify result of 1 counts as success. The app filter is then re-read from the
     * database and replaces the one in the request. True means the replacement succeeded. Each
     * failure path reports exactly once: JSON and build errors report inside their catch blocks
     * and return, while a notify failure or a null database falls through to the SMP_0401 report
     * at the end.
     */
    private boolean notifyInitAndUpdateAppFilterForSps(ClientsRequest clientsRequest) {
        if(SpsUtil.notifyAppClientInit(getContext()) != 1) {
            SmpLog.he(TAG, "notifyInitAndUpdateAppFilterForSps. notify fail");
        } else {
            DBHandler dbHandler = DBHandler.open(getContext());
            if(dbHandler != null) {
                try{
                    clientsRequest.updateAppFilterData(buildAppFilterData(dbHandler));
                    return true;
                } catch(JSONException e) {
                    SmpLog.he(TAG, "notifyInitAndUpdateAppFilterForSps JSON error. " + e.toString());
                    afterBuildRequestError("SMP_0401",
                            "Internal error");
                    return false;
                } catch(InternalException.BuildClientsException e) {
                    SmpLog.he(TAG, "notifyInitAndUpdateAppFilterForSps fail. update app filters error");
                    afterBuildRequestError(e.getErrorCode(), e.getErrorMessage());
                    return false;
                } finally {
                    dbHandler.close();
                }
            } else {
                SmpLog.he(TAG, "notifyInitAndUpdateAppFilterForSps fail. db null");
            }
        }
        afterBuildRequestError("SMP_0401",
                "Internal error");
        return false;
    }

    /**
     * Building happens before the timing check, so build failures are reported even when no upload
     * would be due. A refused timing check returns silently, with no error callback.
     */
    public void request() {
        if(!beforeRequest()) {
            return;
        }

        ClientsRequest clientsRequest = buildRequest();
        if(clientsRequest == null) {
            SmpLog.e(TAG, "request fail. fail to build request");
            return;
        }

        if(!isRequestAvailableNow(clientsRequest)) {
            return;
        }

        if(DeviceInfoUtil.isSamsungPushService(getContext()) &&
                !notifyInitAndUpdateAppFilterForSps(clientsRequest)) {
            return;
        }

        // The value 30 is passed to NetworkManager unchanged. On failure, the response message is
        // handed to afterError() as its error code.
        NetworkResult networkManager = NetworkManager.request(getContext(), clientsRequest,
                30);
        if(!networkManager.isSuccess()) {
            afterError(networkManager.getResponseCode(), networkManager.getResponseMsg());
            return;
        }

        afterSuccess(clientsRequest, networkManager.getResponseMsg());
    }
}
