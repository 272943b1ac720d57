/*
 * Mutable holder for one accessible node: native id, bounds, description, role and state
 * descriptions, text and a property flag. An instance can be reused through set(), which
 * overwrites fields in place.
 */
package com.samsung.android.sdk.composer.accessibility;

import android.graphics.Rect;

public class SpenAccessibilityNodeInfo {
    public SpenAccessibilityNodeInfo(int nativeId, Rect bound, String description) {
        mNativeId = nativeId;
        // The Rect is stored by reference, not copied, so later changes to it change this node's
        // bounds.
        mBound = bound;
        mDescription = description;
    }

    /**
     * Leaves role, state, text and property flag untouched, so a reused instance keeps the values
     * from an earlier seven-argument set().
     */
    public void set(int nativeId, Rect bound, String description) {
        mNativeId = nativeId;
        mBound = bound;
        mDescription = description;
    }

    /**
     * Replaces every field, so it fully resets a reused instance.
     */
    public void set(int nativeId, Rect bound, String description, String roleDescription, String stateDescription, String text, int propertyFlag) {
        mNativeId = nativeId;
        mBound = bound;
        mDescription = description;
        mRoleDescription = roleDescription;
        mStateDescription = stateDescription;
        mText = text;
        mPropertyFlag = propertyFlag;

    }

    /**
     * The id and flag stay 0 and the strings and bounds stay null until a setter runs.
     */
    public SpenAccessibilityNodeInfo() {
    }

    public Rect getBound() {
        return mBound;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getNativeId() {
        return mNativeId;
    }

    /**
     * Returns 0 unless the seven-argument set() or setPropertyFlag() has been called.
     */
    public int getPropertyFlag() {
        return mPropertyFlag;
    }

    public String getRoleDescription() {
        return mRoleDescription;
    }

    public String getStateDescription() {
        return mStateDescription;
    }

    public String getText() {
        return mText;
    }

    public void setBound(Rect bound) {
        mBound = bound;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNativeId(int nativeId) {
        mNativeId = nativeId;
    }

    public void setPropertyFlag(int propertyFlag) {
        mPropertyFlag = propertyFlag;
    }

    public void setRoleDescription(String roleDescription) {
        mRoleDescription = roleDescription;
    }

    public void setStateDescription(String stateDescription) {
        mStateDescription = stateDescription;
    }

    public void setText(String text) {
        mText = text;
    }


    private int mNativeId;
    private String mDescription = null;
    private Rect mBound = null;
    private String mRoleDescription = null;
    private String mStateDescription = null;
    private String mText = null;
    private int mPropertyFlag = 0;

}
