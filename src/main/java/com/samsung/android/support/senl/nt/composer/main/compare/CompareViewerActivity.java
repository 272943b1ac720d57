/*
 * Hosts the compare screen. It sets the compare layout and places one CompareMainFragment in its
 * fragment container. That fragment reads the note list from this activity's intent and sets the
 * result.
 */
package com.samsung.android.support.senl.nt.composer.main.compare;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class CompareViewerActivity extends AppCompatActivity implements ActivityLifecycleTracker.ComposerEditable {

    private static final String TAG = Logger.createTag(CompareViewerActivity.class.getSimpleName(), "SCV");
    private static final String FRAGMENT_TAG = "compare";

    public CompareViewerActivity() {
    }

    private void addFragment() {
        LoggerBase.d(TAG, "addFragment");
        FragmentManager fm = getSupportFragmentManager();
        // On recreation the fragment manager restores the tagged fragment itself, so this check
        // keeps a second copy from being added.
        if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
            fm.beginTransaction().add(R.id.composer_fragment_container, new CompareMainFragment(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerBase.d(TAG, "onCreate");
        setContentView(R.layout.compare_comp_activity);
        addFragment();
        LoggerBase.printMemory(TAG, "onCreate");
    }
}
