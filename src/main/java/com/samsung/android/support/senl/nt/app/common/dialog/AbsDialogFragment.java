/*
 * Base DialogFragment that anchors its dialog to a view found by id, looked up in a parent
 * AlertDialog if one was given and otherwise in the host activity. onStart applies the anchor
 * directly and also posts a retry on the activity's decor view. After a configuration change, a
 * one-shot layout listener on the anchor view applies it again once that view has been laid out.
 * The view is looked up lazily and cached in mAnchorView. The id survives recreation through saved
 * state, but the parent dialog does not. show and dismiss catch IllegalStateException and log it
 * rather than throwing it.
 */
package com.samsung.android.support.senl.nt.app.common.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;

public class AbsDialogFragment extends DialogFragment {
    private AlertDialog mParentDialog;
    private View mAnchorView;
    private int mAnchorViewId;

    /**
     * set View ID for anchoring alert dialog
     *
     * @param anchorViewId View ID for anchoring alert dialog
     */
    public void setAnchorViewId(int anchorViewId) {
        mAnchorViewId = anchorViewId;
    }

    /**
     * set parent dialog, View ID in parent dialog for anchoring alert dialog
     *
     * @param parentDialog Parent dialog for dialog fragment
     * @param anchorViewId View ID in parent dialog for anchoring
     */
    public void setAnchorViewId(AlertDialog parentDialog, int anchorViewId) {
        mParentDialog = parentDialog;
        mAnchorViewId = anchorViewId;
    }

    @Nullable
    private View getAnchor() {
        // An id of zero or less, including the default when no setter was called, means the dialog
        // is not anchored.
        if (mAnchorViewId <= 0) {
            return null;
        }

        Activity activity = getActivity();
        if (mParentDialog == null) {
            if (CommonUtil.isAvailableActivity(activity)) {
                return activity.findViewById(mAnchorViewId);
            }
            return null;
        } else {
            // A parent dialog, when set, takes precedence over the activity for the lookup.
            return mParentDialog.findViewById(mAnchorViewId);
        }
    }

    @NonNull
    private String getLogTag() {
        String tag = getTag();
        // Falls back to the class name when the fragment was shown without a tag.
        return TextUtils.isEmpty(tag) ? getClass().getName() : tag;
    }

    private void setAnchorWithActivityDecorView() {
        // Once onStart's setAnchor has cached the view, no retry is posted. The posted retry only
        // matters when the first lookup failed, and it runs the lookup again after the decor
        // view's pending work.
        if (mAnchorView != null) {
            return;
        }

        Activity activity = getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                applyAnchor(AbsDialogFragment.this);
            }
        });
    }

    /**
     * anchor alert dialog on the view after layout updated
     */
    private void setAnchorWithLayoutChangeListener() {
        MainLogger.d(getLogTag(), "setAnchorWithLayoutChangeListener# ");
        if (mAnchorView == null) {
            mAnchorView = getAnchor();
        }
        if (mAnchorView == null) {
            MainLogger.e(getLogTag(), "setAnchorWithLayoutChangeListener# anchorView is null");
            return;
        }
        // The listener removes itself on its first callback, so each configuration change causes
        // one re-anchor after the next layout pass.
        mAnchorView.addOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            MainLogger.d(getLogTag(), "onLayoutChange# ");
            v.removeOnLayoutChangeListener(this);
            applyAnchor(AbsDialogFragment.this);
        }
    };

    private void removeAnchorWithLayoutChangeListener() {
        MainLogger.d(getLogTag(), "removeAnchorWithLayoutChangeListener# ");
        if (mAnchorView == null) {
            mAnchorView = getAnchor();
        }
        if (mAnchorView == null) {
            MainLogger.e(getLogTag(), "removeAnchorWithLayoutChangeListener# anchorView is null");
            return;
        }
        mAnchorView.removeOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    private void setAnchor() {
        if (mAnchorView == null) {
            mAnchorView = getAnchor();
        }
        if (mAnchorView == null) {
            MainLogger.e(getLogTag(), "setAnchor# anchorView is null");
            return;
        }
        MainLogger.i(getLogTag(), "setAnchor# ");
        // Passes the dialog and anchor view to AlertDialogWrapper and then applies its anchored
        // layout style to the same dialog.
        AlertDialogWrapper.setAnchorView(getDialog(), mAnchorView);
        AlertDialogWrapper.anchorLayoutStyle(getDialog());
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            MainLogger.e(getLogTag(), "dismiss : ", e);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setAnchorWithLayoutChangeListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the id under the same key that onSaveInstanceState writes, so the anchor
            // can be found again after recreation.
            mAnchorViewId = savedInstanceState.getInt("anchorViewId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run before the fields below are cleared, because it uses both the cached anchor
        // view and the listener.
        removeAnchorWithLayoutChangeListener();
        mParentDialog = null;
        mAnchorView = null;
        mOnLayoutChangeListener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("anchorViewId", mAnchorViewId);
    }

    @Override
    public void onStart() {
        super.onStart();
        MainLogger.d(getLogTag(), "onStart#");
        setAnchor();
        setAnchorWithActivityDecorView();
    }

    public static String getFragmentLogTag(AbsDialogFragment dialogFragment) {
        return dialogFragment.getLogTag();
    }

    /**
     * Static entry point used by the posted runnable and the layout listener, both of which call
     * setAnchor on the given fragment.
     */
    public static void applyAnchor(AbsDialogFragment dialogFragment) {
        dialogFragment.setAnchor();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            MainLogger.e(getLogTag(), "show : ", e);
        }
    }
}
