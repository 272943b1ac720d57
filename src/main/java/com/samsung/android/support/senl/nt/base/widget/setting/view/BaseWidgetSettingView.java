/*
 * Binds a widget settings layout to a presenter that subclasses supply through getPresenter. The
 * layout holds save and cancel buttons, an opacity seek bar, a white or black background radio
 * group and an optional dark-mode switch. init has to run before anything else, because it looks
 * up the views into the shared fields that setEnableBackgroundColorView and the listeners use
 * later, and it seeds each control from the presenter's stored transparency, background color and
 * dark mode. User changes go back to the presenter through its callbacks: transparency, background
 * color, dark-mode switch, save and cancel. The update methods of BaseWidgetSettingContract are
 * not implemented here and are left to subclasses.
 */
package com.samsung.android.support.senl.nt.base.widget.setting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.widget.setting.presenter.BaseWidgetSettingPresenter;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.base.winset.view.RoundCornerOverlayView;

public abstract class BaseWidgetSettingView implements BaseWidgetSettingContract {
    /**
     * Text size passed to CharUtils.applyTextSizeUntilLargeSize for the save and cancel button
     * labels.
     */
    protected static final int WIDGET_TEXT_BUTTON_TEXT_SIZE = 18;
    /**
     * Alpha values for the background color and opacity controls when they are enabled or
     * disabled.
     */
    protected static final float ENABLE_BUTTON_ALPHA = 1.0f;
    protected static final float DISABLE_BUTTON_ALPHA = 0.4f;

    protected View mParent;
    protected TextView mOpacityText;
    protected SeslSeekBar mSeekBar;
    protected RadioButton mWhiteRadio;
    protected RadioButton mBlackRadio;
    protected RadioGroup mBgColorRadioGroup;
    protected SwitchCompat mDarkModeSwitch;

    /**
     * Every listener and getter in this class reads and writes settings through this presenter, so
     * it has to be available before init runs.
     */
    public abstract BaseWidgetSettingPresenter getPresenter();

    public BaseWidgetSettingView(View parent) {
        mParent = parent;
    }

    /**
     * Background color 0 is black, matching the black radio button. A white setting (1) still
     * counts as black while the dark-mode match reported by BaseWidgetUtils applies.
     */
    public boolean isBlackBackground() {
        return (getPresenter().getBackgroundColor() == 0)
                || (BaseWidgetUtils.isMatchWithDarkModeAndNightMode(mParent.getContext(), getPresenter().getDarkMode()));
    }
    /**
     * The controls are disabled while the dark-mode match applies, because isBlackBackground then
     * returns true whatever color is stored.
     */
    public void menuEnableUpdate() {
        setEnableBackgroundColorView(!BaseWidgetUtils.isMatchWithDarkModeAndNightMode(mParent.getContext(), getPresenter().getDarkMode()));
    }

    /**
     * Disabling sets the radio buttons and seek bar to 0.4 alpha, disables them and recolors the
     * texts. The opacity label is disabled and recolored but keeps its alpha. This relies on init
     * having filled the view fields, otherwise it throws a NullPointerException.
     */
    public void setEnableBackgroundColorView(boolean enable){
        Context context = mParent.getContext();
        float alpha;
        int color;

        if (enable) {
            alpha = ENABLE_BUTTON_ALPHA;
            color = ContextCompat.getColor(context, R.color.widget_setting_background_enabled_text_color);
        } else {
            alpha = DISABLE_BUTTON_ALPHA;
            color = ContextCompat.getColor(context, R.color.widget_setting_background_disabled_text_color);
        }

        mWhiteRadio.setAlpha(alpha);
        mBlackRadio.setAlpha(alpha);
        mSeekBar.setAlpha(alpha);

        mWhiteRadio.setEnabled(enable);
        mBlackRadio.setEnabled(enable);
        mOpacityText.setEnabled(enable);
        mSeekBar.setEnabled(enable);

        mWhiteRadio.setTextColor(color);
        mBlackRadio.setTextColor(color);
        mOpacityText.setTextColor(color);
    }

