/*
 * Background task that decides whether one note's stored handwriting-recognition entity is missing
 * or stale and, if so, rebuilds it. doInBackground first defers or fails a note that is still
 * being saved, then compares the entity with the note's modified time, the current handwriting
 * language and the recognizer DB version. It then opens the note, recognizes words, groups them
 * into regions, and splits each region around link spans found by CustomLinkify. The resulting
 * words with converted colors become a RecognizeTextInfo, whose JSON is written into the entity.
 * Every outcome is reported through Contract, from the worker thread.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.common.SOMRecognizeUtil;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.model.RecognizeTextInfo;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.CustomLinkSpec;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.CustomLinkify;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesOrganizedDocumentEntity;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SOMRecognizeTask extends AsyncTask<Pair<MainListEntry, NotesOrganizedDocumentEntity>, Void, Void> {
    private static final String TAG = "SOMRecognizeTask";

    private final Contract mContract;
    /**
     * When true, a note that is still saving is reported as failed rather than queued for retry.
     */
    private final boolean mDoNotRetry;

    /**
     * Each value except NONE matches one check in getRecognizeState and has a message in
     * getRecognizeStateMsg. NONE maps to an empty message, which makes doInBackground ignore the
     * note.
     */
    public enum RecognizeState {
        NONE,
        CREATE_ENTITY,
        UPDATE_ENTITY_BY_CHANGED_MODIFIED_TIME,
        UPDATE_ENTITY_BY_CHANGED_RECOGNIZED_LANGUAGE,
        UPDATE_ENTITY_BY_CHANGED_RECOGNIZED_DB_VERSION,
        UPDATE_ENTITY_BY_EMPTY_CONTENT
    }

    public interface Contract {
        void onSuccess(String uuid, long lastModifiedTime, String recognizeStateMsg);
        void onFailed(String uuid, long lastModifiedTime);
        void onIgnored(String uuid, long lastModifiedTime);
        void onRetry(String uuid);
    }

    public SOMRecognizeTask(Contract contract) {
        this(contract, false);
    }

    public SOMRecognizeTask(Contract contract, boolean doNotRetry) {
        mContract = contract;
        mDoNotRetry = doNotRetry;
    }

    /**
     * One output word, already carrying its leading separator (empty, newline or space), plus its
     * raw stroke color before conversion.
     */
    public static class RecognizeInfo {
        public final String str;
        public final int strokeColor;
        public RecognizeInfo (String str, int strokeColor) {
            this.str = str;
            this.strokeColor = strokeColor;
        }
    }

    /**
     * One recognized region: originalStr is the region's full text, and words and wordColors are
     * parallel lists holding one entry per word, in order.
     */
    public static class CustomTextInfo {
        String originalStr = "";
        final List<String> words = new ArrayList<>();
        final List<Integer> wordColors = new ArrayList<>();
    }

    @Override
    public Void doInBackground(@NonNull Pair<MainListEntry, NotesOrganizedDocumentEntity>... pair) {
        // Only the first pair is processed; any further arguments are ignored.
        MainListEntry mainListEntry = pair[0].first;
        NotesOrganizedDocumentEntity organizedDocumentEntity = pair[0].second;
        String uuid = mainListEntry.getUuid();
        long lastModifiedTime = mainListEntry.getLastModifiedAt();

        MainLogger.d(TAG, "doInBackground, uuid: " + uuid + ", saving pid:" + mainListEntry.getIsSavingByWhichPid() +", DoNotRetry : "+ mDoNotRetry);
        // saving now, try again later
        if (mainListEntry.getIsSavingByWhichPid() != 0) {
            MainLogger.w(TAG, "doInBackground, Note File Still Saving");
            if (mDoNotRetry) {
                onFailed(uuid, "doInBackground(Note File Still Saving)");
            } else {
                onRetry(uuid);
            }
            return null;
        }

        String recognizedLanguage = SOMRecognizeUtil.getCurrentHWLanguage();
        String recognizerDBVersion = RecognitionUtil.getRecognizerDBVersion();
        RecognizeState recognizeState = getRecognizeState(organizedDocumentEntity, lastModifiedTime, recognizedLanguage, recognizerDBVersion);
        String recognizeStateMsg = getRecognizeStateMsg(recognizeState);
        if (TextUtils.isEmpty(recognizeStateMsg)) {
            // do not need to update
            onIgnored(uuid, lastModifiedTime);
            return null;
        }

        // Returns null if the note cannot be opened or editing starts while recognition runs, and
        // both cases are reported as failures here.
        RecognizeTextInfo textInfo = recognizeNoteHandwritingData(BaseUtils.getApplicationContext(), mainListEntry);
        if (textInfo == null) {
            MainLogger.w(TAG, "doInBackground, recognizeNoteHandwritingData failed");
            onFailed(uuid, "doInBackground(recognizeNoteHandwritingData failed)");
            return null;
        }

        // Update states rewrite the existing entity in place, and only CREATE_ENTITY builds a new
        // one, because in that state the passed entity is null.
        NotesOrganizedDocumentEntity organizeEntity = organizedDocumentEntity;
        if (recognizeState == RecognizeState.CREATE_ENTITY) {
            organizeEntity = new NotesOrganizedDocumentEntity();
        }

        String contents = textInfo.getContentsInfo().toString();
        // This may return without saving when the contents string is empty, yet onSuccess is still
        // reported below.
        setOrganizeDocumentEntity(organizeEntity, uuid, contents, recognizedLanguage, recognizerDBVersion, lastModifiedTime);

        onSuccess(uuid, lastModifiedTime, recognizeStateMsg);

        return null;
    }

    private void closeWNote(SpenWNote wNote) {
        if (wNote == null) {
            return;
        }

        // Closing an already closed note is skipped. A close failure is only logged, so the
        // recognition result is still returned.
        if (!wNote.isClosed()) {
            try {
                wNote.close(true);
            } catch (IOException e) {
                MainLogger.w(TAG, "closeWNote, e: " + e.getMessage());
            }
        }
    }

    /**
     * Two passes over the same list. The first creates one region for each non-link entry with
     * non-empty originalStr. The second treats each such entry as the start of the next region and
     * appends every non-link entry's word and color to the current region. For example, entries
     * (orig "hi there", str "hi") and (orig "", str "there") give one region with words [hi,
     * there]. Entries whose linkType is not -1 are skipped in both passes.
     */
    private List<CustomTextInfo> generateCustomTextInfoFromTextInfo(List<TextInfo> textInfos) {
        List<CustomTextInfo> list = new ArrayList<>();
        for (TextInfo textInfo : textInfos) {
            if (textInfo.linkType != -1 || TextUtils.isEmpty(textInfo.originalStr)) {
                continue;
            }
            CustomTextInfo customTextInfo = new CustomTextInfo();
            customTextInfo.originalStr = textInfo.originalStr;
            list.add(customTextInfo);
        }
        int targetIndex = -1;
        for (TextInfo textInfo : textInfos) {
            if (textInfo.linkType != -1) {
                continue;
            }
            if (!TextUtils.isEmpty(textInfo.originalStr)) {
                targetIndex++;
            }
            list.get(targetIndex).words.add(textInfo.str);
            list.get(targetIndex).wordColors.add(textInfo.strokeColor);
        }

        return list;
    }

    /**
     * For each region, walks the link spans in order. The words covered by the text before a span
     * are emitted first, then the words inside the span, and any words left after the last span
     * are emitted at the end. The first word of the first region has no prefix, the first word of
     * each later region gets a newline, and every other word gets a space. For example, regions
     * [a, b] and [c] with no links give "a", " b", "\nc".
     */
    private List<RecognizeInfo> generateRecognizeInfoFromCustomTextInfo(List<CustomTextInfo> customTextInfos) {
        List<RecognizeInfo> list = new ArrayList<>();
        int customTextInfoSize = customTextInfos.size();
        for (int i = 0; i < customTextInfoSize; i++) {
            CustomTextInfo regionCustomTextInfo = customTextInfos.get(i);
            List<CustomLinkSpec> linkSpecs = CustomLinkify.getInstance(BaseUtils.getApplicationContext()).addLinks(regionCustomTextInfo.originalStr, 63);
            int linkSpecCount = linkSpecs.size();

            int wordIndex = 0;
            int prevEnd = 0;
            String blank = i == 0 ? "" : "\n";
            for (int j = 0; j < linkSpecCount; j++) {

                int start = linkSpecs.get(j).getStart();
                int end = linkSpecs.get(j).getEnd();

                if (prevEnd < start) {
                    // getWordCount returns an end index rather than a count, so the loop runs from
                    // the current wordIndex up to it and continues where the previous segment
                    // stopped.
                    int wordCount = getWordCount(regionCustomTextInfo, regionCustomTextInfo.originalStr.substring(prevEnd, start), wordIndex);
                    for (; wordIndex < wordCount; wordIndex++) {
                        list.add(new RecognizeInfo (blank + regionCustomTextInfo.words.get(wordIndex), regionCustomTextInfo.wordColors.get(wordIndex)));
                        blank = " ";
                    }
                }

                int wordCount = getWordCount(regionCustomTextInfo, regionCustomTextInfo.originalStr.substring(start, end), wordIndex);
                for (; wordIndex < wordCount; wordIndex++) {
                    list.add(new RecognizeInfo (blank + regionCustomTextInfo.words.get(wordIndex), regionCustomTextInfo.wordColors.get(wordIndex)));
                    blank = " ";
                }
                // Remembers where this span ended, so the next span's leading gap starts there and
                // no text is matched twice.
                prevEnd = end;
            }

            while (wordIndex < regionCustomTextInfo.words.size()) {
                list.add(new RecognizeInfo (blank + regionCustomTextInfo.words.get(wordIndex), regionCustomTextInfo.wordColors.get(wordIndex)));
                wordIndex++;
                blank = " ";
            }
        }

        return list;
    }

    /**
     * The checks run in a fixed priority and the first match wins. A missing entity is checked
     * first, then the modified time, the language, the recognizer DB version and finally empty
     * stored contents.
     */
    private RecognizeState getRecognizeState(NotesOrganizedDocumentEntity entity, long lastModifiedTime, String curRecognizedLanguage, String recognizerDBVersion) {
        if (entity == null) {
            return RecognizeState.CREATE_ENTITY;
        }

        if (lastModifiedTime != entity.getModifiedTime()) {
            return RecognizeState.UPDATE_ENTITY_BY_CHANGED_MODIFIED_TIME;
        }

        if (!curRecognizedLanguage.equals(entity.getRecognizedLanguage())) {
            return RecognizeState.UPDATE_ENTITY_BY_CHANGED_RECOGNIZED_LANGUAGE;
        }

        if (!recognizerDBVersion.equals(entity.getRecognizerDBVersion()) && curRecognizedLanguage.equals(entity.getRecognizedLanguage())) {
            return RecognizeState.UPDATE_ENTITY_BY_CHANGED_RECOGNIZED_DB_VERSION;
        }

        if (TextUtils.isEmpty(entity.getContents())) {
            return RecognizeState.UPDATE_ENTITY_BY_EMPTY_CONTENT;
        }

        return RecognizeState.NONE;
    }

    private String getRecognizeStateMsg(RecognizeState state) {
        if (state == RecognizeState.CREATE_ENTITY) {
            return "[create entity]";
        } else if (state == RecognizeState.UPDATE_ENTITY_BY_CHANGED_MODIFIED_TIME) {
            return "[update entity, modified time changed]";
        } else if (state == RecognizeState.UPDATE_ENTITY_BY_CHANGED_RECOGNIZED_LANGUAGE) {
            return "[update entity, recognized language changed]";
        } else if (state == RecognizeState.UPDATE_ENTITY_BY_CHANGED_RECOGNIZED_DB_VERSION) {
            return "[update entity, recognized db version changed]";
        } else if (state == RecognizeState.UPDATE_ENTITY_BY_EMPTY_CONTENT) {
            return "[update entity, content is invalid]";
        }

        return "";
    }

    /**
     * Starting at startIndex, advances past each consecutive word that occurs as a substring of
     * target and stops at the first one that does not. For example, with words [call, me, now],
     * the target "call me" and start 0, it returns 2.
     */
    private int getWordCount(CustomTextInfo customTextInfo, String target, int startIndex) {
        int wordIndex = startIndex;
        for (; wordIndex < customTextInfo.words.size(); ) {
            if (target.contains(customTextInfo.words.get(wordIndex))) {
                wordIndex++;
            } else {
                break;
            }
        }

        return wordIndex;
    }

    /**
     * True while the composer runs in edit mode. It is checked both before and after recognition
     * so that an opened note is closed and the work abandoned.
     */
    private boolean isNeedToStopTask() {
        return ComposerManager.getInstance().isRunningOnEditMode();
    }

    /**
     * Reports -1 instead of the note's modified time, and sends nothing when the uuid is empty.
     */
    private void onFailed(String uuid, String funcName) {
        MainLogger.d(TAG, "onFailed, uuid: " + uuid + ", caller: " + funcName);
        if (mContract != null && !TextUtils.isEmpty(uuid)) {
            mContract.onFailed(uuid, -1);
        }
    }

    private void onIgnored(String uuid, long lastModifiedTime) {
        if (mContract == null) {
            return;
        }

        mContract.onIgnored(uuid, lastModifiedTime);
    }

    private void onRetry(String uuid) {
        MainLogger.d(TAG, "onRetry, uuid: " + uuid);
        if (mContract == null) {
            return;
        }

        mContract.onRetry(uuid);
    }

    private void onSuccess(String uuid, long lastModifiedTime, String recognizeStateMsg) {
        MainLogger.d(TAG, "onSuccess, uuid: " + uuid);
        if (mContract == null) {
            return;
        }

        mContract.onSuccess(uuid, lastModifiedTime, recognizeStateMsg);
    }

    /**
     * Every path after the note opens successfully closes it before returning. The two stop checks
     * bracket the recognition call, which is the long step.
     */
    private RecognizeTextInfo recognizeNoteHandwritingData(Context context, MainListEntry mainListEntry) {
        SpenWNote wNote = NotesUtils.getSpenWNote(context, mainListEntry.getFilePath(), false, SpenDocumentDisplayUtils.getScreenWidth(context));
        if (wNote == null) {
            return null;
        }

        if (isNeedToStopTask()) {
            closeWNote(wNote);
            return null;
        }

        String defLanguageCode = mainListEntry.getUuid();
        List<TextInfo> textInfos = SOMRecognizeUtil.recognizeWord(context, wNote, defLanguageCode);

        if (isNeedToStopTask()) {
            closeWNote(wNote);
            return null;
        }

        RecognizeTextInfo recognizeTextInfo = new RecognizeTextInfo("");
        // Groups the words into regions, splits them around links, then stores each word with its
        // color converted by SOMRecognizeUtil, in display order.
        List<CustomTextInfo> customTextInfos = generateCustomTextInfoFromTextInfo(textInfos);
        List<RecognizeInfo> recognizeInfos = generateRecognizeInfoFromCustomTextInfo(customTextInfos);
        for (RecognizeInfo recognizeInfo : recognizeInfos) {
            int color = SOMRecognizeUtil.getConvertedColor(recognizeInfo.strokeColor);
            recognizeTextInfo.putContentInfo(recognizeInfo.str, color);
        }

        // The recognized text is passed through MainLogger.getEncode before being logged.
        MainLogger.d(TAG, "recognizeNoteHandwritingData," + MainLogger.getEncode(recognizeTextInfo.toString()));
        closeWNote(wNote);

        return recognizeTextInfo;
    }

    private void setOrganizeDocumentEntity(NotesOrganizedDocumentEntity organizeEntity, String uuid, String contents,
                                                          String recognizedLanguage, String recognizerDBVersion, long lastModifiedTime) {
        // Skips the save when there is no entity or nothing to store. Otherwise it copies the
        // current language, DB version and modified time so that the next getRecognizeState call
        // can return NONE.
        if (organizeEntity == null || TextUtils.isEmpty(contents) || contents.length() == 0) {
            return;
        }

        organizeEntity.setUuid(uuid);
        organizeEntity.setContents(contents);
        organizeEntity.setRecognizedLanguage(recognizedLanguage);
        organizeEntity.setRecognizerDBVersion(recognizerDBVersion);
        organizeEntity.setModifiedTime(lastModifiedTime);
        SOMRecognizeUtil.setOrganizeDocumentEntity(organizeEntity);
    }
}
