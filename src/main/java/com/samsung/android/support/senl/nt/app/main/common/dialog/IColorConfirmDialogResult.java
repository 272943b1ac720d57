/*
 * Callback that receives a list of ids and one chosen color.
 */
package com.samsung.android.support.senl.nt.app.main.common.dialog;

import java.util.ArrayList;

public interface IColorConfirmDialogResult {
    void onConfirm(ArrayList<String> uuids, int color);
}
