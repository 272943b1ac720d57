/*
 * Converts memos from an older SQLite memo database, and memos exported as zip archives, into
 * documents built by Converter. As a SQLiteOpenHelper at schema version 10, it creates the memo,
 * file, category and _sync_state tables with their indexes and triggers, upgrades older schemas
 * step by step, and rebuilds the tables when SQLite reports corruption. The database path reads
 * undeleted categories, memos and their attached files in one transaction. It rewrites attachment
 * paths with mAttachedFileFolder and the app data root, passes each memo to Converter.createSDoc
 * and Converter.updateSDocDBWithUuid, and soft-deletes converted rows on request. The zip path
 * unpacks into a cache folder, parses memo_content.xml, collects image and voice files that lie
 * inside that folder, and builds one document; getMemoMetaData lists the same rows without
 * converting them.
 */
package com.samsung.android.support.senl.document.memoconverter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.support.senl.document.data.ConverterFileDataAdapter;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.InsufficientStorageException;
import com.samsung.android.support.senl.document.memoconverter.core.Converter;
import com.samsung.android.support.senl.document.memoconverter.core.ConverterUtils;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.document.util.SDocUtil;
import com.samsung.android.support.senl.document.util.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Version 10 is passed to the superclass, so opening an older file runs onUpgrade and opening a
 * missing one runs onCreate. Both happen lazily, on the first getReadableDatabase call in
 * coreConverter or getMemoMetaData.
 */
public class NMemoConverter extends SQLiteOpenHelper
{
    private static final String TAG = "NMemoConverter";
    /**
     * Modes only matter when coreConverter gets a memo UUID. NORMAL converts as is. REPLACE first
     * removes the app document whose path holds [uuid]. RENAME, when such a document already
     * exists, writes the new one under a fresh time-stamped path, so both files are kept.
     */
    public static final int CONVERT_MODE_NORMAL = 0;
    public static final int CONVERT_MODE_REPLACE = 1;
    public static final int CONVERT_MODE_RENAME = 2;
    /**
     * Used as a regular expression in replaceAll on stored _data paths; it has no special
     * characters, so it matches literally. With a folder of "attach", "app_attach/a.jpg" becomes
     * "attach/a.jpg".
     */
    private static final String OLD_FILE_DIR = "app_attach/";
    private Context mContext;
    /**
     * Replacement text for OLD_FILE_DIR in coreConverter and getMemoMetaData. replaceAll reads $
     * and backslash in a replacement as special, so a folder name containing them would not be
     * copied as written.
     */
    private String mAttachedFileFolder;
    /**
     * Element and attribute names read by parseMemoXML. Header elements hold meta elements whose
     * attribute names are the title, uuid, createdTime and favourite keys. Contents elements hold
     * a content element and an optional voice_content element.
     */
    private static String XML_TAG_HEADER = "header";
    private static String XML_TAG_MEMO_META = "meta";
    private static String XML_TAG_MEMO_META_TITLE = "title";
    private static String XML_TAG_MEMO_META_UUID = "uuid";
    private static String XML_TAG_MEMO_META_CREATEDTIME = "createdTime";
    private static String XML_TAG_MEMO_META_FAVOURITE = "favourite";
    private static String XML_TAG_CONTENTS = "contents";
    private static String XML_TAG_CONTENTS_CONTENT = "content";
    private static String XML_TAG_CONTENTS_VOICE_CONTENT = "voice_content";

    /**
     * False when nothing was converted or a memo failed, since coreConverter then returns null.
     */
    public boolean convertToSDoc(boolean deleteFile, ProgressListener listener)
    {
        // A null UUID makes coreConverter walk every undeleted memo in NORMAL mode.
        String ret = coreConverter(deleteFile, null, listener, CONVERT_MODE_NORMAL);
        return ret != null;
    }

    /**
     * Converts one memo and always asks for its old row to be marked deleted. Returns the new
     * document UUID, or null when the memo is missing, is already deleted, or any step throws.
     */
    public String convertToSDoc(String uuid)
    {
        return coreConverter(true, uuid, null, CONVERT_MODE_NORMAL);
    }

    /**
     * Returns true only when the memo row was found and converted, because coreConverter keeps
     * newMemoUUID null until a row is handled.
     */
    public boolean convertToSDoc(boolean deleteFile, String memoUUID, int mode)
    {
        String ret = coreConverter(deleteFile, memoUUID, null, mode);
        return ret != null;
    }

