/*
 * Builds and runs the text-mode settings panel: a text-color palette, a text-background palette, a
 * custom color picker popup and a palette-editing popup. The constructor registers this object as
 * the setting view of the remote rich-text setting presenter. Data comes in through that
 * presenter's ISettingView callbacks, such as createPalette, onPaletteListChanged and the update
 * methods. User choices go back out through the same presenter's setters. Palette views are
 * rebuilt by clearing and refilling their host layouts, and the last background color and theme
 * are cached in fields so later rebuilds and popups can reuse them.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.presenter.item.InAppToolbarPresenter;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.text.InAppPaletteCreator;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.text.InAppTextBgColorPalette;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.text.InAppTextColorPalette;
import com.samsung.android.support.senl.nt.app.inapp.view.winset.palette.RoundedPaletteContainerView;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting.RtSettingContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorPicker;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorSetting;

import java.util.List;

/**
 * Owns both palettes and both popups for the panel found under the given toolbar; every palette
 * and popup is created once in the constructor through initLayout.
 */
public class InAppSettingTextModeLayout implements RtSettingContract.ISettingView {
    private static final String TAG = "InAppSettingTextModeLayout";
    private final InAppToolbarPresenter mPresenter;
    private final View mSettingLayout;
    private final Activity mActivity;
    protected ColorSetting mColorSetting;
    protected ColorPicker mColorPicker;
    protected ColorPickerListener mColorPickerListener;
    /**
     * Page background color last received from createPalette or updateBackgroundColor; the
     * background palette and the color picker popup both read it from here rather than taking it
     * as a parameter.
     */
    private int mBackgroundColor;
    protected InAppTextBgColorPalette mTextBgPalette;
    protected InAppTextColorPalette mTextPalette;
    /**
     * Theme last applied; updateViewTheme compares against it to skip needless rebuilds, and
     * getSpenColorTheme turns it into the 1/0 flag the popups take.
     */
    private boolean mIsDarkTheme;

    /**
     * Tells the shared picker listener which palette and presenter setter a picked color belongs
     * to.
     */
    public enum ColorType {
        TEXT,
        TEXTBG
    }

    public InAppSettingTextModeLayout(@NonNull Activity activity, @NonNull View toolbar, @NonNull InAppToolbarPresenter presenter) {
        this.mActivity = activity;
        mSettingLayout = toolbar.findViewById(R.id.in_app_text_mode_settings_layout);
        mPresenter = presenter;
        // Hands this view to the remote rich-text setting presenter, whose ISettingView callbacks
        // are implemented below.
        mPresenter.getRemoteRtSettingPresenter().setSettingView(this);

        initLayout(toolbar);
    }

    /**
     * One listener serves the single ColorPicker instance; each picker button's click handler sets
     * mColorType before opening the popup, so the result is sent to the palette that opened it.
     */
    public class ColorPickerListener implements ColorContract.IColorPicker {
        ColorType mColorType;

        @Override
        public void release() {
        }

        @Override
        public void onColorChangedByPicker(int color) {
            InAppLogger.i(TAG, "onColorChangedByPicker# color : " + color + " / colorPickerType : " + mColorType);

            // The local palette is updated first so its swatch shows the picked color, and then
            // the presenter is told to apply it to the text.
            switch (mColorType) {
                case TEXT:
                    mTextPalette.updateColor(color);
                    mPresenter.getRemoteRtSettingPresenter().setTextColor(color);
                    break;
                case TEXTBG:
                    mTextBgPalette.updateColor(color);
                    mPresenter.getRemoteRtSettingPresenter().setTextBgColor(color);
                    break;
                default:
                    InAppLogger.e(TAG, "onColorChangedByPicker# wrong color picker type");
                    break;
            }
        }

        public void setColorType(ColorType colorType) {
            mColorType = colorType;
        }
    }

    @Override
    public void createPalette(List<Integer> paletteList, int backgroundColor, boolean isDarkTheme) {
        InAppLogger.i(TAG, "createPalette# " + paletteList.toString() + " / backgroundColor= " + backgroundColor + " / isDarkTheme= " + isDarkTheme);
        mBackgroundColor = backgroundColor;
        mIsDarkTheme = isDarkTheme;
        createTextPalette(paletteList, isDarkTheme);
        createTextBgPalette(isDarkTheme);
    }

    /**
     * Builds the background palette from the cached page color and shows only its first container
     * view. If the palette reports a current color, it re-applies that color through
     * updateFontBgColor.
     */
    private void createTextBgPalette(boolean isDarkTheme) {
        mTextBgPalette.create(mBackgroundColor, isDarkTheme);
        LinearLayout textBgPaletteLayout = mSettingLayout.findViewById(R.id.in_app_text_bg_color_palette_layout);
        // Clears the host first so repeated rebuilds, for example on a theme change, do not stack
        // duplicate containers.
        textBgPaletteLayout.removeAllViews();
        textBgPaletteLayout.addView(mTextBgPalette.getPaletteContainerViewList().get(0));
        if (mTextBgPalette.getCurrentColor() != null) {
            updateFontBgColor(mTextBgPalette.getCurrentColor());
        }
    }

