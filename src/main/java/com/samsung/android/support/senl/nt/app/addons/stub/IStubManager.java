/*
 * Contract for managing the add-ons stub: checking whether the add-on is installed or needs
 * updating, showing install and update dialogs, forwarding activity results and view state, and
 * releasing resources.
 */
package com.samsung.android.support.senl.nt.app.addons.stub;

import android.content.Intent;
import android.os.Bundle;

public interface IStubManager {
    boolean isInstallableAddons();

    boolean isAddonExist();

    boolean isSupportedAddonsUpdate();

    boolean isNeedAddonsUpdate();

    boolean isNeedSamsungNotesUpdate();

    void onRestoreDialogListener();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onViewChangeSaveInstanceState(Bundle outState);

    void onViewChangeRestoreInstanceState(Bundle outState);

    void showAddonsInstallDialog(boolean fromCover, boolean showStubUpdateCheck);

    void showSamsungNotesUpdateDialog();

    void release();
}
