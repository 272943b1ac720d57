/*
 * Contract for the component behind the screen-off memo screen. It blocks input, restarts now or
 * later, saves the note and pin cache, and shows the pin, save and select dialogs. It also
 * receives lifecycle steps around showing and hiding, and exposes its Intent and Window.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator;

import android.content.Intent;
import android.net.Uri;
import android.view.Window;

public interface Navigator {
    void blockUserInput(boolean block);

    void requestRestart();

    void reserveRestart();

    boolean isEmptyNote();

    void onSave();

    void onSavePinCache(String dstPath);

    boolean hasCachedNote();

    void onSaveNoteCache();

    void resetIntent();

    void requestShowPinNoteDialog(Uri imageUri);

    void onPreShow();

    void setLoadedPinNotePath(String notePath);

    void setLoadedPinUuid(String uuid);

    void setCloseReason(int reason);

    void onPreHide();

    void onClosingAnimationPenAttach();

    void onShowingAnimation();

    void onStarted();

    void requestShowSaveNoteDialog();

    void requestShowSelectNoteDialog();

    void onFinish();

    void onInitialized();

    Intent getIntent();

    void requestReadyToShow(boolean isReady);

    boolean isEditedNote();

    Window getWindow();
}
