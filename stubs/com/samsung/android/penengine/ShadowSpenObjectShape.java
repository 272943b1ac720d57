/*
 * In tests these Java bodies take the place of the native text engine. The text is one string
 * among the object's values. Each insert moves the spans, paragraphs and object spans at or after
 * the index, and each removal shifts them back, dropping a span that shrinks to nothing and any
 * object span inside the removed text. Most changes run inside PenEngine.edit. Most bad ranges
 * return PenEngine.fail(3) and a null argument gives fail(7). The isUserInput overloads drop that
 * flag, and getPath hands back its argument untouched. getUnparsedParagraphs returns a new empty
 * list. Section 0 or below covers the whole text, and any later section is empty at the text's
 * end.
 */
package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenPath;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenObjectShape's native methods, the text
 * of shapes and text boxes with its spans, paragraphs and object spans, which move with the text
 * as it is edited.
 */
@Implements(value = SpenObjectShape.class, isInAndroidSdk = false)
public class ShadowSpenObjectShape extends ShadowSpenObjectShapeBase {
    private static final int EXPAND_BOTH = 0;
    private static final int EXPAND_NONE = 2;

    @Implementation
    protected boolean ObjectShape_init(int handle, int shapeType, boolean isHandler) {
        return set(handle, "shapeType", shapeType);
    }

    @Implementation
    protected int ObjectShape_getShapeType(int handle) {
        return get(handle, "shapeType", 0);
    }

    @Implementation
    protected String ObjectShape_getText(int handle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj != null && obj.props.containsKey("text") ? obj.text() : null;
    }

