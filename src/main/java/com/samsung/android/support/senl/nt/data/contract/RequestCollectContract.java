/*
 * Operations that DataToModelManager forwards to a registered implementation: starting and
 * cancelling collection, pausing and resuming PDF collection, and mapping a drive id to a source
 * type.
 */
package com.samsung.android.support.senl.nt.data.contract;

import com.samsung.android.support.senl.nt.data.common.constants.SearchConstants;

import java.util.List;

public interface RequestCollectContract {
    void pausePdfCollect();

    void resumePdfCollect();

    void startCollect(String path, String fileName, long docId,
                      List<String> effectDataList, int driveId, boolean isSemBroken);

    void cancelCollect();

    int getSourceType(@SearchConstants.Source int driveId);
}
