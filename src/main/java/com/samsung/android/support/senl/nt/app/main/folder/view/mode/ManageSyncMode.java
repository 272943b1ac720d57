/*
 * A folder-list mode for choosing which folders to sync. On layout it sets the toolbar title and
 * description, hides the add-folder item, and sets up a Done button. The Done button appears only
 * when the hosting activity was started with the "action_ms_login" action. Pressing Done queues a
 * folder-count check through FolderManager that may log analytics and reset a stored
 * account-linking type, then finishes the activity with RESULT_OK. Without that action, the stored
 * type is reset to 0 as soon as the layout is built.
 */
package com.samsung.android.support.senl.nt.app.main.folder.view.mode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.folder.presenter.FolderPresenter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import app.sync.misc.MultiTypeHolder;

public class ManageSyncMode extends BaseMode {
    private static final String TAG = "ManageSyncMode";

    public ManageSyncMode(AbsFragment fragment, FolderPenRecyclerView folderPenRecyclerView, ActionMenuController actionMenuController, FolderPresenter presenter) {
        super(fragment, folderPenRecyclerView, actionMenuController, presenter);
    }

    /**
     * Shows the sync description in the shared title view. It does nothing if the fragment has no
     * view yet, so it must run after the fragment view exists.
     */
    private void initDescription() {
        View rootView = mFragment.getView();
        if (rootView == null) {
            return;
        }

        TextView title = rootView.findViewById(R.id.title);
        title.setText(R.string.settings_sync_to_ms_folder_to_sync_description);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onFolderSelected(FolderHolderInfo folderHolderInfo, int position) {
        UserInputSkipper.Tag tag = UserInputSkipper.Tag.ManageCategory;
        if (!UserInputSkipper.isValidEvent(tag)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300L, tag);

        return true;
    }

    @Override
    public int getModeIndex() {
        return 4;
    }

    @Override
    public void onLayout() {
        MainLogger.i(TAG, "onLayout");
        mActionMenuController.setToolbarTitle(R.string.settings_sync_to_ms_folder_to_sync_title);
        mActionMenuController.setDisplayHomeAsUpEnabled(true);
        initDescription();
        initDoneButton();
        mPresenter.attachAddFolderItem(false, false);
    }

    @Override
    public boolean onBackKeyDown() {
        // Leaving by back marks the activity result as cancelled, so only the Done path below
        // reports RESULT_OK.
        mFragment.getActivity().setResult(Activity.RESULT_CANCELED);
        return false;
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        return super.onCustomKeyEvent(keyCode, event);
    }

    private void initDoneButton() {
        View rootView = mFragment.getView();

        // Because of short-circuit evaluation, the activity intent is read only when the root view
        // is non-null. A null view therefore takes the else branch and resets the preference.
        boolean isOneDriveMode = rootView != null && "action_ms_login".equals(mFragment.getActivity().getIntent().getAction());
        if (isOneDriveMode) {
            Button doneButton = rootView.findViewById(R.id.done_button);
            doneButton.setText(R.string.action_done);
            doneButton.setVisibility(View.VISIBLE);
            // Applies a 17.0 text size to the button through CharUtils, bounded by its large-size
            // rule.
            CharUtils.applyTextSizeUntilLargeSize(rootView.getContext(), doneButton, 17.0F);

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = mFragment.getActivity();
                    // If the activity is reported as not available, nothing is queued and no
                    // result is set.
                    if (CommonUtil.isNotAvailableActivity(activity)) {
                        return;
                    }

                    FolderManager.getInstance().executeOperation(new Runnable() {
                        @Override
                        public void run() {
                            rootView.getContext().getApplicationContext().getApplicationContext();
                            NotesDatabase notesDatabase = NotesDatabaseManager.getInstance();
                            SyncCategoryTreeDao categoryTreeDAO = notesDatabase.syncCategoryTreeDao();
                            notesDatabase.syncDocumentDAO();
                            new SyncNoteDataRepository();
                            new SoftParentFolderChecker(notesDatabase.categoryTreeClosureDAO());
                            // Only a positive count of feed-enabled folders triggers the
                            // type-specific log and the reset. With zero such folders the stored
                            // PREF_VALUE_TYPE is left unchanged.
                            if (categoryTreeDAO.getFeedEnabledFolderCount() > 0) {
                                // Stored type 1 and type 2 each log their own event. Any other
                                // value logs nothing here, but the preference is still reset to 0
                                // below.
                                if (MultiTypeHolder.getOneDriveValueType(rootView.getContext()) == 1) {
                                    CommonSamsungAnalytics.insertLog("520", "6703");
                                } else if (MultiTypeHolder.getOneDriveValueType(rootView.getContext()) == 2) {
                                    CommonSamsungAnalytics.insertLog("520", "6705");
                                }
                                SharedPreferences pref = rootView.getContext().getSharedPreferences("PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING", Context.MODE_PRIVATE);
                                if (pref != null) {
                                    pref.edit().putInt("PREF_VALUE_TYPE", 0).apply();
                                }
                            }
                        }
                    });
                    // These steps follow the executeOperation call directly, so the result is set
                    // and the activity finished without checking the queued work's outcome.
                    CommonSamsungAnalytics.insertLog("520", "5172");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        } else {
            // Uses the fragment context instead of the root view, which may be null on this path.
            // SharedPreferences.apply writes the 0 in the background.
            Context context = mFragment.getContext();
            if (context != null) {
                SharedPreferences pref = context.getSharedPreferences("PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING", Context.MODE_PRIVATE);
                if (pref != null) {
                    pref.edit().putInt("PREF_VALUE_TYPE", 0).apply();
                }
            }
        }
    }
}
