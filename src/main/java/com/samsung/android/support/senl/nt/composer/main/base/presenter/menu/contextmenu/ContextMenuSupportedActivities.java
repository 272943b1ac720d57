/*
 * Builds context-menu entries for apps that handle ACTION_PROCESS_TEXT on the current text
 * selection, and launches the one the user picks. addMenu first checks canShow, then
 * loadSupportedActivities queries the package manager into the shared mSupportedActivities list
 * and filters it. On platforms at or above the version threshold, the list is further narrowed by
 * a global settings string, and each remaining item gets a ready-made intent. executeMenu later
 * reads that intent back from the chosen item, adds the selected text from the PDF or the text
 * box, and starts it. onActivityResult and executeTaskPaste handle returned text: in edit mode it
 * is pasted through the clipboard controller, otherwise it is shown as a toast.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.TranslatorCommonHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskPaste;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuSupportedActivities extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuSupportedActivities");
    private static final boolean START_ACTIVITY_FOR_RESULT = false;

    // Settings.Global key holding the activity names enabled for process text
    private static final String SEM_PROCESS_TEXT_MANAGE_APPS = "process_text_manager_apps";

    /**
     * Cleared and refilled on every loadSupportedActivities call. addMenu derives each item's
     * order value from its position in this list.
     */
    private final List<ResolveInfo> mSupportedActivities = new ArrayList<>();

    private final ObjectManager mObjectManager;
    private final ComposerModel mComposerModel;
    private final ModeManager mModeManager;
    private final NoteManager mNoteManager;
    private final PageManager mPageManager;
    private final TextManager mTextManager;
    private final PdfManager mPdfManager;
    private final SoftInputManager mSoftInputManager;
    private final ClipboardController mClipboardController;

    public ContextMenuSupportedActivities(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mComposerModel = composerViewPresenter.getComposerModel();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        mNoteManager = composerViewPresenter.getNoteManager();
        mPageManager = composerViewPresenter.getPageManager();
        mTextManager = composerViewPresenter.getTextManager();
        mPdfManager = composerViewPresenter.getPdfManager();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mClipboardController = controllerManager.getClipboardController();
    }

    /**
     * Starts the activity attached to the executed menu item.
     * <p>
     * In the case of PROCESS_TEXT, the selected text is passed as extra
     * and the object selection is cleared afterwards.
     */
    @Override
    public void executeMenu() {
        // This is the intent attached in addMenu. App items already carry the target class and the
        // read-only flag; the manage-apps item carries only a component.
        Intent intent = mExecuteMenuItem.getIntent();
        if (intent == null) {
            LoggerBase.e(TAG, "executeMenu# intent is null ");
            return;
        }

        // Set only for process-text intents. The manage-apps settings item therefore starts
        // without text and leaves the object selection untouched.
        boolean modifiedResult = false;
        String action = intent.getAction();
        if (Intent.ACTION_PROCESS_TEXT.equals(action)) {
            modifiedResult = true;
            // PDF selection takes precedence over text-box selection, in the same order canShow
            // checks them.
            CharSequence text = mPdfManager.hasSelectedText() ? mPdfManager.getSelectedText() : mTextManager.getSelectedText();
            intent.putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        }
        LoggerBase.i(TAG, "executeMenu# " + intent);

        // Launch failures are only logged. The selection is still cleared below for process-text
        // intents, even when nothing started.
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "executeMenu# ActivityNotFoundException : " + intent.getPackage() + ", e=" + e.getMessage());
        } catch (Exception e) {
            LoggerBase.e(TAG, "executeMenu# failed e=" + e.getMessage());
        }
        if (modifiedResult) {
            mObjectManager.clearSelectObject();
        }
    }

    /**
     * Adds the process text menu items.
     * On devices with the process text manager, a "manage apps" item is added
     * and only the activities enabled in the settings are shown.
     *
     * @param menu context menu
     */
    @Override
    public void addMenu(Menu menu) {
        if (!canShow()) {
            return;
        }
        // Same threshold value as the 15_01_00 check in isSupportedActivity, so the settings
        // filter and the dictionary exclusion switch on and off together.
        final boolean useProcessTextManager = DeviceInfo.getSemPlatformVersionInt(0) >= 150100;
        String manageAppsList = null;

        if (useProcessTextManager) {
            // Null when the key is unset. In that case no app item passes the filter below, and
            // only the manage-apps item is added.
            manageAppsList = Settings.Global.getString(mActivity.getContentResolver(), SEM_PROCESS_TEXT_MANAGE_APPS);
            menu.add(0, 200, 201, R.string.composer_ctx_menu_manage_apps).setIntent(createIntentForManageApps()).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
        loadSupportedActivities();

        // All items share group 0 and id 200, with order 200 + index, so menu order follows the
        // package manager result. For example, the third supported activity gets order 202.
        for (int index = 0, size = mSupportedActivities.size(); index < size; index++) {
            ResolveInfo resolveInfo = mSupportedActivities.get(index);
            // An activity is kept when its class name occurs anywhere in the settings string, by
            // plain substring containment with no parsing of the stored list.
            if (!useProcessTextManager || (manageAppsList != null && manageAppsList.contains(resolveInfo.activityInfo.name))) {
                menu.add(0, 200, 200 + index, getLabel(resolveInfo)).setIntent(createProcessTextIntentForResolveInfo(resolveInfo)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }

    /**
     * Context Menu Item Make State.
     * in Lock State, Context menu does not shown
     * in case of PDF, in selected text, show
     * in case not On Text Box, does not show
     * in case to select text in Text Box, show
     *
     * @return menu enable, disable state
     */
    @Override
    public boolean canShow() {
        // A secured composer state hides the menu before any selection is inspected.
        if (mComposerModel.getComposerState().isSecured()) {
            return false;
        }

        // A PDF text selection decides alone; the text box is not consulted when one exists.
        if (mPdfManager.hasSelectedText()) {
            return !TextUtils.isEmpty(mPdfManager.getSelectedText());
        }

        if (mObjectManager.isFocusedTextBox()) {
            SpenObjectShape textBox = mTextManager.getTextBox();
            // The cursor is a start/end pair. Equal values mean a caret with no selection, for
            // example {5,5}, which returns false.
            int[] cursor = mTextManager.getCursor(textBox);
            if (cursor[0] == cursor[1]) {
                return false;
            }

            int textLength = textBox.getText().length();
            // Rejects cursor positions past the text end before getSelectedText is asked. For
            // example, length 10 with cursor {3,12} returns false.
            if (textLength < cursor[0] || textLength < cursor[1]) {
                return false;
            }

            String selectText = mTextManager.getSelectedText();
            return !TextUtils.isEmpty(selectText);
        }
        return false;
    }

    private Intent createIntentForManageApps() {
        ComponentName cn = new ComponentName("com.android.settings", "com.samsung.android.settings.display.SecProcessTextManageAppsFragment");
        return new Intent().setComponent(cn);
    }

    private CharSequence getLabel(ResolveInfo resolveInfo) {
        return resolveInfo.loadLabel(mActivity.getPackageManager());
    }

    private Intent createProcessTextIntentForResolveInfo(ResolveInfo info) {
        // Marks the text read-only whenever the composer is not in edit mode. The explicit class
        // name makes the item launch exactly the resolved activity.
        return createProcessTextIntent().putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, !mModeManager.isEditMode()).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private Intent createProcessTextIntent() {
        // The same intent shape (action plus text/plain type) is used for the package-manager
        // query and as the base of every item's intent.
        return new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
    }

    /**
     * Returns isAvailable (true) only when the activity has a non-empty package name, is exported,
     * and any required permission is granted. It must also not be an excluded dictionary or
     * translator package.
     */
    private boolean isSupportedActivity(ResolveInfo resolveInfo) {
        final boolean isFail = false;
        final boolean isAvailable = true;
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            LoggerBase.e(TAG, "isSupportedActivity# ResolveInfo is null");
            return isFail;
        }
        String packageName = resolveInfo.activityInfo.packageName;
        if (TextUtils.isEmpty(packageName)) {
            LoggerBase.e(TAG, "isSupportedActivity# packageName is null");
            return isFail;
        }
        // Below the threshold, the two dictionary packages are dropped. At or above it, they are
        // listed like any other app, subject to the settings filter in addMenu.
        if (DeviceInfo.getSemPlatformVersionInt(0) < 15_01_00) {
            if (packageName.contains("com.diotek.sec.lookup.dictionary") || packageName.contains("com.sec.android.app.dictionary")) {
                return isFail;
            }
        }
        // The translator package is excluded only when the helper reports a non-empty name;
        // otherwise this check is skipped.
        if (!TextUtils.isEmpty(TranslatorCommonHelper.getPackageNameCommonTranslator())) {
            if (packageName.equals(TranslatorCommonHelper.getPackageNameCommonTranslator())) {
                return isFail;
            }
        }

        String requiredPermission = resolveInfo.activityInfo.permission;
        return resolveInfo.activityInfo.exported
                && (requiredPermission == null || mActivity.checkSelfPermission(requiredPermission) == PackageManager.PERMISSION_GRANTED)
                ? isAvailable : isFail;
    }

    private void loadSupportedActivities() {
        mSupportedActivities.clear();
        // Flags 0 means no extra match restrictions are requested. Each result still passes
        // through isSupportedActivity before it is stored.
        List<ResolveInfo> activities = mActivity.getPackageManager().queryIntentActivities(createProcessTextIntent(), 0);
        for (ResolveInfo info : activities) {
            if (isSupportedActivity(info)) {
                mSupportedActivities.add(info);
            }
        }
    }

    /**
     * Packs the current page index and a soft-input callback into the paste input. The callback
     * forwards blockToShow to mSoftInputManager, so the paste task can suppress the keyboard while
     * it runs.
     */
    public void executeTaskPaste(ClipData clipData) {
        LoggerBase.i(TAG, "executeTaskPaste# ");
        TaskPaste.InputValues inputValues = new TaskPaste.InputValues(mActivity, clipData, mComposerModel, mObjectManager, mNoteManager, mPageManager, mTextManager, mPdfManager, mPageManager.getDocPageInfo().getCurrentPageIndex(), null, new TaskPaste.ISoftInputController() {
            @Override
            public void blockToShow(boolean isBlocked, String tag) {
                mSoftInputManager.blockToShow(isBlocked, tag);
            }
        }, true);

        // execute paste
        mClipboardController.executeTaskPaste(clipData, inputValues);
    }

    /**
     * Handles text returned by a process-text activity. Any result other than RESULT_OK, or a null
     * data intent, is only logged.
     */
    public void onActivityResult(int resultCode, Intent data) {
        // insert Text to selected object
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            CharSequence text = data.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            if (null == text) {
                return;
            }
            // In edit mode the text is pasted as a plain-text clip with an empty label. Otherwise
            // only non-empty text is shown in a long toast.
            if (mModeManager.isEditMode()) {
                // paste
                executeTaskPaste(ClipData.newPlainText("", text));
            } else {
                // notify
                if (text.length() > 0) {
                    ToastHandler.show(mActivity, String.valueOf(text), Toast.LENGTH_LONG);
                }
            }
        } else {
            LoggerBase.e(TAG, "onActivityResult# resultCode failed : " + resultCode + " or data is null");
        }
    }

}
