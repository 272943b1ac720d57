/*
 * Shows the page size and page scroll style settings as image radio buttons and keeps them in step
 * with the "Settings" shared preferences. Clicks only write preference values. The checked states
 * are read once in init. After that, a change listener refreshes them; the listener is registered
 * in onAttachedToWindow and unregistered in onDetachedFromWindow. Page size is an int (0 normal, 1
 * long). Scroll style is stored as a boolean direction plus an int column count, which
 * updatePageScrollStyle combines into three choices.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.widget.ImageViewRadioButton;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;

public class LayoutSettingsView extends ImageViewRadioButtonContainer implements View.OnClickListener {

    private ImageViewRadioButton mNormalRadioButton;
    private ImageViewRadioButton mLongRadioButton;
    private LinearLayout mLayoutContainer;
    private ImageViewRadioButton mVerticalScrollRadioButton;
    private ImageViewRadioButton mHorizontalScrollRadioButton;
    private ImageViewRadioButton mTwoPageRadioButton;
    private LinearLayout mScrollDirectionContainer;

    /**
     * Routes preference changes to the matching refresh. A page size change re-reads the two size
     * buttons. A change to either the direction key or the column key re-reads all three scroll
     * buttons, since both keys feed that one selection. Other keys are ignored.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {

                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if ("settings_page_size".equals(key)) {
                        onPageSizeChanged(LayoutSettingsView.this);
                    } else if ("settings_page_scroll_direction".equals(key) ||
                            "settings_page_layout_column".equals(key)) {
                        onPageScrollStyleChanged(LayoutSettingsView.this);
                    }
                }
            };

    public LayoutSettingsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LayoutSettingsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutSettingsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LayoutSettingsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Static forwarders that let the anonymous listener reach the private update methods of the
     * given view.
     */
    public static void onPageScrollStyleChanged(LayoutSettingsView layoutSettingsView) {
        layoutSettingsView.updatePageScrollStyle();
    }

    public static void onPageSizeChanged(LayoutSettingsView layoutSettingsView) {
        layoutSettingsView.updatePageSize();
    }

    /**
     * Must run after inflation, because each findViewById searches the inflated children. All five
     * buttons share this view as click listener, and onClick tells them apart by id.
     */
    private void initLayout() {
        mNormalRadioButton = findViewById(R.id.normal_radio_button);
        mLongRadioButton = findViewById(R.id.long_radio_button);
        mVerticalScrollRadioButton = findViewById(R.id.layout_settings_vertical_scroll_radio_button);
        mHorizontalScrollRadioButton = findViewById(R.id.layout_settings_horizontal_scroll_radio_button);
        mTwoPageRadioButton = findViewById(R.id.layout_settings_two_page_radio_button);

        mNormalRadioButton.setOnClickListener(this);
        mLongRadioButton.setOnClickListener(this);
        mVerticalScrollRadioButton.setOnClickListener(this);
        mHorizontalScrollRadioButton.setOnClickListener(this);
        mTwoPageRadioButton.setOnClickListener(this);

        // The two-page option is offered only on foldable models; elsewhere it is GONE and takes
        // no space in its row.
        mTwoPageRadioButton.setVisibility(ModelFeature.getFeature().isFoldableModel() ? View.VISIBLE : View.GONE);

        mNormalRadioButton.setImageResource(R.drawable.comp_page_setting_ic_page_ratio_portrait);
        mLongRadioButton.setImageResource(R.drawable.comp_page_setting_ic_page_ratio_long);
        mLayoutContainer = findViewById(R.id.layout_settings_layout_container);
        mScrollDirectionContainer = findViewById(R.id.layout_settings_scroll_direction_container);
    }

    private void updatePageScrollStyle() {
        // Skips the refresh when called before initLayout has found the buttons.
        if (mVerticalScrollRadioButton == null || mHorizontalScrollRadioButton == null || mTwoPageRadioButton == null) {
            return;
        }
        boolean isVerticalPageScroll = SharedPreferencesCompat.getInstance("Settings")
                .getBoolean("settings_page_scroll_direction", true);
        int pageLayoutColumn = SharedPreferencesCompat.getInstance("Settings")
                .getInt("settings_page_layout_column", 1);

        boolean isSinglePageVertical = pageLayoutColumn == 1;

        // Vertical follows the direction flag alone. Horizontal is checked only when the direction
        // is not vertical and one column is used. Two-page is checked whenever the column count is
        // not 1. With the defaults (true, 1) only vertical is checked; (false, 1) checks
        // horizontal; (false, 2), as written by the two-page click, checks only two-page.
        mVerticalScrollRadioButton.setChecked(isVerticalPageScroll);
        mHorizontalScrollRadioButton.setChecked(!isVerticalPageScroll && isSinglePageVertical);
        mTwoPageRadioButton.setChecked(!isSinglePageVertical);

    }

    private void updatePageSize() {
        if (mNormalRadioButton == null || mLongRadioButton == null) {
            return;
        }
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("Settings");
        // A missing key reads as 0. Only 0 checks normal, so 1 or any other stored number checks
        // long.
        boolean isNormal = (prefs.getInt("settings_page_size", 0) == 0);
        mNormalRadioButton.setChecked(isNormal);
        mLongRadioButton.setChecked(!isNormal);
    }

    /**
     * Every constructor calls this, so the buttons show the stored values before the view is
     * attached and the listener is active.
     */
    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_settings_view, this, true);

        initLayout();
        updatePageSize();
        updatePageScrollStyle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferencesCompat.getInstance("Settings")
                .registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
    }

    /**
     * Normal and long store 0 and 1 under the page size key. The scroll buttons are handled in the
     * else branch, where key is switched to the column count.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        String key = "settings_page_size";

        if (id == R.id.normal_radio_button) {
            SharedPreferencesCompat.getInstance("Settings")
                    .putInt(key, 0);

        } else if (id == R.id.long_radio_button) {
            SharedPreferencesCompat.getInstance("Settings")
                    .putInt(key, 1);

        } else {
            // Vertical and horizontal fall through to the putInt after this chain, which resets
            // the column count to 1.
            key = "settings_page_layout_column";
            if (id == R.id.layout_settings_vertical_scroll_radio_button) {
                SharedPreferencesCompat.getInstance("Settings")
                        .putBoolean("settings_page_scroll_direction", true);

            } else if (id == R.id.layout_settings_horizontal_scroll_radio_button) {
                SharedPreferencesCompat.getInstance("Settings")
                        .putBoolean("settings_page_scroll_direction", false);

            } else if (id == R.id.layout_settings_two_page_radio_button) {
                // Two-page stores direction false and column 2, then returns so the shared putInt
                // below cannot overwrite the 2 with 1.
                SharedPreferencesCompat.getInstance("Settings")
                        .putBoolean("settings_page_scroll_direction", false);
                SharedPreferencesCompat.getInstance("Settings")
                        .putInt(key, 2);
                return;

            } else {
                // Any other id writes nothing.
                return;
            }
            SharedPreferencesCompat.getInstance("Settings")
                    .putInt(key, 1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached view stops reacting to
        // preference writes.
        SharedPreferencesCompat.getInstance("Settings")
                .unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Button widths of both rows are recomputed by the inherited updateButtonWidth only when
        // the bounds changed, not on every layout pass.
        if (changed) {
            updateButtonWidth(mLayoutContainer);
            updateButtonWidth(mScrollDirectionContainer);
        }
    }
}
