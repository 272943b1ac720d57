/*
 * Constants shared by request handling: action names, parameter keys, share format values, context
 * type names and response result strings. Each value is a fixed literal that is compared or sent
 * exactly as written, so a change here must be matched wherever the same text is produced or read.
 */
package com.samsung.android.support.notes.bixby.bixby2.constants;

public class Bixby2Constants {
    public static final String BIXBY_ACTION = "BixbyAction";
    /**
     * Lowercase like the parameter keys, unlike the capitalized action names around it; the
     * integer BIXBY_PARAM_ADD_ACTION_* codes below share its name.
     */
    public static final String BIXBY_ACTION_ADD_ACTION = "addAction";
    public static final String BIXBY_ACTION_ADD_CONTENT = "AddContent";
    public static final String BIXBY_ACTION_ADD_CONTENT_TO_EDITING_NOTE = "AddContentToEditingNote";
    public static final String BIXBY_ACTION_CHANGE_NOTE_PAGE_FORMAT = "ChangeNotePageFormat";
    public static final String BIXBY_ACTION_CHANGE_NOTE_PAGE_FORMAT_MEETING = "ChangeNotePageFormatMeeting";
    public static final String BIXBY_ACTION_CHANGE_NOTE_PAGE_FORMAT_MULTI_LEVEL_LIST = "ChangeNotePageFormatMultiLevelList";
    public static final String BIXBY_ACTION_CHANGE_SPEECH_TO_TEXT = "ChangeSpeechToText";
    public static final String BIXBY_ACTION_COPY = "Copy";
    public static final String BIXBY_ACTION_CORRECT_SPELLING_NOTE_PAGE = "CorrectSpellingNotePage";
    public static final String BIXBY_ACTION_CREATE_NOTE_COVER = "CreateNoteCover";
    public static final String BIXBY_ACTION_DELETE = "DeleteNote";
    public static final String BIXBY_ACTION_EDIT = "EditNote";
    public static final String BIXBY_ACTION_NEW_NOTE = "NewNote";
    /**
     * Same text as SLOT_VALUE_SHARE_AS_NONE and the default strings in ComposerValue, LlmContext
     * and MainListValue, so "none" alone does not show which field it came from.
     */
    public static final String BIXBY_ACTION_NONE = "none";
    public static final String BIXBY_ACTION_PASTE = "Paste";
    public static final String BIXBY_ACTION_PASTE_IN_NEW_NOTE = "PasteInNewNote";
    public static final String BIXBY_ACTION_REPLACE = "Replace";
    public static final String BIXBY_ACTION_SEARCH = "SearchNote";
    public static final String BIXBY_ACTION_SELECT = "SelectNote";
    public static final String BIXBY_ACTION_SELECT_AND_ADD_CONTENT = "SelectAndAddContent";
    public static final String BIXBY_ACTION_SHARE = "ShareNote";
    public static final String BIXBY_ACTION_SHOW_ALL_NOTES = "ShowAllNotes";
    public static final String BIXBY_ACTION_SUMMARIZE_NOTE_PAGE = "SummarizeNotePage";
    public static final String BIXBY_ACTION_TRANSLATE_NOTE_PAGE = "TranslateNotePage";
    public static final String BIXBY_APP_LINK = "applink";
    public static final String BIXBY_LLM_CAPSULE_ID = "samsung.samsungNotesApp";
    /**
     * The integer codes run 0 none, 1 copy, 2 replace, 3 paste and 4 paste in new note. They are
     * listed alphabetically, not in numeric order, and each matches an action string by name.
     */
    public static final int BIXBY_PARAM_ADD_ACTION_COPY = 1;
    public static final int BIXBY_PARAM_ADD_ACTION_NONE = 0;
    public static final int BIXBY_PARAM_ADD_ACTION_PASTE = 3;
    public static final int BIXBY_PARAM_ADD_ACTION_PASTE_IN_NEW_NOTE = 4;
    public static final int BIXBY_PARAM_ADD_ACTION_REPLACE = 2;
    public static final String BIXBY_PARAM_FORMAT_MEETING = "Meeting";
    public static final String BIXBY_PARAM_FORMAT_MULTI_LEVEL = "MultiLevel";
    public static final String BIXBY_PARAM_FORMAT_TYPE = "formatType";
    public static final String BIXBY_PARAM_IMAGE_URI = "imageUri";
    /**
     * Capitalized, unlike the other parameter keys, so it only matches a key spelled exactly
     * "Index".
     */
    public static final String BIXBY_PARAM_INDEX = "Index";
    public static final String BIXBY_PARAM_NOTE_ID = "noteId";
    public static final String BIXBY_PARAM_NOTE_TITLE = "noteTitle";
    public static final String BIXBY_PARAM_SHARE_TYPE = "shareType";
    /**
     * The language-code keys use underscores where the other keys use camel case.
     */
    public static final String BIXBY_PARAM_SOURCE_LANGUAGE_CODE = "source_language_code";
    public static final String BIXBY_PARAM_TARGET_LANGUAGE_CODE = "target_language_code";
    public static final String BIXBY_PARAM_TEXT = "text";
    public static final String BIXBY_TYPE_COMPOSER_INFO = "ComposerInfo";
    public static final String BIXBY_TYPE_MAIN_LIST_INFO = "MainListInfo";
    /**
     * The share values mix case styles, such as "DOC" and "Text", so a case-sensitive match needs
     * the exact text.
     */
    public static final String SLOT_VALUE_SHARE_AS_DOC = "DOC";
    public static final String SLOT_VALUE_SHARE_AS_IMAGE = "Image";
    public static final String SLOT_VALUE_SHARE_AS_NONE = "none";
    public static final String SLOT_VALUE_SHARE_AS_PDF = "PDF";
    public static final String SLOT_VALUE_SHARE_AS_PPT = "PPT";
    public static final String SLOT_VALUE_SHARE_AS_SDOC = "SDOC";
    public static final String SLOT_VALUE_SHARE_AS_TEXT = "Text";
    public static final String SLOT_VALUE_SHARE_AS_TEXT_ONLY = "TextOnly";

    public static class BixbyActions {
        /**
         * Each name carries the viv. prefix. ACTION_APP_CONTEXT_RESULT is also the default type in
         * Concepts.
         */
        public static final String ACTION_APP_CONTEXT_RESULT = "viv.samsungNotesApp.AppContextResult";
        public static final String ACTION_DELETE = "viv.samsungNotesApp.DeleteNote";
        public static final String ACTION_GET_APP_STATE = "viv.samsungNotesApp.GetAppState";
        public static final String ACTION_IS_NOTES_EMPTY = "viv.samsungNotesApp.IsNoteEmpty";
        public static final String ACTION_SAVE = "viv.samsungNotesApp.Save";
        public static final String ACTION_SEARCH = "viv.samsungNotesApp.SearchNote";
        public static final String ACTION_SHOW_RECENT_NOTESS = "viv.samsungNotesApp.ShowRecentNotes";
    }

    /**
     * AbsBixby2Async only checks ActionResult's result for null, so a result set to RESULT_FAILURE
     * would still reach onRequestComplete as JSON rather than onError.
     */
    public static class ResponseOutputResult {
        public static final String RESULT_FAILURE = "failure";
        public static final String RESULT_SUCCESS = "success";
    }
}
