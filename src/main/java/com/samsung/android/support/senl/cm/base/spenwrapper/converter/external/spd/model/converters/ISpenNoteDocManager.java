/*
 * Reads the source note document for convert: page count, size, title, voice tables and each page.
 * getObjectCountInPage, getBackgroundImagePathPage and getBackgroundImageMode take no index;
 * convert calls them right after getPage for each page.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

public interface ISpenNoteDocManager {

    boolean isValid();

    @Nullable
    SpenNoteDoc createSpenNoteDoc(String noteDocPath, int threadId);

    int getPageCount();

    SpenPageDoc getPage(int pageIndex);

    int getBackgroundImageMode();

    String getTitle();

    ArrayList<String> getVoiceMemoTable();

    ArrayMap<String, String> getVoicePathMap();

    SpenNoteDoc getNoteDoc();

    int getWidth();

    int getHeight();

    String getBackgroundImagePathPage();

    int getObjectCountInPage();

    void release();

    boolean closeSpenNoteDoc();
}
