/*
 * Saves a list of SearchData records to a binary file in the cache directory and loads it back.
 * Each record holds bounds, text, a file path, page width, a visual cue flag and integer-keyed
 * custom strings. readFile checks the trailing "EOF" marker, rejects format versions below 6 and
 * rebuilds the list. writeFile prefixes each record with its byte size so that readFile can skip
 * to the next record. setSearchData replaces the list and marks the component changed. writeFile
 * writes to the path with ".bak" appended, while readFile and getFileNames use the plain path.
 */
package com.samsung.android.support.senl.document.component;

import android.graphics.Rect;

import com.samsung.android.support.senl.document.data.SearchData;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to handle searching data.
 *
 * Searching data file structure.<br/>
 * int - format version<br/>
 * int - searching data count<br/>
 * [<br/>
 * int - size of this item<br/>
 * int - bound left<br/>
 * int - bound top<br/>
 * int - bound right<br/>
 * int - bound bottom<br/>
 * string - text<br/>
 * string - filepath<br/>
 * int - page width<br/>
 * boolean - has visual cue (read for format >= 14)<br/>
 * int - count of custom data<br/>
 * [<br/>
 *      int - key<br/>
 *      string - value<br/>
 * ]<br/>
 * ]<br/>
 * EOF<br/>
 */
public class SDocSearchData extends SDocComponent {
    private static final String TAG = "SDocSearchData";

    private static final String DATA_FILE_NAME_SEARCH_DATA = "searchData.dat";

    private String mFilePath = null;
    private ArrayList<SearchData> mSearchDataSet = null;

    /**
     * Only the path is stored here; nothing is read until readFile is called.
     */
    public SDocSearchData(String cacheDir) {
        mFilePath = cacheDir + '/' + DATA_FILE_NAME_SEARCH_DATA;
    }

    @Override
    public void changeCacheDir(String newPath) {
        // A null path keeps the previous file path unchanged.
        if (null == newPath) {
            DocumentLogger.i(TAG, "changeCacheDir() - newPath is null");
            return;
        }
        mFilePath = newPath + '/' + DATA_FILE_NAME_SEARCH_DATA;
    }

