package com.samsung.android.support.senl.document.memoconverter;

import android.content.Context;

import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.memoconverter.core.SNoteConverter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class is for converting SNB files to SDoc
 */
public class SNBConverter {
    private static final String TAG = "SNBConverter";

    /**
     * Every method forwards to this one SNoteConverter, so a listener set here applies to all
     * conversions on this instance.
     */
    private SNoteConverter mSnoteConverter = null;

    /**
     * @param context : application context
     */
    public SNBConverter(Context context) {
        mSnoteConverter = new SNoteConverter(context);
        DocumentLogger.i(TAG, "SNBConverter()");
    }

    /**
     * Check whether the SNB input file is locked
     *
     * @param snbInputPath : file path to convert SDoc file
     */
    public boolean isLocked (String snbInputPath) {
        // Only reports the lock. Unlocking is a separate call to unlockSNB, which writes to
        // another path.
        return mSnoteConverter.isSNBLocked(snbInputPath);
    }

    /**
     * unlock input SNB file
     *
     * @param input : original file path
     * @param output : output file path to unlock success SNB
     * @param isClearPassword : clear password to unlock the SNB
     */
    public void unlockSNB(String input, String output, boolean isClearPassword) {
        mSnoteConverter.unlockSNB(input, output, isClearPassword);
    }

    /**
     * Convert the SNB file to SDoc files
     *
     * @param orgevnotePath : original file path to convert SDoc file
     * @param outPath : output folder path
     * @return SDoc file path list
     * @throws IOException
     */
    public ArrayList<String> convertToSDocFile(String orgevnotePath, String outPath) throws IOException {
        // Unlike convertToSDoc, this writes files under outPath and returns their paths. I/O
        // failures propagate to the caller.
        return mSnoteConverter.convertSNBToSDocFile(orgevnotePath, outPath);
    }

    /**
     * Convert to SDoc file and save it to local storage
     *
     * @param orgevnotePath : original file path to convert SDoc file
     * @param listIndex : SNB item index to convert
     * @return true : success to save or false ; failed
     */
    public boolean convertToSDoc(String orgevnotePath, int listIndex) {
        // listIndex picks one item inside the SNB. Failure comes back as false rather than as an
        // exception.
        return mSnoteConverter.convertSNBToSDoc(orgevnotePath, listIndex);
    }

    /**
     * Check if input SNB file is already converted
     *
     * @param orgevnotePath : original file path to convert SDoc file
     */
    public boolean isAlreadyConverted(String orgevnotePath) {
        return mSnoteConverter.isAlreadyConverted(orgevnotePath);
    }

    /**
     * Check whether the password unlocks the input SNB file
     *
     * @param orgevnotePath : original file path to convert SDoc file
     * @param password : password to unlock
     */
    public boolean isRightPassword(String orgevnotePath, String password) {
        return mSnoteConverter.isRightSnbPassword(orgevnotePath, password);
    }

    /**
     * Convert to SPD file and save it to local storage
     *
     * @param inputPath : original SNB file path
     * @param outputDir : output directory
     * @return SPD file path
     */
    public String convertToSpdFile(String inputPath, String outputDir) {
        return mSnoteConverter.snbTospd(inputPath, outputDir);
    }

    /**
     * Listener to notify when finished converting
     *
     * @param l : finish listener
     */
    public void setFinishListener (FinishListener l) {
        mSnoteConverter.setFinishListener(l);
    }
}
