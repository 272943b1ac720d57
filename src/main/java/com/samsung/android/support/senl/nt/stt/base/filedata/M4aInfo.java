/*
 * Records where atoms sit in an m4a file: a map from atom name to AtomProperties, plus the
 * positions and lengths of moov and udta and a recording mode. Callers fill it with putAtom and
 * the setters, then query it by name. getAtomPosition and getAtomLength return 0 for a name that
 * was never put, so hasAtom is how to tell an absent atom from one at position 0, which is what
 * the helpers check before reading.
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

import java.util.HashMap;

public class M4aInfo {
    private static final String TAG = "M4aInfo";
    private String mPath;
    /**
     * -1 means the position or length has not been set yet.
     */
    private long mUdtaPos = -1;
    private long mMoovPos = -1;
    private int mFileMoovLength = -1;
    private int mFileUdtaLength = -1;
    private int recordingMode;
    private final HashMap<String, AtomProperties> mAtomMap;

    /**
     * Public map separate from mAtomMap, seeded with -1 only for sttd, smta and saut; spdt and
     * smdt get no entry here.
     */
    public HashMap<String, Long> customAtomPosition = new HashMap<>();

    public M4aInfo(final String path) {
        mPath = path;
        mAtomMap = new HashMap<>();
        customAtomPosition.put(M4aConsts.STTD, -1L);
        customAtomPosition.put(M4aConsts.SMTA, -1L);
        customAtomPosition.put(M4aConsts.SAUT, -1L);
    }

    public int getAtomLength(final String atomName) {
        AtomProperties atomProperties = mAtomMap.get(atomName);
        if (atomProperties != null) {
            return atomProperties.getLength();
        }
        return 0;
    }

    public long getAtomPosition(final String atomName) {
        AtomProperties atomProperties = mAtomMap.get(atomName);
        if (atomProperties != null) {
            return atomProperties.getPosition();
        }
        return 0;
    }

    public int getFileMoovLength() {
        return mFileMoovLength;
    }

    public int getFileUdtaLength() {
        return mFileUdtaLength;
    }

    public long getMoovPos() {
        return mMoovPos;
    }

    public String getPath() {
        return mPath;
    }

    public int getRecordingMode() {
        return recordingMode;
    }

    public long getUdtaPos() {
        return mUdtaPos;
    }

    public boolean hasAtom(final String atomName) {
        AtomProperties atomProperties = mAtomMap.get(atomName);
        return atomProperties != null;
    }

    /**
     * Replaces any earlier entry for the same name, so the last call for a name wins.
     */
    public void putAtom(final String name, int length, long pos) {
        mAtomMap.put(name, new AtomProperties(length, pos));
    }

    public void setFileMoovLength(int moovLength) {
        mFileMoovLength = moovLength;
    }

    public void setFileUdtaLength(int udtaLength) {
        mFileUdtaLength = udtaLength;
    }

    public void setMoovPos(long moovPos) {
        mMoovPos = moovPos;
    }

    public void setPath(final String path) {
        mPath = path;
    }

    public void setRecordingMode(int recordingMode) {
        this.recordingMode = recordingMode;
    }

    public void setUdtaPos(long udtaPos) {
        mUdtaPos = udtaPos;
    }


}
