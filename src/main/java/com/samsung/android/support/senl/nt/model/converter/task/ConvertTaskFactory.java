/*
 * Builds a ConvertTask for one source file, choosing its sub task chain from the source's
 * converter type and the converter's result type. It also fills the IConvertInfo that travels with
 * the task: lock type, widget flag, source type, converter and destination uuid.
 * createTaskWithValidCheck first runs isValid, which rejects missing files and unusable converter
 * statuses through onPreFailed, and then builds the task with no password. The callback passed in
 * serves both as the creation listener, whose onCreated fires after building, and as the task's
 * external callback.
 */
package com.samsung.android.support.senl.nt.model.converter.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.cm.base.common.util.LockFileUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ConvertUtils;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ISDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.ConverterWrapperFactory;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IDocumentConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdocx.WrappingConverter;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.sub.ExternalToSDocXConvertTask;
import com.samsung.android.support.senl.nt.model.converter.task.sub.SDocConvertTask;
import com.samsung.android.support.senl.nt.model.converter.task.sub.SDocXConvertTask;

import java.util.List;

public class ConvertTaskFactory {
    private static final String TAG = ModelLogger.createConverterTag("ConvertTaskFactory");

    /**
     * Adds the creation-phase events to the per-task callback; ConvertTaskGroup.GroupTaskCallback
     * implements it to count valid and invalid inputs.
     */
    public interface IConvertTaskFactoryCallback extends IConvertTaskCallback {
        void onCreated();

        void onPreFailed(ErrorMsg msg);

        /**
         * Describes why an input was rejected before any task was built. The one-argument form,
         * used when the file does not exist, leaves the source type at 0 and the path null.
         */
        class ErrorMsg {
            private final int mStatus;
            private int mSrcType;
            private String mPath;

            public ErrorMsg(int status) {
                mStatus = status;
            }

            public ErrorMsg(int status, int srcType, String path) {
                this(status);

                mSrcType = srcType;
                mPath = path;
            }

            public int getStatus() {
                return mStatus;
            }

            public int getSrcType() {
                return mSrcType;
            }

            public String getPath() {
                return mPath;
            }
        }
    }

    /**
     * The password is used only in the converters' params and, when non-empty, in the
     * wrapped-sdocx lock decision; widgetUuidList is consulted only for source type 8.
     */
    public static ConvertTask createTaskWithoutValidCheck(Context context, IConvertInfo info, String password,
            @Nullable List<String> widgetUuidList, IConvertTaskFactoryCallback callback) {
        // The source type is derived from the path alone; this method never checks that the file
        // exists.
        int srcType = ConvertUtils.getConverterType(info.getSrcPath());
        ConvertTask task = new ConvertTask(info, callback);

        ValueLogUtils.logValue("createTaskWithoutValidCheck : srcType: ", srcType, TAG);

        if (srcType == 8) { // sdoc인 경우
            // The lock type is read from the notes repository by uuid. A type that LockUtils
            // treats as locked is stored on info as 5; otherwise the raw value is kept.
            int lockType = NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository()
                    .getLockType(info.getUuid());

            // A single sub task that receives the source path directly, so no earlier step has to
            // supply paths.
            task.addSubTask(new SDocXConvertTask(info.getSrcPath(), task.getCallback()));
            info.setLockType(LockUtils.isLockedSdocType(lockType) ? 5 : lockType)
                    .setIsWidgetMemo(BaseWidgetUtils.isWidgetNote(context, info.getUuid(), widgetUuidList));
        } else { // sdoc가 아닌 경우
            IDocumentConverter converter = new ConverterWrapperFactory(context)
                    .createDocumentConverter(srcType);
            // The converter's result type, not the source type, selects the chain below. A value
            // other than 8 or 9 adds no sub task, leaving an empty task whose run() finishes at
            // once.
            int dstType = converter.getResultType();

            ValueLogUtils.logValue("createTaskWithoutValidCheck: convertType: ", dstType, TAG);

            if (dstType == 8) { // sdocx 로 변환 추가
                LoggerBase.d(TAG, "createTaskWithoutValidCheck - info.getSrcPath(): " +
                        DataLogger.getEncode(info.getSrcPath()));
                // Two-step chain: SDocConvertTask writes under the note file path, then the
                // pathless SDocXConvertTask receives that step's output paths through
                // ConvertTask.onPostConvert.
                task.addSubTask(new SDocConvertTask(srcType, converter, converter.makeParams(info.getSrcPath(), password),
                        WDocUtils.getNoteFilePath(context), task.getCallback()));
                task.addSubTask(new SDocXConvertTask(task.getCallback()));

            } else if (dstType == 9) { // 외부 문서에 대한 단계 변환
                LoggerBase.d(TAG, "createTaskWithoutValidCheck - info.getSrcPath(): " +
                        DataLogger.getEncode(info.getSrcPath()));
                IDocumentConverter realConverter = converter;
                // Status 3 from the original converter, together with wrapping enabled on info,
                // swaps in WrappingConverter; the params are then built by that converter from the
                // same path and password.
                if (converter.getStatus(info.getSrcPath()) == 3
                        && info.isWrappingWhenLocked()) {
                    realConverter = new WrappingConverter();
                }

                task.addSubTask(new ExternalToSDocXConvertTask(srcType, realConverter,
                        realConverter.makeParams(info.getSrcPath(), password), info.getSrcPath(), task.getCallback()));

                // Only an ISDocXConverter is stored on info and sets the individual-page flag;
                // otherwise info keeps its earlier values.
                if (realConverter instanceof ISDocXConverter) {
                    info.setConverter((ISDocXConverter) realConverter);
                    info.setIsIndividualPage(true);
                }
            }

            // Runs for every source type other than 8, including those that added no sub task.
            checkWrappedSdocx(context, !TextUtils.isEmpty(password), info);
        }
        // Set after both branches so every path records the detected type.
        info.setSrcType(srcType);
        // Fires even when the task ended up with no sub tasks.
        if (callback != null) {
            callback.onCreated();
        }

        return task;
    }

