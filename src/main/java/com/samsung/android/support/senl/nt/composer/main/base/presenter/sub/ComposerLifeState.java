/*
 * Holds the composer's activity, fragment, saved bundle, view state and setup flags, which
 * ComposerCloser and ComposerMemoryTrimmer read through the sub manager. The pause, resume and
 * stop calls only forward to the ViewState, which the memory trimmer checks to learn whether the
 * screen is resumed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;

public class ComposerLifeState {
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Created once and final, so every holder of this reference sees later lifecycle changes.
     */
    private final ViewState mViewState = new ViewState();

    private Bundle mSavedInstanceState;

    private boolean mIsInitialized = false;
    private boolean mIsInitLayoutFinished = false;
    private boolean mIsChangingDoc = false;

    public Activity getActivity() {
        return mActivity;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    public ViewState getViewState() {
        return mViewState;
    }

    public boolean isChangingDoc() {
        return mIsChangingDoc;
    }

    public boolean isInitLayoutFinished() {
        return mIsInitLayoutFinished;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * True on a fresh start, and also after setInitialized, which clears the saved bundle.
     */
    public boolean isNotRecreated() {
        return mSavedInstanceState == null;
    }

    public void onPause() {
        mViewState.onPause();
    }

    public void onResume() {
        mViewState.onResume();
    }

    public void onStop() {
        mViewState.onStop();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setChangingDocState(boolean state) {
        mIsChangingDoc = state;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setInitLayoutFinished(boolean initLayoutFinished) {
        mIsInitLayoutFinished = initLayoutFinished;
    }

    /**
     * Besides setting the flag, this drops the saved bundle and ends the changing-document state,
     * so after a recreate isNotRecreated turns true here.
     */
    public void setInitialized(boolean initialized) {
        mIsInitialized = initialized;
        mSavedInstanceState = null;
        mIsChangingDoc = false;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }
}
