/*
 * Describes the composer that content converters feed. Converters read its DPI, size limits and
 * note, build pen objects, and pass them to one of the append methods: text goes through
 * appendBodyText and task items through appendTaskObject. It also keeps task history shared across
 * conversions. The text converter queries that history with isAddedTask and getLastTaskObjectType
 * and adds records through addTaskInfo.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import java.util.List;

public interface INoteComposer {
    /**
     * Kind of object recorded for a task; NONE from getLastTaskObjectType tells the text converter
     * there is no last style to read.
     */
    enum ComposingObjectType {
        NONE,
        OBJECT,
        STROKES,
        TEXT
    }

    @NonNull
    SpenWNote getNote();

    float getDPI();

    int getObjectMaxWidth();

    float getOldObjectMaxWidth();

    int getObjectMaxHeight();

    void appendObjects(SpenPageDoc pageDoc, RectF pageRect, @Nullable SpenObjectBase strokesObjectBase,
                       @Nullable List<SpenObjectBase> splitObjectBaseList);

    void appendObject(SpenObjectBase objectBase);

    void appendObject(SpenObjectBase objectBase, String objectTag);

    void appendObject(SpenObjectBase objectBase, String objectTag, ObjectTaskStyle style);

    boolean isAddedTask(int taskId);

    void appendTaskObject(SpenObjectBase objectBase, ObjectTaskStyle style);

    void appendBodyText(SpenObjectTextBox objectTextBox);

    ComposingObjectType getLastTaskObjectType();

    ObjectTaskStyle getLastTaskStyle();

    void addTaskInfo(int taskId, ComposingObjectType objectType, ObjectTaskStyle style);

    int getWidth();

    int getHeight();

    void setPageColor(int pageColor);

    void finish();
}
