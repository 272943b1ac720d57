/*
 * Converts one or more source documents to destination type 9, asynchronously. run checks memory,
 * then asks the callback to convert the whole path list, passing a required size derived from the
 * summed source sizes and an inner listener. That listener counts per-document outcomes and calls
 * postConvert once successes plus failures equal the number of source paths. postConvert publishes
 * the collected UUIDs and destination paths to the callback. Non-origin sources are deleted after
 * each save, cancel or failure other than close.
 */
package com.samsung.android.support.senl.nt.model.converter.task.sub;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.BaseDocListener;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.IServiceRequestor;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.ServiceMsg;
import com.samsung.android.support.senl.nt.model.converter.utils.ConvertingUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SDocXConvertTask extends AbsConvertSubTask<SDocXConvertTask.ISDocXConvertTaskCallback> {

    private static final String TAG = ModelLogger.createConverterTag(SDocXConvertTask.class.getSimpleName());

    private final List<String> mSrcPathList = new LinkedList<>();
    private final List<String> mDstPathList = new ArrayList<>();
    private final List<String> mUUIDList = new ArrayList<>();
    private boolean mIsOriginFile = true;

    /**
     * The counters belong to this one listener, which is shared by every document of the task.
     */
    private final IServiceRequestor.IServiceListener mListener = new IServiceRequestor.IServiceListener() {
        private int mSuccessCount = 0;
        private int mFailedCount = 0;

        @Override
        public void onFailed(int action, ServiceMsg serviceMsg) {
            mFailedCount++;
            // A failure of any action other than close also deletes a non-origin source.
            if (action != BaseDocListener.SDOCX_CLOSE) {
                deleteSrcFile(serviceMsg.getSrcPath());
            }

            // Only a ServiceMsg built with the boolean constructor can clear this flag; when it is
            // cleared, the result gets state 6.
            if (!serviceMsg.isMemoryAvailable()) {
                mTaskResult.setState(6);
            }

            onEnd();
        }

        @Override
        public void onSuccess(int action, ServiceMsg serviceMsg) {
            switch (action) {
                case BaseDocListener.SDOCX_CLOSE:
                    // Close only re-checks completion and changes no counter.
                    onEnd();
                    break;
                case BaseDocListener.SDOCX_SAVE:
                    LoggerBase.i(TAG, "onSuccess - src : + " + DataLogger.getEncode(serviceMsg.getSrcPath()) +
                            " >>> dst : " + DataLogger.getEncode(serviceMsg.getDstPath()));
                    // Save counts the document and records its UUID and destination, but
                    // completion is checked only on a later close, cancel or failure. For example,
                    // two sources both saved give a count of 2, and the next close triggers
                    // postConvert.
                    mSuccessCount++;
                    mUUIDList.add(serviceMsg.getUUID());
                    mDstPathList.add(serviceMsg.getDstPath());
                    deleteSrcFile(serviceMsg.getSrcPath());
                    break;
                case BaseDocListener.SDOCX_CANCEL:
                    // Cancel counts as a success and checks completion at once.
                    mSuccessCount++;
                    deleteSrcFile(serviceMsg.getSrcPath());
                    onEnd();
                    break;
                default:
                    break;
            }
        }

        private void deleteSrcFile(String srcPath) {
            if (!mIsOriginFile) {
                FileUtils.deleteFile(srcPath);
            }
        }

        private void onEnd() {
            // With three sources, two successes plus one failure make 3 and post the result; any
            // smaller total does nothing.
            if (mSrcPathList.size() == (mSuccessCount + mFailedCount)) {
                SDocXConvertTask.this.postConvert();
            }
        }
    };

    public SDocXConvertTask(String path, ISDocXConvertTaskCallback callback) {
        this(callback);
        mSrcPathList.add(path);
    }

    public SDocXConvertTask(int fileType, String path, ISDocXConvertTaskCallback callback) {
        super(fileType, 9, callback);
        mSrcPathList.add(path);
    }

    public SDocXConvertTask(ISDocXConvertTaskCallback callback) {
        // Default types are 8 to 9, with no source path until setParams adds some.
        super(8, 9, callback);
    }

    public long getTargetFileSize(String srcPath) {
        return ConvertingUtils.getUncompressedSDocSize(srcPath);
    }

    @Override
    public long getSrcSize() {
        long totalSize = 0;
        for (String src : mSrcPathList) {
            long size = getTargetFileSize(src);
            // Sizes of zero or less are skipped; for example, sizes 100, 0 and 50 give 150.
            if (size <= 0L) {
                continue;
            }
            totalSize += size;
        }

        LoggerBase.i(TAG, "getSrcSize, totalSize = " + totalSize);
        return totalSize;
    }

    @Override
    public void postConvert() {
        mTaskResult.setUuidList(mUUIDList);
        mTaskResult.setPathList(mDstPathList);
        super.postConvert();
    }

    public void run() {
        preConvert();

        // The callback must not be null here. The outcome arrives later through mListener, not
        // when run returns.
        mCallback.convertDocument(mSrcPathList, ConvertingUtils.getRequiredSizeForConverting(getSrcSize()), mListener);
    }

    @Override
    public void setParams(IConvertParams param) {
        // Appends to any path given by a constructor rather than replacing it. The origin flag
        // decides whether sources are deleted later.
        mSrcPathList.addAll(param.getPathList());
        mIsOriginFile = param.isOrigin();
    }

    public interface ISDocXConvertTaskCallback extends ISubTaskCallback {
        void convertDocument(List<String> pathList, long size, IServiceRequestor.IServiceListener listener);
    }

}
