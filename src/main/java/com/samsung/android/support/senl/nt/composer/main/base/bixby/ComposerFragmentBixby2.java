/*
 * Answers a Bixby app-context query from the note composer by packing the opened note and the
 * active AI screen into an AppContextResult. A process-wide singleton holds the composer Activity.
 * setActivity must be called before getAppContextResult can report an opened composer, and release
 * clears both the Activity and the singleton. getAppContextResult reads the latest composer note
 * from the document repository, decodes its display content, resolves its folder name and wraps it
 * in one ComposerValue. The LLM context carries either that value or the caller's MainListValue,
 * depending on composer focus.
 */
package com.samsung.android.support.senl.nt.composer.main.base.bixby;

import android.app.Activity;

import com.samsung.android.support.notes.bixby.bixby2.aid.AppContextResult;
import com.samsung.android.support.notes.bixby.bixby2.aid.AppContextValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.ComposerValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.Concepts;
import com.samsung.android.support.notes.bixby.bixby2.aid.LlmContext;
import com.samsung.android.support.notes.bixby.bixby2.aid.MainListValue;
import com.samsung.android.support.notes.bixby.bixby2.aid.NoteInfo;
import com.samsung.android.support.notes.bixby.bixby2.contract.IComposerFragmentBixby2;
import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayData;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayDataHelper;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class ComposerFragmentBixby2 implements IComposerFragmentBixby2 {
    private static final String TAG = "ComposerFragmentBixby2";
    /**
     * Shared instance, created lazily by getInstance and set back to null by release, so the next
     * getInstance builds a fresh object.
     */
    private static ComposerFragmentBixby2 mInstance;
    /**
     * Composer Activity whose task decides isOpenedComposer; null until setActivity and again
     * after release.
     */
    private Activity mActivity;

    public ComposerFragmentBixby2() {
    }

    /**
     * Creation happens under the class lock, so concurrent first calls share one object.
     */
    public static synchronized ComposerFragmentBixby2 getInstance() {
        if (mInstance == null) {
            mInstance = new ComposerFragmentBixby2();
        }
        return mInstance;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Code still holding this object afterwards gets isOpenedComposer false, because the Activity
     * reference is gone.
     */
    public void release() {
        if (mActivity != null) {
            mActivity = null;
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }

    @Override
    public AppContextResult getAppContextResult(MainListValue mainlistValue) {
        LoggerBase.d(TAG, "ComposerFragment - getAppContextResult");
        AppContextResult  result = new AppContextResult();
        // Stays "none" unless the current screen code matches one of the cases below.
        String resultScreenInfo = "none";

        ComposerValue composerInfo = new ComposerValue();
        // Opened is judged from the stored Activity's task, while focus comes separately from
        // ComposerManager, so the two values can differ.
        boolean isOpenedComposer = isOpenedComposer();
        boolean isFocusOnNotePage = ComposerManager.getInstance().isFocusOnComposer();

        composerInfo.setIsFocusOnNotePage(isFocusOnNotePage);
        composerInfo.setIsSupportS24Feature(Features.isSupportAiFunction());

        switch (ComposerManager.getInstance().getCurrentScreen()) {
            case 9001:
                resultScreenInfo = "ChangeNotePageFormat";
                break;
            case 9002:
                resultScreenInfo = "SummarizeNotePage";
                break;
            case 9003:
                resultScreenInfo = "CorrectSpellingNotePage";
                break;
            case 9004:
                resultScreenInfo = "TranslateNotePage";
                break;
            case 9005:
                resultScreenInfo = "ChangeSpeechToText";
                break;
            default:
                break;
        }

        composerInfo.setResultScreenInfo(resultScreenInfo);

        // Empty defaults keep the note fields non-null when the display content or the folder is
        // missing.
        CharSequence content = "";
        String category = "";

        ArrayList<NoteInfo> noteInfoList = new ArrayList<>();
        // One NoteInfo is always added to the list, left blank when the composer is not opened or
        // no entry is found.
        NoteInfo noteInfo = new NoteInfo();

        if (isOpenedComposer) {
            // Fetches the document entry for the most recent composer UUID.
            MainListEntry entity = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                    .createDocumentDataRepository().get(ComposerManager.getInstance().getLatestComposerUuid());

            if (entity == null) {
                LoggerBase.d(TAG, "entity is null!!");
            } else {
                byte[] displayContent = entity.getDisplayContent();
                if (displayContent != null) {
                    try {
                        // Any decoding failure is logged and falls back to empty content instead
                        // of failing the whole request.
                        content = DisplayDataHelper.unmarshall(displayContent, DisplayData.CREATOR).getContent();
                    } catch (Exception e) {
                        JavaLoggingUtils.logException(e, new StringBuilder("getAppContextResult# DisplayData e : "), TAG);
                        content = "";
                    }

                    // The decoded data may carry null content; replacing it keeps
                    // content.toString() below from throwing.
                    if (content == null) {
                        content = "";
                    }
                }

                // Category stays empty when no folder matches the entry's category UUID.
                NotesFolder notesFolder = FolderManager.getInstance().getNotesFolder(entity.getCategoryUuid(), false);
                if (notesFolder != null) {
                    category = notesFolder.getDisplayName();
                }

                noteInfo.setNoteID(entity.getUuid());
                noteInfo.setNoteTitle(entity.getTitle());
                noteInfo.setNoteContent(content.toString());
                // The favorite flag is stored as an int, and only the value 1 counts as favorite.
                noteInfo.setIsFavorite(entity.getIsFavorite() == 1);
                // Locked when the lock value equals 5 or when LockUtils classifies it as a locked
                // sdoc type.
                noteInfo.setisLocked(entity.getIsLock() == 5 || LockUtils.isLockedSdocType(entity.getIsLock()));
                noteInfo.setCategory(category);
            }
        }

        noteInfoList.add(noteInfo);
        composerInfo.setNoteInfo(noteInfoList);

        ArrayList<AppContextValue> valueList = new ArrayList<>();
        valueList.add(composerInfo);

        // A single concept wraps the ComposerValue under the fixed AppContextResult type name.
        Concepts concepts = new Concepts();
        concepts.setValues(valueList);
        concepts.setType("viv.samsungNotesApp.AppContextResult");

        ArrayList<Concepts> conceptsList = new ArrayList<>();
        conceptsList.add(concepts);
        result.setConcepts(conceptsList);

        LlmContext llm = new LlmContext();
        // Focus on the note page sends the composer info; otherwise the caller's MainListValue is
        // sent, even when a composer is open.
        if (isFocusOnNotePage) {
            llm.setType("ComposerInfo");
            llm.setValues(composerInfo);
        } else {
            llm.setType("MainListInfo");
            llm.setValues(mainlistValue);
        }

        ArrayList<LlmContext> llmContextList = new ArrayList<>();
        llmContextList.add(llm);
        result.setLlmContext(llmContextList);
        result.setLlmCapsuleId("samsung.samsungNotesApp");
        return result;
    }

    /**
     * True only when an Activity is set and AppTaskCompat still finds an app task for its task id.
     */
    public boolean isOpenedComposer() {
        if (mActivity == null) {
            LoggerBase.d(TAG, "ComposerFragment - mActivity is null!!");
            return false;
        }
        if (AppTaskCompat.getInstance().getAppTask(BaseUtils.getApplicationContext(), mActivity.getTaskId()) == null) {
            LoggerBase.d(TAG, "ComposerFragment - appTask is null!!");
            return false;
        }
        return true;
    }
}
