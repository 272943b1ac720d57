/*
 * Shows a handwriting assistance settings panel with guideline, align-letters and
 * fix-shape-letters switches, a language row and a swipeable animated tutorial. show() inflates
 * the layout once through init(), picks expanded or collapsed, starts a two-second auto-hide when
 * collapsed, positions the panel, refreshes the language and may play the tutorial. hide() cancels
 * that timer, removes the tutorial views and asks the setting instance to update its assistance
 * selection. Switch state comes in through setAssistanceOptions with listeners detached, and user
 * toggles go out through listeners that merge the changed value with the stored
 * SettingAssistanceData. Counters in the "Composer" preferences cap how often the tutorial plays
 * and force expansion on the first show.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.tabs.TabLayout;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;
import com.samsung.android.support.senl.nt.base.winset.view.SwipeViewFlipper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingAssistanceData;

/**
 * Hand Writing Setting Handwriting Assistance
 */
public class HwSettingAssistanceLayout extends AbsHwSettingAnchorExpansionLayout {
    /**
     * Preference key counting how many times initFTU has played the tutorial; compared against
     * ASSISTANCE_FTU_COUNT_MAX.
     */
    private static final String ASSISTANCE_FTU_COUNT_ID = "assistance_ftu_count_id";
    /**
     * Lottie assets loaded by playFTU: the kr pair when LocaleUtils reports Korean, otherwise the
     * en pair, always guideline first and clean-up second.
     */
    private static final String AUTO_CLEAN_UP_COMMON_ASSET_NAME = "auto_clean_up_en.json";
    private static final String AUTO_CLEAN_UP_KR_ASSET_NAME = "auto_clean_up_kr.json";
    private static final String SMART_GUIDELINE_KR_ASSET_NAME = "smart_guideline_kr.json";
    private static final String SMART_GUIDELINE_COMMON_ASSET_NAME = "smart_guideline_en.json";
    /**
     * initFTU plays the tutorial while the stored count is 0, 1 or 2, so it runs on at most three
     * shows.
     */
    private static final int ASSISTANCE_FTU_COUNT_MAX = 3;
    private static final String PREF_ASSISTANCE_USE_CNT = "hw_assistance_use_cnt";
    /**
     * needExpandView forces expansion only while the use count is below this value, i.e. on the
     * very first show, after which the stored count becomes 1.
     */
    private static final int DIRECT_ASSISTANCE_CONDITION_CNT = 1;
    /**
     * Delay of 2000 ms before mDismissRunnable hides a panel left collapsed.
     */
    private static final long SHORT_DURATION_TIMEOUT = 2 * 1000L;

    /**
     * Null until init() inflates it and again after close(); init() and isVisible() rely on this
     * null check.
     */
    protected ViewGroup mHwAssistanceLayout;
    private View mExpandView;
    private View mCollapseView;
    private SwipeViewFlipper mFTUFlipper;
    private TabLayout mFTUIndicator;

    /**
     * Tutorial views set by playFTU and nulled by deInitFTU; autoPlay and manualPlay check them so
     * a pending animation callback after teardown does nothing.
     */
    private View mFTUContainer;
    private SwitchCompat mGuideLineSwitch;
    private SwitchCompat mAlignLettersSwitch;
    private SwitchCompat mFixShapeLettersSwitch;
    /**
     * Built once in initListeners and attached or detached together by setCheckedChangeListener.
     */
    private CompoundButton.OnCheckedChangeListener mGuideLineChangeListener;
    private CompoundButton.OnCheckedChangeListener mAlignLettersChangeListener;
    private CompoundButton.OnCheckedChangeListener mFixShapeLettersChangeListener;

    private TextView mLanguageTextView;
    protected View mLanguageSettingBtn;
    /**
     * A no-argument Handler binds to the Looper of the thread that runs init(), so the dismiss
     * runnable runs there.
     */
    private Handler mHandler;
    private Runnable mDismissRunnable;

    /**
     * Whether the beautifier language was supported at the last init or show; updateLanguage uses
     * it to spot a change from unsupported to supported.
     */
    private boolean mIsSupportedLanguageAtFirst;

    /**
     * constructor
     */
    public HwSettingAssistanceLayout() {
        super();
    }

    @Override
    public View getView() {
        return mHwAssistanceLayout;
    }

    @Override
    @NonNull
    public View getExpandView() {
        return mExpandView;
    }

