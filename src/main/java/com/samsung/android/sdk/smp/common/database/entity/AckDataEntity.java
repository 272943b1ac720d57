/*
 * Immutable value holder for one acknowledgement row. The constructor sets all five fields once,
 * and the getters only read them back, so an entity built from a stored row cannot change
 * afterwards.
 */
package com.samsung.android.sdk.smp.common.database.entity;

/**
 * One stored push acknowledgement: the request id, when it arrived and the error it carries, if any.
 */
public class AckDataEntity {
    private final long mRowId;
    private final String mRequestId;
    private final long mTimestamp;
    /**
     * The constructor stores errorCode and errorMsg as given and does not check them, so a null
     * passed in is returned as null by the getters.
     */
    private final String mErrorCode;
    private final String mErrorMsg;

    public AckDataEntity(long rowId, String requestId, long timestamp, String errorCode, String errorMsg) {
        mRowId = rowId;
        mRequestId = requestId;
        mTimestamp = timestamp;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public long getRowId() {
        return mRowId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
