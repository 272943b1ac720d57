/*
 * Hosts the pen-note editing view as a FrameLayout that forwards most public calls, input events
 * and view lifecycle hooks to a single SpenComposerImpl created in init. Construction finds the
 * hosting Activity by unwrapping the context. It registers one LifecycleCallback for pause/resume,
 * configuration and memory-trim notices, and builds an orientation listener that is switched on
 * and off by window visibility and screen state. close() must be the last call: it shuts the
 * implementation down, unregisters the callback, and drops the listener, activity and callback
 * references. setDocument and onDraw share two fields to log the time from loading a document to
 * its first drawn frame.
 */
package com.samsung.android.sdk.composer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.samsung.android.sdk.composer.input.SpenNoteObjectInserter;
import com.samsung.android.sdk.composer.input.SpenNotePageLayouter;
import com.samsung.android.sdk.composer.laserview.SpenNoteLaserManager;
import com.samsung.android.sdk.composer.listener.SpenComposerListenerManager;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.composer.writing.SpenNoteWritingViewManager;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScroller;
import com.samsung.android.sdk.pen.control.SpenControlObjectManager;
import com.samsung.android.sdk.pen.engine.SpenIGestureController;
import com.samsung.android.sdk.pen.engine.power.SpenDvfsInterface;
import com.samsung.android.sdk.pen.recoguifeature.SPenRecognitionWorker;
import com.samsung.android.sdk.pen.recoguifeature.alignment.SPenAlignmentManager;
import com.samsung.android.sdk.pen.recoguifeature.converttotext.SpenConvertToTextManager;
import com.samsung.android.sdk.pen.recoguifeature.hwrbeautifier.SPenHwrBeautifierManager;
import com.samsung.android.sdk.pen.recoguifeature.math.SPenMathManager;
import com.samsung.android.sdk.pen.recoguifeature.spentotext.SPenSTTManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

public class SpenComposer extends FrameLayout {

    /**
     * Creation types passed through init to SpenComposerImpl; every constructor without a type
     * argument uses COMPOSER_CREATE_TYPE_ALL.
     */
    public static final int COMPOSER_CREATE_TYPE_ALL = 1;
    public static final int COMPOSER_CREATE_TYPE_WRITING_ONLY = 2;

    /**
     * Draw loop type handed unchanged to SpenComposerImpl when it is constructed.
     */
    private static final int mDrawLoopType = 1;
    private static final String TAG = "SpenComposer";
    /**
     * Set by getActivity during init and null when the context chain holds no Activity, in which
     * case no lifecycle callbacks are registered; cleared again in close.
     */
    private Activity mActivity;
    private SpenComposerImpl mComposerImpl = null;
    /**
     * Created in init and set to null in close, after which the visibility and screen-state hooks
     * return early instead of toggling it.
     */
    private OrientationEventListener mOrientationListener = null;
    /**
     * A single instance is registered both as component callbacks and as activity lifecycle
     * callbacks, so close can unregister the same object from both places.
     */
    private LifecycleCallback mLifecycleCallback = new LifecycleCallback(0);
    /**
     * Set when setDocument finishes, together with mIsDocumentLoaded; the next onDraw logs the
     * time elapsed since then and clears the flag, so only one frame is measured per load.
     */
    private long mDocumentLoadingTime = 0;
    private boolean mIsDocumentLoaded = false;

    public SpenComposer(Context context) {
        super(context);
        init(context, COMPOSER_CREATE_TYPE_ALL);
    }

    /**
     * Lets the caller pick one of the COMPOSER_CREATE_TYPE_* values, which init hands to
     * SpenComposerImpl.
     */
    public SpenComposer(Context context, int composerType) {
        super(context);
        init(context, composerType);
    }