    private static void checkWrappedSdocx(Context context, boolean isEncrypted, IConvertInfo info) {
        String uuid = info.getUuid();
        // The stored main-list path is looked up by the source uuid; an empty or missing path
        // counts as not wrapped.
        String path = NotesDataRepositoryFactory.newInstance(context)
                .createMainListRepository().getPath(uuid);

        boolean isWrappedSdocx = (!TextUtils.isEmpty(path) && path.endsWith(".sdocx"));
        if (isWrappedSdocx) {
            // The source uuid is reused as the destination uuid.
            info.setDstUuid(uuid);

            // Requires both a non-empty password and authentication. Through
            // createTaskWithValidCheck the password is null, so this branch never sets 5 on that
            // path.
            if (isEncrypted && info.getIsAuthenticated()) {
                info.setLockType(5);
            }
        }
    }

    public static ConvertTask createTaskWithValidCheck(Context context,
            IConvertInfo info, @Nullable List<String> widgetUuidList, IConvertTaskFactoryCallback callback) {
        if (!isValid(context, info, callback)) {
            return null;
        }

        // The password is always null here, so the converter params are built without one.
        return createTaskWithoutValidCheck(context, info, null, widgetUuidList, callback);
    }

    private static boolean isValid(Context context, IConvertInfo info, IConvertTaskFactoryCallback callback) {
        String srcPath = info.getSrcPath();
        IConvertTaskFactoryCallback.ErrorMsg msg; // For return

        if (FileUtils.exists(srcPath)) {
            int srcType = ConvertUtils.getConverterType(srcPath);
            // Types 8 and 9 pass without asking any converter for a status.
            if (srcType == 8 || srcType == 9) {
                return true;
            }

            int status = new ConverterWrapperFactory(context).createDocumentConverter(srcType).getStatus(srcPath);

            // Status 3 passes only when info allows wrapping, and the lock type is then read from
            // the file itself. With wrapping off, status 3 falls through to an ErrorMsg carrying
            // 3, srcType and the path.
            if (status == 3 && info.isWrappingWhenLocked()) {
                info.setLockType(LockFileUtils.getLockType(context, srcPath));

                return true;
            } else if (status == 0) {
                return true;
            }

            msg = new IConvertTaskFactoryCallback.ErrorMsg(status, srcType, srcPath);
        } else {
            msg = new IConvertTaskFactoryCallback.ErrorMsg(2);
        }

        // The callback must be non-null, because every rejection reports through it; with a
        // GroupTaskCallback this raises the invalid count.
        callback.onPreFailed(msg);

        return false;
    }
}
