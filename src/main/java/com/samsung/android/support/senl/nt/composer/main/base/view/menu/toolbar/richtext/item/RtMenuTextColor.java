/*
 * Text color button built on RtMenuColor. Choosing a color only sends it to the presenter and logs
 * its name. The icon tint is repainted from span updates or from updateFontColor, and both take
 * the color through removeAlpha and getColorTheme. Saving and restoring go through the base
 * class's keyed helpers with this class's tag, and clicks log analytics codes that depend on the
 * note type and the layout.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common.ColorSettingUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

/*
* Text color
*/
public class RtMenuTextColor extends RtMenuColor {
    private static final String TAG = Logger.createTag("RtMenuTextColor");

    public RtMenuTextColor(Activity activity, View contentView, View view) {
        super(view);
        mActivity = activity;
        mContainer = contentView;
        mColorView = (ImageView) view.findViewById(R.id.richtext_textColor);
        mState = new State();
        mHasColorSetting = true;
        // A popup runnable posted to this main-looper handler runs showPopup on the UI thread.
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
        String screenID;
        String eventID;
        // Co-edit is checked before layout, so a co-edited note on a tablet layout still logs the
        // co-edit codes.
        if (mPresenter.isCoeditNote()) {
            screenID = "683";
            eventID = "4014";
        } else if (ResourceUtils.isTabletLayout(mView.getContext())) {
            screenID = ComposerSAConstants.SCREEN_NONE;
            eventID = "8126";
        } else {
            screenID = "401";
            eventID = "4014";
        }
        NotesSamsungAnalytics.insertLog(screenID, eventID);
    }

    @Override
    public void onHidedPopup() {
        NotesSamsungAnalytics.insertLog("401", "4301");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses this class's tag as the Bundle key for its saved state.
        super.onSaveInstanceState(outState, TAG);
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        super.restore(savedInstanceState, TAG);
    }

    @Override
    public void setColor(int color) {
        // The button icon is not repainted here.
        mPresenter.setTextColor(color);
        String colorName = ColorSettingUtil.getColorName(mActivity, color);
        NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401", "4302", colorName);
    }

    @Override
    public void setTitle() {
        mColorPopup.setTitle(R.string.composer_font_color);
    }

    /**
     * Repaints from the last stored span color, which lets the icon catch up once direct-write
     * recognition no longer skips updates.
     */
    public void updateFontColor() {
        if (isSkipUpdateDuringDirectWriteRecognizing()) {
            return;
        }

        mColorView.setImageTintList(ColorStateList.valueOf(getColorTheme(removeAlpha(mState.getColor()))));
    }

    @Override
    public void updateState(@NonNull SpanStates span) {
        int color = span.getFontColor().getValue();
        // Stored even when the repaint is skipped, so updateFontColor has the latest value.
        mState.setColor(color);
        if (isSkipUpdateDuringDirectWriteRecognizing()) {
            return;
        }

        mColorView.setImageTintList(ColorStateList.valueOf(getColorTheme(removeAlpha(color))));
        setSettingPopupColor(color);
    }
}
