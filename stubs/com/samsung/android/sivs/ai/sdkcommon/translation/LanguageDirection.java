// Stand-in for the on-device AI service SDK (SCS): a translation direction, source to target.
package com.samsung.android.sivs.ai.sdkcommon.translation;

import java.util.Objects;

public class LanguageDirection {
    private final String mSource;
    private final String mTarget;

    public LanguageDirection(String source, String target) {
        mSource = source;
        mTarget = target;
    }

    public String getSource() {
        return mSource;
    }

    public String getTarget() {
        return mTarget;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LanguageDirection && Objects.equals(mSource, ((LanguageDirection) o).mSource)
                && Objects.equals(mTarget, ((LanguageDirection) o).mTarget);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSource, mTarget);
    }
}
