/*
 * The read-only view of a conversion outcome, shared by single-task and group results: types,
 * state, output paths and uuids, and item counts.
 */
package com.samsung.android.support.senl.nt.model.converter.task.common;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertStatus;

import java.util.List;

public interface IConvertResult extends IConvertStatus {
    int getDstType();

    int getFailedCount();

    List<String> getPathList();

    int getProgressCount();

    int getSrcType();

    int getState();

    int getStorageFailedCount();

    int getSuccessCount();

    int getTotalCount();

    String getUuid();

    List<String> getUuidList();

    boolean hasMultipleUuids();
}
