/*
 * Routes incoming app-link view intents to whichever note list activity, note fragment, drawer
 * fragment or composer fragment is currently registered, and builds the JSON app-state snapshot
 * the executor asks for through its state callback. UI components hand themselves in through the
 * register methods and clear themselves through the release methods, so every handler works
 * against nullable fields that reflect what is alive at call time. handleAppLink picks one of two
 * handlers by client type; each reads the URI's last path segment as the action name plus query
 * parameters, may stamp the intent with the client task id via reflection, then calls into the
 * registered interface. updateAppState reads the same fields: the note fragment supplies list
 * info, then the activity, the composer or a local fallback wraps it, and Gson serializes the
 * result.
 */
package com.samsung.android.support.notes.bixby.bixby2;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.room.util.ValueLogUtils;

import com.google.gson.Gson;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.bixby2.state.StateHandler;
import com.samsung.android.support.notes.bixby.bixby2.action.BixbyActionNoteListController;
import com.samsung.android.support.notes.bixby.bixby2.action.BixbyExecutor;
import com.samsung.android.support.notes.bixby.bixby2.aid.AppContextResult;
import com.samsung.android.support.notes.bixby.bixby2.aid.AppContextValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.ComposerValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.Concepts;
import com.samsung.android.support.notes.bixby.bixby2.aid.LlmContext;
import com.samsung.android.support.notes.bixby.bixby2.aid.MainListValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.NoteInfo;
import com.samsung.android.support.notes.bixby.bixby2.contract.IBixby2ActionBackgound;
import com.samsung.android.support.notes.bixby.bixby2.contract.IComposerFragmentBixby2;
import com.samsung.android.support.notes.bixby.bixby2.contract.IDrawerFragmentBixby2;
import com.samsung.android.support.notes.bixby.bixby2.contract.INoteFragmentBixby2;
import com.samsung.android.support.notes.bixby.bixby2.contract.INoteListActivityBixby2;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Keeps at most one reference per UI role; register methods ignore null and replace any earlier
 * registration, release methods clear the field whatever instance is held.
 */
public class Bixby2 {
    private static final String TAG = "Bixby2";
    /**
     * Assigned only by the Application constructor; with the no-arg constructor it stays null and
     * no state callback is installed.
     */
    private BixbyExecutor mBixbyExecutor = null;
    /**
     * Read by the app-link handlers and updateAppState, which check for null first, and by
     * getBixbyAction and getShareType, which need an activity to be registered before they are
     * called.
     */
    private INoteListActivityBixby2 mNoteListActivity = null;
    private INoteFragmentBixby2 mNoteFragment = null;
    private IDrawerFragmentBixby2 mDrawerFragment = null;
    private IComposerFragmentBixby2 mComposerFragment = null;

    public Bixby2() {
    }

    public Bixby2(Application application) {
        registerBixbyExecutor(application);
    }

    /**
     * Obtains the shared executor, adds its action handlers, then installs a callback whose
     * onAppStateRequested returns updateAppState's JSON, so each state request reflects the
     * components registered at that moment rather than at construction.
     */
    private void registerBixbyExecutor(Application application) {
        mBixbyExecutor = BixbyExecutor.getInstance(application);
        mBixbyExecutor.addActionHandler();
        mBixbyExecutor.updateStateChange(new StateHandler.Callback() {
            @Override
            public String onAppStateRequested() {
                return updateAppState();
            }
        });
    }

    /**
     * Forwards a non-null callback to the list controller singleton; a null argument leaves any
     * previously set callback in place.
     */
    public void bixbyAction(IBixby2ActionBackgound bixby2ActionBackgound) {
        if (bixby2ActionBackgound != null) {
            BixbyActionNoteListController.getInstance().setBixbyCallBack(bixby2ActionBackgound);
        }
    }
    public void registerNoteListActivity(INoteListActivityBixby2 noteListActivity) {
        if (noteListActivity != null) {
            LoggerBase.d(TAG, "registerNoteListActivity");
            mNoteListActivity = noteListActivity;
        }
    }