    /**
     * Builds the text palette from the given color list, adds every container with a bottom
     * margin, and re-applies the current color if one exists.
     */
    private void createTextPalette(List<Integer> paletteList, boolean isDarkTheme) {
        mTextPalette.create(paletteList, isDarkTheme);
        LinearLayout textPaletteLayout = mSettingLayout.findViewById(R.id.in_app_text_color_palette_layout);
        textPaletteLayout.removeAllViews();
        int paletteBottomMargin = mSettingLayout.getResources().getDimensionPixelSize(R.dimen.in_app_text_mode_palette_margin_bottom);
        for (RoundedPaletteContainerView container : mTextPalette.getPaletteContainerViewList()) {
            // The cast requires each container to already carry RelativeLayout.LayoutParams; any
            // other params type would throw ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.setMargins(0, 0, 0, paletteBottomMargin);
            container.setLayoutParams(params);

            textPaletteLayout.addView(container);
        }
        if (mTextPalette.getCurrentColor() != null) {
            updateFontColor(mTextPalette.getCurrentColor());
        }
    }

    @Override
    public void onPaletteListChanged(List<Integer> paletteList) {
        InAppLogger.i(TAG, "onPaletteListChanged " + paletteList.toString());
        createTextPalette(paletteList, mIsDarkTheme);
    }

    @Override
    public void updateFontColor(int currentColor) {
        mTextPalette.updateColor(currentColor);
    }

    @Override
    public void updateFontBgColor(int currentColor) {
        mTextBgPalette.updateColor(currentColor);
    }

