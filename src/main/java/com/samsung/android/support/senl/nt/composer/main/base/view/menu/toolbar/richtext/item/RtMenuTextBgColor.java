/*
 * Text background color button built on RtMenuColor, whose popup and state fields the constructor
 * fills. Choosing a color sends it to the presenter, repaints the button icon and logs the color's
 * name. Span updates store the color in the shared State before anything else. The saved instance
 * state holds a State under this class's tag, and restoring reopens the popup only if that saved
 * state had it enabled.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common.ColorSettingUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class RtMenuTextBgColor extends RtMenuColor {
    private static final String TAG = Logger.createTag("RtMenuTextBgColor");

    public RtMenuTextBgColor(Activity activity, View contentView, View view) {
        super(view);
        mActivity = activity;
        mContainer = contentView;
        mColorView = (ImageView) view.findViewById(R.id.richtext_textBgColor);
        mState = new State();
        mHasColorSetting = false;

        // Main-looper handler, so the popup runnable runs on the UI thread when it is posted.
        mHandler = new Handler(Looper.getMainLooper());
        mShowPopupRunnable = new Runnable() {
            @Override
            public void run() {
                showPopup();
            }
        };
    }

    @Override
    public void onClicked() {
        super.onClicked();
        // The screen code switches between co-edited and ordinary notes; the event code stays
        // fixed.
        NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401", "3404");
    }

    @Override
    public void onHidedPopup() {
        NotesSamsungAnalytics.insertLog("401", "3601");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(TAG, new State(mState));
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        // A missing entry leaves mState as it was.
        Parcelable state = savedInstanceState.getParcelable(TAG);
        if (state != null) {
            mState.copyData((State) state);
            if (mState.isPopupEnable()) {
                onRestored();
            }
        }
    }

    /**
     * The branch depends on the stored state color, not on the argument. A stored color of 0 tints
     * with the presenter's background color. Full (255) or zero alpha tints with the themed
     * argument. Any other alpha, such as 0x80FF0000, leaves the tint unchanged. Because 0 is
     * tested first, only a nonzero zero-alpha color such as 0x00FF0000 reaches the second branch
     * through its alpha.
     */
    public void setButtonBgColor(int color) {
        int currentColor = mState.getColor();
        if (currentColor == 0) {
            mColorView.setColorFilter(mPresenter.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        } else if (Color.alpha(currentColor) == 255 || Color.alpha(currentColor) == 0) {
            mColorView.setColorFilter(getColorTheme(color), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void setColor(int color) {
        mPresenter.setTextBgColor(color);
        // setColor does not update mState, so the branch chosen here still follows the last span
        // state.
        setButtonBgColor(color);
        String colorName = ColorSettingUtil.getColorName(mActivity, color);
        NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401", "3602", colorName);
    }

    @Override
    public void setTitle() {
        mColorPopup.setTitle(R.string.composer_font_bg_color);
    }

    public void updateFontBgColor() {
        if (isSkipUpdateDuringDirectWriteRecognizing()) {
            return;
        }

        if (mState.getColor() == 0) {
            mColorView.setColorFilter(mPresenter.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }
        setButtonBgColor(mState.getColor());
    }

    @Override
    public void updateState(@NonNull SpanStates span) {
        int color = span.getFontBgColor().getValue();
        // Stored before the skip check so updateFontBgColor can repaint from it once recognition
        // ends.
        mState.setColor(color);
        if (isSkipUpdateDuringDirectWriteRecognizing()) {
            return;
        }

        setButtonBgColor(color);
        setSettingPopupColor(color);
    }
}
