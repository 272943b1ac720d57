package com.samsung.android.app.notes.sync.constants;

/**
 * The kinds of document a note can be imported from: where it comes from (this device, the cloud,
 * a drive) and what it is (SNote, memo, scrapbook, SDoc). Its ordinal travels in intents as
 * "import_type".
 */
public enum DocTypeConstants {
    NONE,
    SDOC,
    SNOTE_LOCAL,
    MEMO_LOCAL,
    SNOTE_SCLOUD,
    MEMO_SCLOUD,
    SCRAPBOOK_SCLOUD,
    SDOCX_SCLOUD,
    SNOTE_GOOGLEDRIVE,
    MEMO_GOOGLEDRIVE
}
