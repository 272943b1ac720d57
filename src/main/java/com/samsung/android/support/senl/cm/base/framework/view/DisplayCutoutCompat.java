/*
 * Chooses a display-cutout strategy once per process, from the OS release and device kind, and
 * forwards window layout changes and cutout-rectangle queries to it. Releases above O_MR1 use
 * reflection on WindowInsets and layout params, and Sem devices add a decor-view background call;
 * older releases get no-op behavior. Each registered view gets an insets listener and a map entry
 * keyed by its hash code. When insets arrive, the listener is told the cutout rectangles only if
 * the view's on-screen area overlaps one. Reflection failures are logged and give empty or
 * unchanged results.
 */
package com.samsung.android.support.senl.cm.base.framework.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.LogHelper;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class DisplayCutoutCompat {
    private static final String TAG = "DisplayCutoutCompat";
    private static DisplayCutoutCompat mInstance;
    /**
     * Maps view hash codes to cutout listeners. Register and unregister write it, and
     * OnApplyWindowInsetsListener reads it through the enclosing instance.
     */
    private SparseArray<DisplayCutoutRectsListener> mListeners;
    /**
     * Set once in the constructor and never replaced afterwards.
     */
    private WindowDisplayCutoutDelegateImpl mImpl;

    public interface DisplayCutoutRectsListener {
        void onChangeBoundingRects(List<Rect> list);
    }

    /**
     * Shared contract for the three strategies; each subclass down the hierarchy overrides more of
     * it.
     */
    public interface WindowDisplayCutoutDelegateImpl {
        List<Rect> getBoundingRects(WindowInsets windowInsets);

        void setDisplayCutoutBGColor(@NonNull Activity activity, int color);

        WindowManager.LayoutParams setDisplayCutoutMode(@NonNull WindowManager.LayoutParams layoutParams, int mode);

        void setDisplayCutoutMode(@NonNull Activity activity, int mode);
    }

    /**
     * Strategy for releases without cutout support. Queries return an empty list, the
     * layout-params setter returns null, and the other setters do nothing.
     */
    public static class DisplayCutoutDelegateNotSupported implements WindowDisplayCutoutDelegateImpl {
        // The argument is ignored.
        public DisplayCutoutDelegateNotSupported(int unused) {
            this();
        }

        @Override // com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.WindowDisplayCutoutDelegateImpl
        public List<Rect> getBoundingRects(WindowInsets windowInsets) {
            return new ArrayList();
        }

        @Override // com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.WindowDisplayCutoutDelegateImpl
        public void setDisplayCutoutBGColor(@NonNull Activity activity, int color) {
        }

        @Override // com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.WindowDisplayCutoutDelegateImpl
        public WindowManager.LayoutParams setDisplayCutoutMode(@NonNull WindowManager.LayoutParams layoutParams, int mode) {
            // Returns null rather than the params it was given, so callers on this path cannot
            // rely on getting the object back.
            return null;
        }

        @Override // com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.WindowDisplayCutoutDelegateImpl
        public void setDisplayCutoutMode(@NonNull Activity activity, int mode) {
        }

        private DisplayCutoutDelegateNotSupported() {
        }
    }

    /**
     * Reflection-based strategy. It keeps the inherited no-op background-color setter.
     */
    public static class DisplayCutoutDelegatePure extends DisplayCutoutDelegateNotSupported {
        // The argument is ignored.
        public DisplayCutoutDelegatePure(int unused) {
            this();
        }

        private DisplayCutoutDelegatePure() {
            super(0);
        }

        @Override // com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.DisplayCutoutDelegateNotSupported, com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.WindowDisplayCutoutDelegateImpl
        public List<Rect> getBoundingRects(WindowInsets windowInsets) {
            ArrayList boundingRects = new ArrayList();
            try {
                // getDisplayCutout is looked up by name. If it is missing, the catch block logs
                // the error and an empty list is returned. A null cutout also leaves the list
                // empty.
                Object displayCutout = WindowInsets.class.getDeclaredMethod("getDisplayCutout", new Class[0]).invoke(windowInsets, new Object[0]);
                Rect rect = new Rect();
                if (displayCutout != null) {
                    Class<?> cls = displayCutout.getClass();
                    int top = ((Integer) cls.getDeclaredMethod("getSafeInsetTop", new Class[0]).invoke(displayCutout, new Object[0])).intValue();
                    int bottom = ((Integer) cls.getDeclaredMethod("getSafeInsetBottom", new Class[0]).invoke(displayCutout, new Object[0])).intValue();
                    rect.set(((Integer) cls.getDeclaredMethod("getSafeInsetLeft", new Class[0]).invoke(displayCutout, new Object[0])).intValue(), top, ((Integer) cls.getDeclaredMethod("getSafeInsetRight", new Class[0]).invoke(displayCutout, new Object[0])).intValue(), bottom);
                    // Only the cutout's own bounding rectangles, as returned by the platform call,
                    // go into the result list.
                    boundingRects.addAll((List) cls.getDeclaredMethod("getBoundingRects", new Class[0]).invoke(displayCutout, new Object[0]));
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LogHelper.logException(e, new StringBuilder("failed to get list of bounding rect : "), DisplayCutoutCompat.TAG);
            }
            return boundingRects;
        }

        @Override // com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.DisplayCutoutDelegateNotSupported, com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.WindowDisplayCutoutDelegateImpl
        public WindowManager.LayoutParams setDisplayCutoutMode(@NonNull WindowManager.LayoutParams layoutParams, int mode) {
            try {
                // getField finds public fields only, inherited ones included. If the field is
                // absent, the error is logged and the params come back unchanged.
                Field field = layoutParams.getClass().getField("layoutInDisplayCutoutMode");
                field.setAccessible(true);
                field.setInt(layoutParams, mode);
                LoggerBase.d(DisplayCutoutCompat.TAG, "layoutInDisplayCutoutMode. " + mode);
            } catch (Exception e) {
                JavaLoggingUtils.logException(e, new StringBuilder("setDisplayCutoutMode: "), DisplayCutoutCompat.TAG);
            }
            // Returns the same object it was given, changed in place when the field exists.
            return layoutParams;
        }

        @Override // com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.DisplayCutoutDelegateNotSupported, com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.WindowDisplayCutoutDelegateImpl
        public void setDisplayCutoutMode(@NonNull Activity activity, int mode) {
            // With no window there is nothing to update, so the call is skipped without logging.
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            try {
                Field field = attributes.getClass().getField("layoutInDisplayCutoutMode");
                field.setAccessible(true);
                field.setInt(attributes, mode);
                // The changed attributes take effect only once they are passed back to the window;
                // setting the field alone does not apply them.
                window.setAttributes(attributes);
                LoggerBase.d(DisplayCutoutCompat.TAG, "layoutInDisplayCutoutMode. " + mode);
            } catch (Exception e) {
                JavaLoggingUtils.logException(e, new StringBuilder("setDisplayCutoutMode: "), DisplayCutoutCompat.TAG);
            }
        }
    }

    /**
     * Strategy for Sem devices. It adds a cutout background color on top of the inherited
     * reflection-based mode setting and rectangle queries.
     */
    public static class DisplayCutoutDelegateSem extends DisplayCutoutDelegatePure {
        // The argument is ignored.
        public DisplayCutoutDelegateSem(int unused) {
            this();
        }

        @Override // com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.DisplayCutoutDelegatePure, com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.DisplayCutoutDelegateNotSupported, com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat.WindowDisplayCutoutDelegateImpl
        public void setDisplayCutoutBGColor(@NonNull Activity activity, int color) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            try {
                // Looks up a one-int method on View by name and invokes it on the decor view.
                // Where the method does not exist, the exception is logged and nothing changes.
                Class.forName(View.class.getName()).getMethod("semSetDisplayCutoutBackgroundColor", Integer.TYPE).invoke(decorView, Integer.valueOf(color));
            } catch (Exception e) {
                JavaLoggingUtils.logException(e, new StringBuilder("setDisplayCutoutBGColor: "), DisplayCutoutCompat.TAG);
            }
        }

        private DisplayCutoutDelegateSem() {
            super(0);
        }
    }

    /**
     * An inner class, so it can reach the enclosing instance's listener map through the static
     * accessors. A new one is created for each registered view.
     */
    public class OnApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {
        private OnApplyWindowInsetsListener() {
        }

        // The argument is ignored.
        public OnApplyWindowInsetsListener(int unused) {
            this();
        }

        @Override // android.view.View.OnApplyWindowInsetsListener
        public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
            if (view == null) {
                return windowInsets;
            }
            // Rectangles are read from the insets with stable insets consumed. The original insets
            // are what go back to the view system on every path.
            WindowInsets consumedInsets = windowInsets.consumeStableInsets();
            // The lookup uses the view's hash code, the same key that
            // registerBoundingRectsListener stored.
            DisplayCutoutRectsListener displayCutoutRectsListener = (DisplayCutoutRectsListener) DisplayCutoutCompat.getListeners(DisplayCutoutCompat.this).get(view.hashCode());
            if (displayCutoutRectsListener == null) {
                return windowInsets;
            }
            // Builds the view's visible area in window coordinates by shifting its local visible
            // rect by the view's position in the window.
            int[] location = new int[2];
            view.getLocationInWindow(location);
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            rect.offset(location[0], location[1]);
            // Rectangles come from the singleton's strategy, which is the same instance whenever
            // this listener was created through getInstance.
            List<Rect> boundingRectsFrom = DisplayCutoutCompat.getBoundingRectsFrom(DisplayCutoutCompat.getInstance(), consumedInsets);
            int size = boundingRectsFrom.size();
            // Fires at most once per insets pass, handing over the full list on the first
            // overlapping rect. Example: a view at (0,0)-(1080,200) and a cutout at
            // (480,0)-(600,80) overlap, so the listener is called; a view spanning y 300-500 is
            // not.
            for (int i = 0; i < size; i++) {
                if (rect.intersect(boundingRectsFrom.get(i))) {
                    displayCutoutRectsListener.onChangeBoundingRects(boundingRectsFrom);
                    return windowInsets;
                }
            }
            // An empty list, or no overlap, means the listener is not called.
            return windowInsets;
        }
    }

    private DisplayCutoutCompat() {
        this.mListeners = new SparseArray<>();
        // Cutout strategies apply only above O_MR1, which is API 28 and later; earlier releases
        // get the no-op strategy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            if (DeviceInfo.isSemDevice()) {
                this.mImpl = new DisplayCutoutDelegateSem(0);
            } else {
                this.mImpl = new DisplayCutoutDelegatePure(0);
            }
        } else {
            this.mImpl = new DisplayCutoutDelegateNotSupported(0);
        }
    }

    /**
     * The two static accessors let the inner insets listener reach the private map and the
     * rectangle query.
     */
    public static SparseArray getListeners(DisplayCutoutCompat displayCutoutCompat) {
        return displayCutoutCompat.mListeners;
    }

    public static List getBoundingRectsFrom(DisplayCutoutCompat displayCutoutCompat, WindowInsets windowInsets) {
        return displayCutoutCompat.getBoundingRects(windowInsets);
    }

    public static synchronized DisplayCutoutCompat getInstance() {
        DisplayCutoutCompat displayCutoutCompat;
        synchronized (DisplayCutoutCompat.class) {
            if (mInstance == null) {
                mInstance = new DisplayCutoutCompat();
            }
            displayCutoutCompat = mInstance;
        }
        return displayCutoutCompat;
    }

    private List<Rect> getBoundingRects(WindowInsets windowInsets) {
        return this.mImpl.getBoundingRects(windowInsets);
    }

    /**
     * Null activities stop here, so the strategies always receive a non-null activity.
     */
    public void setDisplayCutoutMode(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        this.mImpl.setDisplayCutoutMode(activity, mode);
    }

    public void setDisplayCutoutBGColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        this.mImpl.setDisplayCutoutBGColor(activity, color);
    }

    /**
     * Returns null for null params. The unsupported strategy also returns null for non-null
     * params.
     */
    public WindowManager.LayoutParams setDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        if (layoutParams == null) {
            return null;
        }
        return this.mImpl.setDisplayCutoutMode(layoutParams, mode);
    }

    public void registerBoundingRectsListener(View view, DisplayCutoutRectsListener displayCutoutRectsListener) {
        if (view == null) {
            return;
        }
        // Any insets listener already on the view is replaced. Registering the same view again
        // overwrites its map entry, so only the latest listener is called.
        OnApplyWindowInsetsListener onApplyWindowInsetsListener = new OnApplyWindowInsetsListener(0);
        this.mListeners.put(view.hashCode(), displayCutoutRectsListener);
        view.setOnApplyWindowInsetsListener(onApplyWindowInsetsListener);
    }

    public void unregisterBoundingRectsListener(View view) {
        if (view == null) {
            return;
        }
        // Clears the map entry and removes whatever insets listener the view has, including one
        // set by other code.
        this.mListeners.remove(view.hashCode());
        view.setOnApplyWindowInsetsListener(null);
    }
}
