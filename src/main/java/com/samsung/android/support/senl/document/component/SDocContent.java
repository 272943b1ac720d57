/*
 * Stores a note's title and its list of ContentData entries in two files in one directory. The
 * text file holds the title and each entry's text keyed by content id; the content file holds each
 * entry's fixed ints and its optional fields. writeFile writes both into files with a .bak suffix,
 * while readFile reads the paths without that suffix, so written data reads back only once the
 * .bak files take those names. Setters mark the component changed, and changeCacheDir only
 * repoints the two paths.
 */
package com.samsung.android.support.senl.document.component;

import android.graphics.RectF;

import com.samsung.android.support.senl.document.data.ContentData;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SDocContent extends SDocComponent {

    private static final String TAG = "SDocContent";

    /**
     * Both names are appended to the directory given to the constructor or to changeCacheDir.
     */
    private static final String DATA_FILE_NAME_TEXT = "text.dat";
    private static final String DATA_FILE_NAME_CONTENT = "content.dat";

    private String mTextFilePath = null;
    private String mContentFilePath = null;

    /**
     * Null until setContentData or readFile runs; readFile replaces it with a new list before
     * opening any file, even if reading then fails.
     */
    private ArrayList<ContentData> mContentDataList = null;

    private String mTitle = null;

    // ContentData mask
    private static final int FIELD_FLAG_SPAN = 0x01;
    /**
     * Each bit marks one optional field present in an entry's data block. The fields follow one
     * another in ascending bit order, and a reader can skip bits it does not test because the
     * entry size bounds the block.
     */
    private static final int FIELD_FLAG_OBJECT_FILE_ID = 0x02;
    private static final int FIELD_FLAG_OBJECT_RECT = 0x04;
    private static final int FIELD_FLAG_WEB_TITLE = 0x08;
    private static final int FIELD_FLAG_WEB_BODY = 0x10;
    private static final int FIELD_FLAG_WEB_URI = 0x20;
    private static final int FIELD_FLAG_EXTRA_MAP = 0x40;
    private static final int FIELD_FLAG_EXPAND = 0x80000000;

    /**
     * path is the directory holding the two data files; nothing is read until readFile is called.
     */
    public SDocContent(String path) {
        mTextFilePath = path + "/" + DATA_FILE_NAME_TEXT;
        mContentFilePath = path + "/" + DATA_FILE_NAME_CONTENT;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        DocumentLogger.d(TAG, " setTitle() start!");
        mTitle = title;
        mIsChanged = true;
    }

    public ArrayList<ContentData> getContentData() {
        return mContentDataList;
    }

    /**
     * The list is stored by reference, so later edits to it are still written by writeFile, which
     * does not check mIsChanged.
     */
    public void setContentData(ArrayList<ContentData> contentList) {
        DocumentLogger.d(TAG, "setContentData() start!");
        mContentDataList = contentList;
        mIsChanged = true;
    }

    @Override
    public String[] getFileNames() {
        return new String[]{ mTextFilePath, mContentFilePath };
    }

    @Override
    public void changeCacheDir(String newPath) {
        // A null path leaves the current paths unchanged.
        if(newPath == null) {
            DocumentLogger.i(TAG, "changeCacheDir() - newPath is null");
            return;
        }

        mTextFilePath = newPath + "/" + DATA_FILE_NAME_TEXT;
        mContentFilePath = newPath + "/" + DATA_FILE_NAME_CONTENT;
    }

    /**
     * Writes both files in one pass over the list. Sizes and counts that are known only after
     * their data is written are reserved as 0, then patched by seeking back and seeking forward
     * again. Both files are closed even when a write throws.
     */
    @Override
    public void writeFile() throws IOException {
        DocumentLogger.d(TAG, "writeFile() start");

        RandomAccessFile textFile = null;
        RandomAccessFile contentFile = null;

        try {
            textFile = new RandomAccessFile(mTextFilePath + ".bak", "rw");
            contentFile = new RandomAccessFile(mContentFilePath + ".bak", "rw");

            textFile.writeInt(FORMAT_VERSION);
            writeString(textFile, mTitle);

            // Position of the text-entry count, patched once the loop knows how many entries had
            // text.
            long textCountPosition = textFile.getFilePointer();
            int textCount = 0;
            textFile.writeInt(0);

            contentFile.writeInt(FORMAT_VERSION);
            // A null list is written as zero entries, and readFile then builds an empty list.
            if(mContentDataList == null) {
                contentFile.writeInt(0);
            } else {
                contentFile.writeInt(mContentDataList.size());

                for(ContentData contentData : mContentDataList) {
                    // Only entries with text get a record in the text file, each tagged with the
                    // content id that readFile uses to match it back.
                    if(contentData.text != null) {
                        textFile.writeInt(contentData.contentId);
                        writeString(textFile, contentData.text);
                        ++textCount;
                    }

                    // Entry header: total byte size, offset of the optional data from the entry
                    // start, and the field flag. All three are reserved here and filled in after
                    // the fields are written.
                    long startPos = contentFile.getFilePointer();
                    contentFile.writeInt(0);

                    contentFile.writeInt(0);
                    contentFile.writeInt(0);

                    contentFile.writeInt(contentData.contentType);
                    contentFile.writeInt(contentData.contentId);
                    contentFile.writeInt(contentData.thumbnailId);
                    contentFile.writeInt(contentData.taskId);
                    contentFile.writeInt(contentData.taskState);

                    // Always 32 bytes past startPos: three header ints plus five fixed ints.
                    // Storing the offset lets readFile jump to the optional fields past any fixed
                    // ints it does not read.
                    long dataPosition = contentFile.getFilePointer();
                    int fieldFlag = 0;

                    // Span block: the span count, then for each span its own byte size, seven ints
                    // and a count of custom key/string pairs.
                    if(contentData.spans != null) {
                        fieldFlag |= FIELD_FLAG_SPAN;
                        contentFile.writeInt(contentData.spans.size());
                        for(ContentData.SpanData spanData : contentData.spans) {
                            long fieldStartPos = contentFile.getFilePointer();
                            contentFile.writeInt(0);

                            contentFile.writeInt(spanData.spanType);
                            contentFile.writeInt(spanData.startPosition);
                            contentFile.writeInt(spanData.endPosition);
                            contentFile.writeInt(spanData.intervalType);
                            contentFile.writeInt(spanData.spanVersion);
                            contentFile.writeInt(spanData.arg1);
                            contentFile.writeInt(spanData.arg2);

                            if(spanData.customData == null) {
                                contentFile.writeInt(0);
                            } else {
                                contentFile.writeInt(spanData.customData.size());
                                for(Map.Entry<Integer, String> entry : spanData.customData.entrySet()) {
                                    contentFile.writeInt(entry.getKey());
                                    writeString(contentFile, entry.getValue());
                                }
                            }
                            long fieldEndPos = contentFile.getFilePointer();

                            // The span size includes its own 4-byte prefix; a span with no custom
                            // data is 9 ints, so 36 bytes.
                            contentFile.seek(fieldStartPos);
                            contentFile.writeInt((int) (fieldEndPos - fieldStartPos));
                            contentFile.seek(fieldEndPos);
                        }
                    }

                    if(contentData.objectFileId != null) {
                        fieldFlag |= FIELD_FLAG_OBJECT_FILE_ID;
                        contentFile.writeInt(contentData.objectFileId.size());
                        for(Integer fileId : contentData.objectFileId) {
                            contentFile.writeInt(fileId);
                        }
                    }

                    // Four floats with no count, since the rect always has the same length.
                    if(contentData.objectRect != null) {
                        fieldFlag |= FIELD_FLAG_OBJECT_RECT;
                        contentFile.writeFloat(contentData.objectRect.left);
                        contentFile.writeFloat(contentData.objectRect.top);
                        contentFile.writeFloat(contentData.objectRect.right);
                        contentFile.writeFloat(contentData.objectRect.bottom);
                    }

                    if(contentData.title != null) {
                        fieldFlag |= FIELD_FLAG_WEB_TITLE;
                        writeString(contentFile, contentData.title);
                    }

                    if(contentData.body != null) {
                        fieldFlag |= FIELD_FLAG_WEB_BODY;
                        writeString(contentFile, contentData.body);
                    }

                    if(contentData.uri != null) {
                        fieldFlag |= FIELD_FLAG_WEB_URI;
                        writeString(contentFile, contentData.uri);
                    }

                    if(contentData.extraMap != null) {
                        fieldFlag |= FIELD_FLAG_EXTRA_MAP;
                        contentFile.writeInt(contentData.extraMap.size());
                        for(Map.Entry<Integer, String> entry : contentData.extraMap.entrySet()) {
                            contentFile.writeInt(entry.getKey());
                            writeString(contentFile, entry.getValue());
                        }
                    }

                    long endPos = contentFile.getFilePointer();

                    // The entry size also counts its header, so readFile reaches the next entry by
                    // seeking from the entry start.
                    contentFile.seek(startPos);
                    contentFile.writeInt((int) (endPos - startPos));
                    contentFile.writeInt((int) (dataPosition - startPos));
                    contentFile.writeInt(fieldFlag);

                    contentFile.seek(endPos);
                }
            }

            // The end of the text records is remembered, the count is patched, and the file
            // pointer returns there so the trailer follows the last record.
            long endPos = textFile.getFilePointer();
            textFile.seek(textCountPosition);
            textFile.writeInt(textCount);

            textFile.seek(endPos);
            // Both files end with EOF, which readFile checks before parsing anything.
            textFile.writeBytes(END_FILE_TAG_DATA);
            contentFile.writeBytes(END_FILE_TAG_DATA);
        } finally {
            if(textFile != null)
                textFile.close();

            if(contentFile != null)
                contentFile.close();
        }

        DocumentLogger.d(TAG, "writeFile() end");
    }

    /**
     * Checks the EOF trailer of both files, parses the content file into the new list, then reads
     * the title and attaches each stored text to the entry with the matching id. A version lower
     * than BASE_FORMAT_VERSION in either file throws UnsupportedFileException.
     */
    @Override
    public void readFile() throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "readFile() start");

        mContentDataList = new ArrayList<>();

        RandomAccessFile textFile = null;
        RandomAccessFile contentFile = null;

        try {
            textFile = new RandomAccessFile(mTextFilePath, "r");
            contentFile = new RandomAccessFile(mContentFilePath, "r");

            // A file shorter than three bytes makes this seek position negative, so seek throws
            // IOException.
            textFile.seek(textFile.length() - END_FILE_TAG_DATA_SIZE);
            StringBuilder strBuilder = new StringBuilder();
            for (int i = 0; i < END_FILE_TAG_DATA_SIZE; i++) {
                strBuilder.append((char) textFile.readByte());
            }

            if (!strBuilder.toString().equals(END_FILE_TAG_DATA)) {
                throw new IOException("Fail to load text data file. It is invalid.");
            }
            textFile.seek(0);

            contentFile.seek(contentFile.length() - END_FILE_TAG_DATA_SIZE);
            strBuilder = new StringBuilder();
            for (int i = 0; i < END_FILE_TAG_DATA_SIZE; i++) {
                strBuilder.append((char) contentFile.readByte());
            }

            if (!strBuilder.toString().equals(END_FILE_TAG_DATA)) {
                throw new IOException("Fail to load span data file. It is invalid.");
            }
            contentFile.seek(0);

            // The content file is parsed before the text file because each text is attached to an
            // entry that must already be in the list.
            mCurrentFormatVersion = contentFile.readInt();
            if(mCurrentFormatVersion < BASE_FORMAT_VERSION) {
                throw new UnsupportedFileException("Unsupported format version[" + mCurrentFormatVersion + "]!!");
            }
            int contentCount = contentFile.readInt();
            for(int i = 0; i < contentCount; i++) {
                ContentData contentData = new ContentData();

                long contentStartPos = contentFile.getFilePointer();
                int contentSize = contentFile.readInt();

                // Offset from contentStartPos to the optional fields.
                int dataPos = contentFile.readInt();
                int fieldFlag = contentFile.readInt();

                contentData.contentType = contentFile.readInt();
                contentData.contentId = contentFile.readInt();
                contentData.thumbnailId = contentFile.readInt();
                contentData.taskId = contentFile.readInt();
                contentData.taskState = contentFile.readInt();

                // Jumping by the stored offset skips any fixed ints beyond the five read above.
                contentFile.seek(dataPos + contentStartPos);

                // Optional fields are read in the order writeFile wrote them; a count of 0 leaves
                // that list or map null.
                if((fieldFlag & FIELD_FLAG_SPAN) != 0) {
                    int spanCount = contentFile.readInt();
                    if(spanCount > 0) {
                        contentData.spans = new ArrayList<>();
                        for(int j = 0; j < spanCount; j++) {
                            ContentData.SpanData spanData = new ContentData.SpanData();

                            long spanStartPos = contentFile.getFilePointer();
                            int spanSize = contentFile.readInt();

                            spanData.spanType = contentFile.readInt();
                            spanData.startPosition = contentFile.readInt();
                            spanData.endPosition = contentFile.readInt();
                            spanData.intervalType = contentFile.readInt();
                            spanData.spanVersion = contentFile.readInt();
                            spanData.arg1 = contentFile.readInt();
                            spanData.arg2 = contentFile.readInt();

                            int customDataCount = contentFile.readInt();
                            if(customDataCount > 0) {
                                spanData.customData = new HashMap<>();
                                for (int k = 0; k < customDataCount; k++) {
                                    int key = contentFile.readInt();
                                    String value = readString(contentFile);
                                    spanData.customData.put(key, value);
                                }
                            }

                            contentData.spans.add(spanData);

                            // Seeking by the span's stored size resumes at the next span even if
                            // this span holds data that is not read here.
                            contentFile.seek(spanStartPos + spanSize);
                        }
                    }
                }

                if((fieldFlag & FIELD_FLAG_OBJECT_FILE_ID) != 0) {
                    int fileIdCount = contentFile.readInt();
                    if(fileIdCount > 0) {
                        contentData.objectFileId = new ArrayList<>();

                        for (int j = 0; j < fileIdCount; j++) {
                            contentData.objectFileId.add(contentFile.readInt());
                        }
                    }
                }

                if((fieldFlag & FIELD_FLAG_OBJECT_RECT) != 0) {
                    contentData.objectRect = new RectF();
                    contentData.objectRect.left = contentFile.readFloat();
                    contentData.objectRect.top = contentFile.readFloat();
                    contentData.objectRect.right = contentFile.readFloat();
                    contentData.objectRect.bottom = contentFile.readFloat();
                }

                if((fieldFlag & FIELD_FLAG_WEB_TITLE) != 0) {
                    contentData.title = readString(contentFile);
                }

                if((fieldFlag & FIELD_FLAG_WEB_BODY) != 0) {
                    contentData.body = readString(contentFile);
                }

                if((fieldFlag & FIELD_FLAG_WEB_URI) != 0) {
                    contentData.uri = readString(contentFile);
                }

                if((fieldFlag & FIELD_FLAG_EXTRA_MAP) != 0) {
                    int extraCount = contentFile.readInt();
                    if(extraCount > 0) {
                        contentData.extraMap = new HashMap<>();
                        for (int j = 0; j < extraCount; j++) {
                            int key = contentFile.readInt();
                            String value = readString(contentFile);
                            contentData.extraMap.put(key, value);
                        }
                    }
                }

                mContentDataList.add(contentData);

                // The entry size lets the loop pass over fields flagged by bits that are not
                // tested here.
                contentFile.seek(contentStartPos + contentSize);
            }

            // This overwrites the content file's version, so after a successful read
            // getCurrentFormatVersion reports the text file's version.
            mCurrentFormatVersion = textFile.readInt();
            if(mCurrentFormatVersion < BASE_FORMAT_VERSION) {
                throw new UnsupportedFileException("Unsupported format version[" + mCurrentFormatVersion + "]!!");
            }
            mTitle = readString(textFile);

            int textCount = textFile.readInt();
            int size = mContentDataList.size();
            int startIndex = 0;
            // Matching only moves forward through the list, which works because writeFile emits
            // text records in list order. For example, with ids 7 and 9 at positions 0 and 2 and
            // no text at position 1, id 7 matches at 0, then the search for 9 moves from 0 past 1
            // to 2.
            for(int i = 0; i < textCount; i++) {
                int contentId = textFile.readInt();
                for(; startIndex < size; startIndex++) {
                    ContentData contentData = mContentDataList.get(startIndex);
                    if(contentData.contentId == contentId) {
                        contentData.text = readString(textFile);
                        break;
                    }
                }
            }
        } finally {
            if(textFile != null)
                textFile.close();

            if(contentFile != null)
                contentFile.close();
        }

        DocumentLogger.d(TAG, "readFile() end");
    }

}
