/*
 * Creates new pen SDK object instances (shapes, text boxes, images, paintings, strokes, voice and
 * web objects, a capture page and voice data) through one class that @Keep protects from
 * shrinking. Every method calls a constructor directly and returns a fresh instance, with no setup
 * beyond the argument it is given.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.constructor;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;

@Keep
public class SpenObjectConstructor {
    /**
     * The no-argument builders return objects built by the SDK's default constructors; the
     * overloads below set a shape type or the initial text when the object is built.
     */
    public static SpenObjectShape makeObjectShape() {
        return new SpenObjectShape();
    }
    public static SpenObjectTextBox makeObjectTextBox() {
        return new SpenObjectTextBox();
    }

    public static SpenObjectShape makeObjectShape(int shapeType) {
        return new SpenObjectShape(shapeType);
    }
    public static SpenObjectTextBox makeObjectTextBox(String text) {
        return new SpenObjectTextBox(text);
    }

    public static SpenObjectImage makeObjectImage() {
        return new SpenObjectImage();
    }

    public static SpenObjectPainting makeObjectPainting() {
        return new SpenObjectPainting();
    }

    public static SpenObjectStroke makeObjectStroke() {
        return new SpenObjectStroke();
    }

    public static SpenObjectVoice makeObjectVoice() {
        return new SpenObjectVoice();
    }

    public static SpenObjectWeb makeObjectWeb() {
        return new SpenObjectWeb();
    }

    public static SpenCapturePage makeSpenCapturePage(Context context) {
        return new SpenCapturePage(context);
    }

    /**
     * Voice data comes from the worddoc package, unlike the voice object above, which comes from
     * the document package.
     */
    public static SpenVoiceData makeVoiceData() {
        return new SpenVoiceData();
    }
}
