// Stand-in for the on-device AI service SDK (SCS): who asks the AI service, and where it runs.
package com.samsung.android.sdk.scs.ai.language;

/**
 * Reads through to its Builder, so later setter calls change a built AppInfo; only the app ID,
 * request type (on-device by default) and streaming mode can be read back.
 */
public class AppInfo {
    public enum RequestType {
        CLOUD,
        ONDEVICE,
        ONDEVICE_EXTERNAL
    }

    private final Builder mBuilder;

    private AppInfo(Builder builder) {
        mBuilder = builder;
    }

    public RequestType getRequestType() {
        return mBuilder.mRequestType;
    }

    public String getAppId() {
        return mBuilder.mAppId;
    }

    public boolean isStreamingMode() {
        return mBuilder.mStreamingMode;
    }

    public static class Builder {
        private String mAppId;
        private String mAccessToken;
        private String mServerUrl;
        private String mApiKey;
        private String mSigningKey;
        private RequestType mRequestType = RequestType.ONDEVICE;
        private boolean mStreamingMode;

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            mAccessToken = accessToken;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            mServerUrl = serverUrl;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            mApiKey = apiKey;
            return this;
        }

        public Builder setSigningKey(String signingKey) {
            mSigningKey = signingKey;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            mRequestType = requestType;
            return this;
        }

        public Builder setStreamingMode(boolean streamingMode) {
            mStreamingMode = streamingMode;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