    @Override
    @NonNull
    public View getCollapseView() {
        return mCollapseView;
    }

    /**
     * Sets the handwriting assistance data on its corresponding Switch.
     * Programmatically modifying the state of a Switch (GuideLineSwitch, AlignLettersSwitch, FixShapeLettersSwitch) would
     * trigger its change listener and write the options back to the setting instance.
     * To prevent this from happening, simply follow these steps:
     * <p>
     * 1. Remove all listeners from each Switch.
     * 2. Change switches' check state.
     * 3. Attach change listeners
     */
    public void setAssistanceOptions(boolean guideline, boolean alignLetters, boolean fixShapeLetters) {
        // Does nothing while the panel is hidden or not yet inflated.
        if (!isVisible()) {
            return;
        }

        setCheckedChangeListener(false);

        mGuideLineSwitch.setChecked(guideline);

        // With an unsupported language the align and fix-shape switches show unchecked whatever
        // was passed in, e.g. alignLetters true becomes unchecked; because listeners are detached,
        // the stored value is not overwritten.
        boolean hasSupportedLanguage = getSettingInstance().isBeautifierSupportedLanguage();
        mAlignLettersSwitch.setChecked(alignLetters && hasSupportedLanguage);
        mFixShapeLettersSwitch.setChecked(fixShapeLetters && hasSupportedLanguage);

        setCheckedChangeListener(true);
    }

