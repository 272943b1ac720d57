/*
 * Holds the values XMLParser reads out of a memo's XML (content, template type, created and
 * modified times) as plain fields with getters and setters and no checks.
 */
package com.samsung.android.support.senl.document.memoconverter.xml;

/**
 * What XMLParser reads out of a memo's XML: its text, template type and times.
 */
public class XMLItem {
    private String mContent;
    private String mTemplateType;
    /**
     * Both times stay 0 until set, and each holds whatever number its setter's caller passes.
     */
    private long mCreatedTime;
    private long mModifiedTime;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getTemplateType() {
        return mTemplateType;
    }

    public void setTemplateType(String templateType) {
        mTemplateType = templateType;
    }

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public void setCreatedTime(long createdTime) {
        mCreatedTime = createdTime;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        mModifiedTime = modifiedTime;
    }
}
