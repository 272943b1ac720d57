/*
 * Builds the target SpenWNote page by page. SPDToSDocXConverter drives it with setTitle,
 * setBodyTextFontSizeDelta, appendPage, transferObject, getObjectList and setBackgroundForPage.
 * Converters read getPageWidth, getHeight and getBackgroundColorPage for scaling and colors, and
 * TextBoxConverter moves objects with appendObjects and removeObject.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.util.ArrayList;

public interface INoteComposer {
    SpenWPage appendPage(int wdocWidth, int wdocHeight);

    void transferObject(SpenPageDoc pageDoc);

    void setTitle(String title);

    void setBackgroundForPage(int backgroundColor, String imagePath, int viewMode);

    void setBodyTextFontSizeDelta();

    void release();

    String getCachePath();

    ArrayList<SpenObjectBase> getObjectList();

    int getBackgroundColorPage();

    int getPageWidth();

    void appendObject(SpenObjectBase spenObjectBase);

    void appendObjects(ArrayList<SpenObjectBase> spenObjectBaseArrayList);

    void removeObject(SpenObjectBase spenObjectBase);

    SpenWPage getPage(int pageIndex);

    @NonNull
    SpenWNote getWNote();

    int getWidth();

    int getHeight();
}
