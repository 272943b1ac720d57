package com.samsung.android.sdk.pen.recogengine.interfaces;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;

import java.util.List;

/** Beautified handwriting: the neat strokes, and the text of each line. */
public interface SpenRecognizerResultBeautifierInterface extends SpenRecognizerResultInterface {
    List<String> getLineTextList();

    SpenObjectContainer getStrokes();
}
