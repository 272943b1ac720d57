/*
 * Draws the lift-and-drop animation used to reorder a page thumbnail. A bitmap copy of the
 * holder's thumbnail is placed in a root container and grown when a drag begins. The same copy
 * then serves as the system drag shadow, and when the drag ends it is shrunk back and moved onto
 * the target slot. The constructor captures the thumbnail's image, size, parent size and offset
 * inside its item. startDragInAnimation records the root's window position, which both drag-out
 * methods reuse, and startDrag stores the touch fraction that prepareDragOutAnimation reads. Each
 * animation adds the copy to the root and removes it when it ends.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut90;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageDragListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class PageReorderAnimator implements PageDragListenerImpl.IPageDragOutAnimator {
    private static final String TAG = Logger.createTag("PageReorderAnimator");

    /**
     * Drag shadow that draws its view enlarged by SCALE_FACTOR, so the shadow matches the copy at
     * the end of the drag-in animation.
     */
    public static class PageDragShadowBuilder extends View.DragShadowBuilder {
        /**
         * Touch point as a fraction of the shadow's width and height, shared with the animator's
         * mPositionFactor.
         */
        private PointF mPositionFactor;

        public PageDragShadowBuilder(View rView, PointF relativePosition) {
            super(rView);

            mPositionFactor = relativePosition;
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scaling the canvas before drawing enlarges the view's content to fill the enlarged
            // size reported by onProvideShadowMetrics.
            canvas.scale(SCALE_FACTOR, SCALE_FACTOR);
            getView().draw(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            // A 100x150 view gives a 120x180 shadow; with a factor of (0.25, 0.5) the touch point
            // is (30, 90), so the finger keeps its relative spot on the enlarged image.
            outShadowSize.set((int) (getView().getWidth() * SCALE_FACTOR),
                    (int) (getView().getHeight() * SCALE_FACTOR));
            outShadowTouchPoint.set((int) (outShadowSize.x * mPositionFactor.x),
                    (int) (outShadowSize.y * mPositionFactor.y));
        }
    }

    public interface IListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * Duration in milliseconds shared by the drag-in and drag-out animations.
     */
    private static final int PAGE_REORDER_ANIM_DURATION = 200;
    /**
     * Enlargement of the lifted copy, used for the drag-in end value, the shadow size and the
     * drag-out start value.
     */
    private static final float SCALE_FACTOR = 1.2f;
    /**
     * Keys that name the three values animated together in startDragOutAnimation and read back by
     * name in its update listener.
     */
    private static final String SCALE_PROPERTY_NAME = "scale";
    private static final String POS_X_PROPERTY_NAME = "positionX";
    private static final String POS_Y_PROPERTY_NAME = "positionY";

    /**
     * Window position of mAnimRootView, set only in prepareDragInAnimation; the drag-out methods
     * subtract it to turn window coordinates into root-relative ones and read (0, 0) if it was
     * never set.
     */
    private Point mRootLocation = new Point();
    /**
     * Copy of the thumbnail that is added to mAnimRootView while an animation runs; null after
     * release.
     */
    private ImageView mAnimationView;
    private ViewGroup mAnimRootView;

    /**
     * Size of the thumbnail's parent container, which prepareDragOutAnimation uses to place the
     * copy under the touch point.
     */
    private int mThumbnailParentWidth;
    private int mThumbnailParentHeight;

    /**
     * Set by startDrag to the touch point as fractions of the thumbnail container; it stays (0, 0)
     * until then.
     */
    private PointF mPositionFactor = new PointF();

    /**
     * Window offset of the thumbnail from the top-left of its item view, added to the release
     * point so the copy lands on the thumbnail rather than on the item's corner.
     */
    private int mThumbnailDeltaX;
    private int mThumbnailDeltaY;

    /**************************************************************************************************
     * CONSTRUCTORS
     **************************************************************************************************/
    public PageReorderAnimator(final PageHolder holder, final ViewGroup animRootView) {
        mAnimRootView = animRootView;

        // The holder's views are measured here, so the holder is expected to be laid out already;
        // widths and offsets of zero would otherwise be captured.
        initAnimationView(holder);
    }

    /**************************************************************************************************
     * PRIVATE METHODS
     **************************************************************************************************/
    private Bitmap createNewBitmapDrawable(View rView, Drawable rPageDrawable) {
        // Drawables without an intrinsic size report zero or a negative value, so the item view's
        // size is used instead to keep createBitmap from receiving an invalid size.
        int width = rPageDrawable.getIntrinsicWidth();
        int height = rPageDrawable.getIntrinsicHeight();

        if (width <= 0 || height <= 0) {
            width = rView.getWidth();
            height = rView.getHeight();
        }

        Bitmap pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pageBitmap);
        // The drawable is stretched over the whole bitmap, so the copy shows the full page at the
        // chosen size.
        rPageDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        rPageDrawable.draw(canvas);

        return pageBitmap;
    }

    /**
     * Both locations are window-based, so their difference is the thumbnail's offset inside the
     * item: a thumbnail at (52, 308) in an item at (40, 300) gives (12, 8).
     */
    private void calculateThumbnailDeltaXY(ImageView thumbnailView, View itemView) {
        int[] thumbnailLocation = new int[2];
        thumbnailView.getLocationInWindow(thumbnailLocation);
        int[] itemLocation = new int[2];
        itemView.getLocationInWindow(itemLocation);
        mThumbnailDeltaX = thumbnailLocation[0] - itemLocation[0];
        mThumbnailDeltaY = thumbnailLocation[1] - itemLocation[1];
    }

    private void initAnimationView(PageHolder holder) {
        ImageView orgThumbnailView = holder.getThumbnailView();
        setThumbnailParentSize(orgThumbnailView);
        calculateThumbnailDeltaXY(orgThumbnailView, holder.itemView);

        // The copy takes the thumbnail's current size and scale type so that it covers the
        // original exactly once it is placed.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(orgThumbnailView.getWidth(), orgThumbnailView.getHeight());

        mAnimationView = new ImageView(orgThumbnailView.getContext());
        mAnimationView.setImageBitmap(createNewBitmapDrawable(holder.itemView, orgThumbnailView.getDrawable()));
        mAnimationView.setScaleType(orgThumbnailView.getScaleType());
        mAnimationView.setLayoutParams(params);
    }

    /**
     * Places the copy over the thumbnail in root coordinates and sets the scale pivot, so the
     * drag-in growth is centered on the touch point.
     */
    private void prepareDragInAnimation(View thumbnailView, PointF touchPos) {
        int[] compLocation = new int[2];

        thumbnailView.getLocationInWindow(compLocation);
        Point thumbnailPos = new Point(compLocation[0], compLocation[1]);
        LoggerBase.i(TAG, "prepareDragInAnimation#, target thumbnail location = " + thumbnailPos.toString());
        // store root view position in window
        mAnimRootView.getLocationInWindow(compLocation);
        mRootLocation.set(compLocation[0], compLocation[1]);

        LoggerBase.i(TAG, "prepareDragInAnimation#, rootview location : " + mRootLocation.toString());

        // Window position minus root window position yields the position inside the root: a
        // thumbnail at (40, 300) under a root at (0, 100) is placed at (40, 200).
        mAnimationView.setX(thumbnailPos.x - mRootLocation.x);
        mAnimationView.setY(thumbnailPos.y - mRootLocation.y);

        LoggerBase.i(TAG, "prepareDragInAnimation#, animation view location : " + mAnimationView.getX() + "/" + mAnimationView.getY());

        // Here touchPos is in pixels relative to the thumbnail, unlike startDrag, which takes
        // fractions.
        mAnimationView.setPivotX(touchPos.x);
        mAnimationView.setPivotY(touchPos.y);

        // Adding the view is undone by the drag-in end listener; a second add without that removal
        // would fail because the view would still have a parent.
        mAnimRootView.addView(mAnimationView);
    }

    private void setThumbnailParentSize(ImageView thumbnailView) {
        View parentContainer = (View) thumbnailView.getParent();
        mThumbnailParentWidth = parentContainer.getWidth();
        mThumbnailParentHeight = parentContainer.getHeight();
    }

    /**************************************************************************************************
     * PUBLIC METHODS
     **************************************************************************************************/
    @Override
    public void prepareDragOutAnimation(RecyclerView rv, PointF touchPos) {
        LoggerBase.i(TAG, "prepareDragOutAnimation#, lastTouchPos : " + touchPos.toString());

        int[] compLocation = new int[2];
        rv.getLocationInWindow(compLocation);
        Point recyclerPos = new Point(compLocation[0], compLocation[1]);
        LoggerBase.i(TAG, "prepareDragOutAnimation#, recyclerView position : " + recyclerPos.toString());

        // The copy's top-left corner is the touch point moved into root coordinates, minus the
        // touch fraction of the parent size. With the RecyclerView at (0, 200), the root at (0,
        // 100), touch (300, 400), a 200x300 parent and factor (0.5, 0.5), this gives (200, 350).
        float shadowPosX = recyclerPos.x - mRootLocation.x +
                (touchPos.x - mThumbnailParentWidth * mPositionFactor.x);
        float shadowPosY = recyclerPos.y - mRootLocation.y +
                (touchPos.y - mThumbnailParentHeight * mPositionFactor.y);

        LoggerBase.i(TAG, "prepareDragOutAnimation#, shadowPosition : "
                + shadowPosX +
                " / " +
                shadowPosY);

        mAnimationView.setX(shadowPosX);
        mAnimationView.setY(shadowPosY);

        mAnimRootView.addView(mAnimationView);
    }

    @Override
    public void release() {
        // Clearing the bitmap and both views ends any later use of this animator; the update
        // listeners check for the null view and skip frames that arrive afterwards.
        mAnimationView.setImageBitmap(null);
        mAnimationView = null;
        mAnimRootView = null;
    }

    /**
     * touchPos must be fractions of the thumbnail container (0..1), which are stored and shared
     * with the shadow builder; dragFrom is sent as the clip text so the drop side can read the
     * source index.
     */
    public void startDrag(View target, PointF touchPos, int dragFrom) {
        mPositionFactor.set(touchPos);

        ClipData data = ClipData.newPlainText("Page_Thumbnail", String.valueOf(dragFrom));
        PageDragShadowBuilder dragShadow = new PageDragShadowBuilder(mAnimationView, mPositionFactor);

        try {
            // If the drag with the custom shadow throws IllegalStateException, the drag is retried
            // with a plain shadow built from the item's thumbnail view.
            ViewCompat.getInstance().startDragAndDrop(target, data, dragShadow, null, 0);
        } catch (IllegalStateException e) {
            LoggerBase.e(TAG, "startDrag# " + e.getMessage());
            ViewCompat.getInstance().startDragAndDrop(target, data, new View.DragShadowBuilder(target.findViewById(R.id.pages_item_thumbnail)), null, 0);
        }
    }

    /**
     * Grows the copy from 1.0 to SCALE_FACTOR over the thumbnail. The listener is told when the
     * growth starts and ends, and the copy is removed from the root at the end so it can be
     * re-added for the drag-out.
     */
    public void startDragInAnimation(View thumbnailView, PointF touchPos, IListener listener) {
        prepareDragInAnimation(thumbnailView, touchPos);

        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, SCALE_FACTOR);
        animator.setDuration(PAGE_REORDER_ANIM_DURATION);
        animator.setInterpolator(new SineInOut90());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
                // The listener runs before the removal, so its end handler still sees the copy in
                // the root.
                mAnimRootView.removeView(mAnimationView);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // release may clear the view while the animation is still running; such frames are
                // skipped.
                if (mAnimationView == null) {
                    return;
                }

                float scale = (float) animation.getAnimatedValue();
                mAnimationView.setScaleX(scale);
                mAnimationView.setScaleY(scale);
            }
        });
        animator.start();
    }

    @Override
    public void startDragOutAnimation(PointF releasePos, final AnimatorListenerAdapter listener) {
        LoggerBase.i(TAG, "startDragOutAnimation#, mThumbnailDeltaX/Y : " + mThumbnailDeltaX + " / " + mThumbnailDeltaY);
        // The thumbnail offset is added to the release point, and the root location is then
        // subtracted. For example, release (40, 500), delta (12, 8) and root (0, 100) end at (52,
        // 408).
        PointF thumbnailPos = new PointF(releasePos.x + mThumbnailDeltaX, releasePos.y + mThumbnailDeltaY);
        LoggerBase.i(TAG, "startDragOutAnimation#, thumbnailPosition : " + thumbnailPos.toString());
        PointF startPos = new PointF(mAnimationView.getX(), mAnimationView.getY());
        PointF endPos = new PointF(thumbnailPos.x - mRootLocation.x, thumbnailPos.y - mRootLocation.y);
        LoggerBase.i(TAG, "startDragOutAnimation#, endPos : " + endPos.toString());

        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat(SCALE_PROPERTY_NAME, SCALE_FACTOR, 1.0f);
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat(POS_X_PROPERTY_NAME, startPos.x, endPos.x);
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat(POS_Y_PROPERTY_NAME, startPos.y, endPos.y);

        // A single animator drives the scale and both coordinates together, so they share the same
        // duration and interpolation.
        ValueAnimator animator = new ValueAnimator();
        animator.setValues(scaleHolder, xHolder, yHolder);
        animator.setDuration(PAGE_REORDER_ANIM_DURATION);
        animator.setInterpolator(new SineInOut90());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The copy is removed before the caller is notified, so the caller's end handler
                // never sees it still attached.
                mAnimRootView.removeView(mAnimationView);
                listener.onAnimationEnd(null);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mAnimationView == null) {
                    return;
                }

                float scale = (float) animation.getAnimatedValue(SCALE_PROPERTY_NAME);
                float x = (float) animation.getAnimatedValue(POS_X_PROPERTY_NAME);
                float y = (float) animation.getAnimatedValue(POS_Y_PROPERTY_NAME);

                mAnimationView.setScaleX(scale);
                mAnimationView.setScaleY(scale);

                mAnimationView.setX(x);
                mAnimationView.setY(y);
            }
        });
        animator.start();
    }
}
