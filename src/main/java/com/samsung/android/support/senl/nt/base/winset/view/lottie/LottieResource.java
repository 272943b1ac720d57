/*
 * Holds a Lottie asset name and an ordered list of timed text messages to overlay on the
 * animation. addMessageInfo and setAssetName return the same instance, so a resource can be built
 * in one chained expression. Each message is a MessageInfo whose package-visible fields the layout
 * reads directly.
 */
package com.samsung.android.support.senl.nt.base.winset.view.lottie;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

public class LottieResource {
    private String mAssetName;
    /**
     * Keeps insertion order, and duplicate tags are not filtered.
     */
    private final List<MessageInfo> mMessageInfos = new ArrayList<>();

    public LottieResource addMessageInfo(String tag, @StringRes int stringRes,
            float marginRatioStart, float marginRatioTop, float marginRatioEnd,
            long showDelayMills, long showDurationMills, long dismissDelayMills, long dismissDurationMills,
            boolean isLeftSideOfLottie) {
        mMessageInfos.add(new MessageInfo()
                .setTag(tag)
                .setStringRes(stringRes)
                .setStartRatio(marginRatioStart)
                .setTopRatio(marginRatioTop)
                .setEndRatio(marginRatioEnd)
                .setShowDelay(showDelayMills)
                .setShowDuration(showDurationMills)
                .setDismissDelay(dismissDelayMills)
                .setDismissDuration(dismissDurationMills)
                .setIsLeftSideOfLottie(isLeftSideOfLottie));
        return this;
    }

    public String getAssetName() {
        return mAssetName;
    }

    /**
     * Returns the backing list itself rather than a copy, so callers see the stored messages and
     * can change them.
     */
    public List<MessageInfo> getMessageInfos() {
        return mMessageInfos;
    }

    public LottieResource setAssetName(String assetName) {
        mAssetName = assetName;
        return this;
    }

    /**
     * Start, top and end ratios are fractions of the animation view's measured size, applied as
     * padding. The delay and duration values are milliseconds for the fade in and the fade out,
     * and a negative dismissDelay keeps the message shown.
     */
    public static class MessageInfo {
        String tag;
        int stringRes;
        float startRatio;
        float topRatio;
        float endRatio;
        long showDelay;
        long showDuration;
        long dismissDelay;
        long dismissDuration;

        /**
         * True aligns the text to the view end, which is the right side because message views are
         * forced to left-to-right.
         */
        boolean isLeftSideOfLottie;

        public MessageInfo setDismissDelay(long dismissDelay) {
            this.dismissDelay = dismissDelay;
            return this;
        }

        public MessageInfo setDismissDuration(long dismissDuration) {
            this.dismissDuration = dismissDuration;
            return this;
        }

        public MessageInfo setEndRatio(float endRatio) {
            this.endRatio = endRatio;
            return this;
        }

        public MessageInfo setIsLeftSideOfLottie(boolean leftSideOfLottie) {
            isLeftSideOfLottie = leftSideOfLottie;
            return this;
        }

        public MessageInfo setShowDelay(long showDelay) {
            this.showDelay = showDelay;
            return this;
        }

        public MessageInfo setShowDuration(long showDuration) {
            this.showDuration = showDuration;
            return this;
        }

        public MessageInfo setStartRatio(float startRatio) {
            this.startRatio = startRatio;
            return this;
        }

        public MessageInfo setStringRes(int stringRes) {
            this.stringRes = stringRes;
            return this;
        }

        public MessageInfo setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public MessageInfo setTopRatio(float topRatio) {
            this.topRatio = topRatio;
            return this;
        }
    }
}