    /**
     * init instances
     */
    private void initInstances() {
        mHandler = new Handler();
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                // Auto-dismiss hides with the effect animation, through the same path as the close
                // button.
                hide(true);
            }
        };
    }

    @Override
    public void init() {
        // Returns early once inflated, so every later show() reuses the same views, listeners and
        // handler until close() drops the layout.
        if (mHwAssistanceLayout != null) {
            return;
        }

        initInstances();
        mHwAssistanceLayout = addWrappingScrollView(R.layout.comp_hw_assistance);

        mExpandView = mHwAssistanceLayout.findViewById(R.id.hw_expand_container);
        mCollapseView = mHwAssistanceLayout.findViewById(R.id.hw_collapse_container);

        mGuideLineSwitch = mHwAssistanceLayout.findViewById(R.id.hw_guideline_switch);
        mAlignLettersSwitch = mHwAssistanceLayout.findViewById(R.id.align_letters_switch);
        mFixShapeLettersSwitch = mHwAssistanceLayout.findViewById(R.id.fix_shape_letters_switch);

        mLanguageTextView = mHwAssistanceLayout.findViewById(R.id.hw_language_text);
        mLanguageSettingBtn = mHwAssistanceLayout.findViewById(R.id.hw_language_icon);

        initListeners();
        // Sets the state for the first time
        setCheckedChangeListener(true);

        // Records language support at inflation so the first show has a baseline for the tutorial
        // check in updateLanguage.
        if (getSettingInstance() != null) {
            mIsSupportedLanguageAtFirst = getSettingInstance().isBeautifierSupportedLanguage();
            updateLanguage(getSettingInstance().getBeautifierLanguage(),
                    mIsSupportedLanguageAtFirst);
        }
        // Starts hidden so the first show() passes its VISIBLE check and runs the entry animation.
        mHwAssistanceLayout.setVisibility(View.GONE);
    }

    private void initListeners() {
        // Tapping the collapsed view expands it; expandView also cancels the auto-dismiss timer.
        mCollapseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandView();
            }
        });

        mHwAssistanceLayout.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        mLanguageSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSettingInstance().showLanguageSettingDialog();
            }
        });

        // Each listener reads the other two options from the stored data and changes only its own,
        // so toggling one switch keeps the others as saved.
        mGuideLineChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingAssistanceData info = getSettingInstance().getSettingInfoManager().getSettingAssistanceData();
                getSettingInstance().setAssistanceOptions(isChecked,
                        info.getAlignLettersEnabled(),
                        info.getFixShapeLettersEnabled()
                );
            }
        };

        mAlignLettersChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingAssistanceData info = getSettingInstance().getSettingInfoManager().getSettingAssistanceData();
                getSettingInstance().setAssistanceOptions(info.getGuidelineEnable(),
                        isChecked,
                        info.getFixShapeLettersEnabled()
                );
            }
        };

        mFixShapeLettersChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingAssistanceData info = getSettingInstance().getSettingInfoManager().getSettingAssistanceData();
                getSettingInstance().setAssistanceOptions(info.getGuidelineEnable(),
                        info.getAlignLettersEnabled(),
                        isChecked
                );
            }
        };
    }

    @Override
    public void close() {
        // Reports the panel hidden, drops the layout so the next show() inflates it again, and
        // removes tutorial views.
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);

        if (mHwAssistanceLayout != null) {
            mHwAssistanceLayout = null;
        }

        deInitFTU();
    }

    @Override
    public void show(int callerType, View anchorView, boolean isEffectMode) {
        setCallerType(callerType);
        init();

        // A second show() while visible returns here, so the entry animation, timer and tutorial
        // are not restarted.
        if (mHwAssistanceLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        super.show(callerType, anchorView, isEffectMode);

        // Expansion is decided before dismissTimeOut because that method skips the timer when the
        // panel is expanded.
        boolean expand = needExpandView();
        setExpandView(expand);

        dismissTimeOut();

        inOutVI(mHwAssistanceLayout, isEffectMode);
        mHwAssistanceLayout.setVisibility(View.VISIBLE);
        mHwAssistanceLayout.requestFocus();

        mSettingViewManager.updateShowState(getCallerType(), getViewId(), true);
        updatePosition(callerType, anchorView, false);


        // Runs after the panel becomes visible since updateLanguage returns early while hidden; it
        // also resets the support baseline for this showing.
        if (getSettingInstance() != null) {
            mIsSupportedLanguageAtFirst = getSettingInstance().isBeautifierSupportedLanguage();
            updateLanguage(getSettingInstance().getBeautifierLanguage(), mIsSupportedLanguageAtFirst);
        }
        // The tutorial starts last, after position and language are settled.
        initFTU();
    }

    @Override
    public void hide(boolean isEffectMode) {
        if (!isVisible()) {
            return;
        }

        // Cancels any pending auto-dismiss so the runnable cannot call hide again later.
        resetDismissTimeOut();
        super.hide(isEffectMode);

        inOutVI(mHwAssistanceLayout, isEffectMode);
        mHwAssistanceLayout.setVisibility(View.GONE);

        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);
        // Tutorial views are torn down on every hide, so the next show rebuilds them from scratch.
        deInitFTU();
        getSettingInstance().updateAssistanceSelection();
    }

    @Override
    public boolean isVisible() {
        return mHwAssistanceLayout != null && mHwAssistanceLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Re-applies the stored options, then enables the align and fix-shape switches only for a
     * supported language; the guideline switch is never disabled here.
     */
    private void updateSettingData(boolean isEnable) {
        SettingAssistanceData info = mSettingViewManager.getSettingInfoManager().getSettingAssistanceData();
        setAssistanceOptions(
                info.getGuidelineEnable(),
                info.getAlignLettersEnabled(),
                info.getFixShapeLettersEnabled()
        );
        mAlignLettersSwitch.setEnabled(isEnable);
        mFixShapeLettersSwitch.setEnabled(isEnable);
    }

    public void updateLanguage(String language, boolean isSupported) {
        if (!isVisible()) {
            return;
        }

        String displayLanguage = DisplayLanguageUtils.getDisplayName(language);
        mLanguageTextView.setText(displayLanguage);
        updateSettingData(isSupported);

        // Plays the tutorial only when the run count has already reached the maximum, the language
        // is now supported but was not at the last show, and system animations are on. Example:
        // count 3, unsupported at show, user picks a supported language in the dialog, so the
        // tutorial plays without raising the count.
        if (!isEnabledFTU()
                && isSupported
                && !mIsSupportedLanguageAtFirst
                && !isRemoveAnimation(mLanguageTextView.getContext())) {
            // Re-positions the panel with no anchor before the tutorial container becomes visible.
            updatePosition(getCallerType(), null, false);
            playFTU();
        }
    }

    private void setCheckedChangeListener(boolean add) {
        if (!add) {
            mGuideLineSwitch.setOnCheckedChangeListener(null);
            mAlignLettersSwitch.setOnCheckedChangeListener(null);
            mFixShapeLettersSwitch.setOnCheckedChangeListener(null);
        } else {
            mGuideLineSwitch.setOnCheckedChangeListener(mGuideLineChangeListener);
            mAlignLettersSwitch.setOnCheckedChangeListener(mAlignLettersChangeListener);
            mFixShapeLettersSwitch.setOnCheckedChangeListener(mFixShapeLettersChangeListener);
        }
    }

    /**
     * auto play animations
     */
    private void autoPlay() {
        if (mFTUFlipper != null && mFTUIndicator != null) {
            // Advances cyclically; with two animations, index 1 goes to (1 + 1) % 2 = 0. Called
            // from each animation's end listener, so animations chain in a loop until deInitFTU
            // clears the fields.
            mFTUFlipper.setDisplayedChild((mFTUFlipper.getDisplayedChild() + 1) % mFTUFlipper.getChildCount());
            ((LottieAnimationView) mFTUFlipper.getCurrentView()).playAnimation();
            // Selecting the tab for the child already shown makes onTabSelected return early, so
            // auto-play is not switched to manual.
            mFTUIndicator.selectTab(mFTUIndicator.getTabAt(mFTUFlipper.getDisplayedChild()));
        }
    }

    /**
     * manual play
     */
    private void manualPlay() {
        if (mFTUFlipper == null) {
            return;
        }

        LottieAnimationView view = (LottieAnimationView) mFTUFlipper.getCurrentView();
        // Removes the end listener from the current animation so it stops auto-advancing, then
        // loops it forever; used after any user swipe or tab tap.
        view.removeAllAnimatorListeners();
        view.setRepeatCount(LottieDrawable.INFINITE);
        view.playAnimation();
    }

    /**
     * remove all flipper and indicator
     */
    private void deInitFTU() {
        // Each part is null-checked, so calling this with no tutorial running does nothing.
        if (mFTUContainer != null) {
            mFTUContainer.setVisibility(View.GONE);
            mFTUContainer = null;
        }

        if (mFTUFlipper != null) {
            mFTUFlipper.removeAllViews();
            mFTUFlipper = null;
        }
        if (mFTUIndicator != null) {
            mFTUIndicator.clearOnTabSelectedListeners();
            mFTUIndicator.removeAllTabs();
            mFTUIndicator = null;
        }
    }

    /**
     * wrapping lottie view animation
     */
    private LottieAnimationView createLottieView(String assetName) {
        LottieAnimationView animationView = new LottieAnimationView(mHwAssistanceLayout.getContext());
        animationView.setAnimation(assetName);
        // Only onAnimationEnd acts, chaining to the next animation through autoPlay.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                autoPlay();
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        return animationView;
    }

    private boolean isRemoveAnimation(Context context) {
        // Reflects the system setting that removes animations; when set, the tutorial is never
        // started.
        return SettingsCompat.getInstance().isRemoveAnimation(context);
    }

    /**
     * FTU show/hide
     */
    private void playFTU() {
        // Clears any earlier tutorial first so the flipper does not collect duplicate animations.
        deInitFTU();

        mFTUContainer = mHwAssistanceLayout.findViewById(R.id.assistance_ftu);
        mFTUIndicator = mHwAssistanceLayout.findViewById(R.id.ftu_indicator);
        mFTUFlipper = mHwAssistanceLayout.findViewById(R.id.ftu_flipper);
        // A swipe syncs the indicator with the new child and switches to manual looping.
        mFTUFlipper.setActionListener(new SwipeViewFlipper.ViewFlipperActionListener() {
            @Override
            public void onFlipped(boolean isrtl) {
                mFTUIndicator.selectTab(mFTUIndicator.getTabAt(mFTUFlipper.getDisplayedChild()));
                manualPlay();
            }
        });

        if (LocaleUtils.isKoreaLanguage()) {
            mFTUFlipper.addView(createLottieView(SMART_GUIDELINE_KR_ASSET_NAME));
            mFTUFlipper.addView(createLottieView(AUTO_CLEAN_UP_KR_ASSET_NAME));
        } else {
            mFTUFlipper.addView(createLottieView(SMART_GUIDELINE_COMMON_ASSET_NAME));
            mFTUFlipper.addView(createLottieView(AUTO_CLEAN_UP_COMMON_ASSET_NAME));
        }

        // Tabs are added before the listener is attached, so the first tab's automatic selection
        // does not trigger manualPlay.
        initFTUIndicator(mFTUIndicator, mFTUFlipper.getChildCount());
        mFTUIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selections made by autoPlay or the swipe listener already match the displayed
                // child and return here; only a direct tab tap changes the child.
                if (mFTUFlipper.getDisplayedChild() == tab.getPosition()) {
                    return;
                }

                mFTUFlipper.setDisplayedChild(tab.getPosition());
                manualPlay();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mFTUContainer.setVisibility(View.VISIBLE);
        ((LottieAnimationView) mFTUFlipper.getCurrentView()).playAnimation();
    }

    /**
     * lottie view indicator wrap.
     *
     * @param tabView
     * @param childCount
     */
    private void initFTUIndicator(TabLayout tabView, int childCount) {
        // Each dot is an indicatorSize square with half that size as left and right margin, e.g. 8
        // px gives 4 px per side and 16 px per dot; all dots share one params object.
        int indicatorSize = mHwAssistanceLayout.getContext().getResources()
                .getDimensionPixelSize(R.dimen.setting_color_palette_page_indicator_size);

        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(indicatorSize, indicatorSize);
        int margin = indicatorSize / 2;
        param.setMargins(margin, 0, margin, 0);

        // Adds exactly childCount tabs, one per animation; a count of zero adds none.
        while (childCount-- != 0) {
            View indicatorView = new View(mHwAssistanceLayout.getContext());
            indicatorView.setLayoutParams(param);
            indicatorView.setBackgroundResource(R.drawable.color_palette_v70_default_indicator);
            tabView.addTab(tabView.newTab().setCustomView(indicatorView));
        }
    }

    /**
     * Static accessors give outside code access to the private tutorial views and playback steps
     * of a given instance.
     */
    public static SwipeViewFlipper getFTUFlipper(HwSettingAssistanceLayout v) {
        return v.mFTUFlipper;
    }

    public static void triggerAutoPlay(HwSettingAssistanceLayout v) {
        v.autoPlay();
    }

    public static void triggerManualPlay(HwSettingAssistanceLayout v) {
        v.manualPlay();
    }

    public static TabLayout getFTUIndicator(HwSettingAssistanceLayout v) {
        return v.mFTUIndicator;
    }

    private static boolean isEnabledFTU() {
        // True while fewer than three runs are stored; a missing preference reads as 0.
        return getFTURunCount() < ASSISTANCE_FTU_COUNT_MAX;
    }

    /**
     * Provide FTU run count
     *
     * @return Number of times the FTU has run
     */
    private static int getFTURunCount() {
        SharedPreferencesCompat preferences = SharedPreferencesCompat.getInstance("Composer");
        return preferences.getInt(ASSISTANCE_FTU_COUNT_ID, 0);
    }

    /**
     * Update Count by increasing 1
     */
    private static void updateFTURunCount() {
        SharedPreferencesCompat preferences = SharedPreferencesCompat.getInstance("Composer");
        // Read-then-write increment of the stored run count.
        preferences.putInt(ASSISTANCE_FTU_COUNT_ID, getFTURunCount() + 1);
    }

    /**
     * FTU player
     */
    private void initFTU() {
        // Plays the tutorial and counts the run only when under the cap and animations are
        // allowed.
        if (isEnabledFTU() && !isRemoveAnimation(mHwAssistanceLayout.getContext())) {
            playFTU();
            updateFTURunCount();
        }
    }

    /**
     * Has a side effect: the first call ever writes the use count and returns true; after that the
     * panel expands only when canUseAssistanceOptions() is false.
     */
    public boolean needExpandView() {
        boolean isExpand;
        SharedPreferencesCompat sharedPref = SharedPreferencesCompat.getInstance("Composer");
        int useCnt = sharedPref.getInt(PREF_ASSISTANCE_USE_CNT, 0);
        if (useCnt < DIRECT_ASSISTANCE_CONDITION_CNT) {
            sharedPref.putInt(PREF_ASSISTANCE_USE_CNT, useCnt + DIRECT_ASSISTANCE_CONDITION_CNT);
            isExpand = true;
        } else {
            isExpand = !getSettingInstance().canUseAssistanceOptions();
        }
        return isExpand;
    }

    //-----------------------------------------------
    //          ANCHOR ExpansionLayout
    //-----------------------------------------------
    @Override
    public void expandView() {
        // Cancels the auto-dismiss so an expanded panel stays open.
        resetDismissTimeOut();
        super.expandView();
    }

    private void dismissTimeOut() {
        // Expanded panels never auto-hide.
        if (isExpand()) {
            return;
        }

        // Removes any pending runnable first so repeated calls do not stack several dismissals.
        resetDismissTimeOut();
        mHandler.postDelayed(mDismissRunnable, SHORT_DURATION_TIMEOUT);
    }

    private void resetDismissTimeOut() {
        mHandler.removeCallbacks(mDismissRunnable);
    }
}
