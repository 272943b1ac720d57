// Stand-in for the on-device AI service SDK (SCS): the settings of one speech recognition.
package com.samsung.android.sdk.scs.ai.asr;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps what its Builder gathered: by default a local connection, the Builder's default locale,
 * every flag off and no dictation type. Audio compression and speaker diarisation are accepted but
 * not kept, and the config shares the Builder's dictation set.
 */
public class RecognitionConfig {
    private final ConnectionType mType;
    private final Locale mLocale;
    private final boolean mLocaleRecognition;
    private final boolean mPartialResult;
    private final boolean mProgress;
    private final Set<DictationType> mDictationTypes;

    private RecognitionConfig(Builder builder) {
        mType = builder.mType;
        mLocale = builder.mLocale;
        mLocaleRecognition = builder.mLocaleRecognition;
        mPartialResult = builder.mPartialResult;
        mProgress = builder.mProgress;
        mDictationTypes = builder.mDictationTypes;
    }

    public ConnectionType getType() {
        return mType;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public boolean isLocaleRecognitionEnabled() {
        return mLocaleRecognition;
    }

    public boolean isPartialResultEnabled() {
        return mPartialResult;
    }

    public boolean isProgressEnabled() {
        return mProgress;
    }

    public Set<DictationType> getDictationTypes() {
        return mDictationTypes;
    }

    public static class Builder {
        private ConnectionType mType = ConnectionType.LOCAL;
        private Locale mLocale = Locale.getDefault();
        private boolean mLocaleRecognition;
        private boolean mPartialResult;
        private boolean mProgress;
        private final Set<DictationType> mDictationTypes = EnumSet.noneOf(DictationType.class);

        public Builder setType(ConnectionType type) {
            mType = type;
            return this;
        }

        public Builder setLocale(Locale locale) {
            mLocale = locale;
            return this;
        }

        public Builder enableLocaleRecognition(boolean enable) {
            mLocaleRecognition = enable;
            return this;
        }

        public Builder enableAudioCompression(boolean enable) {
            return this;
        }

        public Builder enablePartialResult(boolean enable) {
            mPartialResult = enable;
            return this;
        }

        public Builder enableSpeakerDiarisation(boolean enable) {
            return this;
        }

        public Builder enableProgress(boolean enable) {
            mProgress = enable;
            return this;
        }

        public Builder addDictationType(DictationType type) {
            mDictationTypes.add(type);
            return this;
        }

        public RecognitionConfig build() {
            return new RecognitionConfig(this);
        }
    }
}
