/*
 * Reads and writes speaker-name data kept in an spdt atom of an m4a file as encrypted JSON of
 * AiSpeakerData. read looks up the atom position in mInfo, loads the stored object with readAtom,
 * decrypts it with SecureEncryption and parses it with Gson. getSpeakerData runs read once, caches
 * the result and returns its name map. overwriteMakeFile works the other way: it converts the data
 * to JSON, encrypts it and hands it to makeFile with ATOM_HEADER, either at the existing atom's
 * position or just past the udta header.
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.support.senl.nt.stt.base.model.AiSpeakerData;
import com.sec.android.app.voicenote.common.util.SecureEncryption;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.Map;

public class AISpeakerAtomHelper extends M4aSerializableAtomHelper {

    private static final String TAG = "AISpeakerAtomHelper";

    private final byte[] ATOM_HEADER = {0x00, 0x00, 0x00, 0x00, 0x73, 0x70, 0x64, 0x74};  // spdt

    private AiSpeakerData speakerData;

    public AISpeakerAtomHelper(final String filePath) {
        super(filePath);
    }

    /**
     * Marks the data as extracted even when read returns null, so a missing or unreadable atom is
     * not read again.
     */
    private void extractData() {
        speakerData = read();
        isExtracted = true;
    }

    public Map<Integer, String> getSpeakerData() {
        if (!isExtracted) {
            extractData();
        }
        return speakerData == null ? null : speakerData.mSpeakerNameMap;
    }

    public boolean overwriteMakeFile(AiSpeakerData orgData, final String originalFilePath) {
        boolean isSuccess = true;

        ByteBuffer headBuffer = ByteBuffer.wrap(ATOM_HEADER);
        // Reuses the existing atom's position if there is one; otherwise the position is just past
        // the udta header, so udta at 1000 gives 1008.
        long atomSpdtPosition = mInfo.hasAtom(M4aConsts.SPDT)
                ? mInfo.getAtomPosition(M4aConsts.SPDT) : mInfo.getUdtaPos() + M4aConsts.NAME_PLUS_LENGTH;
        String encrypted = SecureEncryption.encrypt(new GsonBuilder().create().toJson(orgData, new TypeToken<AiSpeakerData>(){}.getType()));
        // An encryption failure returns false before makeFile runs.
        if (encrypted == null) {
            Logger.e(TAG, "Cannot encrypt data");
            return false;
        }
        isSuccess = super.makeFile(encrypted, atomSpdtPosition, headBuffer, originalFilePath, M4aConsts.SPDT);

        Logger.d(TAG, "write data result: " + isSuccess);
        return isSuccess;
    }

    public AiSpeakerData read() {
        // Returns null when there is no parsed file info or the file has no spdt atom.
        if (mInfo == null || !mInfo.hasAtom(M4aConsts.SPDT)) {
            return null;
        }

        Serializable sttObj = readAtom(mInfo.getAtomPosition(M4aConsts.SPDT));
        if (sttObj == null) {
            return null;
        }

        String decrypted;
        Gson gson;
        Type dataType;
        String errMsg = "Cannot read data";

        // Objects that are not Strings skip this block and end with the generic "Cannot read data"
        // log and a null result.
        if (sttObj instanceof String) {
            String encrypted = (String) sttObj;
            gson = new GsonBuilder().create();
            dataType = new TypeToken<AiSpeakerData>(){}.getType();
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
