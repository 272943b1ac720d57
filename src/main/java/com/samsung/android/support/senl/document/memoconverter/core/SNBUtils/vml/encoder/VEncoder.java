/*
 * Holds an encoded string and a list of VMetaDataInfo entries. Each setter stores the reference it
 * is given, and the matching getter returns that same object, so the list is shared with the
 * caller rather than copied.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.encoder;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataInfo;

import java.util.ArrayList;

public class VEncoder {
    private String mEncodeData;
    private ArrayList<VMetaDataInfo> mMetaDataInfos;

    public String getEncodeData() {
        return mEncodeData;
    }

    public ArrayList<VMetaDataInfo> getMetaDataInfos() {
        return mMetaDataInfos;
    }

    public void encode() {}

    public void setEncodeData(String encodeData) {
        this.mEncodeData = encodeData;
    }

    public void setMetaDataInfos(ArrayList<VMetaDataInfo> metaDataInfos) {
        this.mMetaDataInfos = metaDataInfos;
    }
}
