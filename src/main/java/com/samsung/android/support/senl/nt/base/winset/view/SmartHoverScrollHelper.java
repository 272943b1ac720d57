/*
 * Scrolls a view while a hovering stylus rests in a band along one of its four edges, and swaps
 * the pointer icon to show the direction. Device support, timing, speed and band thickness are
 * read once into static fields that every instance shares. Each instance keeps its own band
 * rectangles, cached view size, current icon and last scroll time. The caller passes each hover
 * event to onHover, which rebuilds the bands when needed and finds the band under the pointer. It
 * then calls canScrollable, which reports whether that direction can scroll and also performs a
 * time-throttled scroll.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.R;

/**
 * Divide a region to left, right, top, bottom inside a view and scroll if hover event is in the region.
 * How to use:
 * <ul>
 * <li> In a class which extends View class, create a instance and call {@link #onHover(View, MotionEvent)} method.
 * </li>
 * <li> In case of a class which NOT extends View class, call {@link #onHover(View, MotionEvent)} method
 * with {@link View#setOnHoverListener} API which will call {@link View.OnHoverListener#onHover(View, MotionEvent)}.
 * </li>
 * </ul>
 */
public class SmartHoverScrollHelper {
    static private final String TAG = "SmartHoverScrollHelper";

    static public final int HORIZONTAL = 0;
    static public final int VERTICAL = 1;

    static private final float HOVER_SCROLL_SPEED = 200.0f;
    static private final float HOVER_AREA_RATIO_VIA_VIEW_SIZE = 1.0f / 6.0f;
    /**
     * A view narrower or shorter than this many band thicknesses gets bands one sixth of its size
     * instead.
     */
    static private final int HOVER_AREA_FACTOR_VIA_VIEW_SIZE = 6;

    /**
     * Pointer icon restored when the stylus leaves a band or the view.
     */
    public final int HOVERING_SPENICON_DEFAULT;

    /**
     * Region ids also index mSmartScrollRegion and SMART_SCROLL_ICON. getRegionId checks them in
     * this order, so a corner point such as (0,0) matches left before top.
     */
    private static final int REGION_LEFT   = 0;
    private static final int REGION_RIGHT  = 1;
    private static final int REGION_TOP    = 2;
    private static final int REGION_BOTTOM = 3;
    private static final int REGION_MAX    = 4;

    /**
     * Filled once by initialize from the first context given; later instances reuse these values
     * whatever context they are built with.
     */
    static private boolean sIsSamsungHoverDevice;
    static private int sResponseTime;
    static private int sVelocity;
    static private int sHoverScrollSpeed;
    static private int sRegionThickness;
    static private int sMinViewSize;
    static private boolean sIsInitialized = false;
    static private final int[] SMART_SCROLL_ICON = new int[4]; // left, right, up, down

    private int mCurrentIconRes;
    /**
     * Time of the last scroll, or of construction; canScrollable scrolls only after more than
     * sResponseTime milliseconds have passed since then.
     */
    private long mPreviousScrollTimeMS;
    /**
     * Band rectangles in view-local coordinates; null until the first onHover call.
     */
    private Rect[] mSmartScrollRegion = new Rect[REGION_MAX];
    /**
     * The starting size of 0 x 0, together with null bands, forces a build on the first event.
     */
    private Size mViewSize = new Size(0, 0);

