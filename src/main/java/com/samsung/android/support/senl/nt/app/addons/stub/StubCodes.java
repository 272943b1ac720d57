/*
 * Result-code strings from the stub update and download checks; the two groups reuse "0" and "1",
 * so a code alone does not say which check produced it.
 */
package com.samsung.android.support.senl.nt.app.addons.stub;

public class StubCodes {
    public static final String STUB_UPDATE_CHECK_NO_MATCHING_APPLICATION = "0";
    public static final String STUB_UPDATE_CHECK_UPDATE_NOT_NECESSARY = "1";
    public static final String STUB_UPDATE_CHECK_UPDATE_AVAILABLE = "2";
    public static final String STUB_DOWNLOAD_URI_NOT_AVAILABLE = "0";
    public static final String STUB_DOWNLOAD_URI_AVAILABLE = "1";
}
