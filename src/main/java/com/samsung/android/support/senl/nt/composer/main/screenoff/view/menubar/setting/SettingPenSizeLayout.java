/*
 * Builds the screen-off pen size panel. The constructor inflates an empty container and attaches
 * it to the given view, and init fills it with an SpenPenSizeView and positions it. The size view
 * reports size changes to the ISettingViewManager, which is read when each change happens rather
 * than at init. show and hide toggle visibility directly, and update reloads the pen info from
 * PenInfoModel into the size view.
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
import android.widget.FrameLayout;

import com.samsung.android.sdk.pen.setting.SpenPenSizeView;
import com.samsung.android.sdk.pen.setting.handwriting.SpenLineSizeView;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class SettingPenSizeLayout extends SettingLayout {
    private static final String TAG = SOLogger.createTag(SettingPenSizeLayout.class.getSimpleName());
    /**
     * Panel root; null if the constructor got a view that isn't a ViewGroup.
     */
    private ViewGroup mSettingLayout;
    private SpenPenSizeView mPenSizeView;
    /**
     * Orientation captured at construction and used by both initPenSizeView and initPosition.
     */
    private final int mOrientation;
    private final Resources mResource;
    /**
     * Kept for its context, which is needed later for the navigation bar height and the display
     * rotation.
     */
    private final View mContainer;

    private void initPenSizeView() {
        LoggerBase.d(TAG, "initPenSizeView# orientation " + mOrientation);
        FrameLayout.LayoutParams lParams;
        // view type of SpenPenSizeView : 1 for portrait, 0 for landscape
        int lViewType;
        // Portrait, or any orientation when navigation rotation is supported, takes the portrait
        // view type and background size.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT
                || ConfigurationModel.isSupportNavigationRotation()) {
            lViewType = 1;
            lParams = new FrameLayout.LayoutParams(
                    mResource.getDimensionPixelSize(R.dimen.screenoff_pen_size_setting_view_background_width_portrait),
                    mResource.getDimensionPixelSize(R.dimen.screenoff_pen_size_setting_view_background_height_portrait));
        } else {
            lViewType = 0;
            lParams = new FrameLayout.LayoutParams(
                    mResource.getDimensionPixelSize(R.dimen.screenoff_pen_size_setting_view_background_width_landscape),
                    mResource.getDimensionPixelSize(R.dimen.screenoff_pen_size_setting_view_background_height_landscape));
        }
        // The size view itself wraps its content and is centered inside the fixed-size panel.
        FrameLayout.LayoutParams lViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lViewLayoutParams.gravity = Gravity.CENTER;
        // Replaces the inflated layout params with a fixed-size set; gravity and margins are added
        // afterwards by initPosition.
        mSettingLayout.setLayoutParams(lParams);
        mSettingLayout.setBackgroundResource(R.drawable.screenoff_pen_setting_size_view_background);

        mPenSizeView = new SpenPenSizeView(mSettingLayout.getContext(), lViewType);
        // Seeds the view with the current setting pen info so it opens on the current size.
        mPenSizeView.setPenInfo(PenInfoModel.getSpenSettingPenInfo());
        mPenSizeView.setActionListener(new SpenLineSizeView.ActionListener() {
            @Override
            public void onSizeChanged(float size, int sizelevel) {
                LoggerBase.d(TAG, "SpenPenSizeView# onSizeChanged size/sizeLevel " + size + "/" + sizelevel);
                // mSettingViewManager is read at each callback, so it only needs to be set before
                // the first size change.
                mSettingViewManager.onUpdatedPenSize(size, sizelevel); // to update PEN_SIZE by pen size and pen size level
            }
        });

        mSettingLayout.addView(mPenSizeView, lViewLayoutParams);
    }

    public SettingPenSizeLayout(View view) {
        LoggerBase.d(TAG, "SettingPenSizeLayout#");
        mContainer = view;
        mResource = mContainer.getContext().getResources();
        mOrientation = mResource.getConfiguration().orientation;

        if (!(mContainer instanceof ViewGroup)) {
            return;
        }

        // The panel is inflated with the container as parent only to get layout params, then added
        // with them; its size and position are set later in init.
        LayoutInflater lLayoutInflater = LayoutInflater.from(mContainer.getContext());
        // Inflate settingLayout
        mSettingLayout = (ViewGroup) lLayoutInflater.inflate(R.layout.screenoff_pen_size_setting_layout, (ViewGroup) mContainer, false);
        ((ViewGroup) mContainer).addView(mSettingLayout);
    }

    private void initPosition() {
        LoggerBase.d(TAG, "initPosition#");
        // Works on the params set by initPenSizeView, so this must run after it; if it ran first,
        // that call would discard the gravity and margins set here.
        FrameLayout.LayoutParams lLayoutParams = (FrameLayout.LayoutParams) mSettingLayout.getLayoutParams();
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT
                || ConfigurationModel.isSupportNavigationRotation()) {
            lLayoutParams.gravity = Gravity.START | Gravity.TOP;
            final int lViewMarginStart = (int) mResource.getDimension(R.dimen.screenoff_pen_size_setting_view_margin_start_portrait);
            lLayoutParams.setMarginStart(lViewMarginStart);
            final int lViewMarginTop = (int) mResource.getDimension(R.dimen.screenoff_pen_size_setting_view_margin_top_portrait);
            lLayoutParams.topMargin = lViewMarginTop;
        } else {
            // Landscape anchors at the bottom. As in the color panel, the side margin gains the
            // navigation bar height at 270-degree rotation and moves to the end margin in
            // right-to-left locales.
            lLayoutParams.gravity = Gravity.BOTTOM;
            final int lViewMarginStart = (int) mResource.getDimension(R.dimen.screenoff_pen_size_setting_view_margin_top_landscape);
            final int lDefaultNavBarHeight = InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(mContainer.getContext());
            int lRotation = ((WindowManager) mContainer.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            boolean lIsRtl = LocaleUtils.isRTLMode();
            if (lIsRtl) {
                lLayoutParams.setMarginEnd(lRotation == Surface.ROTATION_270 ? lViewMarginStart + lDefaultNavBarHeight : lViewMarginStart);
            } else {
                lLayoutParams.setMarginStart(lRotation == Surface.ROTATION_270 ? lViewMarginStart + lDefaultNavBarHeight : lViewMarginStart);
            }
            final int lViewMarginBottom = (int) mResource.getDimension(R.dimen.screenoff_pen_size_setting_view_margin_bottom_landscape);
            lLayoutParams.bottomMargin = lViewMarginBottom;
        }
        // The params are set again so the layout picks up the changed gravity and margins.
        mSettingLayout.setLayoutParams(lLayoutParams);
    }

    @Override
    public void hide() {
        LoggerBase.d(TAG, "hide#");
        // Hides at once, with no animation, unlike the color panel.
        mSettingLayout.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        LoggerBase.d(TAG, "init#");
        // Order matters: initPosition edits the params that initPenSizeView installs.
        initPenSizeView();
        initPosition();
    }

    @Override
    public boolean isVisible() {
        return mSettingLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        LoggerBase.d(TAG, "show#");
        mSettingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void update(boolean aResetToDefaultPenData) {
        // The reset flag is not used; the view is just reloaded with the current pen info.
        mPenSizeView.setPenInfo(PenInfoModel.getSpenSettingPenInfo());
    }
}
