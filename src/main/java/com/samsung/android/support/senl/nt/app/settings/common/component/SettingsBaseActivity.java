/*
 * Base activity for the settings screens. onCreate first checks that the note list can be used,
 * then records who opened the screen (the callee), and then has the subclass pick its fragment
 * type and fragment before the toolbar is built from that type. The callee string survives
 * recreation through the saved state, reaches the fragment in its arguments through
 * initFragmentArgument, and decides whether up navigation is offered. Configuration changes and
 * resume re-fit the list width, and destroy and activity results are also passed to the AI helper.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.constants.SettingsConstants;
import com.samsung.android.support.senl.nt.base.common.startmanager.MainListStartManager;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;

public abstract class SettingsBaseActivity extends AppCompatActivity implements ActivityLifecycleTracker.NoteEditable {
    /**
     * Chosen by the subclass in initFragmentType and read by getToolbarTitle, so it must be set
     * before initToolBar runs.
     */
    @SettingsConstants.FragmentType
    protected int mFragmentType;
    /**
     * Tells who opened the screen, such as "callee_tips" or "callee_none". onCreate always
     * overwrites this initial value, onSaveInstanceState keeps it, and initFragmentArgument hands
     * it to the fragment.
     */
    protected String mCallee = "callee_settings";

    public abstract String getTag();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainLogger.i(getTag(), "onCreate# ");
        // When the note list can't be used, the screen shows a long toast and closes at once;
        // returning here skips setContentView and all of the setup below.
        if (MainListStartManager.getInstance().canNotUseNoteList()) {
            ToastHandler.show(getApplicationContext(), R.string.updating_note_try_again_later, Toast.LENGTH_LONG);
            finish();
            return;
        }
        PostLaunchManager.getInstance().executeBaseLogics();

        setContentView(R.layout.settings_preference_activity);
        // On recreation the saved callee wins over the intent, and a missing key falls back to
        // "callee_settings".
        if (savedInstanceState != null) {
            mCallee = savedInstanceState.getString("key_callee", "callee_settings");
        } else {
            mCallee = getIntent().getStringExtra("key_callee");
            // With no callee extra, the boolean "from_tips" extra selects "callee_tips", otherwise
            // "callee_none", which later turns off up navigation.
            if (TextUtils.isEmpty(mCallee)) {
                mCallee = getIntent().getBooleanExtra("from_tips", false) ?
                        "callee_tips" : "callee_none";
            }
        }

        // Order matters here: the fragment type must be known before initToolBar looks up the
        // title from it.
        initFragmentType();
        initFragment();
        initToolBar();
        ContextUtils.setTaskDescription(this, R.color.task_description_title_color);
        // onConfigurationChanged repeats this call so the indicator bar follows the current
        // orientation.
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
        SystemUi.setNavigationBarTheme(getWindow(), !ContextUtils.isNightMode(getApplicationContext()));
    }

    public abstract void initFragment();

    public abstract void initFragmentType();

    public void initToolBar() {
        MainLogger.i(getTag(), "initToolBar# ");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title goes on the toolbar before setSupportActionBar and is then copied to the
        // collapsing layout, but only when the layout has one.
        toolbar.setTitle(getToolbarTitle());
        setSupportActionBar(toolbar);
        setDisplayHomeAsUpEnabled();

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(toolbar.getTitle());
        }
    }

    @StringRes
    private int getToolbarTitle() {
        String mTag = getTag();
        SepVersionLogger.appendAndLog(new StringBuilder("getToolbarTitle# Type : "), mFragmentType, mTag);
        // Types 1 to 3 and 5 to 13 each get their own title, and type 1 asks SettingsMenuUtils
        // because its resource depends on the context. For example, mFragmentType 9 returns
        // settings_notes_assist.
        switch (mFragmentType) {
            case 1:
                return SettingsMenuUtils.getSamsungCloudSyncMenuTitleRes(getBaseContext());
            case 2:
                return R.string.settings_sync_to_ms;
            case 3:
                return R.string.settings_screen_off_memo_style;
            case 7:
                return R.string.settings_convert_your_notes;
            case 8:
                return R.string.settings_import_notes;
            case 9:
                return R.string.settings_notes_assist;
            case 10:
                return R.string.settings_handwriting_recognition;
            case 11:
                return R.string.settings_toolbar_add_ons;
            case 12:
                return R.string.settings_customize_toolbar;
            case 13:
                return R.string.search_settings;
            // Any unlisted value, such as 4, is logged and then falls through to case 0. That case
            // returns settings_title_jp when isSecBrandAsGalaxy is true and settings_title
            // otherwise.
            default:
                MainLogger.i(getTag(), "unexpected fragmentType : " + mFragmentType);
            case 0:
                if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
                    return R.string.settings_title_jp;
                } else {
                    return R.string.settings_title;
                }
            case 6:
                return R.string.settings_password_and_biometrics;
            case 5:
                return R.string.settings_default_note_style;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayUtils.updateListWidthByScreenSize(this, findViewById(R.id.activity_layout));
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_callee", mCallee);
    }

    public boolean isSupportNavigateUp() {
        // Only "callee_none" disables up navigation; any other value, null included, returns true.
        if ("callee_none".equals(mCallee)) {
            MainLogger.d(getTag(), "isSupportNavigateUp, callee is not defined, may called from app info or global search, " +
                    "except tips app");
            // it's app info or global search, except tips app
            return false;
        }

        return true;
    }

    private void setDisplayHomeAsUpEnabled() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // The AI action status kept for this activity is released before the framework tears the
        // activity down.
        AiCommonUtil.releaseActionStatus(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fits the list width on every resume, the same way onConfigurationChanged does after a
        // configuration change.
        DisplayUtils.updateListWidthByScreenSize(this, findViewById(R.id.activity_layout));
    }

    public int getFragmentTypeFromTargetPreferenceKey(String targetPreferenceKey) {
        // The base version returns -1 for every key.
        return -1;
    }

    public abstract Fragment createSettingsFragment();

    public void initFragmentArgument(Fragment fragment) {
        MainLogger.i(getTag(), "initFragmentArgument# ");
        Intent intent = getIntent();
        // Without a launch intent the fragment's arguments are left unset, and
        // SettingsBaseFragment.getCallee returns "callee_composer" for a fragment that has no
        // arguments.
        if (intent == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("key_callee", mCallee);
        MainLogger.i(getTag(), "initFragmentArgument# callee: " + mCallee);

        // The ":settings:fragment_args_key" extra names a preference to scroll to and flash. It is
        // passed on as "key_target_preference", which SettingsBaseFragment reads in onCreate, and
        // it is logged only in encoded form.
        if (!TextUtils.isEmpty(intent.getStringExtra(":settings:fragment_args_key"))) {
            String preferenceKey = intent.getStringExtra(":settings:fragment_args_key");
            args.putString("key_target_preference", preferenceKey);
            MainLogger.i(getTag(), "initFragmentArgument# preferenceKey: " + MainLogger.getEncode(preferenceKey));
        }

        // The language filter is forwarded only when the extra is present and non-empty.
        if (intent.hasExtra("key_language_list_filter")) {
            String filter = intent.getStringExtra("key_language_list_filter");
            if (!TextUtils.isEmpty(filter)) {
                MainLogger.i(getTag(), "initFragmentArgument# language list filter: " + filter);
                args.putString("key_language_list_filter", filter);
            }
        }

        fragment.setArguments(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results reach the AI helper first and then super, which still dispatches them to the
        // fragments.
        AiCommonUtil.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
