/*
 * Mutable accumulator for a batch import: lists of new uuids and paths, two failure counters, and
 * a result code starting at SnapResult.NONE.
 */
package com.samsung.android.support.senl.nt.coedit.caller.updownloader;

import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;

import java.util.ArrayList;
import java.util.List;

public class ImportReturnValues {
    public final List<String> newUuidList = new ArrayList<>();
    public final List<String> newPathList = new ArrayList<>();
    public int copyFailedCount = 0;
    public int uploadFailedCount = 0;
    public int ret = CoeditConstants.SnapResult.NONE;
}
