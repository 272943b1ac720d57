/*
 * Builds text objects: copies of an existing text shape, whole or over a range, new text boxes
 * from ObjectTextBoxData defaults, and body text boxes. newTextObject picks between a text box and
 * a plain shape by the source's type and copies its text limit and alignment. For a
 * SpenObjectTextBox source it also copies font size and colour. The copy methods then fill that
 * fresh object from the source.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import android.text.TextUtils;
import com.samsung.android.sdk.pen.document.SpenObjectBase;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ObjectTextFactory {
    private static final String TAG = Logger.createTag(ObjectTextFactory.class.getSimpleName());

    /**
     * Always returns a new object tagged with the "CopiedText" extra data. When the text is empty
     * or the range is invalid it carries only the copied settings and no text. For "hello"
     * lastIndex is 4: (1, 4) is copied, while (1, 5) or (3, 2) is logged and skipped.
     */
    public static SpenObjectShape copyText(SpenObjectShape from, int start, int end) {
        SpenObjectShape out = newTextObject(from);
        if (TextUtils.isEmpty(from.getText())) {
            LoggerBase.e(TAG, "copyText# text is empty.");
        } else {
            int lastIndex = from.getText().length() - 1;
            if (start < 0 || end > lastIndex || start > end) {
                LoggerBase.e(TAG, "copyText# cursor is wrong. " + start + " - " + end + " lastIndex:" + lastIndex);
            } else {
                out.copyText(from, start, end);
            }
        }
        out.setExtraDataByteArray("CopiedText", new byte[]{1});
        return out;
    }

    private static SpenObjectShape newTextBox(SpenObjectShape spenTextBox) {
        SpenObjectTextBox textBox = new SpenObjectTextBox();
        textBox.setTextLimit(spenTextBox.getTextLimit());
        textBox.setTextAlignment(spenTextBox.getTextAlignment());
        // Font size and colour are copied only when the runtime class is SpenObjectTextBox.
        if (spenTextBox instanceof SpenObjectTextBox) {
            SpenObjectTextBox spenObjectTextBox = ((SpenObjectTextBox) spenTextBox);
            textBox.setFontSize(spenObjectTextBox.getFontSize());
            textBox.setTextColor(spenObjectTextBox.getTextColor());
        }
        return textBox;
    }

    public static SpenObjectShape newTextBox(ObjectTextBoxData objectTextBoxData) {
        SpenObjectTextBox textBox = new SpenObjectTextBox("");
        // A new box gets fixed values for text limit (5000), auto fit option and margins; only
        // alignment, size and colour come from the defaults.
        textBox.setTextLimit(5000);
        textBox.setTextAlignment(objectTextBoxData.getDefaultAlign());
        textBox.setFontSize(objectTextBoxData.getDefaultFontSize());
        textBox.setTextColor(objectTextBoxData.getDefaultFontColor());
        textBox.setAutoFitOption(2);
        textBox.setMargin(8, 4, 8, 4);
        return textBox;
    }

    /**
     * Creates an object of the same kind as the source and lets the SDK copy the source into it.
     */
    public static SpenObjectShape copy(SpenObjectShape from) {
        SpenObjectShape out = newTextObject(from);
        out.copy(from);
        return out;
    }

    public static SpenObjectTextBox getNewSpenObjectTextBox() {
        SpenObjectTextBox textBox = new SpenObjectTextBox();
        // Empty box with the same 350000 limit used for body text, without default styling.
        textBox.setTextLimit(350000);
        return textBox;
    }

    /**
     * Unlike newTextBox, this uses the 350000 limit and sets no auto fit option or margins.
     */
    public static SpenObjectShape newBodyText(ObjectTextBoxData objectTextBoxData) {
        SpenObjectTextBox textBox = new SpenObjectTextBox("");
        textBox.setTextAlignment(objectTextBoxData.getDefaultAlign());
        textBox.setFontSize(objectTextBoxData.getDefaultFontSize());
        textBox.setTextColor(objectTextBoxData.getDefaultFontColor());
        textBox.setTextLimit(350000);
        return textBox;
    }

    private static SpenObjectShape newShape(SpenObjectShape spenShape) {
        SpenObjectShape spenObjectShape = new SpenObjectShape();
        spenObjectShape.setTextLimit(spenShape.getTextLimit());
        spenObjectShape.setTextAlignment(spenShape.getTextAlignment());
        return spenObjectShape;
    }

    private static SpenObjectShape newTextObject(SpenObjectShape spenTextObject) {
        // Only TYPE_TEXT_BOX yields a text box; every other type becomes a plain shape.
        return (spenTextObject.getType() == SpenObjectBase.TYPE_TEXT_BOX) ?
                newTextBox(spenTextObject) : newShape(spenTextObject);
    }

}
