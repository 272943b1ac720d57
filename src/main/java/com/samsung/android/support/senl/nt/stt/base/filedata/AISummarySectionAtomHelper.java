/*
 * Reads and writes AI summary sections kept in an smdt atom of an m4a file as encrypted JSON of a
 * list of AISummarySectionData. read locates the atom through mInfo, loads it with readAtom,
 * decrypts it with SecureEncryption and parses the list with Gson. extractData splits that list
 * into three parallel arrays indexed by section, holding timestamps, titles and summary lines. The
 * three getters run extractData on first use. overwriteMakeFile serializes and encrypts a list and
 * hands it to makeFile with ATOM_HEADER, at the existing smdt position or just past the udta
 * header.
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sec.android.app.voicenote.common.util.AISummarySectionData;
import com.sec.android.app.voicenote.common.util.SecureEncryption;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AISummarySectionAtomHelper extends M4aSerializableAtomHelper {

    private static final String TAG = "AISummarizedTitleHelper";

    private final byte[] ATOM_HEADER = {0x00, 0x00, 0x00, 0x00, 0x73, 0x6D, 0x64, 0x74};  // smdt

    /**
     * Parsed section list, kept after extraction alongside the arrays built from it.
     */
    ArrayList<AISummarySectionData> mAISummarySectionDataList;
    private long[] mTimeStamp;
    private String[] mSummaryTitle;
    private ArrayList<String>[] mSummaryLines;

    public AISummarySectionAtomHelper(final String filePath) {
        super(filePath);
    }

    /**
     * Sets isExtracted only after a successful read, so while the atom is missing or unreadable,
     * each getter call retries read and gets null.
     */
    private void extractData() {
        mAISummarySectionDataList = read();
        if (mAISummarySectionDataList == null) {
            return;
        }
        // All three arrays take the list size, so one index picks the same section in each; with
        // two sections, index 1 is the second section's timestamp, title and lines.
        int lenOfTitle = mAISummarySectionDataList.size();
        mSummaryTitle = new String[lenOfTitle];
        mTimeStamp = new long[lenOfTitle];
        // Generic arrays cannot be created directly, so a raw ArrayList array is allocated here.
        mSummaryLines = new ArrayList[lenOfTitle];
        for (int i = 0; i < lenOfTitle; i++) {
            AISummarySectionData currentObj = mAISummarySectionDataList.get(i);
            mTimeStamp[i] = currentObj.timeStamp;
            mSummaryTitle[i] = currentObj.sectionTitle;
            // Stores the section's own list object rather than a copy of its lines.
            mSummaryLines[i] = currentObj.summaryList;
        }
        isExtracted = true;
    }

    public ArrayList<String>[] getSummaryLines() {
        if (!isExtracted) {
            extractData();
        }
        return mSummaryLines;
    }

    public String[] getSummaryTitle() {
        if (!isExtracted) {
            extractData();
        }
        return mSummaryTitle;
    }

    public long[] getTimeStamp() {
        if (!isExtracted) {
            extractData();
        }
        return mTimeStamp;
    }


    public boolean overwriteMakeFile(ArrayList<AISummarySectionData> orgData, final String originalFilePath) {
        boolean isSuccess = true;

        ByteBuffer headBuffer = ByteBuffer.wrap(ATOM_HEADER);
        // Position of the smdt atom if present; otherwise udta position plus NAME_PLUS_LENGTH, the
        // same rule used for spdt.
        long atomSpdtPosition = mInfo.hasAtom(M4aConsts.SMDT)
                ? mInfo.getAtomPosition(M4aConsts.SMDT) : mInfo.getUdtaPos() + M4aConsts.NAME_PLUS_LENGTH;
        // The TypeToken keeps the element type so the JSON matches what read parses back.
        String encrypted = SecureEncryption.encrypt(new GsonBuilder().create().toJson(orgData, new TypeToken<ArrayList<AISummarySectionData>>(){}.getType()));
        if (encrypted == null) {
            Logger.e(TAG, "Cannot encrypt data");
            return false;
        }
        isSuccess = super.makeFile(encrypted, atomSpdtPosition, headBuffer, originalFilePath, M4aConsts.SMDT);

        Logger.d(TAG, "write data result: " + isSuccess);
        return isSuccess;
    }

    public ArrayList<AISummarySectionData> read() {
        // Returns null when there is no parsed file info or the file has no smdt atom.
        if (mInfo == null || !mInfo.hasAtom(M4aConsts.SMDT)) {
            return null;
        }

        Serializable sttObj = readAtom(mInfo.getAtomPosition(M4aConsts.SMDT));
        if (sttObj == null) {
            return null;
        }

        String decrypted;
        Gson gson;
        Type dataType;
        String errMsg = "Cannot read data";

        // Any stored object other than a String skips this block, logs "Cannot read data" and
        // returns null.
        if (sttObj instanceof String) {
            String encrypted = (String) sttObj;
            gson = new GsonBuilder().create();
            // The generic list type must be given to Gson explicitly or the elements would not be
            // parsed as AISummarySectionData.
            dataType = new TypeToken<ArrayList<AISummarySectionData>>(){}.getType();
            try {
                decrypted = SecureEncryption.decrypt(encrypted);
                if (decrypted == null) {
                    Logger.e(TAG, "Cannot decrypt data");
                    return null;
                }
                return gson.fromJson(decrypted, dataType);
            } catch (ClassCastException e) {
                errMsg = "Cannot cast object: " + e;
            } catch (Exception e) {
                errMsg = "Cannot convert from json: " + e;
            }
        }

        Logger.e(TAG, errMsg);
        return null;
    }
}
