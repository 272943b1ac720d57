/*
 * Lets a caller pick an existing note or create a new one, then returns or forwards the result
 * according to the action that launched it. onCreate maps that action to a caller code in mCaller,
 * creates or re-attaches the NotesFragment that shows the list, and chooses an open type from the
 * note count, the extras and the caller. onStart checks storage permission and runs
 * mInitializeRunnable, which hands shares to a composer or the opaque-document trigger, or else
 * opens a note directly. The fragment reports back through onNoteSelected and onNewNote, which
 * branch on mCaller. Composer and lock results come back through onActivityResult.
 */
package com.samsung.android.support.senl.nt.app.main.picker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.widget.AppWidgetUtils;
import com.samsung.android.app.notes.widget.broadcast.WidgetBroadcast;
import com.samsung.android.app.notes.widget.util.WidgetUtils;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.task.ShareToOtherAppsTask;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.noteslist.IntentFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.NotesFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.UnlockConfirmDialogHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.UnlockedConfirmDialog;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.app.trigger.OpaqueDocOpenTriggerActivity;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.screenon.util.ScreenOnUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import org.jetbrains.annotations.NotNull;

public class NotePickerActivity extends AbsAppCompatActivity {
    private static final String TAG = "NotesPickerActivity";
    /**
     * Open types stored in mNoteOpenType: 0 shows the list for picking, 1 opens a new note at
     * once, 2 passes the shared content to an already open composer.
     */
    private static final int OPEN_TYPE_PICK_DEFAULT = 0;
    private static final int OPEN_TYPE_NEW_NOTE = 1;
    private static final int OPEN_TYPE_OPENED_NOTE = 2;
    /**
     * Keys for the open type, selected note uuid and selected folder uuid in the saved-instance
     * bundle.
     */
    private static final String KEY_NOTE_OPEN_TYPE = "key_note_open_type";
    private static final String KEY_SELECTED_UUID = "note_uuid";
    private static final String KEY_SELECTED_FOLDER_UUID = "folder_uuid";

    private String mSelectedFolderUUID;
    private String mSelectedUuid;
    /**
     * Caller code set from the intent action in onCreate: 2 ACTION_PICK, 3 send or send-multiple,
     * 1 widget MEMO_PICK or any unknown action, 6 space, 9 co-edit space, 10 meeting, 8 widget
     * pick from the note list. onNewNote, onNoteSelected and onActivityResult all switch on it.
     */
    private int mCaller;
    private String mMimeType;
    private NotePickerModel mModel;
    private int mWidgetId;
    private int mNoteOpenType;
    private NotesFragment mNotesFragment;
    /**
     * Runs from onStart, after a permission grant in onRequestPermissionsResult, through
     * PermissionHelper.onActivityResult and from a widget selection. It does nothing unless
     * storage permission is granted with no notice pending.
     */
    private final Runnable mInitializeRunnable = new Runnable() {

        @Override
        public void run() {
            if (isNotePickerPermissionGrantedWithoutNotice()) {
                MainLogger.d(TAG, "InitializeRunnable run");
                // shareSDocToComposer returns true only when it has passed the share on and
                // finished. On false the open type decides what happens next.
                if (!shareSDocToComposer()) {
                    openNoteDirectly();
                }
            }
        }
    };
    /**
     * Set by every onNewNote branch that gets past its permission check, and reset only in
     * onCreate. Because mInitializeRunnable can run again on a later onStart, this flag keeps
     * openNoteDirectly from starting a second new note.
     */
    private boolean mNewMemoDirectlyDone;

