/*
 * Holds the input paths of a sub task and whether they are origin files. SDocXConvertTask appends
 * these paths, and deletes sources after converting only when the flag is false.
 */
package com.samsung.android.support.senl.nt.model.converter.task.sub;

import java.util.List;

public class ConvertSubTaskParams implements IConvertSubTask.IConvertParams {

    private final List<String> mPathList;
    private final boolean mIsOrigin;

    public ConvertSubTaskParams(List<String> pathList, boolean isOrigin) {
        mPathList = pathList;
        mIsOrigin = isOrigin;
    }

    @Override
    public List<String> getPathList() {
        return mPathList;
    }

    @Override
    public boolean isOrigin() {
        return mIsOrigin;
    }
}
