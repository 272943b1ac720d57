/*
 * Builds a new object from an integer type code, returning null for any code not listed. Both
 * overloads accept the same twelve codes; the one-argument form uses each class's plain or
 * empty-argument constructor, and the other passes isHandler to constructors that take it.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;

public class SpenObjectFactory {
    public static SpenObjectBase createObject(int objectType) {
        switch (objectType) {
            case 2   : return new SpenObjectTextBox("");
            // For an image, the image is set to a null path before the object is returned.
            case 3   : SpenObjectImage image = new SpenObjectImage();
                       image.setImage((String) null);
                       return image;
            case 4   : return new SpenObjectContainer(null);
            case 1   : return new SpenObjectStroke("");
            case 7   : return new SpenObjectShape();
            case 17  : return new SpenObjectLink();
            // Both points are (0, 0), so the line starts with zero length.
            case 8   : return new SpenObjectLine(0,
                                                 new PointF(0f, 0f), new PointF(0f, 0f));
            case 10  : return new SpenObjectVoice();
            case 11  : return new SpenObjectFormula();
            case 16  : return new SpenObjectVideo();
            case 13  : return new SpenObjectWeb();
            case 14  : return new SpenObjectPainting();
            // Unknown codes, such as 5 or 9, give null rather than an exception, so callers must
            // check the result.
            default  : return null;
        }
    }

    public static SpenObjectBase createObject(int objectType, boolean isHandler) {
        switch (objectType) {
            case 1   : return new SpenObjectStroke(isHandler);
            case 4   : return new SpenObjectContainer(isHandler);
            case 2   : return new SpenObjectTextBox(isHandler);
            case 3   : SpenObjectImage image = new SpenObjectImage(isHandler);
                       image.setImage((String) null);
                       return image;
            case 7   : return new SpenObjectShape(0, isHandler);
            // This line constructor takes no isHandler argument, so the line is built exactly as
            // in the one-argument overload.
            case 8   : return new SpenObjectLine(0,
                                                 new PointF(0f, 0f), new PointF(0f, 0f));
            case 10  : return new SpenObjectVoice(isHandler);
            case 11  : return new SpenObjectFormula(isHandler);
            case 17  : return new SpenObjectLink(isHandler);
            case 16  : return new SpenObjectVideo(isHandler);
            case 13  : return new SpenObjectWeb(isHandler);
            case 14  : return new SpenObjectPainting(isHandler);
            default  : return null;
        }
    }
}
