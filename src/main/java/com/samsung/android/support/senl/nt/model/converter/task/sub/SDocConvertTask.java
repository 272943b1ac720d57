/*
 * Runs one conversion to destination type 8, synchronously on the caller's thread. preConvert
 * checks memory against the source file size. The document converter then produces a
 * ConverterResult, and postConvert copies its paths into the task result before the callback sees
 * it. When the converter returns UUIDs but no paths, the paths are rebuilt by scanning the sdoc
 * directory. A null converter result sets state 1.
 */
package com.samsung.android.support.senl.nt.model.converter.task.sub;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IDocumentConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ISDocConvertParams;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ISDocPathConvertParams;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.model.converter.utils.ConvertingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sub converting task for Sdoc.
 */
public class SDocConvertTask extends AbsConvertSubTask<IConvertSubTask.ISubTaskCallback> {

    private final IDocumentConverter mDocumentConverter;
    private final ISDocConvertParams mConvertParams;
    private ConverterResult mConverterResult;
    private final String mSdocDirPath;

    public SDocConvertTask(int fileType, IDocumentConverter documentConverter, ISDocConvertParams convertParams, String sdocDirPath,
                           ISubTaskCallback callback) {
        super(fileType, 8, callback);
        mDocumentConverter = documentConverter;
        mConvertParams = convertParams;
        mSdocDirPath = sdocDirPath;
    }

    private void checkUuidResults() {
        // Only a result with no path list and a non-empty UUID list is replaced. If the folder is
        // missing or cannot be listed, the result becomes null and postConvert sets state 1.
        if (mConverterResult != null && mConverterResult.getPathList() == null && isUuidListValid()) {
            mConverterResult = getResultFromUuidList(mConverterResult.getUuidList());
        }
    }

    private ConverterResult getResultFromUuidList(List<String> uuidList) {
        File folder = new File(mSdocDirPath);

        if (!folder.exists()) {
            return null;
        }

        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }

        List<String> fileList = new ArrayList<>();
        for (File file : files) {
            fileList.add(file.getPath());
        }

        List<String> returnFileList = new ArrayList<>();
        for (String uuid : uuidList) {
            // For uuid abc, a file must end with [abc].sdoc. The first match wins and UUIDs with
            // no file are skipped, so the path list can be shorter than the UUID list.
            String uuidWithExtension = "[" + uuid + "].sdoc";
            for (String path : fileList) {
                if (path.endsWith(uuidWithExtension)) {
                    returnFileList.add(path);
                    break;
                }
            }
        }
        // The rebuilt result has no UUID list.
        return new ConverterResult(returnFileList, null);
    }

    @Override
    public long getSrcSize() {
        // Only path-based params have a file to measure; any other params give size 0 to the
        // memory check.
        if (mConvertParams instanceof ISDocPathConvertParams) {
            return FileUtils.getFileSize(((ISDocPathConvertParams) mConvertParams).getFilePath());
        }
        return 0L;
    }

    private boolean isUuidListValid() {
        return mConverterResult != null && mConverterResult.getUuidList() != null && !mConverterResult.getUuidList().isEmpty();
    }

    @Override
    public void postConvert() {
        if (mConverterResult == null) {
            mTaskResult.setState(1);
        } else {
            mTaskResult.setPathList(mConverterResult.getPathList());
        }
        super.postConvert();

    }

    @Override
    public void preConvert() {
        if (!ConvertingUtils.isAvailableMemoryForSDocConverting(getSrcSize())) {
            // The state is recorded, but run still goes on to convert.
            mTaskResult.setState(6);
        }
        super.preConvert();
    }

    public void run() {
        preConvert();

        mConverterResult = mDocumentConverter.convert(mConvertParams);

        checkUuidResults();

        postConvert();
    }

    @Override
    public void setParams(IConvertParams param) {
    }

}
