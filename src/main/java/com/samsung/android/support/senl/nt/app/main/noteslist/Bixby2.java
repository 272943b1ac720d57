/*
 * Serves requests from the Bixby2 contract interfaces inside the notes app. Three singleton
 * adapters act on live UI (the note list activity, the note list fragment and the drawer), while a
 * stateless dispatcher queues background tasks that search, list, save or delete notes off the
 * main thread. The adapters only work after their setters (setActivity, setNoteListObject,
 * setDrawerLayout) have handed them the UI objects, and release() clears the singleton so the next
 * getInstance starts unbound. Requests aimed at an open composer find it through ComposerManager
 * and its task through AppTaskCompat, then start an ACTION_SEND intent inside that task. Each
 * background task's ActionResult starts with result failure and is switched to success only on the
 * paths that complete.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;

import account.AccountManager;

import com.samsung.android.support.notes.bixby.bixby2.aid.AbsBixby2Async;
import com.samsung.android.support.notes.bixby.bixby2.aid.ActionResult;
import com.samsung.android.support.notes.bixby.bixby2.aid.AppContextResult;
import com.samsung.android.support.notes.bixby.bixby2.aid.AppContextValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.AppState;
import com.samsung.android.support.notes.bixby.bixby2.aid.ComposerValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.Concepts;
import com.samsung.android.support.notes.bixby.bixby2.aid.ContextNoteInfo;
import com.samsung.android.support.notes.bixby.bixby2.aid.LlmContext;
import com.samsung.android.support.notes.bixby.bixby2.aid.MainListValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.NoteInfo;
import com.samsung.android.support.notes.bixby.bixby2.contract.IBixby2ActionBackgound;
import com.samsung.android.support.notes.bixby.bixby2.contract.IDrawerFragmentBixby2;
import com.samsung.android.support.notes.bixby.bixby2.contract.INoteFragmentBixby2;
import com.samsung.android.support.notes.bixby.bixby2.contract.INoteListActivityBixby2;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.BixbyNoteListInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.NotesPresenter;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.NotesView;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.app.trigger.OpaqueDocOpenTriggerActivity;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayData;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayDataHelper;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.PdfWriterActivity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.param.BixbyRequestParam;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.domain.search.SearchNoteUseCase;
import com.samsung.android.support.senl.nt.model.domain.search.SearchParam;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentServiceIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Bixby2 {
    private static final String TAG = "Bixby2";

    /**
     * True only when every uuid resolves to an entry in the main list repository. Stream.allMatch
     * stops at the first miss and yields true for an empty array, so a zero-length request counts
     * as valid. Each uuid costs one repository lookup.
     */
    private static boolean isValidUUIDs(String[] uuidList) {
        return Stream.of(uuidList).allMatch((uuid -> DataManager.getInstance()
                .getMainListRepository().get(uuid) != null));
    }

    /**
     * Public entry to the private check. Bixby2ActionBackgound.isValidUUIDs forwards here, and the
     * call inside its deleteNotes resolves to that instance method, not directly to the private
     * one.
     */
    public static boolean isAllUUIDsValid(String[] uuidList) {
        return isValidUUIDs(uuidList);
    }

    /**
     * Adapter bound to the note list activity for requests that open a note in a composer, push
     * content into one or drive an open one. One shared instance holds the activity passed to
     * setActivity.
     */
    public static class NoteListActivityBixby2 implements INoteListActivityBixby2 {
        private static NoteListActivityBixby2 mInstance;
        private AbsAppCompatActivity mActivity;
        /**
         * Action and share type from the last openComposer that found its note, kept so the
         * getters can report them later. An AddContent request also overwrites mBixbyAction.
         */
        private String mBixbyAction;
        private String mShareType;

        /**
         * Lazily creates the shared instance. It is synchronized so that concurrent first calls
         * receive the same object.
         */
        public static synchronized NoteListActivityBixby2 getInstance() {
            if (mInstance == null) {
                mInstance = new NoteListActivityBixby2();
            }
            return mInstance;
        }

        /**
         * Drops the activity and the singleton. The next getInstance returns a fresh object with
         * no activity, action or share type.
         */
        public void release() {
            if (mActivity != null) {
                mActivity = null;
            }
            if (mInstance != null) {
                mInstance = null;
            }
        }

        /**
         * Must be called before openComposer, isOpenedComposer, sendActionToComposer or
         * addContentToComposer, which dereference mActivity on their launch paths.
         */
        public void setActivity(AbsAppCompatActivity activity) {
            mActivity = activity;
        }

        /**
         * Looks the uuid up in the main list. A found entry records the action and share type,
         * then builds a composer intent carrying uuid, latest account guid, file path, action and
         * share type. Only unlocked entries are launched. For a locked entry nothing starts, yet
         * the method still returns true because the entry exists.
         */
        @Override
        public boolean openComposer(String action, String uuid, String shareType) {
            String accountGuid = AccountManager.getInstance().getLatestAccountGuid();
            MainListEntry openEntry = DataManager.getInstance().getMainListRepository().get(uuid);

            MainLogger.i(TAG, "openComposer - action : " + action + ", noteId : " + uuid
                    + ", shareType : " + shareType + ", guid : " + accountGuid);

            // Checked before any field is set, so an unknown uuid returns false and leaves the
            // previous action and share type visible through the getters.
            if (openEntry == null) {
                return false;
            }

            mBixbyAction = action;
            mShareType = shareType;

            final Intent composerIntent = new Intent(
                    BaseUtils.getApplicationContext(), ComposerActivity.class);
            composerIntent.putExtra("sdoc_uuid", uuid);
            composerIntent.putExtra("lock_account_guid", accountGuid);
            composerIntent.putExtra("doc_path", openEntry.getFilePath());
            composerIntent.putExtra("BixbyAction", action);
            composerIntent.putExtra("ShareNote", shareType);

            // Sdoc entries are redirected: setComponent replaces the ComposerActivity target with
            // OpaqueDocOpenTriggerActivity, and the intent gets the open-memo action. Every other
            // unlocked type opens ComposerActivity for a result with request code 3.
            if (LockUtils.isUnLockedDocType(openEntry.getIsLock())) {
                if (openEntry.isSdoc()) {
                    composerIntent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");
                    composerIntent.setComponent(new ComponentName(
                            BaseUtils.getApplicationContext(),
                            OpaqueDocOpenTriggerActivity.class));
                    mActivity.startActivity(composerIntent);
                } else {
                    mActivity.startActivityForResult(composerIntent, 3);
                }
            }

            return true;
        }

        @Override
        public String getBixbyAction() {
            return mBixbyAction;
        }

        @Override
        public String getShareType() {
            return mShareType;
        }

        /**
         * True only when ComposerManager reports a composer for this activity's task and
         * AppTaskCompat still finds a task for that composer's task id. A composer whose task is
         * gone counts as not open.
         */
        public boolean isOpenedComposer() {
            boolean isExist = false;
            Activity composerActivity = ComposerManager
                    .getInstance().getComposerToAddContent(mActivity.getTaskId());

            if (composerActivity == null) {
                MainLogger.d(TAG, "isOpenedComposer - activity is null!!");
            } else {
                ActivityManager.AppTask appTask = AppTaskCompat.getInstance().getAppTask(BaseUtils.getApplicationContext(), composerActivity.getTaskId());
                if (appTask != null) {
                    isExist = true;
                } else {
                    MainLogger.d(TAG, "isOpenedComposer - appTask is null");
                }
            }
            return isExist;
        }

        /**
         * Forwards an action to a composer that is already running instead of opening a note. It
         * builds an ACTION_SEND intent aimed at the same class as that composer and starts it
         * inside the composer's task. Returns false when no composer or no task is found; in that
         * case no intent is sent and this activity stays open.
         */
        @Override
        public boolean sendActionToComposer(String action, String type, String addTo, String code, int index) {
            boolean isSuccess = false;
            String logMsgPrefix = "sendActionToComposer - ";

            MainLogger.i(TAG, logMsgPrefix + action + ", " + type + ", " +
                    addTo + ", " + code + ", " + index);

            // The composer is chosen by this activity's task id, so mActivity must be bound. The
            // next log line records this activity, not the composer.
            Activity composerActivity = ComposerManager.getInstance().getComposerToAddContent(mActivity.getTaskId());

            if (composerActivity == null) {
                MainLogger.d(TAG, logMsgPrefix + "activity is null");
                return false;
            }

            MainLogger.i(TAG, logMsgPrefix + mActivity.getClass().getSimpleName() +
                    ", " + mActivity.getTaskId());
            Intent composerIntent;

            // The target class follows the running composer: a PdfWriterActivity gets a
            // PdfWriterActivity intent, and anything else gets ComposerActivity. Class names are
            // compared as strings, so a subclass of PdfWriterActivity falls into the
            // ComposerActivity case.
            if (composerActivity.getClass().getName().equals(PdfWriterActivity.class.getName())) {
                MainLogger.d(TAG, logMsgPrefix + "intent for PdfWriterActivity");
                composerIntent = new Intent(BaseUtils.getApplicationContext(), PdfWriterActivity.class);
            } else {
                MainLogger.d(TAG, logMsgPrefix + "intent for ComposerActivity");
                composerIntent = new Intent(BaseUtils.getApplicationContext(), ComposerActivity.class);
            }

            ActivityManager.AppTask appTask = AppTaskCompat.getInstance().getAppTask(BaseUtils.getApplicationContext(), composerActivity.getTaskId());
            // Without a task for the composer the intent is dropped and false is returned, even
            // though the composer activity object was found.
            if (appTask != null) {
                composerIntent.setAction(Intent.ACTION_SEND);
                composerIntent.putExtra("BixbyAction", action);
                // formatType is added only for ChangeNotePageFormat. For any other action the type
                // argument is ignored.
                if ("ChangeNotePageFormat".equals(action)) {
                    composerIntent.putExtra("formatType", type);
                }

                // Every action except CreateNoteCover carries addAction. addTo maps Copy to 1,
                // Replace to 2, Paste to 3 and PasteInNewNote to 4, so addTo "Paste" yields 3.
                // Null or any other text gives 0, and the compares are case-sensitive, so "paste"
                // also gives 0.
                if (!"CreateNoteCover".equals(action)) {
                    int addAction = 0;

                    if ("Copy".equals(addTo)) {
                        addAction = 1;
                    } else if ("Replace".equals(addTo)) {
                        addAction = 2;
                    } else if ("Paste".equals(addTo)) {
                        addAction = 3;
                    } else if ("PasteInNewNote".equals(addTo)) {
                        addAction = 4;
                    }
                    composerIntent.putExtra("addAction", addAction);
                }

                // code and index travel only with TranslateNotePage and ChangeSpeechToText
                // respectively; for other actions they are ignored.
                if ("TranslateNotePage".equals(action)) {
                    composerIntent.putExtra("target_language_code", code);
                }

                if ("ChangeSpeechToText".equals(action)) {
                    composerIntent.putExtra("Index", index);
                }

                // AppTask.startActivity launches the intent into the composer's task. This
                // activity is then finished, and success is reported only on this path.
                composerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                appTask.startActivity(BaseUtils.getApplicationContext(), composerIntent, null);
                mActivity.finish();
                isSuccess = true;
            } else {
                MainLogger.d(TAG, logMsgPrefix + "appTask is null");
            }

            return isSuccess;
        }

        /**
         * Builds one ACTION_SEND intent carrying the given image, title and text, then routes it
         * by action: into the running composer, into a named note, through the note picker, or to
         * a new ComposerActivity. Returns false only when AddContent names a uuid that is not in
         * the main list. Every other path returns true, including AddContent for a locked note,
         * where nothing is started.
         */
        @Override
        public boolean addContentToComposer(String action, String uuid, String imageUri, String title, String content) {
            boolean isSuccess = false;
            final Intent composerIntent = new Intent(BaseUtils.getApplicationContext(), ComposerActivity.class);

            composerIntent.putExtra("BixbyAction", action);
            MainLogger.i(TAG, "AddContentToComposer - action : " + action +
                    ", noteId : " + uuid + ", imageUri : " + imageUri);
            // Title and body text are logged only in eng mode. Other builds log just the action,
            // note id and image uri.
            if (DeviceInfo.isEngMode()) {
                MainLogger.i(TAG, "AddContentToComposer - noteTitle : " + title + ", text : " + content);
            }

            // Empty strings count as absent for image, title and text. When both an image and text
            // are given, the later setType wins, so the intent ends up typed text/plain while
            // still carrying EXTRA_STREAM.
            if (imageUri != null && !imageUri.isEmpty()) {
                Uri uri = Uri.parse(imageUri);
                composerIntent.setType("image/");
                composerIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            if (title != null && !title.isEmpty()) {
                composerIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            }

            if (content != null && !content.isEmpty()) {
                composerIntent.setType("text/plain");
                composerIntent.putExtra(Intent.EXTRA_TEXT, content);
            }

            composerIntent.setAction(Intent.ACTION_SEND);

            // Prefers the running composer's task, as sendActionToComposer does, but does not
            // finish this activity afterwards. If no composer or task is found, the fallback below
            // still starts ComposerActivity.
            if ("AddContentToEditingNote".equals(action)) {
                Activity composerActivity = ComposerManager.getInstance().getComposerToAddContent(mActivity.getTaskId());

                if (composerActivity != null) {
                    ActivityManager.AppTask appTask = AppTaskCompat.getInstance()
                            .getAppTask(BaseUtils.getApplicationContext(), composerActivity.getTaskId());
                    if (appTask != null) {
                        composerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        appTask.startActivity(BaseUtils.getApplicationContext(), composerIntent, null);

                        isSuccess = true;
                    }
                }
                // Without a running composer task, start the composer from this activity
                if (!isSuccess) {
                    mActivity.startActivity(composerIntent);
                    isSuccess = true;
                }
            } else if ("AddContent".equals(action)) {
                // Records the action but, unlike openComposer, puts neither the file path nor a
                // share type in the intent, and mShareType keeps its earlier value.
                String accountGuid = AccountManager.getInstance().getLatestAccountGuid();
                MainListEntry addEntry = DataManager.getInstance().getMainListRepository().get(uuid);

                if (addEntry == null) {
                    return false;
                }

                mBixbyAction = action;

                composerIntent.putExtra("sdoc_uuid", uuid);
                composerIntent.putExtra("lock_account_guid", accountGuid);

                isSuccess = true;
                // Success is set before the lock check, so a locked note returns true though no
                // activity starts. The sdoc and request-code-3 routing mirrors openComposer, but
                // without the open-memo action, so the intent keeps ACTION_SEND.
                if (LockUtils.isUnLockedDocType(addEntry.getIsLock())) {
                    if (addEntry.isSdoc()) {
                        composerIntent.setComponent(new ComponentName(BaseUtils.getApplicationContext(),
                                OpaqueDocOpenTriggerActivity.class));
                        mActivity.startActivity(composerIntent);
                    } else {
                        mActivity.startActivityForResult(composerIntent, 3);
                    }
                }
            } else if ("SelectAndAddContent".equals(action)) {
                // When NoteListAccessHandler has no picker class yet, post-launch base logic runs
                // first. The class is then read again for the component.
                if (NoteListAccessHandler.getNotePickerClass() == null) {
                    PostLaunchManager.getInstance().executeBaseLogic(1);
                }

                composerIntent.setComponent(new ComponentName(BaseUtils.getApplicationContext(),
                        NoteListAccessHandler.getNotePickerClass()));
                mActivity.startActivity(composerIntent);
                isSuccess = true;
            } else {
                mActivity.startActivity(composerIntent);
                isSuccess = true;
            }

            return isSuccess;
        }

        /**
         * Builds the context snapshot in two parts. The first is one ComposerValue describing
         * composer focus, AI feature support, the result screen and the open note, wrapped as the
         * only value of a single Concepts entry. The second is one LlmContext whose payload is
         * either that ComposerValue or the main list value passed in, chosen by composer focus.
         */
        @Override
        public AppContextResult getAppContextResult(MainListValue values) {
            MainLogger.d(TAG, "NoteListActivity - getAppContextResult");

            AppContextResult resultValue = new AppContextResult();
            ComposerValue composerValues = new ComposerValue();

            // Computed first because the note info below is filled only when both a composer and
            // its task are found.
            boolean isOpenedComposer = isOpenedComposer();
            boolean isFoucOnComposer = ComposerManager.getInstance().isFocusOnComposer();

            composerValues.setIsFocusOnNotePage(isFoucOnComposer);
            composerValues.setIsSupportS24Feature(Features.isSupportAiFunction());

            String resultScreenStatus;
            // Screen codes from ComposerManager map to result screen names. For example, 9004
            // gives TranslateNotePage and 9001 gives ChangeNotePageFormat, while any code outside
            // 9001 to 9005 gives none.
            switch (ComposerManager.getInstance().getCurrentScreen()) {
                case 9002:
                    resultScreenStatus = "SummarizeNotePage";
                    break;
                case 9003:
                    resultScreenStatus = "CorrectSpellingNotePage";
                    break;
                case 9004:
                    resultScreenStatus = "TranslateNotePage";
                    break;
                case 9005:
                    resultScreenStatus = "ChangeSpeechToText";
                    break;
                case 9001:
                    resultScreenStatus = "ChangeNotePageFormat";
                    break;
                default:
                    resultScreenStatus = "none";
                    break;

            }
            composerValues.setResultScreenInfo(resultScreenStatus);

            // The list always holds exactly one NoteInfo. When no composer is open or its note
            // cannot be loaded, that entry keeps its default fields rather than the list being
            // left empty.
            ArrayList<NoteInfo> noteInfoList = new ArrayList<>();
            NoteInfo noteInfo = new NoteInfo();
            if (isOpenedComposer) {
                // The open note is read through a new document repository using the latest
                // composer uuid, not through the DataManager main list repository used elsewhere
                // here.
                MainListEntry openEntry = NotesDataRepositoryFactory
                        .newInstance(BaseUtils.getApplicationContext()).createDocumentDataRepository()
                        .get(ComposerManager.getInstance().getLatestComposerUuid());
                if (openEntry == null) {
                    MainLogger.d(TAG, "entity is null!!");
                } else {
                    // Plain text comes from unmarshalling the stored display content. A null blob,
                    // a failed unmarshall or null content all leave an empty string, so toString
                    // below does not see null.
                    byte[] displayContent = openEntry.getDisplayContent();
                    CharSequence plainText = "";
                    if (displayContent != null) {
                        try {
                            DisplayData displayData = DisplayDataHelper.unmarshall(displayContent, DisplayData.CREATOR);
                            plainText = displayData.getContent();
                        } catch (Exception e) {
                            MainLogger.e(TAG, "getAppContextResult# DisplayData e : " + e.getMessage());
                        }

                    }
                    if (plainText == null) {
                        plainText = "";
                    }

                    // A missing folder leaves category null here, whereas the search and
                    // recent-notes tasks drop such notes entirely.
                    NotesCategoryTreeEntity notesFolder = FolderManager.getInstance().getNotesFolder(openEntry.getCategoryUuid(), false);
                    String category = notesFolder != null ? notesFolder.getDisplayName() : null;

                    noteInfo.setNoteID(openEntry.getUuid());
                    noteInfo.setNoteTitle(openEntry.getTitle());
                    noteInfo.setNoteContent(plainText.toString());
                    noteInfo.setIsFavorite(openEntry.getIsFavorite() == 1);
                    // Locked is true for lock value 5 or for any value LockUtils reports as a
                    // locked sdoc type. The search and recent-notes tasks apply the same test.
                    noteInfo.setisLocked(openEntry.getIsLock() == 5
                            || LockUtils.isLockedSdocType(openEntry.getIsLock()));
                    noteInfo.setCategory(category);
                }
            }
            noteInfoList.add(noteInfo);
            composerValues.setNoteInfo(noteInfoList);

            ArrayList<AppContextValue> appContextValues = new ArrayList<>();
            appContextValues.add(composerValues);

            Concepts concept = new Concepts();
            concept.setValues(appContextValues);
            concept.setType("viv.samsungNotesApp.AppContextResult");

            ArrayList<Concepts> conepts = new ArrayList<>();
            conepts.add(concept);
            resultValue.setConcepts(conepts);

            // Composer focus picks the model context. When focused, it is ComposerInfo carrying
            // the composer values built above. Otherwise it is MainListInfo carrying the values
            // argument unchanged.
            LlmContext llmContext = new LlmContext();
            if (isFoucOnComposer) {
                llmContext.setType("ComposerInfo");
                llmContext.setValues(composerValues);
            } else {
                llmContext.setType("MainListInfo");
                llmContext.setValues(values);
            }
            ArrayList<LlmContext> llmContexts = new ArrayList<>();
            llmContexts.add(llmContext);
            resultValue.setLlmContext(llmContexts);
            resultValue.setLlmCapsuleId("samsung.samsungNotesApp");

            return resultValue;
        }
    }

    /**
     * Adapter bound to the note list fragment that acts on the list through NotesPresenter and
     * NotesView. setActivity and setNoteListObject must run before search, setAction, deleteNotes,
     * showAllNotes, getNoteListInfo content or shareNotes.
     */
    public static class NoteFragmentBixby2 implements INoteFragmentBixby2 {
        private static NoteFragmentBixby2 mInstance;
        private Activity mActivity;
        private NotesPresenter mPresenter;
        private NotesView mNotesView;

        public static synchronized NoteFragmentBixby2 getInstance() {
            if (mInstance == null) {
                mInstance = new NoteFragmentBixby2();
            }
            return mInstance;
        }

        /**
         * Clears the activity, presenter and singleton, so the next getInstance starts without an
         * activity or presenter.
         */
        public void release() {
            if (mActivity != null) {
                mActivity = null;
            }
            if (mPresenter != null) {
                mPresenter = null;
            }
            if (mInstance != null) {
                mInstance = null;
            }
        }

        public void setActivity(Activity activity) {
            mActivity = activity;
        }

        public void setNoteListObject(NotesView view, NotesPresenter presenter) {
            mNotesView = view;
            mPresenter = presenter;
        }

        /**
         * Schedules the switch to search mode 100 ms later on the main looper. The returned value
         * is false at once and does not report whether search mode was reached.
         */
        @Override
        public boolean search() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the posted work runs, since the activity may have become
                    // unusable during the delay.
                    if (CommonUtil.isNotAvailableActivity(mActivity)) {
                        return;
                    }
                    mPresenter.setSearchMode();
                }
            }, 100);
            return false;
        }

        /**
         * Clears the action on the activity's current intent; a bound activity is required.
         */
        @Override
        public void setAction() {
            mActivity.getIntent().setAction(null);
        }

        /**
         * Replaces the presenter's checked set with the listed notes that pass the filters, and
         * returns true when at least one was checked. Checked data is cleared first, even for a
         * null or empty list, so an invalid request also drops any earlier selection.
         */
        private boolean setCheckNotes(String[] uuidList, boolean deletableOnly, boolean isRecycleBin) {
            MainListEntry entry;
            boolean isSuccess = false;

            mPresenter.clearCheckedData();

            if (uuidList == null || uuidList.length == 0) {
                MainLogger.i(TAG, "list invalid");
            } else {
                for (String uuid : uuidList) {
                    entry = DataManager.getInstance().getMainListRepository().get(uuid);
                    // A uuid is checked only if it resolves to an entry. In recycle-bin mode its
                    // deleted flag must also be 1, and when deletableOnly is set it must not be an
                    // sdoc. Example: in recycle-bin mode with ["a", "b"], where a is missing and b
                    // has deleted flag 1, only b is checked and the result is true.
                    if (entry != null && !(isRecycleBin && entry.getIsDeleted() != 1) &&
                            !(deletableOnly
                                    && entry.isSdoc())) {
                        mPresenter.addCheckedNote(entry);
                    }
                }
                if (mPresenter.getCheckedNotesCount() > 0) {
                    isSuccess = true;
                }
            }
            return isSuccess;
        }

        /**
         * Prepares a deletion for confirmation rather than deleting. It resets the folder through
         * the view, checks the requested notes in the current recycle-bin state and opens the
         * delete dialog. Returns false and shows no dialog when none of the uuids can be checked.
         */
        @Override
        public boolean deleteNotes(String[] uuidList) {
            boolean isSuccess = false;

            mNotesView.initFolderForBixby();

            if (setCheckNotes(uuidList, false, mPresenter.getStateInfo().isRecyclebinMode())) {
                isSuccess = true;
                // When setEditMode returns false, the current mode's onLayout is called instead,
                // so a layout pass still runs before the dialog.
                if (!mPresenter.setEditMode(false)) {
                    mNotesView.getMode().onLayout();
                }
                mPresenter.showDeleteDialog();
            }

            return isSuccess;
        }

        /**
         * Converts the presenter's current list into a MainListValue of ids, titles and folder
         * names, plus the folder display name. With no presenter or no list info it returns an
         * empty value without a category name.
         */
        @Override
        public MainListValue getNoteListInfo() {
            MainListValue mainListListValue = new MainListValue();

            if (mPresenter == null) {
                MainLogger.i(TAG, "mPresenter is null!!");
                return mainListListValue;
            }

            BixbyNoteListInfo noteListValue = mPresenter.getNoteListInfo();
            if (noteListValue == null) {
                MainLogger.i(TAG, "noteListInfo is null!!");
                return mainListListValue;
            }

            ArrayList<MainListEntry> entryList = noteListValue.getEntryList();
            ArrayList<ContextNoteInfo> noteInfoList = new ArrayList<>();

            // A null entry list still yields the folder display name with an empty note list.
            // Entries whose folder cannot be found are skipped, so the result can be shorter than
            // the list.
            if (entryList != null) {

                for (MainListEntry entry : entryList) {
                    NotesCategoryTreeEntity notesFolder = FolderManager.getInstance().getNotesFolder(entry.getCategoryUuid(), false);
                    if (notesFolder == null) {
                        continue;
                    }
                    String category = notesFolder.getDisplayName();
                    ContextNoteInfo noteInfo = new ContextNoteInfo();
                    noteInfo.setNoteID(entry.getUuid());
                    noteInfo.setNoteTitle(entry.getTitle());
                    noteInfo.setCategory(category);

                    noteInfoList.add(noteInfo);
                }
            }
            mainListListValue.setCategoryName(noteListValue.getFolderDisplayName());
            mainListListValue.setNoteInfo(noteInfoList);
            return mainListListValue;
        }

        /**
         * Resets the list folder through the view and reports true unconditionally;
         * setNoteListObject must have run first.
         */
        @Override
        public boolean showAllNotes() {
            MainLogger.d(TAG, "showAllNotes");
            mNotesView.initFolderForBixby();
            return true;
        }

        /**
         * Shares the presenter's sharable checked notes and returns true as soon as at least one
         * exists. The actual share or the popup happens 1000 ms later on the main looper.
         */
        private boolean shareNotes(String type) {
            boolean isSuccess = false;

            Map checkedNoteMap = mPresenter.getSharableCheckedNoteMap();
            int checkedCount = checkedNoteMap.size();

            MainLogger.i(TAG, "shareNotes, selectedSize: " + checkedCount);
            if (checkedCount > 0) {
                isSuccess = true;
                int lockCount = mPresenter.getCheckNotesCountInfo().getDeletableCheckedLockNotesCount();
                // The type is matched case-insensitively: SDOC gives 0, PDF gives 1, and anything
                // else, including null, gives -1. The value is stored in the presenter before the
                // delayed step.
                int exportType = -1;
                if ("SDOC".equalsIgnoreCase(type)) {
                    exportType = 0;
                } else if ("PDF".equalsIgnoreCase(type)) {
                    exportType = 1;
                }

                mPresenter.setSaveExportType(exportType);
                final int finalExportType = exportType;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a known export type with no locked checked notes shares directly.
                        // Example: "pdf" with two unlocked notes runs the share task with both and
                        // type 1. The same request with a locked note, or with type "txt", opens
                        // the export option popup instead.
                        if (lockCount == 0 && (
                                finalExportType == 0
                                        || finalExportType == 1)) {
                            MainLogger.i(TAG, "shareNotes, MultipleShareTask start");
                            mPresenter.executeShareTask(new ArrayList<>(checkedNoteMap.values()),
                                    finalExportType);
                        } else {
                            mPresenter.showExportOptionPopup(false);
                        }
                    }
                }, 1000);
            }

            return isSuccess;
        }

        /**
         * Needs more than one uuid. A single-note request returns false without touching the view
         * or the checked set. Sdoc notes are excluded from the selection, and when nothing remains
         * the checked set is cleared again and false is returned.
         */
        @Override
        public boolean shareNotes(String[] uuidList, String type) {
            boolean isSuccess = false;

            if (uuidList.length > 1) {
                mNotesView.initFolderForBixby();
                if (setCheckNotes(uuidList, true, mPresenter.getStateInfo().isRecyclebinMode())) {
                    if (!mPresenter.setEditMode(false)) {
                        mNotesView.getMode().onLayout();
                    }
                    isSuccess = shareNotes(type);
                } else {
                    mPresenter.clearCheckedData();
                }
            }

            return isSuccess;
        }

        @Override
        public boolean isPdfWriterActivityResumed() {
            return ComposerManager.getInstance().isActivityResumed(PdfWriterActivity.class.getName());
        }
    }

    /**
     * Adapter that closes the drawer. It holds only the DrawerLayout given through
     * setDrawerLayout.
     */
    public static class DrawerFragmentBixby2 implements IDrawerFragmentBixby2 {
        private static DrawerFragmentBixby2 mInstance;
        private DrawerLayout mDrawerLayout;

        public static synchronized DrawerFragmentBixby2 getInstance() {
            if (mInstance == null) {
                mInstance = new DrawerFragmentBixby2();
            }
            return mInstance;
        }

        public void setDrawerLayout(DrawerLayout drawerLayout) {
            mDrawerLayout = drawerLayout;
        }

        /**
         * Does nothing until a layout has been set, or after release.
         */
        @Override
        public void closeDrawer() {
            if (mDrawerLayout != null) {
                MainLogger.d(TAG, "closeDrawer");
                mDrawerLayout.close();
            }
        }

        public void release() {
            if (mDrawerLayout != null) {
                mDrawerLayout = null;
            }
            if (mInstance != null) {
                mInstance = null;
            }
        }
    }


    /**
     * Stateless dispatcher. Each request becomes an AbsBixby2Async subclass, built with the
     * caller's AsyncParam and run on AsyncTask's shared thread pool. The methods return as soon as
     * the task is queued.
     */
    public static class Bixby2ActionBackgound implements IBixby2ActionBackgound {
        @Override
        public void searchNotes(String query, String folder, String isFavorite, String isLock, AbsBixby2Async.AsyncParam asyncParam) {
            new Bixby2.SearchAsync(asyncParam, query, folder, isFavorite, isLock).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void saveNotes(String title, String content, String folder, AbsBixby2Async.AsyncParam asyncParam) {
            new Bixby2.SaveAsync(asyncParam, title, content, folder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Starts a background delete only when every uuid exists and the combined lock type from
         * NotesUtils is an unlocked type. An unknown uuid or a locked result starts no task, so no
         * ActionResult is produced for that request.
         */
        @Override
        public void deleteNotes(String[] uuidList, AbsBixby2Async.AsyncParam asyncParam, Runnable runnable) {
            if (isValidUUIDs(uuidList)) {
                int lockType = NotesUtils.isLockedNotes(uuidList);
                if (LockUtils.isUnLockedDocType(lockType)) {
                    new Bixby2.DeleteAsync(asyncParam, new ArrayList<>(Arrays.asList(uuidList))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    MainLogger.i(TAG, "deleteNotes - not used");
                }
            } else {
                return;
            }
        }

        /**
         * The check in deleteNotes calls this method, which forwards to the outer class's static
         * check.
         */
        @Override
        public boolean isValidUUIDs(String[] uuidList) {
            return Bixby2.isAllUUIDsValid(uuidList);
        }

        /**
         * showCount is passed through unchanged; the task caps it at 20 and rejects values below
         * 1.
         */
        @Override
        public void showRecentNotes(int showCount, AbsBixby2Async.AsyncParam asyncParam) {
            new Bixby2.ShowRecentNotesAsync(showCount, asyncParam).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void isNoteEmpty(AbsBixby2Async.AsyncParam param) {
            new Bixby2.IsNoteEmptyAsync(param).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void getAppState(AbsBixby2Async.AsyncParam param) {
            new Bixby2.GetAppStateAsync(param).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Background search over notes by keyword, folder name, favorite filter and lock filter,
     * reporting matches as NoteInfo entries.
     */
    public static class SearchAsync extends AbsBixby2Async {
        private final String mIsFavorite;
        private final String mIsLocked;
        private String mKeyword;
        private String mFolder;

        public SearchAsync(AsyncParam param, String keyword, String folder, String isFavorite, String isLocked) {
            super(param);
            mKeyword = keyword;
            mFolder = folder;
            mIsFavorite = isFavorite;
            mIsLocked = isLocked;
        }

        /**
         * Returns failure when all four filters are null. Otherwise it runs a mode-1 search with
         * the saved sort order plus the folder, favorite and lock filters, then converts each hit
         * to a NoteInfo. An empty hit list is a success described as "Note count is 0" with no
         * note info set.
         */
        @Override
        public ActionResult backgroundOperation() {
            MainLogger.i(TAG, "Bixby_searchThread start");
            String category;
            CharSequence plainText;
            String result = "failure";
            String desc = "failure";

            ActionResult resultObj = new ActionResult();
            resultObj.setResult(result);
            resultObj.setDescription(desc);

            if (mKeyword == null
                    && mFolder == null
                    && mIsFavorite == null
                    && mIsLocked == null) {
                MainLogger.i(TAG, "searching param is null");
                return resultObj;
            } else {
                // Defaults apply only after the all-null check, so a request with just a favorite
                // filter still searches, with an empty keyword and folder.
                if (mKeyword == null) {
                    mKeyword = "";
                }
                if (mFolder == null) {
                    mFolder = "";
                }
            }

            // The favorite and lock filters are passed as given, including null; only keyword and
            // folder were defaulted.
            SearchParam searchParam = new SearchParam(mKeyword)
                    .setSortParam(NotesUtils.getSortParam())
                    .setSearchMode(1)
                    .setBixbyParam(new BixbyRequestParam(mFolder, mIsFavorite, mIsLocked));
            NotesDataRepositoryFactory repositoryFactory = NotesDataRepositoryFactory.newInstance(mContext);
            SearchNoteUseCase useCase = new SearchNoteUseCase(repositoryFactory.createSearchRepository());
            List<MainListEntry> entryList = useCase.invoke(searchParam);

            if (entryList.isEmpty()) {
                result = "success";
                desc = "Note count is 0";
                resultObj.setResult(result);
                resultObj.setDescription(desc);
                return resultObj;
            } else {
                ArrayList<NoteInfo> noteInfoList = new ArrayList<>();
                ArrayList<NoteInfo> noteInfoListClone = new ArrayList<>();
                for (MainListEntry entry : entryList) {
                    byte[] displayContent = entry.getDisplayContent();

                    plainText = "";
                    // Text is extracted as in getAppContextResult: a failed unmarshall or null
                    // content falls back to an empty string.
                    if (displayContent != null) {
                        try {
                            DisplayData displayData = DisplayDataHelper.unmarshall(displayContent, DisplayData.CREATOR);
                            plainText = displayData.getContent();
                        } catch (Exception e) {
                            MainLogger.e(TAG, "backgroundOperation# DisplayData e : " + e.getMessage());
                        }
                        if (plainText == null) {
                            plainText = "";
                        }
                    }

                    // Hits whose folder cannot be resolved are dropped from both lists.
                    NotesCategoryTreeEntity notesFolder = FolderManager.getInstance().getNotesFolder(entry.getCategoryUuid(), false);
                    if (notesFolder == null) {
                        continue;
                    }
                    category = notesFolder.getDisplayName();

                    NoteInfo noteInfo = new NoteInfo();
                    noteInfo.setNoteID(entry.getUuid());
                    noteInfo.setNoteTitle(entry.getTitle());
                    noteInfo.setNoteContent(plainText.toString());
                    noteInfo.setIsFavorite(entry.getIsFavorite() == 1);
                    noteInfo.setisLocked(entry.getIsLock() == 5
                            || LockUtils.isLockedSdocType(entry.getIsLock()));
                    noteInfo.setCategory(category);
                    // Notes whose folder display name differs from the requested folder go to a
                    // fallback list. Example: folder Work with hits in Work and Home returns only
                    // the Work note, and if no hit is in Work every resolved hit is returned. With
                    // no folder given, mFolder is empty, so hits land in the fallback list and are
                    // returned.
                    if (mFolder != null && !mFolder.equals(category)) {
                        noteInfoListClone.add(noteInfo);
                        continue;
                    }
                    noteInfoList.add(noteInfo);
                }
                // If every hit lacked a folder, both lists are empty. The empty fallback list is
                // then set, and the result is still success.
                if (!noteInfoList.isEmpty()) {
                    resultObj.setNoteInfo(noteInfoList);
                } else {
                    resultObj.setNoteInfo(noteInfoListClone);
                }
                result = "success";
                desc = "success";
            }
            resultObj.setResult(result);
            resultObj.setDescription(desc);
            MainLogger.i(TAG, "Bixby_searchThread end");

            return resultObj;
        }
    }

    /**
     * Deletes a list of notes in the background after confirming that none of them is open in a
     * composer.
     */
    public static class DeleteAsync extends AbsBixby2Async {
        private final List<String> mUuidList;

        public DeleteAsync(AsyncParam param, List<String> uuidList) {
            super(param);
            mUuidList = uuidList;
        }

        /**
         * Fails before touching storage if the list is null or empty, or if any uuid is open in a
         * composer; one open note blocks the whole list. Otherwise it deletes the uuids through
         * DocumentWriteResolver and then notifies DataUpdateManager. A failure reason is only
         * logged, and the returned description stays failure.
         */
        @Override
        public ActionResult backgroundOperation() {
            MainLogger.i(TAG, "Bixby_deleteThread start");
            String result = "failure";
            String desc = "failure";

            ActionResult resultObj = new ActionResult();
            resultObj.setResult(result);
            resultObj.setDescription(desc);

            String failReason = "delete param is null";
            if (mUuidList == null || mUuidList.isEmpty()) {
                MainLogger.i(TAG, failReason);
                return resultObj;
            }

            for (String uuid : mUuidList) {
                if (ComposerManager.getInstance().isOpen(uuid, null)) {
                    failReason = "is opened : " + uuid;
                    MainLogger.i(TAG, failReason);
                    return resultObj;
                }
            }

            DocumentWriteResolver.delete(mContext, mUuidList, 2, TAG);
            DataUpdateManager.getInstance().onDataUpdated(2);

            result = "success";
            desc = "success";

            resultObj.setResult(result);
            resultObj.setDescription(desc);
            MainLogger.i(TAG, "Bixby_deleteThread end");

            return resultObj;
        }
    }

    /**
     * Creates a new note in the background from a title, body text and folder name. The fields are
     * rewritten with defaults during the run.
     */
    public static class SaveAsync extends AbsBixby2Async {
        String mNoteTitle;
        String mContent;
        String mFolderPath;

        public SaveAsync(AsyncParam param, String title, String content, String folder) {
            super(param);
            mNoteTitle = title;
            mContent = content;
            mFolderPath = folder;
        }

        /**
         * Fails when both title and content are null; a single null becomes an empty string. The
         * folder name is appended to the MyFolders base path, or the base path alone is used when
         * it is null. The note is saved with the white background colour resource.
         */
        @Override
        public ActionResult backgroundOperation() {
            MainLogger.i(TAG, "Bixby_saveThread start");

            String result = "failure";
            String desc = "failure";

            ActionResult resultObj = new ActionResult();
            resultObj.setResult(result);
            resultObj.setDescription(desc);

            if (mNoteTitle == null && mContent == null) {
                MainLogger.i(TAG, "title & content is null");
            } else {
                if (mNoteTitle == null) {
                    mNoteTitle = "";
                }
                if (mContent == null) {
                    mContent = "";
                }

                mFolderPath = FolderConstants.MyFolders.PATH + (mFolderPath != null ? mFolderPath : "");

                int backgroundColor = BaseUtils.getApplicationContext().getResources().
                        getColor(R.color.base_background_color_white, null);
                String uuid = NotesWordDocumentServiceIntent.saveMemo(
                        mContext, mNoteTitle, mContent, mFolderPath, backgroundColor, true);

                MainLogger.i(TAG, "backgroundOperation - uuid : " + uuid);

                // The returned NoteInfo echoes the inputs rather than rereading the saved note.
                // Its category is therefore the full folder path, not a display name as in search
                // results, and favorite and locked are false. The uuid is whatever saveMemo
                // returned.
                NoteInfo noteInfo = new NoteInfo();
                noteInfo.setNoteID(uuid);
                noteInfo.setNoteTitle(mNoteTitle);
                noteInfo.setNoteContent(mContent);
                noteInfo.setIsFavorite(false);
                noteInfo.setisLocked(false);
                noteInfo.setCategory(mFolderPath);
                ArrayList<NoteInfo> noteInfoList = new ArrayList<>();
                noteInfoList.add(noteInfo);
                resultObj.setNoteInfo(noteInfoList);

                result = "success";
                desc = "success";

                resultObj.setResult(result);
                resultObj.setDescription(desc);
                MainLogger.i(TAG, "Bixby_saveThread end");
            }
            return resultObj;
        }
    }

    /**
     * Lists the most recently changed notes, up to a capped count, as NoteInfo entries.
     */
    public static class ShowRecentNotesAsync extends AbsBixby2Async {
        /**
         * Upper bound on the count; larger requests are cut down to it.
         */
        private static final int MAX_COUNT = 20;
        private int mMaxCount;

        public ShowRecentNotesAsync(int showCount, AsyncParam param) {
            super(param);
            mMaxCount = showCount;
        }

        /**
         * Clamps the requested count to at most 20 and rejects anything below 1. So 35 becomes 20
         * and 5 stays 5, while 0 or -3 returns failure without a query. The search uses mode 2
         * with an empty keyword and the clamped limit.
         */
        @Override
        public ActionResult backgroundOperation() {
            MainLogger.i(TAG, "Bixby_showRecentNotesThread start");
            String result = "failure";
            String desc = "failure";

            ActionResult resultObj = new ActionResult();
            resultObj.setResult(result);
            resultObj.setDescription(desc);

            // validation check
            mMaxCount = Math.min(MAX_COUNT, mMaxCount);
            if (mMaxCount < 1) {
                MainLogger.e(TAG, "max count was wrong! : " + mMaxCount);
                return resultObj;
            }

            SearchParam searchParam = new SearchParam("").setSearchMode(2)
                    .setMaxCount(mMaxCount);
            NotesDataRepositoryFactory repositoryFactory = NotesDataRepositoryFactory.newInstance(mContext);
            SearchNoteUseCase useCase = new SearchNoteUseCase(repositoryFactory.createSearchRepository());
            List<MainListEntry> entryList = useCase.invoke(searchParam);
            if (entryList.isEmpty()) {
                result = "success";
                desc = "Note count is 0";
                resultObj.setResult(result);
                resultObj.setDescription(desc);
                return resultObj;
            } else {
                ArrayList<NoteInfo> noteInfoList = new ArrayList<>();
                for (MainListEntry entry : entryList) {
                    byte[] displayContent = entry.getDisplayContent();

                    CharSequence plainText = "";
                    if (displayContent != null) {
                        try {
                            DisplayData displayData = DisplayDataHelper.unmarshall(displayContent, DisplayData.CREATOR);
                            plainText = displayData.getContent();
                        } catch (Exception e) {
                            MainLogger.e(TAG, "backgroundOperation# DisplayData e : " + e.getMessage());
                        }

                        if (plainText == null) {
                            plainText = "";
                        }
                    }

                    // Notes without a resolvable folder are skipped. If all are skipped, no note
                    // info is set, yet the result is still success.
                    NotesCategoryTreeEntity notesFolder = FolderManager.getInstance().getNotesFolder(entry.getCategoryUuid(), false);
                    if (notesFolder == null) {
                        continue;
                    }
                    String category = notesFolder.getDisplayName();

                    NoteInfo noteInfo = new NoteInfo();
                    noteInfo.setNoteID(entry.getUuid());
                    noteInfo.setNoteTitle(entry.getTitle());
                    noteInfo.setNoteContent(plainText.toString());
                    noteInfo.setIsFavorite(entry.getIsFavorite() == 1);
                    noteInfo.setisLocked(entry.getIsLock() == 5
                            || LockUtils.isLockedSdocType(entry.getIsLock()));
                    noteInfo.setCategory(category);
                    noteInfoList.add(noteInfo);
                    MainLogger.i(TAG, "Bixby_showRecentNotesThread : " + entry.getUuid() + ", " + entry.getTitle());
                }
                if (!noteInfoList.isEmpty()) {
                    resultObj.setNoteInfo(noteInfoList);
                }

                result = "success";
                desc = "success";
            }

            resultObj.setResult(result);
            resultObj.setDescription(desc);
            MainLogger.i(TAG, "Bixby_showRecentNotesThread end");

            return resultObj;
        }
    }

    /**
     * Reports a note-empty flag derived from the search repository's latest-notes check.
     */
    public static class IsNoteEmptyAsync extends AbsBixby2Async {
        public IsNoteEmptyAsync(AsyncParam param) {
            super(param);
        }

        /**
         * Has no failure path. After the single repository query, result and description are set
         * to success together with the derived flag.
         */
        @Override
        public ActionResult backgroundOperation() {
            MainLogger.i(TAG, "Bixby_isNoteEmptyThread start");
            String result = "failure";
            String desc = "failure";

            ActionResult resultObj = new ActionResult();
            resultObj.setResult(result);
            resultObj.setDescription(desc);

            NotesDataRepositoryFactory repositoryFactory = NotesDataRepositoryFactory.newInstance(mContext);
            boolean isEmpty = !repositoryFactory.createSearchRepository().isEmptyForSearchLatestNotes();

            MainLogger.i(TAG, "isEmpty : " + isEmpty);

            result = "success";
            desc = "success";

            resultObj.setResult(result);
            resultObj.setDescription(desc);

            resultObj.setIsNoteEmpty(isEmpty);

            MainLogger.i(TAG, "Bixby_isNoteEmptyThread end");

            return resultObj;
        }
    }

    /**
     * Reports whether an editing note exists, meaning a composer is registered and its task can
     * still be found.
     */
    public static class GetAppStateAsync extends AbsBixby2Async {
        public GetAppStateAsync(AsyncParam param) {
            super(param);
        }

        /**
         * AppState starts with existEditingNote false and result failure, and each missing piece
         * returns early with a description naming it. The composer is looked up with 0 rather than
         * a task id. Only when both the composer and its task are found does the state become true
         * and the result success.
         */
        @Override
        public ActionResult backgroundOperation() {
            MainLogger.i(TAG, "Bixby_getAppStateThread start");
            String result = "failure";
            String desc = "failure";

            ActionResult resultObj = new ActionResult();
            AppState state = new AppState();
            state.setExistEditingNote("false");
            resultObj.setAppState(state);
            resultObj.setResult(result);

            Activity composerActivity = ComposerManager.getInstance().getComposerToAddContent(0);
            if (composerActivity == null) {
                desc = "failure - activity is null";
                resultObj.setDescription(desc);
                return resultObj;
            }

            ActivityManager.AppTask appTask = AppTaskCompat.getInstance().getAppTask(BaseUtils.getApplicationContext(),
                    composerActivity.getTaskId());
            if (appTask == null) {
                desc = "failure - appTask is null";
                resultObj.setDescription(desc);
                return resultObj;
            }

            state.setExistEditingNote("true");
            resultObj.setAppState(state);

            result = "success";
            desc = "success";

            resultObj.setResult(result);
            resultObj.setDescription(desc);
            MainLogger.i(TAG, "Bixby_getAppStateThread end");

            return resultObj;
        }
    }
}
