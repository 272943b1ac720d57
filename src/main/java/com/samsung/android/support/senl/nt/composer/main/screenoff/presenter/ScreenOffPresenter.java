/*
 * Runs a screen-off note editing session. Models, sub-presenters and animations are built in
 * onActivityCreated, wired up in onInitFinished and released in onDetachView. Lifecycle, key,
 * focus, fold and display events go to the current IState object, and that object decides the
 * reaction; states are swapped through onSetState, usually with the current state's own setter. A
 * Handler on the constructing thread's looper defers four kinds of work: retrying the show until
 * init finishes, finishing after the closing animation, a fallback focus gain, and revealing the
 * composer view late. Closing paths set a close reason and may save, then onFinish records exit
 * statistics, clears caches as the reason requires and hands off to the activity.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.screenoff.ScreenOffActivity;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.close.CloseModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.AODCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.IStartCommand;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.LoadNoteByDoubleTapOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenButtonHoverTap;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.controller.pin.LegacyPinnedNoteConverter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.fold.FoldModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.fold.IFoldModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.loadedpin.LoadedPinModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.rotation.IRotationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.rotation.RotationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.save.SaveModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IStateSetter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateClosing;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateHiding;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateNone;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateShowing;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.StaticalModelInitializer;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.covered.CoveredPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog.PinNoteDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog.SaveNoteDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog.SelectNoteDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.guide.GuidePresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.scroll.ScrollPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.Constants;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.PowerManagerHandler;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.KeepScreenOnFlagFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.closing.ClosingAnimation;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.closing.IClosingAnimationListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.pin.IPinAnimationListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.pin.PinAnimation;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.showing.IShowingAnimationListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.showing.ShowingAnimation;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting.IStartingAnimation;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting.StartingPenHoverAnimation;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.dialog.DialogCreator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.ExecutorFactory;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentFileUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * One object plays many roles here: the base presenter's contract, the state setter, the navigator
 * for the menu bar and the three dialogs, the listener for three animations, and the rotation and
 * fold callback. So calls reach these methods from many collaborators, and all of them share the
 * fields below.
 */
