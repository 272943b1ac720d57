/*
 * Handwriting content wrapper over the inherited native handle. It covers a note document held by
 * the content, object and thumbnail rectangles, a list of thumbnail paths, background color and
 * pattern, and action-link records. The constructors fix type 3 (TYPE_HANDWRITING), and the one
 * that takes a canvas type also calls native init2 with it. Setters follow the base pattern of
 * raising the SpenError code on a false return, while createNoteDoc maps its null result to
 * specific exceptions.
 */
package com.samsung.android.sdk.composer.document.sdoc;

import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SpenContentHandWriting extends SpenContentBase {
    /**
     * Pattern codes are 0 for none, 1 to 4 for line spacing and 11 to 14 for check density; no
     * constant here uses 5 to 10.
     */
    public static final int BACKGROUND_PATTERN_CHECK_DENSITY_1 = 11;
    public static final int BACKGROUND_PATTERN_CHECK_DENSITY_2 = 12;
    public static final int BACKGROUND_PATTERN_CHECK_DENSITY_3 = 13;
    public static final int BACKGROUND_PATTERN_CHECK_DENSITY_4 = 14;
    public static final int BACKGROUND_PATTERN_LINE_SPACING_1 = 1;
    public static final int BACKGROUND_PATTERN_LINE_SPACING_2 = 2;
    public static final int BACKGROUND_PATTERN_LINE_SPACING_3 = 3;
    public static final int BACKGROUND_PATTERN_LINE_SPACING_4 = 4;
    public static final int BACKGROUND_PATTERN_NONE = 0;
    /**
     * Values for the canvasType constructor argument, which getCanvasType reads back.
     */
    public static final int CANVAS_TYPE_FINITE = 1;
    public static final int CANVAS_TYPE_INFINITE = 0;

    /**
     * Plain data record that travels in lists through setActionLinkData and getActionLinkData; it
     * has public mutable fields and no methods.
     */
    public static class ActionLinkData {
        /**
         * These ACTIONLINK_TYPE_ codes pair with the linkType field by name; nothing in Java
         * checks the value.
         */
        public static final int ACTIONLINK_TYPE_EMAIL = 2;
        public static final int ACTIONLINK_TYPE_FORMULA = 3;
        public static final int ACTIONLINK_TYPE_PHONE = 0;
        public static final int ACTIONLINK_TYPE_URL = 1;
        public Rect firstCharRect;
        public ArrayList<Integer> handleList;
        public Rect lastCharRect;
        public String linkStr;
        public int linkType;
        public Rect strokeRect;
        public int pageWidth;
        /**
         * The only field with an initializer; it stays null unless a caller assigns a map.
         */
        public HashMap<Integer, String> customData = null;
    }

    private native boolean ContentHandWriting_attachFile(int handle, String path);

    private native boolean ContentHandWriting_copy(int handle, int contentHandle, SpenContentBase content);

    private native SpenNoteDoc ContentHandWriting_createNoteDoc(int handle, int width, int height);

    private native boolean ContentHandWriting_deleteNoteDoc(int handle);

    private native ArrayList<ActionLinkData> ContentHandWriting_getActionLinkData(int handle);

    private native int ContentHandWriting_getActionLinkDataState(int handle);

    private native String ContentHandWriting_getAttachedFile(int handle);

    private native int ContentHandWriting_getBackgroundColor(int handle);

    private native int ContentHandWriting_getBackgroundPattern(int handle);

    private native int ContentHandWriting_getBackgroundPatternColor(int handle);

    private native int ContentHandWriting_getCanvasType(int handle);

    private native SpenNoteDoc ContentHandWriting_getNoteDoc(int handle);

    private native RectF ContentHandWriting_getObjectRect(int handle);

    private native int ContentHandWriting_getThumbnailCount(int handle);

    private native ArrayList<String> ContentHandWriting_getThumbnailPathList(int handle);

    private native RectF ContentHandWriting_getThumbnailRect(int handle);

    private native boolean ContentHandWriting_init(int i);

    private native boolean ContentHandWriting_init2(int handle, int canvasType);

    private native boolean ContentHandWriting_isEmptyNoteDoc(int handle);

    private native boolean ContentHandWriting_isImageIncluded(int handle);

    private native boolean ContentHandWriting_removeThumbnailPath(int handle, int index);

    private native boolean ContentHandWriting_setActionLinkData(int handle, ArrayList<ActionLinkData> actionLinkData);

    private native boolean ContentHandWriting_setActionLinkDataState(int handle, int state);

    private native boolean ContentHandWriting_setBackgroundColor(int handle, int argb);

    private native boolean ContentHandWriting_setBackgroundPattern(int handle, int bgPattern);

    private native boolean ContentHandWriting_setBackgroundPatternColor(int handle, int argb);

    private native boolean ContentHandWriting_setObjectRect(int handle, RectF rectF);

    private native boolean ContentHandWriting_setThumbnailCount(int handle, int count);

    private native boolean ContentHandWriting_setThumbnailPath(int handle, int index, String filePath);

    private native boolean ContentHandWriting_setThumbnailPathList(int handle, ArrayList<String> filePathList);

    private native boolean ContentHandWriting_setThumbnailRect(int handle, RectF rectF);

    public SpenContentHandWriting() {
        super(3);
    }

    public SpenContentHandWriting(int canvasType) {
        super(3);
        // init2 receives getHandle() as it stands right after super(3), so the canvas type is
        // applied to that handle value. On a false result the recorded error is raised and the
        // constructor does not complete.
        if (!ContentHandWriting_init2(getHandle(), canvasType)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    private void throwUncheckedException(int errorType) {
        if (errorType == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenContentHandWriting(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorType);
    }

    public void attachFile(String path) {
        if (!ContentHandWriting_attachFile(getHandle(), path)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setObjectRect(RectF objectRect) {
        if (!ContentHandWriting_setObjectRect(getHandle(), objectRect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public RectF getObjectRect() {
        return ContentHandWriting_getObjectRect(getHandle());
    }

    public void setThumbnailRect(RectF objectRect) {
        if (!ContentHandWriting_setThumbnailRect(getHandle(), objectRect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public RectF getThumbnailRect() {
        return ContentHandWriting_getThumbnailRect(getHandle());
    }

    public void setThumbnailCount(int count) {
        if (!ContentHandWriting_setThumbnailCount(getHandle(), count)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getThumbnailCount() {
        return ContentHandWriting_getThumbnailCount(getHandle());
    }

    public void setThumbnailPathList(ArrayList<String> filePathList) {
        if (!ContentHandWriting_setThumbnailPathList(getHandle(), filePathList)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Overload for a single entry: it sets one path at index through the single-path native call,
     * not the list call.
     */
    public void setThumbnailPathList(int index, String filePath) {
        if (!ContentHandWriting_setThumbnailPath(getHandle(), index, filePath)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public ArrayList<String> getThumbnailPathList() {
        return ContentHandWriting_getThumbnailPathList(getHandle());
    }

    /**
     * index is passed as is; if native code rejects it, the false result is raised like the other
     * setters.
     */
    public void removeThumbnailPath(int index) {
        if (!ContentHandWriting_removeThumbnailPath(getHandle(), index)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Native code returns the new note document or null; only the null path looks at SpenError.
     */
    public SpenNoteDoc createNoteDoc(int width, int height) throws IOException {
        SpenNoteDoc noteDoc = null;
        noteDoc = ContentHandWriting_createNoteDoc(getHandle(), width, height);
        if (noteDoc != null) {
            return noteDoc;
        }
        int errorType = SpenError.getError();
        switch (errorType) {
            // Code 5, E_INVALID_ARG and E_INVALID_STATE go to SpenError.ThrowUncheckedException;
            // the return null after it is reached only if that call returns.
            case 5:
            case SpenError.E_INVALID_ARG:
            case SpenError.E_INVALID_STATE:
                SpenError.ThrowUncheckedException(SpenError.getError());
                return null;
            // An unopenable file becomes a checked IOException, which is why the method declares
            // throws IOException.
            case SpenError.E_FILE_CAN_NOT_OPEN:
                throw new IOException();
            case SpenError.E_ALREADY_CLOSED:
                // This message names SpenNoteDoc, unlike the throwUncheckedException of this
                // class.
                throw new SpenAlreadyClosedException("SpenNoteDoc(" + this + ") is already closed.");
            // Any other code returns null, because noteDoc is still null on this path, so callers
            // must check the result.
            default:
                return noteDoc;
        }
    }

    /**
     * Returns the native answer directly, without the SpenError check that the setters use.
     */
    public boolean isEmptyNoteDoc() {
        return ContentHandWriting_isEmptyNoteDoc(getHandle());
    }

    public SpenNoteDoc getNoteDoc() {
        return ContentHandWriting_getNoteDoc(getHandle());
    }

    public void deleteNoteDoc() {
        // Unlike createNoteDoc, a failure here goes through throwUncheckedException, so a closed
        // content yields SpenAlreadyClosedException naming SpenContentHandWriting.
        if (!ContentHandWriting_deleteNoteDoc(getHandle())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    @Override
    public void copy(SpenContentBase content) {
        // Accepts only sources whose native getType returns 3; a null source or one of another
        // type is reported as E_INVALID_ARG before any native copy.
        if (content == null || 3 != content.getType()) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG);
        }
        if (!ContentHandWriting_copy(getHandle(), content.getHandle(), content)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getCanvasType() {
        return ContentHandWriting_getCanvasType(getHandle());
    }

    public boolean isImageIncluded() {
        return ContentHandWriting_isImageIncluded(getHandle());
    }

    /**
     * Colors are passed as packed ARGB ints with no Java-side conversion.
     */
    public void setBackgroundColor(int argb) {
        if (!ContentHandWriting_setBackgroundColor(getHandle(), argb)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getBackgroundColor() {
        return ContentHandWriting_getBackgroundColor(getHandle());
    }

    public void setBackgroundPattern(int bgPattern) {
        if (!ContentHandWriting_setBackgroundPattern(getHandle(), bgPattern)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getBackgroundPattern() {
        return ContentHandWriting_getBackgroundPattern(getHandle());
    }

    public void setBackgroundPatternColor(int argb) {
        if (!ContentHandWriting_setBackgroundPatternColor(getHandle(), argb)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getBackgroundPatternColor() {
        return ContentHandWriting_getBackgroundPatternColor(getHandle());
    }

    /**
     * The state and the link list go through separate native calls; setActionLinkData sends the
     * whole list at once.
     */
    public void setActionLinkDataState(int state) {
        if (!ContentHandWriting_setActionLinkDataState(getHandle(), state)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getActionLinkDataState() {
        return ContentHandWriting_getActionLinkDataState(getHandle());
    }

    public void setActionLinkData(ArrayList<ActionLinkData> actionLinkData) {
        if (!ContentHandWriting_setActionLinkData(getHandle(), actionLinkData)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Returns the list built by native code, with the ActionLinkData fields filled on that side.
     */
    public ArrayList<ActionLinkData> getActionLinkData() {
        return ContentHandWriting_getActionLinkData(getHandle());
    }

    public String getAttachedFile() {
        return ContentHandWriting_getAttachedFile(getHandle());
    }
}
