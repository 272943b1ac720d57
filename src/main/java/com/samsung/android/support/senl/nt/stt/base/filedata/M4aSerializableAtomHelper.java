/*
 * Reads and rewrites the atom tree of an M4A file whose layout M4aReader parses into mInfo at
 * construction. Reading seeks to the sttd atom, takes its 4-byte big-endian size and deserializes
 * the payload through a class allowlist; the voice-text getters then unpack the records into
 * parallel arrays once. Writing never touches the source, which is opened read-only: each make
 * method streams it into a new file, swapping in a freshly serialized atom or a 14-byte saut atom
 * inside smta, and records old and new atom lengths in fields. updateOuterAtomsLengths then adds
 * up those length changes and patches the udta and moov size fields of the copy, so it runs after
 * every other byte is written.
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

import com.sec.android.app.voicenote.common.util.TextData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class M4aSerializableAtomHelper {

    private static final String TAG = "M4aSerializableAtom";
    /**
     * Allowlist checked by readAtom's resolveClass: only the list, its TextData records and string
     * arrays are resolved, and any other class in the stream makes deserialization fail with
     * InvalidClassException.
     */
    private static final List<String> READABLE_CLASSES = Arrays.asList(ArrayList.class.getName(),
        TextData.class.getName(), String[].class.getName());
    /**
     * Atom positions and lengths of the source file. Every public write method refuses to run when
     * this is null, and updateOuterAtomsLengths stores the new udta and moov lengths back into it.
     */
    protected M4aInfo mInfo;

    /**
     * Old and new length pairs, one pair per kind of change; updateOuterAtomsLengths adds up (new
     * - old) over all three pairs. They start at 0 and keep their values between calls on the same
     * instance.
     */
    private int mNewAtomLength = 0;
    private int mOldAtomLength = 0;

    private int mNewSttdAtomLength = 0;
    private int mOldSttdAtomLength = 0;

    private int mNewSmtaAtomLength = 0;
    private int mOldSmtaAtomLength = 0;
    /**
     * Template for the 8-byte sttd header: four size bytes, which putInt fills in through a
     * wrapping ByteBuffer that writes into this array, followed by the atom name.
     */
    private final byte[] mSTTDLengthHeaderBytes = {0, 0, 0, 0, 's', 't', 't', 'd'};
    /**
     * Mode codes stored in the last two bytes of saut; the (byte) cast keeps the low eight bits,
     * so 200 is stored as 0xC8 and reads back as 200 when the two bytes are taken as an unsigned
     * 16-bit value.
     */
    private int SAMSUNG_NOTE_RECORDER_MODE_NORMAL = 200;
    private int SAMSUNG_NOTE_RECORDER_MODE_STT_DATA = 201;
    /*
Saut structure
Start byte   Length      Field Name     value
[0]         [4 bytes]   Atom length    atomLength = 14
[4]         [4 bytes]   atomName       "saut"
[8]         [4 bytes]   Data length    dataLength = 1
[12]        [2 bytes]   changeable     Normal mode 200, STT mode 201
     */
    private final byte[] mSautDataBytesNormal = {0, 0, 0, 14, 's', 'a', 'u', 't', 0, 0, 0, 1, 0,
        (byte) SAMSUNG_NOTE_RECORDER_MODE_NORMAL};
    /**
     * Same 14 bytes as the normal variant except for mode 201. Both arrays are exactly as long as
     * their size field says, and the writers rely on this when they skip an existing saut by the
     * array length.
     */
    private final byte[] mSautDataBytesWithSTT = {0, 0, 0, 14, 's', 'a', 'u', 't', 0, 0, 0, 1, 0,
        (byte) SAMSUNG_NOTE_RECORDER_MODE_STT_DATA};
    private ArrayList<TextData> mTextDataList = new ArrayList<>();

    /**
     * Set only after a successful extraction; when the file has no readable sttd atom it stays
     * false, so every getter call retries the read and gets null.
     */
    protected boolean isExtracted = false;
    /**
     * Parallel arrays: index i in each one describes the same transcript record.
     */
    private String[] mVoiceTexts;
    private long[] mVoiceTextStartTimes;
    private long[] mVoiceTextEndTimes;
    private int[] mVoiceSpeakerIDs;

    /**
     * Parses the file once; all later reads and writes use the positions captured here, so a file
     * changed afterwards leaves them stale.
     */
    public M4aSerializableAtomHelper(String path) {
        M4aReader reader = new M4aReader(path);
        mInfo = reader.readFile();
    }

    /**
     * Unpacks each record into the parallel arrays, using only the first entry of its mText; the
     * end time is start plus duration, so timeStamp 1500 with duration 2300 gives 3800. An empty
     * list yields empty arrays and still marks extraction done.
     */
    private void extractSTTData() {
        mTextDataList = readSTTData();
        if (mTextDataList == null) {
            return;
        }
        int size = mTextDataList.size();
        mVoiceTexts = new String[size];
        mVoiceTextStartTimes = new long[size];
        mVoiceTextEndTimes = new long[size];
        mVoiceSpeakerIDs = new int[size];

        for (int i = 0; i < size; i++) {
            TextData singleData = mTextDataList.get(i);
            String text = singleData.mText[0];
            long startTime = singleData.timeStamp;
            long endTime = startTime + singleData.duration;
            int speakerId = singleData.speakerId;

            mVoiceTexts[i] = text;
            mVoiceTextStartTimes[i] = startTime;
            mVoiceTextEndTimes[i] = endTime;
            mVoiceSpeakerIDs[i] = speakerId;
        }
        isExtracted = true;
    }

    /**
     * Returns null when mInfo is null or has no sttd atom; otherwise the unchecked cast assumes
     * the atom holds a list, which is the form writeSTTDataAndAuth writes.
     */
    private ArrayList<TextData> readSTTData() {
        if (mInfo != null && mInfo.hasAtom("sttd")) {
            long charPos = mInfo.getAtomPosition("sttd");
            return (ArrayList<TextData>) readAtom(charPos);
        }
        return null;
    }

    /**
     * Copy layout: source bytes before the sttd slot, the new sttd (header plus serialized list),
     * source bytes from the old sttd's end up to smta, then smta with a mode-201 saut placed
     * either right after its 12-byte header or where the old saut was, then the rest of the
     * source. smta must lie after the sttd slot. Returns false if smta is missing, serialization
     * fails or any I/O fails.
     */
    private boolean writeSTTDataAndAuth(ArrayList<TextData> textDataList, String newPathName) {
        ByteBuffer dataLengthBuffer = ByteBuffer.wrap(mSTTDLengthHeaderBytes);
        ByteBuffer sautBuffer = ByteBuffer.wrap(mSautDataBytesWithSTT);

        if (!mInfo.hasAtom("smta")) {
            Logger.e(TAG, "writeSTTDataAndAuth: cannot parse m4a smta data");
            return false;
        }

        long sttdPos = 0L;
        if (mInfo.hasAtom("sttd")) {
            sttdPos = mInfo.getAtomPosition("sttd");
        } else {
            // Without an existing sttd, the new atom is inserted as the first child of udta, just
            // after its 8-byte size and name header.
            sttdPos = mInfo.getUdtaPos() + 8;//header length
        }
        long smtaPos = mInfo.getAtomPosition("smta");
        mOldSmtaAtomLength = mInfo.getAtomLength("smta");
        ByteBuffer auth_length = ByteBuffer.allocate(4);
        byte[] dataBytes = null;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream)) {
            objectOutputStream.writeObject(textDataList);
            dataBytes = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Logger.e(TAG, "writeSTTDataAndAuth: cannot read serializable " + e.getMessage());
        }
        if (dataBytes == null) {
            Logger.e(TAG, "writeSTTDataAndAuth: sttdBytes is null");
            return false;
        }
        // The size field also counts the 8-byte header: a 1000-byte payload gives 1008.
        mNewSttdAtomLength = dataBytes.length + 8;
        File newFile = new File(newPathName);
        ByteBuffer sttdBuffer = ByteBuffer.wrap(dataBytes);
        try (
            RandomAccessFile rafRead = new RandomAccessFile(mInfo.getPath(), "r");
            RandomAccessFile rafWrite = new RandomAccessFile(newFile, "rw")) {

            FileChannel channelRead = rafRead.getChannel();
            FileChannel channelWrite = rafWrite.getChannel();

            // The old sttd length decides how many source bytes are skipped after sttdPos, and it
            // feeds the size delta for udta and moov.
            mOldSttdAtomLength = mInfo.getAtomLength("sttd");
            mOldSmtaAtomLength = mInfo.getAtomLength("smta");

            // Copy from channelRead to channelWrite until sttd position
            channelRead.position(0);
            // transferFrom reads from the source's current position and advances it, but leaves
            // the write channel's position unchanged, so channelWrite is repositioned explicitly
            // after each transfer.
            long copiedBytes = channelWrite.transferFrom(channelRead, 0, sttdPos);
            if (copiedBytes < 0) {
                Logger.e(TAG, "writeSTTDataAndAuth: transfer from start to sttd: " + copiedBytes);
            }
            //make MetaData
            ((Buffer) dataLengthBuffer).rewind();
            // ByteBuffer is big-endian by default, matching the MP4 size field; the name bytes
            // after the first four stay 'sttd'.
            dataLengthBuffer.putInt(mNewSttdAtomLength);
            ((Buffer) dataLengthBuffer).rewind();
            channelWrite.position(sttdPos);
            channelWrite.write(dataLengthBuffer);
            ((Buffer) dataLengthBuffer).rewind();
            channelWrite.write(sttdBuffer);

            // Skips the old sttd in the source. The copy length, smtaPos minus this position, only
            // holds while smta comes after the old sttd.
            channelRead.position(sttdPos + mOldSttdAtomLength);
            copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(),
                smtaPos - channelRead.position());
            if (copiedBytes < 0) {
                Logger.e(TAG, "writeSTTDataAndAuth: transfer from end of sttd to smta : "
                    + copiedBytes);
            }
            channelRead.position(smtaPos);

            // Appending at size() continues right after the last byte written.
            channelWrite.position(channelWrite.size());
            if (!mInfo.hasAtom("saut")) {
                // Adding a saut grows smta by 14 bytes, so a 60-byte smta becomes 74, and this new
                // size takes the place of smta's first four bytes.
                mNewSmtaAtomLength = mOldSmtaAtomLength + mSautDataBytesWithSTT.length;
                ((Buffer) auth_length).rewind();
                auth_length.putInt(mNewSmtaAtomLength);
                ((Buffer) auth_length).rewind();
                channelWrite.write(auth_length);
                ((Buffer) auth_length).rewind();
                channelRead.position(smtaPos + 4);
                // Copies smta's name and the next four bytes from the source; the source then
                // resumes at smtaPos + 12, so the saut lands directly after that 12-byte header.
                copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(), 8);
                if (copiedBytes < 0) {
                    Logger.e(TAG, "writeSTTDataAndAuth: transfer Smta Header,"
                        + "ReservedData size : " + copiedBytes);
                }
                channelRead.position(smtaPos + 8 + 4);
            } else {
                // An existing saut is overwritten in place: smta keeps its size, the bytes up to
                // the old saut are copied, and the source skips 14 bytes, taking the old saut to
                // be that long.
                mNewSmtaAtomLength = mOldSmtaAtomLength;
                long pos = mInfo.getAtomPosition("saut");
                copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(),
                        pos - channelRead.position());
                if (copiedBytes < 0) {
                    Logger.e(TAG, "writeSTTDataAndAuth: transfer Smta size,"
                            + " Header, ReservedData size : " + copiedBytes);
                }
                channelRead.position(pos + mSautDataBytesWithSTT.length);
            }

            ((Buffer) sautBuffer).rewind();
            channelWrite.position(channelWrite.size());
            channelWrite.write(sautBuffer);

            // Copies everything after the replaced region to the end of the source, including any
            // smta children that follow the saut.
            copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(),
                    channelRead.size() - channelRead.position());
            if (copiedBytes < 0) {
                Logger.e(TAG, "writeSTTDataAndAuth: transfer remaining bytes: " + copiedBytes);
            }

            // Patches the udta and moov sizes in the copy; this comes after all writes because it
            // moves the write position.
            updateOuterAtomsLengths(channelWrite);
        } catch (IOException e) {
            Logger.e(TAG, "writeSTTDataAndAuth: Error writing atom to file " + e.getMessage());
            return false;
        }
        Logger.i(TAG, "writeSTTDataAndAuth: end");
        return true;

    }

    /**
     * Generic replacement of one atom: serializes obj, then writes the source bytes before
     * atomPos, then atomSizeBuffer with its first four bytes set to payload length + 8, then the
     * payload, then the source from the old atom's end onward. The whole buffer up to its limit is
     * written, so it must hold exactly the header bytes, like the 8-byte sttd template. smta and
     * saut are left unchanged.
     */
    public final boolean makeFile(Serializable obj, long atomPos, ByteBuffer atomSizeBuffer,
        String newPathName, String atomName) {
        byte[] dataBytes = null;

        if (mInfo == null) {
            Logger.e(TAG, "write info is null !!!");
            return false;
        }

        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream)) {
            objectOutputStream.writeObject(obj);
            dataBytes = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Logger.e(TAG, "makeFile: cannot read serializable " + e.getMessage());
        }

        if (dataBytes == null) {
            Logger.e(TAG, "makeFile: dataBytes is null");
            return false;
        }
        // Assumes an 8-byte header: the size field covers it plus the serialized bytes.
        mNewAtomLength = dataBytes.length + 8;
        File newFile = new File(newPathName);
        ByteBuffer dataBuffer = ByteBuffer.wrap(dataBytes);
        try (
            RandomAccessFile rafRead = new RandomAccessFile(mInfo.getPath(), "r");
            RandomAccessFile rafWrite = new RandomAccessFile(newFile, "rw")) {

            FileChannel channelRead = rafRead.getChannel();
            FileChannel channelWrite = rafWrite.getChannel();

            // The old length of atomName gives the number of source bytes skipped at atomPos;
            // atomPos comes from the caller and is not checked against atomName.
            mOldAtomLength = mInfo.getAtomLength(atomName);

            channelRead.position(0);
            long copiedBytes = channelWrite.transferFrom(channelRead, 0, atomPos);
            if (copiedBytes < 0) {
                Logger.e(TAG, "makeFile: transfer from start to " + atomName + ": " + copiedBytes);
            }

            ((Buffer) atomSizeBuffer).rewind();
            atomSizeBuffer.putInt(mNewAtomLength);
            ((Buffer) atomSizeBuffer).rewind();
            channelWrite.position(atomPos);
            channelWrite.write(atomSizeBuffer);
            ((Buffer) atomSizeBuffer).rewind();
            channelWrite.write(dataBuffer);

            channelRead.position(atomPos + mOldAtomLength);

            copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(),
                    channelRead.size() - channelRead.position());
            if (copiedBytes < 0) {
                Logger.e(TAG, "writeSTTDataAndAuth: transfer remaining bytes: " + copiedBytes);
            }

            // Only the mNewAtomLength/mOldAtomLength pair changed here, but the other pairs still
            // hold any values from earlier writes on this instance and are added too.
            updateOuterAtomsLengths(channelWrite);
        } catch (IOException e) {
            Logger.e(TAG, "makeFile: Error writing atom to file " + e.getMessage());
            return false;
        }
        return true;

    }

    /**
     * Same smta/saut rewrite as writeSTTDataAndAuth but with mode 200 and no sttd change:
     * everything before smta is copied unchanged, so only smta's size can change.
     */
    public boolean makeFileForVoiceRecordingApp(String newPathName) {

        if (mInfo == null) {
            Logger.e(TAG, "write info is null !!!");
            return false;
        }

        if (!mInfo.hasAtom("smta")) {
            Logger.e(TAG, "writeSTTDataAndAuth: cannot parse m4a smta data");
            return false;
        }
        File newFile = new File(newPathName);
        try (
            RandomAccessFile rafRead = new RandomAccessFile(mInfo.getPath(), "r");
            RandomAccessFile rafWrite = new RandomAccessFile(newFile, "rw")) {

            FileChannel channelRead = rafRead.getChannel();
            FileChannel channelWrite = rafWrite.getChannel();

            mOldSmtaAtomLength = mInfo.getAtomLength("smta");
            channelRead.position(0);
            long smtaPos = mInfo.getAtomPosition("smta");
            // Both positions are 0 here, so this copies bytes [0, smtaPos).
            long copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(),
                smtaPos - channelRead.position());
            if (copiedBytes < 0) {
                Logger.e(TAG, "writeSTTDataAndAuth: transfer from end of sttd to smta : "
                    + copiedBytes);
            }
            channelRead.position(smtaPos);

            channelWrite.position(channelWrite.size());
            if (!mInfo.hasAtom("saut")) {
                mNewSmtaAtomLength = mOldSmtaAtomLength + mSautDataBytesNormal.length;
                ByteBuffer auth_length = ByteBuffer.allocate(4);
                ((Buffer) auth_length).rewind();
                auth_length.putInt(mNewSmtaAtomLength);
                ((Buffer) auth_length).rewind();
                channelWrite.write(auth_length);
                ((Buffer) auth_length).rewind();
                channelRead.position(smtaPos + 4);
                copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(), 8);
                if (copiedBytes < 0) {
                    Logger.e(TAG, "writeSTTDataAndAuth: transfer Smta Header,"
                        + "ReservedData size : " + copiedBytes);
                }
                channelRead.position(smtaPos + 8 + 4);
            } else {
                mNewSmtaAtomLength = mOldSmtaAtomLength;
                long pos = mInfo.getAtomPosition("saut");
                copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(),
                        pos - channelRead.position());
                if (copiedBytes < 0) {
                    Logger.e(TAG, "writeSTTDataAndAuth: transfer Smta size,"
                            + " Header, ReservedData size : " + copiedBytes);
                }
                channelRead.position(pos + mSautDataBytesNormal.length);
            }

            ByteBuffer auth_buffer = ByteBuffer.wrap(mSautDataBytesNormal);
            ((Buffer) auth_buffer).rewind();
            channelWrite.position(channelWrite.size());
            channelWrite.write(auth_buffer);

            copiedBytes = channelWrite.transferFrom(channelRead, channelWrite.position(),
                channelRead.size() - channelRead.position());
            if (copiedBytes < 0) {
                Logger.e(TAG, "writeSTTDataAndAuth: transfer remaining bytes: " + copiedBytes);
            }

            updateOuterAtomsLengths(channelWrite);
        } catch (IOException e) {
            Logger.e(TAG, "writeSTTDataAndAuth: Error writing atom to file " + e.getMessage());
            return false;
        }
        Logger.i(TAG, "writeSTTDataAndAuth: end");
        return true;
    }

    /**
     * Public entry for the STT write; it checks mInfo before the private writer dereferences it.
     */
    public boolean makeFileWithSTTData(ArrayList<TextData> textDataList, String newPathName) {
        if (mInfo == null) {
            Logger.e(TAG, "write info is null !!!");
            return false;
        }

        return writeSTTDataAndAuth(textDataList, newPathName);
    }

    /**
     * The summed delta moves udta and moov by the same amount: sttd going from 800 to 1008 (+208)
     * plus a new saut (+14) gives +222, so udta 5000 becomes 5222 and moov 20000 becomes 20222.
     * The sizes are written at the source's udta and moov offsets, which relies on both headers
     * lying before every changed byte in the copy.
     */
    private void updateOuterAtomsLengths(FileChannel writeCh) throws IOException {
        ByteBuffer auth_length = ByteBuffer.allocate(4);
        int deltaAtomSize = (mNewSttdAtomLength - mOldSttdAtomLength) + (mNewAtomLength
            - mOldAtomLength) + (mNewSmtaAtomLength - mOldSmtaAtomLength);
        int newUdtaLength = mInfo.getFileUdtaLength() + deltaAtomSize;
        int newMoovLength = (mInfo.getFileMoovLength() - mInfo.getFileUdtaLength())
            + newUdtaLength;

        // Always equals deltaAtomSize; it is only logged.
        int mAtomSizeChanged = newMoovLength - mInfo.getFileMoovLength();
        Logger.d(TAG, "updateOuterAtomsLengths: mAtomSizeChanged: " + mAtomSizeChanged);

        // mInfo keeps these new totals, so a later call on this instance starts from the patched
        // values.
        mInfo.setFileUdtaLength(newUdtaLength);
        mInfo.setFileMoovLength(newMoovLength);

        try {
            long udtaPos = mInfo.getUdtaPos();
            //이미 새로운 atom 길이들이 들어있어서 더해주지 않음
            auth_length.putInt(newUdtaLength);
            ((Buffer) auth_length).rewind();
            writeCh.position(udtaPos);
            writeCh.write(auth_length);
            ((Buffer) auth_length).rewind();

            long moovPos = mInfo.getMoovPos();
            auth_length.putInt(newMoovLength);
            ((Buffer) auth_length).rewind();
            writeCh.position(moovPos);
            writeCh.write(auth_length);
            ((Buffer) auth_length).rewind();
        } catch (IOException e) {
            // Logged and rethrown, so the calling writer's catch returns false.
            Logger.e(TAG, "updateOuterAtomsLengths: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Extracts on the first call, and again on later calls until a read succeeds; returns null
     * when the file has no readable sttd atom.
     */
    public String[] getVoiceTexts() {
        if (!isExtracted) {
            extractSTTData();
        }
        return mVoiceTexts;
    }

    public long[] getVoiceTextStartTimes() {
        if (!isExtracted) {
            extractSTTData();
        }
        return mVoiceTextStartTimes;
    }

    public long[] getVoiceTextEndTimes() {
        if (!isExtracted) {
            extractSTTData();
        }
        return mVoiceTextEndTimes;
    }

    public int[] getVoiceSpeakerIDs() {
        if (!isExtracted) {
            extractSTTData();
        }
        return mVoiceSpeakerIDs;
    }

    /**
     * Reads a 4-byte big-endian size at charPos, skips the 8-byte header and deserializes the
     * remaining size - 8 bytes. Returns null when the position is past the end of the file, when
     * the stream names a class outside READABLE_CLASSES (InvalidClassException is an IOException
     * and is caught below), when a class cannot be found, or on any other I/O failure.
     */
    public Serializable readAtom(long charPos) {

        Serializable textDataList = null;

        try (
            RandomAccessFile fChunk = new RandomAccessFile(mInfo.getPath(), "r");
            FileChannel ci = fChunk.getChannel()) {

            ByteBuffer dataLengthBuffer = ByteBuffer.allocate(4);
            ci.position(charPos);
            int countRead = ci.read(dataLengthBuffer);
            if (countRead < 0) {
                Logger.e(TAG, "readAtom: countRead is under 0");
                return null;
            }
            ((Buffer) dataLengthBuffer).rewind();
            int length = dataLengthBuffer.getInt();
            // The size includes the 8-byte header, so a size field of 1008 yields a 1000-byte
            // payload buffer.
            ByteBuffer dataBuffer = ByteBuffer.allocate(length - 8);
            ci.position(charPos + 8);
            countRead = ci.read(dataBuffer);
            if (countRead < 0) {
                Logger.e(TAG, "readAtom: read2() countRead is under 0");
                return null;
            }
            ((Buffer) dataBuffer).rewind();
            byte[] array = dataBuffer.array();
            try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream) {
                    // Only the classes that these helpers write are read back: the transcript list
                    // and its records (the encrypted atoms are plain strings).
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // desc.getName() uses the JVM form for array classes, the same form that
                        // String[].class.getName() produces, so the string-array entry matches.
                        if (!READABLE_CLASSES.contains(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "not a transcript class");
                        }
                        return super.resolveClass(desc);
                    }
                }) {
                textDataList = (Serializable) objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, e.toString());
            }

        } catch (IOException e) {
            Logger.e(TAG, "readAtom: Error reading data from file " + e.getMessage());
        }
        return textDataList;
    }

}
