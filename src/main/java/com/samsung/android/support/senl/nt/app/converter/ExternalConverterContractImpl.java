/*
 * Passes external conversion requests to the app's conversion task queue and reports results back
 * through a Layer. convert turns each item into a ConvertInfo and puts one ConvertTaskGroup into
 * ConvertTaskManager, whose callbacks send per-file progress and final counts to the Layer. Before
 * that, in writing mode 1 it deletes an earlier conversion of the same source, and it derives a
 * folder name from the source path with SNoteFolderNameCreator. An earlier conversion is found by
 * matching the source title against the bracketed part of existing note file paths, read through a
 * DocumentDataContractImpl created on first use. init connects the task manager and release
 * disconnects it, and mIsActive records which of the two ran last.
 */
package com.samsung.android.support.senl.nt.app.converter;

import android.content.Context;

import androidx.constraintlayout.core.parser.MessageFormatUtils;

import converter.Layer;
import converter.ParcelMapReader;

import com.samsung.android.app.notes.reflect.DocumentDataContractImpl;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ConvertUtils;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertItem;
import com.samsung.android.support.senl.document.contract.DocumentDataContract;
import com.samsung.android.support.senl.document.memoconverter.core.ConverterUtils;
import com.samsung.android.support.senl.document.memoconverter.core.SNoteConverter;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskFactory;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskGroup;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExternalConverterContractImpl implements ParcelMapReader {
    private static final String TAG = "ExternalConverterContractImpl";
    /**
     * Set by init and cleared by release; isReady returns it.
     */
    private boolean mIsActive;
    /**
     * Null until first needed; every read goes through getDocumentDataContract, which creates it.
     */
    private DocumentDataContractImpl mDocDataContractImpl;

    /**
     * Wraps the single item in a one-element list so both entry points share the batch path and
     * report to the same Layer.
     */
    @Override
    public void convert(IConvertItem convertItem, Layer layer) {
        List<IConvertItem> list = new ArrayList<>();
        list.add(convertItem);
        convert(list, layer);
    }

    /**
     * Builds one task group for the whole batch, so the Layer gets a progress call per finished
     * file and an end call with total, success and failed counts.
     */
    public void convert(List<IConvertItem> items, Layer layer) {
        ConvertTaskGroup.IGroupTaskCallback callbacks = new ConvertTaskGroup.IGroupTaskCallback() {
            @Override
            public void onCreated() {
                LoggerBase.d(TAG, "onCreated");
            }

            @Override
            public void onSuccess(IConvertInfo info, IConvertResult result) {
                onProgress(info.getSrcPath(), result);
                LoggerBase.d(TAG, "onSuccess : " + result.getSuccessCount());
            }

            @Override
            public void onFailed(IConvertInfo info, IConvertResult result) {
                onProgress(info.getSrcPath(), result);
                LoggerBase.e(TAG, "onFailed : " + result.getFailedCount());
            }

            @Override
            public void onPreFailed(ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg status) {
                int totalCount = items.size();
                layer.onEnd(totalCount, 0, totalCount);
                LoggerBase.e(TAG, "onPreFailed : " + status.getStatus());
            }

            private void onProgress(String path, IConvertResult result) {
                layer.onProgressed(result.getProgressCount(), path);
                LoggerBase.d(TAG, "onProgress : "
                        + result.getProgressCount() + " / " + result.getTotalCount());
            }

            @Override
            public void onEnd(boolean cancelled, IConvertResult result) {
                // The cancelled flag is ignored, so a cancelled batch ends the Layer with the
                // result's counts just like a finished one.
                layer.onEnd(result.getTotalCount(), result.getSuccessCount(), result.getFailedCount());
            }
        };
        List<ConvertInfo> convertInfoList = new ArrayList<>();
        for (IConvertItem item : items) {
            String path = item.getSrcPath();
            // Deletes the previous conversion of the same file for writing mode 1
            if (item.getWritingMode() == 1) {
                // Only the first existing note whose bracketed name equals this source's title is
                // removed.
                deletePrevFile(path);
            }
            // Finds folder name
            String folderName = SNoteFolderNameCreator.getFolderName(new SNoteFolderNameCreator(), path);
            // Creates task info
            ConvertInfo info = new ConvertInfo(path, hashCode())
                    .setDstFilePrefix("[" + ConverterUtils.getTitle(path) + "]")
                    .setWriteMode(item.getWritingMode())
                    .setIsWrappingWhenLocked(item.isWrappingWhenLocked())
                    .setFolderName(folderName);
            // The destination prefix wraps the title in square brackets, the same form that
            // isConvertedFile looks for when matching earlier conversions.
            convertInfoList.add(info);
        }
        // The infos and the group carry this object's hashCode as an identifier, and the whole
        // list is queued as a single group with the callbacks above.
        ConvertTaskManager.getInstance().put(new ConvertTaskGroup(ApplicationManager.getInstance().getAppContext(), convertInfoList, hashCode(), -1, callbacks));
    }

    /**
     * Resolves the earlier conversion's SDoc UUID from its file path and deletes that document;
     * does nothing when no note has a matching bracketed title.
     */
    private void deletePrevFile(String path) {
        String prevFilePath = findConvertedSNoteFileByPath(path);
        if (prevFilePath == null) {
            return;
        }

        Context context = ApplicationManager.getInstance().getAppContext();
        String sDocUuid = getDocumentDataContract().getSDocUUID(context, prevFilePath);

        getDocumentDataContract().deleteSDoc(context, sDocUuid, true);
    }

    /**
     * Returns null for a null path or a path with no title, otherwise the first matching note
     * path.
     */
    private String findConvertedSNoteFileByPath(String path) {
        if (path == null) {
            return null;
        }

        String title = ConverterUtils.getTitle(path);
        if (title == null) {
            return null;
        }

        return findConvertedSNoteFileByTitle(title);
    }

    /**
     * Scans the note paths in list order and returns the first match, or null when the list is
     * null, empty or has no match.
     */
    private String findConvertedSNoteFileByTitle(String title) {
        String result = null;
        Context context = ApplicationManager.getInstance().getAppContext();

        List<String> notes = getDocumentDataContract().getNoteFilePathList(context, false);

        if (notes != null && !notes.isEmpty()) {
            for (String note : notes) {
                if (isConvertedFile(note, title)) {
                    result = note;
                    break;
                }
            }
        }

        return result;
    }

    private DocumentDataContract getDocumentDataContract() {
        if (mDocDataContractImpl == null) {
            mDocDataContractImpl = new DocumentDataContractImpl();
        }
        return mDocDataContractImpl;
    }

    /**
     * Compares the text between the first '[' and the last ']' anywhere in the path with the
     * title. For example "/notes/[Trip]_1.sdoc" gives "Trip" and matches the title "Trip", while a
     * path missing either bracket returns false.
     */
    private boolean isConvertedFile(String path, String title) {
        if (path == null) {
            return false;
        }

        String filePrefix = "[";
        String fileSubfix = "]";
        String filename = path;

        int start = filename.indexOf(filePrefix);
        int end = filename.lastIndexOf(fileSubfix);

        if (start < 0 || end < 0 || end <= start) {
            return false;
        }

        // Rejects an empty pair such as "/notes/[]x", where start is 7 and end is 8, so the length
        // end - (start + 1) is 0.
        if (end - (start + 1) <= 0) {
            return false;
        }

        String target = filename.substring(start + 1, end);
        return !target.isEmpty() && target.equals(title);
    }

    /**
     * Only converter type 1 files are opened with SNoteConverter to read a modified time; any
     * other type returns 0.
     */
    public long getLastModifiedTime(String filePath) {
        long lastModifiedDate = 0;
        int convertType = ConvertUtils.getConverterType(filePath);
        if (convertType == 1) {
            SNoteConverter snoteCvtr = new SNoteConverter(ApplicationManager.getInstance().getAppContext());
            lastModifiedDate = snoteCvtr.getLastModifiedTime(filePath);
        }
        return lastModifiedDate;
    }

    @Override
    public synchronized void init() {
        ConvertTaskManager.connect(ApplicationManager.getInstance().getAppContext());
        mIsActive = true;
    }

    /**
     * Only converter types 1 and 2 are checked, by title match against existing notes; any other
     * type reports false.
     */
    public boolean isAlreadyConverted(String path) {
        int convertType = ConvertUtils.getConverterType(path);
        boolean isFileExist;

        switch (convertType) {
            case 1:
            case 2:
                isFileExist = false;
                if (findConvertedSNoteFileByPath(path) != null) {
                    isFileExist = true;
                }
                break;
            default:
                isFileExist = false;
                break;
        }

        return isFileExist;
    }

    public boolean isReady() {
        return mIsActive;
    }

    @Override
    public void release() {
        mIsActive = false;
        ConvertTaskManager.disconnect();
    }

    /**
     * The class to create folder name
     */
    public static class SNoteFolderNameCreator {
        private static final String TAG = "SNoteCategoryExtractor";
        private static final String SNOTEPATH_FOR_CATEGORY = "SnoteData";
        private static final String SMEMO_FOR_CATEGORY = "SMemo";
        private static final String SMEMO2_FOR_CATEGORY = "SMemo2";
        private static final String SNOTE_FOR_CATEGORY = "SNote";
        private static final String SNOTE3_FOR_CATEGORY = "SNote3";
        private static final String SDOC_FOR_CATEGORY = "SDocData";

        private static final int TYPE_SNOTEDATA = 1;
        private static final int TYPE_SMEMO = 2;
        private static final int TYPE_SMEMO2 = 3;
        private static final int TYPE_SNOTE = 4;
        private static final int TYPE_SNOTE3 = 5;
        private static final int TYPE_SDOCDATA = 6;

        /**
         * The private constructor leaves only code in this file able to create the instance that
         * getFolderName takes.
         */
        private SNoteFolderNameCreator() {}

        public static String getFolderName(SNoteFolderNameCreator extractor, String path) {
            return extractor.getFolderNameByPath(path);
        }

        /**
         * Tests each marker followed by the platform separator in a fixed order and returns the
         * first one the path contains, so a path holding both "SMemo/" and "SNote/" gets
         * TYPE_SMEMO.
         */
        private int getType(String path) {
            String separator = File.separator;
            if (path.contains(SNOTEPATH_FOR_CATEGORY + separator)) {
                return TYPE_SNOTEDATA;
            } else if (path.contains(SMEMO2_FOR_CATEGORY + separator)) {
                return TYPE_SMEMO2;
            } else if (path.contains(SMEMO_FOR_CATEGORY + separator)) {
                return TYPE_SMEMO;
            } else if (path.contains(SNOTE3_FOR_CATEGORY + separator)) {
                return TYPE_SNOTE3;
            } else if (path.contains(SNOTE_FOR_CATEGORY + separator)) {
                return TYPE_SNOTE;
            } else if (path.contains(SDOC_FOR_CATEGORY + separator)) {
                return TYPE_SDOCDATA;
            }

            return 0; // Not snote format
        }

        /**
         * For a recognised path, takes the name of the file's direct parent folder:
         * "/storage/SMemo/Work/a.snb" gives "Work". Unrecognised paths return null.
         */
        private String getFolderNameByPath(String path) {
            String folderName = null;

            int sNoteFileType = getType(path);

            if (sNoteFileType > 0) {
                // subCatPosEnd is the last '/', and subCatPosStart is the character after the '/'
                // before it.
                int subCatPosEnd = path.lastIndexOf('/');
                int subCatPosStart = path.lastIndexOf('/', subCatPosEnd - 1) + 1;
                folderName = path.substring(subCatPosStart, subCatPosEnd);
                SepVersionLogger.appendAndLog(MessageFormatUtils.builder("getFolderNameByPath() : subCatPosStart[", subCatPosStart,
                        "] subCatPosEnd[", subCatPosEnd, "], folderName : "), folderName, TAG);

                // For "/SMemo/SMemo/a.snb" the loop finds the ancestor "SMemo" and returns
                // "SMemo"; for "/x/SMemo/a.snb" it climbs past "x" to the root and returns null.
                if ((sNoteFileType == TYPE_SNOTEDATA && SNOTEPATH_FOR_CATEGORY.equals(folderName)) || (sNoteFileType == TYPE_SMEMO && SMEMO_FOR_CATEGORY.equals(folderName)) || (sNoteFileType == TYPE_SMEMO2 && SMEMO2_FOR_CATEGORY.equals(folderName))
                        || (sNoteFileType == TYPE_SNOTE && SNOTE_FOR_CATEGORY.equals(folderName)) || (sNoteFileType == TYPE_SNOTE3 && SNOTE3_FOR_CATEGORY.equals(folderName)) || (sNoteFileType == TYPE_SDOCDATA
                        && SDOC_FOR_CATEGORY.equals(folderName))) {
                    // A category folder is kept only when an ancestor folder has the same name
                    String parentFolderName;
                    do {
                        // Returns null once the walk reaches the start of the path, where no
                        // ancestor is left.
                        if (subCatPosStart <= 0 || subCatPosEnd <= 0) {
                            return null;
                        }
                        subCatPosEnd = subCatPosStart - 1;
                        subCatPosStart = path.lastIndexOf('/', subCatPosEnd - 1) + 1;
                        parentFolderName = "";
                        // At the root the start and end meet, so the parent name stays empty and
                        // can't match.
                        if (subCatPosEnd > subCatPosStart) {
                            parentFolderName = path.substring(subCatPosStart, subCatPosEnd);
                        }
                    } while (!folderName.equals(parentFolderName));
                }
            }
            return folderName;
        }
    }
}
