/*
 * Runs the composer in a screen-on window with a custom overlay that holds a close button and a
 * resize button. The overlay is found lazily on the first resume or multi-window change. It is
 * shown and registered as the toolbar's popup view only outside multi-window and DeX mode.
 * Resizing saves the fragment state into a Bundle and relaunches the same intent with that Bundle
 * as the "composer_instanceState" extra. onCreate and onViewCreated read the extra back when the
 * system supplies no saved state.
 */
package com.samsung.android.support.senl.nt.composer.main.screenon.view;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.screenon.presenter.ScreenOnContract;
import com.samsung.android.support.senl.nt.composer.main.screenon.presenter.ScreenOnPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenon.util.ScreenOnUtils;

public class ScreenOnFragment extends BaseComposerFragment implements ScreenOnContract.IView {
    private static final String TAG = Logger.createTag(ScreenOnFragment.class.getSimpleName());
    /**
     * Stays null until setCustomMenu finds it; helpers below either check for null or are reached
     * only after it was found.
     */
    private View mCustomLayer;

    /**
     * The layer's visibility and the toolbar's popup registration always change together: hidden
     * and cleared in multi-window or DeX mode, shown and set otherwise.
     */
    private void checkCustomMenuVisibility() {
        WindowManagerCompat windowManagerCompat = WindowManagerCompat.getInstance();
        DesktopModeCompat desktopModeCompat = DesktopModeCompat.getInstance();
        Activity activity = getActivity();
        if (windowManagerCompat.isMultiWindowMode(activity) || desktopModeCompat.isDexMode(activity)) {
            closeCustomMenu();
        } else {
            mCustomLayer.setVisibility(View.VISIBLE);
            mToolbar.setScreenOnPopupView(mCustomLayer);
        }
    }

    private void closeCustomMenu() {
        mCustomLayer.setVisibility(View.GONE);
        mToolbar.setScreenOnPopupView(null);
    }

    /**
     * The system bundle wins when present; only if it is null and an activity is attached is the
     * resize extra used. Example: a first launch has neither, so null passes through, while a
     * window started by the resize click gets null from the system but finds the extra.
     */
    private Bundle getSavedInstanceState(Activity activity, Bundle savedInstanceState) {
        // is LaunchActivity by resizing
        if (savedInstanceState == null && activity != null) {
            savedInstanceState = activity.getIntent().getBundleExtra("composer_instanceState");
            if (savedInstanceState != null) {
                LoggerBase.i(TAG, "getSavedInstanceState# change from getBundleExtra");
            }
        }
        return savedInstanceState;
    }

