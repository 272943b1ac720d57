/*
 * Pairs a string key with a VMetaDataBase object; both references are final and set only by the
 * constructor, and toString prints the key and the object's own text.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata;

/**
 * VML의 하위 엘리먼트의 메타데이터 정보
 * 
 *
 */
public class VMetaDataInfo {
    private final String mKey;

    private final VMetaDataBase mObject;

    /**
     * Either argument may be null; no check is made.
     */
    public VMetaDataInfo(String key, VMetaDataBase object) {
        mKey = key;
        mObject = object;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return mKey;
    }

    /**
     * @return the object
     */
    public VMetaDataBase getObject() {
        return mObject;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VMetaDataInfo [mKey="); //$NON-NLS-1$
        builder.append(mKey);
        builder.append(", mObject="); //$NON-NLS-1$
        builder.append(mObject);
        builder.append("]"); //$NON-NLS-1$
        return builder.toString();
    }

}
