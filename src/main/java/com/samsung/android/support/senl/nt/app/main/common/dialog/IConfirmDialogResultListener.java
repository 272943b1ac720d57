package com.samsung.android.support.senl.nt.app.main.common.dialog;

/**
 * Single-uuid confirm callback; the multi-uuid variant with a color is IColorConfirmDialogResult.
 */
public interface IConfirmDialogResultListener {
    /**
     * alert dialog 를 통한 값을 받을 경우 처리 처리
     * @param uuid : note_uuid
     */
    void onConfirm(String uuid);
}
