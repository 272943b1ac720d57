/*
 * Connects an Android View to a native painting engine held as a long handle in nativePainting.
 * The host view forwards layout, touch, hover, generic-motion, focus and attach events here, and
 * most methods check the handle before calling a Native_ function. Construction builds the
 * display, configuration, context, hover icon and pen sound, creates the native object, then wraps
 * its view core and gesture controller. Zoom and pan calls go through the view core's delta-zoom
 * object. Touch input is filtered by an allowed rectangle, offered first to a pre-touch listener,
 * then sent to native, pen sound and the touch listener. close() releases the helpers and zeroes
 * the handle, after which handle-checking methods return their defaults.
 */
package com.samsung.android.sdk.pen.painting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Display;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.SpenSettingFillColorInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;
import com.samsung.android.sdk.pen.engine.SpenEraserChangeListener;
import com.samsung.android.sdk.pen.engine.SpenLatencyConfiguration;
import com.samsung.android.sdk.pen.engine.SpenPenChangeListener;
import com.samsung.android.sdk.pen.engine.SpenPenSound;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.engine.SpenViewCore;
import com.samsung.android.sdk.pen.engine.deltaZoom.SpenZoomListener;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopInterface;
import com.samsung.android.sdk.pen.engine.edgeEffect.SpenEdgeEffectManager;
import com.samsung.android.sdk.pen.engine.fbrDrawPad.SpenFbrDrawPad;
import com.samsung.android.sdk.pen.engine.pointericon.SpenHoverPointerIcon;
import com.samsung.android.sdk.pen.engine.resource.SpenResources;
import com.samsung.android.sdk.pen.pen.SpenPenUtil;
import com.samsung.android.sdk.pen.util.SpenLogInjector;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.view.SpenMotionEvent;
import com.samsung.android.sdk.pen.view.context.SpenContext;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenu;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuListener;
import com.samsung.android.sdk.pen.view.gesture.SpenGesture;
import com.samsung.android.spen.R;
import com.samsung.android.spen.libwrapper.MotionEventWrapper;

class SpenPaintingViewImpl {
    private static final int U_OS = 34;
    /**
     * Multiplier applied to each scroll-axis unit when the mouse wheel pans instead of zooming;
     * one wheel notch with AXIS_VSCROLL = 1 lowers the pan y by 5.
     */
    private static final float PAN_SCROLL_STEP = 5.0f;
    private static final String TAG = "SpenPaintingViewImpl";
    /**
     * Zoom change per scroll-axis unit when mouse-wheel zoom is on; AXIS_VSCROLL = 1 at scale 1.0
     * gives 1.05, and -1 gives 0.95.
     */
    private static final float ZOOM_RATIO_STEP = 0.05f;
    private Context mContext;
    private final SpenDrawLoopInterface mDrawLoop;
    private SpenEdgeEffectManager mEdgeEffectManager;
    /**
     * Handle returned by Native_init; 0 means construction failed or close() has run, and
     * handle-checking methods then return early.
     */
    private long nativePainting = 0;
    private final SpenPaintingGestureController mGestureController;
    private SpenPaintingViewCore mViewCore = null;
    private SpenDisplay mDisplay = null;
    private SpenConfiguration mConfiguration = null;
    private SpenContext mNativeContext = null;
    private SpenHoverPointerIcon mHoverPointer = null;
    private SpenPenSound mPenSound = null;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private View mView = null;
    private SpenTouchListener mTouchListener = null;
    private SpenTouchListener mPreTouchListener = null;
    private SpenColorPickerListener mColorPickerListener = null;
    private SpenPenChangeListener mPenChangeListener = null;
    private SpenEraserChangeListener mEraserChangeListener = null;
    /**
     * Starts true, so touches are rejected until a down lands inside mAllowTouchRect; it is
     * recomputed only on each down, so the decision holds for the whole gesture.
     */
    private boolean mIsDisAllowTouch = true;
    /**
     * Screen area where a down is accepted: the laid-out view size shrunk by mTouchMargin, or
     * empty before the first non-zero layout.
     */
    private final Rect mAllowTouchRect = new Rect();
    /**
     * Per-edge insets in pixels, used as offsets from each edge of the view rather than as a
     * rectangle.
     */
    private final Rect mTouchMargin = new Rect();
    /**
     * Set at ACTION_DOWN when the button state is exactly the primary stylus button; while true,
     * the rest of the gesture is remapped to pen actions.
     */
    private boolean mIsPenButtonEnabledAtActionDown = false;
    /**
     * Chooses what a wheel scroll does in onGenericMotionEvent: true zooms around the cursor,
     * false pans.
     */
    private boolean mMouseWheelZoomEnabled = false;
    private SpenFbrDrawPad mFbrDrawPad = null;
    private SpenLatencyConfiguration mSpenLatencyConfiguration = null;
    /**
     * When false, requests to enable front-buffer rendering are refused, while disabling still
     * proceeds.
     */
    private boolean mIsFbrSupportedFeature = true;
    private boolean mIsPredictionEnabled = false;
    private Bitmap mPaperBitmap = null;
    /**
     * Read only inside setPaintingDoc, so it must be set before a document is attached to take
     * effect for it.
     */
    private boolean mIsPaper = true;
    /**
     * Ratio of forced view size to canvas size, written by setForceStretchView; an axis keeps its
     * old value when the canvas size on it is 0.
     */
    private final PointF mStretchRatio = new PointF(1.0f, 1.0f);
    private BitmapDrawable mPaperDrawable = null;
    private Bitmap mDepthBitmap = null;
    /**
     * The three cached settings hold the last values sent on, so equal values are not sent again;
     * the getters return these cached objects.
     */
    private SpenSettingPenInfo mCurEraserInfo = new SpenSettingPenInfo();
    private SpenSettingPenInfo mCurPenInfo = new SpenSettingPenInfo();
    private SpenSettingFillColorInfo mCurFillColorInfo = new SpenSettingFillColorInfo();
    private BitmapDrawable mDepthDrawable = null;
    private SpenContextMenu mContextMenu = null;
    private SpenContextMenuListener mContextMenuListener = null;
    /**
     * Current document; guarded by this object's monitor in getPaintingDoc and setPaintingDoc, and
     * cleared on a null argument or when native rejects the document.
     */
    private SpenPaintingDoc mPaintingDoc = null;

