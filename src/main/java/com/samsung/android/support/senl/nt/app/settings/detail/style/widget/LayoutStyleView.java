/*
 * Offers a choice between two note page styles, fixed size and infinite scrolling, and stores it
 * as the "settings_preferred_note_style" int in the "Settings" preferences. Each button carries
 * its stored value as its tag. This lets one click listener save the tag, refresh both buttons
 * from the preferences and send an analytics event. A touch listener runs ahead of the click. It
 * blocks infinite scrolling while a PDF type template is current and shows a toast instead.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.widget.ImageViewRadioButton;
import com.samsung.android.support.senl.nt.base.common.constants.TemplateViewType;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

/**
 * Settings View
 */
public class LayoutStyleView extends ImageViewRadioButtonContainer {
    private static final String TAG = "LayoutStyleView";

    private ImageViewRadioButton mFixedSizeRadioButton;
    private ImageViewRadioButton mInfiniteScrollingRadioButton;

    private LinearLayout mLayoutStyleViewContainer;

    /**
     * Returning true consumes the touch, so the click listener never fires and the stored style
     * stays unchanged. Returning false lets the normal click go ahead.
     */
    private final OnTouchListener mRadioButtonTouchListener = new OnTouchListener() {
        // Only tag 0, the infinite scrolling button, can be blocked. It is blocked when the stored
        // template type (1 if missing) is a PDF type according to TemplateViewType.isPdfType.
        private boolean isCanNotApplyInfiniteScrollingPageType(final int buttonType) {
            if (buttonType != 0) {
                return false;
            }
            int currentPageType = SharedPreferencesCompat.getInstance("Settings")
                    .getInt("settings_template_type", 1);
            return TemplateViewType.isPdfType(currentPageType);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The unboxing cast relies on each view using this listener having the Integer tag set
            // in initRadioButton.
            final int buttonType = (int) view.getTag();
            if (isCanNotApplyInfiniteScrollingPageType(buttonType)) {
                ToastHandler.show(getContext(),
                        getContext().getString(R.string.settings_can_not_apply_infinite_scrolling_page_style_when_pdf_template_applied),
                        Toast.LENGTH_SHORT, false);
                return true;
            }
            return false;
        }
    };

    private final OnClickListener mRadioButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(@NonNull View view) {
            // Saves the tag, re-reads it through updateRadioButton so both buttons match the
            // stored value, then logs the choice.
            int saveType = (int) view.getTag();
            SharedPreferencesCompat.getInstance("Settings")
                    .putInt("settings_preferred_note_style", saveType);

            refreshRadioButtonState(LayoutStyleView.this);
            logSaveType(LayoutStyleView.this, saveType);
        }
    };

    public LayoutStyleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Static forwarders for the anonymous listeners to reach the private members of the given
     * view.
     */
    public static void logSaveType(LayoutStyleView layoutStyleView, int saveType) {
        layoutStyleView.insertSALog(saveType);
    }

    public static void refreshRadioButtonState(LayoutStyleView layoutStyleView) {
        layoutStyleView.updateRadioButton();
    }

    public LayoutStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LayoutStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void insertSALog(int saveType) {
        SepVersionLogger.logWithValue("insertSALog# saveType : ", saveType, TAG);
        String saValue;
        // Maps fixed size (1) to "a" and infinite scrolling (0) to "b". Any other value is logged,
        // and no analytics event is sent.
        switch (saveType) {
            case 1:
                saValue = "a";
                break;
            case 0:
                saValue = "b";
                break;
            default:
                SepVersionLogger.logWithValue("unexpected saveType: ", saveType, TAG);
                return;
        }
        CommonSamsungAnalytics.insertLog("510", "5812", saValue);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_style_view, this, true);
        initRadioButton();
        updateRadioButton();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRadioButton() {
        mFixedSizeRadioButton = findViewById(R.id.fixed_size_radio_button);
        mInfiniteScrollingRadioButton = findViewById(R.id.infinite_scrolling_radio_button);
        // These tags are the values written to the preference and read back by updateRadioButton
        // and the touch check: 1 fixed size, 0 infinite scrolling.
        mFixedSizeRadioButton.setTag(1);
        mInfiniteScrollingRadioButton.setTag(0);

        // Foldable is tested before tablet, so a foldable model that also counts as a tablet gets
        // the foldable images.
        if (ModelFeature.getFeature().isFoldableModel()) {
            mFixedSizeRadioButton.setImageResource(R.drawable.ic_guide_indivisual_foldable);
            mInfiniteScrollingRadioButton.setImageResource(R.drawable.ic_guide_infinite_foldable);
        } else if (DeviceUtils.isTabletModel()) {
            mFixedSizeRadioButton.setImageResource(R.drawable.ic_guide_indivisual_tablet);
            mInfiniteScrollingRadioButton.setImageResource(R.drawable.ic_guide_infinite_tablet);
        } else {
            mFixedSizeRadioButton.setImageResource(R.drawable.ic_guide_indivisual);
            mInfiniteScrollingRadioButton.setImageResource(R.drawable.ic_guide_infinite);
        }

        mFixedSizeRadioButton.setOnClickListener(mRadioButtonClickListener);
        mInfiniteScrollingRadioButton.setOnClickListener(mRadioButtonClickListener);
        mFixedSizeRadioButton.setOnTouchListener(mRadioButtonTouchListener);
        mInfiniteScrollingRadioButton.setOnTouchListener(mRadioButtonTouchListener);

        mLayoutStyleViewContainer = findViewById(R.id.layout_style_page_container);
    }

    private void updateRadioButton() {
        if (mFixedSizeRadioButton == null || mInfiniteScrollingRadioButton == null) {
            return;
        }

        int preferredNoteStyle = SharedPreferencesCompat.getInstance("Settings")
                .getInt("settings_preferred_note_style", 1);
        // A missing key reads as 1 and checks fixed size. 0 or any other value checks infinite
        // scrolling, so exactly one button is checked.
        final boolean isFixedSizeButton = (1 == preferredNoteStyle);
        mFixedSizeRadioButton.setChecked(isFixedSizeButton);
        mInfiniteScrollingRadioButton.setChecked(!isFixedSizeButton);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes button widths through the inherited updateButtonWidth only when the bounds
        // changed.
        if (changed) {
            updateButtonWidth(mLayoutStyleViewContainer);
        }
    }
}