public class ScreenOffPresenter implements SOMBasePresenter.Contract, IStateSetter, Navigator,
        MenuBarPresenter.IMenuBarNavigator, SaveNoteDialogPresenter.ISaveNoteDialogNavigator,
        SelectNoteDialogPresenter.ISelectNoteDialogNavigator, PinNoteDialogPresenter.IPinNoteDialogPresenter,
        IShowingAnimationListener, IClosingAnimationListener, IPinAnimationListener, IRotationModel, IFoldModel {
    private static final String TAG = SOLogger.createTag("ScreenOffPresenter");

    /**
     * Message codes for mHandler. Each code is cleared before it is re-sent, so at most one
     * message of each kind is pending at a time.
     */
    private static final int MESSAGE_WAIT_TO_INIT_FINISHED = 1;
    private static final int MESSAGE_WAIT_TO_ON_FINISH = 2;
    private static final int MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED = 3;
    private static final int MESSAGE_WAIT_TO_SHOW_UNTIL_NAVIGATION_SHOWN = 4;

    /**
     * Delays in milliseconds for the matching message codes above, passed to the Handler's
     * delayed-send methods.
     */
    private static final int WAIT_TO_INIT_FINISHED_DELAY = 500;
    private static final int WAIT_TO_ON_FINISH_DELAY = 1000;
    private static final int WAIT_TO_ON_GET_WINDOW_FOCUSED_DELAY = 500;
    private static final int WAIT_TO_SHOW_UNTIL_NAVIGATION_SHOWN_DELAY = 700;

    // current state of the screen off presenter
    private IState mState;

    /**
     * Set by setView. It must be set before onInitFinished, which attaches the four sub-presenters
     * to it.
     */
    protected ScreenOffContract.IScreenOffView mSOMView;
    /**
     * Supplies the activity, the composer model and the composer view presenter. The constructor
     * registers this object as its contract.
     */
    private final SOMBasePresenter mSOMBasePresenter;
    /**
     * Created in onActivityCreated. handleExceptionalCase replaces it with a fresh instance just
     * before finishing.
     */
    private SaveModel mSaveModel;
    private LoadedPinModel mLoadedPinModel;
    private RotationModel mRotationModel;
    /**
     * Holds the close reason that onFinish reads. onInitFinished starts it at -1.
     */
    private CloseModel mCloseModel;

    /**
     * Stored in onActivityCreated and handed to the dialog manager in onInitFinished.
     */
    private DialogContract.IDialogCreator mDialogCreator;

    private MenuBarPresenter mMenuBarPresenter;
    private GuidePresenter mGuidePresenter;
    private ScrollPresenter mScrollPresenter;
    private CoveredPresenter mCoveredPresenter;
    private DialogPresenterManager mDialogPresenterManager;
    private ControllerManager mControllerManager;
    private IStartingAnimation mStartingPenHoverAnimation;
    private ShowingAnimation mShowingAnimation;
    private PinAnimation mPinAnimation;
    private ClosingAnimation mClosingAnimation;
    private FoldModel mFoldModel;

    /**
     * True from the end of onInitFinished until onDetachView. It gates showing, onPreShow,
     * onSaveNoteCache and the detaching of the sub-presenters.
     */
    private boolean mInitFinished = false;
    /**
     * Set by onPreNoteChanged and cleared by onPostNoteChanged. While it is true, onInitFinished
     * starts the scroll and menu bar views visible and then completes the change.
     */
    private boolean mIsChangedNote = false;

    /**
     * Set by reserveRestart and used once in onDetachView, which relaunches with the same intent
     * and clears it.
     */
    private boolean mIsReserveRestart = false;
    /**
     * Orientations recorded in onPreHide and onPreShow. needToWaitToShowUntilNavigationShown
     * compares them, so the first show compares UNDEFINED with the current value.
     */
    private int mPreHideOrientation = Configuration.ORIENTATION_UNDEFINED;
    private int mPreShowOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Bound to the looper of the thread that constructs the presenter, so every deferred callback
     * below runs on that thread.
     */
    private final MessageHandler mHandler = new MessageHandler(Looper.myLooper());

    /**
     * Turns the delayed messages back into presenter calls. No message carries data except the
     * composer view reveal.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LoggerBase.d(TAG, "handleMessage# " + msg.what);

            switch (msg.what) {
                // Retry loop for showing. If init is still running it re-posts itself after 500
                // ms, otherwise it shows with animation. Example: a show is requested at 0 ms and
                // init ends at 1200 ms. The checks at 500 and 1000 ms re-post, but onInitFinished
                // sees the pending message and re-posts it with 0 delay, so the show starts near
                // 1200 ms instead of 1500.
                case MESSAGE_WAIT_TO_INIT_FINISHED:
                    if (!mInitFinished) {
                        onWaitToInitFinished(WAIT_TO_INIT_FINISHED_DELAY);
                    } else {
                        onReadyToShow(true);
                    }
                    break;
                case MESSAGE_WAIT_TO_ON_FINISH:
                    onFinish();
                    break;
                // Fallback for when no real focus gain arrives within 500 ms of onPreShow for a
                // pen hover tap start. It runs the focus-gain path as if the window had focus.
                case MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED:
                    onWindowFocusChanged(true);
                    break;
                // obj is the composer view captured when the message was posted. It may be null if
                // the view was not set at that point.
                case MESSAGE_WAIT_TO_SHOW_UNTIL_NAVIGATION_SHOWN:
                    View composerView = (View) msg.obj;
                    if (composerView != null) {
                        composerView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    public void setView(ScreenOffContract.IScreenOffView view) {
        LoggerBase.d(TAG, "setView#");
        mSOMView = view;
    }


    /**
     * Registering as contract here lets the base presenter call back before onActivityCreated. The
     * StateNone start also tells onDetachView whether there is anything to release.
     */
    public ScreenOffPresenter(SOMBasePresenter presenter) {
        mSOMBasePresenter = presenter;
        mSOMBasePresenter.setContract(this);
        mState = new StateNone(this);
    }

    /**
     * Delays the composer view reveal when the device is landscape at show time, or when the
     * orientation changed since the last hide. Example: hidden in PORTRAIT and shown in LANDSCAPE
     * gives true; hidden and shown in PORTRAIT gives false; before any hide, the pre-hide value is
     * UNDEFINED, so it is true unless both values are UNDEFINED.
     */
    private final boolean needToWaitToShowUntilNavigationShown() {
        String message = "needToWaitToShowUntilNavigationShown# ";
        boolean isNeed = false;
        if (mPreShowOrientation == Configuration.ORIENTATION_LANDSCAPE
                || (mPreHideOrientation != mPreShowOrientation)) {
            isNeed = true;
        }
        LoggerBase.d(TAG, message + isNeed);
        return isNeed;
    }

    /**
     * Removing first keeps a single pending retry. onInitFinished passes 0 to fire a waiting retry
     * at once.
     */
    private void onWaitToInitFinished(int delay) {
        LoggerBase.d(TAG, "onWaitToInitFinished# delay " + delay);
        mHandler.removeMessages(MESSAGE_WAIT_TO_INIT_FINISHED);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WAIT_TO_INIT_FINISHED, delay);
    }

    /**
     * Defers onFinish by 1000 ms after the closing animation. A screen-off event in
     * onDisplayStateChanged can run it sooner.
     */
    private void onWaitToOnFinish() {
        LoggerBase.d(TAG, "onWaitToOnFinish# delay " + WAIT_TO_ON_FINISH_DELAY);
        mHandler.removeMessages(MESSAGE_WAIT_TO_ON_FINISH);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WAIT_TO_ON_FINISH, WAIT_TO_ON_FINISH_DELAY);
    }

    /**
     * Arms the 500 ms fallback that simulates focus gain. A real focus gain in
     * onWindowFocusChanged removes it.
     */
    private void onWaitToGetWindowFocused() {
        LoggerBase.d(TAG, "onWaitToGetWindowFocused# delay " + WAIT_TO_ON_GET_WINDOW_FOCUSED_DELAY);
        mHandler.removeMessages(MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED, WAIT_TO_ON_GET_WINDOW_FOCUSED_DELAY);
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the window from receiving touch events. setFlags with the same
     * value as mask sets just that bit, and clearFlags removes it.
     */
    @Override
    public void blockUserInput(boolean block) {
        LoggerBase.d(TAG, "blockUserInput# " + block);
        if (block) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Only constructs collaborators. Wiring waits for onInitFinished, which needs the composer
     * model and view. Apart from logging, the activity parameter is not used: the controller
     * manager gets the base presenter's activity. This must run before onInitFinished and before
     * onDetachView in any non-None state, because both dereference these fields.
     */
    public void onActivityCreated(Activity activity, DialogCreator dialogCreator) {
        LoggerBase.d(TAG, "onActivityCreated# uuid " + activity.getIntent().getStringExtra("sdoc_uuid"));

        mDialogCreator = dialogCreator;

        mSaveModel = new SaveModel();
        mLoadedPinModel = new LoadedPinModel();
        mRotationModel = new RotationModel();
        mCloseModel = new CloseModel();

        mMenuBarPresenter = new MenuBarPresenter();
        mGuidePresenter = new GuidePresenter();
        mScrollPresenter = new ScrollPresenter();
        mCoveredPresenter = new CoveredPresenter();
        mDialogPresenterManager = new DialogPresenterManager();
        mControllerManager = new ControllerManager();
        mControllerManager.onActivityCreated(getActivity());
        mStartingPenHoverAnimation = new StartingPenHoverAnimation();
        mShowingAnimation = new ShowingAnimation();
        mPinAnimation = new PinAnimation();
        mClosingAnimation = new ClosingAnimation();

        // Passing this makes the presenter the IFoldModel callback, so fold and half-wheel
        // rotation events arrive at onFolded and onHalfWheelRotationChanged.
        mFoldModel = new FoldModel(this);
    }

    @Override
    public void onInitFinished() {
        LoggerBase.d(TAG, "onInitFinished# uuid/docPath " + getIntent().getStringExtra("sdoc_uuid")
                + "/" + LoggerBase.getEncode(getIntent().getStringExtra("doc_path")));
        // Diagnostic only. Reading the first page can fail when the document or page is missing,
        // and a failure is logged without stopping init.
        try {
            LoggerBase.d(TAG, "onInitFinished# object count " + getComposerModel().getDoc().getPage(0).getObjectCount(false));
        } catch (Exception e) {
            LoggerBase.e(TAG, "onInitFinished# " + e.getMessage());
        }

        // Runs before any sub-presenter or model below can read static model values.
        StaticalModelInitializer.initialize(BaseUtils.getApplicationContext());

        mSOMView.attachMenuBar(mMenuBarPresenter);
        mSOMView.attachGuide(mGuidePresenter);
        mSOMView.attachScroll(mScrollPresenter);
        mSOMView.attachCovered(mCoveredPresenter);

        // The save model gets the composer view presenter, the model and the light background
        // color, resolved without a theme.
        mSaveModel.init(getCompViewPresenter(), getComposerModel(),
                getActivity().getResources().getColor(R.color.composer_main_background_light, null));

        mLoadedPinModel.init(getComposerModel());
        mRotationModel.init(this, getActivity().getWindow().getDecorView());
        // Close reason -1 matches none of the reasons onFinish tests for. A session that ends
        // without setting a reason therefore clears the cached uuid and path and does not save
        // there.
        mCloseModel.init(-1);
        // The presenter is passed for each dialog callback role: save-note, select-note and
        // pin-note.
        mDialogPresenterManager.init(mDialogCreator, this, this, this);
        mDialogPresenterManager.onAttachView(getActivity());

        // The controller manager shares the same SaveModel instance that this presenter uses for
        // closing saves.
        mControllerManager.init(getComposerModel(), mSaveModel);
        mControllerManager.onAttachView();

        mGuidePresenter.init(getCompViewPresenter(), getComposerModel());
        mGuidePresenter.onAttachView();
        mGuidePresenter.initView();
        mScrollPresenter.init(getCompViewPresenter(), mRotationModel);
        mScrollPresenter.onAttachView(getActivity());
        // After a note change the scroll and menu bar views start visible. On a first load they
        // stay invisible until onPreShow or the showing animation reveals them.
        mScrollPresenter.initView(mIsChangedNote ? View.VISIBLE : View.INVISIBLE);
        mCoveredPresenter.init();
        mCoveredPresenter.onAttachView(getIntent());
        // The covered view starts hidden and does not take layout space.
        mCoveredPresenter.initView(View.GONE, false);
        mMenuBarPresenter.init(getCompViewPresenter(), mRotationModel, this);
        mMenuBarPresenter.onAttachView();
        mMenuBarPresenter.initView(mIsChangedNote ? View.VISIBLE : View.INVISIBLE);

        mSOMView.requestRelayout();

        // This is the second half of a note switch started by onPreNoteChanged: the composer view
        // is shown and the sub-presenters are refocused.
        if (isNoteChanged()) {
            onPostNoteChanged();
        }

        // When the session began from a double tap on a pinned note, a cache of the loaded note is
        // saved right after init.
        if (StartCommandFactory.getInstance().makeStartCommand(getIntent())
                instanceof LoadNoteByDoubleTapOnAOD) {
            mSaveModel.saveCache();
        }
        // The flag must be true before the pending retry is re-posted, because the handler checks
        // it and would otherwise wait another 500 ms.
        mInitFinished = true;
        if (mHandler.hasMessages(MESSAGE_WAIT_TO_INIT_FINISHED)) {
            LoggerBase.d(TAG, "onInitFinished# has MESSAGE_WAIT_TO_INIT_FINISHED");
            onWaitToInitFinished(0);
        }

        // reset exit reason
        SAManager.INSTANCE.setExitReason(-1);
    }

    @Override
    public void onDetachView() {
        String message = "onDetachView# state/initFinished/isReserveRestart ";
        LoggerBase.d(TAG, message + mState + " /" + mInitFinished + "/" + mIsReserveRestart);

        // In StateNone nothing is released, because in that state no show path has started.
        if (!(mState instanceof StateNone)) {
            mStartingPenHoverAnimation.release();
            mShowingAnimation.release();
            mPinAnimation.release();
            mClosingAnimation.release();
            mFoldModel.release();
            // The four sub-presenters were attached only in onInitFinished, so they are detached
            // only when init completed.
            if (mInitFinished) {
                mMenuBarPresenter.onDetachView();
                mGuidePresenter.onDetachView();
                mScrollPresenter.onDetachView();
                mCoveredPresenter.onDetachView();
            }
            mControllerManager.onDetachView();

            mDialogPresenterManager.onDetachView();
        }
        mHandler.removeMessages(MESSAGE_WAIT_TO_INIT_FINISHED);
        mHandler.removeMessages(MESSAGE_WAIT_TO_ON_FINISH);
        mHandler.removeMessages(MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED);
        mHandler.removeMessages(MESSAGE_WAIT_TO_SHOW_UNTIL_NAVIGATION_SHOWN);

        // Relaunches using the current intent's executor and extras. The flag is cleared so a
        // second detach does not relaunch again.
        if (mIsReserveRestart && getActivity() != null) {
            // restart ScreenOffActivity with the same intent
            ExecutorFactory.createExecutor(getIntent())
                    .execute(BaseUtils.getApplicationContext(), getIntent());
            mIsReserveRestart = false;
        }

        LegacyPinnedNoteConverter.getInstance().release();
        ToastHandler.cancelAll();
        // Reset so a late call to onSaveNoteCache or onPreShow does nothing after detach.
        mInitFinished = false;
    }

    @Override
    public void onPause() {
        LoggerBase.d(TAG, "onPause#");
        mState.onPause(this);
    }

    @Override
    public void onResume() {
        LoggerBase.d(TAG, "onResume#");
        StartCommandFactory.getInstance().makeStartCommand(getActivity().getIntent())
                .executeOnResume(this, mState);
        AODCommandFactory.getInstance().makeAODCommand(getActivity().getIntent())
                .executeOnResume(this, mState);
    }

    @Override
    public void onFinish() {
        // The last value is the stored pen color setting for saved notes, read with 0 as the
        // default when it is absent.
        SAManager.INSTANCE.onExit(mSOMBasePresenter.getComposerModel().isEmpty(),
                mSOMBasePresenter.getComposerModel().getComposerSpenDocModel().getPageLengthInSingleMode(),
                PenInfoModel.getSizeLevel(),
                PenInfoModel.getCurrentPairedColorCode(),
                PenInfoModel.getEnabledWritingColorSwitch(),
                SharedPreferencesCompat.getInstance("Settings")
                        .getInt("settings_pen_color_for_saved_notes", 0)
        );
        int reason = mCloseModel.getCloseReason();
        LoggerBase.d(TAG, "onFinish# " + Constants.CloseReason.toStringCloseReason(reason));
        if (reason != 6
                && reason != 7
                && reason != 8) {
            mSaveModel.removeCachedNoteUuid();
            mSaveModel.removeCachedNotePath();
        }

        if (reason == 0) {
            // Saves only if the save model has not already recorded a successful save, so an
            // earlier onSave is not repeated.
            if (!mSaveModel.getSaveResult()) {
                mSaveModel.save();
            }
        }

        // The cast assumes the hosting activity is a ScreenOffActivity. The availability check
        // skips it when the activity is gone.
        Activity activity = getActivity();
        if (CommonUtil.isAvailableActivity(activity)) {
            ((ScreenOffActivity) activity).onFinish();
        }
    }

    @Override
    public void onInitialized() {
        Activity activity = getActivity();
        if (CommonUtil.isAvailableActivity(activity)) {
            ((ScreenOffActivity) activity).onInitialized();
        }
    }

    @Override
    public void onStarted() {
        Activity activity = getActivity();
        if (CommonUtil.isAvailableActivity(activity)) {
            ((ScreenOffActivity) activity).onStarted();
        }
    }

    @Override
    public void requestRestart() {
        Activity activity = getActivity();
        if (CommonUtil.isAvailableActivity(activity)) {
            ((ScreenOffActivity) activity).requestRestart();
        }
    }

    /**
     * Brings the note on screen. Before init finishes it only schedules the 500 ms retry. After
     * init, a missing composer view closes the session. Otherwise the sub-presenters are readied,
     * the saved pan is applied for a double-tap start, the state is told, and the showing
     * animation optionally starts.
     */
    public void onReadyToShow(boolean showAnimation) {
        LoggerBase.d(TAG, "onReadyToShow# initFinished/withAnimation " + mInitFinished + "/" + showAnimation);

        if (mInitFinished) {
            // exceptional case rollback
            if (getCompViewPresenter().getView() == null) {
                LoggerBase.d(TAG, "onReadyToShow# ComposerView isn't set !!!");
                mState.getStateSetter().onSetState(new StateClosing(mState.getStateSetter()));
                onFinish();
                return;
            }

            mMenuBarPresenter.onReadyToShow();
            mGuidePresenter.onReadyToShow();
            mScrollPresenter.onReadyToShow();

            // The scroll position stored in the intent (default 0) is applied once per session.
            // The pan-set flag stops later show passes from jumping back to it.
            if (StartCommandFactory.getInstance().getPrimitiveStartCommand() instanceof LoadNoteByDoubleTapOnAOD
                    && !mScrollPresenter.getPanIsSet()) {
                mScrollPresenter.onSetScrollPanY(getActivity().getIntent().getFloatExtra("doc_scroll_pan_y", 0f));
                mScrollPresenter.setPanIsSet(true);
            }

            mState.onReadyToShow(this);
            if (showAnimation) {
                // The animation gets the decor view, the composer view, the current pen color and
                // whether to delay the reveal for a rotated or landscape layout, and it reports
                // back to this presenter.
                mShowingAnimation.init(getActivity().getWindow().getDecorView(), getCompViewPresenter().getView(),
                        PenInfoModel.getColor(), needToWaitToShowUntilNavigationShown(), this);
                mShowingAnimation.start();
            }
        } else {
            onWaitToInitFinished(WAIT_TO_INIT_FINISHED_DELAY);
        }
    }

    @Override
    public void onShowingAnimation() {
        LoggerBase.d(TAG, "onShowingAnimation#");
        onReadyToShow(true);
    }

    @Override
    public void onShowingAnimationHalfProgressed() {
        LoggerBase.d(TAG, "onShowingAnimationHalfProgressed#");
        mState.getStateSetter().onSetState(new StateShowing(mState.getStateSetter()));
        mState.onWindowFocusChanged(this);
    }

    @Override
    public void onShowingAnimationEnd() {
        LoggerBase.d(TAG, "onShowingAnimationEnd#");
        if (!(mState instanceof StateShowing)) {
            mState.getStateSetter().onSetState(new StateShowing(mState.getStateSetter()));
            mState.onWindowFocusChanged(this);
        }

        // show SA
        SAManager.INSTANCE.onShow(StartCommandFactory.getInstance()
                .getPrimitiveStartCommand().getClass().getSimpleName());

        onFocused();
    }

    @Override
    public void onPreShow() {
        mPreShowOrientation = getActivity().getResources().getConfiguration().orientation;
        boolean isAnimating = mStartingPenHoverAnimation.isAnimating() || mShowingAnimation.isAnimating();
        // This command is built only for the log line. The branch below builds its own from the
        // same intent.
        IStartCommand startCommand = StartCommandFactory.getInstance().makeStartCommand(getIntent());
        LoggerBase.d(TAG, "onPreShow# mInitFinished/orientation/isAnimating/startCommand "
                + mInitFinished + "/" + mPreShowOrientation + "/" + isAnimating + "/" + startCommand.getClass().getSimpleName());
        if (!mInitFinished) {
            return;
        }
        if (StartCommandFactory.getInstance().makeStartCommand(getIntent()) instanceof PenButtonHoverTap) {
            LoggerBase.d(TAG, "onPreShow# WAIT_TO_ON_GET_WINDOW_FOCUSED_DELAY");
            onWaitToGetWindowFocused();
        } else if (isAnimating) {
            LoggerBase.d(TAG, "onPreShow# stop animation");
            mState.getStateSetter().onSetState(new StateShowing(mState.getStateSetter()));
            // Only one animation is stopped: the pen hover starting animation if it is running,
            // otherwise the showing animation.
            if (mStartingPenHoverAnimation.isAnimating()) {
                mStartingPenHoverAnimation.stop();
            } else {
                mShowingAnimation.stop();
            }
        } else {
            mState.getStateSetter().onSetState(new StateShowing(mState.getStateSetter()));
            // These four containers are the ones onPreHide made invisible.
            getActivity().findViewById(R.id.main_layout_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.menu_bar_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.scroll_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.guide_layout).setVisibility(View.VISIBLE);

            // show the composer view after a delay when the orientation changed or is landscape
            if (needToWaitToShowUntilNavigationShown()) {
                // Any earlier delayed reveal is dropped, so only the composer view captured now is
                // revealed, 700 ms later.
                mHandler.removeMessages(MESSAGE_WAIT_TO_SHOW_UNTIL_NAVIGATION_SHOWN);
                Message msg = Message.obtain(mHandler,
                        MESSAGE_WAIT_TO_SHOW_UNTIL_NAVIGATION_SHOWN,
                        getCompViewPresenter().getView());
                mHandler.sendMessageDelayed(msg, WAIT_TO_SHOW_UNTIL_NAVIGATION_SHOWN_DELAY);
            } else {
                if (getCompViewPresenter().getView() != null) {
                    getCompViewPresenter().getView().setVisibility(View.VISIBLE);
                }
            }
            mState.onWindowFocusChanged(this);
        }
        // The covered presenter is told in all three cases, but not when init has not finished.
        mCoveredPresenter.onPreShow();
    }

    /**
     * Tells the menu bar, guide and scroll sub-presenters that the composer is focused. The
     * covered presenter is not included.
     */
    public void onFocused() {
        LoggerBase.d(TAG, "onFocused#");
        mMenuBarPresenter.onFocused();
        mGuidePresenter.onFocused();
        mScrollPresenter.onFocused();
    }

    @Override
    public void onPreHide() {
        mPreHideOrientation = getActivity().getResources().getConfiguration().orientation;
        LoggerBase.d(TAG, "onPreHide# " + mPreHideOrientation);
        mState.getStateSetter().onSetState(new StateHiding(mState.getStateSetter()));
        getActivity().findViewById(R.id.main_layout_container).setVisibility(View.INVISIBLE);
        getActivity().findViewById(R.id.menu_bar_layout).setVisibility(View.INVISIBLE);
        getActivity().findViewById(R.id.scroll_layout).setVisibility(View.INVISIBLE);
        getActivity().findViewById(R.id.guide_layout).setVisibility(View.INVISIBLE);
        if (getCompViewPresenter().getView() != null) {
            getCompViewPresenter().getView().setVisibility(View.INVISIBLE);
        }
        mCoveredPresenter.onPreHide();
        mState.onWindowFocusChanged(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LoggerBase.d(TAG, "onWindowFocusChanged# hasFocus " + hasFocus);
        mState.onWindowFocusChanged(this);
        mMenuBarPresenter.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mState.onNotifyExecution(this, "show", false);
            // When the handler itself calls in with true, the message has already been delivered,
            // so this removal only matters for a real focus gain.
            if (mHandler.hasMessages(MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED)) {
                mHandler.removeMessages(MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED);
            }
            StartCommandFactory.getInstance()
                    .makeStartCommand(getActivity().getIntent()).executeOnWindowFocusChanged(this, mState);

            if (KeepScreenOnFlagFeature.needToAddKeepScreenOnFlag()) {
                PowerManagerHandler.requestGoToSleep(ConfigurationModel.getScreenTimeOut());
            }
        } else {
            mState.onNotifyExecution(this, "close", false);
        }
    }

    /**
     * This path runs only after init, when the composer view has been set. It finishes a note
     * switch by showing the view, refocusing the sub-presenters and clearing the change flag.
     */
    public void onPostNoteChanged() {
        LoggerBase.d(TAG, "onPostNoteChanged#");
        getCompViewPresenter().getView().setVisibility(View.VISIBLE);
        onFocused();
        mIsChangedNote = false;
    }

    /**
     * First half of a note switch. The sub-presenters are destroyed so onInitFinished can rebuild
     * them for the new note, and the flag makes that rebuild start them visible.
     */
    public void onPreNoteChanged() {
        LoggerBase.d(TAG, "onPreNoteChanged#");
        mIsChangedNote = true;
        mMenuBarPresenter.onDestroy();
        mGuidePresenter.onDestroy();
        mScrollPresenter.onDestroy();
        mCoveredPresenter.onDestroy();
    }

    /**
     * Relays a layout change to the sub-presenters. The pen hover tap start keeps them invisible
     * because onPreShow reveals them later, through the focus path. The dialogs are refreshed with
     * the current pinned note uri.
     */
    public void onConfigurationChanged(boolean useAnimation) {
        boolean isMainDisplay = DisplayUtils.isIsMainDisplay();
        LoggerBase.d(TAG, "onConfigurationChanged# halfWheelRotation/isMainDisplay "
                + useAnimation + "/" + isMainDisplay);

        int visibility = View.VISIBLE;
        if (StartCommandFactory.getInstance().makeStartCommand(getIntent())
                instanceof PenButtonHoverTap) {
            visibility = View.INVISIBLE;
        }

        mMenuBarPresenter.onConfigurationChanged(visibility, useAnimation);
        mGuidePresenter.onConfigurationChanged(visibility, useAnimation);
        mScrollPresenter.onConfigurationChanged(visibility, useAnimation);
        Uri uri = Uri.parse(mControllerManager.getPinController().getCurrentPinnedNoteUri());
        mDialogPresenterManager.onConfigurationChanged(uri);
    }

    /**
     * The state may not yet exist here, so touch-down events are dropped until one is set.
     */
    public void onDispatchActionDownEvent() {
        LoggerBase.d(TAG, "onDispatchActionDownEvent#");
        if (mState != null) {
            mState.onDispatchActionDownEvent();
        }
    }

    /**
     * Same null guard as for the down event, so up events are dropped when no state exists.
     */
    public void onDispatchActionUpEvent() {
        LoggerBase.d(TAG, "onDispatchActionUpEvent#");
        if (mState != null) {
            mState.onDispatchActionUpEvent();
        }
    }

    /**
     * Records exit reason 5 before the state reacts, since the state may finish the session right
     * away.
     */
    public void onHomeKeyPressed() {
        LoggerBase.d(TAG, "onHomeKeyPressed#");
        SAManager.INSTANCE.setExitReason(5);
        mState.onHomeKeyPressed(this);
    }

    @Override
    public void onBackPressed() {
        LoggerBase.d(TAG, "onBackPressed#");
        SAManager.INSTANCE.setExitReason(1);
        mState.onBackKeyPressed(this);
    }

    @Override
    public void onSaveNoteDialogDiscard() {
        LoggerBase.d(TAG, "onSaveNoteDialogDiscard#");
        mState.getStateSetter().onSetState(new StateClosing(mState.getStateSetter()));
        setCloseReason(2);
        if (!mSaveModel.isEmpty()) {
            mSaveModel.discard();
        }

        LegacyPinnedNoteConverter.getInstance().setReleaseType(
                LegacyPinnedNoteConverter.ReleaseType.DISCARD);
        onFinish();
    }

    @Override
    public void onSaveNoteDialogSave() {
        LoggerBase.d(TAG, "onSaveNoteDialogSave#");
        mState.getStateSetter().onSetState(new StateClosing(mState.getStateSetter()));
        setCloseReason(3);
        onStartAnimationClosing();
    }

    @Override
    public void onClosingAnimationEnd() {
        LoggerBase.d(TAG, "onClosingAnimationEnd#");
        onSave();
        onWaitToOnFinish();
        PowerManagerHandler.requestGoToSleep(0);
    }

    @Override
    public void onClosingAnimationPenAttach() {
        LoggerBase.d(TAG, "onClosingAnimationPenAttach#");

        // set SA exit reason by reason of closing
        SAManager.INSTANCE.setExitReason(0);

        if (getWindow().getCurrentFocus() != null && getWindow().getCurrentFocus().isShown()) {
            onStartAnimationClosing();
        } else {
            onSave();
            onFinish();
        }
    }

    @Override
    public void onPin() {
        if (getComposerModel().isEmpty()) {
            ToastHandler.show(BaseUtils.getApplicationContext(), R.string.screenoff_nothing_to_pin_to_always_on_display, Toast.LENGTH_LONG);
        } else {
            if (ConfigurationModel.getAODPinnedPreviewVersion() >= ConfigurationModel.getAodPinnedPreviewFirstVersion()) {
                String pinnedContent = mControllerManager.getPinController().getAODPinnedContent(getActivity().getContentResolver());
                Uri pinnedNoteUri = Uri.parse(mControllerManager.getPinController().getCurrentPinnedNoteUri());
                boolean isUriValid = UriFileUtils.isValid(getActivity(), pinnedNoteUri);
                IStartCommand primitiveStartCommand = StartCommandFactory.getInstance().getPrimitiveStartCommand();
                LoggerBase.d(TAG, "onPin# aodPinnedContent/pinnedNoteUri/primitiveStartCommand "
                        + pinnedContent + "/" + pinnedNoteUri + "/" + primitiveStartCommand);

                if (!TextUtils.isEmpty(pinnedContent) && isUriValid && !(primitiveStartCommand instanceof LoadNoteByDoubleTapOnAOD)) {
                    requestShowPinNoteDialog(pinnedNoteUri);
                } else {
                    onStartAnimationPin();
                }
            } else {
                onStartAnimationPin();
            }
        }
    }

    public void onStartAnimationPin() {
        // The note counts as edited when the original start command carried a non-empty uri.
        // Example: null or an empty string gives false.
        String uri = StartCommandFactory.getInstance().getPrimitiveStartCommandUri();
        boolean isEdited = uri != null && !uri.isEmpty();
        LoggerBase.d(TAG, "onStartAnimationPin# isEdited " + isEdited);
        // Reporting a focus loss to the menu bar before the animation starts.
        mMenuBarPresenter.onWindowFocusChanged(false);
        mControllerManager.getPinController().setEdited(isEdited);
        mPinAnimation.init(getActivity().getWindow().getDecorView(), this, getCompViewPresenter(), isEdited);
        mPinAnimation.start();
    }

    @Override
    public void onPinAnimationEnd() {
        LoggerBase.d(TAG, "onPinAnimationEnd#");
        // No additional task.
    }

    @Override
    public void onPinToAOD(Bitmap bitmap, boolean isEdited, float panY) {
        LoggerBase.d(TAG, "onPin#");
        mControllerManager.getPinController().pinToAOD(bitmap, isEdited, panY);
    }

    @Override
    public void onPinNoteDialogSave() {
        String pinnedNoteUri = mControllerManager.getPinController().getCurrentPinnedNoteUri();
        String existingUuid = mControllerManager.getPinController().loadPinnedNoteUuidByUri(pinnedNoteUri);
        LoggerBase.d(TAG, "onPinNoteDialogSave# pinnedNoteUri/existingUuid " + LoggerBase.getEncode(pinnedNoteUri) + "/" + LoggerBase.getEncode(existingUuid));

        // A uuid counts as present only when it is non-empty and does not contain the text null.
        if (!existingUuid.isEmpty() && !existingUuid.contains("null")) {
            boolean isGalaxy = CscFeature.getInstance().isSecBrandAsGalaxy();
            // The brand check picks one of two saved-note messages. The duration value 1 equals
            // Toast.LENGTH_LONG.
            ToastHandler.show(
                    BaseUtils.getApplicationContext(),
                    isGalaxy ? R.string.screenoff_saved_in_notes_jp : R.string.screenoff_saved_in_notes,
                    1
            );
            mSaveModel.savePinCache(existingUuid);
            mControllerManager.getPinController().deleteExistingPinnedDataByExceptedUri(pinnedNoteUri);
        }

        IStartCommand primitiveStartCommand = StartCommandFactory.getInstance().getPrimitiveStartCommand();
        LoggerBase.d(TAG, "onPinNoteDialogSave# primitiveStartCommand " + primitiveStartCommand.getClass().getSimpleName());
        if (primitiveStartCommand instanceof LoadNoteByDoubleTapOnAOD) {
            LoggerBase.d(TAG, "onPinNoteDialogSave# savePrimitiveDocument by LoadNoteByDoubleTapOnAOD");
            mSaveModel.savePrimitiveDocument();
        }
        LegacyPinnedNoteConverter.getInstance().setReleaseType(LegacyPinnedNoteConverter.ReleaseType.SAVE_PUSHED);
        mControllerManager.getPinController().savePinCache();
        onStartAnimationPin();
    }

    @Override
    public void onPinNoteDialogDiscard() {
        LoggerBase.d(TAG, "onPinNoteDialogDiscard#");
        mControllerManager.getPinController().setDiscarded(true);
        String pinnedNoteUri = mControllerManager.getPinController().getCurrentPinnedNoteUri();
        mControllerManager.getPinController().deleteExistingPinnedDataByExceptedUri(pinnedNoteUri);
        onStartAnimationPin();
    }

    @Override
    public void onSavePinCache(String pinnedNoteUri) {
        String baseExternalDirPath = getActivity().getFilesDir().getAbsolutePath();
        String legacyPinPath = mControllerManager.getPinController().loadExistingPinnedLegacyNotePathByPath(baseExternalDirPath, pinnedNoteUri);

        LoggerBase.d(TAG, "onSavePinCache# legacyPinPath " + LoggerBase.getEncode(legacyPinPath));
        if (!legacyPinPath.isEmpty()) {
            String uuid = UUIDUtils.newUUID(getActivity());
            // The converted path is used only for logging. The converter itself keeps the result.
            String path = LegacyPinnedNoteConverter.getInstance().convert(getActivity(), uuid, legacyPinPath);
            LoggerBase.d(TAG, "onSavePinCache# uuid/path " + uuid + "/" + path);
            mControllerManager.getPinController().deleteExistingPinnedLegacyNoteByExceptedPath(getActivity().getFilesDir().getAbsolutePath(), pinnedNoteUri);
        } else {
            String sdocUuid = mControllerManager.getPinController().loadExistingPinnedNoteUuidByUri(pinnedNoteUri);
            LoggerBase.d(TAG, "onSavePinCache# uri/existingUuid " + LoggerBase.getEncode(pinnedNoteUri) + "/" + sdocUuid);
            // Uses the same presence test as onPinNoteDialogSave: the uuid must be non-empty and
            // must not contain the text null.
            if (!sdocUuid.isEmpty() && !sdocUuid.contains("null")) {
                LoggerBase.d(TAG, "onSavePinCache# save existing pinned note " + sdocUuid);
                if (ConfigurationModel.getAODPinnedPreviewVersion() >= ConfigurationModel.getAodPinnedPreviewFirstVersion()) {
                    boolean isDiscarded = mControllerManager.getPinController().getDiscarded();
                    LoggerBase.d(TAG, "onSavePinCache# isDiscarded " + isDiscarded);
                    if (!isDiscarded) {
                        mSaveModel.savePinCache(sdocUuid);
                        mControllerManager.getPinController().deleteExistingPinnedDataByExceptedUri(pinnedNoteUri);
                    }
                } else {
                    mSaveModel.savePinCache(sdocUuid);
                    mControllerManager.getPinController().deleteExistingPinnedDataByExceptedUri(pinnedNoteUri);
                }
            }
            IStartCommand primitiveStartCommand = StartCommandFactory.getInstance().getPrimitiveStartCommand();
            LoggerBase.d(TAG, "onSavePinCache# primitiveStartCommand " + primitiveStartCommand.getClass().getSimpleName());
            if (primitiveStartCommand instanceof LoadNoteByDoubleTapOnAOD) {
                LoggerBase.d(TAG, "onSavePinCache# savePrimitiveDocument by LoadNoteByDoubleTapOnAOD");

                if (ConfigurationModel.getAODPinnedPreviewVersion() >= ConfigurationModel.getAodPinnedPreviewFirstVersion()) {
                    boolean isEdited = mControllerManager.getPinController().getEdited();
                    LoggerBase.d(TAG, "onSavePinCache# isEdited " + isEdited);
                    if (!isEdited) {
                        mSaveModel.savePrimitiveDocument();
                    }
                } else {
                    mSaveModel.savePrimitiveDocument();
                }
            }
        }
        // Both branches end by recording the release type and saving the pin controller cache.
        LegacyPinnedNoteConverter.getInstance().setReleaseType(LegacyPinnedNoteConverter.ReleaseType.SAVE_PUSHED);
        mControllerManager.getPinController().savePinCache();
    }

    @Override
    public void onSaveNoteCache() {
        LoggerBase.d(TAG, "onSaveNoteCache#");
        if (mInitFinished) {
            if (!mSaveModel.isEmpty()) {
                LegacyPinnedNoteConverter.getInstance().setReleaseType(LegacyPinnedNoteConverter.ReleaseType.SAVE_CACHE);
                if (StartCommandFactory.getInstance().getPrimitiveStartCommand() instanceof LoadNoteByDoubleTapOnAOD) {
                    LoggerBase.d(TAG, "onSaveNoteCache# saveCacheEditedPinDocument by LoadNoteByDoubleTapOnAOD");
                    String dataUuid = UUIDUtils.newUUID(BaseUtils.getApplicationContext()) + "_screenoff";
                    String dataPath = NotesDocumentFileUtils.createSavedPath(BaseUtils.getApplicationContext(), ".sdocx");
                    mSaveModel.saveCacheEditedPinDocument(dataUuid, dataPath);
                } else {
                    mSaveModel.saveCache();
                }
            }
        }
    }

    @Override
    public void onSave() {
        IStartCommand primitiveStartCommand = StartCommandFactory.getInstance().getPrimitiveStartCommand();
        LoggerBase.d(TAG, "onSave# primitiveStartCommand " + primitiveStartCommand.getClass().getSimpleName());
        if (!mSaveModel.isEmpty()) {
            if (primitiveStartCommand instanceof LoadNoteByDoubleTapOnAOD
                    && !LegacyPinnedNoteConverter.getInstance().isConverted()) {
                // save the not yet converted pinned note into a cached path
                LoggerBase.d(TAG, "onSave# saveCachePrimitiveDocument by LoadNoteByDoubleTapOnAOD");
                String dataUuid = UUIDUtils.newUUID(BaseUtils.getApplicationContext()) + "_screenoff";
                String dataPath = NotesDocumentFileUtils.createSavedPath(BaseUtils.getApplicationContext(), ".sdocx");
                // The pin controller is updated before the document is written, so the pin refers
                // to the new uuid and path.
                mControllerManager.getPinController()
                        .replacePinnedNoteData(primitiveStartCommand.getUri(), dataUuid, dataPath);
                mSaveModel.saveCachePrimitiveDocument(dataUuid, dataPath);
            }
            LegacyPinnedNoteConverter.getInstance().setReleaseType(LegacyPinnedNoteConverter.ReleaseType.SAVE);
            mSaveModel.save();
        }
    }

    @Override
    public void onStartAnimationClosing() {
        LoggerBase.d(TAG, "onStartAnimationClosing#");
        mMenuBarPresenter.onWindowFocusChanged(false);

        boolean isEmpty = getComposerModel().isEmpty();
        ToastHandler.show(
                BaseUtils.getApplicationContext(),
                isEmpty ? R.string.screenoff_no_content_to_save_note_discarded
                        : (CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.screenoff_saved_in_notes_jp
                        : R.string.screenoff_saved_in_notes),
                1);

        mState.getStateSetter().onSetState(new StateClosing(mState.getStateSetter()));
        mState.onWindowFocusChanged(this);

        mClosingAnimation.init(
                getActivity().getWindow().getDecorView(),
                this,
                getCompViewPresenter().getView(),
                getCompViewPresenter().captureCurrentView(),
                mRotationModel.getRotation(),
                isEmpty
        );
        mClosingAnimation.start();
    }

    @Override
    public void onSetCloseReason(int reason) {
        setCloseReason(reason);
    }

    @Override
    public void onSetState(IState state) {
        LoggerBase.d(TAG, "onSetState before/after# "
                + mState.getClass().getSimpleName() + "/" + state.getClass().getSimpleName());
        mState = state;
    }

    @Override
    public void requestReadyToShow(boolean useAnimation) {
        LoggerBase.d(TAG, "requestReadyToShow# " + useAnimation);
        onReadyToShow(useAnimation);
    }

    @Override
    public void reserveRestart() {
        LoggerBase.d(TAG, "reserveRestart#");
        mIsReserveRestart = true;
    }

    @Override
    public void setLoadedPinUuid(String uuid) {
        mLoadedPinModel.setUuid(uuid);
    }

    @Override
    public void setLoadedPinNotePath(String path) {
        mLoadedPinModel.setNotePath(path);
    }

    @Override
    public void onSelectNoteDialogSave() {
        onPreNoteChanged();

        String uri = StartCommandFactory.getInstance().getPrimitiveStartCommand().getUri();
        LoggerBase.d(TAG, "onSelectNoteDialogSave# uri " + LoggerBase.getEncode(uri));
        IStartCommand startCommand = new LoadNoteByDoubleTapOnAOD();
        startCommand.setUri(uri);
        StartCommandFactory.getInstance().setPrimitiveStartCommand(startCommand);
        mSaveModel.saveChanged();

        String uuid = mLoadedPinModel.getUuid();
        String notePath = mLoadedPinModel.getNotePath();

        LoggerBase.d(TAG, "onSelectNoteDialogSave# selectionUuid/selectionNotePath "
                + uuid + "/" + LoggerBase.getEncode(notePath));
        getIntent().putExtra("sdoc_uuid", uuid);
        getIntent().putExtra("doc_path", notePath);
        changeNote(uuid, notePath);
    }

    /**
     * The false flag is passed to the base presenter as is.
     */
    private void changeNote(String pinUuid, String pinNotePath) {
        mSOMBasePresenter.changeNote(pinUuid, pinNotePath, false);
    }

    @Override
    public void onSelectNoteDialogDiscard() {
        onPreNoteChanged();

        String uri = StartCommandFactory.getInstance().getPrimitiveStartCommand().getUri();
        LoggerBase.d(TAG, "onSelectNoteDialogDiscard# uri " + LoggerBase.getEncode(uri));
        IStartCommand startCommand = new LoadNoteByDoubleTapOnAOD();
        startCommand.setUri(uri);
        StartCommandFactory.getInstance().setPrimitiveStartCommand(startCommand);
        mSaveModel.discard();

        String uuid = mLoadedPinModel.getUuid();
        String notePath = mLoadedPinModel.getNotePath();
        LoggerBase.d(TAG, "onSelectNoteDialogDiscard# selectionUuid/selectionNotePath "
                + uuid + "/" + LoggerBase.getEncode(notePath));

        getIntent().putExtra("sdoc_uuid", uuid);
        getIntent().putExtra("doc_path", notePath);
        changeNote(uuid, notePath);
    }

    @Override
    public void setCloseReason(int reason) {
        mCloseModel.setCloseReason(reason);
    }

    private ComposerModel getComposerModel() {
        return mSOMBasePresenter.getComposerModel();
    }

    @Override
    public Intent getIntent() {
        LoggerBase.d(TAG, "getIntent#");
        return getActivity().getIntent();
    }

    @Override
    public Window getWindow() {
        LoggerBase.d(TAG, "getWindow#");
        return getActivity().getWindow();
    }

    /**
     * The passed object supplies only its class. A new instance is built through its IStateSetter
     * constructor bound to this presenter. Any failure, including a null argument, which throws in
     * the log line, ends the session through handleExceptionalCase.
     */
    public void setState(IState state) {
        try {
            LoggerBase.d(TAG, "setState# " + state.getClass().getSimpleName());
            mState = state.getClass().getConstructor(IStateSetter.class).newInstance(this);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException
                | InstantiationException
                | NullPointerException e) {
            LoggerBase.d(TAG, "setState, exceptional case!!!");
            handleExceptionalCase();
        }
    }

    /**
     * Fallback close. A fresh close model with reason 9 means onFinish clears the caches and skips
     * its reason-0 save. A fresh save model replaces the current one before finishing.
     */
    private void handleExceptionalCase() {
        mCloseModel = new CloseModel();
        mCloseModel.setCloseReason(9);
        mState = new StateClosing(this);
        mSaveModel = new SaveModel();
        onFinish();
    }

    @Override
    public boolean isEmptyNote() {
        return mSaveModel.isEmpty();
    }

    private Activity getActivity() {
        return mSOMBasePresenter.getActivity();
    }

    private ComposerViewPresenter getCompViewPresenter() {
        return mSOMBasePresenter.getCompViewPresenter();
    }



    private boolean isNoteChanged() {
        return mIsChangedNote;
    }

    @Override
    public void requestShowPinNoteDialog(Uri obsoletePinnedNoteUri) {
        LoggerBase.d(TAG, "requestShowPinNoteDialog#");
        mDialogPresenterManager.showPinNoteDialog(obsoletePinnedNoteUri);
    }

    @Override
    public void requestShowSaveNoteDialog() {
        LoggerBase.d(TAG, "requestShowSaveNoteDialog#");
        mDialogPresenterManager.showSaveNoteDialog();

    }

    @Override
    public void requestShowSelectNoteDialog() {
        String uuid = mSaveModel.getUuid();
        String selectionUuid = mLoadedPinModel.getUuid();
        LoggerBase.d(TAG, "requestShowSelectNoteDialog# uuid/loadedPinUuid " + uuid + "/" + selectionUuid);
        if (!uuid.equals(selectionUuid)) {
            mDialogPresenterManager.showSelectNoteDialog();
        }
    }

    @Override
    public boolean isEditedNote() {
        return mMenuBarPresenter.getObjectChanged();
    }

    @Override
    public boolean hasCachedNote() {
        SaveModel saveModel = new SaveModel();
        String cachedUuid = saveModel.loadCachedNoteUuid();
        LoggerBase.d(TAG, "hasCachedNote# " + cachedUuid);
        return !TextUtils.isEmpty(cachedUuid);
    }

    @Override
    public void resetIntent() {
        LoggerBase.d(TAG, "resetIntent#");
        Intent intent = getIntent();
        intent.removeExtra("pre_initialized");
        intent.removeExtra("pen_intent_com");
        intent.removeExtra("pin_com_load");
        intent.removeExtra("pin_com_delete");
    }

    @Override
    public void onFolded() {
        LoggerBase.d(TAG, "onFolded#");
        SAManager.INSTANCE.setExitReason(8);
        mState.onFolded(this);
    }

    @Override
    public void onHalfWheelRotationChanged() {
        LoggerBase.d(TAG, "onHalfWheelRotationChanged#");
        onConfigurationChanged(true);
    }

    /**
     * Records exit reason 7 before the state reacts. onFinish keeps the note caches for that close
     * reason.
     */
    public void onInterrupted() {
        LoggerBase.d(TAG, "onInterrupted#");
        SAManager.INSTANCE.setExitReason(7);
        mState.onInterrupted(this);
    }

    /**
     * Display state values come from android.view.Display. Only STATE_OFF and STATE_ON are
     * handled, so other states such as doze are ignored.
     */
    public void onDisplayStateChanged(int state) {
        LoggerBase.d(TAG, "onDisplayStateChanged# " + state);
        switch (state) {
            case Display.STATE_OFF:
                LoggerBase.d(TAG, "onDisplayStateChanged# has MESSAGE_WAIT_TO_ON_FINISH " + mHandler.hasMessages(MESSAGE_WAIT_TO_ON_FINISH));
                LoggerBase.d(TAG, "onDisplayStateChanged# has MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED " + mHandler.hasMessages(MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED));
                mState.onScreenOff(this);
                // The screen is already off, so a finish waiting on the 1000 ms delay runs at once
                // instead.
                if (mHandler.hasMessages(MESSAGE_WAIT_TO_ON_FINISH)) {
                    mHandler.removeMessages(MESSAGE_WAIT_TO_ON_FINISH);
                    onFinish();
                }

                // A focus fallback is no longer useful once the screen is off, so it is dropped.
                if (mHandler.hasMessages(MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED)) {
                    mHandler.removeMessages(MESSAGE_WAIT_TO_GET_WINDOW_FOCUSED);
                }
                break;

            case Display.STATE_ON:
                mState.onScreenOn(this);
                break;
        }
    }

}
