/*
 * Runs the AI composer first-use screen: it picks a full or half-sheet layout, binds its views,
 * and installs a pager adapter whose callback refreshes the title, message and icon for a page
 * position. When animation is enabled and the layout is not yet loaded, an intro chain runs: the
 * intro container fades in, its lottie icon plays, then the container slides so its icon lands on
 * the title icon, after which the title area, bottom pager controls and pager are shown.
 * Half-sheet mode drops pager padding and switches several margins. Layout changes reported
 * through the page contract re-run the margin, pivot and padding updates.
 */
package com.samsung.android.support.senl.nt.app.ftu.composer.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.ftu.composer.ai.adapter.ComposerAIFTUPagerAdapter;
import com.samsung.android.support.senl.nt.app.ftu.composer.base.ComposerBaseFTUActivity;
import com.samsung.android.support.senl.nt.app.ftu.composer.base.adapter.ComposerFTUPagerAdapter;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieWithMessageLayout;
import com.samsung.android.support.senl.nt.composer.main.base.ftu.common.FTULayoutUtil;

import java.lang.ref.WeakReference;

public class ComposerAIFTUActivity extends ComposerBaseFTUActivity {
    private static final String TAG = "ComposerAIFTUActivity";

    private View mFTUContainer;
    private View mIntroContainer;
    private View mTitleArea;
    /**
     * Its height is set by updatePivotView from the lottie container's reported position.
     */
    private View mPivotView;
    private LottieAnimationView mIntroIcon;
    private TextView mIntro;
    private ImageView mTitleIcon;
    private TextView mTitle;
    private TextView mMessage;

    /**
     * The first step of the intro chain starts from fully transparent, so the 300 ms linear fade
     * always runs from 0 to 1; its end action starts the icon step.
     */
    private void animateIntroContainer() {
        MainLogger.d(TAG, "animateIntroContainer");
        mIntroContainer.setAlpha(0);
        mIntroContainer.setVisibility(View.VISIBLE);
        mIntroContainer.animate()
                .alpha(1)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(this::animateIntroIcon)
                .start();
    }

