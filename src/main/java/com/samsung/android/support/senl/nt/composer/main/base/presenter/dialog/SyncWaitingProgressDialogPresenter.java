/*
 * Shows a waiting-for-sync progress dialog during handoff and routes its callbacks to the composer
 * view presenter. cancel stops the handoff manager's wait, dismissal makes the manager update its
 * state, and the stop check reads the composer model's reload flag. show adds the fragment under
 * TAG to the child fragment manager of the activity's first fragment, the same place
 * findFragmentByTag searches.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SyncWaitingProgressDialogPresenter extends AbsDialogFragmentPresenter implements DialogContract.ISyncWaitingProgressDialogPresenter {
    private static final String TAG = Logger.createTag("handoff$SyncWaitingProgressDialogPresenter");

    private final DialogContract.IDialogCreator mCreator;
    private final ComposerViewPresenter mComposerViewPresenter;

    public SyncWaitingProgressDialogPresenter(DialogContract.IDialogCreator creator, ComposerViewPresenter composerViewPresenter) {
        mCreator = creator;
        mComposerViewPresenter = composerViewPresenter;
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, TAG);
    }

    /**
     * Ignores the activity argument and uses mActivity, returning null before attach. It expects
     * an AppCompatActivity with at least one fragment.
     */
    @Override
    public DialogFragment findFragmentByTag(Activity activity, String tag) {
        if (null == mActivity) {
            return null;
        }

        FragmentManager fm = ((AppCompatActivity) mActivity).getSupportFragmentManager();
        Fragment fragment = fm.getFragments().get(0);
        fm = fragment.getChildFragmentManager();

        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    @Override
    public boolean canStopToSendRequestSyncMsg() {
        // Read fresh on each call, so the answer follows the composer model's reload state as it
        // changes.
        return mComposerViewPresenter.getComposerModel().isReloading();
    }

    @Override
    public void cancel() {
        mComposerViewPresenter.getHandoffManager().cancelWaitingSync();
    }

    @Override
    public String getUuid() {
        return mComposerViewPresenter.getComposerModel().getDocState().getUuid();
    }

    @Override
    public void hide() {
        LoggerBase.i(TAG, "handoff#hide#");
        super.hide();
    }

    public boolean isShowing() {
        return findFragmentByTag(mActivity) != null;
    }

    @Override
    public void onDismiss() {
        // Any dismissal reported by the dialog asks the handoff manager to refresh its state.
        mComposerViewPresenter.getHandoffManager().updateStateFromHandoff();
    }

    /**
     * Checks finishing and destroyed directly instead of the common utility. A second call while
     * the fragment is attached only logs and returns.
     */
    public void show() {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
            LoggerBase.w(TAG, "handoff#show# " + mActivity);
            return;
        }

        if (null != findFragmentByTag(mActivity)) {
            LoggerBase.w(TAG, "handoff#show# dialog is already showing");
            return;
        }

        LoggerBase.i(TAG, "handoff#show#");

        DialogFragment dialog = mCreator.createSyncWaitingProgressDialogFragment();

        FragmentManager fm = ((AppCompatActivity) mActivity).getSupportFragmentManager();
        Fragment fragment = fm.getFragments().get(0);
        fm = fragment.getChildFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss allows the add after state is saved, and
        // executePendingTransactions makes the fragment visible to isShowing immediately.
        ft.add(dialog, TAG).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

}
