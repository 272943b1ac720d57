/*
 * Shows a screen asking the user to grant missing permissions in settings. It sets a
 * brand-dependent title and picks a one-permission or many-permission message from an intent
 * extra, and its button opens the app's details-settings dialog. The required permission names
 * also come from the intent. Each time the window regains focus, for example on return from
 * settings, every listed permission is checked again. Once all are granted, the activity returns
 * RESULT_OK and closes.
 */
package com.samsung.android.support.senl.nt.base.winset.app.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.PermissionUtils;

public class GoToSettingsActivity extends AppCompatActivity {
    public static final String EXTRA_KEY_PERMISSION_MSG_TYPE = "extra_key_permission_msg";
    public static final String EXTRA_KEY_REQUIRED_PERMISSION_LIST = "extra_key_permission_list";
    /**
     * Defaults to empty, so with no list extra the loop runs zero times, allGranted stays true,
     * and the screen finishes on its first focus.
     */
    private String[] mRequiredPermissions = new String[0];

    private void checkPermission() {
        boolean allGranted = true;
        for (String permission : mRequiredPermissions) {
            if (!PermissionHelper.isPermissionGrantedWithoutNotice(GoToSettingsActivity.this, permission)) {
                allGranted = false;
            }
        }

        // Only an all-granted result closes the screen; while any permission is still denied it
        // stays open with no result set here.
        if (allGranted) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showDetailsSettings(@SuppressWarnings("unused") View view) {
        PermissionUtils.showDetailsSettingsDialog(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_settings_activity);

        TextView settingTitle = findViewById(R.id.goto_setting_title);
        settingTitle.setText(CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.notes_jp : R.string.notes);

        final String msg;
        int msgType = getIntent().getIntExtra(EXTRA_KEY_PERMISSION_MSG_TYPE, 0);
        // Type 0, which is also the default when the extra is absent, gives the singular message;
        // any other value gives the plural one.
        if (msgType == 0) {
            msg = getResources().getString(R.string.goto_settings_to_get_permission);
        } else {
            msg = getResources().getString(R.string.goto_settings_to_get_permissions);
        }

        TextView settingMsg = findViewById(R.id.goto_setting_msg);
        settingMsg.setText(msg);

        Button settingBtn = findViewById(R.id.goto_setting_btn);
        settingBtn.setOnClickListener(this::showDetailsSettings);

        if (getIntent().hasExtra(EXTRA_KEY_REQUIRED_PERMISSION_LIST)) {
            mRequiredPermissions = getIntent().getStringArrayExtra(EXTRA_KEY_REQUIRED_PERMISSION_LIST);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            checkPermission();
        }
    }
}
