package com.samsung.android.support.senl.document.memoconverter;

import android.content.Context;
import android.util.ArrayMap;

import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.memoconverter.core.SNoteConverter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class is for converting SPD files to SDoc
 */
public class SPDConverter {
    private static final String TAG = "SPDConverter";

    /**
     * Every method forwards to this one SNoteConverter, so listeners and the page limit set here
     * apply to all later calls on this instance.
     */
    private SNoteConverter mSNoteConverter = null;

    /**
     * @param context : application context
     */
    public SPDConverter(Context context) {
        mSNoteConverter = new SNoteConverter(context);
        DocumentLogger.d(TAG, "SPDConverter()");
    }

    /**
     * Check whether the SPD input file is locked
     *
     * @param orgevnotePath : file path to convert SDoc file
     */
    public boolean isLocked (String orgevnotePath) {
        return mSNoteConverter.isSPDLocked(orgevnotePath);
    }

    /**
     * Check whether the password unlocks the SPD input file
     *
     * @param orgevnotePath : original file path to convert SDoc file
     * @param password : password to unlock
     */
    public boolean isRightPassword(String orgevnotePath, String password) throws SpenUnsupportedTypeException, IOException {
        // Unlike the SNB counterpart, unsupported-type and I/O failures propagate instead of being
        // folded into the result.
        return mSNoteConverter.isRightSPDPassword(orgevnotePath, password);
    }

    /**
     * unlock SPD file and save success file
     *
     * @param input : original file path
     * @param output : output file path
     * @param isClearPassword : clear password to unlock
     */
    public void unlockSPD(String input, String output, boolean isClearPassword) {
        mSNoteConverter.unlockSPD(input, output, isClearPassword);
    }

    /**
     * Convert the SPD file to SDoc files
     *
     * @param orgevnotePath : original file path to convert SDoc file
     * @param outPath : output folder path
     * @return SDoc file path list
     */
    public ArrayList<String> convertToSDocFile(String orgevnotePath, String outPath) {
        return mSNoteConverter.convertSPDToSDocFile(orgevnotePath, outPath);
    }

    /**
     * Converts the page at pageIdx, passing neither an output path nor an attachment map.
     */
    public String convertToSDoc (String orgevnotePath, int pageIdx) {
        return mSNoteConverter.convertSPDToSDoc(orgevnotePath, pageIdx, null, null);
    }

    /**
     * Save note information from SPD file
     *
     * @param orgevnotePath : original file path to convert SDoc file
     * @param outPath : output path to save note info
     * @return SDoc file path after convert SDoc
     */
    public String convertToSDoc(String orgevnotePath, String outPath, ArrayMap<String, Long> attMap) {
        // Always starts at page 0. attMap is forwarded as given, along with outPath.
        return mSNoteConverter.convertSPDToSDoc(orgevnotePath, 0, outPath, attMap);
    }

    /**
     * Set max page size to limit converting
     *
     * @param maxPageSize : max page size
     */
    public boolean setMaxPageCountForSDoc (int maxPageSize) {
        return mSNoteConverter.setMaxPageCountForSDoc(maxPageSize);
    }

    /**
     * Get the last modified time of the given file
     *
     * @param orgevnotePath : file path to convert SDoc file
     */
    public long getLastModifiedTime(String orgevnotePath) {
        return mSNoteConverter.getLastModifiedTime(orgevnotePath);
    }

    /**
     * Check if the given file is already converted
     *
     * @param orgevnotePath : file path to convert SDoc file
     */
    public boolean isAlreadyConverted(String orgevnotePath) {
        return mSNoteConverter.isAlreadyConverted(orgevnotePath);
    }

    /**
     *
     * @param progressListener : progress listener for KMemo conversion.
     */
    public void setKMemoProgressListener(ProgressListener progressListener) {
        // Uses the same callback type as the memo conversion, which reports per-item progress and
        // created UUIDs.
        mSNoteConverter.setKMemoProgressListener(progressListener);
    }

    /**
     *
     * @param finishListener : listener to notify when convert progress finishes.
     */
    public void setFinishListener (FinishListener finishListener) {
        mSNoteConverter.setFinishListener(finishListener);
    }
}