    /**
     * Client type 100 goes to the list activity handler and 101 to the note fragment handler; any
     * other value returns 0 without reading the intent.
     */
    public int handleAppLink(int clientType, Intent intent) {
        int ret = 0;
        switch (clientType) {
            case 100:
                ret = handleAppLinkNoteListActivity(intent);
                break;
            case 101:
                ret = handleAppLinkNoteFragment(intent);
                break;
        }
        return ret;
    }

    public void releaseNoteListActivity() {
        LoggerBase.d(TAG, "releaseNoteListActivity");
        mNoteListActivity = null;
    }

    public void registerNoteFragment(INoteFragmentBixby2 noteFragment) {
        if (noteFragment != null) {
            LoggerBase.d(TAG, "registerNoteFragment");
            mNoteFragment = noteFragment;
        }
    }

    /**
     * Dereferences the activity directly, so it must only be called between
     * registerNoteListActivity and releaseNoteListActivity.
     */
    public String getBixbyAction() {
        return mNoteListActivity.getBixbyAction();
    }

    public String getShareType() {
        return mNoteListActivity.getShareType();
    }

    public void releaseNoteFragment() {
        LoggerBase.d(TAG, "releaseNoteFragment");
        mNoteFragment = null;
    }

    public void registerDrawerFragment(IDrawerFragmentBixby2 drawerFragment) {
        if (drawerFragment != null) {
            LoggerBase.d(TAG, "registerDrawerFragment");
            mDrawerFragment = drawerFragment;
        }
    }

    public void releaseDrawerFragment() {
        LoggerBase.d(TAG, "releaseDrawerFragment");
        mDrawerFragment = null;
    }

    public void registerComposerFragment(IComposerFragmentBixby2 composerFragment) {
        if (composerFragment != null) {
            LoggerBase.d(TAG, "registerComposerFragment");
            mComposerFragment = composerFragment;
        }
    }

    public void releaseComposerFragment() {
        LoggerBase.d(TAG, "releaseComposerFragment");
        mComposerFragment = null;
    }