    @Implementation
    protected boolean ObjectShape_setText(int handle, String text) {
        PenEngine.Obj old = PenEngine.object(handle);
        int before = old != null && old.props.containsKey("text") ? old.text().length() : 0;
        boolean set = PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null) {
                return false;
            }
            obj.list("spans").clear();
            obj.list("paragraphs").clear();
            obj.list("objectSpans").clear();
            obj.set("text", text == null ? "" : text);
            obj.set("cursor", obj.text().length());
            return true;
        });
        if (set) {
            PenEngine.notifyTitleChanged(handle, before);
        }
        return set;
    }

    @Implementation
    protected boolean ObjectShape_insertText(int handle, String text, int index) {
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null) {
                return false;
            }
            String current = obj.text();
            if (text == null || index < 0 || index > current.length()) {
                return PenEngine.fail(index < 0 || index > current.length() ? 3 : 7);
            }
            int length = text.length();
            obj.set("text", current.substring(0, index) + text + current.substring(index));
            for (SpenTextSpanBase span : obj.<SpenTextSpanBase>list("spans")) {
                int start = span.getStart();
                int end = span.getEnd();
                boolean joins = start == index ? span.getExpansion() == EXPAND_BOTH || start == end
                        : end == index && span.getExpansion() != EXPAND_NONE;
                span.setPosition(start > index || (start == index && !joins) ? start + length : start,
                        end > index || (end == index && joins) ? end + length : end);
            }
            for (SpenTextParagraphBase paragraph : obj.<SpenTextParagraphBase>list("paragraphs")) {
                int start = paragraph.getStart();
                paragraph.setPosition(start > index ? start + length : start,
                        paragraph.getEnd() >= index ? paragraph.getEnd() + length : paragraph.getEnd());
            }
            for (SpenObjectSpan span : obj.<SpenObjectSpan>list("objectSpans")) {
                if (span.getTextIndex() >= index) {
                    span.set(span.getObject(), span.getTextIndex() + length);
                }
            }
            int cursor = obj.get("cursor", 0);
            obj.set("cursor", cursor >= index ? cursor + length : cursor);
            return true;
        });
    }

    @Implementation
    protected boolean ObjectShape_insertText(int handle, String text, int index, boolean isUserInput) {
        return ObjectShape_insertText(handle, text, index);
    }

    @Implementation
    protected boolean ObjectShape_setText(int handle, String text, boolean isUserInput) {
        return ObjectShape_setText(handle, text);
    }

    @Implementation
    protected boolean ObjectShape_insertText(int handle, int index, SpenObjectShape source, int start, int end) {
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj src = PenEngine.object(source);
            if (src == null) {
                return false;
            }
            if (start < 0 || end < start || end > src.text().length()) {
                return PenEngine.fail(3);
            }
            if (!ObjectShape_insertText(handle, src.text().substring(start, end), index)) {
                return false;
            }
            PenEngine.Obj obj = PenEngine.object(handle);
            for (SpenTextSpanBase span : src.<SpenTextSpanBase>list("spans")) {
                if (span.getEnd() > start && span.getStart() < end) {
                    SpenTextSpanBase copy = PenEngine.copyOf(span);
                    copy.setPosition(Math.max(span.getStart(), start) - start + index,
                            Math.min(span.getEnd(), end) - start + index);
                    obj.list("spans").add(copy);
                }
            }
            return true;
        });
    }

    @Implementation
    protected boolean ObjectShape_insertTextAtCursor(int handle, String text) {
        return ObjectShape_insertText(handle, text, ObjectShape_getCursorPosition(handle));
    }

    @Implementation
    protected boolean ObjectShape_removeText(int handle, int start, int length) {
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null) {
                return false;
            }
            String current = obj.text();
            int end = start + length;
            if (start < 0 || length < 0 || end > current.length()) {
                return PenEngine.fail(3);
            }
            obj.set("text", current.substring(0, start) + current.substring(end));
            ArrayList<SpenTextSpanBase> spans = obj.list("spans");
            spans.removeIf(span -> {
                boolean wasEmpty = span.getStart() == span.getEnd();
                span.setPosition(shift(span.getStart(), start, end), shift(span.getEnd(), start, end));
                return !wasEmpty && span.getStart() == span.getEnd();
            });
            for (SpenTextParagraphBase paragraph : obj.<SpenTextParagraphBase>list("paragraphs")) {
                paragraph.setPosition(shift(paragraph.getStart(), start, end), shift(paragraph.getEnd(), start, end));
            }
            ArrayList<SpenObjectSpan> objectSpans = obj.list("objectSpans");
            objectSpans.removeIf(span -> span.getTextIndex() >= start && span.getTextIndex() < end);
            for (SpenObjectSpan span : objectSpans) {
                span.set(span.getObject(), shift(span.getTextIndex(), start, end));
            }
            obj.set("cursor", shift(obj.get("cursor", 0), start, end));
            return true;
        });
    }

    private static int shift(int position, int start, int end) {
        return position <= start ? position : position >= end ? position - (end - start) : start;
    }

    @Implementation
    protected boolean ObjectShape_removeAllText(int handle) {
        return ObjectShape_setText(handle, "");
    }

    @Implementation
    protected boolean ObjectShape_replaceText(int handle, String text, int start, int length) {
        return PenEngine.edit(handle, () -> {
            return ObjectShape_removeText(handle, start, length) && ObjectShape_insertText(handle, text, start);
        });
    }

    @Implementation
    protected boolean ObjectShape_copyText(int handle, SpenObjectShape source, int start, int end) {
        return PenEngine.edit(handle, () -> {
            return ObjectShape_setText(handle, "") && ObjectShape_insertText(handle, 0, source, start, end);
        });
    }

    @Implementation
    protected int ObjectShape_getTextLimit(int handle) {
        return get(handle, "textLimit", 0);
    }

    @Implementation
    protected boolean ObjectShape_setTextLimit(int handle, int limit) {
        return set(handle, "textLimit", limit);
    }

    @Implementation
    protected int ObjectShape_getCursorPosition(int handle) {
        return get(handle, "cursor", 0);
    }

    @Implementation
    protected boolean ObjectShape_setCursorPosition(int handle, int index) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return false;
        }
        // A cursor outside the text is an invalid argument (IllegalArgumentException), which the
        // input manager's selection move ignores.
        if (index < 0 || index > obj.text().length()) {
            return PenEngine.fail(7);
        }
        obj.props.put("cursor", index);
        obj.props.put("selectionStart", index);
        obj.props.put("selectionEnd", index);
        return true;
    }

    @Implementation
    protected int ObjectShape_getSelectedStart(int handle) {
        return get(handle, "selectionStart", 0);
    }

    @Implementation
    protected int ObjectShape_getSelectedEnd(int handle) {
        return get(handle, "selectionEnd", 0);
    }

    @Implementation
    protected boolean ObjectShape_setSelection(int handle, int start, int end) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return false;
        }
        if (start < 0 || end < start || end > obj.text().length()) {
            return PenEngine.fail(3);
        }
        obj.props.put("selectionStart", start);
        obj.props.put("selectionEnd", end);
        obj.props.put("cursor", end);
        return true;
    }

    @Implementation
    protected ArrayList<SpenTextSpanBase> ObjectShape_getTextSpan(int handle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj != null ? new ArrayList<>(obj.<SpenTextSpanBase>list("spans")) : null;
    }

    @Implementation
    protected boolean ObjectShape_setTextSpan(int handle, ArrayList<SpenTextSpanBase> spans) {
        return setList(handle, "spans", spans);
    }

    @Implementation
    protected boolean ObjectShape_appendTextSpan(int handle, SpenTextSpanBase span) {
        return addTo(handle, "spans", span);
    }

    @Implementation
    protected boolean ObjectShape_removeTextSpan(int handle, SpenTextSpanBase span) {
        return removeFrom(handle, "spans", span);
    }

    /** types is a mask: bit (1 << type) for each span type to remove. */
    @Implementation
    protected boolean ObjectShape_removeTextSpan(int handle, int types) {
        // No span of these types: nothing changes, and no history step is made.
        PenEngine.Obj held = PenEngine.object(handle);
        if (held != null && held.<SpenTextSpanBase>list("spans").stream().noneMatch(span -> (types & (1 << span.getType())) != 0)) {
            return true;
        }
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null) {
                return false;
            }
            obj.<SpenTextSpanBase>list("spans").removeIf(span -> (types & (1 << span.getType())) != 0);
            obj.changed = true;
            return true;
        });
    }

    @Implementation
    protected ArrayList<SpenTextSpanBase> ObjectShape_findTextSpan(int handle, int start, int end) {
        return ObjectShape_findTextSpan(handle, start, end, -1);
    }

    /** types is a mask as in removeTextSpan; -1 finds every type. */
    @Implementation
    protected ArrayList<SpenTextSpanBase> ObjectShape_findTextSpan(int handle, int start, int end, int types) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return null;
        }
        ArrayList<SpenTextSpanBase> found = new ArrayList<>();
        for (SpenTextSpanBase span : obj.<SpenTextSpanBase>list("spans")) {
            if ((types & (1 << span.getType())) != 0 && overlaps(span.getStart(), span.getEnd(), start, end)) {
                found.add(span);
            }
        }
        return found;
    }

    @Implementation
    protected ArrayList<SpenTextParagraphBase> ObjectShape_getTextParagraph(int handle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj != null ? new ArrayList<>(obj.<SpenTextParagraphBase>list("paragraphs")) : null;
    }

    @Implementation
    protected boolean ObjectShape_setTextParagraph(int handle, ArrayList<SpenTextParagraphBase> paragraphs) {
        return setList(handle, "paragraphs", paragraphs);
    }

    @Implementation
    protected boolean ObjectShape_appendTextParagraph(int handle, SpenTextParagraphBase paragraph) {
        return addTo(handle, "paragraphs", paragraph);
    }

    @Implementation
    protected boolean ObjectShape_removeTextParagraph(int handle, SpenTextParagraphBase paragraph) {
        return removeFrom(handle, "paragraphs", paragraph);
    }

    @Implementation
    protected ArrayList<SpenTextParagraphBase> ObjectShape_findTextParagraph(int handle, int start, int end) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return null;
        }
        ArrayList<SpenTextParagraphBase> found = new ArrayList<>();
        for (SpenTextParagraphBase paragraph : obj.<SpenTextParagraphBase>list("paragraphs")) {
            if (overlaps(paragraph.getStart(), paragraph.getEnd(), start, end)) {
                found.add(paragraph);
            }
        }
        return found;
    }

    @Implementation
    protected ArrayList<SpenTextParagraphBase> ObjectShape_getUnparsedParagraphs(int handle) {
        return new ArrayList<>();
    }

    @Implementation
    protected ArrayList<SpenObjectSpan> ObjectShape_getObjectSpan(int handle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj != null ? new ArrayList<>(obj.<SpenObjectSpan>list("objectSpans")) : null;
    }

    @Implementation
    protected boolean ObjectShape_appendObjectSpan(int handle, SpenObjectSpan span) {
        return addTo(handle, "objectSpans", span);
    }

    @Implementation
    protected boolean ObjectShape_removeObjectSpan(int handle, SpenObjectSpan span) {
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null || span == null) {
                return obj != null && PenEngine.fail(7);
            }
            obj.<SpenObjectSpan>list("objectSpans").removeIf(s -> s == span
                    || (s.getTextIndex() == span.getTextIndex() && s.getObject() != null && s.getObject().equals(span.getObject())));
            obj.changed = true;
            return true;
        });
    }

    @Implementation
    protected boolean ObjectShape_clearObjectSpan(int handle) {
        return setList(handle, "objectSpans", new ArrayList<>());
    }

    @Implementation
    protected ArrayList<SpenObjectSpan> ObjectShape_findObjectSpan(int handle, int start, int end) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return null;
        }
        ArrayList<SpenObjectSpan> found = new ArrayList<>();
        for (SpenObjectSpan span : obj.<SpenObjectSpan>list("objectSpans")) {
            if (span.getTextIndex() >= start && span.getTextIndex() < end) {
                found.add(span);
            }
        }
        return found;
    }

    @Implementation
    protected SpenObjectSpan ObjectShape_getObjectSpanAtTextIndex(int handle, int index) {
        ArrayList<SpenObjectSpan> found = ObjectShape_findObjectSpan(handle, index, index + 1);
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    @Implementation
    protected int ObjectShape_getTextSectionStart(int handle, int section) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj == null || section <= 0 ? 0 : obj.text().length();
    }

    @Implementation
    protected int ObjectShape_getTextSectionLength(int handle, int section) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj == null || section > 0 ? 0 : obj.text().length();
    }

    @Implementation
    protected int ObjectShape_getTextAlignment(int handle) {
        return get(handle, "textAlignment", 0);
    }

    @Implementation
    protected boolean ObjectShape_setTextAlignment(int handle, int align) {
        return set(handle, "textAlignment", align);
    }

    @Implementation
    protected float ObjectShape_getFontSize(int handle) {
        return get(handle, "fontSize", 0.0f);
    }

    @Implementation
    protected boolean ObjectShape_setFontSize(int handle, float size) {
        return set(handle, "fontSize", size);
    }

    @Implementation
    protected int ObjectShape_getTextColor(int handle) {
        return get(handle, "textColor", 0xFF000000);
    }

    @Implementation
    protected boolean ObjectShape_setTextColor(int handle, int color) {
        return set(handle, "textColor", color);
    }

    @Implementation
    protected String ObjectShape_getHintText(int handle) {
        return get(handle, "hintText", null);
    }

    @Implementation
    protected boolean ObjectShape_setHintText(int handle, String text) {
        return set(handle, "hintText", text);
    }

    @Implementation
    protected boolean ObjectShape_setHintTextFontSize(int handle, int size) {
        return set(handle, "hintTextFontSize", size);
    }

    @Implementation
    protected float ObjectShape_getLeftMargin(int handle) {
        return get(handle, "marginLeft", 0.0f);
    }

    @Implementation
    protected float ObjectShape_getRightMargin(int handle) {
        return get(handle, "marginRight", 0.0f);
    }

    @Implementation
    protected float ObjectShape_getTopMargin(int handle) {
        return get(handle, "marginTop", 0.0f);
    }

    @Implementation
    protected float ObjectShape_getBottomMargin(int handle) {
        return get(handle, "marginBottom", 0.0f);
    }

    @Implementation
    protected boolean ObjectShape_setMargin(int handle, float left, float top, float right, float bottom) {
        return set(handle, "marginLeft", left) && set(handle, "marginTop", top)
                && set(handle, "marginRight", right) && set(handle, "marginBottom", bottom);
    }

    @Implementation
    protected SpenPath ObjectShape_getPath(int handle, SpenPath path) {
        return path;
    }

    private static boolean overlaps(int start, int end, int rangeStart, int rangeEnd) {
        return start < rangeEnd && end > rangeStart || (start == end && start >= rangeStart && start <= rangeEnd);
    }

    private static <T> boolean setList(int handle, String key, ArrayList<T> values) {
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null) {
                return false;
            }
            obj.set(key, values == null ? new ArrayList<T>() : new ArrayList<>(values));
            return true;
        });
    }

    private static boolean addTo(int handle, String key, Object value) {
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null) {
                return false;
            }
            if (value == null) {
                return PenEngine.fail(7);
            }
            obj.list(key).add(value);
            obj.changed = true;
            return true;
        });
    }

    private static boolean removeFrom(int handle, String key, Object value) {
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null) {
                return false;
            }
            obj.list(key).remove(value);
            obj.changed = true;
            return true;
        });
    }
}
