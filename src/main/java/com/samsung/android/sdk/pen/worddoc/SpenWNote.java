/*
 * Wraps a native note document behind an int handle. Constructors open an existing file or create
 * a new one, and most public methods forward to a matching native WNote_ call, turning a failure
 * result (false, null, 0 or -1) into an exception picked from SpenError.getError(). Opening runs
 * in a fixed order: init stores the context and temp directory, preConstruct decrypts a locked and
 * encrypted file into a temporary copy, the native loader reads that copy or the original path,
 * and postConstruct deletes the copy. Saving a locked document runs the reverse: write a temporary
 * file, encrypt it, then swap it over the destination with safeRenameTo. close and discard set the
 * handle to -1, so later calls to either return at once.
 */
package com.samsung.android.sdk.pen.worddoc;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo;
import com.samsung.android.sdk.pen.document.SpenInvalidCacheException;
import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;
import com.samsung.android.sdk.pen.document.changedInfo.SpenPageChangedInfo;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.document.util.LogUtil;
import com.samsung.android.sdk.pen.pen.SpenPenUtil;
import com.samsung.android.sdk.pen.worddoc.util.WEndTagUtil;
import com.samsung.android.sdk.pen.worddoc.util.WLockUtil;

import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.collections.unsigned.JavaLoggingUtils;

import lombok.SneakyThrows;

/**
 * Identity for equals and hashCode is the handle value alone, so two wrapper objects holding the
 * same handle compare equal and hash alike.
 */
public class SpenWNote {

    public static final int DEFAULT_BODYTEXT_FONT_SIZE_DELTA = Integer.MIN_VALUE;
    private final String LOG_TAG = "Model_SpenWNote";
    /**
     * Appended to the app's files directory in init, giving <filesDir>/SPenSDK30/WdocTemp, the
     * folder where decrypted copies of locked files are written before loading.
     */
    private final String WDOC_TEMP_PATH = "/SPenSDK30/WdocTemp";
    /**
     * Set only by decryptWdoc and cleared by postConstruct; while it is non-null, the constructors
     * pass this decrypted copy to the native loader instead of the caller's path.
     */
    private String mTempFilePath = null;
    private String mTempDirPath = null;
    /**
     * Read by the pen-info size conversions; close and discard set it back to null.
     */
    private Context mContext = null;
    /**
     * Static and shared by all instances: each init replaces it with a weak reference to the
     * newest context, so it does not keep that context from being collected.
     */
    private static WeakReference<Context> sWeakContext;
    /**
     * Cached SDK version code; 0 means not yet fetched, so init builds a Spen object to read it
     * only while the value is still 0.
     */
    private static int sSdkVersionCode;
    private static boolean sIsFeatureChecked;
    private static boolean sIsLogEnabled;
    /**
     * Passed to every native call to identify the document; close, discard and finalize set it to
     * -1, and close and discard return early when they find -1.
     */
    private int mHandle = 0;

