/*
 * An activity that hosts a NotesFragment in mode 19, listing notes filtered by a set of selected
 * hashtags. How a picked note is handled depends on the caller value fixed in onCreate: 1 means a
 * widget pick, 2 means sharing to the calling app, and anything else opens the note. Locked notes
 * are first passed to the fragment's verify or unlock flow with a distinct request code. Their
 * results return through onActivityResult, which checks the lock manager first, or through
 * resultVerifyLockNote for sharing. The fragment is looked up by the "NotesFragment" tag so that a
 * recreated activity reuses the restored instance.
 */
package com.samsung.android.support.senl.nt.app.main.hashtag;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.app.notes.widget.AppWidgetUtils;
import com.samsung.android.app.notes.widget.broadcast.WidgetBroadcast;
import com.samsung.android.app.notes.widget.util.WidgetUtils;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.handoff.MainHandoffManager;
import com.samsung.android.support.senl.nt.app.main.common.hashtag.HashTagListPreferenceHelper;
import com.samsung.android.support.senl.nt.app.main.common.task.ShareToOtherAppsTask;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.noteslist.IntentFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.NotesFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.UnlockConfirmDialogHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.UnlockedConfirmDialog;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

import java.io.Serializable;
import java.util.Set;

public class HashTagNotesActivity extends AbsAppCompatActivity {
    private static final String TAG = "HashTagNotesActivity";
    private static final String EXTRA_LAST_MODIFIED_AT = "last_modified_at";
    private static final String EXTRA_TITLE = "title";

    private NotesFragment mNotesFragment;
    private int mWidgetId;
    private int mCaller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.execute_noteslist_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // A missing widget id becomes -1.
        mWidgetId = intent.getIntExtra("appWidgetId", -1);
        // The "widget.MEMO_PICK" action forces caller 1 whatever the "caller" extra says. If
        // neither is present, caller is 0, which takes the default list path in onNoteSelected.
        mCaller = "widget.MEMO_PICK".equals(intent.getAction()) ? 1 : intent.getIntExtra("caller", 0);

        // After recreation, the FragmentManager has already restored the fragment under its tag.
        // Reusing it avoids stacking a second fragment in the container.
        if (savedInstanceState != null) {
            mNotesFragment = (NotesFragment) getSupportFragmentManager().findFragmentByTag("NotesFragment");
        }

        if (mNotesFragment == null) {
            mNotesFragment = new NotesFragment(getHashTagNoteData(intent));
            // commitNow attaches the fragment synchronously, so setContract below acts on an added
            // fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.notes_fragment_container, mNotesFragment, "NotesFragment").commitNow();
        }

        mNotesFragment.setContract(this);

