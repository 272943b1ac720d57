/*
 * Tracks the zoom built up over one pinch gesture and reports it to a presenter. The first onScale
 * call of a gesture only picks a direction: UpScale for a factor above 1, DownScale for one below
 * 1. That first factor is not applied. Each later call multiplies the chosen Scale by its factor
 * and passes it to IPresenter.onScaleChanged. reset must be called between gestures so the next
 * gesture can choose its direction again.
 */
package com.samsung.android.support.senl.nt.app.main.common.view.pinchzoom;

public class ScaleHelper {
    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 2f;

    private final IPresenter mPresenter;
    /**
     * Null until a direction is chosen, and again after reset.
     */
    private Scale mScale;

    public ScaleHelper(IPresenter presenter) {
        mPresenter = presenter;
    }

    private Scale getScale(float scaleFactor) {
        if (scaleFactor > 1f) {
            return new UpScale();
        } else if (scaleFactor < 1f) {
            return new DownScale();
        }
        // A factor of exactly 1 returns the current mScale, which is null on a first call, so the
        // choice waits for the next event.
        return mScale;
    }

    public void onScale(float scaleFactor) {
        if (mScale == null) {
            mScale = getScale(scaleFactor);
        } else {
            mScale.updateScale(scaleFactor);
            mPresenter.onScaleChanged(mScale);
        }
    }

    public void reset() {
        mScale = null;
    }

    public interface IPresenter {
        void onScaleChanged(Scale scale);
    }

    public interface Scale {
        int TYPE_SCALE_UP = 0;
        int TYPE_SCALE_DOWN = 1;

        int getType();

        float getScale();

        void updateScale(float scaleFactor);
    }

    public static class UpScale implements Scale {
        /**
         * Grows from 1 and is clamped to [MIN_SCALE, MAX_SCALE], so a shrinking factor within an
         * up-gesture can only bring it back to 1.
         */
        private float mScale = MIN_SCALE;

        @Override
        public int getType() {
            return TYPE_SCALE_UP;
        }

        @Override
        public float getScale() {
            // Maps the clamped value to 0..1; e.g. factors 1.5 then 1.5 give 2.25, clamped to 2,
            // so 1.
            return mScale - MIN_SCALE;
        }

        @Override
        public void updateScale(float scaleFactor) {
            mScale = mScale * scaleFactor;
            if (mScale > MAX_SCALE) {
                mScale = MAX_SCALE;
            }
            if (mScale < MIN_SCALE) {
                mScale = MIN_SCALE;
            }
        }
    }

    public static class DownScale implements Scale {
        private float mScale = MIN_SCALE;

        @Override
        public int getType() {
            return TYPE_SCALE_DOWN;
        }

        @Override
        public float getScale() {
            // Only the top is clamped, so e.g. factors 0.8 then 0.5 give 0.4 and progress 0.6.
            return MIN_SCALE - mScale;
        }

        @Override
        public void updateScale(float scaleFactor) {
            mScale = mScale * scaleFactor;
            if (mScale > MIN_SCALE) {
                mScale = MIN_SCALE;
            }
        }
    }
}
