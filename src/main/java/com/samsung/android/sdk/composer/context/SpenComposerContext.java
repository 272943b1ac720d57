/*
 * Wraps a native composer context whose handle `mHandle` is inherited from `SpenContext`.
 * `nativeInit` creates that handle through `Native_init` and then pushes desktop mode, system dark
 * mode and a matching color theme into it. Every setter forwards to native code only while the
 * handle is nonzero, so calls made before `nativeInit` or after `nativeFinalize` do nothing. Mode,
 * edit mode and color theme are also cached in Java fields, so the getters answer without a native
 * call.
 */
package com.samsung.android.sdk.composer.context;

import android.content.Context;

import com.samsung.android.sdk.pen.util.SpenAnalyticsUtil;
import com.samsung.android.sdk.pen.view.SpenAnimatorUpdateManager;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.view.context.SpenContext;

public class SpenComposerContext extends SpenContext {
    private static final String TAG = "SpenComposerContext";

    /**
     * Last mode and edit mode sent to native code; the setters compare against these to skip
     * repeated native calls, and since they start at 0, a first set to 0 sends nothing.
     */
    private int mMode;
    private int mEditMode;
    private int mColorTheme;

    public SpenComposerContext(Context context, long nativeView, SpenDisplay display, SpenConfiguration config, int minimumRefreshRate) {
        super(context, nativeView, display, config, minimumRefreshRate);
        mMode = 0;
        mEditMode = 0;
        mColorTheme = 0;
    }

    private static final native long Native_init(SpenComposerContext obj, long nativeDisplay, long nativeConfig, long nativeView, long nativeGestureFactory, int minimumRefreshRate, long animatorUpdateManager);
    private static final native void Native_finalize(long nativeContext);
    private static final native void Native_setDesktopMode(long nativeContext, boolean enable);
    private static final native void Native_setRefreshRate(long nativeContext, float refreshRate);
    private static final native void Native_setColorTheme(long nativeContext, int theme);
    private static final native void Native_setEditMode(long nativeContext, int editMode);
    private static final native void Native_setMode(long nativeContext, int mode);

    public void close() {
        super.close();
        // Besides the base teardown, the analytics singleton's listener is cleared.
        SpenAnalyticsUtil.getInstance().setListener(null);
    }

    public int getColorTheme() {
        return mColorTheme;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Zeroing the handle makes a second call a no-op and turns every setter into a no-op
     * afterwards.
     */
    public void nativeFinalize() {
        if (mHandle != 0) {
            Native_finalize(mHandle);
            mHandle = 0;
        }
    }

    public void nativeInit(long nativeView, SpenDisplay display, SpenConfiguration config, int minimumRefreshRate) {
        // Without an Android context nothing is created and `mHandle` keeps its previous value.
        if (mContext != null) {
            mAnimatorUpdateManager = new SpenAnimatorUpdateManager();
            mHandle = Native_init(this, display.handle, config.getNativeHandle(), nativeView, mGestureFactory.getNativeHandle(), minimumRefreshRate, mAnimatorUpdateManager.getNativeHandle());
            // These setters run only after `mHandle` is assigned above, because each one returns
            // early on a zero handle.
            setDesktopMode(SpenConfiguration.isDesktopMode(mContext));
            boolean isDarkMode = SpenConfiguration.isSystemDarkMode(mContext);
            setSystemDarkMode(isDarkMode);
            // Color theme follows the system: 1 for dark, 0 for light
            setColorTheme(isDarkMode ? 1 : 0);

            SpenAnalyticsUtil.getInstance().init();
        }
    }

    public void onViewDetachedFromWindow() {
        // Detach is passed on only when a native handle exists and the animator manager was
        // created.
        if (mHandle != 0) {
            if (mAnimatorUpdateManager != null) {
                mAnimatorUpdateManager.onViewDetachedFromWindow();
            }
        }
    }

    public void setColorTheme(int theme) {
        // Unlike `setMode`, the theme is sent even when unchanged, and the cache updates only when
        // a handle exists, so a call made before init leaves `getColorTheme` at its old value.
        if (mHandle != 0) {
            mColorTheme = theme;
            Native_setColorTheme(mHandle, theme);
        }
    }

    public void setDesktopMode(boolean enable) {
        if (mHandle != 0) {
            Native_setDesktopMode(mHandle, enable);
        }
    }

    public void setEditMode(int mode) {
        if (mHandle == 0) {
            return;
        }
        // For example, with `mEditMode` at 0, `setEditMode(0)` sends nothing, while
        // `setEditMode(2)` calls native code and caches 2.
        if (this.mEditMode != mode) {
            this.mEditMode = mode;
            Native_setEditMode(mHandle, mode);
        }
    }

    public void setMode(int mode) {
        if (mHandle == 0) {
            return;
        }
        if (this.mMode != mode) {
            this.mMode = mode;
            Native_setMode(mHandle, mode);
        }
    }
}
