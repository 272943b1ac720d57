/*
 * Drives the menu bar, chiefly deciding whether its pin item is shown. init stores the composer
 * presenter, rotation model and navigator, plus the composer's object manager; setView must
 * precede initView, onFocused, onReadyToShow and onDestroy. onFocused registers three cached
 * listeners with the composer's listener manager. Adding or removing an object, or lifting a
 * touch, sets a one-way flag, while a zoom on the main thread only rechecks; each of these
 * refreshes the pin through getPinVisibility. onDestroy unregisters and clears all three listeners
 * and tears down the view; save and pin actions are handed to the navigator.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenZoomListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.LoadNoteByDoubleTapOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.rotation.RotationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.ArrayList;

public class MenuBarPresenter {

    private static final String TAG = SOLogger.createTag("MenuBarPresenter");
    private ComposerViewPresenter mComposerViewPresenter;
    private IMenuBarNavigator mMenuBarNavigator;
    private ObjectManager mObjectManager;
    private RotationModel mRotationModel;
    private MenuBarContract.IView mView;
    private SpenWNote.ObjectEventListener mObjectEventListener;
    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;
    private SpenZoomListenerImpl.ZoomListener mZoomListener;
    /**
     * Set to true on the first object added or removed and never reset in this class; it lets the
     * pin appear for a note loaded by double tap on AOD.
     */
    private boolean mIsObjectChanged = false;
    /**
     * Set to true on the first ACTION_UP seen by the pre-touch listener, with the same one-way
     * role as mIsObjectChanged.
     */
    private boolean mIsScrollChanged = false;

    public void initView(int layoutVisibility) {
        LoggerBase.d(TAG, "initView# " + layoutVisibility);
        // The second argument is always false here, whereas the guide presenter passes
        // ConfigurationModel.isSupportAOP().
        mView.init(layoutVisibility, false);
    }

    public void onConfigurationChanged(int action, boolean isSubWindowExisted) {
        LoggerBase.d(TAG, "onConfigurationChanged# " + action);
        // Skipped when the view is detached or navigation rotation is supported; the action passes
        // through unchanged, with no content check.
        if ((mView != null) && !ConfigurationModel.isSupportNavigationRotation()) {
            mView.onConfigurationChanged(action, isSubWindowExisted);
        }
    }

    public void onWindowFocusChanged(boolean focus) {
        LoggerBase.d(TAG, "onWindowFocusChanged# " + focus);
        if (mView != null) {
            mView.onWindowFocusChanged(focus);
        }
    }

    private void setObjectChanged(boolean objectChanged) {
        mIsObjectChanged = objectChanged;
    }

    private void setScrollChanged(boolean scrollChanged) {
        mIsScrollChanged = scrollChanged;
    }

    /**
     * Needs mView to be set; onDestroy unregisters the listeners that call this before
     * onDetachView clears the view.
     */
    private void updatePinVisibility() {
        mView.updateVisibility(MenuBarItemType.PIN, getPinVisibility());
    }

    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        mComposerViewPresenter.getListenerManager().addPreTouchListener(listener);
    }

    public boolean getObjectChanged() {
        return mIsObjectChanged;
    }

    public int getPinVisibility() {
        // Any one of these four conditions forces INVISIBLE regardless of edits: AOD is off, the
        // AOD service metadata is missing, a mirror display exists, or the activity is in
        // emergency mode.
        if (!ConfigurationModel.isAODEnabled()
                || !ConfigurationModel.hasAODServiceMetaData()
                || ConfigurationModel.isMirrorDisplayExisted()
                || EmergencyManagerCompat.getInstance().isEmergencyMode(mComposerViewPresenter.getActivity())) {
            return View.INVISIBLE;
        }

        // For a note loaded by double tap on AOD, the pin stays hidden until an object is added or
        // removed or a touch is lifted. Example: opened this way with no edits, the result is
        // INVISIBLE; after one added object, mIsObjectChanged is true and the result is VISIBLE,
        // provided the checks above pass.
        if ((StartCommandFactory.getInstance().getStartCommand() instanceof LoadNoteByDoubleTapOnAOD) && !getObjectChanged() && !getScrollChanged()) {
            return View.INVISIBLE;
        }

        return View.VISIBLE;
    }

    public int getRotation() {
        return mRotationModel.getRotation();
    }

    public boolean getScrollChanged() {
        return mIsScrollChanged;
    }

    public WritingToolManager getWritingToolManager() {
        return mComposerViewPresenter.getWritingToolManager();
    }

    public void init(ComposerViewPresenter composerViewPresenter, RotationModel rotationModel, IMenuBarNavigator menuBarNavigator) {
        LoggerBase.d(TAG, "init#");
        mComposerViewPresenter = composerViewPresenter;
        mRotationModel = rotationModel;
        // The object manager is taken once from the composer presenter and kept for
        // onDeleteAllObject.
        mObjectManager = mComposerViewPresenter.getObjectManager();
        mMenuBarNavigator = menuBarNavigator;
    }

    public void onAttachView() {
        LoggerBase.d(TAG, "onAttachView#");
    }

    public void onDeleteAllObject() {
        LoggerBase.d(TAG, "onDeleteAllObject#");
        mObjectManager.deleteAllObject();
    }

    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy#");
        // Removal uses the cached instances, so they are unregistered before the fields are
        // nulled; clearing the fields first would hand null to the listener manager.
        removePreTouchListener(mPreTouchListener);
        mComposerViewPresenter.getListenerManager().removeSpenObjectEventListener(mObjectEventListener);
        mComposerViewPresenter.getListenerManager().removeZoomListener(mZoomListener);
        mPreTouchListener = null;
        mObjectEventListener = null;
        mZoomListener = null;
        mView.onDestroy();
    }

    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");
        onDestroy();
        mView = null;
    }

    public void onFocused() {
        LoggerBase.d(TAG, "onFocused#");
        // The layout is made VISIBLE before the listeners are added. The make* helpers return
        // cached instances, so focusing again re-adds the same objects rather than new ones.
        mView.updateVisibility(MenuBarItemType.LAYOUT, View.VISIBLE);
        mComposerViewPresenter.getListenerManager().addZoomListener(makeZoomListener());
        mComposerViewPresenter.getListenerManager().addSpenObjectEventListener(makeObjectEventListener());
        addPreTouchListener(makePreTouchListener());
    }

    public void onPin() {
        LoggerBase.d(TAG, "onPin#");
        mMenuBarNavigator.onPin();
    }

    public void onReadyToShow() {
        LoggerBase.d(TAG, "onReadyToShow#");
        mView.updateVisibility(MenuBarItemType.LAYOUT, View.VISIBLE);
        // Pin visibility is recomputed on every show, picking up the current flags and system
        // state.
        mView.updateVisibility(MenuBarItemType.PIN, getPinVisibility());
    }

    public void onSave() {
        LoggerBase.d(TAG, "onSave#");
        // The close reason is recorded on the navigator before the closing animation is started.
        mMenuBarNavigator.onSetCloseReason(4);
        mMenuBarNavigator.onStartAnimationClosing();
    }

    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        mComposerViewPresenter.getListenerManager().removePreTouchListener(listener);
    }

    public void setView(MenuBarContract.IView view) {
        mView = view;
    }

    private SpenWNote.ObjectEventListener makeObjectEventListener() {
        if (mObjectEventListener == null) {
            mObjectEventListener = new SpenWNote.ObjectEventListener() {
                @Override
                public void onObjectAdded(SpenWPage page, ArrayList<SpenObjectBase> itemSet, int pageIndex) {
                    // The flag flips only once, so the pin is refreshed only for the first added
                    // object; later additions skip the refresh.
                    if (!getObjectChanged()) {
                        setObjectChanged(true);
                        updatePinVisibility();
                    }
                    // Runs for every added object, not just the first, setting the writing tool
                    // manager's last pen info to the current pen settings.
                    getWritingToolManager().setLastPenInfo(PenInfoModel.getSpenSettingPenInfo());
                }

                @Override
                public void onObjectChanged(SpenWPage page, SpenObjectChangedInfo changedInfo, int pageIndex) {
                }

                @Override
                public void onObjectRemoved(SpenWPage page, ArrayList<SpenObjectBase> itemSet, int pageIndex) {
                    // Removal counts as an edit, like addition, but no pen info is recorded.
                    if (!getObjectChanged()) {
                        setObjectChanged(true);
                        updatePinVisibility();
                    }
                }
            };
        }
        return mObjectEventListener;
    }

    private SpenPreTouchListenerImpl.PreTouchListener makePreTouchListener() {
        if (mPreTouchListener == null) {
            mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only ACTION_UP counts, so the flag is set when a touch ends, not when it
                    // starts or moves; the first such event refreshes the pin.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!getScrollChanged()) {
                            setScrollChanged(true);
                            updatePinVisibility();
                        }
                    }
                    // Returning false means this listener does not report the touch as handled.
                    return false;
                }
            };
        }
        return mPreTouchListener;
    }

    private SpenZoomListenerImpl.ZoomListener makeZoomListener() {
        if (mZoomListener == null) {
            mZoomListener = new SpenZoomListenerImpl.ZoomListener() {
                @Override
                public void onZoom(float x, float y, float px, float py, float s) {
                    LoggerBase.d(TAG, "onZoom# " + y);
                    // Zoom sets no flag; it only reapplies the current pin state, and only when
                    // the callback arrives on the main thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        updatePinVisibility();
                    }
                }
            };
        }
        return mZoomListener;
    }

    /**
     * Callbacks to the owner of the menu bar, for the pin action and for closing with a recorded
     * reason.
     */
    public interface IMenuBarNavigator {

        void onPin();

        void onSetCloseReason(int reason);

        void onStartAnimationClosing();
    }
}
