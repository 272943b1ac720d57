/*
 * Base fragment that binds a CustomToolbar from its view and sends the options-menu callbacks to
 * the toolbar's own menu instead of the menu the host passes in. Subclasses call initialize with
 * their root view, then fill the menu through onCreateFragmentOptionMenu and
 * onPrepareFragmentOptionMenu, which receive the toolbar itself as the IMenuInflater.
 * enableToolbar posts one menu rebuild per view lifetime, and onDestroyView releases the toolbar
 * and cancels that post. When the view has no toolbar, each callback falls back to the default
 * Fragment behaviour.
 */
package com.samsung.android.support.senl.nt.base.winset.view.toolbar;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;

public abstract class CustomToolbarFragment extends Fragment {

    private static final String TAG = "CustomToolbarFragment";

    /**
     * Null when the view has no R.id.toolbar, and again after onDestroyView.
     */
    protected CustomToolbar mToolbar;

    /**
     * Set once enableToolbar has posted the menu rebuild, and cleared in onDestroyView so a new
     * view can post again.
     */
    private boolean mIsToolbarEnabled;

    private Handler mHandler;
    private Runnable mCreateOptionMenuRunnable;

    public abstract void initAppbarContents(View view);

    public void initToolbar(@NonNull View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.initToolbar();
        }
    }

    /**
     * The toolbar is bound first so initAppbarContents can rely on mToolbar.
     */
    public void initialize(View view) {
        initToolbar(view);
        initAppbarContents(view);
    }


    public ICustomToolbar getSupportedToolbar() {
        return mToolbar;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LoggerBase.d(TAG, "onConfigurationChanged# " + hashCode());
        if (mToolbar != null) {
            mToolbar.postUpdateToolbarLayout();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (mToolbar == null) {
            super.onCreateOptionsMenu(menu, inflater);
            return;
        }

        LoggerBase.d(TAG, "onCreateOptionsMenu# ");
        onCreateFragmentOptionMenu(mToolbar.getMenu(), mToolbar);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        if (mToolbar == null) {
            super.onPrepareOptionsMenu(menu);
            return;
        }

        LoggerBase.d(TAG, "onPrepareOptionsMenu# ");
        onPrepareFragmentOptionMenu(mToolbar.getMenu());
        // The overflow badge is refreshed after the subclass has set item states.
        mToolbar.updateOverflowBtnBadge();
    }

    public abstract void onCreateFragmentOptionMenu(@NonNull Menu menu, @NonNull IMenuInflater inflater);

    public abstract void onPrepareFragmentOptionMenu(@NonNull Menu menu);

    public void enableAdjustableMenu() {
        LoggerBase.d(TAG, "enableAdjustableMenu# ");
        mToolbar.enableAdjustableMenu();
    }

    public void enableToolbar() {
        if (mToolbar == null) {
            return;
        }
        if (mIsToolbarEnabled) {
            return;
        }

        // The handler is bound to the looper of the calling thread. Posting delays
        // invalidateOptionsMenu until the current message has finished.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mCreateOptionMenuRunnable == null) {
            mCreateOptionMenuRunnable = new Runnable() {
                @Override
                public void run() {
                    getActivity().invalidateOptionsMenu();
                }
            };
        }

        mHandler.post(mCreateOptionMenuRunnable);
        mIsToolbarEnabled = true;
    }

    @Override
    public void onDestroyView() {
        LoggerBase.d(TAG, "onDestroyView# ");
        if (mToolbar == null) {
            super.onDestroyView();
            return;
        }

        // The listener is detached and the toolbar released before the reference is dropped.
        mToolbar.setOnMenuItemClickListener(null);
        mToolbar.release();
        mToolbar = null;

        mIsToolbarEnabled = false;

        // Removing the pending post keeps invalidateOptionsMenu from running after the view is
        // gone.
        if (mHandler != null && mCreateOptionMenuRunnable != null) {
            mHandler.removeCallbacks(mCreateOptionMenuRunnable);
        }
        mHandler = null;
        mCreateOptionMenuRunnable = null;
        super.onDestroyView();
    }
}