    /**
     * The listener is registered right after play starts, and its end callback moves the chain on
     * to animateIntroText.
     */
    private void animateIntroIcon() {
        MainLogger.d(TAG, "animateIntroIcon");
        mIntroIcon.playAnimation();
        mIntroIcon.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateIntroText();
            }
        });
    }

    /**
     * Fills text and icons for the current page, sizes the intro icon like the title icon, then
     * after layout slides the intro container by the offset between the two icons on screen.
     */
    private void animateIntroText() {
        MainLogger.d(TAG, "animateIntroText");
        final int pos = mCurPosition;
        int titleRes = getTitleRes(pos);
        // A resource id of 0 means no adapter or an adapter of another type, so the views keep
        // their current content.
        if (titleRes > 0) {
            mTitle.setText(titleRes);
            mIntro.setText(titleRes);
        }

        int msgRes = getMessageRes(pos);
        if (msgRes > 0) {
            mMessage.setText(msgRes);
        }

        int iconRes = getIconRes(pos);
        if (iconRes > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIntroIcon.getLayoutParams();
            mTitleIcon.setImageResource(iconRes);
            mIntroIcon.setImageResource(iconRes);
            // Matching the title icon's measured size keeps the icon looking the same when the
            // slide ends and the title area takes over.
            lp.width = mTitleIcon.getMeasuredWidth();
            lp.height = mTitleIcon.getMeasuredHeight();
            mIntroIcon.setLayoutParams(lp);
        }
        updateIconMargin(mIntroIcon);

        // Posted so the on-screen rects are read after the new layout params have been applied.
        mIntroIcon.post(() -> {
            Rect titleIconRect = new Rect();
            Rect introIconRect = new Rect();
            mTitleIcon.getGlobalVisibleRect(titleIconRect);
            mIntroIcon.getGlobalVisibleRect(introIconRect);

            float translateY = titleIconRect.top - introIconRect.top;
            // Right-to-left locales align right edges instead of left ones; for example a title
            // icon left of 48 and an intro icon left of 120 give translateX of -72.
            float translateX = LocaleUtils.isRTLMode()
                    ? titleIconRect.right - introIconRect.right
                    : titleIconRect.left - introIconRect.left;
            if (isHalfSheetFTULayoutNeeds()) {
                mIntro.setVisibility(View.INVISIBLE);
            }

            mIntroContainer.animate()
                    .translationX(translateX)
                    .translationY(translateY)
                    .setDuration(400)
                    .setInterpolator(PathInterpolatorCompat.create(0.22f, 0.25f, 0f, 1f))
                    .withEndAction(() -> {
                        // After the slide the intro is replaced by the real title area, the layout
                        // is marked loaded, and the adapter is told the current page so its
                        // callback fills the views.
                        mTitleArea.setVisibility(View.VISIBLE);
                        mIntroContainer.setVisibility(View.GONE);
                        showPagerBottomLayout();
                        onLayoutLoaded(true);
                        mPager.setVisibility(View.VISIBLE);
                        if (mPagerAdapter != null) {
                            mPagerAdapter.onPageSelected(mCurPosition);
                        }
                    })
                    .start();
        });
    }

    /**
     * The interpolated dp value is converted to pixels and truncated to an int.
     */
    private int calculateLinearValueUsingSections(float dpSize, float[] sizeArray, float[] linearArray) {
        return convertDpToPixel(calculateLinearRatioUsingSections(dpSize, sizeArray, linearArray));
    }

    /**
     * The same lookup without the conversion to pixels, for values such as ratios.
     */
    private float calculateLinearRatioUsingSections(float dpSize, float[] sizeArray, float[] linearArray) {
        int length = sizeArray.length;
        // sizeArray must be ascending and as long as linearArray; inputs at or below the first
        // breakpoint clamp to the first value, and inputs above the last clamp to the last value.
        if (dpSize <= sizeArray[0]) {
            return linearArray[0];
        }
        for (int i = 1; i < length; i++) {
            if (dpSize <= sizeArray[i]) {
                // Interpolates on the section ending at sizeArray[i]; for example 737 dp with
                // sizes 674 and 800 and values 0.77 and 0.79 gives 0.79 + (737 - 800) * 0.02 / 126
                // = 0.78.
                return linearArray[i] + (dpSize - sizeArray[i]) * (linearArray[i] - linearArray[i - 1]) / (sizeArray[i] - sizeArray[i - 1]);
            }
        }
        return linearArray[length - 1];
    }

    private int convertDpToPixel(float dp) {
        float scaledDensity = ResourceUtils.convertDpToPixel(this, dp);
        return (int) scaledDensity;
    }

    @NonNull
    private ComposerFTUPagerAdapter createPagerAdapter() {
        ComposerAIFTUPagerAdapter pagerAdapter = new ComposerAIFTUPagerAdapter();
        pagerAdapter.setContract(position -> {
            final int titleRes = getTitleRes(position);
            final int msgRes = getMessageRes(position);
            final int iconRes = getIconRes(position);

            if (titleRes > 0) {
                mTitle.setText(titleRes);
            }
            if (msgRes > 0) {
                mMessage.setText(msgRes);
            }
            if (iconRes > 0) {
                mTitleIcon.setImageResource(iconRes);
            }
        });
        return pagerAdapter;
    }

    /**
     * Returns 0 when there is no adapter or it is not a ComposerAIFTUPagerAdapter, and callers
     * treat 0 as no resource.
     */
    private int getIconRes(int position) {
        if (mPagerAdapter == null) {
            return 0;
        }

        try {
            return ((ComposerAIFTUPagerAdapter) mPagerAdapter).getIconRes(position);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    private int getMessageRes(int position) {
        if (mPagerAdapter == null) {
            return 0;
        }

        try {
            return ((ComposerAIFTUPagerAdapter) mPagerAdapter).getMessageRes(position);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    /**
     * In half sheet there is no padding; otherwise the section lookup gives 0 at every height, so
     * the bottom layout's measured height decides, e.g. max(150, 0) = 150 px, and 0 before it is
     * measured.
     */
    private float getPagerPaddingTopBottom() {
        if (isHalfSheetFTULayoutNeeds()) {
            return 0;
        }
        final float screenHeightDp = DisplayUtils.getHeightDp(this);
        final int pagerBottomHeight = mPagerBottomLayout == null ? 0 : mPagerBottomLayout.getMeasuredHeight();

        return Math.max(pagerBottomHeight, calculateLinearValueUsingSections(screenHeightDp,
                new float[]{360, 684, 840, 960, 1450},
                new float[]{0, 0, 0, 0, 0}));
    }

    private int getTitleRes(int position) {
        if (mPagerAdapter == null) {
            return 0;
        }

        try {
            return ((ComposerAIFTUPagerAdapter) mPagerAdapter).getTitleRes(position);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    /**
     * True only in multi-window when the width is under 300 dp.
     */
    private boolean isCompactWidthWithMultiWindow() {
        float screenWidthDp = DisplayUtils.getWidthDp(this);
        return FTULayoutUtil.isMultiWindow(new WeakReference<>(this)) && (screenWidthDp < 300);
    }

    /**
     * Landscape on a screen that is neither over medium nor a large handset layout; a free-form
     * window also qualifies only when at least twice as wide as tall, e.g. 400 dp high and 800 dp
     * wide.
     */
    private boolean isHalfSheetFTULayoutNeeds() {
        return FTULayoutUtil.isOrientationLandscape(getResources())
                && !com.samsung.android.support.senl.nt.base.common.util.ResourceUtils.isOverMediumScreen(getBaseContext())
                && !com.samsung.android.support.senl.nt.base.common.util.ResourceUtils.isLargeHandsetLayout(getBaseContext())
                && (!WindowManagerCompat.getInstance().isFreeFormWindow(this)
                || DisplayUtils.getHeightDp(this) * 2 <= DisplayUtils.getWidthDp(this));
    }

    private void showPagerBottomLayout() {
        mPagerBottomLayout.animate()
                .alpha(1)
                .setDuration(200)
                .setInterpolator(new LinearInterpolator())
                .withStartAction(() -> {
                    // Alpha is reset to 0 as the animation starts, so the 200 ms fade begins from
                    // transparent.
                    mPagerBottomLayout.setAlpha(0);
                    mPagerBottomLayout.setVisibility(View.VISIBLE);
                })
                .start();
    }

    private void updateFTUContainer() {

    }

    /**
     * Half sheet uses its own top and bottom margins; otherwise screens taller than 1450 dp get
     * the larger top margin, and start and end margins are always cleared.
     */
    private void updateIconMargin(View icon) {
        if (icon == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        if (isHalfSheetFTULayoutNeeds()) {
            lp.topMargin = (int) getResources().getDimension(R.dimen.ftu_ai_half_composer_title_icon_margin_top);
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.ftu_ai_half_composer_title_icon_margin_bottom);
        } else {
            float prevHeight = DisplayUtils.getHeightDp(this);
            int topMargin = prevHeight > 1450
                    ? R.dimen.ftu_ai_composer_title_icon_margin_top_max
                    : R.dimen.ftu_ai_composer_title_icon_margin_top;
            lp.topMargin = (int) getResources().getDimension(topMargin);
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.ftu_ai_composer_title_icon_margin_bottom);
        }
        lp.setMarginStart(0);
        lp.setMarginEnd(0);
        icon.setLayoutParams(lp);
    }

    private void updateIntroIconContainerMargin() {
        if (mIntroContainer == null) {
            return;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIntroContainer.getLayoutParams();
        // Compact multi-window clears the side margins; the full layout lets the shared helper
        // size the container and returns early; in half sheet the params are set back unchanged.
        if (isCompactWidthWithMultiWindow()) {
            lp.setMarginStart(0);
            lp.setMarginEnd(0);
        } else if (!isHalfSheetFTULayoutNeeds()) {
            DisplayUtils.updateOnboardingPageWidthByScreenSize(this, mIntroContainer);
            return;
        }

        mIntroContainer.setLayoutParams(lp);
    }

    private void updatePagerBottomLayout() {
        if (mPagerBottomLayout == null) {
            return;
        }

        // Compact multi-window removes all padding; otherwise start, top and end padding come from
        // dimensions, with no bottom padding.
        if (isCompactWidthWithMultiWindow()) {
            mPagerBottomLayout.setPaddingRelative(0, 0, 0, 0);
        } else {
            Resources resources = mPagerBottomLayout.getResources();
            int paddingStart = (int) resources.getDimension(R.dimen.ftu_ai_composer_pager_bottom_layout_padding_start);
            int paddingTop = (int) resources.getDimension(R.dimen.ftu_ai_composer_pager_bottom_layout_padding_top);
            int paddingEnd = (int) resources.getDimension(R.dimen.ftu_ai_composer_pager_bottom_layout_padding_end);
            mPagerBottomLayout.setPaddingRelative(paddingStart, paddingTop, paddingEnd, 0);
        }
    }

    /**
     * The pivot height is marginTop divided by a ratio interpolated from screen height, capped by
     * a dimension; at 737 dp the ratio is 0.78, so marginTop 390 gives 500 px before the cap.
     */
    private void updatePivotView(int marginTop) {
        if (mPivotView == null) {
            return;
        }

        final float heightDp = DisplayUtils.getHeightDp(this);

        float[] sizeArray = new float[]{360, 674, 800, 841, 1450};
        float[] ratioArray = new float[]{0.75f, 0.77f, 0.79f, 0.81f, 0.83f};
        float ratio = calculateLinearRatioUsingSections(heightDp, sizeArray, ratioArray);
        ViewGroup.LayoutParams lp = mPivotView.getLayoutParams();
        lp.height = Math.min((int) (marginTop / ratio),
                (int) getResources().getDimension(R.dimen.ftu_ai_composer_pager_max_size));
        mPivotView.setLayoutParams(lp);
    }

    private void updateTitleMaxLine() {
        if (mTitle == null) {
            return;
        }
        // Only compact multi-window limits the title, to five lines in half sheet and one line
        // otherwise; all other cases have no limit.
        if (isCompactWidthWithMultiWindow()) {
            if (isHalfSheetFTULayoutNeeds()) {
                mTitle.setMaxLines(5);
            } else {
                mTitle.setMaxLines(1);
            }
        } else {
            mTitle.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public LottieWithMessageLayout.Contract getPageContract() {
        return new LottieWithMessageLayout.Contract() {
            @Override
            public void onLottieContainerLayoutChange(int left, int top) {
                updateFTUContainer();
                updateIntroIconContainerMargin();
                updateIconMargin(mTitleIcon);
                if (!isHalfSheetFTULayoutNeeds()) {
                    updatePivotView(Math.abs(top - left));
                }
                updatePagerBottomLayout();
            }
        };
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Binds views and applies the initial sizing, then installs the adapter before choosing
     * between showing the final views at once and running the intro chain.
     */
    @Override
    public void initLayout() {
        super.initLayout();

        mFTUContainer = findViewById(R.id.ftu_ai_composer_container);
        mIntroContainer = findViewById(R.id.ftu_ai_composer_intro_container);
        mIntroIcon = findViewById(R.id.ftu_ai_composer_intro_icon);
        mIntro = findViewById(R.id.ftu_ai_composer_intro_text);
        mPivotView = findViewById(R.id.ftu_ai_composer_pivot);
        mTitleArea = findViewById(R.id.ftu_ai_composer_title_area);
        mTitleIcon = findViewById(R.id.ftu_ai_composer_icon);
        mTitle = findViewById(R.id.ftu_ai_composer_title);
        mMessage = findViewById(R.id.ftu_ai_composer_message);

        updateFTUContainer();
        updateIntroIconContainerMargin();
        updateIconMargin(mTitleIcon);
        updateTitleMaxLine();

        final boolean isAnimationEnable = FTULayoutUtil.isAnimationEnable(this);
        MainLogger.d(TAG, "initLayout, isLayoutLoaded: " + isLayoutLoaded() + ", isAnimationEnable: " + isAnimationEnable);
        // With animations off the layout counts as loaded here, so the intro chain below is
        // skipped.
        if (!isAnimationEnable) {
            onLayoutLoaded(true);
        }

        // The adapter must be in place before the intro or page selection, since the title,
        // message and icon lookups read mPagerAdapter.
        mPagerAdapter = createPagerAdapter();
        setPagerAdapter(mPagerAdapter);

        if (isLayoutLoaded()) {
            mIntroContainer.setVisibility(View.GONE);
            mTitleArea.setVisibility(View.VISIBLE);
            mPagerBottomLayout.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.VISIBLE);
            if (mPagerAdapter != null) {
                mPagerAdapter.onPageSelected(mCurPosition);
            }
        } else {
            animateIntroContainer();
        }
    }

    @Override
    public void initPager() {
        super.initPager();
        // The same value is used for top and bottom padding, truncated to whole pixels.
        final int verticalPadding = (int) getPagerPaddingTopBottom();
        mPager.setPaddingRelative(0, verticalPadding, 0, verticalPadding);
    }

    @Override
    public void onResume() {
        // Reapplied on each resume so the container follows the current window: fixed side and
        // bottom margins in half sheet, the shared width helper otherwise.
        super.onResume();

        if (isHalfSheetFTULayoutNeeds()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFTUContainer.getLayoutParams();
            float horizontalMargin = getResources().getDimension(R.dimen.ftu_ai_composer_intro_icon_half_sheet_margin_start_end);
            float bottomMargin = getResources().getDimension(R.dimen.ftu_ai_composer_intro_icon_half_sheet_margin_bottom);
            lp.setMargins((int)horizontalMargin, 0, (int)horizontalMargin, (int)bottomMargin);
            mFTUContainer.setLayoutParams(lp);
        } else {
            DisplayUtils.updateOnboardingPageWidthByScreenSize(this, mFTUContainer);
        }
    }

    @Override
    public void setContentView() {
        // The same half-sheet test that picks the layout also drives the sizing methods, and both
        // layouts must hold the views initLayout binds, since several are used without null
        // checks.
        setContentView(isHalfSheetFTULayoutNeeds()
                ? R.layout.composer_ai_ftu_activity_for_half_sheet : R.layout.composer_ai_ftu_activity);
    }
}
