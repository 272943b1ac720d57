/*
 * Shows a full-screen overlay window above the lock screen, built from an inflated layout and
 * driven by a CoveredPresenter. The constructor registers itself with the presenter, prepares
 * window parameters, inflates the view and sets immersive system UI flags. init then adds the view
 * to the WindowManager and, when animation is requested, waits for full-screen insets before
 * asking the presenter to start the cover animation. onDetachView undoes this: it notifies the
 * ICoveredListener, cancels the animation, removes the window and clears the presenter, listener,
 * window and view references.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.covered;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowInsetsCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.covered.CoveredContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.covered.CoveredPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.CoveredAnimationFeature;

public class Covered implements CoveredContract.IView {

    private static final String TAG = SOLogger.createTag("Covered");
    private final Context mContext;

    private CoveredPresenter mPresenter;
    private WindowManager.LayoutParams mWindowParams;
    private WindowManager mWindowManager;
    private ICoveredListener mCoveredListener;
    private View mView;

    @Override
    public void init(final int visibility, final boolean isVisibleAnimation) {
        LoggerBase.d(TAG, "init# visibility/withAnimation " + visibility + "/" + isVisibleAnimation);
        try {
            updateVisibility(visibility);
            mWindowManager.addView(mView, mWindowParams);

            if (isVisibleAnimation) {
                // The listener removes itself after the first full-screen insets, so the animation
                // starts at most once per init; insets that are not full screen pass through and
                // the listener keeps waiting.
                mView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // Once the window is laid out full screen, drop the extra window flag and start the cover animation.
                        if (mPresenter != null && WindowInsetsCompat.getInstance().isFullScreenWindow(insets)) {
                            WindowManagerCompat.getInstance().clearWindowFlag(mWindowManager, mView, mWindowParams, 2097152, true);
                            mView.setOnApplyWindowInsetsListener(null);
                            mPresenter.onStartAnimation();
                        }

                        // Delegating to the view's own handler keeps the default inset handling
                        // whether or not the animation was started.
                        return mView.onApplyWindowInsets(insets);
                    }
                });
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "init# " + e.getMessage());
        }
    }

    @Override
    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");

        if (mCoveredListener != null) {
            mCoveredListener.notifyOnDestroy();
        }

        if (mPresenter != null) {
            mPresenter.onCancelAnimation();
        }

        if (mView != null) {
            mView.setOnApplyWindowInsetsListener(null);
        }

        // removeView failures, such as a view that was never added because init failed, are logged
        // rather than thrown.
        try {
            mWindowManager.removeView(mView);
        } catch (Exception e) {
            LoggerBase.e(TAG, "onDestroy# " + e.getMessage());
        }

        // After these are cleared, updateVisibility sees the null view and does nothing.
        mPresenter = null;
        mCoveredListener = null;
        mWindowManager = null;
        mWindowParams = null;
        mView = null;
    }

    @Override
    public void updateVisibility(final int visibility) {
        LoggerBase.d(TAG, "updateVisibility# visibility " + visibility);

        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }

    /**
     * The presenter must be non-null since setView is called on it at once. Window params are
     * built before the view is inflated, and system UI flags are set last because they need the
     * inflated view's root.
     */
    public Covered(Context context, CoveredPresenter presenter, ICoveredListener coveredListener) {
        LoggerBase.d(TAG, "Covered#");
        mContext = context;
        mPresenter = presenter;
        mPresenter.setView(this);
        mCoveredListener = coveredListener;

        initializeWindowParams();
        initializeView();
        setSystemUiVisibility();
    }

    private void initializeView() {
        LoggerBase.d(TAG, "initializeView#");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.screenoff_covered_layout, null);
    }

    /**
     * Builds a full-screen, translucent keyguard-dialog window that shows over the lock screen,
     * lays out under the system bars and into short-edge display cutouts on Android P and later,
     * and carries doze-mode and hidden multi-window-handler extension flags.
     */
    private void initializeWindowParams() {
        LoggerBase.d(TAG, "initializeWindowParams#");
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);

        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mWindowParams = DisplayCutoutCompat.getInstance().setDisplayCutoutMode(mWindowParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        // The same extra flag is cleared again in init's insets listener once the window is laid
        // out full screen.
        WindowManagerCompat.getInstance().addWindowFlag(mWindowManager, mView, mWindowParams, 2097152, true);

        WindowManagerCompat.getInstance().setExtensionFlagDozeMode(mWindowParams);
        WindowManagerCompat.getInstance().setExtensionFlagMultiWindowHandlerHidden(mWindowParams);

        // When the covered animation feature is on, the window also refuses focus.
        if (CoveredAnimationFeature.needToStartCoveredAnimation()) {
            mWindowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
    }

    private void setSystemUiVisibility() {
        LoggerBase.d(TAG, "setSystemUiVisibility#");
        ViewCompat.getInstance().setSystemUiVisibility(mView.getRootView(), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true, true, true);
    }

    @Override
    public View getView() {
        return mView;
    }
}
