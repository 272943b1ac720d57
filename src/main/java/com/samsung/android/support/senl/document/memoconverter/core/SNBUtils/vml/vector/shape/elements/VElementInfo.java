/*
 * Pairs a string key with a parsed VML element so both travel together; both fields are final and
 * set only by the constructor. toString chooses which concrete element class to cast the object to
 * by matching the key against the VElementKey constants ignoring case, so the key has to describe
 * the object it is paired with.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

public class VElementInfo {
    private final String mKey;
    private final VElementBase mObject;

    public VElementInfo(String key, VElementBase object) {
        mKey = key;
        mObject = object;
    }

    public String getKey() {
        return mKey;
    }

    public VElementBase getObject() {
        return mObject;
    }

    @Override
    public String toString() {
        String objectStr = "";
        // Each branch casts before calling toString, so a key naming a class the object is not
        // throws ClassCastException, and a matching key with a null object throws
        // NullPointerException. A null mKey throws NullPointerException here because
        // compareToIgnoreCase rejects null. A key that matches no constant leaves objectStr empty
        // without touching the object: "FILL" matches, but "v:fill" prints "mObject=".
        if (VElementKey.BACKGROUND.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementBackground) mObject).toString();
        } else if (VElementKey.FILL.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementFill) mObject).toString();
        } else if (VElementKey.FORMULAS.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementFormulas) mObject).toString();
        } else if (VElementKey.HANDLES.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementHandles) mObject).toString();
        } else if (VElementKey.IMAGEDATA.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementImageData) mObject).toString();
        } else if (VElementKey.SHADOW.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementShadow) mObject).toString();
        } else if (VElementKey.STROKE.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementStroke) mObject).toString();
        } else if (VElementKey.TEXTBOX.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementTextBox) mObject).toString();
        } else if (VElementKey.TEXTPATH.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementTextPath) mObject).toString();
        } else if (VElementKey.PATH.compareToIgnoreCase(mKey) == 0) {
            objectStr = ((VElementPath) mObject).toString();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("ElementInfo [mKey=");
        sb.append(mKey);
        sb.append(", mObject=");
        sb.append(objectStr);
        sb.append("]");
        return sb.toString();
    }
}
