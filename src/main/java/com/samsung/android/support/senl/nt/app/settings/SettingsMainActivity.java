/*
 * Top-level settings screen: it hosts a SettingsMainFragment in the fragment container, forwards
 * window focus changes to it, and shows the app permission notice on creation. Up navigation holds
 * the main logic. If up is not supported, or the note list is already the base activity of this
 * task, the screen just finishes. Otherwise it opens the note list through MultiTaskManager, using
 * different intent setup in freeform, pair or multi-window mode than in full screen, and then
 * finishes.
 */
package com.samsung.android.support.senl.nt.app.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseActivity;
import com.samsung.android.support.senl.nt.app.settings.main.SettingsMainFragment;
import com.samsung.android.support.senl.nt.base.common.MultiTaskManager;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

import java.util.List;

public class SettingsMainActivity extends SettingsBaseActivity {

    private static final String TAG = "ST$" + SettingsMainActivity.class.getSimpleName();

    private SettingsMainFragment mFragment;

    /**
     * Walks the app's tasks and keeps only the one whose id equals this activity's task id. It
     * returns true when that task's base activity class name starts with the given name. This is a
     * prefix match, so "com.x.NoteList" also matches a base activity named
     * "com.x.NoteListActivity".
     */
    private boolean isExistClassInSameTask(Context context, String classNameWithPackage) {
        int currentTaskId = getTaskId();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> taskInfoList = activityManager.getAppTasks();
        for (ActivityManager.AppTask taskInfo : taskInfoList) {
            ActivityManager.RecentTaskInfo recentTaskInfo = taskInfo.getTaskInfo();
            // The task id is read from RecentTaskInfo.id up to API 29 and from
            // RecentTaskInfo.taskId on newer versions.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ? currentTaskId != recentTaskInfo.id : currentTaskId != recentTaskInfo.taskId) {
                continue;
            }

            // A task with no base activity never matches.
            if (recentTaskInfo.baseActivity != null && recentTaskInfo.baseActivity.getClassName().startsWith(classNameWithPackage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment createSettingsFragment() {
        return new SettingsMainFragment();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initFragment() {
        // The fragment is kept in mFragment so onWindowFocusChanged can forward to it. Arguments
        // are set before the transaction, so they are in place before the fragment is attached.
        mFragment = (SettingsMainFragment) createSettingsFragment();
        if (mFragment != null) {
            initFragmentArgument(mFragment);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mFragment)
                    .commit();
        }
    }

    @Override
    public void initFragmentType() {
        // mFragmentType is declared in SettingsBaseActivity; this screen always sets it to 0.
        mFragmentType = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionHelper.noticeAppPermissionIfNeededs(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When the base class reports up navigation as unsupported, the screen only closes and
        // does not open the note list.
        if (!isSupportNavigateUp()) {
            finish();
            return true;
        }

        Class noteListClass = NoteListAccessHandler.getNoteListClass();

        // If the note list already roots this task, finishing is enough to get back to it, so no
        // new activity is started.
        if (isExistClassInSameTask(this, noteListClass.getName())) {
            MainLogger.d(getTag(), "onSupportNavigateUp, just finish activity, noteListClassAccessName: " + noteListClass.getName());
            finish();
            return true;
        }

        // In freeform, pair or multi-window mode the note list is started only when
        // MultiTaskManager returns a non-empty available class name, and the plain intent carries
        // no task flags. With an empty name nothing starts, but the screen still finishes below.
        if (WindowManagerCompat.getInstance().isFreeFormWindow(this) ||
                WindowManagerCompat.getInstance().isPairWindowingMode(this) ||
                WindowManagerCompat.getInstance().isMultiWindowMode(this)) {
            String availableClass = MultiTaskManager.getInstance().getAvailableClassName(this);
            if (!TextUtils.isEmpty(availableClass)) {
                MainLogger.d(getTag(), "onSupportNavigateUp, call start activity " + noteListClass.getName());
                Intent intent = new Intent();
                intent.setClass(this, noteListClass);
                MultiTaskManager.getInstance().startActivity(this, intent);
            }
        } else {
            MainLogger.d(getTag(), "onSupportNavigateUp, use multi task manager, noteListClassAccessName: " + noteListClass.getName());
            Intent intent = new Intent();
            intent.setClass(this, noteListClass);
            // In full screen the note list opens in a separate task with the NEW_TASK,
            // MULTIPLE_TASK and CLEAR_TOP flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MultiTaskManager.getInstance().startActivity(this, intent);
        }

        // Both window branches end here: the settings screen always closes after up navigation and
        // reports the event as handled.
        finish();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // mFragment stays null until initFragment runs, so focus changes that come earlier are
        // dropped.
        if (mFragment != null) {
            mFragment.onWindowFocusChanged(hasFocus);
        }
    }
}
