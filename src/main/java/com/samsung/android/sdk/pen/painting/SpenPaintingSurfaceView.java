/*
 * Exposes the pen painting engine as an Android SurfaceView by forwarding nearly every call and
 * input event to a SpenPaintingViewImpl built in construct. construct also creates one
 * SpenDrawLoopSurface, gives it to the impl and registers it as the surface holder callback.
 * Surface lifecycle and layout size therefore reach the draw loop directly, while drawing,
 * settings and capture go through the impl. An orientation listener, switched on and off by window
 * visibility and screen state, pushes the display rotation into the impl. close tears these down
 * and clears mViewImpl, after which every delegating method returns its fallback (false, 0, null
 * or a zero PointF) instead of calling into the engine.
 */
package com.samsung.android.sdk.pen.painting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.samsung.android.sdk.pen.SpenSettingFillColorInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;
import com.samsung.android.sdk.pen.engine.SpenEraserChangeListener;
import com.samsung.android.sdk.pen.engine.SpenPenChangeListener;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.engine.deltaZoom.SpenZoomListener;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopSurface;
import com.samsung.android.sdk.pen.engine.resource.SpenResources;
import com.samsung.android.sdk.pen.recoguifeature.SPenRecognitionWorker;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuListener;

/**
 * Callers must call close when done; until then the impl, holder callback, orientation listener
 * and draw loop surface stay alive, and the view stays registered with SpenResources.
 */
public class SpenPaintingSurfaceView extends SurfaceView {
    public static final int BACKGROUND_IMAGE_MODE_CENTER = 0;
    public static final int BACKGROUND_IMAGE_MODE_FIT = 2;
    public static final int BACKGROUND_IMAGE_MODE_STRETCH = 1;
    public static final int BACKGROUND_IMAGE_MODE_TILE = 3;
    /**
     * Capture flags combine bitwise: CAPTURE_ALL is the OR of the background color, background
     * image, paper and foreground bits (0x10000000 | 0x1000000 | 0x100000 | 0x111 = 286261521),
     * and CAPTURE_FOREGROUND_ALL is image | textbox | stroke (256 | 16 | 1 = 273).
     */
    public static final int CAPTURE_ALL = 286261521;
    public static final int CAPTURE_BACKGROUND_COLOR = 268435456;
    public static final int CAPTURE_BACKGROUND_IMAGE = 16777216;
    public static final int CAPTURE_FOREGROUND_ALL = 273;
    public static final int CAPTURE_PAPER = 1048576;
    private static final int CAPTURE_IMAGE = 256;
    private static final int CAPTURE_STROKE = 1;
    private static final int CAPTURE_TEXTBOX = 16;
    private static final String TAG = "SpenPaintingView";
    /**
     * Null after close; each public method checks it first, so calls on a closed view return a
     * fallback value instead of reaching the engine.
     */
    private SpenPaintingViewImpl mViewImpl = null;
    /**
     * Holds the same object as mSPenDrawLoopSurface, typed as the callback so close can remove
     * exactly what construct added to the holder.
     */
    private SurfaceHolder.Callback mHolderCallback = null;
    /**
     * Created in construct but not enabled there; onWindowVisibilityChanged and
     * onScreenStateChanged turn it on and off.
     */
    private OrientationEventListener mOrientationListener = null;
    /**
     * Not cleared by close; a second close returns before reaching it because mViewImpl is already
     * null, so the surface is closed only once.
     */
    private SpenDrawLoopSurface mSPenDrawLoopSurface = null;

    /**
     * Each constructor passes its arguments to SurfaceView and then runs construct, so setup is
     * the same whether the view is inflated from XML or created in code.
     */
    public SpenPaintingSurfaceView(Context context)
    {
        super(context);
        construct(context);
    }

    /**
     * Both setLayerBitmap overloads return false without side effects once the view is closed;
     * otherwise they return the impl's result.
     */
    public boolean setLayerBitmap(Bitmap newBitmap, int resultTop, boolean isCanvasChanged) {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.setLayerBitmap(newBitmap, resultTop, isCanvasChanged);
    }

