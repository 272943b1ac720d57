/*
 * Declares view-side callbacks that take JSON strings for device lists, editor updates and
 * undownloaded strokes, plus a toast message.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract;

public interface ViewControllerContract {
    void handleDeviceListChange(String deviceListJson);

    void onEditorUpdate(String uuid, String dataJson);

    void saveUndownloadedStrokeInfo(String uuidList, String strokeJsonList);

    void showToast(String msg);
}
