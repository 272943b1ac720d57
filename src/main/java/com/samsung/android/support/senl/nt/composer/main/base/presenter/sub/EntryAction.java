/*
 * Interprets the intent that opened the composer and routes it to the matching presenter or task.
 * Static checks such as isSendAction and isPdfViewAction classify an intent by its action, MIME
 * type and extras, while the instance methods act on it: running the send task, opening a PDF,
 * text file or default template, starting a search, or applying a home-screen widget action.
 * Several handlers remove the extra they consumed, so the same intent is acted on only once. The
 * class holds no state; every collaborator is passed in by the caller.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby.BixbyActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby.BixbyContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ExecuteOtherActivityController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuAddPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPdfPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskActionSend;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.IntentParser;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.WebCardUtil;

import java.util.ArrayList;

public class EntryAction {
    private static final String TAG = Logger.createTag("EntryAction");
    /**
     * Result codes of isSendAction; the "not supported" code marks a send intent whose type falls
     * outside the accepted prefixes.
     */
    public static final int IS_SEND_ACTION_RESULT_TRUE_BUT_NOT_SUPPORTED = 2;
    public static final int IS_SEND_ACTION_RESULT_TRUE = 1;
    public static final int IS_SEND_ACTION_RESULT_FALSE = 0;

    public EntryAction() {

    }

    /**
     * for SEND action
     */
    public void executeTaskActionSend(Intent intent, Activity activity, Fragment fragment,
                                      ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager,
                                      DialogPresenterManager dialogPresenterManager,
                                      boolean isNeedScroll, boolean isToAddContent) {
        composerViewPresenter.getComposerModel().getComposerState().disableIsNeedGuideView();
        // The page scroller forwards page numbers to the composer's scroll controller;
        // isNeedScroll and the composer model are passed through to the task unchanged.
        final TaskActionSend.InputValues inputValues = new TaskActionSend.InputValues(activity, intent,
                composerViewPresenter.getObjectManager(), composerViewPresenter.getTextManager(),
                composerViewPresenter.getNoteManager(), composerViewPresenter.getPdfManager(),
                composerViewPresenter.getPageManager(),
                new TaskContract.IPageScroller() {
                    @Override
                    public void goToPage(int pageNumber) {
                        composerViewPresenter.getComposerControllerManager().getScrollController().goToPage(pageNumber);
                    }
                }, isNeedScroll, composerViewPresenter.getComposerModel());
        inputValues.setFragment(fragment);

        // The one-time web preview dialog appears only when the intent carries a web card, the
        // first-check flag is false and the previews setting is off. The send then runs from the
        // dismiss listener, after the dialog closes; in every other case it runs at once.
        if (IntentParser.hasWebCard(intent)
                && !WebCardUtil.isFirstCheckToShowWebPreviewsPopup() && !WebCardUtil.isShowWebPreviewsSettingEnabled()) {
            WebCardUtil.showOnlyFirstWebCardPreviewDialog(dialogPresenterManager, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    executeTaskActionSend(controllerManager.getTaskController(), inputValues, isToAddContent);
                }
            });
        } else {
            executeTaskActionSend(controllerManager.getTaskController(), inputValues, isToAddContent);
        }
    }

    /**
     * Both overloads are thin static forwards to the action manager, with or without an explicit
     * intent.
     */
    public static void executeBixbyAction(Activity activity, Intent intent, BixbyContract contract) {
        BixbyActionManager.executeBixbyAction(activity, intent, contract);
    }

    public static void executeBixbyAction(Activity activity, BixbyContract contract) {
        BixbyActionManager.executeBixbyAction(activity, contract);
    }

    private void executeTaskActionSend(TaskController taskController, TaskActionSend.InputValues inputValues,
                                       boolean isToAddContent) {
        TaskActionSend send = new TaskActionSend();
        // The callback is the add-contents one when isToAddContent is set, otherwise the default;
        // the trailing false is passed through as is.
        taskController.execute(send, inputValues,
                isToAddContent ? send.getAddContentsCallback() : send.getDefaultCallback(), false);
    }

    /**
     * "pdf_open_uri" is read first as a single Uri and only if that is null as a list. A path is
     * added only in the single case and only when non-empty, so pathList may be shorter than
     * uriList or empty. With no Uri at all it returns false without touching the intent.
     */
    private boolean executeNewAddActionWithPdf(Intent intent, OptionMenuAddPresenter optionMenuPresenter) {
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        ArrayList<String> pathList = new ArrayList<String>();

        Uri pdfUri = intent.getParcelableExtra("pdf_open_uri");
        if (pdfUri != null) {
            uriList.add(pdfUri);
            String pdfPath = intent.getStringExtra("pdf_open_path");
            if (!TextUtils.isEmpty(pdfPath)) {
                pathList.add(pdfPath);
            }
        } else {
            ArrayList<Uri> arrayList = intent.getParcelableArrayListExtra("pdf_open_uri");
            if (arrayList != null) {
                uriList.addAll(arrayList);
            }
        }

        if (uriList.isEmpty()) {
            return false;
        }

        // The open counts as external only for ACTION_VIEW; removing the extra afterwards keeps a
        // later call with the same intent from opening the PDF again.
        OptionMenuPdfPresenter.Param param = new OptionMenuPdfPresenter.ParamFactory(uriList, pathList)
                .setByExternal(Intent.ACTION_VIEW.equals(intent.getAction()))
                .create();
        optionMenuPresenter.getOptionMenuPdfPresenter().handlePdfUri(param);
        intent.removeExtra("pdf_open_uri");
        return true;
    }

    /**
     * Handles a single "text_open_uri" Uri; returns false when it is absent, otherwise hands it
     * over in a one-item list and removes the extra.
     */
    private boolean executeNewAddActionWithText(Context context, Intent intent, OptionMenuAddPresenter optionMenuPresenter) {
        Uri textUri = intent.getParcelableExtra("text_open_uri");
        if (textUri == null) {
            return false;
        }

        ArrayList<Uri> arrayList = new ArrayList<Uri>();
        arrayList.add(textUri);
        optionMenuPresenter.getOptionMenuTextFilePresenter().handleTextAddResult(context, arrayList);
        intent.removeExtra("text_open_uri");
        return true;
    }

    private static boolean isNotSupportedActionSendMultiType(String intentType) {
        return !(intentType.startsWith("image/")
                || intentType.startsWith("audio/")
                || intentType.startsWith("*/")
                || intentType.startsWith("application/"));
    }

    /**
     * Single send accepts image/, audio/, text/plain and application/; a type such as "video/mp4"
     * is reported as not supported.
     */
    private static boolean isNotSupportedActionSendType(String intentType) {
        return !(intentType.startsWith("image/")
                || intentType.startsWith("audio/")
                || intentType.startsWith("text/plain")
                || intentType.startsWith("application/"));
    }

    /**
     * When action or type is empty, the answer rests only on the "pdf_open_uri" extras: a single
     * Uri, or a non-empty list. Otherwise it is true only for ACTION_VIEW with a type starting
     * "application/pdf", so ACTION_SEND with "application/pdf" gives false.
     */
    public static boolean isPdfViewAction(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        LoggerBase.d(TAG, "isPdfViewAction, action: " + action + ", type: " + type);
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(type)) {
            Uri pdfUri = intent.getParcelableExtra("pdf_open_uri");
            if (pdfUri != null) {
                return true;
            }
            ArrayList<Uri> arrayList = intent.getParcelableArrayListExtra("pdf_open_uri");
            return arrayList != null && !arrayList.isEmpty();
        }

        return Intent.ACTION_VIEW.equals(action)?type.startsWith("application/pdf"):false;
    }

    public static int isSendAction(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        LoggerBase.d(TAG, "isSendAction, action: " + action + ", type: " + type);
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(type)) {
            return IS_SEND_ACTION_RESULT_FALSE;
        }
        if (intent.hasExtra("extra_document")) {
            LoggerBase.d(TAG, "isSendAction, has doc extra in intent.");
            return IS_SEND_ACTION_RESULT_FALSE;
        }
        if (Intent.ACTION_SEND.equals(action)) {
            if (isNotSupportedActionSendType(type)) {
                return IS_SEND_ACTION_RESULT_TRUE_BUT_NOT_SUPPORTED;
            }
            return IS_SEND_ACTION_RESULT_TRUE;
        }
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (type != null) {
                if (isNotSupportedActionSendMultiType(type)) {
                    return IS_SEND_ACTION_RESULT_TRUE_BUT_NOT_SUPPORTED;
                }
                return IS_SEND_ACTION_RESULT_TRUE;
            }
        }

        return IS_SEND_ACTION_RESULT_FALSE;
    }

    /**
     * Tries the text extra, then the PDF extra; the first that handles the intent ends the call,
     * and the default template is tried only when neither extra is present.
     */
    public void executeNewAction(Context context, Intent intent, OptionMenuAddPresenter optionMenuPresenter) {
        if (executeNewAddActionWithText(context, intent, optionMenuPresenter)) {
            return;
        }

        if (executeNewAddActionWithPdf(intent, optionMenuPresenter)) {
            return;
        }

        executeNewAddActionWithPdfTemplate(optionMenuPresenter);
    }

    /**
     * Proceeds only when the default template's first value equals 16; the template path goes in
     * with a null Uri list and the new-template flag.
     */
    public void executeNewAddActionWithPdfTemplate(OptionMenuAddPresenter optionMenuPresenter) {
        Pair<Integer, String> result = CommonUtil.getDefaultTemplate();
        if (result.first != 16) {
            return;
        }
        ArrayList<String> pathList = new ArrayList<String>();
        pathList.add(result.second);
        OptionMenuPdfPresenter.Param param = new OptionMenuPdfPresenter.ParamFactory(null, pathList)
                .setByNewTemplate()
                .create();
        optionMenuPresenter.getOptionMenuPdfPresenter().handlePdfUri(param);
    }

    /**
     * Only a non-empty "highlighttext" extra switches to Search mode with that key; the page
     * restore flag is then cleared.
     */
    public void executeSearchTextAction(Intent intent, ModeManager modeManager, PageManager pageManager) {
        String searchKey = intent.getStringExtra("highlighttext");
        if (!TextUtils.isEmpty(searchKey)) {
            modeManager.setMode(Mode.Search, "executeSearchTextAction", true, searchKey);
            pageManager.getDocPageInfo().setRestoreFlag(false);
        }
    }

    /**
     * Handles the memo widget action extra of the intent.
     *
     * @param intent            : intent carrying the widget action
     * @param isDeviceAvailable : whether the voice/image add action should be started
     * @return true if a widget action was handled
     */
    public boolean executeWidgetSendAction(Intent intent, OptionMenuAddPresenter optionMenuAddPresenter,
                                           SoftInputManager softInputManager, ModeManager modeManager,
                                           boolean isDeviceAvailable) {

        // The mode starts as Text and only the writing and drawing actions change it, to Writing.
        // The voice action blocks the soft input only when recording permission is missing, and
        // the image action always does; either add call runs only when isDeviceAvailable is true.
        // An unrecognised action string still sets Text mode, removes the extra and returns true.
        String action = intent.getStringExtra("MEMO_WIDGET_ACTION");
        Mode mode = Mode.Text;

        if (action != null) {
            boolean needBlockToShow = false;
            ModeManager.SIPShowType sipShowType = ModeManager.SIPShowType.FORCE;

            if (action.equals("NEW_MEMO_WRITING_OPEN") || action.equals("NEW_MEMO_DRAWING_OPEN")) {
                mode = Mode.Writing;
            } else if (action.equals("NEW_MEMO_VOICE_OPEN")) {
                if (!optionMenuAddPresenter.isPermissionGrantedForVoiceRecordings()) {
                    needBlockToShow = true;
                }
                if (isDeviceAvailable) {
                    optionMenuAddPresenter.addVoice();
                }
            } else if (action.equals("NEW_MEMO_INSERT_OPEN")) {
                needBlockToShow = true;
                if (isDeviceAvailable) {
                    optionMenuAddPresenter.addImage();
                }
            }

            // When blocked, the soft input is locked around the mode change and unlocked right
            // after, and setMode gets no SIP type. Otherwise Text forces the keyboard and any
            // other mode uses NONE; for example, the drawing action gives Writing with NONE.
            if (needBlockToShow) {
                softInputManager.blockToShow(true, "executeWidgetSendAction");
                modeManager.setMode(mode, "widgetAction", true);
                softInputManager.blockToShow(false, "executeWidgetSendAction");
            } else {
                if (mode != Mode.Text) {
                    sipShowType = ModeManager.SIPShowType.NONE;
                }
                modeManager.setMode(mode, "widgetAction", true, sipShowType);
            }
            intent.removeExtra("MEMO_WIDGET_ACTION");
            return true;
        }
        return false;
    }

    /**
     * Reads the activity's own intent rather than a passed one and reacts only to the drawing
     * action, launching the brush with the "sdoc_uuid" extra and storing the result in the model.
     * It leaves the extra in place, so it must run before executeWidgetSendAction, which removes
     * it.
     */
    public void executeWidgetSendActionDrawing(Activity activity, ComposerModel composerModel) {
        Intent intent = activity.getIntent();
        String action = intent.getStringExtra("MEMO_WIDGET_ACTION");
        if (action == null) {
            return;
        }
        if (action.equals("NEW_MEMO_DRAWING_OPEN")) {
            String uuid = intent.getStringExtra("sdoc_uuid");
            composerModel.setRunningDrawing(ExecuteOtherActivityController.executeBrushStatic(activity, uuid, "",
                    null, null, 0));
        }
    }

    /**
     * With no stored value, the default is true only on a device that is not a shop demo and can
     * use the pen, and that default is saved. With a stored value, it returns on a pen model or
     * when the value is already false. Otherwise it writes false, so a stored true on a non-pen
     * model is reset.
     */
    public void initSpenOnlyMode(Activity activity) {
        boolean spenOnlyMode = false;
        if (!SharedPreferencesCompat.getInstance("Settings").contains("settings_spen_only_mode")) {
            spenOnlyMode = !DeviceUtils.isShopDemoDevice(activity) && ComposerSpenUtils.canUseSpen(activity);
        } else if (DeviceUtils.isSpenModel()
                || !SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_spen_only_mode", false)) {
            return;
        }
        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_spen_only_mode", spenOnlyMode);
    }

    /**
     * Same check on the default template as executeNewAddActionWithPdfTemplate uses.
     */
    public boolean isDefaultTemplatePdf() {
        Pair<Integer, String> result = CommonUtil.getDefaultTemplate();
        return result.first == 16;
    }

    public boolean isSendActionWithPdf(Context context, Intent intent) {
        String intentType = intent.getType();
        if (TextUtils.isEmpty(intentType)) {
            return false;
        }

        if (intentType.startsWith("application/pdf")) {
            return true;
        }

        if (!intentType.startsWith("*/")) {
            return false;
        }

        ArrayList<Uri> uriList = Intent.ACTION_SEND.equals(intent.getAction())?
                new ArrayList<Uri>(1) : intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (Intent.ACTION_SEND.equals(intent.getAction()))  uriList.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));

        if (uriList == null) {
            return false;
        }

        // Each stream's MIME type is resolved from the content; Uris with no type are skipped, and
        // the first PDF found returns true.
        for (Uri uri : uriList) {
            String mimeType = ClipboardHelper.getMimeType(context, uri);
            if (mimeType == null) {
                continue;
            }
            if (mimeType.startsWith("application/pdf")) {
                return true;
            }
        }
        return false;
    }
}