    /**
     * Each button is optional in the layout and gets a listener only if it is found.
     */
    private void initSaveCancel(){
        Button button = mParent.findViewById(R.id.save);
        if (button != null) {
            ButtonShapeUtil.setButtonShapeEnabled(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().saveAndFinish();
                }
            });
        }

        button = mParent.findViewById(R.id.cancel);
        if (button != null) {
            ButtonShapeUtil.setButtonShapeEnabled(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().cancelAndFinish();
                }
            });
        }
    }

    private void initOpacityView(){
        Context context = this.mParent.getContext();
        Drawable thumbDrawable = context.getResources().getDrawable(R.drawable.widget_setting_thumb_background);

        mOpacityText = mParent.findViewById(R.id.widget_setting_seek_bar_percent_text);

        mSeekBar = mParent.findViewById(R.id.widget_setting_seek_bar);
        // The bar has steps 0 to 10, each standing for 10 transparency points, so a stored value
        // maps to step = value / 10. For example, 70 maps to step 7, and 75 is truncated to step
        // 7.
        mSeekBar.setMax(10);
        mSeekBar.setMode(8);
        mSeekBar.setThumb(thumbDrawable);

        int progressValue = getPresenter().getTransparency();

        // The label shows the full stored value, while the bar shows only its tens step.
        mOpacityText.setText(BaseWidgetUtils.getProgressToString(progressValue));
        mSeekBar.setProgress(progressValue / 10);

        mSeekBar.setOnSeekBarChangeListener(new SeslSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeslSeekBar seekBar, int progressValue, boolean isFromUser) {
                // Converts the step back to transparency, for example step 3 becomes 30, which is
                // then used for the label and the presenter.
                progressValue = progressValue * 10;
                mOpacityText.setText(BaseWidgetUtils.getProgressToString(progressValue));
                mSeekBar.setProgress(progressValue / 10);
                // This runs on every progress change, including programmatic ones, because
                // isFromUser is not checked.
                getPresenter().onTransparencyChanged(progressValue);
            }

            @Override
            public void onStartTrackingTouch(SeslSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeslSeekBar seekBar) {

            }
        });
    }

    private void initRadioButtons() {
        mBgColorRadioGroup = mParent.findViewById(R.id.radio_group);
        mWhiteRadio = mParent.findViewById(R.id.radio_white);
        mBlackRadio = mParent.findViewById(R.id.radio_black);

        // Only stored color 1 checks the white button; any other value, including 0, checks black.
        boolean backgroundColor = getPresenter().getBackgroundColor() == 1;
        RadioButton target = backgroundColor ? mWhiteRadio : mBlackRadio;
        // The initial check is set before the listener is attached, so restoring the saved state
        // does not notify the presenter.
        target.setChecked(true);

        mBgColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                int backgroundColor = getPresenter().getBackgroundColor();

                // The presenter is told only when the checked button differs from the stored
                // color, but the preview theme and background are refreshed on every change.
                if ((id == R.id.radio_white) && (backgroundColor != 1)) {
                    getPresenter().onBackgroundColorCheckChanged(1);
                } else if ((id == R.id.radio_black) && (backgroundColor != 0)) {
                    getPresenter().onBackgroundColorCheckChanged(0);
                }
                updateWidgetPreviewTheme();
                updateWidgetBackgroundColor();
            }
        });
    }

    private void initDarkModeSwitch(){
        final TextView textView;
        final View roundCornerView;
        final View container = mParent.findViewById(R.id.widget_setting_dark_mode_on_off_container);

        // When dark-mode matching is unsupported, the whole row is hidden and mDarkModeSwitch
        // stays null, so other code cannot assume the switch exists.
        if (BaseWidgetUtils.isNotSupportMatchWithDarkMode()) {
            container.setVisibility(View.GONE);
        } else {
            mDarkModeSwitch = mParent.findViewById(R.id.widget_setting_dark_mode_on_off_switch);
            // The switch state is restored before its listener is attached, so init does not send
            // a dark-mode change to the presenter.
            mDarkModeSwitch.setChecked(getPresenter().getDarkMode() == 1);
            mDarkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckedDarkMode) {
                    getPresenter().onDarkModeSwitchChanged(isCheckedDarkMode);
                }
            });
            textView = container.findViewById(R.id.widget_setting_dark_mode_on_off_text);
            roundCornerView = container.findViewById(R.id.widget_setting_dark_mode_on_off_round_corner);

            // Posted so the text has been laid out and has a real height. Heights below the
            // standard item height are left alone. A taller text, such as a label wrapped to two
            // lines, resizes the round-corner overlay to the same height.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    int cornerHeight = textView.getHeight();
                    if (cornerHeight < textView.getResources().getDimensionPixelSize(R.dimen.widget_setting_item_height)) {
                        return;
                    }

                    if (roundCornerView.getHeight() != cornerHeight) {
                        roundCornerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cornerHeight));
                        roundCornerView.invalidate();
                    }
                }
            });
        }
    }

    /**
     * Sets the image first, then tints it with color as a color filter.
     */
    public void updateBackgroundColor(ImageView backgroundView, int bgRes, int color) {
        backgroundView.setImageResource(bgRes);
        backgroundView.setColorFilter(color);
    }
    private void setMaxFontSize() {
        Context context = mParent.getContext();
        CharUtils.applyTextSizeUntilLargeSize(context, (TextView) mParent.findViewById(R.id.save), WIDGET_TEXT_BUTTON_TEXT_SIZE);
        CharUtils.applyTextSizeUntilLargeSize(context, (TextView) mParent.findViewById(R.id.cancel), WIDGET_TEXT_BUTTON_TEXT_SIZE);
    }
    /**
     * initOpacityView fills mSeekBar and mOpacityText, and initRadioButtons fills both radio
     * fields. setEnableBackgroundColorView needs all of these, so it can be used only after init.
     */
    public void init() {
        initSaveCancel();
        initOpacityView();
        initRadioButtons();
        initDarkModeSwitch();
        setMaxFontSize();
    }
    /**
     * Follows the same resize rule as the dark-mode row, except that the caller supplies the
     * height. Views that are not a RoundCornerOverlayView are ignored.
     */
    public void updateRoundCornerViewHeight(View roundCornerView, int cornerHeight) {
        if (roundCornerView instanceof RoundCornerOverlayView) {
            roundCornerView.post(new Runnable() {
                @Override
                public void run() {
                    if (cornerHeight < roundCornerView.getResources().getDimensionPixelSize(R.dimen.widget_setting_item_height)) {
                        return;
                    }

                    if (roundCornerView.getHeight() != cornerHeight) {
                        roundCornerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cornerHeight));
                        roundCornerView.invalidate();
                    }
                }
            });
        }
    }
    /**
     * Theme 0 is the dark theme; any other value counts as light.
     */
    public boolean isDarkTheme() {
        return getCurrentTheme() == 0;
    }

    public int getCurrentTheme() {
        return getPresenter().getTheme();
    }

    /**
     * The preview opacity comes from the presenter's reverse transparency, converted to an image
     * alpha by BaseWidgetUtils.convertAlpha.
     */
    public int getPreviewAlpha() {
        return BaseWidgetUtils.convertAlpha(getPresenter().getReverseTransparency());
    }
}