    /**
     * Call {@link PackageManagerCompat} to check if this is a Smart Hover Device.
     */
    static private void initialize(Context context) {
        if (sIsInitialized) {
            return;
        }

        sIsSamsungHoverDevice = PackageManagerCompat.getInstance().isSemHoverDevice(context);
        LoggerBase.d(TAG, "initialize# IsSamsungHoverDevice = " + sIsSamsungHoverDevice);

        sResponseTime = context.getResources().getInteger(R.integer.smart_scroll_response_time);
        sVelocity = context.getResources().getInteger(R.integer.smart_scroll_velocity);

        // Converts 200 dp to pixels, rounded to the nearest pixel; e.g. at density 2.0, 400 + 0.5
        // truncates to 400.
        sHoverScrollSpeed = (int) ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                HOVER_SCROLL_SPEED, context.getResources().getDisplayMetrics()) + 0.5f));
        sRegionThickness = context.getResources().getDimensionPixelSize(R.dimen.smart_scroll_thickness);
        sMinViewSize = HOVER_AREA_FACTOR_VIA_VIEW_SIZE * sRegionThickness;

        SMART_SCROLL_ICON[0] = ViewCompat.getInstance().getStylusScrollLeftType();
        SMART_SCROLL_ICON[1] = ViewCompat.getInstance().getStylusScrollRightType();
        SMART_SCROLL_ICON[2] = ViewCompat.getInstance().getStylusScrollUpType();
        SMART_SCROLL_ICON[3] = ViewCompat.getInstance().getStylusScrollDownType();
        sIsInitialized = true;
    }

    /**
     * The constructor.
     * @param context context.
     */
    public SmartHoverScrollHelper(Context context) {
        initialize(context);
        HOVERING_SPENICON_DEFAULT = ViewCompat.getInstance().getHoveringSpenIconDefault();
        mCurrentIconRes = HOVERING_SPENICON_DEFAULT;
        mPreviousScrollTimeMS = System.currentTimeMillis();
    }

    private void updateSmartScrollRegion(int viewWidth, int viewHeight) {
        // SMART SCROLL skip condition: (1) Same View size / (2) Already updated region
        if (viewWidth == mViewSize.getWidth() && viewHeight == mViewSize.getHeight() && isValidRegion()) {
            // Already updated.
            return;
        }

        ComposerLogger.log("updateSmartScrollRegion : ", viewWidth, "x", viewHeight, TAG);

        // Example with a thickness of 30, which gives a minimum of 180. A width of 120 is below
        // that, so the band is 120 / 6 = 20 pixels and the right band spans x 100 to 120. A width
        // of 600 keeps 30, so the right band spans 570 to 600.
        int regionWidth = sRegionThickness;
        if (viewWidth < sMinViewSize) {
            regionWidth = (int) (viewWidth * HOVER_AREA_RATIO_VIA_VIEW_SIZE);
        }
        // viewWidth - regionWidth : Scroll end place.
        int endPositionOfXAxis = viewWidth - regionWidth;
        int regionHeight = sRegionThickness;
        if (viewHeight < sMinViewSize) {
            regionHeight = (int) (viewHeight * HOVER_AREA_RATIO_VIA_VIEW_SIZE);
        }
        // viewHeight - regionHeight : Scroll end place.
        int endPositionOfYAxis = viewHeight - regionHeight;

        // Each band spans the full other dimension, so the side bands overlap the top and bottom
        // bands at the corners.
        mSmartScrollRegion[REGION_LEFT] = new Rect(0,
                0,
                regionWidth,
                viewHeight);

        mSmartScrollRegion[REGION_RIGHT] = new Rect(endPositionOfXAxis,
                0,
                viewWidth,
                viewHeight);

        mSmartScrollRegion[REGION_TOP] = new Rect(0,
                0,
                viewWidth,
                regionHeight);

        mSmartScrollRegion[REGION_BOTTOM] = new Rect(0,
                endPositionOfYAxis,
                viewWidth,
                viewHeight);
    }

    /**
    * Check status and Scroll.
    * @param view view to scroll
    * @param event pass event to this params
    * @return true if succeeded
    */
    public boolean onHover(@NonNull View view, @NonNull MotionEvent event) {

        // (1) Samsung hover devices are allowed without checking the air view setting.
        // (2-1) Other devices need the air view setting to be enabled.
        boolean isValidDevice = (sIsSamsungHoverDevice
                || SettingsCompat.getInstance().isAirViewSettingEnabled(view.getContext()));
        if (!isValidDevice) {
            return false;
        }

        // (2-2) Only stylus events are handled.
        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            return false;
        }

        // Refreshed on every event, so a resize is picked up before hit testing.
        updateSmartScrollRegion(view.getWidth(), view.getHeight());

        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE: {
                int currentRegionId = getRegionId((int) event.getX(), (int) event.getY());

                // Because canScrollable scrolls as a side effect, each hover move inside a band
                // can advance the view once the response time has passed. The icon is set only
                // when it differs from the current one.
                if (currentRegionId >= REGION_LEFT
                        && currentRegionId < REGION_MAX
                        && canScrollable(view, currentRegionId)) {
                    if (mCurrentIconRes != SMART_SCROLL_ICON[currentRegionId]) {
                        setHoverIcon(view, event.getToolType(0), SMART_SCROLL_ICON[currentRegionId]);
                        mCurrentIconRes = SMART_SCROLL_ICON[currentRegionId];
                    }
                    return true;
                }
            }
            // A point outside every band, or in a direction that cannot scroll, has no break and
            // falls through to this case, so the default icon comes back just as on exit.
            case MotionEvent.ACTION_HOVER_EXIT: {
                if (mCurrentIconRes != HOVERING_SPENICON_DEFAULT) {
                    setHoverIcon(view, event.getToolType(0), HOVERING_SPENICON_DEFAULT);
                    mCurrentIconRes = HOVERING_SPENICON_DEFAULT;
                }
                break;
            }
        }
        // Exit and non-scrolling cases return false, so the view's normal hover handling still
        // runs.
        return false;
    }

    private boolean isValidRegion() {
        return (mSmartScrollRegion != null &&
                mSmartScrollRegion[REGION_LEFT] != null &&
                mSmartScrollRegion[REGION_RIGHT] != null &&
                mSmartScrollRegion[REGION_TOP] != null &&
                mSmartScrollRegion[REGION_BOTTOM] != null);
    }

    private static void setHoverIcon(@NonNull View view, int toolType, int iconResId) {
        LoggerBase.d(TAG, "setHoverIcon : " + iconResId);
        ViewCompat.getInstance().setPointerIcon(view, toolType, iconResId);
    }

    private int getRegionId(int eventX, int eventY) {
        for (int index = 0; index < REGION_MAX; index++) {
            // Returns the first band that contains the point, or -1 when none does; onHover treats
            // -1 as no scrolling.
            if (mSmartScrollRegion[index].contains(eventX, eventY)) {
                return index;
            }
        }
        return -1;
    }

    private boolean canScrollable(View view, int regionId) {
        // For plain views, the target is the current offset moved sVelocity pixels toward the
        // band's edge.
        int tempX = view.getScrollX();
        int tempY = view.getScrollY();
        boolean canScroll = false;
        int scrollVelocity = 0;

        switch (regionId) {
            case REGION_LEFT:
                canScroll = view.canScrollHorizontally(-1);
                tempX -= sVelocity;
                scrollVelocity = 0;
                break;
            case REGION_RIGHT:
                canScroll = view.canScrollHorizontally(1);
                tempX += sVelocity;
                scrollVelocity = 0;
                break;
            case REGION_TOP:
                canScroll = view.canScrollVertically(-1);
                tempY -= sVelocity;
                scrollVelocity = -sHoverScrollSpeed;
                break;
            case REGION_BOTTOM:
                canScroll = view.canScrollVertically(1);
                tempY += sVelocity;
                scrollVelocity = sHoverScrollSpeed;
                break;
        }

        long currentTimeMS = System.currentTimeMillis();
        long diff = currentTimeMS - mPreviousScrollTimeMS;

        // Either way, the result reports scrollability rather than whether a scroll happened on
        // this call.
        if (canScroll && diff > sResponseTime) {
            if (view instanceof NestedScrollView) {
                ((NestedScrollView) view).fling(scrollVelocity);
            } else {
                view.scrollTo(tempX, tempY);
            }
            // Reset only after a scroll, so a stylus held in a band scrolls at most once per
            // response interval as move events arrive.
            mPreviousScrollTimeMS = System.currentTimeMillis();
        }
        return canScroll;
    }
}
