/*
 * Sets up the toolbar with an up arrow, then reuses the FolderListFragment the fragment manager
 * still holds under its tag, or adds a new one when none exists. Back, key and up navigation all
 * go through the base class's tag-based handlers for that fragment, and activity results are
 * handed to it.
 */
package com.samsung.android.support.senl.nt.app.main.folder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.folder.view.FolderListFragment;

/**
 * Manage folders: hosts FolderListFragment, in the mode that the intent's "folder_mode" names
 * (manage by default).
 */
public class FolderListActivity extends AbsAppCompatActivity {
    private FolderListFragment mFolderListFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.execute_noteslist_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the fragment manager already holds the fragment under this tag, so
        // looking it up first prevents adding a second one.
        mFolderListFragment = (FolderListFragment) getSupportFragmentManager().findFragmentByTag(FolderListFragment.TAG);
        if (mFolderListFragment == null) {
            Bundle extras = getIntent().getExtras();
            // The extras go to the fragment only when they contain "folder_mode"; otherwise the
            // no-argument constructor is used.
            mFolderListFragment = extras != null && extras.containsKey("folder_mode")
                    ? new FolderListFragment(extras) : new FolderListFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.notes_fragment_container, mFolderListFragment, FolderListFragment.TAG).commitNow();
        }
        // Called for a found fragment as well as a new one, so the fragment always holds this
        // activity instance as its contract.
        mFolderListFragment.setActivityContract(this);
    }

    /** The lock's verification before a folder that holds locked notes is deleted answers here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFolderListFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(FolderListFragment.TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event, FolderListFragment.TAG);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up leaves the screen the same way the back key does.
        onBackPressed();
        return true;
    }
}
