package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

/**
 * Base for presenters whose dialog is a DialogFragment. Subclasses supply the tag through
 * findFragmentByTag(Activity). mActivity is set only between onAttachView and onDetachView.
 */
public abstract class AbsDialogFragmentPresenter implements DialogContract.IFragmentPresenter {
    protected Activity mActivity;

    /**
     * find created fragment
     * @param activity  parent activity
     * @param tag       dialog tag
     * @return fragment
     */
    public DialogFragment findFragmentByTag(Activity activity, String tag) {
        if (activity == null) {
            return null;
        }
        // The activity must be an AppCompatActivity or the cast throws ClassCastException. Returns
        // null when no fragment has the tag.
        return (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * check this presenter can be shown
     * @param activity  passed activity
     * @param tag       dialog tag
     * @return the result check
     */
    public boolean canShow(Activity activity, String tag) {
        if (CommonUtil.isNotAvailableActivity(activity)) {
            LoggerBase.e(tag, "show# error = " + activity);
            return false;
        }
        // show adds the dialog to the first fragment's child manager, so a copy already shown is
        // looked for there; it blocks a second copy.
        FragmentManager manager = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        if (manager.findFragmentByTag(tag) != null) {
            LoggerBase.w(tag, "show# dialog is already shown");
            return false;
        }
        return true;
    }

    /**
     * show a dialog fragment
     * @param activity  parent activity
     * @param tag       dialog tag
     * @param fragment  dialog fragment
     */
    public void show(Activity activity, String tag, DialogFragment fragment) {
        // The dialog goes into the child manager of the first fragment, so the activity needs at
        // least one fragment; an empty list makes get(0) throw.
        FragmentManager manager = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        // Runs the add now, so the dialog is attached when show returns. commitAllowingStateLoss
        // avoids an exception after state is saved, but the add can then be lost.
        manager.executePendingTransactions();
    }

    /**
     * find showing dialog
     * @param activity  passed activity
     * @return showing dialog
     */
    public abstract DialogFragment findFragmentByTag(Activity activity);

    /**
     * called on attach view
     * @param activity  passed activity
     */
    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    /**
     * called on detach view
     */
    public void onDetachView() {
        mActivity = null;
    }

    /**
     * hide dialog
     */
    public void hide() {
        // After onDetachView mActivity is null, so nothing is found or dismissed.
        DialogFragment dialogFragment = findFragmentByTag(mActivity);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }
}
