/*
 * Wraps a native word-document page behind the integer handle mHandle, exposing its objects,
 * background, template, size, PDF entries and stroke recognition data to Java callers. Nearly
 * every public method forwards to a matching private native method with mHandle as its first
 * argument. Most mutating methods and every list-returning method treat a false, null or -1 native
 * result as failure, read the code from SpenError.getError() and pass it to
 * throwUncheckedException. Page identity is the handle itself: equals and hashCode compare it, and
 * finalize releases it natively before setting it to -1.
 */
package com.samsung.android.sdk.pen.worddoc;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectFactory;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

public final class SpenWPage {
    /**
     * Background image modes are numbered center 0, stretch 1, fit 2, tile 3; the declaration
     * order here differs from that numbering, so match on the value, not the position.
     */
    public static final int BACKGROUND_IMAGE_MODE_CENTER = 0;
    public static final int BACKGROUND_IMAGE_MODE_FIT = 2;
    public static final int BACKGROUND_IMAGE_MODE_STRETCH = 1;
    public static final int BACKGROUND_IMAGE_MODE_TILE = 3;
    /**
     * Template types run from TYPE_NONE 0 to TYPE_PDF 16 with no gaps, and TYPE_MAX is 17, one
     * past the highest, so a loop with type < TYPE_MAX visits all seventeen values.
     */
    public static final int TYPE_CUSTOM = 12;
    public static final int TYPE_MANUSCRIPT = 15;
    public static final int TYPE_MAX = 17;
    public static final int TYPE_MEDIUM_DOT = 8;
    public static final int TYPE_MEDIUM_GRID = 5;
    public static final int TYPE_MEDIUM_LINE = 2;
    public static final int TYPE_MONTHLY = 14;
    public static final int TYPE_NARROW_DOT = 7;
    public static final int TYPE_NARROW_GRID = 4;
    public static final int TYPE_NARROW_LINE = 1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_OXFORD_PAPER = 11;
    public static final int TYPE_PDF = 16;
    public static final int TYPE_TODO = 10;
    public static final int TYPE_WEEKLY = 13;
    public static final int TYPE_WIDE_DOT = 9;
    public static final int TYPE_WIDE_GRID = 6;
    public static final int TYPE_WIDE_LINE = 3;
    /**
     * Handle of the native page; every native call receives it, equals and hashCode depend on it,
     * and it starts at 0 and becomes -1 after finalize.
     */
    private int mHandle = 0;

    /**
     * Plain record with public mutable fields; type defaults to 0, which equals
     * SEARCHDATA_TYPE_TEXTBOX, so an entry whose type is never set reads as a text box match
     * rather than a stroke.
     */
    public static class SearchData {
        public static final int SEARCHDATA_TYPE_STROKE = 1;
        public static final int SEARCHDATA_TYPE_TEXTBOX = 0;
        public Rect rect = null;
        public String text = null;
        public int type = 0;
        public int pageWidth = 0;
    }

    /**
     * Fields keep Java defaults, so a fresh instance has null rects, list and strings and linkType
     * 0, which equals ACTIONLINK_TYPE_PHONE; an unset type cannot be told apart from a phone link
     * by value alone.
     */
    public static class ActionLinkData {
        public static final int ACTIONLINK_TYPE_EMAIL = 2;
        public static final int ACTIONLINK_TYPE_FORMULA = 3;
        public static final int ACTIONLINK_TYPE_PHONE = 0;
        public static final int ACTIONLINK_TYPE_URL = 1;
        public Rect firstCharRect;
        public ArrayList<Integer> handleList;
        public Rect lastCharRect;
        public String linkStr;
        public int linkType;
        public int pageWidth;
        public String repObjectUuid;
        public Rect strokeRect;
    }

    /**
     * index, password and rect are public and writable, while the bound file id and path are
     * private and exposed only through the two getters, so Java code building a list for
     * setPDFData has no way to set those two.
     */
    public static class PDFData {
        private int boundFileId;
        private String filePath;
        public int index;
        public String password;
        public RectF rect;

        public int getBoundFileId() {
            return this.boundFileId;
        }

        public String getBoundFilePath() {
            return this.filePath;
        }
    }

    /**
     * Element type exchanged by getStrokeRecognitionData and setStrokeRecognitionData; pageWidth
     * starts at -1 rather than 0 and actionLinkData starts null.
     */
    public static class StrokeRecognitionData {
        public LinkData actionLinkData = null;
        public Rect rect = null;
        public String text = null;
        public int pageWidth = -1;