    /**
     * Finds the app document whose file path carries memoUUID between the first "[" and the last
     * "]", and deletes it through AppDelegator; isAlreadyConverted parses paths the same way. For
     * a path "notes/x[abc].sdoc", the text "abc" is compared exactly with memoUUID. Only the first
     * match is deleted. The result is false for a null UUID, a null list or no match.
     */
    private boolean deleteMemo(String memoUUID)
    {
        if (memoUUID == null)
            return false;

        ArrayList<String> noteList = AppDelegator.getInstance().getNoteFilePathList(mContext, false);
        if (noteList == null)
            return false;

        for (int i = 0; i < noteList.size(); i++)
        {
            String fullPath = noteList.get(i);
            if (fullPath != null)
            {
                int uuidStart = fullPath.indexOf("[");
                int uuidEnd = fullPath.lastIndexOf("]");

                // Skips paths without both brackets or with nothing between them. For "a[]" the
                // start is 1 and the end is 2, so 2 - (1 + 1) = 0 and the path is skipped.
                if (uuidStart < 0 || uuidEnd < 0 || uuidEnd - (uuidStart + 1) <= 0 || uuidEnd <= uuidStart)
                    continue;

                String tempUUID = fullPath.substring(uuidStart + 1, uuidEnd);

                if (tempUUID != null && tempUUID.length() > 0)
                {
                    if (tempUUID.compareTo(memoUUID) == 0)
                    {
                        // deleteSDoc takes the document's own UUID, not the memo UUID, so that
                        // UUID is looked up from the path first.
                        String sdocUUID = AppDelegator.getInstance().getSDocUUID(mContext, fullPath);
                        AppDelegator.getInstance().deleteSDoc(mContext, sdocUUID, true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // marks the memo as deleted in the old memo DB
    private static void deleteMemo(SQLiteDatabase db, String memoUUID)
    {
        // Null or empty UUIDs are ignored. Setting isDeleted fires trg_memo_01, which copies the
        // flag onto every file row of this memo and marks those rows dirty. The update runs on the
        // caller's database, so from coreConverter it is part of that method's transaction.
        if (memoUUID != null && memoUUID.length() > 0)
        {
            ContentValues values = new ContentValues();
            values.put("isDeleted", "1");
            db.update("memo", values, "UUID = ?", new String[]{memoUUID});
            DocumentLogger.i(TAG, "deleteMemo : " + memoUUID);
        }
    }

    /**
     * The database is not opened here. The error handler passed to the superclass is what rebuilds
     * the tables if SQLite reports corruption. Converter's SDK load runs once per instance, before
     * any conversion can call Converter.
     */
    public NMemoConverter(Context context, String dbName, String attachedFileFolder)
    {
        super(context, dbName, null, 10, new MyDatabaseErrorHandler());
        mContext = context;
        mAttachedFileFolder = attachedFileFolder;
        Converter.loadSpenSDK(mContext);

        DocumentLogger.i(TAG, "MemoDBHelper()");
    }

    /**
     * Adds the three memo columns that the version-10 schema in createTables declares. A failure
     * is logged and rethrown, so the upgrade as a whole fails. These columns get no default here,
     * so existing rows hold NULL in them.
     */
    private void alterDBtoVersion10(SQLiteDatabase db)
    {
        DocumentLogger.d(TAG, "alterDBtoVersion10()");

        db.beginTransaction();

        try
        {
            String alterMemoTableRawContentField = "ALTER TABLE memo ADD COLUMN xmlContent TEXT";

            String alterMemoTableDisplayContentField = "ALTER TABLE memo ADD COLUMN display_Content TEXT";

            String alterMemoTableIsFavorite = "ALTER TABLE memo ADD COLUMN isFavorite INTEGER";

            db.execSQL(alterMemoTableRawContentField);
            db.execSQL(alterMemoTableDisplayContentField);
            db.execSQL(alterMemoTableIsFavorite);

            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            DocumentLogger.e(TAG, "alterDBtoVersion10()", e);
            throw e;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Adds the sync1 and sync2 columns to memo, file and category in one transaction.
     */
    private void alterDBtoVersion8(SQLiteDatabase db) {
        DocumentLogger.d(TAG, "alterDBtoVersion8()");

        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE memo ADD COLUMN sync1 INTEGER");
            db.execSQL("ALTER TABLE memo ADD COLUMN sync2 TEXT");

            db.execSQL("ALTER TABLE file ADD COLUMN sync1 INTEGER");
            db.execSQL("ALTER TABLE file ADD COLUMN sync2 TEXT");

            db.execSQL("ALTER TABLE category ADD COLUMN sync1 INTEGER");
            db.execSQL("ALTER TABLE category ADD COLUMN sync2 TEXT");

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            DocumentLogger.e(TAG, "alterDBtoVersion8()", e);
            throw e;
        } finally {
            db.endTransaction();

            // These calls sit in the finally block, so they run once the column transaction has
            // ended, whether it committed or threw. Each opens its own transactions and logs
            // SQLite errors rather than rethrowing them. Running the timestamp step more than once
            // would shift times again.
            updateTimestampsToUTC(db);
            updatePathsToRelative(db);
        }
    }

    /**
     * Adds isNeedUpsync to all three tables. Unlike createTables, it gives no NOT NULL or default,
     * so existing rows read NULL.
     */
    private void alterDBtoVersion9(SQLiteDatabase db) {
        DocumentLogger.d(TAG, "alterDBtoVersion9()");

        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE memo ADD COLUMN isNeedUpsync INTEGER");
            db.execSQL("ALTER TABLE file ADD COLUMN isNeedUpsync INTEGER");
            db.execSQL("ALTER TABLE category ADD COLUMN isNeedUpsync INTEGER");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            DocumentLogger.e(TAG, "alterDBtoVersion9()", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only version 10 is a valid target; any other newVersion throws SQLiteException. Steps are
     * chained so that each old version reaches 10. For example, old version 5 runs the version-8,
     * version-9 and version-10 steps in that order: sync columns plus timestamp and path
     * conversion, then upsync columns, then content and favourite columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        DocumentLogger.d(TAG, "onUpgrade() " + oldVersion + " to " + newVersion);

        switch (newVersion)
        {
            case 10:
                // When isMondrianOrPicassoInProduction returns true, versions 6 and 7 and any
                // other unlisted old version throw IllegalStateException. Otherwise only 8 and 9
                // are upgraded, and any other old version leaves the schema as it is without an
                // error.
                boolean isDevModel = ConverterUtils.isMondrianOrPicassoInProduction();
                if (isDevModel)
                {
                    switch (oldVersion)
                    {
                        case 8:
                            alterDBtoVersion9(db);
                            alterDBtoVersion10(db);
                            break;
                        case 9:
                            alterDBtoVersion10(db);
                            break;
                        case 5:
                            alterDBtoVersion8(db);
                            alterDBtoVersion9(db);
                            alterDBtoVersion10(db);
                            break;
                        case 6:
                        case 7:
                            throw new IllegalStateException("Abnormal DB upgrade case. Converting from " + oldVersion + " to " + newVersion + " should not occur.");
                        default:
                            throw new IllegalStateException("Converting from " + oldVersion + " to " + newVersion + " wasn't implemented.");
                    }
                }
                else
                {
                    switch (oldVersion)
                    {
                        case 8:
                            alterDBtoVersion9(db);
                            alterDBtoVersion10(db);
                            break;
                        case 9:
                            alterDBtoVersion10(db);
                            break;
                    }
                }
                break;
            default:
                throw new SQLiteException("unknown database version: " + newVersion);
        }
    }

    /**
     * Runs the whole conversion in one transaction on the old DB. Categories are read first so
     * that a memo's old category UUID can be mapped by name into the app's categories. A null
     * memoUUID converts every memo not marked deleted. Returns the new UUID of the last memo
     * handled, or null. Any exception is logged and not rethrown. The transaction then ends
     * without success, so isDeleted marks made in this call are rolled back, and null is
     * returned.
     */
    private String coreConverter(boolean deleteFile, String memoUUID, ProgressListener listener, int mode)
    {
        DocumentLogger.i(TAG, "coreConverter start");

        // Opening may first create or upgrade the schema. The database is closed in the finally
        // block, so every call opens it again.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db == null)
        {
            DocumentLogger.i(TAG, "convertToSDoc DB is empty");
            return null;
        }

        DocumentLogger.i(TAG, "coreConverter : " + memoUUID);
        Cursor curMemo = null;
        Cursor curFile = null;

        String newMemoUUID = null;
        String sdocFilePath = null;

        try
        {
            // Begun inside the try, and ended by the finally block. The queries and isDeleted
            // updates below all share this transaction.
            db.beginTransaction();

            // read categories
            HashMap<String, String> mCategoryMap = new HashMap<String, String>();
            // Maps category UUID to display name, for undeleted categories only. The curMemo
            // variable is borrowed for this cursor and closed before it is reused for memos.
            curMemo = db.query("category", null, "isDeleted = 0", null, null, null, null);
            while (curMemo.moveToNext())
            {
                String categoryUUID = curMemo.getString(curMemo.getColumnIndex("UUID"));
                String categoryName = curMemo.getString(curMemo.getColumnIndex("_display_name"));

                mCategoryMap.put(categoryUUID, categoryName);

                DocumentLogger.i(TAG, "convertToSDoc - category / " + categoryUUID + " / " + categoryName + " / ");
            }

            // Setting the variable to null keeps the finally block from closing this cursor a
            // second time if a later query fails.
            if(curMemo != null)
            {
                curMemo.close();
                curMemo = null;
            }

            // query memos
            if (memoUUID == null)
            {
                // With no UUID, every memo whose isDeleted is 0 is converted, in the cursor's
                // order.
                curMemo = db.query("memo", null, "isDeleted = 0", null, null, null, null);
            }
            else
            {
                // UUID is UNIQUE in the memo table, so this cursor holds at most one row. The
                // mode's side effect below happens before the row is read, even when the cursor
                // turns out to be empty.
                curMemo = db.query("memo", null, "UUID = ? AND isDeleted = 0", new String[]{memoUUID}, null, null, null);

                if(mode == CONVERT_MODE_REPLACE)
                {
                    // Removes the earlier document for this memo through AppDelegator. That change
                    // is outside the old database, so ending the transaction without success does
                    // not bring the document back.
                    deleteMemo(memoUUID);
                }
                else if (mode == CONVERT_MODE_RENAME)
                {
                    // A new path is built only when a document for this UUID already exists, so
                    // the new file does not take the existing one's place. Otherwise sdocFilePath
                    // stays null, and Converter.createSDoc receives null.
                    if (isAlreadyConverted(memoUUID))
                    {
                        String noteFilePath = AppDelegator.getInstance().getNoteFilePath(mContext);
                        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                        String name = "[" + memoUUID + "]";
                        String extension = ".sdoc";

                        // The path is the notes folder, then a yyyyMMdd_HHmmss stamp in the
                        // default locale, then the UUID in brackets, then .sdoc. For UUID "abc"
                        // the name ends in "[abc].sdoc", so deleteMemo and isAlreadyConverted can
                        // later find it by the bracket text.
                        sdocFilePath = noteFilePath + time + name + extension;
                    }
                }
            }
            // The root for attachment paths is the parent of getFilesDir(). It stays an empty
            // string when either directory is null, and it is later joined to _data without adding
            // a separator.
            String absoluteRootPath = "";
            File rootDir = mContext.getFilesDir();
            if (rootDir != null)
            {
                File rootFilesDir = rootDir.getParentFile();
                if (rootFilesDir != null)
                {
                    absoluteRootPath = rootFilesDir.getAbsolutePath();
                }
            }

            // Rows are counted before any are read. progressCount starts at 1, so the first
            // callback reports 1 of totalCount.
            int totalCount = curMemo.getCount();
            int progressCount = 1;

            int index = 0;
            while (curMemo.moveToNext())
            {
                DocumentLogger.i(TAG, "parse data( " + index + " )");

                Converter.SDocData sDocData = new Converter.SDocData();

                // set memo data
                sDocData.uuid = curMemo.getString(curMemo.getColumnIndex("UUID"));
                sDocData.title = curMemo.getString(curMemo.getColumnIndex("title"));
                sDocData.content = curMemo.getString(curMemo.getColumnIndex("content"));
                sDocData.categoryUUID = curMemo.getString(curMemo.getColumnIndex("categoryUUID"));
                sDocData.lastModifiedAt = curMemo.getString(curMemo.getColumnIndex("lastModifiedAt"));
                sDocData.createdAt = curMemo.getString(curMemo.getColumnIndex("createdAt"));
                // Preset to "0" so that a table without isFavorite still yields a value. There
                // getColumnIndex gives -1, and the catch below expects the cursor's read at -1 to
                // throw IllegalStateException.
                sDocData.favorite = "0";
                try
                {
                    sDocData.favorite = curMemo.getString(curMemo.getColumnIndex("isFavorite"));
                }
                catch (IllegalStateException e)
                {
                    DocumentLogger.e(TAG, "No Favorite Data :" + e);
                }

                DocumentLogger.i(TAG, "parse data( " + index + " ) : title : " + SDocUtil.logPath(sDocData.title)
                        + " / sDocData.content : " + SDocUtil.logPath(sDocData.content));

                Converter.SDocDBData dbData = new Converter.SDocDBData();
                // prevUUID keeps the old memo UUID for updateSDocDBWithUuid, while the new record
                // gets newMemoUUID.
                dbData.prevUUID = sDocData.uuid;
                dbData.strippedContent = curMemo.getString(curMemo.getColumnIndex("strippedContent"));
                dbData.lastModifiedTime = sDocData.lastModifiedAt;

                dbData.favorite = sDocData.favorite;

                // A category is set only when the memo's categoryUUID is a key of the
                // undeleted-category map. Memos whose category was deleted have '' here after
                // trg_memo_02, so they leave dbData.category unset. The app category is looked up
                // by name. When that lookup returns "1", a category of that name is added and the
                // UUID addCategory returns is used.
                if (sDocData.categoryUUID != null)
                {
                    if (mCategoryMap.containsKey(sDocData.categoryUUID))
                    {
                        String categoryName = mCategoryMap.get(sDocData.categoryUUID);
                        String categoryUUID = AppDelegator.getInstance().getCategoryUUID(mContext, categoryName, false);
                        if (categoryUUID.equals("1"))
                        {
                            categoryUUID = AppDelegator.getInstance().addCategory(mContext, categoryName);
                        }
                        dbData.category = categoryUUID;
                    }
                }

                // get attached files of the memo
                curFile = db.query("file", null, "memoUUID = ? AND isDeleted = 0", new String[]{sDocData.uuid}, null, null, null);

                ArrayList<ConverterFileDataAdapter> convFileList = new ArrayList<ConverterFileDataAdapter>();
                while (curFile.moveToNext())
                {
                    ConverterFileDataAdapter data = new ConverterFileDataAdapter();
                    data.uuid = curFile.getString(curFile.getColumnIndex("UUID"));
                    data.memoUUID = curFile.getString(curFile.getColumnIndex("memoUUID"));
                    data.mime_type = curFile.getString(curFile.getColumnIndex("mime_type"));
                    data.display_name = curFile.getString(curFile.getColumnIndex("_display_name"));
                    data.size = curFile.getString(curFile.getColumnIndex("_size"));
                    data.orientation = curFile.getString(curFile.getColumnIndex("orientation"));
                    data.data = curFile.getString(curFile.getColumnIndex("_data"));
                    if (data.data != null)
                    {
                        // Rewrites the old attachment folder to mAttachedFileFolder, then prefixes
                        // the app data root. With root "/r", folder "att" and _data
                        // "/app_attach/p.jpg", curFullPath becomes "/r/att/p.jpg".
                        data.data = data.data.replaceAll(OLD_FILE_DIR, mAttachedFileFolder + "/");
                    }
                    DocumentLogger.i(TAG, "coreConverter - file path : " + SDocUtil.logPath(data.data));
                    data.curFullPath = absoluteRootPath + data.data;
                    convFileList.add(data);
                }

                // Closed and nulled for each memo, so at most one file cursor is open at a time.
                curFile.close();
                curFile = null;

                // A fresh UUID is made for each memo. Each row overwrites newMemoUUID, so the
                // method returns the UUID of the last memo converted.
                newMemoUUID = AppDelegator.getInstance().newUUID(mContext);

                // The document file is written first, and its path is then recorded in the app
                // database under the new UUID. If either call throws, the loop stops, and files
                // already written for earlier memos remain.
                String sdocPath = Converter.createSDoc(mContext, sDocData, convFileList, sdocFilePath);
                Converter.updateSDocDBWithUuid(mContext, sdocPath, dbData, newMemoUUID);

                // convertToSDoc(String) always passes true here; the other two overloads pass the
                // caller's choice.
                if (deleteFile)
                {
                    // This is recentry converted data. So delete it.
                    deleteMemo(db, sDocData.uuid);
                }

                if (listener != null)
                {
                    // The list carries the new memo UUID, not a file path, with one element per
                    // callback.
                    ArrayList<String> sdocPathList = new ArrayList<String>();
                    sdocPathList.add(newMemoUUID);
                    listener.onProgress(progressCount++, totalCount, sdocPathList);
                }
                index++;
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            DocumentLogger.i(TAG, "convertToSDoc() " + e);
            newMemoUUID = null;
        }
        finally
        {
            // Ends the transaction, committing or rolling back, then closes any cursor still open
            // and finally the database.
            db.endTransaction();

            if (curMemo != null)
                curMemo.close();

            if (curFile != null)
                curFile.close();

            db.close();
        }

        return newMemoUUID;
    }

    /**
     * A new database gets the full version-10 schema at once, so none of the alterDBtoVersion
     * steps run for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        DocumentLogger.i(TAG, "onCreate()");

        createTables(db);
    }

    /**
     * Builds all tables, indexes and triggers in one transaction, and rethrows any SQLException
     * after logging, so a partial schema is rolled back. Tables and indexes use IF NOT EXISTS but
     * triggers do not, so running this on a database that still has the triggers throws.
     * onCorruption calls dropTables first.
     */
    private static void createTables(SQLiteDatabase db)
    {
        DocumentLogger.i(TAG, "createTables()");

        try
        {
            db.beginTransaction();

            // create Memo table
            db.execSQL("CREATE TABLE IF NOT EXISTS memo ( "
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "UUID TEXT    NOT NULL UNIQUE, "
                            + "isDirty INTEGER NOT NULL DEFAULT 0, "
                            + "isDeleted INTEGER NOT NULL DEFAULT 0, "
                            + "accountType TEXT, "
                            + "accountName TEXT DEFAULT '', "
                            + "sync1 INTEGER, "
                            + "sync2 TEXT, "
                            + "isNeedUpsync INTEGER NOT NULL DEFAULT 0, "
                            + "createdAt INTEGER NOT NULL, "
                            + "lastModifiedAt INTEGER NOT NULL, "
                            + "categoryUUID TEXT    NOT NULL DEFAULT '', "
                            + "title TEXT    NOT NULL DEFAULT '', "
                            + "content TEXT    NOT NULL DEFAULT '', "
                            + "xmlContent TEXT    NOT NULL DEFAULT '', "
                            + "display_Content TEXT    NOT NULL DEFAULT '', "
                            + "vrfileUUID TEXT    NOT NULL DEFAULT '', "
                            + "strippedContent TEXT    NOT NULL DEFAULT '', "
                            + "_data TEXT    NOT NULL DEFAULT '', "
                            + "_phoneNum TEXT, "
                            + "isFavorite INTEGER NOT NULL DEFAULT 0"
                            + ");"
            );
            // Memo text columns default to '', so NOT NULL holds for rows that omit them, while
            // createdAt and lastModifiedAt must be given. These three indexes cover time ordering
            // and category lookup; createIndexesFor adds the shared ones.
            db.execSQL("CREATE INDEX IF NOT EXISTS memo_createdAt ON memo (createdAt);");
            db.execSQL("CREATE INDEX IF NOT EXISTS memo_lastModifiedAt ON memo (lastModifiedAt);");
            db.execSQL("CREATE INDEX IF NOT EXISTS memo_categoryUUID ON memo (categoryUUID);");
            createIndexesFor(db, "memo");

            // create Attached File table
            db.execSQL("CREATE TABLE IF NOT EXISTS file ( "
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "UUID TEXT    NOT NULL UNIQUE, "
                            + "isDirty INTEGER NOT NULL DEFAULT 0, "
                            + "isDeleted INTEGER NOT NULL DEFAULT 0, "
                            + "accountType TEXT, "
                            + "accountName TEXT DEFAULT '', "
                            + "sync1 INTEGER, "
                            + "sync2 TEXT, "
                            + "isNeedUpsync INTEGER NOT NULL DEFAULT 0, "
                            + "memoUUID TEXT    NOT NULL DEFAULT '', "
                            + "mime_type TEXT    NOT NULL DEFAULT 'application/octet-stream', "
                            + "_display_name TEXT    NOT NULL DEFAULT '', "
                            + "_size INTEGER NOT NULL DEFAULT 0, "
                            + "orientation INTEGER NOT NULL DEFAULT 0, "
                            + "_data TEXT    NOT NULL "
                            + ");"
            );
            // File rows link to their memo only through the memoUUID text, indexed here for the
            // per-memo queries in coreConverter and getMemoMetaData; no foreign key is declared.
            db.execSQL("CREATE INDEX IF NOT EXISTS file_memoUUID ON file (memoUUID);");
            createIndexesFor(db, "file");

            // create Category table
            db.execSQL("CREATE TABLE IF NOT EXISTS category ( "
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "UUID TEXT    NOT NULL UNIQUE, "
                            + "isDirty INTEGER NOT NULL DEFAULT 0, "
                            + "isDeleted INTEGER NOT NULL DEFAULT 0, "
                            + "accountType TEXT, "
                            + "accountName TEXT DEFAULT '', "
                            + "sync1 INTEGER, "
                            + "sync2 TEXT, "
                            + "isNeedUpsync INTEGER NOT NULL DEFAULT 0, "
                            + "orderBy INTEGER NOT NULL DEFAULT 999999, "
                            + "_display_name TEXT    NOT NULL "
                            + ");"
            );
            // New categories get orderBy 999999 by default, and getMemoMetaData passes this value
            // on as the category order.
            db.execSQL("CREATE INDEX IF NOT EXISTS category_orderBy ON category (orderBy);");
            createIndexesFor(db, "category");

            // create _sync_state
            db.execSQL("CREATE TABLE IF NOT EXISTS _sync_state ( "
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "accountType TEXT, "
                            + "accountName TEXT DEFAULT '', "
                            + "data TEXT "
                            + ");"
            );

            // The triggers are created after the memo, file and category tables they reference.
            createTriggers(db);

            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            DocumentLogger.e(TAG, "createTables()", e);
            throw e;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Drops the shared and table-specific indexes, the three data tables and the two triggers;
     * _sync_state is left in place. The transaction is marked successful in the finally block.
     * Statements that ran before an SQLException are therefore committed while the exception is
     * still rethrown.
     */
    private static void dropTables(SQLiteDatabase db)
    {
        DocumentLogger.e(TAG, "dropTables()");

        try
        {
            db.beginTransaction();

            dropIndexesFor(db, "memo");
            db.execSQL("DROP INDEX IF EXISTS memo_createdAt;");
            db.execSQL("DROP INDEX IF EXISTS memo_lastModifiedAt;");
            db.execSQL("DROP INDEX IF EXISTS memo_categoryUUID;");
            db.execSQL("DROP TABLE IF EXISTS memo;");

            dropIndexesFor(db, "file");
            db.execSQL("DROP INDEX IF EXISTS file_memoUUID;");
            db.execSQL("DROP TABLE IF EXISTS file;");

            dropIndexesFor(db, "category");
            db.execSQL("DROP INDEX IF EXISTS category_orderBy;");
            db.execSQL("DROP TABLE IF EXISTS category;");

            dropTriggers(db);
        }
        catch (SQLException e)
        {
            DocumentLogger.e(TAG, "dropTables()", e);
            throw e;
        }
        finally
        {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Creates five indexes named after the table. For "memo" they are memo_uuid, memo_sac1 on
     * isDirty, memo_sac2 on isDeleted, memo_accountName and memo_accountType. The names must match
     * the ones dropIndexesFor removes.
     */
    private static void createIndexesFor(SQLiteDatabase db, String tableName)
    {
        String uuidIndex = "CREATE INDEX IF NOT EXISTS " + tableName + "_uuid ON " + tableName + " (UUID);";
        String isDirtyIndex = "CREATE INDEX IF NOT EXISTS " + tableName + "_sac1 ON " + tableName + " (isDirty);";
        String isDeletedIndex = "CREATE INDEX IF NOT EXISTS " + tableName + "_sac2 ON " + tableName + " (isDeleted);";
        String accountNameIndex = "CREATE INDEX IF NOT EXISTS " + tableName + "_accountName ON " + tableName + " (accountName);";
        String accountTypeIndex = "CREATE INDEX IF NOT EXISTS " + tableName + "_accountType ON " + tableName + " (accountType);";

        db.execSQL(uuidIndex);
        db.execSQL(isDirtyIndex);
        db.execSQL(isDeletedIndex);
        db.execSQL(accountNameIndex);
        db.execSQL(accountTypeIndex);
    }

    /**
     * Mirrors createIndexesFor name for name. DROP INDEX IF EXISTS makes an index that is already
     * gone harmless.
     */
    private static void dropIndexesFor(SQLiteDatabase db, String tableName)
    {
        String uuidIndex = "DROP INDEX IF EXISTS " + tableName + "_uuid;";
        String isDirtyIndex = "DROP INDEX IF EXISTS " + tableName + "_sac1;";
        String isDeletedIndex = "DROP INDEX IF EXISTS " + tableName + "_sac2;";
        String accountNameIndex = "DROP INDEX IF EXISTS " + tableName + "_accountName;";
        String accountTypeIndex = "DROP INDEX IF EXISTS " + tableName + "_accountType;";

        db.execSQL(uuidIndex);
        db.execSQL(isDirtyIndex);
        db.execSQL(isDeletedIndex);
        db.execSQL(accountNameIndex);
        db.execSQL(accountTypeIndex);
    }

    /**
     * trg_memo_01 copies a memo's new isDeleted value to every file row with that memoUUID and
     * marks those rows dirty, so deleteMemo(db, ...) also hides the memo's files from the file
     * queries. trg_memo_02 fires only when a category's isDeleted becomes 1, and clears
     * categoryUUID on its memos. Both triggers compare with IS, which also treats NULL as equal to
     * NULL.
     */
    private static void createTriggers(SQLiteDatabase db)
    {
        db.execSQL(
            "CREATE TRIGGER trg_memo_01" + " AFTER UPDATE OF isDeleted"
                + " ON memo" + " FOR EACH ROW" + " BEGIN "
                + "    UPDATE file"
                + " SET isDirty=1, isDeleted=NEW.isDeleted"
                + " WHERE memoUUID IS NEW.UUID;"
                + " END; "
        );
        db.execSQL(
            "CREATE TRIGGER trg_memo_02" + " AFTER UPDATE OF isDeleted"
                + " ON category" + " FOR EACH ROW"
                + " WHEN new.isDeleted IS 1"
                + " BEGIN "
                + "    UPDATE memo"
                + " SET isDirty=1, categoryUUID=''"
                + " WHERE categoryUUID IS NEW.UUID;"
                + " END; "
        );
    }

    /**
     * These trigger names must match the ones in createTriggers.
     */
    private static void dropTriggers(SQLiteDatabase db)
    {
        db.execSQL("DROP TRIGGER IF EXISTS trg_memo_01;");
        db.execSQL("DROP TRIGGER IF EXISTS trg_memo_02;");
    }

    /**
     * Returns the path Converter.createSDoc gives for the unpacked memo. Returns null when the
     * path is null, the zip file is missing, unpacking throws IOException, or parsing or document
     * creation fails inside parseMemoXML.
     */
    public static String convertToSDocFile(Context context, String zipFilePath)
    {
        String sdocFilePath;

        if (zipFilePath == null)
        {
            DocumentLogger.i(TAG, "convertTOSDocFile - path is null");
            return null;
        }
        File zipFile = new File(zipFilePath);

        if (zipFile.exists() == false)
        {
            DocumentLogger.i(TAG, "convertTOSDocFile - zipFile.exists() == false");
            return null;
        }

        // Static callers have no constructor call to load Converter's SDK, so it is loaded here
        // before parsing.
        Converter.loadSpenSDK(context);

        // folder for unziped
        String uzipPath = context.getCacheDir() + "/unzip_" + System.currentTimeMillis();
        File uzipFolder = new File(uzipPath);
        uzipFolder.mkdir();

        try
        {
            // unzip
            ZipUtil.unzip(zipFile, uzipFolder, false, false);
            // parse memo_content.xml and create sdoc
            sdocFilePath = parseMemoXML(context, uzipPath);
            // delete tmp file
            FileUtil.deleteFile(uzipFolder);
        }
        catch (IOException e)
        {
            // The temp folder is removed on this path, as on success, before null is returned.
            DocumentLogger.i(TAG, "convertTOSDocFile - fail to unzip " + e);
            FileUtil.deleteFile(uzipFolder);
            return null;
        }
        return sdocFilePath;
    }

    /**
     * Reads memo_content.xml from the unpacked folder and collects the title, UUID, creation time,
     * favourite flag, content and voice file name. It then gathers attachments and builds one
     * document. Parsing errors are logged and swallowed, leaving unread fields null, and the build
     * step below still runs with them. The returned path is null when createSDoc throws
     * IOException.
     */
    private static String parseMemoXML(Context context, String path)
    {
        InputStream xmlInputStream = null;

        String xmlTitle = null;
        String xmlMemoUuid = null;
        String xmlCreatedTime = null;
        String xmlContent = null;
        String xmlVoiceContent = null;
        String xmlFavorite = null;
        try
        {
            File xmlFile = new File(path + File.separator + "memo_content.xml");
            xmlInputStream = new FileInputStream(xmlFile.getAbsolutePath());

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // keep the parser from loading external entities where the parser supports it
            try
            {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException e)
            {
                DocumentLogger.d(TAG, "parseMemoXML " + e);
            }
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(xmlInputStream));
            doc.getDocumentElement().normalize();

            // Every header element is scanned, and every meta element inside it. A later meta of
            // the same kind overwrites an earlier one.
            NodeList list = doc.getElementsByTagName(XML_TAG_HEADER);
            for (int i = 0, headerSize = list.getLength(); i < headerSize; i++)
            {
                Node firstNode = list.item(i);
                if (firstNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element firstElement = (Element)firstNode;
                    NodeList memoMetaTagElementList = firstElement.getElementsByTagName(XML_TAG_MEMO_META);
                    for (int j = 0, memoMetaTagsize = memoMetaTagElementList.getLength(); j < memoMetaTagsize; j++)
                    {
                        Node metaNode = memoMetaTagElementList.item(j);
                        if (metaNode.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element metaItem = (Element)metaNode;
                            // Each meta element supplies one field, chosen by the first attribute
                            // present in the order title, uuid, createdTime, favourite. An element
                            // carrying both title and uuid sets only the title.
                            if (metaItem.hasAttribute(XML_TAG_MEMO_META_TITLE))
                            {
                                xmlTitle = metaItem.getAttribute(XML_TAG_MEMO_META_TITLE);
                            }
                            else if (metaItem.hasAttribute(XML_TAG_MEMO_META_UUID))
                            {
                                xmlMemoUuid = metaItem.getAttribute(XML_TAG_MEMO_META_UUID);
                            }
                            else if (metaItem.hasAttribute(XML_TAG_MEMO_META_CREATEDTIME))
                            {
                                xmlCreatedTime = metaItem.getAttribute(XML_TAG_MEMO_META_CREATEDTIME);
                            }
                            else if (metaItem.hasAttribute(XML_TAG_MEMO_META_FAVOURITE))
                            {
                                // Boolean.parseBoolean is true only for "true" in any letter case,
                                // so "TRUE" gives "1", while "yes" or "1" give "0".
                                xmlFavorite = Boolean.parseBoolean(metaItem.getAttribute(XML_TAG_MEMO_META_FAVOURITE)) ? "1" : "0";
                            }

                        }
                    }
                }
            }

            // When there are several contents elements, the last one's values win.
            NodeList nodeItem = doc.getElementsByTagName(XML_TAG_CONTENTS);
            for (int i = 0, contentTagsize = nodeItem.getLength(); i < contentTagsize; i++)
            {
                Node firstNode = nodeItem.item(i);

                if (firstNode != null && firstNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element firstElement = (Element)firstNode;
                    // A contents element without a content child makes item(0) null. Calling
                    // getTextContent on it throws NullPointerException, which the outer catch
                    // logs, keeping the fields read so far.
                    xmlContent = firstElement.getElementsByTagName(XML_TAG_CONTENTS_CONTENT).item(0).getTextContent();
                    // voice_content is optional, so its absence leaves xmlVoiceContent null.
                    if (firstElement.getElementsByTagName(XML_TAG_CONTENTS_VOICE_CONTENT).item(0) != null)
                    {
                        xmlVoiceContent = firstElement.getElementsByTagName(XML_TAG_CONTENTS_VOICE_CONTENT).item(0).getTextContent();
                    }
                }
            }
        }
        catch (Exception e)
        {
            DocumentLogger.i(TAG, "parseMemoXML fail"+ e);
        }
        finally
        {
            try
            {
                // Closed in the finally block so the stream is released whether parsing succeeded
                // or not.
                if (xmlInputStream != null)
                {
                    xmlInputStream.close();
                }
            }
            catch (IOException e)
            {
                DocumentLogger.d(TAG, "parseMemoXML " + e);
            }
        }

        ArrayList<ConverterFileDataAdapter> attachFileList = new ArrayList<ConverterFileDataAdapter>();

        // Image attachments come from img tags in the content; only files that exist inside the
        // unpacked folder are added.
        if (xmlContent != null && !xmlContent.isEmpty())
        {
            translateHtmlContent(path, xmlMemoUuid, xmlContent, attachFileList);
        }

        // The voice file name is resolved against the unpacked folder, with the same inside-folder
        // check.
        if (xmlVoiceContent != null && !xmlVoiceContent.isEmpty())
        {
            insertVoiceAttachment(path, xmlMemoUuid, xmlVoiceContent, attachFileList);
        }

        Converter.SDocData data = new Converter.SDocData();
        data.uuid = xmlMemoUuid;
        data.title = xmlTitle;
        data.content = xmlContent;
        data.createdAt = xmlCreatedTime;
        // Without a favourite meta element, favorite keeps SDocData's own initial value.
        if (xmlFavorite != null)
            data.favorite = xmlFavorite;
        // lastModifiedAt is the conversion time in milliseconds, while createdAt is passed on as
        // the raw XML text.
        data.lastModifiedAt = Long.toString((new Date()).getTime());

        String docSavePath = null;

        try
        {
            // A null target path is passed, as coreConverter does when not renaming. The unpacked
            // files still exist during this call, because convertToSDocFile deletes the folder
            // only after this method returns.
            docSavePath = Converter.createSDoc(context, data, attachFileList, null);
        }
        catch (IOException e)
        {
            DocumentLogger.e(TAG, "parseMemoXML : file to createSDOC " + e);
        }
        return docSavePath;
    }

    /**
     * Adds one image attachment entry, deriving its MIME type and display name from altText. An
     * altText ending in .wbmp or .WBMP gives image/vnd.wap.wbmp; anything else, including empty,
     * gives image/jpeg. An altText of exactly ".m4a" adds nothing, and so does a null altText with
     * a null Uri.
     */
    private static void extractImageFile(String memoUuid, Uri imageUri, String absPath, String altText, int orientation, ArrayList<ConverterFileDataAdapter> list)
    {
        String type;

        if (!TextUtils.isEmpty(altText))
        {
            if (altText.matches(".*\\.(wbmp|WBMP)"))
            {
                type = "image/vnd.wap.wbmp";
            }
            else
            {
                type = "image/jpeg";
            }
        }
        else
        {
            type = "image/jpeg";
        }

        if (altText == null || !altText.equals(".m4a"))
        {
            // An empty or literal "null" altText is replaced by the Uri's last segment, with the
            // MIME subtype appended when it lacks an image extension. For a file "img01" the name
            // becomes "img01.jpeg", and below it becomes "img01.jpg". An empty segment gives
            // "memo_" plus the whole Uri and the subtype.
            if (imageUri != null &&
                    (TextUtils.isEmpty(altText) || altText.equalsIgnoreCase("null")))
            {
                altText = imageUri.getLastPathSegment();
                if (!TextUtils.isEmpty(altText))
                {
                    if (!altText.matches(".*\\.(png|jpg|bmp|gif|jpeg|wbmp|PNG|JPG|GIF|BMP|JPEG|WBMP)"))
                    {
                        altText = imageUri.getLastPathSegment() + "."
                                + type.substring(type.indexOf("/") + 1);
                    }
                }
                else
                {
                    altText = "memo_" + imageUri.toString() + "."
                            + type.substring(type.indexOf("/") + 1);
                }
            }

            if (!TextUtils.isEmpty(altText))
            {
                // Names not starting with MemoDraw_ lose every .png, .jpg, .bmp, .gif or .jpeg
                // wherever it occurs, then get .jpg appended. So "a.png" becomes "a.jpg". "b.wbmp"
                // has an extension outside that list, so it becomes "b.wbmp.jpg" and still keeps
                // the wbmp MIME type.
                if(!altText.startsWith("MemoDraw_"))
                {
                    altText = altText.replaceAll("\\.(png|jpg|bmp|gif|jpeg|PNG|JPG|GIF|BMP|JPEG)",
                        "") + ".jpg";
                }
            }
        }

        if (altText == null || altText.equals(".m4a"))
        {
            return;
        }

        ConverterFileDataAdapter data = new ConverterFileDataAdapter();
        // The entry's UUID is the file name after the last "/", so "/t/img01" gives "img01". The
        // size field is left unset.
        data.uuid = absPath.substring(absPath.lastIndexOf("/") + 1, absPath.length());
        data.memoUUID = memoUuid;
        data.mime_type = type;
        data.display_name = altText;
        data.orientation = Integer.toString(orientation);
        data.data = absPath;
        data.curFullPath = absPath;
        list.add(data);
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. A separator is appended to
     * the base, so a sibling such as "/t/unzip_12" is not taken as inside "/t/unzip_1". Any
     * IOException gives false.
     */
    private static boolean isInsideFolder(String folder, File file)
    {
        try
        {
            String basePath = new File(folder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        }
        catch (IOException e)
        {
            DocumentLogger.d(TAG, "isInsideFolder " + e);
            return false;
        }
    }

    /**
     * Adds the voice file named in the XML as an audio/mp4 attachment named "Voice", but only if
     * it exists and resolves inside the unpacked folder. Its UUID is the text after the last "/",
     * so "rec/v1.m4a" gives "v1.m4a".
     */
    private static void insertVoiceAttachment(String folder, String memoUuid, String amrFileName, ArrayList<ConverterFileDataAdapter> list)
    {
        folder = folder + File.separator;

        File tempFile = new File(folder + amrFileName);

        if (!tempFile.exists() || !isInsideFolder(folder, tempFile))
        {
            return;
        }

        ConverterFileDataAdapter mAttachFile = new ConverterFileDataAdapter();

        mAttachFile.uuid = amrFileName.substring(amrFileName.lastIndexOf("/") + 1,
                amrFileName.length());
        mAttachFile.memoUUID = memoUuid;
        mAttachFile.mime_type = "audio/mp4";
        mAttachFile.display_name = "Voice";
        mAttachFile.orientation = Integer.toString(0);
        mAttachFile.data = tempFile.getAbsolutePath();
        mAttachFile.curFullPath = tempFile.getAbsolutePath();
        list.add(mAttachFile);
    }

    /**
     * Walks each <img src= tag in content, expecting the src, orientation and altText attributes
     * in that order, each value in double quotes. For <img src="a.jpg" orientation="90"
     * altText="x.png" /> the tag starts at 0. The name is read from 10 up to the quote at 15,
     * giving "a.jpg". Orientation is read from 30 to 32, giving "90". altText is read from 43 up
     * to one before the next "/", giving "x.png" after its trailing quote is removed.
     */
    private static void translateHtmlContent(String folder, String memoUuid, String content, ArrayList<ConverterFileDataAdapter> list)
    {
        folder = folder + File.separator;
        String imageFileName;
        String orientationFileName;
        int idxFR;
        int idxFL;
        int idxOR;
        int idxOL;
        int idxAR;
        int idxAL;

        idxFR = content.indexOf("<img src=", 0);
        // idxFL is the length of "<img src=" and idxOL the length of " orientation=". The extra +1
        // in each read skips the opening quote, and the -1 at the end drops the closing quote.
        idxFL = 9;
        idxOR = 0;
        idxOL = 13;

        // Like orientation, altText carries over from the previous tag when the next tag's value
        // cannot be read.
        String altText = "";
        // the last parsed orientation is kept when the next one can't be parsed
        int orientation = 0;
        while (idxFR >= 0)
        {
            idxOR = content.indexOf(" orientation=", idxFR + 1);
            idxAR = content.indexOf(" altText=", idxOR + 1);
            try
            {
                // The altText value ends one character before the first "/" after the attribute,
                // so a value that itself contains "/" is cut there. A trailing quote left over
                // from that cut is removed next.
                if (content.indexOf("/", idxAR) - 1 > (idxAL = 9 + idxAR + 1))
                {
                    altText = content.substring(idxAL, content.indexOf("/", idxAR) - 1);
                }

                if (altText != null && altText.endsWith("\""))
                {
                    altText = altText.substring(0, altText.length() - 1);
                }
            }
            catch (StringIndexOutOfBoundsException e)
            {
                DocumentLogger.d(TAG, "translateHtmlcontent " + e);
            }
            // These reads need both attributes present. If " orientation=" or " altText=" is
            // missing, an index is -1 and subSequence throws StringIndexOutOfBoundsException,
            // which is not caught in this method.
            imageFileName = (String) content.subSequence(idxFR + idxFL + 1, idxOR - 1);
            orientationFileName = (String) content.subSequence(idxOR + idxOL + 1, idxAR - 1);

            try
            {
                orientation = Integer.parseInt(orientationFileName);
            }
            catch(NumberFormatException e)
            {
                DocumentLogger.d(TAG, "translateHtmlContent " + e);
            }

            // The name is resolved against the unpacked folder and used only if it exists and
            // stays inside it, so a name like "../x" is not picked up.
            File file = new File(folder + imageFileName);

            if (file.exists() && isInsideFolder(folder, file))
            {
                extractImageFile(memoUuid, Uri.fromFile(file), file.getAbsolutePath(), altText, orientation, list);
            }
            // The next search starts at this tag's orientation attribute and matches "<img src"
            // without "="; the loop ends when no further tag follows.
            idxFR = content.indexOf("<img src", idxOR);
        }
    }

    /**
     * Lists every undeleted memo with its title, stripped content, favourite flag, category name
     * and order, timestamps, first image attachment, and whether it has voice. Returns null only
     * when no database could be opened. On any exception it returns the items gathered so far.
     */
    public ArrayList<MemoMetaDataItem> getMemoMetaData()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db == null)
        {
            DocumentLogger.i(TAG, "getMemoMetaData DB is empty");
            return null;
        }

        DocumentLogger.i(TAG, "getMemoMetaData");
        Cursor curMemo = null;
        Cursor curFile = null;

        ArrayList<MemoMetaDataItem> metaDataList = new ArrayList<>();

        try
        {
            // Only reads happen in this transaction, so committing it changes nothing.
            db.beginTransaction();

            // Maps category UUID to a two-item list: the name at index 0 and orderBy, as text, at
            // index 1.
            HashMap<String, List<String>> mCategoryMap = new HashMap<String, List<String>>();
            curFile = db.query("category", null, "isDeleted = 0", null, null, null, null);
            while (curFile.moveToNext())
            {
                String categoryUUID = curFile.getString(curFile.getColumnIndex("UUID"));
                String categoryName = curFile.getString(curFile.getColumnIndex("_display_name"));
                String orderBy = curFile.getString(curFile.getColumnIndex("orderBy"));

                List<String> categoryItem = new ArrayList<>();
                categoryItem.add(categoryName);
                categoryItem.add(orderBy);

                mCategoryMap.put(categoryUUID, categoryItem);

                DocumentLogger.i(TAG, "getMemoMetaData - category / " + categoryUUID + " / " + categoryName);
            }

            if(curFile != null)
            {
                curFile.close();
                curFile = null;
            }

            curMemo = db.query("memo", null, "isDeleted = 0", null, null, null, null);
            String absoluteRootPath = "";
            File rootDir = mContext.getFilesDir();
            if (rootDir != null)
            {
                File rootFilesDir = rootDir.getParentFile();
                if (rootFilesDir != null)
                {
                    absoluteRootPath = rootFilesDir.getAbsolutePath();
                }
            }
            while (curMemo.moveToNext())
            {
                DocumentLogger.i(TAG, "getMemoMetaData = memo data : " + metaDataList.size());

                String uuid = curMemo.getString(curMemo.getColumnIndex("UUID"));
                String title = curMemo.getString(curMemo.getColumnIndex("title"));
                String content = curMemo.getString(curMemo.getColumnIndex("strippedContent"));
                String lastModifiedTime = curMemo.getString(curMemo.getColumnIndex("lastModifiedAt"));
                String createdTime = curMemo.getString(curMemo.getColumnIndex("createdAt"));
                // Starts as null rather than "0", so a NULL isFavorite, as in rows upgraded by
                // alterDBtoVersion10, leaves the item's own default. Only a missing column gives
                // "0".
                String favorite = null;

                try
                {
                    favorite = curMemo.getString(curMemo.getColumnIndex("isFavorite"));
                }
                catch (IllegalStateException e)
                {
                    DocumentLogger.e(TAG, "No Favorite Data :" + e);
                    favorite = "0";
                }

                String categoryUUID = curMemo.getString(curMemo.getColumnIndex("categoryUUID"));
                MemoMetaDataItem item = new MemoMetaDataItem();

                item.setUuid(uuid);
                item.setTitle(title);
                item.setContent(content);

                if (favorite != null)
                {
                    // Any value other than "0" counts as favourite, so "1" and "2" both give true.
                    item.setIsFavorite(favorite.compareTo("0") != 0);
                }
                if (categoryUUID != null)
                {
                    // Memos with an empty categoryUUID, or one whose category is deleted, get no
                    // category name or order.
                    if (categoryUUID != null && categoryUUID.length() > 0)
                    {
                        if (mCategoryMap.containsKey(categoryUUID))
                        {
                            item.setCategoryName(mCategoryMap.get(categoryUUID).get(0));
                            item.setCategoryOrder(mCategoryMap.get(categoryUUID).get(1));
                        }
                    }
                }
                item.setLastModifiedAt(lastModifiedTime);
                item.setCreatedAt(createdTime);

                String selectionString = "memoUUID = ? AND isDeleted = 0";
                curFile = db.query("file", null, selectionString, new String[]{uuid}, null, null, null);
                while (curFile.moveToNext())
                {
                    ConverterFileDataAdapter attachItem = new ConverterFileDataAdapter();
                    attachItem.uuid = curFile.getString(curFile.getColumnIndex("UUID"));
                    attachItem.memoUUID = curFile.getString(curFile.getColumnIndex("memoUUID"));
                    attachItem.mime_type = curFile.getString(curFile.getColumnIndex("mime_type"));
                    attachItem.display_name = curFile.getString(curFile.getColumnIndex("_display_name"));
                    attachItem.size = curFile.getString(curFile.getColumnIndex("_size"));
                    attachItem.orientation = curFile.getString(curFile.getColumnIndex("orientation"));
                    attachItem.data = curFile.getString(curFile.getColumnIndex("_data"));
                    if (attachItem.data != null)
                    {
                        attachItem.data = attachItem.data.replaceAll(OLD_FILE_DIR, mAttachedFileFolder + "/");
                    }
                    // Paths are rewritten the same way as in coreConverter, so curFullPath points
                    // into the app data root.
                    attachItem.curFullPath = absoluteRootPath + attachItem.data;

                    // The first five characters of the MIME type pick the kind: "image/png" gives
                    // "image", while the default "application/octet-stream" gives "appli", which
                    // matches neither. A MIME type shorter than five characters throws, and the
                    // outer catch then ends the listing early.
                    String mimeType = curFile.getString(curFile.getColumnIndex("mime_type")).substring(0, 5);
                    // Only the first image attachment is kept as the item's image. Each audio
                    // attachment sets the voice flag and overwrites the runtime, so the last audio
                    // file's runtime is the one kept.
                    if (!item.getHasImage() && mimeType.compareTo("image") == 0)
                    {
                        item.setHasImage(true);
                        item.setImageFile(attachItem);
                    }
                    else if (mimeType.compareTo("audio") == 0)
                    {
                        item.setHasVoice(true);
                        item.setVoiceRuntime(Converter.getVoiceRuntime(attachItem.curFullPath));
                    }
                }
                curFile.close();
                curFile = null;

                metaDataList.add(item);
            }

            db.setTransactionSuccessful();

        }
        catch (SQLException e)
        {
            DocumentLogger.i(TAG, "convertToSDoc() " + e);
        }
        catch(Exception e)
        {
            DocumentLogger.i(TAG, "convertToSDoc() " + e);
        }
        finally
        {
            db.endTransaction();

            if (curMemo != null)
            {
                curMemo.close();
            }

            if (curFile != null)
            {
                curFile.close();
            }

            db.close();
        }

        return metaDataList;
    }

    /*
     * Return : true if converted sdoc file exists
     */
    public boolean isAlreadyConverted(String memoUUID)
    {
        if (memoUUID == null)
            return false;

        List<String> noteList = AppDelegator.getInstance().getNoteFilePathList(mContext, false);
        if (noteList == null || noteList.size() == 0)
            return false;

        for (int i = 0 ; i < noteList.size() ; i++)
        {
            String fullPath = noteList.get(i);
            if (fullPath != null)
            {
                int uuidStart = fullPath.indexOf("[");
                int uuidEnd = fullPath.lastIndexOf("]");

                if (uuidStart < 0 || uuidEnd < 0 || uuidEnd - (uuidStart + 1) <= 0 || uuidEnd <= uuidStart)
                    continue;

                String tempUUID = fullPath.substring(uuidStart + 1, uuidEnd);

                if (tempUUID != null && tempUUID.length() > 0)
                {
                    if(tempUUID.compareTo(memoUUID) == 0)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Recovers from corruption by dropping and recreating the data tables in the corrupt database,
     * which discards the rows they held. Its constructor is private, so only code inside
     * NMemoConverter can create one, as its constructor does.
     */
    public static class MyDatabaseErrorHandler implements DatabaseErrorHandler
    {
        private MyDatabaseErrorHandler()
        {
        }

        @Override
        public void onCorruption(SQLiteDatabase db)
        {
            dropTables(db);
            createTables(db);
        }
    }

    /**
     * Runs two passes, first over memo and then over file, storing each _data value as
     * ConverterUtils.getRelativePath returns it. Each pass begins a transaction only when its
     * table has rows. The began flag makes endTransaction run only for a transaction this method
     * opened. An SQLiteException is logged, not rethrown, and that pass's transaction ends without
     * success.
     */
    private void updatePathsToRelative(SQLiteDatabase db)
    {
        Cursor c = null;
        boolean began = false;

        try
        {
            c = db.query("memo", new String[]{"UUID", "_data"}, null, null, null, null, null);
            if (c != null)
            {
                if (c.moveToFirst())
                {
                    db.beginTransaction();
                    began = true;
                    do
                    {
                        String uuid = c.getString(c.getColumnIndex("UUID"));
                        String data = c.getString(c.getColumnIndex("_data"));

                        ContentValues values = new ContentValues();
                        values.put("_data", ConverterUtils.getRelativePath(data));
                        db.update("memo", values, "UUID = ?", new String[]{uuid});
                    } while (c.moveToNext());
                    db.setTransactionSuccessful();
                }
            }
        }
        catch (SQLiteException e)
        {
            DocumentLogger.e(TAG, "Exception occurred in updatePathsToRelative() in memoCursor.", e);
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
            if (began)
                db.endTransaction();
        }

        // The flag is reset and the cursor variable reused for the file table; the memo cursor was
        // closed above.
        began = false;
        try
        {
            c = db.query("file", new String[]{"UUID", "_data"}, null, null, null, null, null);
            if (c != null)
            {
                if (c.moveToFirst())
                {
                    db.beginTransaction();
                    began = true;
                    do
                    {
                        String uuid = c.getString(c.getColumnIndex("UUID"));
                        String data = c.getString(c.getColumnIndex("_data"));

                        ContentValues values = new ContentValues();
                        values.put("_data", ConverterUtils.getRelativePath(data));
                        db.update("file", values, "UUID = ?", new String[]{uuid});
                    } while (c.moveToNext());
                    db.setTransactionSuccessful();
                }
            }
        }
        catch (SQLiteException e)
        {
            DocumentLogger.e(TAG, "Exception occurred in updatePathsToRelative() in fileCursor.", e);
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
            if (began)
                db.endTransaction();
        }
    }

    /**
     * Adds the current zone offset plus daylight offset to createdAt and lastModifiedAt of every
     * memo. With an offset of +9 hours and no daylight saving, 32,400,000 is added to each value.
     * The same current offset applies to every row, whenever that row was saved. Each run adds the
     * offset again, so this must run only once per database; alterDBtoVersion8 is its only caller.
     */
    private void updateTimestampsToUTC(SQLiteDatabase db)
    {
        Cursor c = null;
        boolean began = false;

        try
        {
            c = db.query("memo",
                         new String[]{"UUID",
                                 "createdAt",
                                 "lastModifiedAt"}, null, null, null, null, null);
            if (c != null)
            {
                if (c.moveToFirst())
                {
                    db.beginTransaction();
                    began = true;
                    do
                    {
                        String uuid = c.getString(c.getColumnIndex("UUID"));
                        long createdAt = c.getLong(c.getColumnIndex("createdAt"));
                        long lastModifiedAt = c.getLong(c.getColumnIndex("lastModifiedAt"));

                        // A new Calendar is built for each row but always reflects the current
                        // moment, so the offset stays the same for all rows unless a daylight
                        // change happens during the loop.
                        Calendar cal = Calendar.getInstance();
                        long localTimeOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

                        ContentValues values = new ContentValues();
                        values.put("createdAt", Long.valueOf(createdAt + localTimeOffset));
                        values.put("lastModifiedAt", Long.valueOf(lastModifiedAt + localTimeOffset));
                        db.update("memo", values, "UUID = ?", new String[]{uuid});
                    } while (c.moveToNext());
                    db.setTransactionSuccessful();
                }
            }
        }
        catch (SQLiteException e)
        {
            DocumentLogger.e(TAG, "Exception occurred in updateTimestampsToUTC().", e);
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
            if (began)
                db.endTransaction();
        }
    }
}