    private void openNoteDirectly() {
        MainLogger.i(TAG, "openNoteDirectly#"
                + " NoteOpenType : " + mNoteOpenType
                + ", NewMemoDirectlyDone : " + mNewMemoDirectlyDone);
        switch (mNoteOpenType) {
            case OPEN_TYPE_NEW_NOTE:
                // New notes opened this way always go into the My Folders folder with tool type 1.
                if (!mNewMemoDirectlyDone) onNewNote(FolderConstants.MyFolders.UUID, 1);
                break;
            case OPEN_TYPE_OPENED_NOTE:
                // sendToComposer returns false for sdoc MIME types, and when no composer is open
                // and the intent has no action_send_addition extra. In those cases the picker
                // stays open so the user can choose a note.
                boolean bSendToComposer = sendToComposer();
                if (bSendToComposer) finish();
                SepVersionLogger.logWithBoolean("openNoteDirectly# OPEN_TYPE_OPENED_NOTE : ", bSendToComposer, TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Runs before super.onCreate so the theme reaches the window. The picker goes transparent only
     * when a share will go straight to a composer (an addition extra or an open composer) and
     * permission needs no notice, so no list flashes on screen.
     */
    private void setTheme(Intent intent) {
        boolean isShareIntent = isShareIntent(intent);
        boolean isActionSendAddition = intent.hasExtra("action_send_addition");
        boolean hasComposerForActionSend = ComposerManager.getInstance().getComposerForActionSend() != null;
        boolean permissionGrantedWithoutNotice = isNotePickerPermissionGrantedWithoutNotice();
        MainLogger.i(TAG, "setTheme, isShareIntent : " + isShareIntent +
                ", isActionSendAddition: " + isActionSendAddition +
                ", hasComposerForActionSend: " + hasComposerForActionSend +
                ", isNotePickerPermissionGrantedWithoutNotice: " + permissionGrantedWithoutNotice);
        if (isShareIntent && (isActionSendAddition || hasComposerForActionSend) && permissionGrantedWithoutNotice) {
            setTheme(R.style.AppMainThemeNoChunkingTransparent);
            setTranslucent(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SepVersionLogger.logWithTwoInts("onActivityResult# requestCode : ", requestCode, ", resultCode : ", resultCode, TAG);

        // PermissionHelper receives the init runnable; when it reports the result handled, the
        // picker closes.
        if (PermissionHelper.onActivityResult(requestCode, resultCode, mInitializeRunnable)) {
            finish();
            return;
        }
        if (mNotesFragment.onActivityResultFromLockManager(requestCode, resultCode, data)) {
            return;
        }
        // Result of the composer started by createNewNotes with request code 7.
        if (NotesConstants.getMainListRequestCode(requestCode, 7)) {
            // A cancelled result, or one without sdoc_uuid, skips the switch and reaches the
            // open-type check at the end.
            if (resultCode == Activity.RESULT_OK && data.hasExtra("sdoc_uuid")) {
                String uuid = data.getStringExtra("sdoc_uuid");
                String filePath = data.getStringExtra("doc_path");

                switch (mCaller) {
                    // Widget caller: the new note's uuid and path go back only for a
                    // widget-settings pick with a known path. Otherwise an empty intent carries
                    // just the result code.
                    case 1:
                        Intent intent = new Intent();
                        if (filePath != null && this.getIntent().getBooleanExtra("widget_setting_action_pick", false)) {
                            intent.putExtra("note_uuid", uuid);
                            intent.putExtra("note_file_path", filePath);
                        }
                        setResult(resultCode, intent);
                        finish();
                        break;
                    // ACTION_PICK caller: builds the share parameter from the loaded list entry
                    // when there is one. Otherwise it builds a minimal one with an empty title and
                    // the current time as the modified time.
                    case 2:
                        MainEntryParam param;
                        MainListEntry noteData = mNotesFragment.getNoteData(uuid);
                        if (noteData != null) {
                            param = new MainEntryParam.Builder().setMainListEntry(noteData).build();
                        } else {
                            param = new MainEntryParam.Builder()
                                    .setUuid(uuid)
                                    .setFilePath(filePath)
                                    .setTitle("")
                                    .setLastModifiedAt(System.currentTimeMillis())
                                    .build();
                        }

                        new ShareToOtherAppsTask(this, param, getCallingPackage(), mMimeType).execute();
                        break;
                    case 8:
                        // Adds the new note to the checked set only while fewer than 10 are
                        // checked. With 10 already checked the note is not added, and the picker
                        // stays open in both cases.
                        if (mNotesFragment.getCheckedNotesCount() < 10) {
                            mNotesFragment.addCheckedNote(uuid);
                        }
                        break;
                    default:
                        finish();
                        break;
                }
                // Skips the open-type check below, so a successful new-note result never finishes
                // the picker through that path.
                return;
            }
        } else if (NotesConstants.getMainListRequestCode(requestCode, 18)) {
            // The returned data is relayed unchanged to whoever launched the picker.
            setResult(resultCode, data);
            finish();
        } else {
            mNotesFragment.onActivityResultAfterVerify(requestCode, resultCode, data);
            return;
        }

        // Reached after a request-18 result or a cancelled new note. When the picker was opened
        // only to make a note, for example with no notes so the type is 1, leaving the composer
        // ends the picker instead of showing an empty list.
        if (mNoteOpenType != OPEN_TYPE_PICK_DEFAULT) {
            mNoteOpenType = OPEN_TYPE_PICK_DEFAULT;
            finish();
        }
    }

    @Override
    public void onFolderSelected(String uuid) {
        SepVersionLogger.logWithString("onFolderSelected# uuid : ", uuid, TAG);
        // Ignored before the fragment exists or for a null uuid, so the stored folder only changes
        // together with the fragment.
        if (mNotesFragment != null && uuid != null) {
            mSelectedFolderUUID = uuid;
            mNotesFragment.onFolderSelected(mSelectedFolderUUID);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the code isNotePickerPermissionNotGranted uses when it asks for permission. A
        // grant resumes initialization and a denial closes the picker.
        if (requestCode == 102) {
            if (PermissionHelper.verifyRequestResult(this, requestCode, grantResults, permissions)) {
                if (mInitializeRunnable != null) {
                    mInitializeRunnable.run();
                }
            } else {
                MainLogger.i(TAG, "onRequestPermissionsResult# denied");
                finish();
            }
        } else {
            SepVersionLogger.logWithInt("unexpected requestCode: ", requestCode, TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and key events go to the fragment registered under the "NotesFragment" tag.
        onBackPressed("NotesFragment");
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the indicator bar for the current orientation after each configuration change.
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        setTheme(intent);
        super.onCreate(savedInstanceState);

        mModel = new NotePickerModel();

        // Under screen pinning the picker shows the escape message and finishes before setting any
        // layout.
        if (((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED) {
            showLockTaskEscapeMessage();
            finish();
            return;
        }
        setContentView(R.layout.notes_picker_activity);
        setTitle(getString(R.string.select_notes));
        setSupportActionBar(findViewById(R.id.toolbar));

        String action = intent.getAction();
        mWidgetId = intent.getIntExtra("appWidgetId", -1);
        mMimeType = intent.getType();
        // The mode defaults to 7, and any value FeatureUtils.isPickMode rejects falls back to 7.
        int mode = intent.getIntExtra("mode", 7);
        if (!FeatureUtils.isPickMode(mode)) {
            mode = 7;
        }
        if (Intent.ACTION_PICK.equals(action)) {
            mCaller = 2;
        } else if (isShareIntent(intent)) {
            mCaller = 3;
        } else if ("widget.MEMO_PICK".equals(action)) {
            mCaller = 1;
        } else if ("action_pick_notes_from_space".equals(action)) {
            mCaller = 6;
        } else if ("action_pick_notes_from_coedit_space".equals(action)) {
            mCaller = 9;
        } else if ("action_pick_notes_from_meeting".equals(action)) {
            mCaller = 10;
        } else if ("widget.MEMO_PICK_FROM_NOTE_LIST".equals(action)) {
            // The note-list widget picker always uses mode 24, whatever mode extra was sent.
            mCaller = 8;
            mode = 24;
        } else {
            mCaller = 1;
            MainLogger.e(TAG, "unknown action:" + action);
        }
        // A fresh start always begins in All Notes and records that as the last selected folder. A
        // restore reads the saved values and re-attaches the existing fragment by tag, so no
        // second fragment is added.
        if (savedInstanceState == null) {
            mSelectedFolderUUID = FolderConstants.AllNotes.UUID;
            NotesUtils.setLastSelectedFolder(mSelectedFolderUUID);
        } else {
            mSelectedFolderUUID = savedInstanceState.getString(KEY_SELECTED_FOLDER_UUID);
            mNoteOpenType = savedInstanceState.getInt(KEY_NOTE_OPEN_TYPE);
            mSelectedUuid = savedInstanceState.getString(KEY_SELECTED_UUID);
            mNotesFragment = (NotesFragment) getSupportFragmentManager().findFragmentByTag("NotesFragment");
        }
        // Builds the fragment only when none was restored. Its arguments carry the mode, space id,
        // caller code, preselected uuids and starting folder.
        if (mNotesFragment == null) {
            Bundle args = new Bundle();
            args.putInt("mode", mode);
            args.putString("key_space_id", intent.getStringExtra("spaceId"));
            args.putInt("caller", mCaller);
            args.putStringArrayList("note_uuid_list", intent.getStringArrayListExtra("note_uuid_list"));
            args.putString("folderUuid", mSelectedFolderUUID);

            mNotesFragment = new NotesFragment(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.notes_fragment_container, mNotesFragment, "NotesFragment")
                    .commitAllowingStateLoss();
        }
        // Set on every create, because a restored fragment has no link to the new activity
        // instance.
        mNotesFragment.setContract(this);

        // The observer is bound to the fragment's lifecycle. Each change stores the folder tree in
        // the model first, then refreshes the fragment's note view.
        FolderManager.getInstance().getAllDocumentCategoryTree_LiveData(true).observe(mNotesFragment, documentCategoryTree -> {
            MainLogger.i(TAG, "Drawer LiveData onChanged# childCount : " + documentCategoryTree.getFolderCount());
            mModel.updateDrawerData(documentCategoryTree);
            if (mNotesFragment != null) {
                mNotesFragment.updateNoteViewByDrawerObserver();
            }
        });

        int notesCount = DataManager.getInstance().getMainListRepository().getAllNoteCount(0, false);

        // The open type is decided again on every create, replacing any restored value. No notes
        // at all gives a new note, an extra_document gives a new note started right away, a share
        // gives type 2, and anything else shows the list.
        mNewMemoDirectlyDone = false;
        if (notesCount == 0) {
            mNoteOpenType = OPEN_TYPE_NEW_NOTE;
        } else if (getIntent().hasExtra("extra_document")) {
            mNoteOpenType = OPEN_TYPE_NEW_NOTE;
            onNewNote(FolderConstants.MyFolders.UUID, 1);
        } else if (mCaller == 3) {
            mNoteOpenType = OPEN_TYPE_OPENED_NOTE;
        } else {
            mNoteOpenType = OPEN_TYPE_PICK_DEFAULT;
        }

        ContextUtils.setTaskDescription(this, R.color.task_description_title_color);

        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainLogger.i(TAG, "onDestroy");
        // Saves the folder expand state and releases the AI action status when the activity is
        // destroyed.
        DataManager.getInstance().saveCurrentFolderExpandState();

        AiCommonUtil.releaseActionStatus(this);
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
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the widget id is refreshed. mCaller, the MIME type and the open type still come
        // from the first intent.
        mWidgetId = intent.getIntExtra("appWidgetId", -1);
    }

    @Override
    public void onNewNote(String folderUuid, int toolType) {
        MainLogger.d(TAG, "onNewNote# caller: " + mCaller);
        switch (mCaller) {
            case 2:
                createNewNotes(folderUuid, toolType);
                mNewMemoDirectlyDone = true;
                break;
            case 3:
                if (!isNotePickerPermissionGrantedWithoutNotice()) {
                    MainLogger.i(TAG, "onNewNote# caller: from share, ignore, permission is not granted");
                    return;
                }
                // Reuses the launching share intent so the shared content and its extras reach the
                // composer. The sdoc_uuid and lock_account_guid that onNoteSelectedFromShare may
                // have added are removed, so the composer opens a new note rather than the
                // selected one.
                Intent intent = getIntent();
                intent.setClass(getApplicationContext(), ComposerActivity.class);
                intent.putExtra("category_id", folderUuid);
                intent.putExtra("tool_type", toolType);
                intent.putExtra("page_type", SharedPreferencesCompat.getInstance("Settings").getInt("settings_preferred_note_style", 1));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (intent.hasExtra("sdoc_uuid")) {
                    intent.removeExtra("sdoc_uuid");
                }
                if (intent.hasExtra("lock_account_guid")) {
                    intent.removeExtra("lock_account_guid");
                }
                try {
                    // Outside DeX, an "add to note" share opens as a separate document task. This
                    // setFlags replaces the task flags set above and keeps the read grant.
                    if (intent.hasExtra("action_send_addition") && !DesktopModeCompat.getInstance().isDexMode(getApplicationContext())) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        ActivityOptions option = ScreenOnUtils.getScreenOnInfo(getApplicationContext());
                        startActivity(intent, option == null ? null : option.toBundle());
                    } else {
                        startActivity(intent);
                        if (!WindowManagerCompat.getInstance().isFreeFormWindow(this)) {
                            overridePendingTransition(R.anim.new_activity_from_bottom_to_top, R.anim.prev_activity_exit_with_dim);
                        }
                    }
                } catch (ActivityNotFoundException | SecurityException e) {
                    MainLogger.e(TAG, "onNewNote : ", e);
                    ToastHandler.show(this, R.string.base_string_failed_to_load_image, Toast.LENGTH_LONG);
                }
                // The picker finishes whether the composer started or the start failed with a
                // toast.
                finish();
                mNewMemoDirectlyDone = true;
                break;
            case 8:
            case 1:
                // Widget callers need storage permission. A missing grant triggers a request that
                // comes back through code 102.
                if (isNotePickerPermissionNotGranted("onNewNote-from Widget")) return;

                createNewNotes(folderUuid, toolType);
                mNewMemoDirectlyDone = true;
                break;
            case 10: {
                // Meeting caller: no note is created. The caller just gets RESULT_OK with an empty
                // intent.
                Intent emptyIntent = new Intent();
                setResult(Activity.RESULT_OK, emptyIntent);
                finish();
                mNewMemoDirectlyDone = true;
                break;
            }
            default:
                // Space and other callers create nothing here and only mark the request as
                // handled.
                mNewMemoDirectlyDone = true;
                break;
        }
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        MainLogger.i(TAG, "onNoteSelected# caller: " + mCaller);
        // Stored for the lock, widget and share flows and for the saved state.
        String uuid = mSelectedUuid = param.getUuid();

        switch (mCaller) {
            case 10:
                Intent intent = new Intent();
                intent.putExtra("sdoc_uuid", param.getUuid());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case 3:
                if (!isNotePickerPermissionGrantedWithoutNotice()) {
                    MainLogger.i(TAG, "onNoteSelected# caller: from share, ignore, permission is not granted");
                    return;
                }
                onNoteSelectedFromShare(param);
                break;
            case 1:
                if (isNotePickerPermissionNotGranted("onNoteSelected-from Widget")) return;
                // When permission needs no notice, initialization runs before the widget selection
                // is handled.
                if (!PermissionHelper.getNoticeAppPermissionNeededs()) {
                    mInitializeRunnable.run();
                }
                onNoteSelectedFromWidget(param);
                break;
            case 9:
                // Imports just this note into the co-edit space, then clears the checked set so it
                // is not imported again.
                mNotesFragment.addCheckedNote(uuid);
                mNotesFragment.importNoteToSpace();
                mNotesFragment.clearCheckedNote();
                break;
            case 2:
                // Shares the note with the calling package, using the MIME type from the launching
                // intent.
                new ShareToOtherAppsTask(this, param, getCallingPackage(), mMimeType).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SELECTED_UUID, mSelectedUuid);
        outState.putString(KEY_SELECTED_FOLDER_UUID, mSelectedFolderUUID);
        outState.putInt(KEY_NOTE_OPEN_TYPE, mNoteOpenType);

        if (mNotesFragment != null) {
            // The fragment writes its own state into the same bundle as the activity's keys.
            mNotesFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A missing permission starts a request, whose result arrives in
        // onRequestPermissionsResult. Initialization then runs from there rather than here.
        if (isNotePickerPermissionNotGranted("onStart")) return;
        if (!PermissionHelper.getNoticeAppPermissionNeededs()) {
            mInitializeRunnable.run();
        }
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        // Below Android R this returns false without calling the superclass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false; // R+ only
        }
        return super.setTranslucent(translucent);
    }

    /**
     * Starts the composer for a new note with request code 7, so the result comes back to
     * onActivityResult. The widget id goes along as NEW_MEMO_FROM_PICKER and is -1 when no widget
     * id was given. pick_note is set for widget-settings picks and ACTION_PICK. The slide
     * animation is skipped in freeform windows and in DeX.
     */
    private void createNewNotes(String folderUuid, int toolType) {
        Intent intent = new Intent(getApplicationContext(), ComposerActivity.class);
        intent.setAction("com.samsung.android.app.notes.ACTION_NEW_MEMO");
        intent.putExtra("category_id", folderUuid);
        intent.putExtra("NEW_MEMO_FROM_PICKER", mWidgetId);
        intent.putExtra("tool_type", toolType);
        intent.putExtra("page_type", SharedPreferencesCompat.getInstance("Settings").getInt("settings_preferred_note_style", 1));
        if (this.getIntent().getBooleanExtra("widget_setting_action_pick", false) || mCaller == 2) {
            intent.putExtra("pick_note", true);
        }

        try {
            startActivityForResult(intent, 7);

            if (!WindowManagerCompat.getInstance().isFreeFormWindow(this) &&
                    !DesktopModeCompat.getInstance().isDexMode(this)) {
                overridePendingTransition(R.anim.new_activity_from_bottom_to_top, R.anim.prev_activity_exit_with_dim);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            MainLogger.e(TAG, "onNewNote : ", e);
            ToastHandler.show(this, R.string.base_string_failed_to_load_image, Toast.LENGTH_LONG);
        }
    }

    private boolean isNotePickerPermissionGrantedWithoutNotice() {
        // The permission set comes from PermissionCompat.getStoragePermissions(4).
        return PermissionHelper.isPermissionGrantedWithoutNotice(this, PermissionCompat.getStoragePermissions(4));
    }

    /**
     * Returns true when permission is missing. PermissionHelper receives a lambda that requests
     * the permissions with code 102, and the caller string only labels the log line.
     */
    private boolean isNotePickerPermissionNotGranted(String caller) {
        String[] permissions = PermissionCompat.getStoragePermissions(4);
        if (!PermissionHelper.isPermissionGranted(this, () -> PermissionHelper.requestPermissions(NotePickerActivity.this,
                102, true, permissions), permissions)) {
            MainLogger.w(TAG, "isNotePickerPermissionNotGranted, caller: " + caller + ", not Granted");
            return true;
        }
        return false;
    }

    private boolean isShareIntent(Intent intent) {
        return Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction());
    }

    private boolean isWidgetIntent(Intent intent) {
        String action = intent.getAction();
        return "widget.MEMO_PICK".equals(action) || "widget.MEMO_PICK_FROM_NOTE_LIST".equals(action);
    }

    /**
     * Adds the selected uuid and account guid to the launching share intent. Lock type 5 replaces
     * the intent flags with a read grant and verifies with code 101. Other locked types add the
     * mode and verify with code 110. Unlocked notes open straight in the composer as a fresh task,
     * and the picker finishes.
     */
    private void onNoteSelectedFromShare(MainEntryParam param) {
        int lockType = param.getLockType();
        MainLogger.i(TAG, "onNoteSelectedFromShare# lockType : " + lockType);
        Intent intent = getIntent();
        intent.putExtra("sdoc_uuid", mSelectedUuid);
        intent.putExtra("lock_account_guid", param.getGuid());
        if (lockType == 5) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mNotesFragment.verifyLockedNote(101, intent, mSelectedUuid);
        } else if (LockUtils.isLockedOtherDocType(lockType)) {
            intent.putExtra("mode", param.getModeIndex());
            mNotesFragment.verifyLockedNote(110, intent, mSelectedUuid);
        } else {
            try {
                intent.setClass(getApplicationContext(), ComposerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                /* Permission for open documents */
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(intent);
                finish();
            } catch (SecurityException e) {
                ToastHandler.show(this, R.string.base_string_failed_to_load_image, Toast.LENGTH_LONG);
                MainLogger.e(TAG, "onNoteSelectedFromShare# e : " + e.getMessage());
                finish();
            }
        }
    }

    /**
     * A note that cannot be added to this widget shows a toast and leaves the picker open. Lock
     * type 5 shows the unlock confirmation, and other locked types are verified with code 110
     * first. Otherwise a widget-settings pick returns the uuid in the result, while other picks
     * broadcast it to the widget; both then finish with RESULT_OK.
     */
    private void onNoteSelectedFromWidget(MainEntryParam param) {
        int lockType = param.getLockType();
        MainLogger.i(TAG, "onNoteSelectedFromWidget# lockType : " + lockType);
        if (!AppWidgetUtils.isAvailableToAddWidget(getApplicationContext(), mSelectedUuid, mWidgetId)) {
            MainLogger.i(TAG, "onNoteSelectedFromWidget# not availableToAddWidget");
            WidgetUtils.showWidgetAlreadyPinToast(getApplicationContext());
        } else if (lockType == 5) {
            showUnlockedConfirmDialog(param);
        } else if (LockUtils.isLockedOtherDocType(lockType)) {
            Intent intent = IntentFactory.makeIntent(6, this, param);
            mNotesFragment.verifyLockedNote(110, intent, mSelectedUuid);
        } else {
            Intent intent = new Intent();
            if (this.getIntent().getBooleanExtra("widget_setting_action_pick", false)) {
                intent.putExtra("note_uuid", mSelectedUuid);
            } else {
                WidgetBroadcast.sendPickWidgetBroadcast(this, mSelectedUuid, mWidgetId);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns true once the share has been routed to a composer. With no open composer but an
     * addition extra, a new note in My Folders is created with tool type 0. With an open composer
     * the intent is pointed at it, marked single-top and tagged with the BixbyAction extra before
     * starting.
     */
    private boolean sendToComposer() {
        if (mMimeType != null && mMimeType.startsWith("application/sdoc")) { return false; }
        Intent intent = getIntent();
        Activity activity = ComposerManager.getInstance().getComposerForActionSend();
        if (activity == null) {
            if (!intent.hasExtra("action_send_addition")) { return false; }
            onNewNote(FolderConstants.MyFolders.UUID, 0);
        } else {
            intent.setComponent(activity.getComponentName());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("BixbyAction", "AddContentToEditingNote");
            boolean needToStart = false;
            Class<?> clazz = ComposerAccessHandler.getCreateNoteActivityClass();
            // When the create-note activity class is unknown, base post-launch logic 1 runs and
            // the open composer starts the intent itself.
            if (clazz == null) {
                PostLaunchManager.getInstance().executeBaseLogic(1);
                needToStart = true;
            } else if (!activity.getComponentName().getClassName().equals(clazz.getName())) {
                // A composer of a different class receives the intent through its own app task
                // when that task is found. Otherwise it starts the intent directly.
                ActivityManager.AppTask appTask = AppTaskCompat.getInstance().getAppTask(getApplicationContext(), activity.getTaskId());
                if (appTask != null) {
                    appTask.startActivity(getApplicationContext(), intent, null);
                } else {
                    needToStart = true;
                }
            } else {
                needToStart = true;
            }
            if (needToStart) {
                activity.startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Returns true only when every shared item is an sdoc, after forwarding the intent to
     * OpaqueDocOpenTriggerActivity and finishing. Non-share intents return false. Low storage
     * shows a dialog whose action finishes the picker and returns false, so the caller still goes
     * on to openNoteDirectly. Otherwise shared sdoc files are imported and false is returned.
     */
    private boolean shareSDocToComposer() {
        Intent intent = getIntent();
        MainLogger.i(TAG, "shareSDocToComposer# action : " + intent.getAction());
        if (!isShareIntent(intent)) { return false; }
        if (!StorageUtils.isAvailableMemoryForNewMemo()) {
            DialogUtils.showNotEnoughStorageDialog(
                    this,
                    getString(R.string.not_enough_space_content_for_open,
                            getString(CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.composer_save_to_image_dir_galaxy :
                                    R.string.composer_save_to_image_dir)),
                    new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });

            return false;
        }

        if (mModel.hasOnlySDocShare(getApplicationContext(), intent)) {
            MainLogger.i(TAG, "shareSDocToComposer# start OpaqueDocOpenTriggerActivity");

            intent.setComponent(new ComponentName(this, OpaqueDocOpenTriggerActivity.class));
            startActivity(intent);
            finish();
            return true;
        }
        mModel.importSdocHandler(getApplicationContext(), intent);

        return false;
    }

    private void showUnlockedConfirmDialog(MainEntryParam mainEntryParam) {
        (new UnlockedConfirmDialog(this,
                new UnlockConfirmDialogHelper(this, UnlockConfirmDialogHelper.Caller.PICKER, 0, false),
                new DialogViewContract.IUnlockConfirmDialog() {
                    @Override
                    public void unLock() {
                        Intent intent = new Intent();
                        intent.putExtra("sdoc_uuid", mSelectedUuid);
                        intent.putExtra("category_id", mainEntryParam.getFolderUuid());
                        intent.putExtra("lock_account_guid", mainEntryParam.getGuid());
                        intent.putExtra("doc_path", mainEntryParam.getFilePath());
                        mNotesFragment.unlockNote(108, intent, mSelectedUuid);
                    }
                }
        )).show();
    }
}
