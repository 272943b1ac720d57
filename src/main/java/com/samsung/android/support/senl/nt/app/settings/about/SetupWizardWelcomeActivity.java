/*
 * Shows the app permission notice page, switching its sections on and off by device type, SDK
 * level, region model and an intent extra. When the "permission_notice_button_enable" extra is
 * true, Cancel and Continue buttons replace the up arrow. Continue stores that the notice should
 * not be shown again and finishes with RESULT_OK, while back, Cancel and the up arrow all go
 * through onBackPressed. onResume and onConfigurationChanged both refit the page width to the
 * screen and reapply the indicator bar setting.
 */
package com.samsung.android.support.senl.nt.app.settings.about;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

public class SetupWizardWelcomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_permission_activity);

        // The same title goes to both the toolbar and the collapsing app bar; each is
        // null-checked, so a view that is not found is simply skipped.
        String title = getString(R.string.permissions_header);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
        }

        // Only these devices show the contacts section; elsewhere it keeps the visibility set in
        // the layout.
        if (DeviceInfo.isOtherCorpDevice()) {
            findViewById(R.id.contacts_layout).setVisibility(View.VISIBLE);
        }

        CollapsingToolbarLayout collapsingAppBar = findViewById(R.id.collapsing_app_bar);
        if (collapsingAppBar != null) {
            collapsingAppBar.setTitle(title);
        }

        // On API 33 and above the storage row is hidden and notifications are shown; the photos
        // and music rows appear only below API 34, so SDK 33 shows all three rows and SDK 34 shows
        // only notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            findViewById(R.id.storage_layout).setVisibility(View.GONE);
            findViewById(R.id.notifications_layout).setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                findViewById(R.id.photos_and_videos_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.music_and_audio_layout).setVisibility(View.VISIBLE);
            }
        }

        // On China models the special sensitive permissions section is shown and the optional
        // permission detail text is hidden.
        if (SystemPropertiesCompat.getInstance().isChinaModel()) {
            findViewById(R.id.special_sensitive_required_permissions_category).setVisibility(View.VISIBLE);
            findViewById(R.id.special_sensitive_required_permissions_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.optional_permission_detail_description).setVisibility(View.GONE);
            // One UI 5.1.1 or later
            if (SystemPropertiesCompat.getInstance().getOneUIVersion() >= 50101) {
                findViewById(R.id.app_list_layout).setVisibility(View.VISIBLE);
            }
        }

        // Without the extra this defaults to false, giving the plain up-arrow screen with no
        // buttons.
        if (getIntent().getBooleanExtra("permission_notice_button_enable", false)) {
            setDisplayHomeAsUpEnabled(false);
            findViewById(R.id.button_container).setVisibility(View.VISIBLE);
            findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "do not show" flag is stored before the OK result is set and the
                    // activity finishes.
                    PermissionHelper.setDoNotShowAppPermissionNotice();
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            });
        } else {
            setDisplayHomeAsUpEnabled(true);
        }

        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page width is recomputed here and again on each configuration change, so it follows
        // the current screen size.
        DisplayUtils.updateOnboardingPageWidthByScreenSize(this, findViewById(R.id.activity_layout));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayUtils.updateOnboardingPageWidthByScreenSize(this, findViewById(R.id.activity_layout));
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    /**
     * Does nothing when there is no action bar, for example when no toolbar was found in onCreate.
     */
    private void setDisplayHomeAsUpEnabled(boolean isEnabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(isEnabled);
    }

    @Override
    public void onBackPressed() {
        // Every exit through back, Cancel or the up arrow reports RESULT_CANCELED with an empty
        // intent.
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, new Intent());
    }
}
