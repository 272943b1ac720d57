/*
 * Declares the read and write access to a conversion request's parameters. Every setter returns
 * the concrete ConvertInfo, so any implementation must produce a ConvertInfo, and chained calls
 * keep access to setGroupId, setIsImported and setUuid, which exist only on that class.
 */
package com.samsung.android.support.senl.nt.model.converter.task.common;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertItem;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ISDocXConverter;

public interface IConvertInfo extends IConvertItem {
    /**
     * -1 marks a request that belongs to no group; ConvertInfo uses it as its default group id.
     */
    int GROUP_ID_NONE = -1;

    int getCallerId();

    @Nullable
    ISDocXConverter getConverter();

    String getDstFilePrefix();

    String getDstPath();

    int getDstType();

    String getDstUuid();

    String getFolderName();

    int getGroupId();

    boolean getIsAuthenticated();

    boolean getIsWidgetMemo();

    int getLockType();

    long getReqFileSize();

    @Override
    String getSrcPath();

    int getSrcType();

    String getUuid();

    boolean isImported();

    boolean isIndividualPage();

    /**
     * Passing null is allowed, and getConverter then returns null.
     */
    ConvertInfo setConverter(@Nullable ISDocXConverter converter);

    ConvertInfo setDstFilePrefix(String dstFilePreFix);

    ConvertInfo setDstPath(String dstPath);

    ConvertInfo setDstType(int type);

    ConvertInfo setDstUuid(String dstUuid);

    ConvertInfo setFolderName(String folderName);

    ConvertInfo setIsAuthenticated(boolean isAuthenticated);

    ConvertInfo setIsIndividualPage(boolean isIndividualPage);

    ConvertInfo setIsWidgetMemo(boolean isWidgetMemo);

    ConvertInfo setIsWrappingWhenLocked(boolean isWrappingWhenLocked);

    ConvertInfo setLockType(int lockType);

    ConvertInfo setReqFileSize(long reqFileSize);

    ConvertInfo setSrcType(int type);

    ConvertInfo setWriteMode(int writingMode);
}
