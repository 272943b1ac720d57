/*
 * Converts pen-note sources, SPD note files and SNB files, into SDoc notes and registers them
 * through AppDelegator and DocumentSaveSDoc. SNB input is first turned into a temporary SPD in the
 * cache folder by SNBToSPDConverter, with stored crop data applied to foreground images. SPD input
 * is split by SpdExtractor into handwriting and voice contents, which createSdoc writes into one
 * or more SDoc files of at most 100 handwriting contents each. Locked sources are not decoded:
 * saveLockFile wraps them in an SDoc that binds the original file, and unlockSPD or unlockSNB
 * later replace that wrapper once a password is given. Progress and completion go out through the
 * ProgressListener and FinishListener set on the instance at the time each event fires.
 */
package com.samsung.android.support.senl.document.memoconverter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentVoice;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenExceedImageLimitException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenExceedTextLimitException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.delegator.DocumentSaveSDoc;
import com.samsung.android.support.senl.document.memoconverter.FinishListener;
import com.samsung.android.support.senl.document.memoconverter.ProgressListener;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.document.util.SDocUtil;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one SpdExtractor and one SNBToSPDConverter for its whole lifetime, plus the listeners and
 * the portrait note size used by every conversion; none of its fields or methods is synchronised.
 */
public class SNoteConverter {
    private final static String TAG = "SNoteConverter";

    /**
     * Folder name of the SNOTE category
     */
    private final static String SNOTE_FOR_CATEGORY = "SNote";
    /**
     * Folder name of the SNOTE3 category
     */
    private final static String SNOTE3_FOR_CATEGORY = "SNote3";
    /**
     * Folder name of the SNOTE_PATH category
     */
    private final static String SNOTEPATH_FOR_CATEGORY = "SnoteData";
    /**
     * Folder name of the SMEMO category
     */
    private final static String SMEMO_FOR_CATEGORY = "SMemo";
    /**
     * Folder name of the SMEMO2 category
     */
    private final static String SMEMO2_FOR_CATEGORY = "SMemo2";
    /**
     * Folder name of the SDOC category
     */
    private final static String SDOC_FOR_CATEGORY = "SDocData";

    /*** Extra data key prefix for the crop area of a foreground image converted from SNB
     ***/
    private final static String CROP_EXTRA_DATA_KEY = "SAMSUNGNOTES_SNB_CONVERTER_FG_IMAGE_CROP_DATA_";

    /**
     * Used for every AppDelegator call, every file and cache directory lookup and every SpenSDoc
     * created by the instance methods; the static helpers take a context argument instead.
     */
    private Context mContext;

    /**
     * Turns SNB files into SPD files; initialised in the constructor with the files directory and
     * the raw display size.
     */
    private SNBToSPDConverter mSnbConverter = null;
    /**
     * Splits an SPD into handwriting contents, voice contents, page ids and files to delete; its
     * progress is relayed at half scale to mKmemoProgressListener.
     */
    private SpdExtractor mSpdExtractor = null;
    /**
     * Told at most once per conversion with the source path, the resulting UUID (possibly null)
     * and a success flag; stays null unless setFinishListener is called, and every call site
     * checks for null first.
     */
    private FinishListener mFinishListener = null;
    /**
     * Receives extraction progress halved by the constructor's wrapper, and per-SDoc progress from
     * createSdoc when its callbacks are enabled.
     */
    private ProgressListener mKmemoProgressListener = null;

    /**
     * Portrait page size handed to the SNB conversion: the shorter display side as width, and the
     * longer side capped at a 9:16 ratio as height.
     */
    private int mNoteWidth = 0;
    private int mNoteHeight = 0;