        /**
         * type defaults to -1, which matches none of the LINK_TYPE values 0 to 3, so an unset link
         * type is distinguishable from a phone link.
         */
        public static class LinkData {
            public static final int LINK_TYPE_EMAIL = 2;
            public static final int LINK_TYPE_FORMULA = 3;
            public static final int LINK_TYPE_PHONE = 0;
            public static final int LINK_TYPE_URL = 1;
            public ArrayList<Integer> indexList = null;
            public Rect firstCharRect = null;
            public Rect lastCharRect = null;
            public int type = -1;
            public String repObjectUuid = null;
        }
    }

    /**
     * The native methods are private and take the raw handle, so outside code reaches the page
     * only through the wrappers below; methods involving a second page, such as WPage_Copy and
     * WPage_MoveObject1, receive both that page object and its handle.
     */
    private native boolean WPage_AppendObject(int pageHandle, SpenObjectBase object);

    private native boolean WPage_AppendObjectList(int pageHandle, ArrayList<SpenObjectBase> list);

    private native void WPage_ClearCanvasCacheData(int pageHandle);

    private native void WPage_ClearChangedFlag(int pageHandle);

    private native boolean WPage_Copy(int pageHandle, SpenWPage from, int srcHandle);

    private native ArrayList<SpenObjectBase> WPage_FindObjectAtPosition(int pageHandle, int type, float x, float y);

    private native ArrayList<SpenObjectBase> WPage_FindObjectAtPositionWithThreshold(int pageHandle, int type, float x, float y, float threshold);

    private native ArrayList<SpenObjectBase> WPage_FindObjectInClosedCurve(int pageHandle, int type, PointF[] points, int pointCount);

    private native ArrayList<SpenObjectBase> WPage_FindObjectInRect(int pageHandle, int type, RectF rect, boolean isAll);

    private native ArrayList<SpenObjectBase> WPage_FindObjectInRectIntersect(int pageHandle, int type, RectF rect);

    private native SpenObjectBase WPage_FindTopObjectAtPosition(int pageHandle, int type, float x, float y);

    private native SpenObjectBase WPage_FindTopObjectAtPositionWithThreshold(int pageHandle, int type, float x, float y, float threshold);

    private native int WPage_GetBackgroundColor(int pageHandle);

    private native Bitmap WPage_GetBackgroundImage(int pageHandle);

    private native int WPage_GetBackgroundImageId(int pageHandle);

    private native int WPage_GetBackgroundImageMode(int pageHandle);

    private native String WPage_GetBackgroundImagePath(int pageHandle);

    private native String WPage_GetCanvasCachePath(int pageHandle, int pageIndex);

    private native RectF WPage_GetDrawnRectOfAllObject(int pageHandle);

    private native int WPage_GetHeight(int pageHandle);

    private native String WPage_GetId(int pageHandle);

    private native long WPage_GetModifiedTime(int pageHandle);

    private native SpenObjectBase WPage_GetObject(int pageHandle, int index);

    private native SpenObjectBase WPage_GetObjectByRuntimeHandle(int pageHandle, int runtimeHandle);

    private native int WPage_GetObjectCount(int pageHandle, boolean isShowUnseen);

    private native int WPage_GetObjectCount2(int pageHandle, boolean isShowUnseen, int type);

    private native int WPage_GetObjectIndex(int pageHandle, SpenObjectBase object);

    private native ArrayList<SpenObjectBase> WPage_GetObjectList(int pageHandle);

    private native ArrayList<SpenObjectBase> WPage_GetObjectList2(int pageHandle, int type);

    private native Point WPage_GetOffset(int pageHandle);

    private native ArrayList<PDFData> WPage_GetPDFData(int pageHandle);

    private native long WPage_GetRecognizedDataModifiedTime(int pageHandle);

    private native int WPage_GetRuntimeHandle(int pageHandle);

    private native ArrayList<StrokeRecognitionData> WPage_GetStrokeRecognitionData(int pageHandle);

    private native int WPage_GetTemplateType(int pageHandle);

    private native String WPage_GetTemplateURI(int pageHandle);

    private native int WPage_GetWidth(int pageHandle);

    private native boolean WPage_HasBackgroundImage(int pageHandle);

