/*
 * Holds a VML text box element's style as a VCommonTextBoxStyle object. setDefaultMember creates
 * that object and setStyle(String) passes the text into it, so setDefaultMember or
 * setStyle(VCommonTextBoxStyle) has to run before any string update. Otherwise mStyle is null and
 * the call throws NullPointerException.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonTextBoxStyle;

public class VElementTextBox extends VElementBase {
    public static final String NAME = "v:textbox";

    private VCommonTextBoxStyle mStyle;

    @Override
    public void setDefaultMember() {
        mStyle = new VCommonTextBoxStyle();
    }

    public void setStyle(String data) {
        mStyle.setStyle(data);
    }

    /**
     * Replaces the style object outright; later setStyle(String) calls then write into this
     * object, and passing null makes them throw.
     */
    public void setStyle(VCommonTextBoxStyle mStyle) {
        this.mStyle = mStyle;
    }

    public VCommonTextBoxStyle getStyle() {
        return mStyle;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TextBox [mStyle=");
        sb.append(mStyle);
        sb.append(", toString()=");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