    /**
     * Returns 0 when the link is not handled (no activity, no data, not ACTION_VIEW, scheme not
     * "applink" in any letter case, or empty last segment) and 1001 when the delegated activity
     * call reports success. In the first three action groups a failed call leaves 0; for every
     * other action a missing or invalid note id, a failed call or an unknown action yields -1.
     */
    private int handleAppLinkNoteListActivity(Intent intent) {
        Uri uri = intent.getData();

        if (mNoteListActivity == null || uri == null || !Intent.ACTION_VIEW.equals(intent.getAction())
                || !"applink".equalsIgnoreCase(uri.getScheme())) {
            LoggerBase.d(TAG, "handleAppLinkNoteListActivity - return None");
            return 0;
        }
        String actionName = uri.getLastPathSegment();
        LoggerBase.d(TAG, "handleAppLinkNoteListActivity - actionName : " + actionName);
        if (TextUtils.isEmpty(actionName)) {
            return 0;
        }

        // Read once up front; only the add-content calls consume them, the other paths ignore
        // them.
        String imageUri = uri.getQueryParameter("imageUri");
        String noteTitle = uri.getQueryParameter("noteTitle");
        String text = uri.getQueryParameter("text");
        boolean ret;
        int result = 0;

        switch (actionName) {
            case "NewNote":
            case "AddContentToEditingNote":
            case "SelectAndAddContent":
                // Stamps the incoming intent with the client task id before the activity acts on
                // it; the same step precedes every delegated call in both handlers.
                setLaunchOverTargetTask(intent);
                ret = mNoteListActivity.addContentToComposer(actionName, null, imageUri, noteTitle, text);
                if (ret) {
                    result = 1001;
                }
                break;
            case "Copy":
            case "Paste":
            case "PasteInNewNote":
            case "Replace":
                setLaunchOverTargetTask(intent);
                // For these four actions the first argument is the fixed string "addAction" and
                // the action name travels in the third argument, with no format, language or
                // index.
                ret = mNoteListActivity.sendActionToComposer("addAction", null, actionName, null, 0);
                if (ret) {
                    result = 1001;
                }
                break;
            case "CorrectSpellingNotePage":
            case "SummarizeNotePage":
            case "TranslateNotePage":
            case "ChangeNotePageFormat":
            case "CreateNoteCover":
            case "ChangeSpeechToText":
                setLaunchOverTargetTask(intent);
                // CreateNoteCover is the only action in this group that gets no addAction
                // parameter, so it reaches the composer as null.
                String addAction = null;
                if (!actionName.equals("CreateNoteCover")) {
                    addAction = uri.getQueryParameter("addAction");
                }
                String language = null;
                if (actionName.equals("TranslateNotePage")) {
                    language = uri.getQueryParameter("target_language_code");
                }
                String formatType = null;
                if (actionName.equals("ChangeNotePageFormat")) {
                    formatType = uri.getQueryParameter("formatType");
                    // Renames the action before delegation: formatType absent or "MultiLevel"
                    // gives "ChangeNotePageFormatMultiLevelList", any other value such as
                    // "Meeting" gives "ChangeNotePageFormatMeeting"; the raw formatType, possibly
                    // null, is still passed along.
                    if (formatType == null || formatType.equals("MultiLevel")) {
                        actionName = "ChangeNotePageFormatMultiLevelList";
                    } else {
                        actionName = "ChangeNotePageFormatMeeting";
                    }
                }
                // Index defaults to 0; "3" parses to 3, while a missing or non-numeric value such
                // as "abc" leaves 0 after logging the parse error.
                int index = 0;
                if (actionName.equals("ChangeSpeechToText")) {
                    String inputVal = uri.getQueryParameter("Index");
                    try {
                        if (inputVal != null) {
                            index = Integer.parseInt(inputVal);
                        }
                    } catch (NumberFormatException e) {
                        LoggerBase.e(TAG, "NumberFormatException#, e : " + e.getMessage());
                    }
                }
                ret = mNoteListActivity.sendActionToComposer(actionName, formatType, addAction, language, index);
                if (ret) {
                    result = 1001;
                }
                break;
            default:
                // Every remaining action needs a note id list: "a,b" splits into two ids and all
                // of them must pass isValidUUIDs, otherwise the link is answered with -1 before
                // any composer call.
                String noteId = uri.getQueryParameter("noteId");
                if (TextUtils.isEmpty(noteId)) {
                    LoggerBase.d(TAG, "handleAppLinkNoteListActivity# noteId is empty.");
                    return -1;
                } else {
                    String[] noteIds = noteId.split("\\,");
                    if (!BixbyActionNoteListController.getInstance().isValidUUIDs(noteIds)) {
                        LoggerBase.d(TAG, "handleAppLinkNoteListActivity# noteIds is not valid");
                        return -1;
                    }
                    String shareType = uri.getQueryParameter("shareType");
                    LoggerBase.d(TAG, "handleAppLinkNoteListActivity# noteId : " + noteId + " shareType : " + shareType);
                    switch (actionName) {
                        case "AddContent":
                            setLaunchOverTargetTask(intent);
                            ret = mNoteListActivity.addContentToComposer("AddContent",
                                    noteId, imageUri, noteTitle, text);
                            if (ret) {
                                result = 1001;
                            }
                            break;
                        case "EditNote":
                            setLaunchOverTargetTask(intent);
                            ret = mNoteListActivity.openComposer("EditNote", noteId, shareType);
                            if (ret) {
                                result = 1001;
                            }
                            break;
                        case "SelectNote":
                            setLaunchOverTargetTask(intent);
                            ret = mNoteListActivity.openComposer("SelectNote", noteId, shareType);
                            if (ret) {
                                result = 1001;
                            }
                            break;
                        case "ShareNote":
                            // This handler shares exactly one note; with two ids result stays 0
                            // here and becomes -1 below, while the fragment handler is the one
                            // that shares more than one.
                            if (noteIds.length == 1) {
                                setLaunchOverTargetTask(intent);
                                ret = mNoteListActivity.openComposer("ShareNote", noteId, shareType);
                                if (ret) {
                                    result = 1001;
                                }
                            }
                            break;
                        default:
                            LoggerBase.d(TAG, "handleAppLinkNoteListActivity# unexpected actionName: " + actionName);
                            break;
                    }
                    // Turns any unhandled or failed outcome in this branch into -1, so 0 never
                    // escapes from the note-id actions.
                    if (result == 0) {
                        result = -1;
                    }
                    break;
                }
        }
        return result;
    }