    @Override
    public void readFile() throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "readFile() start");
        // The list is replaced before the file is even opened, so after a failed read
        // getSearchData returns an empty or partly filled list rather than the earlier one.
        mSearchDataSet = new ArrayList<>(); // empty.

        RandomAccessFile rfile = new RandomAccessFile(mFilePath, "r");

        try {
            // For a file shorter than 3 bytes the offset is negative, and seek throws an
            // IOException.
            rfile.seek(rfile.length() - 3); // verify the data file by checking EOF string.
            StringBuilder eof = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                eof.append((char) rfile.readByte());
            }
            if (!eof.toString().equals("EOF")) {
                throw new IOException("Fail to load text data file. It is invalid.");
            }

            rfile.seek(0); // go to begin of file

            // read file format version
            mCurrentFormatVersion = rfile.readInt();
            if (mCurrentFormatVersion < 6) {
                throw new UnsupportedFileException("Unsupported format version[" + mCurrentFormatVersion + "]!!");
            }

            int itemCount = rfile.readInt();
            for (int i = 0; i < itemCount; i++) {
                SearchData searchData = new SearchData();
                // pos is the start of the item, including its own size int, which is the same
                // origin writeFile measures from. seek(pos + length) then lands on the next item
                // whatever was parsed; an item at offset 8 with length 50 puts the next item at
                // 58.
                long pos = rfile.getFilePointer();
                int length = rfile.readInt();
                searchData.rect = new Rect();
                searchData.rect.left = rfile.readInt();
                searchData.rect.top = rfile.readInt();
                searchData.rect.right = rfile.readInt();
                searchData.rect.bottom = rfile.readInt();
                searchData.text = readString(rfile);
                searchData.filePath = readString(rfile);
                searchData.pageWidth = rfile.readInt();
                // Files older than version 14 carry no boolean, so hasVisualCue keeps the default
                // SearchData gives it.
                if (mCurrentFormatVersion >= 14) {
                    searchData.hasVisualCue = rfile.readBoolean();
                }

                int customDataCount = rfile.readInt();
                // A count of zero leaves customData unassigned here, and writeFile treats that the
                // same as an empty map.
                if (customDataCount > 0) {
                    searchData.customData = new HashMap<>();
                    for (int j = 0; j < customDataCount; j++) {
                        int key = rfile.readInt();
                        String value = readString(rfile);
                        searchData.customData.put(key, value);
                    }
                }

                mSearchDataSet.add(searchData);
                rfile.seek(pos + length);
            }
        } finally {
            rfile.close();
        }
        DocumentLogger.d(TAG, "readFile() end");
    }

    @Override
    public void writeFile() throws IOException {
        DocumentLogger.d(TAG, "writeFile() start");
		/*
         * 현재 데이터의 백업을 생성한다.
		 * Creates backup of the current data,
		 */
        // try to create backup
        RandomAccessFile rfile = new RandomAccessFile(mFilePath + ".bak", "rw");

        try {
            // write file format version
            rfile.writeInt(18);

            // A null list is saved as zero items, and readFile loads that back as an empty list,
            // not null.
            if (mSearchDataSet == null) {
                rfile.writeInt(0);
            } else {
                rfile.writeInt(mSearchDataSet.size());
                for (SearchData searchData : mSearchDataSet) {
                    long pos = rfile.getFilePointer();
                    // The size is unknown until the variable-length strings and custom data are
                    // written, so four bytes are reserved and patched afterwards.
                    rfile.writeInt(0); // placeholder for the item size, filled in below.
                    // A null rect is stored as four zeros, and readFile always creates a Rect, so
                    // it comes back as an empty Rect rather than null.
                    if (searchData.rect != null) {
                        rfile.writeInt(searchData.rect.left);
                        rfile.writeInt(searchData.rect.top);
                        rfile.writeInt(searchData.rect.right);
                        rfile.writeInt(searchData.rect.bottom);
                    } else {
                        rfile.writeInt(0);
                        rfile.writeInt(0);
                        rfile.writeInt(0);
                        rfile.writeInt(0);
                    }
                    writeString(rfile, searchData.text);
                    writeString(rfile, searchData.filePath);
                    rfile.writeInt(searchData.pageWidth);
                    // Written for every item because the version written is 18, which is at least
                    // 14, the version from which readFile expects this byte.
                    rfile.writeBoolean(searchData.hasVisualCue);

                    int count = 0;
                    if (searchData.customData != null && searchData.customData.size() > 0) {
                        count = searchData.customData.size();
                    }
                    rfile.writeInt(count);

                    if (count > 0) {
                        for (Map.Entry<Integer, String> entry : searchData.customData.entrySet()) {
                            rfile.writeInt(entry.getKey());
                            writeString(rfile, entry.getValue());
                        }
                    }

                    // The stored size covers everything from pos through the last custom entry,
                    // including the size int itself; an item from offset 8 to 58 stores 50.
                    // Seeking back to the end lets the next item append after it.
                    long curFilePointer = rfile.getFilePointer();
                    rfile.seek(pos);
                    rfile.writeInt((int) (curFilePointer - pos));
                    rfile.seek(curFilePointer);
                }
            }

            // write EOF data
            rfile.writeBytes("EOF");
        } finally {
            rfile.close();
        }
        DocumentLogger.d(TAG, "writeFile() end");
    }

    @Override
    public String[] getFileNames() {
        return new String[]{mFilePath};
    }

    /**
     * The caller's list is kept by reference, so later changes to it are included in the next
     * writeFile.
     */
    public void setSearchData(ArrayList<SearchData> searchData) {
        mSearchDataSet = searchData;
        mIsChanged = true;
    }

    /**
     * Gets the list of SearchData.
     *
     * @return the SearchData's list
     */
    public ArrayList<SearchData> getSearchData() {
        // Returns null if neither readFile nor setSearchData has run yet.
        return mSearchDataSet;
    }
}
