/*
 * Shows a guide text in the composer only until it has been dismissed once, with that fact stored
 * as a boolean in the "Composer" shared preferences. init checks the preference and skips
 * composers with a background image, then registers three listeners with the presenter's listener
 * manager: pre-touch, history and zoom. The first of them to fire removes all three, sets the
 * preference and hides the view on the main thread. release also sets the preference if the view
 * is still visible, so a guide left on screen is not shown again.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.HistoryEventListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenZoomListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Guide text shown in the composer until the user writes, adds an object or zooms
 */
public class GuideTextView extends TextView {
    private static final String TAG = Logger.createTag(GuideTextView.class.getSimpleName());
    private static final String COMPOSER_KEY_BODY_GUIDE_SHOWN = "pref_key_body_guide_tip";
    private ComposerViewContract.IPresenter mComposerViewPresenter;
    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;
    private HistoryEventListenerImpl.HistoryEventBridgeListener mHistoryEventBridgeListener;
    private SpenZoomListenerImpl.ZoomListener mSpenZoomListener;

    private float mPreviousZoomRatio = 0f;

    public GuideTextView(Context context) {
        super(context);
    }

    public GuideTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuideTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Hides the guide tip once the user writes, adds an object or zooms in/out
     */
    private void addWatcherToDisable() {
        watchPenWritingToDisable();
        watchObjectAddedToDisable();
        watchZoomToDisable();
    }

    /**
     * Disables the guide tip on a touch in writing mode, only stylus touches counting in pen-only mode
     */
    private void watchPenWritingToDisable() {
        mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                LoggerBase.i(TAG, "watchPenWriting onTouch");
                // Touches count only in writing mode, and the listener returns false on every
                // path.
                if (mComposerViewPresenter == null
                        || !mComposerViewPresenter.getComposerModel().getModeManager().isMode(Mode.Writing)) {
                    return false;
                }
                // In pen-only mode the touch must also pass checkStylusTouch, so other tool types
                // leave the guide in place.
                if (mComposerViewPresenter.getComposerModel().isLastSpenOnlyMode()
                        && !checkStylusTouch(event.getToolType(0))) {
                    return false;
                }
                disableGuideTip();
                return false;
            }
        };
        mComposerViewPresenter.getListenerManager().addPreTouchListener(mPreTouchListener);
    }

    private boolean checkStylusTouch(int toolType) {
        // On devices where isSpenModel is true, only TOOL_TYPE_STYLUS counts; on other devices,
        // any tool type except stylus counts.
        return (DeviceUtils.isSpenModel() && toolType == MotionEvent.TOOL_TYPE_STYLUS) ||
                (!DeviceUtils.isSpenModel() && toolType != MotionEvent.TOOL_TYPE_STYLUS);
    }

    private void watchObjectAddedToDisable() {
        mHistoryEventBridgeListener = new HistoryEventListenerImpl.HistoryEventBridgeListener() {
            @Override
            public void onUndoable(SpenWNote note, boolean undoable) {
                // Any undoable-state change reported by the history, such as after adding an
                // object, dismisses the guide.
                disableGuideTip();
            }
        };
        mComposerViewPresenter.getListenerManager().addHistoryEventBridgeListener(mHistoryEventBridgeListener);
    }

    private void watchZoomToDisable() {
        mSpenZoomListener = new SpenZoomListenerImpl.ZoomListener() {
            @Override
            public void onZoom(float originX, float originY, float focusX, float focusY, float zoomRatio) {
                // The first callback only records a baseline, with 0 meaning none yet. A later
                // callback with a different ratio dismisses the guide, so 1.0 then 1.0 keeps it,
                // while 1.0 then 1.5 removes it.
                if (mPreviousZoomRatio == 0) {
                    mPreviousZoomRatio = zoomRatio;
                } else if (mPreviousZoomRatio != zoomRatio) {
                    disableGuideTip();
                }
            }
        };
        mComposerViewPresenter.getListenerManager().addZoomListener(mSpenZoomListener);
    }

    private void disableGuideTip() {
        // The presenter is null when init returned at isSupported, in which case no listeners were
        // registered.
        if (mComposerViewPresenter == null) {
            return;
        }
        if (mHistoryEventBridgeListener != null) {
            mComposerViewPresenter.getListenerManager().removeHistoryEventBridgeListener(mHistoryEventBridgeListener);
        }
        if (mPreTouchListener != null) {
            mComposerViewPresenter.getListenerManager().removePreTouchListener(mPreTouchListener);
        }
        if (mSpenZoomListener != null) {
            mComposerViewPresenter.getListenerManager().removeZoomListener(mSpenZoomListener);
        }
        disable();
    }

    private void removePreference() {
        SharedPreferencesCompat instance = SharedPreferencesCompat.getInstance("Composer");
        // Once the flag is true, isSupported returns false and later init calls return before
        // registering anything.
        boolean value = instance.getBoolean(COMPOSER_KEY_BODY_GUIDE_SHOWN, false);
        if (!value) {
            instance.putBoolean(COMPOSER_KEY_BODY_GUIDE_SHOWN, true);
        }
    }

    private boolean isSupported() {
        return !SharedPreferencesCompat.getInstance("Composer")
                .getBoolean(COMPOSER_KEY_BODY_GUIDE_SHOWN, false);
    }

    private void disable() {
        LoggerBase.d(TAG, "disable#");
        removePreference();
        // The hide is posted to the main looper so the visibility change runs on the UI thread,
        // whatever thread the triggering listener runs on.
        new Handler(Looper.getMainLooper()).post(()-> setVisibility(GONE));
    }

    private void enable() {
        LoggerBase.d(TAG, "enable#");
        super.setVisibility(VISIBLE);
    }

    public void init(ComposerViewContract.IPresenter composerViewPresenter) {
        if (!isSupported()) {
            return;
        }
        mComposerViewPresenter = composerViewPresenter;
        // With a background image the guide is neither enabled nor watched, and the preference is
        // left unset, so it can still appear on a later init.
        if (mComposerViewPresenter.hasBackgroundImage()) {
            return;
        }
        addWatcherToDisable();
        enable();
    }

    public void release() {
        // If the guide is still on screen when released, it is marked as shown so it will not
        // appear again.
        if (getVisibility() == View.VISIBLE) {
            removePreference();
        }
    }
}
