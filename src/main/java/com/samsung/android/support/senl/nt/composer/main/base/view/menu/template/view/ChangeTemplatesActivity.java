/*
 * Hosts the change-template screen. It creates or re-finds one fragment by tag, gives it this
 * activity as its contract plus the launch intent's extras, and finishes with whatever result the
 * fragment reports. Back and toolbar Up both go to the fragment, so the fragment decides whether
 * the screen closes. The list width is refit to the screen on resume and on every configuration
 * change.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.TemplateIndexConverter;

public class ChangeTemplatesActivity extends AppCompatActivity implements ChangeTemplateFragment.ActivityContract {
    private static final String TAG = CTLogger.createTag(ChangeTemplatesActivity.class.getSimpleName());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerBase.d(TAG, "onCreate#");
        // Resets the converter's page index map on every creation, including recreation after a
        // configuration change.
        TemplateIndexConverter.clearWPageIndexMap();

        ChangeTemplateFragment fragment = null;
        setContentView(R.layout.comp_activity_template_change);
        setFinishOnTouchOutside(true);

        // On first creation the fragment is added synchronously with commitNow, so it exists
        // before setArguments below. On recreation the restored fragment is found by the same tag.
        if (savedInstanceState == null) {
            fragment = new ChangeTemplateFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.comp_template_change_container, fragment, "ChangeTemplateFragment")
                    .commitNow();
        } else {
            fragment = (ChangeTemplateFragment) getSupportFragmentManager().findFragmentByTag("ChangeTemplateFragment");
        }
        if (fragment != null) {
            // The contract and arguments are applied on every creation, because a restored
            // fragment would otherwise have no link to this new activity instance.
            fragment.setActivityContract(this).setArguments(getIntent().getExtras());
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
    }

    @Override
    public void onStart() {
        super.onStart();
        LoggerBase.d(TAG, "onStart#");
        // The toolbar is set up in onStart, so this runs again each time the activity becomes
        // visible.
        initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerBase.d(TAG, "onResume#");
        DisplayUtils.updateListWidthByScreenSize(this, findViewById(R.id.comp_template_change_container));
    }

    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.composer_change_template);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is treated like back, which leaves the decision to close with the fragment.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Only an added fragment found by tag receives back. super is never called here, so the
        // activity doesn't finish itself on back.
        Fragment changeTemplateFragment = getSupportFragmentManager().findFragmentByTag("ChangeTemplateFragment");
        if (null != changeTemplateFragment && changeTemplateFragment.isAdded()) {
            ((ChangeTemplateFragment) changeTemplateFragment).onBackPressed();
        }
    }

    @Override
    public void setResultFinish(int resultCode, Intent resultData) {
        // The result is set before finish so that the caller receives it.
        setResult(resultCode, resultData);
        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoggerBase.d(TAG, "onConfigurationChanged#");
        DisplayUtils.updateListWidthByScreenSize(this, findViewById(R.id.comp_template_change_container));
    }
}