    private native boolean WPage_HasPDF(int pageHandle);

    private native boolean WPage_InsertObject(int pageHandle, SpenObjectBase object, int zOrder);

    private native boolean WPage_InsertObjectList(int pageHandle, ArrayList<SpenObjectBase> list, int zOrder);

    private native boolean WPage_IsChanged(int pageHandle);

    private native boolean WPage_IsEditingByCoedit(int pageHandle);

    private native boolean WPage_IsObjectLoaded(int pageHandle);

    private native boolean WPage_IsValid(int pageHandle);

    private native boolean WPage_LoadObject(int pageHandle);

    private native boolean WPage_MoveAllObject(int pageHandle, float x, float y);

    private native boolean WPage_MoveObject(int pageHandle, ArrayList<SpenObjectBase> list, float x, float y);

    private native boolean WPage_MoveObject1(int pageHandle, ArrayList<SpenObjectBase> list, SpenWPage from, int srcHandle);

    private native boolean WPage_MoveObject2(int pageHandle, ArrayList<SpenObjectBase> list, SpenObjectContainer container);

    private native boolean WPage_MoveObjectIndex(int pageHandle, SpenObjectBase object, int zOrder, boolean relative);

    private native boolean WPage_RemoveAllObject(int pageHandle);

    private native boolean WPage_RemoveObject(int pageHandle, SpenObjectBase object);

    private native boolean WPage_RemoveObjectList(int pageHandle, ArrayList<SpenObjectBase> list);

    private native boolean WPage_RemoveObjects(int pageHandle, int type);

    private native boolean WPage_RemoveSelectedObject(int pageHandle);

    private native boolean WPage_SetBackgroundColor(int pageHandle, int color, boolean isModified);

    private native boolean WPage_SetBackgroundImage(int pageHandle, String path, boolean isModified);

    private native boolean WPage_SetBackgroundImageById(int pageHandle, int imageId, boolean isModified);

    private native boolean WPage_SetBackgroundImageMode(int pageHandle, int mode);

    private native boolean WPage_SetPDFData(int pageHandle, ArrayList<PDFData> list);

    private native boolean WPage_SetRecognizedDataModifiedTime(int pageHandle, long modifiedTime);

    private native boolean WPage_SetSize(int pageHandle, int width, int height);

    private native boolean WPage_SetStrokeRecognitionData(int pageHandle, ArrayList<StrokeRecognitionData> list);

    private native boolean WPage_SetTemplateType(int pageHandle, int type);

    private native boolean WPage_SetTemplateURI(int pageHandle, String uri);

    private native boolean WPage_TransferObjects(int pageHandle, SpenPageDoc pageDoc, float length, PointF src);

    private native boolean WPage_UnloadObject(int pageHandle);

    /**
     * Releases the native page behind the handle; finalize is its only caller.
     */
    private native void WPage_finalize(int pageHandle);

    /**
     * The constructor is private and sets nothing, so other classes cannot create a page with new
     * and mHandle starts at 0.
     */
    private SpenWPage() {
    }