    /**
     * The inflation constructors have no way to choose a creation type, so they always build the
     * full composer.
     */
    public SpenComposer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, COMPOSER_CREATE_TYPE_ALL);
    }

    public SpenComposer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, COMPOSER_CREATE_TYPE_ALL);
    }

    /**
     * Unwraps the ContextWrapper chain through getBaseContext until an Activity appears; for
     * example, a ContextThemeWrapper around an Activity yields that Activity after one unwrap.
     * Returns null once it reaches a base context that is not a wrapper.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Log.i(TAG, "getActivity - Activity found");
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        Log.i(TAG, "getActivity - Activity NOT found");
        return null;
    }

    /**
     * The order matters here: recognition support is initialized before the implementation is
     * built, and the implementation exists before the lifecycle callback or the orientation
     * listener can reach it through getComposerImpl.
     */
    private void init(Context context, int composerType) {

        long entryTiming = SystemClock.uptimeMillis();
        Log.i(TAG, "[EntryPerformance] init Start");
        SPenRecognitionWorker.initializeSelf(context);
        mComposerImpl = new SpenComposerImpl(context, this, composerType, mDrawLoopType);
        mActivity = getActivity();
        // Without an Activity, LifecycleCallback forwards no pause, resume or trim-memory events;
        // configuration changes still arrive through the View's own onConfigurationChanged.
        if (mActivity != null) {
            mActivity.registerComponentCallbacks(mLifecycleCallback);
            mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallback);
        }
        // The listener starts disabled; onWindowVisibilityChanged and onScreenStateChanged enable
        // it. Each orientation change asks the implementation to re-read the screen orientation
        // from the construction context.
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Locks on the anonymous listener instance, so calls into updateScreenOrientation
                // made through this listener run one at a time.
                synchronized (this) {
                    getComposerImpl(SpenComposer.this).updateScreenOrientation(context);
                }
            }
        };
        // FrameLayout skips onDraw by default; clearing that flag is what lets onDraw pass the
        // canvas to the implementation.
        setWillNotDraw(false);
        Log.i(TAG, "[EntryPerformance] init end " + (SystemClock.uptimeMillis() - entryTiming) + "ms");
    }

    public void cancelSearch() {
        mComposerImpl.cancelSearch();
    }

    public Bitmap captureCurrentView() {
        return mComposerImpl.captureCurrentView();
    }

    public void clearSearch() {
        mComposerImpl.clearSearch();
    }

    /**
     * This must be the last call on the view. Afterwards mOrientationListener and
     * mLifecycleCallback are null, so a second close would throw a NullPointerException at
     * mOrientationListener.disable().
     */
    public void close() {
        Log.i(TAG, "close");
        mComposerImpl.close();
        // Disabling stops the sensor updates before the reference is dropped; after that the
        // visibility and screen-state hooks see null and return.
        mOrientationListener.disable();
        mOrientationListener = null;
        // Unregisters the same callback object from both places init registered it.
        if (mActivity != null) {
            mActivity.unregisterComponentCallbacks(mLifecycleCallback);
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallback);
            mActivity = null;
        }
        mLifecycleCallback = null;
    }

    /**
     * Like the other key, hover and touch hooks below, this lets the implementation handle the
     * event first; the FrameLayout default runs only when the implementation returns false.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        return mComposerImpl.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mComposerImpl.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public void endLazyViewUpdate() {
        mComposerImpl.endLazyViewUpdate();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return mComposerImpl.getAccessibilityClassName();
    }

    public SPenAlignmentManager getAlignmentManager() {
        return mComposerImpl.getAlignmentManager();
    }

    public SpenControlObjectManager getControlObjectManager() {
        return mComposerImpl.getControlObjectManager();
    }

    public SpenConvertToTextManager getConvertToTextManager() {
        return mComposerImpl.getConvertToTextManager();
    }

    /**
     * Reads the vertical component of the zoom scroller's delta; getPanY reads the pan the same
     * way.
     */
    public float getDeltaY() {
        return getNoteZoomScroller().getDelta().y;
    }

    public SpenIGestureController getGestureController() {
        return mComposerImpl.getGestureController();
    }

    public SPenHwrBeautifierManager getHwrBeautifierManager() {
        return mComposerImpl.getHwrBeautifierManager();
    }

    public SpenComposerListenerManager getListenerManager() {
        return mComposerImpl.getListenerManager();
    }

    public SPenMathManager getMathManager() {
        return mComposerImpl.getMathManager();
    }

    public SpenNoteLaserManager getNoteLaserManager() {
        return mComposerImpl.getNoteLaserManager();
    }

    public SpenNoteObjectInserter getNoteObjectInserter() {
        return mComposerImpl.getNoteObjectInserter();
    }

    public SpenNotePageLayouter getNotePageLayouter() {
        return mComposerImpl.getNotePageLayouter();
    }

    public SpenNotePdfManager getNotePdfManager() {
        return mComposerImpl.getNotePdfManager();
    }

    public SpenNoteWritingViewManager getNoteWritingViewManager() {
        return mComposerImpl.getNoteWritingViewManager();
    }

    public SpenNoteZoomScroller getNoteZoomScroller() {
        return mComposerImpl.getNoteZoomScroller();
    }

    public float getPanY() {
        return getNoteZoomScroller().getPan().y;
    }

    public SPenSTTManager getSTTManager() {
        return mComposerImpl.getSTTManager();
    }

    public SpenNoteTextManager getTextManager() {
        return mComposerImpl.getTextManager();
    }

    public void goToPage(int pageIndex) {
        mComposerImpl.goToPage(pageIndex);
    }

    public boolean isContextMenuEnabled() {
        return mComposerImpl.isContextMenuEnabled();
    }

    public boolean isEasyWritingPadEnabled() {
        return mComposerImpl.isEasyWritingPadEnabled();
    }

    public boolean isMathEnabled() {
        return mComposerImpl.isMathEnabled();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mComposerImpl.onAttachedToWindow();
    }

    /**
     * The answer comes from the text manager, which decides whether the input method treats this
     * view as a text editor.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return mComposerImpl.getTextManager().onCheckIsTextEditor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mComposerImpl.onConfigurationChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        mComposerImpl.onCreateContextMenu(menu);
    }

    /**
     * A disabled view falls back to the FrameLayout default instead of opening the text manager's
     * input connection.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        if (isEnabled()) {
            return mComposerImpl.getTextManager().onCreateInputConnection(editorInfo);
        }
        return super.onCreateInputConnection(editorInfo);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mComposerImpl.onDetachedFromWindow();
    }

    /**
     * The implementation draws before the FrameLayout's own onDraw. On the first frame after
     * setDocument, the elapsed time since loading ended is logged once and the flag is cleared.
     */
    @Override
    public void onDraw(Canvas canvas) {
        mComposerImpl.onDraw(canvas);
        super.onDraw(canvas);
        if (mIsDocumentLoaded) {
            Log.i(TAG, "[EntryPerformance] first onDraw called after setDocument " + (SystemClock.uptimeMillis() - mDocumentLoadingTime) + "ms");
            mIsDocumentLoaded = false;
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mComposerImpl.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * The implementation sees each generic motion event, but its result is ignored; the return
     * value comes only from the FrameLayout default.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        mComposerImpl.onGenericMotionEvent(event);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return mComposerImpl.onHoverEvent(event) || super.onHoverEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mComposerImpl.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Pre-IME and shortcut keys go only to the implementation, and its result is returned as it
     * is, with no FrameLayout fallback.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return mComposerImpl.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return mComposerImpl.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mComposerImpl.onKeyUp(keyCode,event) || super.onKeyUp(keyCode,event);
    }

    /**
     * Layout is skipped for both the FrameLayout and the implementation when the width or height
     * is zero or negative. For example, l=0 and r=0 leave child positions and implementation state
     * as they were.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (r - l > 0 && b - t > 0) {
            super.onLayout(changed, l, t, r, b);
            mComposerImpl.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        mComposerImpl.onPopulateAccessibilityEvent(event);
    }

    public void onScaleByScreenSize(boolean changeOption, int orientation, int resizeByOrientation,
                                    int landScreenWidth, int portraitScreenWidth) {
        mComposerImpl.onScaleByScreenSize(changeOption, orientation, resizeByOrientation,
                landScreenWidth, portraitScreenWidth);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // This acts only while the window is visible and before close. Screen off disables the
        // orientation sensor, and any other screen state enables it.
        if (mOrientationListener == null || getWindowVisibility() != View.VISIBLE) {
            return;
        }
        if(screenState == View.SCREEN_STATE_OFF) {
            mOrientationListener.disable();
        } else {
            mOrientationListener.enable();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mComposerImpl.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mComposerImpl.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Orientation tracking follows window visibility: VISIBLE enables it, while INVISIBLE or
        // GONE disables it.
        if (mOrientationListener == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    public boolean pauseSearchText() {
        return mComposerImpl.pauseSearchText();
    }

    public void requestAlignmentContent(int scrollOption) {
        mComposerImpl.requestAlignmentContent(scrollOption);
    }

    public void requestCancelTouch() {
        mComposerImpl.requestCancelTouch();
    }

    public void requestKeepPageFitToScreenWhenPageFit() {
        mComposerImpl.requestKeepPageFitToScreenWhenPageFit();
    }

    public void requestResetZoomScaleToDefault() {
        mComposerImpl.requestResetZoomScaleToDefault();
    }

    public boolean resumeSearchText(String searchText, boolean ignoreCase) {
        return mComposerImpl.resumeSearchText(searchText, ignoreCase);
    }

    public int searchFocusNext() {
        return mComposerImpl.searchFocusNext();
    }

    public int searchFocusPrev() {
        return mComposerImpl.searchFocusPrev();
    }

    public int searchText(String searchText, boolean ignoreCase) {
        return mComposerImpl.searchText(searchText, ignoreCase);
    }

    public void setActionLinkEnabled(boolean enable) {
        mComposerImpl.setActionLinkEnabled(enable);
    }

    public void setActionLinkVisible(boolean visible) {
        mComposerImpl.setActionLinkVisible(visible);
    }

    public void setAllwaysFitPageToScreen(boolean enable) {
        mComposerImpl.setAllwaysFitPageToScreen(enable);
    }

    public void setAutoCleanUpEnabled(boolean enable) {
        mComposerImpl.setAutoCleanUpEnabled(enable);
    }

    public void setAutoScrollEnabled(boolean enable) {
        mComposerImpl.setAutoScrollEnabled(enable);
    }

    public void setColorTheme(int theme) {
        mComposerImpl.setColorTheme(theme);
    }

    public void setContextMenuEnabled(boolean enable) {
        mComposerImpl.setContextMenuEnabled(enable);
    }

    public void setDarkModeEnabled(boolean enable) {
        mComposerImpl.setDarkModeEnabled(enable);
    }

    /**
     * The load-end timestamp is recorded and mIsDocumentLoaded is armed whatever the
     * implementation returns. So the next onDraw logs the load-to-first-draw time even when the
     * result is false.
     */
    public boolean setDocument(SpenWNote document) {

        long entryTiming = SystemClock.uptimeMillis();
        Log.i(TAG, "[EntryPerformance] setDocument java : " + document + " Start");
        boolean result = mComposerImpl.setDocument(document);
        mIsDocumentLoaded = true;
        mDocumentLoadingTime = SystemClock.uptimeMillis();
        Log.i(TAG, "[EntryPerformance] setDocument java end " + (SystemClock.uptimeMillis() - entryTiming) + "ms");
        return result;
    }

    public void setDvfsFling(SpenDvfsInterface dvfsFling) {
        mComposerImpl.setDvfsFling(dvfsFling);
    }

    public void setEasyWritingPadEnable(boolean enable) {
        mComposerImpl.setEasyWritingPadEnable(enable);
    }

    public void setEditMode(int mode) {
        mComposerImpl.setEditMode(mode);
    }

    public boolean setFrontBufferRenderingEnabledInEWP(boolean enable) {
        return mComposerImpl.setFrontBufferRenderingEnabledInEWP(enable);
    }

    public void setImageCacheQuality(int quality) {
        mComposerImpl.setImageCacheQuality(quality);
    }

    public void setInputFormEnabled(boolean enable) {
        mComposerImpl.setInputFormEnabled(enable);
    }

    @Deprecated
    public void setLongPressEnabled(boolean enable) {
        mComposerImpl.setLongPressEnabled(enable);
    }

    public void setMode(int mode) {
        mComposerImpl.setMode(mode);
    }

    public void setPan(float panX, float panY) {
        mComposerImpl.setPan(panX, panY);
    }

    public boolean setSearchFocus(int searchIndex) {
        return mComposerImpl.setSearchFocus(searchIndex);
    }

    public void setStrokeRemoverTouchMargin(int left, int top, int right, int bottom) {
        mComposerImpl.setStrokeRemoverTouchMargin(left, top, right, bottom);
    }

    public void setTextOnlyEnabled(boolean enable) {
        mComposerImpl.setTextOnlyEnabled(enable);
    }

    public void setTouchMargin(int left, int top, int right, int bottom) {
        mComposerImpl.setTouchMargin(left, top, right, bottom);
    }

    public void setVSTEnabled(boolean enable) {
        mComposerImpl.setVSTEnabled(enable);
    }

    public void setVoiceSyncPlayAutoScroll(boolean enable) {
        mComposerImpl.setVoiceSyncPlayAutoScroll(enable);
    }

    public void setVoiceSyncPlayEnabled(boolean enable) {
        mComposerImpl.setVoiceSyncPlayEnabled(enable);
    }

    public void setWritingGuideLineEnabled(boolean enable) {
        mComposerImpl.setWritingGuideLineEnabled(enable);
    }

    public boolean smoothScrollAndScaleTo(PointF pan, float zoom) {
        return mComposerImpl.smoothScrollAndScaleTo(pan, zoom);
    }

    public boolean smoothScrollAndScaleToFitPage(int pageIndex) {
        return mComposerImpl.smoothScrollAndScaleToFitPage(pageIndex);
    }

    public boolean smoothScrollAndScaleToFitRect(RectF rect) {
        return mComposerImpl.smoothScrollAndScaleToFitRect(rect);
    }

    public void smoothScrollToFitPage() {
        mComposerImpl.smoothScrollToFitPage();
    }

    public boolean smoothScrollToPage(int pageIndex) {
        return mComposerImpl.smoothScrollToPage(pageIndex);
    }

    public void startActionMode() {
        mComposerImpl.startActionMode();
    }

    public void startContextMenuDelegate() {
        mComposerImpl.startContextMenuDelegate();
    }

    public void startLazyViewUpdate() {
        mComposerImpl.startLazyViewUpdate();
    }

    public void stopActionMode() {
        mComposerImpl.stopActionMode();
    }

    public void stopContextMenuDelegate() {
        mComposerImpl.stopContextMenuDelegate();
    }

    public void stopGestureAnimation() {
        mComposerImpl.stopGestureAnimation();
    }

    /**
     * Activity lifecycle events are filtered to the host Activity, while configuration and
     * trim-memory callbacks are forwarded to the implementation without a check.
     */
    public class LifecycleCallback implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks {

        private LifecycleCallback() {}

        // The argument is ignored; this constructor only makes the callback creatable from outside.
        public LifecycleCallback(int ignored) {
            this();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {
            // Application-level lifecycle callbacks fire for every Activity in the process, so
            // only the host Activity pauses the implementation; onActivityResumed uses the same
            // test.
            if (activity == getHostActivity(SpenComposer.this)) {
                Log.i(TAG, "onActivityPaused");
                getComposerImpl(SpenComposer.this).onPause();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == getHostActivity(SpenComposer.this)) {
                Log.i(TAG, "onActivityResumed");
                getComposerImpl(SpenComposer.this).onResume();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        /**
         * Registered on the Activity, so a configuration change can reach the implementation both
         * here and through the View's onConfigurationChanged.
         */
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            getComposerImpl(SpenComposer.this).onConfigurationChanged();
        }

        @Override
        public void onLowMemory() {}

        @Override
        public void onTrimMemory(int level) {
            // The trim level is passed through unchanged, for example
            // ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW.
            getComposerImpl(SpenComposer.this).onTrimMemory(level);
        }
    }

    /**
     * Static accessors used by the lifecycle callback and the orientation listener;
     * getHostActivity returns null when no Activity was found or after close.
     */
    public static Activity getHostActivity(SpenComposer com){
        return com.mActivity;
    }

    public static SpenComposerImpl getComposerImpl(SpenComposer com){
        return com.mComposerImpl;
    }
}
