/*
 * Hosts the notes import screen. onCreate inflates the layout, sets up a toolbar with an up arrow,
 * and picks one list fragment from the import type ordinal in the launching Intent. That fragment
 * is kept in mFragment, which the key, pause and options handlers then consult. Non-back keys can
 * be handled by the fragment, and back is offered to it before the activity's default. The list
 * width is refitted to the screen on resume and on configuration change.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.app.common.listener.OnCustomKeyListener;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.ImportConstants;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.ImportDocumentFragment;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.ImportFolderFragment;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;

public class ImportActivity extends AppCompatActivity {

    private static final String TAG = "ST$" + ImportActivity.class.getSimpleName();

    /**
     * Holds the fragment added by initFragment, or null when the import type matched none of the
     * handled cases; every later use checks for null first.
     */
    protected Fragment mFragment = null;

    private void initFragment() {
        Intent intent = getIntent();
        // A missing extra falls back to SNOTE_LOCAL's ordinal; an ordinal outside the
        // DocTypeConstants range throws at the values() lookup below.
        int typeSdocOrdinal = intent.getIntExtra(ImportConstants.KEY_TYPE, DocTypeConstants.SNOTE_LOCAL.ordinal());
        SepVersionLogger.logValue("onCreate() import type : ", typeSdocOrdinal, TAG);

        switch (DocTypeConstants.values()[typeSdocOrdinal]) {
            case SNOTE_LOCAL:
            case SNOTE_SCLOUD:
            case SNOTE_GOOGLEDRIVE: {
                String accountName = intent.getStringExtra(ImportConstants.KEY_ACCOUNT_NAME);
                // After recreation the fragment manager has already restored the fragment, so
                // looking it up by tag first keeps a second copy from being added on top.
                mFragment = getSupportFragmentManager().findFragmentByTag("ST$ImportFolderFragment");
                if (mFragment == null) {
                    // Only the SNOTE cases pass the account name on, and it is null when the extra
                    // is absent.
                    mFragment = ImportFolderFragment.newInstance(typeSdocOrdinal, accountName);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container, mFragment, "ST$ImportFolderFragment")
                            .commitAllowingStateLoss();
                }
                break;
            }

            case SDOC:
            case SDOCX_SCLOUD:
                // SDOC types reuse the folder fragment and its tag, but without an account name.
                mFragment = getSupportFragmentManager().findFragmentByTag("ST$ImportFolderFragment");
                if (mFragment == null) {
                    mFragment = ImportFolderFragment.newInstance(typeSdocOrdinal);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container, mFragment, "ST$ImportFolderFragment")
                            .commitAllowingStateLoss();
                }
                break;

            case MEMO_LOCAL:
            case MEMO_SCLOUD:
            case SCRAPBOOK_SCLOUD:
                // Memo and scrapbook types use the document list fragment under its own tag.
                mFragment = getSupportFragmentManager().findFragmentByTag("ST$ImportDocumentFragment");
                if (mFragment == null) {
                    mFragment = ImportDocumentFragment.newInstance(typeSdocOrdinal);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container, mFragment, "ST$ImportDocumentFragment")
                            .commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }

        // The default branch leaves mFragment null, so no options menu is set up.
        if (mFragment == null) {
            return;
        }
        // Lets the fragment add its own items to the toolbar menu.
        mFragment.setHasOptionsMenu(true);
    }

    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar comes from import_activity, so this must run after setContentView.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The list container width is recalculated, and the indicator bar is updated for the
        // current orientation.
        View view = findViewById(R.id.fragment_container);
        DisplayUtils.updateListWidthByScreenSize(this, view);
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostLaunchManager.getInstance().executeBaseLogics();
        // The layout must be set before initToolbar and initFragment, because they look up the
        // toolbar and fragment_container views in it.
        setContentView(R.layout.import_activity);
        initToolbar();

        initFragment();
        ContextUtils.setTaskDescription(this, R.color.task_description_title_color);
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is left for onKeyUp. Any other key goes to an attached fragment that implements
        // OnCustomKeyListener, and its answer becomes the result.
        if (keyCode != KeyEvent.KEYCODE_BACK && mFragment != null && mFragment.isAdded() && mFragment instanceof OnCustomKeyListener) {
            return ((OnCustomKeyListener) mFragment).onCustomKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back goes to the fragment first. The default handling in super runs only if the fragment
        // returns false or cannot take the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFragment != null && mFragment.isAdded() && mFragment instanceof OnBackKeyListener
                    && ((OnBackKeyListener) mFragment).onBackKeyDown()) {
                return true;
            }
        } else if (mFragment != null && mFragment.isAdded() && mFragment instanceof OnCustomKeyListener) {
            return ((OnCustomKeyListener) mFragment).onCustomKeyEvent(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The up arrow enabled in initToolbar closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only the document list fragment has a hover popup to dismiss here; other fragment types
        // go straight to super.
        if (mFragment != null && mFragment instanceof ImportDocumentFragment) {
            ((ImportDocumentFragment) mFragment).dismissHoverPopup();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list width is refitted on each resume as well as on configuration change.
        View view = findViewById(R.id.fragment_container);
        DisplayUtils.updateListWidthByScreenSize(this, view);
    }
}