        WindowManagerCompat.getInstance().controllIndicatorBar(this, this.getResources().getConfiguration().orientation);
    }

    /**
     * Builds the fragment arguments. A null intent yields only the mode. A handoff intent lets
     * MainHandoffManager fill the bundle, and then caller and tags are not added.
     */
    private Bundle getHashTagNoteData(Intent intent) {
        Bundle data = new Bundle();
        data.putInt("mode", 19);
        if (intent == null) {
            return data;
        }

        if (MainHandoffManager.getInstance().isHandoffAction(intent)) {
            MainHandoffManager.getInstance().openNoteByHandoff(this, data);
        } else {
            data.putInt("caller", mCaller);
            // The cast needs the runtime Set to be Serializable. If it is not, this line throws
            // ClassCastException.
            data.putSerializable("key_selected_tags", (Serializable) getSelectedTagsFromIntent(intent));
        }
        return data;
    }

    @NonNull
    private Set<String> getSelectedTagsFromIntent(Intent intent) {
        // The extra is cast unchecked to Set<String>. When it is absent, the tags last saved by
        // HashTagListPreferenceHelper are used.
        Set<String> selectedTags = (Set<String>) intent.getSerializableExtra("key_selected_tags");
        if (selectedTags == null) {
            selectedTags = HashTagListPreferenceHelper.getInstance().getSelectedTags();
        }
        return selectedTags;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the widget id and the tag filter are refreshed here. mCaller keeps its onCreate
        // value, and getIntent still returns the launching intent because setIntent is not called.
        mWidgetId = intent.getIntExtra("appWidgetId", -1);
        NotesFragment notesFragment = (NotesFragment) getSupportFragmentManager().findFragmentByTag("NotesFragment");
        if (notesFragment != null) {
            Set<String> selectedTags = getSelectedTagsFromIntent(intent);
            notesFragment.onTagSelectedFromTagActivity(selectedTags);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        NotesFragment notesFragment = (NotesFragment) getSupportFragmentManager().findFragmentByTag("NotesFragment");
        if (notesFragment != null) {
            notesFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onNotesDataMove(String folderUuid) {
        NotesFragment notesFragment = (NotesFragment) getSupportFragmentManager().findFragmentByTag("NotesFragment");
        if (notesFragment != null) {
            notesFragment.onNotesDataMove(folderUuid);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment's lock manager gets the first chance at every result. When it consumes one,
        // the after-verify handling below is skipped.
        if (mNotesFragment.onActivityResultFromLockManager(requestCode, resultCode, data)) {
            return;
        }

        NotesFragment notesFragment = (NotesFragment) getSupportFragmentManager().findFragmentByTag("NotesFragment");
        if (notesFragment != null) {
            notesFragment.onActivityResultAfterVerify(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressed("NotesFragment");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event, "NotesFragment");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onKeyUp(keyCode, event, "NotesFragment");
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        SepVersionLogger.logWithCallee(new StringBuilder("onNoteSelected# mCallee: "), mCaller, TAG);
        switch (mCaller) {
            case 1:
                onNoteSelectedFromWidget(param);
                break;
            case 2:
                onNoteSelectedFromOtherApps(param);
                break;
            default:
                onNoteSelectedFromList(param);
                break;
        }
    }

    private void onNoteSelectedFromList(MainEntryParam param) {
        // Unlocked notes start with request code 3. Locked ones switch to 100, so lockType 5 gives
        // 100, and they go through verification instead of starting directly. The logged value is
        // whichever code was used.
        int requestCode = 3;
        int lockType = param.getLockType();
        Intent intent = IntentFactory.makeIntent(4, this, param);
        if (lockType == 5 || LockUtils.isLockedSdocType(lockType)) {
            requestCode = 100;
            // The target class name travels in the extras, so it is still present in the intent
            // passed to verification.
            intent.putExtra("component_name", intent.getComponent().getClassName());
            mNotesFragment.verifyLockedNote(requestCode, intent, param.getUuid());
        } else {
            startActivityForResult(intent, requestCode);
        }
        SepVersionLogger.logWithRequestCode("onNoteSelectedFromList# requestCode : ", requestCode, TAG);
    }

    private void onNoteSelectedFromOtherApps(MainEntryParam param) {
        int lockType = param.getLockType();
        // For a locked note, the fields needed to share it are packed into extras and verified
        // with request code 113. resultVerifyLockNote rebuilds the param from these same keys, so
        // the two key sets must stay in step.
        if (lockType == 5 || LockUtils.isLockedSdocType(lockType)) {
            MainLogger.i(TAG, "onNoteSelectedFromOtherApps# lockType : " + lockType);
            String uuid = param.getUuid();
            Intent intent = new Intent();
            intent.putExtra("sdoc_uuid", uuid);
            intent.putExtra("lock_account_guid", param.getGuid());
            intent.putExtra("doc_path", param.getFilePath());
            intent.putExtra(EXTRA_TITLE, param.getTitle());
            intent.putExtra(EXTRA_LAST_MODIFIED_AT, param.getLastModifiedAt());
            mNotesFragment.verifyLockedNote(113, intent, uuid);
        } else {
            executeShareToOtherAppsTask(param);
        }
    }
    private void executeShareToOtherAppsTask(MainEntryParam param) {
        MainLogger.d(TAG, "executeShareToOtherAppsTask");
        // Shares using the MIME type of the launching intent and the calling package.
        // getCallingPackage returns null unless this activity was started for a result.
        String type = getIntent().getType();
        ShareToOtherAppsTask task = new ShareToOtherAppsTask(this, param, getCallingPackage(), type);
        task.execute();
    }

    @Override
    public void resultVerifyLockNote(Intent data) {
        // Rebuilds only uuid, path, guid, title and last-modified from the verified extras. A
        // missing timestamp becomes 0, and the lock type is not carried over.
        executeShareToOtherAppsTask(new MainEntryParam.Builder()
                .setUuid(data.getStringExtra("sdoc_uuid"))
                .setFilePath(data.getStringExtra("doc_path"))
                .setGuid(data.getStringExtra("lock_account_guid"))
                .setTitle(data.getStringExtra(EXTRA_TITLE))
                .setLastModifiedAt(data.getLongExtra(EXTRA_LAST_MODIFIED_AT, 0))
                .build());
    }

    /**
     * Static accessor used by the dialog callback below to reach the hosted fragment.
     */
    public static NotesFragment getNotesFragment(HashTagNotesActivity hashTagNotesActivity) {
        return hashTagNotesActivity.mNotesFragment;
    }

    private void onNoteSelectedFromWidget(MainEntryParam param) {
        int lockType = param.getLockType();
        MainLogger.i(TAG, "onNoteSelectedFromWidget# lockType : " + lockType);
        String uuid = param.getUuid();
        // Order matters here. A note that cannot be added to this widget is rejected with a toast
        // before any lock check. Lock type 5 then opens the unlock dialog. Other locked document
        // types are verified with request code 110 using an intent of type 6.
        if (!AppWidgetUtils.isAvailableToAddWidget(getApplicationContext(), uuid, mWidgetId)) {
            MainLogger.i(TAG, "onNoteSelectedFromWidget# not availableToAddWidget");
            WidgetUtils.showWidgetAlreadyPinToast(getApplicationContext());
        } else if (lockType == 5) {
            // Open UnlockedConfirmDialog
            showUnlockedConfirmDialog(param);
        } else if (LockUtils.isLockedOtherDocType(lockType)) {
            Intent intent = IntentFactory.makeIntent(6, this, param);
            mNotesFragment.verifyLockedNote(110, intent, uuid);

        } else {
            Intent resultIntent = new Intent();
            // With the pick flag set, the uuid goes back to the caller in the result intent.
            // Otherwise it is broadcast to widget mWidgetId and the result intent stays empty.
            // Both cases finish with RESULT_OK.
            boolean pickAction = getIntent().getBooleanExtra("widget_setting_action_pick", false);
            if (pickAction) {
                resultIntent.putExtra("note_uuid", uuid);
            } else {
                WidgetBroadcast.sendPickWidgetBroadcast(this, uuid, mWidgetId);
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    private void showUnlockedConfirmDialog(final MainEntryParam mainEntryParam) {
        MainLogger.d(TAG, "showUnlockedConfirmDialog");

        final String selectedUuid = mainEntryParam.getUuid();
        // The helper is created with the PICKER caller. Only the unLock callback is supplied,
        // which asks the fragment to unlock the note with request code 108, passing its uuid,
        // folder, guid and file path.
        UnlockedConfirmDialog dialog = new UnlockedConfirmDialog(
                this,
                new UnlockConfirmDialogHelper(this, UnlockConfirmDialogHelper.Caller.PICKER, 0, false),
                new DialogViewContract.IUnlockConfirmDialog() {
                    @Override
                    public void unLock() {
                        Intent intent = new Intent();
                        intent.putExtra("sdoc_uuid", selectedUuid);
                        intent.putExtra("category_id", mainEntryParam.getFolderUuid());
                        intent.putExtra("lock_account_guid", mainEntryParam.getGuid());
                        intent.putExtra("doc_path", mainEntryParam.getFilePath());
                        getNotesFragment(HashTagNotesActivity.this).unlockNote(108, intent, selectedUuid);
                    }
                }
        );
        dialog.show();
    }
}
