/*
 * Creates a SpenComposer pen-and-text canvas and serves as the view side of a composer presenter
 * contract: it attaches the canvas into a parent layout, binds a note document to it and forwards
 * presenter requests for search, zoom, pan, edit modes and text-only mode. Helper managers for
 * scroll and zoom, flash cover, animation, listeners and menus are built in the constructor, and
 * ComposerViewState is shared by the scroll-zoom and menu managers. The calls must come in order:
 * construct, setPresenter, attachView, init(doc), then initScrollManager, because each step reads
 * fields the one before it set. release or releaseAfterCapture detaches and closes the canvas and
 * sets mView to null, after which the methods that guard on mView return early or return a
 * default. Smooth-scroll requests store a Runnable that onSmoothScrollEnd runs once when the
 * animation ends, or they run it at once when no animation starts.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScrollerListener;
import com.samsung.android.sdk.pen.engine.power.SpenDvfsInterface;
import com.samsung.android.sdk.pen.text.SpenTextScaleListener;
import com.samsung.android.sdk.pen.widget.SpenTextManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.SpenUtils;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.os.DVFSHelperCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.CollectionHelper;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenComposerSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.common.Callback;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.common.TextOnlyModeState;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerImplContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenZoomListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ComposerView implements ComposerViewContract.IView, View.OnLayoutChangeListener {
    private static final String TAG = Logger.createTag("ComposerView");

    private static final boolean DEBUG_TO_DISABLE_SPEN_COMPOSER = false;

    /**
     * Created by setSpenDvfsInterface and released there before it is replaced, and again in
     * releaseComposerView; the fling callbacks read it at call time through
     * getDvfsHelperForSpenFling.
     */
    private DVFSHelperCompat mDVFSHelperForSpenFling;
    private ComposerViewMenuManager mComposerViewMenuManager;
    private ListenerManager mListenerManager;
    protected ScrollZoomManager mScrollZoomManager;
    protected FlashViewManager mFlashViewManager;
    protected AnimationViewManager mAnimationViewManager;
    private InAppCollaborationButtonView mInAppCollaborationButtonView;
    private ComposerViewContract.IPresenter mPresenter;
    private View mParent;
    protected Activity mActivity;
    protected SpenComposer mView;
    private FullScreenButtonView mFullScreenBtn;
    /**
     * The one state object handed to ScrollZoomManager and ComposerViewMenuManager in the
     * constructor, so mode, pan, zoom, orientation and text-only flags written here are seen by
     * those managers.
     */
    private ComposerViewState mComposerViewState;
    /**
     * Document given to init and later passed to the menu and scroll-zoom managers in
     * initScrollManager; cleared at the start of release and releaseAfterCapture.
     */
    private SpenWNote mDoc;
    /**
     * When false, updateToolbarChangeableMode returns before touching the full-screen and
     * collaboration buttons; it is protected so subclasses can turn it off.
     */
    protected boolean mIsBasicComposer = true;
    /**
     * Completion callback for the smooth scroll in progress, run and cleared by onSmoothScrollEnd
     * or dropped by clearSmoothScrollAndScaleToFitPage.
     */
    private Runnable mSmoothScrollEndRunnable;

    public ComposerView(Activity activity, boolean isWritingOnly) {
        composerViewConstruct(activity, isWritingOnly);
    }

    public ComposerView(Activity activity) {
        composerViewConstruct(activity, false);
    }

    /**
     * The SDKs are initialized before the SpenComposer is built, and setSpenDvfsInterface runs
     * only after mView exists because it returns early when mView is null.
     */
    private void composerViewConstruct(Activity activity, boolean isWritingOnly) {
        initSdk(activity);

        LoggerBase.d(TAG, "ComposerView# isWritingOnly" + isWritingOnly);

        // Writing-only construction passes engine option 2 to SpenComposer, and every other
        // construction passes 1.
        int option = isWritingOnly ? 2 : 1;

        // set pen engine option in constructor
        mView = new SpenComposer(activity, option);

        setSpenDvfsInterface(activity);

        mActivity = activity;
        mComposerViewState = new ComposerViewState();
        mAnimationViewManager = new AnimationViewManager();
        // The animation manager is created first because ListenerManager takes it together with
        // the canvas.
        mListenerManager = new ListenerManager(mView, mAnimationViewManager);
        mFlashViewManager = new FlashViewManager();
        mScrollZoomManager = new ScrollZoomManager(mComposerViewState);
        mComposerViewMenuManager = new ComposerViewMenuManager(mComposerViewState);
    }

    /**
     * Any exception from either SDK initializer is logged and swallowed, so construction goes on
     * and builds the SpenComposer anyway.
     */
    private void initSdk(Context context) {
        try {
            SpenSdkInitializer.initialize(context);
            SpenComposerSdkInitializer.initialize(context);
        } catch (Exception e) {
            ComposerLogger.logExceptionWithPrefix(e, new StringBuilder("initSdk# "), TAG, e);
        }
    }

    public boolean isDisableComposerView() {
        return false;
    }

    /**
     * Reads the text-only flag from the shared state and reports false once the canvas has been
     * released.
     */
    @Override
    public boolean isEnableTextOnlyMode() {
        if (mView == null) {
            return false;
        }
        return mComposerViewState.isOnTextOnlyMode();
    }

    @Override
    public boolean isEasyWritingPadEnabled() {
        if (mView == null) {
            return false;
        }
        return mView.isEasyWritingPadEnabled();
    }

    @Override
    public void endContinuousChange() {
        if (mView == null) {
            return;
        }
        mView.getNoteZoomScroller().endContinuousChange();
    }

    @Override
    public void release(boolean isReleaseSdk) {
        release(isReleaseSdk, false);
    }

    /**
     * The document reference is dropped first, and any exception thrown during teardown is only
     * logged, so mView still ends up null and later calls take their released paths.
     */
    public void release(boolean isSaving, boolean isRemoveAllView) {
        mDoc = null;

        try {
            if (mView != null) {
                releaseComposerView(isSaving, isRemoveAllView);
            }
        } catch (Exception e) {
            SepVersionLogger.logException("release# ", e, TAG);
        }

        mView = null;
    }

    /**
     * Order matters: the managers drop their hooks first, pending text is flushed for saving while
     * the canvas managers still exist, and only then are the listeners removed, the document
     * detached and the canvas closed. With isRemoveAllView set, the canvas is also taken out of
     * its parent, which must be a ViewGroup.
     */
    private void releaseComposerView(boolean isSaving, boolean isRemoveAllView) {
        mComposerViewMenuManager.release();
        mView.getTextManager().setTextScaleListener(null);
        mScrollZoomManager.release();
        mComposerViewState.release();

        if (isSaving) {
            requestReadyForSave();
        }

        mView.removeOnLayoutChangeListener(this);
        mListenerManager.release();
        mView.setDocument(null);
        mView.close();

        if (isRemoveAllView) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }

        // Uses mParent, so this needs attachView to have run before release.
        releaseGuideTextView();

        // The DVFS helper is released and set to null so a later setSpenDvfsInterface starts from
        // a fresh helper.
        if (mDVFSHelperForSpenFling != null) {
            mDVFSHelperForSpenFling.release();
            mDVFSHelperForSpenFling = null;
        }
        mView = null;
    }

    /**
     * instanceof also rejects a null result, so a layout without the guide view is skipped
     * quietly.
     */
    private void releaseGuideTextView() {
        View guideTextView = mParent.findViewById(R.id.guide_text_view);

        if (guideTextView instanceof GuideTextView) {
            ((GuideTextView) guideTextView).release();
        }
    }

    @Override
    public void init(SpenWNote doc) {
        // The timing key is the instance hash code, so the start and end log entries of one init
        // call are paired.
        String key = String.valueOf(hashCode());
        Logger.startTime(key, TAG, "init# start");

        mDoc = doc;
        // Reads from mPresenter, so setPresenter must have been called before init.
        initFeatureEnable();

        if (mView != null) {
            // The theme is worked out from the document before setDocument so the canvas is themed
            // when the note first appears; the layout listener added here is removed in
            // releaseComposerView.
            initBackgroundColor(getIsBackgroundDark(doc));
            mView.setDocument(doc);
            mView.requestFocus();
            mView.addOnLayoutChangeListener(this);
        }

        mComposerViewState.setComposerMode(1);
        // Uses the buttons built in attachView, so attachView must precede init whenever
        // mIsBasicComposer is true.
        updateToolbarChangeableMode();
        Logger.endTime(String.valueOf(hashCode()), TAG, "init# end");
    }

    /**
     * Combines the first page's background colour, the document's inverted-background flag and
     * whether any page has a background image; the document must therefore have at least one page.
     */
    private boolean getIsBackgroundDark(SpenWNote doc) {
        int backgroundColor = doc.getPage(0).getBackgroundColor();
        boolean isBackgroundColorInverted = doc.isBackgroundColorInverted();
        boolean isBackgroundHasImage = BackgroundColorUtil.hasBackgroundImage(doc.getPageList());

        return BackgroundColorUtil.isComposerViewDarkTheme(mActivity, backgroundColor, isBackgroundColorInverted, isBackgroundHasImage);
    }

    /**
     * Dark mode follows the system night-mode setting, while the colour theme is chosen from the
     * note itself: 1 when isDarkTheme is true, otherwise 0.
     */
    @Override
    public void initBackgroundColor(boolean isDarkTheme) {
        //set darkMode
        setDarkModeEnabled(ContextUtils.isNightMode(mActivity));
        //set colorTheme
        setColorTheme(isDarkTheme ? 1 : 0);
    }

    private void setColorTheme(int theme) {
        LoggerBase.d(TAG, "setColorTheme# " + theme);

        if (mView != null) {
            mView.setColorTheme(theme);
        }
    }

    private void setDarkModeEnabled(boolean isDarkModeEnabled) {
        ComposerLogger.logFlag("setViewBackgroundColor# ", isDarkModeEnabled, TAG);

        if (mView != null) {
            mView.setDarkModeEnabled(isDarkModeEnabled);
        }
    }

    /**
     * Applies the text-feature switches to the canvas text manager once per init, and does nothing
     * if the canvas or its text manager is gone.
     */
    private void initFeatureEnable() {
        if (mView == null || mView.getTextManager() == null) {
            return;
        }

        SpenTextManager textManager = mView.getTextManager();

        boolean isHyperTextEnabled = mPresenter.isHyperTextEnabled();
        textManager.setHyperTextEnabled(isHyperTextEnabled);

        // double tap selection stays off on USA models
        boolean isDoubleTapSelectionEnabled = !SystemPropertiesCompat.getInstance().isUSAModel();
        textManager.setDoubleTapSelectionEnabled(isDoubleTapSelectionEnabled);

        // Hashtags are enabled only when the feature flag is on and the model does not report MDE.
        boolean isEnabledTagOnly = FeatureInfo.isHashTagFeatureEnabled() && !mPresenter.getComposerModel().getMdeInfo().isMde();
        textManager.setHashTagEnabled(isEnabledTagOnly);
        LoggerBase.d(TAG, "initFeatureEnable: isHyperTextEnabled= " + isHyperTextEnabled + " isDoubleTapSelectionEnabled= " + isDoubleTapSelectionEnabled + " isHashTagEnabled= " + isEnabledTagOnly);

        // The math text editor is switched on only when the canvas reports math support; it is
        // never switched off here.
        if (isMathEnabled()) {
            mView.getMathManager().setEnabledTextEditor(true);
        }

        initActionLinkEnabled();
    }

    private void initActionLinkEnabled() {
        mView.setActionLinkEnabled(mPresenter.isActionLinkEnabled());
    }

    @Override
    public boolean isHyperTextEnabled() {
        if (mPresenter == null) {
            return false;
        }

        return mPresenter.isHyperTextEnabled();
    }

    @Override
    public boolean isMathEnabled() {
        if (mView == null) {
            return false;
        }

        return mView.isMathEnabled();
    }

    /**
     * Each of the three state entries uses the same colour, so the canvas background stays the
     * same whether or not it has focus.
     */
    public void initAttr() {
        if (mView == null) {
            return;
        }

        StateListDrawable drawable = new StateListDrawable();
        int defaultColorIndex = R.color.composer_container_background;

        // The colour starts from the resource; night mode replaces it with the floating-feature
        // colour, and DeX dual mode then blends whichever colour was chosen 30% toward black, so a
        // channel of 255 becomes about 255 × 0.7 ≈ 178.
        int defaultLayoutBackgroundColor = mActivity.getColor(defaultColorIndex);
        if (ContextUtils.isNightMode(mActivity)) {
            defaultLayoutBackgroundColor = FloatingFeature.getAntiGreenishColor();
        }
        if (DesktopModeCompat.getInstance().isDexDualModeOnScreen(mActivity)) {
            defaultLayoutBackgroundColor = ColorUtils.blendARGB(defaultLayoutBackgroundColor, Color.BLACK, 0.3f);
        }
        drawable.addState(new int[]{android.R.attr.background}, new ColorDrawable(defaultLayoutBackgroundColor));
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(defaultLayoutBackgroundColor));
        drawable.addState(new int[]{-android.R.attr.state_focused}, new ColorDrawable(defaultLayoutBackgroundColor));
        mView.setBackground(drawable);
    }

    /**
     * Releases without flushing for save and removes the canvas from its parent; the capture
     * callback in releaseAfterCapture calls it.
     */
    public static void releaseComposerViewAndRemoveFromParent(ComposerView composerView) {
        composerView.releaseComposerView(false, true);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The static accessors let the anonymous listeners below reach the fields of the outer
     * instance at the moment they are invoked.
     */
    public static DVFSHelperCompat getDvfsHelperForSpenFling(ComposerView mComposerView) {
        return mComposerView.mDVFSHelperForSpenFling;
    }

    public static FullScreenButtonView getFullScreenButtonView(ComposerView mComposerView) {
        return mComposerView.mFullScreenBtn;
    }

    public static ComposerViewContract.IPresenter getPresenter(ComposerView composerView) {
        return composerView.mPresenter;
    }

    /**
     * In full-screen mode only the full-screen button is updated, to true. Otherwise the
     * full-screen button is set to false unless collaboration mode is on, and the collaboration
     * button always receives the collaboration flag; for example, not full screen with
     * collaboration on updates only the collaboration button.
     */
    private void updateToolbarChangeableMode() {
        if (!mIsBasicComposer) {
            return;
        }

        boolean isFullScreenMode = mPresenter.getComposerModel().getComposerState().isFullScreenMode();
        boolean isInAppCollaborationMode = mPresenter.getComposerModel().getComposerState().isInAppCollaborationMode();

        if (isFullScreenMode) {
            mFullScreenBtn.updateFullScreen(mActivity, true);
        } else {
            if (!isInAppCollaborationMode) {
                mFullScreenBtn.updateFullScreen(mActivity, false);
            }
            mInAppCollaborationButtonView.updateInAppCollaborationMode(mActivity, isInAppCollaborationMode);
        }
    }

    /**
     * mParent is kept even when the canvas is null, so getView can fall back to it and the
     * managers below still attach.
     */
    public void attachView(ViewGroup parent) {
        mParent = parent;

        if (mView != null) {
            mView.setClickable(true);
            mView.setFocusable(true);
            mView.setFocusableInTouchMode(true);
            mView.setNextFocusForwardId(R.id.toolbar);
            // The two -1 values are MATCH_PARENT, so the canvas fills the parent in both
            // directions.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            mView.setLayoutParams(params);
            mFlashViewManager.init(parent);
            initAttr();
            // Removing before adding lets attachView run again on the same parent without hitting
            // the exception addView throws for a child that already has a parent.
            parent.removeView(mView);
            mView.setTag("SpenComposerViewTag");
            // Index 0 places the canvas beneath the parent's other children, such as the toolbar
            // and buttons.
            parent.addView(mView, 0);
            mView.getConvertToTextManager().setCanvasLayout(parent);

            if (isMathEnabled()) {
                mView.getMathManager().setCanvasLayout(parent);
            }

            mAnimationViewManager.init(parent);
            // Platform automatic handwriting is turned off on the canvas, which handles pen input
            // itself.
            ViewCompat.getInstance().setAutoHandwritingEnabled(mView, false);
        }

        mScrollZoomManager.onAttachedView(parent);
        mComposerViewMenuManager.onAttached(parent);
        // The buttons are built here because init, through updateToolbarChangeableMode, calls into
        // them.
        makeFullScreenBtn();
        makeInAppCollaborationBtn();
    }

    /**
     * On click, the page is kept fitted to the screen if it is already fitted, and then
     * full-screen mode is toggled against the model's composer state.
     */
    private void makeFullScreenBtn() {
        View fullScreenView = mActivity.findViewById(R.id.comp_full_screen_btn);
        mFullScreenBtn = new FullScreenButtonView(fullScreenView);
        mFullScreenBtn.init(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.i(getTag(), "mFullScreenBtn onClick");
                mView.requestKeepPageFitToScreenWhenPageFit();
                getFullScreenButtonView(ComposerView.this).changeFullScreenMode(mActivity, getPresenter(ComposerView.this).getComposerModel().getComposerState());
            }
        });
    }

    /**
     * The found view must be a LinearLayout and the activity an AppCompatActivity, otherwise these
     * casts throw; a click asks the presenter to close collaboration mode.
     */
    private void makeInAppCollaborationBtn() {
        View fullScreenView = mActivity.findViewById(R.id.comp_in_app_collaboration_btn_container);
        mInAppCollaborationButtonView = new InAppCollaborationButtonView((LinearLayout) fullScreenView);
        mInAppCollaborationButtonView.init((AppCompatActivity) mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.i(getTag(), "mFullScreenBtn onClick");
                getPresenter(ComposerView.this).onInAppCollaborationCloseButtonClicked();
            }
        });
    }


    /**
     * Needs mParent from attachView and a presenter from setPresenter; nothing happens if the
     * parent has no GuideTextView.
     */
    public void initGuideTextView() {
        View guideTextView = mParent.findViewById(R.id.guide_text_view);

        if (guideTextView instanceof GuideTextView) {
            ((GuideTextView) guideTextView).init(mPresenter);
        }
    }

    /**
     * Each init*Manager method hands SpenComposer sub-managers to a model-side wrapper and does
     * nothing once the canvas has been released.
     */
    @Override
    public void initNoteManager(NoteManager noteManager) {
        if (mView == null) {
            return;
        }

        noteManager.setSpenNoteTextManager(mView.getTextManager());
        noteManager.setSpenNotePageLayouter(mView.getNotePageLayouter());
    }

    @Override
    public void initPdfManager(PdfManager pdfManager) {
        if (mView == null) {
            return;
        }

        pdfManager.setSpenNotePdfManager(mView.getNotePdfManager());
    }

    @Override
    public void initTextManager(TextManager textManager) {
        if (mView == null) {
            return;
        }

        textManager.setSpenTextManager(mView.getTextManager());
    }

    @Override
    public void initObjectManager(ObjectManager objectManager) {
        if (mView == null) {
            return;
        }

        objectManager.setControlObject(mView.getControlObjectManager());
        objectManager.setInserter(mView.getNoteObjectInserter());
        objectManager.setNoteZoomScroller(mView.getNoteZoomScroller());
    }

    /**
     * The math manager is registered first and only when math is supported; initDone comes last in
     * the chain so every manager is registered before the tool manager finishes its setup.
     */
    @Override
    public void initWritingToolManager(WritingToolManager writingToolManager) {
        if (mView == null) {
            return;
        }

        if (isMathEnabled()) {
            writingToolManager.setManager(mView.getMathManager());
        }

        writingToolManager.setManager(mView.getNoteWritingViewManager())
                .setManager(mView.getConvertToTextManager())
                .setManager(mView.getAlignmentManager())
                .setManager(mView.getSTTManager())
                .setManager(mView.getHwrBeautifierManager())
                .initDone();

        // These two flags are recorded once here and refreshed in onConfigurationChanged when the
        // display or desktop mode changes.
        writingToolManager.setSupportedSpenDisplay(SpenUtils.isSupportedSpenDisplay(mActivity));
        writingToolManager.setNotDexModeOrStandAloneMode(DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(mActivity));
    }

    @Override
    public ListenerImplContract.IViewListenerManager getListenerManager() {
        return mListenerManager;
    }

    /**
     * Uses mView and mDoc, so it must follow init. The anonymous adapters call getPresenter on
     * every callback, so they route scroll, listener and go-to-top requests to whatever presenter
     * is set at that moment.
     */
    @Override
    public void initScrollManager() {
        LoggerBase.i(TAG, "initScrollManager#");
        mComposerViewMenuManager.init(mView, mDoc, mPresenter);
        mScrollZoomManager.init(mView, mDoc, new ScrollZoomManager.IComposerPresenter() {
                    @Override
                    public boolean isCtrlPressedLast() {
                        return getPresenter(ComposerView.this).isCtrlPressedLast();
                    }


                    @Override
                    public void onScroll(PagePanInfo pagePanInfo, float delta, int scrollMode) {
                        getPresenter(ComposerView.this).onScroll(pagePanInfo, delta, scrollMode);
                    }
                }, new ScrollZoomManager.IListenerManager() {
                    @Override
                    public void addNoteZoomScrollerListener(SpenNoteZoomScrollerListener listener) {
                        getPresenter(ComposerView.this).getListenerManager().addNoteZoomScrollerListener(listener);
                    }

                    @Override
                    public void removeNoteZoomScrollerListener(SpenNoteZoomScrollerListener listener) {
                        getPresenter(ComposerView.this).getListenerManager().removeNoteZoomScrollerListener(listener);
                    }

                    @Override
                    public void addZoomListener(SpenZoomListenerImpl.ZoomListener listener) {
                        getPresenter(ComposerView.this).getListenerManager().addZoomListener(listener);
                    }
                }, new ScrollZoomManager.IGotoTopPresenter() {
                    @Override
                    public boolean canUpdate() {
                        // Go-to-top updates are refused while voice sync playback is running.
                        return !getPresenter(ComposerView.this).getComposerModel().getVoiceModel().isVoiceSyncPlaying();
                    }
                }
        );

        mScrollZoomManager.setOnGenericMotionListener(mActivity);
    }

    @Override
    public Bitmap captureCurrentView() {
        if (mView == null) {
            return null;
        }

        return mView.captureCurrentView();
    }

    /**
     * If the canvas starts an animation, the runnable waits for onSmoothScrollEnd and the current
     * page index is captured for restoreBeforeSmoothScrollAndScaleToFitPage. If no animation
     * starts, the captured data is cleared and the runnable runs at once. When the canvas is
     * released the runnable is not run at all.
     */
    @Override
    public void smoothScrollAndScaleToFitPage(int pageIndex, Runnable runnable) {
        if (mView == null) {
            LoggerBase.e(TAG, "smoothScrollAndScaleToFitPage : mView is null ");
            return;
        }
        boolean result = mView.smoothScrollAndScaleToFitPage(pageIndex);
        ComposerLogger.logValues("smoothScrollAndScaleToFitPage : ", result, TAG);
        if (result) {
            mSmoothScrollEndRunnable = runnable;
            mComposerViewState.snapShotSmoothScrollData(mPresenter.getCurrentPageIndex());
        } else {
            mComposerViewState.clearSnapShotSmoothScrollData();
            runnable.run();
        }
    }

    /**
     * Drops the pending callback without running it and discards the captured pre-scroll data.
     */
    @Override
    public void clearSmoothScrollAndScaleToFitPage() {
        if (mView == null) {
            return;
        }
        LoggerBase.i(TAG, "clearSmoothScrollAndScaleToFitPage : ");
        mSmoothScrollEndRunnable = null;
        mComposerViewState.clearSnapShotSmoothScrollData();
    }

    /**
     * The field is cleared before the runnable runs, so the runnable runs once and can start
     * another smooth scroll that sets a new pending callback without it being wiped.
     */
    @Override
    public void onSmoothScrollEnd() {
        if (mSmoothScrollEndRunnable != null) {
            Runnable runnable = mSmoothScrollEndRunnable;
            mSmoothScrollEndRunnable = null;
            runnable.run();
        }
    }

    @Override
    public void smoothScrollToFitPage() {
        if (mView == null) {
            return;
        }
        mView.smoothScrollToFitPage();
    }

    @Override
    public void clearSnapShotSmoothScrollData() {
        mComposerViewState.clearSnapShotSmoothScrollData();
    }

    /**
     * Goes back to the zoom captured before the fit-to-page scroll and defers the runnable until
     * that animation ends.
     */
    @Override
    public void restoreBeforeSmoothScrollAndScaleToFitPage(Runnable runnable) {
        if (mView == null) {
            return;
        }

        float scale = mComposerViewState.getSmoothScrollToLast().getZoomRatio();
        // A captured zoom of 0 means no capture; a zoom within 0.01 of the current one also skips,
        // for example captured 1.5 against current 1.505, and the runnable then runs at once.
        if (scale == 0 || Math.abs(scale - mComposerViewState.getZoomRatio()) < 0.01f) {
            LoggerBase.i(TAG, "restoreBeforeSmoothScrollAndScaleToFitPage skip : " + scale);
            mComposerViewState.clearSnapShotSmoothScrollData();
            runnable.run();
            return;
        }

        float panY;
        PointF pan;
        // On the captured page the captured pan is reused; on another page the current X is kept
        // and Y becomes the vertical centre of the content rect, for example top 200 and height
        // 800 give 600, or the current pan when there is no rect.
        if (mPresenter.getCurrentPageIndex() == mComposerViewState.getSmoothScrollToLast().getPageIndex()) {
            float panX = mComposerViewState.getSmoothScrollToLast().getPanX();
            panY = mComposerViewState.getSmoothScrollToLast().getPanY();
            pan = new PointF(panX, panY);
        } else {
            RectF firstPageRect = mView.getNoteZoomScroller().getContentRectInView();
            if (firstPageRect == null) {
                float panX = mComposerViewState.getPanX();
                panY = mComposerViewState.getPanY();
                pan = new PointF(panX, panY);
            } else {
                float panX = mComposerViewState.getPanX();
                panY = firstPageRect.top + (firstPageRect.height() / 2.0f);
                pan = new PointF(panX, panY);
            }
        }
        boolean result = mView.smoothScrollAndScaleTo(pan, mComposerViewState.getSmoothScrollToLast().getZoomRatio());
        ComposerLogger.logValues("restoreBeforeSmoothScrollAndScaleToFitPage : ", result, TAG);
        if (result) {
            mSmoothScrollEndRunnable = runnable;
        } else {
            mComposerViewState.clearSnapShotSmoothScrollData();
            runnable.run();
        }
    }

    /**
     * Returns whether the canvas started an animation; no completion callback is stored here.
     */
    @Override
    public boolean smoothScrollAndScaleTo(PointF targetContentPoint, float scale) {
        if (mView == null) {
            return false;
        }

        boolean scrolling = mView.smoothScrollAndScaleTo(targetContentPoint, scale);

        LoggerBase.i(TAG, "smoothScrollAndScaleTo, targetContentPoint: " + targetContentPoint + ", result: " + scrolling);
        return scrolling;
    }

    /**
     * Same deferral rule as the fit-page call: the runnable waits for onSmoothScrollEnd when
     * scrolling starts, otherwise it runs at once; the captured pre-scroll data is left as it is.
     */
    @Override
    public boolean smoothScrollAndScaleToFitRect(RectF targetRect, Runnable runnable) {
        if (mView == null) {
            return false;
        }

        boolean scrolling = mView.smoothScrollAndScaleToFitRect(targetRect);

        LoggerBase.i(TAG, "smoothScrollAndScaleToFitRect: " + targetRect + ", result: " + scrolling);

        if (scrolling) {
            mSmoothScrollEndRunnable = runnable;
        } else {
            runnable.run();
        }

        return scrolling;
    }

    @Override
    public void setHyperLinkAndActionLink(boolean hyperTextEnabled, boolean actionLinkVisible) {
        if (mView != null) {
            mView.setActionLinkVisible(actionLinkVisible);
            mView.getTextManager().setHyperTextEnabled(hyperTextEnabled);
        }
    }

    /**
     * The toolbar rectangle is passed to the text manager as the cursor obstacle.
     */
    @Override
    public void setToolbarPosition(Rect toolBarRect, final boolean isCompletelyHidden) {
        if (mView != null) {
            mView.getTextManager().setCursorObstacleRect(toolBarRect);
        }
    }

    /**
     * The scroll bar is hidden together with showing the cover so it does not show through.
     */
    public void showCover() {
        mFlashViewManager.showCover();
        mScrollZoomManager.hideScrollBar();
    }

    @Override
    public void hideCover() {
        mFlashViewManager.hideCover();
    }

    /**
     * Once the capture view is gone, the scroll-zoom manager may show its decor view again.
     */
    public void removeCaptureView() {
        mFlashViewManager.removeCaptureView(new Runnable() {
            @Override
            public void run() {
                mScrollZoomManager.setBlockToShowDecorView(false);
            }
        });
    }

    @Override
    public void setEasyWritingPadEnabled(boolean enabled) {
        if (mView != null) {
            mView.setEasyWritingPadEnable(enabled);
            // While the easy writing pad is on, zoom buttons are blocked under key 4, and they are
            // unblocked when it turns off.
            mScrollZoomManager.setBlockShowZoomButtonsView(4, enabled);
        }
    }

    /**
     * A snapshot of the canvas is shown in its place before release. Without a callback, the
     * canvas is released and removed straight away; with one, release waits until the capture view
     * reports done, and the callback then receives that result.
     */
    public void releaseAfterCapture(final Callback callback) {
        mDoc = null;

        if (mView == null) {
            return;
        }

        if (callback == null) {
            mFlashViewManager.showCaptureView(mView, null);
            releaseComposerView(false, true);
        } else {
            Callback releaseViewCallback = new Callback() {
                @Override
                public void onDone(@Nullable Object result) {
                    releaseComposerViewAndRemoveFromParent(ComposerView.this);
                    callback.onDone(result);
                }
            };
            mFlashViewManager.showCaptureView(mView, releaseViewCallback);
        }
    }

    @Override
    public void setDelayFlagToUpdateDecorView(boolean flag) {
        mScrollZoomManager.setDelayFlagToUpdateDecorView(flag);
    }

    @Override
    public void onChangedPageCount(int pageCount) {
        mComposerViewState.updatePageCount(pageCount);
    }


    @Override
    public void onChangedNoteType(boolean isHorizontalNoteType) {
        mScrollZoomManager.onChangedNoteType(isHorizontalNoteType);
    }

    @Override
    public void pageZoom(boolean isZoomIn) {
        mScrollZoomManager.pageZoom(isZoomIn);
    }

    @Override
    public void pageScroll(boolean isForward) {
        mScrollZoomManager.pageScroll(isForward);
    }

    @Override
    public void moveScroll(boolean isForward, boolean isStyleLine) {
        mScrollZoomManager.moveScroll(isForward, isStyleLine);
    }

    @Override
    public void clearZoomRunnableAfterZoom() {
        mScrollZoomManager.clearZoomRunnableAfterZoom();
    }

    @Override
    public void setZoomRunnableAfterZoom(Runnable runnableAfterZoom) {
        mScrollZoomManager.setZoomRunnableAfterZoom(runnableAfterZoom);
    }


    /**
     * Top edge means panY is at or above 0. For the bottom edge, the content rect's bottom, or
     * panY when there is no rect, is compared against the whole document height in vertical layout
     * or the current page height otherwise; for example, a bottom of 3000 against a height of 2800
     * is an edge.
     */
    @Override
    public boolean isEdgeState(boolean isTop) {
        LoggerBase.i(TAG, "isEdgeState y = " + mComposerViewState.getPanY());
        if (isTop && mComposerViewState.getPanY() <= 0) {
            return true;
        }

        if (!isTop) {
            final float rectBottom;
            float panYBottom = mComposerViewState.getPanY();
            RectF rectF = mView.getNoteZoomScroller().getContentRectInView();
            if (rectF != null) {
                panYBottom = rectF.bottom;
            }

            if (mComposerViewState.isVertical()) {
                rectBottom = mPresenter.getComposerModel().getComposerSpenDocModel().getDocHeight(false);
            } else {
                rectBottom = mPresenter.getComposerModel().getComposerSpenDocModel().getPageHeight(mPresenter.getCurrentPageIndex());
            }

            if (panYBottom >= rectBottom) {
                return true;
            }
        }
        return false;
    }


    /**
     * The canvas gets focus and mode 1, and the shared state records mode 1 even when the canvas
     * has been released.
     */
    @Override
    public void setEditMode() {
        LoggerBase.d(TAG, "setEditMode#");
        if (mView != null) {
            mView.setFocusableInTouchMode(true);
            mView.requestFocus();
            mView.setMode(1);
        }
        mComposerViewState.setComposerMode(1);
    }

    /**
     * Any mode change through this method also unlocks one-finger scroll and zoom;
     * focusable-in-touch-mode is only ever turned on here, never off.
     */
    @Override
    public void setModeOfSpenComposerView(boolean isFocusableInTouchMode, int mode) {
        if (mView != null) {
            if (isFocusableInTouchMode) {
                mView.setFocusableInTouchMode(true);
            }
            mView.setMode(mode);
            setZoomLock(false);
        }
        mComposerViewState.setComposerMode(mode);
    }

    @Override
    public void setFullScreenModeOn() {
        LoggerBase.i(TAG, "setFullScreenModeOn");
        mFullScreenBtn.changeFullScreenMode(mActivity, mPresenter.getComposerModel().getComposerState());
    }

    @Override
    public boolean isZoomLocked() {
        return mView != null && mView.getGestureController().isOnFingerScrollAndScaleLocked();
    }

    /**
     * The lock is mirrored into the scroll-zoom manager, which blocks its zoom buttons under key 1
     * while locked.
     */
    @Override
    public void setZoomLock(boolean isLock) {
        if (mView != null) {
            mView.getGestureController().setOneFingerScrollAndScaleLocked(isLock);
            mScrollZoomManager.setBlockShowZoomButtonsView(1, isLock);
        }
    }


    @Override
    public void setAutoScrollEnabled(boolean isEnabled) {
        if (mView != null) {
            mView.setAutoScrollEnabled(isEnabled);
        }
    }

    /**
     * Only the keyword length is logged, never the text; 0 is returned once released, as with the
     * focus-move calls below.
     */
    @Override
    public int search(String text, boolean isInit) {
        LoggerBase.d(TAG, "search# keyword length = " + Logger.getLength(text) + " / " + isInit);

        if (mView == null) {
            return 0;
        }
        return mView.searchText(text, isInit);
    }

    @Override
    public void cancelSearch() {
        if (mView != null) {
            mView.cancelSearch();
        }
    }

    @Override
    public void clearSearch() {
        if (mView != null) {
            mView.clearSearch();
        }
    }

    @Override
    public boolean setSearchFocus(int pos) {
        if (mView == null) {
            return false;
        }
        return mView.setSearchFocus(pos);
    }

    @Override
    public int searchForward() {
        if (mView == null) {
            return 0;
        }

        return mView.searchFocusNext();
    }

    @Override
    public int searchBackward() {
        if (mView == null) {
            return 0;
        }
        return mView.searchFocusPrev();
    }

    /**
     * Pairs with endContinuousChange on the canvas zoom scroller.
     */
    @Override
    public void startContinuousChange() {
        if (mView == null) {
            return;
        }

        mView.getNoteZoomScroller().startContinuousChange();
    }

    /**
     * true starts lazy view updates on the canvas and false ends them, so the calls are meant to
     * come in pairs.
     */
    @Override
    public void executeWorkThreadFromCoedit(boolean isExecute) {
        if (mView == null) {
            return;
        }
        ComposerLogger.logValues("executeWorkThreadFromCoedit# isExecute = ", isExecute, TAG);
        if (isExecute) {
            mView.startLazyViewUpdate();
        } else {
            mView.endLazyViewUpdate();
        }
    }

    /**
     * For a fitted page the bottom touch margin is a quarter of the limit using integer division,
     * so 400 gives 100 and 402 also gives 100; otherwise all margins are zero.
     */
    @Override
    public void updateDisallowTouchDownArea(boolean isFitPage, int distanceFromVerticalCenterLineLimit) {
        if (mView != null) {
            LoggerBase.d(TAG, "updateDisallowTouchDownArea# " + isFitPage + " height = " + distanceFromVerticalCenterLineLimit);
            if (isFitPage) {
                mView.setTouchMargin(0, 0, 0, distanceFromVerticalCenterLineLimit / 4);
            } else {
                mView.setTouchMargin(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onInAppCollaborationModeChanged(boolean isInAppCollaborationMode) {
        mInAppCollaborationButtonView.onInAppCollaborationModeChanged(mActivity, isInAppCollaborationMode);
    }

    /**
     * The orientation change goes to the scroll-zoom manager first. When S Pen display support
     * flips, the tool manager is updated, action links are re-read and tool type 2 gets its
     * current action set again so it is applied under the new support. The DeX flag is refreshed
     * every time, and the presenter is notified last.
     */
    public void onConfigurationChanged(Configuration newConfig, boolean isOrientationChanged) {
        boolean isNewSupportedSpenDisplay = SpenUtils.isSupportedSpenDisplay(newConfig);
        LoggerBase.d(TAG, "onConfigurationChanged# isOrientationChanged:" + isOrientationChanged + ", newSupportedSpenDisplay:" + isNewSupportedSpenDisplay);
        mScrollZoomManager.onOrientationChanged(isOrientationChanged);

        if (mPresenter.getWritingToolManager().isSupportedSpenDisplay() != isNewSupportedSpenDisplay) {
            mPresenter.getWritingToolManager().setSupportedSpenDisplay(isNewSupportedSpenDisplay);

            initActionLinkEnabled();
            mPresenter.getWritingToolManager().setToolTypeAction(2, mPresenter.getWritingToolManager().getToolTypeAction(2));
        }
        mPresenter.getWritingToolManager().setNotDexModeOrStandAloneMode(DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(mActivity));
        mPresenter.onConfigurationChanged(newConfig, isOrientationChanged);
    }

    /**
     * Links both ways, so the presenter holds this view from this call onward.
     */
    @Override
    public void setPresenter(ComposerViewContract.IPresenter iPresenter) {
        mPresenter = iPresenter;
        iPresenter.setView(this);
    }

    @Override
    public void startActionMode() {
        if (mView != null) {
            mView.startActionMode();
        }
    }

    @Override
    public void stopActionMode() {
        if (mView != null) {
            mView.stopActionMode();
        }
    }

    /**
     * The body text page is updated before the writing view manager prepares for save, so text
     * edits are part of what gets saved.
     */
    @Override
    public void requestReadyForSave() {
        if (mView != null && mView.getNoteWritingViewManager() != null) {
            mView.getTextManager().updateBodyTextPage();
            mView.getNoteWritingViewManager().requestReadyForSave();
        }
    }

    /**
     * After release this returns the attached parent, which may be null if attachView was never
     * called.
     */
    @Override
    public View getView() {
        if (mView != null) {
            return mView;
        } else {
            return mParent;
        }
    }

    public void onOptionsMenuPrepared() {
        if (mInAppCollaborationButtonView != null && mPresenter.getComposerModel().getComposerState().isInAppCollaborationMode()) {
            mInAppCollaborationButtonView.onOptionsMenuPrepared();
        }
    }

    /**
     * Text-only mode is turned off before detaching, which puts back the page layout saved for it;
     * if it is already off, that call does nothing.
     */
    public void removeFromParent() {
        if (mView != null) {
            setEnableTextOnlyMode(false, 0, null);
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    /**
     * In text-only mode, only the text-only scroll bar is refreshed and the requested layout is
     * neither applied nor recorded. Otherwise the state is updated, with two columns meaning
     * two-page view, and the layout is saved in TextOnlyModeState for restoring later and then
     * applied to the canvas.
     */
    @Override
    public void setPageLayoutAll(int column, int row, boolean fitScreen, boolean isVerticalOrientation) {
        if (mView == null) {
            return;
        }

        LoggerBase.d(TAG, "setPageLayoutAll# " + column + ", " + row + ", " + fitScreen + ", " + isVerticalOrientation);
        if (mComposerViewState.isOnTextOnlyMode()) {
            mScrollZoomManager.showScrollBarForTextOnlyMode();
        } else {
            mComposerViewState.setVertical(isVerticalOrientation);
            mComposerViewState.setTwoPageView(column == 2);

            mScrollZoomManager.onChangedPageLayout();
            mAnimationViewManager.setDirection(isVerticalOrientation);
            mPresenter.getComposerModel().getTextOnlyModeState().setLastPageLayoutInfo(column, row, fitScreen, isVerticalOrientation);
            mView.getNotePageLayouter().setPageLayoutAll(column, row, fitScreen, isVerticalOrientation);
        }
    }

    @Override
    public void alignmentContent(int direction) {
        if (mView != null) {
            mView.requestAlignmentContent(direction);
        }
    }

    @Override
    public void setEnableTextOnlyMode(boolean isOn, float scale, SpenTextScaleListener spenTextScaleListener) {
        if (mView == null) {
            return;
        }

        // A request for the mode already in effect returns here, so a repeated call neither
        // re-registers the listener nor resets the scale.
        if (mComposerViewState.isOnTextOnlyMode() == isOn) {
            return;
        }

        mScrollZoomManager.hideScrollBar();

        mComposerViewState.setIsOnTextOnlyMode(isOn);
        LoggerBase.i(TAG, "setTextOnlyOnOff# isOn = " + isOn + " / lastScale = " + scale);
        // The listener is registered before text-only mode is enabled so scale changes made by
        // enabling the mode are reported; the scale argument then sets the text scale.
        if (isOn) {
            mView.getTextManager().setTextScaleListener(spenTextScaleListener);
            mView.setTextOnlyEnabled(true);
            mView.getTextManager().setTextScale(scale);

            mScrollZoomManager.showScrollBarForTextOnlyMode();
        } else {
            mView.getTextManager().setTextScaleListener(null);
            mScrollZoomManager.setTextOnlyEnabled(false);
            mView.setTextOnlyEnabled(false);
            TextOnlyModeState textOnlyModeState = mPresenter.getComposerModel().getTextOnlyModeState();
            mView.getNotePageLayouter().setPageLayoutAll(
                    textOnlyModeState.getLastPageColumn(),
                    textOnlyModeState.getLastPageRow(),
                    textOnlyModeState.isLastFitScreen(),
                    textOnlyModeState.isLastVertical()
            );

            mView.getNoteZoomScroller().setZoomScale(scale);
            mScrollZoomManager.onChangedPageLayout();
            mScrollZoomManager.showScrollBar();
        }
    }

    /**
     * 0 for vertical layout, 1 otherwise.
     */
    @Override
    public int getScrollingDirection() {
        return !mComposerViewState.isVertical() ? 1 : 0;
    }

    /**
     * The effective scale is the content scale times the zoom scale, for example 0.5 × 2.0 = 1.0;
     * it is 1.0 once released.
     */
    @Override
    public float getScale() {
        if (mView == null) {
            return 1.0f;
        }
        return mView.getNoteZoomScroller().getContentScale() * mView.getNoteZoomScroller().getZoomScale();
    }

    @Override
    public PointF getPan() {
        if (mView == null) {
            return null;
        }
        return mView.getNoteZoomScroller().getPan();
    }

    /**
     * Never returns null: a released canvas or a missing delta both give a zero point.
     */
    @Override
    @NonNull
    public PointF getDelta() {
        if (mView == null) {
            return new PointF();
        }
        PointF pointF = mView.getNoteZoomScroller().getDelta();
        if (pointF == null) {
            return new PointF();
        }
        return pointF;
    }

    @Override
    public void setPan(PointF pan) {
        if (mView == null) {
            return;
        }
        mView.getNoteZoomScroller().setPan(pan);
    }

    /**
     * A content scale of 0 or less keeps the current zoom, the pan is applied in every case while
     * the canvas exists, and an alignment direction of -1 means no alignment request.
     */
    @Override
    public void setContentPan(float contentScale, float panX, float panY, int alignmentDirection) {
        if (mView == null) {
            return;
        }

        if (contentScale > 0.f) {
            mView.getNoteZoomScroller().setZoomScale(contentScale, panX, panY);
        }
        mView.getNoteZoomScroller().setPan(new PointF(panX, panY));

        if (alignmentDirection != -1) {
            mView.requestAlignmentContent(alignmentDirection);
        }
    }

    @Override
    public void requestCancelTouch() {
        if (mView != null) {
            mView.requestCancelTouch();
        }
    }

    @Override
    public void showLockCanvasToolTip() {
        mScrollZoomManager.showLockCanvasToolTip();
    }

    @Override
    public void setVoiceSyncPlayEnabled(boolean isEnabled) {
        ComposerLogger.logFlag("setVoiceSyncPlayEnabled# ", isEnabled, TAG);
        if (mView != null) {
            mView.setVoiceSyncPlayEnabled(isEnabled);
        }
    }

    @Override
    public void setVoiceSyncPlayAutoScroll(boolean enable) {
        ComposerLogger.logFlag("setVoiceSyncPlayAutoScroll# ", enable, TAG);
        if (mView != null) {
            mView.setVoiceSyncPlayAutoScroll(enable);
        }
    }

    @Override
    public void onTextScaleChanged(float textScale) {
        mScrollZoomManager.onTextScaleChanged(textScale);
    }

    /**
     * The presenter's writing tool control is cleared before the page jump when a presenter is
     * set.
     */
    @Override
    public void goToPage(int pageIndex) {
        if (mView != null) {
            if (mPresenter != null) {
                mPresenter.clearWritingToolControl();
            }
            mView.goToPage(pageIndex);
        }
    }

    @Override
    public void setAllwaysFitPageToScreen(boolean flag) {
        if (mView != null) {
            mView.setAllwaysFitPageToScreen(flag);
        }
    }

    @Override
    public void setAutoCleanUpEnabled(boolean isEnable) {
        if (mView == null) {
            return;
        }
        ComposerLogger.logValues("setAutoCleanUpEnabled ", isEnable, TAG);
        mView.setAutoCleanUpEnabled(isEnable);
    }

    @Override
    public void setContextMenuEnabled(boolean isEnable) {
        if (mView == null) {
            return;
        }
        ComposerLogger.logValues("setContextMenuEnabled ", isEnable, TAG);
        mView.setContextMenuEnabled(isEnable);
    }

    /**
     * Keyboard focus moves forward from the canvas to the search view while search is visible,
     * otherwise to the toolbar.
     */
    @Override
    public void updateNextFocusForward(boolean isSearchVisible) {
        if (mView != null) {
            mView.setNextFocusForwardId(isSearchVisible ? R.id.search_view : R.id.toolbar);
        }
    }

    @Override
    public void setInputFormEnabled(boolean isEnabled) {
        if (mView != null) {
            mView.setInputFormEnabled(isEnabled);
        }
    }

    @Override
    public void setWritingGuideLineEnabled(boolean isEnabled) {
        if (mView == null) {
            return;
        }
        ComposerLogger.logValues("setWritingGuideLineEnabled ", isEnabled, TAG);
        mView.setWritingGuideLineEnabled(isEnabled);
    }

    /**
     * The list is converted to an ArrayList before it reaches the text manager.
     */
    @Override
    public void setTagList(List<String> list) {
        if (mView != null) {
            mView.getTextManager().setTagList(CollectionHelper.toArrayList(list));
        }
    }

    @Override
    public void setContextMenuDelegate(boolean isDelegate) {
        if (mView == null) {
            return;
        }
        ComposerLogger.logValues("setContextMenuDelegate ", isDelegate, TAG);
        if (isDelegate) {
            mView.startContextMenuDelegate();
        } else {
            mView.stopContextMenuDelegate();
        }
    }

    @Override
    public void setDocument(SpenWNote spenDoc) {
        if (mView != null) {
            mView.setDocument(spenDoc);
        }
    }

    @Override
    public void setEditModeType(int editModeType) {
        if (mView != null) {
            mView.setEditMode(editModeType);
        }
    }

    @Override
    public void setLongPressEnabled(boolean enabled) {
        if (mView != null) {
            mView.setLongPressEnabled(enabled);
        }
    }

    @Override
    public void stopGestureAnimation() {
        if (mView != null) {
            mView.stopGestureAnimation();
        }
    }

    @Override
    public void requestResetZoomScaleToDefault() {
        mView.requestResetZoomScaleToDefault();
    }

    /**
     * Registered in init and removed on release; it only logs when the width changes, together
     * with the current content scale.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int oldWidth = oldRight - oldLeft;
        int newWidth = right - left;

        if (oldWidth != newWidth) {
            LoggerBase.d(TAG, "onLayoutChange# beforeW: " + oldWidth + " newW: " + newWidth + " contentScale#" + mView.getNoteZoomScroller().getContentScale());
        }
    }

    public void updateByMultiWindowMode(int resultCode) {
        if (mView == null) {
            return;
        }

        // front buffer rendering stays on in DeX stand-alone mode, otherwise only outside free-form windows
        boolean isFrontBufferRendering = true;
        // Outside DeX stand-alone mode the flag follows whether the activity is not in a free-form
        // window.
        if (!DesktopModeCompat.getInstance().isDexStandAloneMode(mActivity)) {
            isFrontBufferRendering = !WindowManagerCompat.getInstance().isFreeFormWindow(mActivity);
        }

        ComposerLogger.logFlag("setFrontBufferRenderingEnabled# ", isFrontBufferRendering, TAG);
        // The same flag goes to both the writing view manager and the easy writing pad, and the
        // zoom is then reset to its default.
        mView.getNoteWritingViewManager().setFrontBufferRenderingEnabled(isFrontBufferRendering);
        mView.setFrontBufferRenderingEnabledInEWP(isFrontBufferRendering);
        mView.requestResetZoomScaleToDefault();
    }

    /**
     * Any earlier helper is released before it is replaced, so repeated calls do not keep old
     * helpers holding resources. The callbacks given to the canvas fetch the helper at call time,
     * so they always use the current one.
     */
    public void setSpenDvfsInterface(final Activity activity) {
        LoggerBase.d(TAG, "setDvfsInterface# ");
        if (mView == null) {
            return;
        }
        if (mDVFSHelperForSpenFling != null) {
            mDVFSHelperForSpenFling.release();
        }
        mDVFSHelperForSpenFling = new DVFSHelperCompat(activity);
        mDVFSHelperForSpenFling.initScenarioType(activity, 1500);
        mView.setDvfsFling(new SpenDvfsInterface() {
            @Override
            public void acquire() {
                getDvfsHelperForSpenFling(ComposerView.this).acquire();
            }

            @Override
            public void release() {
                getDvfsHelperForSpenFling(ComposerView.this).release();
            }
        });
    }
}
