/*
 * Bundles the fragment, notes view, recycler view and dialog creator that presenter code needs.
 * The values are filled in through the nested builder and fixed in final fields when build runs.
 * The builder's static getters let the constructor read its private fields, and the context is
 * taken from the fragment once, at construction.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.content.Context;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;

public class ViewParams {
    private static final String TAG = "ViewParams";
    private final AbsFragment absFragment;
    private final ViewContract.IView notesView;
    private final NotesPenRecyclerView notesRecyclerView;
    private final DialogViewContract.IDialogCreator dialogCreator;
    private final Context context;

    /**
     * Copies each builder value as it stands when build runs, so later setter calls on the same
     * builder do not reach this instance. absFragment must be set before build, because its
     * getContext is called here and a null fragment throws.
     */
    public ViewParams(ViewParamsBuilder viewParamsBuilder) {
        absFragment = ViewParamsBuilder.getAbsFragment(viewParamsBuilder);
        notesView = ViewParamsBuilder.getNotesView(viewParamsBuilder);
        notesRecyclerView = ViewParamsBuilder.getNotesRecyclerView(viewParamsBuilder);
        dialogCreator = ViewParamsBuilder.getDialogCreator(viewParamsBuilder);
        context = absFragment.getContext();
    }

    public AbsFragment getAbsFragment() {
        return absFragment;
    }

    /**
     * Returns the context captured at construction rather than asking the fragment again.
     */
    public Context getContext() {
        return context;
    }

    public DialogViewContract.IDialogCreator getDialogCreator() {
        return dialogCreator;
    }

    /**
     * Logs an error and falls back to mode index 1 when no notes view was supplied; otherwise
     * delegates to the view.
     */
    public int getModeIndex() {
        if (notesView == null) {
            MainLogger.e(TAG, "getModeIndex# notesView is null");
            return 1;
        }
        return notesView.getModeIndex();
    }

    public NotesPenRecyclerView getNotesRecyclerView() {
        return notesRecyclerView;
    }

    public ViewContract.IView getNotesView() {
        return notesView;
    }

    /**
     * Each setter returns the builder so calls can be chained; any field left unset stays null in
     * the built ViewParams.
     */
    public static class ViewParamsBuilder {
        private AbsFragment absFragment;
        private DialogViewContract.IDialogCreator dialogCreator;
        private NotesPenRecyclerView notesRecyclerView;
        private ViewContract.IView notesView;

        /**
         * These static accessors exist so the ViewParams constructor can read the builder's
         * private fields.
         */
        public static AbsFragment getAbsFragment(ViewParamsBuilder viewParamsBuilder) {
            return viewParamsBuilder.absFragment;
        }

        public static ViewContract.IView getNotesView(ViewParamsBuilder viewParamsBuilder) {
            return viewParamsBuilder.notesView;
        }

        public static NotesPenRecyclerView getNotesRecyclerView(ViewParamsBuilder viewParamsBuilder) {
            return viewParamsBuilder.notesRecyclerView;
        }

        public static DialogViewContract.IDialogCreator getDialogCreator(ViewParamsBuilder viewParamsBuilder) {
            return viewParamsBuilder.dialogCreator;
        }

        public ViewParamsBuilder() {
        }

        public ViewParams build() {
            return new ViewParams(this);
        }

        public ViewParamsBuilder setAbsFragment(AbsFragment absFragment) {
            this.absFragment = absFragment;
            return this;
        }

        public ViewParamsBuilder setDialogCreator(DialogViewContract.IDialogCreator iDialogCreator) {
            this.dialogCreator = iDialogCreator;
            return this;
        }

        public ViewParamsBuilder setNotesRecyclerView(NotesPenRecyclerView notesPenRecyclerView) {
            this.notesRecyclerView = notesPenRecyclerView;
            return this;
        }

        public ViewParamsBuilder setNotesView(ViewContract.IView iView) {
            this.notesView = iView;
            return this;
        }
    }
}
