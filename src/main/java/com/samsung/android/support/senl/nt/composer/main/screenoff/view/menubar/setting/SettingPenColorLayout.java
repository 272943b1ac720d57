/*
 * Builds the screen-off pen color palette panel, places it in the given container for the current
 * orientation, and animates its color items in and out. The constructor inflates and attaches the
 * panel. init wraps each color item view in a SettingPenColor, which takes the manager set
 * beforehand, and fills them from PenColorPaletteModel. show and hide run staggered per-item
 * animations that share the mPlayAnimation flag. update picks the paired pen color, refreshes the
 * palette and stores the color in PenInfoModel.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenColorPaletteModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenPairedColorModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.HashMap;
import java.util.Map;

public class SettingPenColorLayout extends SettingLayout {
    private static final String TAG = SOLogger.createTag(SettingPenColorLayout.class.getSimpleName());
    /**
     * Prefix of the item id names looked up by resource name; item i uses the id pen_color_
     * followed by i.
     */
    private static final String PREFIX_PEN_COLOR_ITEM = "pen_color_";
    private static final float ALPHA_ANIMATION_INVISIBLE = 0.0f;
    private static final float ALPHA_ANIMATION_VISIBLE = 1.0f;
    // AnimationOffset : 다음 List item의 animation이 실행되기 전 지연 시간
    private static final int COLOR_ITEM_ANIMATION_OFFSET = 30;
    // hide animation에서 이 offset 이상인 item의 animation이 끝나면 layout을 GONE 처리함.
    private static final int COLOR_ITEM_ANIMATION_MAX_OFFSET = COLOR_ITEM_ANIMATION_OFFSET * 3;
    /**
     * Inflated panel root; its first child is the row that holds the color items and is the target
     * of every animation here.
     */
    private ViewGroup mSettingLayout;
    /**
     * Maps each color item's view id to the SettingPenColor that drives it; filled by
     * initPenColorPalette.
     */
    private HashMap<Integer, SettingPenColor> mPenColorPaletteMap;
    /**
     * Set when any item's alpha animation starts; cleared when the hide sequence finishes or
     * cancelChildAnimation runs. startAnimation checks it to cancel a run in progress.
     */
    private boolean mPlayAnimation = false;

    /**
     * Orientation read once at construction; the layout variant and animations chosen from it
     * don't follow later rotation.
     */
    private final int mOrientation;

    public SettingPenColorLayout(View view) {
        LayoutInflater lLayoutInflater = LayoutInflater.from(view.getContext());
        Resources lResources = view.getContext().getResources();
        mOrientation = view.getContext().getResources().getConfiguration().orientation;

        LoggerBase.d(TAG, "SettingPenColorLayout# orientation " + mOrientation);

        // If the container is not a ViewGroup, nothing is inflated and mSettingLayout stays null.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        // Inflate settingLayout & set layout params by orientation
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT
                || ConfigurationModel.isSupportNavigationRotation()) {
            // Portrait, or any orientation when navigation rotation is supported, uses the
            // portrait layout pinned to the top start corner.
            mSettingLayout = (ViewGroup) lLayoutInflater.inflate(R.layout.screenoff_pen_color_setting_layout_portrait, (ViewGroup) view, false);
            FrameLayout.LayoutParams lLayoutParams = (FrameLayout.LayoutParams) mSettingLayout.getLayoutParams();
            lLayoutParams.gravity = Gravity.START | Gravity.TOP;
            final int lViewMarginStart = (int) lResources.getDimension(R.dimen.screenoff_pen_color_setting_view_margin_start_portrait);
            lLayoutParams.setMarginStart(lViewMarginStart);
            final int lViewMarginTop = (int) lResources.getDimension(R.dimen.screenoff_pen_color_setting_view_margin_top_portrait);
            lLayoutParams.topMargin = lViewMarginTop;
        } else {
            // The landscape layout sits at the bottom. The side margin grows by the navigation bar
            // height when the display is rotated 270 degrees: a 20px margin and a 48px bar give
            // 68px, and other rotations keep 20px.
            mSettingLayout = (ViewGroup) lLayoutInflater.inflate(R.layout.screenoff_pen_color_setting_layout_landscape, (ViewGroup) view, false);
            FrameLayout.LayoutParams lLayoutParams = (FrameLayout.LayoutParams) mSettingLayout.getLayoutParams();
            lLayoutParams.gravity = Gravity.BOTTOM;
            final int lViewMarginStart = (int) lResources.getDimension(R.dimen.screenoff_pen_color_setting_view_margin_start_landscape);
            final int lDefaultNavBarHeight = InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(view.getContext());
            int lRotation = ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            boolean lIsRtl = LocaleUtils.isRTLMode();
            // In right-to-left locales the same offset goes to the end margin, so it stays on the
            // same physical side as the start margin does in left-to-right.
            if (lIsRtl) {
                lLayoutParams.setMarginEnd(lRotation == Surface.ROTATION_270 ? lViewMarginStart + lDefaultNavBarHeight : lViewMarginStart);
            } else {
                lLayoutParams.setMarginStart(lRotation == Surface.ROTATION_270 ? lViewMarginStart + lDefaultNavBarHeight : lViewMarginStart);
            }
            final int lViewMarginBottom = (int) lResources.getDimension(R.dimen.screenoff_pen_color_setting_view_margin_bottom_landscape);
            lLayoutParams.bottomMargin = lViewMarginBottom;
        }

        // Add settingLayout to container(parent view)
        ((ViewGroup) view).addView(mSettingLayout, mSettingLayout.getLayoutParams());
    }

    // Initialize pen color palette map by inflated layout(to update pen color palette content)
    private void initPenColorPalette() {
        // Ids are numbered from 1 up to the palette size minus one, so a size of 8 gives items
        // pen_color_1 to pen_color_7.
        final int lPenColorPaletteSize = PenColorPaletteModel.getSettingPenColorPaletteSize() - 1;
        LoggerBase.d(TAG, "initPenColorPalette# penColorPaletteSize " + lPenColorPaletteSize);
        Resources lResources = mSettingLayout.getContext().getResources();
        String lPackageName = mSettingLayout.getContext().getPackageName();
        mPenColorPaletteMap = new HashMap<>(lPenColorPaletteSize);
        // Color item views are looked up by id name, starting from pen_color_1.
        for (int i = 1; i <= lPenColorPaletteSize; i++) {
            // getIdentifier finds the id by name in this package. The view found with it must
            // exist in the inflated layout, because its id is read right after.
            int lPenColorResourceId = lResources.getIdentifier(PREFIX_PEN_COLOR_ITEM + i, "id", lPackageName);
            SettingPenColor lSettingPenColor = new SettingPenColor();
            View lPenColorViewById = mSettingLayout.findViewById(lPenColorResourceId);
            lSettingPenColor.setPenColorView(lPenColorViewById);
            // The manager is copied in here, so setSettingViewManager must be called before init
            // for taps to reach it.
            lSettingPenColor.setSettingViewManager(mSettingViewManager);
            // Keyed by the view's own id, which equals lPenColorResourceId.
            mPenColorPaletteMap.put(lPenColorViewById.getId(), lSettingPenColor);
        }
    }

    /**
     * Show runs the items forward and hide runs them backward. Each item starts
     * COLOR_ITEM_ANIMATION_OFFSET ms after the previous one, so the third animated item starts at
     * 60 ms.
     */
    private void startAnimation(int visibility) {
        LoggerBase.d(TAG, "startAnimation# visibility/orientation/playAnimation " + visibility + "/" + mOrientation + "/" + mPlayAnimation);
        // A run still in progress is cleared first so the new animations don't overlap the old
        // ones.
        if (mPlayAnimation) {
            cancelChildAnimation();
        }

        ViewGroup lSettingPenColorPaletteLayout = (ViewGroup) mSettingLayout.getChildAt(0);
        int lAnimationOffset = 0;

        if (visibility == View.VISIBLE) {
            // Both the panel and the row are made visible before animating, since a hide may have
            // left the row GONE.
            mSettingLayout.setVisibility(visibility);
            lSettingPenColorPaletteLayout.setVisibility(visibility);
            // Animate the children at odd indices, starting from index 1
            for (int i = 1; i < lSettingPenColorPaletteLayout.getChildCount(); i += 2) {
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT
                        || ConfigurationModel.isSupportNavigationRotation()) {
                    startChildAnimation(lSettingPenColorPaletteLayout.getChildAt(i),
                            R.anim.screenoff_pen_color_layout_show_portrait,
                            R.anim.screenoff_pen_color_layout_show_alpha,
                            lAnimationOffset, visibility);
                } else {
                    startChildAnimation(lSettingPenColorPaletteLayout.getChildAt(i),
                            R.anim.screenoff_pen_color_layout_show_landscape,
                            R.anim.screenoff_pen_color_layout_show_alpha,
                            lAnimationOffset, visibility);
                }
                lAnimationOffset += COLOR_ITEM_ANIMATION_OFFSET;
            }
        } else {
            // Animate every second child in reverse order, starting from the last one
            for (int i = lSettingPenColorPaletteLayout.getChildCount() - 1; i >= 0; i -= 2) {
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT
                        || ConfigurationModel.isSupportNavigationRotation()) {
                    startChildAnimation(lSettingPenColorPaletteLayout.getChildAt(i),
                            R.anim.screenoff_pen_color_layout_hide_portrait,
                            R.anim.screenoff_pen_color_layout_hide_alpha,
                            lAnimationOffset, visibility);
                } else {
                    startChildAnimation(lSettingPenColorPaletteLayout.getChildAt(i),
                            R.anim.screenoff_pen_color_layout_hide_landscape,
                            R.anim.screenoff_pen_color_layout_hide_alpha,
                            lAnimationOffset, visibility);
                }
                lAnimationOffset += COLOR_ITEM_ANIMATION_OFFSET;
            }
        }
    }

    /**
     * Clears the animation on every second child counting from index 0, and resets mPlayAnimation.
     */
    private void cancelChildAnimation() {
        LoggerBase.d(TAG, "cancelChildAnimation#");
        ViewGroup lSettingPenColorPaletteLayout = (ViewGroup) mSettingLayout.getChildAt(0);
        int lSize = lSettingPenColorPaletteLayout.getChildCount();
        for (int i = 0; i < lSize; i += 2) {
            View lTargetView = lSettingPenColorPaletteLayout.getChildAt(i);
            lTargetView.clearAnimation();
        }
        mPlayAnimation = false;
    }

    private void startChildAnimation(View child, final int animResId, final int alphaAnimResId,
                                     final int offset, final int visibility) {
        LoggerBase.d(TAG, "startChildAnimation#");
        // The set does not share one interpolator, so the motion and alpha animations each keep
        // their own from the resources; the start offset delays both together.
        AnimationSet lAnimationSet = new AnimationSet(false);
        lAnimationSet.setStartOffset(offset);
        Animation lAnimationMotion = AnimationUtils.loadAnimation(child.getContext(), animResId);
        Animation lAnimationAlpha = AnimationUtils.loadAnimation(child.getContext(), alphaAnimResId);
        // When the fade ends, the view alpha is set to its final value, 1 for show and 0 for hide,
        // so the item keeps that look once the animation is gone.
        lAnimationAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mPlayAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                child.setAlpha(visibility == View.VISIBLE ? ALPHA_ANIMATION_VISIBLE : ALPHA_ANIMATION_INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        lAnimationMotion.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-enables the item that was disabled at start, whether it was being shown or
                // hidden.
                child.setEnabled(true);

                // Only hide animations with an offset of at least 90 ms end the sequence. With a
                // 30 ms step that means the fourth animated item onward, which hides the row and
                // the panel and clears mPlayAnimation.
                if (visibility != View.VISIBLE
                        && COLOR_ITEM_ANIMATION_MAX_OFFSET <= offset) {
                    View lSettingPenColorLayout = (View) child.getParent();
                    lSettingPenColorLayout.setVisibility(View.GONE);
                    mSettingLayout.setVisibility(visibility);
                    mPlayAnimation = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        lAnimationSet.addAnimation(lAnimationMotion);
        lAnimationSet.addAnimation(lAnimationAlpha);
        // The view alpha is set to 1 before starting, so the alpha animation alone drives the fade.
        // The child stays disabled until its motion animation ends, so taps are ignored meanwhile.
        child.setAlpha(ALPHA_ANIMATION_VISIBLE);
        child.setEnabled(false);
        child.startAnimation(lAnimationSet);
    }

    /**
     * Walks the map and moves the view of the n-th entry to child position 2n - 1 in the row, so
     * items land at 1, 3, 5 and so on, the odd slots the show animation runs over. It then loads
     * palette entry n into that item and repaints it. The three builders only collect index, color
     * and description lists for logging.
     */
    private void updatePenColorPalette() {
        StringBuilder lSb = new StringBuilder();
        StringBuilder lSb1 = new StringBuilder();
        StringBuilder lSb2 = new StringBuilder();
        int index = 1;
        ViewGroup lSettingPenColorPaletteLayout = (ViewGroup) mSettingLayout.getChildAt(0);
        for (Map.Entry<Integer, SettingPenColor> entry : mPenColorPaletteMap.entrySet()) {
            SettingPenColor penColor = entry.getValue();

            lSb.append(index).append(", ");
            lSb1.append(Integer.toHexString(PenColorPaletteModel.getSettingPenColorData(index).getColor())).append(", ");
            lSb2.append(PenColorPaletteModel.getSettingPenColorData(index).getDescription()).append(", ");
            View penColorView = lSettingPenColorPaletteLayout.findViewById(entry.getKey());
            lSettingPenColorPaletteLayout.removeView(penColorView);
            // The view is removed first because a view cannot be added while it still has a
            // parent.
            lSettingPenColorPaletteLayout.addView(penColorView, index * 2 - 1);

            penColor.setPenColorData(PenColorPaletteModel.getSettingPenColorData(index));
            penColor.update();
            index++;
        }
        LoggerBase.d(TAG, "updatePenColorPalette# lSettingPenColorDataIndex " + lSb);
        LoggerBase.d(TAG, "updatePenColorPalette# lColor " + lSb1);
        LoggerBase.d(TAG, "updatePenColorPalette# lDescription " + lSb2);
    }

    @Override
    public void hide() {
        LoggerBase.d(TAG, "hide#");
        // GONE selects the reverse hide sequence; the panel itself becomes GONE only when an item
        // with a late enough offset finishes.
        startAnimation(View.GONE);
    }

    @Override
    public void init() {
        LoggerBase.d(TAG, "init#");
        // initPenColorPalette must run first because updatePenColorPalette iterates the map it
        // creates.
        initPenColorPalette();
        // Set settingPenColorData for all penColorViews which register on the map.
        updatePenColorPalette();
    }

    @Override
    public boolean isVisible() {
        // Reports the panel's own visibility, which stays VISIBLE during a hide animation until
        // the ending item sets it GONE.
        return mSettingLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        LoggerBase.d(TAG, "show#");
        startAnimation(View.VISIBLE);
    }

    @Override
    public void update(boolean aResetToDefaultPenData) {
        // The model decides the pen color from the reset flag, the current color, the paired color
        // and codes, and the paired code list. The palette is refreshed before the result is
        // stored in PenInfoModel.
        final int lPenColor = PenColorPaletteModel.updatePairedPenColor(aResetToDefaultPenData, PenInfoModel.getColor(),
                PenInfoModel.getCurrentPairedColor(), PenInfoModel.getCurrentPairedColorCode(),
                PenInfoModel.getSavedPairedColorCode(), PenPairedColorModel.getPairedColorCodeList());
        LoggerBase.d(TAG, "update# color " + String.format("#%06X", (0xFFFFFF & lPenColor)));
        updatePenColorPalette();
        PenInfoModel.setColor(lPenColor);
    }
}