    /**
     * E_ALREADY_CLOSED becomes SpenAlreadyClosedException whose message names this page through
     * its toString; every other code is handed to SpenError.ThrowUncheckedException to pick the
     * exception type.
     */
    private void throwUncheckedException(int err) {
        if (err == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenWPage(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(err);
    }

    /**
     * Failure is reported only through throwUncheckedException; there is no return value to check.
     */
    public void appendObject(SpenObjectBase object) {
        if (!WPage_AppendObject(this.mHandle, object)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void appendObjectList(ArrayList<SpenObjectBase> list) {
        if (!WPage_AppendObjectList(this.mHandle, list)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Unlike most mutators, the two clear calls below ignore the native result, so this layer
     * never calls throwUncheckedException for them.
     */
    public void clearCanvasCacheData() {
        WPage_ClearCanvasCacheData(this.mHandle);
    }

    public void clearChangedFlag() {
        WPage_ClearChangedFlag(this.mHandle);
    }

    /**
     * No page or handle is passed to the factory, so adding the new object to this page takes a
     * separate appendObject or insertObject call.
     */
    public SpenObjectBase createObject(int type) {
        return SpenObjectFactory.createObject(type);
    }

    /**
     * Equality follows the handle value alone, so two distinct wrappers over the same handle are
     * equal, and this matches hashCode, which returns that handle.
     */
    public boolean equals(Object o) {
        if ((o instanceof SpenWPage) && this.mHandle == ((SpenWPage) o).mHandle) {
            return true;
        }
        return false;
    }

    /**
     * The finally block makes super.finalize run even if the native release throws; in that case
     * the exception propagates and the -1 assignment is skipped, so mHandle is reset only after
     * both steps complete.
     */
    public void finalize() throws Throwable {
        try {
            WPage_finalize(this.mHandle);
        } finally {
            super.finalize();
        }
        this.mHandle = -1;
    }

    /**
     * Only a null list counts as failure; any non-null list, including an empty one, is returned
     * as is.
     */
    public ArrayList<SpenObjectBase> findObjectAtPosition(int type, float x, float y) {
        ArrayList<SpenObjectBase> list = WPage_FindObjectAtPosition(this.mHandle, type, x, y);
        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    /**
     * points.length supplies the vertex count, so a null array throws NullPointerException before
     * the native call; a triangle, for example, passes three points and a count of 3.
     */
    public ArrayList<SpenObjectBase> findObjectInClosedCurve(int type, PointF[] points) {
        ArrayList<SpenObjectBase> closedCurve = WPage_FindObjectInClosedCurve(this.mHandle, type, points, points.length);
        if (closedCurve == null) {
            throwUncheckedException(SpenError.getError());
        }
        return closedCurve;
    }

    /**
     * rect and isAll are forwarded unchanged; a null list is the only failure signal, as in
     * findObjectAtPosition.
     */
    public ArrayList<SpenObjectBase> findObjectInRect(int type, RectF rect, boolean isAll) {
        ArrayList<SpenObjectBase> rectList = WPage_FindObjectInRect(this.mHandle, type, rect, isAll);
        if (rectList == null) {
            throwUncheckedException(SpenError.getError());
        }
        return rectList;
    }

    public ArrayList<SpenObjectBase> findObjectInRectIntersect(int type, RectF rect) {
        ArrayList<SpenObjectBase> rectIntersectList = WPage_FindObjectInRectIntersect(this.mHandle, type, rect);
        if (rectIntersectList == null) {
            throwUncheckedException(SpenError.getError());
        }
        return rectIntersectList;
    }

    /**
     * The native result is returned without a null check, so unlike the list searches this method
     * never calls throwUncheckedException.
     */
    public SpenObjectBase findTopObjectAtPosition(int type, float x, float y) {
        return WPage_FindTopObjectAtPosition(this.mHandle, type, x, y);
    }

    /**
     * Overload that forwards an extra tolerance value to the threshold native variant; its
     * null-as-failure handling matches the three-argument version.
     */
    public ArrayList<SpenObjectBase> findObjectAtPosition(int type, float x, float y, float threadshold) {
        ArrayList<SpenObjectBase> list = WPage_FindObjectAtPositionWithThreshold(this.mHandle, type, x, y, threadshold);
        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    /**
     * Like the three-argument version, the native result comes back unchecked.
     */
    public SpenObjectBase findTopObjectAtPosition(int type, float x, float y, float threadshold) {
        return WPage_FindTopObjectAtPositionWithThreshold(this.mHandle, type, x, y, threadshold);
    }

    /**
     * The simple getters from here down return native values directly and never call
     * throwUncheckedException, so their results carry no Spen error conversion.
     */
    public int getBackgroundColor() {
        return WPage_GetBackgroundColor(this.mHandle);
    }

    public Bitmap getBackgroundImage() {
        return WPage_GetBackgroundImage(this.mHandle);
    }

    public int getBackgroundImageId() {
        return WPage_GetBackgroundImageId(this.mHandle);
    }

    public int getBackgroundImageMode() {
        return WPage_GetBackgroundImageMode(this.mHandle);
    }

    public String getBackgroundImagePath() {
        return WPage_GetBackgroundImagePath(this.mHandle);
    }

    public RectF getDrawnRectOfAllObject() {
        return WPage_GetDrawnRectOfAllObject(this.mHandle);
    }

    public int getHeight() {
        return WPage_GetHeight(this.mHandle);
    }

    public String getId() {
        return WPage_GetId(this.mHandle);
    }

    public long getModifiedTime() {
        return WPage_GetModifiedTime(this.mHandle);
    }

    /**
     * A null native result is treated as failure and routed to throwUncheckedException, whatever
     * index was passed.
     */
    public SpenObjectBase getObject(int index) {
        SpenObjectBase object = WPage_GetObject(this.mHandle, index);
        if (object == null) {
            throwUncheckedException(SpenError.getError());
        }
        return object;
    }

    /**
     * Same null-as-failure contract as getObject, keyed by a runtime handle value instead of a
     * position.
     */
    public SpenObjectBase getObjectByRuntimeHandle(int handle) {
        SpenObjectBase object = WPage_GetObjectByRuntimeHandle(this.mHandle, handle);
        if (object == null) {
            throwUncheckedException(SpenError.getError());
        }
        return object;
    }

    /**
     * Arguments are swapped on the way down: the public order is type then isShowUnseen, while the
     * native call takes isShowUnseen then type.
     */
    public int getObjectCount(int type, boolean isShowUnseen) {
        return WPage_GetObjectCount2(this.mHandle, isShowUnseen, type);
    }

    public int getObjectCount(boolean isShowUnseen) {
        return WPage_GetObjectCount(this.mHandle, isShowUnseen);
    }

    /**
     * -1 is the failure sentinel routed to throwUncheckedException; isObjectContained makes the
     * same native call but turns -1 into false instead.
     */
    public int getObjectIndex(SpenObjectBase object) {
        int index = WPage_GetObjectIndex(this.mHandle, object);
        if (index == -1) {
            throwUncheckedException(SpenError.getError());
        }
        return index;
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        ArrayList<SpenObjectBase> list = WPage_GetObjectList(this.mHandle);
        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    public ArrayList<SpenObjectBase> getObjectList(int type) {
        ArrayList<SpenObjectBase> list = WPage_GetObjectList2(this.mHandle, type);
        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    public Point getOffset() {
        return WPage_GetOffset(this.mHandle);
    }

    /**
     * A null list means failure; a non-null list, even an empty one, is returned unchanged.
     */
    public ArrayList<PDFData> getPDFData() {
        ArrayList<PDFData> list = WPage_GetPDFData(this.mHandle);
        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    public long getRecognizedDataModifiedTime() {
        return WPage_GetRecognizedDataModifiedTime(this.mHandle);
    }

    public int getRuntimeHandle() {
        return WPage_GetRuntimeHandle(this.mHandle);
    }

    /**
     * Same null-means-failure rule as getPDFData, for the stroke recognition entries.
     */
    public ArrayList<StrokeRecognitionData> getStrokeRecognitionData() {
        ArrayList<StrokeRecognitionData> list = WPage_GetStrokeRecognitionData(this.mHandle);
        if (list == null) {
            throwUncheckedException(SpenError.getError());
        }
        return list;
    }

    public int getTemplateType() {
        return WPage_GetTemplateType(this.mHandle);
    }

    public String getTemplateURI() {
        return WPage_GetTemplateURI(this.mHandle);
    }

    public int getWidth() {
        return WPage_GetWidth(this.mHandle);
    }

    public boolean hasBackgroundImage() {
        return WPage_HasBackgroundImage(this.mHandle);
    }

    public boolean hasPDF() {
        return WPage_HasPDF(this.mHandle);
    }

    /**
     * Returns the handle itself, which keeps hashCode consistent with equals; the value becomes -1
     * once finalize completes.
     */
    public int hashCode() {
        return this.mHandle;
    }

    public void insertObject(SpenObjectBase object, int zOrder) {
        if (!WPage_InsertObject(this.mHandle, object, zOrder)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void insertObjectList(ArrayList<SpenObjectBase> list, int zOrder) {
        if (!WPage_InsertObjectList(this.mHandle, list, zOrder)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean isChanged() {
        return WPage_IsChanged(this.mHandle);
    }

    public boolean isEditingByCoedit() {
        return WPage_IsEditingByCoedit(this.mHandle);
    }

    /**
     * Uses the same native index lookup as getObjectIndex but never throws from this layer: -1
     * gives false and any other index, including 0 for the first object, gives true.
     */
    public boolean isObjectContained(SpenObjectBase object) {
        if (WPage_GetObjectIndex(this.mHandle, object) != -1) {
            return true;
        }
        return false;
    }

    public boolean isObjectLoaded() {
        return WPage_IsObjectLoaded(this.mHandle);
    }

    public boolean isValid() {
        return WPage_IsValid(this.mHandle);
    }

    public void loadObject() {
        if (!WPage_LoadObject(this.mHandle)) {
            SpenError.getError();
            throwUncheckedException(SpenError.getError());
        }
    }

    public void moveAllObject(float x, float y) {
        if (!WPage_MoveAllObject(this.mHandle, x, y)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * from.mHandle is read here, so a null source page throws NullPointerException before the
     * native call; the source wrapper and its handle are both passed down.
     */
    public void moveObject(ArrayList<SpenObjectBase> list, SpenWPage from) {
        if (!WPage_MoveObject1(this.mHandle, list, from, from.mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The destination is a container object rather than a page, so no second handle is read and a
     * null dest reaches the native call.
     */
    public void moveObject(ArrayList<SpenObjectBase> list, SpenObjectContainer dest) {
        if (!WPage_MoveObject2(this.mHandle, list, dest)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void moveObjectIndex(SpenObjectBase object, int index, boolean relative) {
        if (!WPage_MoveObjectIndex(this.mHandle, object, index, relative)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeAllObject() {
        if (!WPage_RemoveAllObject(this.mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeObject(SpenObjectBase object) {
        if (!WPage_RemoveObject(this.mHandle, object)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeObjectList(ArrayList<SpenObjectBase> list) {
        if (!WPage_RemoveObjectList(this.mHandle, list)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * type must fit in the low 17 bits, 0 to 131071 (2^17 - 1); for example 131072 or -1 throws
     * IllegalArgumentException before any native call, while 0 and 131071 are forwarded.
     */
    public void removeObjects(int type) {
        if (type < 0 || type > 131071) {
            throw new IllegalArgumentException("typeFileter is invalid");
        } else if (!WPage_RemoveObjects(this.mHandle, type)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeSelectedObject() {
        if (!WPage_RemoveSelectedObject(this.mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The one-argument overload always passes isModified as false; the two-argument form below
     * lets the caller pass true.
     */
    public void setBackgroundColor(int color) {
        if (!WPage_SetBackgroundColor(this.mHandle, color, false)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setBackgroundColor(int color, boolean isModified) {
        if (!WPage_SetBackgroundColor(this.mHandle, color, isModified)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Passes isModified as false, like the one-argument setBackgroundColor.
     */
    public void setBackgroundImage(String path) {
        if (!WPage_SetBackgroundImage(this.mHandle, path, false)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The id-based form goes to a separate native method, WPage_SetBackgroundImageById, rather
     * than the path-based one.
     */
    public void setBackgroundImage(int imageId, boolean isModified) {
        if (!WPage_SetBackgroundImageById(this.mHandle, imageId, isModified)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setBackgroundImage(String path, boolean isModified) {
        if (!WPage_SetBackgroundImage(this.mHandle, path, isModified)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setBackgroundImageMode(int mode) {
        if (!WPage_SetBackgroundImageMode(this.mHandle, mode)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setPDFData(ArrayList<PDFData> list) {
        if (!WPage_SetPDFData(this.mHandle, list)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setRecognizedDataModifiedTime(long time) {
        if (!WPage_SetRecognizedDataModifiedTime(this.mHandle, time)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Returns true on every normal return; a failed resize goes through throwUncheckedException
     * instead of producing false, so the return value gives callers no failure signal.
     */
    public boolean setSize(int width, int height) {
        if (!WPage_SetSize(this.mHandle, width, height)) {
            throwUncheckedException(SpenError.getError());
        }
        return true;
    }

    @Deprecated
    public void copy(SpenWPage from) {
        // Reads from.mHandle, so a null source throws NullPointerException before the native call;
        // the source object and its handle both go down.
        if (!WPage_Copy(this.mHandle, from, from.mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setStrokeRecognitionData(ArrayList<StrokeRecognitionData> list) {
        if (!WPage_SetStrokeRecognitionData(this.mHandle, list)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setTemplateType(int type) {
        if (!WPage_SetTemplateType(this.mHandle, type)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setTemplateURI(String uri) {
        if (!WPage_SetTemplateURI(this.mHandle, uri)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * pageDoc, length and src are forwarded unchanged; a false result goes through the same error
     * path as the other mutators.
     */
    public void transferObjects(SpenPageDoc pageDoc, float length, PointF src) {
        if (!WPage_TransferObjects(this.mHandle, pageDoc, length, src)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void unloadObject() {
        if (!WPage_UnloadObject(this.mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }
}
