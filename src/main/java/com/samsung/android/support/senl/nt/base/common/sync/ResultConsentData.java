/*
 * Holds the outcome of a consent request: either an error code and message, or raw JSON text that
 * parse() turns into a list of ConsentItem entries. The text must be a JSON array of objects, each
 * carrying id, type, mandatory and passed keys. A caller builds the object, checks isError(), then
 * calls parse() before reading getConsentList(); the list stays empty until then.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultConsentData {
    private static final String TAG = "ResultConsentData";
    private String mConsentInfo;
    private ArrayList<ConsentItem> mConsentList;
    private String mErrorCode;
    private String mErrorMsg;
    private boolean mIsError;

    /**
     * Error form: mIsError is true, the list is empty and there is no consent text, so parse() on
     * it returns true without adding items.
     */
    public ResultConsentData(String errorCode, String errorMsg) {
        this.mConsentInfo = null;
        this.mConsentList = new ArrayList<>();
        this.mIsError = true;
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    /**
     * Success form: mIsError keeps its default of false, and the list stays empty until parse()
     * reads consentInfo.
     */
    public ResultConsentData(String consentInfo) {
        this.mConsentInfo = null;
        this.mConsentList = new ArrayList<>();
        this.mConsentInfo = consentInfo;
    }

    /**
     * Plain holder that parse() fills from one JSON object's id, type, mandatory and passed keys.
     */
    public static class ConsentItem {
        private int mId;
        private boolean mMandatory;
        private boolean mPassed;
        private String mType;

        public int getId() {
            return this.mId;
        }

        public boolean getMandatory() {
            return this.mMandatory;
        }

        public boolean getPassed() {
            return this.mPassed;
        }

        public String getType() {
            return this.mType;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public void setMandatory(boolean mandatory) {
            this.mMandatory = mandatory;
        }

        public void setPassed(boolean passed) {
            this.mPassed = passed;
        }

        public void setType(String type) {
            this.mType = type;
        }
    }

    public String getConsentInfo() {
        return this.mConsentInfo;
    }

    public ArrayList<ConsentItem> getConsentList() {
        return this.mConsentList;
    }

    public String getErrorCode() {
        return this.mErrorCode;
    }

    public String getErrorMsg() {
        return this.mErrorMsg;
    }

    public boolean isCanceled() {
        return this.mIsError;
    }

    public boolean isError() {
        return this.mIsError;
    }

    /**
     * Returns true for null or empty text and for a fully read array, and false on any
     * JSONException, such as text that is not an array or an item missing a key or holding a
     * wrong-typed value. Items read before a failure stay in the list: for an array whose second
     * object lacks "passed", the list holds one item and the method returns false. The list is
     * never cleared, so calling parse() twice adds every item again.
     */
    public boolean parse() {
        if (TextUtils.isEmpty(this.mConsentInfo)) {
            Debugger.e(TAG, "parse() : Empty!");
            return true;
        }
        try {
            JSONArray consentDataArray = new JSONArray(this.mConsentInfo);
            for (int i = 0; i < consentDataArray.length(); i++) {
                JSONObject item = consentDataArray.getJSONObject(i);
                ConsentItem consentItem = new ConsentItem();
                consentItem.setId(item.getInt("id"));
                consentItem.setType(item.getString("type"));
                consentItem.setMandatory(item.getBoolean("mandatory"));
                consentItem.setPassed(item.getBoolean("passed"));
                this.mConsentList.add(consentItem);
            }
            Debugger.i(TAG, "parse() : # of ConsentItems = " + this.mConsentList.size());
            return true;
        } catch (JSONException e) {
            Debugger.e(TAG, "parse() : " + e);
            Debugger.e(TAG, "parse() : # of ConsentItems = " + this.mConsentList.size());
            return false;
        }
    }

    public void setErrorMsg(String message) {
        this.mErrorMsg = message;
    }
}
