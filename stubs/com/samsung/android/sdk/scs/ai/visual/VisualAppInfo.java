// Stand-in for the on-device AI service SDK (SCS): who asks the image service.
package com.samsung.android.sdk.scs.ai.visual;

public class VisualAppInfo {
    private final Builder mBuilder;

    private VisualAppInfo(Builder builder) {
        mBuilder = builder;
    }

    public String getAppId() {
        return mBuilder.mAppId;
    }

    public String getPackageName() {
        return mBuilder.mPackageName;
    }

    public static class Builder {
        private String mAppId;
        private String mPackageName;
        private String mApiKey;
        private String mSigningKey;
        private String mAccessToken;
        private String mServerUrl;

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            mPackageName = packageName;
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

        public Builder setAccessToken(String accessToken) {
            mAccessToken = accessToken;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            mServerUrl = serverUrl;
            return this;
        }

        public VisualAppInfo build() {
            return new VisualAppInfo(this);
        }
    }
}
