/*
 * Hosts the co-edit space picker fragment once a co-edit session is connected. onCreate sets up
 * the toolbar and a session connector whose contract finishes the activity on a failed connection
 * and otherwise installs the fragment; connect() returning true installs it at once. setFragment
 * stops when storage is full, reuses the tagged fragment after recreation or creates one from the
 * intent extras, and in both cases hands it the connector. List width and the indicator bar are
 * refreshed on resume and on configuration changes.
 */
package com.samsung.android.support.senl.nt.app.main.coedit.spacepicker;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.view.CoeditSpacePickerFragment;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnector;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnectorImpl;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class CoeditSpacePickerActivity extends AbsAppCompatActivity  {

    private static final String TAG = "CoeditSpacePickerActivity";

    /**
     * Created in onCreate, passed to the fragment through setCoeditSessionConnector, and
     * disconnected in onDestroy.
     */
    private CoeditSessionConnector mSessionConnector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coedit_space_picker_activity);
        initToolBar();
        MainCoeditLogger.d(TAG, "onCreate");
        mSessionConnector = new CoeditSessionConnectorImpl(getApplicationContext(), TAG, new CoeditSessionConnector.ActivityContract() {
            @Override
            public FragmentActivity getActivity() {
                return CoeditSpacePickerActivity.this;
            }

            @Override
            public void onSessionConnected(boolean result) {
                // Success reuses the Bundle captured from onCreate, so a recreated activity still
                // looks up its restored fragment.
                if (!result) {
                    finish();
                } else {
                    setFragment(savedInstanceState);
                }
            }

            @Override
            public void launchActivity(Intent intent, NotesActivityResultCallback callback) {
                CoeditSpacePickerActivity.this.launchActivity(intent, callback);
            }

            @Override
            public void finishActivity() {
                finish();
            }
        });
        // An outdated version returns before connect(), the analytics log and the indicator bar
        // setup.
        if (!mSessionConnector.isLatestNotesVersion()) {
            MainCoeditLogger.i(TAG, "onCreate# isLatestNotesVersion false");
            return;
        }
        // When connect() returns false, fragment setup is left to the onSessionConnected callback.
        if (mSessionConnector.connect()) {
            setFragment(savedInstanceState);
        }
        // Logged on each creation that passes the version check, whether or not connect() returned
        // true.
        CommonSamsungAnalytics.insertLog("685");

        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSessionConnector.disconnect();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in initToolBar simply closes the picker.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.co_edit_space_select);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setFragment(@Nullable Bundle savedInstanceState) {
        if (mSessionConnector.isStorageFull()) {
            ToastHandler.show(getApplicationContext(), getString(R.string.co_edit_cannot_create_shared_note_storage_full), Toast.LENGTH_LONG, false);
            finish();
            return;
        }
        // The same tag is used for lookup and replace so a recreated activity finds the fragment
        // the FragmentManager restored.
        final String tag = "CoeditSpacePickerFragment";
        CoeditSpacePickerFragment fragment = null;
        // The lookup happens only on recreation; a fresh start always creates a new fragment.
        if (savedInstanceState != null) {
            fragment = (CoeditSpacePickerFragment) getSupportFragmentManager().findFragmentByTag(tag);
        }
        if (fragment == null) {
            fragment = new CoeditSpacePickerFragment();
            Intent intent = getIntent();
            if (intent != null) {
                // All launch extras are forwarded unchanged as the fragment's arguments.
                fragment.setArguments(intent.getExtras());
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, tag).commit();
        }
        // Set on reused and new fragments alike, because a fragment restored by the
        // FragmentManager is a new instance without the earlier connector.
        fragment.setCoeditSessionConnector(mSessionConnector);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, since the screen size may have changed while the activity was
        // in the background.
        DisplayUtils.updateListWidthByScreenSize(this, findViewById(R.id.activity_layout));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayUtils.updateListWidthByScreenSize(this, findViewById(R.id.activity_layout));
        // Refreshed with the current orientation after every configuration change, matching the
        // call made in onCreate.
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }
}
