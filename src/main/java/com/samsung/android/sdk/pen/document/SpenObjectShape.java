/*
 * Wraps a natively held shape, reached through the base class handle, and exposes its text, cursor
 * and selection, text spans, paragraphs, embedded object spans, formatting, margins and
 * input-method state. Every public method forwards the handle and its arguments to the private
 * native method of the same name with an ObjectShape_ prefix. Mutators treat a false native return
 * as failure, read the code from SpenError.getError() and pass it to throwUncheckedException.
 * Getters return the native result directly with no error check. Only the constructors that take a
 * shape type run the native init.
 */
package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import java.util.ArrayList;

/**
 * A shape object. It may hold text, which SpenObjectTextBox edits.
 */
public class SpenObjectShape extends SpenObjectShapeBase {
    /**
     * Passes type 7 to the base and runs no native init, so no shape type is set through this
     * constructor.
     */
    public SpenObjectShape() {
        super(7);
    }

    /**
     * Behaves like the two-argument form with isHandler false.
     */
    public SpenObjectShape(int shapeType) {
        super(7);
        if (!ObjectShape_init(getHandle(), shapeType, false)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public SpenObjectShape(int shapeType, boolean isHandler) {
        super(7);
        if (!ObjectShape_init(getHandle(), shapeType, isHandler)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Package-private so that classes in this package can give the base their own object type
     * while still running the shape init. The init reads getHandle() only after the base
     * constructor has run.
     */
    SpenObjectShape(int type, int shapeType, boolean isHandler) {
        super(type);
        if (!ObjectShape_init(getHandle(), shapeType, isHandler)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getText() {
        return ObjectShape_getText(getHandle());
    }

    public void setText(String text) {
        if (!ObjectShape_setText(getHandle(), text)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Goes to a separate native overload that also receives isUserInput; the one-argument setText
     * sends no such flag.
     */
    public void setText(String text, boolean isUserInput) {
        if (!ObjectShape_setText(getHandle(), text, isUserInput)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getShapeType() {
        return ObjectShape_getShapeType(getHandle());
    }

    /**
     * Places text at index. The four-argument overload adds isUserInput, and the index-first
     * overload takes the text from another shape instead of from a string.
     */
    public void insertText(String text, int index) {
        if (!ObjectShape_insertText(getHandle(), text, index)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void insertText(String text, int index, boolean isUserInput) {
        if (!ObjectShape_insertText(getHandle(), text, index, isUserInput)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The argument order differs from the string overloads: the target index comes first, then the
     * source shape and a start/end pair. By contrast, removeText and replaceText take a start and
     * a length.
     */
    public void insertText(int index, SpenObjectShape source, int start, int end) {
        if (!ObjectShape_insertText(getHandle(), index, source, start, end)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * No index is passed, so the insertion point is the one native keeps, which setCursorPosition
     * changes.
     */
    public void insertTextAtCursor(String text) {
        if (!ObjectShape_insertTextAtCursor(getHandle(), text)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The second int is a length, not an end. removeText(2, 3) sends start 2 and length 3, whereas
     * findTextSpan(2, 3) sends start 2 and end 3.
     */
    public void removeText(int start, int length) {
        if (!ObjectShape_removeText(getHandle(), start, length)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeAllText() {
        if (!ObjectShape_removeAllText(getHandle())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Also takes a start and a length, with the new text given first.
     */
    public void replaceText(String text, int start, int length) {
        if (!ObjectShape_replaceText(getHandle(), text, start, length)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Takes a source and a start/end pair but no target index, unlike insertText(int,
     * SpenObjectShape, int, int).
     */
    public void copyText(SpenObjectShape source, int start, int end) {
        if (!ObjectShape_copyText(getHandle(), source, start, end)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getTextLimit() {
        return ObjectShape_getTextLimit(getHandle());
    }

    public void setTextLimit(int limit) {
        if (!ObjectShape_setTextLimit(getHandle(), limit)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getCursorPosition() {
        return ObjectShape_getCursorPosition(getHandle());
    }

    /**
     * A failing native call throws, so a rejected index raises an exception rather than being
     * ignored.
     */
    public void setCursorPosition(int index) {
        if (!ObjectShape_setCursorPosition(getHandle(), index)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getSelectedStart() {
        return ObjectShape_getSelectedStart(getHandle());
    }

    public int getSelectedEnd() {
        return ObjectShape_getSelectedEnd(getHandle());
    }

    /**
     * Writes both ends in one native call. getSelectedStart and getSelectedEnd read them back with
     * two separate calls.
     */
    public void setSelection(int start, int end) {
        if (!ObjectShape_setSelection(getHandle(), start, end)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public ArrayList<SpenTextSpanBase> getTextSpan() {
        return ObjectShape_getTextSpan(getHandle());
    }

    /**
     * Sends the whole list in one native call, unlike appendTextSpan and removeTextSpan, which
     * change one span each.
     */
    public void setTextSpan(ArrayList<SpenTextSpanBase> spans) {
        if (!ObjectShape_setTextSpan(getHandle(), spans)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void appendTextSpan(SpenTextSpanBase span) {
        if (!ObjectShape_appendTextSpan(getHandle(), span)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeTextSpan(SpenTextSpanBase span) {
        if (!ObjectShape_removeTextSpan(getHandle(), span)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Removes spans by type code. A literal null argument resolves to the SpenTextSpanBase
     * overload, because an int cannot be null.
     */
    public void removeTextSpan(int type) {
        if (!ObjectShape_removeTextSpan(getHandle(), type)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The pair is a start and an end; the three-argument form also passes a type filter to native.
     */
    public ArrayList<SpenTextSpanBase> findTextSpan(int start, int end) {
        return ObjectShape_findTextSpan(getHandle(), start, end);
    }

    public ArrayList<SpenTextSpanBase> findTextSpan(int start, int end, int type) {
        return ObjectShape_findTextSpan(getHandle(), start, end, type);
    }

    public ArrayList<SpenTextParagraphBase> getTextParagraph() {
        return ObjectShape_getTextParagraph(getHandle());
    }

    /**
     * Sends the whole paragraph list at once, unlike appendTextParagraph and removeTextParagraph.
     */
    public void setTextParagraph(ArrayList<SpenTextParagraphBase> paragraphs) {
        if (!ObjectShape_setTextParagraph(getHandle(), paragraphs)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void appendTextParagraph(SpenTextParagraphBase paragraph) {
        if (!ObjectShape_appendTextParagraph(getHandle(), paragraph)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeTextParagraph(SpenTextParagraphBase paragraph) {
        if (!ObjectShape_removeTextParagraph(getHandle(), paragraph)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public ArrayList<SpenTextParagraphBase> findTextParagraph(int start, int end) {
        return ObjectShape_findTextParagraph(getHandle(), start, end);
    }

    public ArrayList<SpenTextParagraphBase> getUnparsedParagraphs() {
        return ObjectShape_getUnparsedParagraphs(getHandle());
    }

    public ArrayList<SpenObjectSpan> getObjectSpan() {
        return ObjectShape_getObjectSpan(getHandle());
    }

    public void appendObjectSpan(SpenObjectSpan span) {
        if (!ObjectShape_appendObjectSpan(getHandle(), span)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void removeObjectSpan(SpenObjectSpan span) {
        if (!ObjectShape_removeObjectSpan(getHandle(), span)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Makes one native call instead of removing each span returned by getObjectSpan one at a time.
     */
    public void clearObjectSpan() {
        if (!ObjectShape_clearObjectSpan(getHandle())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public ArrayList<SpenObjectSpan> findObjectSpan(int start, int end) {
        return ObjectShape_findObjectSpan(getHandle(), start, end);
    }

    /**
     * Looks up by a single text index, while findObjectSpan takes a start/end range.
     */
    public SpenObjectSpan getObjectSpanAtTextIndex(int index) {
        return ObjectShape_getObjectSpanAtTextIndex(getHandle(), index);
    }

    /**
     * Pair this with getTextSectionLength for the same section argument; each one is a separate
     * native call.
     */
    public int getTextSectionStart(int section) {
        return ObjectShape_getTextSectionStart(getHandle(), section);
    }

    public int getTextSectionLength(int section) {
        return ObjectShape_getTextSectionLength(getHandle(), section);
    }

    public int getTextAlignment() {
        return ObjectShape_getTextAlignment(getHandle());
    }

    public void setTextAlignment(int align) {
        if (!ObjectShape_setTextAlignment(getHandle(), align)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public float getFontSize() {
        return ObjectShape_getFontSize(getHandle());
    }

    /**
     * Takes a float, while setHintTextFontSize takes an int, so a fractional hint size must be
     * cast by the caller before the call compiles.
     */
    public void setFontSize(float size) {
        if (!ObjectShape_setFontSize(getHandle(), size)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getTextColor() {
        return ObjectShape_getTextColor(getHandle());
    }

    public void setTextColor(int color) {
        if (!ObjectShape_setTextColor(getHandle(), color)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getHintText() {
        return ObjectShape_getHintText(getHandle());
    }

    public void setHintText(String text) {
        if (!ObjectShape_setHintText(getHandle(), text)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setHintTextFontSize(int size) {
        if (!ObjectShape_setHintTextFontSize(getHandle(), size)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Each margin has its own getter, but setMargin writes all four at once. To change only the
     * left margin, read the others first, for example setMargin(10, getTopMargin(),
     * getRightMargin(), getBottomMargin()).
     */
    public float getLeftMargin() {
        return ObjectShape_getLeftMargin(getHandle());
    }

    public float getRightMargin() {
        return ObjectShape_getRightMargin(getHandle());
    }

    public float getTopMargin() {
        return ObjectShape_getTopMargin(getHandle());
    }

    public float getBottomMargin() {
        return ObjectShape_getBottomMargin(getHandle());
    }

    /**
     * The parameter order is left, top, right, bottom, which is not the order in which the getters
     * above are declared, so pass the arguments by position with care.
     */
    public void setMargin(float left, float top, float right, float bottom) {
        if (!ObjectShape_setMargin(getHandle(), left, top, right, bottom)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setAutoFitOption(int option) {
        if (!ObjectShape_setAutoFitOption(getHandle(), option)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setEditingByUser(boolean editing) {
        if (!ObjectShape_setEditingByUser(getHandle(), editing)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The composing state and the composition range are set by separate native calls, and the
     * shown code enforces no order between them.
     */
    public void setTextComposingState(int state) {
        if (!ObjectShape_setTextComposingState(getHandle(), state)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setTextComposition(int start, int end) {
        if (!ObjectShape_setTextComposition(getHandle(), start, end)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getIMEActionType() {
        return ObjectShape_getIMEActionType(getHandle());
    }

    public int getTextInputType() {
        return ObjectShape_getTextInputType(getHandle());
    }

    /**
     * The given path goes to native along with the handle, and native's return value is passed
     * back unchanged.
     */
    public SpenPath getPath(SpenPath path) {
        return ObjectShape_getPath(getHandle(), path);
    }

    /**
     * Package-private rather than private, so other classes in this package can report errors the
     * same way. getClass().getSimpleName() puts the runtime class name in the closed-object
     * message, and other codes go to SpenError.ThrowUncheckedException.
     */
    void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException(getClass().getSimpleName() + "(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    /**
     * Each native takes the handle first. The overloaded names (setText, insertText,
     * removeTextSpan and findTextSpan) are distinct native entry points, chosen by Java from the
     * parameter types.
     */
    private native boolean ObjectShape_init(int handle, int shapeType, boolean isHandler);

    private native String ObjectShape_getText(int handle);

    private native boolean ObjectShape_setText(int handle, String text);

    private native boolean ObjectShape_setText(int handle, String text, boolean isUserInput);

    private native int ObjectShape_getShapeType(int handle);

    private native boolean ObjectShape_insertText(int handle, String text, int index);

    private native boolean ObjectShape_insertText(int handle, String text, int index, boolean isUserInput);

    private native boolean ObjectShape_insertText(int handle, int index, SpenObjectShape source, int start, int end);

    private native boolean ObjectShape_insertTextAtCursor(int handle, String text);

    private native boolean ObjectShape_removeText(int handle, int start, int length);

    private native boolean ObjectShape_removeAllText(int handle);

    private native boolean ObjectShape_replaceText(int handle, String text, int start, int length);

    private native boolean ObjectShape_copyText(int handle, SpenObjectShape source, int start, int end);

    private native int ObjectShape_getTextLimit(int handle);

    private native boolean ObjectShape_setTextLimit(int handle, int limit);

    private native int ObjectShape_getCursorPosition(int handle);

    private native boolean ObjectShape_setCursorPosition(int handle, int index);

    private native int ObjectShape_getSelectedStart(int handle);

    private native int ObjectShape_getSelectedEnd(int handle);

    private native boolean ObjectShape_setSelection(int handle, int start, int end);

    private native ArrayList<SpenTextSpanBase> ObjectShape_getTextSpan(int handle);

    private native boolean ObjectShape_setTextSpan(int handle, ArrayList<SpenTextSpanBase> spans);

    private native boolean ObjectShape_appendTextSpan(int handle, SpenTextSpanBase span);

    private native boolean ObjectShape_removeTextSpan(int handle, SpenTextSpanBase span);

    private native boolean ObjectShape_removeTextSpan(int handle, int type);

    private native ArrayList<SpenTextSpanBase> ObjectShape_findTextSpan(int handle, int start, int end);

    private native ArrayList<SpenTextSpanBase> ObjectShape_findTextSpan(int handle, int start, int end, int type);

    private native ArrayList<SpenTextParagraphBase> ObjectShape_getTextParagraph(int handle);

    private native boolean ObjectShape_setTextParagraph(int handle, ArrayList<SpenTextParagraphBase> paragraphs);

    private native boolean ObjectShape_appendTextParagraph(int handle, SpenTextParagraphBase paragraph);

    private native boolean ObjectShape_removeTextParagraph(int handle, SpenTextParagraphBase paragraph);

    private native ArrayList<SpenTextParagraphBase> ObjectShape_findTextParagraph(int handle, int start, int end);

    private native ArrayList<SpenTextParagraphBase> ObjectShape_getUnparsedParagraphs(int handle);

    private native ArrayList<SpenObjectSpan> ObjectShape_getObjectSpan(int handle);

    private native boolean ObjectShape_appendObjectSpan(int handle, SpenObjectSpan span);

    private native boolean ObjectShape_removeObjectSpan(int handle, SpenObjectSpan span);

    private native boolean ObjectShape_clearObjectSpan(int handle);

    private native ArrayList<SpenObjectSpan> ObjectShape_findObjectSpan(int handle, int start, int end);

    private native SpenObjectSpan ObjectShape_getObjectSpanAtTextIndex(int handle, int index);

    private native int ObjectShape_getTextSectionStart(int handle, int section);

    private native int ObjectShape_getTextSectionLength(int handle, int section);

    private native int ObjectShape_getTextAlignment(int handle);

    private native boolean ObjectShape_setTextAlignment(int handle, int align);

    private native float ObjectShape_getFontSize(int handle);

    private native boolean ObjectShape_setFontSize(int handle, float size);

    private native int ObjectShape_getTextColor(int handle);

    private native boolean ObjectShape_setTextColor(int handle, int color);

    private native String ObjectShape_getHintText(int handle);

    private native boolean ObjectShape_setHintText(int handle, String text);

    private native boolean ObjectShape_setHintTextFontSize(int handle, int size);

    private native float ObjectShape_getLeftMargin(int handle);

    private native float ObjectShape_getRightMargin(int handle);

    private native float ObjectShape_getTopMargin(int handle);

    private native float ObjectShape_getBottomMargin(int handle);

    private native boolean ObjectShape_setMargin(int handle, float left, float top, float right, float bottom);

    private native boolean ObjectShape_setAutoFitOption(int handle, int option);

    private native boolean ObjectShape_setEditingByUser(int handle, boolean editing);

    private native boolean ObjectShape_setTextComposingState(int handle, int state);

    private native boolean ObjectShape_setTextComposition(int handle, int start, int end);

    private native int ObjectShape_getIMEActionType(int handle);

    private native int ObjectShape_getTextInputType(int handle);

    private native SpenPath ObjectShape_getPath(int handle, SpenPath path);
}
