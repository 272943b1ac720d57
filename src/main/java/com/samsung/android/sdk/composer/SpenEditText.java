/*
 * Hosts a native text composer engine inside a FrameLayout that draws through a texture-backed
 * draw loop, and routes touch, hover, key, mouse wheel, layout, focus and lifecycle events to that
 * engine through a single native handle. init builds the parts in a fixed order. It creates the
 * listener manager and draw loop, then display, configuration and composer context. Native_init
 * follows, and Java wrappers are then built around the engine's zoom scroller, text manager and
 * gesture controller. setDocument binds a document, and the next onDraw captures a bitmap for the
 * draw loop. close tears everything down and zeroes the handle, and most entry points check that
 * handle and return early when it is zero. An inner callback object registered with the hosting
 * Activity and its Application pauses, resumes and trims the engine.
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
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.samsung.android.sdk.composer.accessibility.AccessibilityDelegateImpl;
import com.samsung.android.sdk.composer.accessibility.SpenAccessibilityDelegateListener;
import com.samsung.android.sdk.composer.context.SpenComposerContext;
import com.samsung.android.sdk.composer.contextmenu.SpenComposerContextMenu;
import com.samsung.android.sdk.composer.document.SpenWNoteHelper;
import com.samsung.android.sdk.composer.listener.SpenTextComposerListenerManager;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.composer.util.SpenComposerUtil;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScroller;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenGestureController;
import com.samsung.android.sdk.pen.engine.SpenIGestureController;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopInterface;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopTexture;
import com.samsung.android.sdk.pen.engine.edgeEffect.SpenEdgeEffectManager;
import com.samsung.android.sdk.pen.engine.pointericon.SpenHoverPointerIcon;
import com.samsung.android.sdk.pen.engine.power.SpenDvfsManager;
import com.samsung.android.sdk.pen.engine.resource.SpenResources;
import com.samsung.android.sdk.pen.text.SpenInputManager;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.view.SpenMotionEvent;
import com.samsung.android.sdk.pen.view.gesture.SpenGesture;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import java.util.List;

/**
 * Each instance owns one native engine; mNativeHandle is the key passed to every native call after
 * Native_init, and a zero value means not yet created or already closed.
 */
public class SpenEditText extends FrameLayout
{
    private static final String TAG = "SpenEditText";

    /**
     * Found by unwrapping the view's context in init; null when no Activity is in the chain, in
     * which case the lifecycle callback is never registered.
     */
    private Activity mActivity;
    /**
     * Set from Native_init during construction and reset to zero by close; most public entry
     * points and the lifecycle callback check it first.
     */
    private long mNativeHandle;
    /**
     * Always a SpenDrawLoopTexture once initTextureView runs, which is why several methods cast
     * it; it is set to null by close or onDetachedFromWindow, depending on attachment.
     */
    private SpenDrawLoopInterface mSpenDrawLoop;
    private TextureView mTextureView;
    /**
     * Plain view added beneath the texture view and handed to the draw loop on every setDocument.
     */
    private View mTwinView;
    private SpenDisplay mSpenDisplay;
    private SpenConfiguration mSpenConfiguration;
    private SpenComposerContext mSpenComposerContext;
    private SpenWNote mDocument;
    private SpenHoverPointerIcon mHoverPointerIcon;
    private SpenNoteZoomScroller mSpenNoteZoomScroller;
    private SpenTextComposerListenerManager mListenerManager;
    private SpenDvfsManager mDvfsManager;
    private SpenComposerContextMenu mContextMenu;
    private SpenNoteTextManager mNoteTextManager;
    private SpenEdgeEffectManager mEdgeEffectManager;
    private SpenGestureController mGestureController;
    private SpenWNoteHelper mWNoteHelper;

    private OrientationEventListener mOrientationListener;
    private LifecycleCallback mLifecycleCallback;

    /**
     * Event currently being dispatched in onTouchEvent, kept until up or cancel so
     * onComposerClicked can pass it to listeners; null between gestures.
     */
    private MotionEvent mCurrentMotionEvent;

    private AccessibilityDelegateImpl mAccDelegateImpl;

    /**
     * Last laid-out size, zero until the first onLayout with a positive size; captureCurrentView
     * refuses to run while either value is zero.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Uptime stamped in setDocument and used only to log how long the first draw after it took.
     */
    private long mDocumentLoadingTime;

    /**
     * Set by setDocument and cleared by the first onDraw after it, so the timing log appears once
     * per document.
     */
    private boolean mIsDocumentLoaded;
    /**
     * Set by setDocument and consumed by the next onDraw, which captures the current view and
     * gives the bitmap to the draw loop.
     */
    private boolean mDocInited;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; a cancel arriving while it is false
     * is dropped.
     */
    private boolean mIsTouchDown;
    /**
     * Tracks either shift key across key down and up so the shift bit can be added to the meta
     * state sent to native.
     */
    private boolean mIsShiftPressed;
    /**
     * Set and cleared by the vertical scroll callbacks; if still set when a new ACTION_DOWN
     * arrives, the parent is blocked again for that gesture.
     */
    private boolean mIsDisallowInterceptTouchEvent;

