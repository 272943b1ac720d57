/*
 * Lazily created singleton that holds one RequestCollectContract and exposes static wrappers that
 * forward collection requests to it: start, cancel, pause and resume of PDF collection, and
 * source-type lookup. Each wrapper first checks that a contract has been set and otherwise returns
 * at once, so callers may invoke them before registration without a NullPointerException.
 */
package com.samsung.android.support.senl.nt.data.contract;

import com.samsung.android.support.senl.nt.data.common.constants.SearchConstants;

import java.util.List;

public class DataToModelManager {
    private static DataToModelManager sInstance = null;
    private RequestCollectContract mRequestCollectContract = null;

    public static synchronized DataToModelManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataToModelManager();
        }
        return sInstance;
    }

    public RequestCollectContract getRequestCollectContract() {
        return mRequestCollectContract;
    }

    /**
     * Replaces any earlier contract; passing null turns every static wrapper back into a no-op.
     */
    public void setRequestCollectContract(RequestCollectContract requestCollectContract) {
        mRequestCollectContract = requestCollectContract;
    }

    public static void pausePdfCollect() {
        if (DataToModelManager.getInstance().getRequestCollectContract() == null) {
            return;
        }
        DataToModelManager.getInstance().getRequestCollectContract().pausePdfCollect();
    }

    public static void resumePdfCollect() {
        if (DataToModelManager.getInstance().getRequestCollectContract() == null) {
            return;
        }
        DataToModelManager.getInstance().getRequestCollectContract().resumePdfCollect();
    }

    /**
     * The list and flags are handed to the contract unchanged, and nothing is sent when no
     * contract is registered.
     */
    public static void startCollect(String text, String path, long modelObserveInterval,
                                    List<String> effectDataList, int driveId, boolean isSemBroken) {
        if (DataToModelManager.getInstance().getRequestCollectContract() == null) {
            return;
        }
        DataToModelManager.getInstance().getRequestCollectContract().startCollect(text, path, modelObserveInterval,
                effectDataList, driveId, isSemBroken);
    }

    public static void cancelCollect() {
        if (DataToModelManager.getInstance().getRequestCollectContract() == null) {
            return;
        }
        DataToModelManager.getInstance().getRequestCollectContract().cancelCollect();
    }

    /**
     * Without a registered contract this returns the fixed value 1 instead of consulting any
     * implementation, so the result depends on whether setRequestCollectContract has already run.
     */
    public static int getSourceType(@SearchConstants.Source int driveId) {
        if (DataToModelManager.getInstance().getRequestCollectContract() == null) {
            return 1;
        }
        return DataToModelManager.getInstance().getRequestCollectContract().getSourceType(driveId);
    }
}
