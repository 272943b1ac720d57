/*
 * Immutable holder for one package entry: app id, package name, signing signatures and service
 * ids, which Gson maps to and from the JSON keys a, b, c and d through @SerializedName.
 */
package com.samsung.android.kmxservice.sdk.e2ee.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class PackageVO {
    @SerializedName("a")
    private final String mAppId;
    @SerializedName("b")
    private final String mPackageName;
    @SerializedName("c")
    private final String[] mSignature;
    @SerializedName("d")
    private final String[] mServiceId;

    /**
     * Stores the given arrays as they are, without copying, so later changes by the caller show
     * through the getters.
     */
    public PackageVO(String appId, String packageName, String[] signature, String[] serviceId) {
        this.mAppId = appId;
        this.mPackageName = packageName;
        this.mSignature = signature;
        this.mServiceId = serviceId;
    }

    public static PackageVO of(String appId, String packageName, String[] signature, String[] serviceId) {
        return new PackageVO(appId, packageName, signature, serviceId);
    }

    public String getAppId() {
        return mAppId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String[] getServiceId() {
        return mServiceId;
    }

    public String[] getSignature() {
        return mSignature;
    }

    @NonNull
    @Override
    public String toString() {
        // Each entry is quoted and followed by a comma, so ["x","y"] renders as "x","y", with a
        // trailing comma; both arrays must be non-null here or the loop throws
        // NullPointerException.
        final StringBuilder sig = new StringBuilder();
        for (String it : mSignature) {
            sig.append("\"").append(it).append("\",");
        }

        final StringBuilder srvId = new StringBuilder();
        for (String it : mServiceId) {
            srvId.append("\"").append(it).append("\",");
        }

        return "{"
                + "appId=" + mAppId + ","
                + "packageName=" + mPackageName + ","
                + "signature=" + sig + ","
                + "serviceId=" + srvId
                + "}";
    }
}
