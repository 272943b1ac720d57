/*
 * Connects an Android view to a native note-editing engine. Construction builds a draw loop, a
 * shared composer context and a native instance, then wraps each native sub-component handle in a
 * Java manager. View callbacks (touch, hover, key, wheel, layout, lifecycle) are filtered here by
 * allow-rects, shift state and pen-button state, then forwarded to native and to the managers.
 * Native reports back through the private on* methods, which relay to the listener manager,
 * floating views, haptics or the front-buffer draw pad. mNativeHandle is the shared liveness flag:
 * it is zero before init and after close, and most public methods return early or return a default
 * when it is zero.
 */
package com.samsung.android.sdk.composer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.samsung.android.sdk.composer.accessibility.AccessibilityDelegateImpl;
import com.samsung.android.sdk.composer.accessibility.SpenAccessibilityDelegateListener;
import com.samsung.android.sdk.composer.accessibility.SpenAccessibilityNodeInfo;
import com.samsung.android.sdk.composer.context.SpenComposerContext;
import com.samsung.android.sdk.composer.contextmenu.SpenComposerContextMenu;
import com.samsung.android.sdk.composer.contextmenu.SpenContextMenuDelegate;
import com.samsung.android.sdk.composer.deltaZoom.SpenNoteDeltaZoom;
import com.samsung.android.sdk.composer.document.SpenWNoteHelper;
import com.samsung.android.sdk.composer.floatingview.SpenFloatingViewManager;
import com.samsung.android.sdk.composer.input.SpenNoteObjectInserter;
import com.samsung.android.sdk.composer.input.SpenNotePageLayouter;
import com.samsung.android.sdk.composer.laserview.SpenNoteLaserManager;
import com.samsung.android.sdk.composer.listener.SpenComposerListenerManager;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.composer.search.SearchData;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.composer.util.SpenComposerUtil;
import com.samsung.android.sdk.composer.writing.SpenEasyWritingPadManager;
import com.samsung.android.sdk.composer.writing.SpenNoteWritingViewManager;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScroller;
import com.samsung.android.sdk.pen.control.SpenControlObjectManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenGestureController;
import com.samsung.android.sdk.pen.engine.SpenIGestureController;
import com.samsung.android.sdk.pen.engine.SpenPenSound;
import com.samsung.android.sdk.pen.engine.SpenWritingOptionPatternDetector;
import com.samsung.android.sdk.pen.engine.SpenWritingOptionView;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopHWUI;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopInterface;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopTexture;
import com.samsung.android.sdk.pen.engine.edgeEffect.SpenEdgeEffectManager;
import com.samsung.android.sdk.pen.engine.fbrDrawPad.SpenFbrDrawPad;
import com.samsung.android.sdk.pen.engine.pointericon.SpenHoverPointerIcon;
import com.samsung.android.sdk.pen.engine.power.SpenDvfsInterface;
import com.samsung.android.sdk.pen.engine.power.SpenDvfsManager;
import com.samsung.android.sdk.pen.engine.resource.SpenResources;
import com.samsung.android.sdk.pen.recoguifeature.alignment.SPenAlignmentManager;
import com.samsung.android.sdk.pen.recoguifeature.converttotext.SpenConvertToTextManager;
import com.samsung.android.sdk.pen.recoguifeature.hwrbeautifier.SPenHwrBeautifierManager;
import com.samsung.android.sdk.pen.recoguifeature.math.SPenMathManager;
import com.samsung.android.sdk.pen.recoguifeature.spentotext.SPenSTTManager;
import com.samsung.android.sdk.pen.recoguifeature.spentotext.SPenSTTTextListener;
import com.samsung.android.sdk.pen.text.SpenInputManager;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.view.SpenMotionEvent;
import com.samsung.android.sdk.pen.view.gesture.SpenGesture;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.spen.libwrapper.MotionEventWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Owns every manager it creates. The getters hand out those same instances, and close() shuts them
 * down, so a reference taken from a getter is closed along with this object.
 */
public class SpenComposerImpl {
   private static final String TAG = "SpenComposerImpl";
   private View mView;
   /**
    * Zero means there is no native instance. Native_init sets it, and close() resets it to zero
    * right after Native_finalize. onDetachedFromWindow reads zero as "closed" when deciding
    * whether to release the draw loop.
    */
   private long mNativeHandle = 0L;
   /**
    * True only while Native_onLayout runs. During that call, onSetFrontBufferRenderingEnable posts
    * its view changes through mView.post instead of running them inline.
    */
   private boolean mIsOnLayout = false;
   /**
    * Set by requestCancelTouch and consumed by the next event that gets past the margin checks in
    * onTouchEvent. Each plain down clears it, so a request made between gestures never cancels the
    * following down.
    */
   private boolean mIsRequestTouchCancel = false;
   /**
    * Tracked from shift key down/up so that other keys sent to native still carry META_SHIFT_ON,
    * even when the text manager consumed the shift key itself.
    */
   private boolean mIsShiftPressed = false;
   /**
    * Stays 0 until the first onLayout that runs with a live handle. While either dimension is 0,
    * both allow-rects are empty and captureCurrentView returns null.
    */
   private int mScreenWidth = 0;
   private int mScreenHeight = 0;
   /**
    * Screen bounds shrunk by mTouchMargin. Every down, and every pen down, must land inside it.
    * Only updateAllowTouchRect writes it.
    */
   private Rect mAllowTouchRect = new Rect();
   private Rect mTouchMargin = new Rect();
   /**
    * Screen bounds shrunk by mStrokeRemoverTouchMargin. Only pen-down gestures are checked against
    * it, after they have already passed mAllowTouchRect.
    */
   private Rect mAllowStrokeRemoverTouchRect = new Rect();
   private Rect mStrokeRemoverTouchMargin = new Rect();
   /**
    * Starts true, so every event before the first accepted down is rejected. It is decided only on
    * a down or pen down and then holds for the rest of that gesture.
    */
   private boolean mIsDisAllowTouch = true;
   /**
    * True from an accepted plain down until an up or cancel. A cancel that arrives while it is
    * false is dropped.
    */
   private boolean mIsTouchDown = false;
   /**
    * The gesture's latest event, handed to the click listener by onComposerClicked. It is null
    * outside a gesture because up and cancel clear it.
    */
   private MotionEvent mCurrentMotionEvent = null;
   /**
    * Latched at each plain down on API 34 and later. It makes every later event of the gesture be
    * rewritten to a pen action.
    */
   private boolean mIsPenButtonEnabledAtActionDown = false;
   private SpenWNote mDocument = null;
   private SpenDrawLoopInterface mSpenDrawLoop = null;
   private SpenNoteDeltaZoom mSpenDeltaZoom = null;
   private SpenNoteZoomScroller mSpenNoteZoomScroller = null;
   private SpenComposerListenerManager mListenerManager = null;
   private SpenComposerContextMenu mContextMenu = null;
   private SpenContextMenuDelegate mContextMenuDelegate = null;
   private SpenNoteWritingViewManager mNoteWritingViewManager = null;
   private SpenConvertToTextManager mConvertToTextManager = null;
   private SPenMathManager mMathManager = null;
   private SPenSTTManager mSTTManager = null;
   private SPenHwrBeautifierManager mHwrBeautifier = null;
   private SPenAlignmentManager mAlignmentManager = null;
   private SpenEasyWritingPadManager mEasyWritingPadManager = null;
   private SpenNotePdfManager mNotePdfManager = null;
   private SpenNoteTextManager mNoteTextManager = null;
   private SpenControlObjectManager mControlObjectManager = null;
   private SpenFloatingViewManager mFloatingViewManager = null;
   private SpenNoteObjectInserter mNoteObjectInserter = null;
   private SpenNotePageLayouter mNotePageLayouter = null;
   private SpenHoverPointerIcon mHoverPointerIcon = null;
   private SpenEdgeEffectManager mEdgeEffectManager = null;
   private SpenGestureController mGestureController = null;
   private SpenWNoteHelper mWNoteHelper = null;
   private SpenPenSound mSpenPenSound = null;
   private SpenNoteLaserManager mNoteLaserManager = null;
   private SpenWritingOptionPatternDetector mWritingOptionPatternDetector = null;
   private SpenWritingOptionView mWritingOptionView = null;
   private AccessibilityDelegateImpl mAccDelegateImpl = null;
   private SpenFbrDrawPad mFbrDrawPad = null;
   private boolean mIsFbrSupportedFeature = true;
   private Context mContext = null;
   /**
    * The last edge-animation state sent to native, so Native_setEdgeAnimationState runs only on a
    * transition and not on every touch event.
    */
   private int mPrevEdgeAnimationState = 0;
   private static final int EDGE_ANIMATION_STATE_IDLE = 0;
   private static final int EDGE_ANIMATION_STATE_PLAYING = 1;
   /**
    * True when drawLoopType is 0. When false, the texture view, the twin view and the casts to
    * SpenDrawLoopTexture in onDraw and setDocument are used instead.
    */
   private boolean mIsHWUIDrawLoop = false;
   private TextureView mTextureView = null;
   private View mTwinView = null;
   /**
    * Set by setDocument on the texture draw loop and cleared by the next onDraw. That makes the
    * current-view capture happen once per document change.
    */
   private boolean mDocInited = false;
   private SpenComposerContext mSpenComposerContext;
   private SpenDisplay mSpenDisplay;
   private SpenConfiguration mSpenConfiguration;
   /**
    * init compares drawLoopType only against 0. Any other value, not just
    * DRAW_LOOP_TYPE_TEXTURE_VIEW, selects the texture draw loop.
    */
   public static final int DRAW_LOOP_TYPE_HWUI = 0;
   public static final int DRAW_LOOP_TYPE_TEXTURE_VIEW = 1;
   private SpenDvfsManager mDvfsManager;
   /**
    * API level compared with Build.VERSION.SDK_INT. Pen-button action rewriting runs only on this
    * level and above.
    */
   private static final int U_OS = 34;

   // The following private callbacks are invoked from native code.

   private void onEditModeChanged(int mode) {
      Log.i("SpenComposerImpl", "onEditModeChanged mode=" + mode);
      this.mListenerManager.onEditModeChanged(mode);
   }

   /**
    * Each acquire on a start is undone only by a later call with false. A start with no matching
    * end leaves the DVFS boost held.
    */
   private void onFlingGesture(boolean isStarted) {
      Log.i("SpenComposerImpl", "onFlingGesture isStarted=" + isStarted);
      if (isStarted) {
         this.mDvfsManager.acquire();
      } else {
         this.mDvfsManager.release();
      }
   }