    /**
     * Tapping close finishes the whole host activity, not only this fragment.
     */
    private void initializeCloseButton() {
        View closeButton = mCustomLayer.findViewById(R.id.screenon_custom_close_button);
        if (closeButton == null) {
            return;
        }
        ViewCompat.getInstance().setTooltipText(closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View closeButton) {
                LoggerBase.i(TAG, "onClick# closeView");
                getActivity().finish();
            }
        });
    }

    private void initializeResizeButton() {
        View resizeButton = mCustomLayer.findViewById(R.id.screenon_custom_resize_window_button);
        Context context = getContext();
        if (resizeButton == null || context == null) {
            return;
        }
        ViewCompat.getInstance().setTooltipText(resizeButton);
        resizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View resizeButton) {
                LoggerBase.i(TAG, "onClick# resizeView");
                // Hidden at once; updateVisibilityOfResizeButton shows it again on a later resume
                // unless a hiding condition holds.
                resizeButton.setVisibility(View.INVISIBLE);

                Bundle outState = new Bundle();

                // Captured before the presenter is paused and destroyed below, so the Bundle
                // reflects the live composer.
                onSaveInstanceState(outState);

                // Under SOS the current window stays open and only the overlay closes; otherwise
                // the presenter is torn down and the activity finished before the relaunch.
                if (CommonUtil.isSos()) {
                    closeCustomMenu();
                } else {
                    mPresenter.onPause();
                    mPresenter.onDestroy(getActivity(), false, false);
                    getActivity().finish();
                }

                // Relaunch the same intent with the saved state, without starting a new task
                Intent mainIntent = new Intent(getActivity().getIntent());
                // Every other flag of the original intent is kept; for example NEW_TASK combined
                // with CLEAR_TOP becomes CLEAR_TOP alone.
                mainIntent.setFlags(mainIntent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("composer_instanceState", outState);

                Bundle bundle = null;

                ActivityOptions options = ScreenOnUtils.getScreenOnInfo(getActivity().getApplicationContext());
                if (options != null) {
                    bundle = options.toBundle();
                }

                // When ScreenOnUtils returns no launch options, no activity is started and no
                // transition is applied.
                if (bundle != null) {
                    getActivity().startActivity(mainIntent, bundle);
                    // Called right after startActivity so the custom enter and exit animations
                    // apply to this start.
                    getActivity().overridePendingTransition(R.anim.screenon_resize_enter, R.anim.screenon_resize_exit);
                }
            }
        });
    }

    private void setTintColorToImageView(int viewId, int color) {
        View imageView = mCustomLayer.findViewById(viewId);
        if (imageView == null) {
            return;
        }

        if (imageView instanceof ImageView) {
            ((ImageView) imageView).getDrawable().setTint(color);
        }
    }

    /**
     * The first call finds and wires the layer through setCustomMenu; later calls only recheck the
     * window mode. Either way, the resize button is then checked against the current settings.
     */
    private void updateCustomMenuVisible() {
        if (null == mCustomLayer) {
            setCustomMenu();
        } else {
            checkCustomMenuVisibility();
        }

        updateVisibilityOfResizeButton();
    }

    /**
     * Hides the resize button while the voice assistant, power manage mode or the mobile keyboard is enabled.
     */
    private void updateVisibilityOfResizeButton() {
        if (mCustomLayer == null) {
            return;
        }

        View resizeButton = mCustomLayer.findViewById(R.id.screenon_custom_resize_window_button);
        Context context = getContext();
        if (resizeButton == null || context == null) {
            return;
        }

        InputMethodCompat inputMethodCompat = InputMethodCompat.getInstance();

        // Any one condition hides the button; for example, with only power manage mode on this is
        // true and gives INVISIBLE, which keeps the button's space in the layout, unlike GONE.
        boolean shouldHide = VoiceAssistantTTS.isVoiceAssistantEnabled(context)
                || DeviceUtils.isPowerManageMode(context)
                || inputMethodCompat.isEnabledMobileKeyboard(context);
        resizeButton.setVisibility(shouldHide ? View.INVISIBLE : View.VISIBLE);
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void createPresenter() {
        LoggerBase.i(TAG, "createPresenter");
        setPresenter(new ScreenOnPresenter());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.screenon_fragment_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LoggerBase.i(TAG, "onCreate# : " + hashCode());
        // The base class receives the resize Bundle in place of a null system state, so the
        // relaunched window restores from it.
        super.onCreate(getSavedInstanceState(getActivity(), savedInstanceState));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        updateCustomMenuVisible();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateCustomMenuVisible();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LoggerBase.i(TAG, "onViewCreated# ");
        super.onViewCreated(view, getSavedInstanceState(getActivity(), savedInstanceState));
    }

    @Override
    public void setBackgrounColorOfCustomMenu(int backgroundColorType, boolean isFullScreen, boolean isContrastOptionOn) {
        // Calls made before the layer exists are dropped, and the colour is not kept for later.
        if (mCustomLayer == null) {
            return;
        }

        Activity activity = getActivity();
        // Index 0 colours the layer background and index 1 tints both icons, so the table needs at
        // least two entries.
        int[] backgroundThemeColors = BackgroundColorUtil.getBackgroundThemeColorTable(activity, backgroundColorType,
                isFullScreen, isContrastOptionOn);

        mCustomLayer.setBackgroundColor(backgroundThemeColors[0]);

        setTintColorToImageView(R.id.screenon_custom_close_image, backgroundThemeColors[1]);
        setTintColorToImageView(R.id.screenon_custom_resize_window_image, backgroundThemeColors[1]);
    }

    @Override
    public void setCustomMenu() {
        View mainView = getView();
        if (mainView == null) {
            LoggerBase.e(TAG, "getView is null");
            return;
        }
        // If the container is missing, mCustomLayer stays null and the next resume or mode change
        // tries again.
        mCustomLayer = mainView.findViewById(R.id.screenon_main).findViewById(R.id.screenon_custom_containter);
        if (mCustomLayer == null) {
            LoggerBase.e(TAG, "mCustomLayer is null");
            return;
        }

        initializeResizeButton();
        initializeCloseButton();
        checkCustomMenuVisibility();
    }
}
