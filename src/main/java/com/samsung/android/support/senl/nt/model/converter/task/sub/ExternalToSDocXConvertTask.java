/*
 * SDocX conversion step fed by an external document converter. The constructor runs that converter
 * at once with the given params. The sdoc directory path becomes the task's first source path.
 * Sizes use the raw file size instead of the parent's uncompressed size.
 */
package com.samsung.android.support.senl.nt.model.converter.task.sub;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IDocumentConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ISDocConvertParams;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

public class ExternalToSDocXConvertTask extends SDocXConvertTask {

    public ExternalToSDocXConvertTask(int srcType, IDocumentConverter documentConverter, ISDocConvertParams convertParams,
                                      String sdocDirPath, ISDocXConvertTaskCallback callback) {
        super(srcType, sdocDirPath, callback);
        documentConverter.convert(convertParams);
    }

    @Override
    public long getTargetFileSize(String srcPath) {
        return FileUtils.getFileSize(srcPath);
    }
}
