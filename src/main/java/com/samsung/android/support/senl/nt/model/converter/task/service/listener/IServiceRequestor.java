/*
 * Contract for a service that converts a list of files for the given convert info. It reports each
 * step back through IServiceListener, whose action argument is one of the BaseDocListener action
 * codes.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.listener;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;

import java.util.List;

public interface IServiceRequestor {
    void convertDocument(@NonNull IConvertInfo info, List<String> filePathList, IServiceListener listener);

    interface IServiceListener {
        /**
         * @param action serviceMsg action
         */
        void onFailed(int action, ServiceMsg serviceMsg);

        /**
         * @param action serviceMsg action
         */
        void onSuccess(int action, ServiceMsg serviceMsg);
    }
}
