/*
 * Keeps the composer's text-only mode in step between the model's TextOnlyModeState and the
 * attached view. init registers this controller as the state's listener, and setView supplies the
 * view; while no view is set, setTextOnlyEnable does nothing. When the state reports that the mode
 * can no longer be used, the controller turns it off on the main thread and then passes the cause
 * to its disabled listener. Turning the mode on saves the view's zoom scale and applies the last
 * text scale; turning it off restores that saved zoom.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.pen.text.SpenTextScaleListener;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.common.TextOnlyModeState;

public class TextOnlyModeController implements TextOnlyModeState.OnCanUseTextOnlyModeChangeListener {

    /**
     * Main-looper handler used to move work onto the UI thread; setView(null) clears its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ComposerModel mComposerModel;

    private ComposerControllerContract mView;

    private OnTextOnlyModeDisabledListener mOnTextOnlyModeDisabledListener;

    public void init(ComposerModel composerModel) {
        mComposerModel = composerModel;
        composerModel.getTextOnlyModeState().setOnCanUseTextOnlyModeChangeListener(this);
    }

    @Override
    public void onCanUseChanged(boolean canUse, int cause) {
        // Only a change to "cannot use" is acted on; becoming usable again does not turn the mode
        // back on.
        if (!canUse) {

            if (!CommonUtils.isOnMainUIThread()) {
                // Re-run on the main thread when called from another thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCanUseChanged(canUse, cause);
                    }
                });
                return;
            }

            // Turns the mode off before notifying, so the listener sees it already disabled when a
            // view is attached.
            setTextOnlyEnable(false);

            if (mOnTextOnlyModeDisabledListener != null) {
                mOnTextOnlyModeDisabledListener.onTextOnlyModeDisabled(cause);
            }
        }
    }

    public void setOnTextOnlyModeDisabledListener(OnTextOnlyModeDisabledListener listener) {
        mOnTextOnlyModeDisabledListener = listener;
    }

    public void setTextOnlyEnable(boolean enable) {
        if (mView == null) {
            return;
        }

        // Returns early only when both the model flag and the view already match; a model/view
        // mismatch still pushes the state to the view.
        if (enable == mComposerModel.getTextOnlyModeState().isEnableTextOnlyMode()) {
            if (enable == mView.isEnableTextOnlyMode()) {
                return;
            }
        }

        mComposerModel.getTextOnlyModeState().setIsEnableTextOnlyMode(enable);

        SpenTextScaleListener textScaleListener = null;
        float scale;
        if (enable) {
            // Records each text scale change in the state and forwards it to the view, but only
            // while the mode is still usable.
            textScaleListener = textScale -> {
                if (mComposerModel.getTextOnlyModeState().canUseTextOnlyMode()) {
                    mComposerModel.getTextOnlyModeState().setLastTextScale(textScale);
                    mView.onTextScaleChanged(textScale);
                }
            };

            // Example: turning on at zoom 1.5 stores 1.5 as the last zoom scale, and turning off
            // later passes 1.5 back to the view.
            scale = mComposerModel.getTextOnlyModeState().getLastTextScale();
            // Back up the current zoom scale.
            mComposerModel.getTextOnlyModeState().setLastZoomScale(mView.getScale());

        } else {
            scale = mComposerModel.getTextOnlyModeState().getLastZoomScale();
        }
        // The listener is null when turning the mode off.
        mView.setEnableTextOnlyMode(enable, scale, textScaleListener);
    }

    public void setView(ComposerControllerContract view) {
        mView = view;
        if (mView == null) {
            // Dropping pending posts stops a queued disable and its listener callback from running
            // after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /***********************************************************************************************
     * Interface
     ***********************************************************************************************/
    public interface OnTextOnlyModeDisabledListener {
        void onTextOnlyModeDisabled(int reason);
    }
}
