/*
 * Bridges Java callers to a native note-writing view addressed by a long handle. The constructor
 * registers this instance with native code and wraps the native view core, through which pen
 * settings pass and whose values are cached in mPenInfo. Most setters forward to native only while
 * the handle is nonzero, and close() sets it to zero, so later calls do nothing. The private on*
 * methods have no Java caller here and pass native events to optional listeners. Front-buffer
 * rendering adds a SpenFbrDrawPad as a sibling of the writing view in its parent, links it to the
 * native view, and finalizeFbrDrawPad undoes both.
 */
package com.samsung.android.sdk.composer.writing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.MessageLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;
import com.samsung.android.sdk.pen.engine.SpenLatencyConfiguration;
import com.samsung.android.sdk.pen.engine.SpenPenSound;
import com.samsung.android.sdk.pen.engine.SpenRecentColorListener;
import com.samsung.android.sdk.pen.engine.SpenRemoverListener;
import com.samsung.android.sdk.pen.engine.SpenSelectionChangeListener;
import com.samsung.android.sdk.pen.engine.SpenToastActionListener;
import com.samsung.android.sdk.pen.engine.SpenViewCore;
import com.samsung.android.sdk.pen.engine.fbrDrawPad.SpenFbrDrawPad;
import com.samsung.android.sdk.pen.pen.SpenPenUtil;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.spen.R;

public class SpenNoteWritingViewManager {
    private static final String TAG = "SpenNoteWritingViewMgr";
    private Context mContext;
    /**
     * Cache of the last applied pen settings. getPenSettingInfo refreshes only five of its fields
     * from the view core, so the rest keep whatever setPenSettingInfo stored last.
     */
    private final SpenSettingPenInfo mPenInfo = new SpenSettingPenInfo();
    private SpenColorPickerListener mColorPickerListener = null;
    private final SpenDisplay mDisplay;
    /**
     * Non-null exactly while front-buffer rendering is on; isFbrDrawPadEnabled reports this.
     */
    private SpenFbrDrawPad mFbrDrawPad = null;
    /**
     * Gates only enabling front-buffer rendering; turning it off is allowed even when this is
     * false.
     */
    private boolean mIsFbrSupportedFeature = true;
    private boolean mIsPredictionEnabled = false;
    private final SpenLatencyConfiguration mLatencyConfiguration;
    private SpenPenSound mPenSound = null;
    private SpenRecentColorListener mRecentColorListener = null;
    private SpenRemoverListener mRemoverListener = null;
    private SpenSelectionChangeListener mSelectionChangeListener = null;
    private SpenToastActionListener mToastActionListener = null;
    private View mView;
    private final SpenViewCore mViewCore;
    /**
     * Used for identity checks in setDocument and as the width and height source for size
     * conversion and change-style settings; while null, those steps are skipped.
     */
    private SpenWNote mDocument = null;
    /**
     * Native handle; 0 after close(), and most methods check for 0 before calling native code.
     */
    private long nativeNoteWritingView;

    /**
     * Returns the handle of the native view core that the constructor wraps in SpenViewCore.
     */
    private static native long Native_getViewCore(long nativeHandle);

    private static native void Native_init(SpenNoteWritingViewManager spenNoteWritingViewManager, long nativeHandle);

    private static native boolean Native_isHapticSoundNeeded(long nativeHandle);

    private static native void Native_pauseVectorCacheUpdate(long nativeHandle);

    private static native void Native_requestReadyForSave(long nativeHandle);

    private static native void Native_resumeVectorCacheUpdate(long nativeHandle);

    private static native void Native_setAnimationLayerEnabled(long nativeHandle, boolean enabled);

    private static native void Native_setChangeStyleSetting(long nativeHandle, SpenSettingChangeStyleInfo spenSettingChangeStyleInfo, int width, int height);

    private static native void Native_setFbrDrawPad(long nativeHandle, long padHandle);

    private static native void Native_setFocusSelectedObjects(long nativeHandle, boolean enabled);

    private static native void Native_setFreeAreaSelection(long nativeHandle, boolean enabled);

    private static native void Native_setIntersectSelection(long nativeHandle, boolean enabled);

