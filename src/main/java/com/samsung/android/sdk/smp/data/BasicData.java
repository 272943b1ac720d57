/*
 * Collects device, app and user attributes through plain setters and serializes them into one flat
 * JSON object with toJSONObject. No setter validates its input, and the values are only ever read
 * back through that JSON. Primitive fields never set go out as 0 or false. String and JSONObject
 * fields left null are omitted, since org.json's put drops a key whose value is null.
 */
package com.samsung.android.sdk.smp.data;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

class BasicData {
    private JSONObject mChannel;
    private JSONObject mSpsPolicy;

    private long mInitsts;
    private long mOptinTime;

    private String mDcc;
    private String mLc;
    private String mOs;
    private String mSmcc;
    private String mNmcc;
    private String mSmnc;
    private String mNmnc;
    private String mModel;
    private String mCsc;
    private String mAppv;
    private String mSdkv;
    private String mPid;
    private String mPtype;
    private String mUid;
    private String mTimezone;

    private int mOsv;
    private int mTargetSdkLevel;
    private int mConfv;
    private int mStandByBucket;
    private int mSmallestScreenWidth;

    private boolean mOptin;
    private boolean mPowersaver;
    private boolean mDatasaver;
    private boolean mBackgroundRestricted;
    private boolean mFold;

    public BasicData() {
    }

    /**
     * Builds a new JSONObject on each call, so setter calls made afterwards show up only in later
     * calls.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("initsts", mInitsts);
        jsonObject.put("dcc", mDcc);
        jsonObject.put("lc", mLc);
        jsonObject.put("os", mOs);
        jsonObject.put("osv", mOsv);
        // mSmcc and mSmnc go out under "mcc" and "mnc" without their s, while mNmcc and mNmnc keep
        // the n as "nmcc" and "nmnc".
        jsonObject.put("mcc", mSmcc);
        jsonObject.put("nmcc", mNmcc);
        jsonObject.put("mnc", mSmnc);
        jsonObject.put("nmnc", mNmnc);
        jsonObject.put("model", mModel);
        jsonObject.put("csc", mCsc);
        jsonObject.put("sdkv", mSdkv);
        jsonObject.put("appv", mAppv);
        jsonObject.put("targetsdklevel", mTargetSdkLevel);
        jsonObject.put("channel", mChannel);
        jsonObject.put("pid", mPid);
        jsonObject.put("ptype", mPtype);
        jsonObject.put("confv", mConfv);
        jsonObject.put("uid", mUid);
        jsonObject.put("optin", mOptin);
        jsonObject.put("optintime", mOptinTime);
        jsonObject.put("powersaver", mPowersaver);
        jsonObject.put("datasaver", mDatasaver);
        jsonObject.put("timezone", mTimezone);

        // spspolicy appears in the output only when one was set.
        if (mSpsPolicy != null) {
            jsonObject.put("spspolicy", mSpsPolicy);
        }

        // Below API level 28 (Android P) the standby bucket and background restriction keys are
        // omitted even if their setters were called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            jsonObject.put("standbybucket", mStandByBucket);
            jsonObject.put("backgroundRestricted", mBackgroundRestricted);
        }

        // These two keys are written on every API level, after the level-dependent ones.
        jsonObject.put("smallestScreenWidth", mSmallestScreenWidth);
        jsonObject.put("fold", mFold);


        return jsonObject;
    }

    public void setAppv(String appv) {
        this.mAppv = appv;
    }

    /**
     * Like the standby bucket, this is serialized only on API level 28 and above.
     */
    public void setBackgroundRestricted(boolean backgroundRestricted) {
        this.mBackgroundRestricted = backgroundRestricted;
    }


    public void setChannel(JSONObject channel) {
        this.mChannel = channel;
    }

    public void setConfv(int confv) {
        this.mConfv = confv;
    }

    public void setCsc(String csc) {
        this.mCsc = csc;
    }

    public void setDatasaver(boolean datasaver) {
        this.mDatasaver = datasaver;
    }

    public void setDcc(String dcc) {
        this.mDcc = dcc;
    }

    public void setFold(boolean fold) {
        this.mFold = fold;
    }

    public void setInitsts(long initsts) {
        this.mInitsts = initsts;
    }

    public void setLc(String lc) {
        this.mLc = lc;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public void setNmcc(String nmcc) {
        this.mNmcc = nmcc;
    }

    public void setNmnc(String nmnc) {
        this.mNmnc = nmnc;
    }

    public void setOptin(boolean optin) {
        this.mOptin = optin;
    }

    public void setOptintime(long optintime) {
        this.mOptinTime = optintime;
    }

    public void setOs(String os) {
        this.mOs = os;
    }

    public void setOsv(int osv) {
        this.mOsv = osv;
    }

    public void setPid(String pid) {
        this.mPid = pid;
    }

    public void setPowersaver(boolean powersaver) {
        this.mPowersaver = powersaver;
    }

    public void setPtype(String ptype) {
        this.mPtype = ptype;
    }

    public void setSdkv(String sdkv) {
        this.mSdkv = sdkv;
    }

    /**
     * Written on every API level, unlike the standby bucket.
     */
    public void setSmallestScreenWidth(int smallestScreenWidth) {
        mSmallestScreenWidth = smallestScreenWidth;
    }

    public void setSmcc(String smcc) {
        this.mSmcc = smcc;
    }

    public void setSmnc(String smnc) {
        this.mSmnc = smnc;
    }

    /**
     * Passing null here leaves "spspolicy" out of the output.
     */
    public void setSpspolicy(JSONObject spsPolicy) {
        this.mSpsPolicy = spsPolicy;
    }

    /**
     * Only serialized on API level 28 and above.
     */
    public void setStandByBucket(int standByBucket) {
        this.mStandByBucket = standByBucket;
    }

    public void setTargetSdkLevel(int targetSdkLevel) {
        this.mTargetSdkLevel = targetSdkLevel;
    }

    /**
     * Stored as given and written under "timezone"; no format is checked.
     */
    public void setTimezone(String timezone) {
        this.mTimezone = timezone;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }
}
