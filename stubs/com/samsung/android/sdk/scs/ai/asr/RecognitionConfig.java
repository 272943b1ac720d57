package com.samsung.android.sdk.scs.ai.asr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stand-in for the device speech service's SDK: how a recognition runs. */
public final class RecognitionConfig {
    private final Builder builder;

    private RecognitionConfig(Builder builder) {
        this.builder = builder;
    }

    public Locale getLocale() {
        return builder.locale;
    }

    public ConnectionType getType() {
        return builder.type;
    }

    public boolean isPartialResultEnabled() {
        return builder.partialResult;
    }

    public boolean isProgressEnabled() {
        return builder.progress;
    }

    public static final class Builder {
        private Locale locale;
        private ConnectionType type = ConnectionType.LOCAL;
        private boolean partialResult;
        private boolean progress;
        private boolean audioCompression;
        private boolean speakerDiarisation;
        private boolean localeRecognition;
        private final List<DictationType> dictationTypes = new ArrayList<>();

        public Builder setLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public Builder setType(ConnectionType type) {
            this.type = type;
            return this;
        }

        public Builder enablePartialResult(boolean enable) {
            partialResult = enable;
            return this;
        }

        public Builder enableProgress(boolean enable) {
            progress = enable;
            return this;
        }

        public Builder enableAudioCompression(boolean enable) {
            audioCompression = enable;
            return this;
        }

        public Builder enableSpeakerDiarisation(boolean enable) {
            speakerDiarisation = enable;
            return this;
        }

        public Builder enableLocaleRecognition(boolean enable) {
            localeRecognition = enable;
            return this;
        }

        public Builder addDictationType(DictationType type) {
            dictationTypes.add(type);
            return this;
        }

        public RecognitionConfig build() {
            return new RecognitionConfig(this);
        }
    }
}
