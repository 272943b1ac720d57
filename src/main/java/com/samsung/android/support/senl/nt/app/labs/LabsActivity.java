/*
 * Builds a developer test screen with one button per entry of ITEMS, each tagged with its own
 * label, and sends every click through a single switch on that tag to helper testers, flag toggles
 * and database, sync or document operations. Four entries (copy docs, copy last doc, create test
 * folders, create dummy database) also get a numeric text field, which onClick reads from the
 * clicked button's own row. The import entry starts a picker and registers a result listener in
 * mResultMap, and onActivityResult looks that listener up by request code. A ConvertTaskManager
 * connection is opened at the end of initialize and closed in onDestroy.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.addons.base.utils.Logger;
import com.samsung.android.support.senl.cm.base.framework.constructor.JavaInstanceConstructor;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.labs.actionbar.FragmentToolBarActivity;
import com.samsung.android.support.senl.nt.app.labs.collect.CollectStatus;
import com.samsung.android.support.senl.nt.app.labs.createnote.CreateNoteTester;
import com.samsung.android.support.senl.nt.app.labs.functions.ai.LabsAIManager;
import com.samsung.android.support.senl.nt.app.labs.screenoffmemo.ScreenOffMemoTester;
import com.samsung.android.support.senl.nt.app.updater.restore.EmptyDatabaseDetector;
import com.samsung.android.support.senl.nt.app.updater.restore.FolderArrangeManager;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTools;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class LabsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag for every Logger call in this activity.
     */
    private static final String TAG = "LabsActivity";

    /**
     * Each command string is both a button's text and its click tag, and onClick switches on it,
     * so a renamed command must stay unique and keep a matching case or its button does nothing.
     */
    private static final String COMMAND_CREATE_TEST_FOLDERS = "Create Test Folders";
    private static final String COMMAND_CHECK_RECOGNITION_STATUS = "Check recognition status";
    private static final String COMMAND_TOGGLE_RECOGNITION_SLEEP = "Enable/Disable recognition sleep";
    private static final String COMMAND_TOGGLE_AI_FOR_SETTING_PAGE = "Enable/Disable AI for settings page";
    private static final String COMMAND_IMPORT_DOCS = "Import docs (sdocx, sdoc)";
    private static final String COMMAND_COPY_DOCS = "Copy docs";
    private static final String COMMAND_COPY_LAST_DOC = "Copy last doc";
    private static final String COMMAND_EXPORT_ALL_DOCS = "Copy docs to external sdcard";
    private static final String COMMAND_CREATE_DUMMY_DB = "Create dummy database";
    private static final String COMMAND_REARRANGE_DB = "Re-arrange database";
    private static final String COMMAND_REARRANGE_FOLDER_DB = "Re-arrange folder database";
    private static final String COMMAND_CLEAR_DATABASE = "Clear database";
    private static final String COMMAND_RESTORE_DATABASE = "Restore database";
    private static final String COMMAND_CLEAR_SYNC_DATA = "Clear sync data";
    private static final String COMMAND_CLEAR_MAPPED_TABLE = "Clear mapped table";
    private static final String COMMAND_ENABLE_SYNC_DEBUG = "Enable Sync Debug";
    private static final String COMMAND_DISABLE_SYNC_DEBUG = "Disable Sync Debug";
    private static final String COMMAND_ENABLE_COEDIT_DEBUG = "Enable Coedit Debug";
    private static final String COMMAND_DISABLE_COEDIT_DEBUG = "Disable Coedit Debug";
    private static final String COMMAND_STG_PROD_TOGGLE_COEDIT = "Toggle Stg coedit";
    private static final String COMMAND_VALIDATION_TOGGLE_COEDIT = "Toggle Validation coedit";
    private static final String COMMAND_ENABLE_STG_SERVER = "Enable STG Server";
    private static final String COMMAND_DISABLE_STG_SERVER = "Disable STG Server";
    private static final String COMMAND_CUSTOM_ACTIONBAR = "Custom Toolbar";
    private static final String COMMAND_GEN_AI_AUTO_TEST = "Gen AI Auto Test";
    private static final String COMMAND_TOGGLE_ON_DEVICE_SETUP = "OnDevice: Cloud > SR > Gecko >";
    private static final String COMMAND_EXTRACT_TEXT_DATA = "Extract text data for AI";
    private static final String COMMAND_CORRUPT_LAST_MEMO_FOR_RECOVERY = "Corrupt Last Memo For Recovery";
    private static final String COMMAND_CORRUPT_LAST_MEMO_FOR_FAIL = "Corrupt Last Memo For Fail";
    private static final String COMMAND_ENABLE_APP_UPDATE = "Enable App Update";
    private static final String COMMAND_DISABLE_APP_UPDATE = "Disable App Update";
    private static final String COMMAND_ENABLE_COLLECT = "Enable Collect";
    private static final String COMMAND_DISABLE_COLLECT = "Disable Collect";
    private static final String COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DETACH = "Start ScreenOffMemo by pen detach";
    private static final String COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DOUBLE_TAP = "Start ScreenOffMemo by pen double tap";
    private static final String COMMAND_START_CREATE_NOTE_BY_AIR_COMMAND = "Start Create note by AirCommand";
    private static final String COMMAND_START_CREATE_NOTE_BY_DOUBLE_TAP = "Start Create note by double tap";
    private static final String COMMAND_ENABLE_CLEAR_INVALID_COEDIT_NOTE = "Enable clear invalid coedit notes";
    private static final String COMMAND_DISABLE_CLEAR_INVALID_COEDIT_NOTE = "Disable clear invalid coedit notes";

    /**
     * The array order is the order in which initialize adds the buttons to the container, top to
     * bottom.
     */
    private static final String[] ITEMS = new String[]{
            COMMAND_TOGGLE_AI_FOR_SETTING_PAGE,
            COMMAND_TOGGLE_ON_DEVICE_SETUP,
            COMMAND_GEN_AI_AUTO_TEST,
            COMMAND_EXTRACT_TEXT_DATA,
            COMMAND_CHECK_RECOGNITION_STATUS,
            COMMAND_TOGGLE_RECOGNITION_SLEEP,
            COMMAND_IMPORT_DOCS,
            COMMAND_STG_PROD_TOGGLE_COEDIT,
            COMMAND_VALIDATION_TOGGLE_COEDIT,
            COMMAND_COPY_DOCS,
            COMMAND_COPY_LAST_DOC,
            COMMAND_CREATE_TEST_FOLDERS,
            COMMAND_EXPORT_ALL_DOCS,
            COMMAND_CREATE_DUMMY_DB,
            COMMAND_CUSTOM_ACTIONBAR,
            COMMAND_REARRANGE_DB,
            COMMAND_REARRANGE_FOLDER_DB,
            COMMAND_CLEAR_DATABASE,
            COMMAND_RESTORE_DATABASE,
            COMMAND_CLEAR_SYNC_DATA,
            COMMAND_CLEAR_MAPPED_TABLE,
            COMMAND_ENABLE_SYNC_DEBUG,
            COMMAND_DISABLE_SYNC_DEBUG,
            COMMAND_ENABLE_COEDIT_DEBUG,
            COMMAND_DISABLE_COEDIT_DEBUG,
            COMMAND_ENABLE_STG_SERVER,
            COMMAND_DISABLE_STG_SERVER,
            COMMAND_CORRUPT_LAST_MEMO_FOR_RECOVERY,
            COMMAND_CORRUPT_LAST_MEMO_FOR_FAIL,
            COMMAND_ENABLE_APP_UPDATE,
            COMMAND_DISABLE_APP_UPDATE,
            COMMAND_ENABLE_COLLECT,
            COMMAND_DISABLE_COLLECT,
            COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DETACH,
            COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DOUBLE_TAP,
            COMMAND_START_CREATE_NOTE_BY_AIR_COMMAND,
            COMMAND_START_CREATE_NOTE_BY_DOUBLE_TAP,
            COMMAND_ENABLE_CLEAR_INVALID_COEDIT_NOTE,
            COMMAND_DISABLE_CLEAR_INVALID_COEDIT_NOTE
    };

    /**
     * Fully qualified class name of the component that setCollectEnabledSetting enables or
     * disables, paired with this app's own package name.
     */
    private static final String CLASS_NAME_COLLECT_SERVICE = "com.samsung.android.support.senl.nt.model.collector.CollectService";

    /**
     * Maps an activity request code to the listener that handles its result; startPickerActivity
     * fills it, onActivityResult reads it, and onDestroy clears it.
     */
    private final Map<Integer, IActivityResultListener> mResultMap = new HashMap<>();
    /**
     * Kept as a field because the import picker flow must outlive the click until its result
     * arrives; the other document commands build a fresh DocumentTest on each click.
     */
    private DocumentTest mDocumentTest = new DocumentTest();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labs_activity);
        // Must follow setContentView, because initialize looks up item_container in the inflated
        // layout.
        initialize();
    }

    @Override
    public void onDestroy() {
        // Pairs with ConvertTaskManager.connect(this) at the end of initialize.
        ConvertTaskManager.disconnect();
        mDocumentTest = null;
        mResultMap.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result whose request code has no registered listener is ignored after the super call.
        IActivityResultListener l = mResultMap.get(requestCode);
        if (l != null) {
            l.onActivityResult(this, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable view here comes from createItem, which sets the tag to the label, so the
        // cast holds and the switch always gets a non-null string.
        String label = (String) v.getTag();
        switch (label) {
            case COMMAND_STG_PROD_TOGGLE_COEDIT:
                CoeditConstants.toogleStgServer();
                // The flag is read after the toggle, so the toast shows the new value.
                ToastHandler.show(this, "IS_STG_SERVER " + CoeditConstants.IS_STG_SERVER, Toast.LENGTH_SHORT);
                break;
            case COMMAND_VALIDATION_TOGGLE_COEDIT:
                CoeditConstants.toogleValidation();
                ToastHandler.show(this, "IS_VALIDATION " + CoeditConstants.IS_VALIDATION, Toast.LENGTH_SHORT);
                break;
            case COMMAND_TOGGLE_RECOGNITION_SLEEP:
                // The toggle returns the resulting state, which is shown directly rather than read
                // back.
                boolean isRecognitionDisabled = RecognitionUtil.togglesRecognitionSleep();
                ToastHandler.show(this, "recognition sleep disabled: " + isRecognitionDisabled, Toast.LENGTH_SHORT);
                break;
            case COMMAND_TOGGLE_AI_FOR_SETTING_PAGE:
                boolean isSupport = Features.toggleSupportGlobalSettingPermission();
                ToastHandler.show(this, "Enabled: " + isSupport, Toast.LENGTH_SHORT);
                break;
            case COMMAND_TOGGLE_ON_DEVICE_SETUP:
                // The value returned by changeRequestType is what the toast reports.
                String nextRequestType = SCSTools.changeRequestType();
                ToastHandler.show(this, "requestType: " + nextRequestType, Toast.LENGTH_SHORT);
                break;
            case COMMAND_CHECK_RECOGNITION_STATUS:
                CollectStatus.checkCollectStatus(getApplicationContext());
                break;
            case COMMAND_IMPORT_DOCS:
                // The value 10 is passed as the picker type; startPickerActivity registers the
                // listener under request code 1, not under this value.
                startPickerActivity(10);
                break;
            case COMMAND_ENABLE_COLLECT:
                setCollectEnabledSetting(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
                break;
            case COMMAND_DISABLE_COLLECT:
                setCollectEnabledSetting(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
                break;
            case COMMAND_COPY_DOCS:
            case COMMAND_COPY_LAST_DOC:
            case COMMAND_CREATE_DUMMY_DB:
            case COMMAND_CREATE_TEST_FOLDERS:
                try {
                    // The count comes from the EditText in the same row: initialize adds it as a
                    // sibling of the button with id android.R.id.edit, so searching the parent
                    // finds that row's field and no other.
                    ViewGroup parent = (ViewGroup) v.getParent();
                    EditText editText = parent.findViewById(android.R.id.edit);
                    // Empty or non-numeric text, or a value outside int range, throws
                    // NumberFormatException and the command is skipped; for example "25" runs the
                    // command with 25, while "" only logs.
                    int number = Integer.parseInt(editText.getText().toString());
                    if (COMMAND_COPY_DOCS.equals(label)) {
                        new DocumentTest().importData(this, number);
                    } else if (COMMAND_COPY_LAST_DOC.equals(label)) {
                        new DocumentTest().importLastData(this, number);
                    } else if (COMMAND_CREATE_TEST_FOLDERS.equals(label)){
                        new FolderTest().createData(this, number);
                    } else {
                        // The only label left to reach this branch is COMMAND_CREATE_DUMMY_DB.
                        new DocumentTest().createDummy(this, number);
                    }

                } catch (NumberFormatException e) {
                    // The same log text is written for all four numeric commands.
                    Logger.e(TAG, "COMMAND_COPY_DOCS, e : " + e.getMessage());
                }
                break;
            case COMMAND_EXPORT_ALL_DOCS:
                // Copies to a NotesTestFolder directory directly under the external storage root.
                new SpenDocumentTester(this).setDestFolder(Environment.getExternalStorageDirectory() + File.separator + "NotesTestFolder").copyToSdcard();
                break;
            case COMMAND_REARRANGE_DB:
                new DatabaseTester().arrange(getApplicationContext());
                break;
            case COMMAND_REARRANGE_FOLDER_DB:
                new FolderArrangeManager(getApplicationContext()).arrangeFolders();
                break;
            case COMMAND_RESTORE_DATABASE:
                new EmptyDatabaseDetector(getApplicationContext()).execute();
                break;
            case COMMAND_CLEAR_SYNC_DATA:
                new SyncTester(getApplicationContext()).clearAllData();
                break;
            case COMMAND_CUSTOM_ACTIONBAR:
                // Launched in a new task with the multiple-task flag, and then this screen
                // finishes, so the toolbar activity does not return here on back.
                Intent intent = new Intent(this, FragmentToolBarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case COMMAND_CLEAR_MAPPED_TABLE:
                new SyncTester(getApplicationContext()).clearMappedTable();
                break;
            case COMMAND_CLEAR_DATABASE:
                new DatabaseTester().clear(getApplicationContext());
                break;
            case COMMAND_ENABLE_SYNC_DEBUG:
                new SyncTester(getApplicationContext()).enableSyncDebug();
                break;
            case COMMAND_DISABLE_SYNC_DEBUG:
                new SyncTester(getApplicationContext()).disableSyncDebug();
                break;
            case COMMAND_ENABLE_CLEAR_INVALID_COEDIT_NOTE:
                new SyncTester(getApplicationContext()).enableInvalidCoEditNotes();
                break;
            case COMMAND_DISABLE_CLEAR_INVALID_COEDIT_NOTE:
                new SyncTester(getApplicationContext()).disableInvalidCoEditNotes();
                break;
            case COMMAND_ENABLE_COEDIT_DEBUG:
                enableCoeditFileLogging();
                break;
            case COMMAND_DISABLE_COEDIT_DEBUG:
                disableCoeditFileLogging();
                break;
            case COMMAND_ENABLE_STG_SERVER:
                new SyncTester(getApplicationContext()).useStagingServer();
                break;
            case COMMAND_DISABLE_STG_SERVER:
                new SyncTester(getApplicationContext()).useProdServer();
                break;
            case COMMAND_GEN_AI_AUTO_TEST:
                new DocumentTest().executeGenAIAutoTest(this);
                break;
            case COMMAND_EXTRACT_TEXT_DATA:
                new LabsAIManager(this).extractTexts();
                break;
            case COMMAND_CORRUPT_LAST_MEMO_FOR_RECOVERY:
                // The two corrupt commands differ only in the string passed as the second
                // argument.
                new DatabaseTester().corruptLastMemo(getApplicationContext(), "@attach");
                break;
            case COMMAND_CORRUPT_LAST_MEMO_FOR_FAIL:
                new DatabaseTester().corruptLastMemo(getApplicationContext(), "end_tag");
                break;
            case COMMAND_ENABLE_APP_UPDATE:
                new SyncTester(getApplicationContext()).enableAppUpdate();
                break;
            case COMMAND_DISABLE_APP_UPDATE:
                new SyncTester(getApplicationContext()).disableAppUpdate();
                break;
            case COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DETACH:
            case COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DOUBLE_TAP:
                // Both screen-off labels go to the same singleton, which receives the label to
                // tell the two cases apart; the create-note pair below works the same way.
                ScreenOffMemoTester.getInstance().execute(label);
                break;
            case COMMAND_START_CREATE_NOTE_BY_AIR_COMMAND:
            case COMMAND_START_CREATE_NOTE_BY_DOUBLE_TAP:
                CreateNoteTester.getInstance().execute(label);
                break;
        }
    }

    /**
     * Creates a deviceName marker file in internal storage and returns early if it already exists
     * or if createNewFile reports it was not created. Only on API 33 and above is Build.MODEL
     * written into it; on older versions the file is left empty. disableCoeditFileLogging removes
     * the same file.
     */
    private void enableCoeditFileLogging() {
        File deviceNameFile = new File(getApplicationContext().getFilesDir() + "/deviceName");
        if (deviceNameFile.exists()) {
            return;
        }

        boolean isCreated;
        try {
            // An IOException here is logged and ends the method, leaving no file behind to be
            // written.
            isCreated = deviceNameFile.createNewFile();
        } catch (IOException e) {
            Logger.e(TAG, "Fail to write device name file");
            return;
        }

        if (!isCreated) {
            return;
        }

        // Below TIRAMISU the method stops here, after the empty file has already been created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        // Try-with-resources closes the BufferedWriter and the underlying writer, flushing the
        // model name even when write succeeds and nothing else is called.
        try (Writer writer = JavaInstanceConstructor.createFileWriter(deviceNameFile);
             BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
            String deviceName = Build.MODEL;
            bufferedWriter.write(deviceName);
        } catch (IOException e) {
            Logger.e(TAG, "Fail to write, e: " + e.getMessage());
        }
    }

    /**
     * Deletes the marker file when present and does nothing when absent; the delete result is only
     * logged.
     */
    private void disableCoeditFileLogging() {
        File deviceNameFile = new File(getApplicationContext().getFilesDir() + "/deviceName");
        if (deviceNameFile.exists()) {
            boolean result = deviceNameFile.delete();
            Logger.d(TAG, "disableCoeditFileLogging, isDeleted: " + result);
        }
    }

    /**
     * Each row is a horizontal LinearLayout holding one button whose text and tag are both the
     * given name, with the given params applied to the button; the caller may append more views,
     * such as the numeric field.
     */
    private ViewGroup createItem(String name, ViewGroup.LayoutParams params) {
        LinearLayout group = new LinearLayout(this);
        group.setOrientation(LinearLayout.HORIZONTAL);

        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(this);
        button.setTag(name);

        group.addView(button, params);
        return group;
    }

    /**
     * Builds one row per ITEMS entry. Numeric commands get a wrap-content button so the EditText
     * can fill the rest of the row, while all other buttons fill the row.
     */
    private void initialize() {
        LinearLayout root = findViewById(R.id.item_container);

        for (String label : ITEMS) {
            ViewGroup group;
            if (COMMAND_COPY_DOCS.equals(label) || COMMAND_COPY_LAST_DOC.equals(label)
                    || COMMAND_CREATE_TEST_FOLDERS.equals(label) || COMMAND_CREATE_DUMMY_DB.equals(label)) {
                group = createItem(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                EditText editText = new EditText(this);
                // onClick finds the field by this id through the button's parent; every numeric
                // row reuses the id, which works because each lookup is scoped to its own row.
                editText.setId(android.R.id.edit);
                editText.setGravity(Gravity.BOTTOM);
                // Number input only shows a numeric keyboard; the field can still be empty, which
                // the NumberFormatException handler in onClick covers.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                group.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                group = createItem(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            root.addView(group);
        }

        // Connected after the rows are built, and disconnected in onDestroy.
        ConvertTaskManager.connect(this);
    }

    /**
     * Takes COMPONENT_ENABLED_STATE_ENABLED or COMPONENT_ENABLED_STATE_DISABLED; DONT_KILL_APP
     * keeps the app process alive while the component state changes.
     */
    private void setCollectEnabledSetting(int enabled) {
        ComponentName componentName = new ComponentName(getApplicationContext().getPackageName(), CLASS_NAME_COLLECT_SERVICE);
        getApplicationContext().getPackageManager().setComponentEnabledSetting(componentName, enabled, PackageManager.DONT_KILL_APP);
    }

    /**
     * Sets the type on the shared DocumentTest before launching its picker, then registers it
     * under request code 1, so onActivityResult forwards only results with code 1 to it; a second
     * pick replaces the same map entry.
     */
    private void startPickerActivity(int type) {
        mDocumentTest.setType(type);
        mDocumentTest.pick(this);
        mResultMap.put(1, mDocumentTest);
    }
}