    @Override
    public void updateBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        mTextBgPalette.updatePageBgColor(backgroundColor, mIsDarkTheme);
    }

    @Override
    public void updateViewTheme(boolean isDarkTheme) {
        if (mIsDarkTheme != isDarkTheme) {
            InAppLogger.i(TAG, "updateViewTheme# theme is updated. isDarkTheme : " + isDarkTheme);
            createTextPalette(mTextPalette.getPaletteList(), isDarkTheme);
            createTextBgPalette(isDarkTheme);
        }
        mIsDarkTheme = isDarkTheme;
    }

    /**
     * Dismisses each of the two popups only if it is currently showing.
     */
    public void hidePopup() {
        if (mColorSetting != null && mColorSetting.isShowingColorSetting()) {
            mColorSetting.dismissColorSetting();
        }
        if (mColorPicker != null && mColorPicker.isShowingColorPicker()) {
            mColorPicker.dismissColorPicker();
        }
    }

    /**
     * The early return means the show animation plays only when the panel actually changes to
     * VISIBLE; setting VISIBLE on an already visible panel does not replay it.
     */
    public void setVisibility(int visibility) {
        if (mSettingLayout.getVisibility() == visibility) {
            return;
        }

        mSettingLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startShowAnimation();
        }
    }

    /**
     * Clips the first child of each picker button frame to its outline, then creates the palettes
     * before the popups whose click handlers read them.
     */
    private void initLayout(View toolbar) {
        final FrameLayout textColorPicker = toolbar.findViewById(R.id.in_app_text_mode_text_color_picker);
        textColorPicker.getChildAt(0).setClipToOutline(true);
        final FrameLayout textBgColorPicker = toolbar.findViewById(R.id.in_app_text_mode_text_bg_color_picker);
        textBgColorPicker.getChildAt(0).setClipToOutline(true);

        initTextPalette(toolbar);
        initTextBgPalette(toolbar);
        initColorSetting(toolbar);
        initColorPicker(toolbar);
    }

    private void initTextBgPalette(View toolbar) {
        mTextBgPalette = new InAppTextBgColorPalette(toolbar.getContext(),
                toolbar.findViewById(R.id.in_app_text_mode_text_bg_color_picker_selector),
                (ImageView) toolbar.findViewById(R.id.richtext_textBgColor),
                new InAppPaletteCreator.OnItemActionListener() {
                    @Override
                    public void onPaletteClicked(int paletteIndex, int subPaletteIndex) {
                        // The background palette is handled as a single row, so row 0 is selected
                        // whatever paletteIndex is reported.
                        mTextBgPalette.setSelectedColor(0, subPaletteIndex);
                        SpenColorPaletteData tgPaletteData = mTextBgPalette.getColorPaletteData().get(0);
                        // Forwards the color only when the index is within the row. For example,
                        // with 6 values and index 6, the selection is still set but the presenter
                        // is not called.
                        if (tgPaletteData.values.length > subPaletteIndex) {
                            mPresenter.getRemoteRtSettingPresenter().setTextBgColor(tgPaletteData.values[subPaletteIndex]);
                        }
                    }
                });
    }

    private void initTextPalette(View toolbar) {
        mTextPalette = new InAppTextColorPalette(toolbar.getContext(),
                toolbar.findViewById(R.id.in_app_text_mode_text_color_picker_selector),
                (ImageView) toolbar.findViewById(R.id.richtext_textColor),
                new InAppPaletteCreator.OnItemActionListener() {
                    @Override
                    public void onPaletteClicked(int paletteIndex, int subPaletteIndex) {
                        // Unlike the background palette, the text palette uses both the row and
                        // the column index.
                        mTextPalette.setSelectedColor(paletteIndex, subPaletteIndex);
                        SpenColorPaletteData tPaletteData = mTextPalette.getColorPaletteData().get(paletteIndex);
                        if (tPaletteData.values.length > subPaletteIndex) {
                            mPresenter.getRemoteRtSettingPresenter().setTextColor(tPaletteData.values[subPaletteIndex]);
                        }
                    }
                });
    }

    private void initColorPicker(View toolbar) {
        mColorPickerListener = new ColorPickerListener();
        // The picker popup is attached to the sub floating container found in the activity's decor
        // view, not to the toolbar.
        mColorPicker = new ColorPicker(toolbar.getContext(), mActivity.getWindow().getDecorView().findViewById(R.id.floating_layout_container_for_sub), mColorPickerListener);
        toolbar.findViewById(R.id.in_app_text_mode_text_color_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that UserInputSkipper rejects for the Menu tag; otherwise it holds
                // Menu input for 300 ms so a quick second tap cannot reopen the popup.
                if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
                    return;
                }
                UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Menu);

                // The color type must be set before the popup opens so the listener sends the
                // result to the text palette.
                mColorPickerListener.setColorType(ColorType.TEXT);
                showColorPickerPopup(mTextPalette.getCurrentColor());
            }
        });

        toolbar.findViewById(R.id.in_app_text_mode_text_bg_color_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
                    return;
                }
                UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Menu);

                mColorPickerListener.setColorType(ColorType.TEXTBG);
                showColorPickerPopup(mTextBgPalette.getCurrentColor());
            }
        });
    }

    private void initColorSetting(View toolbar) {
        mColorSetting = new ColorSetting(toolbar.getContext());
        // Only onChangeSelected acts: it forwards the edited list to the presenter. The palette in
        // this view is rebuilt later in onPaletteListChanged, not here.
        ColorSetting.ColorSettingViewListener mColorSettingListener = new ColorSetting.ColorSettingViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onChangeSelected(List<Integer> list) {
                InAppLogger.i(TAG, "onChangeSelected# - text color set : " + list.toString());
                mPresenter.getRemoteRtSettingPresenter().setPaletteList(list);
            }
        };
        mColorSetting.setColorSettingViewListener(mColorSettingListener);
        toolbar.findViewById(R.id.in_app_text_mode_text_color_set_setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
                    return;
                }
                UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Menu);

                showColorSettingPopup(mTextPalette.getPaletteList());
            }
        });
    }

    /**
     * Nothing opens when the palette has no current color or a picker is already showing. The
     * popup receives the cached page background and the theme flag.
     */
    private void showColorPickerPopup(Integer currentColor) {
        if (currentColor != null && mColorPicker != null && !mColorPicker.isShowingColorPicker()) {
            mColorPicker.showColorPickerPopup(null, currentColor, mBackgroundColor, getSpenColorTheme(), true);
        }
    }

    private void showColorSettingPopup(List<Integer> paletteList) {
        if (paletteList != null && mColorSetting != null && !mColorSetting.isShowingColorSetting()) {
            mColorSetting.showColorSettingPopup(paletteList, getSpenColorTheme());
        }
    }

    /**
     * Dark theme maps to 1 and light theme maps to 0.
     */
    private int getSpenColorTheme() {
        return mIsDarkTheme ? 1 : 0;
    }

    /**
     * Scale from 0.95 to 1 over 250 ms and alpha from 0 to 1 over 150 ms start together, so the
     * fade-in ends while the panel is still growing.
     */
    private void startShowAnimation() {
        // scale
        ValueAnimator toScale = ValueAnimator.ofFloat(0.95f, 1.0f);
        toScale.setDuration(250);
        toScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mSettingLayout.setScaleX(value);
                mSettingLayout.setScaleY(value);
            }
        });

        // alpha
        ValueAnimator fromAlpha = ValueAnimator.ofFloat(0.f, 1.f);
        fromAlpha.setDuration(150);
        fromAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                mSettingLayout.setAlpha((float) animation.getAnimatedValue());
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(toScale, fromAlpha);
        animatorSet.start();
    }
}
