/*
 * Shows, positions and tears down a floating AI action menu inside a container view, in a text
 * variant or a handwriting variant, and routes each button to a presenter call. show() builds the
 * MenuView for the chosen mode, calls the presenter's onShow, and registers this object on the
 * container so that container size changes post a runnable that repositions the menu from the rect
 * last given to updatePosition. hide() reverses each of those steps and drops the MenuView, which
 * is what isShowing() tests. The text variant also drives shared select-next, done and
 * switch-content buttons and an optional scanning effect whose animation token decides when that
 * view is hidden. setPresenter must run before show, because init and show call into mPresenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.Visibility;

import com.samsung.android.sesl.visualeffect.ScanningEffectView;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view.AiContextMenuPopup;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view.AutoFormatTypeListWindow;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.common.OptionMenuPopupWindowHelper;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwInOutVI;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a layout listener on mContainer by show() and removed by hide(), so container size
 * changes only trigger repositioning while the menu is showing.
 */
public class AiContextMenu implements View.OnLayoutChangeListener {
    private static final String TAG = Logger.createTag("AiContextMenu", "AMT");

    /**
     * Set on every init; the scanning expiry callback uses it to find the blocking view and to
     * change the preferred display mode.
     */
    private Activity mActivity;
    private AiContextMenuPresenter mPresenter;

    private View mContainer;
    private MenuView mMenuView;

    /**
     * The rounded rect from the latest updatePosition call, reused by mUpdateMenuRunnable after
     * layout changes; hide() resets it to null, and the runnable skips a null or empty rect.
     */
    private Rect mLastContentRect;
    /**
     * Recreated on every init, posted on the presenter's handler by onLayoutChange and removed by
     * hide().
     */
    private Runnable mUpdateMenuRunnable;

    /**
     * Kept across hide and show, so a later show reuses the inflated view instead of inflating the
     * stub again.
     */
    private ScanningEffectView mScanningEffectView;
    /**
     * Non-null from startAnimationTokenized until its expiry callback clears it; hide() uses it
     * together with mIsScanningAnimating to decide whether it may hide the scanning view itself.
     */
    private ScanningEffectView.AnimationToken mScanningAnimationToken;
    /**
     * True from showScanningEffectView until expiry, reset by every init; while true the scanning
     * view's touch listener consumes touches.
     */
    private boolean mIsScanningAnimating;

    private View mContainerSelectNext;
    private View mContainerSwitchContent;
    /**
     * The single action button chosen by rearrangeMenu; the done button in mContainerSelectNext
     * forwards its click here, and it keeps its earlier value when no single action is chosen.
     */
    private View mDoneView;
    /**
     * A new popup is built on each showSwitchedTypePopup call; the row listeners read this field
     * when clicked, so they dismiss the popup that is currently open.
     */
    private PopupWindow mSwitchedTypePopupWindow;

    /**
     * Base for one menu layout: mView is the menu that gets moved, mContainer is the area its
     * coordinates refer to, mTopDocker optionally extends the target rect, and mMenuViews lists
     * the buttons whose widths are equalized.
     */
    public abstract class MenuView {
        ViewGroup mView;
        View mContainer;
        View mTopDocker;
        List<View> mMenuViews;
        /**
         * Set by init so that the first updatePosition after init waits for the next layout of
         * mView rather than using sizes that may be stale.
         */
        boolean mNeedToUpdatePositionAfterInit;


        /**
         * After the in/out animation, the returned view gets a TYPE_VIEW_FOCUSED accessibility
         * event; a null return skips that event.
         */
        public abstract View getViewRequiresFocus();

        /**
         * inOutVI runs before the visibility change so that the delayed transition records the
         * visible state as its start and animates the change to GONE.
         */
        public void hide() {
            inOutVI();
            mView.setVisibility(View.GONE);
        }

