/*
 * About screen: it shows the app name and version, an update button driven by AboutPresenter, and
 * an open-source licence button. onCreate builds the toolbar and views, attaches a market
 * connector to the presenter and starts a version check. The presenter reports back through the
 * Contract methods startProgress, stateChanged and stopProgress, and each of them posts its view
 * changes to the UI thread. The presenter's integer state is saved with the instance state and
 * restored after recreation. Layout is recomputed on resume and on every configuration change, and
 * Labs hooks on the version view are attached on create and removed on destroy.
 */
package com.samsung.android.support.senl.nt.app.settings.about;

import util.SyncUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.labs.LabsController;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.app.updater.connector.MarketConnectorFactory;
import com.samsung.android.support.senl.nt.base.common.PermissionUtils;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener, AboutPresenter.Contract {

    /**
     * Evaluates to "ST$AboutActivity", the same "ST$" prefix that SettingsMainActivity uses.
     */
    private final String TAG = "ST" + "$" + AboutActivity.class.getSimpleName();

    /**
     * The activity is passed in as the presenter's Contract, so presenter callbacks land in
     * startProgress, stateChanged and stopProgress below.
     */
    private final AboutPresenter mPresenter = new AboutPresenter(this);

    /**
     * View fields stay null until initLayout runs; the Contract callbacks null-check them before
     * use.
     */
    private Button mUpdate;
    private Button mOpenSource;
    private TextView mUpdateNotice;
    private SeslProgressBar mProgressBar;

    /**
     * Bundle key under which the presenter state survives activity recreation.
     */
    private static final String KEY_STATE = "key_mode";

    /**
     * Static accessors that the anonymous Runnables in the Contract callbacks use to reach this
     * instance's fields.
     */
    public static AboutPresenter getPresenter(AboutActivity activity) {
        return activity.mPresenter;
    }

    public static SeslProgressBar getProgressBar(AboutActivity activity) {
        return activity.mProgressBar;
    }

    public static Button getUpdateButton(AboutActivity activity) {
        return activity.mUpdate;
    }

    /**
     * The drawable is mutated first so the colour filter changes only this menu's icon and not
     * other users of the same shared drawable state. SRC_ATOP tints the icon's opaque pixels and
     * leaves its transparent ones untouched.
     */
    private void initAppInfoIcon(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_app_info);
        Drawable drawable = menuItem.getIcon();
        if (drawable != null) {
            drawable.mutate();
            int color = getResources().getColor(R.color.about_notes_app_info_icon_color, null);
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * LabsController is given the version view. releaseLabs removes that same view, so both
     * methods look up R.id.version.
     */
    private void initLabs() {
        View versionView = findViewById(R.id.version);
        LabsController.getInstance().setController(versionView);
        MainLogger.i(TAG, "init Labs");
    }

    private void releaseLabs() {
        View versionView = findViewById(R.id.version);
        LabsController.getInstance().removeController(versionView);
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated
     * aboutnote_activity layout. The fields it fills are later used by onClick, updateLayout and
     * the Contract callbacks.
     */
    private void initLayout() {
        MainLogger.i(TAG, "initLayout# ");

        TextView appNameTextView = findViewById(R.id.app_name_text_view);
        TextView versionTextView = findViewById(R.id.version);
        mUpdate = findViewById(R.id.update);
        mUpdateNotice = findViewById(R.id.update_notice);
        mProgressBar = findViewById(R.id.progress);
        mOpenSource = findViewById(R.id.open_source);

        appNameTextView.setText(mPresenter.getAppName());
        versionTextView.setText(mPresenter.getVersionText(getApplicationContext()));

        mUpdate.setOnClickListener(this);
        mOpenSource.setOnClickListener(this);

        // Each view gets its own base size for CharUtils: 34 for the app name, 14 for the version
        // and notice, and 17 for both buttons.
        CharUtils.applyTextSizeUntilLargeSize(getApplicationContext(), appNameTextView, 34.0F);
        CharUtils.applyTextSizeUntilLargeSize(getApplicationContext(), versionTextView, 14.0F);
        CharUtils.applyTextSizeUntilLargeSize(getApplicationContext(), mUpdateNotice, 14.0F);
        CharUtils.applyTextSizeUntilLargeSize(getApplicationContext(), mUpdate, 17.0F);
        CharUtils.applyTextSizeUntilLargeSize(getApplicationContext(), mOpenSource, 17.0F);
    }

    private void initToolBar() {
        MainLogger.i(TAG, "initToolBar# ");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is left empty, so the toolbar shows no title text; the app name is shown in
        // the layout instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public static TextView getUpdateNoticeView(AboutActivity activity) {
        return activity.mUpdateNotice;
    }

    private void updateLayout() {
        MainLogger.i(TAG, "updateLayout#");
        // In portrait both buttons share one container and a bottom spacer is sized. In landscape
        // the update button is laid out in the version container and the open-source button in the
        // button container, each separately.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            DisplayUtils.updateListWidthByScreenSize(this, findViewById(R.id.button_layout_container));
            ButtonShapeUtil.updateContainedButtonLayout(this, findViewById(R.id.button_layout_container), mUpdate, mOpenSource);

            View bottomView = findViewById(R.id.update_button_bottom_space);
            if (bottomView != null) {
                Rect size = DisplayUtils.getWindowSize(this, this.getResources().getConfiguration());
                // The spacer is 7% of the window height, truncated to an int: a 2400-pixel-tall
                // window gives 168 pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (size.height() * 0.07));
                bottomView.setLayoutParams(params);
            }
        } else {
            DisplayUtils.updateListWidthByScreenSize(this, findViewById(R.id.activity_layout));
            ButtonShapeUtil.updateContainedButtonLayout(this, findViewById(R.id.version_layout_container), mUpdate);
            ButtonShapeUtil.updateContainedButtonLayout(this, findViewById(R.id.button_layout_container), mOpenSource);
        }
        // Runs in both orientations, after the button layout is set.
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }


    @Override
    public void onClick(View v) {
        // Taps that UserInputSkipper rejects for the default tag are ignored. Accepted taps record
        // a holding time before they are handled.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Default)) {
            return;
        }

        UserInputSkipper.setHoldingEventTime();

        // eventData is set only on paths that reach the analytics call; every other path returns
        // early and logs nothing.
        String eventData;
        int viewId = v.getId();
        if (viewId == R.id.open_source) {
            // When runLabs returns true, the tap is consumed by Labs: no licence screen opens and
            // nothing is logged.
            if (LabsController.getInstance().runLabs(this)) {
                return;
            }

            Intent intent = new Intent(this, OpenSourceLicenseActivity.class);
            startActivity(intent);

            eventData = "5402";
        } else if (viewId == R.id.update) {
            // The update button acts on the presenter state. In the update state it opens the
            // market, in the retry state it checks again for a new version, and in any other state
            // a tap does nothing.
            if (mPresenter.isUpdateState()) {
                mPresenter.moveToMarket();
                eventData = "5401";
            } else if (mPresenter.isRetryState()) {
                // A retry without a data network only shows a network error toast; no check runs
                // and nothing is logged.
                if (!SyncUtils.isDataNetworkAvailable(getApplicationContext())) {
                    ToastHandler.show(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG);
                    return;
                }
                mPresenter.checkNewVersion();
                eventData = "5406";
            } else {
                return;
            }
        } else {
            return;
        }

        // Logged under "541" with the event code chosen above, for example "5402" after the
        // licence screen opens.
        CommonSamsungAnalytics.insertLog("541", eventData);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainLogger.i(TAG, "onCreate()");
        // Runs all post-launch base logic before the layout is inflated.
        PostLaunchManager.getInstance().executeBaseLogics();

        setContentView(R.layout.aboutnote_activity);
        initToolBar();
        initLayout();

        // The market connector is attached before the first version check starts; onDestroy
        // releases it through the presenter.
        mPresenter.setMarketConnector(MarketConnectorFactory.createMarketConnector());
        mPresenter.checkNewVersion();

        // After recreation a new check has already started above. The progress bar is hidden, and
        // the saved state is put back into the presenter, with 0 used when the key is missing.
        if (savedInstanceState != null) {
            stopProgress();
            mPresenter.setState(savedInstanceState.getInt(KEY_STATE, 0));
        }

        ContextUtils.setTaskDescription(this, R.color.task_description_title_color);
        // The flag passed is true outside night mode and false in night mode.
        SystemUi.setNavigationBarTheme(getWindow(), !ContextUtils.isNightMode(getApplicationContext()));
        initLabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.about_notes, menu);
        initAppInfoIcon(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        MainLogger.i(TAG, "onDestroy#");

        // The connector and the Labs hook are released before super.onDestroy, while the version
        // view can still be found.
        mPresenter.releaseMarketConnector();
        releaseLabs();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow behaves like the back key.
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.action_app_info) {
            PermissionUtils.showDetailsSettingsDialog(this);
            CommonSamsungAnalytics.insertLog("541", "5403");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        MainLogger.i(TAG, "onResume#");

        updateLayout();
        // Each time the screen resumes, the update badge flag in UpdateManager is cleared.
        UpdateManager.getInstance().setHasBadge(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the presenter's int state under KEY_STATE; onCreate reads it back with a default
        // of 0.
        outState.putInt(KEY_STATE, mPresenter.getState());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startProgress() {
        // runOnUiThread lets the presenter call from any thread; on the UI thread the Runnable
        // runs at once. While progress shows, the update button is hidden and the notice text is
        // cleared.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getProgressBar(AboutActivity.this) != null) {
                    getProgressBar(AboutActivity.this).setVisibility(View.VISIBLE);
                }
                if (getUpdateButton(AboutActivity.this) != null) {
                    getUpdateButton(AboutActivity.this).setVisibility(View.GONE);
                }
                if (getUpdateNoticeView(AboutActivity.this) != null) {
                    getUpdateNoticeView(AboutActivity.this).setText(null);
                }
            }
        });
    }

    @Override
    public void stateChanged(int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getUpdateButton(AboutActivity.this) != null) {
                    // A text resource id of 0 means there is no text, so the button is hidden and
                    // cleared; any other id is shown. The notice view below follows the same rule.
                    int updateText = getPresenter(AboutActivity.this).getUpdateText();
                    if (updateText == 0) {
                        getUpdateButton(AboutActivity.this).setVisibility(View.GONE);
                        getUpdateButton(AboutActivity.this).setText(null);
                    } else {
                        getUpdateButton(AboutActivity.this).setVisibility(View.VISIBLE);
                        getUpdateButton(AboutActivity.this).setText(updateText);
                    }
                }
                if (getUpdateNoticeView(AboutActivity.this) != null) {
                    int updateNoticeText = getPresenter(AboutActivity.this).getUpdateNoticeText();
                    if (updateNoticeText == 0) {
                        getUpdateNoticeView(AboutActivity.this).setVisibility(View.GONE);
                        getUpdateNoticeView(AboutActivity.this).setText(null);
                    } else {
                        getUpdateNoticeView(AboutActivity.this).setVisibility(View.VISIBLE);
                        getUpdateNoticeView(AboutActivity.this).setText(updateNoticeText);
                    }
                }
            }
        });
    }

    @Override
    public void stopProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the progress bar is hidden here. The update button reappears only when
                // stateChanged sets a non-zero text.
                if (getProgressBar(AboutActivity.this) != null) {
                    getProgressBar(AboutActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }
}
