/*
 * Keeps a zoom scale clamped to a min–max range and notifies the registered observers
 * synchronously, in the order they were added, whenever the clamped value actually changes.
 * setScales derives the range from a minimum, with the maximum set to DEFAULT_MAX_SCALE times it,
 * and resets the current scale to that minimum. setCurrentScale and multiplyScale both go through
 * the same clamp.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.zoom;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TEZoomModel implements IZoomConstants {
    private static final String TAG = CTLogger.createTag(TEZoomModel.class.getSimpleName());
    protected float mCurrentScale = DEFAULT_SCALE;
    protected float mMinScale;
    protected float mMaxScale;
    private List<TEZoomObserver> mObservers = new ArrayList<>();

    public TEZoomModel() {
        this.mMinScale = DEFAULT_SCALE;
        this.mMaxScale = DEFAULT_MAX_SCALE;
    }

    /**
     * The maximum is checked before the minimum; with range 1..3, 4.2 becomes 3 and 0.5 becomes 1.
     */
    private float getValidateScale(float newScale) {
        if (newScale > mMaxScale) {
            newScale = mMaxScale;
        }

        if (newScale < mMinScale) {
            newScale = mMinScale;
        }

        return newScale;
    }

    public void addObserver(TEZoomObserver observer) {
        mObservers.add(observer);
    }

    public float getCurrentScale() {
        return mCurrentScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void multiplyScale(float delta) {
        // The result is clamped: current 2.5 times 1.3 is 3.25, which is cut to 3 with a maximum
        // of 3.
        setCurrentScale(mCurrentScale * delta);
    }

    public void removeObserver(TEZoomObserver observer) {
        mObservers.remove(observer);
    }

    public void setCurrentScale(float newScale) {
        LoggerBase.i(TAG, "setCurrentScale, currentScale/newScale= " + mCurrentScale + "/" + newScale);
        newScale = getValidateScale(newScale);
        // If clamping leaves the value equal to the current scale, for example repeated zoom-in at
        // the maximum, no observer is called.
        if (Float.compare(mCurrentScale, newScale) != 0) {
            mCurrentScale = newScale;

            Iterator<TEZoomObserver> iter = mObservers.iterator();
            while (iter.hasNext()) {
                iter.next().onScaleChanged();
            }
        }
    }

    /**
     * A minimum of 0 is replaced by 1. With minimum 0.5 the range becomes 0.5..1.5 and the current
     * scale 0.5. The range is updated before setCurrentScale so the clamp uses the new bounds.
     */
    public void setScales(float minScale) {
        if (Float.compare(minScale, 0) == 0) {
            minScale = DEFAULT_SCALE;
        }

        mMinScale = minScale;
        mMaxScale = DEFAULT_MAX_SCALE * mMinScale;

        setCurrentScale(minScale);
        LoggerBase.i(TAG, "setMinScale = " + mMinScale);
    }

    public interface TEZoomObserver {
        void onScaleChanged();
    }
}
