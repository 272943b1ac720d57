/*
 * Contract for a runnable conversion step that is also an IConvertType. It takes extra input
 * through IConvertParams and reports through ISubTaskCallback, which gets the task's result before
 * and after converting.
 */
package com.samsung.android.support.senl.nt.model.converter.task.sub;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertType;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;

import java.util.List;

public interface IConvertSubTask extends Runnable, IConvertType {

    void setParams(IConvertParams param);

    @NonNull
    @Override
    String toString();

    interface IConvertParams {
        List<String> getPathList();

        boolean isOrigin();
    }

    interface ISubTaskCallback {

        void onPostConvert(IConvertResult result);

        void onPreConvert(IConvertResult result);

    }

}