    /**
     * Opens an existing file through WNote_init_coedit. A locked, encrypted file needs a non-empty
     * password; any other file ignores it.
     */
    public SpenWNote(Context context, String filePath, String password) throws SpenUnsupportedTypeException,
            SpenUnsupportedVersionException, IOException {
        int result;
        // init must come first because preConstruct and its helpers build the temp file path from
        // mTempDirPath, which init sets.
        init(context);

        // May throw SpenInvalidPasswordException before any native code runs, for example when the
        // file is locked and encrypted but the password is null or empty.
        preConstruct(filePath, password);

        // open locked doc with temp File if needed
        String workingPath = (mTempFilePath != null) ? mTempFilePath : filePath;

        // The native call gets the app files directory plus the working path; a return of 0 means
        // the open failed and the reason is left in SpenError.
        result = WNote_init_coedit(mHandle, context.getFilesDir().getAbsolutePath(), workingPath);
        // Runs before the result check so the decrypted copy is deleted on success and on failure
        // alike; moving it below the throws would leave plaintext copies in the temp folder after
        // a failed open.
        postConstruct();
        if ( result == 0 ) {
            // errno maps to exceptions: 10 or 11 give IOException, 13 unsupported type, 12
            // unsupported version, 17 invalid password, 24 bound file not found, 25 invalid cache,
            // 19 already closed, and any other code goes to SpenError.ThrowUncheckedException.
            int errno = SpenError.getError();
            // Both codes produce the same IOException, with the number in the text, for example
            // "SpenWNote : errno(11) " for code 11.
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote : errno(").append(errno).append(") ")));
            } else if (errno == 13) {
                throw new SpenUnsupportedTypeException(JavaLoggingUtils.toMessage(new StringBuilder("E_UNSUPPORTED_TYPE" + " : It does not correspond to the WNote file format. : ")));
            } else if (errno == 12) {
                throw new SpenUnsupportedVersionException(JavaLoggingUtils.toMessage(new StringBuilder("E_UNSUPPORTED_VERSION" + " : Unsupported version of WNote file format. : ")));
            } else if (errno == 17) {
                throw new SpenInvalidPasswordException(JavaLoggingUtils.toMessage(new StringBuilder("E_INVALID_PASSWORD" + " : the password is wrong. : ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND" + " : Can not find bound file.: ")));
            } else if (errno == 25) {
                throw new SpenInvalidCacheException(JavaLoggingUtils.toMessage(new StringBuilder("E_INVALID_CACHE" + " : Cache is invalid.: ")));
            } else if (errno == 19) {
                // The message embeds this object's toString, so the wrapper that failed can be
                // told apart in logs.
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                    .append(") is already closed.: ")));
            } else {
                // Codes not matched above are delegated, so the set of possible unchecked
                // exceptions depends on SpenError.
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Lombok's SneakyThrows lets this constructor throw IOException, SpenUnsupportedTypeException
     * and the other checked exceptions below without declaring them, so callers may receive
     * checked exceptions that their throws clauses do not list.
     */
    @SneakyThrows
    public SpenWNote(Context context, String filePath, int width, int height, boolean flowLayout, boolean needWorkerThread, boolean useOnMotionEvent)
            throws SpenBoundFileNotFoundException, SpenInvalidCacheException {
        init(context);

        // No password is supplied, so a locked and encrypted file makes preConstruct throw
        // SpenInvalidPasswordException before loading; locked files that are not encrypted still
        // load.
        preConstruct(filePath, null);

        // open locked doc with temp File if needed
        String workingPath = (mTempFilePath != null) ? mTempFilePath : filePath;
        // WNote_constructLoad also receives the page size and the three flags; like
        // WNote_init_coedit it returns 0 on failure.
        int handleResult = WNote_constructLoad(mHandle, context.getFilesDir().getAbsolutePath(), workingPath, width, height, flowLayout, needWorkerThread,
                useOnMotionEvent);
        // Deletes the decrypted copy before the result is examined, matching the order in the
        // password-only constructor.
        postConstruct();

        // Uses the same errno-to-exception mapping as the password-only constructor.
        if (handleResult == 0) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11 ) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote : errno(").append(errno).append(") ")));
            } else if (errno == 13) {
                throw new SpenUnsupportedTypeException(JavaLoggingUtils.toMessage(new StringBuilder("E_UNSUPPORTED_TYPE" + " : It does not correspond to the WNote file format. : ")));
            } else if (errno == 12) {
                throw new SpenUnsupportedVersionException(JavaLoggingUtils.toMessage(new StringBuilder("E_UNSUPPORTED_VERSION" + " : Unsupported version of WNote file format. : ")));
            } else if (errno == 17) {
                throw new SpenInvalidPasswordException(JavaLoggingUtils.toMessage(new StringBuilder("E_INVALID_PASSWORD" + " : the password is wrong. : ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND" + " : Can not find bound file.: ")));
            } else if (errno == 25) {
                throw new SpenInvalidCacheException(JavaLoggingUtils.toMessage(new StringBuilder("E_INVALID_CACHE" + " : Cache is invalid.: ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                    .append(") is already closed.: ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Same load path as the constructor above, but with a password, so encrypted locked files can
     * be opened here; the checked exceptions beyond the declared ones still escape because the
     * thrown types reach the caller directly.
     */
    public SpenWNote(Context context, String filePath, String password, int width, int height, boolean flowLayout, boolean needWorkerThread, boolean useOnMotionEvent)
            throws SpenUnsupportedTypeException, SpenUnsupportedVersionException, IOException {
        init(context);

        // With a non-empty password and an encrypted locked file, this writes a decrypted copy
        // into the temp folder and records its path in mTempFilePath.
        preConstruct(filePath, password);

        // open locked doc with temp File if needed
        String workingPath = (mTempFilePath != null) ? mTempFilePath : filePath;

        int handleResult = WNote_constructLoad(mHandle, context.getFilesDir().getAbsolutePath(), workingPath, width, height, flowLayout, needWorkerThread,
                useOnMotionEvent);
        postConstruct();

        // A return of 0 means failure; the errno mapping matches the other load constructors.
        if (handleResult == 0) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11 ) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote : errno(").append(errno).append(") ")));
            } else if (errno == 13) {
                throw new SpenUnsupportedTypeException(JavaLoggingUtils.toMessage(new StringBuilder("E_UNSUPPORTED_TYPE" + " : It does not correspond to the WNote file format. : ")));
            } else if (errno == 12) {
                throw new SpenUnsupportedVersionException(JavaLoggingUtils.toMessage(new StringBuilder("E_UNSUPPORTED_VERSION" + " : Unsupported version of WNote file format. : ")));
            } else if (errno == 17) {
                throw new SpenInvalidPasswordException(JavaLoggingUtils.toMessage(new StringBuilder("E_INVALID_PASSWORD" + " : the password is wrong. : ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND" + " : Can not find bound file.: ")));
            } else if (errno == 25) {
                throw new SpenInvalidCacheException(JavaLoggingUtils.toMessage(new StringBuilder("E_INVALID_CACHE" + " : Cache is invalid.: ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed.: ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Leaves every field at its initializer: mHandle 0, no context and no temp directory.
     */
    private SpenWNote () {
    }

    /**
     * Static, so it needs no open document; SneakyThrows lets the IOException escape undeclared.
     */
    @SneakyThrows
    public static void makeFile(String workingDir, String mainFile) {
        boolean result;

        // A false result means failure; codes 10 and 11 become IOException and every other code is
        // handed to SpenError.
        result = WNote_makeFile(workingDir, mainFile);
        if ( !result ) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11 ) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("makeFile : errno(").append(errno).append(") ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }


    /**
     * Set the background color to all the pages.
     *
     * <p>
     * If you want to set the background color to the specific pages, use
     * "public void setBackgroundColor(ArrayList pages, int color, boolean imageDeleted)" function.
     * </p>
     *
     * @param color
     *          The hex value of ARGB format.
     *          <br>
     *          You can refer to the Android platform documentation "android.graphics.Color".
     *          <br>
     *          If this parameter is 0, it means the color is transparent color.
     *
     */
    public void setBackgroundColor(int color, boolean imageDeleted) {
        // Fetches the full page list first; getPageList throws if the native list is null, so a
        // failed lookup never reaches the color call.
        setBackgroundColor(getPageList(), color, imageDeleted);
    }

    /**
     * Set the background color to the specific pages.
     *
     * @param dest
     *          The array list of {@link SpenWPage} object.
     *
     * @param color
     *          The hex value of ARGB format.
     *          <ul>
     *          <li>You can refer to the Android platform documentation "android.graphics.Color".</li>
     *          <li>If color = 0, it means the color is transparent color.</li>
     *          </ul>
     */
    public void setBackgroundColor(ArrayList<SpenWPage> dest, int color, boolean imageDeleted) {
        // dest, color and the imageDeleted flag pass straight through; a false result is turned
        // into an exception by throwUncheckedException.
        if (!WNote_setBackgroundColor(mHandle, dest, color, imageDeleted)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Return a list of the pages in the note.
     *
     * @return The list of {@link SpenWPage} objects containing all the pages.
     */
    public ArrayList<SpenWPage> getPageList() {
        // A null list is the failure signal; an empty list is returned as is.
        ArrayList<SpenWPage> list = WNote_getPageList(mHandle);

        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    /**
     * Append an array of pages at the end of the note.
     *
     * @param source
     *          The resource array of the pages.
     *
     * @return The array list of {@link SpenWPage} object.
     */
    public ArrayList<SpenWPage> appendPageList(int[] source) {
        // Each int in source goes to native code unchanged; a null result means failure.
        ArrayList<SpenWPage> list = WNote_appendPageList(mHandle, source);
        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    /**
     * Remove a page under this note.
     */
    public void removePage(int pageIdx) {
        // The index is not range-checked here; native code reports a bad index through a false
        // result and errno.
        if (!WNote_removePage(mHandle, pageIdx)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Remove pages under this note.
     */
    public void removePageList(ArrayList<SpenWPage> src) {
        // Pages are passed as wrapper objects rather than indices; false means failure.
        if (!WNote_removePageList(mHandle, src)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Return a number of the objects in this note.
     *
     * @return The number of the objects in this note.
     */
    public int getAllObjectCount() {
        // The count is returned unchecked; no errno is consulted.
        return WNote_getAllObjectCount(mHandle);
    }

    /**
     * Append an empty page to the end of this note.
     *
     * @return The appended page instance.
     */
    public SpenWPage appendPage() {
        // Appends a page of the note's default size; a null result means failure.
        SpenWPage page = WNote_appendPage1(mHandle);
        if (page == null) {
            throwUncheckedException(SpenError.getError());
        }
        return page;
    }

    /**
     * Append an empty page with the specified dimensions to the end of this note
     * without adding it to the history.
     *
     * @param width
     *          The page width in pixels
     *
     * @param height
     *          The page height in pixels
     *
     * @return The appended page instance.
     */
    public SpenWPage appendPage(int width, int height) {
        // Delegates with history set to false, so the new page does not become an undo or redo
        // target.
        return appendPage(width, height, false);
    }

    /**
     * Append an empty page with the specified dimensions to the end of this note.
     *
     * @param width
     *          The page width in pixels
     *
     * @param height
     *          The page height in pixels
     *
     * @param history
     *          the added page becomes Undo/Redo target or not
     *
     * @return The appended page instance.
     */
    public SpenWPage appendPage(int width, int height, boolean history) {
        // The history flag decides whether the append is recorded for undo and redo; null means
        // failure.
        SpenWPage page = WNote_appendPageWithHistory(mHandle, width, height, history);
        if (page == null) {
            throwUncheckedException(SpenError.getError());
        }
        return page;
    }

    /**
     * Create a new note with the given page mode and orientation.
     *
     * @param context
     *          You could pass the appContext argument, or instead use context.getApplicationContext() if you prefer.
     *
     * @param filePath
     *          The path of the new note.
     *
     * @throws IOException
     *          An exception is thrown when the file can not be found or opened.
     */
    public SpenWNote(Context context, String filePath, PageMode pageMode, Orientation orientation,
                     int flags, boolean hwAccelerated) throws IOException {
        // Creates a new document instead of loading one, so preConstruct and postConstruct are
        // skipped and no temp copy is ever made.
        init(context);

        // PageMode and Orientation travel as enum ordinals, so the order of their constants is
        // part of the native contract; a return of 0 means failure.
        if ( WNote_constructNew(mHandle, context.getFilesDir().getAbsolutePath(), filePath, pageMode.ordinal(), orientation.ordinal(),
                flags, hwAccelerated) == 0 ) {
            int errno = SpenError.getError();

            // Code 10 becomes an IOException tagged E_FILE_NOT_FOUND.
            if ( errno == 10 ) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote : E_FILE_NOT_FOUND : ")));
            }
            else if ( errno == 11 ) {
                // For code 11, checks whether the files directory and its SPenSDK30 subfolder
                // exist and logs whichever is missing before throwing, so the log shows which
                // level of the path was absent.
                String szFullPath = context.getFilesDir().getAbsolutePath();
                if ( ExceptionLogger.isFileExist(szFullPath) ) {

                    szFullPath += "/SPenSDK30";
                    if ( !(ExceptionLogger.isFileExist(szFullPath)) ) {
                        Log.i("Model_SpenWNote", '['+szFullPath+"] is not exist");
                    }
                } else {
                    Log.i("Model_SpenWNote", '['+szFullPath+"] is not exist");
                }

                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote : E_FILE_CAN_NOT_OPEN : ")));
            }
            else if (errno == 19) {
                // Unlike the load constructors, this message is built by plain string
                // concatenation.
                throw new SpenAlreadyClosedException("SpenWNote(" + this
                    + ") is already closed.");
            }
            else {
                // Any other code is delegated to SpenError.
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Called first by every public constructor: it stores the context, refreshes the shared weak
     * reference, caches the SDK version once, and derives the temp folder path.
     */
    private void init(Context context) {
        Log.i(LOG_TAG, "init() : " + hashCode());
        mContext = context;
        // Overwritten by each new instance, so the static reference always points at the most
        // recent caller's context.
        sWeakContext = new WeakReference<Context>(context);

        // Spen is created only while the cached code is 0; once a non-zero value is stored, later
        // instances skip this step.
        if (sSdkVersionCode == 0)
        {
            Spen spen = new Spen();
            sSdkVersionCode = spen.getVersionCode();
        }

        // Only computes the path; the folder is created on demand by checkTempDirectory.
        mTempDirPath = context.getFilesDir().getAbsolutePath() + WDOC_TEMP_PATH;
    }

    /**
     * Decides whether loading needs a decrypted copy. It returns quietly when the file is missing
     * or is not a locked wdoc, does nothing more for a locked file that is not encrypted, and
     * otherwise decrypts into the temp folder or throws.
     */
    private void preConstruct(String filePath, String pw) {
        // A missing file only logs; mTempFilePath stays null and the native loader is left to
        // report the missing path.
        if (!ExceptionLogger.isFileExist(filePath)) {
            Log.e(LOG_TAG, "preConstruct() - the file isn't exist.[" + LogUtil.logPath(filePath) + "]");
            return;
        }

        // Reading the end tag reveals both the document type and whether the file is encrypted.
        WEndTagUtil endTagUtil = new WEndTagUtil(filePath);

        // check locked wdoc
        if (endTagUtil.getDocumentType() == DocumentType.LOCKED_WDOC) {
            // Only LOCKED_WDOC continues past this check; every other type logs and returns, so no
            // temp copy is made.
            Log.i(LOG_TAG, "preConstruct() - Locked file. [" + endTagUtil.isEncrypted() + "]");
        } else {
            Log.i(LOG_TAG, "preConstruct() - normal");
            return;
        }

        // A locked but unencrypted file skips decryption and loads from the original path.
        if (endTagUtil.isEncrypted()) {
            // unlock wdoc
            if (pw == null || pw.isEmpty()) {
                // Checked before any file work, so no temp folder is created for a missing
                // password.
                Log.e(LOG_TAG, "preConstruct() - open locked file with invalid password");
                throw new SpenInvalidPasswordException("preConstruct() - open locked file with invalid password");
            }

            // The temp folder must exist before decryptWdoc writes into it.
            checkTempDirectory();
            try {
                Log.i(LOG_TAG, "preConstruct - step 1");
                // On success mTempFilePath points at the decrypted copy, which the calling
                // constructor passes to the native loader.
                decryptWdoc(filePath, pw);
            } catch (Exception e) {
                Log.e(LOG_TAG, "preConstruct - decrypt fail. " + e.toString());
                // The exception is logged and rethrown unchanged, so callers see the original
                // type, such as SpenInvalidPasswordException from decryptWdoc.
                throw e;
            }
        }
    }

    @SneakyThrows
    private synchronized void checkTempDirectory() {
        File tempDir = new File(mTempDirPath);
        if (!tempDir.exists()) {
            // An existing folder is accepted without change; only a failed create throws.
            if (!tempDir.mkdir()) {
                Log.e(LOG_TAG, "Fail to create temp directory.");
                throw new IOException("Fail to create temp directory.");
            }
        }
    }

    /**
     * Decrypts a locked file into a uniquely named temp copy and proves the password was right by
     * parsing that copy's end tag. Precondition: the path's last dot must come after its last
     * slash, or substring throws.
     */
    private void decryptWdoc(String filePath, String password) {
        int startPos = filePath.lastIndexOf("/");
        int endPos = filePath.lastIndexOf(".");
        // For filePath "/d/note.wdoc", startPos is the last slash and endPos the dot, so fileName
        // is "/note" with its leading slash, which becomes the separator in the next line.
        String fileName = filePath.substring(startPos, endPos);
        // The millisecond timestamp keeps copies of the same file apart, for example
        // <tempDir>/note_1700000000000.tmp.
        mTempFilePath = mTempDirPath + fileName + "_" + System.currentTimeMillis() + ".tmp";

        // Any exception thrown by decrypt propagates to preConstruct, which logs and rethrows it.
        WLockUtil.decrypt(filePath, mTempFilePath, password);

        File tempFile = new File(mTempFilePath);
        // No output file is treated as a wrong password.
        if (!tempFile.exists()) {
            Log.e(LOG_TAG, "decryptSdoc() - unlock fail");
            throw new SpenInvalidPasswordException("decryptSdoc() - fail to unlock file");
        }

        // A wrong password can still yield a file, so its end tag is parsed; an unreadable tag
        // shows up as SpenUnsupportedTypeException.
        try {
            // a decrypted file with an unreadable end tag means the password was wrong
            new WEndTagUtil(mTempFilePath);
        } catch (Exception ste) {
            // Other failures propagate unchanged, and the temp copy is not deleted on this path.
            if (!(ste instanceof SpenUnsupportedTypeException)) {
                throw ste;
            }
            // The garbage output is removed before reporting, and a failed delete only logs.
            if (!tempFile.delete()) {
                Log.d(LOG_TAG, "decryptSdoc() - fail to delete temporary file.");
            }
            // The parse failure is replaced by SpenInvalidPasswordException, so callers see a
            // password error rather than a format error.
            throw new SpenInvalidPasswordException("decryptSdoc() - decrypt fail.");
        }
    }

    /**
     * Removes the decrypted copy once the native loader has finished with it. A missing file is
     * skipped and a failed delete only logs.
     */
    private void postConstruct() {
        if (mTempFilePath != null) {
            File file = new File(mTempFilePath);
            if (file.exists()) {
                if (!file.delete()) {
                    Log.d(LOG_TAG, "load() - fail to delete temporary file.");
                }
            }

            // Reset in every case so a later call cannot reuse or delete a stale path.
            mTempFilePath = null;
        }
    }

    /**
     * Replaces destFilePath with orgFilePath in three steps: the existing destination is renamed
     * to a timestamped backup, the source is renamed into place, and then the backup is deleted.
     * If the second rename fails, the old destination remains under its backup name.
     */
    private static void safeRenameTo(String orgFilePath, String destFilePath) throws IOException {
        // Null paths only log and return without throwing, so the save is left unfinished without
        // an exception.
        if (orgFilePath == null || destFilePath == null) {
            Log.e("WNote", "safeRenameTo() - Invalid argument.");
            return;
        }

        File currentFile = new File(orgFilePath); // Temporary created Doc file

        // Identical paths need no move, so the method returns before touching either file.
        if (orgFilePath.equals(destFilePath)) {
            return;
        }

        // A missing source throws before the destination is disturbed.
        if (!currentFile.exists()) {
            throw new IOException("safeRenameTo() - Fail to get current path File. ["
                    + LogUtil.logPath(orgFilePath) + "]");
        }

        // Rename 1 : Original Existing file -> Duplicated _long()
        final String duplicatedDestPath = destFilePath + "_" + System.currentTimeMillis() + ".tmp";
        // The backup name is the destination path plus _<millis>.tmp, for example
        // "/d/note.wdoc_1700000000000.tmp".
        File duplicatedDestFile = new File(duplicatedDestPath); // Existing Doc file rename to _long() for later delete
        File destFile = new File(destFilePath);
        // Only an existing destination is moved aside; when there is none, the source is renamed
        // straight into place.
        if (destFile.exists()) {
            if (!destFile.renameTo(duplicatedDestFile)) {
                throw new IOException("safeRenameTo() - Cannot rename origin dest file ["
                        + LogUtil.logPath(destFilePath) + "] to ["
                        + LogUtil.logPath(duplicatedDestPath) + "]");
            }
        }

        // Rename 2 : new Temporal file -> Original Existing file
        if (!currentFile.renameTo(destFile)) {
            // At this point the old destination, if there was one, already sits under its backup
            // name.
            throw new IOException("safeRenameTo() - Cannot rename temp file ["
                    + LogUtil.logPath(orgFilePath) + "] to [" + LogUtil.logPath(destFilePath) + "]");
        }

        // delete : duplicated previous file
        if (duplicatedDestFile.exists()) {
            // The backup may be a directory, so the recursive delete is used; a failure here
            // throws even though the new file is already in place.
            deleteFile(duplicatedDestFile);
        }
    }

    /**
     * Deletes depth first, children before their parent, because a directory must be empty to be
     * removed; it stops at the first failure with an IOException.
     */
    private static void deleteFile(File fileInstence) throws IOException {
        if (fileInstence.isDirectory()) {
            File[] files = fileInstence.listFiles();
            // listFiles can return null, for example on an I/O error, so that case skips the loop
            // and goes straight to deleting the entry itself.
            if (files != null) {
                for (File entry : files) {
                    deleteFile(entry);
                }
            }
        }

        if (!fileInstence.delete()) {
            throw new IOException("Fail to delete [" + LogUtil.logPath(fileInstence.getPath())
                    + "]");
        }
    }

    /**
     * Shared failure path for the wrappers: code 19 becomes SpenAlreadyClosedException naming this
     * object, and every other code is passed to SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int errorNo) {
        if (errorNo == 19) {
            throw new SpenAlreadyClosedException("SpenWNote(" + this
                    + ") is already closed");
        }

        SpenError.ThrowUncheckedException(errorNo);
    }

    /*
     * modes for pageMode
     */
    public enum PageMode {
        /**
         * Ordinals go to native code in the new-note constructor and changePageMode, and
         * getPageMode maps the native int back through values(), so LIST is 0 and SINGLE is 1;
         * reordering the constants changes their meaning.
         */
        LIST,
        SINGLE
    }

    /*
     * enumeration for orientation
     */
    public enum Orientation {
        /**
         * Sent by ordinal when creating a note and read back by ordinal in getOrientation, so
         * PORTRAIT is 0 and LANDSCAPE is 1.
         */
        PORTRAIT,
        LANDSCAPE
    }

    public enum Mode {
        READ_ONLY,
        WRITABLE
    }

    /**
     * Ordinals are the native values: getDocumentType accepts 0 to 5 and indexes values(),
     * setDocumentType sends ordinal(), and save compares the native int with
     * LOCKED_WDOC.ordinal(), which is 5.
     */
    public enum DocumentType {
        UNLOCKED_DOC,
        LOCKED_SDOC,
        LOCKED_SPD,
        LOCKED_SNB,
        LOCKED_TMEMO,
        LOCKED_WDOC
    }

    /**
     * getFixedBackgroundTheme accepts ordinals 0 to 3, so THEME_MAX can be returned as a value,
     * and setFixedBackgroundTheme sends ordinal().
     */
    public enum BackgroundTheme {
        THEME_LIGHT,
        THEME_DARK,
        THEME_DEFAULT,
        THEME_MAX
    }

    /**
     * getFixedTextDirection accepts 0 to 3, including TEXT_DIRECTION_MAX, and
     * setFixedTextDirection sends ordinal().
     */
    public enum TextDirection {
        TEXT_DIRECTION_LTR,
        TEXT_DIRECTION_RTL,
        TEXT_DIRECTION_DEFAULT,
        TEXT_DIRECTION_MAX
    }


    /**
     * Plain int constants with no state; getUndoStatus and getRedoStatus return raw native ints
     * without mapping them onto these names.
     */
    public static class UndoRedoStatus {
        public static final int FAILED_UNDO = 0;
        public static final int INIT_UNDO = 1;
        public static final int COMPLETED_UNDO = 2;
        public static final int INCOMPLETED_UNDO = 3;
        public static final int FAILED_REDO = 4;
        public static final int INIT_REDO = 5;
        public static final int COMPLETED_REDO = 6;
        public static final int INCOMPLETED_REDO = 7;
        public static final int UNKNOWN = 8;
    }

    public interface RichTextEventListener {
        public void OnRichTextChanged(SpenObjectShape textBox, RichTextChangedInfo changedInfo);

        /**
         * Mutable value holder with public fields; changed_type is expected to carry one of the
         * CHANGED_ constants and starts as CHANGED_UNDEFINED.
         */
        public static class RichTextChangedInfo {
            public static final int CHANGED_UNDEFINED = 0;
            public static final int CHANGED_TEXT = 1;
            public static final int CHANGED_SPAN = 2;
            public static final int CHANGED_PARAGRAPH = 3;
            public static final int CHANGED_OBJECT_SPAN = 4;

            public int changed_type = CHANGED_UNDEFINED;
            public int start = 0;
            public int before = 0;
            public int count = 0;
            public String changedStr = null;
            public String annotationType = null;
            public String annotationProperty = null;

            /**
             * Overwrites every field except changedStr, which keeps whatever value it held before.
             */
            public void set(int changed_type, int start, int before, int count, String annotationType, String annotationProperty) {
                this.changed_type = changed_type;
                this.start = start;
                this.before = before;
                this.count = count;
                this.annotationType = annotationType;
                this.annotationProperty = annotationProperty;
            }
        }
    }

    /**
     * Listeners are handed to native code through registerHistoryEventListener and removed with
     * deregisterHistoryEventListener; a false result from either becomes an exception.
     */
    public interface HistoryEventListener {
        public void onCommit(SpenWNote doc);

        public void onUndo(SpenWNote doc);

        public void onRedo(SpenWNote doc);

        public void onPreSubmit(SpenWNote doc, SpenObjectBase targetObject, int textLength, int start, int end);

        public void onUndoable(SpenWNote doc, boolean isUndoable);

        public void onRedoable(SpenWNote doc, boolean isRedoable);
    }

    public interface CursorEventListener {
        public void onCursorChanged(SpenWPage page, SpenObjectShape object, int index);

        public void onSelection(SpenWPage page, SpenObjectShape object, int startIndex, int endIndex);
    }

    /**
     * TYPE_ values 0 to 4 match ObjectEventListener's HISTORY_EVENT_TYPE_ values one for one, so
     * the two sets can be compared numerically.
     */
    public interface PageEventListener {
        public static final int TYPE_COMMIT = 0;
        public static final int TYPE_UNDO = 1;
        public static final int TYPE_REDO = 2;
        public static final int TYPE_REMOVE = 3;
        public static final int TYPE_SUBMIT = 4;

        void onPageInserted(SpenWNote note, ArrayList<SpenWPage> insertedPageList, int type);

        void onPageRemoved(SpenWNote note, ArrayList<SpenWPage> removedPageList, int type);

        void onPageIndexMoved(SpenWNote note, ArrayList<SpenWPage> pageList,
                              ArrayList<Integer> from, ArrayList<Integer> to, int type);

        void onPageChanged(SpenWNote note, ArrayList<SpenPageChangedInfo> oldValues,
                           ArrayList<SpenWPage> changedPageList, int type);
    }

    public interface ObjectEventListener {
        public static final int HISTORY_EVENT_TYPE_COMMIT = 0;
        public static final int HISTORY_EVENT_TYPE_UNDO = 1;
        public static final int HISTORY_EVENT_TYPE_REDO = 2;
        public static final int HISTORY_EVENT_TYPE_REMOVE = 3;
        public static final int HISTORY_EVENT_TYPE_SUBMIT = 4;

        void onObjectAdded(SpenWPage page, ArrayList<SpenObjectBase> objectList, int type);

        void onObjectRemoved(SpenWPage page, ArrayList<SpenObjectBase> objectList, int type);

        void onObjectChanged(SpenWPage page, SpenObjectChangedInfo changedInfo, int type);
    }

    public interface ObjectSelectedEventListener {
        public void onObjectSelected(ArrayList<SpenWPage> pages, ArrayList<SpenObjectBase> objects, boolean selectAll);
    }

    public interface TextEventListener {
        void onExceedTextLimit(SpenWPage page, SpenObjectShape objectBase, int maxLength);
    }

    public interface ObjectIndexMovedEventListener {
        public void onObjectIndexMoved(SpenWPage page, SpenObjectBase object, int zOrder);
    }

    /**
     * CHANGED_TYPE_MAX equals the number of change kinds defined before it, two.
     */
    public interface VoiceDataEventListener {
        public static final int CHANGED_TYPE_ADD = 0;
        public static final int CHANGED_TYPE_REMOVE = 1;
        public static final int CHANGED_TYPE_MAX = 2;

        public void onVoiceDataChanged(SpenWNote doc, SpenVoiceData voiceData, int changedType);
    }

    /**
     * Static and handle-free: the limit is read from native code without any open document.
     */
    public static int getDefaultTextLimit() {
        return WNote_getDefaultTextLimit();
    }

    /**
     * Unlike the handle-based setters, a rejected value raises IllegalArgumentException directly
     * instead of consulting errno.
     */
    public static void setDefaultTextLimit(int length) {
        if (!WNote_setDefaultTextLimit(length)) {
            throw new IllegalArgumentException("E_INVALID_ARG");
        }
    }

    /**
     * Static read of the body-text limit, kept separate from the general default limit above.
     */
    public static int getDefaultBodyTextLimit() {
        return WNote_getDefaultBodyTextLimit();
    }

    /**
     * A false native result raises IllegalArgumentException with "E_INVALID_ARG".
     */
    public static void setDefaultBodyTextLimit(int length) {
        if (!WNote_setDefaultBodyTextLimit(length)) {
            throw new IllegalArgumentException("E_INVALID_ARG");
        }
    }

    /**
     * Return the number of objects of the given type in the note.
     *
     * @param type
     *          The type of object.
     *
     * @return The total number of objects in the note
     */
    public int getPageObjectCount(int type) {
        // The type filter is passed through and the count is returned without any error check.
        return WNote_getPageObjectCount(mHandle, type);
    }

    /**
     * Return the number of objects of all types in the note body.
     *
     * @return the number of objects
     */
    public int getBodyObjectCount() {
        // Passes the same fixed value 131071 that getPageObjectCount() uses, so the two
        // no-argument counts apply one filter.
        return getBodyObjectCount(131071);
    }

    /**
     * Return the total number of objects of the given type in the note body.
     *
     * @param type
     *          The type of object.
     *
     * @return The total number of objects in the note body.
     */
    public int getBodyObjectCount(int type) {
        // No failure check; the native count is returned as is.
        return WNote_getBodyObjectCount(mHandle, type);
    }

    /**
     * Insert an empty note page to the specified position.
     *
     * @param pageIdx
     *          Index of the position at which to insert the empty note page.
     *
     * @return The inserted empty note page.
     */
    public SpenWPage insertPage(final int pageIdx) {
        // Inserts a page of default size at pageIdx; a null result means failure.
        SpenWPage page = WNote_insertPage1(mHandle, pageIdx);
        if (page == null) {
            throwUncheckedException(SpenError.getError());
        }
        return page;
    }
    /**
     * Insert an empty note page with the specified dimensions to the specified position.
     *
     * @param pageIdx
     *          The index of the position to which the new page is inserted
     *
     * @param width
     *          The width of inserted page in pixels
     *
     * @param height
     *          The height of inserted page in pixels
     *
     * @return The inserted empty note page.
     */
    public SpenWPage insertPage(int pageIdx, int width, int height) {
        // Same as insertPage(int) with an explicit size; null means failure.
        SpenWPage page = WNote_insertPage2(mHandle, pageIdx, width, height);
        if (page == null) {
            throwUncheckedException(SpenError.getError());
        }
        return page;
    }

    /**
     * Copy a page that is in the note to the given index of the same note.
     *
     * @param srcPage
     *          The page to copy from.
     *
     * @param index
     *          The index to be the index of copied page.
     *
     * @return the page created.
     */
    public SpenWPage copyPage(SpenWPage srcPage, int index) {
        // Both the source page and the target index pass to native code; null means failure.
        SpenWPage page = WNote_copyPage(mHandle, srcPage, index);
        if (page == null) {
            throwUncheckedException(SpenError.getError());
        }
        return page;
    }

    /**
     * Insert new pages at the given position.
     *
     * @param resourceArr
     *          The resource array of the pages.
     *
     * @param insertIdx
     *          The index of position at which the new pages will be inserted.
     *
     * @return The array list of  {@link SpenWPage} object.
     */
    public ArrayList<SpenWPage> insertPageList(int insertIdx, int[] resourceArr) {
        // Note the argument order: the index comes first here, but in the native call the resource
        // array follows the index as well; null means failure.
        ArrayList<SpenWPage> list = WNote_insertPageList(mHandle, insertIdx, resourceArr);
        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    /**
     * Get a page object with the specified index.
     *
     * @param pageIdx
     *          The index of the target page to be fetched.
     *
     * @return The {@link SpenWPage} object with the specified index.
     */
    public SpenWPage getPage(int pageIdx) {
        // A null page means the index was rejected or the document failed; the reason comes from
        // errno.
        SpenWPage page = WNote_getPage(mHandle, pageIdx);
        if (page == null) {
            throwUncheckedException(SpenError.getError());
        }
        return page;
    }

    /**
     * False means the delta was refused; the reason comes from errno.
     */
    public void setBodyTextFontSizeDelta(int fontSizeDelta) {
        if (!WNote_setBodyTextFontSizeDelta(mHandle, fontSizeDelta)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getBodyTextFontSizeDelta() {
        return WNote_getBodyTextFontSizeDelta(mHandle);
    }

    public ArrayList<SpenObjectBase> getBodyObjectList(int type) {
        // The native list is returned unchecked, with no errno lookup.
        return WNote_getBodyObjectList(mHandle, type);
    }

    public boolean beginHistoryGroup() {
        // Passing null starts an unnamed group; the native boolean is returned rather than thrown.
        return WNote_beginHistoryGroup(mHandle, null);
    }

    public boolean beginHistoryGroup(String groupName) {
        return WNote_beginHistoryGroup(mHandle, groupName);
    }

    /**
     * Closes the native document. A handle of -1 means it was already closed or discarded, so a
     * second call is a no-op.
     */
    public void close(boolean waitingSave) throws IOException {
        if (mHandle == -1) {
            return;
        }
        // When the native close fails, the exception skips the reset below, so the handle keeps
        // its value.
        if (!WNote_close(mHandle, waitingSave)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("close : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed. : ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
        // Reached only on success; the -1 marker makes later close and discard calls return early.
        mHandle = -1;
        mContext = null;
    }

    /**
     * Same shape as close, through WNote_discard: it returns early on -1, throws on failure, and
     * on success sets the handle to -1 and drops the context.
     */
    public void discard() throws IOException {
        if (mHandle == -1) {
            return;
        }
        if (!WNote_discard(mHandle)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("discard : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed. : ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
        mHandle = -1;
        mContext = null;
    }

    /**
     * Maps the native type code onto DocumentType. -1 means the call failed; other values outside
     * the enum's ordinals raise IllegalStateException.
     */
    public DocumentType getDocumentType() {
        int type = WNote_getDocumentType(mHandle);
        if (type == -1) {
            throwUncheckedException(SpenError.getError());
        }
        // The accepted range is 0 to 5, the ordinals from UNLOCKED_DOC to LOCKED_WDOC.
        if (type < DocumentType.UNLOCKED_DOC.ordinal() || type > DocumentType.LOCKED_WDOC.ordinal()) {
            throw new IllegalStateException("document type [" + type + "] is invalid.");
        }
        // For example, a native value of 5 returns LOCKED_WDOC.
        return DocumentType.values()[type];
    }

    /**
     * Same pattern as getDocumentType: -1 means failure, and the value must fall in 0 to 3.
     */
    public BackgroundTheme getFixedBackgroundTheme() {
        int theme = WNote_getFixedBackgroundTheme(mHandle);
        if (theme == -1) {
            throwUncheckedException(SpenError.getError());
        }
        // THEME_MAX has ordinal 3, so a native 3 passes the check and returns THEME_MAX.
        if (theme < BackgroundTheme.THEME_LIGHT.ordinal() || theme > BackgroundTheme.THEME_MAX.ordinal()) {
            throw new IllegalStateException("Background Theme [" + theme + "] is invalid.");
        }
        return BackgroundTheme.values()[theme];
    }

    /**
     * -1 means failure; the range is 0 to 3, so TEXT_DIRECTION_MAX is a possible result.
     */
    public TextDirection getFixedTextDirection() {
        int direction = WNote_getFixedTextDirection(mHandle);
        if (direction == -1) {
            throwUncheckedException(SpenError.getError());
        }
        if (direction < TextDirection.TEXT_DIRECTION_LTR.ordinal() || direction > TextDirection.TEXT_DIRECTION_MAX.ordinal()) {
            throw new IllegalStateException("Text Direction [" + direction + "] is invalid.");
        }
        return TextDirection.values()[direction];
    }

    /**
     * Uses the same fixed filter value as getBodyObjectCount().
     */
    public int getPageObjectCount() {
        return getPageObjectCount(131071);
    }

    /**
     * Moves a single page to destIndex; false means failure.
     */
    public void movePageIndex(SpenWPage page, int destIndex) {
        if (!WNote_movePageIndex(mHandle, page, destIndex)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Moves the pages at the listed indices to position to; false means failure.
     */
    public void movePageIndex(int[] from, int to) {
        if (!WNote_movePageIndex2(mHandle, from, to)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Adds a mapping for code 24 to SpenBoundFileNotFoundException alongside the usual 10 or 11
     * and 19 cases.
     */
    public void quickSave(String filePath) throws IOException {
        if (!WNote_quickSave(mHandle, filePath)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("quickSave : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed.: ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file. : ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Same errno handling as quickSave(String); the async flag goes straight to the native call.
     */
    public void quickSave(String filePath, boolean async) throws IOException {
        if (!WNote_quickSave2(mHandle, filePath, async)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("quickSave : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed.: ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file. : ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * 10 and 11 become IOException; everything else goes through throwUncheckedException, which
     * also covers code 19.
     */
    public void reload() throws IOException {
        if (!WNote_reload(mHandle)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("reload : errno(").append(errno).append(") ")));
            }
            throwUncheckedException(errno);
        }
    }

    /**
     * A locked wdoc is written to a temp file, encrypted with the password, and swapped over
     * filePath; any other document is saved as a directory at filePath.
     */
    public void save(String filePath, String password) throws IOException {
        // The raw native code is compared with the ordinal 5, so a failed lookup (-1) takes the
        // directory branch.
        if (WNote_getDocumentType(mHandle) == DocumentType.LOCKED_WDOC.ordinal()) {
            // A locked document cannot be saved without a non-empty password, so the method fails
            // before writing anything.
            if (password == null || password.isEmpty()) {
                throw new IllegalArgumentException("saveAsFile2() - invalid argument2");
            }
            // Makes sure the WdocTemp folder exists, and throws if it cannot be created.
            checkTempDirectory();
            // The temp file sits beside the destination, for example
            // "/d/note.wdoc_1700000000000.tmp", so the final rename stays within one folder.
            String tempFilePath = filePath + "_" + System.currentTimeMillis() + ".tmp";
            // The plain document is written first, and encryption happens on the finished file.
            if (!WNote_saveAsFile(mHandle, tempFilePath)) {
                int errno = SpenError.getError();
                if (errno == 10 || errno == 11) {
                    throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("save : errno(").append(errno).append(") ")));
                } else if (errno == 19) {
                    throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                            .append(") is already closed. : ")));
                } else if (errno == 24) {
                    throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file.: ")));
                } else {
                    SpenError.ThrowUncheckedException(errno);
                }
            }
            // lock the saved file, then move it over the destination
            try {
                // Encrypts the temp file in place; on any exception the temp file is deleted and
                // the failure is reported as IOException.
                WLockUtil.encrypt(tempFilePath, password);
            } catch (Exception e) {
                // Removing the partial file keeps unencrypted output from being left next to the
                // destination.
                File tempFile = new File(tempFilePath);
                if (tempFile.exists()) {
                    deleteFile(tempFile);
                }
                throw new IOException("saveAsFile2() - Fail to lock file");
            }
            // Replaces the destination only after encryption has succeeded, so a failed save
            // leaves the previous file unchanged.
            safeRenameTo(tempFilePath, filePath);
        } else if (!WNote_saveAsDirectory(mHandle, filePath)) {
            // Unlocked documents are written as a directory at filePath, with the same errno
            // mapping as saveAsDirectory.
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("save : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed. : ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file.: ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Code 24 becomes SpenBoundFileNotFoundException; 10 or 11 become IOException; 19 becomes
     * SpenAlreadyClosedException.
     */
    public void saveAsDirectory(String dirPath) throws IOException {
        if (!WNote_saveAsDirectory(mHandle, dirPath)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("saveAsDirectory : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed. : ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file.: ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Same mapping as saveAsDirectory(String); next is passed through unchanged.
     */
    public void saveAsDirectory(String dirPath, boolean next) throws IOException {
        if (!WNote_saveAsDirectory2(mHandle, dirPath, next)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("saveAsDirectory : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed.: ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file. : ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Writes a single file with no locking step; errno handling matches saveAsDirectory.
     */
    public void saveAsFile(String filePath) throws IOException {
        if (!WNote_saveAsFile(mHandle, filePath)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("saveAsFile : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed. : ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file.: ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Same as saveAsFile(String) with the next flag forwarded.
     */
    public void saveAsFile(String filePath, boolean next) throws IOException {
        if (!WNote_saveAsFile2(mHandle, filePath, next)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("saveAsFile : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed.: ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file. : ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * The synchronous flag is forwarded; errno handling matches the save methods, including code
     * 24.
     */
    public void snapSave(boolean synchronous) throws IOException {
        if (!WNote_snapSave(mHandle, synchronous)) {
            int errno = SpenError.getError();
            if (errno == 10 || errno == 11) {
                throw new IOException(JavaLoggingUtils.toMessage(new StringBuilder("snapSave : errno(").append(errno).append(") ")));
            } else if (errno == 19) {
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(new StringBuilder("SpenWNote(").append(this)
                        .append(") is already closed.: ")));
            } else if (errno == 24) {
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND : Can not find bound file. : ")));
            } else {
                SpenError.ThrowUncheckedException(errno);
            }
        }
    }

    /**
     * Selects one object; false means failure.
     */
    public void selectObject(SpenObjectBase object) {
        if (!WNote_selectObject(mHandle, object)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Selects a list of objects; false means failure.
     */
    public void selectObject(ArrayList<SpenObjectBase> objects) {
        if (!WNote_selectObject2(mHandle, objects)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The native boolean is returned as is, so a failed transfer does not throw.
     */
    public boolean transferObject(int objectIndex, SpenWPage page) {
        return WNote_transferObject(mHandle, objectIndex, page);
    }

    public boolean transferObject(SpenObjectBase object, int pageIndex) {
        return WNote_transferObject2(mHandle, object, pageIndex);
    }

    /**
     * False means the span was not added; the reason comes from errno.
     */
    public void appendObjectSpan(SpenObjectSpan objectSpan) {
        if (!WNote_appendObjectSpan(mHandle, objectSpan)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Associates alias with realFilePath; getAttachedFile later resolves the alias, and detachFile
     * removes it.
     */
    public void attachFile(String alias, String realFilePath) {
        if (!WNote_attachFile(mHandle, alias, realFilePath)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Stores the objects under prefix; restoreObjectList(prefix) reads them back.
     */
    public void backupObjectList(ArrayList<SpenObjectBase> objects, String prefix) {
        if (!WNote_backupObjectList(mHandle, objects, prefix)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sends the ordinal, so LIST is 0 and SINGLE is 1 on the native side.
     */
    public void changePageMode(PageMode pageMode) {
        if (!WNote_changePageMode(mHandle, pageMode.ordinal())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void clearChangedFlag() {
        WNote_clearChangedFlag(mHandle);
    }

    public void clearHistory() {
        WNote_clearHistory(mHandle);
    }

    public void clearObjectSpan() {
        if (!WNote_clearObjectSpan(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Returns the native boolean; count passes through unchecked.
     */
    public boolean combineLastUndo(int count) {
        return WNote_combineLastUndo(mHandle, count);
    }

    /**
     * Fails loudly: a false result becomes an exception.
     */
    public void commitHistory() {
        if (!WNote_commitHistory(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Every deregister and register method below follows one pattern: the listener is handed to
     * native code with the handle, and a false result becomes an exception.
     */
    public void deregisterCursorEventListener(CursorEventListener listener) {
        if (!WNote_deregisterCursorEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterHistoryEventListener(HistoryEventListener listener) {
        if (!WNote_deregisterHistoryEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterObjectEventListener(ObjectEventListener listener) {
        if (!WNote_deregisterObjectEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterObjectIndexMovedEventListener(ObjectIndexMovedEventListener listener) {
        if (!WNote_deregisterObjectIndexMovedEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterObjectSelectedEventListener(ObjectSelectedEventListener listener) {
        if (!WNote_deregisterObjectSelectedEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterPageEventListener(PageEventListener listener) {
        if (!WNote_deregisterPageEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterTextEventListener(TextEventListener listener) {
        if (!WNote_deregisterTextEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterVoiceDataEventListener(VoiceDataEventListener listener) {
        if (!WNote_deregisterVoiceDataEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void detachFile(String alias) {
        if (!WNote_detachFile(mHandle, alias)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Pairs with beginHistoryGroup; the native boolean is returned rather than thrown.
     */
    public boolean endHistoryGroup() {
        return WNote_endHistoryGroup(mHandle);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the handle, which is consistent with hashCode returning
        // mHandle.
        return o instanceof SpenWNote && mHandle == ((SpenWNote) o).mHandle;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            Log.i(LOG_TAG, "finalize() : " + hashCode());
            WNote_finalize(mHandle);
        } finally {
            super.finalize();
        }
        // Skipped if the native finalize throws, because the exception leaves the method after the
        // finally block.
        mHandle = -1;
    }

    public ArrayList<SpenObjectSpan> findObjectSpan(int cursorPos, int length) {
        return WNote_findObjectSpan(mHandle, cursorPos, length);
    }

    public boolean findVoiceName(String voiceName) {
        return WNote_findVoiceName(mHandle, voiceName);
    }

    public String getAttachedFile(String alias) {
        // A null path means no attachment matched alias, or the call failed; either case is raised
        // through errno.
        String filePath = WNote_getAttachedFile(mHandle, alias);
        if (filePath == null) {
            throwUncheckedException(SpenError.getError());
        }
        return filePath;
    }

    public int getAttachedFileCount() {
        return WNote_getAttachedFileCount(mHandle);
    }

    public SpenObjectTextBox getBodyText() {
        return WNote_getBodyText(mHandle);
    }

    public int getBoundFilesSize() {
        return WNote_getBoundFilesSize(mHandle);
    }

    public int getCoeditXmlDataWeight() {
        return WNote_getCoeditXmlDataWeight(mHandle);
    }

    /**
     * Returns the constant 0 without any native call.
     */
    public int getContinueUndoRedoBlockSize() {
        return 0;
    }

    public long getDisplayCreatedTime() {
        return WNote_getDisplayCreatedTime(mHandle);
    }

    public long getDisplayModifiedTime() {
        return WNote_getDisplayModifiedTime(mHandle);
    }

    public String getFixedFont() {
        return WNote_getFixedFont(mHandle);
    }

    /**
     * Exposes the raw handle that isSame and other wrappers compare, for example in isSame below.
     */
    public int getHandle() {
        return mHandle;
    }

    public int getHeight() {
        return WNote_getHeight(mHandle);
    }

    public String getInternalDirectory() {
        return WNote_getInternalDirectory(mHandle);
    }

    public String getInternalTempDirectory() {
        return WNote_getInternalTempDirectory(mHandle);
    }

    public int getLastEditedPageIndex() {
        return WNote_getLastEditedPageIndex(mHandle);
    }

    /**
     * The native info holds a pixel size; sizeLevel is recomputed from it using the context and
     * the document's width and height, and a null info is returned unchanged.
     */
    public SpenSettingUIPenInfo getLastPenInfo() {
        SpenSettingUIPenInfo info = WNote_getLastPenInfo(mHandle);
        if (info != null) {
            // getWidth and getHeight are each a native call, so this line makes three JNI round
            // trips.
            info.sizeLevel = SpenPenUtil.convertSizeToSizeLevel(mContext, info.name, info.size, getWidth(), getHeight());
        }
        return info;
    }

    public long getLastRecognizedDataModifiedTime() {
        return WNote_getLastRecognizedDataModifiedTime(mHandle);
    }

    public String getNewVoiceName(String basicVoiceName) {
        String voiceName = WNote_getNewVoiceName(mHandle, basicVoiceName);
        if (voiceName == null) {
            throwUncheckedException(SpenError.getError());
        }
        return voiceName;
    }

    /**
     * -1 means failure; otherwise the value indexes Orientation.values() directly with no range
     * check, so 0 is PORTRAIT and 1 is LANDSCAPE.
     */
    public Orientation getOrientation() {
        int orientation = WNote_getOrientation(mHandle);
        if (orientation == -1) {
            throwUncheckedException(SpenError.getError());
        }
        return Orientation.values()[orientation];
    }

    public String getOwnerId() {
        // A null id means failure; the reason comes from errno.
        String ownerId = WNote_getOwnerId(mHandle);
        if (ownerId == null) {
            throwUncheckedException(SpenError.getError());
        }
        return ownerId;
    }

    public int getPageCount() {
        return WNote_getPageCount(mHandle);
    }

    public int getPageDefaultHeight() {
        return WNote_getPageDefaultHeight(mHandle);
    }

    public int getPageDefaultWidth() {
        return WNote_getPageDefaultWidth(mHandle);
    }

    public int getPageHorizontalPadding() {
        return WNote_getPageHorizontalPadding(mHandle);
    }

    public String getPageIdByIndex(int pageIndex) {
        // A null id is treated as failure for the given index.
        String pageId = WNote_getPageIdByIndex(mHandle, pageIndex);
        if (pageId == null) {
            throwUncheckedException(SpenError.getError());
        }
        return pageId;
    }

    public int getPageIndex(SpenWPage page) {
        // Any negative index counts as failure here, while getPageIndexById treats only -1 that
        // way.
        int index = WNote_getPageIndex(mHandle, page);
        if (index < 0) {
            throwUncheckedException(SpenError.getError());
        }
        return index;
    }

    public int getPageIndexById(String pageId) {
        // Only -1 is treated as failure; for example, -2 would be returned to the caller as is.
        int index = WNote_getPageIndexById(mHandle, pageId);
        if (index == -1) {
            throwUncheckedException(SpenError.getError());
        }
        return index;
    }

    public int getPageLayoutHeight() {
        return WNote_getPageLayoutHeight(mHandle);
    }

    public int getPageLayoutMarginBottom() {
        return WNote_getPageLayoutMarginBottom(mHandle);
    }

    public int getPageLayoutMarginLeft() {
        return WNote_getPageLayoutMarginLeft(mHandle);
    }

    public int getPageLayoutMarginRight() {
        return WNote_getPageLayoutMarginRight(mHandle);
    }

    public int getPageLayoutMarginTop() {
        return WNote_getPageLayoutMarginTop(mHandle);
    }

    public int getPageLayoutWidth() {
        return WNote_getPageLayoutWidth(mHandle);
    }

    /**
     * -1 means failure; any other value indexes PageMode.values() directly.
     */
    public PageMode getPageMode() {
        int pageMode = WNote_getPageMode(mHandle);
        if (pageMode == -1) {
            throwUncheckedException(SpenError.getError());
        }
        return PageMode.values()[pageMode];
    }

    public int getPageVerticalPadding() {
        return WNote_getPageVerticalPadding(mHandle);
    }

    /**
     * The raw native status int is returned without mapping.
     */
    public int getRedoStatus() {
        return WNote_getRedoStatus(mHandle);
    }

    public ArrayList<SpenObjectBase> getSelectedObject() {
        return WNote_getSelectedObject(mHandle);
    }

    public long getServerCheckPoint() {
        return WNote_getServerCheckPoint(mHandle);
    }

    public String getTextSummarization() {
        return WNote_getTextSummarization(mHandle);
    }

    public long getTimeLimitForUndoRedo() {
        return WNote_getTimeLimitForUndoRedo(mHandle);
    }

    public SpenObjectTextBox getTitle() {
        return WNote_getTitle(mHandle);
    }

    public int getUndoLimit() {
        return WNote_getUndoLimit(mHandle);
    }

    public int getUndoStatus() {
        return WNote_getUndoStatus(mHandle);
    }

    public SpenVoiceData getVoiceData(int voiceIndex) {
        // A null result is treated as failure for the given index.
        SpenVoiceData voiceData = WNote_getVoiceData(mHandle, voiceIndex);
        if (voiceData == null) {
            throwUncheckedException(SpenError.getError());
        }
        return voiceData;
    }

    public ArrayList<SpenVoiceData> getVoiceDataList() {
        return WNote_getAllVoiceData(mHandle);
    }

    public int getWidth() {
        return WNote_getWidth(mHandle);
    }

    public boolean hasAllContentFiles() {
        return WNote_hasAllContentFiles(mHandle);
    }

    public boolean hasAttachedFile(String alias) {
        return WNote_hasAttachedFile(mHandle, alias);
    }

    public boolean hasBodyObject(int type) {
        // Only types 0 to 14 inclusive reach native code; for example, 15 raises
        // IllegalArgumentException before any native call.
        if (type < 0 || type > 14) {
            throw new IllegalArgumentException("E_INVALID_ARG");
        }
        return WNote_hasBodyObject(mHandle, type);
    }

    public boolean hasObject(int type) {
        // Same 0 to 14 bound as hasBodyObject.
        if (type < 0 || type > 14) {
            throw new IllegalArgumentException("E_INVALID_ARG");
        }
        return WNote_hasObject(mHandle, type);
    }

    public boolean hasSnapSavedData() {
        return WNote_hasSnapSavedData(mHandle);
    }

    @Override
    public int hashCode() {
        // Matches equals: notes with the same handle return the same hash.
        return mHandle;
    }

    public void initializeCoeditData() {
        if (!WNote_initializeCoeditData(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void insertVoiceData(int voiceIndex, SpenVoiceData voiceData) {
        if (!WNote_insertVoiceData(mHandle, voiceIndex, voiceData)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void invertBackgroundColor(boolean invert) {
        if (!WNote_invertBackgroundColor(mHandle, invert)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean isBackgroundColorInverted() {
        return WNote_isBackgroundColorInverted(mHandle);
    }

    public boolean isChanged() {
        return WNote_isChanged(mHandle);
    }

    public boolean isChangedOnlyThumbnail() {
        return WNote_isChangedOnlyThumbnail(mHandle);
    }

    public boolean isClosed() {
        return WNote_isClosed(mHandle);
    }

    public boolean isCoeditMode() {
        return WNote_isCoeditMode(mHandle);
    }

    public boolean isCoediting() {
        return WNote_isCoediting(mHandle);
    }

    public boolean isCorruptedFileInfoFound() {
        return WNote_isCorruptedFileInfoFound(mHandle);
    }

    public boolean isEditingByCoedit() {
        return WNote_isEditingByCoedit(mHandle);
    }

    public boolean isGroupingHistory() {
        return WNote_isGroupingHistory(mHandle);
    }

    public boolean isObjectInRedo(SpenObjectBase object) {
        // A null object returns false without a native call; otherwise its runtime handle, not the
        // wrapper, is what native code checks.
        if (object != null) {
            int runtimeHandle = object.getRuntimeHandle();
            return WNote_isObjectInRedo(mHandle, runtimeHandle);
        }
        return false;
    }

    public boolean isObjectInUndo(SpenObjectBase object) {
        // Mirrors isObjectInRedo: null gives false, and otherwise the object's runtime handle is
        // checked against the undo side.
        if (object != null) {
            int runtimeHandle = object.getRuntimeHandle();
            return WNote_isObjectInUndo(mHandle, runtimeHandle);
        }
        return false;
    }

    public boolean isPDFReaderMode() {
        return WNote_isPDFReaderMode(mHandle);
    }

    public boolean isRedoHeavy() {
        return WNote_isRedoHeavy(mHandle);
    }

    public boolean isRedoable() {
        return WNote_isRedoable(mHandle);
    }

    public boolean isSame(SpenWNote note) {
        // The other note must be non-null, since its handle is read before the native comparison.
        return WNote_isSame(mHandle, note.getHandle());
    }

    public boolean isUndoHeavy() {
        return WNote_isUndoHeavy(mHandle);
    }

    public boolean isUndoable() {
        return WNote_isUndoable(mHandle);
    }

    public SpenHistoryUpdateInfo[] redo() {
        // A null array signals failure.
        SpenHistoryUpdateInfo[] infos = WNote_redo(mHandle);
        if (infos == null) {
            throwUncheckedException(SpenError.getError());
        }
        return infos;
    }

    public SpenHistoryUpdateInfo[] redoAll() {
        // A null array signals failure; otherwise the array holds the update infos returned by
        // native code.
        SpenHistoryUpdateInfo[] infos = WNote_redoAll(mHandle);
        if (infos == null) {
            throwUncheckedException(SpenError.getError());
        }
        return infos;
    }

    public void registerCursorEventListener(CursorEventListener listener) {
        if (!WNote_registerCursorEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int registerFile(String filePath) {
        // The native int is returned unchecked, with no errno lookup.
        return WNote_registerFile(mHandle, filePath);
    }

    public void registerHistoryEventListener(HistoryEventListener listener) {
        if (!WNote_registerHistoryEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void registerObjectEventListener(ObjectEventListener listener) {
        if (!WNote_registerObjectEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void registerObjectIndexMovedEventListener(ObjectIndexMovedEventListener listener) {
        if (!WNote_registerObjectIndexMovedEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void registerObjectSelectedEventListener(ObjectSelectedEventListener listener) {
        if (!WNote_registerObjectSelectedEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void registerPageEventListener(PageEventListener listener) {
        if (!WNote_registerPageEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void registerTextEventListener(TextEventListener listener) {
        if (!WNote_registerTextEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void registerVoiceDataEventListener(VoiceDataEventListener listener) {
        if (!WNote_registerVoiceDataEventListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeObjectSpan(SpenObjectSpan objectSpan) {
        if (!WNote_removeObjectSpan(mHandle, objectSpan)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeVoiceData(int voiceIndex) {
        if (!WNote_removeVoiceData(mHandle, voiceIndex)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public ArrayList<SpenObjectBase> restoreObjectList(String prefix) {
        // Reads back objects stored by backupObjectList under the same prefix; the list is
        // returned without a null check.
        return WNote_restoreObjectList(mHandle, prefix);
    }

    public boolean setContinueUndoRedoBlockSize(int blockSize) {
        // Returns true without any native call or stored state.
        return true;
    }

    public boolean setDisplayCreatedTime(long value) {
        return WNote_setDisplayCreatedTime(mHandle, value);
    }

    public boolean setDisplayModifiedTime(long value) {
        return WNote_setDisplayModifiedTime(mHandle, value);
    }

    public void setDocumentType(DocumentType documentType) {
        // Sends the enum ordinal, the same numbering getDocumentType reads back.
        if (!WNote_setDocumentType(mHandle, documentType.ordinal())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setEditingByCoedit(boolean isEdited) {
        // No result is checked; the native call returns nothing.
        WNote_setEditingByCoedit(mHandle, isEdited);
    }

    public void setFixedBackgroundTheme(BackgroundTheme backgroundTheme) {
        if (!WNote_setFixedBackgroundTheme(mHandle, backgroundTheme.ordinal())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setFixedFont(String fontName) {
        if (!WNote_setFixedFont(mHandle, fontName)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setFixedTextDirection(TextDirection textDirection) {
        if (!WNote_setFixedTextDirection(mHandle, textDirection.ordinal())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setLastPenInfo(SpenSettingUIPenInfo info) {
        // Converts sizeLevel back into a stored size before saving: a dp size from the context
        // when isDpSize is set, otherwise a pixel size scaled by the document's width and height.
        if (info != null) {
            info.size = info.isDpSize ? SpenPenUtil.convertSizeLevelToDpSize(mContext, info.name, info.sizeLevel)
                    : SpenPenUtil.convertSizeLevelToPxSize(info.name, info.sizeLevel, getWidth(), getHeight());
        }
        // A null info skips the conversion and is still passed to native code.
        if (!WNote_setLastPenInfo(mHandle, info)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean setObjectDefaultFlowLayoutType(int type) {
        return WNote_setObjectDefaultFlowLayoutType(mHandle, type);
    }

    public void setOwnerId(String ownerId) {
        if (!WNote_setOwnerId(mHandle, ownerId)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setPDFReaderMode(boolean isPDFReaderMode) {
        if (!WNote_setPDFReaderMode(mHandle, isPDFReaderMode)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setPageDefaultHeight(int defaultHeight) {
        if (!WNote_setPageDefaultHeight(mHandle, defaultHeight)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setPageDefaultWidth(int defaultWidth) {
        if (!WNote_setPageDefaultWidth(mHandle, defaultWidth)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setPageHorizontalPadding(int horizontalPadding) {
        if (!WNote_setPageHorizontalPadding(mHandle, horizontalPadding)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setPageVerticalPadding(int verticalPadding) {
        if (!WNote_setPageVerticalPadding(mHandle, verticalPadding)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setServerCheckPoint(long value) {
        if (!WNote_setServerCheckPoint(mHandle, value)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setTextSummarization(String textSummarization) {
        if (!WNote_setTextSummarization(mHandle, textSummarization)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean setTimeLimitForUndoRedo(long limitTime) {
        // The native boolean is returned rather than thrown.
        return WNote_setTimeLimitForUndoRedo(mHandle, limitTime);
    }

    public void setUndoLimit(int undoLimit) {
        // No result is checked; the native call returns nothing.
        WNote_setUndoLimit(mHandle, undoLimit);
    }

    public SpenHistoryUpdateInfo[] undo() {
        // A null array signals failure; otherwise each entry describes what the undo changed.
        SpenHistoryUpdateInfo[] infos = WNote_undo(mHandle);
        if (infos == null) {
            throwUncheckedException(SpenError.getError());
        }
        return infos;
    }

    public SpenHistoryUpdateInfo[] undoAll() {
        // Same failure rule as undo.
        SpenHistoryUpdateInfo[] infos = WNote_undoAll(mHandle);
        if (infos == null) {
            throwUncheckedException(SpenError.getError());
        }
        return infos;
    }

    // Private JNI functions
    private native int WNote_init_coedit(int handle, String appDir, String filePath);

    /**
     * Returns 0 on failure, which the new-note constructor treats as an error read through
     * SpenError.
     */
    private native int WNote_constructNew(int handle, String appDir, String filePath, int pageMode, int orientation, int flags,
                                          boolean hwAccelator);

    /**
     * Returns 0 on failure; the load constructors check this only after postConstruct has run.
     */
    private native int WNote_constructLoad(int handle, String appDir, String filePath, int width, int height,
                                           boolean flowLayout, boolean needWorkerThread, boolean useOnMotionEvent);

    private native boolean WNote_setBackgroundColor(int handle, ArrayList<SpenWPage> pageArr, int color, boolean imageDeleted);

    private native ArrayList<SpenWPage> WNote_getPageList(int handle);

    private native ArrayList<SpenWPage> WNote_appendPageList(int handle, int[] bgTemplate);

    /**
     * Static, but the document is still chosen by the handle argument rather than by the object.
     */
    private static native int WNote_getAllObjectCount(int handle);

    private native SpenWPage WNote_appendPage1(int handle);

    private native SpenWPage WNote_appendPageWithHistory(int handle, int width, int height, boolean history);

    private native SpenWPage WNote_insertPage1(int handle, int pageIndex);

    private native SpenWPage WNote_insertPage2(int handle, int pageIndex, int width, int height);

    private native ArrayList<SpenWPage> WNote_insertPageList(int handle, int pageIndex, int[] bgTemplate);

    private native SpenWPage WNote_getPage(int handle, int pageIndex);

    private native SpenWPage WNote_copyPage(int handle, SpenWPage page, int pageIndex);

    private static native int WNote_getPageObjectCount(int handle, int objectType);

    private static native int WNote_getBodyObjectCount(int handle, int objectType);

    private static native ArrayList<SpenObjectBase> WNote_getBodyObjectList(int handle, int objectType);

    private native boolean WNote_close(int handle, boolean waitingSave);

    private native boolean WNote_removePage(int handle, int index);

    private native boolean WNote_removePageList(int handle, ArrayList<SpenWPage> pageArr);

    private native boolean WNote_removeObjectSpan(int handle, SpenObjectSpan objectSpan);

    private native boolean WNote_movePageIndex(int handle, SpenWPage dest, int destIndex);

    private native boolean WNote_movePageIndex2(int handle, int[] from, int to);

    private native boolean WNote_setPageDefaultWidth(int handle, int defaultWidth);

    private native int WNote_getPageDefaultWidth(int handle);

    private native boolean WNote_setPageDefaultHeight(int handle, int defaultHeight);

    private native int WNote_getPageDefaultHeight(int handle);

    private native SpenSettingUIPenInfo WNote_getLastPenInfo(int handle);

    private native boolean WNote_setLastPenInfo(int handle, SpenSettingUIPenInfo info);

    private native int WNote_getUndoLimit(int handle);

    private static native boolean WNote_setTimeLimitForUndoRedo(int handle, long limitTime);

    private static native long WNote_getTimeLimitForUndoRedo(int handle);

    private static native int WNote_getUndoStatus(int handle);

    private native boolean WNote_isUndoable(int handle);

    private native SpenHistoryUpdateInfo[] WNote_undo(int handle);

    private static native boolean WNote_combineLastUndo(int handle, int count);

    private native void WNote_clearHistory(int handle);

    private native boolean WNote_isRedoable(int handle);

    private native SpenHistoryUpdateInfo[] WNote_redo(int handle);

    private native SpenHistoryUpdateInfo[] WNote_undoAll(int handle);

    private native SpenHistoryUpdateInfo[] WNote_redoAll(int handle);

    private static native int WNote_getRedoStatus(int handle);

    private native boolean WNote_deregisterHistoryEventListener(int handle, HistoryEventListener listener);

    private native boolean WNote_registerHistoryEventListener(int handle, HistoryEventListener listener);

    private native boolean WNote_deregisterPageEventListener(int handle, PageEventListener listener);

    private native boolean WNote_registerPageEventListener(int handle, PageEventListener listener);

    private native boolean WNote_deregisterObjectEventListener(int handle, ObjectEventListener listener);

    private native boolean WNote_registerObjectEventListener(int handle, ObjectEventListener listener);

    private native boolean WNote_deregisterCursorEventListener(int handle, CursorEventListener listener);

    private native boolean WNote_registerCursorEventListener(int handle, CursorEventListener listener);

    private native ArrayList<SpenObjectBase> WNote_getSelectedObject(int docHandle);

    private native boolean WNote_selectObject(int docHandle, SpenObjectBase object);

    private native boolean WNote_selectObject2(int docHandle, ArrayList<SpenObjectBase> dest);

    private native boolean WNote_deregisterObjectSelectedEventListener(int docHandle, ObjectSelectedEventListener listener);

    private native boolean WNote_registerObjectSelectedEventListener(int docHandle, ObjectSelectedEventListener listener);

    private native SpenObjectTextBox WNote_getTitle(int docHandle);

    private native SpenObjectTextBox WNote_getBodyText(int docHandle);

    private native ArrayList<SpenObjectSpan> WNote_findObjectSpan(int docHandle, int cursorPos, int length);

    private native boolean WNote_appendObjectSpan(int docHandle, SpenObjectSpan objectSpan);

    private native boolean WNote_clearObjectSpan(int docHandle);

    private native boolean WNote_beginHistoryGroup(int docHandle, String groupName);

    private native boolean WNote_endHistoryGroup(int docHandle);

    private native boolean WNote_isGroupingHistory(int handle);

    private native boolean WNote_backupObjectList(int handle, ArrayList<SpenObjectBase> dest, String prefix);

    private native ArrayList<SpenObjectBase> WNote_restoreObjectList(int handle, String prefix);

    private native int WNote_getHeight(int handle);

    private native int WNote_getWidth(int handle);

    private native boolean WNote_changePageMode(int docHandle, int pageMode);

    private native int WNote_getPageMode(int docHandle);

    private native int WNote_getOrientation(int docHandle);

    private native boolean WNote_deregisterTextEventListener(int handle, TextEventListener listener);

    private native boolean WNote_registerTextEventListener(int handle, TextEventListener listener);

    private native boolean WNote_deregisterObjectIndexMovedEventListener(int handle, ObjectIndexMovedEventListener listener);

    private native boolean WNote_registerObjectIndexMovedEventListener(int handle, ObjectIndexMovedEventListener listener);

    private native int WNote_getPageIndex(int handle, SpenWPage target);

    private static native SpenVoiceData WNote_getVoiceData(int handle, int voiceIndex);

    private static native ArrayList<SpenVoiceData> WNote_getAllVoiceData(int handle);

    private static native boolean WNote_insertVoiceData(int handle, int voiceIndex, SpenVoiceData voiceData);

    private native boolean WNote_findVoiceName(int handle, String szVoiceName);

    private native String WNote_getNewVoiceName(int handle, String basicVoiceName);

    private static native boolean WNote_removeVoiceData(int handle, int voiceIndex);

    private native boolean WNote_deregisterVoiceDataEventListener(int handle, VoiceDataEventListener listener);

    private native boolean WNote_registerVoiceDataEventListener(int handle, VoiceDataEventListener listener);

    private native int WNote_getAttachedFileCount(int handle);

    private native boolean WNote_hasAttachedFile(int handle, String alias);

    private native String WNote_getAttachedFile(int handle, String alias);

    private native int WNote_registerFile(int handle, String filePath);

    private native boolean WNote_attachFile(int handle, String alias, String realFilePath);

    private native boolean WNote_detachFile(int handle, String alias);

    private static native boolean WNote_setPageVerticalPadding(int handle, int verticalPadding);

    private static native int WNote_getPageVerticalPadding(int handle);

    private static native boolean WNote_setPageHorizontalPadding(int handle, int horizontalPadding);

    private static native int WNote_getPageHorizontalPadding(int handle);

    private native boolean WNote_setObjectDefaultFlowLayoutType(int handle, int type);

    private native String WNote_getPageIdByIndex(int handle, int pageIndex);

    private native int WNote_getPageLayoutWidth(int handle);

    private native int WNote_getPageLayoutHeight(int handle);

    private native int WNote_getPageLayoutMarginLeft(int handle);

    private native int WNote_getPageLayoutMarginTop(int handle);

    private native int WNote_getPageLayoutMarginRight(int handle);

    private native int WNote_getPageLayoutMarginBottom(int handle);

    private native int WNote_getPageIndexById(int handle, String pageId);

    private native int WNote_getLastEditedPageIndex(int handle);

    private native boolean WNote_hasAllContentFiles(int handle);

    private native String WNote_getFixedFont(int handle);

    private native boolean WNote_setDocumentType(int handle, int documentType);

    /**
     * Returns -1 on failure; otherwise the value is a DocumentType ordinal.
     */
    private native int WNote_getDocumentType(int handle);

    private native boolean WNote_isChanged(int handle);

    private native boolean WNote_isChangedOnlyThumbnail(int handle);

    private native void WNote_clearChangedFlag(int handle);

    private native boolean WNote_saveAsDirectory(int handle, String szDirPath);

    private native boolean WNote_saveAsDirectory2(int handle, String szDirPath, boolean next);

    private native boolean WNote_saveAsFile(int handle, String szFilePath);

    private static native boolean WNote_setDefaultTextLimit(int maxLength);

    private static native int WNote_getDefaultTextLimit();

    private static native boolean WNote_setDefaultBodyTextLimit(int maxLength);

    private static native int WNote_getDefaultBodyTextLimit();

    private native boolean WNote_setPDFReaderMode(int handle, boolean isPDFReaderMode);

    private native boolean WNote_isPDFReaderMode(int handle);

    private static native boolean WNote_setDisplayCreatedTime(int handle, long value);

    private static native boolean WNote_setDisplayModifiedTime(int handle, long value);

    private static native long WNote_getDisplayCreatedTime(int handle);

    private static native long WNote_getDisplayModifiedTime(int handle);

    private native boolean WNote_saveAsFile2(int handle, String szFilePath, boolean next);

    private native boolean WNote_isCoediting(int handle);

    private native boolean WNote_isCoeditMode(int handle);

    private native long WNote_getServerCheckPoint(int handle);

    private native boolean WNote_setServerCheckPoint(int handle, long value);

    private native boolean WNote_initializeCoeditData(int handle);

    private native boolean WNote_isCorruptedFileInfoFound(int handle);

    private native int WNote_getCoeditXmlDataWeight(int handle);

    private native void WNote_setUndoLimit(int handle, int undoLimit);

    private native void WNote_setEditingByCoedit(int handle, boolean isEdited);

    private native boolean WNote_isEditingByCoedit(int handle);

    private native String WNote_getTextSummarization(int handle);

    private native boolean WNote_setTextSummarization(int handle, String textSummarization);

    private static native boolean WNote_isUndoHeavy(int handle);

    private static native boolean WNote_isRedoHeavy(int handle);

    private native boolean WNote_hasSnapSavedData(int handle);

    private native boolean WNote_snapSave(int handle, boolean synchrnous);

    private native boolean WNote_quickSave(int handle, String szFilePath);

    private native boolean WNote_quickSave2(int handle, String szFilePath, boolean async);

    private static native long WNote_getLastRecognizedDataModifiedTime(int handle);

    private native boolean WNote_discard(int handle);

    private native boolean WNote_setFixedFont(int handle, String fontName);

    /**
     * Static with no handle; it works only on the two paths it is given.
     */
    private static native boolean WNote_makeFile(String workingDir, String mainFile);

    private native boolean WNote_isObjectInUndo(int handle, int objHandle);

    private native boolean WNote_isObjectInRedo(int handle, int objHandle);

    private native boolean WNote_reload(int handle);

    /**
     * Called only from finalize.
     */
    private native void WNote_finalize(int handle);

    private native String WNote_getOwnerId(int handle);

    private native boolean WNote_setOwnerId(int handle, String ownerId);

    private native String WNote_getInternalDirectory(int handle);

    private native String WNote_getInternalTempDirectory(int handle);

    private native int WNote_getBoundFilesSize(int handle);

    /**
     * Takes two handles and compares the documents on the native side, not by Java equality.
     */
    private native boolean WNote_isSame(int thiz, int other);

    private native boolean WNote_setFixedTextDirection(int handle, int textDir);

    private native boolean WNote_setFixedBackgroundTheme(int handle, int backgroundTheme);

    private native boolean WNote_setBodyTextFontSizeDelta(int handle, int fontSizeDelta);

    private native int WNote_getFixedTextDirection(int handle);

    private native int WNote_getFixedBackgroundTheme(int handle);

    private native int WNote_getBodyTextFontSizeDelta(int handle);

    private native boolean WNote_commitHistory(int handle);

    private native int WNote_getPageCount(int handle);

    /**
     * isClosed asks native code directly and does not look at the -1 marker kept on the Java side.
     */
    private native boolean WNote_isClosed(int handle);

    private static native boolean WNote_hasBodyObject(int handle, int type);

    private static native boolean WNote_hasObject(int handle, int type);

    private native boolean WNote_transferObject(int handle, int objectIndex, SpenWPage page);

    private native boolean WNote_transferObject2(int handle, SpenObjectBase object, int pageIndex);

    private native boolean WNote_isBackgroundColorInverted(int handle);

    private native boolean WNote_invertBackgroundColor(int handle, boolean invert);
}
