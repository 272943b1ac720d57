/*
 * Sizes, places and lets the user resize the AI result window that sits below or beside the note
 * composer. The manager moves one layout container between a bottom container in portrait and an
 * end container in landscape. It derives the default and minimum sizes from the screen, and layout
 * listeners keep the inner ViewPager2 height in step with that container. A width handle in
 * landscape and a height handle in portrait show a blurred snapshot preview while the user drags,
 * and set the real size on release. The portrait handle can also minimize to the top strip, expand
 * again or close the window through the Contract. init must run after the constructor and before
 * show or any orientation change, because layout matching uses the handles and common views that
 * init sets up.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class AiMenuResultLayoutManager {
    /**
     * Raw pixel distance a vertical swipe on the pager must cover before onScroll shows or hides
     * the bottom menu. It is compared with raw event coordinates and is not scaled by density.
     */
    public static final int TOUCHSLOP_DEFAULT = 42;

    private static final String TAG = Logger.createTag("LayoutManager", "AMT");

    /**
     * Minimum window sizes in pixels, set from 250dp and 150dp in initSize. On phones MIN_WIDTH is
     * lowered further to the default container width when that is smaller.
     */
    private int MIN_WIDTH;
    private int MIN_HEIGHT;
    /**
     * Snap still waiting on the presenter's handler, kept so that a newer callSnapToPage can
     * cancel it. Null once it has run.
     */
    Runnable mSnapToPageAction;
    /**
     * Latest orientation, updated by onConfigurationChanged. isPortrait, the layout listeners and
     * hide all branch on it.
     */
    int mOrientation;
    Configuration mConfiguration;
    boolean mIsRTL;
    protected GestureDetector mViewPagerGestureDetector;
    protected CustomConstraintLayout mViewPagerContainer;
    /**
     * The two possible parents of mLayoutContainer: the bottom container used in portrait and the
     * end container used in landscape.
     */
    private final ViewGroup mPortraitContainer;
    private final ViewGroup mLandscapeContainer;
    private final ViewGroup mLayoutContainer;
    private final View mFragmentView;

    private HeightHandle mHeightHandle;
    private WidthHandle mWidthHandle;

    private AiMenuResultCommonViews mCommonViews;
    private final ViewPager2 mViewPager;
    /**
     * Set from outside through setBlockingGesture. While it is true, onScroll ignores vertical
     * swipes, so views inside a page can keep the gesture.
     */
    private boolean mBlockingGesture;

    /**
     * Created once and kept, so that hide removes the very instances that preShow and init added.
     */
    private View.OnLayoutChangeListener mViewPagerOnLayoutChangeListener;
    private View.OnLayoutChangeListener mViewPagerContainerOnLayoutChangeListener;
    private View.OnLayoutChangeListener mFragmentViewOnLayoutChangeListener;
    /**
     * Default window size for the current screen, from initSize. Each handle's clearState and the
     * layout matching reset the container to these values.
     */
    private int mContainerWidth;
    private int mContainerHeight;
    private final Contract mContract;

    /**
     * mContract is assigned before initSize because initSize asks the presenter whether the tablet
     * layout is in use. The first size comes from the decor view's current dimensions;
     * updateOrientationLayout later recomputes it from the configuration.
     */
    public AiMenuResultLayoutManager(Activity activity, Contract contract) {
        mConfiguration = activity.getResources().getConfiguration();
        mContract = contract;
        mOrientation = activity.getResources().getConfiguration().orientation;
        mIsRTL = LocaleUtils.isRTLMode();
        mViewPagerContainer = activity.findViewById(R.id.ai_menu_result_viewpager_container);

        View decorView = activity.getWindow().getDecorView();
        initSize(activity, decorView.getWidth(), decorView.getHeight());

        mPortraitContainer = activity.findViewById(R.id.comp_over_bottom_container);
        mLandscapeContainer = activity.findViewById(R.id.comp_end_container);
        mLayoutContainer = activity.findViewById(R.id.ai_menu_result_layout_container);
        mFragmentView = activity.findViewById(R.id.main_container);
        mViewPager = mLayoutContainer.findViewById(R.id.ai_menu_result_viewpager);
    }

    /**
     * Moves mLayoutContainer under the container for the current orientation, or only refits it
     * when it is already there. Its layout params are changed between removeView and addView, so
     * the container joins its new parent already carrying the new size. This needs the handles and
     * common views from init.
     */
    private void matchOrientationLayout() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mLayoutContainer.getParent() == mLandscapeContainer) {
                matchLandscapeLayout();
            } else {
                mPortraitContainer.removeView(mLayoutContainer);
                matchLandscapeLayout();
                mLandscapeContainer.addView(mLayoutContainer);
                mLandscapeContainer.requestLayout();
            }
        } else {
            if (mLayoutContainer.getParent() == mPortraitContainer) {
                matchPortraitLayout();
            } else {
                mLandscapeContainer.removeView(mLayoutContainer);
                matchPortraitLayout();
                mPortraitContainer.addView(mLayoutContainer);
            }
        }
    }

    /**
     * Picks the width and height ratios for foldable tablet, tablet or phone, after converting the
     * two minimums from dp. Example: a phone in portrait with height 2000 gets width and height
     * 1000 each. If that width were under MIN_WIDTH, MIN_WIDTH would drop to it.
     */
    private void initSize(Context context, int width, int height) {
        MIN_WIDTH = (int) ResourceUtils.convertDpToPixel(context, 250);
        MIN_HEIGHT = (int) ResourceUtils.convertDpToPixel(context, 150);
        if (ModelFeature.getFeature().isFoldableModel() && mContract.getPresenter().isTabletLayout()) {
            initSize(width, height, 0.42f, 0.5f);
        } else if (mContract.getPresenter().isTabletLayout()) {
            initSize(width, height, 0.3f, 0.42f);
        } else {
            initSize(width, height, 0.5f, 0.5f);
            if (mContainerWidth < MIN_WIDTH) {
                MIN_WIDTH = mContainerWidth;
            }
        }
    }

    /**
     * Both sizes come from one screen dimension: the height in portrait, the width otherwise.
     * Example: a landscape tablet 2560 wide with ratios 0.3 and 0.42 gets width 768 and height
     * 1075 after truncation.
     */
    private void initSize(int width, int height, float widthRatio, float heightRatio) {
        final float size = isPortrait() ? height : width;
        mContainerWidth = (int) (size * widthRatio);
        mContainerHeight = (int) (size * heightRatio);
    }

    /**
     * Both handles are cleared, not only the visible one. This way a minimize, a translation or a
     * fixed container size left over from the other orientation does not survive the switch. The
     * top container then gets a 15dp top margin.
     */
    private void matchLandscapeLayout() {
        mHeightHandle.setVisible(false);
        mHeightHandle.clearState();
        mWidthHandle.setVisible(true);
        mWidthHandle.clearState();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLayoutContainer.getLayoutParams();
        params.width = mContainerWidth;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        final ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) mCommonViews.getTopContainer().getLayoutParams();
        bottomParams.setMargins(0, (int) ResourceUtils.convertDpToPixel(mLayoutContainer.getContext(), 15), 0, 0);
    }

    /**
     * Portrait counterpart of matchLandscapeLayout. When the presenter reports the soft input
     * panel showing, the window is minimized. clearState has just reset the saved height and the
     * minimized flag, so minimize is not skipped.
     */
    private void matchPortraitLayout() {
        mWidthHandle.setVisible(false);
        mWidthHandle.clearState();
        mHeightHandle.setVisible(true);
        mHeightHandle.clearState();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLayoutContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = mContainerHeight;

        final ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) mCommonViews.getTopContainer().getLayoutParams();
        bottomParams.setMargins(0, 0, 0, 0);

        if (mContract.getPresenter().isShowingSip()) {
            // If the SIP is displaying on the hw view layout, set the MIN_HEIGHT
            mHeightHandle.minimize();
        }
    }

    private boolean isPortrait() {
        return mOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Show result window.
     */
    public void show() {
        // preShow registers the listeners and the gesture detector before the container is fitted
        // and made visible. They therefore see the layout passes that follow.
        preShow();
        matchOrientationLayout();
        mLayoutContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hide result window
     */
    public void hide() {
        // Removes the three listeners that preShow adds, including the container listener that
        // init also registered. Pager height is no longer synced with the container until the next
        // show.
        mViewPager.removeOnLayoutChangeListener(mViewPagerOnLayoutChangeListener);
        mViewPagerContainer.removeOnLayoutChangeListener(mViewPagerContainerOnLayoutChangeListener);
        mFragmentView.removeOnLayoutChangeListener(mFragmentViewOnLayoutChangeListener);
        // Only the handle for the current orientation is cleared. This undoes a minimize or a
        // custom size before the container is hidden.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mHeightHandle.clearState();
        } else {
            mWidthHandle.clearState();
        }
        mLayoutContainer.setVisibility(View.GONE);
    }

    private void preShow() {
        // Passes the pager's new size, with a landscape flag, to every page. It does so only when
        // the presenter has an STT tablet layout action and the bounds really changed; otherwise
        // it returns at once.
        if (mViewPagerOnLayoutChangeListener == null) {
            mViewPagerOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int newWidth = right - left;
                    int newHeight = bottom - top;
                    LoggerBase.d(TAG, "viewpager onLayoutChange#: "
                            + "(" + (oldRight - oldLeft) + "/" + newWidth + ") ("
                            + (oldBottom - oldTop) + "/" + newHeight + ")");
                    if (mContract.getPresenter().getSTTTabletLayoutAction() == null
                            || (left == oldLeft && right == oldRight && top == oldTop
                            && bottom == oldBottom)) {
                        return;
                    }
                    for (AiMenuContract.IAiActionResultView page : mContract.getPageTypeList()) {
                        page.updateLayout(mOrientation == Configuration.ORIENTATION_LANDSCAPE,
                                newWidth, newHeight);
                    }
                }
            };
        }
        mViewPager.addOnLayoutChangeListener(mViewPagerOnLayoutChangeListener);
        // The container listener is created in init, so init must have run before show.
        mViewPagerContainer.addOnLayoutChangeListener(mViewPagerContainerOnLayoutChangeListener);
        initViewPagerGestureDetector();

        // Reacts to the composer area changing size. In landscape, a narrower area where the
        // window takes more than half the width makes the sizes recompute from the new bounds, and
        // the window falls back to MIN_WIDTH. Example: width 2000 to 1200 with a window 700 wide;
        // 700 exceeds 600, so it snaps to the minimum. In portrait, the branch below runs only
        // while the window is not translated, that is not minimized.
        if (mFragmentViewOnLayoutChangeListener == null) {
            mFragmentViewOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int width = right - left;
                    int oldHeight = oldBottom - oldTop;
                    int height = bottom - top;
                    if (oldRight - oldLeft > width && !isPortraitMode()) {
                        ConstraintLayout.LayoutParams params =
                                (ConstraintLayout.LayoutParams) getLayoutContainer().getLayoutParams();
                        if (params.width > width / 2) {
                            LoggerBase.d("AiLayout",
                                    "layout width because layout is changed");
                            applyInitSize(v.getContext(), width, height);
                            params.width = getMinWidth();
                            getLayoutContainer().requestLayout();
                            getViewPager().requestLayout();
                        }
                    } else if (oldHeight != height && isPortraitMode() &&
                            getLayoutContainer().getTranslationY() == 0) {
                        // Space under the app bar and the main layout's top, with 100 px kept
                        // free. Example: height 1800, app bar 150, top 150 gives 1400. With a
                        // current height of 1500, the container becomes 1400 and the pager param
                        // loses the same 100 px.
                        int expectedHeight =
                                height - getFragmentView().findViewById(R.id.appbar_layout).getHeight() -
                                        getFragmentView().findViewById(
                                                R.id.main_layout_container).getTop() - 100;
                        int currentHeight = mHeightHandle.getCurrentHeight();
                        if (expectedHeight < currentHeight) {
                            getLayoutContainer().getLayoutParams().height =
                                    expectedHeight;
                            getViewPager().getLayoutParams().height =
                                    getViewPager().getLayoutParams().height
                                            - (currentHeight - expectedHeight);
                            getLayoutContainer().requestLayout();
                            getViewPager().requestLayout();
                        }
                    }
                }
            };
        }
        mFragmentView.addOnLayoutChangeListener(mFragmentViewOnLayoutChangeListener);
    }

    /**
     * Snap to page
     */
    public void snapToPage() {
        // Looks up a declared method named snapToPage on ViewPager2 and makes it accessible. If it
        // is absent or the call fails, the exception is only logged and the pager stays where it
        // is.
        try {
            Method method = ViewPager2.class.getDeclaredMethod("snapToPage");
            method.setAccessible(true);
            method.invoke(mViewPager);
        } catch (NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            LoggerBase.e(TAG, "snapToPage# " + e.getMessage(), e);
        }
    }

    /**
     * Minimize the result window.
     */
    public void minimize() {
        // Minimizing exists only in portrait, and canMinimize blocks it while a page may show the
        // keyboard or STT editing is on.
        if (isPortrait() && canMinimize()) {
            mHeightHandle.minimize();
        }
    }

    /**
     * Restores the height saved by the last minimize; in landscape this does nothing.
     */
    public void expandView() {
        if (isPortrait()) {
            mHeightHandle.expand();
        }
    }

    /**
     * Returns false as soon as any recognized handwriting page says it can show the soft input.
     * Otherwise the result is the inverse of the presenter's STT edit mode. The gesture detector
     * also uses it to decide whether the bottom menu may appear.
     */
    public boolean canMinimize() {
        for (AiMenuContract.IAiActionResultView page : mContract.getPageTypeList()) {
            if (page instanceof AiMenuResultViewRecognizedHw && ((AiMenuResultViewRecognizedHw) page).canShowingSip()) {
                return false;
            }
        }
        return !mContract.getPresenter().isSTTEditMode();
    }

    /**
     * Apply the current orientation layout such as width and height.
     * Orientation is changed on configuration change,
     * so it is expected that matching required layouts here. (ex : Sip)
     */
    private void updateOrientationLayout() {
        final int w = (int) ResourceUtils.convertDpToPixel(mFragmentView.getContext(), mConfiguration.screenWidthDp);
        final int h = (int) ResourceUtils.convertDpToPixel(mFragmentView.getContext(), mConfiguration.screenHeightDp);
        // Sizes are recomputed before matchOrientationLayout, because the layout matching and each
        // handle's clearState apply mContainerWidth and mContainerHeight.
        initSize(mFragmentView.getContext(), w, h);
        matchOrientationLayout();

        // Pages hear about the new orientation after the container has its new size. The presenter
        // is asked to fit the page to the screen last.
        for (AiMenuContract.IAiActionResultView page : mContract.getPageTypeList()) {
            page.onOrientationChanged(mOrientation);
        }

        mContract.getPresenter().setAlwaysFitPageToScreen();
    }

    /**
     * Posts the snap to the presenter's handler instead of running it now, and cancels any snap
     * still pending. Several calls before the handler runs therefore lead to a single snap. The
     * runnable clears the field after it runs.
     */
    public void callSnapToPage() {
        if (mSnapToPageAction != null) {
            mContract.getPresenter().getHandler().removeCallbacks(mSnapToPageAction);
        }
        mSnapToPageAction = new Runnable() {
            @Override
            public void run() {
                snapToPage();
                mSnapToPageAction = null;
            }
        };
        mContract.getPresenter().getHandler().post(mSnapToPageAction);
    }

    public ViewGroup getLayoutContainer() {
        return mLayoutContainer;
    }

    /**
     * Configuration and orientation are stored on every change, but the layout is redone only when
     * the caller reports an orientation change.
     */
    public void onConfigurationChanged(Configuration configuration, boolean isOrientationChanged) {
        mConfiguration = configuration;
        mOrientation = configuration.orientation;
        if (isOrientationChanged) {
            onOrientationChanged();
        }
    }

    /**
     * Refits the layout first, then queues a snap on the handler so the pager realigns to a whole
     * page afterwards.
     */
    public void onOrientationChanged() {
        updateOrientationLayout();
        callSnapToPage();
    }

    /**
     * The detector is built once and reused, while the pre-touch listener is set again on every
     * call. The listener only observes: each event goes to the detector and it returns false, so
     * the pager still receives the touch. Both callbacks also return false.
     */
    public void initViewPagerGestureDetector() {
        if (mViewPagerGestureDetector == null) {
            mViewPagerGestureDetector = new GestureDetector(mViewPager.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onScroll(@Nullable MotionEvent e1,
                                @NonNull MotionEvent e2,
                                float distanceX, float distanceY) {
                            // Scrolls with no first event, and scrolls while blocking is set, are
                            // ignored. So are pages that do not support the bottom menu.
                            if (e1 != null && !isBlockingGesture()) {
                                if (!getCurrentPageView().isBottomMenuSupported()) {
                                    return false;
                                }
                                // Distance is measured from the down event, not the previous move,
                                // so a slow swipe still crosses the threshold. Example: down at
                                // 500 and now at 450 gives -50, past 42, so the menu hides.
                                // Reaching 530 gives +30, and nothing happens yet.
                                final float moved = e2.getRawY() - e1.getRawY();
                                if (Math.abs(moved) < TOUCHSLOP_DEFAULT) {
                                    return false;
                                }

                                // An upward swipe hides a visible menu. A downward swipe shows a
                                // hidden one only when canMinimize allows. Neither acts while the
                                // bottom view is in edit mode.
                                if (moved < 0) {
                                    if (getCommonViews().getBottomView().isShowing() &&
                                            !getCommonViews().getBottomView().isEditMode()) {
                                        getCommonViews().getBottomView().hide(true);
                                    }
                                } else {
                                    if (!getCommonViews().getBottomView().isShowing() &&
                                            !getCommonViews().getBottomView().isEditMode() &&
                                            canMinimize()) {
                                        getCommonViews().getBottomView().show(true);
                                    }
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onSingleTapUp(@NonNull MotionEvent e) {
                            // A tap toggles the bottom menu. It hides when it is showing, not in
                            // edit mode and not in STT selection mode. Otherwise it is shown after
                            // a delay, if canMinimize allows.
                            if (!getCurrentPageView().isBottomMenuSupported()) {
                                return false;
                            }
                            if (getCommonViews().getBottomView().isShowing() &&
                                    !getCommonViews().getBottomView().isEditMode() &&
                                    !getCommonViews().mContract.getPresenter()
                                            .isSTTSelectionMode()) {
                                getCommonViews().getBottomView().hide(true);
                            } else {
                                if (canMinimize()) {
                                    getCommonViews().getBottomView().showDelay();
                                }
                            }
                            return false;
                        }
                    });
        }
        mViewPagerContainer.setPreTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                mViewPagerGestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // Each time this setup runs, which is every show, the bottom menu starts visible without
        // animation.
        mCommonViews.getBottomView().show(false);
    }

    /**
     * Set blocking gesture to handle gesture between view pager and view in the pager
     * like edit box, selection view ...
     *
     * @param blocking true if view pager should block handling touch event.
     */
    public void setBlockingGesture(boolean blocking) {
        mBlockingGesture = blocking;
    }

    /**
     * Stores the common views, builds the container listener and the handles, then fits the
     * layout. The handle constructors read views from the fragment view and the app bar height, so
     * the activity views must already exist.
     */
    public void init(AiMenuResultCommonViews commonViews) {
        mCommonViews = commonViews;
        if (mViewPagerContainerOnLayoutChangeListener == null) {
            // Keeps the pager's layout-param height equal to the container's laid-out height,
            // writing it only on a mismatch. Example: the container grows from 900 to 1000 while
            // the param is 900; the param becomes 1000 and a layout is requested. If the param
            // were already 1000, only the log line runs.
            mViewPagerContainerOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int newHeight = bottom - top;
                    int oldHeight = oldBottom - oldTop;
                    int heightOfSlider = mViewPager.getLayoutParams().height;
                    String tag = "AiLayout";
                    if (oldHeight != newHeight) {
                        if (heightOfSlider != newHeight) {
                            mViewPager.getLayoutParams().height = newHeight;
                            mViewPager.requestLayout();
                        }
                        LoggerBase.d(tag, "ViewPagerContainer#onLayoutChange# height is changed: " + newHeight);
                    } else if (heightOfSlider != newHeight) {
                        mViewPager.getLayoutParams().height = newHeight;
                        mViewPager.requestLayout();
                        LoggerBase.d(tag, "ViewPagerContainer#onLayoutChange# mismatch: " + newHeight);
                    }
                }
            };
        }
        mViewPagerContainer.addOnLayoutChangeListener(mViewPagerContainerOnLayoutChangeListener);
        // The handles must exist before matchOrientationLayout, which shows, hides and clears
        // them.
        mHeightHandle = new HeightHandle(mLayoutContainer);
        mWidthHandle = new WidthHandle(mLayoutContainer);

        matchOrientationLayout();
    }

    /**
     * State and drawing shared by both resize handles. During a drag the real window is left
     * alone. A resize overlay shows two blurred snapshots, one of the composer and one of the
     * result, and only the result preview view changes size. Subclass constructors set the handle,
     * touch area and overlay views.
     */
    public abstract class AbsHandle {
        /**
         * Blur amount passed to AiViewUtils.blur for both snapshots.
         */
        static final float BLUR_VALUE = 25;

        ResizeShowHideAnimation mResizeShowHideAnimation;
        View mComposerViewCover;
        View mHandle;
        View mHandleTouchArea;

        View mResizeContainer;
        View mComposerWindowView;
        View mResultWindowView;
        View mResizeView;

        Bitmap mComposerThumbnail;
        Bitmap mResultThumbnail;

        /**
         * Per-drag values in pixels: the size at drag start and the bounds used by calculateSize.
         * mStartPoint holds the raw coordinate of the down event.
         */
        int mStartSize;
        int mMaxSize;
        int mMinSize;
        float mStartPoint;

        int OVERLAP_COLOR;
        /**
         * App bar height read once at construction. Snapshots are cropped by it, and the overlay
         * is that much shorter than the fragment view.
         */
        int mTitleHeight;

        public AbsHandle(ViewGroup layoutContainer) {
            OVERLAP_COLOR = layoutContainer.getResources()
                    .getColor(R.color.ai_menu_result_resize_overlap_color, null);
            mTitleHeight = getFragmentView().findViewById(R.id.appbar_layout).getHeight();
            // Parent of the capture view. It is painted with the theme background only while the
            // composer snapshot is drawn, then reset to transparent.
            mComposerViewCover =
                    (View) getFragmentView().findViewById(R.id.comp_capture_view).getParent();
        }

        void setVisible(boolean show) {
            mHandle.setVisibility(show ? View.VISIBLE : View.GONE);
            mHandleTouchArea.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Backgrounds are dropped before the thumbnails are recycled, so no drawable is left
         * pointing at a recycled bitmap. A second call finds both fields null and recycles
         * nothing.
         */
        public void clearResizeWindow() {
            LoggerBase.d(TAG, "clearResizeWindow#");
            mResizeView.setVisibility(View.GONE);
            mResizeContainer.setVisibility(View.GONE);
            mComposerWindowView.setBackground(null);
            mResultWindowView.setBackground(null);

            if (mComposerThumbnail != null) {
                mComposerThumbnail.recycle();
                mComposerThumbnail = null;
            }
            if (mResultThumbnail != null) {
                mResultThumbnail.recycle();
                mResultThumbnail = null;
            }
        }

        /**
         * The hide animator's end action clears the overlay. Snapshots are therefore freed once
         * the fade-out finishes, and also when the hide animator is cancelled, since cancelling a
         * ValueAnimator fires its end callback.
         */
        public void createResizeShowHideAnimation() {
            mResizeShowHideAnimation = new ResizeShowHideAnimation(mComposerWindowView, mResultWindowView,
                    new Runnable() {
                        @Override
                        public void run() {
                            clearResizeWindow();
                        }
                    });
        }

        /**
         * Paints over the result snapshot so the blurred preview shows flat blocks. The body
         * between the top container and the bottom menu gets the large layout background color.
         * The top container band gets the overlap color, and so does a strip as tall as the copy
         * button at the bottom when the menu is showing.
         */
        public void drawColorForBlur(Canvas canvas, Bitmap bitmap) {
            Paint tempPaint = new Paint();
            tempPaint.setColor(getFragmentView().getContext().getColor(R.color.ai_menu_result_large_layout_bg_color));
            canvas.drawRect(new Rect(0, getCommonViews().getTopContainer().getBottom(),
                    bitmap.getWidth(),
                    bitmap.getHeight() - ((getCommonViews().getBottomView().isShowing()) ?
                            getCommonViews().getBottomView().getBottomView().getHeight() : 0)), tempPaint);
            tempPaint.setColor(OVERLAP_COLOR);
            canvas.drawRect(new Rect(0, getCommonViews().getTopContainer().getTop(),
                    bitmap.getWidth(), getCommonViews().getTopContainer().getBottom()), tempPaint);
            if (getCommonViews().getBottomView().isShowing()) {
                canvas.drawRect(new Rect(0, bitmap.getHeight() - getCommonViews().getBottomView().getCopyBtn().getHeight(),
                        bitmap.getWidth(), bitmap.getHeight()), tempPaint);
            }
        }
    }

    /**
     * Landscape handle: horizontal drags change the result window's width.
     */
    public class WidthHandle extends AbsHandle implements View.OnTouchListener {

        static final float MAX_WIDTH_RATIO = 0.5f;

        public WidthHandle(ViewGroup layoutContainer) {
            super(layoutContainer);
            mHandle = layoutContainer.findViewById(R.id.ai_menu_result_width_handle_container);
            mHandleTouchArea = layoutContainer.findViewById(R.id.ai_menu_result_width_handle_touch_area);
            mHandle.setOnTouchListener(this);
            mHandleTouchArea.setOnTouchListener(this);
            mResizeContainer = getFragmentView().findViewById(R.id.window_resize_view);
            mComposerWindowView = mResizeContainer.findViewById(R.id.start_window);
            mResultWindowView = mResizeContainer.findViewById(R.id.end_window);
            mResizeView = mResizeContainer.findViewById(R.id.window_resize_view_width);
            createResizeShowHideAnimation();
        }

        /**
         * Down prepares the overlay, move resizes only the preview, and up or cancel sets the real
         * width and fades the overlay out. Any other action, such as an extra pointer, is not
         * consumed.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumeTouchEvent = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartPoint = event.getRawX();
                readyResizeWindow();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                resizeResultWindow(getDelta(event), true);
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL) {
                applyResizeWindow(getDelta(event));
                ResizeShowHideAnimation.hideAnimation(mResizeShowHideAnimation);
            } else {
                consumeTouchEvent = false;
            }
            return consumeTouchEvent;
        }

        /**
         * In LTR a drag to the right gives a positive delta, and in RTL a drag to the left does. A
         * positive delta shrinks the window, because calculateSize uses start minus delta.
         */
        public int getDelta(MotionEvent event) {
            if (mIsRTL) {
                return (int) (mStartPoint - event.getRawX());
            } else {
                return (int) (event.getRawX() - mStartPoint);
            }
        }

        /**
         * prepareShow must run before new thumbnails are made. Stopping a running fade-out fires
         * its end action, which recycles the previous thumbnails, and doing it later would free
         * the new ones.
         */
        public void readyResizeWindow() {
            LoggerBase.d(TAG, "readyResizeWindow#start");
            ResizeShowHideAnimation.prepareShow(mResizeShowHideAnimation);
            mResizeView.getLayoutParams().height = getFragmentView().getHeight() - mTitleHeight;
            mStartSize = getLandscapeContainer().getWidth() != ViewGroup.LayoutParams.WRAP_CONTENT ?
                    getLandscapeContainer().getWidth() :
                    getLayoutContainer().getWidth();
            // The drag range runs from MIN_WIDTH up to half of the fragment view's width.
            mMaxSize = (int) (getFragmentView().getWidth() * 0.5f);
            mMinSize = getMinWidth();

            // The composer snapshot spans the fragment width minus the window's start width. It is
            // tinted with the overlap color, cropped below the app bar and blurred.
            Bitmap bitmap = Bitmap.createBitmap(getFragmentView().getWidth() - mStartSize,
                    getFragmentView().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mComposerViewCover.setBackgroundColor(mContract.getPresenter()
                    .getBackgroundThemeColor());
            getFragmentView().draw(canvas);
            mComposerViewCover.setBackgroundColor(0);
            canvas.drawColor(OVERLAP_COLOR);

            Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, mTitleHeight,
                    bitmap.getWidth(), bitmap.getHeight() - mTitleHeight);
            bitmap.recycle();

            // FEATURE: blur
            mComposerThumbnail = AiViewUtils.blur(getFragmentView().getContext(), tempBitmap, BLUR_VALUE);
            tempBitmap.recycle();

            // The result snapshot is the whole container, overpainted by drawColorForBlur before
            // blurring.
            tempBitmap = Bitmap.createBitmap(getLayoutContainer().getWidth(), getLayoutContainer().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            getLayoutContainer().draw(tempCanvas);
            drawColorForBlur(tempCanvas, tempBitmap);
            mResultThumbnail = AiViewUtils.blur(getFragmentView().getContext(), tempBitmap, BLUR_VALUE);
            tempBitmap.recycle();

            LoggerBase.d(TAG, "readyResizeWindow#end");

            mComposerWindowView.setBackground(
                    new BitmapDrawable(getFragmentView().getResources(), mComposerThumbnail));
            mResultWindowView.setBackground(
                    new BitmapDrawable(getFragmentView().getResources(), mResultThumbnail));

            // The preview starts at the current width. No layout is requested here because the
            // overlay is made visible right after.
            resizeResultWindow(0, false);

            mResizeView.setVisibility(View.VISIBLE);
            mResizeContainer.setVisibility(View.VISIBLE);
            ResizeShowHideAnimation.showAnimation(mResizeShowHideAnimation);
        }

        /**
         * calculateSize keeps the width inside the drag range, so a width under MIN_WIDTH comes
         * from half the fragment width being smaller than MIN_WIDTH. Example: fragment 400 wide,
         * max 200, MIN_WIDTH 250 gives width 200 and tx 50. The window becomes 250 wide and the
         * end container is fixed at 200. Otherwise the end container wraps the window.
         */
        public void applyResizeWindow(int diff) {
            int width = calculateSize(diff);
            int tx = 0;
            if (width < getMinWidth()) {
                tx = getMinWidth() - width;
                width = getMinWidth();
            }

            if (tx == 0) {
                getLandscapeContainer().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                getLandscapeContainer().requestLayout();
            } else {
                getLandscapeContainer().getLayoutParams().width = getMinWidth() - tx;
            }

            getLayoutContainer().getLayoutParams().width = width;
            LoggerBase.d(TAG, "applyResizeWindow# " + width + " / " + getViewPager().getLayoutParams().width);
            getLayoutContainer().requestLayout();
            getViewPager().requestLayout();
            // In RTL, a snap is queued after the resize so the pager realigns to a whole page.
            if (mIsRTL) {
                callSnapToPage();
            }
        }

        /**
         * Only the preview view changes during a drag; the real container changes in
         * applyResizeWindow.
         */
        public void resizeResultWindow(int diff, boolean requestLayout) {
            mResultWindowView.getLayoutParams().width = calculateSize(diff);
            if (requestLayout) {
                mResultWindowView.requestLayout();
                mResizeContainer.requestLayout();
            }
        }

        /**
         * Clamps start minus delta to the drag range. The second check lets the maximum win when
         * the minimum is larger. Example: start 800, min 500, max 1000. Delta 400 gives 500, and
         * delta -300 gives 1000.
         */
        public int calculateSize(int diff) {
            int size = Math.max(Math.min(mStartSize - diff, mMaxSize), mMinSize);
            if (size > mMaxSize) {
                size = mMaxSize;
            }
            return size;
        }

        /**
         * Restores the default width and a wrapping end container, stops both animators and drops
         * the overlay.
         */
        public void clearState() {
            getLandscapeContainer().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutContainer().getLayoutParams().width = getContainerWidth();
            ResizeShowHideAnimation.clearAnimationState(mResizeShowHideAnimation);
            clearResizeWindow();
        }
    }

    // Resizes the result window vertically
    public class HeightHandle extends AbsHandle implements View.OnTouchListener {
        /**
         * Upper bound of a drag as a share of the fragment view height, applied in init.
         */
        static final float MAX_HEIGHT_RATIO = 0.75f;
        /**
         * Sentinel for mLastSize meaning no height is saved for expand.
         */
        static final int NO_SIZE = -1;
        /**
         * Height before the last minimize, restored by expand. A new drag, or any resize that ends
         * at or above MIN_HEIGHT, clears it.
         */
        private int mLastSize;

        /**
         * True while the window is minimized to its top strip. It lowers calculateSize's floor to
         * zero and lets the next too-small touch release close the window.
         */
        private boolean mIsLastMinimized;
        public HeightHandle(ViewGroup layoutContainer) {
            super(layoutContainer);
            OVERLAP_COLOR = layoutContainer.getResources()
                    .getColor(R.color.ai_menu_result_resize_overlap_color, null);
            mHandle = layoutContainer.findViewById(R.id.ai_menu_result_height_handle_container);
            mHandleTouchArea = layoutContainer.findViewById(R.id.ai_menu_result_handle_touch_area);
            mHandle.setOnTouchListener(this);
            mHandleTouchArea.setOnTouchListener(this);
            mResizeContainer = getFragmentView().findViewById(R.id.window_resize_view);
            mComposerWindowView = mResizeContainer.findViewById(R.id.top_window);
            mResultWindowView = mResizeContainer.findViewById(R.id.bottom_window);
            mResizeView = mResizeContainer.findViewById(R.id.window_resize_view_height);
            createResizeShowHideAnimation();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumeTouchEvent = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartPoint = event.getRawY();
                readyResizeWindow();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                resizeResultWindow(getDelta(event), true);
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL) {
                applyResizeWindow(getDelta(event), true);
                ResizeShowHideAnimation.hideAnimation(mResizeShowHideAnimation);
            } else {
                consumeTouchEvent = false;
            }
            return consumeTouchEvent;
        }

        /**
         * Dragging down gives a positive delta, which shrinks the window because calculateSize
         * uses start minus delta.
         */
        public int getDelta(MotionEvent event) {
            return (int) (event.getRawY() - mStartPoint);
        }

        // Prepares the resize view and the start, max and min sizes
        public void init() {
            mResizeView.getLayoutParams().height = getFragmentView().getHeight() - mTitleHeight;
            mStartSize = getCurrentHeight();
            mMaxSize = (int) (getFragmentView().getHeight() * MAX_HEIGHT_RATIO);
            // The floor is the bottom of the top container. A drag can reach that strip, and
            // applyResizeWindow then turns the too-small height into the minimized state.
            mMinSize = getCommonViews().getTopContainer().getBottom();
        }

        /**
         * Same preparation as the width handle, split vertically. The composer snapshot is the
         * fragment height minus the start height. The result snapshot is the window's width by its
         * start height.
         */
        public void readyResizeWindow() {
            LoggerBase.d(TAG, "readyResizeWindow#start");
            ResizeShowHideAnimation.prepareShow(mResizeShowHideAnimation);
            init();

            Bitmap bitmap = Bitmap.createBitmap(getFragmentView().getWidth(),
                    getFragmentView().getHeight() - mStartSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mComposerViewCover.setBackgroundColor(mContract.getPresenter()
                    .getBackgroundThemeColor());
            getFragmentView().draw(canvas);
            mComposerViewCover.setBackgroundColor(0);
            canvas.drawColor(OVERLAP_COLOR);

            Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, mTitleHeight, bitmap.getWidth(), bitmap.getHeight() - mTitleHeight);
            bitmap.recycle();

            //FEATURE: blur
            mComposerThumbnail = AiViewUtils.blur(getFragmentView().getContext(), tempBitmap, BLUR_VALUE);
            tempBitmap.recycle();

            tempBitmap = Bitmap.createBitmap(getLayoutContainer().getWidth(), mStartSize, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            getLayoutContainer().draw(tempCanvas);
            drawColorForBlur(tempCanvas, tempBitmap);
            mResultThumbnail = AiViewUtils.blur(getFragmentView().getContext(), tempBitmap, BLUR_VALUE);
            tempBitmap.recycle();

            LoggerBase.d(TAG, "readyResizeWindow#end");

            mComposerWindowView.setBackground(
                    new BitmapDrawable(getFragmentView().getResources(), mComposerThumbnail));
            mResultWindowView.setBackground(
                    new BitmapDrawable(getFragmentView().getResources(), mResultThumbnail));

            resizeResultWindow(0, false);

            mResizeView.setVisibility(View.VISIBLE);
            mResizeContainer.setVisibility(View.VISIBLE);
            // A new drag forgets any height saved by minimize, so expand has nothing to restore
            // until the next minimize.
            mLastSize = NO_SIZE;

            ResizeShowHideAnimation.showAnimation(mResizeShowHideAnimation);
        }

        /**
         * Below MIN_HEIGHT the window is minimized instead of shrunk. It keeps MIN_HEIGHT but
         * moves down by tx, and the bottom container is fixed at mMinSize so only the top strip
         * shows. Example: MIN_HEIGHT 450 and top container bottom 120 give tx 330 and a visible
         * height of 120. From the minimized state, a release below MIN_HEIGHT closes the window
         * through the Contract.
         */
        public void applyResizeWindow(int diff, boolean needToHideWhenTooSmall) {
            int height = calculateSize(diff);
            int tx = 0;
            if (height < getMinHeight()) {
                if (mIsLastMinimized && needToHideWhenTooSmall) {
                    LoggerBase.d(TAG, "applyResizeWindow#hide");
                    mContract.hide();
                    return;
                }

                tx = getMinHeight() - mMinSize;
                height = getMinHeight();
                mIsLastMinimized = true;
            } else {
                mIsLastMinimized = false;
                mLastSize = NO_SIZE;
            }

            ViewGroup.LayoutParams portraitContainerLp = getPortraitContainer().getLayoutParams();
            if (tx == 0) {
                portraitContainerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getPortraitContainer().requestLayout();
            } else {
                portraitContainerLp.height = mMinSize;
            }

            // The pager param changes by the visible size change plus any translation being
            // removed. Example: leaving the minimized state with start 120, new height 1000 and
            // old translation 330 gives 120 - 1000 + 330 = -550, so the pager grows by 550. That
            // matches the container going from 450 to 1000. A plain drag from 1000 to 800 shrinks
            // it by 200.
            int tmpTranslationY = (int) getLayoutContainer().getTranslationY();
            getLayoutContainer().setTranslationY(tx);
            getLayoutContainer().getLayoutParams().height = height;
            if (getViewPager() != null) {
                getViewPager().getLayoutParams().height = getViewPager().getLayoutParams().height - (mStartSize - height + tmpTranslationY);
                LoggerBase.d(TAG, "applyResizeWindow# " + height + " / " + getViewPager().getLayoutParams().height);
            }
            getLayoutContainer().requestLayout();
            if (getViewPager() != null) {
                getViewPager().requestLayout();
            }
        }

        /**
         * While minimized the floor is zero, so a release landing under MIN_HEIGHT reaches the
         * close path in applyResizeWindow. Example: start 1000, max 1500, floor 120. Delta 950
         * gives 120, and delta -700 gives 1500.
         */
        public int calculateSize(int diff) {
            int size = Math.max(Math.min(mStartSize - diff, mMaxSize), (mIsLastMinimized) ? 0 : mMinSize);
            if (size > mMaxSize) {
                size = mMaxSize;
            }
            return size;
        }

        public void resizeResultWindow(int diff, boolean requestLayout) {
            // The start size is the visible height (see getCurrentHeight), so the preview matches
            // the visible part of the window.
            mResultWindowView.getLayoutParams().height = calculateSize(diff);
            if (requestLayout) {
                mResultWindowView.requestLayout();
                mResizeContainer.requestLayout();
            }
        }

        /**
         * Undoes a minimize or a drag. It resets the translation to 0 and lets the bottom
         * container wrap. The window and the pager (unless the pager matches its parent) get the
         * default height back. It then stops the animators, drops the overlay and forgets the
         * saved height and the minimized flag.
         */
        public void clearState() {
            getLayoutContainer().setTranslationY(0f);
            getPortraitContainer().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutContainer().getLayoutParams().height = getContainerHeight();
            if (getViewPager() != null && getViewPager().getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
                getViewPager().getLayoutParams().height = getContainerHeight();
            }
            ResizeShowHideAnimation.clearAnimationState(mResizeShowHideAnimation);
            clearResizeWindow();
            mLastSize = NO_SIZE;
            mIsLastMinimized = false;
        }

        /**
         * Restores only a height saved by minimize(). A diff of start minus last makes
         * calculateSize return the saved size. Example: current 120, saved 1000, diff -880, size
         * 1000, unless that exceeds the max.
         */
        public void expand() {
            if (mLastSize == NO_SIZE) {
                return;
            }
            LoggerBase.d(TAG, "expand#");
            init();
            applyResizeWindow(mStartSize - mLastSize, false);
        }

        /**
         * Acts only when the window is not minimized and no height is saved. Passing the container
         * height as delta gives 0 when the bottom container wraps, and calculateSize raises that
         * to mMinSize. When that is under MIN_HEIGHT, applyResizeWindow takes the minimized path,
         * and false keeps it from closing the window.
         */
        public void minimize() {
            if (mLastSize == NO_SIZE && !mIsLastMinimized) {
                LoggerBase.d(TAG, "minimize#");
                init();
                mLastSize = mStartSize;
                applyResizeWindow(getLayoutContainer().getHeight(), false);
            }
        }

        /**
         * In the minimized state the bottom container has a fixed height, and its laid-out height
         * is the visible part. Otherwise, or before it is laid out, the window's own height is
         * used.
         */
        public int getCurrentHeight() {
            return (getPortraitContainer().getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT &&
                    getPortraitContainer().getHeight() != 0) ? getPortraitContainer().getHeight() :
                    getLayoutContainer().getHeight();
        }
    }

    public int getMinWidth() {
        return MIN_WIDTH;
    }

    public int getMinHeight() {
        return MIN_HEIGHT;
    }

    public boolean isBlockingGesture() {
        return mBlockingGesture;
    }

    private AiMenuResultCommonViews getCommonViews() {
        return mCommonViews;
    }

    public int getContainerHeight() {
        return mContainerHeight;
    }

    public int getContainerWidth() {
        return mContainerWidth;
    }

    public Contract getContract() {
        return mContract;
    }

    public View getFragmentView() {
        return mFragmentView;
    }

    public HeightHandle getHeightHandle() {
        return mHeightHandle;
    }

    public ViewGroup getLandscapeContainer() {
        return mLandscapeContainer;
    }

    public ViewGroup getPortraitContainer() {
        return mPortraitContainer;
    }

    public ViewPager2 getViewPager() {
        return mViewPager;
    }

    public boolean isPortraitMode() {
        return isPortrait();
    }

    /**
     * Public route into initSize for the layout listener. It recomputes the default sizes and
     * minimums but does not refit the window.
     */
    public void applyInitSize(Context context, int width, int height) {
        initSize(context, width, height);
    }

    /**
     * Indexes the page list by the pager's current item, so the list must be in the same order as
     * the pager's pages.
     */
    public AiMenuContract.IAiActionResultView getCurrentPageView() {
        return mContract.getPageTypeList().get(mViewPager.getCurrentItem());
    }

    /**
     * Fades the two overlay views in and out together. Show runs 200 ms from alpha 0 to 1, and
     * hide runs 500 ms back to 0, both with the same path interpolator. The hide end action runs
     * whenever the hide animator ends, including on cancel.
     */
    public static class ResizeShowHideAnimation {
        private static final int SHOW_DURATION = 200;
        private static final int HIDE_DURATION = 500;
        private final ValueAnimator mShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        private final ValueAnimator mHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        private final Runnable mHideEndAction;

        public ResizeShowHideAnimation(View composerView,
                View resultView,
                Runnable hideEndAction) {
            mShowAnimator.setDuration(SHOW_DURATION);
            PathInterpolator interpolator = new PathInterpolator(0.22f, 0.25f, 0.00f, 1.00f);
            mShowAnimator.setInterpolator(interpolator);
            mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    composerView.setAlpha(value);
                    resultView.setAlpha(value);
                }
            });

            mHideAnimator.setDuration(HIDE_DURATION);
            mHideAnimator.setInterpolator(interpolator);
            mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    composerView.setAlpha(value);
                    resultView.setAlpha(value);
                }
            });
            mHideEndAction = hideEndAction;
            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHideEndAction.run();
                }
            });
        }

        private void show() {
            mShowAnimator.start();
        }

        /**
         * A running fade-in is stopped first, so the two animators never set alpha at the same
         * time.
         */
        private void hide() {
            if (mShowAnimator.isRunning()) {
                mShowAnimator.cancel();
                mShowAnimator.end();
            }
            mHideAnimator.start();
        }

        /**
         * Stopping a running fade-out fires its end action, which clears the overlay before a new
         * drag sets it up.
         */
        private void readyShow() {
            if (mHideAnimator.isRunning()) {
                mHideAnimator.cancel();
                mHideAnimator.end();
            }
        }

        /**
         * Stops whichever animator is running. Cancelling the hide animator also runs the end
         * action.
         */
        private void clearState() {
            if (mShowAnimator.isRunning()) {
                mShowAnimator.cancel();
                mShowAnimator.end();
            } else if (mHideAnimator.isRunning()) {
                mHideAnimator.cancel();
                mHideAnimator.end();
            }
        }

        /**
         * Static entry points through which the handles reach the private animation methods.
         */
        public static void showAnimation(ResizeShowHideAnimation showAnimation) {
            showAnimation.show();
        }

        public static void prepareShow(ResizeShowHideAnimation showAnimation) {
            showAnimation.readyShow();
        }

        public static void clearAnimationState(ResizeShowHideAnimation showAnimation) {
            showAnimation.clearState();
        }

        public static void hideAnimation(ResizeShowHideAnimation showAnimation) {
            showAnimation.hide();
        }

        public static Runnable getHideEndAction(ResizeShowHideAnimation showAnimation) {
            return showAnimation.mHideEndAction;
        }
    }

    /**
     * Supplied by the owner of the result window: the pages in pager order, a way to close the
     * whole window, and the presenter. The close call is used when a minimized window is dragged
     * too low, and the presenter answers layout and mode questions.
     */
    public interface Contract {
        List<AiMenuContract.IAiActionResultView> getPageTypeList();

        void hide();

        AiMenuResultViewPresenter getPresenter();
    }
}
