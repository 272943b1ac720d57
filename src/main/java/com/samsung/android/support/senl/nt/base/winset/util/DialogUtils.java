/*
 * Builds and shows the app's common dialogs. These cover the not-enough-storage confirmation, as a
 * dialog or as a fragment; an oversize notice, at most one of which is held at a time in a static
 * field; a titled list of items; and a read-only widget warning. There are also progress
 * indicators: a transparent circle fragment, a text fragment, a non-cancelable ProgressDialog, and
 * a small spinner that takes a button's place. The storage message picks one of two directory
 * strings based on CscFeature's brand flag. The static oversize reference is only changed inside
 * methods synchronized on the class.
 */
package com.samsung.android.support.senl.nt.base.winset.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.ConfirmDialog;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.ConfirmDialogFragment;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

/**
 * This utility is to help use AlertDialog
 *
 */
public class DialogUtils {
    private static final String TAG = "DialogUtils";
    /**
     * Marks the spinner that replaces a button, so replaceBtnToProgress can see that its parent
     * already holds one.
     */
    private static final String BTN_REPLACED_PROGRESS_TAG = "btn_replaced_progress_tag";

    public static String getOverSizeString(Context context) {
        // Uses 1024 as the default number formatted into the oversize message.
        return getOverSizeString(context, 1024L);
    }

    public static AlertDialog showNotEnoughStorageDialog(Context context, Runnable postRunnable) {
        // A null context returns null without building a dialog.
        if (context == null) {
            return null;
        }
        String message = getNotEnoughStorageString(context);
        ConfirmDialog confirmDialog = new ConfirmDialog(context.getResources().getString(R.string.not_enough_space), message);
        if (postRunnable != null) {
            confirmDialog.setPostRunnable(postRunnable);
        }
        return confirmDialog.buildDialog(context, null).show();
    }

    public static String getOverSizeString(Context context, long threshold) {
        // The threshold is passed as the format argument of note_file_size_over_notify.
        return context.getString(R.string.note_file_size_over_notify, threshold);
    }

    /**
     * Unlike the overload above, this one does not check for a null context and takes the message
     * from the caller.
     */
    public static AlertDialog showNotEnoughStorageDialog(Context context, String message, Runnable postRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(context.getResources().getString(R.string.not_enough_space), message);
        if (postRunnable != null) {
            dialog.setPostRunnable(postRunnable);
        }
        return dialog.buildDialog(context, null).show();
    }

    /**
     * Set by showOverSizeItemsDialog and cleared when that dialog is dismissed, so it points to
     * the dialog currently on screen, if any.
     */
    private static AlertDialog sOverSizeItemsDialog;

    /**
     * Synchronized on the class, the same lock used by showOverSizeItemsDialog.
     */
    public static synchronized void clearOverSizeItemsDialog() {
        sOverSizeItemsDialog = null;
    }

    public static DialogFragment createCircleProgressDialogFragment() {
        return new CircleProgressDialogFragment();
    }

    public static class CircleProgressDialogFragment extends DialogFragment {
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LoggerBase.d(TAG, "CircleProgressDialogFragment# create");
            AlertDialog dialog = new AlertDialogBuilderForAppCompat(getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar).create();
            ViewGroup container = (ViewGroup) dialog.getWindow().getDecorView();
            // The circle layout is inflated straight into the window's decor view (attach true)
            // instead of going through setView.
            LayoutInflater.from(getContext()).inflate(R.layout.notes_progress_circle, container, true);
            dialog.getWindow().setGravity(Gravity.CENTER);
            //Remove the background dim.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With no dim and a transparent decor, only the progress circle is visible.
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            //To remove the animation
            dialog.getWindow().setWindowAnimations(0);

