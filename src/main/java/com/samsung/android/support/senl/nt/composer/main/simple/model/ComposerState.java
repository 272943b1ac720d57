/*
 * Holds the composer's page pan and zoom ratio as a Serializable value that can be stored in a
 * Bundle. Only those two fields are serialized. The listener and the restore flag are transient,
 * so after deserialization they come back as null and false. setPosition notifies the registered
 * listener only when the position actually changes.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.model;

import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.common.SimpleComposerConstant;

import java.io.Serializable;

public class ComposerState implements Serializable {
    public static final String KEY_STATE = "ComposerState";
    private static final transient String TAG = Logger.createTag(KEY_STATE, SimpleComposerConstant.TAG_PREFIX);
    private static final long serialVersionUID = 1L;

    private PagePanInfo mPagePan;
    /**
     * Starts at -1.0f and changes only through setPosition.
     */
    private float mZoomRatio;

    private transient EventListener mEventListener;
    /**
     * Set by ComposerStateManager.restoreState when the state was read from a saved Bundle.
     */
    private transient boolean mReadyRestore;

    public ComposerState() {
        mPagePan = new PagePanInfo();
        mZoomRatio = -1.0f;
    }

    public PagePanInfo getPagePanInfo() {
        return mPagePan;
    }

    public float getZoomRatio() {
        return mZoomRatio;
    }

    public boolean isReadyRestore() {
        return mReadyRestore;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setPosition(PagePanInfo pagePanInfo, float zoomRatio) {
        // An equal pan (by equals) with the same zoom is a no-op that fires no event; for example,
        // setting zoom 1.5 again with an equal pan notifies nobody.
        if (mPagePan.equals(pagePanInfo) && mZoomRatio == zoomRatio) {
            return;
        }

        mPagePan = pagePanInfo;
        mZoomRatio = zoomRatio;

        // The listener runs after both fields are updated, so it sees the new pan and zoom.
        if (null != mEventListener) {
            mEventListener.onPositionChanged();
        }
    }

    public void setReadyRestore(boolean readyRestore) {
        mReadyRestore = readyRestore;
    }

    @Override
    public String toString() {
        return "ComposerState{" +
                ", mPagePan=" + mPagePan +
                ", mZoomRatio=" + mZoomRatio +
                '}';
    }

    public interface EventListener {
        void onPositionChanged();
    }
}