   private void onLastPageChanged(int totalHeight) {
      Log.i("SpenComposerImpl", "onLastPageChanged totalHeight=" + totalHeight);
      this.mListenerManager.onLastPageChanged(totalHeight);
   }

   private void onPageLayoutChanged(int column, int row, boolean fitScreen, boolean vertical) {
      Log.i(
         "SpenComposerImpl",
         "onPageLayoutChanged pageLayoutColumn=" + column
            + ", pageLayoutRow=" + row
            + ", pageLayoutFitScreen=" + fitScreen
            + ", pageLayoutVertical=" + vertical
      );
      this.mListenerManager.onPageLayoutChanged(column, row, fitScreen, vertical);
   }

   private void onPullGestureAnimationUpdated(float animatedValue, float panX, float panY, boolean isReleased) {
      Log.i(
         "SpenComposerImpl",
         "onPullGestureAnimationUpdated, animatedValue=" + animatedValue
            + ", pan(" + panX + ", " + panY
            + "), isReleased=" + isReleased
      );
      this.mListenerManager.onPullGestureAnimationUpdated(animatedValue, panX, panY, isReleased);
   }

   private void onSearchTextFinished(int totalCount) {
      Log.i("SpenComposerImpl", "onSearchTextFinished totalCount= " + totalCount);
      this.mListenerManager.onSearchTextFinished(totalCount);
   }

   private void onSearchingText(int totalCount, SearchData data) {
      Log.i(
         "SpenComposerImpl",
         "onSearchingText totalCount= " + totalCount + " pageIndex=" + (data != null ? data.getPageIndex() : -1)
      );
      this.mListenerManager.onSearchingText(totalCount, data);
   }

   private void onSetFrontBufferRenderingEnable(final boolean enable) {
      // Outside Native_onLayout the pad and EWP changes run at once. During layout they are posted
      // to the view's queue and run after the current layout call returns. The enable value is
      // captured by the posted runnable.
      if (!this.mIsOnLayout) {
         Log.i("SpenComposerImpl", "onSetFrontBufferRenderingEnable enable:" + enable);
         this.getNoteWritingViewManager().setFrontBufferRenderingEnabled(enable);
         this.setFrontBufferRenderingEnabledInEWP(enable);
      } else {
         Log.i("SpenComposerImpl", "onSetFrontBufferRenderingEnable post enable:" + enable);
         this.mView.post(new Runnable() {
            @Override
            public void run() {
               SpenComposerImpl.this.getNoteWritingViewManager().setFrontBufferRenderingEnabled(enable);
               SpenComposerImpl.this.setFrontBufferRenderingEnabledInEWP(enable);
            }
         });
      }
   }

   private void onShowAlertDialog(int id, SpenObjectBase object) {
      Log.i("SpenComposerImpl", "onShowAlertDialog id=" + id);
      this.mListenerManager.onShowAlertDialog(id, object);
   }

   private void onVibrate(int type) {
      Log.i("SpenComposerImpl", "onVibrate " + type);
      SpenComposerUtil.performHapticFeedback(this.mView, type);
   }

