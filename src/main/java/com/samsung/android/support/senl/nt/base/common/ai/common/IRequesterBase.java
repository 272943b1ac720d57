/*
 * Shared by both requester contracts. It holds error code strings, request types that each carry
 * an int value, and timeout values that differ for on-device, CHN and streaming requests.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

public interface IRequesterBase {
    String NETWORK_ERROR = "NETWORK_ERROR";
    String REMOTE_SERVER_ERROR = "REMOTE_SERVER_ERROR";
    String INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR";
    String SAFE_FILTER_ERROR_RECITATION = "SAFE_FILTER_ERROR_RECITATION";
    String SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE = "SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE";
    String SAFE_FILTER_ERROR_CHN_SENSITIVE = "SAFE_FILTER_ERROR_CHN_SENSITIVE";
    String SAFE_FILTER_ERROR = "SAFE_FILTER_ERROR";
    String SAFE_FILTER_ERROR_CHILD = "SAFE_FILTER_ERROR_CHILD";

    /**
     * Translation is the only type whose value is 1; all the others carry 0.
     */
    enum RequestType {
        StructuredAutoFormat(0),
        MeetingAutoFormat(0),
        SpellingCorrection(0),
        Cover(0),
        Summary(0),
        Translation(1),
        SketchToImage(0),
        ;

        public final int value;
        RequestType(int value) {
            this.value = value;
        }
    }

    int SCS_REQUEST_TIMEOUT = 30;
    int SCS_ON_DEVICE_REQUEST_TIMEOUT = 60;
    int SCS_CHN_REQUEST_TIMEOUT = 40;
    int SCS_CHN_STREAMING_REQUEST_TIMEOUT = 100;
}
