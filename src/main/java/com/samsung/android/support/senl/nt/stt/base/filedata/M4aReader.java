/*
 * Reads an MPEG-4 audio file's atom structure to find the moov atom, the udta atom inside it, and
 * several custom child atoms of udta, and collects their positions and sizes into an M4aInfo.
 * readFile opens the file and holds M4aConsts.FILE_LOCK throughout. It drives two helpers that
 * share the open channel and a 4-byte buffer. findOuterAtoms scans headers forward from the
 * channel's current position, so the moov search must come before the udta search. findCustomAtom
 * moves back to udta's children on each call. When a saut atom is found, a recording mode byte is
 * also read from its payload.
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class M4aReader {

    private static final String TAG = "M4aReader";
    private static final String INVALID_NAME = "Invalid_name";

    /**
     * Path given at construction; only its extension is checked before any read.
     */
    private final String mPath;

    /**
     * Four-byte scratch buffer created by readFile and reused for every atom size and type read;
     * it is rewound around each read so the read fills it from index 0.
     */
    private ByteBuffer mBuffer;
    /**
     * Channel of the file opened in readFile; its position is the scan cursor that both finder
     * methods share and move.
     */
    private FileChannel mChannel;

    private boolean isM4A() {
        return isM4A(mPath);
    }

    /**
     * Case-insensitive extension test; null gives false, so readFile returns null for a null path
     * without opening anything.
     */
    public static boolean isM4A(String path) {
        return path != null && path.toLowerCase().endsWith(".m4a");
    }

    public M4aReader(String path) {
        mPath = path;
    }

    /**
     * Turns a four-byte atom type into a String. Any byte with the high bit set returns
     * INVALID_NAME, which never equals a four-letter atom name, so the scan just moves past that
     * atom. Null gives an empty string.
     */
    private String arrToAscii(byte[] toCheck) {
        if (toCheck == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(toCheck.length);
        for (byte b : toCheck) {
            if (b >= 0) {
                result.append((char) b);
            } else {
                return INVALID_NAME;
            }
        }
        return result.toString();
    }

    /**
     * Walks the child atoms that begin 8 bytes after udtaOffset, reading each 4-byte big-endian
     * size and 4-byte type until the type equals atomName. On end of file, or a size that would
     * not move forward or would pass the file end, it returns and leaves info unchanged. On a
     * match it records the atom's start offset and size and puts the channel back just past that
     * atom's header.
     */
    private void findCustomAtom(M4aInfo info, String atomName, long udtaOffset)
            throws IOException {
        try {
            // Skip the parent's 8-byte header; for example, udta at offset 1000 starts the scan at
            // 1008.
            mChannel.position(udtaOffset + 8L);

            ((Buffer) mBuffer).rewind();
            String name = "";
            while (!name.equals(atomName)) {
                var countRead = mChannel.read(mBuffer);
                if (countRead != -1) {
                    ((Buffer) mBuffer).rewind();
                    long size = mBuffer.getInt();
                    ((Buffer) mBuffer).rewind();
                    countRead = mChannel.read(mBuffer);
                    if (countRead >= 0) {
                        ((Buffer) mBuffer).rewind();
                    } else {
                        return;
                    }
                    name = arrToAscii(mBuffer.array());
                    if (!name.equals(atomName)) {
                        // The header already used 8 bytes, so a 24-byte atom at 1008 skips 16 and
                        // reaches the next header at 1032. A size of 8 or less ends the search
                        // here.
                        long skip = size - 8L;
                        if (skip > 0 && mChannel.position() + skip <= mChannel.size()) {
                            mChannel.position(mChannel.position() + skip);
                        } else {
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
            info.customAtomPosition.put(atomName, mChannel.position() - 8L);

            // The header was just read, so the atom starts 8 bytes back; its size is re-read there
            // and the channel then returns to currentPosition.
            long currentPosition = mChannel.position();
            long moovPosition = mChannel.position() - 8L;
            mChannel.position(moovPosition);
            var countRead = mChannel.read(mBuffer);
            if (countRead >= 0) {
                ((Buffer) mBuffer).rewind();
            } else {
                return;
            }

            int size = mBuffer.getInt();
            ((Buffer) mBuffer).rewind();
            mChannel.position(currentPosition);

            info.putAtom(atomName, size, moovPosition);

        } catch (IOException exception) {
            Logger.e(TAG, "findSTTDAtom: Error reading the file " + exception.getMessage());
            throw exception;
        }
    }

    /**
     * Scans atom headers forward from the channel's current position until it reaches one of type
     * atomName. It returns that atom's start offset and 32-bit size, and leaves the channel just
     * after its 8-byte header, so the next call searches that atom's children. Returns null on end
     * of file or an out-of-range skip.
     */
    private AtomProperties findOuterAtoms(String atomName) throws IOException {
        synchronized (M4aConsts.FILE_LOCK) {
            String name = "";
            AtomProperties properties = new AtomProperties();
            ByteBuffer extraBuffer = ByteBuffer.allocate(8);

            try {
                while (!name.equals(atomName)) {
                    var countRead = mChannel.read(mBuffer);
                    if (countRead >= 0) {
                        ((Buffer) mBuffer).rewind();
                    } else {
                        return null;
                    }
                    long size = mBuffer.getInt();
                    ((Buffer) mBuffer).rewind();
                    countRead = mChannel.read(mBuffer);
                    if (countRead >= 0) {
                        ((Buffer) mBuffer).rewind();
                    } else {
                        return null;
                    }
                    int offsetCount = 1;
                    name = arrToAscii(mBuffer.array());
                    // a size of 1 means the real size follows as a 64-bit value
                    if ("mdat".equals(name) && size == 1L) {
                        countRead = mChannel.read(extraBuffer);
                        if (countRead >= 0) {
                            ((Buffer) extraBuffer).rewind();
                        } else {
                            return null;
                        }
                        ++offsetCount;
                        size = extraBuffer.getLong();
                        ((Buffer) extraBuffer).rewind();
                    }
                    if (!name.equals(atomName)) {
                        // With an extended size the header is 16 bytes, so offsetCount 2 subtracts
                        // 16. A skip of 0, an empty 8-byte atom, leaves the channel at the next
                        // header and the loop goes on.
                        long skip = size - 8 * offsetCount;
                        if (skip > 0 && mChannel.position() + skip <= mChannel.size()) {
                            mChannel.position(mChannel.position() + skip);
                        } else if (skip == 0) {
                            Logger.w(
                                    TAG, "skip value is 0 : " + atomName);
                        } else {
                            Logger.w(
                                    TAG,
                                    "Wrong skip value finding OuterAtom: "
                                            + atomName
                                            + " ! Returning from function");
                            return null;
                        }
                    }
                }

                // The header was just read, so the matched atom starts 8 bytes earlier.
                properties.setPosition(
                        mChannel.position() - 8L);

                ((Buffer) mBuffer).rewind();
                mChannel.position(properties.getPosition());

                var countRead = mChannel.read(mBuffer);
                if (countRead >= 0) {
                    ((Buffer) mBuffer).rewind();
                } else {
                    return null;
                }
                properties.setLength(mBuffer.getInt());

                ((Buffer) mBuffer).rewind();
                // Leave the channel after the header so a following call scans this atom's
                // children.
                mChannel.position(properties.getPosition() + 8L);
                return properties;

            } catch (IOException exception) {
                Logger.e(TAG, "Error reading the file " + exception.getMessage());
                throw exception;
            }
        }
    }

    public final String getPath() {
        return mPath;
    }

    /**
     * Returns null for a non-.m4a path, a missing moov or udta, or any I/O failure. Custom atoms
     * that are absent just leave no entry, and the info is still returned.
     */
    public M4aInfo readFile() {
        synchronized (M4aConsts.FILE_LOCK) {
            if (!isM4A()) {
                return null;
            }
            // Allocated here because both finder methods expect a 4-byte buffer.
            mBuffer = ByteBuffer.allocate(4);

            M4aInfo result;
            AtomProperties audioInfo;
            File file = new File(mPath);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                mChannel = inputStream.getChannel();
                result = new M4aInfo(mPath);
                audioInfo = findOuterAtoms("moov");
                if (audioInfo != null) {
                    result.setFileMoovLength(audioInfo.getLength());
                    result.setMoovPos(audioInfo.getPosition());
                } else {
                    return null;
                }

                // The search continues from just inside moov, so udta is looked for among moov's
                // children.
                audioInfo = findOuterAtoms("udta");
                if (audioInfo != null) {
                    result.setFileUdtaLength(audioInfo.getLength());
                    result.setUdtaPos(audioInfo.getPosition());
                } else {
                    return null;
                }

                // Each call restarts at udta's first child, so the order of these four searches
                // does not matter.
                findCustomAtom(result, "sttd", result.getUdtaPos());
                findCustomAtom(result, "smdt", result.getUdtaPos());
                findCustomAtom(result, "spdt", result.getUdtaPos());
                findCustomAtom(result, "smta", result.getUdtaPos());
                if (result.hasAtom("smta")) {
                    // Searches inside smta. The start passed is smta's offset plus 4, and
                    // findCustomAtom adds 8, so the scan begins 12 bytes into smta.
                    findCustomAtom(
                            result,
                            "saut",
                            result.getAtomPosition("smta")
                                    + 4L);
                }
                if (result.hasAtom("saut")) {
                    // The payload starts after saut's 8-byte header. Its first 4 bytes are read
                    // into recordingModeBuffer and not used further.
                    long recordingModePosition =
                            result.customAtomPosition.get("saut")
                                    + 8L;
                    ByteBuffer recordingModeBuffer =
                            ByteBuffer.allocate(4);
                    mChannel.position(recordingModePosition);
                    var countRead = mChannel.read(recordingModeBuffer);
                    if (countRead < 0) {
                        return result;
                    }
                    ((Buffer) recordingModeBuffer).rewind();
                    ByteBuffer relayDataBuffer =
                            ByteBuffer.allocate(2);
                    // Reads 2-byte pairs until one whose first byte is 0; that pair's second byte,
                    // read unsigned (0 to 255), becomes the recording mode. If the file ends
                    // first, the mode stays unset.
                    while (true) {
                        countRead = mChannel.read(relayDataBuffer);
                        if (countRead < 0) {
                            break;
                        }
                        ((Buffer) relayDataBuffer).rewind();
                        byte[] head = relayDataBuffer.array();
                        byte smta = 0x00;
                        if (head[0] == smta) {
                            result.setRecordingMode(head[1] & 0xff);
                            break;
                        }
                        ((Buffer) relayDataBuffer).rewind();
                    }
                    if (countRead < 0) {
                        Logger.e(TAG, "countRead is under 0");
                    }
                } else {
                    mChannel.close();
                    inputStream.close();
                }
            } catch (FileNotFoundException exception) {
                Logger.e(TAG, "readFile: FileNotFoundException " + exception.getMessage());
                return null;
            } catch (IOException e) {
                Logger.e(TAG, "readFile: IOException " + e.getMessage());
                return null;
            }
            return result;
        }
    }
}
