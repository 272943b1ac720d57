/*
 * Shows AI action results as pages of a ViewPager2. The pages are IAiActionResultView objects kept
 * in mPageTypeList, built from whichever action the presenter holds: handwriting recognition, auto
 * format, summarization, spelling correction, speech-to-text or translation. show() calls init()
 * the first time; init() builds the layout manager, the shared common views, the animation and the
 * pager, and initPages() fills the list. Later page creators append to that same list inside
 * updateExecuteState(), which tells the adapter about the inserted range and resyncs the dot
 * indicator. OnPageChangeCallbackImpl sets buttons, title, watermark and indicator for each
 * selected page. hide() empties the pages and nulls mView, so the next show() builds everything
 * again.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.ValueLogUtils;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sdk.composer.pdf.LogUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.AiResultViewOnSidePanelCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiBixbyParam;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.ResultOperation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTSummarization;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTTabletLayoutAction;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Summarization;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Translation;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.stt.presenter.AiMenuSTTProcessListener;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * setPresenter() must run before show(), because init() and initPages() read mPresenter straight
 * away.
 */
public class AiMenuResultView implements AiMenuContract.IView {
    private static final String TAG = Logger.createTag("AiMenuResultView", "AMT");

    /**
     * Set to true at the end of show() and false in hide(); several callbacks return early while
     * it is false.
     */
    boolean mIsShowing;
    /**
     * Root of the result panel; null means either not yet initialised or hidden, and show() uses
     * that to decide whether init() must run.
     */
    View mView;
    /**
     * The composer content behind the panel; show() hides its descendants from accessibility and
     * hide() restores them.
     */
    View mContentView;
    View mAiResultLayout;
    /**
     * Inflated lazily from a ViewStub by initWaterMark(); it stays null whenever
     * CscFeature.isChinaAiFeature() is false.
     */
    View mChinaWaterMark;
    AiMenuResultViewPresenter mPresenter;

    AiMenuResultLayoutManager mLayoutManager;
    AiMenuResultCommonViews mCommonViews;
    AiMenuResultViewAnimation mAnimation;

    // viewpager field
    List<AiMenuContract.IAiActionResultView> mPageTypeList;
    /**
     * The adapter holds the same list instance as mPageTypeList, so each change to the list must
     * be followed by an adapter notification, as updateExecuteState() does.
     */
    ViewPager2 mViewPager;
    ResultViewAdapter mResultViewAdapter;

    // auto format
    AutoFormatResultViewManager mAutoFormatResultViewManager;

    /**
     * Touch slop written into the pager's RecyclerView when the presenter has no translation;
     * translation sessions use 42 instead.
     */
    private static final int TOUCHSLOP_AUTOFORMAT = 100;

    /**
     * Number of upcoming automatic page moves to suppress. show() sets it to 1 or 2 when reopening
     * on a non-zero page, each isBlockingMovePage() call spends one, and hide() resets it to 0.
     */
    int mIsMoveBlockingCnt = 0;

    /**
     * Created once and reused across inits; clear() unregisters it and initViewPager() registers
     * it again.
     */
    ViewPager2.OnPageChangeCallback mOnPageChangeCallback;
    /**
     * Holds one dot child per page; updateIndicator() keeps the child count equal to
     * mPageTypeList.size().
     */
    ViewGroup mIndicator;
    View mIndicatorContainer;
    /**
     * Last selected page, used only to detect a return to page 0 for the analytics log.
     */
    int mPreviousPageIndex;

    public static String getTag() {
        return TAG;
    }

    // close
    private void close() {
        // hide() tears down the views first; hideEditMode() and releaseSelection() only touch the
        // presenter and its STT action, which outlive hide().
        hide();
        hideEditMode();
        releaseSelection();
    }

    /**
     * These static forwarders let the anonymous contract classes below reach private instance
     * methods by passing the outer instance explicitly.
     */
    public static void closeView(AiMenuResultView resultView) {
        resultView.close();
    }

    public static void refreshIndicator(AiMenuResultView resultView) {
        resultView.updateIndicator();
    }

    /** Marks the dot of the page that the animated move to the result page ended on. */
    public static void onResultPageMoved(AiMenuResultView resultView) {
        // Uses the pager's current item, so it must run after the pager has finished moving.
        resultView.updateIndicator(resultView.mViewPager.getCurrentItem());
    }