        /**
         * Ends any running transition on mView so that quick show/hide calls do not stack. A
         * laid-out view gets a delayed transition that animates the visibility change made right
         * after this call. A view never laid out has no start state, so an explicit MODE_IN
         * animator runs just before its first draw. Both paths send the focus event when they
         * finish.
         */
        public void inOutVI() {
            TransitionManager.endTransitions(mView);
            if (mView.isLaidOut()) {
                Transition transition = new HwInOutVI();
                transition.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        super.onTransitionEnd(transition);
                        requestFocus();
                    }
                });
                TransitionManager.beginDelayedTransition(mView, transition);
            } else {
                // One-shot listener: it removes itself on the first pre-draw and returns true so
                // that frame is still drawn.
                mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mView.getViewTreeObserver().removeOnPreDrawListener(this);
                        Animator animator = new HwInOutVI(Visibility.MODE_IN).getAnimator(mView);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                requestFocus();
                            }
                        });
                        animator.start();
                        return true;
                    }
                });
            }
        }

        /**
         * Subclasses call this first and then set mView, mContainer and mMenuViews; the base only
         * arms the deferred first positioning.
         */
        public void init(Activity activity, View container) {
            mNeedToUpdatePositionAfterInit = true;
        }

        /**
         * The top docker's height is later added to the target rect's bottom; it is dropped when
         * the container's parent is main_layout_container, so that layout gets no docker offset.
         */
        public void initTopDocker(Activity activity, View container) {
            mTopDocker = activity.findViewById(R.id.top_docker);
            if (((View) container.getParent()).getId() == R.id.main_layout_container) {
                mTopDocker = null;
            }
        }

        /**
         * isShown is true only when mView and all its ancestors are visible and attached to a
         * window.
         */
        public boolean isShowing() {
            return mView.isShown();
        }

        private void requestFocus() {
            View view = getViewRequiresFocus();
            if (view == null) {
                return;
            }

            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        public void show() {
            inOutVI();
            mView.setVisibility(View.VISIBLE);
        }

        /**
         * Returns 0 when no docker is set; otherwise the docker's current height, which is 0
         * before it is laid out.
         */
        public int getTopDockerHeight() {
            return (mTopDocker != null && mTopDocker.getHeight() >= 0) ? mTopDocker.getHeight() : 0;
        }

        /**
         * Two passes over mMenuViews: first find the widest measured width among VISIBLE buttons,
         * then set every narrower VISIBLE button's layout width to it. For example, measured
         * widths 120, 180 and 150 end with the 120 and 150 buttons set to 180. GONE or INVISIBLE
         * buttons are skipped in both passes, and measured widths must already exist, which is why
         * callers wait for layout.
         */
        public void updateContainerWidth() {
            if (mMenuViews == null) {
                return;
            }
            int size = mMenuViews.size();
            int maxWidth = 0;
            for (int i = 0; i < size; i++) {
                View view = mMenuViews.get(i);
                if (view.getVisibility() == View.VISIBLE && maxWidth < view.getMeasuredWidth()) {
                    maxWidth = view.getMeasuredWidth();
                }
            }

            for (int i = 0; i < size; i++) {
                View view = mMenuViews.get(i);
                if (view.getVisibility() == View.VISIBLE && view.getMeasuredWidth() < maxWidth) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = maxWidth;
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * When mView is not laid out, or this is the first call since init, positioning waits for
         * mView's next layout change. Otherwise it runs at once. The flag is cleared in both
         * cases, so only the first call after init is deferred.
         */
        public void updatePosition(final Rect dim) {
            if (mView == null || mContainer == null) {
                LoggerBase.e(TAG, "updatePosition# mView is null");
                return;
            }

            if (!mView.isLaidOut() || mNeedToUpdatePositionAfterInit) {
                // Each deferred call adds its own one-shot listener, which removes itself and
                // positions with the rect that call captured.
                mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        updateEachPosition(dim);
                    }
                });
            } else {
                updateEachPosition(dim);
            }

            mNeedToUpdatePositionAfterInit = false;

        }

        /**
         * No-op by default; TextMenuView overrides it to re-anchor its open type list after a
         * reposition.
         */
        public void updateSubPopup() {

        }

        public abstract void updateEachPosition(Rect dim);
    }

    /**
     * Text-selection menu with auto format, spelling, summarize, translate, speech-to-text and
     * drawing actions plus the shared select-next and switch-content buttons. When the presenter
     * reports AI assist handwriting, positioning is handed to an HwMenuView that shares this
     * mView.
     */
    public class TextMenuView extends MenuView {
        View mViewRequiresFocus;
        AutoFormatTypeListWindow mListPopupWindow;
        HwMenuView mHwMenuView;
        /**
         * The root-view size listener for the current switch popup, kept so that opening the popup
         * again removes the previous listener first.
         */
        View.OnLayoutChangeListener mRootLayoutChangeListener;

        /**
         * Intersects the menu's screen box with the select-next container's screen box and returns
         * how far the menu must move up to clear it. If there is no horizontal intersection, it
         * returns 0. If the menu is fully covered vertically, it returns menu height plus menu top
         * minus container top; for example, a menu at top 900 with height 100 over a container at
         * top 850 gives 150, which moves the menu to 750 so its bottom meets 850. A partial cover,
         * such as a menu at top 800 over the same container, returns the 50 px intersection
         * height.
         */
        private int getHeightOverLapped(View menuView, View container) {
            int[] selectNextLoc = new int[2];
            int[] containerLoc = new int[2];
            mView.getLocationOnScreen(selectNextLoc);
            mContainerSelectNext.getLocationOnScreen(containerLoc);
            int left = Math.max(selectNextLoc[0], containerLoc[0]);
            int top = Math.max(selectNextLoc[1], containerLoc[1]);
            int right = Math.min(selectNextLoc[0] + menuView.getWidth(), containerLoc[0] + container.getWidth());
            int bottom = Math.min(selectNextLoc[1] + menuView.getHeight(), containerLoc[1] + container.getHeight());

            if (right - left <= 0) {
                return 0;
            }
            int height = bottom - top;
            if (height >= menuView.getHeight()) {
                return menuView.getHeight() + selectNextLoc[1] - containerLoc[1];
            }

            return Math.max(0, height);
        }

        /**
         * Each of the three listeners ignores clicks while its button's alpha is below 1, which is
         * the dimmed state. Done forwards the click to mDoneView.
         */
        private void initNextPageButtons() {
            if (mContainerSelectNext == null) {
                return;
            }

            // maximum
            mContainerSelectNext.findViewById(R.id.comp_select_maximum).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getAlpha() < 1f) {
                        LoggerBase.d(TAG, "selectMaximum# view is dim");
                        return;
                    }

                    mPresenter.selectMaximumForText();
                }
            });

            // next page
            mContainerSelectNext.findViewById(R.id.comp_select_next_page).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getAlpha() < 1f) {
                        LoggerBase.d(TAG, "nextPage# view is dim");
                        return;
                    }

                    mPresenter.selectNextPageForText();
                }
            });

            // done
            mContainerSelectNext.findViewById(R.id.comp_ai_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getAlpha() < 1f) {
                        LoggerBase.d(TAG, "done# view is dim");
                        return;
                    }

                    if (mDoneView != null) {
                        mDoneView.callOnClick();
                    }
                }
            });
        }

        /**
         * Does nothing when the activity has no switch container; otherwise the switch button
         * opens the content-type popup anchored to itself.
         */
        private void initSwitchContentButton() {
            if (mContainerSwitchContent == null) {
                return;
            }

            mContainerSwitchContent.findViewById(R.id.comp_ai_switch_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSwitchedTypePopup(view);
                }
            });
        }

        /**
         * A presenter state of 0 keeps the full menu. Any other state hides auto format,
         * summarize, spelling, translate and drawing (speech-to-text is untouched). It then picks
         * one hidden button as mDoneView, reached only through the done button: 3 or 4 selects
         * auto format, 2 summarize, 5 spelling and 1 translate. The done label gets the matching
         * string. Any other state leaves all five hidden and the label unchanged.
         */
        private void rearrangeMenu() {
            final int menuType = mPresenter.getStateForOnlyOneMenu();
            if (menuType == 0) {
                return;
            }

            View autoFormatBtn = mView.findViewById(R.id.ai_menu_btn_autoformat);
            autoFormatBtn.setVisibility(View.GONE);

            View summarizeBtn = mView.findViewById(R.id.ai_menu_btn_summarize);
            summarizeBtn.setVisibility(View.GONE);

            View spellingBtn = mView.findViewById(R.id.ai_menu_btn_spelling_correction);
            spellingBtn.setVisibility(View.GONE);

            View translateBtn = mView.findViewById(R.id.ai_menu_btn_translate);
            translateBtn.setVisibility(View.GONE);

            View drawingBtn = mView.findViewById(R.id.ai_menu_btn_drawing);
            drawingBtn.setVisibility(View.GONE);

            View menu = null;
            int resId = 0;
            if (menuType == 3 || menuType == 4) {
                menu = autoFormatBtn;
                mDoneView = autoFormatBtn;
                // Replaces the list-popup listener set in init, so done runs the layout directly:
                // normal for state 3 and meeting for state 4, still gated by
                // checkAutoFormatLimitation.
                autoFormatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mPresenter.checkAutoFormatLimitation()) {
                            return;
                        }

                        if (menuType == 3) {
                            mPresenter.executeNormal();
                        } else {
                            mPresenter.executeMeeting();
                        }
                    }
                });
                resId = R.string.composer_generate_text_layouts;
            } else if (menuType == 2) {
                menu = summarizeBtn;
                mDoneView = summarizeBtn;
                resId = R.string.composer_generate_summary;
            } else if (menuType == 5) {
                menu = spellingBtn;
                mDoneView = spellingBtn;
                resId = R.string.composer_show_corrections;
            } else if (menuType == 1) {
                menu = translateBtn;
                mDoneView = translateBtn;
                resId = R.string.composer_generate_translation;
            }
            // No state matched: the buttons stay hidden and the label keeps its previous text.
            if (menu == null) {
                return;
            }

            updateTextView(mView.getResources().getString(resId));
        }

        /**
         * A null list hides the switch button for good and shows nothing. Otherwise a fresh layout
         * is inflated, and only the rows whose codes appear in the list are made visible: 0 PDF, 1
         * body text, 2 handwriting. Unknown codes are skipped. Each row dismisses the popup and
         * passes its code to switchContents.
         */
        private void showSwitchedTypePopup(View parent) {
            List<Integer> typeList = mPresenter.getListNextSwitchContent();
            if (typeList == null) {
                LoggerBase.e(TAG, "showSwitchedTypePopup# typeList is null");
                mContainerSwitchContent.findViewById(R.id.comp_ai_switch_button).setVisibility(View.GONE);
                return;
            }

            ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_menu_selecti_type_layout, null, false);
            for (Integer next : typeList) {
                View view;
                View.OnClickListener onClickListener;
                if (next == 0) {
                    view = container.findViewById(R.id.ai_menu_select_pdf);
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSwitchedTypePopupWindow.dismiss();
                            mPresenter.switchContents(0);
                        }
                    };
                } else if (next == 1) {
                    view = container.findViewById(R.id.ai_menu_select_body_text);
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSwitchedTypePopupWindow.dismiss();
                            mPresenter.switchContents(1);
                        }
                    };
                } else if (next == 2) {
                    view = container.findViewById(R.id.ai_menu_select_handwriting);
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSwitchedTypePopupWindow.dismiss();
                            mPresenter.switchContents(2);
                        }
                    };
                } else {
                    continue;
                }

                view.setOnClickListener(onClickListener);
                view.setVisibility(View.VISIBLE);
            }

            mSwitchedTypePopupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            OptionMenuPopupWindowHelper.setDefaultState(mSwitchedTypePopupWindow, container.getContext());

            // Measuring with UNSPECIFIED gives the content height that the vertical offset needs
            // before the popup is shown.
            mSwitchedTypePopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // All three rows are passed, but only VISIBLE ones are widened, so rows left hidden do
            // not matter.
            final List<View> views = new ArrayList<>();
            views.add(container.findViewById(R.id.ai_menu_select_pdf));
            views.add(container.findViewById(R.id.ai_menu_select_body_text));
            views.add(container.findViewById(R.id.ai_menu_select_handwriting));

            // A freshly inflated, unattached container normally is not laid out yet, so width
            // equalization waits for the first global layout that gives it a non-zero measured
            // width. The container's own width is used as the minimum.
            if (container.isLaidOut()) {
                updateContainerWidth(views, container.getWidth());
            } else {
                container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (container.getMeasuredWidth() > 0) {
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            updateContainerWidth(views, container.getWidth());
                        }
                    }
                });
            }

            // Any root-view size change, such as rotation or a window resize, dismisses the popup
            // because its anchor position would be stale.
            if (parent.getRootView() != null) {
                if (mRootLayoutChangeListener != null) {
                    parent.getRootView().removeOnLayoutChangeListener(mRootLayoutChangeListener);
                }
                mRootLayoutChangeListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Any size change of the root view dismisses the popup. The listener stays
                        // registered until such a change happens or the popup is opened again.
                        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                            v.removeOnLayoutChangeListener(this);
                            if (mSwitchedTypePopupWindow != null && mSwitchedTypePopupWindow.isShowing()) {
                                mSwitchedTypePopupWindow.dismiss();
                            }
                        }
                    }
                };
                parent.getRootView().addOnLayoutChangeListener(mRootLayoutChangeListener);
            }

            // A negative vertical offset of popup height plus 12 dp lifts the drop-down above the
            // switch button with a 12 dp gap, and the popup is shifted 8 dp to the left. For
            // example, at 3x density a 300 px popup gets an offset of -(300 + 36) = -336.
            final int marginViewToNavigation = (int) ResourceUtils.convertDpToPixel(parent.getContext(), 12);
            final int horizontalOffset = (int) ResourceUtils.convertDpToPixel(parent.getContext(), 8) * -1;
            final int verticalOffset = (mSwitchedTypePopupWindow.getContentView().getMeasuredHeight() + marginViewToNavigation) * -1;
            mSwitchedTypePopupWindow.showAsDropDown(parent, horizontalOffset, verticalOffset);
        }

        /**
         * Sets the done label to the already resolved text; it does nothing when the select-next
         * container or its text view is missing.
         */
        private void updateTextView(String resId) {
            if (mContainerSelectNext == null) {
                return;
            }

            TextView textView = mContainerSelectNext.findViewById(R.id.comp_ai_done_text);
            if (textView == null) {
                return;
            }
            textView.setText(resId);
        }

        @Override
        public View getViewRequiresFocus() {
            return mViewRequiresFocus;
        }

        /**
         * Also hides the auto format type list if it was ever created, and asks the presenter to
         * hide the shared select-next and switch containers.
         */
        @Override
        public void hide() {
            super.hide();
            if (mListPopupWindow.isInitialized()) {
                mListPopupWindow.hide();
            }
            mPresenter.hideContainerSelectNext(mContainerSelectNext, mContainerSwitchContent);
        }

        /**
         * Steps run in order: arm deferred positioning, resolve the docker, find mView under the
         * container, then wire the buttons. Each button is added to mMenuViews for width
         * equalization. Visibility defaults are applied before rearrangeMenu, so its single-action
         * state overrides them.
         */
        @Override
        public void init(Activity activity, View container) {
            super.init(activity, container);
            initTopDocker(activity, container);

            mContainer = container;
            mView = container.findViewById(R.id.ai_menu_context_rt_container);
            mMenuViews = new ArrayList<>();

            // The handwriting helper is not initialized through its init; it only gets the shared
            // views and the bottom bound, so it serves purely for positioning and its own buttons
            // stay unwired.
            if (mPresenter.isAiAssistHw()) {
                mHwMenuView = new HwMenuView();
                mHwMenuView.mContainer = container;
                mHwMenuView.mView = mView;
                mHwMenuView.mBottomBase = activity.findViewById(R.id.main_layout_container);
                mHwMenuView.initTopDocker(activity, mContainer);
            }

            mListPopupWindow = new AutoFormatTypeListWindow(true);

            View autoFormatBtn = mView.findViewById(R.id.ai_menu_btn_autoformat);
            mMenuViews.add(autoFormatBtn);
            mViewRequiresFocus = autoFormatBtn;
            // The type list is created on the first click that passes the limitation check and is
            // reused afterwards. Picking Meeting runs executeMeeting, and any other type runs
            // executeNormal, after clearing the popup's dismiss listener.
            autoFormatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter.checkAutoFormatLimitation() == false) {
                        return;
                    }

                    if (mListPopupWindow.isInitialized() == false) {
                        mListPopupWindow.initAutoFormatTypeListWindow(view, new AutoFormatTypeListWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(AutoFormat.FormatType type) {
                                mListPopupWindow.getListPopupWindow().setOnDismissListener(null);
                                if (type.equals(AutoFormat.FormatType.Meeting)) {
                                    mPresenter.executeMeeting();
                                } else {
                                    mPresenter.executeNormal();
                                }
                            }
                        });
                    }
                    mListPopupWindow.show(null);
                }
            });

            View spellingBtn = mView.findViewById(R.id.ai_menu_btn_spelling_correction);
            mMenuViews.add(spellingBtn);
            spellingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.executeSpellingCorrection();
                }
            });

            View summarizeBtn = mView.findViewById(R.id.ai_menu_btn_summarize);
            mMenuViews.add(summarizeBtn);
            summarizeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.executeSummarize();
                }
            });

            View translateBtn = mView.findViewById(R.id.ai_menu_btn_translate);
            mMenuViews.add(translateBtn);
            translateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.executeTranslate();
                }
            });
            // In the PDF reader overlay, translate is hidden and the summarize button is relabeled
            // with the done string.
            translateBtn.setVisibility(View.VISIBLE);
            if (mPresenter.isPdfReaderForOverlay()) {
                translateBtn.setVisibility(View.GONE);
            }

            final TextView summarizeTextView = summarizeBtn.findViewById(R.id.ai_menu_btn_summarize_title);
            if (summarizeTextView != null) {
                String text = summarizeBtn.getResources().getString(R.string.ai_summarize_name);
                if (mPresenter.isPdfReaderForOverlay()) {
                    text = summarizeBtn.getResources().getString(R.string.ai_done);
                }
                summarizeTextView.setText(text);
            }

            // PDF selections hide spelling and auto format; AI assist handwriting also hides
            // spelling whatever the selection.
            if (mPresenter.isSelectedPdf()) {
                spellingBtn.setVisibility(View.GONE);
                autoFormatBtn.setVisibility(View.GONE);
            } else {
                spellingBtn.setVisibility(View.VISIBLE);
                autoFormatBtn.setVisibility(View.VISIBLE);
            }

            if (mPresenter.isAiAssistHw()) {
                spellingBtn.setVisibility(View.GONE);
            }

            View sttBtn = mView.findViewById(R.id.ai_stt_menu_btn);
            mMenuViews.add(sttBtn);
            sttBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.executeAiSTT();
                }
            });
            // Hidden speech-to-text and drawing buttons are taken out of mMenuViews as well as set
            // to GONE.
            if (mPresenter.canShowSTTMenu() == false) {
                sttBtn.setVisibility(View.GONE);
                mMenuViews.remove(sttBtn);
            }

            View imageEditingEntryPoint = mView.findViewById(R.id.ai_menu_btn_drawing);
            if (mPresenter.canShowAiDrawingMenu()) {
                mMenuViews.add(imageEditingEntryPoint);
                imageEditingEntryPoint.setVisibility(View.VISIBLE);
                imageEditingEntryPoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.executeAiDrawing();
                    }
                });
            } else {
                imageEditingEntryPoint.setVisibility(View.GONE);
                mMenuViews.remove(imageEditingEntryPoint);
            }

            rearrangeMenu();

            // Width equalization and padding need measured sizes, so they wait until the summarize
            // button has a non-zero measured width; the listener removes itself only then.
            if (summarizeBtn.isLaidOut()) {
                updateContainerWidth();
                AiContextMenuPopup.updateTopBottomPadding((ViewGroup) mView.findViewById(R.id.ai_context_inner_container));
            } else {
                summarizeBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (summarizeBtn.getMeasuredWidth() > 0) {
                            summarizeBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            updateContainerWidth();
                            AiContextMenuPopup.updateTopBottomPadding((ViewGroup) mView.findViewById(R.id.ai_context_inner_container));
                        }
                    }
                });
            }

            // The shared select-next and switch buttons get new listeners on every text init,
            // which bind them to this menu instance.
            initNextPageButtons();
            initSwitchContentButton();

        }

        /**
         * Also counts an INVISIBLE menu as showing, which isShown alone would report as false.
         */
        @Override
        public boolean isShowing() {
            return super.isShowing() || mView.getVisibility() == View.INVISIBLE;
        }

        /**
         * The presenter shows the shared containers before the menu's in-animation starts.
         */
        @Override
        public void show() {
            mPresenter.showContainerSelectNext(mContainerSelectNext, mContainerSwitchContent);
            super.show();
        }

        /**
         * Works like the no-argument version but starts from the given width as the minimum. For
         * example, width 200 with visible rows of 150 and 240 widens the 150 row to 240; width 300
         * widens both to 300.
         */
        public void updateContainerWidth(List<View> targetViews, int width) {
            if (targetViews == null) {
                return;
            }
            int size = targetViews.size();
            int maxWidth = width;
            for (int i = 0; i < size; i++) {
                View view = targetViews.get(i);
                if (view.getVisibility() == View.VISIBLE && maxWidth < view.getMeasuredWidth()) {
                    maxWidth = view.getMeasuredWidth();
                }
            }

            for (int i = 0; i < size; i++) {
                View view = targetViews.get(i);
                if (view.getVisibility() == View.VISIBLE && view.getMeasuredWidth() < maxWidth) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = maxWidth;
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Handwriting mode delegates fully. Otherwise a copy of the rect is extended by the docker
         * height, so mLastContentRect is not changed. The menu's left edge goes one water-drop
         * width left of the rect's right edge. It goes above the rect bottom when that bottom lies
         * below the container's midpoint, and below it otherwise. Then it is clamped to the right
         * and bottom margins, centered when no room remains above, and kept at or above 0. For
         * example, with a 1000x2000 container, a 400x300 menu, margin 20, right margin 16, drop
         * 40x30 and rect right 900, bottom 1500, the result is x = 584, y = 1150.
         */
        @Override
        public void updateEachPosition(Rect dim) {
            if (mHwMenuView != null) {
                mHwMenuView.updateEachPosition(dim);
                return;
            }

            // +TopDockerHeight
            dim = new Rect(dim);
            dim.bottom += getTopDockerHeight();

            final float verticalMargin = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_context_vertical_margin);
            final float rightBoundaryMargin = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_context_right_boundary_margin);
            final float waterDropWidth = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_context_water_drop_width);

            float x;
            float y;
            // Integer division: a rect bottom exactly at the midpoint places the menu below the
            // rect.
            if (mContainer.getHeight() / 2 < dim.bottom) {
                final float waterDropHeight = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_context_water_drop_height);
                x = dim.right - waterDropWidth;
                y = dim.bottom - mView.getHeight() - verticalMargin - waterDropHeight;
            } else {
                x = dim.right - waterDropWidth;
                y = dim.bottom + verticalMargin;
            }

            if (mContainer.getWidth() - rightBoundaryMargin < x + mView.getWidth()) {
                x = mContainer.getWidth() - rightBoundaryMargin - mView.getWidth();
            }

            if (mContainer.getHeight() - verticalMargin < y + mView.getHeight()) {
                y = mContainer.getHeight() - verticalMargin - mView.getHeight();
            }

            // center horizontally when there is no room above
            if (y < 0) {
                x = mContainer.getWidth() / 2f - mView.getWidth() / 2f;
            }

            x = Math.max(0, x);
            y = Math.max(0, y);
            mView.setX(x);
            mView.setY(y);

            LoggerBase.d(TAG, "updateEachPosition# " + mView.getX() + "/" + mView.getY() + " " + mContainer.getWidth() + "/" + mContainer.getHeight());

            // If the menu and nextPage/switch content overlap even though moving menu to upper position
            int overLapped = getHeightOverLapped(mView, mContainerSelectNext);
            boolean isOverlapped = overLapped > 0;
            if (isOverlapped) {
                y = Math.max(0, y - overLapped);
                mView.setY(y);
                LoggerBase.d(TAG, "updateEachPosition# isOverlapped ");
            }

        }

        /**
         * Hiding and showing the open type list again re-anchors it to the moved menu; nothing
         * happens if the list was never created or is closed.
         */
        @Override
        public void updateSubPopup() {
            if (!mListPopupWindow.isInitialized()) {
                return;
            }
            if (!mListPopupWindow.getListPopupWindow().isShowing()) {
                return;
            }
            mListPopupWindow.hide();
            mListPopupWindow.show(null);
        }
    }

    /**
     * Handwriting menu with clean-up handwriting and clean-up text actions, always centered
     * horizontally and kept above mBottomBase's bottom.
     */
    public class HwMenuView extends MenuView {
        View mVIewRequiresFocus;
        /**
         * Its height is the lowest y the menu's bottom may reach, measured in the same coordinates
         * as the target rect.
         */
        View mBottomBase;

        @Override
        public View getViewRequiresFocus() {
            return mVIewRequiresFocus;
        }

        /**
         * Unlike the text menu, mView is looked up from the activity rather than under the
         * container. Each click calls the presenter and then logs an analytics event.
         */
        @Override
        public void init(Activity activity, View container) {
            super.init(activity, container);
            initTopDocker(activity, container);

            mContainer = container;
            mView = activity.findViewById(R.id.ai_menu_context_hw_container);
            mMenuViews = new ArrayList<>();

            mBottomBase = activity.findViewById(R.id.main_layout_container);

            View cleanUpHwBtn = mView.findViewById(R.id.ai_menu_btn_clean_up_hw);
            mMenuViews.add(cleanUpHwBtn);
            mVIewRequiresFocus = cleanUpHwBtn;
            cleanUpHwBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.cleanUpHw();
                    NotesSamsungAnalytics.insertLog("411", "8302");
                }
            });

            View cleanUpTextBtn = mView.findViewById(R.id.ai_menu_btn_clean_up_text);
            mMenuViews.add(cleanUpTextBtn);
            cleanUpTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.cleanUpText();
                    NotesSamsungAnalytics.insertLog("411", "8303");
                }
            });

            if (cleanUpHwBtn.isLaidOut()) {
                updateContainerWidth();
            } else {
                cleanUpHwBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (cleanUpHwBtn.getMeasuredWidth() > 0) {
                            cleanUpHwBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            updateContainerWidth();
                        }
                    }
                });
            }
        }

        /**
         * Places the menu below the rect with a margin. If that would pass mBottomBase's bottom,
         * it aligns the menu's bottom to the lower of the rect bottom and the base height. If the
         * rect's top then falls within the menu's vertical span, the menu moves above the rect.
         * For example, base 2000, menu 200, margin 20 and rect 1700..1900 give 1920, then 1680,
         * and since 1700 lies in 1680..1880, finally 1480.
         */
        @Override
        public void updateEachPosition(Rect dim) {
            // +TopDockerHeight
            dim = new Rect(dim);
            dim.bottom += getTopDockerHeight();

            final float verticalMargin = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_context_vertical_margin);

            final float x = mContainer.getWidth() / 2f - mView.getWidth() / 2f;
            float y = dim.bottom + verticalMargin;

            // bottom
            if (y + mView.getHeight() + verticalMargin > mBottomBase.getHeight()) {
                y = Math.min(dim.bottom, mBottomBase.getHeight()) - mView.getHeight() - verticalMargin;
                if (dim.top >= y && dim.top <= y + mView.getHeight()) {
                    y = dim.top - mView.getHeight() - verticalMargin;
                }
            }
            // top
            y = y < 0 ? 0 : y;

            mView.setX(x);
            mView.setY(y);
        }

    }

    /**
     * Does nothing when not showing. Afterwards isShowing() is false, no reposition can run, and
     * the scanning view is hidden unless a live animation will hide it on expiry.
     */
    public void hide() {
        if (mMenuView == null) {
            return;
        }

        mMenuView.hide();
        mPresenter.onHide();
        mMenuView = null;

        // detach the resources
        mLastContentRect = null;
        mContainer.removeOnLayoutChangeListener(this);
        mPresenter.getHandler().removeCallbacks(mUpdateMenuRunnable);
        if (mScanningEffectView != null) {
            // The scanning view is hidden here if no animation was started or it has already
            // expired. Otherwise the expiry callback hides it.
            if ((mScanningAnimationToken == null || mScanningAnimationToken.isExpired()) && !mIsScanningAnimating) {
                mScanningEffectView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared container views are looked up again on every show. The runnable re-checks the state
     * when it runs, because hide may have happened after it was posted; it repositions from
     * mLastContentRect and refreshes any sub-popup.
     */
    private void init(Activity activity, boolean isHw) {
        mActivity = activity;
        mContainer = activity.findViewById(R.id.ai_menu_context_container);
        mContainerSelectNext = activity.findViewById(R.id.comp_next_scroll_button_container);
        mContainerSwitchContent = activity.findViewById(R.id.comp_ai_switch_button_container);

        mUpdateMenuRunnable = new Runnable() {
            @Override
            public void run() {
                if (mLastContentRect == null || mLastContentRect.isEmpty() || !isShowing()) {
                    return;
                }
                mMenuView.updatePosition(mLastContentRect);
                mMenuView.updateSubPopup();
            }
        };

        if (isHw) {
            initHw(activity);
        } else {
            initText(activity);
        }

        mIsScanningAnimating = false;
    }

    /**
     * Reuses the current handwriting menu only when show is called again without hide, since hide
     * clears mMenuView.
     */
    private void initHw(Activity activity) {
        if (mMenuView instanceof HwMenuView) {
            return;
        }
        mMenuView = new HwMenuView();
        mMenuView.init(activity, mContainer);
    }

    /**
     * Only on API 33 and later. The stub is inflated the first time; after that it has replaced
     * itself and is no longer found. Touches reach the views beneath except while the scanning
     * animation runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScanningEffectView(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        ViewStub viewStub = activity.findViewById(R.id.scanning_effect_view_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }

        if (mScanningEffectView == null) {
            mScanningEffectView = activity.findViewById(R.id.scanning_effect_view);
        }

        if (mScanningEffectView != null) {
            mScanningEffectView.setVisibility(View.VISIBLE);
            // consume touch events while the scanning animation runs
            mScanningEffectView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mIsScanningAnimating;
                }
            });
        }
    }

    /**
     * The scanning view is prepared only for the text menu, so showScanningEffectView returns
     * false in handwriting mode unless an earlier text show created it.
     */
    private void initText(Activity activity) {
        if (mMenuView instanceof TextMenuView) {
            return;
        }

        mMenuView = new TextMenuView();
        mMenuView.init(activity, mContainer);

        initScanningEffectView(activity);
    }

    /**
     * Tracks the show/hide lifecycle rather than view visibility, so setVisible(false) keeps this
     * true.
     */
    public boolean isShowing() {
        return mMenuView != null;
    }

    /**
     * Pure moves are ignored. Removing before posting merges several size changes within one frame
     * into a single reposition that runs after the current layout pass.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldRight - oldLeft == right - left && oldBottom - oldTop == bottom - top) {
            return;
        }

        LoggerBase.d(TAG, "onLayoutChange# ");

        // update the menu position in a posted runnable
        mPresenter.getHandler().removeCallbacks(mUpdateMenuRunnable);
        mPresenter.getHandler().post(mUpdateMenuRunnable);
    }

    /**
     * Links presenter and view both ways; this must be called before show, which uses the
     * presenter straight away.
     */
    public void setPresenter(AiContextMenuPresenter presenter) {
        mPresenter = presenter;
        mPresenter.setView(this);
    }

    /**
     * Only toggles visibility with animation; the menu stays registered, and repositioning
     * continues.
     */
    public void setVisible(boolean visible) {
        if (mMenuView == null) {
            LoggerBase.e(TAG, "setVisible# mMenuView is null");
            return;
        }

        if (visible) {
            mMenuView.show();
        } else {
            mMenuView.hide();
        }
    }

    /**
     * Order matters: the menu must exist before the presenter's onShow, and the layout listener is
     * added last.
     */
    public void show(Activity activity, boolean isHandWriting) {
        init(activity, isHandWriting);
        mPresenter.onShow();
        mContainer.addOnLayoutChangeListener(this);
    }

    /**
     * Returns false when there is no scanning view or no target. The start point is the center of
     * the target's visible rect, shifted up by the scanning view's top. For example, with scanning
     * top 200 and target 100..300 x 500..700, the start is (200, 400). A 60 Hz preferred mode is
     * requested, and on expiry it is reset to 0 only if the blocking view exists and is not
     * visible. Expiry then hides the view and clears the token and flag.
     */
    public boolean showScanningEffectView() {
        if (mScanningEffectView == null) {
            return false;
        }

        View targetView = mPresenter.getScanningAnimationTargetView();
        if (null == targetView) {
            return false;
        }
        mIsScanningAnimating = true;

        Rect rootRect = new Rect();
        mScanningEffectView.getGlobalVisibleRect(rootRect);
        Rect targetRect = new Rect();
        targetView.getGlobalVisibleRect(targetRect);
        targetRect.offset(0, -rootRect.top);
        mScanningEffectView.setStartPoint(new PointF(targetRect.exactCenterX(), targetRect.exactCenterY()));

        // raise the preferred display refresh rate during the animation
        DeviceUtils.updatePreferredDisplayMode(mActivity, 60.0F);
        mScanningAnimationToken = mScanningEffectView.startAnimationTokenized();
        mScanningAnimationToken.setOnExpired(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "showScanningEffectView#OnExpired");
                View blockingView = mActivity.findViewById(R.id.ai_menu_result_blocking_view);
                if (blockingView != null && blockingView.getVisibility() != View.VISIBLE) {
                    // restore the default display mode
                    DeviceUtils.updatePreferredDisplayMode(mActivity, 0.0F);
                }
                mScanningEffectView.setVisibility(View.GONE);
                mScanningAnimationToken = null;
                mIsScanningAnimating = false;
            }
        });
        return true;
    }

    /**
     * Rounds each edge of the float rect to the nearest integer, positions with it, and stores it
     * for later layout-change repositions; the position methods work on copies, so the stored rect
     * stays as rounded.
     */
    public void updatePosition(RectF dim) {
        if (mMenuView == null) {
            LoggerBase.e(TAG, "updatePosition# mMenuView is null");
            return;
        }

        final Rect rect = new Rect();
        dim.round(rect);
        mMenuView.updatePosition(rect);
        mLastContentRect = rect;
    }
}
