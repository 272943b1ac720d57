/*
 * Extracts text from note files, stages it in a temporary_text_content table, then copies the
 * stripped text into text_search. checkResetSearchText creates the staging table and lists the
 * (uuid, file path) pairs not yet mined. execute parses one file with a parser chosen by extension
 * and writes the result with INSERT OR REPLACE. migrateToDocumentTable copies staged stripped
 * content into text_search and empties the staging table, and dropTemporaryTable removes it.
 * createTemporaryDatabase has to run before execute or migrateToDocumentTable, because both refer
 * to the staging table.
 */
package com.samsung.android.support.senl.nt.model.mining.text;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.legacy.SaveNoteContents;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.query.common.NotesSQLiteStatement;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.mining.text.common.TextContentParser;
import com.samsung.android.support.senl.nt.model.mining.text.sdoc.SdocTextParser;
import com.samsung.android.support.senl.nt.model.mining.text.wdoc.WdocTextStaticParser;

import java.util.ArrayList;
import java.util.List;

public class TextMiningManager {
    private static final String TAG = ModelLogger.createTag(TextMiningManager.class.getSimpleName());
    private static final boolean DEBUG = false;

    /**
     * Returns true only when the file was parsed to non-empty text and saved. Each of these gives
     * false: an empty uuid or path, a file rejected by isValidFile, a failed SDK start, or any
     * exception during parsing or saving. Exceptions are only logged.
     */
    public boolean execute(Context appContext, String uuid, String srcPath) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(srcPath) || !ExceptionLogger.isValidFile(srcPath)) {
            return false;
        }

        // No parsing is attempted when SDK initialisation fails.
        if (!SpenSdkInitializer.initialize(appContext)) {
            return false;
        }

        boolean isSuccess = false;
        try {
            TextContentParser textContentParser = createParser(appContext, srcPath);
            isSuccess = saveToDatabase(uuid, srcPath, textContentParser.parse(srcPath));
        } catch (Exception e) {
            LoggerBase.e(TAG, "execute, e : " + e.toString());
        }

        return isSuccess;
    }

    private TextContentParser createParser(Context appContext, @NonNull String srcPath) {
        TextContentParser parser;
        // Only the .sdocx ending picks the wdoc parser; every other path goes to the sdoc parser.
        // For example, "a/b.sdocx" uses WdocTextStaticParser and "a/b.sdoc" uses SdocTextParser.
        if (srcPath.endsWith(".sdocx")) {
            parser = new WdocTextStaticParser(appContext);
        } else {
            parser = new SdocTextParser(appContext);
        }
        return parser;
    }

    private boolean saveToDatabase(@NonNull String uuid, @NonNull String srcPath, @NonNull String content) {
        // Empty parse output is not written, so such a note gets no staging row and execute
        // reports false.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        SupportSQLiteStatement statement = NotesSQLiteStatement.create(NotesDatabaseManager.getInstance(),
                "INSERT OR REPLACE INTO `temporary_text_content` (`UUID`, `content`, `strippedContent`, `filePath`) VALUES (?, ?, ?, ?)")
                .acquire();
        // Bind order follows the column list: UUID, full trimmed text, stripped trimmed text,
        // source path.
        statement.bindString(1, uuid);
        statement.bindString(2, content.trim());
        // The stripped form is made from the untrimmed content and then trimmed, so whitespace
        // left at either end after stripping is also removed.
        statement.bindString(3, SaveNoteContents.makeStrippedContent(content).trim());
        statement.bindString(4, srcPath);
        statement.executeInsert();
        return true;
    }

    public List<Pair<String, String>> checkResetSearchText() {
        LoggerBase.i(TAG, "checkResetSearchText");

        // Makes sure the staging table exists, since the query below joins against it.
        createTemporaryDatabase();

        List<Pair<String, String>> noteList = new ArrayList<>();
        // notes in text_search whose stripped content is 30 characters long and not yet mined
        try (Cursor c = NotesDatabaseManager.getInstance()
                .query(new SimpleSQLiteQuery("SELECT text_search.sdocUUID AS UUID, text_search.filePath AS filePath FROM text_search LEFT OUTER JOIN temporary_text_content ON text_search.sdocUUID = temporary_text_content.UUID WHERE temporary_text_content.UUID IS NULL AND LENGTH(text_search.strippedContent) == 30"))) {
            // moveToFirst returns false on an empty result, which leaves the returned list empty.
            if (c.moveToFirst()) {
                do {
                    String uuid = c.getString(c.getColumnIndex("UUID"));
                    String filePath = c.getString(c.getColumnIndex("filePath"));
                    noteList.add(new Pair(uuid, filePath));
                } while (c.moveToNext());
            }
        }

        return noteList;
    }

    public void createTemporaryDatabase() {
        LoggerBase.i(TAG, "createTemporaryDatabase");
        // IF NOT EXISTS lets this run repeatedly without error, so both checkResetSearchText and
        // the service's mining task can call it.
        NotesSQLiteStatement.create(NotesDatabaseManager.getInstance(),
                "CREATE TABLE IF NOT EXISTS `temporary_text_content` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT NOT NULL DEFAULT '', `content` BLOB NOT NULL, `strippedContent` BLOB NOT NULL, `filePath` TEXT NOT NULL)")
                .acquire().execute();
        LoggerBase.i(TAG, "createTemporaryDatabase - end");
    }

    public void dropTemporaryTable() {
        LoggerBase.i(TAG, "dropTemporaryTable");
        NotesSQLiteStatement.create(NotesDatabaseManager.getInstance(), "DROP TABLE IF EXISTS temporary_text_content")
                .acquire().execute();
    }

    public void migrateToDocumentTable() {
        LoggerBase.i(TAG, "migrateToDocumentTable");
        // The EXISTS clause limits the update to text_search rows that have a staged entry;
        // without it, unmatched rows would get strippedContent set to NULL by the empty subquery.
        // OR ABORT undoes this statement on a constraint failure.
        NotesSQLiteStatement.create(NotesDatabaseManager.getInstance(),
                "UPDATE OR ABORT text_search SET strippedContent=(SELECT temporary_text_content.strippedContent FROM temporary_text_content WHERE temporary_text_content.UUID=text_search.sdocUUID) WHERE EXISTS (SELECT temporary_text_content.strippedContent FROM temporary_text_content WHERE temporary_text_content.UUID=text_search.sdocUUID)")
                .acquire().execute();
        // Staged rows are removed once copied, so the next migration only carries notes mined
        // after this one.
        NotesSQLiteStatement.create(NotesDatabaseManager.getInstance(), "DELETE FROM temporary_text_content").acquire()
                .execute();
    }
}
