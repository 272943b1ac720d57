/*
 * Builds the page background-color panel: swipeable color palettes with a dot indicator and, in
 * night mode, an invert switch. init must run first, because every other method reads mPresenter
 * and the views it sets up. It inflates the layout, snapshots the presenter's color and invert
 * state, and then builds the palettes and the invert row. Tapping a chip moves the selection,
 * tracked as a palette id plus a color index, and writes the color to the presenter. Indicator
 * tabs are made non-clickable; custom touch and key listeners switch pages instead, and each page
 * change is announced via TalkBack. Toggling invert refreshes the palette defaults, updates the
 * invert presenter and calls notifyChanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.page;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.view.SwipeViewFlipper;
import com.samsung.android.support.senl.nt.base.winset.view.palette.PaletteContainerView;
import com.samsung.android.support.senl.nt.base.winset.view.palette.PaletteCreator;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.BackgroundColorInvertPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/* package*/ class OptionMenuBackgroundColorView {
    private static final String TAG = com.samsung.android.support.senl.nt.composer.main.base.util.Logger.createTag("OptionMenuBackgroundColor");

    private static final float ENABLED_ALPHA = 1.0f;
    private static final float DISABLED_ALPHA = 0.1f;

    /** Samsung pen up motion action. */
    private static final int ACTION_PEN_UP = 212;

    /**
     * The invert state shown in the panel. It is seeded from the presenter in init and flipped by
     * the switch or its label.
     */
    private boolean mCurrentInvert;
    /**
     * Page and chip index of the selected color. Both default to 0 and are reset to 0 when the
     * current color appears in no palette.
     */
    private int mCurrentPaletteId = 0;
    private int mCurrentColorIndex = 0;
    private int mCurrentColor;
    private int mPreviousColor;
    private boolean mPreviousInvert;

    /**
     * Supplies the palette data list and the PaletteContainerView list; both are indexed by the
     * same palette id.
     */
    private PaletteCreator mPalette;

    private TabLayout mPaletteIndicator;
    private SwipeViewFlipper mPaletteContainer;
    private View mInvertLayout;
    private SwitchCompat mInvertSwitch;

    private Presenter mPresenter;

    public interface Presenter {
        Context getContext();

        int getBackgroundColor();

        void setBackgroundColor(int color);

        BackgroundColorInvertPresenter getBackgroundColorInvertPresenter();

        void notifyChanged();

        boolean isCoeditNote();
    }

    public OptionMenuBackgroundColorView() {
    }

    public void init(Context context, ViewGroup parent, Presenter presenter) {
        mPresenter = presenter;
        View view = View.inflate(context, R.layout.comp_page_setting_bg_layout, parent);

        // The snapshot must happen before initView, because initSelectedColor reads mCurrentColor
        // and updateInvertLayout reads mCurrentInvert.
        mPreviousColor = mPresenter.getBackgroundColor();
        mPreviousInvert = mPresenter.getBackgroundColorInvertPresenter().isBackgroundColorInverted();
        mCurrentColor = mPreviousColor;
        mCurrentInvert = mPreviousInvert;
        initView(view);
    }

    private void initView(View view) {
        initPalette(view);
        initInvertLayout(view);
    }

    private void initInvertLayout(View view) {
        mInvertLayout = view.findViewById(R.id.invert_layout);
        // Runs before mInvertSwitch is assigned and before its listener exists, so the setChecked
        // inside updateInvertLayout does not reach onInvertChanged.
        updateInvertLayout();

        mInvertSwitch = view.findViewById(R.id.invert_switch);
        mInvertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                onInvertChanged(checked);
            }
        });

        TextView invertText = view.findViewById(R.id.invert_text);
        // The label consumes every touch event and toggles on ACTION_UP, so tapping the text acts
        // like tapping the switch.
        invertText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onInvertChanged(!mCurrentInvert);
                }
                return true;
            }
        });
    }

    private void onInvertChanged(boolean checked) {
        // Ignores calls that arrive before the switch is bound.
        if (mInvertSwitch == null) {
            return;
        }

        mCurrentInvert = checked;
        // Keeps the switch in step when the change came from the label.
        mInvertSwitch.setChecked(checked);
        // The palette's default color layout depends on the invert state, so it is refreshed on
        // each toggle.
        mPalette.updateDefaultColorLayout(mCurrentInvert);

        BackgroundColorInvertPresenter invertPresenter = mPresenter.getBackgroundColorInvertPresenter();
        invertPresenter.invertBackgroundColor(checked);
        mPresenter.notifyChanged();
        NotesSamsungAnalytics.insertLog("401", "3524", checked ? "1" : "0");
    }

    private void initPalette(View view) {
        mPalette = new PaletteCreator(mPresenter.getContext(), new PaletteCreator.OnItemActionListener() {
            @Override
            public void onPaletteClicked(int paletteId, int colorIndex) {
                setSelectedColor(paletteId, colorIndex);
                NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401", "3521");
            }
        });
        // Chip width and height come from dimension resources; the initial default layout follows
        // the app-wide default invert value, not mCurrentInvert.
        mPalette.create(mPresenter.getContext().getResources().getDimensionPixelOffset(R.dimen.background_color_rect_chip_width),
                mPresenter.getContext().getResources().getDimensionPixelOffset(R.dimen.background_color_rect_chip_height),
                1.2f, BackgroundColorUtil.getDefaultBackgroundInvert());

        mPaletteIndicator = view.findViewById(R.id.palette_indicator);
        mPaletteContainer = view.findViewById(R.id.palette_view);
        // Swiping pages moves the indicator to the flipper's displayed child, so the dots track
        // manual swipes.
        mPaletteContainer.setActionListener(new SwipeViewFlipper.ViewFlipperActionListener() {
            @Override
            public void onFlipped(boolean showedRightPage) {
                LoggerBase.d(TAG, "onFlipped(). showRightPage : " + showedRightPage);
                mPaletteIndicator.selectTab(mPaletteIndicator.getTabAt(mPaletteContainer.getDisplayedChild()));
            }
        });

        // Each palette container adds one flipper page and one indicator tab, so tab index equals
        // palette id.
        for (PaletteContainerView paletteContainerView : mPalette.getPaletteContainerViewList()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) paletteContainerView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = mPresenter.getContext().getResources().getDimensionPixelSize(R.dimen.background_color_palette_height);
            paletteContainerView.setLayoutParams(layoutParams);
            paletteContainerView.setGravity(Gravity.CENTER);
            mPaletteContainer.addView(paletteContainerView);

            int pageIndicatorSize = mPresenter.getContext().getResources().getDimensionPixelSize(R.dimen.setting_color_palette_page_indicator_size);
            TabLayout.Tab tabItem = mPaletteIndicator.newTab();
            View indicator = new View(mPresenter.getContext());
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(pageIndicatorSize, pageIndicatorSize);
            // Each dot gets half its size as margin on both sides; for example, an 8px dot gets
            // 4px left and right, filling a 16px slot.
            marginLayoutParams.setMargins(pageIndicatorSize / 2, 0, pageIndicatorSize / 2, 0);
            indicator.setLayoutParams(marginLayoutParams);
            indicator.setBackgroundResource(R.drawable.color_palette_v70_default_indicator);
            tabItem.setCustomView(indicator);
            mPaletteIndicator.addTab(tabItem);
        }

        // Must come after the loop, because selectTab indexes both the pages and the tabs.
        // setUntouchableTab then walks the tabs' touchable views, which exist only once tabs are
        // added.
        initSelectedColor();
        setUntouchableTab();
    }

    /**
     * Scans the palettes in order and takes the first exact match, so a color listed twice
     * resolves to the lowest palette id and index. For example, a color at palette 1, index 3
     * shows page 1, marks chip 3 and stores 1 and 3.
     */
    private void initSelectedColor() {
        int paletteSize = mPalette.getColorPaletteData().size();
        for (int currentPaletteId = 0; currentPaletteId < paletteSize; currentPaletteId++) {
            SpenColorPaletteData palette = mPalette.getColorPaletteData().get(currentPaletteId);
            int itemLength = palette.values.length;
            for (int currentIndex = 0; currentIndex < itemLength; currentIndex++) {
                if (palette.values[currentIndex] == mCurrentColor) {
                    PaletteContainerView containerView = mPalette.getPaletteContainerViewList().get(currentPaletteId);
                    containerView.updatePaletteItem(currentIndex, true, false);
                    selectTab(currentPaletteId);

                    mCurrentPaletteId = currentPaletteId;
                    mCurrentColorIndex = currentIndex;
                    return;
                }
            }
        }
        // With no match, no chip is marked; page 0 is shown and both indices become 0.
        LoggerBase.d(TAG, "initSelectedColor# if it don't find the color position. color : " + mCurrentColor);
        mCurrentPaletteId = 0;
        mCurrentColorIndex = 0;
        selectTab(mCurrentPaletteId);
    }

    private void setSelectedColor(int newPaletteId, int newColorIndex) {
        LoggerBase.d(TAG, "setSelectedColor# paletteId=" + newPaletteId + ", colorIndex=" + newColorIndex);

        // The old chip is unmarked only when the selection actually changes; tapping the same chip
        // again leaves it selected.
        if (mCurrentPaletteId >= 0 && (mCurrentPaletteId != newPaletteId || mCurrentColorIndex != newColorIndex)) {
            PaletteContainerView oldPaletteContainer = mPalette.getPaletteContainerViewList().get(mCurrentPaletteId);
            oldPaletteContainer.updatePaletteItem(mCurrentColorIndex, false, true);
        }

        mCurrentPaletteId = newPaletteId;
        mCurrentColorIndex = newColorIndex;

        // mCurrentColor is updated only when both indices are in range; otherwise the previous
        // color is what gets sent below.
        if (mPalette.getColorPaletteData().size() > newPaletteId) {
            SpenColorPaletteData data = mPalette.getColorPaletteData().get(newPaletteId);
            int itemCount = data.values.length;

            if (itemCount > newColorIndex) {
                mCurrentColor = data.values[mCurrentColorIndex];
            }
        }

        PaletteContainerView newPaletteContainer = mPalette.getPaletteContainerViewList().get(newPaletteId);
        newPaletteContainer.updatePaletteItem(mCurrentColorIndex, true, true);
        // The presenter is told on every tap, including a tap on the chip already selected.
        mPresenter.setBackgroundColor(mCurrentColor);
    }

    /**
     * Keeps the flipper page, the indicator tab and the spoken announcement together for one
     * palette id.
     */
    private void selectTab(int newPaletteId) {
        LoggerBase.d(TAG, "selectTab " + newPaletteId);

        mPaletteContainer.setDisplayedChild(newPaletteId);

        mPaletteIndicator.selectTab(mPaletteIndicator.getTabAt(newPaletteId));
        sendTalkBackMessage(newPaletteId);
    }

    private void setUntouchableTab() {
        // Removing TabLayout's own selection listeners and clickability leaves page changes to the
        // listeners added below.
        mPaletteIndicator.clearOnTabSelectedListeners();

        int i = 0;
        for (View touchAble : mPaletteIndicator.getTouchables()) {
            touchAble.setClickable(false);
            // The tag holds the view's position in getTouchables order, which selectTab then uses
            // as the palette id.
            touchAble.setTag(i);
            touchAble.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
                        // MotionEvent.ACTION_UP and KeyEvent.ACTION_UP are both 1, so this fires
                        // when Enter, numpad Enter or Space is released.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            selectTab((int) v.getTag());
                            return true;
                        }
                    }
                    return false;
                }
            });
            touchAble.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Handles finger or pen release; returning true consumes every touch event on
                    // the tab.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == ACTION_PEN_UP) {
                        selectTab((int) v.getTag());
                    }
                    return true;
                }
            });
            i++;
        }
    }

    private void sendTalkBackMessage(int position) {
        Resources res = mPresenter.getContext().getResources();
        String tabName = res.getString(R.string.background_color_Tab);
        // The 0-based position is shown 1-based alongside the tab count; for example, position 0
        // of 3 tabs passes 1 and 3 to the format string.
        String positionStr = res.getString(R.string.background_color_select_of, position + 1, mPaletteIndicator.getTabCount());
        String canIncreaseTitle = tabName + " " + positionStr + ", " + res.getString(R.string.selectall_voice_ass_selected);

        VoiceAssistantTTS.getInstance().sendTalkBackMessage(canIncreaseTitle);
    }

    /**
     * Day mode hides the row. In night mode, a coedit note that is not inverted also hides it
     * after logging. Every other night-mode case shows the row, with the switch set from
     * mCurrentInvert.
     */
    private void updateInvertLayout() {
        if (mInvertLayout == null) {
            return;
        }

        if (ContextUtils.isNightMode(mPresenter.getContext())) {
            if (mPresenter.isCoeditNote() && !mCurrentInvert) {
                LoggerBase.i(TAG, "updateInvertLayout # the invert button does not support in coedit note.");
            } else {
                mInvertLayout.setVisibility(View.VISIBLE);
                boolean isEnabled = mPresenter.getBackgroundColorInvertPresenter().canEnableInvertLayout();

                SwitchCompat invertSwitch = mInvertLayout.findViewById(R.id.invert_switch);
                invertSwitch.setChecked(mCurrentInvert);
                invertSwitch.setEnabled(isEnabled);
                // When canEnableInvertLayout is false, the switch and label are disabled and
                // dimmed to 0.1 alpha rather than hidden.
                invertSwitch.setAlpha(isEnabled ? ENABLED_ALPHA : DISABLED_ALPHA);

                TextView invertText = mInvertLayout.findViewById(R.id.invert_text);
                invertText.setEnabled(isEnabled);
                invertText.setAlpha(isEnabled ? ENABLED_ALPHA : DISABLED_ALPHA);
                // The early return skips the GONE below, which covers the day-mode and coedit
                // cases.
                return;
            }
        }
        mInvertLayout.setVisibility(View.GONE);
    }
}