    private static native void Native_setLimitedAreaPosition(long nativeHandle, float left, float top, float right, float bottom);

    private static native void Native_setLimitedAreaSelection(long nativeHandle, boolean enabled);

    private static native void Native_setMinZoomScale(long nativeHandle, float scale);

    private static native void Native_setObjectSelection(long nativeHandle, boolean enabled);

    private static native void Native_setPredictionType(long nativeHandle, int type);

    private static native void Native_setRemoverSettingInfo(long nativeHandle, SpenSettingRemoverInfo spenSettingRemoverInfo);

    private static native void Native_setSelectionObjectType(long nativeHandle, int type);

    private static native void Native_setSelectionType(long nativeHandle, int type);

    private static native void Native_setVisibleScreenRect(long nativeHandle, int left, int top, int right, int bottom);

    private static native void Native_setVisibleViewRect(long nativeHandle, int left, int top, int right, int bottom);

    /**
     * Unlinks the pad from the native view, detaches it from the view tree and closes it. It reads
     * mView, so close() must call it before mView is cleared.
     */
    private void finalizeFbrDrawPad() {
        if (this.mFbrDrawPad != null) {
            long handle = this.nativeNoteWritingView;
            // Clears the native reference first, so the native view no longer points at a pad that
            // is about to be closed.
            if (handle != 0) {
                Native_setFbrDrawPad(handle, 0);
            }
            ViewGroup viewGroup = (ViewGroup) this.mView.getParent();
            // Removes the pad from the writing view's parent only when the pad is attached and
            // that parent exists.
            if (this.mFbrDrawPad.getParent() != null && viewGroup != null) {
                viewGroup.removeView(this.mFbrDrawPad);
            }
            // Nulling the field afterwards is what makes isFbrDrawPadEnabled report false and lets
            // a later enable create a new pad.
            this.mFbrDrawPad.close();
            this.mFbrDrawPad = null;
        }
    }

    /**
     * Not called from Java in this class; Native_init hands this instance to native code. It swaps
     * the lowest and third-lowest bytes of the color before passing it on.
     */
    private void onColorPicked(int newColor, float x, float y) {
        String str = TAG;
        Log.d(str, "onColorPicked color = " + newColor + ", x = " + x + ", y = " + y);
        // Example: 0xFF112233 gives alpha 0xFF, red 0x11, green 0x22, blue 0x33, and
        // Color.argb(0xFF, 0x33, 0x22, 0x11) yields 0xFF332211 for the listener.
        int alpha = (newColor >> 24) & 255;
        int red = (newColor >> 16) & 255;
        int green = (newColor >> 8) & 255;
        int blue = newColor & 255;
        SpenColorPickerListener spenColorPickerListener = this.mColorPickerListener;
        if (spenColorPickerListener != null) {
            spenColorPickerListener.onColorPicked(Color.argb(alpha, blue, green, red), x, y);
        }
    }

    private void onHighlighterRemoverTouchesNormalStroke() {
        SpenRemoverListener spenRemoverListener = this.mRemoverListener;
        if (spenRemoverListener != null) {
            spenRemoverListener.onHighlighterRemoverTouchesNormalStroke();
        }
    }

    /**
     * Shows the heavy-lines message only when the count is positive and a toast listener is set;
     * close() clears that listener, so no message appears after closing.
     */
    private void onMaxStrokeCountIsOverflowed(int strokeCount) {
        MessageLogUtils.logValue("onMaxStrokeCountIsOverflowed maxStrokeCount = ", strokeCount, TAG);
        if (strokeCount > 0 && this.mToastActionListener != null) {
            this.mToastActionListener.show(this.mContext.getResources().getString(R.string.pen_string_unable_to_erase_heavy_lines), 0);
        }
    }

    /**
     * Passes the native selection bounds unchanged to the selection listener, if one is set.
     */
    private void onSelectionPositionUpdated(RectF rect) {
        Log.d(TAG, "onSelectionPositionUpdated " + rect);
        SpenSelectionChangeListener spenSelectionChangeListener = this.mSelectionChangeListener;
        if (spenSelectionChangeListener != null) {
            spenSelectionChangeListener.onPositionUpdated(rect);
        }
    }