   /**
    * Forwarded only to the accessibility delegate; native is not told about focus changes.
    */
   public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
      Log.i("SpenComposerImpl", "onFocusChanged gainFocus=" + gainFocus);
      this.mAccDelegateImpl.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
   }

   public boolean onTouchEvent(MotionEvent event) {
      // With no native instance the event is refused, so the view's default handling receives it.
      if (this.mNativeHandle == 0L) {
         return false;
      }

      // The rewrite happens before the action is read, so actionMasked below already holds the pen
      // codes for a gesture that began with the stylus primary button.
      if (Build.VERSION.SDK_INT >= U_OS) {
         this.convertMotionEventPenButtonAction(event);
      }

      // Derived from the first pointer's tool type only. The result feeds the gesture detector and
      // the pen sound.
      int toolTypeAction = this.mNoteWritingViewManager.getToolTypeAction(event.getToolType(0));
      int actionMasked = event.getActionMasked();
      long startTime = System.currentTimeMillis();
      Log.i(
         "SpenComposerImpl",
         "[JavaGesture] Note onTouch begin. action=" + actionMasked
            + ", toolType=" + event.getToolType(0)
            + ", toolTypeAction=" + toolTypeAction
      );
      // The writing-option view sees every event, including ones the pre-touch listener consumes
      // and ones the margins reject.
      if (this.mWritingOptionView != null) {
         this.mWritingOptionView.onTouchEvent(event);
      }

      // When a pre-touch listener consumes the event, true is returned before any margin check.
      // mIsDisAllowTouch and mIsTouchDown then keep their previous values.
      if (this.mListenerManager.onTouch(this.mView, event)) {
         Log.i(
            "SpenComposerImpl",
            "[JavaGesture] Note onTouchEvent is consumed by PreTouchListener. elapsed="
               + (System.currentTimeMillis() - startTime) + "ms"
         );
         return true;
      }

      if (actionMasked == 0 || actionMasked == MotionEventWrapper.ACTION_PEN_DOWN) {
         // Coordinates are rounded to the nearest pixel before the test. Rect.contains includes
         // the left and top edges but excludes the right and bottom ones. With a 1080x2000 screen
         // and a top margin of 100, a down at y=99.6 rounds to 100 and is allowed, while y=99.4
         // rounds to 99 and is rejected.
         this.mIsDisAllowTouch = !this.mAllowTouchRect.contains((int)(event.getX() + 0.5F), (int)(event.getY() + 0.5F));
         if (this.mIsDisAllowTouch) {
            Log.i("SpenComposerImpl", "[JavaGesture] disallow touch down by touch margin");
         }

         // A pen down must pass both rects, while a plain down checks only mAllowTouchRect.
         if (!this.mIsDisAllowTouch && actionMasked == MotionEventWrapper.ACTION_PEN_DOWN) {
            this.mIsDisAllowTouch = !this.mAllowStrokeRemoverTouchRect
               .contains((int)(event.getX() + 0.5F), (int)(event.getY() + 0.5F));
            if (this.mIsDisAllowTouch) {
               Log.i(
                  "SpenComposerImpl",
                  "[JavaGesture] disallow touch down by StrokeRemover touch margin " + this.mAllowStrokeRemoverTouchRect
               );
            }
         }
      }

      // Every event of a rejected gesture returns false here, so the view or its parent can still
      // handle it.
      if (this.mIsDisAllowTouch) {
         return false;
      }

      if (actionMasked == 0) {
         // The pending cancel is cleared before the check further down, so a cancel requested
         // before this down does not affect the new gesture.
         this.mIsRequestTouchCancel = false;
         this.mIsTouchDown = true;

         // Historical samples are only logged here. They travel to native inside the
         // SpenMotionEvent built below.
         for(int i = 0; i < event.getHistorySize(); ++i) {
            Log.i(
               "SpenComposerImpl",
               "[JavaGesture] composer index : " + i
                  + " , down time : " + event.getDownTime()
                  + " , eventTime : " + event.getHistoricalEventTime(i)
            );
         }

         Log.i(
            "SpenComposerImpl",
            "[JavaGesture] composer down time : " + event.getDownTime() + ", eventTime : " + event.getEventTime()
         );
      }

      // A cancel with no recorded down, such as one arriving after an up already cleared
      // mIsTouchDown, is dropped without reaching native.
      if (actionMasked == 3 && !this.mIsTouchDown) {
         Log.i(
            "SpenComposerImpl",
            "[JavaGesture] Note ignore touch cancel because we didn't receive touch down first. elapsed="
               + (System.currentTimeMillis() - startTime) + "ms"
         );
         return false;
      }

      if (this.mIsRequestTouchCancel) {
         // The event object is rewritten to ACTION_CANCEL, so native and the managers below see a
         // cancel. actionMasked still holds the original action for the checks that follow.
         event.setAction(3);
         Log.i("SpenComposerImpl", "[JavaGesture] touch canceled by request");
         this.mIsRequestTouchCancel = false;
      }

      // The second argument is false only when toolTypeAction is 1.
      SpenGesture.onTouchEvent(event, toolTypeAction != 1);
      this.mWritingOptionPatternDetector.onTouchEvent(event);
      // Action 7 is ACTION_HOVER_MOVE. A hover move that reaches this point switches the easy
      // writing pad on.
      if (actionMasked == 7) {
         this.setEasyWritingPadEnable(true);
      }

      this.mNoteTextManager.onParentTouchEvent(event);
      SpenMotionEvent spenMotionEvent = new SpenMotionEvent(event);
      this.mCurrentMotionEvent = event;
      // Only the texture draw loop reports edge-effect state to native. For example, when the glow
      // finishes, state 0 is sent once and nothing more is sent until an animation starts again.
      if (!this.mIsHWUIDrawLoop) {
         int edgeAnimationState = !this.mEdgeEffectManager.isAnimationsFinished()
            ? EDGE_ANIMATION_STATE_PLAYING
            : EDGE_ANIMATION_STATE_IDLE;
         if (edgeAnimationState != this.mPrevEdgeAnimationState) {
            Native_setEdgeAnimationState(this.mNativeHandle, edgeAnimationState);
            this.mPrevEdgeAnimationState = edgeAnimationState;
         }
      }

      // Native gets the event before the pen sound, control objects and edge effect, and all of
      // them receive the same possibly-rewritten event.
      Native_onTouch(this.mNativeHandle, spenMotionEvent);
      this.mSpenPenSound.onTouch(event, toolTypeAction);
      this.mControlObjectManager.onTouch(event);
      this.mEdgeEffectManager.onTouch(event);
      // Uses the original action, so a move rewritten to a cancel above leaves mIsTouchDown and
      // mCurrentMotionEvent as they were.
      if (actionMasked == 1 || actionMasked == 3) {
         this.mCurrentMotionEvent = null;
         this.mIsTouchDown = false;
      }

      Log.i(
         "SpenComposerImpl",
         "[JavaGesture] Note onTouch end. (" + event.getX() + ", " + event.getY()
            + "), elapsed=" + (System.currentTimeMillis() - startTime) + "ms"
      );
      // The result is false even after native handled the event.
      return false;
   }

   public void setColorTheme(int colorTheme) {
      if (this.mSpenComposerContext != null) {
         Log.i("SpenComposerImpl", "[ComposerView] setColorTheme = " + colorTheme);
         this.mSpenComposerContext.setColorTheme(colorTheme);
         // The second flag is true only when the system is in dark mode and the composer color
         // theme is 1. In light mode it is always false.
         boolean isSystemDarkMode = SpenConfiguration.isSystemDarkMode(this.mView.getContext());
         this.mConvertToTextManager
            .setDarkModeEnabled(
               isSystemDarkMode,
               isSystemDarkMode ? this.mSpenComposerContext.getColorTheme() == 1 : false
            );
      }
   }

   /**
    * Returns false when the feature is disabled and enabling was asked, or when there is no
    * handle. Enabling returns whether a pad now exists, and stays false when the latency
    * configuration reports no front-buffer support. Disabling always returns true.
    */
   public boolean setFrontBufferRenderingEnabledInEWP(final boolean enable) {
      if (!this.mIsFbrSupportedFeature && enable) {
         Log.d("SpenComposerImpl", "setFrontBufferRenderingEnabledInEWP false. not supported feature running");
         return false;
      } else if (this.mNativeHandle == 0L) {
         return false;
      } else {
         Log.d("SpenComposerImpl", "setFrontBufferRenderingEnabledInEWP enabled = " + enable);
         if (enable) {
            // The pad is created at most once. Later enables reuse it, and only finalizeFbrDrawPad
            // drops it.
            if (this.mFbrDrawPad == null
               && this.mNoteWritingViewManager.getSpenLatencyConfiguration().isFrontBufferRenderingSupported()) {
               this.mFbrDrawPad = new SpenFbrDrawPad(
                  this.mContext,
                  this.mNoteWritingViewManager.getSpenLatencyConfiguration().isChromeOS(),
                  SpenFbrDrawPad.EwpMode
               );
               // Native gets the pad handle even when the view has no parent yet. In that case the
               // pad is added to the hierarchy later by onAttachedToWindow.
               this.Native_setFbrDrawPad(this.mNativeHandle, this.mFbrDrawPad.getHandle());
               ViewGroup parent = (ViewGroup)this.mView.getParent();
               if (parent != null) {
                  parent.addView(this.mFbrDrawPad);
                  this.mFbrDrawPad.setVisibility(View.INVISIBLE);
                  this.mFbrDrawPad.setZOrderOnTop(true);
               }

               // The latency configuration is updated from the new pad only on the call that
               // creates it.
               this.mNoteWritingViewManager.getSpenLatencyConfiguration().updateHWInfo(this.mFbrDrawPad);
            }

            Log.d("SpenComposerImpl", "setFrontBufferRenderingEnabledInEWP return " + (this.mFbrDrawPad != null));
            return this.mFbrDrawPad != null;
         } else {
            // Detaches the pad from native, removes it from the parent, closes it and clears the
            // field. Nothing happens if no pad exists.
            this.finalizeFbrDrawPad();
            return true;
         }
      }
   }

   public void setMode(int mode) {
      Log.i("SpenComposerImpl", "setMode : " + mode);
      if (this.mSpenComposerContext != null) {
         this.mSpenComposerContext.setMode(mode);
      }

      if (this.mNoteTextManager != null) {
         // The text manager is editable only in mode 1; every other mode makes it read-only.
         this.mNoteTextManager.setEditable(mode == 1);
      }
   }

   /**
    * Each native method takes the handle returned by Native_init as its first argument. The
    * wrappers below skip the call or return a default when that handle is zero.
    */
   private static native boolean Native_captureCurrentView(long nativeHandle, Bitmap bitmap);

   private static native void Native_onTrimMemory(long nativeHandle);

   private static native void Native_clearSearch(long nativeHandle);

   private static native boolean Native_setDocument(long nativeHandle, SpenWNote document);

   private static native boolean Native_isNodeInfoFocused(long nativeHandle, int nativeId);

   private static native void Native_onNodeInfoClick(long nativeHandle, int nativeId, int clickType);

   private static native List<SpenAccessibilityNodeInfo> Native_getNodeList(long nativeHandle);

   private static native void Native_requestKeepPageFitToScreenWhenPageFit(long nativeHandle);

   private static native void Native_startLazyViewUpdate(long nativeHandle);

   private static native void Native_endLazyViewUpdate(long nativeHandle);

   private static native void Native_setWNoteHelper(long nativeHandle, long helperHandle);

   private static native void Native_requestResetZoomScaleToDefault(long nativeHandle);

   private static native void Native_onPause(long nativeHandle);

   private static native SpenObjectBase Native_getObjectByNativeID(long nativeHandle, int nativeId);

   private static native void Native_setWritingGuideLineEnabled(long nativeHandle, boolean enable);

   private static native void Native_setVoiceSyncPlayAutoScroll(long nativeHandle, boolean enable);

   private static native void Native_stopGestureAnimation(long nativeHandle);

   private static native void Native_smoothScrollToFitPage(long nativeHandle);

   private static native void Native_setEdgeAnimationState(long nativeHandle, int state);

   private static native boolean Native_isEasyWritingPadEnabled(long nativeHandle);

   private static native void Native_setEasyWritingPadEnable(long nativeHandle, boolean enable, boolean guideTextEnabled);

   private static native void Native_setVoiceSyncPlayEnabled(long nativeHandle, boolean enable);

   private static native void Native_setAutoScrollEnabled(long nativeHandle, boolean enable);

   private static native void Native_onLayout(long nativeHandle, boolean changed, int left, int top, int right, int bottom);

   private static native void Native_setAllwaysFitPageToScreen(long nativeHandle, boolean enable);

   private static native void Native_requestAlignmentContent(long nativeHandle, int contentType);

   private static native boolean Native_pauseSearchText(long nativeHandle);

   private static native void Native_setContextMenu(long nativeHandle, long contextMenuHandle);

   private static native void Native_cancelSearch(long nativeHandle);

   private static native void Native_setInputFormEnabled(long nativeHandle, boolean enable);

   private static native boolean Native_isMathEnabled(long nativeHandle);

   private static native boolean Native_onMouseWheel(long nativeHandle, float x, float y, float vScroll, float hScroll);

   private static native void Native_onScaleByScreenSize(long nativeHandle, boolean changed, int width, int height, int oldWidth, int oldHeight);

   private static native boolean Native_resumeSearchText(long nativeHandle, String query, boolean isNext);

   private static native int Native_searchText(long nativeHandle, String query, boolean isNext);

   private static native boolean Native_onHover(long nativeHandle, SpenMotionEvent event);

   private static native boolean Native_onKeyEvent(
      long nativeHandle,
      int action,
      int keyCode,
      long downTime,
      long eventTime,
      int repeatCount,
      int metaState,
      int flags
   );

   private static native boolean Native_onTouch(long nativeHandle, SpenMotionEvent event);

   private static native void Native_onConfigurationChanged(long nativeHandle);

   private static native void Native_setActionLinkEnabled(long nativeHandle, boolean enable);

   private static native void Native_goToPage(long nativeHandle, int index);

   private static native boolean Native_smoothScrollToPage(long nativeHandle, int pageIndex);

   private static native boolean Native_setSearchFocus(long nativeHandle, int index);

   private static native void Native_setControlObjectManager(long nativeHandle, long managerHandle);

   private static native long Native_init(SpenComposerImpl composer, long contextHandle, SpenDrawLoopInterface drawLoop, SpenHoverPointerIcon hoverPointerIcon, SpenPenSound penSound, int type);

   private static native void Native_setActionLinkVisible(long nativeHandle, boolean visible);

   private static native void Native_onResume(long nativeHandle);

   private static native long Native_getDeltaZoom(long nativeHandle);

   private static native long Native_getNoteZoomScroller(long nativeHandle);

   private static native long Native_getNoteWritingView(long nativeHandle);

   private static native long Native_getPdfManager(long nativeHandle);

   private static native long Native_getConvertToTextView(long nativeHandle);

   private static native long Native_getHwrBeautifier(long nativeHandle);

   private static native long Native_getMathManager(long nativeHandle);

   private static native long Native_getSTTView(long nativeHandle);

   private static native long Native_getNoteObjectInserter(long nativeHandle);

   private static native long Native_getNotePageLayouter(long nativeHandle);

   private static native long Native_getTextManager(long nativeHandle);

   private static native void Native_setTextOnlyEnabled(long nativeHandle, boolean enable);

   private static native long Native_getLaserView(long nativeHandle);

   private static native long Native_getGestureController(long nativeHandle);

   private static native long Native_getAlignmentView(long nativeHandle);

   private static native boolean Native_smoothScrollAndScaleToFitRect(long nativeHandle, RectF rect);

   private static native boolean Native_smoothScrollAndScaleTo(long nativeHandle, PointF pan, float scale);

   private static native boolean Native_smoothScrollAndScaleToFitPage(long nativeHandle, int pageIndex);

   private static native int Native_searchFocusPrev(long nativeHandle);

   private static native int Native_searchFocusNext(long nativeHandle);

   private static native void Native_finalize(long nativeHandle);

   private static native int[] Native_getCursorIndexInObjectText(long nativeHandle, int x, int y, boolean isTextSelected, int screenOrientation);

   private static native void Native_setFbrDrawPad(long nativeHandle, long drawPadHandle);

   public void cancelSearch() {
      // A no-op when there is no handle, as with the other search wrappers.
      if (this.mNativeHandle != 0L) {
         Native_cancelSearch(this.mNativeHandle);
      }
   }

   /**
    * The bitmap uses the size from the last layout. For a layout of 0,0,1080,2000 that is
    * 1080x2000 ARGB_8888, 1080 * 2000 * 4 = 8,640,000 bytes. Returns null without a handle, before
    * the first layout, when allocation throws, or when native reports failure (the bitmap is then
    * recycled). If the native call throws, the bitmap is also recycled and null is returned.
    */
   public Bitmap captureCurrentView() {
      if (this.mNativeHandle == 0L) {
         return null;
      } else {
         Bitmap bm;
         if (this.mScreenWidth != 0 && this.mScreenHeight != 0) {
            try {
               bm = Bitmap.createBitmap(this.mScreenWidth, this.mScreenHeight, Bitmap.Config.ARGB_8888);
            } catch (Throwable e) {
               Log.e("SpenComposerImpl", "Failed to create bitmap");
               return null;
            }

            try {
               if (!Native_captureCurrentView(this.mNativeHandle, bm)) {
                  bm.recycle();
                  return null;
               }
            } catch (Throwable e) {
               Log.e("SpenComposerImpl", "Failed to create bitmap");
               bm.recycle();
               return null;
            }

            return bm;
         } else {
            Log.e("SpenComposerImpl", "Not yet to create view");
            return null;
         }
      }
   }

   public void clearSearch() {
      if (this.mNativeHandle != 0L) {
         Native_clearSearch(this.mNativeHandle);
      }
   }

   public void close() {
      Log.i("SpenComposerImpl", "close");
      // The texture view is unhooked from the view group and from its surface listener while the
      // draw loop still exists.
      if (!this.mIsHWUIDrawLoop) {
         ((ViewGroup)this.mView).removeView(this.mTextureView);
         this.mTextureView.setSurfaceTextureListener(null);
         this.mTextureView = null;
      }

      // The pad must go while mNativeHandle is still non-zero, because finalizeFbrDrawPad clears
      // the native reference to the pad only when a handle exists.
      this.finalizeFbrDrawPad();
      this.mContext = null;
      // Native drops its reference to the helper before the helper is closed. The control object
      // manager is unhooked the same way below.
      this.Native_setWNoteHelper(this.mNativeHandle, 0L);
      this.mWNoteHelper.close();
      this.mNotePdfManager.close();
      this.mEdgeEffectManager.close();
      this.mEdgeEffectManager = null;
      this.Native_setControlObjectManager(this.mNativeHandle, 0L);
      this.mControlObjectManager.close();
      this.mControlObjectManager.setControlActionListener(null);
      this.mFloatingViewManager.close();
      this.mContextMenu.close();
      this.mContextMenu = null;
      this.mContextMenuDelegate.close();
      this.mContextMenuDelegate = null;
      this.mNoteTextManager.close();
      this.mConvertToTextManager.close();
      this.mAlignmentManager.close();
      this.mSTTManager.close();
      this.mHwrBeautifier.close();
      // The math manager exists only if native reported math support during init.
      if (this.mMathManager != null) {
         this.mMathManager.close();
      }

      this.mNoteWritingViewManager.close();
      this.mHoverPointerIcon.close();
      // After finalize the handle is zeroed, so every guarded public method becomes a no-op or
      // returns its default.
      this.Native_finalize(this.mNativeHandle);
      this.mNativeHandle = 0L;
      this.mSpenDeltaZoom.close();
      this.mSpenNoteZoomScroller.close();
      this.mSpenPenSound.close();
      this.mNoteLaserManager.close();
      this.mSpenComposerContext.close();
      this.mSpenConfiguration.close();
      this.mSpenDisplay.close();
      this.mAccDelegateImpl.close();
      // The draw loop is closed here, but the field is cleared only when the view is already
      // detached. Otherwise onDetachedFromWindow clears it later, since by then the handle is
      // zero.
      if (this.mSpenDrawLoop != null) {
         this.mSpenDrawLoop.close();
         if (!this.mView.isAttachedToWindow()) {
            this.mSpenDrawLoop = null;
         }
      }

      this.mWritingOptionPatternDetector.close();
      // Reverses the registration made at the start of init.
      SpenResources.unregisterResourceView(this.mView);
      this.mDvfsManager.close();
      this.mView = null;
   }

   public boolean dispatchHoverEvent(MotionEvent event) {
      // When the accessibility delegate consumes the hover, the event still goes through
      // onHoverEvent, so native and the floating views see it. Otherwise false lets the view route
      // it normally.
      if (this.mAccDelegateImpl.dispatchHoverEvent(event)) {
         this.onHoverEvent(event);
         return true;
      } else {
         return false;
      }
   }

   public boolean dispatchKeyEvent(KeyEvent event) {
      return this.mAccDelegateImpl.dispatchKeyEvent(event);
   }

   public void endLazyViewUpdate() {
      if (this.mNativeHandle != 0L) {
         Native_endLazyViewUpdate(this.mNativeHandle);
      }
   }

   public CharSequence getAccessibilityClassName() {
      return this.mAccDelegateImpl.getAccessibilityClassName();
   }

   public SPenAlignmentManager getAlignmentManager() {
      return this.mAlignmentManager;
   }

   public SpenControlObjectManager getControlObjectManager() {
      return this.mControlObjectManager;
   }

   public SpenConvertToTextManager getConvertToTextManager() {
      return this.mConvertToTextManager;
   }

   public SpenIGestureController getGestureController() {
      return this.mGestureController;
   }

   public SPenHwrBeautifierManager getHwrBeautifierManager() {
      return this.mHwrBeautifier;
   }

   public SpenComposerListenerManager getListenerManager() {
      return this.mListenerManager;
   }

   public SPenMathManager getMathManager() {
      return this.mMathManager;
   }

   public SpenNoteLaserManager getNoteLaserManager() {
      return this.mNoteLaserManager;
   }

   public SpenNoteObjectInserter getNoteObjectInserter() {
      return this.mNoteObjectInserter;
   }

   public SpenNotePageLayouter getNotePageLayouter() {
      return this.mNotePageLayouter;
   }

   public SpenNotePdfManager getNotePdfManager() {
      return this.mNotePdfManager;
   }

   public SpenNoteWritingViewManager getNoteWritingViewManager() {
      return this.mNoteWritingViewManager;
   }

   public SpenNoteZoomScroller getNoteZoomScroller() {
      return this.mSpenNoteZoomScroller;
   }

   public SPenSTTManager getSTTManager() {
      return this.mSTTManager;
   }

   public SpenNoteTextManager getTextManager() {
      return this.mNoteTextManager;
   }

   public SpenWNoteHelper getWNoteHelper() {
      return this.mWNoteHelper;
   }

   public void goToPage(int index) {
      if (this.mNativeHandle != 0L) {
         Native_goToPage(this.mNativeHandle, index);
      }
   }

   public boolean isContextMenuEnabled() {
      // Throws after close(), which nulls mContextMenu; this method has no null check.
      return this.mContextMenu.isEnabled();
   }

   public boolean isEasyWritingPadEnabled() {
      return this.mNativeHandle != 0L ? Native_isEasyWritingPadEnabled(this.mNativeHandle) : false;
   }

   public boolean isFbrDrawPadEnabledInEWP() {
      return this.mFbrDrawPad != null;
   }

   public boolean isMathEnabled() {
      return this.mNativeHandle != 0L ? Native_isMathEnabled(this.mNativeHandle) : false;
   }

   public void onAttachedToWindow() {
      // The text and writing-view managers are notified first. The edge effect is then attached to
      // the new parent.
      this.mNoteTextManager.onAttachedToWindow();
      this.mNoteWritingViewManager.onAttachedToWindow();
      this.mEdgeEffectManager.attachToParentView(this.mView.getParent());
      ViewGroup parent = (ViewGroup)this.mView.getParent();
      // The pad is moved to the current parent. It is removed from any old parent, then re-added
      // invisible and on top. A pad created while the view had no parent gets its first parent
      // here.
      if (this.mFbrDrawPad != null && this.mFbrDrawPad.getParent() != null) {
         ((ViewGroup)this.mFbrDrawPad.getParent()).removeView(this.mFbrDrawPad);
      }

      if (this.mFbrDrawPad != null && this.mFbrDrawPad.getParent() == null) {
         this.mFbrDrawPad.setVisibility(View.INVISIBLE);
         this.mFbrDrawPad.setZOrderOnTop(true);
         parent.addView(this.mFbrDrawPad);
      }
   }

   public void onConfigurationChanged() {
      // Runs only with both a view and a document. Resources are refreshed before the display is
      // rebuilt.
      if (this.mView != null && this.mDocument != null) {
         SpenResources.setResources(this.mView.getResources());
         SpenDisplay tempSpenDisplay = new SpenDisplay(this.mView.getContext().getApplicationContext());
         // The new display values are copied into the existing SpenDisplay instance, which the
         // composer context and writing-view manager were constructed with.
         this.mSpenDisplay.copy(tempSpenDisplay);
         if (this.mNoteTextManager != null) {
            this.mNoteTextManager.onConfigurationChanged();
         }

         if (this.mNativeHandle != 0L) {
            this.Native_onConfigurationChanged(this.mNativeHandle);
         }
      }
   }

   public void onCreateContextMenu(ContextMenu menu) {
      Log.i("SpenComposerImpl", "onCreateContextMenu()");
      if (this.mContextMenu != null) {
         this.mContextMenu.onCreateContextMenu(menu);
      }
   }

   public void onDetachedFromWindow() {
      Log.i("SpenComposerImpl", "onDetachedFromWindow :" + this.mNativeHandle);
      // The draw loop is released here only after close() has zeroed the handle. A detach without
      // close keeps the loop for a later reattach.
      if (this.mSpenDrawLoop != null && this.mNativeHandle == 0L) {
         this.mSpenDrawLoop.onViewDetachedFromWindow();
         this.mSpenDrawLoop = null;
      }

      this.mSpenComposerContext.onViewDetachedFromWindow();
   }

   public void onDraw(Canvas canvas) {
      if (this.mNativeHandle == 0L) {
         return;
      }

      if (this.mSpenDrawLoop != null) {
         // Runs once after each setDocument on the texture draw loop. The current view is captured
         // and handed to the texture loop, then the flag is cleared.
         if (!this.mIsHWUIDrawLoop && this.mDocInited) {
            Bitmap bitmap = ((SpenComposer)this.mView).captureCurrentView();
            ((SpenDrawLoopTexture)this.mSpenDrawLoop).setCaptureCurrentViewBmp(bitmap);
            this.mDocInited = false;
         }

         this.mSpenDrawLoop.onDraw(canvas);
      }

      // The edge effect is drawn after the draw loop, on the same canvas. It is skipped after
      // close, which nulls the manager.
      if (this.mEdgeEffectManager != null) {
         this.mEdgeEffectManager.draw(canvas);
      }
   }

   public void onGenericMotionEvent(MotionEvent event) {
      // AXIS_VSCROLL and AXIS_HSCROLL carry the wheel amounts.
      if (event.getAction() == MotionEvent.ACTION_SCROLL && this.mNativeHandle != 0L) {
         Log.i("SpenComposerImpl", "[JavaGesture] onGenericMotionEvent event=" + event.getAction());
         // The boolean result from native is ignored, and this method returns nothing to the
         // caller.
         Native_onMouseWheel(this.mNativeHandle, event.getX(), event.getY(), event.getAxisValue(MotionEvent.AXIS_VSCROLL), event.getAxisValue(MotionEvent.AXIS_HSCROLL));
      }
   }

   public boolean onHoverEvent(MotionEvent event) {
      if (this.mNativeHandle == 0L) {
         return false;
      } else {
         if (this.mFloatingViewManager != null) {
            // Floating views see every hover, whatever the tool type.
            this.mFloatingViewManager.onHoverEvent(event);
         }

         // Only stylus and mouse hovers reach native. Finger hovers go only to the
         // floating views.
         if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS || event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
            SpenMotionEvent spenMotionEvent = new SpenMotionEvent(event);
            this.Native_onHover(this.mNativeHandle, spenMotionEvent);
         }

         // Always false, so hover handling continues in the view.
         return false;
      }
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (this.mNativeHandle == 0L) {
         return false;
      } else {
         // KEYCODE_SHIFT_LEFT or KEYCODE_SHIFT_RIGHT. Shift is tracked here because the
         // text manager may consume these keys.
         if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            this.mIsShiftPressed = true;
         }

         // The text manager gets the key first. If it consumes the key, native never sees it.
         if (this.mNoteTextManager.onKeyDown(keyCode, event)) {
            return true;
         } else {
            int metaState = event.getMetaState();
            if (this.mIsShiftPressed) {
               // Bit 1 is META_SHIFT_ON. With shift held, a key whose event carries meta 0 reaches
               // native with meta 1.
               metaState |= 1;
            }

            return this.Native_onKeyEvent(
                  this.mNativeHandle,
                  event.getAction(),
                  keyCode,
                  event.getDownTime(),
                  event.getEventTime(),
                  event.getRepeatCount(),
                  metaState,
                  event.getFlags()
               )
               ? true
               : false;
         }
      }
   }

   public boolean onKeyPreIme(int keyCode, KeyEvent event) {
      if (this.mNativeHandle == 0L) {
         return false;
      } else {
         // Only a KEYCODE_BACK down is handled. Every other key returns false.
         if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In mode 2, Back clears a non-empty body-text selection and is consumed. For example,
            // a selection from 3 to 7 becomes (-1, -1). With no selection, false is returned and
            // the text manager is not consulted.
            if (this.mSpenComposerContext != null && this.mSpenComposerContext.getMode() == 2) {
               if (this.mDocument.getBodyText() != null
                  && this.mDocument.getBodyText().getSelectedStart() != this.mDocument.getBodyText().getSelectedEnd()) {
                  this.mDocument.getBodyText().setSelection(-1, -1);
                  return true;
               }
            } else if (this.mNoteTextManager != null) {
               return this.mNoteTextManager.onKeyPreIme(keyCode, event);
            }
         }

         return false;
      }
   }

   public boolean onKeyShortcut(int keyCode, KeyEvent event) {
      // Shortcuts go only to the text manager; native does not receive them.
      return this.mNativeHandle == 0L ? false : this.mNoteTextManager.onKeyShortcut(keyCode, event);
   }

   public boolean onKeyUp(int keyCode, KeyEvent event) {
      if (this.mNativeHandle == 0L) {
         return false;
      } else {
         // Clearing happens before the text manager sees the key, so the shift release is recorded
         // even if that manager consumes it.
         if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            this.mIsShiftPressed = false;
         }

         if (this.mNoteTextManager.onKeyUp(keyCode, event)) {
            return true;
         } else {
            int metaState = event.getMetaState();
            if (this.mIsShiftPressed) {
               metaState |= 1;
            }

            return this.Native_onKeyEvent(
                  this.mNativeHandle,
                  event.getAction(),
                  keyCode,
                  event.getDownTime(),
                  event.getEventTime(),
                  event.getRepeatCount(),
                  metaState,
                  event.getFlags()
               )
               ? true
               : false;
         }
      }
   }

   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      Log.i("SpenComposerImpl", "onLayout begin");
      if (this.mNativeHandle != 0L) {
         int newScreenWidth = right - left;
         int newScreenHeight = bottom - top;
         // Listeners receive the old and new sizes on every layout with a handle, even when the
         // size has not changed. On the first layout the old size is 0x0.
         this.mListenerManager.onLayout(changed, this.mScreenWidth, this.mScreenHeight, newScreenWidth, newScreenHeight);
         // Only a size change propagates. A relayout at the same size with changed=true reaches
         // neither native nor the managers.
         if (this.mScreenWidth != newScreenWidth || this.mScreenHeight != newScreenHeight) {
            this.mScreenWidth = newScreenWidth;
            this.mScreenHeight = newScreenHeight;
            // The draw loop gets the new size first, then both allow-rects are rebuilt from it
            // before native and the managers hear of the layout.
            this.mSpenDrawLoop.setScreenSize(newScreenWidth, newScreenHeight);
            this.updateAllowTouchRect();
            this.updateAllowStrokeRemoverTouchRect();
            this.mEdgeEffectManager.setScreenInfo(newScreenWidth, newScreenHeight, 0, 0);
            // The flag brackets the native call so that front-buffer callbacks arriving during it
            // are deferred to mView.post.
            this.mIsOnLayout = true;
            this.Native_onLayout(this.mNativeHandle, changed, left, top, right, bottom);
            this.mIsOnLayout = false;
            this.mNoteWritingViewManager.onLayout(changed, left, top, right, bottom);
            this.mWritingOptionPatternDetector.setViewSize(newScreenWidth, newScreenHeight);
            this.mControlObjectManager.setScreenSize(newScreenWidth, newScreenHeight);
            if (this.mNoteTextManager != null && this.mDocument != null) {
               this.mNoteTextManager.onLayout(changed);
            }

            this.mSpenDrawLoop.onLayout(changed);
            Log.i("SpenComposerImpl", "onLayout end");
         }
      }
   }

   public void onPause() {
      if (this.mNativeHandle != 0L) {
         // Only native is paused here. The draw loop is paused only by onTrimMemory at the
         // complete level.
         this.Native_onPause(this.mNativeHandle);
      }
   }

   public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
      if (this.mNoteTextManager != null) {
         this.mNoteTextManager.onPopulateAccessibilityEvent(event);
      }
   }

   public void onResume() {
      if (this.mNativeHandle != 0L) {
         Log.i("SpenComposerImpl", "onResume. Restore GL resources");
         this.mSpenDisplay.updateDebugLevel();
         // The draw loop resumes before native, so the renderer is back before native resumes its
         // own work.
         this.mSpenDrawLoop.onResume();
         this.Native_onResume(this.mNativeHandle);
      }
   }

   public void onScaleByScreenSize(boolean changed, int width, int height, int oldWidth, int oldHeight) {
      if (this.mNativeHandle != 0L) {
         this.Native_onScaleByScreenSize(this.mNativeHandle, changed, width, height, oldWidth, oldHeight);
      }
   }

   public void onTrimMemory(int level) {
      if (this.mNativeHandle == 0L) {
         return;
      }

      // Level 80 is ComponentCallbacks2.TRIM_MEMORY_COMPLETE. Every other level is ignored. Shared
      // resources are cleared, then native trims its memory, then the draw loop pauses.
      if (level == 80) {
         SpenResources.forceClearResources();
         this.Native_onTrimMemory(this.mNativeHandle);
         this.mSpenDrawLoop.onPause();
      }
   }

   public void onWindowFocusChanged(boolean hasWindowFocus) {
      this.mNoteTextManager.onWindowFocusChanged(hasWindowFocus);
      // Pen sound is registered on focus gain and unregistered on loss. setDocument also registers
      // it when a document is set.
      if (hasWindowFocus) {
         Log.d("SpenComposerImpl", "onWindowFocusChanged() - hasWindowFocus : true");
         if (this.mSpenPenSound != null) {
            this.mSpenPenSound.registerPenSoundSolution();
         }
      } else {
         Log.d("SpenComposerImpl", "onWindowFocusChanged() - hasWindowFocus : false");
         if (this.mSpenPenSound != null) {
            this.mSpenPenSound.unregisterPenSoundSolution();
         }
      }
   }

   public boolean pauseSearchText() {
      // Returns false when there is no handle.
      return this.mNativeHandle != 0L ? Native_pauseSearchText(this.mNativeHandle) : false;
   }

   public void requestAlignmentContent(int contentType) {
      if (this.mNativeHandle != 0L) {
         Native_requestAlignmentContent(this.mNativeHandle, contentType);
      }
   }

   public void requestCancelTouch() {
      // Takes effect on the next event that passes the margin checks in onTouchEvent, unless a
      // plain down arrives first and clears it.
      this.mIsRequestTouchCancel = true;
   }

   public void requestKeepPageFitToScreenWhenPageFit() {
      if (this.mNativeHandle != 0L) {
         Native_requestKeepPageFitToScreenWhenPageFit(this.mNativeHandle);
      }
   }

   public void requestResetZoomScaleToDefault() {
      if (this.mNativeHandle != 0L) {
         Native_requestResetZoomScaleToDefault(this.mNativeHandle);
      }
   }

   public boolean resumeSearchText(String query, boolean isNext) {
      return this.mNativeHandle != 0L ? Native_resumeSearchText(this.mNativeHandle, query, isNext) : false;
   }

   public int searchFocusNext() {
      // Returns -1 when there is no handle.
      return this.mNativeHandle == 0L ? -1 : Native_searchFocusNext(this.mNativeHandle);
   }

   public int searchFocusPrev() {
      return this.mNativeHandle == 0L ? -1 : Native_searchFocusPrev(this.mNativeHandle);
   }

   public int searchText(String query, boolean isNext) {
      if (this.mNativeHandle == 0L) {
         return 0;
      } else if (query != null && !query.isEmpty()) {
         return Native_searchText(this.mNativeHandle, query, isNext);
      } else {
         this.clearSearch();
         return 0;
      }
   }

   public void setActionLinkEnabled(boolean enable) {
      if (this.mNativeHandle != 0L) {
         Native_setActionLinkEnabled(this.mNativeHandle, enable);
      }
   }

   public void setActionLinkVisible(boolean visible) {
      if (this.mNativeHandle != 0L) {
         Native_setActionLinkVisible(this.mNativeHandle, visible);
      }
   }

   public void setAllwaysFitPageToScreen(boolean enable) {
      if (this.mNativeHandle != 0L) {
         Native_setAllwaysFitPageToScreen(this.mNativeHandle, enable);
      }
   }

   public void setAutoCleanUpEnabled(boolean enable) {
      if (this.mHwrBeautifier != null) {
         this.mHwrBeautifier.setAutoCleanUpEnabled(enable);
      }
   }

   public void setAutoScrollEnabled(boolean enable) {
      if (this.mNativeHandle != 0L) {
         Native_setAutoScrollEnabled(this.mNativeHandle, enable);
      }
   }

   public void setContextMenuEnabled(boolean enable) {
      // Throws after close(), since close nulls mContextMenu and this method does not check for
      // null.
      this.mContextMenu.setEnabled(enable);
   }

   public void setDarkModeEnabled(boolean enable) {
      if (this.mSpenComposerContext != null) {
         this.mSpenComposerContext.setSystemDarkMode(enable);
         if (this.mConvertToTextManager != null) {
            this.mConvertToTextManager
               .setDarkModeEnabled(
                  enable,
                  enable ? this.mSpenComposerContext.getColorTheme() == 1 : false
               );
         }
      }
   }

   public boolean setDocument(SpenWNote doc) {
      if (this.mNativeHandle == 0L) {
         return false;
      } else if (Objects.equals(doc, this.mDocument)) {
         Log.i("SpenComposerImpl", "setDocument : same document");
         return false;
      } else {
         this.mDocument = doc;
         this.mNoteTextManager.setDocument(this.mDocument);
         this.mConvertToTextManager.setDocument(this.mDocument);
         // Pen sound is registered only for a non-null document. Clearing the document does not
         // unregister it.
         if (this.mDocument != null && this.mSpenPenSound != null) {
            this.mSpenPenSound.registerPenSoundSolution();
         }

         boolean ret = this.Native_setDocument(this.mNativeHandle, doc);
         // The minimum zoom of 0.75 is reapplied on each document change, after native has the
         // document and before the writing-view manager receives it.
         this.mNoteWritingViewManager.setMinZoomScale(0.75F);
         this.mNoteWritingViewManager.setDocument(this.mDocument);
         // On the texture draw loop, the twin view is attached and the next onDraw is armed to
         // capture the view.
         if (!this.mIsHWUIDrawLoop) {
            ((SpenDrawLoopTexture)this.mSpenDrawLoop).setTwinView(this.mTwinView);
            this.mDocInited = true;
         }

         return ret;
      }
   }

   public void setDvfsFling(SpenDvfsInterface dvfsFling) {
      this.mDvfsManager.setDvfsFling(dvfsFling);
   }

   public void setEasyWritingPadEnable(boolean enable) {
      if (this.mNativeHandle != 0L) {
         // The guide-text setting is read from the manager on every call, so the current value is
         // always sent with the enable flag.
         Native_setEasyWritingPadEnable(this.mNativeHandle, enable, this.mEasyWritingPadManager.isGuideTextEnabled());
      }
   }

   public void setEditMode(int editMode) {
      if (this.mSpenComposerContext != null) {
         this.mSpenComposerContext.setEditMode(editMode);
      }
   }

   public void setImageCacheQuality(int quality) {
      if (this.mSpenComposerContext != null) {
         this.mSpenComposerContext.setImageCacheQuality(quality);
      }
   }

   public void setInputFormEnabled(boolean enable) {
      if (this.mNativeHandle != 0L) {
         Native_setInputFormEnabled(this.mNativeHandle, enable);
      }
   }

   public void setIsFbrSupportedFeature(boolean isFbrSupportedFeature) {
      // Checked only when enabling the EWP draw pad. Disabling still tears down an existing pad
      // when this is false.
      this.mIsFbrSupportedFeature = isFbrSupportedFeature;
   }

   @Deprecated
   public void setLongPressEnabled(boolean enable) {
      this.mGestureController.setLongPressEnabled(enable);
   }

   public void setPan(float x, float y) {
      // Ignored while no document is set.
      if (this.mDocument != null) {
         this.mSpenNoteZoomScroller.setPan(new PointF(x, y));
      }
   }

   public boolean setSearchFocus(int index) {
      return this.mNativeHandle != 0L ? Native_setSearchFocus(this.mNativeHandle, index) : false;
   }

   public void setStrokeRemoverTouchMargin(int left, int top, int right, int bottom) {
      this.mStrokeRemoverTouchMargin.set(left, top, right, bottom);
      // An all-zero margin leaves mAllowStrokeRemoverTouchRect as it was. It is next rebuilt only
      // when onLayout sees a size change.
      if (this.mStrokeRemoverTouchMargin.left != 0
         || this.mStrokeRemoverTouchMargin.top != 0
         || this.mStrokeRemoverTouchMargin.right != 0
         || this.mStrokeRemoverTouchMargin.bottom != 0) {
         this.updateAllowStrokeRemoverTouchRect();
      }
   }

   public void setTextOnlyEnabled(boolean enable) {
      if (this.mNativeHandle != 0L) {
         // The layouter's handle is zeroed while native switches modes. It is then re-read from
         // native, so the layouter uses whatever handle native reports after the switch.
         this.mNotePageLayouter.setNativeHandle(0L);
         this.Native_setTextOnlyEnabled(this.mNativeHandle, enable);
         this.mNotePageLayouter.setNativeHandle(this.Native_getNotePageLayouter(this.mNativeHandle));
      }
   }

   public void setTouchMargin(int left, int top, int right, int bottom) {
      this.mTouchMargin.set(left, top, right, bottom);
      // For a 1080x2000 screen and margins (0, 100, 0, 50), the rect becomes (0, 100, 1080, 1950).
      // An all-zero margin leaves the previous rect in place until the next size change in
      // onLayout.
      if (this.mTouchMargin.left != 0 || this.mTouchMargin.top != 0 || this.mTouchMargin.right != 0 || this.mTouchMargin.bottom != 0) {
         this.updateAllowTouchRect();
      }
   }

   public void setVSTEnabled(boolean enable) {
      this.mContextMenu.setVSTEnabled(enable);
   }

   public void setVoiceSyncPlayAutoScroll(boolean enable) {
      if (this.mNativeHandle != 0L) {
         Native_setVoiceSyncPlayAutoScroll(this.mNativeHandle, enable);
      }
   }

   public void setVoiceSyncPlayEnabled(boolean enable) {
      if (this.mNativeHandle != 0L) {
         Native_setVoiceSyncPlayEnabled(this.mNativeHandle, enable);
      }
   }

   public void setWritingGuideLineEnabled(boolean enable) {
      if (this.mNativeHandle != 0L) {
         Native_setWritingGuideLineEnabled(this.mNativeHandle, enable);
      }
   }

   public boolean smoothScrollAndScaleTo(PointF pan, float scale) {
      return this.mNativeHandle != 0L ? Native_smoothScrollAndScaleTo(this.mNativeHandle, pan, scale) : false;
   }

   public boolean smoothScrollAndScaleToFitPage(int pageIndex) {
      return this.mNativeHandle != 0L ? Native_smoothScrollAndScaleToFitPage(this.mNativeHandle, pageIndex) : false;
   }

   public boolean smoothScrollAndScaleToFitRect(RectF rect) {
      return this.mNativeHandle != 0L ? Native_smoothScrollAndScaleToFitRect(this.mNativeHandle, rect) : false;
   }

   public void smoothScrollToFitPage() {
      if (this.mNativeHandle != 0L) {
         Native_smoothScrollToFitPage(this.mNativeHandle);
      }
   }

   public boolean smoothScrollToPage(int pageIndex) {
      return this.mNativeHandle != 0L ? Native_smoothScrollToPage(this.mNativeHandle, pageIndex) : false;
   }

   public void startActionMode() {
      Log.i("SpenComposerImpl", "startActionMode");
      // The context menu and its delegate are null after close(), so these start and stop calls
      // become no-ops.
      if (this.mContextMenu == null) {
         return;
      }

      this.mContextMenu.startActionMode();
   }

   public void startContextMenuDelegate() {
      Log.i("SpenComposerImpl", "startContextMenuDelegate");
      if (this.mContextMenuDelegate == null) {
         return;
      }

      this.mContextMenuDelegate.startAction();
   }

   public void startLazyViewUpdate() {
      if (this.mNativeHandle != 0L) {
         Native_startLazyViewUpdate(this.mNativeHandle);
      }
   }

   public void stopActionMode() {
      Log.i("SpenComposerImpl", "stopActionMode");
      if (this.mContextMenu == null) {
         return;
      }

      this.mContextMenu.hideContextMenu();
   }

   public void stopContextMenuDelegate() {
      Log.i("SpenComposerImpl", "stopContextMenuDelegate");
      if (this.mContextMenuDelegate == null) {
         return;
      }

      this.mContextMenuDelegate.stopAction();
   }

   public void stopGestureAnimation() {
      if (this.mNativeHandle != 0L) {
         Native_stopGestureAnimation(this.mNativeHandle);
      }
   }

   public void updateScreenOrientation(Context context) {
      if (this.mSpenDisplay != null) {
         this.mSpenDisplay.updateScreenOrientation(context);
      }
   }

   /**
    * All setup happens in init, which needs the view's resources and, on the texture path, a view
    * that is a ViewGroup.
    */
   public SpenComposerImpl(Context context, View view, int type, int drawLoopType) {
      this.init(context, view, type, drawLoopType);
   }

   /**
    * Latched at the down: a gesture that starts with exactly BUTTON_STYLUS_PRIMARY pressed,
    * and no other button, reports pen actions until it ends, even if the button is released
    * mid-stroke. Other actions, such as pointer downs or hovers, keep their code.
    */
   private void convertMotionEventPenButtonAction(MotionEvent event) {
      int action = event.getAction();
      if (action == 0) {
         this.mIsPenButtonEnabledAtActionDown = event.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY;
      }

      if (this.mIsPenButtonEnabledAtActionDown) {
         if (action == 0) {
            action = MotionEventWrapper.ACTION_PEN_DOWN;
         } else if (action == 2) {
            action = MotionEventWrapper.ACTION_PEN_MOVE;
         } else if (action == 1) {
            action = MotionEventWrapper.ACTION_PEN_UP;
         } else if (action == 3) {
            action = MotionEventWrapper.ACTION_PEN_CANCEL;
         } else {
            return;
         }

         event.setAction(action);
      }
   }

   private void finalizeFbrDrawPad() {
      if (this.mFbrDrawPad != null) {
         // Native's reference to the pad is cleared first, while the handle is valid, and the pad
         // is closed last.
         if (this.mNativeHandle != 0L) {
            this.Native_setFbrDrawPad(this.mNativeHandle, 0L);
         }

         ViewGroup parent = (ViewGroup)this.mView.getParent();
         // The pad is removed only when both it and the composer view have a parent. It is still
         // closed either way.
         if (this.mFbrDrawPad.getParent() != null && parent != null) {
            parent.removeView(this.mFbrDrawPad);
         }

         this.mFbrDrawPad.close();
         this.mFbrDrawPad = null;
      }
   }

   private SpenWPage getOwnerPage(SpenObjectBase object) {
      // Returns the first page, in index order, that contains the object. The result is null when
      // there is no document or no page contains it, and the scan grows with the page count.
      if (this.mDocument != null) {
         for(int i = 0; i < this.mDocument.getPageCount(); ++i) {
            if (this.mDocument.getPage(i).isObjectContained(object)) {
               return this.mDocument.getPage(i);
            }
         }
      }

      return null;
   }

   private void init(Context context, View view, int type, int drawLoopType) {
      this.mView = view;
      // Resources are set and the view registered before anything else, since later constructors
      // in this method may read them; close() unregisters the view.
      SpenResources.setResources(this.mView.getResources());
      SpenResources.registerResourceView(this.mView);
      this.mListenerManager = new SpenComposerListenerManager();
      // The draw loop must exist before the composer context, which takes its message-queue handle
      // and renderer type.
      this.mIsHWUIDrawLoop = drawLoopType == 0;
      if (this.mIsHWUIDrawLoop) {
         this.mSpenDrawLoop = new SpenDrawLoopHWUI(this.mView);
      } else {
         this.mSpenDrawLoop = new SpenDrawLoopTexture(false);
         ViewGroup group = (ViewGroup)view;
         // Layer type 2 is View.LAYER_TYPE_HARDWARE. The twin view is added before the texture
         // view, so the texture view is drawn above it.
         group.setLayerType(2, null);
         this.mTextureView = new TextureView(context);
         this.mTwinView = new View(context);
         group.addView(this.mTwinView);
         group.addView(this.mTextureView);
         this.mTextureView.setOpaque(false);
         this.mTextureView.setSurfaceTextureListener((SpenDrawLoopTexture)this.mSpenDrawLoop);
         // The surface listener is set only after the texture view is created. If the surface
         // already exists, the availability callback is invoked by hand with the group's current
         // size.
         if (this.mTextureView.isAvailable()) {
            ((SpenDrawLoopTexture)this.mSpenDrawLoop)
               .onSurfaceTextureAvailable(this.mTextureView.getSurfaceTexture(), group.getWidth(), group.getHeight());
         }
      }

      this.mSpenDisplay = new SpenDisplay(context);
      this.mSpenConfiguration = new SpenConfiguration(context);
      this.mSpenComposerContext = new SpenComposerContext(
         context,
         this.mSpenDrawLoop.getMsgQueueHandle(),
         this.mSpenDisplay,
         this.mSpenConfiguration,
         this.mSpenDrawLoop.getRendererType()
      );
      this.mHoverPointerIcon = new SpenHoverPointerIcon(context, this.mView);
      this.mHoverPointerIcon.setPenIconStyle(1211);
      this.mSpenPenSound = new SpenPenSound(context);
      // Every Native_get* call below depends on this handle, so nothing native may run before this
      // line.
      this.mNativeHandle = this.Native_init(
         this,
         this.mSpenComposerContext.getHandle(),
         this.mSpenDrawLoop,
         this.mHoverPointerIcon,
         this.mSpenPenSound,
         type
      );
      this.mSpenDeltaZoom = new SpenNoteDeltaZoom(this.Native_getDeltaZoom(this.mNativeHandle), this.mView);
      this.mSpenNoteZoomScroller = new SpenNoteZoomScroller(this.Native_getNoteZoomScroller(this.mNativeHandle));
      this.mNoteWritingViewManager = new SpenNoteWritingViewManager(
         context,
         this.mView,
         this.Native_getNoteWritingView(this.mNativeHandle),
         this.mSpenDisplay,
         this.mSpenPenSound
      );
      this.mConvertToTextManager = new SpenConvertToTextManager(context);
      this.mAlignmentManager = new SPenAlignmentManager(context);
      this.mSTTManager = new SPenSTTManager();
      // Key events from speech-to-text are re-dispatched through the view, so they follow the
      // normal key path, including onKeyDown. Soft-input changes go to the text manager.
      this.mSTTManager.setTextListener(new SPenSTTTextListener() {
         public void onKeyEvent(KeyEvent event) {
            if (SpenComposerImpl.this.mView != null) {
               SpenComposerImpl.this.mView.dispatchKeyEvent(event);
            }
         }

         public void onSoftInputAffected(boolean inputAffected) {
            if (SpenComposerImpl.this.mNoteTextManager != null) {
               SpenComposerImpl.this.mNoteTextManager.setShowSoftInputDisabled(inputAffected);
            }
         }
      });
      this.mHwrBeautifier = new SPenHwrBeautifierManager();
      this.mEasyWritingPadManager = new SpenEasyWritingPadManager(context);
      this.mConvertToTextManager.setNativeHandle(this.Native_getConvertToTextView(this.mNativeHandle));
      this.mAlignmentManager.setNativeHandle(this.Native_getAlignmentView(this.mNativeHandle));
      this.mSTTManager.setNativeHandle(this.mView.getContext(), this.Native_getSTTView(this.mNativeHandle));
      this.mHwrBeautifier.setNativeHandle(this.mView.getContext(), this.Native_getHwrBeautifier(this.mNativeHandle));
      // isMathEnabled needs the handle set above. When it reports false, mMathManager stays null,
      // and getMathManager returns null.
      if (this.isMathEnabled()) {
         this.mMathManager = new SPenMathManager();
         this.mMathManager.setNativeHandle(this.mView.getContext(), this.Native_getMathManager(this.mNativeHandle));
      }

      this.mNotePdfManager = new SpenNotePdfManager(context);
      this.mNotePdfManager.setNativeHandle(this.Native_getPdfManager(this.mNativeHandle));
      this.mNoteObjectInserter = new SpenNoteObjectInserter();
      this.mNoteObjectInserter.setNativeHandle(this.Native_getNoteObjectInserter(this.mNativeHandle));
      this.mNotePageLayouter = new SpenNotePageLayouter();
      this.mNotePageLayouter.setNativeHandle(this.Native_getNotePageLayouter(this.mNativeHandle));
      this.mContextMenu = new SpenComposerContextMenu(this.mView);
      // Native receives the context menu's native object before the listener manager and delegate
      // are attached to it.
      this.Native_setContextMenu(this.mNativeHandle, this.mContextMenu.getNativeContextMenu());
      this.mContextMenu.setListerManager(this.mListenerManager);
      this.mNoteTextManager = new SpenNoteTextManager(this.mView);
      this.mNoteTextManager.setNativeHandle(this.Native_getTextManager(this.mNativeHandle));
      this.mContextMenuDelegate = new SpenContextMenuDelegate();
      this.mContextMenuDelegate.setTextManager(this.mNoteTextManager);
      this.mContextMenu.setContextMenuDelegate(this.mContextMenuDelegate);
      this.mNoteLaserManager = new SpenNoteLaserManager(context);
      this.mNoteLaserManager.setNativeHandle(this.Native_getLaserView(this.mNativeHandle));
      this.mControlObjectManager = new SpenControlObjectManager(this.mView.getContext(), this.mView);
      // Native gets the control manager's handle right after the manager is created. close()
      // clears it again before closing the manager.
      this.Native_setControlObjectManager(this.mNativeHandle, this.mControlObjectManager.getNativeHandle());
      this.mControlObjectManager.setControlActionListener(new SpenControlObjectManager.ControlActionListener() {
         public boolean isFloatingViewShown() {
            return SpenComposerImpl.this.getConvertToTextManager() != null
               ? SpenComposerImpl.this.getConvertToTextManager().isFloatingViewShown()
               : false;
         }

         public void onRequestCoordinateInfo(SpenControlObjectManager.CoordinateInfo info, SpenObjectBase object) {
            // With no owning page, the offset stays (0, 0). The zoom ratio is the zoom scale times
            // the content scale. For example, zoom 2 and content scale 1.5 give 3, and a page
            // offset of (0, 1200) then gives startPos (0, 3600).
            PointF offset = new PointF();
            SpenWPage owner = SpenComposerImpl.this.getOwnerPage(object);
            if (owner != null) {
               offset.set(owner.getOffset().x, owner.getOffset().y);
            }

            float tempZoomScale = SpenComposerImpl.this.mSpenNoteZoomScroller.getZoomScale();
            info.zoomRatio = tempZoomScale * SpenComposerImpl.this.mSpenNoteZoomScroller.getContentScale();
            info.pan = SpenComposerImpl.this.mSpenNoteZoomScroller.getPan();
            info.startPos.set(offset.x * info.zoomRatio, offset.y * info.zoomRatio);
         }

         public void onRequestMoveIntoScreen(SpenObjectBase object) {
            // The object's rect is in page coordinates. It is shifted by the owning page's offset
            // before the scroller moves it into view.
            PointF offset = new PointF();
            SpenWPage owner = SpenComposerImpl.this.getOwnerPage(object);
            if (owner != null) {
               offset.set(owner.getOffset().x, owner.getOffset().y);
            }

            RectF rect = object.getRect();
            rect.offset(offset.x, offset.y);
            SpenComposerImpl.this.mSpenNoteZoomScroller.scrollToContentRect(rect);
         }

         public void onRequestSelectObject(SpenObjectBase object) {
            // Any existing selection is cleared before the object is selected, so it ends up as
            // the only selected object. Nothing happens without a document.
            if (SpenComposerImpl.this.mDocument != null) {
               ArrayList<SpenObjectBase> selectedObject = SpenComposerImpl.this.mDocument.getSelectedObject();
               if (selectedObject != null && selectedObject.size() > 0) {
                  SpenComposerImpl.this.mDocument.selectObject((ArrayList<SpenObjectBase>)null);
               }

               SpenComposerImpl.this.mDocument.selectObject(object);
            }
         }
      });
      this.mFloatingViewManager = new SpenFloatingViewManager(this.mView);
      // Every callback except onClick calls native with the current handle and no zero check.
      this.mAccDelegateImpl = new AccessibilityDelegateImpl(this.mView, new SpenAccessibilityDelegateListener() {
         public int[] getCursorPos(int x, int y, boolean isTextSelected, int screenOrientation) {
            return Native_getCursorIndexInObjectText(SpenComposerImpl.this.mNativeHandle, x, y, isTextSelected, screenOrientation);
         }

         public List<SpenAccessibilityNodeInfo> getNodeList() {
            return Native_getNodeList(SpenComposerImpl.this.mNativeHandle);
         }

         public SpenObjectBase getObjectByNativeId(int id) {
            return Native_getObjectByNativeID(SpenComposerImpl.this.mNativeHandle, id);
         }

         public boolean isNodeInfoFocused(int id) {
            return Native_isNodeInfoFocused(SpenComposerImpl.this.mNativeHandle, id);
         }

         public void onAccessibilityStateChanged(boolean isAccessibilityEnabled) {
         }

         public void onClick(int id) {
            if (SpenComposerImpl.this.mNativeHandle != 0L) {
               Native_onNodeInfoClick(SpenComposerImpl.this.mNativeHandle, id, 1);
            }
         }

         // Keeps the delta-zoom pan's x and replaces y. Nothing happens when the pan is null.
         public void onMove(float y) {
            PointF pan = SpenComposerImpl.this.mSpenDeltaZoom.getPan();
            if (pan != null) {
               SpenComposerImpl.this.setPan(pan.x, y);
            }
         }

         public boolean onPerformContextMenuAction(int action) {
            return SpenComposerImpl.this.mListenerManager.onPerformContextMenuAction(action);
         }

         public void onScroll(float distanceX, float distanceY) {
            SpenComposerImpl.this.mSpenDeltaZoom.scroll(distanceX, distanceY);
         }
      });
      this.mDvfsManager = new SpenDvfsManager(context);
      this.mGestureController = new SpenGestureController(this.Native_getGestureController(this.mNativeHandle));
      this.mEdgeEffectManager = new SpenEdgeEffectManager(context, this.mView);
      this.mWritingOptionPatternDetector = new SpenWritingOptionPatternDetector(context, new SpenWritingOptionPatternDetector.Listener() {
         public void onPatternMatched() {
            // The option view is built on the first match only, so its initial states are read
            // once. Later matches only reattach it when it has no parent.
            if (SpenComposerImpl.this.mWritingOptionView == null) {
               SpenWritingOptionView.WritingOptionState frontBufferRendering = SpenWritingOptionView.WritingOptionState.Unsupported;
               // Front-buffer state is Unsupported unless the writing-view manager supports the
               // draw pad; otherwise it follows whether the pad is enabled.
               if (SpenComposerImpl.this.mNoteWritingViewManager.isFbrDrawPadSupported()) {
                  frontBufferRendering = SpenComposerImpl.this.mNoteWritingViewManager.isFbrDrawPadEnabled()
                     ? SpenWritingOptionView.WritingOptionState.On
                     : SpenWritingOptionView.WritingOptionState.Off;
               }

               SpenWritingOptionView.WritingOptionState prediction = SpenComposerImpl.this.mNoteWritingViewManager.isPredictionEnabled()
                  ? SpenWritingOptionView.WritingOptionState.On
                  : SpenWritingOptionView.WritingOptionState.Off;
               SpenWritingOptionView.WritingOptionState dvfs = SpenComposerImpl.this.mDvfsManager.isEnabled()
                  ? SpenWritingOptionView.WritingOptionState.On
                  : SpenWritingOptionView.WritingOptionState.Off;
               SpenComposerImpl.this.mWritingOptionView = new SpenWritingOptionView(
                  context, frontBufferRendering, prediction, dvfs, new SpenWritingOptionView.Listener() {
                     public void onDVFSEnabled(boolean enable) {
                        SpenComposerImpl.this.mDvfsManager.setEnabled(enable);
                        Log.i("SpenComposerImpl", "SpenWritingOptionView DVFS = " + SpenComposerImpl.this.mDvfsManager.isEnabled());
                     }

                     // The writing-view manager and the EWP pad are switched together, as in
                     // onSetFrontBufferRenderingEnable.
                     public void onFrontBufferRenderingEnabled(boolean enable) {
                        SpenComposerImpl.this.mNoteWritingViewManager.setFrontBufferRenderingEnabled(enable);
                        SpenComposerImpl.this.setFrontBufferRenderingEnabledInEWP(enable);
                        Log.i(
                           "SpenComposerImpl",
                           "SpenWritingOptionView FbrDrawPad = " + SpenComposerImpl.this.mNoteWritingViewManager.isFbrDrawPadEnabled()
                        );
                     }

                     public void onMeasureMode(boolean enable) {
                        // The enable flag is ignored. Every call resets pan to (0, 0) and zoom to
                        // 1.
                        SpenComposerImpl.this.mSpenNoteZoomScroller.setPan(new PointF(0.0F, 0.0F));
                        SpenComposerImpl.this.mSpenNoteZoomScroller.setZoomScale(1.0F);
                     }

                     public void onPredictionEnabled(boolean enable) {
                        SpenComposerImpl.this.mNoteWritingViewManager.setPredictionEnabled(enable);
                        Log.i(
                           "SpenComposerImpl",
                           "SpenWritingOptionView Prediction = " + SpenComposerImpl.this.mNoteWritingViewManager.isPredictionEnabled()
                        );
                     }
                  }
               );
            }

            if (SpenComposerImpl.this.mWritingOptionView.getParent() == null) {
               SpenComposerImpl.this.mWritingOptionView.setParent(SpenComposerImpl.this.mView);
            }
         }
      });
      // Front-buffer rendering and prediction start enabled on every new instance.
      this.mNoteWritingViewManager.setFrontBufferRenderingEnabled(true);
      this.mNoteWritingViewManager.setPredictionEnabled(true);
      // mContext must be set before the next line, because creating the EWP draw pad passes
      // mContext to its constructor.
      this.mContext = context;
      this.setFrontBufferRenderingEnabledInEWP(true);
      this.mWNoteHelper = new SpenWNoteHelper(false);
      // Native gets the helper's handle last. close() clears it before closing the helper.
      this.Native_setWNoteHelper(this.mNativeHandle, this.mWNoteHelper.getNativeHandle());
   }

   private boolean isInputMethodShown() {
      return SpenInputManager.isInputMethodShown(this.mView.getContext());
   }

   private void onActionLinkClicked(String text, int linkType) {
      Log.i("SpenComposerImpl", "onActionLinkClicked text=" + text + ", linkType=" + linkType);
      this.mListenerManager.onActionLinkClicked(text, linkType);
   }

   private void onAddFloatingImageButton(RectF rect, String name, int id) {
      // The hover icon is reset to type 0 before each floating button or text view is added.
      this.onSetHoverIcon(0);
      this.mFloatingViewManager.onAddFloatingImageButton(rect, name, id);
   }

   private void onAddFloatingTextView(RectF rect, String text, float textSize, int id) {
      this.onSetHoverIcon(0);
      this.mFloatingViewManager.onAddFloatingTextView(rect, text, textSize, false, id);
   }

   private void onChangeGuideVisible(int type, boolean visible, int value) {
      this.mEasyWritingPadManager.onChangeGuideVisible(type, visible, value);
   }

   private void onComposerClicked() {
      Log.i("SpenComposerImpl", "onComposerClicked");
      // Passes the event of the gesture in progress. The value is null if the click comes after an
      // up or cancel has cleared it.
      this.mListenerManager.onComposerClicked(this.mCurrentMotionEvent);
   }

   private void onHoverHyperText(RectF rect, String text, float textSize) {
      // The id comes from the text's hash, so the same text always maps to the same id. Null text
      // uses 0.
      int id = text != null ? text.hashCode() : 0;
      this.mFloatingViewManager.onAddFloatingTextView(rect, text, textSize, true, id);
   }

   private void onInitLayoutFinished() {
      Log.i("SpenComposerImpl", "onInitLayoutFinished");
      this.mListenerManager.onInitLayoutFinished();
   }

   private void onObjectSelected(ArrayList<SpenWPage> pages, ArrayList<SpenObjectBase> objects, boolean isSelected) {
      this.mListenerManager.onObjectSelected(pages, objects, isSelected);
   }

   private void onSetHoverIcon(int iconType) {
      if (this.mHoverPointerIcon != null) {
         this.mHoverPointerIcon.setHoveringSpenIcon(iconType);
      }
   }

   private void onShowEdgeEffect(boolean left, boolean top, boolean right, boolean bottom, float offsetX, float offsetY) {
      // Skipped after close(), which nulls the edge effect manager.
      if (this.mEdgeEffectManager != null) {
         this.mEdgeEffectManager.showEdgeEffect(left, top, right, bottom, offsetX, offsetY);
      }
   }

   private void onSmoothScrollEnd() {
      Log.i("SpenComposerImpl", "onSmoothScrollEnd");
      this.mListenerManager.onSmoothScrollEnd();
   }

   private void onStrokeShapeConverted() {
      Log.i("SpenComposerImpl", "onStrokeShapeConverted");
      this.mListenerManager.onStrokeShapeConverted();
   }

   private void onThumbnailChanged(int pageIndex) {
      this.mListenerManager.onThumbnailChanged(pageIndex);
   }

   private void updateAllowStrokeRemoverTouchRect() {
      // For a 1080x2000 screen and margins (20, 0, 20, 0), the rect becomes (20, 0, 1060, 2000).
      // Before the first layout it is empty, so contains() is false for every point and every pen
      // down is rejected.
      if (this.mScreenWidth != 0 && this.mScreenHeight != 0) {
         this.mAllowStrokeRemoverTouchRect.set(
            this.mStrokeRemoverTouchMargin.left,
            this.mStrokeRemoverTouchMargin.top,
            this.mScreenWidth - this.mStrokeRemoverTouchMargin.right,
            this.mScreenHeight - this.mStrokeRemoverTouchMargin.bottom
         );
      } else {
         this.mAllowStrokeRemoverTouchRect.setEmpty();
      }
   }

   private void updateAllowTouchRect() {
      // The same arithmetic as the stroke-remover rect. Before the first layout the rect is empty,
      // so onTouchEvent rejects every down until a layout supplies a size.
      if (this.mScreenWidth != 0 && this.mScreenHeight != 0) {
         this.mAllowTouchRect.set(
            this.mTouchMargin.left,
            this.mTouchMargin.top,
            this.mScreenWidth - this.mTouchMargin.right,
            this.mScreenHeight - this.mTouchMargin.bottom
         );
      } else {
         this.mAllowTouchRect.setEmpty();
      }
   }
}