    /**
     * Returns 1 when the fragment call succeeds and 0 otherwise, using the same intent guard as
     * the list activity handler.
     */
    private int handleAppLinkNoteFragment(Intent intent) {
        int result = 0;
        Uri uri = intent.getData();

        if (mNoteFragment == null || uri == null || !Intent.ACTION_VIEW.equals(intent.getAction())
                || !"applink".equalsIgnoreCase(uri.getScheme())) {
            LoggerBase.d(TAG, "handleAppLinkNoteFragment - return None");
            return result;
        }
        String actionName = uri.getLastPathSegment();
        LoggerBase.d(TAG, "handleAppLinkNoteFragment - actionName : " + actionName);
        if (TextUtils.isEmpty(actionName)) {
            return result;
        }

        String noteIds[] = null;
        String noteId = null;
        switch (actionName) {
            case "NewNote":
            case "AddContent":
            case "AddContentToEditingNote":
            case "CorrectSpellingNotePage":
            case "SummarizeNotePage":
            case "TranslateNotePage":
            case "ChangeNotePageFormat":
            case "CreateNoteCover":
            // These actions return 0 before the second switch, so setAction is not called for
            // them.
            case "ChangeSpeechToText":
                // Not handled by the note list fragment
                return result;
            case "SearchNote":
            case "ShowAllNotes":
                break; // These actions does not have ‘noteId’ data

            default: // Check noteId data
                // Unlike the list handler only null is rejected here, and a failed id check
                // returns 0 rather than -1.
                noteId = uri.getQueryParameter("noteId");
                if (noteId == null) {
                    LoggerBase.d(TAG, "noteId is null");
                    return result;
                }
                noteIds = noteId.split("\\,");
                if (!BixbyActionNoteListController.getInstance().isValidUUIDs(noteIds)) {
                    LoggerBase.d(TAG, "noteIds is not valid");
                    return result;
                }
                break;
        }

        switch (actionName) {
            case "SearchNote":
                setLaunchOverTargetTask(intent);
                if (mNoteFragment.search()) {
                    result = 1;
                }
                break;
            case "ShowAllNotes":
                setLaunchOverTargetTask(intent);
                if (mNoteFragment.showAllNotes()) {
                    // Closing the drawer is best effort; the result is 1 whenever showAllNotes
                    // succeeds, drawer or not.
                    if (mDrawerFragment != null) {
                        mDrawerFragment.closeDrawer();
                    } else {
                        LoggerBase.d(TAG, "mDrawerFragment is null");
                    }
                    result = 1;
                }
                break;
            // Acts only on more than one id; a single id falls through with 0 because the list
            // activity handler covers that case.
            case "ShareNote":
                if (noteIds == null) {
                    LoggerBase.d(TAG, "noteId list is null");
                    return result;
                } else if (noteIds.length > 1) {
                    String shareType = uri.getQueryParameter("shareType");
                    LoggerBase.d(TAG, "noteId : " + noteId + " shareType : " + shareType);
                    setLaunchOverTargetTask(intent);
                    if (mNoteFragment.shareNotes(noteIds, shareType)) {
                        result = 1;
                    }
                }
                break;
            case "DeleteNote":
                if (noteIds == null) {
                    LoggerBase.d(TAG, "noteId list is null");
                    return result;
                } else {
                    setLaunchOverTargetTask(intent);
                    if (mNoteFragment.deleteNotes(noteIds)) {
                        result = 1;
                    }
                }
                break;

            default:
                LoggerBase.d(TAG, "unexpected actionName: " + actionName);
                break;
        }

        // Runs on every path that reaches the second switch, including failed calls and unexpected
        // action names, but not after the early returns above.
        mNoteFragment.setAction();

        return result;
    }

