/*
 * Holds the output paths of a conversion, and optionally a matching list of UUIDs.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import java.util.ArrayList;
import java.util.List;

public class ConverterResult implements IConverterResult {
    private List<String> mPathList;
    private List<String> mUuidList;

    /**
     * Single-path form: the UUID list stays null, so getUuidList returns null.
     */
    public ConverterResult(String resultPath) {
        mPathList = new ArrayList<>(1);
        mPathList.add(resultPath);
    }

    /**
     * Stores the given lists as passed, without copying, so later changes by the caller show
     * through both getters.
     */
    public ConverterResult(List<String> pathList, List<String> uuidList) {
        mPathList = pathList;
        mUuidList = uuidList;
    }

    @Override
    public List<String> getPathList() {
        return mPathList;
    }

    public List<String> getUuidList() {
        return mUuidList;
    }
}
