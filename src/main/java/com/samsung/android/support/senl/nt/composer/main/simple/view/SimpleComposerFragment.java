/*
 * Hosts the simple composer screen. onCreate reads the note argument and builds the fragment
 * presenter. onViewCreated shows a progress spinner, asks the presenter to load the document and
 * caches the multi-window mode. attachComposerView later hides the spinner and places a composer
 * view in the layout container. Configuration and multi-window callbacks compare the current mode
 * with the cached one, and a real change resets the composer's zoom. If the argument is missing,
 * the activity is finished and the presenter stays null, and each later callback checks for that.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.CustomToolbarFragment;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.IMenuInflater;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoArgument;
import com.samsung.android.support.senl.nt.composer.main.simple.presenter.SimpleComposerFragmentContract;
import com.samsung.android.support.senl.nt.composer.main.simple.presenter.SimpleComposerFragmentPresenter;
import com.samsung.android.support.senl.nt.composer.main.simple.presenter.SimpleComposerViewPresenter;

public class SimpleComposerFragment extends CustomToolbarFragment implements SimpleComposerFragmentContract.IView {
    private static final String TAG = Logger.createTag("SimpleComposerFragment", "SCV");

    /**
     * Null when the note argument was missing. onViewCreated, onSaveInstanceState and onDestroy
     * then skip their presenter work.
     */
    protected SimpleComposerFragmentPresenter mPresenter;
    protected ProgressController mProgressController;
    protected View mFragmentView;
    protected SimpleComposerView mSimpleComposerView;
    /**
     * Last multi-window mode seen. It holds 0 until onViewCreated stores the first real value.
     */
    protected int mMultiWindowMode;

    /**
     * Reads the current mode and compares it with the cached one. If they are equal, it returns
     * false without logging; otherwise it logs both, caches the new value and returns true.
     * Example: cached 0 and current 1 returns true and caches 1, so a second callback reporting 1
     * returns false.
     */
    private boolean isChangedWindowModeAndUpdate(String tag) {
        Activity activity = requireActivity();
        int multiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(activity);
        if (mMultiWindowMode == multiWindowMode) {
            //log duplicate
            return false;
        }
        LoggerBase.i(TAG, tag + "getMultiWindowMode(" + multiWindowMode + ")" + " preMultiWindowMode(" + mMultiWindowMode + ")");
        mMultiWindowMode = multiWindowMode;
        return true;
    }

    private NoteInfoArgument loadNoteInfoArgument() {
        Bundle extras = requireArguments();
        // requireArguments throws if the fragment has no arguments bundle at all; a bundle without
        // this key yields null.
        NoteInfoArgument noteInfoArgument = extras.getParcelable(NoteInfoArgument.KEY_BUNDLE);
        if (noteInfoArgument == null) {
            // Finishing the activity, logging and the toast all happen on this one path, and the
            // null return tells onCreate to skip creating the presenter.
            requireActivity().finish();
            LoggerBase.e(TAG, "onCreate# getArguments is null");
            ToastHandler.show(requireActivity(), "unexpected error", Toast.LENGTH_SHORT);
            return null;
        }
        return noteInfoArgument;
    }

    private void onWindowModeChanged() {
        // The composer view exists only after attachComposerView, so mode changes before that are
        // cached but reset nothing.
        if (mSimpleComposerView != null) {
            mSimpleComposerView.updateByMultiWindowMode();
        }
    }

    @Override
    public void attachComposerView(SimpleComposerViewPresenter presenter) {
        // Reuses an existing composer view, so a repeated attach keeps the same widget and only
        // rebinds the presenter and container.
        if (mSimpleComposerView == null) {
            mSimpleComposerView = new SimpleComposerView(this);
        }

        // Relies on initProgress from onViewCreated having already found the spinner.
        mProgressController.setProgressVisibility(false);

        mSimpleComposerView.setPresenter(presenter);

        ViewGroup container = mFragmentView.findViewById(R.id.simple_comp_container);
        mSimpleComposerView.attachView(container);
        // Resets zoom right away so the widget starts at the default scale for the current window
        // size.
        mSimpleComposerView.updateByMultiWindowMode();
    }

    @LayoutRes
    public int getLayoutResource() {
        return R.layout.simple_comp_view_fragment;
    }

    @Override
    public void initAppbarContents(View appbarContainer) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LoggerBase.d(TAG, "onAttach# " + getTag());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The mode check runs before the superclass call, so the zoom reset happens before the
        // framework handles the configuration.
        if (isChangedWindowModeAndUpdate("onConfigurationChanged#")) {
            onWindowModeChanged();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onCreate# " + getTag());
        super.onCreate(savedInstanceState);

        NoteInfoArgument noteInfoArgument = loadNoteInfoArgument();
        if (noteInfoArgument == null) {
            return;
        }
        // The saved state is handed to the presenter, which can restore from it; it is null on a
        // fresh start.
        mPresenter = new SimpleComposerFragmentPresenter(this, noteInfoArgument, savedInstanceState);
        mProgressController = new ProgressController();
    }

    @Override
    public void onCreateFragmentOptionMenu(@NonNull Menu menu, @NonNull IMenuInflater inflater) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onCreateView# " + getTag());
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mFragmentView = inflater.inflate(getLayoutResource(), container, false);
        return mFragmentView;
    }

    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy# " + getTag());
        if (mPresenter != null) {
            // The presenter is torn down before the superclass destroy. Its null check covers a
            // failed onCreate.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LoggerBase.d(TAG, "onDestroyView# " + getTag());
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LoggerBase.d(TAG, "onDetach# " + getTag());
        super.onDetach();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // This callback and onConfigurationChanged can both report the same change; the cached
        // mode lets only the first one reset the zoom.
        if (isChangedWindowModeAndUpdate("onMultiWindowModeChanged#")) {
            onWindowModeChanged();
        }
    }

    @Override
    public void onPrepareFragmentOptionMenu(@NonNull Menu menu) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        String tag = getTag();
        Bundle bundle = new Bundle();
        // An empty bundle is stored under this fragment's tag before the presenter writes its own
        // state.
        outState.putBundle(tag, bundle);

        if (mPresenter != null) {
            // The presenter writes into the outer state bundle directly, not into the tagged
            // bundle above.
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A null presenter means onCreate could not read the note argument and the activity is
        // already finishing, so no spinner or load is started.
        if (mPresenter == null) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        // The spinner is found and shown before the load request, so it is visible while the
        // document loads.
        mProgressController.initProgress(activity);
        mProgressController.setProgressVisibility(true);

        mPresenter.requestLoadDocument();
        // The mode cached here is the baseline that later configuration and multi-window callbacks
        // compare against.
        mMultiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(activity);
    }

    @Override
    public void updateTitle(String title) {
        // A null or empty title leaves the existing title text unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        TextView textView = mFragmentView.findViewById(R.id.title_text);
        textView.setText(title);
    }

    /**
     * Looks up the progress spinner in the activity and shows or hides it. initProgress must run
     * before setProgressVisibility.
     */
    public static class ProgressController {
        private SeslProgressBar mProgressCircle;

        public void initProgress(Activity activity) {
            ViewStub progressWrap = activity.findViewById(R.id.comp_progress_circle);
            // A ViewStub removes itself from the hierarchy when inflated, so later calls find no
            // stub and look up the progress bar by id instead.
            View progressView = progressWrap != null ? progressWrap.inflate() : activity.findViewById(R.id.progress_bar);
            mProgressCircle = (SeslProgressBar) progressView;
            mProgressCircle.setBackgroundColor(Color.TRANSPARENT);
        }

        public void setProgressVisibility(boolean visible) {
            // GONE, rather than INVISIBLE, also frees the spinner's layout space.
            mProgressCircle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
