/*
 * Mutable bundle of the collaborators a notes-list mode needs: action menu controller, fragment
 * contract, recycler view, view contract and presenter. It is filled through chained setters and
 * read through getters, and nothing is validated.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.ModeContract;

public class ModeParams {
    private ActionMenuController actionMenuController;
    private ModeContract.IFragment fragmentContract;
    private NotesPenRecyclerView notesRecyclerView;
    private ModeContract.IView notesView;
    private NotesPresenter presenter;

    /**
     * Each getter returns the last value set, or null if the matching setter was never called.
     */
    public ActionMenuController getActionMenuController() {
        return this.actionMenuController;
    }

    public ModeContract.IFragment getFragmentContract() {
        return this.fragmentContract;
    }

    public NotesPenRecyclerView getNotesRecyclerView() {
        return this.notesRecyclerView;
    }

    public ModeContract.IView getNotesView() {
        return this.notesView;
    }

    public NotesPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Each setter stores its argument as given, including null, and returns this same instance so
     * calls chain, as in new ModeParams().setPresenter(p).setNotesView(v).
     */
    public ModeParams setActionMenuController(ActionMenuController actionMenuController) {
        this.actionMenuController = actionMenuController;
        return this;
    }

    public ModeParams setFragmentContract(ModeContract.IFragment iFragment) {
        this.fragmentContract = iFragment;
        return this;
    }

    public ModeParams setNotesRecyclerView(NotesPenRecyclerView notesPenRecyclerView) {
        this.notesRecyclerView = notesPenRecyclerView;
        return this;
    }

    public ModeParams setNotesView(ModeContract.IView iView) {
        this.notesView = iView;
        return this;
    }

    public ModeParams setPresenter(NotesPresenter notesPresenter) {
        this.presenter = notesPresenter;
        return this;
    }
}
