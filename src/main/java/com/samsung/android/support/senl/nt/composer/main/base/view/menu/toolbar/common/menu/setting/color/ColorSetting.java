/*
 * Shows the pen SDK color-set popup, where the user chooses which palettes to display. It opens
 * against the default swatch list, with the caller's current palettes preselected. Selection
 * changes, done, cancel and visibility changes are forwarded to one optional
 * ColorSettingViewListener. Each forward is skipped when no listener is set, so the listener can
 * be set before or after the popup opens. isShowingColorSetting and dismissColorSetting act only
 * on the most recent popup.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.samsung.android.sdk.pen.setting.colorpalette.SpenColorSettingPopup;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.color.ColorPaletteData;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;

import java.util.List;

/**
 * Class for setting color of note
 */
public class ColorSetting {
    public interface ColorSettingViewListener {
        /**
         * Notify when ColorSettingPopup be visible or invisible.
         */
        void onVisibilityChanged(int visibility);

        void onDone();

        void onCancel();

        void onChangeSelected(List<Integer> list);
    }

    private static final String TAG = Logger.createTag("RichTextColorSetting");

    private final Context mContext;
    /**
     * Holds the popup from the latest showColorSettingPopup call.
     */
    private SpenColorSettingPopup mColorSettingPopup;
    private ColorSettingViewListener mColorSettingViewListener;

    public ColorSetting(Context context) {
        mContext = context;
    }

    public boolean dismissColorSetting() {
        if ((mColorSettingPopup != null) && mColorSettingPopup.isShowing()) {
            mColorSettingPopup.dismiss();
            return true;
        }

        return false;
    }

    public boolean isShowingColorSetting() {
        return (mColorSettingPopup != null) && mColorSettingPopup.isShowing();
    }

    public void setColorSettingViewListener(ColorSettingViewListener listener) {
        mColorSettingViewListener = listener;
    }

    public void showColorSettingPopup(List<Integer> mPaletteList, int colorTheme) {

        LoggerBase.d(TAG, "showColorSettingPopup mPaletteList : " + mPaletteList.size());
        List<Integer> defaultIds = ColorPaletteData.getDefaultSwatchList();
        // The value 4 is passed both to the popup constructor and to the restriction toast
        // listener below, so the two must change together.
        mColorSettingPopup = new SpenColorSettingPopup(mContext, defaultIds, 4);
        mColorSettingPopup.setColorTheme(colorTheme);

        // Preselects the caller's current palette indexes.
        mColorSettingPopup.setSelectPaletteList(mPaletteList);
        mColorSettingPopup.setOnSelectItemEventListener(ToolbarUtil.getColorSetRestrictToastListener(mContext, 4));
        mColorSettingPopup.setEventListener(new SpenColorSettingPopup.IEventListener() {
            @Override
            public void onChangeSelected(List<Integer> list) {
                if (mColorSettingViewListener != null) {
                    mColorSettingViewListener.onChangeSelected(list);
                }
            }
        });
        mColorSettingPopup.show();

        if (mColorSettingViewListener != null) {
            mColorSettingViewListener.onVisibilityChanged(View.VISIBLE);
        }
        mColorSettingPopup.setOnActionListener(new SpenColorSettingPopup.OnActionListener() {
            @Override
            public void OnDone(int cnt) {
                if (mColorSettingViewListener != null) {
                    mColorSettingViewListener.onDone();
                }
            }

            @Override
            public void onCancel() {
                if (mColorSettingViewListener != null) {
                    mColorSettingViewListener.onCancel();
                }
            }
        });
        mColorSettingPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mColorSettingViewListener != null) {
                    mColorSettingViewListener.onVisibilityChanged(View.GONE);
                }
            }
        });
    }
}
