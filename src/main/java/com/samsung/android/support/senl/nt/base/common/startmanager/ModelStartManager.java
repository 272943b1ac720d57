/*
 * Tracks which background model tasks are running and lets callers wait until all of them finish.
 * Each TaskState name owns one bit in mMask, and the constructor subscribes to every name so that
 * TaskState callbacks set or clear bits. closeAll either reports completion at once or parks a
 * listener, which updateMask fires when the mask drops to zero, and it asks the document contract
 * to cancel conversions and imports. A separate static deadline gates isBlocked.
 */
package com.samsung.android.support.senl.nt.base.common.startmanager;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.document.DocumentAccessHandler;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;

/**
 * Class for model start control
 */
public class ModelStartManager {

    /**
     * Each mask is a distinct power of two, so one int holds all ten task flags independently.
     */
    private static final int MASK_DOCUMENT_SERVICE = 0x01;
    private static final int MASK_CONVERT_SERVICE = 0x02;
    private static final int MASK_DELETE_DATA = 0x04;
    private static final int MASK_RESTORE_DATA = 0x08;
    private static final int MASK_RESTORE_TASK = 0x10;
    private static final int MASK_TRIGGER_ACTIVITY = 0x20;
    private static final int MASK_IMPORT_BY_SETTING = 0x40;
    private static final int MASK_IMPORT_CLOUD_DATA_BY_SETTING = 0x80;
    private static final int MASK_IMPORT_BY_NOTEPICKER = 0x100;
    private static final int MASK_DUPLICATE_NOTES = 0x200;

    private static final String TAG = "ModelStartManager";
    private static ModelStartManager sInstance;
    /** time(ms) until which the model is blocked */
    private static long sFinalBlockTime = 0L;
    /**
     * Bit set of running tasks, where zero means none is running; read and written only under this
     * object's lock.
     */
    private int mMask = 0;
    private OnCloseListener mOnCloseListener = null;

    private ModelStartManager() {
        initStatus("DOC_SERVICE", MASK_DOCUMENT_SERVICE);
        initStatus("CONVERT", MASK_CONVERT_SERVICE);
        initStatus("DELETE_DATA", MASK_DELETE_DATA);
        initStatus("RESTORE_DATA", MASK_RESTORE_DATA);
        initStatus("RESTORE_TASK", MASK_RESTORE_TASK);
        initStatus("TRIGGER", MASK_TRIGGER_ACTIVITY);
        initStatus("IMPORT_BY_SETTING", MASK_IMPORT_BY_SETTING);
        initStatus("IMPORT_CLOUD_DATA_BY_SETTING", MASK_IMPORT_CLOUD_DATA_BY_SETTING);
        initStatus("IMPORT_BY_NOTEPICKER", MASK_IMPORT_BY_NOTEPICKER);
        initStatus("DUPLICATE_NOTES", MASK_DUPLICATE_NOTES);
    }

    public static synchronized ModelStartManager getInstance() {
        if (sInstance == null) {
            sInstance = new ModelStartManager();
        }
        return sInstance;
    }

    private void initStatus(@TaskState.Type String name, int mask) {
        // The listener is added before the current state is read, so a change right after
        // registration is still seen; the read that follows then seeds the bit.
        TaskState.getInstance().addListener(name, (taskName, running) -> updateMask(mask, running));
        updateMask(mask, TaskState.getInstance().isRunning(name));
    }

    public static boolean isBlocked() {
        long time = System.currentTimeMillis();
        if (time < sFinalBlockTime) {
            LoggerBase.w(TAG, "isBlocked# true = " + "blockTime = " + sFinalBlockTime);
            return true;
        }
        return false;
    }

    public static void setFinalBlockTime(long blockTime) {
        sFinalBlockTime = blockTime;
        LoggerBase.i(TAG, "setFinalBlockTime# blockTime = " + blockTime);
    }

    /**
     * Example: mask 0x02 with execute true turns mMask 0x01 into 0x03, and with execute false it
     * turns 0x03 back into 0x01.
     */
    private synchronized void updateMask(int mask, boolean execute) {
        if (execute) {
            mMask |= mask;
        } else {
            mMask &= ~mask;
        }
        LoggerBase.i(TAG, "updateMask, mask: " + mMask);

        // The listener is cleared after it fires, so it runs at most once for each closeAll call.
        if (mOnCloseListener != null && !isRunning()) {
            mOnCloseListener.onClosed();
            mOnCloseListener = null;
        }
    }

    public void closeAll(@NonNull OnCloseListener listener) {
        // The check and the store share the lock with updateMask, so a task that ends in between
        // still finds the listener.
        synchronized (this) {
            LoggerBase.i(TAG, "closeAll#, mask: " + mMask);
            if (!isRunning()) {
                listener.onClosed();
                return;
            }

            mOnCloseListener = listener;
        }
        // When no document contract is registered, base logic 1 is run through PostLaunchManager
        // and the contract is read again; the cancel calls run only if a contract is present after
        // that.
        if (null == DocumentAccessHandler.getContract()) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }
        DocumentAccessHandler.DocumentAccessContract contract = DocumentAccessHandler.getContract();
        if (contract != null) {
            contract.cancelAllConvertTasks();
            contract.cancelImportBySetting();
            contract.cancelImportCloudDataBySetting();
        }
    }

    public synchronized boolean isRunning() {
        return mMask != 0;
    }

    public interface OnCloseListener {
        void onClosed();
    }
}