    /**
     * Needs extras containing the task-id key; without extras or without the key it returns
     * silently. Reflection failures are logged and not rethrown, so the calling action still goes
     * ahead.
     */
    private void setLaunchOverTargetTask(Intent intent) {
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            LoggerBase.d(TAG, "setLaunchOverTargetTask - bundle is null");
            return;
        }
        if (!bundle.containsKey("bixbyClient_taskId")) {
            return;
        }
        int taskId = bundle.getInt("bixbyClient_taskId");
        ValueLogUtils.logValue("setLaunchOverTargetTask - Bixby Client taskId : ", taskId, TAG);
        try {
            // Framework API that is only reachable through reflection
            Intent.class.getDeclaredMethod("semSetLaunchOverTargetTask", int.class, boolean.class)
                    .invoke(intent, taskId, false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LoggerBase.d(TAG, "setLaunchOverTargetTask, exception : " + e.getMessage());
        }
    }

    /**
     * Starts from a default MainListValue and replaces it with the fragment's list info only when
     * a fragment is registered and no PDF writer activity is resumed. The activity takes
     * precedence over the composer, and makeAppContext is used only when neither is registered.
     * The full JSON is logged only in eng mode.
     */
    public String updateAppState() {
        LoggerBase.d(TAG, "updateAppState");
        Gson gson = new Gson();
        MainListValue mainListValueFromFragment = new MainListValue();

        if (mNoteFragment == null) {
            LoggerBase.d(TAG, "mNoteFragment is null!!");
        } else if (mNoteFragment.isPdfWriterActivityResumed()) {
            LoggerBase.d(TAG, "PdfWriterActivity resumed!!");
        } else {
            mainListValueFromFragment = mNoteFragment.getNoteListInfo();
        }

        AppContextResult appContextResult;
        if (mNoteListActivity != null) {
            LoggerBase.d(TAG, "mNoteListActivity is not null!!");
            appContextResult = mNoteListActivity.getAppContextResult(mainListValueFromFragment);
        } else if (mComposerFragment != null) {
            LoggerBase.d(TAG, "mComposerFragment is not null!!");
            appContextResult = mComposerFragment.getAppContextResult(mainListValueFromFragment);
        } else {
            appContextResult = makeAppContext(mainListValueFromFragment);
        }

        String appContextResultString = gson.toJson(appContextResult);
        if (DeviceInfo.isEngMode()) {
            ComposerLogger.log("updateAppState : ", appContextResultString, TAG);
        }

        return appContextResultString;
    }

    /**
     * Builds one concept holding a single ComposerValue with the focus flag, the AI support flag
     * and a result-screen info of "none", plus one LLM context entry, and sets the capsule id on
     * the result.
     */
    public AppContextResult makeAppContext(MainListValue mainListValue) {
        LoggerBase.d(TAG, "makeAppContext");

        AppContextResult appContextResult = new AppContextResult();

        // Concept - Composer
        ComposerValue composerValue = new ComposerValue();

        boolean isFocusOnComposer = ComposerManager.getInstance().isFocusOnComposer();
        composerValue.setIsFocusOnNotePage(isFocusOnComposer);
        composerValue.setIsSupportS24Feature(Features.isSupportAiFunction());
        composerValue.setResultScreenInfo("none");

        ArrayList<NoteInfo> noteInfoList = new ArrayList<>();
        // One default-constructed NoteInfo keeps the note info list non-empty.
        noteInfoList.add(new NoteInfo());
        composerValue.setNoteInfo(noteInfoList);

        ArrayList<AppContextValue> valueList = new ArrayList<>();
        valueList.add(composerValue);

        Concepts concepts = new Concepts();
        concepts.setValues(valueList);
        concepts.setType("viv.samsungNotesApp.AppContextResult");

        ArrayList<Concepts> conceptsList = new ArrayList<>();
        conceptsList.add(concepts);

        appContextResult.setConcepts(conceptsList);

        LlmContext llmContext = new LlmContext();
        // The focus flag read once above drives both the composer value and this choice, so they
        // always agree: focused yields the composer value under "ComposerInfo", otherwise the
        // caller's list value under "MainListInfo".
        if (isFocusOnComposer) {
            llmContext.setType("ComposerInfo");
            llmContext.setValues(composerValue);
        } else {
            llmContext.setType("MainListInfo");
            llmContext.setValues(mainListValue);
        }

        ArrayList<LlmContext> llmContextList = new ArrayList<>();
        llmContextList.add(llmContext);
        appContextResult.setLlmContext(llmContextList);

        appContextResult.setLlmCapsuleId("samsung.samsungNotesApp");

        return appContextResult;
    }

}
