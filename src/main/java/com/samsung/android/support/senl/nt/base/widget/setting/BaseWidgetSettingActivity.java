/*
 * Hosts the widget settings screen and passes its user actions to a presenter that a subclass
 * builds in createPresenter. onCreate picks the layout and paints the cutout, status bar and
 * navigation bar with the settings background colour. It sets up the toolbar except in the tablet
 * landscape layout, and it creates the presenter last, so mPresenter is null until onCreate ends.
 * Back presses, the save and cancel menu items, state saving and destruction all go to that
 * presenter.
 */
package com.samsung.android.support.senl.nt.base.widget.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.widget.setting.presenter.BaseWidgetSettingPresenter;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;

abstract public class BaseWidgetSettingActivity extends AppCompatActivity {

    /**
     * Set at the end of onCreate; the back, menu, save-state and destroy callbacks below use it
     * without a null check.
     */
    @NonNull
    protected BaseWidgetSettingPresenter mPresenter;

    @NonNull
    public abstract BaseWidgetSettingPresenter createPresenter(Bundle savedInstanceState);

    @Override
    public void onBackPressed() {
        // Back does not finish directly: the presenter finishes at once when nothing changed, and
        // otherwise asks whether to save.
        mPresenter.showCancelDialog();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies indicator bar handling using the orientation of the new configuration.
        WindowManagerCompat.getInstance().controllIndicatorBar(
                this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                BaseWidgetUtils.isFoldSettingLayout() ? R.layout.widget_setting_layout_top
                        : R.layout.widget_setting_layout);

        int backgroundColor = getResources().getColor(R.color.widget_setting_background,
                getTheme());
        // Light system bar styling is requested whenever the device is not in night mode.
        boolean isLightTheme = !ContextUtils.isNightMode(this);
        DisplayCutoutCompat.getInstance().setDisplayCutoutBGColor(this, backgroundColor);
        SystemUi.setStatusBarTheme(this, backgroundColor, isLightTheme);
        SystemUi.setNavigationBarTheme(this, backgroundColor, isLightTheme);
        WindowManagerCompat.getInstance().controlIndicatorBar(this);

        // The tablet landscape layout gets no toolbar or action bar, so findViewById for the
        // toolbar runs only in the other layouts.
        if (!BaseWidgetUtils.isTabletLandscapeLayout(this.getApplicationContext())) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.base_widget_setting_title);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        mPresenter = createPresenter(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.widget_setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only visible items act, and onPrepareOptionsMenu makes them visible only in landscape;
        // the save item saves, and any other visible item finishes without saving.
        if (item.isVisible()) {
            if (item.getItemId() == R.id.save) {
                mPresenter.saveAndFinish();
            } else {
                mPresenter.cancelAndFinish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save/cancel menu items are only shown in landscape orientation
        boolean isLandScape = (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE);
        // Assumes the inflated menu has at least two items, or getItem(1) throws
        // IndexOutOfBoundsException.
        menu.getItem(0).setVisible(isLandScape);
        menu.getItem(1).setVisible(isLandScape);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its model state into the bundle before the superclass saves it.
        mPresenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
