/*
 * Runs mode 23, which shows a GcsGroupFragment inside the notes fragment container under the
 * shared_notebooks toolbar title. onLayout adds or re-attaches the fragment and gives it a
 * FragmentContract whose callbacks lead back into this mode, and onModeEnd removes the fragment
 * again. Choosing a space writes its space and group ids into the presenter's state info and then
 * switches to mode 10. Activity results and provider reconnects either back out of the mode or
 * restart the fragment's loader. Back ends on the Coedit folder unless the base mode handles it on
 * a phone layout.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.view.FragmentContract;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupFragment;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupHolder;

public class GcsGroupMode extends GcsBaseMode {
    private static final String TAG = "GcsGroupMode";

    @Override
    public boolean onSesSessionConnected() {
        // Adds only logging; the base mode's connection result is returned unchanged.
        boolean ret = super.onSesSessionConnected();
        SepVersionLogger.logBoolean("onSesSessionConnected# ret : ", ret, TAG);
        return ret;
    }

    public GcsGroupMode(ModeParams params) {
        super(params);
    }

    private void addGcsGroupFragment() {
        MainLogger.d(TAG, "addGcsGroupFragment");
        // The fragment is looked up by tag, so a repeated onLayout reuses the existing instance
        // instead of stacking a second copy in the container.
        FragmentManager fm = mFragment.getActivity().getSupportFragmentManager();
        GcsGroupFragment fragment = (GcsGroupFragment) fm.findFragmentByTag("GcsGroupFragment");
        FragmentTransaction ft = null;
        if (fragment == null) {
            fragment = new GcsGroupFragment();
            ft = fm.beginTransaction().add(R.id.notes_fragment_container, fragment, "GcsGroupFragment");
        } else {
            // An existing fragment is detached in its own transaction and then re-attached, which
            // tears down its view and rebuilds it. Both commits allow state loss, so they go
            // through even after the activity saved its state, at the cost of being dropped if
            // that state is later restored.
            fm.beginTransaction().detach(fragment).commitAllowingStateLoss();
            ft = fm.beginTransaction().attach(fragment);
        }
        ft.commitAllowingStateLoss();
        // The contract is set on whichever instance was just added or re-attached, and it is
        // replaced each time this method runs.
        fragment.setContract(new FragmentContract() {
            @Override
            public void finish(String callerTag) {
                SepVersionLogger.logString("finish# ", callerTag, TAG);
                GcsGroupMode.this.onBackKeyDown();
            }

            @Override
            public void onSpaceSelected(GcsGroupHolder holder) {
                // Both ids are written into the shared state info before the mode switch, so they
                // are in place when mode 10 takes over.
                mPresenter.getStateInfo().setSpaceId(holder.getSpaceId());
                mPresenter.getStateInfo().setGroupId(holder.getGroupID());
                mNotesView.setMode(10);
            }

            @Override
            public void setNoNoteLayoutVisible(View view) {
                mActionMenuController.setVerticalView(view);
            }
        });

    }

    private void removeGcsGroupFragment() {
        MainLogger.d(TAG, "removeGcsGroupFragment");
        // Does nothing when no fragment with the tag exists, so it may be called even if the
        // fragment was never added.
        FragmentManager fm = mFragment.getActivity().getSupportFragmentManager();
        GcsGroupFragment fragment = (GcsGroupFragment) fm.findFragmentByTag("GcsGroupFragment");
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void updateGroupList() {
        MainLogger.i(TAG, "updateGroupList()");
        // Uses the activity's fragment manager with the same tag. When the fragment is absent the
        // refresh is simply skipped; no fragment is created.
        GcsGroupFragment fragment = (GcsGroupFragment) mActivity.getSupportFragmentManager().findFragmentByTag("GcsGroupFragment");
        if (fragment != null) {
            fragment.restartLoader();
        }
    }

    @Override
    public int getModeIndex() {
        return 23;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 counts as an error for requests 10 and 9 and backs out of the mode. For
        // example, request 9 with RESULT_OK (-1) or RESULT_CANCELED (0) refreshes the list, while
        // request 8 refreshes only on RESULT_OK. Any other request code gets only the base
        // handling.
        switch (requestCode) {
            // invitation list
            case 10: {
                if (resultCode == 1) {
                    MainLogger.e(TAG, "REQUEST_INTENT_INVITATION_LIST Error");
                    onBackKeyDown();
                }
                break;
            }
            // social sign up
            case 8: {
                if (resultCode == Activity.RESULT_OK) {
                    MainLogger.d(TAG, "REQUEST_INTENT_SOCIAL_SIGN_UP result OK");
                    updateGroupList();
                }
                break;
            }
            // space note list
            case 9: {
                if (resultCode == 1) {
                    MainLogger.e(TAG, "REQUEST_INTENT_SPACE_NOTE_LIST Error");
                    onBackKeyDown();
                } else {
                    updateGroupList();
                }
                break;
            }
        }
    }

    @Override
    public void onNewNote(String folderUuid, int loggingEvent) {
    }

    @Override
    public boolean onBackKeyDown() {
        // On a tablet layout the base handling is skipped. On a phone it runs first, and only when
        // it reports the key unhandled does the view switch to the Coedit folder. The key is
        // consumed in every case.
        if (NotesUtils.isTabletLayout(mFragment.getContext()) || !super.onBackKeyDown()) {
            mNotesView.onFolderSelected(FolderConstants.Coedit.UUID);
        }
        return true;
    }

    @Override
    public void onLayout() {
        super.onLayout();
        mActionMenuController.setToolbarTitle(R.string.shared_notebooks);
        // Clears any subtitle left over from the previous mode before the fragment is shown.
        mActionMenuController.setToolbarSubTitle((String)null);
        addGcsGroupFragment();
    }

    @Override
    public void onModeEnd() {
        super.onModeEnd();
        // Runs after the base cleanup, so the fragment leaves the container when another mode
        // takes over.
        removeGcsGroupFragment();
    }

    @Override
    public void setNoHolderLayout() {
        setBaseNoHolderLayout();
    }

    @Override
    public void reconnectShareContentProvider() {
        // A provider reconnect reuses the loader restart, which reloads the group list.
        updateGroupList();
    }
}