            return dialog;
        }
    }

    public static DialogFragment createProgressDialogFragment() {
        return new ProgressDialogFragment();
    }

    public static class ProgressDialogFragment extends DialogFragment {
        /**
         * Only read in onCreateDialog, so the text must be set before the dialog is created; later
         * changes do not update a dialog that is already built.
         */
        private String progressText = null;

        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LoggerBase.d(TAG, "ProgressDialogFragment# create");
            View view = LayoutInflater.from(getContext()).inflate(R.layout.notes_progress_text_view, null);
            AlertDialog dialog = new AlertDialogBuilderForAppCompat(getActivity()).create();
            dialog.setView(view);
            dialog.getWindow().setGravity(Gravity.CENTER);

            TextView tvProgress = view.findViewById(R.id.progress_text_view);
            // Null text keeps whatever text the layout itself defines.
            if (tvProgress != null && progressText != null) {
                tvProgress.setText(progressText);
            }
            return dialog;
        }

        public void setTextInProgressDialog(String text) {
            progressText = text;
        }

        public void showAllowingStateLoss(FragmentManager manager, String tag) {
            // A null or destroyed manager means nothing is shown; commitAllowingStateLoss lets the
            // add go through even after the state has been saved.
            if (manager != null && !manager.isDestroyed()) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    public static class ProgressDialog extends android.app.ProgressDialog {

        public ProgressDialog(Context context) {
            super(context);
            init();
        }

        public ProgressDialog(Context context, int themeResId) {
            super(context, themeResId);
            init();
        }

        private void init() {
            // Not cancelable, so neither back nor an outside touch closes it.
            setCancelable(false);
            setProgressStyle(android.R.style.Widget_Material_ProgressBar);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    public static String getNotEnoughStorageString(Context ctx) {
        Resources resources = ctx.getResources();
        // not_enough_space_content takes the resolved directory name as its format argument.
        return resources.getString(R.string.not_enough_space_content,
                resources.getString(CscFeature.getInstance().isSecBrandAsGalaxy()
                        ? R.string.composer_save_to_image_dir_galaxy
                        : R.string.composer_save_to_image_dir));
    }

    @Nullable
    public static AlertDialog getsOverSizeItemsDialog() {
        return sOverSizeItemsDialog;
    }
    /**
     * showing progress dialog in button
     * make a btn gone, add the progress{@link R.layout#notes_progress_circle_small} in the btn's position with using layoutParam
     *
     * @param btn will show the progress
     */
    public static void replaceBtnToProgress(View btn) {
        // A button with no parent cannot be swapped and is left visible.
        ViewGroup parent = (ViewGroup) btn.getParent();
        if (parent == null) {
            return;
        }
        // Only one spinner is allowed per parent, even when a different button asks for it.
        View findView = parent.findViewWithTag(BTN_REPLACED_PROGRESS_TAG);
        if (findView != null) {
            return;
        }
        Context context = btn.getContext();
        ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
        // The button's own LayoutParams object is resized to a square of its measured height and
        // reused for the spinner: a 48 px tall button gives a 48x48 spinner. The button must
        // already be measured, otherwise both sides are 0.
        layoutParams.height = btn.getMeasuredHeight();
        layoutParams.width = btn.getMeasuredHeight();
        //Force setting the size. The progress takes a square of the btn's height.

        LayoutInflater inflater = LayoutInflater.from(context);
        View progress = inflater.inflate(R.layout.notes_progress_circle_small, parent, false);
        progress.setTag(BTN_REPLACED_PROGRESS_TAG);
        progress.setForegroundGravity(Gravity.CENTER);
        progress.setLayoutParams(layoutParams);
        // The spinner is added at the end of the parent's children; where it lands depends on the
        // rules carried in the copied params.
        parent.addView(progress);
        btn.setVisibility(View.GONE);
    }

    public static AlertDialog showItemsDialog(Context context, int titleId, String[] items,
                                              DialogInterface.OnClickListener clickListener,
                                              DialogInterface.OnDismissListener dismissListener) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(context);
        builder.setTitle(titleId);
        builder.setItems(items, clickListener);

        AlertDialog dialog = builder.create();
        // The dismiss listener is optional; the dialog is shown and returned either way.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
        return dialog;
    }

    public static ConfirmDialogFragment showNotEnoughStorageDialogFragment(Context context, FragmentManager fm) {
        String message = getNotEnoughStorageString(context);
        ConfirmDialogFragment confirmDialogFragment =
                new ConfirmDialogFragment()
                        .newInstance(context.getResources().getString(R.string.not_enough_space), message);
        // fm must be non-null; commitAllowingStateLoss avoids failing after state has been saved.
        fm.beginTransaction().add(confirmDialogFragment, "not_enougn_space").commitAllowingStateLoss();
        return confirmDialogFragment;
    }

    public static synchronized AlertDialog showOverSizeItemsDialog(Context context, long overSize) {
        // A previous oversize dialog is dismissed and forgotten first, so at most one stays
        // referenced.
        if (sOverSizeItemsDialog != null) {
            if (sOverSizeItemsDialog.isShowing()) {
                sOverSizeItemsDialog.dismiss();
            }
            sOverSizeItemsDialog = null;
        }

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(context);
        builder.setMessage(DialogUtils.getOverSizeString(context, overSize))
                .setPositiveButton(context.getResources().getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoggerBase.d(TAG, "OverSizeConfirmDialog# confirm btn is clicked");
                                // Dismissing fires the onDismiss listener below, which clears the
                                // static field.
                                dialog.dismiss();

                            }
                        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the static reference once this dialog closes, whether through OK or any
                // other dismissal, unless a newer dialog has taken its place.
                if (getsOverSizeItemsDialog() == dialog) {
                    clearOverSizeItemsDialog();
                }
            }
        });
        // Stored before show() so that getsOverSizeItemsDialog matches this instance when its
        // dismiss listener compares them.
        sOverSizeItemsDialog = builder.create();
        sOverSizeItemsDialog.show();
        return sOverSizeItemsDialog;
    }
    /**
     * show the Widget Locked(ReadOnly) notification
     */
    public static void showWidgetNoteWarning(Context context) {
        // The builder shows the dialog directly, and no reference is kept or returned.
        AlertDialogBuilderForAppCompat tempAlertDialogBuilder = new AlertDialogBuilderForAppCompat(context);

        tempAlertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        tempAlertDialogBuilder.setTitle(R.string.widget_dialog_try_to_lock_title);
        tempAlertDialogBuilder.setMessage(context.getResources().getString(R.string.widget_dialog_try_to_lock));
        tempAlertDialogBuilder.show();
    }

}
