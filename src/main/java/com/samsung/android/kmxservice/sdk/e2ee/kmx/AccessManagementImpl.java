/*
 * Forwards package allow lists to the key service content provider and asks it whether the calling
 * app may use a given service. Both allow-list paths end in the same KMX_UPDATE_ALLOW_LIST call.
 * Each sends a JSON object string that maps each package name to its Gson-serialized PackageVO.
 * The signed path builds that string by parsing the caller's JSON and also passes the raw JSON and
 * the signature, while the list path builds it from PackageVO objects. The class holds no state
 * and reads the context from KmxSdk on each call.
 */
package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;
import com.samsung.android.kmxservice.sdk.e2ee.data.PackageVO;
import com.samsung.android.kmxservice.sdk.e2ee.manager.AccessManagement;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccessManagementImpl implements AccessManagement {
    private static final String TAG = "AccessManagementImpl";

    /**
     * Checks the inputs in order: the JSON, then the signature, then that the JSON parses. The
     * first failure is reported through throwIfNotSuccess with code 4 for a null argument or code
     * 1 for unparsable JSON, and the return after each report stops the method in any case. Only
     * when all checks pass does the provider receive the derived list, the original signed JSON
     * and the signature together.
     */
    @Override
    public void updateAllowList(String allowListJson, String signature) throws KmxException {
        KmxLogger.i(TAG, "[updateAllowList] - Signed");
        if (allowListJson == null) {
            KmxLogger.e(TAG, "allowListJson is null");
            KmxErrorHandler.throwIfNotSuccess("allowListJson is null", 4);
            return;
        }
        KmxLogger.i(TAG, "allowListJson : " + allowListJson);
        if (signature == null) {
            KmxLogger.e(TAG, "base64Signature is null");
            KmxErrorHandler.throwIfNotSuccess("base64Signature is null", 4);
            return;
        }
        KmxLogger.i(TAG, "base64Signature : " + signature);
        String allowLists = parsingAllowListJson(allowListJson);
        if (allowLists == null) {
            KmxLogger.e(TAG, "Fail to parsing allowListJson");
            KmxErrorHandler.throwIfNotSuccess("Fail to parsing allowListJson", 1);
            return;
        }

        KmxLogger.i(TAG, "allowLists : " + allowLists);
        Bundle bundle = new Bundle();
        bundle.putString("V_KMX_ALLOW_PACKAGE_LIST", allowLists);
        bundle.putString("V_KMX_SIGNED_ALLOW_PACKAGE_LIST", allowListJson);
        bundle.putString("KMX_SIGNATURE", signature);

        // The reply bundle is ignored, so this method reports only input and parsing errors.
        KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_UPDATE_ALLOW_LIST", null, bundle);
    }

    /**
     * Keys packages by package name, so for duplicates the later entry in the list replaces the
     * earlier one. A null list throws NullPointerException when iteration starts. Service IDs and
     * signatures are logged only when non-empty.
     */
    @Override
    public void updateAllowList(List<PackageVO> packages) {
        KmxLogger.i(TAG, "[updateAllowList] - PackageVO");
        Map<String, PackageVO> appIdMap = new HashMap();

        PackageVO pkg;
        // The put sits in the loop's update clause, so each package is stored after its logging
        // body has run, including the last one.
        for(Iterator iterator = packages.iterator(); iterator.hasNext(); appIdMap.put(pkg.getPackageName(), pkg)) {
            pkg = (PackageVO)iterator.next();
            KmxLogger.i(TAG, "AppId :" + pkg.getAppId() + "|PackageName :" + pkg.getPackageName());
            if (pkg.getServiceId() != null && pkg.getServiceId().length > 0) {
                KmxLogger.i(TAG, "ServiceId :" + Arrays.toString(pkg.getServiceId()));
            }

            if (pkg.getSignature() != null && pkg.getSignature().length > 0) {
                KmxLogger.i(TAG, "Signature :" + Arrays.toString(pkg.getSignature()));
            }
        }

        Map<String, String> map = new HashMap();
        Gson gson = new Gson();
        Iterator entryIterator = appIdMap.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<String, PackageVO> entry = (Map.Entry)entryIterator.next();
            // Each value is a JSON string nested inside the outer object, so the provider receives
            // something like {"com.a":"{\"...\"}"} with escaped quotes rather than nested objects.
            String jsonString = gson.toJson(entry.getValue());
            map.put(entry.getKey(), jsonString);
        }

        JSONObject jsonMap = new JSONObject(map);
        Bundle b = androidx.room.util.ValueLogUtils.bundleOf("V_KMX_ALLOW_PACKAGE_LIST", String.valueOf(jsonMap));
        KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_UPDATE_ALLOW_LIST", null, b);
    }

    public AccessManagementImpl() {
    }

    /**
     * Expects a top-level "apps" array whose entries each carry the strings "packageName" and "id"
     * plus the string arrays "signatures" and "serviceIds". Any missing key or wrong type raises
     * JSONException and yields null, and an empty array yields "{}". For example,
     * {"apps":[{"packageName":"com.a","id":"x","signatures":["s"],"serviceIds":["v"]}]} becomes
     * {"com.a":"<Gson JSON of PackageVO(x, com.a, [s], [v])>"}, and a repeated packageName
     * overwrites the earlier entry.
     */
    private String parsingAllowListJson(String json) {
        Map<String, String> extractedData = new HashMap();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray appsArray = jsonObject.getJSONArray("apps");

            for(int i = 0; i < appsArray.length(); ++i) {
                JSONObject appObject = appsArray.getJSONObject(i);
                String packageName = appObject.getString("packageName");
                String id = appObject.getString("id");
                JSONArray signaturesArray = appObject.getJSONArray("signatures");
                String[] signatures = new String[signaturesArray.length()];

                int j;
                for(j = 0; j < signaturesArray.length(); ++j) {
                    signatures[j] = signaturesArray.getString(j);
                }

                JSONArray serviceIdArray = appObject.getJSONArray("serviceIds");
                String[] serviceIds = new String[serviceIdArray.length()];

                for(j = 0; j < serviceIdArray.length(); ++j) {
                    serviceIds[j] = serviceIdArray.getString(j);
                }

                PackageVO packageVO = new PackageVO(id, packageName, signatures, serviceIds);
                String jsonString = (new Gson()).toJson(packageVO);
                extractedData.put(packageName, jsonString);
            }

            return String.valueOf(new JSONObject(extractedData));
        } catch (JSONException e) {
            KmxLogger.e("AccessManagementImpl", "parsingAllowListJson error : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the given service ID with this app's own package name and returns true only when the
     * provider answers with error code 0. No reply gives false, but a reply without
     * V_KMX_ERROR_CODE reads as 0 through the Bundle.getInt default, so it counts as allowed.
     */
    @Override
    public boolean isAllowPackage(String serviceId) {
        Context context = KmxSdk.getContext();
        Bundle returnBundle = null;
        boolean isValid = false;

        Bundle bundle = new Bundle();
        String packageName = context.getPackageName();
        bundle.putString("V_KMX_SERVICE_ID", serviceId);
        bundle.putString("V_KMX_PACKAGE_NAME", packageName);

        returnBundle = context.getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IS_VALID_PACKAGE", null, bundle);
        if (returnBundle == null) {
            return false;
        }

        int ret = returnBundle.getInt("V_KMX_ERROR_CODE");
        KmxLogger.i(TAG, "[isAllowPackage] : " + serviceId + " | " + ret);

        if (ret == 0) {
            isValid = true;
        }
        return isValid;
    }
}