    public SNoteConverter(Context context) {
        this.mContext = context;

        mSpdExtractor = new SpdExtractor(context);
        // The wrapper checks for a KMemo listener on every event, so a listener set after
        // construction still receives later events.
        mSpdExtractor.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(int current, int total, ArrayList<String> list) {
                // Half progress
                if (null != mKmemoProgressListener) {
                    // Halves the extractor's count and rounds up, e.g. current 5 becomes ceil(2.5)
                    // = 3; the total is passed unchanged, so the extraction phase reports at most
                    // half of that total.
                    int percent = (int)Math.ceil(current / 2f);
                    mKmemoProgressListener.onProgress(percent, total, null);
                }
            }
        });

        mSnbConverter = new SNBToSPDConverter();

        // Display.getSize gives the size in the current orientation, so the min and max below
        // yield a portrait size whatever the rotation.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        mNoteWidth = Math.min(size.x, size.y);

        mNoteHeight = Math.max(size.x, size.y);
        // For a 1080 x 2400 display the width is 1080, the height starts at 2400 and h = 1080 * 16
        // / 9 = 1920, which is smaller and becomes the height; a 1080 x 1800 display keeps 1800.
        float h = ((float)mNoteWidth * 16) / 9;
        if (h < mNoteHeight) {
            mNoteHeight = (int)h;
        }

        // initSpenSdk swallows SsdkUnsupportedException, so the constructor completes on an
        // unsupported device and the SNB converter setup below still runs.
        initSpenSdk(mContext);
        // Unlike mNoteWidth and mNoteHeight, the raw display size in the current orientation is
        // passed here.
        mSnbConverter.initSdk(mContext.getFilesDir().getAbsolutePath(), size.x, size.y, 10);
        DocumentLogger.i(TAG, "SNoteConverter()");
    }

    /**
     * Deletes the first registered note whose bracketed file-name title equals the source file's
     * title and returns true only then. A source titled Trip matches a note path such as
     * /notes/[Trip]_123.sdoc, because the title is read between the first '[' and the last ']'.
     * Titles must match exactly, case included; a null path, a null title or a null note list
     * gives false.
     */
    private boolean deleteMemo(String snbPath) {
        if (null == snbPath) {
            return false;
        }

        String title = ConverterUtils.getTitle(snbPath);
        if (null == title) {
            return false;
        }
        String noteFilePath = null;
        String noteTitle = null;
        int indexStart = -1;
        int indexEnd = -1;
        ArrayList<String> snfList = AppDelegator.getInstance().getNoteFilePathList(mContext, false);
        if (null == snfList) {
            return false;
        }

        for (String item : snfList) {
            noteFilePath = item;

            if (null == noteFilePath) {
                continue;
            }

            indexStart = noteFilePath.indexOf("[");
            indexEnd = noteFilePath.lastIndexOf("]");

            if (indexStart >= 0 && indexEnd >= 0 && indexEnd > indexStart) {
                int length = indexEnd - (indexStart + 1);
                if (length > 0) {
                    noteTitle = noteFilePath.substring(indexStart + 1, indexEnd);
                    if (null != noteTitle && noteTitle.length() > 0) {
                        if (noteTitle.compareTo(title) == 0) {
                            // The note's UUID is resolved from its file path because deleteSDoc
                            // works by UUID; only this first match is removed even if other notes
                            // share the title.
                            String movedUUID = AppDelegator.getInstance().getSDocUUID(
                                    mContext, noteFilePath);
                            AppDelegator.getInstance().deleteSDoc(mContext, movedUUID, true);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps a category name to its UUID, creating the category through addCategory and using its
     * returned id when the lookup answers "1"; a null or empty name returns null, which callers
     * pass on as the category UUID.
     */
    private static String getCategoryUuid(Context context, String category) {
        String uuid = null;
        if (category != null && category.length() > 0) {
            uuid =  AppDelegator.getInstance().getCategoryUUID(context, category, false);
            if (uuid.equals("1")) {
                uuid = AppDelegator.getInstance().addCategory(context, category);
            }
        }
        return uuid;
    }

    /**
     * Returns the note file's creation time divided by 1000, or, when the file reports zero or
     * less, whatever getLastModifiedTime returns for the same path.
     */
    private long getCreatedTime(String docPath) {
        long ret = SpenNoteFile.getCreatedTime(docPath);

        if (ret <= 0) {
            ret = getLastModifiedTime(docPath);
        } else {
            ret = ret / 1000;
        }
        return ret;
    }

    /**
     * Initialises the Spen package on each call; SsdkUnsupportedException is logged with the
     * vendor message when its type is 0 and the device message for any other type, then swallowed.
     */
    private static void initSpenSdk(Context context) {
        Spen spenPackage = new Spen();
        try {
            DocumentLogger.d(TAG, "initSpenSdk() start");
            spenPackage.initialize(context, 200);
            DocumentLogger.d(TAG, "initSpenSdk() end");
        } catch (SsdkUnsupportedException e) {
            StringBuilder errorMsg = new StringBuilder();
            if (e.getType() == 0) {
                errorMsg.append("Vendor is not SAMSUNG");
            } else {
                errorMsg.append("Device is not supported");
            }
            errorMsg.append(e);
            DocumentLogger.d(TAG, errorMsg.toString());
        }
    }

    /**
     * Creates a note holding only the title and one empty text content, with both created and
     * modified times set to the source file's lastModified, and registers it under a fresh UUID.
     * The file name follows the [title]_<millis>.sdoc pattern that deleteMemo and
     * isAlreadyConverted match on. Returns that UUID, or null when any exception occurs; the
     * context argument only goes to saveSDoc, while mContext serves every other call.
     */
    private String makeEmptySodc(Context context, String filePath) {
        try {
            File file = new File(filePath);
            long modifiedTime = file.lastModified();
            String title = ConverterUtils.getTitle(filePath);
            String fullPath = AppDelegator.getInstance().getNoteFilePath(mContext) +
                    "[" + title + "]" +
                    "_" + (new Date().getTime()) + ".sdoc";
            SpenSDoc document = new SpenSDoc(mContext, fullPath, null, null);
            document.getTitle().setText(title);
            SpenContentBase content = new SpenContentText();
            content.setText("");
            document.appendContent(content);
            String uuid = AppDelegator.getInstance().newUUID(mContext);
            DocumentSaveSDoc.saveSDoc(context, DocumentSaveSDoc.createBuilderInstance()
                    .setSPenSDoc(document)
                    .setNew(true)
                    .setDocFilePath(fullPath)
                    .setLastModifiedAtTime(modifiedTime)
                    .setCreatedAtTime(modifiedTime)
                    .setUuid(uuid));
            return uuid;

        } catch (Exception e) {
            // Making the empty sdoc failed
            DocumentLogger.e(TAG, "fail to make empty sdoc " + e);
        }
        return null;
    }

    /**
     * Save SPD as a LOCKED SDOC file.
     *
     * @param context The Context object
     * @param spdPath The full path for the lockedSPD file
     * @param createTime The created time
     * @param title Title for the file name of the saved SDOC file, or null to use the source file title
     * @return The UUID for a locked SDOC document
     */
    public static String saveLockFile(Context context, String spdPath,
                                long createTime, long modifiedTime, boolean isFavorite,
                                int lockType, String title) {
        // A null path returns null before any UUID is drawn or any file is made.
        if (null == spdPath) {
            return null;
        }

        AppDelegator instance = AppDelegator.getInstance();
        String sdocPath = null;

        DocumentLogger.i(TAG, "saveLockFile : "+ SDocUtil.logPath(spdPath));
        // The category comes from the folder holding the source file; see getCategoryByPath.
        String cateName = getCategoryByPath(spdPath);
        // Title of the source file, used as the document title
        String rltTitle = ConverterUtils.getTitle(spdPath);

        // The UUID is drawn before the SDoc is built, and it is returned only if saving finishes
        // without one of the caught exceptions.
        String uuid = instance.newUUID(context);

        if (null == title) {
            title = rltTitle;
        }

        try {
            String parentDirectory = AppDelegator.getInstance().getNoteFilePath(context);
            // A title of Trip gives <notes dir>[Trip]_<millis>.sdoc; the document title set later
            // is rltTitle, not this value.
            sdocPath = parentDirectory + "[" + title + "]"
                    + "_" + (new Date().getTime()) + ".sdoc";
            SpenSDoc outDoc = new SpenSDoc(context, sdocPath, null, null);

            // getLockType
            if (lockType == instance.getLockTypeSPD()) {
                outDoc.setDocumentType(2);
            } else if (lockType == instance.getLockTypeSNB()) {
                outDoc.setDocumentType(3);
            } else if (lockType == instance.getLockTypeTMEMO()) {
                rltTitle = "";
                outDoc.setDocumentType(4);
            }

            DocumentLogger.i(TAG, "saveLockMemo - lockType :  " + lockType + " / title : " + rltTitle);
            outDoc.getTitle().setText(rltTitle);
            // The locked source is bound into the SDoc rather than decoded; unlockSPD and
            // unlockSNB read it back through getBoundFilePath(0).
            outDoc.bindFile(spdPath);

            String originCategoryUUID = getCategoryUuid(context, cateName);
            // The builder closes outDoc after saving, so outDoc must not be used after this call.
            DocumentSaveSDoc.saveSDoc(context, DocumentSaveSDoc.createBuilderInstance()
                    .setSPenSDoc(outDoc)
                    .setDocFilePath(sdocPath)
                    .setUuid(uuid)
                    .setNew(true)
                    .setCloseDocAfterSave(true)
                    .setFavorite(isFavorite)
                    .setLockType(lockType)
                    .setCategoryUuid(originCategoryUUID)
                    .setCreatedAtTime(createTime)
                    .setLastModifiedAtTime(modifiedTime));
            return uuid;
        } catch (IOException | SpenSDocUnsupportedFileException |
                SpenSDocUnsupportedVersionException | SpenSDocInvalidPasswordException e) {
            DocumentLogger.e(TAG, "Fail to make new SDOC" +e);
            return null;
        }
    }

    /**
     * Attaches one reminder to the document when the extractor's first page id has an entry in
     * reminderMap, using that stored time and a fresh reminder UUID, and passes the one-element
     * list to setReminderData. Only the first page id is checked; a null page list or a null id
     * leaves the document unchanged.
     */
    private void setRemainderData(SpenSDoc document,
                                  SpdExtractor.ResultInfo result,
                                  ArrayMap<String, Long> reminderMap) {
        if (null == result.pageIdList) {
            return;
        }
        String pageUuid = result.pageIdList.get(0);
        if (null == pageUuid) {
            return;
        }
        if (reminderMap.containsKey(pageUuid)) {
            ArrayList<SpenSDoc.ReminderData> newList = new ArrayList<SpenSDoc.ReminderData>();
            long reminderTime = reminderMap.get(pageUuid);
            SpenSDoc.ReminderData newData = new SpenSDoc.ReminderData();
            newData.time = reminderTime;
            newData.reminderUUID = AppDelegator.getInstance().newUUID(mContext);
            newList.add(newData);
            document.setReminderData(newList);
        }
    }

    /**
     * Extracts an SPD and writes its handwriting contents into SDoc files of up to 100 each,
     * returning the output paths in order; every file also gets a copy of all voice contents. With
     * isNew the files are registered through updateToDB, otherwise each is saved and closed
     * directly. When sdocPath is given the first file reuses it and uuid, so an existing note is
     * overwritten in place. snbPath is only used to derive the category. The files in
     * result.delFiles are deleted after the loop.
     */
    private ArrayList<String> createSdoc(String spdPath, String snbPath, String sdocPath,
                                         String uuid, String password,
                                         long createTime, long modifiedTime,
                                         String title, boolean isNew,
                                         boolean isEnableCallback, boolean isDone) {
        // get content
        SpdExtractor.ResultInfo result = mSpdExtractor.requestExtract(spdPath, password);
        // Null only when extraction fails. The list ends before the first part whose document
        // can't be opened.
        if (null == result) {
            return null;
        }
        ArrayList<SpenContentHandWriting> writingContentList = result.hwList;
        ArrayList<SpenContentVoice> voiceContentList = result.voiceList;
        ArrayList<String> sdocList = new ArrayList<String>();

        boolean isFavoriteState = SpenNoteFile.isFavorite(spdPath);
        String realTitle = ConverterUtils.getTitle(spdPath);
        if (null != title) {
            realTitle = title;
        }
        // A copy of the title; later chunks overwrite sdocTitle with a numbered suffix while
        // realTitle stays the base.
        String sdocTitle = new String(realTitle);

        // at most 100 handwriting contents per sdoc
        int totalIndex = writingContentList.size() - 1;
        // Integer division gives the last chunk index: 250 contents give totalIndex 249 and
        // maxIndex 2, so three files; 100 give 0, one file; an empty list gives -1 / 100 = 0 in
        // Java, so one file holding only voice contents is still written.
        int maxIndex =  totalIndex / 100;
        SpenSDoc outDoc = null;
        String outPath = sdocPath;
        String outUuid = null;
        for (int i = 0; i <= maxIndex; ++i) {
            if (i > 0) {
                if (null == sdocPath) {
                    //set output file name
                    String parentDirectory = AppDelegator.getInstance().getNoteFilePath(mContext);
                    // Without a given path, later chunks get a numbered title and file name, e.g.
                    // Trip_1 in <notes dir>[Trip_1]_1_<millis>.sdoc, and a new UUID.
                    sdocTitle = realTitle + "_" + i;
                    outPath = parentDirectory + "[" + sdocTitle + "]"
                            + "_" + i
                            + "_" + (new Date().getTime()) + ".sdoc";
                    outUuid = null;
                } else {
                    // sdoc path is given, the number is inserted before the extension
                    int extPosition = sdocPath.lastIndexOf(".sdoc");
                    // A given path /x/note.sdoc gives /x/note_1.sdoc for chunk 1 and
                    // /x/note_2.sdoc for chunk 2.
                    outPath = sdocPath.subSequence(0, extPosition)
                            + "_" + i
                            + ".sdoc";
                    sdocTitle = realTitle + "_" + i;
                    // Only the first chunk keeps the caller's UUID; null here makes updateToDB
                    // draw a new one.
                    outUuid = null;
                }
            } else {
                if (null == sdocPath) {
                    // sdoc path not specified, make sdoc in basic note dir
                    String parentDirectory = AppDelegator.getInstance().getNoteFilePath(mContext);
                    outPath = parentDirectory + "[" + sdocTitle + "]"
                            + "_" + (new Date().getTime()) + ".sdoc";
                } else {
                    // A given path means the first chunk overwrites that file under the caller's
                    // UUID, which is how unlockSPD and unlockSNB replace a locked wrapper note.
                    outUuid = uuid;
                }
            }

            try {
                outDoc = new SpenSDoc(mContext, outPath, null, null);
            } catch (IOException | SpenSDocUnsupportedFileException |
                    SpenSDocInvalidPasswordException | SpenSDocUnsupportedVersionException e) {
                DocumentLogger.e(TAG, "convert", e);
                // A file that can't be opened ends the loop: no later chunks are written, the
                // paths collected so far are still returned and the extractor's files are still
                // deleted.
                break;
            }
            outDoc.getTitle().setText(sdocTitle);
            outDoc.setFavorite(isFavoriteState);
            // Type 1 when isDone, else 0; only the unlock paths pass isDone through, and every
            // other caller passes false.
            outDoc.setDocumentType(isDone ? 1 : 0);

            int begin = i * 100;
            int end = writingContentList.size();
            for (int j = begin; j < end; ++j) {
                try {
                    outDoc.appendContent(writingContentList.get(j));
                } catch (SpenExceedImageLimitException | SpenExceedTextLimitException e) {
                    DocumentLogger.e(TAG, "convert", e);
                }
                // Stops after the content whose index ends in 99, so chunk i holds indexes i*100
                // to i*100+99 and the last chunk takes what remains; a content over the image or
                // text limit is logged and skipped without shifting the boundary.
                if ((j + 1) % 100 == 0) {
                    break;
                }
            }

            // Each voice content is copied into a new SpenContentVoice for every chunk, so each
            // output file carries all of them.
            for (SpenContentVoice voiceObj : voiceContentList) {
                try {
                    SpenContentVoice outputCont = new SpenContentVoice();
                    outputCont.copy(voiceObj);
                    outDoc.appendContent(outputCont);
                } catch (SpenExceedImageLimitException | SpenExceedTextLimitException e) {
                    DocumentLogger.e(TAG, "convert", e);
                }
            }

            // Only the registered path uses the category; the direct save writes the file with the
            // given times and closes it without going through updateToDB.
            if (isNew) {
                String cateName = getCategoryByPath(snbPath);
                updateToDB(mContext, outDoc, outPath, cateName,
                        isFavoriteState, outUuid, createTime, modifiedTime);
            } else {
                outDoc.save(outPath, null, createTime, modifiedTime);
                outDoc.close(true);
            }

            if (isEnableCallback) {
                if (null != mKmemoProgressListener) {
                    // Reports half of maxIndex plus half of the chunks finished, rounded up: with
                    // maxIndex 4, chunk i=0 gives 2 + 1 = 3 and i=3 gives 2 + 2 = 4, continuing
                    // after the extractor's halved progress.
                    int current = (int)Math.floor(maxIndex / 2.0) + (int)Math.ceil((i + 1) / 2.0);
                    mKmemoProgressListener.onProgress(current,
                            maxIndex, null);
                }
            }
            sdocList.add(outPath);
            // Reset so the next chunk's branch starts from the caller's path again.
            outPath = sdocPath;
        }

        String delPath = null;
        // The extractor's files are removed only after the loop, whether it ran to the end or
        // stopped early; a file that no longer exists is skipped.
        for (String delFile : result.delFiles) {
            delPath = delFile;
            File file = new File(delPath);
            if (file.exists()) {
                file.delete();
            }
        }
        return sdocList;
    }

    /**
     * Derives a category name from the folder holding the file, for paths under one of the known
     * root folders; other paths give null. The first matching marker in the if chain sets the
     * type. When the holding folder is the root folder itself, it walks up the path looking for an
     * ancestor with that same name, and returns null if none is found.
     */
    private static String getCategoryByPath(String path) {
        int categoryType = 0;
        if (path.contains(SNOTEPATH_FOR_CATEGORY + "/")) {
            categoryType = 1;
        } else if (path.contains(SMEMO2_FOR_CATEGORY + "/")) {
            categoryType = 3;
        } else if (path.contains(SMEMO_FOR_CATEGORY + "/")) {
            categoryType = 2;
        } else if (path.contains(SNOTE3_FOR_CATEGORY + "/")) {
            categoryType = 5;
        } else if (path.contains(SNOTE_FOR_CATEGORY + "/")) {
            categoryType = 4;
        } else if (path.contains(SDOC_FOR_CATEGORY + "/")) {
            categoryType = 6;
        }

        String ret = null;
        if (categoryType > 0) {
            int subCatPosEnd = path.lastIndexOf("/");
            int subCatPosStart = path.lastIndexOf("/", subCatPosEnd - 1) + 1;
            // For /storage/SMemo/Work/a.spd this gives ret Work, which differs from SMemo and is
            // returned as the category.
            ret = path.substring(subCatPosStart, subCatPosEnd);

            String tmp = "";

            DocumentLogger.d(TAG, "getCategoryByPath() : subCatPosStart["
                    +subCatPosStart+ "] subCatPosEnd["+subCatPosEnd+ "], folderName : "+ret);

            if (((categoryType == 1) && !ret.equals(SNOTEPATH_FOR_CATEGORY))
                    || ((categoryType == 2) && !ret.equals(SMEMO_FOR_CATEGORY))
                    || ((categoryType == 3) && !ret.equals(SMEMO2_FOR_CATEGORY))
                    || ((categoryType == 4) && !ret.equals(SNOTE_FOR_CATEGORY))
                    || ((categoryType == 5) && !ret.equals(SNOTE3_FOR_CATEGORY))
                    || ((categoryType == 6) && !ret.equals(SDOC_FOR_CATEGORY))) {
                // the sub folder name is the category
            } else if ((categoryType == 1 && ret.equals(SNOTEPATH_FOR_CATEGORY))
                    || (categoryType == 2 && ret.equals(SMEMO_FOR_CATEGORY))
                    || (categoryType == 3 && ret.equals(SMEMO2_FOR_CATEGORY))
                    || (categoryType == 4 && ret.equals(SNOTE_FOR_CATEGORY))
                    || (categoryType == 5 && ret.equals(SNOTE3_FOR_CATEGORY))
                    || (categoryType == 6 && ret.equals(SDOC_FOR_CATEGORY))) {
                // Trace for /storage/SMemo/a.spd: ret is SMemo; the first step reads storage, the
                // next reaches the leading slash and reads an empty name, and the third sees
                // subCatPosStart 0 and returns null. For /SMemo/SMemo/a.spd the first step already
                // reads SMemo and the method returns SMemo.
                do {
                    if ((subCatPosStart > 0) && (subCatPosEnd > 0)) {
                        subCatPosEnd = subCatPosStart - 1;
                        subCatPosStart = path.lastIndexOf("/", subCatPosEnd - 1) + 1;

                        if (subCatPosStart >= 0 && subCatPosEnd > subCatPosStart) {
                            tmp = path.substring(subCatPosStart, subCatPosEnd);
                        } else {
                            tmp = "";
                        }

                        DocumentLogger.d(TAG, "getCategoryByPath() : subCatPosStart["
                                +subCatPosStart+ "] subCatPosEnd["+subCatPosEnd+ "], parentFolder : "+tmp);
                    } else {
                        return null;
                    }
                } while (!ret.equals(tmp));
            }
        }
        return ret;
    }

    /**
     * Returns the note file's modification time divided by 1000; when the file reports zero or
     * less, it returns the current Date().getTime() as is, without that division.
     */
    public long getLastModifiedTime(String fileName) {
        long ret = SpenNoteFile.getLastModifiedTime(fileName);
        if (ret <= 0) {
            ret = (new Date()).getTime();
        } else {
            ret = ret / 1000;
        }

        return ret;
    }

    /**
     * Saves and registers the document, closing it afterwards, and returns the UUID used. A null
     * uuid is replaced by a new one, and setNew is true only when no note with that UUID exists
     * yet, so an existing UUID is saved with setNew(false). The builder flag asks for stroke
     * updates on a worker thread.
     */
    private String updateToDB(Context context, SpenSDoc document, String sdocFile,
                              String category, boolean isFavorite, String uuid,
                              long createTime, long modifiedTime) {
        if (uuid == null) {
            uuid = AppDelegator.getInstance().newUUID(mContext);
        }

        String cateUUID = getCategoryUuid(context, category);
        boolean isNew = !AppDelegator.getInstance().isExistingNote(mContext, uuid);
        DocumentSaveSDoc.saveSDoc(context, DocumentSaveSDoc.createBuilderInstance()
                .setUuid(uuid)
                .setSPenSDoc(document)
                .setCloseDocAfterSave(true)
                .setDocFilePath(sdocFile)
                .setCreatedAtTime(createTime)
                .setLastModifiedAtTime(modifiedTime)
                .setFavorite(isFavorite)
                .setUpdateStrokeInWorkerThread(true)
                .setCategoryUuid(cateUUID)
                .setNew(isNew));
        DocumentLogger.i(TAG, "updateToDB() - " + sdocFile +" is saved");
        return uuid;
    }

    public boolean isSNBLocked(String snbPath) {
        // SNB lock state comes from the converter, while SPD lock state is read through
        // SpenNoteFile in isSPDLocked.
        return mSnbConverter.isLockedSnbFile(snbPath);
    }

    public boolean isSPDLocked(String spdPath) {
        return SpenNoteFile.isLocked(spdPath);
    }

    /**
     * Checks an SNB password by letting the converter work in a scratch folder under the cache
     * directory named after the file title, then deletes that folder whatever the result. An
     * already existing folder is reused, because the check fails only when mkdir fails and the
     * folder is also absent. A null path or password gives false, and a failed delete is only
     * logged.
     */
    public boolean isRightSnbPassword(String snbPath, String password) {
        if (null != snbPath && null != password) {
            String title = ConverterUtils.getTitle(snbPath);
            File cacheDir = mContext.getCacheDir();
            // With no cache directory the scratch path becomes "/" followed by the title.
            String cacheDirPath = (null != cacheDir) ? cacheDir.toString() : "";
            String path = cacheDirPath + "/" + title;
            File outDir = new File(path);
            if (!outDir.mkdir() && !outDir.exists()) {
                DocumentLogger.e(TAG, "isRightSnbPassword() : Can't make directory( " + outDir + " )");
                return false;
            }

            boolean ret = mSnbConverter.isRightSnbPassword(snbPath, password, path);

            try {
                FileUtil.deleteFile(outDir);
            } catch (Exception e) {
                DocumentLogger.e(TAG, "Fail To Delete Cache File");
            }
            return ret;
        }
        return false;
    }

    /**
     * Rejects a null or empty password, a null path and a missing file with false, in that order,
     * before asking SpenNoteFile; the password check runs first, so a null path with an empty
     * password logs the password message.
     */
    public boolean isRightSPDPassword(String spdPath, String password)
            throws SpenUnsupportedTypeException, IOException {
        String msg = "isRightPassword() : ";
        DocumentLogger.d(TAG, msg + "spd path : " + SDocUtil.logPath(spdPath));
        if (null == password || password.isEmpty()) {
            msg += "spd password is null or empty";
            DocumentLogger.d(TAG, msg);
            return false;
        }

        if (null == spdPath) {
            msg += "spd path is null ";
            DocumentLogger.d(TAG, msg);
            return false;
        }

        if (!ExceptionLogger.isExistingFile(spdPath)) {
            msg += "spd is not existed ";
            DocumentLogger.d(TAG, msg);
            return false;
        }

        return SpenNoteFile.isrightPassword(mContext, spdPath, password);
    }

    /**
     * Converts an SNB file to an SPD in the cache folder named <title>.spd, then reopens it to
     * crop foreground images and saves it in place. Returns the SPD path, or null for a null or
     * missing source, an absent cache folder, or when the converter yields no file. Errors while
     * cropping are logged and the path is still returned, though the crop changes may not have
     * been saved.
     */
    public String snbTospd(String snbPath, String password) {
        String errorMsg = null;
        String ret = null;

        if (snbPath == null) {
            errorMsg = "path is invalid";
        } else if (!ExceptionLogger.isExistingFile(snbPath)) {
            errorMsg = "file is invalid";
        } else {
            String titleToSet = ConverterUtils.getTitle(snbPath);
            File cacheDir = mContext.getCacheDir();
            if (null != cacheDir && cacheDir.exists()) {
                String dstPath = cacheDir.getAbsolutePath();
                String resultFile = dstPath + "/" + titleToSet + ".spd";
                SpenNoteDoc doc = null;
                DocumentLogger.i(TAG, "convert snb start");
                // The page size is the portrait size computed in the constructor; ret is the path
                // the converter produced, or null.
                ret = mSnbConverter.getNoteDoc(snbPath, resultFile, mContext.getFilesDir().getAbsolutePath(), password, mContext, mNoteWidth, mNoteHeight);
                DocumentLogger.i(TAG, "convert snb done");
                // ret is not reassigned afterwards, so in this case the method returns null once
                // the steps below finish.
                if (ret == null) {
                    DocumentLogger.i(TAG, "fail to convert snb. make a empty spd");
                }

                Bitmap srcFgBitmap = null;
                Bitmap cropFgBitmap = null;

                try {
                    DocumentLogger.i(TAG, "new SpenNoteDoc");
                    // Opened with the same password used for the SNB conversion and the screen
                    // width in pixels.
                    doc = new SpenNoteDoc(mContext, ret, password,
                            mContext.getResources().getDisplayMetrics().widthPixels,
                            1);

                    SpenObjectBase fgImageObj = null;

                    int fgBmpWidth = 0;
                    int fgBmpHeight = 0;
                    RectF fgObjRect = null;
                    Rect cropRect = null;

                    for(int pageIdx = 0; pageIdx < doc.getPageCount(); ++pageIdx) {
                        SpenPageDoc eachPageDoc = doc.getPage(pageIdx);
                        if (eachPageDoc == null) {
                            continue;
                        }

                        // crop at most one foreground image per page
                        fgImageObj = null;
                        // Scans objects in order; fgImageObj ends non-null only when a crop bitmap
                        // was made, and is null after a non-image object, a missing bitmap, an
                        // empty crop or running past the last object.
                        for (int idx = 0; idx < eachPageDoc.getObjectCount(false); idx++) {
                            fgImageObj = eachPageDoc.getObject(idx);
                            if (fgImageObj == null) {
                                continue;
                            }

                            if (fgImageObj.getType() == SpenObjectBase.TYPE_IMAGE) {
                                // Images without the R key are left untouched; only R is tested,
                                // and the other three keys are read as stored.
                                if(!fgImageObj.hasExtraDataInt(CROP_EXTRA_DATA_KEY + "R")) {
                                    fgImageObj = null;
                                    continue;
                                }

                                srcFgBitmap= ((SpenObjectImage)fgImageObj).getImage();
                                if (srcFgBitmap == null) {
                                    fgImageObj = null;
                                    break;
                                }

                                fgBmpWidth = srcFgBitmap.getWidth();
                                fgBmpHeight = srcFgBitmap.getHeight();

                                fgObjRect = fgImageObj.getRect();
                                cropRect = new Rect();
                                cropRect.right = fgImageObj.getExtraDataInt(CROP_EXTRA_DATA_KEY + "R");
                                cropRect.left = fgImageObj.getExtraDataInt(CROP_EXTRA_DATA_KEY + "L");
                                cropRect.top = fgImageObj.getExtraDataInt(CROP_EXTRA_DATA_KEY + "T");
                                cropRect.bottom = fgImageObj.getExtraDataInt(CROP_EXTRA_DATA_KEY + "B");

                                // The keys are removed before validation, so even a rejected crop
                                // leaves no crop data in the saved file.
                                fgImageObj.removeExtraDataInt(CROP_EXTRA_DATA_KEY + "L");
                                fgImageObj.removeExtraDataInt(CROP_EXTRA_DATA_KEY + "T");
                                fgImageObj.removeExtraDataInt(CROP_EXTRA_DATA_KEY + "R");
                                fgImageObj.removeExtraDataInt(CROP_EXTRA_DATA_KEY + "B");
                                // A crop of zero or negative width or height, e.g. L 300 and R
                                // 300, recycles the bitmap and removes the image object from the
                                // page.
                                if (cropRect.left >= cropRect.right || cropRect.top >= cropRect.bottom) {
                                    srcFgBitmap.recycle();
                                    eachPageDoc.removeObject(fgImageObj);
                                    fgImageObj = null;
                                    break;
                                }

                                DocumentLogger.i(TAG, "Start Corp Foreground Bitmap " + cropRect);
                                // Bitmap.createBitmap throws IllegalArgumentException when the
                                // region falls outside the source bitmap, which lands in the outer
                                // catch.
                                cropFgBitmap = Bitmap.createBitmap(srcFgBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                                break;
                            }
                            fgImageObj = null;
                        }

                        if (fgImageObj != null) {
                            DocumentLogger.i(TAG, "createBitmap " + cropFgBitmap);
                            if (cropFgBitmap != null) {
                                RectF newRect = new RectF();
                                // Maps bitmap pixels to page coordinates by the object's width per
                                // bitmap pixel: object left 100 and width 400 with an 800-pixel
                                // bitmap and crop L 200, R 600 give new left 100 + 0.5 * 200 = 200
                                // and right 100 + 0.5 * 600 = 400; top and bottom scale the same
                                // way by height.
                                newRect.left = fgObjRect.left + (fgObjRect.width() / (float)fgBmpWidth * cropRect.left);
                                newRect.right = fgObjRect.left + (fgObjRect.width() / (float)fgBmpWidth * cropRect.right);
                                newRect.top = fgObjRect.top + (fgObjRect.height() / (float)fgBmpHeight * cropRect.top);
                                newRect.bottom = fgObjRect.top + (fgObjRect.height() / (float)fgBmpHeight * cropRect.bottom);

                                ((SpenObjectImage)fgImageObj).setImage(cropFgBitmap);
                                fgImageObj.setRect(newRect, false);
                                DocumentLogger.i(TAG, "End Corp Foreground Bitmap " + cropRect);
                                cropFgBitmap.recycle();
                            }

                            srcFgBitmap.recycle();
                        }
                    }

                    // Saving to the same path overwrites the converter's output with the cropped
                    // pages.
                    doc.save(ret, true);
                    DocumentLogger.i(TAG, "new note save");
                    doc.close();

                } catch (Exception e) {
                    // The catch covers opening, cropping and saving alike; it closes the document,
                    // recycles any bitmaps still referenced and leaves ret unchanged for the
                    // return.
                    DocumentLogger.e(TAG, "Fail to resize stroke image " + e);
                    try {
                        // try close note doc
                        if (null != doc) {
                            doc.close();
                        }

                        if (null != srcFgBitmap) {
                            srcFgBitmap.recycle();
                        }

                        if (null != cropFgBitmap) {
                            cropFgBitmap.recycle();
                        }
                    } catch (Exception e2) {
                        DocumentLogger.e(TAG, "Fail to resize stroke image " + e);
                    }
                }
            } else {
                errorMsg = "Can't Write To Cache folder";
            }
        }

        // Only the path and cache-folder checks set errorMsg; conversion failures are logged where
        // they happen and leave ret null.
        if (null != errorMsg) {
            DocumentLogger.e(TAG, errorMsg);
            return null;
        }

        return ret;
    }

    public void setKMemoProgressListener(ProgressListener listener) {
        this.mKmemoProgressListener = listener;
    }

    /**
     * Replaces any earlier listener; null turns finish callbacks off.
     */
    public void setFinishListener(FinishListener listener) {
        this.mFinishListener = listener;
    }

    /**
     * Rejects zero or negative counts with false before the extractor sees them; otherwise returns
     * the extractor's own answer.
     */
    public boolean setMaxPageCountForSDoc(int max) {
        if (max <= 0) {
            return false;
        }
        return mSpdExtractor.setMaxPageCountForSdoc(max);
    }

    /**
     * Converts an SNB straight to SDoc files without registering notes. If the SNB can't become an
     * SPD, one SDoc holding the title and one empty text content is saved in the notes folder with
     * the source's lastModified for both dates; otherwise the temporary SPD goes through
     * convertSPDToSDocFile and is deleted afterwards. Returns the written paths, or null for a
     * null path or an SDoc that can't be created.
     */
    public ArrayList<String> convertSNBToSDocFile(String snbPath, String password)
            throws IOException {
        if (null== snbPath) {
            DocumentLogger.e(TAG, "converterToSDoc - snb path is null");
            return  null;
        }
        ArrayList<String> sdocList = null;
        SpenSDoc document = null;
        DocumentLogger.i(TAG, "snbTospd start");
        String spdPath = snbTospd(snbPath, password);
        DocumentLogger.i(TAG, "snbTospd done");
        if (spdPath == null) {
            File snbFile = new File(snbPath);

            long lastModifiedTime = snbFile.lastModified();
            String title = ConverterUtils.getTitle(snbPath);
            //set output file name
            String parentDirectory = AppDelegator.getInstance().getNoteFilePath(mContext);
            String sdocPath = parentDirectory + "[" + title + "]"
                    + "_" + (new Date().getTime()) + ".sdoc";
            try {
                // IOException from this constructor is not caught here and leaves through the
                // method's throws clause.
                document = new SpenSDoc(mContext, sdocPath, null, null);
            } catch (SpenSDocUnsupportedFileException e) {
                DocumentLogger.e(TAG, "convertToSDocFile", e);
            } catch (SpenSDocInvalidPasswordException e) {
                DocumentLogger.e(TAG, "convertToSDocFile", e);
            } catch (SpenSDocUnsupportedVersionException e) {
                DocumentLogger.e(TAG, "convertToSDocFile", e);
            }
            if (null == document) {
                return null;
            }
            SpenContentBase emptyContent =  new SpenContentText();
            emptyContent.setText("");
            document.getTitle().setText(title);
            try {
                document.appendContent(emptyContent);
            } catch (SpenExceedImageLimitException e) {
                DocumentLogger.e(TAG, "convertToSDocFile", e);
            } catch (SpenExceedTextLimitException e) {
                DocumentLogger.e(TAG, "convertToSDocFile", e);
            }
            document.save(sdocPath, null, lastModifiedTime, lastModifiedTime);
            document.close(true);
            sdocList = new ArrayList<String>();
            sdocList.add(sdocPath);
        } else {
            sdocList = convertSPDToSDocFile(spdPath, password);
            // The temporary SPD is deleted whether or not the conversion returned any files.
            FileUtil.deleteFile(new File(spdPath));
        }
        return sdocList;
    }

    /**
     * Converts one SPD file into registered notes and returns the UUID of the first note, or null.
     * moveType 1 first deletes an existing note with the same title, and moveType 2 passes the
     * source title on when such a note exists; other values do neither. A locked SPD is wrapped by
     * saveLockFile and returns that UUID with no finish callback; otherwise createSdoc runs with
     * progress callbacks, and the finish listener gets the UUID, which may be null.
     */
    public String convertSPDToSDoc(String spdPath, int moveType, String givenTitle, ArrayMap<String, Long> reminderMap) {
        long start = (new Date()).getTime();
        DocumentLogger.i(TAG, "convertSPDToSDoc - " + SDocUtil.logPath(spdPath));
        if (spdPath == null || !SpenNoteFile.isValid(spdPath)) {
            DocumentLogger.e(TAG, SDocUtil.logPath(spdPath) + " is not a spd file");
            return null;
        }

        String resultTitle = null; // null means not modified
        String uuid = null;

        if (moveType == 1) {
            deleteMemo(spdPath);
        } else if (moveType == 2) {
            if (isAlreadyConverted(spdPath)) {
                //If using keep both mode and two files have same title,
                //Then give output title by using other title rule.
                resultTitle = ConverterUtils.getTitle(spdPath);
            }
        }

        // get time info
        long createTime = getCreatedTime(spdPath);
        // Both times are read before the lock check, so a locked wrapper carries the source's
        // dates too.
        long modifiedTime = getLastModifiedTime(spdPath);

        if (SpenNoteFile.isLocked(spdPath)) {
            boolean isFavorite = SpenNoteFile.isFavorite(spdPath);
            return saveLockFile(mContext, spdPath, createTime, modifiedTime,
                    isFavorite, AppDelegator.getInstance().getLockTypeSPD(), resultTitle);
        }

        // The source path doubles as the category path; no output path, UUID or password is given,
        // and both isNew and callbacks are on.
        ArrayList<String> sdocFileList = createSdoc(spdPath, spdPath, null, null, null,
                createTime, modifiedTime, resultTitle, true, true, false);

        if (sdocFileList != null &&
                sdocFileList.size() > 0) {
            String sdoc = sdocFileList.get(0);
            // The UUID is looked up from the saved path, since createSdoc returns paths only.
            uuid = AppDelegator.getInstance().getSDocUUID(mContext, sdoc);
        }

        if (null != mFinishListener) {
            mFinishListener.onFinish(spdPath, uuid, true);
        }

        DocumentLogger.i(TAG, "_convertTOSDoc - end : " + SDocUtil.logPath(spdPath) + " / "+
                ((new Date()).getTime() - start));

        return uuid;
    }

    /**
     * Writes SDoc files for a possibly password-protected SPD without registering notes or sending
     * progress; returns the paths, or null when the file is not a valid SPD or extraction fails.
     */
    public ArrayList<String> convertSPDToSDocFile(String spdPath, String password) {
        DocumentLogger.i(TAG, "convertToSDocFile - start");
        if (!SpenNoteFile.isValid(spdPath)) {
            DocumentLogger.e(TAG, SDocUtil.logPath(spdPath) + " is not a spd file");
            return null;
        }

        long createTime = getCreatedTime(spdPath);
        long modifiedTime = getLastModifiedTime(spdPath);

        ArrayList<String> sdocFileList = createSdoc(spdPath, spdPath, null, null, password,
                createTime, modifiedTime, null, false, false, false);
        DocumentLogger.i(TAG, "convertToSDocFile - end");
        return sdocFileList;
    }

    /**
     * Converts an SNB into registered notes and returns whether a result was produced; moveType
     * works as in convertSPDToSDoc. A locked SNB is wrapped by saveLockFile with no finish
     * callback; an unconvertible one becomes an empty note and still reports success; otherwise
     * the temporary SPD is split by createSdoc without progress callbacks and deleted. False comes
     * from a null path, a failed lock wrap, or an SPD that is missing or invalid.
     */
    public boolean convertSNBToSDoc(String snbPath, int moveType) {
        if (snbPath == null) {
            DocumentLogger.e(TAG, "converterToSDoc - snb path is null");
            return false;
        }

        String givenTitle = null;
        if (moveType == 1) {
            deleteMemo(snbPath);
        } else if (moveType == 2) {
            if (isAlreadyConverted(snbPath)) {
                //If using keep both mode and two files have same title,
                //Then give output title by using other title rule.
                givenTitle = ConverterUtils.getTitle(snbPath);
            }
        }

        File snbFile = new File(snbPath);
        // File.lastModified is in milliseconds and serves as both created and modified time below,
        // whereas the SPD paths use getCreatedTime and getLastModifiedTime.
        long lastModifiedTime = snbFile.lastModified();

        String uuid = null;

        if (isSNBLocked(snbPath)) {
            int lockType = AppDelegator.getInstance().getLockTypeSNB();
            uuid = saveLockFile(mContext, snbPath, lastModifiedTime, lastModifiedTime,
                    false, lockType, givenTitle);
            return uuid == null ? false : true;
        }

        String spdPath = snbTospd(snbPath, null);
        if (spdPath == null) {
            DocumentLogger.e(TAG, "Fail SNB To SPD : " + SDocUtil.logPath(snbPath));
            uuid = makeEmptySodc(mContext, snbPath);
            if (null != mFinishListener) {
                mFinishListener.onFinish(snbPath, uuid, true);
            }
            return true;
        }
        if (ExceptionLogger.isExistingFile(spdPath) && SpenNoteFile.isValid(spdPath)) {
            ArrayList<String> sdocFileList = createSdoc(spdPath, snbPath, null,
                    null, null, lastModifiedTime, lastModifiedTime, givenTitle, true, false, false);
            if (sdocFileList != null &&
                    sdocFileList.size() > 0) {
                String sdoc = sdocFileList.get(0);
                uuid = AppDelegator.getInstance().getSDocUUID(mContext, sdoc);
            }

            // delete the temporary spd
            FileUtil.deleteFile(new File(spdPath));

            if (null != mFinishListener) {
                mFinishListener.onFinish(snbPath, uuid, true);
            }

            return true;
        } else {
            DocumentLogger.e(TAG, "No SPD file");
            return false;
        }
    }

    /**
     * Returns true when any registered note's bracketed file-name title equals the file's title
     * exactly, using the same matching as deleteMemo but deleting nothing; a null path, a null
     * title or an empty note list gives false.
     */
    public boolean isAlreadyConverted(String filePath) {
        if (filePath == null) {
            return false;
        }
        String currentTitle = ConverterUtils.getTitle(filePath);
        if (currentTitle == null) {
            return false;
        }
        List<String> snotePathList = AppDelegator.getInstance().getNoteFilePathList(mContext, false);
        if (snotePathList == null ||
                snotePathList.size() == 0) {
            return false;
        }
        String noteFilePath = null;
        String noteTitle = null;
        int indexStart = -1;
        int indexEnd = -1;
        for (int i = 0; i < snotePathList.size(); ++i) {
            noteFilePath = snotePathList.get(i);

            if (null == noteFilePath) {
                continue;
            }

            indexStart = noteFilePath.indexOf("[");
            indexEnd = noteFilePath.lastIndexOf("]");

            if (indexStart >= 0 && indexEnd >= 0 && indexEnd > indexStart) {
                int length = indexEnd - (indexStart + 1);
                if (length > 0) {
                    noteTitle = noteFilePath.substring(indexStart + 1, indexEnd);
                    if (null != noteTitle && noteTitle.length() > 0) {
                        if (noteTitle.compareTo(currentTitle) == 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Replaces a locked SPD wrapper note with its decoded contents. The wrapper must be document
     * type 2, the type saveLockFile writes for the SPD lock type, and its bound SPD must still be
     * locked; otherwise the finish listener is told of failure. createSdoc then overwrites the
     * wrapper path under its own UUID, adding more files if the handwriting exceeds 100 contents.
     * On success the wrapper is reopened to release the bound file and saved again.
     */
    public void unlockSPD(String sdocPath, String password, boolean isDone) {
        DocumentLogger.i(TAG, "unlockSPD start : " + SDocUtil.logPath(sdocPath));

        if (null == sdocPath) {
            DocumentLogger.e(TAG, "unlockSPD : docUuid is null");
            if (null != mFinishListener) {
                mFinishListener.onFinish(null, null, false);
            }
            return;
        }

        try {
            SpenSDoc doc = new SpenSDoc(mContext, sdocPath, null, null);
            int docType = doc.getDocumentType();
            if (docType != 2) {
                DocumentLogger.i(TAG, "unlockSPD - " + SDocUtil.logPath(sdocPath) + " is not lock file");
                doc.close(true);
                if (null != mFinishListener) {
                    mFinishListener.onFinish(null, null, false);
                }
                return;
            }

            String title = doc.getTitle() != null ? doc.getTitle().getText() : null;
            String spdPath = doc.getBoundFilePath(0);
            // Closed before createSdoc writes to this same path.
            doc.close(false);

            if (null == spdPath) {
                DocumentLogger.e(TAG, "unlockSPD : spdPath is null");
                if (null != mFinishListener) {
                    mFinishListener.onFinish(spdPath, null, false);
                }
                return;
            }

            if (!SpenNoteFile.isLocked(spdPath)) {
                DocumentLogger.e(TAG, "unlockSPD : spdPath is unlocked");
                if (null != mFinishListener) {
                    mFinishListener.onFinish(spdPath, null, false);
                }
                return;
            }

            // The dates come from the SPD itself, so the unlocked note keeps the source file's
            // times.
            long createTime = getCreatedTime(spdPath);
            long modifiedTime = getLastModifiedTime(spdPath);

            String uuid = AppDelegator.getInstance().getSDocUUID(mContext, sdocPath);
            ArrayList<String> sdocList = createSdoc(spdPath, spdPath, sdocPath, uuid,
                    password, createTime, modifiedTime, title, true, false, isDone);
            boolean result = (sdocList != null && sdocList.size() > 0);
            if (null != mFinishListener) {
                // The listener is told before the bound file is released below.
                mFinishListener.onFinish(spdPath, uuid, result);
            }


            if (result) {
                SpenSDoc sdoc = new SpenSDoc(mContext, sdocPath, null, null);
                // releaseFile(0) detaches the SPD bound by saveLockFile, and saving with the same
                // times persists that change.
                sdoc.releaseFile(0);
                sdoc.save(sdocPath, null, createTime, modifiedTime);
                sdoc.close(true);
            }
        } catch (Exception e) {
            // A password failure is rethrown as a new SpenInvalidPasswordException, which must be
            // unchecked since the method declares no throws; the finish listener is not called for
            // this or any other caught exception.
            if (e instanceof SpenInvalidPasswordException) {
                throw new SpenInvalidPasswordException("invalid password");
            } else {
                DocumentLogger.e(TAG, "unlockSPD fail " + e);
            }
        }

    }

    /**
     * Unlocks an SNB wrapper note: reads the bound SNB path and the wrapper's own dates, converts
     * the SNB to a temporary SPD with the password, and lets createSdoc overwrite the wrapper
     * under its UUID. Unlike unlockSPD, the document type is not checked, and the listener
     * receives the temporary SPD path. On success the bound SNB is released and the wrapper saved
     * with its current times; the temporary SPD is deleted afterwards.
     */
    public void unlockSNB(String sdocPath, String password, boolean isDone) {
        if (null == sdocPath) {
            DocumentLogger.e(TAG, "unlockSNB : doc is null");
            if (null != mFinishListener) {
                mFinishListener.onFinish(null, null, false);
            }
            return;
        }
        try {
            SpenSDoc doc = new SpenSDoc(mContext, sdocPath, null, null);
            String title = doc.getTitle() != null ? doc.getTitle().getText() : null;
            String snbPath = doc.getBoundFilePath(0);
            // For a wrapper made by convertSNBToSDoc these dates are the SNB's lastModified, so
            // they carry over to the unlocked note.
            long modifiedTime = doc.getModifiedTime();
            long createTime = doc.getCreatedTime();

            doc.close(false);

            if (null == snbPath) {
                DocumentLogger.e(TAG, "unlockSNB : snbPath is null");
                if (null != mFinishListener) {
                    mFinishListener.onFinish(null, null, false);
                }
                return;
            }

            if (!mSnbConverter.isLockedSnbFile(snbPath)) {
                DocumentLogger.e(TAG, "unlockSNB : spdPath is unlocked");
                if (null != mFinishListener) {
                    mFinishListener.onFinish(null, null, false);
                }
                return;
            }

            String uuid = AppDelegator.getInstance().getSDocUUID(mContext, sdocPath);
            // snbTospd returns null for a failed conversion, and that value goes to createSdoc as
            // the SPD path.
            String spdFile = snbTospd(snbPath, password);
            ArrayList<String> sdocList = createSdoc(spdFile, snbPath, sdocPath, uuid,
                    password, createTime, modifiedTime, title, true, false, isDone);
            boolean result = (sdocList != null && sdocList.size() > 0);

            if (null != mFinishListener) {
                mFinishListener.onFinish(spdFile, uuid, result);
            }

            if (result) {
                SpenSDoc sdoc = new SpenSDoc(mContext, sdocPath, null, null);
                sdoc.releaseFile(0);
                sdoc.save(sdocPath, null, sdoc.getCreatedTime(), sdoc.getModifiedTime());
                sdoc.close(true);
            }

            // delete the temporary spd
            if (null != spdFile) {
                // Deleted only after the wrapper is saved, and only when a path was produced.
                FileUtil.deleteFile(new File(spdFile));
            }

        } catch (Exception e) {
            if (e instanceof SpenInvalidPasswordException) {
                // Same rethrow as in unlockSPD; any other exception is logged and no finish
                // callback follows.
                throw new SpenInvalidPasswordException("invalid password");
            } else {
                DocumentLogger.e(TAG, "unlockSNB fail " + e);
            }
        }
    }
}
