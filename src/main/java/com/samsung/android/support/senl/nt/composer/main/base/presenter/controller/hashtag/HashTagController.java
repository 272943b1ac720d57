/*
 * Keeps a note's hashtags in step with the document's tag data source, the composer view and the
 * external tag editor. Each add, rename or remove reads the current list through
 * HashTagListManager, filters and matches the tag case-insensitively, writes the list back, and
 * then pushes the string form to the presenter. executeHashTagEditor launches either the system
 * tag service, fed with recommendation text gathered from the note, or the in-app
 * TagEditorActivity. The result comes back through onActivityResult, which replaces the whole tag
 * list. init, initPresenter and onAttachView must run before any of this, because most paths use
 * the model, the presenter and the activity without null checks.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.hashtag.HashTagAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.TagEditorActivity;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.hashtag.HashTagDataHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.util.HashTagUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.documents.data.TagData;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.repository.data.tag.DocumentTagFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HashTagController {
    private static final String TAG = Logger.createTag("HashTagController");
    /**
     * Upper bound, in characters, for each recommendation buffer sent to the tag service;
     * checkLimitLength cuts anything longer.
     */
    private static final int TAG_BUFFER_LIMIT_SIZE = 10000;
    /**
     * Set by onAttachView and cleared by onDetachView; toasts, intents and startActivity calls
     * need it to be non-null.
     */
    private Activity mActivity;
    private ComposerModel mModel;

    /**
     * Shares the same ComposerModel as this controller once init has run, and is the only path the
     * tag list is read and written through.
     */
    private final HashTagListManager mHashTagListManager = new HashTagListManager();
    private HashTagActionListener mHashTagActionListener;
    private HashTagContract.Presenter mHashTagPresenter;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessor that the inner HashTagListManager uses to reach the outer controller's
     * presenter for view refreshes.
     */
    public static HashTagContract.Presenter getHashTagPresenter(HashTagController hashTagController) {
        return hashTagController.mHashTagPresenter;
    }

    /**
     * A interface class for listening hashTagING based actions.
     */
    public interface HashTagActionListener {
        void onHashTagAdded();
    }

    /**
     * Inner, non-static class, so that saving can reach the enclosing controller's presenter and
     * refresh its view.
     */
    public class HashTagListManager {
        private final static boolean IS_TEST_MODE = false;

        private ComposerModel mModel;
        private List<TagData> mHashTagList;

        /**
         * Returns the document's sorted tag list from its tag data source; callers edit this list
         * and commit it through saveHashTagList.
         */
        public List<TagData> getTagList() {
            return mModel.getDocState().getTagDataSource().cloneChangedSortedList();
        }

        public void init(ComposerModel model) {
            mModel = model;
        }

        /**
         * Stores the list as the document's changed sorted tag list. The view refresh still
         * happens when the document is null, so isNeedUIupdate alone decides whether
         * updateTagListView runs.
         */
        public void saveHashTagList(List<TagData> tagList, boolean isNeedUIupdate) {
            LoggerBase.d(getTag(), "saveHashTags#");

            NotesDocument<SpenWordDocument> notesDocument = mModel.getDocState();
            if (notesDocument != null) {
                notesDocument.getTagDataSource().setChangedSortedList(tagList);
            }

            if (isNeedUIupdate) {
                getHashTagPresenter(HashTagController.this).getView().updateTagListView();
            }
        }
    }

    public HashTagController() {
    }

    /**
     * Initialization before using hash tag while start composer
     *
     * @param composerModel
     */
    public void init(ComposerModel composerModel) {
        mModel = composerModel;
        mHashTagListManager.init(composerModel);
    }

    /**
     * Initialize presenter of HashTagController
     */
    public void initPresenter(HashTagContract.Presenter presenter) {
        mHashTagPresenter = presenter;
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    public void onDetachView() {
        mActivity = null;
    }

    /**
     * Set to the action listener for ING based actions.
     */
    public void setActionListener(HashTagActionListener hashTagActionListener) {
        mHashTagActionListener = hashTagActionListener;
    }

    /**
     * Convenience overload with isApplyingTag false, so the action listener is not notified.
     */
    public void onHashTagAdded(String rawTag) {
        onHashTagAdded(rawTag, false);
    }

    /**
     * Called when HashTag adding event occurs.
     *
     * @param rawTag        This raw tag what will be added after  filtering.
     * @param isApplyingTag Whether to notify the action listener.
     */
    public void onHashTagAdded(String rawTag, boolean isApplyingTag) {
        LoggerBase.d(TAG, "onHashTagAdded#");
        // Loaded before filtering so that duplicate and limit checks run against the document's
        // current tags.
        List<TagData> tagList = mHashTagListManager.getTagList();

        String filteredString = HashTagUtils.convertByFilter(rawTag);
        // An input that filters down to nothing is dropped silently, with no toast and no save.
        if (TextUtils.isEmpty(filteredString)) {
            LoggerBase.d(TAG, "onHashTagAdded# Failed to add a tag by filter");
            return;
        }

        TagData newTag = DocumentTagFactory.create(filteredString);

        // The limit check comes before the duplicate check, so with 30 tags already present even a
        // case-variant of an existing tag is refused with the max-number toast.
        if (tagList.size() >= 30) {
            LoggerBase.d(TAG, "onHashTagAdded() : Failed to add a tag by max.");
            ToastHandler.show(mActivity, mActivity.getResources().getString(
                    R.string.tag_toast_input_error_max_number_tag, 30),
                    Toast.LENGTH_SHORT);
            return;
        }

        // An index of zero or more means a case-insensitive match. In that case the existing entry
        // takes the new spelling instead of being added again: with "Work" present, adding "work"
        // renames it to "work" and the size stays the same.
        int index = HashTagUtils.containsIgnoreCase(tagList, filteredString);
        if (index >= 0) {
            tagList.get(index).setName(filteredString);
        } else {
            tagList.add(newTag);
        }
        // Saved with a UI refresh, then the string form goes to the composer view, so both the tag
        // list view and the note show the change.
        mHashTagListManager.saveHashTagList(tagList, true);
        mHashTagPresenter.setTagListToComposerView(HashTagDataHelper.convertToTagStringList(tagList));

        if (isApplyingTag && mHashTagActionListener != null) {
            mHashTagActionListener.onHashTagAdded();
        }

        NotesSamsungAnalytics.insertLog("401", "4037");
    }

    /**
     * Called when HashTag deleting event occurs.
     *
     * @param rawTag This raw tag what will be deleted.
     */
    public void onHashTagRemoved(String rawTag) {
        LoggerBase.d(TAG, "onHashTagRemoved()#");

        // Unlike add and rename, the raw tag is not passed through the filter here; it is compared
        // as given.
        if (TextUtils.isEmpty(rawTag)) {
            LoggerBase.d(TAG, "onHashTagRemoved()# Failed to remove a tag by filter");
            return;
        }

        List<TagData> tagList = mHashTagListManager.getTagList();
        int index = -1;
        // Only the first case-insensitive match is removed; index stays -1 when nothing matches,
        // and then nothing is saved or pushed.
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).getName().equalsIgnoreCase(rawTag)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            LoggerBase.d(TAG, "onHashTagRemoved() : removed tag " + index);
            tagList.remove(index);
            // Saved without the tag list view refresh; only the composer view receives the
            // shortened list.
            mHashTagListManager.saveHashTagList(tagList, false);
            mHashTagPresenter.setTagListToComposerView(HashTagDataHelper.convertToTagStringList(tagList));
        }
    }

    /**
     * Called when HashTag renaming event occurs.
     *
     * @param oldRawTag The raw old tag string before renaming.
     * @param newRawTag The raw new added filtered tag string.
     */
    public void onHashTagRenameed(String oldRawTag, String newRawTag) {
        // The new name is filtered but the old one is matched as given; a rename whose filtered
        // result is empty is ignored and leaves the list unchanged.
        List<TagData> tagList = mHashTagListManager.getTagList();
        String filteredNewString = HashTagUtils.convertByFilter(newRawTag);
        if (TextUtils.isEmpty(filteredNewString)) {
            LoggerBase.d(TAG, "onHashTagAdded() : Failed to add a tag by filter");
            return;
        }
        int oldIndex = HashTagUtils.containsIgnoreCase(tagList, oldRawTag);
        if (oldIndex >= 0) {
            // The entry is held by reference before any removal, so dropping an earlier duplicate
            // that shifts the indices cannot make the rename hit the wrong tag.
            TagData tagData = tagList.get(oldIndex);
            int addStringIndex = HashTagUtils.containsIgnoreCase(tagList, filteredNewString);
            // Merges with an existing tag of the same name. With [a, B, c], renaming "a" to "b"
            // gives oldIndex 0 and addStringIndex 1, so "B" is removed and the result is [b, c]. A
            // change of case only ("a" to "A") finds the same index and just renames.
            if (addStringIndex >= 0 && addStringIndex != oldIndex) {
                tagList.remove(addStringIndex);
            }
            tagData.setName(filteredNewString);
            mHashTagListManager.saveHashTagList(tagList, true);
            mHashTagPresenter.setTagListToComposerView(HashTagDataHelper.convertToTagStringList(tagList));
        }
    }

    public void saveHashTagList(List<TagData> tagList) {
        mHashTagListManager.saveHashTagList(tagList, true);
    }

    /**
     * Starts the tag editor for the current note.
     */
    public void executeHashTagEditor(String handWritingStr) {
        // Without a model or loaded document there are no current tags to pass, so the editor is
        // not started.
        if (mModel == null || mModel.getDoc() == null) {
            LoggerBase.e(TAG, "executeHashTagEditor() - mModel or getDoc is null");
            return;
        }
        // Both editors receive the 30-tag limit and the current tag names; only the service path
        // gets recommendation text.
        HashTagParam.Builder paramBuilder = new HashTagParam.Builder()
                .setMaxSelectableTagCount(30)
                .setSelectedTags(HashTagDataHelper.convertToTagStringList(mHashTagListManager.getTagList()));

        Intent intent;

        HashTagParam hashTagParam;

        if (HashTagUtils.isSupportedTagEditor(mActivity)) {
            LoggerBase.i(TAG, "executeHashTagEditor() - start a TagEditor by tagService");
            hashTagParam = setRecommendationString(paramBuilder)
                    .build();
            intent = new Intent();
            // Explicit component of the system tag service's editor; the recommendation bundle and
            // the localized app name travel with it.
            intent.setClassName("com.samsung.android.service.tagservice",
                    "com.samsung.android.service.tagservice.ui.tageditor.TagEditorActivity");
            intent.putExtra("recognition_note_extra", getTagEditorBundle(handWritingStr, hashTagParam));
            intent.putExtra("app_name", mActivity.getString(CscFeature.getInstance().isSecBrandAsGalaxy() ?
                    R.string.notes_jp : R.string.notes));
        } else {
            LoggerBase.i(TAG, "executeHashTagEditor() - start a custom tag editor");
            hashTagParam = paramBuilder
                    .build();
            intent = new Intent(mActivity, TagEditorActivity.class);
        }

        // These extras are shared by both editor paths and are read from hashTagParam, so they
        // match what the builder was given.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putStringArrayListExtra("selected_tags", hashTagParam.getSelectedTags());
        intent.putExtra("max_selectable_tags", hashTagParam.getMaxSelectableTagCount());
        mActivity.startActivityForResult(intent, ComposerRequestCode.HashTag.getId());
        // Records the request code in composer state after launch so that later handling can tell
        // a tag editor round trip is pending.
        mModel.getComposerState().setLastRequestCode(ComposerRequestCode.HashTag.getId());
    }

    @NonNull
    private Bundle getTagEditorBundle(String handWritingStr, HashTagParam hashTagParam) {
        Bundle bundle = new Bundle();
        bundle.putString("recognition_title_string", hashTagParam.getTitleForRecommendation());
        bundle.putString("recognition_text_string", hashTagParam.getTextContentsForRecommendation());
        bundle.putString("recognition_attachment_string", hashTagParam.getAttachmentFileNameForRecommendation());
        // A non-empty handwriting argument from the caller wins. An empty or null one falls back
        // to the text gathered by getHandwritingForRecommendation.
        bundle.putString("recognition_handwriting_string",
                TextUtils.isEmpty(handWritingStr) ? hashTagParam.getHandwritingForRecommendation() : handWritingStr);
        bundle.putString("recognition_symbol_list_string", hashTagParam.getBulletListTextForRecommendation());
        bundle.putString("recognition_todo_list_string", hashTagParam.getTodoListTextForRecommendation());
        bundle.putString("recognition_number_list_string", hashTagParam.getNumberListTextForRecommendation());
        return bundle;
    }

    /**
     * Collects title, body and object text, attachment names and handwriting into separate
     * buffers. Each buffer is capped on its own at TAG_BUFFER_LIMIT_SIZE, and the list-type fields
     * are always sent as empty strings.
     */
    private HashTagParam.Builder setRecommendationString(HashTagParam.Builder paramBuilder) {
        LoggerBase.d(TAG, "getTextForRecommendation() - start");
        SpenWNote doc = mModel.getDoc();
        StringBuffer titleStringBuffer = new StringBuffer();
        StringBuffer textStringBuffer = new StringBuffer();
        StringBuffer attachmentsStringBuffer = new StringBuffer();

        String title = doc.getTitle().getText();
        if (!TextUtils.isEmpty(title)) {
            titleStringBuffer.append(title);
        }

        String body = doc.getBodyText().getText();
        if (!TextUtils.isEmpty(body)) {
            textStringBuffer.append(body);
            // The newline keeps the body apart from the object text that
            // convertRecommendationByObjects appends to the same buffer next.
            textStringBuffer.append("\n");
        }

        convertRecommendationByObjects(doc, textStringBuffer, attachmentsStringBuffer, "\n");

        StringBuffer handwritingStringBuffer = getHandwritingForRecommendation("\n");

        // Truncation happens after all appends, so object text that pushes a buffer past the limit
        // is cut rather than skipped.
        checkLimitLength(titleStringBuffer);
        checkLimitLength(textStringBuffer);
        checkLimitLength(attachmentsStringBuffer);
        checkLimitLength(handwritingStringBuffer);

        LoggerBase.d(TAG, "getTextForRecommendation() - end");

        return paramBuilder.setTitleForRecommendation(titleStringBuffer.toString())
                .setTextContentsForRecommendation(textStringBuffer.toString())
                .setAttachmentFileNameForRecommendation(attachmentsStringBuffer.toString())
                .setNumberListTextForRecommendation("")
                .setBulletListTextForRecommendation("")
                .setTodoListTextForRecommendation("")
                .setHandwritingForRecommendation(handwritingStringBuffer.toString());
    }

    @NotNull
    private StringBuffer getHandwritingForRecommendation(String separator) {
        // Each recognized string is followed by the separator, so a non-empty result ends with a
        // trailing separator; when recognition is unsupported or the content has changed, the
        // result is empty.
        StringBuffer handwritingStringBuffer = new StringBuffer();
        // use the stored recognition texts only while the content has not changed since they were collected
        if (RecognitionUtil.isSupported(mActivity.getApplicationContext()) && !mModel.getDocState().isContentChanged()) {
            List<String> list = CollectResolver.getRecognizeTextsWithExcludedTypes(
                    mModel.getDocInfo().getUuid(), 3);
            if (list != null && !list.isEmpty()) {
                for (String string : list) {
                    handwritingStringBuffer.append(string);
                    handwritingStringBuffer.append(separator);
                }
            }
        }
        return handwritingStringBuffer;
    }

    /**
     * Walks every object on every page. Text box, link and web titles go to the text buffer, and
     * voice titles go to the attachment buffer; empty values and all other object types are
     * skipped.
     */
    private void convertRecommendationByObjects(SpenWNote doc, StringBuffer textStringBuffer,
            StringBuffer attachmentsStringBuffer, String newLineChar) {
        List<SpenWPage> pageList = doc.getPageList();
        for (SpenWPage page : pageList) {
            for (SpenObjectBase base : page.getObjectList()) {
                String result = null;
                switch (base.getType()) {
                    case 2: // text box
                        result = ((SpenObjectTextBox) base).getText();
                        if (!TextUtils.isEmpty(result)) {
                            textStringBuffer.append(result);
                            textStringBuffer.append(newLineChar);
                        }
                        break;
                    case 10: // voice
                        result = ((SpenObjectVoice) base).getTitle();
                        if (!TextUtils.isEmpty(result)) {
                            attachmentsStringBuffer.append(result);
                            attachmentsStringBuffer.append(newLineChar);
                        }
                        break;
                    case 17: // link
                        result = ((SpenObjectLink) base).getTitle();
                        if (!TextUtils.isEmpty(result)) {
                            textStringBuffer.append(result);
                            textStringBuffer.append(newLineChar);
                        }
                        break;
                    case 13: // web
                        result = ((SpenObjectWeb) base).getTitle();
                        if (!TextUtils.isEmpty(result)) {
                            textStringBuffer.append(result);
                            textStringBuffer.append(newLineChar);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Limit to the max size of the tagData.
     *
     * @param stringBuffer StringBuffer What need to chunk the size.
     */
    public void checkLimitLength(StringBuffer stringBuffer) {
        // Example: a 12,345-character buffer is cut to its first 10,000 characters, and a buffer
        // of exactly 10,000 is left as it is.
        if (stringBuffer.length() > TAG_BUFFER_LIMIT_SIZE) {
            stringBuffer.setLength(TAG_BUFFER_LIMIT_SIZE);
        }
    }

    /**
     * Called when the result of TagEditor is a success.
     *
     * @param resultCode Result code of tag editor
     * @param data       The intent delivered after success for response of the taging.
     */
    public boolean onActivityResult(@SuppressWarnings("unused") int requestCode, int resultCode, Intent data) {
        LoggerBase.d(TAG, "onActivityResult#");
        // The request code is not checked; any result other than RESULT_OK returns false and
        // leaves the tags untouched.
        if (resultCode == Activity.RESULT_OK) {
            boolean result = insertHashTagList(data);

            // In View mode the tag change is saved to the model right away.
            if (mModel != null && mModel.getModeManager().isMode(Mode.View)) {
                mModel.save(false, true);
            }

            return result;
        }

        return false;
    }

    /**
     * Insert HashTag list to the NoteDocument. And set the resulted tag list to the composer view.
     *
     * @param data The intent delivered after success for response of the taging.
     */
    public boolean insertHashTagList(Intent data) {
        LoggerBase.d(TAG, "insertHashTagList#" + data);
        if (data == null) {
            LoggerBase.e(TAG, "insertHashTagList#, the result data is null");
            return false;
        }

        // The editor's selection replaces the whole list; it is not filtered and not checked
        // against the 30-tag limit here.
        ArrayList<String> tagStringList = data.getStringArrayListExtra("result_selected_tags");
        if (tagStringList == null) {
            return false;
        }

        List<TagData> tagList = new ArrayList<>(tagStringList.size());
        for (String tag : tagStringList) {
            tagList.add(DocumentTagFactory.create(tag));
        }

        // The analytics event depends on the mode and on whether the note already had tags. It is
        // logged before the save below, so isEmpty reflects the tags as they were before the
        // editor returned.
        if (mModel.getModeManager().isEditMode()) {
            if (!mHashTagPresenter.getTagList().isEmpty()) {
                NotesSamsungAnalytics.insertLog("401", "4054", tagStringList.size());
            } else {
                NotesSamsungAnalytics.insertLog("401", "4053", tagStringList.size());
            }
        } else if (!mModel.getComposerState().isInAppCollaborationMode()) {
            if (mHashTagPresenter.getTagList().isEmpty()) {
                NotesSamsungAnalytics.insertLog("301", "3026", (long) tagStringList.size());
            } else {
                NotesSamsungAnalytics.insertLog("301", "3027", (long) tagStringList.size());
            }
        } else {
            if (!mHashTagPresenter.getTagList().isEmpty()) {
                NotesSamsungAnalytics.insertLog("672", "4054", tagStringList.size());
            } else {
                NotesSamsungAnalytics.insertLog("672", "4053", tagStringList.size());
            }
        }

        mHashTagListManager.saveHashTagList(tagList, true);
        // Sets the composer-state flag named setIsExceptionalSIPStateHiddenOnUos after the tag
        // list is saved.
        mModel.getComposerState().setIsExceptionalSIPStateHiddenOnUos(true);
        // update composerView
        mHashTagPresenter.setTagListToComposerView(tagStringList);
        return true;
    }

    /**
     * True only for a supported tag editor on a changed, non-empty note, which is exactly the case
     * where getHandwritingForRecommendation cannot reuse stored recognition text.
     */
    public boolean isNeedToExecuteAsyncForRecognition() {
        return (HashTagUtils.isSupportedTagEditor(mActivity)
                && mModel.getDocState().isContentChanged() // Changed document
                && !mModel.getDocState().isContentEmpty()); // Not empty document
    }

    /**
     * Called when HashTag start a hashtag instance.
     *
     * @param searchStr The tag string to search notes for.
     */
    public void executeHashNotesActivity(String searchStr) {
        LoggerBase.d(TAG, "executeHashNotesActivity.");
        Intent intent = new Intent(mActivity, HashTagAccessHandler.getHashTagNotesActivityClass());
        // The search string is lowercased and wrapped in a one-element set; a null searchStr would
        // throw here. REORDER_TO_FRONT brings an already running notes activity forward rather
        // than starting another.
        HashSet<String> searchKeywordSet = new HashSet<>();
        searchKeywordSet.add(searchStr.toLowerCase());
        intent.putExtra("key_selected_tags", searchKeywordSet);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mActivity.startActivity(intent);
    }

    /**
     * Returns the current tags as names, converted from the document's tag data.
     */
    public List<String> getTagList() {
        return HashTagDataHelper.convertToTagStringList(mHashTagListManager.getTagList());
    }
}