    public SpenPaintingSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        construct(context);
    }

    public boolean setLayerBitmap(Bitmap newBitmap, RectF newRectF, int resultTop, int resultLeft, boolean isCanvasChanged) {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.setLayerBitmap(newBitmap, newRectF, resultTop, resultLeft, isCanvasChanged);
    }

    public SpenPaintingSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        construct(context);
    }

    /**
     * Static accessor used by the orientation listener to reach the outer view's impl; it returns
     * null after close, which the listener checks before each rotation update.
     */
    public static SpenPaintingViewImpl getViewImpl(SpenPaintingSurfaceView spenPaintingSurfaceView) {
        return spenPaintingSurfaceView.mViewImpl;
    }

    /**
     * The order matters: the draw loop surface must exist before the impl, whose constructor
     * receives it, and the holder callback must be added before the surface is created so the draw
     * loop sees surfaceCreated.
     */
    private void construct(Context context) {
        Log.d(TAG, "construct");

        SPenRecognitionWorker.initializeSelf(context);

        this.mSPenDrawLoopSurface = new SpenDrawLoopSurface();
        this.mViewImpl = new SpenPaintingViewImpl(context, this, this.mSPenDrawLoopSurface);
        // The draw loop surface doubles as the SurfaceHolder.Callback, so surface create, change
        // and destroy events go straight to it rather than through this view.
        this.mHolderCallback = mSPenDrawLoopSurface;
        getHolder().addCallback(this.mHolderCallback);
        getHolder().setFormat(1);
        this.mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Locks the listener object itself, so overlapping orientation callbacks run one
                // at a time; this is not the monitor that setPaintingDoc uses.
                synchronized (this) {
                    if (SpenPaintingSurfaceView.getViewImpl(SpenPaintingSurfaceView.this) == null) {
                        return;
                    }
                    Log.i(TAG, "onOrientationChanged, orientation = " + orientation);
                    // Reads the display's current rotation rather than the raw sensor angle in
                    // orientation, so the impl receives a Surface.ROTATION_* value such as
                    // ROTATION_90, not degrees like 87.
                    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    SpenPaintingSurfaceView.getViewImpl(SpenPaintingSurfaceView.this).setScreenOrientation(display.getRotation());
                }
            }
        };
        // Resources are set globally before this view registers with SpenResources; close undoes
        // the registration.
        SpenResources.setResources(getResources());
        SpenResources.registerResourceView(this);
    }

    @Deprecated
    public void cancelStroke()
    {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.cancelStroke();
    }

    public Bitmap captureCurrentView(boolean withBackgroundImage) {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.captureCurrentView(withBackgroundImage);
    }

    public Bitmap captureLayer(float ratio, int layerIndex) {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.captureLayer(ratio, layerIndex);
    }

    public Bitmap capturePage(float ratio, int flags) {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.capturePage(ratio, flags);
    }

    public Bitmap captureRect(RectF rectF) {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.captureRect(rectF);
    }

    /**
     * Tears down in a fixed order: the engine impl first, then the holder callback, the
     * orientation listener, and finally the draw loop surface the impl was drawing through.
     */
    public void close()
    {
        // Runs before the null check, so even a repeated close still unregisters the view from
        // SpenResources.
        SpenResources.unregisterResourceView(this);
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.close();
        // Cleared right after closing so later calls, including a pending orientation callback,
        // see a closed view.
        this.mViewImpl = null;
        getHolder().removeCallback(this.mHolderCallback);
        this.mHolderCallback = null;

        if (this.mOrientationListener != null) {
            this.mOrientationListener.disable();
            this.mOrientationListener = null;
        }
        this.mSPenDrawLoopSurface.close();
    }

    @Deprecated
    public void commitStroke()
    {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.commitStroke();
    }

    public int getBlankColor() {
        if (this.mViewImpl == null) {
            return 0;
        }
        return this.mViewImpl.getBlankColor();
    }

    public int getCanvasHeight() {
        if (this.mViewImpl == null) {
            return 0;
        }
        return this.mViewImpl.getCanvasHeight();
    }

    public int getCanvasWidth() {
        if (this.mViewImpl == null) {
            return 0;
        }
        return this.mViewImpl.getCanvasWidth();
    }

    /**
     * Unlike getPan, which returns null when closed, this returns a fresh zero delta, so the
     * result can be used without a null check.
     */
    public PointF getDelta() {
        if (this.mViewImpl == null) {
            return new PointF(0.0F, 0.0F);
        }
        return this.mViewImpl.getDelta();
    }

    public SpenSettingPenInfo getEraserSettingInfo() {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.getEraserSettingInfo();
    }

    public SpenSettingFillColorInfo getFillColorInfo() {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.getFillColorInfo();
    }

    public SpenIPaintingGestureController getGestureController() {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.getGestureController();
    }

    public float getMaxZoomScale() {
        if (this.mViewImpl == null) {
            return 0.0F;
        }
        return this.mViewImpl.getMaxZoomScale();
    }

    public float getMinZoomScale() {
        if (this.mViewImpl == null) {
            return 0.0F;
        }
        return this.mViewImpl.getMinZoomScale();
    }

    public PointF getPan() {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.getPan();
    }

    public SpenSettingPenInfo getPenSettingInfo() {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.getPenSettingInfo();
    }

    public int getToolTypeAction(int toolType) {
        if (this.mViewImpl == null) {
            return 0;
        }
        return this.mViewImpl.getToolTypeAction(toolType);
    }

    public RectF getValidRect(int position, int layerIndex, int paddingLeft, int paddingTop) {
        if (this.mViewImpl == null) {
            return null;
        }
        return this.mViewImpl.getValidRect(position, layerIndex, paddingLeft, paddingTop);
    }

    public float getZoomScale() {
        if (this.mViewImpl == null) {
            return 0.0F;
        }
        return this.mViewImpl.getZoomScale();
    }

    public boolean isPaperEnabled() {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.isPaperEnabled();
    }

    public boolean isToolTipEnabled() {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.isToolTipEnabled();
    }

    public boolean isZoomable() {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.isZoomable();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.onAttachedToWindow();
    }

    /**
     * The impl sees every generic motion event, such as mouse scroll input, but its result is
     * ignored; the return value always comes from SurfaceView.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        if (this.mViewImpl != null) {
            this.mViewImpl.onGenericMotionEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Hover events go only to the impl and SurfaceView's hover handling is skipped; a closed view
     * reports them as unhandled.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event)
    {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.onHoverEvent(event);
    }

    /**
     * The impl is told about the layout before SurfaceView runs its own onLayout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (this.mViewImpl != null) {
            this.mViewImpl.onLayout(changed, left, top, right, bottom);
        }
        if (this.mSPenDrawLoopSurface != null)
        {
            // Passes the laid-out size to the draw loop, e.g. left 0, right 1080, top 0, bottom
            // 1920 gives a 1080 by 1920 screen; this still runs after close because the draw loop
            // field is kept.
            this.mSPenDrawLoopSurface.setScreenSize(right - left, bottom - top);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Screen state 0 is View.SCREEN_STATE_OFF, so the listener stops while the screen is off and
     * restarts when it turns on.
     */
    @Override
    public void onScreenStateChanged(int screenState)
    {
        super.onScreenStateChanged(screenState);
        if (this.mOrientationListener != null) {
            // Checked only while the window is visible (0 is View.VISIBLE), so turning the screen
            // on does not restart sensor updates for a hidden window.
            if (getWindowVisibility() == 0) {
                if (screenState == 0) {
                    this.mOrientationListener.disable();
                } else {
                    this.mOrientationListener.enable();
                }
            }
        }
    }

    /**
     * Only calls super; the engine learns about size changes through onLayout instead.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Touch goes only to the impl without calling super, so View's own click handling never runs,
     * which is what the suppressed lint check reports.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event)
    {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if (this.mOrientationListener == null) {
            return;
        }
        // A visible window (0 is View.VISIBLE) gets rotation updates; INVISIBLE or GONE stops the
        // sensor listener until the window shows again.
        if (visibility == 0) {
            this.mOrientationListener.enable();
        } else {
            this.mOrientationListener.disable();
        }
    }

    public void setBlankColor(int blankColor) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setBlankColor(blankColor);
    }

    public void setColorPickerListener(SpenColorPickerListener listener) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setColorPickerListener(listener);
    }

    public void setColoringForegroundEnabled(boolean isEnabled) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setColoringForegroundEnabled(isEnabled);
    }

    public void setContextMenuListener(SpenContextMenuListener contextMenuListener)
    {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setContextMenuListener(contextMenuListener);
    }

    public void setDelta(float deltaX, float deltaY) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setDelta(deltaX, deltaY);
    }

    public void setEraserChangeListener(SpenEraserChangeListener eraserChangeListener) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setEraserChangeListener(eraserChangeListener);
    }

    public void setEraserSettingInfo(SpenSettingPenInfo info) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setEraserSettingInfo(info);
    }

    public void setFillColorInfo(SpenSettingFillColorInfo info) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setFillColorInfo(info);
    }

    public boolean setForceStretchView(boolean isStretch, int width, int height) {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.setForceStretchView(isStretch, width, height);
    }

    public boolean setFrontBufferRenderingEnabled(boolean isEnabled) {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.setFrontBufferRenderingEnabled(isEnabled);
    }

    public void setMargin(float top, float right, float bottom, float left) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setMargin(top, right, bottom, left);
    }

    /**
     * A false result may mean the view is closed, not only a false result from the impl.
     */
    public boolean setMaxZoomScale(float maxZoomScale) {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.setMaxZoomScale(maxZoomScale);
    }

    public boolean setMinZoomScale(float minZoomScale) {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.setMinZoomScale(minZoomScale);
    }

    public void setMouseWheelZoomEnabled(boolean isEnabled) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setMouseWheelZoomEnabled(isEnabled);
    }

    /**
     * Synchronized on this view, so two threads cannot set documents at the same time; returns
     * false once closed.
     */
    public synchronized boolean setPaintingDoc(SpenPaintingDoc spenPaintingDoc, boolean iszoomToFit) {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.setPaintingDoc(spenPaintingDoc, iszoomToFit);
    }

    public void setPan(PointF panPoint) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setPan(panPoint);
    }

    public void setPaperEnabled(boolean isEnabled) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setPaperEnabled(isEnabled);
    }

    public void setPenChangeListener(SpenPenChangeListener penChangeListener) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setPenChangeListener(penChangeListener);
    }

    public void setPenSettingInfo(SpenSettingPenInfo info) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setPenSettingInfo(info);
    }

    public void setPreTouchListener(SpenTouchListener touchListener) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setPreTouchListener(touchListener);
    }

    public void setPredictionEnabled(boolean isEnabled) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setPredictionEnabled(isEnabled);
    }

    public boolean setSketchImage(Bitmap bitmap, int sketchWidth, int sketchHeight) {
        if (this.mViewImpl == null) {
            return false;
        }
        return this.mViewImpl.setSketchImage(bitmap, sketchWidth, sketchHeight);
    }

    public void setToolTipEnabled(boolean isEnabled) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setToolTipEnabled(isEnabled);
    }

    public void setToolTypeAction(int toolType, int action) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setToolTypeAction(toolType, action);
    }

    public void setTouchListener(SpenTouchListener touchListener) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setTouchListener(touchListener);
    }

    public void setTouchMargin(int left, int top, int right, int bottom) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setTouchMargin(left, top, right, bottom);
    }

    public void setZoomListener(SpenZoomListener zoomListener) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setZoomListener(zoomListener);
    }

    public void setZoomScale(float zoomScale, float pointX, float pointY) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setZoomScale(zoomScale, pointX, pointY);
    }

    public void setZoomable(boolean zoomable) {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.setZoomable(zoomable);
    }

    public void startActionMode() {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.startActionMode();
    }

    public void stopActionMode() {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.stopActionMode();
    }

    public void update() {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.update();
    }

    /**
     * Both undo and redo forward the history records unchanged; the array is not checked here, so
     * null or empty arrays are left to the impl.
     */
    public void updateRedo(SpenHistoryUpdateInfo[] info)
    {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.updateRedo(info);
    }

    public void updateUndo(SpenHistoryUpdateInfo[] info)
    {
        if (this.mViewImpl == null) {
            return;
        }
        this.mViewImpl.updateUndo(info);
    }
}
