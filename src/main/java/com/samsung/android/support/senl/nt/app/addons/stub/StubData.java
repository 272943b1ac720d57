package com.samsung.android.support.senl.nt.app.addons.stub;

/**
 * The answer of the app store's update check for an addon: a StubCodes result code and its
 * message.
 */
public class StubData {
    private final String mResultCode;
    private final String mResultMsg;

    public StubData(String resultCode, String resultMsg) {
        mResultCode = resultCode;
        mResultMsg = resultMsg;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }
}
