/*
 * Defines the operations a note editor uses to place images, paintings, voice clips, body text and
 * single objects into note pages. isObjectSpan lets callers ask whether an implementation inserts
 * objects as spans. insertObject returns a page, while insertObjectKeepPage returns nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.util.ArrayList;

public interface IObjectInserter {

    boolean isObjectSpan();
    boolean insertBodyText(SpenObjectShape spenObjectShape, SpenWPage spenWPage, float textScale, boolean isFitWidth);
    void insertImage(ArrayList<SpenObjectBase> imageObjectList, int startPageNo);
    void insertPainting(SpenObjectPainting painting, int pageNo);
    void insertVoice(SpenObjectVoice spenObjectVoice, int currentPageNo);
    void setHwMode(boolean isHWMode);
    public SpenWPage insertObject(SpenWPage page, SpenObjectBase object, PointF pointF, boolean isFitWidth);
    public void insertObjectKeepPage(SpenWPage page, SpenObjectBase object, PointF pointF, boolean isFitWidth);
}
