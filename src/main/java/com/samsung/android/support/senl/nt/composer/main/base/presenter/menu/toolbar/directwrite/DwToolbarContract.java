/*
 * Nested IView lists the view calls: visible rect, recognition-running check, bundle save and
 * restore, notice of an inserted result, and function-key enabling.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite;

import android.graphics.Rect;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface DwToolbarContract {

    interface IView {
        Rect getVisibleRect();

        boolean isDirectWriteRecognizing();

        void onSaveInstanceState(@NonNull Bundle bundle);

        void onSpenToTextResultInserted();

        void restore(Bundle bundle);

        void setKeyboardFunctionKeyEnable(boolean enable);
    }
}
