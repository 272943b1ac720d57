/*
 * Shows mode 22, which hosts an OldCategoryFragment in the notes fragment container under the
 * upgradable_notes toolbar title. onLayout adds or re-attaches the fragment and gives it a
 * contract whose callbacks remove the fragment before acting. Converting all notes selects the All
 * Notes folder and starts conversion. Picking a category stores its uuid in the state info and
 * switches to mode 20. Back, mode end and destroy each remove the fragment, which does nothing
 * when it is already gone.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.oldnotes.view.OldCategoryFragment;

public class OldCategoryMode extends BaseMode {
    private static final String TAG = "OldCategoryMode";

    public OldCategoryMode(ModeParams params) {
        super(params);
    }

    /**
     * Static entry point that lets the anonymous contract remove this mode's fragment through the
     * given instance.
     */
    public static void removeFragmentOf(OldCategoryMode mode) {
        mode.removeOldCategoryFragment();
    }

    private void addOldCategoryFragment() {
        MainLogger.d(TAG, "addOldCategoryFragment");
        FragmentManager fm = mFragment.getActivity().getSupportFragmentManager();
        OldCategoryFragment fragment = (OldCategoryFragment) fm.findFragmentByTag("OldCategoryFragment");
        FragmentTransaction ft = null;
        if (fragment == null) {
            fragment = new OldCategoryFragment();
            ft = fm.beginTransaction().add(R.id.notes_fragment_container, fragment, "OldCategoryFragment");
        } else {
            // Detaching in its own transaction and then attaching rebuilds an existing fragment's
            // view. Both commits allow state loss, so they still go through after the activity has
            // saved its state.
            fm.beginTransaction().detach(fragment).commitAllowingStateLoss();
            ft = fm.beginTransaction().attach(fragment);
        }
        ft.commitAllowingStateLoss();
        fragment.setContract(new OldCategoryFragment.Contract() {
            @Override
            public void startConvertAllNotes() {
                removeFragmentOf(OldCategoryMode.this);
                // The folder switch happens before conversion starts, and the presenter is given
                // null as its argument.
                mNotesView.onFolderSelected(FolderConstants.AllNotes.UUID);
                mPresenter.startConvertNotes(null);
            }

            @Override
            public void onCategorySelected(String uuid) {
                // As in startConvertAllNotes, the fragment is removed before the uuid is stored
                // and the mode switches.
                removeFragmentOf(OldCategoryMode.this);
                mPresenter.getStateInfo().setCategoryUuid(uuid);
                mNotesView.setMode(20);
            }
        });
    }

    private void removeOldCategoryFragment() {
        MainLogger.d(TAG, "removeOldCategoryFragment");
        FragmentManager fm = mFragment.getActivity().getSupportFragmentManager();
        OldCategoryFragment fragment = (OldCategoryFragment) fm.findFragmentByTag("OldCategoryFragment");
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getModeIndex() {
        return 22;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onBackKeyDown() {
        // The fragment is removed before deciding where back goes, so it is gone whichever path
        // handles the key. The key counts as consumed unless backStackHistory returns false.
        removeOldCategoryFragment();
        if (NotesUtils.isTabletLayout(mFragment.getContext()) || !super.onBackKeyDown()) {
            return backStackHistory();
        }
        return true;
    }

    @Override
    public void setNoHolderLayout() {
        // The base empty-list layout is hidden outright rather than set up for this mode.
        mNoHolderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onModeEnd() {
        MainLogger.d(TAG, "onModeEnd");
        removeOldCategoryFragment();
    }

    @Override
    public void onLayout() {
        mActionMenuController.setToolbarTitle(R.string.upgradable_notes);
        mActionMenuController.setToolbarSubTitle((String)null);
        mActionMenuController.setDisplayHomeAsUpEnabled(true);
        mActionMenuController.releaseCoeditBetaView();
        addOldCategoryFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The removal is repeated here; it does nothing if back or mode end already removed the
        // fragment.
        removeOldCategoryFragment();
    }
}