    /**
     * Each native entry point except Native_init takes the handle produced by Native_init as its
     * first argument.
     */
    private static native void Native_cancelStroke(long paintingViewImpl);

    private static native boolean Native_captureCurrentView(long paintingViewImpl, Bitmap bitmap, boolean includeStroke);

    private static native boolean Native_captureLayer(long paintingViewImpl, Bitmap bitmap, int layerIndex);

    private static native boolean Native_capturePage(long paintingViewImpl, Bitmap bitmap, int flag);

    private static native boolean Native_captureRect(long paintingViewImpl, Bitmap bitmap, RectF rect);

    private static native void Native_commitStroke(long paintingViewImpl);

    private static native void Native_finalize(long paintingViewImpl);

    private static native int Native_getBlankColor(long paintingViewImpl);

    private static native long Native_getGestureController(long paintingViewImpl);

    private static native RectF Native_getValidRect(long paintingViewImpl, int width, int height, int inX, int inY);

    private static native long Native_getViewCore(long paintingViewImpl);

    private static native long Native_init(SpenPaintingViewImpl viewInterface, SpenDrawLoopInterface drawLoop, long contextHandle, SpenHoverPointerIcon hoverPointerIcon, SpenPenSound penSound);

    private static native boolean Native_onHover(long paintingViewImpl, SpenMotionEvent me);

    private static native void Native_onLayout(long paintingViewImpl, boolean changed, int left, int top, int right, int bottom);

    private static native boolean Native_onTouch(long paintingViewImpl, SpenMotionEvent me);

    private static native boolean Native_setForceStretchView(long nativeHandle, boolean enable, int width, int height);

    private static native void Native_setBlankColor(long paintingViewImpl, int color);

    private static native void Native_setColoringForegroundEnabled(long paintingViewImpl, boolean enabled);

    private static native void Native_setContextMenu(long paintingViewImpl, long contextMenu);

    private static native void Native_setFbrDrawPad(long paintingViewImpl, long fbrDrawPad);

    private static native void Native_setFillColorInfo(long paintingViewImpl, SpenSettingFillColorInfo info);

    private static native boolean Native_setLayerBitmap(long paintingViewImpl, Bitmap bitmap, int layerIndex, boolean isPaperDepth);

    private static native boolean Native_setLayerBitmap(long paintingViewImpl, Bitmap bitmap, RectF rect, int depth, int mPenRadius, boolean isPaperDepth);

    private static native boolean Native_setPaintingDoc(long paintingViewImpl, SpenPaintingDoc paintingDoc, boolean includeMetaImage);

    private static native boolean Native_setPaperDepthMap(long paintingViewImpl, Bitmap bitmap);

    private static native void Native_setPredictionType(long paintingViewImpl, int type);

    private static native void Native_setScreenOrientation(long paintingViewImpl, int screenOrientation);

    private static native boolean Native_setSketchImage(long paintingViewImpl, Bitmap bitmap, int gravity, int alpha);

    private static native void Native_update(long paintingViewImpl);

    private static native boolean Native_updateRedo(long paintingViewImpl, SpenHistoryUpdateInfo[] info, int size);

    private static native boolean Native_updateUndo(long paintingViewImpl, SpenHistoryUpdateInfo[] info, int size);

    /**
     * Static accessor that the context-menu wrapper in setContextMenuListener uses to read the
     * current listener on every callback.
     */
    public static SpenContextMenuListener getContextMenuListener(SpenPaintingViewImpl impl) {
        return impl.mContextMenuListener;
    }

    /**
     * Order matters: resources are set before the native object is built, the view core and
     * gesture controller wrap handles obtained from it, and front-buffer rendering and prediction
     * are enabled last because both need nativePainting.
     */
    public SpenPaintingViewImpl(Context context, View view, SpenDrawLoopInterface drawLoopInterface) {
        this.mContext = context;
        this.mView = view;
        this.mDrawLoop = drawLoopInterface;
        SpenResources.setResources(context.getResources());
        constructNativePainting();
        this.mViewCore = new SpenPaintingViewCore(this.mContext, Native_getViewCore(this.nativePainting));
        this.mGestureController = new SpenPaintingGestureController(Native_getGestureController(this.nativePainting));
        this.mEdgeEffectManager = new SpenEdgeEffectManager(this.mContext, this.mView);
        this.mSpenLatencyConfiguration = new SpenLatencyConfiguration(context);
        SpenContextMenu spenContextMenu = new SpenContextMenu(this.mView);
        this.mContextMenu = spenContextMenu;
        // Native is given the context menu's own native handle so the engine can drive the menu
        // directly.
        Native_setContextMenu(this.nativePainting, spenContextMenu.getNativeContextMenu());
        // The return value is ignored; if the pad cannot be created the view simply runs without
        // it.
        setFrontBufferRenderingEnabled(true);
        setPredictionEnabled(true);
    }