    /**
     * Passes the native value to the recent-color listener as an added stroke; nothing happens
     * without a listener.
     */
    private void onStrokeAdded(int strokeCount) {
        MessageLogUtils.logValue("onStrokeAdded color = ", strokeCount, TAG);
        if (this.mRecentColorListener != null) {
            this.mRecentColorListener.onAddStroke(strokeCount);
        }
    }

    /**
     * Same forwarding as onStrokeAdded, but for a style change on existing strokes.
     */
    private void onStrokeStyleChanged(int strokeCount) {
        MessageLogUtils.logValue("onStrokeStyleChanged color = ", strokeCount, TAG);
        if (this.mRecentColorListener != null) {
            this.mRecentColorListener.onChangeStyle(strokeCount);
        }
    }

    /**
     * Order matters: Native_init must register this instance before the view core handle is
     * fetched and wrapped.
     */
    public SpenNoteWritingViewManager(Context context, View mWritingView, long nativeNoteWritingView, SpenDisplay display, SpenPenSound mPenSound2) {
        this.mContext = context;
        this.mView = mWritingView;
        this.nativeNoteWritingView = nativeNoteWritingView;
        this.mDisplay = display;
        this.mPenSound = mPenSound2;
        Native_init(this, nativeNoteWritingView);
        this.mViewCore = new SpenViewCore(this.mContext, Native_getViewCore(this.nativeNoteWritingView));
        this.mLatencyConfiguration = new SpenLatencyConfiguration(context);
    }

    /**
     * Releases resources in a fixed order; after this, methods guarded by the handle do nothing,
     * but mViewCore stays set.
     */
    public void close() {
        this.mLatencyConfiguration.close();
        this.mToastActionListener = null;
        // Runs while nativeNoteWritingView and mView are still set, so the pad can be unlinked
        // natively and removed from the view parent.
        finalizeFbrDrawPad();
        this.mViewCore.close();
        this.mContext = null;
        this.mView = null;
        this.mDocument = null;
        // Zeroing the handle turns every handle-guarded setter into a no-op from here on.
        this.nativeNoteWritingView = 0;
    }

    /**
     * Reads style, size, color, curve flag and advanced setting from the view core into the cache,
     * so the values reflect the engine's current state.
     */
    public SpenSettingPenInfo getPenSettingInfo() {
        if (this.mViewCore == null) {
            return null;
        }
        this.mPenInfo.name = this.mViewCore.getPenStyle();
        this.mPenInfo.size = this.mViewCore.getPenSize();
        this.mPenInfo.color = this.mViewCore.getPenColor();
        this.mPenInfo.isCurvable = this.mViewCore.isPenCurveEnabled();
        this.mPenInfo.advancedSetting = this.mViewCore.getAdvancedPenSetting();
        // Returns a new instance built from the cache rather than the cache itself.
        return new SpenSettingPenInfo(this.mPenInfo);
    }

