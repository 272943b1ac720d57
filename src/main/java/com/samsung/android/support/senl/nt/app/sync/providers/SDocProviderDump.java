/*
 * Writes a plain-text diagnostic report to a PrintWriter in a fixed order: app version, sort and
 * handwriting recognition settings, database and file counts with a per-note and per-folder table,
 * then file logging text. dump is the only public entry point, and all helpers are static with no
 * shared state between calls. Each table is built row by row in a StringBuilder and written in one
 * call. Folder names, note file names and lock account guids go through LoggerBase.getEncode or
 * LoggerBase.pii before printing.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import android.content.Context;
import android.text.format.Formatter;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDebugDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRetryDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.ExceptionFileManager;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SDocProviderDump {

    /**
     * Sections print in call order, so the settings section always follows the version line and
     * precedes the database tables.
     */
    public static void dump(Context context, PrintWriter writer) {
        printAppVersionInfo(context, writer);
        printSettingInfo(context, writer);
        printDatabaseInfo(context, writer);
        printFileLoggingInfo(context, writer);
    }

    /**
     *  Counts the note files in the note directory by extension.
     */
    private static int getNoteCount(Context context) {
        // listFiles returns null when the directory is missing or is not a directory, and the null
        // check then leaves the count at 0.
        File[] files = new File(WDocUtils.getNoteFilePath(context)).listFiles();
        ArrayList<String> noteList = new ArrayList<String>();
         if(files != null)
             for(File testFile : files) {
                 String name = testFile.getName();
                 // lastIndexOf gives -1 for a name with no dot, so the whole name is compared as
                 // the extension; "a.sdocx" yields "sdocx", and the match is case-sensitive, so
                 // "A.SDOCX" is not counted.
                 String ext = name.substring(name.lastIndexOf('.') + 1);
                 if ("sdocx".equals(ext)
                         || "sdoc".equals(ext)
                         || "snb".equals(ext)
                         || "spd".equals(ext)
                 ) {
                     // Only the size of this list is used, so each matching file adds one to the
                     // count.
                     noteList.add(testFile.getAbsolutePath());
                 }
             }

        return noteList.size();
    }

    private static String getRecognitionLanguage() {
        // Returns null when the key is absent, and the report then shows the text "null".
        return SharedPreferencesCompat.getInstance("Settings").getString("settings_handwriting_recognition_language", null);
    }

    private static String getUILogs(Context context) {
        // Registers the application context with SharedPreferencesCompat before the sort and order
        // reads, and before getRecognitionLanguage, which printSettingInfo calls afterwards.
        SharedPreferencesCompat.setApplicationContext(context.getApplicationContext());
        int sortType = NotesUtils.getSortType();
        int orderType = NotesUtils.getOrderType();

        StringBuilder builder = new StringBuilder();
        // Produces for example "Sort [type/order: 2/1]" for sort type 2 and order type 1.
        builder.append("Sort [type/order: ");
        builder.append(sortType);
        builder.append("/");
        builder.append(orderType);
        builder.append("]");

        return builder.toString();
    }

    /**
     * App version
     */
    private static void printAppVersionInfo(Context context, PrintWriter writer) {
        writer.println("version: " + PackageManagerCompat.getInstance().getVersionInfo(context));
    }

    private static void printCategoryTable(PrintWriter writer, List<NotesCategoryTreeEntity> categories) {
        int categoryCount = categories.size();
        // The folder count line is printed even when the list is empty, unlike the note table,
        // which prints nothing at all when empty.
        writer.println("\ndump folder: " + categoryCount);
        if(categoryCount == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        int i = 0;
        for(NotesCategoryTreeEntity entity : categories) {
            String uuid = entity.getUuid();
            // The row index is zero-padded to three digits, so 7 becomes "007"; values of 1000 or
            // more print in full.
            sb.append(String.format(Locale.ENGLISH, "%03d", i++)).append(", ");
            sb.append(uuid).append(", ");
            sb.append(entity.getParentUuid()).append(", ");
            sb.append(LoggerBase.getEncode(entity.getDisplayName()));
            sb.append(", delete:").append(entity.getIsDeleted());
            sb.append(", dirty:").append(entity.getIsDirty());
            sb.append(", order:").append(entity.getReorder());
            sb.append(", msSync:").append(entity.isSyncWithMS());
            // If formatting the recycle bin time throws, the raw numeric value is appended
            // instead, so one bad value does not abort the whole table.
            try {
                sb.append(", ").append("recycleBinTime:").append(LoggerBase.getTimeString(entity.getRecycleBinTimeMoved()));
            } catch (Exception e) {
                sb.append(", recycleBinTime:").append(entity.getRecycleBinTimeMoved());
            }
            try {
                // Unlike the recycle bin column, a formatting failure here prints a literal 0
                // rather than the raw value.
                sb.append(", ").append("serverTime:").append(LoggerBase.getTimeString(entity.getServerTimeStamp()));
            } catch (Exception e) {
                sb.append(", serverTime:0");
            }
            sb.append('\n');
        }

        writer.println(sb);
    }

    private static void printDatabaseInfo(Context context, PrintWriter writer) {
        NotesDebugDAO debugDAO = NotesDatabaseManager.getInstance().notesDebugDAO();
        NotesRetryDAO retryDAO = NotesDatabaseManager.getInstance().notesRetryDAO();

        // Both tables are read from the debug DAO before any output, so the counts printed below
        // match the rows printed afterwards.
        List<NotesDocumentEntity> sdocs = debugDAO.dumpDocumentTable();
        List<NotesCategoryTreeEntity> categories = debugDAO.getAllCategoryEntities();
        Set<String> exceptedNotes = ExceptionFileManager.getExceptedNotes(context);

        // The first number counts matching files on disk via getNoteCount, and the second counts
        // SDK cache directories; they are not taken from the database.
        writer.println("sdoc/sdkCache count: " + getNoteCount(context) + "/" + WDocUtils.getSdkCacheDirCount(context));
        writer.println("dump doc: " + sdocs.size());
        writer.println("converted note count: " + NotesDataRepositoryFactory.newInstance(context).createNotesConvertedDocumentRepository().getAll_ConvertedCount(0));
        // Counts retry rows in state 1 and adds a blank line before the note table.
        writer.println("collect waiting: " + retryDAO.getCountInState(1) + "\n");

        printSdocTable(context, writer, sdocs, exceptedNotes);
        printCategoryTable(writer, categories);
    }

    private static void printFileLoggingInfo(Context context, PrintWriter writer) {
        writer.println(FileExtensions.getLogText(context));
    }

    private static void printSdocTable(Context context, PrintWriter writer, List<NotesDocumentEntity> sdocs, Set<String> exceptedNotes) {
        // An empty list prints neither the header nor any rows.
        if(sdocs.size() == 0) return;

        writer.println("[No] UUID / delete / dirty / corrupted / LOCK_TYPE [/owner] / createdAt / lastModifiedAt / serverTimestamp / folderUuid / folder dirty / folder serverTimestamp / path [/sdoc / lastMappedAt] / exist / spaceId / size / excepted");
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for(NotesDocumentEntity entity : sdocs) {
            sb.append(String.format(Locale.ENGLISH, "%03d", i++));
            String uuid         = entity.getUuid();
            sb.append(", ").append(uuid);
            sb.append(", delete:").append(entity.getIsDeleted());
            sb.append(", ").append(entity.getIsDirty());
            sb.append(", ").append(entity.getCorrupted());
            int isLock = entity.getIsLock();
            sb.append(", ").append(LockUtils.lockTypeToString(isLock));
            // The owner column appears only when the lock value is 5, so rows can differ in column
            // count.
            if ( isLock == 5 ) {
                sb.append(", ").append(LoggerBase.pii(entity.getLockAccountGuid()));
            }

            long createdAt      = entity.getCreatedAt();
            sb.append(", ").append(LoggerBase.getTimeString(createdAt));

            long lastModifiedAt = entity.getLastModifiedAt();
            sb.append(", ").append(LoggerBase.getTimeString(lastModifiedAt));

            // A failure while reading or formatting the server timestamp is replaced by
            // "serverTimestamp:0" instead of ending the dump.
            try {
                long serverTimestamp = entity.getServerTimestamp();
                sb.append(", ").append(LoggerBase.getTimeString(serverTimestamp));
            } catch (Exception e) {
                sb.append(", serverTimestamp:0");
            }

            String folderUuid   = entity.getCategoryUuid();
            sb.append(", ").append(folderUuid);
            sb.append(", ").append(entity.getCategoryIsDirty());

            try {
                long categoryServerTimeStamp = entity.getCategoryServerTimeStamp();
                sb.append(", ").append(LoggerBase.getTimeString(categoryServerTimeStamp));
            } catch (Exception e) {
                sb.append(", categoryServerTimeStamp:0");
            }

            String path = entity.getFilePath();
            File file = new File(path);
            // Only the file name, passed through the encoding helper, is printed, not the full
            // path.
            sb.append(", ").append(LoggerBase.getEncode(file.getName()));

            // The check ignores case, so both "x.sdoc" and "x.SDOC" add the sdoc marker and
            // lastMappedAt.
            if (path.toLowerCase().endsWith(".sdoc")) {
                sb.append(", sdoc, ").append(entity.getLastMappedAt());
            }

            boolean exist       = file.exists();
            sb.append(", ").append(exist);

            String mdeSpaceId = entity.getMdeSpaceId();
            sb.append(", ").append(mdeSpaceId);

            // Size is appended only for files that exist, formatted with
            // Formatter.formatShortFileSize.
            if(exist) {
                sb.append(", ").append(Formatter.formatShortFileSize(context, file.length()));
            }

            // A note counts as excepted when its uuid is in the set from ExceptionFileManager.
            boolean isExcepted  = exceptedNotes.contains(uuid);
            sb.append(", ").append(isExcepted);

            sb.append('\n');
        }

        // print rather than println is used because every row already ends with a newline.
        writer.print(sb);
    }

    private static void printSettingInfo(Context context, PrintWriter writer) {
        writer.println("UI Sort options: " + getUILogs(context));
        writer.println("HW Recognition Lang: " + getRecognitionLanguage() + "\n");
    }
}
