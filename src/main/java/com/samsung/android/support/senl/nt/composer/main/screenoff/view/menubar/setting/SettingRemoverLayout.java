/*
 * Builds and places the remover's settings panel, a single erase-all button, inside a screen-off
 * menu container. The constructor inflates the panel into the container. init wires the button and
 * then positions the panel, and show and hide toggle its visibility. A click on the button is
 * reported to SAManager and then passed to the owning setting view manager to delete all objects.
 * The placement depends on the orientation captured at construction, the layout direction and the
 * display rotation.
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
import android.widget.Button;
import android.widget.FrameLayout;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;

public class SettingRemoverLayout extends SettingLayout {
    private static final String TAG = SOLogger.createTag("SettingRemoverLayout");

    /**
     * Parent view for the panel. The panel is only inflated when the parent is a ViewGroup.
     */
    private final View mContainer;
    private final Context mContext;
    /**
     * Read once in the constructor. initPosition uses this stored value, not the orientation
     * current at the time of the call.
     */
    private final int mOrientation;
    private ViewGroup mSettingLayout;

    private final Resources mResource;

    public SettingRemoverLayout(View container) {
        mContainer = container;
        mContext = mContainer.getContext();
        mResource = mContext.getResources();
        mOrientation = mResource.getConfiguration().orientation;

        // With a non-ViewGroup container nothing is inflated, and mSettingLayout stays null.
        if (!(mContainer instanceof ViewGroup)) {
            return;
        }

        // The container is passed as root with attachToRoot false, so the panel gets layout params
        // generated by the container before the next line adds it.
        mSettingLayout = (ViewGroup) LayoutInflater.from(mContext).
                inflate(R.layout.screenoff_remover_setting_layout, (ViewGroup) mContainer,
                        false);
        ((ViewGroup) mContainer).addView(mSettingLayout);
    }

    private void initEraseAllButton() {
        LoggerBase.d(TAG, "initPosition#");
        String packageName = mContext.getPackageName();
        // The button id is looked up by name at runtime in the app's own package, then searched
        // for inside the inflated panel.
        int id = mResource.getIdentifier("remover_setting_view_erase_all", "id", packageName);
        Button eraseAll = mSettingLayout.findViewById(id);
        eraseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "SettingRemoverLayout# onClick");
                SAManager.INSTANCE.onEraseAll();
                // The manager field comes from SettingLayout. SettingViewManager calls
                // setSettingViewManager before init, and the field is read only when the button is
                // clicked.
                mSettingViewManager.onDeleteAllObject();
            }
        });
        // The dimension comes back in pixels and is converted to sp before the helper applies it
        // as the button's text size.
        CharUtils.applyTextSizeUntilLargeSize(mContext, eraseAll, ResourceUtils.convertPixelToSp(mContext,
                mResource.getDimension(R.dimen.screenoff_remover_setting_view_text_size)));
    }

    private void initPosition() {
        ComposerLogger.appendIntAndLog(new StringBuilder("initPosition# orientation "), mOrientation, TAG);

        // The cast relies on the container having generated FrameLayout params during inflation.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSettingLayout.getLayoutParams();

        // portrait
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT || ConfigurationModel.isSupportNavigationRotation()) {
            params.gravity = Gravity.TOP | Gravity.START;
            params.setMarginStart((int) mResource.getDimension(R.dimen.screenoff_remover_setting_view_margin_start_portrait));
            params.topMargin = (int) mResource.getDimension(R.dimen.screenoff_remover_setting_view_margin_top_portrait);

            // landscape
        } else {
            WindowManager windowManager = (WindowManager) mContainer.getContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            boolean isRtl = LocaleUtils.isRTLMode();
            // In landscape the panel sits at the bottom. In RTL the horizontal margin is applied
            // as the end margin, otherwise as the start margin.
            params.gravity = Gravity.BOTTOM;

            int marginStart = (int) mResource.getDimension(
                    R.dimen.screenoff_remover_setting_view_margin_start_landscape);
            int marginBottom = (int) mResource.getDimension(
                    R.dimen.screenoff_remover_setting_view_margin_bottom_landscape);

            // Only at ROTATION_270 is the navigation bar height added to the horizontal margin.
            // For example, a 40px margin plus a 96px bar gives 136px. Other rotations add 0.
            if (isRtl) {
                int offset = (rotation == Surface.ROTATION_270) ?
                        InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(mContainer.getContext()) : 0;
                params.setMarginEnd(marginStart + offset);

            } else {
                int offset = (rotation == Surface.ROTATION_270) ?
                        InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(mContainer.getContext()) : 0;
                params.setMarginStart(marginStart + offset);
            }
            params.bottomMargin = marginBottom;
        }
        // Setting the params again is what applies the new gravity and margins.
        mSettingLayout.setLayoutParams(params);
    }

    @Override
    public void hide() {
        LoggerBase.d(TAG, "hide#");
        mSettingLayout.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        LoggerBase.d(TAG, "init#");
        initEraseAllButton();
        // Runs after initEraseAllButton. Both steps need the panel to have been inflated.
        initPosition();
    }

    @Override
    public boolean isVisible() {
        return mSettingLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        LoggerBase.d(TAG, "show#");
        // The open is reported to SAManager before the panel becomes visible.
        SAManager.INSTANCE.onRemoverOpened();
        mSettingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void update(boolean isFirst) {
        LoggerBase.d(TAG, "update#");
    }
}
