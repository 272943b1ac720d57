package com.samsung.android.support.senl.nt.app.main.folder;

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

        mFolderListFragment = (FolderListFragment) getSupportFragmentManager().findFragmentByTag(FolderListFragment.TAG);
        if (mFolderListFragment == null) {
            Bundle extras = getIntent().getExtras();
            mFolderListFragment = extras != null && extras.containsKey("folder_mode")
                    ? new FolderListFragment(extras) : new FolderListFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.notes_fragment_container, mFolderListFragment, FolderListFragment.TAG).commitNow();
        }
        mFolderListFragment.setActivityContract(this);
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
        onBackPressed();
        return true;
    }
}