    /**
     * Selects the first page that is an instance of aClass, with the pager's default smooth
     * scroll; when no page matches, the current page is kept.
     */
    private void movePage(Class<?> aClass) {
        for (int i = 0; i < mPageTypeList.size(); i++) {
            if (aClass.isInstance(mPageTypeList.get(i))) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    public static void movePageTo(AiMenuResultView view, Class aClass) {
        view.movePage(aClass);
    }

    /**
     * Not a pure query: a true result also spends one pending block from mIsMoveBlockingCnt.
     */
    public static boolean isMovePageBlocked(AiMenuResultView view) {
        return view.isBlockingMovePage();
    }

    /**
     * Applies only to the STT tablet layout; it leaves edit mode by toggling, so it toggles only
     * when edit mode is currently on.
     */
    private void hideEditMode() {
        if (mPresenter.getSTTTabletLayoutAction() == null) {
            return;
        }
        ISTTWindow.IAIContract aiSTTContract = mPresenter.getSTTTabletLayoutAction().getIAiSTTContract();
        if (aiSTTContract != null && aiSTTContract.isEditMode()) {
            aiSTTContract.toggleEditMode();
        }
    }

    // createView
    private void createAutoFormatInternal(boolean isOriginIncluded) {
        // Default path: streaming is allowed and a progress indicator is shown while there is no
        // result yet.
        createAutoFormatInternal(isOriginIncluded, true, false);
    }

    /**
     * Chooses the streaming manager when CscFeature.isChinaAiFeature() is true, unless
     * disableStreamTest forces the plain one. For example, createAutoFormatNonStreaming passes
     * (false, false, true): it always builds the plain view and never shows progress.
     * getAutoFormat() must be non-null here, since both branches and the progress check use it.
     */
    private void createAutoFormatInternal(boolean isOriginIncluded, boolean isProgressingState, boolean disableStreamTest) {
        if (CscFeature.getInstance().isChinaAiFeature() && !disableStreamTest) {
            createAutoFormatStreamingView(isOriginIncluded);
        } else {
            createAutoFormatView(isOriginIncluded);
        }

        // Progress code 4 is the one every auto format path in this class uses; it appears only
        // while the auto format has no result.
        if (isProgressingState && !mPresenter.getAutoFormat().hasResult()) {
            mCommonViews.showProgress(4);
        }
    }

    public static void createAutoFormatDefault(AiMenuResultView view) {
        view.createAutoFormatInternal(false);
    }

    public static void createAutoFormatNonStreaming(AiMenuResultView view) {
        view.createAutoFormatInternal(false, false, true);
    }

    public static void executeDirectAction(AiMenuResultView view) {
        view.executeDirectResultAction();
    }

    public static AiMenuContract.IAiActionResultView currentResultView(AiMenuResultView view) {
        return view.getCurrentResultView();
    }

    public static void showChinaWaterMark(AiMenuResultView view) {
        view.showWaterMark();
    }

    public static void hideChinaWaterMark(AiMenuResultView view) {
        view.hideWaterMark();
    }

    /**
     * Returns whether the source content is dirty after the edited handwriting text has been
     * pushed into it.
     */
    public static boolean updateEditedRecognizedText(AiMenuResultView view) {
        return view.updateEditedRecognizedHw();
    }

    /**
     * Returns true only when a recognized handwriting page existed to cut after.
     */
    public static boolean removeErrorPageView(AiMenuResultView view) {
        return view.removeErrorPage();
    }

    /**
     * viewCreation must only append pages to mPageTypeList; the appended range is what gets
     * notified to the adapter.
     */
    public static void updateExecuteStateWith(AiMenuResultView view, Runnable viewCreation) {
        view.updateExecuteState(viewCreation);
    }

    public static void keepOnlySttViews(AiMenuResultView view, Class[] pageViewClassList,
            Class[] pageActionClassList) {

        view.sttKeepOnlyView(pageViewClassList, pageActionClassList);
    }

    /**
     * Without recognized handwriting nothing can have been edited, so it returns false. Otherwise
     * every recognized handwriting page pushes its current text first, and then the source
     * content's dirty flag is reported.
     */
    private boolean updateEditedRecognizedHw() {
        if (mPresenter.getRecognizedHw() == null) {
            return false;
        }
        for (AiMenuContract.IAiActionResultView view : mPageTypeList) {
            if (view instanceof AiMenuResultViewRecognizedHw) {
                ((AiMenuResultViewRecognizedHw) view).updateCurrentText();
            }
        }
        return mPresenter.getSrcContentInfo().hasDirty();
    }

    /**
     * Finds the first recognized handwriting page and removes every page after it. For example,
     * [OriginalHw, RecognizedHw, Summarization] gives index 2, so Summarization is cleared and
     * removed and two pages remain. With no handwriting page nothing is removed, but the indicator
     * is still resynced.
     */
    private boolean removeErrorPage() {
        int index = -1;
        for (int i = 0; i < mPageTypeList.size(); i++) {
            if (mPageTypeList.get(i) instanceof AiMenuResultViewRecognizedHw) {
                index = i + 1;
                break;
            }
        }
        if (index != -1) {
            // drop every page after the recognized handwriting page
            while (index < mPageTypeList.size()) {
                // Each page is cleared before it is removed so that its resources are released.
                mPageTypeList.get(index).clear();
                // Removing at a fixed index shifts the later pages down, so the same index is
                // reused until the list ends at that index.
                mPageTypeList.remove(index);
            }
            mCommonViews.hideErrorMessage();
        }
        updateIndicator();
        return index != -1;
    }

    /**
     * Appends pages and notifies the adapter of the inserted range. While the pager is in a layout
     * pass, the whole call is re-posted to the presenter's handler so that the list does not
     * change in the middle of layout.
     */
    private void updateExecuteState(Runnable viewCreation) {
        if (mViewPager.isInLayout()) {
            LoggerBase.d(TAG, "updateExecuteState# isInLayout");
            mPresenter.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(TAG, "updateExecuteState# pending call");
                    updateExecuteStateWith(AiMenuResultView.this, viewCreation);
                }
            });
            return;
        }
        // Spends one pending move block, so each page creation reduces the count that show() set.
        isBlockingMovePage();
        // The size before viewCreation runs marks where the new pages start. For example, with
        // size 2 and one page appended, notifyItemRangeInserted(2, 1) is sent; if nothing is
        // appended, the count is 0.
        int insertIndex = mPageTypeList.size();
        viewCreation.run();
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyItemRangeInserted(insertIndex, mPageTypeList.size() - insertIndex);
        }
        updateIndicator();
        // Requests a new layout so that dots inflated by updateIndicator() are measured.
        mIndicator.requestLayout();
    }

    /**
     * Returns true and decrements while the count is positive, so a count of 2 blocks exactly the
     * next two calls and then returns false.
     */
    private boolean isBlockingMovePage() {
        if (mIsMoveBlockingCnt > 0) {
            mIsMoveBlockingCnt--;
            return true;
        }
        return false;
    }

    private AiMenuContract.IAiActionResultView getCurrentResultView() {
        // Throws IndexOutOfBoundsException when the list is empty; closeEditMode() checks for that
        // before calling it.
        return mPageTypeList.get(mViewPager.getCurrentItem());
    }

    /**
     * Runs the result action stored on the source content. 1 clicks Copy; 2 clicks Replace when
     * the presenter allows it, and otherwise shows a toast and resets the parameter; 3 adds to the
     * end of the note for single-page notes and to a new page before otherwise; 4 adds to a new
     * note. Any other value does nothing.
     */
    private void executeDirectResultAction() {
        AiBixbyParam aiBixbyParam = mPresenter.getSrcContentInfo().getAiBixbyParam();
        int resultIndex = aiBixbyParam.getResultAction();
        ValueLogUtils.logValue("executeDirectResultAction# ", resultIndex, TAG);
        switch (resultIndex) {
            case 1:
                mCommonViews.getBottomView().getCopyBtn().callOnClick();
                break;
            case 2:
                if (mPresenter.canReplace()) {
                    mCommonViews.getBottomView().getReplaceBtn().callOnClick();
                } else {
                    String replaceText = mView.getContext().getString(R.string.action_replace);
                    ToastHandler.show(mView.getContext(), mView.getContext().getString(R.string.could_not_run_something, replaceText), Toast.LENGTH_SHORT);
                    // A fresh parameter object replaces the old one, so the clearResultAction()
                    // below acts on the new object.
                    mPresenter.getSrcContentInfo().setAiBixbyParam(new AiBixbyParam());
                }
                break;
            case 3:
                mCommonViews.getBottomView().addTo(mPresenter.isSinglePageNote() ? ResultOperation.AddTo.EndOfNote
                        : ResultOperation.AddTo.NewPageBefore);
                break;
            case 4:
                mCommonViews.getBottomView().addTo(ResultOperation.AddTo.NewNote);
                break;
            default:
                // do nothing.
        }

        // The action is cleared after each run so that it executes only once.
        mPresenter.getSrcContentInfo().getAiBixbyParam().clearResultAction();
    }

    /**
     * Stores resultAction on the source content and runs it at once when no result is being worked
     * on. While work is in progress, it stays stored for the delayed executeDirectAction calls
     * that the page callbacks post when their result arrives. It is ignored entirely while an
     * error message is shown.
     */
    public void requestResultAction(int resultAction) {
        ValueLogUtils.logValue("requestResultAction# ", resultAction, TAG);
        if (mCommonViews.isShowingErrorMessage()) {
            LoggerBase.w(TAG, "requestResultAction#error message is showing");
            return;
        }
        mPresenter.getSrcContentInfo().setAiBixbyParam(new AiBixbyParam(0, resultAction));
        if (!mCommonViews.isWorking()) {
            executeDirectResultAction();
            return;
        }
        LoggerBase.w(TAG, "requestResultAction#error message is isWorking");
    }

    /**
     * Uses reflection to reach ViewPager2's inner RecyclerView and its private mTouchSlop field. A
     * larger slop means a finger must travel further before a drag starts paging. The field is not
     * written when it reads null or already holds the target. Any reflection failure is logged and
     * the pager keeps its current slop.
     */
    private void reduceDragSensitivity(ViewPager2 viewPager, int touchSlop) {
        try {
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            Integer fromTouchSlop = (Integer) touchSlopField.get(recyclerView);
            if (fromTouchSlop == null || fromTouchSlop == touchSlop) {
                return;
            }
            touchSlopField.set(recyclerView, touchSlop);

            LoggerBase.i(TAG, "reduceDragSensitivity# from = " + fromTouchSlop + " / to = " + touchSlop);
        } catch (Exception e) {
            LogUtils.logException("reduceDragSensitivity# e = ", e, TAG);
        }
    }

    /**
     * Removes each non-null page whose class is not assignable from one of pageViewClassList, then
     * does the same to the presenter's action list against pageActionClassList. A page is kept
     * when a listed class is its own class or a subclass of it; null entries are always kept.
     */
    private void sttKeepOnlyView(Class<?>[] pageViewClassList, Class<?>[] pageActionClassList) {
        for (Iterator<AiMenuContract.IAiActionResultView> iterator = mPageTypeList.iterator(); iterator.hasNext(); ) {
            AiMenuContract.IAiActionResultView iAiActionResultView = iterator.next();
            if (iAiActionResultView != null) {
                boolean isFound = false;
                for (Class<?> clz : pageViewClassList) {
                    if (iAiActionResultView.getClass().isAssignableFrom(clz)) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    iterator.remove();
                }
            }
        }

        for (Iterator<AiMenuContract.IAiAction> iterator = mPresenter.getAiActions().iterator(); iterator.hasNext(); ) {
            AiMenuContract.IAiAction aiAction = iterator.next();
            if (aiAction != null) {
                boolean isFound = false;
                for (Class<?> clz : pageActionClassList) {
                    if (aiAction.getClass().isAssignableFrom(clz)) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    iterator.remove();
                }
            }
        }

        // View types are positions, so a pooled holder of a removed position could otherwise be
        // reused for whatever page now sits at that position.
        mViewPager.seslGetListView().getRecycledViewPool().clear();
    }

    @Override
    public void show(Activity activity) {
        // Opens the panel without a preselected page.
        show(activity, true, null);
    }

    /**
     * Builds the panel on first use, resets STT-specific controls, and hides the content behind it
     * from accessibility services. When initSelectPage is given, the pager jumps to it once it has
     * a width.
     */
    @Override
    public void show(Activity activity, boolean fromSearch, Integer initSelectPage) {
        LoggerBase.d(TAG, "show#");

        // mView is null both before the first show and after each hide(), so every show after a
        // hide rebuilds the panel.
        if (mView == null) {
            init(activity);
        }
        resetSTTView();
        mPresenter.onShow();
        mLayoutManager.show();
        mIsShowing = true;
        if (mContentView != null) {
            ViewCompat.setImportantForAccessibility(mContentView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (mPresenter.needToBlockHideNavigationBar()) {
            NavigationBarUtil.clearHideNavigationBarFlag(activity);
        }

        // Reopening on a non-zero page sets a block count, so the automatic moves that arriving
        // results trigger do not pull the pager away. For example, with recognized handwriting the
        // count is 2, so the next two isBlockingMovePage() calls return true.
        if (initSelectPage != null) {
            if (initSelectPage != 0) {
                mIsMoveBlockingCnt = mPresenter.getRecognizedHw() != null ? 2 : 1;
            }
            // Removing the transformer makes the jump to initSelectPage happen without the page
            // animation.
            mViewPager.setPageTransformer(null);
            mViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int currentWidth = right - left;
                    // setCurrentItem() is only applied once layout reports a positive width, and
                    // the listener then removes itself so that the jump happens once.
                    if (currentWidth > 0) {
                        mViewPager.setCurrentItem(initSelectPage, false);
                        v.removeOnLayoutChangeListener(this);
                    }
                }
            });
        }
    }

    /**
     * Also registers this view with the presenter, so both sides reference each other from here
     * on.
     */
    public void setPresenter(AiMenuResultViewPresenter presenter) {
        mPresenter = presenter;
        mPresenter.setView(this);
    }

    /**
     * The order of construction matters: mView comes from the layout manager on non-VST models,
     * the common views need mView, mLayoutManager.init() needs the common views, the animation
     * needs both, and initViewPager() needs the animation's page transformer.
     */
    public void init(Activity activity) {
        mContentView = activity.findViewById(R.id.composer_fragment_content);
        mLayoutManager = new AiMenuResultLayoutManager(activity, new AiMenuResultLayoutManager.Contract() {
            @Override
            public AiMenuResultViewPresenter getPresenter() {
                return mPresenter;
            }

            @Override
            public List<AiMenuContract.IAiActionResultView> getPageTypeList() {
                return mPageTypeList;
            }

            @Override
            public void hide() {
                AiMenuResultView.this.hide();
            }
        });

        // VST models inflate a side-panel layout handled by AiResultViewOnSidePanelCompat instead
        // of using the layout manager's container.
        if (DeviceInfo.isVSTModel()) {
            mView = View.inflate(activity, R.layout.ai_result_view_on_side_panel, null);
            AiResultViewOnSidePanelCompat.getInstance().init(activity, mView);
        } else {
            mView = mLayoutManager.getLayoutContainer();
        }
        mAiResultLayout = mView.findViewById(R.id.ai_menu_result_layout);
        mCommonViews = new AiMenuResultCommonViews(activity, mView, new AiMenuResultCommonViews.Contract() {
            @Override
            public AiMenuResultViewPresenter getPresenter() {
                return mPresenter;
            }

            @Override
            public boolean isShowing() {
                return AiMenuResultView.this.isShowing();
            }

            @Override
            public void close() {
                closeView(AiMenuResultView.this);
            }

            @Override
            public List<AiMenuContract.IAiActionResultView> getPageList() {
                return mPageTypeList;
            }
        }, new AiMenuResultCommonViews.ContinuesProgressStateListener() {
            @Override
            public void onShow() {
                AiMenuResultView.this.isShowing();
            }

            @Override
            public void onHide() {
                AiMenuResultView.this.isShowing();
            }

            // Stops continuous processing and restores the top buttons for the current page: a
            // summarization page shows the third and fourth buttons, and an auto format origin
            // page shows only the first.
            @Override
            public void onStopped() {
                mPresenter.stopContinues();
                AiMenuContract.IAiActionResultView iAiActionResultView = mPageTypeList.get(mViewPager.getCurrentItem());
                if (iAiActionResultView instanceof AiMenuResultViewSummarization) {
                    mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE,
                            View.VISIBLE, View.VISIBLE, View.GONE);
                } else if (iAiActionResultView instanceof AutoFormatOriginTextView) {
                    mCommonViews.setTopButtonsVisibility(View.VISIBLE, View.GONE,
                            View.GONE, View.GONE, View.GONE);
                }
            }
        });
        mLayoutManager.init(mCommonViews);
        initAnimation();
        initViewPager(mView);
    }

    /**
     * mView, mAiResultLayout and mCommonViews must already be set; init() calls this after
     * creating them.
     */
    private void initAnimation() {
        mAnimation = new AiMenuResultViewAnimation(mView, mAiResultLayout, mCommonViews, new AiMenuResultViewAnimation.Contract() {
            @Override
            public AiMenuResultViewPresenter getPresenter() {
                return mPresenter;
            }

            @Override
            public boolean isShowing() {
                return AiMenuResultView.this.isShowing();
            }
        });
        mAnimation.initAnimation();
    }

    /**
     * Each call starts a new page list and adapter, so it is only meant to run from init().
     */
    public void initViewPager(View view) {
        mViewPager = view.findViewById(R.id.ai_menu_result_viewpager);
        mViewPager.setAlpha(1.0f);
        mCommonViews.setViewPager(mViewPager);
        // A panel built again after hide() starts with no progress showing.
        mCommonViews.hideProgress();

        mPageTypeList = new ArrayList<>();
        // Keeps up to six pages on each side of the current one attached, so swiping does not
        // destroy and recreate page views.
        mViewPager.setOffscreenPageLimit(6);
        initPages();

        // The adapter receives the live list, not a copy; pages added later become visible through
        // adapter notifications.
        mResultViewAdapter = new ResultViewAdapter(mPageTypeList);
        mViewPager.setAdapter(mResultViewAdapter);

        if (mOnPageChangeCallback == null) {
            mOnPageChangeCallback = new OnPageChangeCallbackImpl();
        }
        mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback);
        initIndicator(view);
        mViewPager.setPageTransformer(mAnimation.getPageTransformer());

        // Presenters with a translation get slop 42; all others get TOUCHSLOP_AUTOFORMAT.
        reduceDragSensitivity(mViewPager, mPresenter.getTranslation() == null ?
                TOUCHSLOP_AUTOFORMAT : 42);
    }

    /**
     * Dots are shown only with at least two pages and no STT tablet layout; with one page they
     * start hidden, and updateIndicator(int) reveals them later for a non-zero selection.
     */
    public void initIndicator(View view) {
        mIndicatorContainer = view.findViewById(R.id.ai_menu_result_viewpage_indicator_container);
        mIndicator = view.findViewById(R.id.ai_menu_result_viewpage_indicator);
        int visibility = mPageTypeList.size() >= 2 && mPresenter.getSTTTabletLayoutAction() == null
                ? View.VISIBLE : View.GONE;
        mIndicatorContainer.setVisibility(visibility);
        mIndicator.setVisibility(visibility);
        if (mIndicator.getVisibility() == View.VISIBLE) {
            updateIndicator();
        }
    }

    /**
     * Fills mPageTypeList for the presenter's single action. With recognized handwriting, the
     * order is the original ink, the recognized text, then the result page. Otherwise an origin
     * page comes first, except for STT, whose pages follow the order of the presenter's actions.
     * Where a result is still pending, progress is shown with the code each action uses.
     */
    private void initPages() {
        if (mPresenter.getRecognizedHw() != null) {
            mPageTypeList.add(new AiMenuResultViewOriginalHw(mPresenter.getRecognizedHw()));
            mPageTypeList.add(createRecognizedHwView());
            if (mPresenter.getAutoFormat() != null) {
                createAutoFormatInternal(false);
            } else if (mPresenter.getSummarization() != null) {
                createSummarizationView();
                // Progress appears only when there is neither a summary nor an error yet, so a
                // restored session with a result shows it directly.
                if (!mPresenter.getSummarization().hasResult()
                        && mPresenter.getSummarization().getErrorType() == null) {
                    mCommonViews.showProgress(2);
                }
            } else if (mPresenter.getTranslation() != null) {
                createTranslationView();
                if (TextUtils.isEmpty(mPresenter.getTranslation().getTranslatedText())
                        && mPresenter.getTranslation().getErrorType() == null) {
                    mCommonViews.showProgress(1);
                }
            }
        } else {
            if (mPresenter.getAutoFormat() != null) {
                createAutoFormatInternal(true);
            } else if (mPresenter.getSummarization() != null) {
                AiMenuResultViewSummaryOrigin originView = new AiMenuResultViewSummaryOrigin(mPresenter.getSummarization(), mPresenter.isTabletLayout());
                mPageTypeList.add(originView);
                createSummarizationView();
                mCommonViews.showProgress(2);

                // A summary that already has a translation also gets its translation page,
                // appended after the summary page.
                if (mPresenter.getSummarization().getSummaryTranslation() != null) {
                    createSummaryTranslationView(mPresenter.getSummarization());
                    mCommonViews.showProgress(1);
                }
            } else if (mPresenter.getSpellingCorrection() != null) {
                AiMenuResultViewCorrectionOrigin correctionViewOrigin = new AiMenuResultViewCorrectionOrigin(
                        mPresenter.getSpellingCorrection(), mPresenter.isTabletLayout());
                mPageTypeList.add(correctionViewOrigin);
                createSpellingCorrectionView();
                mCommonViews.showProgress(5);
            } else if (mPresenter.getSTTTabletLayoutAction() != null) {
                // Each STTTabletLayoutAction or STTSummarization action in the presenter adds its
                // page, in list order; other actions add nothing.
                for (AiMenuContract.IAiAction aiAction : mPresenter.getAiActions()) {
                    if (aiAction instanceof STTTabletLayoutAction) {
                        createSTTView();
                    } else if (aiAction instanceof STTSummarization) {
                        createSTTSummarizationView();
                    }
                }
            } else if (mPresenter.getTranslation() != null) {
                AiMenuResultViewTranslationOrigin translationView = new AiMenuResultViewTranslationOrigin(mPresenter.getTranslation());
                mPageTypeList.add(translationView);
                createTranslationView();
                mCommonViews.showProgress(1);
            } else {
                LoggerBase.e(TAG, "initViewPager# unexpected case");
            }
        }
    }

    /**
     * Makes the dot count equal the page count, then rebinds every dot. For example, 3 dots and 5
     * pages inflate 2 more dots, and 5 dots and 3 pages remove the last 2. Each dot's click
     * listener captures its own index, so rebinding after every change keeps clicks and positions
     * in step.
     */
    private void updateIndicator() {
        if (mIndicator == null) {
            return;
        }
        int dotCount = mIndicator.getChildCount();
        int differCount = mPageTypeList.size() - dotCount;
        if (differCount < 0) {
            for (int i = 0, count = Math.abs(differCount); i < count; i++) {
                mIndicator.removeViewAt(mIndicator.getChildCount() - 1);
            }
        } else {
            for (int i = 0; i < differCount; i++) {
                LayoutInflater.from(mView.getContext()).inflate(R.layout.ai_menu_result_indicator_dot, mIndicator);
            }
        }
        int pageCount = mIndicator.getChildCount();
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            int itemIndex = i;
            mIndicator.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(itemIndex);
                }
            });
            // The description is formatted with the one-based position and the total, for example
            // 2 and 5 for the second of five dots.
            String contentDescription = mIndicator.getResources().getString(R.string.composer_list_page_info,
                    i + 1, pageCount);
            mIndicator.getChildAt(i).setContentDescription(contentDescription);
        }
    }

    /**
     * Returns before init(), when the container is still null. The STT tablet layout always hides
     * the indicator.
     */
    public void updateIndicator(int selectedIndex) {
        if (mIndicatorContainer == null) {
            return;
        }
        if (mPresenter.getSTTTabletLayoutAction() != null) {
            mIndicatorContainer.setVisibility(View.GONE);
            return;
        }

        // A hidden indicator stays hidden when page 0 is selected, so the initial selection of a
        // single-page panel does not reveal dots; any other selection makes it visible.
        boolean needFirstUpdate = (mIndicator.getVisibility() == View.GONE) && selectedIndex == 0;
        if (needFirstUpdate) {
            return;
        }

        mIndicatorContainer.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.VISIBLE);

        updateIndicator();
        int size = mIndicator.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = mIndicator.getChildAt(i);
            child.setSelected(i == selectedIndex);
            // Only the first dot gets an explicit color filter, selected or unselected, besides
            // the selected state set on every dot.
            if (i == 0 && child instanceof ImageView) {
                int colorId = i == selectedIndex ? R.color.ai_menu_dot_color_selected_true : R.color.ai_menu_dot_color_selected_false;
                ((ImageView) child).setColorFilter(mIndicator.getResources().getColor(colorId, null));
            }
        }
    }

    // page
    // auto format

    public void createAutoFormatStreamingView(boolean isOriginIncluded) {
        // Replaces mAutoFormatResultViewManager with a streaming manager. When an origin page is
        // included, the transformer's event base index is set to the position where that page
        // lands, before it is appended.
        AutoFormatStreamingResultViewManager manager = new AutoFormatStreamingResultViewManager(
                mPresenter.getAutoFormat(), new AutoFormatStreamingPageListContract(this), mPresenter.isTabletLayout());

        mAutoFormatResultViewManager = manager;
        manager.initView(mView, mCommonViews);
        if (isOriginIncluded) {
            manager.createOriginView();
            mAnimation.getPageTransformer().setEventBaseIndex(mPageTypeList.size());
            mPageTypeList.add(manager.getOriginalView());
        }
        // With a result already present, all result views are paged. Otherwise a single streaming
        // page is paged; the result views from createAutoFormatView() are built, but they are not
        // added to the page list here.
        if (mPresenter.getAutoFormat().hasResult()) {
            manager.createAutoFormatView();
            mPageTypeList.addAll(manager.getAutoFormatResultViewList());
        } else {
            manager.createAutoFormatStreamingResultView();
            mPageTypeList.add(manager.geAutoFormatStreamingResultView());
            manager.createAutoFormatView();
        }
    }

    /**
     * Non-streaming variant: the result views are always created and appended together after the
     * optional origin page.
     */
    public void createAutoFormatView(boolean isOriginIncluded) {
        mAutoFormatResultViewManager = new AutoFormatResultViewManager(
                mPresenter.getAutoFormat(), new AutoFormatPageListContract(this), mPresenter.isTabletLayout());

        mAutoFormatResultViewManager.initView(mView, mCommonViews);
        if (isOriginIncluded) {
            mAutoFormatResultViewManager.createOriginView();
            mAnimation.getPageTransformer().setEventBaseIndex(mPageTypeList.size());
            mPageTypeList.add(mAutoFormatResultViewManager.getOriginalView());
        }
        mAutoFormatResultViewManager.createAutoFormatView();
        mPageTypeList.addAll(mAutoFormatResultViewManager.getAutoFormatResultViewList());
    }

    /**
     * The handwriting page's contract starts follow-up actions. Each execute* method shows
     * progress, starts the presenter work, logs analytics and appends the result page through
     * updateExecuteStateWith(). Each add*Page method registers an error-typed result with the
     * presenter, appends its page and moves to it.
     */
    public AiMenuResultViewRecognizedHw createRecognizedHwView() {
        return new AiMenuResultViewRecognizedHw(mPresenter.getRecognizedHw(), mCommonViews, new AiMenuResultViewRecognizedHw.Contract() {
            @Override
            public Activity getActivity() {
                return mPresenter.getActivity();
            }

            @Override
            public void hide() {
                AiMenuResultView.this.hide();
            }

            @Override
            public void executeAutoFormat(AutoFormat.FormatType formatType) {
                mCommonViews.showProgress(4);
                mPresenter.executeAutoFormat(formatType);

                // The analytics event code depends only on whether the format type is Meeting.
                NotesSamsungAnalytics.insertLog(mPresenter.getSrcContentInfo().getSAForAIScenarioScreenID(),
                        formatType.equals(AutoFormat.FormatType.Meeting) ? "8311" : "8310", mPresenter.getSrcContentInfo().getSAForAIScenario());
                updateExecuteStateWith(AiMenuResultView.this, new Runnable() {
                    @Override
                    public void run() {
                        createAutoFormatDefault(AiMenuResultView.this);
                    }
                });
            }

            // Uses the non-streaming path without progress, then jumps to the first
            // AutoFormatResultView page.
            @Override
            public void addAutoFormatPage(AutoFormat.FormatType formatType, AutoFormat.ErrorType errorType) {
                updateExecuteStateWith(AiMenuResultView.this, new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.addAutoFormat(formatType, errorType);
                        createAutoFormatNonStreaming(AiMenuResultView.this);
                        movePageTo(AiMenuResultView.this, AutoFormatResultView.class);
                    }
                });
            }

            @Override
            public void executeSummarize() {
                mCommonViews.showProgress(2);
                mPresenter.executeSummarize();

                NotesSamsungAnalytics.insertLog(mPresenter.getSrcContentInfo().getSAForAIScenarioScreenID(), "8307", mPresenter.getSrcContentInfo().getSAForAIScenario());
                updateExecuteStateWith(AiMenuResultView.this, new Runnable() {
                    @Override
                    public void run() {
                        createSummarizationView();
                    }
                });
            }

            @Override
            public void addSummaryPage(Summarization.ErrorType errorType) {
                updateExecuteStateWith(AiMenuResultView.this, new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.addSummarize(errorType);
                        createSummarizationView();
                        movePageTo(AiMenuResultView.this, AiMenuResultViewSummarization.class);
                    }
                });
            }

            @Override
            public void executeTranslate() {
                mCommonViews.showProgress(1);
                mPresenter.executeTranslate();

                NotesSamsungAnalytics.insertLog(mPresenter.getSrcContentInfo().getSAForAIScenarioScreenID(), "8309", mPresenter.getSrcContentInfo().getSAForAIScenario());
                updateExecuteStateWith(AiMenuResultView.this, new Runnable() {
                    @Override
                    public void run() {
                        createTranslationView();
                    }
                });
            }

            @Override
            public void addTranslationPage(Translation.ErrorType errorType) {
                updateExecuteStateWith(AiMenuResultView.this, new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.addTranslation(errorType);
                        createTranslationView();
                        movePageTo(AiMenuResultView.this, AiMenuResultViewTranslation.class);
                    }
                });
            }

            @Override
            public void updateResultState() {
                // A pending block skips the move to the handwriting page, and so does a hidden
                // panel, where mView is null.
                if (!isMovePageBlocked(AiMenuResultView.this) && mView != null) {
                    movePageTo(AiMenuResultView.this, AiMenuResultViewRecognizedHw.class);
                }
            }
        });
    }

    public void createSTTSummarizationView() {
        // Requires getSTTTabletLayoutAction() to be non-null, since its contract is passed to the
        // constructor.
        AiMenuResultViewSTTSummarization sttSummarizationContainer = new AiMenuResultViewSTTSummarization(mPresenter,
                new AiMenuContract.IAiActionSTTResultContainer() {
                    @Override
                    public Activity getActivity() {
                        return mPresenter.getActivity();
                    }

                    @Override
                    public void updateResultState(boolean isSuccess, boolean isSameActionResultAdded) {
                        // Finds the STT summarization page. When the pager is elsewhere it moves
                        // there, unless a block is pending, and then sets the title and shows the
                        // STT context button.
                        int currentIndex = 0;
                        for (; currentIndex < mPageTypeList.size(); currentIndex++) {
                            if (mPageTypeList.get(currentIndex) instanceof AiMenuResultViewSTTSummarization) {
                                break;
                            }
                        }

                        if (mViewPager.getCurrentItem() != currentIndex) {
                            if (isMovePageBlocked(AiMenuResultView.this)) {
                                return;
                            }
                            mViewPager.setCurrentItem(currentIndex);
                            AiMenuContract.IAiActionResultView page = mPageTypeList.get(currentIndex);
                            page.setTitle(mCommonViews.mTitleView, mCommonViews.mTitleIconView);
                            mCommonViews.mSTTContextBtn.setVisibility(View.VISIBLE);
                        }

                        // When the result of the requested action has arrived, the stored direct
                        // action runs 300 ms later through the presenter's handler.
                        if (isSameActionResultAdded) {
                            executeDirectResultActionInner();
                        }
                    }

                    @Override
                    public void executeSummarize(boolean isTranscribeAgain) {
                        // Pruning leaves only the transcript and summary pages and actions before
                        // summarizing again.
                        keepOnlySttViews(AiMenuResultView.this,
                                new Class[]{AiMenuResultViewSTT.class, AiMenuResultViewSTTSummarization.class},
                                new Class[]{STTTabletLayoutAction.class, STTSummarization.class});
                        mCommonViews.showProgress(2);
                        mPresenter.executeSTTSummarize(mPresenter.getSTTTabletLayoutAction().getIAiSTTContract(), isTranscribeAgain);
                    }

                    private void executeDirectResultActionInner() {
                        mPresenter.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                executeDirectAction(AiMenuResultView.this);
                            }
                        }, 300);
                    }
                }, mPresenter.getSTTTabletLayoutAction().getIAiSTTContract());

        mPageTypeList.add(sttSummarizationContainer);
    }

    private void createSTTView() {
        // The bottom bar stays disabled while the STT page is shown; resetSTTView() enables it
        // again.
        mCommonViews.getBottomView().setDisabled(true);
        AiMenuResultViewSTT sttContainer = new AiMenuResultViewSTT(mPresenter,
                new AiMenuContract.IAiActionSTTResultContainer() {
                    @Override
                    public Activity getActivity() {
                        return mPresenter.getActivity();
                    }

                    @Override
                    public void updateResultState(boolean isSuccess, boolean isSameActionResultAdded) {
                        LoggerBase.d(TAG, "createSTTView# updateResultState success " + isSuccess
                                + " completed " + isSameActionResultAdded);
                        // The stored direct action is posted only for a successful result of the
                        // requested action.
                        if (isSuccess && isSameActionResultAdded) {
                            mPresenter.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    executeDirectAction(AiMenuResultView.this);
                                }
                            }, 300);
                        }
                    }

                    @Override
                    public void onTabSelected(int position) {
                        if (mPresenter.getSTTTabletLayoutAction() == null) {
                            return;
                        }

                        STTPresenter sttPresenter = mPresenter.getSTTTabletLayoutAction().getIAiSTTContract().getSTTPresenter();
                        // A summary is needed when only the transcript page exists and a later tab
                        // is picked, or when the STT presenter flags a resummary. summaryAction is
                        // run by the server check.
                        if ((mPageTypeList.size() == 1 && position > 0) || sttPresenter.isNeedSummaryAgain()) {
                            boolean[] isCheckSuccess = new boolean[1];
                            Runnable summaryAction = new Runnable() {
                                @Override
                                public void run() {
                                    isCheckSuccess[0] = true;
                                    executeSummarize(false);
                                }
                            };
                            AiCommonUtil.executeSummaryActionByServer(getActivity(), summaryAction);

                            // The flag is read right after executeSummaryActionByServer() returns,
                            // so only a synchronous run of summaryAction counts as success;
                            // otherwise the first tab is selected again.
                            if (!isCheckSuccess[0]) {
                                TabLayout.Tab tab = mCommonViews.mSTTTablayout.getTabAt(0);
                                if (tab != null) {
                                    tab.select();
                                }
                            } else {
                                sttPresenter.setNeedSummaryAgain(false);
                            }
                        } else if (mPageTypeList.size() == 2) {
                            mViewPager.setCurrentItem(position);
                        }
                    }

                    @Override
                    public void executeTranscribeAgain() {
                        // Leaves only the transcript page and its action, so a new transcription
                        // starts without a stale summary.
                        keepOnlySttViews(AiMenuResultView.this,
                                new Class[]{AiMenuResultViewSTT.class},
                                new Class[]{STTTabletLayoutAction.class});
                    }

                    @Override
                    public void executeSummarize(boolean isTranscribeAgain) {
                        keepOnlySttViews(AiMenuResultView.this,
                                new Class[]{AiMenuResultViewSTT.class, AiMenuResultViewSTTSummarization.class},
                                new Class[]{STTTabletLayoutAction.class, STTSummarization.class});

                        // If the summary page exists and is not current, the summary is rerun only
                        // when flagged, and then the pager moves to it. If the page is missing,
                        // summarization starts and the page is appended. If it already is the
                        // current page, nothing else happens.
                        int currentIndex = -1;
                        for (int i = 0; i < mPageTypeList.size(); i++) {
                            if (mPageTypeList.get(i) instanceof AiMenuResultViewSTTSummarization) {
                                currentIndex = i;
                                LoggerBase.d(TAG, "createSTTSummarizationView already exist");
                                break;
                            }
                        }
                        if (currentIndex != -1 && mViewPager.getCurrentItem() != currentIndex) {
                            STTPresenter sttPresenter = mPresenter.getSTTTabletLayoutAction().getIAiSTTContract().getSTTPresenter();
                            if (sttPresenter.isNeedSummaryAgain()) {
                                sttPresenter.setNeedSummaryAgain(false);
                                mCommonViews.showProgress(2);
                                mPresenter.executeSTTSummarize(mPresenter.getSTTTabletLayoutAction().getIAiSTTContract(), isTranscribeAgain);
                            }
                            mViewPager.setCurrentItem(currentIndex);
                        } else if (currentIndex == -1) {
                            mCommonViews.showProgress(2);
                            mPresenter.executeSTTSummarize(mPresenter.getSTTTabletLayoutAction().getIAiSTTContract(), isTranscribeAgain);
                            updateExecuteStateWith(AiMenuResultView.this, new Runnable() {
                                @Override
                                public void run() {
                                    createSTTSummarizationView();
                                }
                            });
                        }
                    }

                    @Override
                    public void onVoiceInfoChanged() {
                        // Forwards the voice change to each page that implements
                        // AiMenuSTTProcessListener, except the STT transcript page.
                        for (AiMenuContract.IAiActionResultView page : mPageTypeList) {
                            if (page instanceof AiMenuResultViewSTT) {
                                continue;
                            }
                            if (page instanceof AiMenuSTTProcessListener) {
                                ((AiMenuSTTProcessListener) page).onVoiceInfoChanged();
                            }
                        }
                    }
                });
        mPageTypeList.add(sttContainer);
    }

    public void createSpellingCorrectionView() {
        // A failed result removes the pages after the handwriting page. The move block is checked
        // before the search, so a blocked call returns early, even for a result of the requested
        // action.
        AiMenuResultViewCorrection correctionView = new AiMenuResultViewCorrection(mPresenter.getSpellingCorrection(),
                new AiMenuContract.IAiActionResultContainer() {
                    @Override
                    public Activity getActivity() {
                        return mPresenter.getActivity();
                    }

                    @Override
                    public void updateResultState(boolean isSuccess, boolean isSameActionResultAdded) {
                        if (!isSuccess) {
                            removeErrorPageView(AiMenuResultView.this);
                            return;
                        }

                        if (isMovePageBlocked(AiMenuResultView.this)) {
                            return;
                        }

                        int currentIndex;
                        for (currentIndex = 0; currentIndex < mPageTypeList.size(); currentIndex++) {
                            if (mPageTypeList.get(currentIndex) instanceof AiMenuResultViewCorrection) {
                                break;
                            }
                        }
                        // After moving to the correction page, its title is applied and the
                        // settings button is hidden.
                        if (mViewPager.getCurrentItem() != currentIndex) {
                            mViewPager.setCurrentItem(currentIndex);
                            AiMenuContract.IAiActionResultView updateView = mPageTypeList.get(currentIndex);
                            updateView.setTitle(mCommonViews.mTitleView, mCommonViews.mTitleIconView);
                            mCommonViews.mSettingBtn.setVisibility(View.GONE);
                        }
                        if (isSameActionResultAdded) {
                            // During continuous progress the bottom bar is hidden without
                            // animation before the stored action runs.
                            if (mCommonViews.isShowingContinuesProgress()) {
                                mCommonViews.getBottomView().hide(false);
                            }
                            executeDirectResultActionInner();
                        }
                    }

                    @Override
                    public void updateContinuesResultState(boolean isFinished) {
                        // When continuous correction finishes, the bottom buttons are enabled only
                        // if the correction page is current.
                        if (isFinished) {
                            mCommonViews.setContinuesProgress(false);
                            mCommonViews.setBottomButtonsState(mPageTypeList.get(mViewPager.getCurrentItem()) instanceof AiMenuResultViewCorrection);
                        }
                    }

                    private void executeDirectResultActionInner() {
                        // The correction page waits 500 ms before the stored direct action,
                        // compared with 300 ms on the other pages.
                        mPresenter.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                executeDirectAction(AiMenuResultView.this);
                            }
                        }, 500);
                    }
                });

        mPageTypeList.add(correctionView);
    }

    /**
     * Unlike the correction page, the block here is spent only when a move to the summary page is
     * actually needed.
     */
    public void createSummarizationView() {
        AiMenuResultViewSummarization summarizationView = new AiMenuResultViewSummarization(mPresenter.getSummarization(),
                mCommonViews, new AiMenuResultViewSummarization.Contract() {
            @Override
            public Activity getActivity() {
                return mPresenter.getActivity();
            }

            @Override
            public void updateResultState(boolean isSuccess, boolean isSameActionResultAdded) {
                if (!isSuccess) {
                    removeErrorPageView(AiMenuResultView.this);
                    return;
                }

                int currentIndex;
                for (currentIndex = 0; currentIndex < mPageTypeList.size(); currentIndex++) {
                    if (mPageTypeList.get(currentIndex) instanceof AiMenuResultViewSummarization) {
                        break;
                    }
                }
                if (mViewPager.getCurrentItem() != currentIndex) {
                    if (isMovePageBlocked(AiMenuResultView.this)) {
                        return;
                    }
                    mViewPager.setCurrentItem(currentIndex);
                    AiMenuContract.IAiActionResultView updateView = mPageTypeList.get(currentIndex);
                    updateView.setTitle(mCommonViews.mTitleView, mCommonViews.mTitleIconView);
                    mCommonViews.mSettingBtn.setVisibility(View.GONE);
                }
                if (isSameActionResultAdded) {
                    if (mCommonViews.isShowingContinuesProgress()) {
                        mCommonViews.getBottomView().hide(false);
                    }
                    executeDirectResultActionInner();
                }
            }

            @Override
            public void translateSummary(Summarization summary) {
                LoggerBase.d(TAG, "translateSummary# ");
                // Progress code 1 is the same one the translation pages use.
                mCommonViews.showProgress(1);
                mPresenter.executeTranslateSummary(summary);
                updateExecuteStateWith(AiMenuResultView.this, new Runnable() {
                    @Override
                    public void run() {
                        createSummaryTranslationView(summary);
                    }
                });
            }

            @Override
            public void removeTranslation() {
                LoggerBase.d(TAG, "removeTranslation# ");

                // The loop keeps the last summary translation page found; only that page is
                // removed, reported to the presenter and cleared.
                AiMenuContract.IAiActionResultView view = null;
                for (AiMenuContract.IAiActionResultView resultView : mPageTypeList) {
                    if (resultView instanceof AiMenuResultViewSummaryTranslation) {
                        view = resultView;
                    }
                }
                if (view != null) {
                    mPageTypeList.remove(view);
                    mPresenter.removeSummaryTranslation();
                    view.clear();
                }
            }

            @Override
            public void updateContinuesResultState(boolean isSuccess) {
                // On success, the top and bottom buttons are set only when the summary page is
                // current, and continuous progress is ended either way.
                if (isSuccess) {
                    if (mPageTypeList.get(mViewPager.getCurrentItem()) instanceof AiMenuResultViewSummarization) {
                        mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE,
                                View.VISIBLE, View.VISIBLE, View.GONE);
                        mCommonViews.setBottomButtonsState(true);
                    }
                    mCommonViews.setContinuesProgress(false);
                }
            }

            @Override
            public boolean updateEditedRecognizedHw() {
                return updateEditedRecognizedText(AiMenuResultView.this);
            }

            private void executeDirectResultActionInner() {
                mPresenter.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executeDirectAction(AiMenuResultView.this);
                    }
                }, 300);
            }
        });

        mPageTypeList.add(summarizationView);
    }

    public void createSummaryTranslationView(Summarization summarization) {
        // Summary translation pages share the translation contract but are built from the
        // summary's own translation.
        AiMenuResultViewSummaryTranslation summaryTranslation = new AiMenuResultViewSummaryTranslation(
                summarization.getSummaryTranslation(), mCommonViews, createTranslationContract());
        mPageTypeList.add(summaryTranslation);
    }

    private AiMenuResultViewTranslation.Contract createTranslationContract() {
        // One factory serves both translation and summary translation pages. Failures remove the
        // pages after handwriting, and blocked moves return early.
        return new AiMenuResultViewTranslation.Contract() {
            @Override
            public void hide() {
                AiMenuResultView.this.hide();
            }

            @Override
            public Activity getActivity() {
                return mPresenter.getActivity();
            }

            @Override
            public void updateResultState(boolean isSuccess, boolean isSameActionResultAdded) {
                if (!isSuccess) {
                    removeErrorPageView(AiMenuResultView.this);
                    return;
                }

                if (isMovePageBlocked(AiMenuResultView.this)) {
                    return;
                }

                // The pager jumps to the first translation page only for the first result, so
                // later results leave the user's page alone.
                if (mPresenter.getTranslation().isFirstResult()) {
                    int currentIndex;
                    for (currentIndex = 0; currentIndex < mPageTypeList.size(); currentIndex++) {
                        if (mPageTypeList.get(currentIndex) instanceof AiMenuResultViewTranslation) {
                            break;
                        }
                    }
                    if (mViewPager.getCurrentItem() != currentIndex) {
                        mViewPager.setCurrentItem(currentIndex);
                        AiMenuContract.IAiActionResultView updateView = mPageTypeList.get(currentIndex);
                        updateView.setTitle(mCommonViews.mTitleView, mCommonViews.mTitleIconView);
                        mCommonViews.mSettingBtn.setVisibility(View.GONE);
                    }
                }
                if (isSameActionResultAdded) {
                    // When the requested result arrives, the bottom buttons follow the current
                    // translation page before the stored action is posted.
                    updateBottomMenu();
                    executeDirectResultActionInner();
                }
            }

            @Override
            public boolean updateEditedRecognizedHw() {
                return updateEditedRecognizedText(AiMenuResultView.this);
            }

            private void updateBottomMenu() {
                AiMenuContract.IAiActionResultView translateView = currentResultView(AiMenuResultView.this);
                if (translateView instanceof AiMenuResultViewTranslation) {
                    AiMenuResultViewTranslation it = (AiMenuResultViewTranslation) translateView;
                    mCommonViews.setBottomButtonsState(it.isAvailableBottomMenu());
                }
            }

            private void executeDirectResultActionInner() {
                mPresenter.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executeDirectAction(AiMenuResultView.this);
                    }
                }, 300);
            }
        };
    }

    public void createTranslationView() {
        // Uses the presenter's main translation together with the shared translation contract.
        AiMenuResultViewTranslation translationView = new AiMenuResultViewTranslation(mPresenter.getTranslation(),
                mCommonViews, createTranslationContract());

        mPageTypeList.add(translationView);
    }

    /**
     * A no-op when the watermark cannot be inflated, as when the feature is off.
     */
    private void showWaterMark() {
        if (mChinaWaterMark == null) {
            initWaterMark();
        }
        if (mChinaWaterMark != null) {
            mChinaWaterMark.setVisibility(View.VISIBLE);
        }
    }

    private void hideWaterMark() {
        if (mChinaWaterMark == null) {
            initWaterMark();
        }
        if (mChinaWaterMark != null) {
            // With the feature on, INVISIBLE keeps the watermark's layout space; otherwise it is
            // removed from layout.
            mChinaWaterMark.setVisibility(CscFeature.getInstance().isChinaAiFeature()
                    ? View.INVISIBLE : View.GONE);
        }
    }

    private void initWaterMark() {
        // The first lookup finds the ViewStub, which is inflated once and replaced by its content;
        // any non-stub view found under that id is used as it is.
        if (mChinaWaterMark == null && CscFeature.getInstance().isChinaAiFeature()) {
            mChinaWaterMark = mView.findViewById(R.id.ai_watermark_chn_view_stub);
            mChinaWaterMark = mChinaWaterMark instanceof ViewStub ? ((ViewStub) mChinaWaterMark).inflate() : mChinaWaterMark;
        }
    }

    // observer
    @Override
    public void expandView() {
        mLayoutManager.expandView();
    }

    public void notifyLanguageDownload() {
        // When the current page is a translation page, only that page is told about the download;
        // otherwise every translation page is.
        if (!isShowing()) {
            return;
        }
        AiMenuContract.IAiActionResultView currentView = mPageTypeList.get(mViewPager.getCurrentItem());
        if (currentView instanceof AiMenuResultViewTranslation) {
            ((AiMenuResultViewTranslation) currentView).onLanguageDownload();
            return;
        }
        for (AiMenuContract.IAiActionResultView view : mPageTypeList) {
            if (view instanceof AiMenuResultViewTranslation) {
                ((AiMenuResultViewTranslation) view).onLanguageDownload();
            }
        }
    }

    /**
     * Returns true when it took the request by switching the current recognized handwriting page
     * from its canShowingSip() state to normal mode; otherwise returns false.
     */
    public boolean closeEditMode() {
        if (mPageTypeList != null && !mPageTypeList.isEmpty()) {
            AiMenuContract.IAiActionResultView currentResultView = getCurrentResultView();
            if (currentResultView instanceof AiMenuResultViewRecognizedHw
                    && ((AiMenuResultViewRecognizedHw) currentResultView).canShowingSip()) {
                ((AiMenuResultViewRecognizedHw) currentResultView).setNormalModeState();
                return true;
            }
        }
        return false;
    }

    // access field
    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Returns false before init(), since the common views do not exist yet.
     */
    public boolean isShowingResultWorking() {
        if (mCommonViews == null) {
            return false;
        }
        return mCommonViews.isShowingProgress();
    }

    @Override
    public int getCurrentPageIndex() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Returns 9000 when the panel is hidden, working, showing an error, or on any page not listed
     * below. Otherwise it returns 9001 for either auto format page, 9002 for summarization, 9003
     * for correction, 9004 for translation and 9005 for either STT page.
     */
    public int getCurrentScreen() {
        final int error = 9000;
        if (!isShowing()) {
            return error;
        }
        if (mCommonViews.isShowingProgress()) {
            return error;
        }
        if (mCommonViews.isShowingErrorMessage()) {
            return error;
        }
        AiMenuContract.IAiActionResultView resultView = mPageTypeList.get(mViewPager.getCurrentItem());
        if (resultView instanceof AutoFormatResultView) {
            return 9001;
        } else if (resultView instanceof AiMenuResultViewCorrection) {
            return 9003;
        } else if (resultView instanceof AutoFormatStreamingResultView) {
            return 9001;
        } else if (resultView instanceof AiMenuResultViewSummarization) {
            return 9002;
        } else if (resultView instanceof AiMenuResultViewTranslation) {
            return 9004;
        } else if (resultView instanceof AiMenuResultViewSTT || resultView instanceof AiMenuResultViewSTTSummarization) {
            return 9005;
        } else {
            return error;
        }
    }

    /**
     * Null-safe before setPresenter(); the STT action and STT summarization are each released only
     * if present.
     */
    public void releaseSelection() {
        if (mPresenter != null) {
            mPresenter.releaseSelection();
            STTTabletLayoutAction sttTabletLayoutAction = mPresenter.getSTTTabletLayoutAction();
            if (sttTabletLayoutAction != null) {
                sttTabletLayoutAction.onReleaseSection();
            }
            STTSummarization sttSummarization = mPresenter.getSTTSummarization();
            if (sttSummarization != null) {
                sttSummarization.onReleaseSection();
            }
        }
    }

    /**
     * Empties the pages first, then runs a begin/end fake-drag pair; endFakeDrag throws
     * IllegalStateException when beginFakeDrag did not start one, such as during a user drag, and
     * that is logged and ignored. The callback and transformer are detached, the adapter learns
     * that the list is now empty, and attached item views are removed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        clearPages();
        if (mViewPager != null) {
            try {
                mViewPager.beginFakeDrag();
                mViewPager.endFakeDrag();
            } catch (IllegalStateException e) {
                LoggerBase.e(TAG, "clear#fakeDrag " + e.getMessage());
            }
            mViewPager.unregisterOnPageChangeCallback(mOnPageChangeCallback);
            mViewPager.setPageTransformer(null);
            if (mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().notifyDataSetChanged();
            }

            if (mViewPager.seslGetListView().getLayoutManager() != null) {
                mViewPager.seslGetListView().getLayoutManager().removeAllViews();
            }
        }
    }

    /**
     * The list is emptied in place, because the adapter still holds this same instance. The auto
     * format manager is cleared but kept.
     */
    private void clearPages() {
        if (mPageTypeList != null) {
            for (AiMenuContract.IAiActionResultView page : mPageTypeList) {
                page.clear();
            }
            mPageTypeList.clear();
        }
        if (mAutoFormatResultViewManager != null) {
            mAutoFormatResultViewManager.clear();
        }
    }

    // layout manager func
    @Override
    public void minimizeView() {
        // Only minimizes while showing; otherwise mLayoutManager may not exist yet.
        if (!isShowing()) {
            return;
        }
        mLayoutManager.minimize();
    }

    @Override
    public void hide() {
        // Returns when already hidden or never shown. The order is: layout hidden, progress
        // hidden, pages cleared, presenter notified, then state reset so that the next show() runs
        // init() again.
        if (mView == null) {
            return;
        }
        LoggerBase.d(TAG, "hide#");
        mLayoutManager.hide();
        hideNormalProgress();
        clear();
        mPresenter.onHide();
        mIsShowing = false;
        mView = null;
        mChinaWaterMark = null;
        mIsMoveBlockingCnt = 0;
        if (mContentView != null) {
            ViewCompat.setImportantForAccessibility(mContentView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // Restores the navigation bar hiding that show() cleared, under the same presenter
        // condition.
        if (mPresenter.needToBlockHideNavigationBar()) {
            NavigationBarUtil.hideNavigationBar(mPresenter.getActivity());
        }

        mCommonViews.setContinuesProgress(false);
        if (DeviceInfo.isVSTModel()) {
            AiResultViewOnSidePanelCompat.getInstance().closeSidePanel();
        }
    }

    @Override
    public void showNormalProgress() {
        mCommonViews.showProgress();
    }

    @Override
    public void hideNormalProgress() {
        mCommonViews.hideProgress();
    }

    /**
     * Rebuilds the pages in place for a new action without calling init() again. It clears the
     * pages, reinitialises the top and bottom bars, hides progress and error, refills the list and
     * resyncs the indicator. STT sessions keep the bottom bar disabled and the tab layout visible.
     * Setting the same adapter again makes the pager rebind from the refilled list.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateNewAiAction() {
        if (mView == null) {
            LoggerBase.d(TAG, "updateNewAiAction# ");
            return;
        }
        clearPages();
        mCommonViews.initTop(mCommonViews.getTopContainer());
        mCommonViews.getBottomView().init(mCommonViews.getBottomView().getBottomView());

        mCommonViews.hideProgress();
        mCommonViews.hideErrorMessage();

        initPages();
        initIndicator(mView);

        if (mPresenter.getSTTTabletLayoutAction() != null) {
            mCommonViews.getBottomView().setDisabled(true);
            mCommonViews.mSTTTablayout.setVisibility(View.VISIBLE);
        } else {
            resetSTTView();
        }

        mViewPager.setAdapter(mResultViewAdapter);
        mView.requestLayout();
    }

    /**
     * Forwarded to the layout manager only while the panel is showing.
     */
    public void onConfigurationChanged(Configuration configuration, boolean isScreenStateChanged) {
        if (!isShowing()) {
            return;
        }
        if (mLayoutManager != null) {
            mLayoutManager.onConfigurationChanged(configuration, isScreenStateChanged);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (!isShowing()) {
            return;
        }
        // Only the first recognized handwriting page saves its state.
        for (AiMenuContract.IAiActionResultView view : mPageTypeList) {
            if (view instanceof AiMenuResultViewRecognizedHw) {
                ((AiMenuResultViewRecognizedHw) view).onSaveInstanceState();
                break;
            }
        }
    }

    /**
     * Holds the live page list, so its item count always equals mPageTypeList.size().
     */
    public class ResultViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<AiMenuContract.IAiActionResultView> mItemList;

        public ResultViewAdapter(List<AiMenuContract.IAiActionResultView> pageTypeList) {
            this.mItemList = pageTypeList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ValueLogUtils.logValue("onCreateViewHolder# ", viewType, getTag());
            // View types equal positions, so viewType indexes the page list directly.
            AiMenuContract.IAiActionResultView item = mItemList.get(viewType);
            return new ResultViewHolder(item.inflateView(parent), item);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // do nothing
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // position doubles as view type, so each page gets its own holder
            return position;
        }
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        /**
         * Creating the holder also initialises the page's view with the panel root and the common
         * views, so each page's view is set up once per holder.
         */
        public ResultViewHolder(@NonNull View itemView, AiMenuContract.IAiActionResultView item) {
            super(itemView);
            item.initView(mView, itemView, mCommonViews);

            // Auto format pages are registered with the current manager. The first result view,
            // when there is no handwriting, is tagged "second", and the origin page is tagged
            // "first".
            if (item instanceof AutoFormatResultView) {
                mAutoFormatResultViewManager.updateView((AutoFormatResultView) item);
                if (mAutoFormatResultViewManager.mAutoFormatResultViewList.get(0) == item
                        && mPresenter.getRecognizedHw() == null) {
                    itemView.setTag("second");
                }
            } else if (item instanceof AutoFormatOriginTextView) {
                mAutoFormatResultViewManager.updateView((AutoFormatOriginTextView) item);
                itemView.setTag("first");
            }
        }
    }

    public class OnPageChangeCallbackImpl extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int pageIndex) {
            ValueLogUtils.logValue("onPageSelected# ", pageIndex, TAG);
            // A selection past the end of the list is logged and ignored.
            if (mPageTypeList.size() <= pageIndex) {
                LoggerBase.e(TAG, "out of bound");
                return;
            }
            final AiMenuContract.IAiActionResultView iAiActionResultView = mPageTypeList.get(pageIndex);

            // The bottom buttons are enabled and the bottom bar is shown with animation only for
            // pages that support the bottom menu; for other pages they are disabled and the bar is
            // hidden.
            mCommonViews.setBottomButtonsState(iAiActionResultView.isBottomMenuSupported());
            if (iAiActionResultView.isBottomMenuSupported()) {
                mCommonViews.getBottomView().show(true, true);
            } else {
                mCommonViews.getBottomView().hide(true, false);
            }

            // The page is notified and its title applied before the indicator marks the new index.
            iAiActionResultView.onPageSelected();
            iAiActionResultView.setTitle(mCommonViews.mTitleView, mCommonViews.mTitleIconView);
            updateIndicator(pageIndex);

            if (iAiActionResultView instanceof AiMenuResultViewRecognizedHw
                    || iAiActionResultView instanceof AiMenuResultViewSummarization
                    || iAiActionResultView instanceof AutoFormatResultView
                    || iAiActionResultView instanceof AiMenuResultViewTranslation) {
                // these pages keep the current top buttons
            } else if (iAiActionResultView instanceof AutoFormatOriginTextView) {
                // The origin page's first top button is hidden while continuous progress runs.
                int visibility = mCommonViews.isShowingContinuesProgress() ? View.GONE : View.VISIBLE;
                mCommonViews.setTopButtonsVisibility(visibility, View.GONE, View.GONE, View.GONE, View.GONE);
            } else if (iAiActionResultView instanceof AiMenuResultViewCorrection) {
                mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE,
                        View.GONE, View.VISIBLE, View.GONE);

                if (mCommonViews.isShowingContinuesProgress()) {
                    mCommonViews.setBottomButtonsState(false);
                }
            } else if (iAiActionResultView instanceof AiMenuResultViewSTT
                    || iAiActionResultView instanceof AiMenuResultViewSTTSummarization) {
                int visibility = View.VISIBLE;
                // The last top button is hidden when the STT contract has no data or is in edit
                // mode, unless the STT action is still working.
                ISTTWindow.IAIContract sttContract = mPresenter.getSTTTabletLayoutAction().getIAiSTTContract();
                if (sttContract != null && (!sttContract.isHaveSTTData() || sttContract.isEditMode())
                        && !mPresenter.getSTTTabletLayoutAction().isWorking()) {
                    visibility = View.GONE;
                }
                mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE,
                        View.GONE, View.GONE, visibility);
                // Only non-zero indices select a tab here; page 0 leaves the tab bar as it is.
                if (pageIndex > 0) {
                    TabLayout.Tab tab = mCommonViews.mSTTTablayout.getTabAt(pageIndex);
                    if (tab != null) {
                        tab.select();
                    }
                }
            } else {
                mCommonViews.setTopButtonsVisibility(View.GONE,
                        View.GONE, View.GONE, View.GONE, View.GONE);
            }

            // The watermark shows only on correction and summarization pages.
            if (iAiActionResultView instanceof AiMenuResultViewCorrection || iAiActionResultView instanceof AiMenuResultViewSummarization) {
                showWaterMark();
            } else {
                hideWaterMark();
            }

            // Logs an analytics event only on a return to page 0 from another page; the screen
            // code depends on whether the result came from handwriting.
            if (mPreviousPageIndex != 0 && pageIndex == 0) {
                NotesSamsungAnalytics.insertLog(mPresenter.isRecognizedHwAiResult() ? "801" : "802", "8315");
            }
            mPreviousPageIndex = pageIndex;

            // Posted so that the transformer is reapplied after this callback returns.
            mPresenter.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.requestTransform();
                }
            });

            mCommonViews.getBottomView().hideAddToListPopup();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Gestures of the layout manager are blocked during any scroll, and the transformer
            // records the start index when a drag begins or a scroll settles.
            mLayoutManager.setBlockingGesture(state != ViewPager2.SCROLL_STATE_IDLE);
            if (state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_IDLE) {
                mAnimation.getPageTransformer().setEventStartIndex(mViewPager.getCurrentItem());
            }
        }
    }

    /**
     * Restores the bottom labels to copy, replace and add to, enables the bottom bar, and hides
     * the STT help, tabs and cancel button. mView must be set, so it only runs after init().
     */
    private void resetSTTView() {
        mCommonViews.getBottomView().setDisabled(false);
        TextView copyText = mCommonViews.getBottomView().getCopyBtn().findViewById(R.id.ai_menu_result_copy_text);
        copyText.setText(mView.getContext().getString(R.string.composer_ctx_menu_copy));

        TextView replaceText = mCommonViews.getBottomView().getReplaceBtn().findViewById(R.id.ai_menu_result_overwrite_text);
        replaceText.setText(mView.getContext().getString(R.string.action_replace));

        TextView addToText = mCommonViews.getBottomView().getAddToBtn().findViewById(R.id.ai_menu_result_paste_text);
        addToText.setText(mView.getContext().getString(R.string.ai_action_add_to));

        if (mCommonViews.mSTTHelpView != null) {
            mCommonViews.mSTTHelpView.setVisibility(View.GONE);
        }
        mCommonViews.mSTTTablayout.setVisibility(View.GONE);
        mCommonViews.mTranscribeProgressCancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void setEnableReplace(boolean isEnable) {
        // In STT selection mode replace stays enabled whatever isEnable says.
        if (isSTTSelectionMode()) {
            mCommonViews.getBottomView().setEnableReplace(true);
        } else {
            mCommonViews.getBottomView().setEnableReplace(isEnable);
        }
    }

    /**
     * True only for the STT tablet layout with a contract whose STT presenter is in selection
     * mode.
     */
    private boolean isSTTSelectionMode() {
        if (mPresenter.getSTTTabletLayoutAction() == null) {
            return false;
        }
        ISTTWindow.IAIContract aiSTTContract = mPresenter.getSTTTabletLayoutAction().getIAiSTTContract();
        return aiSTTContract != null && aiSTTContract.getSTTPresenter().isSelectionMode();
    }

    @Override
    public void setDisableSettingBtn() {
        mCommonViews.setDisableSettingBtn();
    }

}