    /**
     * All three constructors reset every field to its default and then call init, which creates
     * the native engine and needs these fields in place first.
     */
    public SpenEditText(Context context)
    {
        super(context);
        this.mNativeHandle = 0L;
        this.mSpenDrawLoop = null;
        this.mTextureView = null;
        this.mTwinView = null;
        this.mDocument = null;
        this.mHoverPointerIcon = null;
        this.mSpenNoteZoomScroller = null;
        this.mListenerManager = null;
        this.mContextMenu = null;
        this.mNoteTextManager = null;
        this.mEdgeEffectManager = null;
        this.mGestureController = null;
        this.mWNoteHelper = null;
        this.mOrientationListener = null;
        // Created before init because init registers this object with the Activity and its
        // Application.
        this.mLifecycleCallback = new LifecycleCallback();
        this.mCurrentMotionEvent = null;
        this.mAccDelegateImpl = null;
        this.mScreenWidth = 0;
        this.mScreenHeight = 0;
        this.mDocumentLoadingTime = 0L;
        this.mIsDocumentLoaded = false;
        this.mDocInited = false;
        this.mIsTouchDown = false;
        this.mIsShiftPressed = false;
        this.mIsDisallowInterceptTouchEvent = false;
        this.init(context);
    }

    /**
     * Same setup as the one-argument constructor; attrs only reach FrameLayout.
     */
    public SpenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mNativeHandle = 0L;
        this.mSpenDrawLoop = null;
        this.mTextureView = null;
        this.mTwinView = null;
        this.mDocument = null;
        this.mHoverPointerIcon = null;
        this.mSpenNoteZoomScroller = null;
        this.mListenerManager = null;
        this.mContextMenu = null;
        this.mNoteTextManager = null;
        this.mEdgeEffectManager = null;
        this.mGestureController = null;
        this.mWNoteHelper = null;
        this.mOrientationListener = null;
        this.mLifecycleCallback = new LifecycleCallback();
        this.mCurrentMotionEvent = null;
        this.mAccDelegateImpl = null;
        this.mScreenWidth = 0;
        this.mScreenHeight = 0;
        this.mDocumentLoadingTime = 0L;
        this.mIsDocumentLoaded = false;
        this.mDocInited = false;
        this.mIsTouchDown = false;
        this.mIsShiftPressed = false;
        this.mIsDisallowInterceptTouchEvent = false;
        this.init(context);
    }

    /**
     * Same setup as the one-argument constructor; attrs and defStyleAttr only reach FrameLayout.
     */
    public SpenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mNativeHandle = 0L;
        this.mSpenDrawLoop = null;
        this.mTextureView = null;
        this.mTwinView = null;
        this.mDocument = null;
        this.mHoverPointerIcon = null;
        this.mSpenNoteZoomScroller = null;
        this.mListenerManager = null;
        this.mContextMenu = null;
        this.mNoteTextManager = null;
        this.mEdgeEffectManager = null;
        this.mGestureController = null;
        this.mWNoteHelper = null;
        this.mOrientationListener = null;
        this.mLifecycleCallback = new LifecycleCallback();
        this.mCurrentMotionEvent = null;
        this.mAccDelegateImpl = null;
        this.mScreenWidth = 0;
        this.mScreenHeight = 0;
        this.mDocumentLoadingTime = 0L;
        this.mIsDocumentLoaded = false;
        this.mDocInited = false;
        this.mIsTouchDown = false;
        this.mIsShiftPressed = false;
        this.mIsDisallowInterceptTouchEvent = false;
        this.init(context);
    }

    /**
     * Logs the new edit mode and forwards it to the listener manager, which init always creates.
     */
    private void onEditModeChanged(int mode) {
        Log.i("SpenEditText", "onEditModeChanged mode=" + mode);
        this.mListenerManager.onEditModeChanged(mode);
    }

    /**
     * A fling start acquires a DVFS boost and blocks parent interception; the matching end
     * releases both, so each start needs a paired end to avoid holding the boost.
     */
    private void onFlingGesture(boolean isStarted) {
        Log.i("SpenEditText", "onFlingGesture isStarted=" + isStarted);
        if(isStarted) {
            this.mDvfsManager.acquire();
        } else {
            this.mDvfsManager.release();
        }

        this.requestDisallowInterceptTouchEvent(isStarted);
    }

    /**
     * Forwards pull gesture progress and pan offsets to listeners unchanged.
     */
    private void onPullGestureAnimationUpdated(float animatedValue, float panX, float panY, boolean isReleased) {
        Log.i("SpenEditText", "onPullGestureAnimationUpdated, animatedValue=" + animatedValue + ", pan(" + panX + ", " + panY + "), isReleased=" + isReleased);
        this.mListenerManager.onPullGestureAnimationUpdated(animatedValue, panX, panY, isReleased);
    }

    public boolean onTouchEvent(MotionEvent touchEvent) {
        // Before the engine exists or after close, the event is left unconsumed.
        if(this.mNativeHandle == 0L) {
            return false;
        } else {
            int action = touchEvent.getActionMasked();
            long startTime = System.currentTimeMillis();
            Log.i("SpenEditText", "[JavaGesture] Note onTouch begin. action=" + action + ", toolType=" + touchEvent.getToolType(0));

            // A pre-touch listener that consumes the event skips all engine work, including the
            // down and up bookkeeping below.
            if(this.mListenerManager.onTouch(this, touchEvent)) {
                Log.i("SpenEditText", "[JavaGesture] Note onTouchEvent is consumed by PreTouchListener. elapsed=" + (System.currentTimeMillis() - startTime) + "ms");
                return true;
            } else if(action == 3 && !this.mIsTouchDown) {
                Log.i("SpenEditText", "[JavaGesture] Note ignore touch cancel because we didn\'t receive touch down first. elapsed=" + (System.currentTimeMillis() - startTime) + "ms");
                return false;
            } else {
                // Action 0 is ACTION_DOWN; if a vertical scroll left the flag set,
                // onVerticalScrollBegin runs again so the parent stays blocked for this new
                // gesture.
                if(action == 0) {
                    this.mIsTouchDown = true;
                    if(this.mIsDisallowInterceptTouchEvent) {
                        this.onVerticalScrollBegin();
                    }
                }

                // The shared gesture detector and the text manager see the raw event before the
                // native engine does.
                SpenGesture.onTouchEvent(touchEvent, false);
                this.mNoteTextManager.onParentTouchEvent(touchEvent);
                SpenMotionEvent nativeTouchEvent = new SpenMotionEvent(touchEvent);
                // Kept so onComposerClicked can hand this event to listeners until the gesture
                // ends.
                this.mCurrentMotionEvent = touchEvent;
                // The engine's result only decides parent interception: true blocks the parent for
                // this gesture, false lets it intercept again.
                if(Native_onTouch(this.mNativeHandle, nativeTouchEvent)) {
                    this.requestDisallowInterceptTouchEvent(true);
                } else {
                    this.requestDisallowInterceptTouchEvent(false);
                }

                this.mEdgeEffectManager.onTouch(touchEvent);
                // ACTION_UP (1) or ACTION_CANCEL (3) ends the gesture and clears the stored event.
                if(action == 1 || action == 3) {
                    this.mCurrentMotionEvent = null;
                    this.mIsTouchDown = false;
                }

                Log.i("SpenEditText", "[JavaGesture] Note onTouch end. (" + touchEvent.getX() + ", " + touchEvent.getY() + "), elapsed=" + (System.currentTimeMillis() - startTime) + "ms");
                // The return value comes from FrameLayout, not from the engine.
                return super.onTouchEvent(touchEvent);
            }
        }
    }

    public SpenNoteTextManager getTextManager() {
        return this.mNoteTextManager;
    }

    /**
     * Forwards the theme value to the composer context, which holds the color state.
     */
    public void setColorTheme(int nColorTheme) {
        if(this.mSpenComposerContext != null) {
            Log.i("SpenEditText", "[TextComposer] setColorTheme = " + nColorTheme);
            this.mSpenComposerContext.setColorTheme(nColorTheme);
        }

    }

    /**
     * Mode 1 makes text editable and sets edit mode 1; any other value makes it read-only and sets
     * edit mode 0. For example setMode(2) gives setEditable(false) and setEditMode(0).
     */
    public void setMode(int mode) {
        Log.i("SpenEditText", "setMode : " + mode);
        if(this.mSpenComposerContext != null) {
            this.mSpenComposerContext.setMode(mode);
        }

        if(this.mNoteTextManager != null) {
            this.mNoteTextManager.setEditable(mode == 1);
        }

        if(mode == 1) {
            if(this.mSpenComposerContext != null) {
                this.mSpenComposerContext.setEditMode(1);
            }
        } else if(this.mSpenComposerContext != null) {
            this.mSpenComposerContext.setEditMode(0);
        }

    }

    /**
     * Creates the engine from the composer context handle, draw loop and hover icon; every other
     * native method here takes the handle this returns.
     */
    private native static long Native_init(SpenEditText editText, long composerContextHandle, SpenDrawLoopInterface drawLoop, SpenHoverPointerIcon hoverPointerIcon);

    private native static long Native_getNoteZoomScroller(long nativeHandle);

    private native static long Native_getTextManager(long nativeHandle);

    private native static long Native_getGestureController(long nativeHandle);

    /**
     * Node list, object lookup and focus query back the accessibility listener built in
     * initAccessibilityDelegate.
     */
    private native static List<com.samsung.android.sdk.composer.accessibility.SpenAccessibilityNodeInfo> Native_getNodeList(long nativeHandle);

    private native static SpenObjectBase Native_getObjectByNativeID(long nativeHandle, int nativeId);

    private native static boolean Native_isNodeInfoFocused(long nativeHandle, int nativeId);

    private native static void Native_finalize(long nativeHandle);

    private native static boolean Native_setDocument(long nativeHandle, SpenWNote document);

    private native static void Native_setFixedTextSizeEnabled(long nativeHandle, boolean enable);

    private native static void Native_setContextMenu(long nativeHandle, long contextMenuHandle);

    private native static void Native_setWNoteHelper(long nativeHandle, long helperHandle);

    private native static void Native_onLayout(long nativeHandle, boolean changed, int left, int top, int right, int bottom);

    private native static boolean Native_onKeyEvent(long nativeHandle, int action, int keyCode, long downTime, long eventTime, int repeatCount, int metaState, int flags);

    private native static boolean Native_onHover(long nativeHandle, SpenMotionEvent event);

    private native static boolean Native_onTouch(long nativeHandle, SpenMotionEvent event);

    private native static boolean Native_onMouseWheel(long nativeHandle, float x, float y, float vScroll, float hScroll);

    private native static void Native_onPause(long nativeHandle);

    private native static void Native_onResume(long nativeHandle);

    private native static void Native_onTrimMemory(long nativeHandle);

    private native static void Native_onConfigurationChanged(long nativeHandle);

    /**
     * Fills the given bitmap with the current rendering and reports success; the caller owns and
     * sizes the bitmap.
     */
    private native static boolean Native_captureCurrentView(long nativeHandle, Bitmap bitmap);

    /**
     * Static accessors let helper classes read instance state directly; they read the field as is,
     * so a closed view yields null or zero.
     */
    public static Activity getActivityOf(SpenEditText instance) {
        return instance.mActivity;
    }

    public static long getNativeHandleOf(SpenEditText instance) {
        return instance.mNativeHandle;
    }

    public static SpenDisplay getSpenDisplayOf(SpenEditText instance) {
        return instance.mSpenDisplay;
    }

    public static SpenDrawLoopInterface getSpenDrawLoopOf(SpenEditText instance) {
        return instance.mSpenDrawLoop;
    }

    /**
     * Static wrappers used by the accessibility listener; note that nativeId comes first here but
     * second in the native call.
     */
    public static List nativeGetNodeList(long nativeHandle) {
        return Native_getNodeList(nativeHandle);
    }

    public static SpenObjectBase nativeGetObjectByNativeId(int nativeId, long nativeHandle) {
        return Native_getObjectByNativeID(nativeHandle, nativeId);
    }

    public static boolean nativeIsNodeInfoFocused(int nativeId, long nativeHandle) {
        return Native_isNodeInfoFocused(nativeHandle, nativeId);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext and returns the first Activity; a
     * chain that reaches a non-wrapper context first, as with an Application context, yields null.
     */
    private Activity getActivity() {
        for(Context context = this.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
            if(context instanceof Activity) {
                Log.i("SpenEditText", "getActivity - Activity found");
                return (Activity)context;
            }
        }

        Log.i("SpenEditText", "getActivity - Activity NOT found");
        return null;
    }

    /**
     * Static pause, resume and trim wrappers are what LifecycleCallback calls with the current
     * handle.
     */
    public static void pauseNative(long nativeHandle) {
        Native_onPause(nativeHandle);
    }

    public static void resumeNative(long nativeHandle) {
        Native_onResume(nativeHandle);
    }

    private void init(Context context) {
        long startTime = SystemClock.uptimeMillis();
        Log.i("SpenEditText", "[EntryPerformance] init Start - " + System.identityHashCode(this));
        // Resources are registered before any component is created that may load them.
        SpenResources.setResources(this.getResources());
        SpenResources.registerResourceView(this);
        this.mListenerManager = new SpenTextComposerListenerManager();
        // The draw loop must exist before the composer context, which takes its message queue
        // handle and renderer type.
        this.initTextureView(context);
        this.mSpenDisplay = new SpenDisplay(context);
        this.mSpenConfiguration = new SpenConfiguration(context);
        this.mSpenComposerContext = new SpenComposerContext(context, this.mSpenDrawLoop.getMsgQueueHandle(), this.mSpenDisplay, this.mSpenConfiguration, this.mSpenDrawLoop.getRendererType());
        this.mHoverPointerIcon = new SpenHoverPointerIcon(context, this);
        this.mHoverPointerIcon.setPenIconStyle(1211);
        // Native_init needs the composer context handle, draw loop and hover icon, so those are
        // built first; the returned handle then yields the zoom scroller, text manager and gesture
        // controller.
        this.mNativeHandle = Native_init(this, this.mSpenComposerContext.getHandle(), this.mSpenDrawLoop, this.mHoverPointerIcon);
        this.mSpenNoteZoomScroller = new SpenNoteZoomScroller(Native_getNoteZoomScroller(this.mNativeHandle));
        this.mContextMenu = new SpenComposerContextMenu(this);
        // The Java context menu and the engine are linked both ways: its native menu goes to the
        // engine, and the menu gets the listener manager.
        Native_setContextMenu(this.mNativeHandle, this.mContextMenu.getNativeContextMenu());
        this.mContextMenu.setListerManager(this.mListenerManager);
        this.mNoteTextManager = new SpenNoteTextManager(this);
        this.mNoteTextManager.setNativeHandle(Native_getTextManager(this.mNativeHandle));
        this.mDvfsManager = new SpenDvfsManager(context);
        this.mGestureController = new SpenGestureController(Native_getGestureController(this.mNativeHandle));
        this.mEdgeEffectManager = new SpenEdgeEffectManager(context, this);
        // Lifecycle and memory callbacks are only registered when an Activity is found; close
        // unregisters them from the same objects.
        this.mActivity = this.getActivity();
        if(this.mActivity != null) {
            this.mActivity.registerComponentCallbacks(this.mLifecycleCallback);
            this.mActivity.getApplication().registerActivityLifecycleCallbacks(this.mLifecycleCallback);
        }

        // Starts disabled and is enabled or disabled by window visibility and screen state; each
        // orientation change refreshes the display's orientation under a lock on the listener
        // itself.
        this.mOrientationListener = new OrientationEventListener(context) {
            public void onOrientationChanged(int orientation) {
                synchronized(this)
                {
                    SpenEditText.this.updateScreenOrientation(context);
                }

            }
        };
        // ViewGroups skip onDraw by default; clearing the flag makes onDraw run so the draw loop
        // and edge effects are painted.
        this.setWillNotDraw(false);
        // Native keeps the helper's handle, so close unhooks it on the native side before closing
        // the helper.
        this.mWNoteHelper = new SpenWNoteHelper(false);
        Native_setWNoteHelper(this.mNativeHandle, this.mWNoteHelper.getNativeHandle());
        Log.i("SpenEditText", "[EntryPerformance] init end " + (SystemClock.uptimeMillis() - startTime) + "ms");
    }

    /**
     * Built once, on the first setDocument that passes its guards; later calls keep the existing
     * delegate.
     */
    private void initAccessibilityDelegate() {
        if(this.mAccDelegateImpl == null) {
            this.mAccDelegateImpl = new AccessibilityDelegateImpl(this, new SpenAccessibilityDelegateListener() {
                // Each query reads the handle at call time through getNativeHandleOf, so it always
                // uses the view's current engine handle.
                public List<com.samsung.android.sdk.composer.accessibility.SpenAccessibilityNodeInfo> getNodeList() {
                    return SpenEditText.nativeGetNodeList(SpenEditText.getNativeHandleOf(SpenEditText.this));
                }

                public SpenObjectBase getObjectByNativeId(int nativeId) {
                    return SpenEditText.nativeGetObjectByNativeId(nativeId, SpenEditText.getNativeHandleOf(SpenEditText.this));
                }

                public boolean isNodeInfoFocused(int nativeId) {
                    return SpenEditText.nativeIsNodeInfoFocused(nativeId, SpenEditText.getNativeHandleOf(SpenEditText.this));
                }

                // Cursor, move, scroll, click and state callbacks do nothing here and return null
                // or false.
                public int[] getCursorPos(int index, int type, boolean isForward, int nodeId) {
                    return null;
                }

                public void onMove(float direction) {
                }

                public void onScroll(float direction, float delta) {
                }

                public boolean onPerformContextMenuAction(int actionId) {
                    return false;
                }

                public void onClick(int clickIndex) {
                }

                public void onAccessibilityStateChanged(boolean isEnabled) {
                }

            });
        }

    }

    private void initTextureView(Context context) {
        this.mSpenDrawLoop = new SpenDrawLoopTexture(true);
        // Layer type 2 is LAYER_TYPE_HARDWARE; a TextureView renders only with hardware
        // acceleration.
        this.setLayerType(2, null);
        this.mTextureView = new TextureView(context);
        this.mTwinView = new View(context);
        // The twin view is added first, so the texture view is drawn above it.
        this.addView(this.mTwinView);
        this.addView(this.mTextureView);
        // Non-opaque so transparent pixels in the rendering show the views beneath.
        this.mTextureView.setOpaque(false);
        // The draw loop listens for surface creation, size changes and destruction; the cast holds
        // because it was created as a SpenDrawLoopTexture above.
        this.mTextureView.setSurfaceTextureListener((SpenDrawLoopTexture) this.mSpenDrawLoop);
        // If the surface already exists, the draw loop is told directly, with the current size,
        // which is zero before layout.
        if(this.mTextureView.isAvailable()) {
            ((SpenDrawLoopTexture) this.mSpenDrawLoop).onSurfaceTextureAvailable(this.mTextureView.getSurfaceTexture(), this.getWidth(), this.getHeight());
        }

    }

    private boolean isInputMethodShown() {
        return SpenInputManager.isInputMethodShown(this.getContext());
    }

    public static void trimMemoryNative(long nativeHandle) {
        Native_onTrimMemory(nativeHandle);
    }

    /**
     * Passes the stored touch event, which is null outside a touch gesture.
     */
    private void onComposerClicked() {
        Log.i("SpenEditText", "onComposerClicked");
        this.mListenerManager.onComposerClicked(this.mCurrentMotionEvent);
    }

    private void onInitLayoutFinished() {
        Log.i("SpenEditText", "onInitLayoutFinished");
        this.mListenerManager.onInitLayoutFinished();
    }

    /**
     * Ignored once the hover icon is gone.
     */
    private void onSetHoverIcon(int style) {
        if(this.mHoverPointerIcon != null) {
            this.mHoverPointerIcon.setHoveringSpenIcon(style);
        }

    }

    private void onShowEdgeEffect(boolean showLeft, boolean showTop, boolean showRight, boolean showBottom, float posX, float posY) {
        if(this.mEdgeEffectManager != null) {
            this.mEdgeEffectManager.showEdgeEffect(showLeft, showTop, showRight, showBottom, posX, posY);
        }

    }

    /**
     * Sets the flag first so a later ACTION_DOWN can block the parent again, then blocks the
     * parent now if attached.
     */
    private void onVerticalScrollBegin() {
        Log.i("SpenEditText", "onVerticalScrollBegin");
        this.mIsDisallowInterceptTouchEvent = true;
        if(this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Clears the flag and lets the parent intercept touches again.
     */
    private void onVerticalScrollEnd() {
        Log.i("SpenEditText", "onVerticalScrollEnd");
        this.mIsDisallowInterceptTouchEvent = false;
        if(this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Haptic feedback is delegated to the composer utility with the given constant.
     */
    private void onVibrate(int feedbackConstant) {
        Log.i("SpenEditText", "onVibrate " + feedbackConstant);
        SpenComposerUtil.performHapticFeedback(this, feedbackConstant);
    }

    public Bitmap captureCurrentView() {
        if(this.mNativeHandle == 0L) {
            return null;
        } else if(this.mScreenWidth != 0 && this.mScreenHeight != 0) {
            Bitmap bitmap = null;
            boolean isSuccess = false;

            try {
                bitmap = Bitmap.createBitmap(this.mScreenWidth, this.mScreenHeight, Bitmap.Config.ARGB_8888);
            } catch (Throwable e) {
                Log.e("SpenEditText", "Failed to create bitmap");
                return bitmap;
            }

            try {
                // A native exception or a false result recycles the bitmap and returns null, so
                // only a filled bitmap reaches the caller, who then owns it.
                isSuccess = Native_captureCurrentView(this.mNativeHandle, bitmap);
            } catch (Throwable e) {
                Log.e("SpenEditText", "Failed to create bitmap");
                bitmap.recycle();
                return null;
            }

            if(isSuccess) {
                return bitmap;
            } else {
                bitmap.recycle();
                return null;
            }
        } else {
            Log.e("SpenEditText", "Not yet to create view");
            return null;
        }
    }

    public void close() {
        Log.i("SpenEditText", "close - " + System.identityHashCode(this));
        // The texture view is removed and its listener cleared before the engine is finalized.
        this.removeView(this.mTextureView);
        this.mTextureView.setSurfaceTextureListener(null);
        this.mTextureView = null;
        // The engine is unhooked from the helper before the helper is closed.
        Native_setWNoteHelper(this.mNativeHandle, 0L);
        this.mWNoteHelper.close();
        this.mEdgeEffectManager.close();
        this.mEdgeEffectManager = null;
        this.mContextMenu.close();
        this.mContextMenu = null;
        this.mNoteTextManager.close();
        this.mHoverPointerIcon.close();
        // The handle is zeroed right after finalize so guarded entry points and the lifecycle
        // callback stop calling native.
        Native_finalize(this.mNativeHandle);
        this.mNativeHandle = 0L;
        // Composer context, configuration and display are closed after the engine that was created
        // from them.
        this.mSpenComposerContext.close();
        this.mSpenConfiguration.close();
        this.mSpenDisplay.close();
        if(this.mAccDelegateImpl != null) {
            this.mAccDelegateImpl.close();
            this.mAccDelegateImpl = null;
        }

        // The draw loop is closed here but dropped only if already detached; otherwise
        // onDetachedFromWindow drops it when it sees the zero handle.
        if(this.mSpenDrawLoop != null) {
            this.mSpenDrawLoop.close();
            if(!this.isAttachedToWindow()) {
                this.mSpenDrawLoop = null;
            }
        }

        this.mDvfsManager.close();
        SpenResources.unregisterResourceView(this);
        // With the listener nulled, the visibility and screen state handlers skip it.
        this.mOrientationListener.disable();
        this.mOrientationListener = null;
        // Unregisters from the same Activity and Application that init registered with.
        if(this.mActivity != null) {
            this.mActivity.unregisterComponentCallbacks(this.mLifecycleCallback);
            this.mActivity.getApplication().unregisterActivityLifecycleCallbacks(this.mLifecycleCallback);
            this.mActivity = null;
        }

        this.mLifecycleCallback = null;
    }

    /**
     * The accessibility delegate gets the first chance; normal dispatch, which reaches
     * onHoverEvent, runs only if it is absent or does not consume the event.
     */
    public boolean dispatchHoverEvent(MotionEvent event) {
        return this.mAccDelegateImpl != null && this.mAccDelegateImpl.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    /**
     * Same ordering for keys: the accessibility delegate first, then normal dispatch to the key
     * handlers below.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.mAccDelegateImpl != null && this.mAccDelegateImpl.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Resuming the draw loop serves as the redraw trigger; nothing happens once the loop is
     * dropped.
     */
    public void forceInvalidate() {
        if(this.mSpenDrawLoop != null) {
            Log.i("SpenEditText", "SpenEditText - forceInvalidate");
            this.mSpenDrawLoop.onResume();
        }
    }

    public CharSequence getAccessibilityClassName() {
        return this.mAccDelegateImpl != null?this.mAccDelegateImpl.getAccessibilityClassName():super.getAccessibilityClassName();
    }

    /**
     * Reads the vertical component of the zoom scroller's delta; getPanY reads its pan in the same
     * way.
     */
    public float getDeltaY() {
        return this.getNoteZoomScroller().getDelta().y;
    }

    public SpenIGestureController getGestureController() {
        return this.mGestureController;
    }

    public SpenTextComposerListenerManager getListenerManager() {
        return this.mListenerManager;
    }

    public SpenNoteZoomScroller getNoteZoomScroller() {
        return this.mSpenNoteZoomScroller;
    }

    public float getPanY() {
        return this.getNoteZoomScroller().getPan().y;
    }

    /**
     * Edge effects attach to the parent, so they need the view to be in a hierarchy first.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mNoteTextManager.onAttachedToWindow();
        this.mEdgeEffectManager.attachToParentView(this.getParent());
    }

    public boolean onCheckIsTextEditor() {
        return this.mNoteTextManager.onCheckIsTextEditor();
    }

    /**
     * Display metrics are always refreshed by copying from a fresh SpenDisplay; resources, text
     * manager and engine are only updated once a document is set.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpenDisplay tempDisplay = new SpenDisplay(this.getContext().getApplicationContext());
        this.mSpenDisplay.copy(tempDisplay);
        if(this.mDocument == null) {
            return;
        }

        SpenResources.setResources(this.getResources());
        if(this.mNoteTextManager != null) {
            this.mNoteTextManager.onConfigurationChanged();
        }

        if(this.mNativeHandle != 0L) {
            Native_onConfigurationChanged(this.mNativeHandle);
        }

    }

    public void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        Log.i("SpenEditText", "onCreateContextMenu()");
        if(this.mContextMenu != null) {
            this.mContextMenu.onCreateContextMenu(menu);
        }

    }

    /**
     * An enabled view takes its input connection from the text manager; a disabled one falls back
     * to FrameLayout's.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return this.isEnabled()?this.mNoteTextManager.onCreateInputConnection(outAttrs):super.onCreateInputConnection(outAttrs);
    }

    /**
     * The draw loop is dropped only after close has zeroed the handle; a detach while still open
     * keeps it.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("SpenEditText", "onDetachedFromWindow :" + this.mNativeHandle);
        if(this.mSpenDrawLoop != null && this.mNativeHandle == 0L) {
            this.mSpenDrawLoop.onViewDetachedFromWindow();
            this.mSpenDrawLoop = null;
        }

        // The composer context is notified on every detach.
        this.mSpenComposerContext.onViewDetachedFromWindow();
    }

    public void onDraw(Canvas canvas) {
        if(this.mNativeHandle == 0L) {
            return;
        }

        Bitmap bitmap;
        if(this.mSpenDrawLoop != null) {
            // The first draw after setDocument captures the view and hands the bitmap to the draw
            // loop, then clears the flag; before any layout the capture is null and null is handed
            // over.
            if(this.mDocInited) {
                bitmap = this.captureCurrentView();
                ((SpenDrawLoopTexture) this.mSpenDrawLoop).setCaptureCurrentViewBmp(bitmap);
                this.mDocInited = false;
            }

            // The draw loop paints first, then edge effects on top, then FrameLayout's own
            // drawing.
            this.mSpenDrawLoop.onDraw(canvas);
        }

        if(this.mEdgeEffectManager != null) {
            this.mEdgeEffectManager.draw(canvas);
        }

        super.onDraw(canvas);
        if(this.mIsDocumentLoaded) {
            Log.i("SpenEditText", "[EntryPerformance] first onDraw called after setDocument " + (SystemClock.uptimeMillis() - this.mDocumentLoadingTime) + "ms");
            this.mIsDocumentLoaded = false;
        }

    }

    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(this.mAccDelegateImpl != null) {
            this.mAccDelegateImpl.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }

    }

    /**
     * Mouse wheel scrolls go to the engine with both axes, but the event is always passed on to
     * super as well.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_SCROLL && this.mNativeHandle != 0L) {
            Log.i("SpenEditText", "[JavaGesture] onGenericMotionEvent event=" + event.getAction());
            Native_onMouseWheel(this.mNativeHandle, event.getX(), event.getY(), event.getAxisValue(MotionEvent.AXIS_VSCROLL), event.getAxisValue(MotionEvent.AXIS_HSCROLL));
        }

        return super.onGenericMotionEvent(event);
    }

    public boolean onHoverEvent(MotionEvent event) {
        if(this.mNativeHandle == 0L) {
            return false;
        } else {
            // Only stylus and mouse hovers reach native code; finger hovers are ignored.
            // The event is never consumed here.
            if(event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                Native_onHover(this.mNativeHandle, new SpenMotionEvent(event));
            } else if(event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
                Native_onHover(this.mNativeHandle, new SpenMotionEvent(event));
            }

            return false;
        }
    }

    /**
     * The text manager sees the key first, the engine only if the text manager does not consume
     * it, and super only if neither does.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(this.mNativeHandle == 0L) {
            return false;
        } else {
            // Either shift key sets the flag, and releasing either one clears it in onKeyUp.
            if(keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                this.mIsShiftPressed = true;
            }

            if(this.mNoteTextManager.onKeyDown(keyCode, event)) {
                return true;
            } else {
                int metaState = event.getMetaState();
                // report shift as held while either shift key is down
                if(this.mIsShiftPressed) {
                    metaState |= 1;
                }

                return Native_onKeyEvent(this.mNativeHandle, event.getAction(), keyCode, event.getDownTime(), event.getEventTime(), event.getRepeatCount(), metaState, event.getFlags())?true:super.onKeyDown(keyCode, event);
            }
        }
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(this.mNativeHandle == 0L) {
            return false;
        } else {
            // Back on ACTION_DOWN. In composer mode 2, a non-empty selection is set to (-1,
            // -1) and the key is consumed; an empty selection falls through to false. In other
            // modes the text manager decides.
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(this.mSpenComposerContext != null && this.mSpenComposerContext.getMode() == 2) {
                    // A missing document or body text counts like an empty selection and returns
                    // false.
                    if(this.mDocument != null && this.mDocument.getBodyText() != null && this.mDocument.getBodyText().getSelectedStart() != this.mDocument.getBodyText().getSelectedEnd()) {
                        this.mDocument.getBodyText().setSelection(-1, -1);
                        return true;
                    }
                } else if(this.mNoteTextManager != null) {
                    return this.mNoteTextManager.onKeyPreIme(keyCode, event);
                }
            }

            return false;
        }
    }

    /**
     * Shortcuts go only to the text manager, never to the engine.
     */
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return this.mNativeHandle == 0L ? false : this.mNoteTextManager.onKeyShortcut(keyCode, event);
    }

    /**
     * Mirrors onKeyDown. The shift flag is cleared before the meta state is built, so releasing
     * shift is sent without the added bit.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(this.mNativeHandle == 0L) {
            return false;
        } else {
            if(keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                this.mIsShiftPressed = false;
            }

            if(this.mNoteTextManager.onKeyUp(keyCode, event)) {
                return true;
            } else {
                int metaState = event.getMetaState();
                // report shift as held while either shift key is down
                if(this.mIsShiftPressed) {
                    metaState |= 1;
                }

                return Native_onKeyEvent(this.mNativeHandle, event.getAction(), keyCode, event.getDownTime(), event.getEventTime(), event.getRepeatCount(), metaState, event.getFlags())?true:super.onKeyUp(keyCode, event);
            }
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no engine, super.onLayout is skipped too, so child views are not laid out.
        if(this.mNativeHandle == 0L) {
            return;
        }

        int width = right - left;
        int height = bottom - top;
        // Zero-size layouts skip all work, including laying out children.
        if(width > 0 && height > 0) {
            super.onLayout(changed, left, top, right, bottom);
            Log.i("SpenEditText", "onLayout begin");
            // Children are laid out again, but an unchanged size stops here, e.g. moving from
            // (0,0,1080,2000) to (0,100,1080,2100) keeps 1080x2000 and the engine is not told.
            if(this.mScreenWidth == width && this.mScreenHeight == height) {
                return;
            }

            this.mScreenWidth = width;
            this.mScreenHeight = height;
            // New size goes to the draw loop, edge effects, engine, text manager (only with a
            // document) and finally the draw loop's layout step, in that order.
            this.mSpenDrawLoop.setScreenSize(this.mScreenWidth, this.mScreenHeight);
            this.mEdgeEffectManager.setScreenInfo(width, height, 0, 0);
            Native_onLayout(this.mNativeHandle, changed, left, top, right, bottom);
            if(this.mNoteTextManager != null && this.mDocument != null) {
                this.mNoteTextManager.onLayout(changed);
            }

            this.mSpenDrawLoop.onLayout(changed);
            Log.i("SpenEditText", "onLayout end");
        }

    }

    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Acts only while the window is visible (0 is VISIBLE); screen state 0 is SCREEN_STATE_OFF
        // and stops orientation updates, any other state starts them.
        if(this.mOrientationListener != null && this.getWindowVisibility() == 0) {
            if(screenState == 0) {
                this.mOrientationListener.disable();
            } else {
                this.mOrientationListener.enable();
            }
        }

    }


    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The text manager always hears of focus changes; regaining focus also resumes the draw
        // loop to repaint.
        this.mNoteTextManager.onWindowFocusChanged(hasFocus);
        if(hasFocus && this.mSpenDrawLoop != null) {
            Log.i("SpenEditText", "SpenEditText - onWindowFocusChanged to true");
            this.mSpenDrawLoop.onResume();
        }

    }

    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(this.mOrientationListener != null) {
            // Visibility 0 is VISIBLE; any other visibility stops orientation updates.
            if(visibility == 0) {
                this.mOrientationListener.enable();
            } else {
                this.mOrientationListener.disable();
            }
        }

    }

    /**
     * Dark mode is passed straight to the composer context.
     */
    public void setDarkModeEnabled(boolean isDarkModeEnable) {
        if(this.mSpenComposerContext != null) {
            this.mSpenComposerContext.setSystemDarkMode(isDarkModeEnable);
        }
    }

    public boolean setDocument(SpenWNote document) {
        long startTime = SystemClock.uptimeMillis();
        Log.i("SpenEditText", "[EntryPerformance] setDocument java : " + document + " Start");
        if(this.mNativeHandle == 0L) {
            return false;
        } else if(document == this.mDocument) {
            Log.i("SpenEditText", "setDocument : same document");
            return false;
        } else {
            // Java state is updated before the native call, so mDocument holds the new document
            // even when Native_setDocument returns false.
            this.mDocument = document;
            this.mNoteTextManager.setDocument(document);
            boolean result = Native_setDocument(this.mNativeHandle, document);
            ((SpenDrawLoopTexture) this.mSpenDrawLoop).setTwinView(this.mTwinView);
            // These flags drive the one-time capture and timing log in the next onDraw.
            this.mDocInited = true;
            this.mIsDocumentLoaded = true;
            this.mDocumentLoadingTime = SystemClock.uptimeMillis();
            // The accessibility delegate is created here rather than in init, so it only exists
            // once a document has been set.
            this.initAccessibilityDelegate();
            Log.i("SpenEditText", "[EntryPerformance] setDocument java end " + (SystemClock.uptimeMillis() - startTime) + "ms");
            return result;
        }
    }

    /**
     * Does nothing before init or after close.
     */
    public void setFixedTextSizeEnabled(boolean enable) {
        if(this.mNativeHandle == 0L) {
            return;
        }

        Native_setFixedTextSizeEnabled(this.mNativeHandle, enable);
    }

    public void startActionMode() {
        Log.i("SpenEditText", "startActionMode");
        if(this.mContextMenu == null) {
            return;
        }

        this.mContextMenu.startActionMode();
    }

    /**
     * Ending the action mode hides the context menu; both calls do nothing after close nulls the
     * menu.
     */
    public void stopActionMode() {
        Log.i("SpenEditText", "stopActionMode");
        if(this.mContextMenu == null) {
            return;
        }

        this.mContextMenu.hideContextMenu();
    }

    /**
     * Called from the orientation listener; refreshes the display's orientation while the display
     * exists.
     */
    public void updateScreenOrientation(Context context) {
        if(this.mSpenDisplay != null) {
            this.mSpenDisplay.updateScreenOrientation(context);
        }

    }

    /**
     * Registered with the Activity for memory callbacks and with its Application for activity
     * lifecycle; the Application reports every activity, so resume and pause compare against
     * mActivity.
     */
    public class LifecycleCallback implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
        private LifecycleCallback() {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onLowMemory() {
        }

        /**
         * Levels 20 and up (TRIM_MEMORY_UI_HIDDEN and higher) clear shared resources, trim engine
         * memory and pause the draw loop, which onActivityResumed resumes again.
         */
        public void onTrimMemory(int level) {
            if(SpenEditText.this.mNativeHandle == 0L) {
                return;
            }

            if(level >= 20) {
                Log.i("SpenEditText", "SpenEditText.onTrimMemory level:" + level);
                SpenResources.forceClearResources();
                SpenEditText.trimMemoryNative(SpenEditText.this.mNativeHandle);
                SpenEditText.this.mSpenDrawLoop.onPause();
            }

        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        /**
         * Resume order: refresh the debug level, resume the draw loop, then resume the engine.
         */
        public void onActivityResumed(Activity activity) {
            if(activity == SpenEditText.this.mActivity) {
                Log.i("SpenEditText", "onActivityResumed");
                if(SpenEditText.this.mNativeHandle != 0L) {
                    Log.i("SpenEditText", "onResume. Restore GL resources");
                    SpenEditText.this.mSpenDisplay.updateDebugLevel();
                    SpenEditText.this.mSpenDrawLoop.onResume();
                    SpenEditText.resumeNative(SpenEditText.this.mNativeHandle);
                }

            }
        }

        /**
         * Pausing only pauses the engine; the draw loop is paused by onTrimMemory instead.
         */
        public void onActivityPaused(Activity activity) {
            if(activity == SpenEditText.this.mActivity) {
                Log.i("SpenEditText", "onActivityPaused");
                if(SpenEditText.this.mNativeHandle != 0L) {
                    SpenEditText.pauseNative(SpenEditText.this.mNativeHandle);
                }

            }
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
