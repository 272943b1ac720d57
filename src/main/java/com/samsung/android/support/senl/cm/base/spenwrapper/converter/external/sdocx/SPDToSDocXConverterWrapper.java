/*
 * Fills an SpenWNote from an SPD file. After the params-based convert stores the path and
 * password, convert(Context, ...) opens the file as a note document and extracts its voice data.
 * It then converts the voice data on a worker thread while the shared SPDToSDocXConverter converts
 * the rest on the calling thread. The caller joins the worker before closing the document.
 * runVoiceConversion and release lock the same instance, so release cannot drop mNoteDocManager in
 * the middle of voice conversion. cancel sets a flag that is checked before extraction, and it
 * interrupts the worker.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdocx;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ISDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ISPDConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.SPDToSDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.VoiceConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.notedoc.ResourceGetter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.notedoc.SpenNoteDocManager;
import com.samsung.android.support.senl.document.memoconverter.SPDConverter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SPDToSDocXConverterWrapper extends AbsSDocXConverterWrapper<ISPDConverter.ConverterParams>
        implements ISPDConverter, ISDocXConverter {
    private static final String TAG = "SPDToSDocXConverterWrapper";
    private final AtomicBoolean mIsCanceled = new AtomicBoolean(false);
    private SPDToSDocXConverter mConverter;
    private SPDConverter mSPDConverter;
    private final ResourceGetter mResourceGetter;
    private SpenNoteDocManager mNoteDocManager;
    private VoiceConverter mVoiceConverter;
    private Thread mConvertVoiceDataThread;

    public SPDToSDocXConverterWrapper(@NonNull Context context, @NonNull SPDToSDocXConverter converter) {
        mResourceGetter = new ResourceGetter(context);
        mConverter = converter;
        mSPDConverter = DocumentConstructor.makeSPDConverter(context);
    }

    @Override
    public void convert(Context context, String filePath, @NonNull SpenWNote wNote) {
        if (!verifySourcePath(filePath)) {
            LoggerBase.e(TAG, "spd file path  is null or not true");
            return;
        }

        // The SPD file is opened in place, unlike the SNB wrapper's temporary copy, and it is
        // never deleted here.
        mNoteDocManager = new SpenNoteDocManager(context, filePath, mResourceGetter);
        if (!mNoteDocManager.isValid()) {
            LoggerBase.e(TAG, filePath + " : is not a spd file");
            return;
        }

        if (mNoteDocManager.createSpenNoteDoc(mPassWord, wNote.getPageDefaultWidth()) == null) {
            LoggerBase.e(TAG, "can't create spd file!");
            return;
        }

        // Cancel is checked once; the document is already open at this point, so it is closed
        // before returning.
        if (mIsCanceled.get()) {
            LoggerBase.e(TAG, "already canceled!");
            postProcess();
            return;
        }

        // Extraction comes before the worker starts, so the worker reads the voice maps and table
        // only after this call.
        mNoteDocManager.extractVoice();
        Thread voiceThread = new SenlThreadFactory(TAG).newThread(
                () -> convertVoiceData(this, wNote));
        // Kept in a field so cancel and release can interrupt the worker; the join below uses the
        // local reference, which stays valid even if releaseThread clears the field.
        mConvertVoiceDataThread = voiceThread;
        voiceThread.start();
        // Runs on the calling thread at the same time as voice conversion, and both write into the
        // same wNote.
        mConverter.convert(context, mNoteDocManager, wNote, mResourceGetter);

        try {
            // Waiting here makes postProcess run only after the worker finishes, unless the
            // calling thread is interrupted.
            voiceThread.join();
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "convertVoiceDataTask, e: " + e.getMessage());
            // Restores the interrupt status so callers can still see it; postProcess runs
            // regardless.
            Thread.currentThread().interrupt();
        }
        postProcess();
    }

    /**
     * Static entry point for the worker's lambda; all the work happens in runVoiceConversion.
     */
    private static void convertVoiceData(SPDToSDocXConverterWrapper wrapper, SpenWNote wNote) {

        wrapper.runVoiceConversion(wNote);
    }

    private void runVoiceConversion(SpenWNote wNote) {
        // Holds the same lock as release, so a concurrent release waits; a worker that starts
        // after release sees a null mNoteDocManager and returns.
        synchronized (this) {
            if (null == mNoteDocManager) {
                return;
            }
            ArrayMap<String, Long> voiceCreateTimeMap = mNoteDocManager.getVoiceCreateTimeMap();
            ArrayMap<String, String> voicePathMap = mNoteDocManager.getVoicePathMap();
            ArrayList<String> voiceMemoTable = mNoteDocManager.getVoiceMemoTable();
            // If any of the three is null, no voice entry is converted.
            if (null == voiceMemoTable || null == voicePathMap || null == voiceCreateTimeMap) {
                LoggerBase.i(TAG, "voice map null: " + voiceMemoTable + " " + voicePathMap + " " + voiceCreateTimeMap);
            } else {
                mVoiceConverter = new VoiceConverter();
                // For each tag, the path comes from voicePathMap and may be null. A tag with no
                // entry in voiceCreateTimeMap is converted with a creation time of -1.
                for (String tagName : voiceMemoTable) {
                    Long voiceCreateTime = voiceCreateTimeMap.get(tagName);
                    if (null == voiceCreateTime) {
                        voiceCreateTime = -1L;
                    }
                    mVoiceConverter.runConverterVoiceData(wNote, voicePathMap.get(tagName), voiceCreateTime);
                }
            }
        }
    }

    /**
     * Closes the document but keeps mNoteDocManager, which only release clears.
     */
    private void postProcess() {
        if (mNoteDocManager != null) {
            mNoteDocManager.closeSpenNoteDoc();
        }
    }

    /**
     * Interrupts the worker only while it is alive and not yet interrupted, and clears the field
     * only in that case.
     */
    private void releaseThread() {
        if (null != mConvertVoiceDataThread && !mConvertVoiceDataThread.isInterrupted() & mConvertVoiceDataThread.isAlive()) {
            mConvertVoiceDataThread.interrupt();
            mConvertVoiceDataThread = null;
        }
    }

    /**
     * The flag stops a conversion that has not yet reached the check in convert; a worker that is
     * already running is interrupted.
     */
    @Override
    public void cancel() {
        LoggerBase.i(TAG, "requested cancel!");
        mIsCanceled.set(true);
        releaseThread();
    }

    @Override
    public long getLastModifiedTime(String path) {
        return mSPDConverter.getLastModifiedTime(path);
    }

    @Override
    public int getResultType() {
        return 9;
    }

    @Override
    public int getStatus(String path) {
        // A locked SPD reports status 3; otherwise the base class decides.
        return mSPDConverter.isLocked(path) ? 3 : super.getStatus(path);
    }

    @Override
    public boolean isAlreadyConverted(String path) {
        return mSPDConverter.isAlreadyConverted(path);
    }

    /**
     * Synchronized, so it cannot run while runVoiceConversion holds the lock. The worker is
     * interrupted last, after the fields are cleared.
     */
    @Override
    public synchronized void release() {
        if (mConverter != null) {
            mConverter.release();
            mConverter = null;
        }
        if (mNoteDocManager != null) {
            mNoteDocManager.release();
            mNoteDocManager = null;
        }
        mVoiceConverter = null;
        mSPDConverter = null;
        releaseThread();
    }

    @Override
    public ISPDConverter.ConverterParams makeParams(String filePath, String password) {
        return new ISPDConverter.ConverterParams().
                setFilePath(filePath).setPassword(password);
    }
}