    /**
     * Returns a new default instance; no remover state is read from native code.
     */
    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        if (this.mViewCore == null) {
            return null;
        }
        return new SpenSettingRemoverInfo();
    }

    public SpenLatencyConfiguration getSpenLatencyConfiguration() {
        return this.mLatencyConfiguration;
    }

    public int getToolTypeAction(int toolType) {
        if (this.mViewCore == null) {
            return 0;
        }
        return this.mViewCore.getToolTypeAction(toolType);
    }

    /**
     * True only between a successful enable of front-buffer rendering and the next disable or
     * close.
     */
    public boolean isFbrDrawPadEnabled() {
        return this.mFbrDrawPad != null;
    }

    public boolean isFbrDrawPadSupported() {
        return this.mLatencyConfiguration.isFrontBufferRenderingSupported();
    }

    public boolean isPredictionEnabled() {
        return this.mIsPredictionEnabled;
    }

    /**
     * Re-parents an existing pad under the writing view's current parent, for example after the
     * view moved to a new parent.
     */
    public void onAttachedToWindow() {
        ViewGroup viewGroup = (ViewGroup) this.mView.getParent();
        // Detaches the pad from any earlier parent first, since a view cannot be added to a second
        // parent.
        if (this.mFbrDrawPad != null && this.mFbrDrawPad.getParent() != null) {
            ((ViewGroup) this.mFbrDrawPad.getParent()).removeView(this.mFbrDrawPad);
        }
        // Re-adds the pad hidden and drawn above other surfaces, matching how
        // setFrontBufferRenderingEnabled adds it.
        if (this.mFbrDrawPad != null && this.mFbrDrawPad.getParent() == null) {
            this.mFbrDrawPad.setVisibility(View.INVISIBLE);
            this.mFbrDrawPad.setZOrderOnTop(true);
            viewGroup.addView(this.mFbrDrawPad);
        }
    }

    /**
     * Ignores the layout arguments and asks the latency configuration for two rects: first is sent
     * to native as the visible view rect, second as the visible screen rect.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Pair<Rect, Rect> visibleRects = this.mLatencyConfiguration.getVisibleRects(this.mView, this.mDisplay);
        Native_setVisibleViewRect(this.nativeNoteWritingView, visibleRects.first.left, visibleRects.first.top, visibleRects.first.right, visibleRects.first.bottom);
        Native_setVisibleScreenRect(this.nativeNoteWritingView, visibleRects.second.left, visibleRects.second.top, visibleRects.second.right, visibleRects.second.bottom);
    }

    /**
     * Handle-guarded; resumeVectorCacheUpdate reverses it.
     */
    public void pauseVectorCacheUpdate() {
        if (this.nativeNoteWritingView != 0) {
            Native_pauseVectorCacheUpdate(this.nativeNoteWritingView);
        }
    }

    public void requestReadyForSave() {
        if (this.nativeNoteWritingView != 0) {
            Native_requestReadyForSave(this.nativeNoteWritingView);
        }
    }

    public void resumeVectorCacheUpdate() {
        if (this.nativeNoteWritingView != 0) {
            Native_resumeVectorCacheUpdate(this.nativeNoteWritingView);
        }
    }

    /**
     * Returns false after close(), when nothing is sent to native code, and true otherwise.
     */
    public boolean setAnimationLayerEnabled(boolean enable) {
        Log.d(TAG, "setAnimationLayerEnabled() called");
        if (this.nativeNoteWritingView == 0) {
            return false;
        }
        Native_setAnimationLayerEnabled(this.nativeNoteWritingView, enable);
        return true;
    }

    /**
     * Silently ignored when no document is set, because the native call needs the document's width
     * and height.
     */
    public void setChangeStyleSettingInfo(SpenSettingChangeStyleInfo info) {
        if (info != null && this.nativeNoteWritingView != 0 && this.mDocument != null) {
            Native_setChangeStyleSetting(this.nativeNoteWritingView, info, this.mDocument.getWidth(), this.mDocument.getHeight());
        }
    }

    public void setColorPickerListener(SpenColorPickerListener listener) {
        this.mColorPickerListener = listener;
    }

    /**
     * Compares by reference: passing the current document returns false and changes nothing.
     * Passing null clears it, which disables the document-dependent steps elsewhere.
     */
    public boolean setDocument(SpenWNote document) {
        if (document == this.mDocument) {
            Log.i(TAG, "setDocument : same document");
            return false;
        }
        this.mDocument = document;
        return true;
    }

    /**
     * Returns whether a pad exists after the call when enabling, and always true when disabling a
     * live view.
     */
    public boolean setFrontBufferRenderingEnabled(boolean enable) {
        // Refuses only to enable when the feature flag is off; disabling goes on.
        if (!this.mIsFbrSupportedFeature && enable) {
            Log.d(TAG, "setFrontBufferRenderingEnabled false. not supported feature running");
            return false;
        } else if (this.nativeNoteWritingView == 0) {
            return false;
        } else {
            ComposerLogger.logBoolean("setFrontBufferRenderingEnabled enabled = ", enable, TAG);
            if (enable) {
                // Creates a pad only when none exists and the hardware supports front-buffer
                // rendering; calling enable again keeps the existing pad and returns true.
                if (this.mFbrDrawPad == null && this.mLatencyConfiguration.isFrontBufferRenderingSupported()) {
                    this.mFbrDrawPad = new SpenFbrDrawPad(this.mContext, this.mLatencyConfiguration.isChromeOS(), SpenFbrDrawPad.DefaultMode);
                    // Links the pad's native handle to the native view before the pad joins the
                    // view tree.
                    Native_setFbrDrawPad(this.nativeNoteWritingView, this.mFbrDrawPad.getHandle());
                    ViewGroup viewGroup = (ViewGroup) this.mView.getParent();
                    // If the writing view has no parent yet, the pad stays detached and
                    // onAttachedToWindow adds it later.
                    if (viewGroup != null) {
                        viewGroup.addView(this.mFbrDrawPad);
                        this.mFbrDrawPad.setVisibility(View.INVISIBLE);
                        this.mFbrDrawPad.setZOrderOnTop(true);
                    }
                    this.mLatencyConfiguration.updateHWInfo(this.mFbrDrawPad);
                }
                Log.d(TAG, "setFrontBufferRenderingEnabled return " + (this.mFbrDrawPad != null));
                // False here means the hardware reported no front-buffer support, so no pad was
                // created.
                return this.mFbrDrawPad != null;
            }
            // Disabling works even when no pad exists and still returns true.
            finalizeFbrDrawPad();
            return true;
        }
    }

    public void setFocusSelectedObjects(boolean enable) {
        if (this.nativeNoteWritingView != 0) {
            Native_setFocusSelectedObjects(this.nativeNoteWritingView, enable);
        }
    }

    public void setFreeAreaSelection(boolean enable) {
        if (this.nativeNoteWritingView != 0) {
            Native_setFreeAreaSelection(this.nativeNoteWritingView, enable);
        }
    }

    public void setIntersectSelection(boolean enable) {
        if (this.nativeNoteWritingView != 0) {
            Native_setIntersectSelection(this.nativeNoteWritingView, enable);
        }
    }

    /**
     * Changing this does not tear down a pad that is already running.
     */
    public void setIsFbrSupportedFeature(boolean support) {
        this.mIsFbrSupportedFeature = support;
    }

    public void setLimitedAreaPosition(float left, float top, float right, float bottom) {
        if (this.nativeNoteWritingView != 0) {
            Native_setLimitedAreaPosition(this.nativeNoteWritingView, left, top, right, bottom);
        }
    }

    public void setLimitedAreaSelection(boolean enable) {
        if (this.nativeNoteWritingView != 0) {
            Native_setLimitedAreaSelection(this.nativeNoteWritingView, enable);
        }
    }

    public void setMinZoomScale(float minZoomScale) {
        if (this.nativeNoteWritingView != 0) {
            Native_setMinZoomScale(this.nativeNoteWritingView, minZoomScale);
        }
    }

    /**
     * Converts a size level to an absolute size when possible, caches the settings, applies them
     * to the view core and updates the pen sound.
     */
    public void setPenSettingInfo(SpenSettingPenInfo penInfo) {
        if (penInfo != null && this.mViewCore != null) {
            Log.i(TAG, "<<=== setPenSettingInfo =====");
            Log.i(TAG, "setPenSettingInfo name=" + penInfo.name);
            Log.i(TAG, "setPenSettingInfo size=" + penInfo.size);
            Log.i(TAG, "setPenSettingInfo sizeLevel=" + penInfo.sizeLevel);
            MessageLogUtils.logAppended(new StringBuilder("setPenSettingInfo color="), penInfo.color, TAG);
            // Conversion runs only for a nonzero size level with a document set; otherwise the
            // given size is used as is, even for dp sizes. The conversion overwrites the caller's
            // penInfo.size.
            if (!(penInfo.sizeLevel == 0 || this.mDocument == null)) {
                if (penInfo.isDpSize) {
                    penInfo.size = SpenPenUtil.convertSizeLevelToDpSize(this.mContext, penInfo.name, penInfo.sizeLevel);
                } else {
                    // Pixel sizes depend on the document's width and height, so the same level can
                    // give different sizes for different documents.
                    penInfo.size = SpenPenUtil.convertSizeLevelToPxSize(penInfo.name, penInfo.sizeLevel, this.mDocument.getWidth(), this.mDocument.getHeight());
                }
                androidx.constraintlayout.core.parser.MessageFormatUtils.logAppended(new StringBuilder("setPenSettingInfo size2="), penInfo.size, TAG);
            }
            Log.i(TAG, "===== setPenSettingInfo ===>>");
            // Copies ten fields into the cache; getPenSettingInfo later refreshes five of them
            // from the view core.
            this.mPenInfo.name = penInfo.name;
            this.mPenInfo.size = penInfo.size;
            this.mPenInfo.sizeLevel = penInfo.sizeLevel;
            this.mPenInfo.color = penInfo.color;
            this.mPenInfo.isCurvable = penInfo.isCurvable;
            this.mPenInfo.isEraserEnabled = penInfo.isEraserEnabled;
            this.mPenInfo.advancedSetting = penInfo.advancedSetting;
            this.mPenInfo.particleDensity = penInfo.particleDensity;
            this.mPenInfo.particleSize = penInfo.particleSize;
            this.mPenInfo.isFixedWidth = penInfo.isFixedWidth;
            // The view core gets the converted penInfo together with the display.
            this.mViewCore.setPenSettingInfo(penInfo, this.mDisplay);
            // The sound uses the view core's resulting size, not penInfo.size, so it follows any
            // change the view core applied.
            this.mPenSound.setPenStyle(penInfo.name, this.mViewCore.getPenSize());
        }
    }

    /**
     * Does nothing when the latency configuration reports 0 for prediction support, so the stored
     * flag stays false and no type is sent.
     */
    public void setPredictionEnabled(boolean isEnabled) {
        int supportPrediction = this.mLatencyConfiguration.getSupportPrediction();
        if (supportPrediction != 0) {
            this.mIsPredictionEnabled = isEnabled;
            // Example: with support value 2, enabling sends 2 and disabling sends 0.
            int type = isEnabled ? supportPrediction : 0;
            Native_setPredictionType(this.nativeNoteWritingView, type);
        }
    }

    public void setRecentColorListener(SpenRecentColorListener listener) {
        this.mRecentColorListener = listener;
    }

    public void setRemoverListener(SpenRemoverListener listener) {
        this.mRemoverListener = listener;
    }

    /**
     * Sends the remover settings to native code, then sizes the pen sound for the remover.
     */
    public void setRemoverSettingInfo(SpenSettingRemoverInfo removerInfo) {
        if (removerInfo != null && this.mViewCore != null) {
            Native_setRemoverSettingInfo(this.nativeNoteWritingView, removerInfo);
            this.mPenSound.setRemoverSize(removerInfo.size);
        }
    }

    public void setSelectionChangeListener(SpenSelectionChangeListener listener) {
        this.mSelectionChangeListener = listener;
    }

    /**
     * Handle-guarded like the other selection setters; the type value goes to native code
     * unchanged.
     */
    public void setSelectionObjectType(int type) {
        if (this.nativeNoteWritingView != 0) {
            Native_setSelectionObjectType(this.nativeNoteWritingView, type);
        }
    }

    public void setSelectionType(int type) {
        if (this.nativeNoteWritingView != 0) {
            Native_setSelectionType(this.nativeNoteWritingView, type);
        }
    }

    public void setToastActionListener(SpenToastActionListener listener) {
        this.mToastActionListener = listener;
    }

    public void setToolTypeAction(int toolType, int toolTypeAction) {
        if (this.mViewCore != null) {
            this.mViewCore.setToolTypeAction(toolType, toolTypeAction);
        }
    }

    /**
     * Builds change-style settings from only the color and size level of the UI pen info; like the
     * other overload, it needs a document and a live handle.
     */
    @Deprecated
    public void setChangeStyleSettingInfo(SpenSettingUIPenInfo penSettingUIInfo) {
        if (penSettingUIInfo != null && this.nativeNoteWritingView != 0 && this.mDocument != null) {
            SpenSettingChangeStyleInfo info = new SpenSettingChangeStyleInfo();
            info.color = penSettingUIInfo.color;
            info.sizeLevel = penSettingUIInfo.sizeLevel;
            Native_setChangeStyleSetting(this.nativeNoteWritingView, info, this.mDocument.getWidth(), this.mDocument.getHeight());
        }
    }
}
