/*
 * Decides whether a guide layout is shown, and hides it once a stylus or mouse touches the canvas.
 * init stores the composer presenter and model and builds a GuideModel, saving false into it when
 * the start command is a PenButtonHoverTap. setView must be called before initView, onReadyToShow
 * or onDestroy, because each of these calls into the view. While the composer model is empty the
 * visibility comes from the GuideModel; otherwise it is INVISIBLE. A single cached pre-touch
 * listener is created in init, registered with the composer's listener manager in onFocused and
 * unregistered in onDestroy, which onDetachView also runs before it clears the view.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.guide;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenButtonHoverTap;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.guide.GuideModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class GuidePresenter {

    private static final String TAG = SOLogger.createTag("GuidePresenter");
    private ComposerViewPresenter mComposerViewPresenter;
    private ComposerModel mComposerModel;
    private GuideModel mGuideModel;
    private GuideContract.IView mView;

    /**
     * Created once and reused, so adding and removing act on the same instance; after onDestroy it
     * is null until makePreTouchListener rebuilds it.
     */
    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;

    public void init(ComposerViewPresenter composerViewPresenter, ComposerModel composerModel) {
        LoggerBase.d(TAG, "init#");
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;

        GuideModel guideModel = new GuideModel();
        if (StartCommandFactory.getInstance().getStartCommand() instanceof PenButtonHoverTap) {
            guideModel.saveData(false);
        }
        mGuideModel = guideModel;

        makePreTouchListener();
    }

    public void initView() {
        LoggerBase.d(TAG, "initView#");
        // The guide starts INVISIBLE; onReadyToShow later applies the computed visibility.
        mView.init(View.INVISIBLE, ConfigurationModel.isSupportAOP());
    }

    public void onAttachView() {
        LoggerBase.d(TAG, "onAttachView#");
    }

    public void onConfigurationChanged(int action, boolean isSubWindowExisted) {
        LoggerBase.d(TAG, "onConfigurationChanged# " + action);
        // Nothing is forwarded when the view is detached or navigation rotation is supported. A
        // VISIBLE request is replaced by getVisibility(), so a non-empty note keeps the guide
        // INVISIBLE; other actions, such as GONE, pass through unchanged.
        if ((mView != null) && !ConfigurationModel.isSupportNavigationRotation()) {
            if (action == View.VISIBLE) {
                action = getVisibility();
            }
            mView.onConfigurationChanged(action, isSubWindowExisted);
        }
    }

    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy#");
        removePreTouchListener(mPreTouchListener);
        mPreTouchListener = null;
        mView.onDestroy();
    }

    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");
        // Full teardown runs first, while mView is still set, because onDestroy calls into the
        // view.
        onDestroy();
        mView = null;
    }

    public void onFocused() {
        LoggerBase.d(TAG, "onFocused#");
        // makePreTouchListener returns the cached instance if one exists, so focusing again
        // re-adds the same listener.
        addPreTouchListener(makePreTouchListener());
    }

    public void onReadyToShow() {
        LoggerBase.d(TAG, "onReadyToShow#");
        mView.updateVisibility(getVisibility());
    }

    public void setView(GuideContract.IView view) {
        mView = view;
    }

    private void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        mComposerViewPresenter.getListenerManager().addPreTouchListener(listener);
    }

    private int getVisibility() {
        // Example: an empty composer model yields the GuideModel's stored visibility; once the
        // note has content, the result is INVISIBLE.
        return mComposerModel.isEmpty() ? mGuideModel.getLayoutVisibility() : View.INVISIBLE;
    }

    private SpenPreTouchListenerImpl.PreTouchListener makePreTouchListener() {
        if (mPreTouchListener == null) {
            mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    LoggerBase.d(TAG, "onTouch#");
                    // Only the first pointer's tool type is checked, so finger touches leave the
                    // guide as it is.
                    int toolType = event.getToolType(0);
                    if (toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_MOUSE) {
                        mView.updateVisibility(View.GONE);
                    }
                    // The event is not reported as handled, so hiding the guide does not consume
                    // the touch.
                    return false;
                }
            };
        }
        return mPreTouchListener;
    }

    private void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        mComposerViewPresenter.getListenerManager().removePreTouchListener(listener);
    }
}