    /**
     * Builds the helpers the native engine needs, then creates it; the draw loop supplies the
     * message-queue handle and renderer type to the native context.
     */
    private void constructNativePainting() {
        this.mDisplay = new SpenDisplay(this.mContext);
        this.mConfiguration = new SpenConfiguration(this.mContext);
        this.mNativeContext = new SpenContext(this.mContext, this.mDrawLoop.getMsgQueueHandle(), this.mDisplay, this.mConfiguration, this.mDrawLoop.getRendererType());
        SpenHoverPointerIcon spenHoverPointerIcon = new SpenHoverPointerIcon(this.mContext, this.mView);
        this.mHoverPointer = spenHoverPointerIcon;
        spenHoverPointerIcon.setPenIconStyle(1210);
        this.mPenSound = new SpenPenSound(this.mContext);
        // Native_init receives this object and the draw loop, hover icon and pen sound, so native
        // code holds references to them.
        long Native_init = Native_init(this, this.mDrawLoop, this.mNativeContext.getHandle(), this.mHoverPointer, this.mPenSound);
        this.nativePainting = Native_init;
        // A zero handle is turned into an unchecked E_INVALID_STATE error, so a constructed object
        // always has a non-zero handle until close().
        if (Native_init == 0) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_STATE, " : nativePainting must not be null");
        }
    }

    /**
     * Width comes from the attached document, not from native; it is 0 with no handle or no
     * document, which later makes capturePage and captureLayer fail bitmap creation.
     */
    public int getCanvasWidth() {
        long handle = this.nativePainting;
        if (handle == 0) {
            return 0;
        }
        SpenPaintingDoc spenPaintingDoc = this.mPaintingDoc;
        return spenPaintingDoc != null ? spenPaintingDoc.getWidth() : 0;
    }

    public int getCanvasHeight() {
        long handle = this.nativePainting;
        if (handle == 0) {
            return 0;
        }
        SpenPaintingDoc spenPaintingDoc = this.mPaintingDoc;
        return spenPaintingDoc != null ? spenPaintingDoc.getHeight() : 0;
    }

    /**
     * Returns -1 when the native object does not exist, otherwise the colour stored in native.
     */
    public int getBlankColor() {
        long handle = this.nativePainting;
        if (handle == 0) {
            return -1;
        }
        return Native_getBlankColor(handle);
    }

    public void setBlankColor(int color) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        Native_setBlankColor(handle, color);
    }

    public void setDoubleTapZoomEnabled(boolean enabled) {
        this.mGestureController.setDoubleTapZoomEnabled(enabled);
    }

    public void setHoverScrollEnabled(boolean enabled) {
        this.mGestureController.setHoverScrollEnabled(enabled);
    }

    public void setHoverScrollOption(long type, float startY, int direction) {
        this.mGestureController.setHoverScrollOption(type, startY, direction);
    }

    /**
     * Synchronized with setPaintingDoc so a caller never sees the field mid-replacement.
     */
    public synchronized SpenPaintingDoc getPaintingDoc() {
        return this.mPaintingDoc;
    }

    /**
     * Returns true when the document is attached or is the one already attached, and false on a
     * missing handle, a null argument or a native failure.
     */
    public synchronized boolean setPaintingDoc(SpenPaintingDoc paintingDoc, boolean includeMetaImage) {
        if (this.nativePainting == 0) {
            Log.e(TAG, "Native canvas is null!");
            return false;
        }
        // A null argument still reaches native, detaching the current document there, and clears
        // the Java reference; it reports false.
        if (paintingDoc == null) {
            Log.e(TAG, "setPaintingDoc is closed");
            Native_setPaintingDoc(this.nativePainting, null, includeMetaImage);
            this.mPaintingDoc = null;
            return false;
        }
        // Equality with the current document skips all reloading, so paper, depth map and pen
        // sound are not reapplied.
        if (paintingDoc.equals(this.mPaintingDoc)) {
            Log.e(TAG, "setPaintingDoc is same");
            return true;
        }
        // The field is set before native is called and rolled back to null if native rejects the
        // document.
        this.mPaintingDoc = paintingDoc;
        // The depth map is loaded and given to native before the document, on every new document.
        this.mDepthDrawable = (BitmapDrawable) this.mContext.getResources().getDrawable(R.drawable.paper_kent_depthmap);
        this.mDepthBitmap = this.mDepthDrawable.getBitmap();
        Native_setPaperDepthMap(this.nativePainting, this.mDepthBitmap);
        if (!Native_setPaintingDoc(this.nativePainting, paintingDoc, includeMetaImage)) {
            Log.e(TAG, "setPaintingDoc failed");
            this.mPaintingDoc = null;
            return false;
        }
        // Paper is applied only when enabled: the paper bitmap is loaded, foreground colouring is
        // switched on, and the bitmap is passed as the sketch image.
        if (this.mIsPaper) {
            this.mPaperDrawable = null;
            this.mPaperDrawable = (BitmapDrawable) this.mContext.getResources().getDrawable(R.drawable.paper_kent);
            this.mPaperBitmap = null;
            this.mPaperBitmap = this.mPaperDrawable.getBitmap();
            setColoringForegroundEnabled(true);
            setSketchImage(this.mPaperBitmap, 3, 100);
        }
        // Registers pen sound and primes it with the view core's current pen style, because no
        // setPenSettingInfo call may follow.
        this.mPenSound.registerPenSoundSolution();
        initPenSoundInfo(this.mViewCore.getPenStyle());
        return true;
    }

    /**
     * Uses getAction, not getActionMasked, so only the plain single-pointer values 0 to 3 are
     * remapped; pointer-indexed actions pass through.
     */
    private void convertMotionEventPenButtonAction(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // The button state is compared with equality, so pressing another button together with the
        // stylus primary button does not start remapping.
        if (action == 0) {
            this.mIsPenButtonEnabledAtActionDown = motionEvent.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY;
        }
        // For gestures that started without the button, later events keep their normal actions
        // even if the button is pressed mid-stroke.
        if (!this.mIsPenButtonEnabledAtActionDown) {
            return;
        }
        if (action == 0) {
            motionEvent.setAction(MotionEventWrapper.ACTION_PEN_DOWN);
            return;
        }
        if (action == 1) {
            motionEvent.setAction(MotionEventWrapper.ACTION_PEN_UP);
            return;
        }
        if (action == 2) {
            motionEvent.setAction(MotionEventWrapper.ACTION_PEN_MOVE);
        } else if (action == 3) {
            motionEvent.setAction(MotionEventWrapper.ACTION_PEN_CANCEL);
        }
    }

    /**
     * Returns false when there is no handle, for a secondary-button down, or while the current
     * gesture was rejected; otherwise true after native, pen sound and the touch listener have
     * seen the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return false;
        }
        // A down with the secondary mouse button is left unhandled so the framework can deal with
        // it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
            return false;
        }
        // Pen actions keep this default tool type; any other action uses the tool type of pointer
        // 0.
        int toolType = 6;
        // Pen-button remapping runs only from API level UPSIDE_DOWN_CAKE upwards; below that,
        // events keep their framework actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            convertMotionEventPenButtonAction(motionEvent);
        }
        int action = motionEvent.getActionMasked();
        if (action != MotionEventWrapper.ACTION_PEN_DOWN && action != MotionEventWrapper.ACTION_PEN_MOVE && action != MotionEventWrapper.ACTION_PEN_UP && action != MotionEventWrapper.ACTION_PEN_CANCEL) {
            toolType = motionEvent.getToolType(0);
        }
        // The assignment inside the condition re-evaluates the allowed area on every down or pen
        // down and logs only when the down lands outside it.
        if ((action == 0 || action == MotionEventWrapper.ACTION_PEN_DOWN) && (this.mIsDisAllowTouch = !isTouchableArea(motionEvent))) {
            Log.i(TAG, "[JavaGesture] disallow touch down");
        }
        if (this.mIsDisAllowTouch) {
            return false;
        }
        int touchType = getToolTypeAction(toolType);
        long startTimeInMillis = System.currentTimeMillis();
        Log.i(TAG, "[JavaGesture] Paint onTouch begin. action=" + action + ", toolType=" + toolType + ", toolTypeAction=" + touchType);
        SpenGesture.onTouchEvent(motionEvent, false);
        // Invalidates an empty rectangle on every accepted event before the event is dispatched.
        this.mView.invalidate(0, 0, 0, 0);
        if (action == MotionEventWrapper.ACTION_PEN_DOWN) {
            SpenLogInjector.insertLog(this.mContext, "P001", this.mContext.getPackageName());
        }
        // A pre-touch listener that returns true consumes the event: native, pen sound and the
        // regular touch listener never see it.
        if (this.mPreTouchListener != null && this.mPreTouchListener.onTouch(this.mView, motionEvent)) {
            long elapsed = System.currentTimeMillis() - startTimeInMillis;
            Log.v(TAG, "[JavaGesture] Paint Performance onPreTouchViewTimeInMillis has consumed action=" + action + ", elapsed=" + elapsed);
            return true;
        }
        // For a plain down, logs the down time against each historical and the current event time.
        if (action == 0) {
            for (int i = 0; i < motionEvent.getHistorySize(); i++) {
                Log.i(TAG, "[JavaGesture] Paint index : " + i + " , down time : " + motionEvent.getDownTime() + " , eventTime : " + motionEvent.getHistoricalEventTime(i));
            }
            Log.i(TAG, "[JavaGesture] Paint down time : " + motionEvent.getDownTime() + ", eventTime : " + motionEvent.getEventTime());
        }
        SpenMotionEvent spenMotion = new SpenMotionEvent(motionEvent);
        // The native result is ignored; the event is reported as handled whatever native returns.
        Native_onTouch(this.nativePainting, spenMotion);
        this.mPenSound.onTouch(motionEvent, touchType);
        if (this.mTouchListener != null) {
            this.mTouchListener.onTouch(this.mView, motionEvent);
        }
        long elapsed2 = System.currentTimeMillis() - startTimeInMillis;
        Log.i(TAG, "[JavaGesture] Paint onTouch end. (" + motionEvent.getX() + ", " + motionEvent.getY() + "), elapsed=" + elapsed2 + "ms");
        return true;
    }

    /**
     * Forwards every hover event while the handle exists and always reports it as handled.
     */
    public boolean onHoverEvent(MotionEvent motionEvent) {
        if (this.nativePainting == 0) {
            return false;
        }
        SpenMotionEvent spenMe = new SpenMotionEvent(motionEvent);
        Native_onHover(this.nativePainting, spenMe);
        return true;
    }

    /**
     * Only pointer-class sources with ACTION_SCROLL are acted on.
     * All other events are still reported as handled.
     */
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        if ((motionEvent.getSource() & InputDevice.SOURCE_CLASS_POINTER) == 0) {
            return true;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_SCROLL) {
            return true;
        }
        if (motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
            Log.v(TAG, "ACTION_SCROLL:Zoom Out = " + motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL));
        } else {
            Log.v(TAG, "ACTION_SCROLL:Zoom In = " + motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL));
        }
        if (this.mMouseWheelZoomEnabled) {
            // Example: AXIS_VSCROLL = 2 at scale 1.5 gives 1.5 + 0.1 = 1.6, centred on the cursor
            // position; min and max limits are left to the delta-zoom object.
            float scrollZoomRatio = ZOOM_RATIO_STEP * motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
            float zoomScale = getZoomScale();
            setZoomScale(zoomScale + scrollZoomRatio, motionEvent.getX(), motionEvent.getY());
        } else {
            // Panning subtracts the scaled axes from the current pan, so a positive vertical
            // scroll of 1 moves pan y from 100 to 95.
            PointF scrollPositionRatio = getPan();
            if (scrollPositionRatio != null) {
                scrollPositionRatio.x -= PAN_SCROLL_STEP * motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL);
                scrollPositionRatio.y -= PAN_SCROLL_STEP * motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                setPan(scrollPositionRatio);
            }
        }
        return true;
    }

    /**
     * If the device reports prediction type 0, nothing changes, not even the flag. Otherwise the
     * flag stores enable, and native is given the device's prediction type, or 0 to disable it.
     */
    public void setPredictionEnabled(boolean enable) {
        int predictionType = this.mSpenLatencyConfiguration.getSupportPrediction();
        if (predictionType == 0) {
            return;
        }
        this.mIsPredictionEnabled = enable;
        if (this.nativePainting == 0) {
            return;
        }
        // Passing 0 to native is how prediction is switched off while the flag still records the
        // request.
        Native_setPredictionType(this.nativePainting, enable ? predictionType : 0);
    }

    public boolean isPredictionEnabled() {
        return this.mIsPredictionEnabled;
    }

    /**
     * Returns true after disabling, and after enabling only when a pad exists; it returns false
     * for ChromeOS even when disabling, and for a missing handle.
     */
    public boolean setFrontBufferRenderingEnabled(boolean enable) {
        // This check applies only to enable requests, so a pad can still be torn down after the
        // feature is marked unsupported.
        if (!this.mIsFbrSupportedFeature && enable) {
            Log.d(TAG, "setFrontBufferRenderingEnabled false. not supported feature running");
            return false;
        }
        if (this.mSpenLatencyConfiguration.isChromeOS()) {
            Log.d(TAG, "setFrontBufferRenderingEnabled false. Temporarily disabled for Chrome OS");
            return false;
        }
        if (this.nativePainting == 0) {
            return false;
        }
        Log.d(TAG, "setFrontBufferRenderingEnabled = " + enable + ", (mFbrDrawPad == null) = " + (this.mFbrDrawPad == null) + ", isFBRSupported = " + this.mSpenLatencyConfiguration.isFrontBufferRenderingSupported());
        if (!enable) {
            finalizeFbrDrawPad();
            return true;
        }
        // An existing pad is kept; a new one is created only when the latency configuration
        // reports hardware support.
        if (this.mFbrDrawPad == null && this.mSpenLatencyConfiguration.isFrontBufferRenderingSupported()) {
            createFbrDrawPad();
        }
        return this.mFbrDrawPad != null;
    }

    public boolean isFbrDrawPadEnabled() {
        return this.mFbrDrawPad != null;
    }

    /**
     * Native receives the pad handle before the pad is attached to any view. It is inserted at
     * index 0 of mView's parent so it draws beneath the existing children, starts INVISIBLE
     * and uses media-overlay Z order. If mView has no parent yet, it is added later by
     * onAttachedToWindow.
     */
    private void createFbrDrawPad() {
        Log.d(TAG, "createFbrDrawPad");
        this.mFbrDrawPad = new SpenFbrDrawPad(this.mContext, this.mView, this.mSpenLatencyConfiguration.isChromeOS(), SpenFbrDrawPad.DefaultMode);
        Native_setFbrDrawPad(this.nativePainting, this.mFbrDrawPad.getHandle());
        ViewGroup parent = (ViewGroup) this.mView.getParent();
        if (parent != null) {
            parent.addView(this.mFbrDrawPad, 0);
            this.mFbrDrawPad.setVisibility(View.INVISIBLE);
            this.mFbrDrawPad.setZOrderMediaOverlay(true);
        }
        // The latency configuration is refreshed with the new pad, whether or not it was attached
        // to a parent.
        this.mSpenLatencyConfiguration.updateHWInfo(this.mFbrDrawPad);
    }

    /**
     * Does nothing without a pad, so repeated calls and calls from both the disable path and
     * close() are harmless.
     */
    private void finalizeFbrDrawPad() {
        if (this.mFbrDrawPad == null) {
            return;
        }
        long handle = this.nativePainting;
        // Native is detached from the pad before the pad view is removed and closed.
        if (handle != 0) {
            Native_setFbrDrawPad(handle, 0L);
        }
        ViewGroup parent = (ViewGroup) this.mView.getParent();
        // Removes the pad only when both it and the host view have a parent.
        if (this.mFbrDrawPad.getParent() != null && parent != null) {
            parent.removeView(this.mFbrDrawPad);
        }
        this.mFbrDrawPad.close();
        this.mFbrDrawPad = null;
    }

    /**
     * Reattaches the pad beneath the host's siblings at index 0, invisible and with media-overlay
     * Z order, but only when the pad currently has no parent.
     */
    private void addFBRView() {
        ViewGroup parent = (ViewGroup) this.mView.getParent();
        SpenFbrDrawPad spenFbrDrawPad = this.mFbrDrawPad;
        if (spenFbrDrawPad != null && spenFbrDrawPad.getParent() == null) {
            this.mFbrDrawPad.setVisibility(View.INVISIBLE);
            this.mFbrDrawPad.setZOrderMediaOverlay(true);
            parent.addView(this.mFbrDrawPad, 0);
        }
    }

    /**
     * Passes penRadius in the native layer-index position; returns false with no handle.
     */
    public boolean setLayerBitmap(Bitmap bitmap, int penRadius, boolean isPaperDepth) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return false;
        }
        return Native_setLayerBitmap(handle, bitmap, penRadius, isPaperDepth);
    }

    /**
     * A null or empty source rectangle is refused before native is called.
     */
    public boolean setLayerBitmap(Bitmap bitmap, RectF srcRect, int depth, int mPenRadius, boolean isPaperDepth) {
        if (this.nativePainting == 0) {
            return false;
        }
        if (srcRect == null || srcRect.isEmpty()) {
            return false;
        }
        return Native_setLayerBitmap(this.nativePainting, bitmap, srcRect, depth, mPenRadius, isPaperDepth);
    }

    /**
     * The orientation argument is only logged; native receives the default display's current
     * rotation after the display helper has refreshed its own orientation.
     */
    public void setScreenOrientation(int orientation) {
        synchronized (this) {
            if (this.nativePainting == 0) {
                return;
            }
            this.mDisplay.updateScreenOrientation(this.mContext);
            Log.i(TAG, "onOrientationChanged, orientation = " + orientation);
            WindowManager wm = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            Native_setScreenOrientation(this.nativePainting, rotation);
        }
    }

    /**
     * Only stored; it affects the next setFrontBufferRenderingEnabled(true) and does not remove an
     * existing pad.
     */
    public void setIsFbrSupportedFeature(boolean isFbrSupportedFeature) {
        this.mIsFbrSupportedFeature = isFbrSupportedFeature;
    }

    /**
     * Calls native with the handle as it stands, without the zero check most other methods make.
     */
    public RectF getValidRect(int width, int height, int left, int top) {
        return Native_getValidRect(this.nativePainting, width, height, left, top);
    }

    public void cancelStroke() {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        Native_cancelStroke(handle);
    }

    public void commitStroke() {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        Native_commitStroke(handle);
    }

    /**
     * The zoom and pan methods from here delegate to the view core's delta-zoom object and do not
     * check nativePainting.
     */
    public boolean setMinZoomScale(float scale) {
        return this.mViewCore.getDeltaZoom().setMinZoomScale(scale);
    }

    public boolean setMaxZoomScale(float scale) {
        return this.mViewCore.getDeltaZoom().setMaxZoomScale(scale);
    }

    public void setZoomListener(SpenZoomListener listener) {
        this.mViewCore.getDeltaZoom().setZoomListener(listener);
    }

    public void setZoomable(boolean zoom) {
        this.mViewCore.getDeltaZoom().setZoomable(zoom);
    }

    /**
     * Disabling returns false without calling native. Example: a 1000 by 800 canvas forced to 2000
     * by 800 stores ratios 2.0 and 1.0 before native is told the new size.
     */
    public boolean setForceStretchView(boolean enable, int newWidth, int newHeight) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return false;
        }
        if (!enable) {
            return false;
        }
        float canvasWidth = getCanvasWidth();
        if (canvasWidth > 0.0f) {
            this.mStretchRatio.x = newWidth / canvasWidth;
        }
        float canvasHeight = getCanvasHeight();
        if (canvasHeight > 0.0f) {
            this.mStretchRatio.y = newHeight / canvasHeight;
        }
        return Native_setForceStretchView(this.nativePainting, true, newWidth, newHeight);
    }

    public void setColoringForegroundEnabled(boolean enabled) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        Native_setColoringForegroundEnabled(handle, enabled);
    }

    /**
     * The second and third arguments reach native as gravity and alpha.
     */
    public boolean setSketchImage(Bitmap image, int offsetX, int offsetY) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return false;
        }
        return Native_setSketchImage(handle, image, offsetX, offsetY);
    }

    public PointF getDelta() {
        return this.mViewCore.getDeltaZoom().getDelta();
    }

    public void setDelta(float deltaX, float deltaY) {
        this.mViewCore.getDeltaZoom().setDelta(deltaX, deltaY);
    }

    public PointF getPan() {
        return this.mViewCore.getDeltaZoom().getPan();
    }

    public void setPan(PointF point) {
        this.mViewCore.getDeltaZoom().setPan(point);
    }

    public float getZoomScale() {
        return this.mViewCore.getDeltaZoom().getZoomScale();
    }

    public void setMargin(float left, float top, float right, float bottom) {
        this.mViewCore.getDeltaZoom().setMargin(left, top, right, bottom);
    }

    public float getMinZoomScale() {
        return this.mViewCore.getDeltaZoom().getMinZoomScale();
    }

    public float getMaxZoomScale() {
        return this.mViewCore.getDeltaZoom().getMaxZoomScale();
    }

    public void setZoomScale(float scale, float centerX, float centerY) {
        this.mViewCore.getDeltaZoom().setZoomScale(scale, centerX, centerY);
    }

    public boolean isZoomable() {
        return this.mViewCore.getDeltaZoom().isZoomable();
    }

    public boolean isPaperEnabled() {
        return this.mIsPaper;
    }

    /**
     * Only stored; it applies the next time setPaintingDoc attaches a different document.
     */
    public void setPaperEnabled(boolean paper) {
        this.mIsPaper = paper;
    }

    /**
     * Renders the page at canvas size, then scales it: a 1000 by 800 canvas at scale 0.5 returns
     * 500 by 400. Any Throwable, including a zero-size bitmap request when no document is
     * attached, becomes an unchecked E_OUT_OF_MEMORY error.
     */
    public Bitmap capturePage(float scale, int flag) {
        if (this.nativePainting == 0) {
            return null;
        }
        try {
            int canvasWidth = getCanvasWidth();
            int canvasHeight = getCanvasHeight();
            Bitmap res = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            // A native failure returns null without raising an error.
            if (Native_capturePage(this.nativePainting, res, flag)) {
                Bitmap scaleRes = Bitmap.createScaledBitmap(res, (int) (canvasWidth * scale), (int) (canvasHeight * scale), true);
                return scaleRes;
            }
            return null;
        } catch (Throwable e) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_MEMORY, " : fail createBitmap.");
            return null;
        }
    }

    /**
     * Same sizing as capturePage; the full-size bitmap is recycled once the scaled copy exists.
     */
    public Bitmap captureLayer(float scale, int layerIndex) {
        if (this.nativePainting == 0) {
            return null;
        }
        try {
            int canvasWidth = getCanvasWidth();
            int canvasHeight = getCanvasHeight();
            Bitmap res = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            if (Native_captureLayer(this.nativePainting, res, layerIndex)) {
                Bitmap scaleRes = Bitmap.createScaledBitmap(res, (int) (canvasWidth * scale), (int) (canvasHeight * scale), true);
                res.recycle();
                return scaleRes;
            }
            return null;
        } catch (Throwable e) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_MEMORY, " : fail createBitmap.");
            return null;
        }
    }

    /**
     * Captures at the last laid-out view size rather than canvas size, so it raises an unchecked
     * error until onLayout has seen a non-zero size.
     */
    public Bitmap captureCurrentView(boolean includeStroke) {
        long handle = this.nativePainting;
        if (handle == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        }
        int screenWidth = this.mScreenWidth;
        if (screenWidth == 0 || this.mScreenHeight == 0) {
            Log.e(TAG, "Not yet to create view");
            SpenError.ThrowUncheckedException(4, " : ScreenWidth or ScreenHeight is zero.");
            return null;
        }
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(screenWidth, this.mScreenHeight, Bitmap.Config.ARGB_8888);
            // The native result is not checked; the bitmap is returned whatever native reports.
            Native_captureCurrentView(this.nativePainting, bmp, includeStroke);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_MEMORY, " : fail createBitmap.");
        }
        return bmp;
    }

    /**
     * Returns null with no handle or for a null or empty rectangle. Sizes are truncated, so a 10.7
     * by 20.9 rectangle gives a 10 by 20 bitmap.
     */
    public Bitmap captureRect(RectF rect) {
        if (this.nativePainting != 0 && rect != null && !rect.isEmpty()) {
            try {
                Bitmap res = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
                if (Native_captureRect(this.nativePainting, res, rect)) {
                    return res;
                }
                return null;
            } catch (Throwable e) {
                Log.e(TAG, "Failed to create bitmap w = " + rect.width() + " h = " + rect.height());
                SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_MEMORY, " : fail createBitmap.");
                return null;
            }
        }
        return null;
    }

    /**
     * Zero-width or zero-height layouts are ignored, so the stored screen size always stays
     * non-zero once set.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        if (width == 0 || height == 0) {
            return;
        }
        this.mScreenWidth = width;
        this.mScreenHeight = height;
        // The allowed touch area is recomputed before the edge effect, draw loop and native learn
        // the new size.
        updateAllowTouchRect();
        this.mEdgeEffectManager.setScreenInfo(this.mScreenWidth, this.mScreenHeight, 0, 0);
        this.mDrawLoop.setScreenSize(width, height);
        Native_onLayout(this.nativePainting, changed, left, top, right, bottom);
    }

    public void update() {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        Native_update(handle);
    }

    /**
     * Null or empty lists are logged and ignored; otherwise the whole array and its length go to
     * native.
     */
    public void updateUndo(SpenHistoryUpdateInfo[] userDataList) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        if (userDataList == null || userDataList.length == 0) {
            Log.e(TAG, "The parameter 'userDataList' cannot be null.");
            return;
        }
        Native_updateUndo(handle, userDataList, userDataList.length);
    }

    public void updateRedo(SpenHistoryUpdateInfo[] userDataList) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        if (userDataList == null || userDataList.length == 0) {
            Log.e(TAG, "The parameter 'userDataList' cannot be null.");
            return;
        }
        Native_updateRedo(handle, userDataList, userDataList.length);
    }

    /**
     * Pen sound is registered when the window gains focus and unregistered when it loses it.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        SpenPenSound spenPenSound = this.mPenSound;
        if (spenPenSound == null) {
            return;
        }
        if (hasWindowFocus) {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : " + hasWindowFocus);
            this.mPenSound.registerPenSoundSolution();
            return;
        }
        Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : " + hasWindowFocus);
        this.mPenSound.unregisterPenSoundSolution();
    }

    public void setToolTypeAction(int toolType, int action) {
        this.mViewCore.setToolTypeAction(toolType, action);
    }

    public int getToolTypeAction(int toolType) {
        return this.mViewCore.getToolTypeAction(toolType);
    }

    /**
     * Only a non-null value different from the cache is applied; the cache gets a new object built
     * from info while native receives the caller's object.
     */
    public void setFillColorInfo(SpenSettingFillColorInfo info) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        if (info != null && !this.mCurFillColorInfo.equals(info)) {
            this.mCurFillColorInfo = new SpenSettingFillColorInfo(info);
            Native_setFillColorInfo(this.nativePainting, info);
        }
    }

    public SpenSettingFillColorInfo getFillColorInfo() {
        return this.mCurFillColorInfo;
    }

    public SpenSettingPenInfo getEraserSettingInfo() {
        return this.mCurEraserInfo;
    }

    /**
     * Equality is checked against the cache before any conversion, so an unchanged request does
     * nothing.
     */
    public void setEraserSettingInfo(SpenSettingPenInfo info) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        if (info != null) {
            if (!this.mCurEraserInfo.equals(info)) {
                // A non-zero size level overwrites the caller's info.size with the dp size for
                // that level and pen name; with level 0 the given size is kept.
                if (info.sizeLevel != 0) {
                    info.size = SpenPenUtil.convertSizeLevelToDpSize(this.mContext, info.name, info.sizeLevel);
                    Log.d(TAG, "setEraserSettingInfo size2=" + info.size);
                }
                // The cache is updated before the view core and listener are told.
                this.mCurEraserInfo = new SpenSettingPenInfo(info);
                applyEraserSettingInfo(info);
            }
        }
    }

    public SpenSettingPenInfo getPenSettingInfo() {
        return this.mCurPenInfo;
    }

    /**
     * Same flow as setEraserSettingInfo, and pen sound is also re-primed for the new pen.
     */
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        long handle = this.nativePainting;
        if (handle == 0) {
            return;
        }
        if (info != null) {
            if (!this.mCurPenInfo.equals(info)) {
                if (info.sizeLevel != 0) {
                    info.size = SpenPenUtil.convertSizeLevelToDpSize(this.mContext, info.name, info.sizeLevel);
                    Log.d(TAG, "setPenSettingInfo size2=" + info.size);
                }
                this.mCurPenInfo = new SpenSettingPenInfo(info);
                applyPenSettingInfo(info);
            }
        }
    }

    private void applyEraserSettingInfo(SpenSettingPenInfo penInfo) {
        this.mViewCore.setEraserSettingInfo(penInfo, this.mDisplay);
        printSettingPenInfoLog(penInfo);
        if (this.mEraserChangeListener != null) {
            this.mEraserChangeListener.onChanged(penInfo);
        }
    }

    /**
     * The view core is updated first, so initPenSoundInfo then reads the new pen's size or
     * particle density.
     */
    private void applyPenSettingInfo(SpenSettingPenInfo penInfo) {
        this.mViewCore.setPenSettingInfo(penInfo, this.mDisplay);
        printSettingPenInfoLog(penInfo);
        initPenSoundInfo(penInfo.name);
        if (this.mPenChangeListener != null) {
            this.mPenChangeListener.onChanged(penInfo);
        }
    }

    /**
     * A null or empty style name leaves pen sound unchanged.
     */
    private void initPenSoundInfo(String styleName) {
        if (styleName == null || styleName.isEmpty()) {
            return;
        }
        // The preloaded ColoredPencil style feeds pen sound its particle density; every other
        // style uses the pen size.
        if (styleName.equals("com.samsung.android.sdk.pen.pen.preload.ColoredPencil")) {
            float penParticleDensity = this.mViewCore.getPenParticleDensity();
            this.mPenSound.setPenStyle(styleName, penParticleDensity);
            return;
        }
        float penSize = this.mViewCore.getPenSize();
        this.mPenSound.setPenStyle(styleName, penSize);
    }

    private void printSettingPenInfoLog(SpenSettingPenInfo penInfo) {
        Log.d(TAG, "[SpenPaintingViewImpl] =================================================");
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo name=" + penInfo.name);
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo size=" + penInfo.size);
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo sizeLevel=" + penInfo.sizeLevel);
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo color=" + Integer.toHexString(penInfo.color));
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo isCurvable=" + penInfo.isCurvable);
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo isEraserEnabled=" + penInfo.isEraserEnabled);
        // Colour and particle density are logged in hexadecimal, the other fields in decimal.
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo particleDensity=" + Integer.toHexString(penInfo.particleDensity));
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo particleSize=" + penInfo.particleSize);
        Log.d(TAG, "[SpenPaintingViewImpl] SettingPenInfo isFixedWidth=" + penInfo.isFixedWidth);
        Log.d(TAG, "[SpenPaintingViewImpl] =================================================");
    }

    /**
     * Stores the margins; Rect.isEmpty is true when left >= right or top >= bottom, so for such
     * values the allowed area is recomputed only at the next onLayout.
     */
    public void setTouchMargin(int left, int top, int right, int bottom) {
        this.mTouchMargin.set(left, top, right, bottom);
        if (!this.mTouchMargin.isEmpty()) {
            updateAllowTouchRect();
        }
    }

    public void setTouchListener(SpenTouchListener listener) {
        this.mTouchListener = listener;
    }

    public void setPreTouchListener(SpenTouchListener listener) {
        this.mPreTouchListener = listener;
    }

    public void setColorPickerListener(SpenColorPickerListener listener) {
        this.mColorPickerListener = listener;
    }

    public void setPenChangeListener(SpenPenChangeListener listener) {
        this.mPenChangeListener = listener;
    }

    public void setEraserChangeListener(SpenEraserChangeListener listener) {
        this.mEraserChangeListener = listener;
    }

    public SpenIPaintingGestureController getGestureController() {
        return this.mGestureController;
    }

    /**
     * Attaches edge effects to the new parent and moves the pad there: it is removed from any old
     * parent, then reinserted below the host.
     */
    public void onAttachedToWindow() {
        ViewParent parent = this.mView.getParent();
        this.mEdgeEffectManager.attachToParentView(parent);
        if (this.mFbrDrawPad != null && this.mFbrDrawPad.getParent() != null) {
            ((ViewGroup) this.mFbrDrawPad.getParent()).removeView(this.mFbrDrawPad);
        }
        addFBRView();
    }

    /**
     * Listeners are cleared first, the context menu and latency configuration are closed, and the
     * pad is detached from native before Native_finalize runs and the handle is zeroed; the
     * remaining helpers are closed afterwards.
     */
    public void close() {
        Log.i(TAG, "close");
        this.mPreTouchListener = null;
        this.mTouchListener = null;
        this.mColorPickerListener = null;
        this.mPenChangeListener = null;
        this.mEraserChangeListener = null;
        this.mContextMenu.close();
        this.mContextMenu = null;
        this.mSpenLatencyConfiguration.close();
        this.mSpenLatencyConfiguration = null;
        finalizeFbrDrawPad();
        this.mContext = null;
        // Native is finalized only once, because the handle is set to 0 right after.
        long paintingViewImpl = this.nativePainting;
        if (paintingViewImpl != 0) {
            Native_finalize(paintingViewImpl);
            this.nativePainting = 0L;
        }
        this.mHoverPointer.removeHoveringIcon();
        this.mHoverPointer.close();
        this.mPenSound.close();
        this.mPaperBitmap = null;
        this.mPaperDrawable = null;
        this.mDepthBitmap = null;
        this.mDepthDrawable = null;
        SpenContext spenContext = this.mNativeContext;
        if (spenContext != null) {
            spenContext.close();
            this.mNativeContext = null;
        }
        this.mConfiguration.close();
        SpenDisplay spenDisplay = this.mDisplay;
        if (spenDisplay != null) {
            spenDisplay.close();
            this.mDisplay = null;
        }
        SpenEdgeEffectManager spenEdgeEffectManager = this.mEdgeEffectManager;
        if (spenEdgeEffectManager != null) {
            spenEdgeEffectManager.close();
            this.mEdgeEffectManager = null;
        }
        SpenViewCore spenViewCore = this.mViewCore;
        if (spenViewCore != null) {
            spenViewCore.close();
            this.mViewCore = null;
        }
        this.mView = null;
    }

    /**
     * Coordinates are rounded to the nearest pixel, and Rect.contains excludes the right and
     * bottom edges: with a 1080 by 1920 view and no margins, x = 1079.4 rounds to 1079 and is
     * accepted, while 1079.6 rounds to 1080 and is rejected.
     */
    private boolean isTouchableArea(MotionEvent motionEvent) {
        return this.mAllowTouchRect.contains((int) (motionEvent.getX() + 0.5f), (int) (motionEvent.getY() + 0.5f));
    }

    /**
     * Example: a 1080 by 1920 view with margins (10, 20, 10, 20) gives the allowed rectangle (10,
     * 20, 1070, 1900); an empty rectangle rejects every down.
     */
    private void updateAllowTouchRect() {
        if (this.mScreenWidth != 0 && this.mScreenHeight != 0) {
            this.mAllowTouchRect.set(this.mTouchMargin.left, this.mTouchMargin.top, this.mScreenWidth - this.mTouchMargin.right, this.mScreenHeight - this.mTouchMargin.bottom);
        } else {
            this.mAllowTouchRect.setEmpty();
        }
    }

    /**
     * The listener receives the colour first, then x and y, unlike the order this method takes
     * them in.
     */
    private void onColorPickerChanged(int x, int y, int color) {
        Log.d(TAG, "onColorPickerChanged color" + color);
        if (this.mColorPickerListener == null) {
            return;
        }
        this.mColorPickerListener.onColorPicked(color, x, y);
    }

    /**
     * Forwards edge-effect requests unless the manager has already been released by close().
     */
    private void onShowEdgeEffect(boolean bottom, boolean top, boolean left, boolean right, float dx, float dy) {
        if (this.mEdgeEffectManager == null) {
            return;
        }
        this.mEdgeEffectManager.showEdgeEffect(bottom, top, left, right, dx, dy);
    }

    /**
     * The field is stored even after close(); the wrapper reads it on each callback, so a later
     * call replacing or clearing the listener takes effect without re-registering.
     */
    public void setContextMenuListener(SpenContextMenuListener listener) {
        this.mContextMenuListener = listener;
        if (this.mContextMenu == null) {
            return;
        }
        this.mContextMenu.setContextMenuListener(new SpenContextMenuListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // With no listener set, both action-mode callbacks return false and the
                // context-menu callback does nothing.
                return SpenPaintingViewImpl.getContextMenuListener(SpenPaintingViewImpl.this) != null ? SpenPaintingViewImpl.getContextMenuListener(SpenPaintingViewImpl.this).onCreateActionMode(mode, menu) : false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return SpenPaintingViewImpl.getContextMenuListener(SpenPaintingViewImpl.this) != null ? SpenPaintingViewImpl.getContextMenuListener(SpenPaintingViewImpl.this).onActionItemClicked(mode, item) : false;
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu) {
                if (SpenPaintingViewImpl.getContextMenuListener(SpenPaintingViewImpl.this) == null) {
                    return;
                }
                SpenPaintingViewImpl.getContextMenuListener(SpenPaintingViewImpl.this).onCreateContextMenu(menu);
            }
        });
    }

    public void startActionMode() {
        Log.d(TAG, "startActionMode");
        if (this.mContextMenu == null) {
            return;
        }
        this.mContextMenu.startActionMode();
    }

    /**
     * Stopping action mode hides the context menu; both methods do nothing once close() has
     * released it.
     */
    public void stopActionMode() {
        Log.d(TAG, "stopActionMode");
        if (this.mContextMenu == null) {
            return;
        }
        this.mContextMenu.hideContextMenu();
    }

    public void setToolTipEnabled(boolean enabled) {
        Log.d(TAG, "setToolTipEnabled=" + enabled);
        this.mHoverPointer.setToolTipEnabled(enabled);
    }

    public boolean isToolTipEnabled() {
        return this.mHoverPointer != null && this.mHoverPointer.isToolTipEnabled();
    }

    /**
     * Only the flag is stored; onGenericMotionEvent reads it on each wheel event.
     */
    public void setMouseWheelZoomEnabled(boolean enabled) {
        this.mMouseWheelZoomEnabled = enabled;
    }
}
