/*
 * Hosts the screen-off memo composer. It passes lifecycle, configuration, display and key events
 * to ScreenOffPresenter, and builds the covered, menu bar, guide and scroll views when the
 * presenter asks for them. createPresenter wraps a new SOMBasePresenter in a ScreenOffPresenter
 * before handing the base to setPresenter; setPresenter wraps only while mPresenter is null, so
 * either path leaves one ScreenOffPresenter. onViewCreated needs a "state" argument and gives it
 * to the presenter before onActivityCreated. requestRelayout moves the composer container aside by
 * the menu bar size.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.BaseComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerView;
import com.samsung.android.support.senl.nt.composer.main.base.view.system.SystemUiManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.SOMBasePresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.ScreenOffContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.ScreenOffPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.covered.CoveredPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.guide.GuidePresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.scroll.ScrollPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.composer.ScreenOffComposerView;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.covered.Covered;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.dialog.DialogCreator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.guide.Guide;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.MenuBar;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.scroll.Scroll;

public class ScreenOffFragment extends BaseComposerFragment implements ScreenOffContract.IScreenOffView {
    private static final String TAG = SOLogger.createTag("ScreenOffFragment");
    /**
     * Each part is built at most once by its attach method and cleared in onDetach, so a later
     * attach after detach builds it again.
     */
    private                 Covered                   mCovered;
    private                 MenuBar                   mMenuBar;
    private                 Guide                     mGuide;
    private                 Scroll                    mScroll;
    @Override
    public void initActionBar(AppCompatActivity appCompatActivity) {
    }

    private ScreenOffComposerView mComposerView;
    private ScreenOffPresenter mPresenter;
    private DialogCreator mDialogCreator;

    @Override
    public boolean changeLayout() {
        return false;
    }

    @Override
    public View initInflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container) {
        LoggerBase.d(TAG, "initInflate#");
        // attachToRoot is false, so the returned view is inflated but not yet added to the
        // container.
        return layoutInflater.inflate(R.layout.screenoff_fragment_main, container, false);
    }

    @Override
    public ComposerView createComposerView(Activity activity) {
        // A reference is kept so it can be dropped in onDetach.
        mComposerView = new ScreenOffComposerView(activity);
        return mComposerView;
    }

    @Override
    public void createPresenter() {
        LoggerBase.d(TAG, "createPresenter# presenter " + mPresenter);
        // The null check keeps one presenter across repeated calls, including after onDetach,
        // which does not clear mPresenter.
        if (mPresenter == null) {
            SOMBasePresenter presenter = new SOMBasePresenter();
            mPresenter = new ScreenOffPresenter(presenter);
            mPresenter.setView(this);
            // mPresenter is already set when this runs, so the override's null check skips a
            // second wrap.
            setPresenter(presenter);
        }
    }

    @Override
    public SystemUiManager createSystemUIManager() {
        return new SystemUiManager(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onCreate#");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        LoggerBase.d(TAG, "onViewCreated bundle# " + getArguments());
        // Needs arguments holding a Parcelable under "state" that is an IState; without arguments
        // this throws NullPointerException, and a non-IState value throws ClassCastException.
        mPresenter.setState((IState) getArguments().getParcelable("state"));
        mDialogCreator = new DialogCreator();
        // A new DialogCreator is made each time the view is created and handed to the presenter
        // with the activity.
        mPresenter.onActivityCreated(getActivity(), mDialogCreator);
    }

    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy#");
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        LoggerBase.d(TAG, "onDetach#");
        super.onDetach();
        // Drops the view references; mPresenter is kept, so the next createPresenter call reuses
        // it.
        mComposerView = null;
        mMenuBar = null;
        mGuide = null;
        mScroll = null;
        mCovered = null;
        mDialogCreator = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ComposerLogger.appendAndLog(new StringBuilder("onConfigurationChanged# orientation "), newConfig.orientation, TAG);
        super.onConfigurationChanged(newConfig);
        // The presenter is told first; the container is moved again only when navigation rotation
        // is unsupported, since only then does requestRelayout change by orientation.
        mPresenter.onConfigurationChanged(false);
        if (!ConfigurationModel.isSupportNavigationRotation()) {
            requestRelayout();
        }
    }

    @Override
    public void updateNavigationBarState(Configuration newConfig) {

    }


    /**
     * Passes the display state through unchanged and needs mPresenter to exist already.
     */
    public void onDisplayStateChanged(int state) {
        mPresenter.onDisplayStateChanged(state);
    }

    @Override
    public void setPresenter(BaseComposerPresenter presenter) {
        LoggerBase.d(TAG, "setPresenter#");
        super.setPresenter(presenter);
        // The presenter must be an SOMBasePresenter, or the cast throws ClassCastException; when
        // the base path calls this first, it creates the wrapper here.
        if (mPresenter == null) {
            mPresenter = new ScreenOffPresenter((SOMBasePresenter) presenter);
            mPresenter.setView(this);
        }
    }

    /**
     * The down and up events check for a missing presenter, while onInterrupted and
     * onHomeKeyPressed do not and need it created first.
     */
    public void onDispatchActionDownEvent() {
        if (mPresenter != null) {
            mPresenter.onDispatchActionDownEvent();
        }
    }

    public void onDispatchActionUpEvent() {
        if (mPresenter != null) {
            mPresenter.onDispatchActionUpEvent();
        }
    }

    public void onInterrupted() {
        mPresenter.onInterrupted();
    }

    public ScreenOffPresenter getScreenOffPresenter() {
        return mPresenter;
    }

    public void onHomeKeyPressed() {
        mPresenter.onHomeKeyPressed();
    }


    @Override
    public void requestRelayout() {
        // Leave room for the menu bar: at the side in landscape without navigation rotation, at the top otherwise.
        Resources resources = getResources();
        int orientation = resources.getConfiguration().orientation;
        boolean isRtl = LocaleUtils.isRTLMode();
        // One dimension serves as both the side width and the top height of the menu bar.
        int menuBarHeight = (int) resources.getDimension(R.dimen.screenoff_menu_bar_layout_width_height);
        LoggerBase.d(TAG, "requestRelayout# orientation/isRTLMode/menuBarHeight " + orientation + "/" + isRtl + "/" + menuBarHeight);
        // Needs an activity whose main_layout_container has RelativeLayout.LayoutParams, or the
        // cast throws.
        View composerLayoutContainer = getActivity().findViewById(R.id.main_layout_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) composerLayoutContainer.getLayoutParams();
        // For example, landscape in left-to-right mode without navigation rotation gives a start
        // margin of menuBarHeight and a top margin of 0, while portrait gives a top margin of
        // menuBarHeight and no side margins.
        if (!ConfigurationModel.isSupportNavigationRotation() && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            if (isRtl) {
                layoutParams.setMarginStart(0);
                layoutParams.topMargin = 0;
                layoutParams.setMarginEnd(menuBarHeight);
            } else {
                layoutParams.setMarginEnd(0);
                layoutParams.topMargin = 0;
                layoutParams.setMarginStart(menuBarHeight);
            }
        } else {
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            layoutParams.topMargin = menuBarHeight;
        }
        // The changed params are set back on the view so the new margins take effect.
        composerLayoutContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void attachCovered(CoveredPresenter presenter) {
        LoggerBase.d(TAG, "attachCovered#");
        if(mCovered == null){
            // Made once; a later call with another presenter keeps the first Covered.
            mCovered = new Covered(getContext(), presenter,null );
        }
    }

    @Override
    public void attachMenuBar(MenuBarPresenter presenter) {
        LoggerBase.d(TAG, "attachMenu#");
        if(mMenuBar == null){
            // The menu bar, guide and scroll views each get the window's decor view as their
            // parent, so they need an attached activity.
            mMenuBar = new MenuBar((ViewGroup) getActivity().getWindow().getDecorView(), presenter);
        }
    }

    @Override
    public void attachGuide(GuidePresenter presenter) {
        LoggerBase.d(TAG, "attachGuide#");
        if(mGuide == null){
            mGuide = new Guide((ViewGroup) getActivity().getWindow().getDecorView(), presenter);
        }
    }

    @Override
    public void attachScroll(ScrollPresenter presenter) {
        LoggerBase.d(TAG, "attachScroll#");
        if(mScroll == null){
            mScroll = new Scroll((ViewGroup) getActivity().getWindow().getDecorView(), presenter);
        }
    }
}
