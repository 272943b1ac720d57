/*
 * Lists the integer open modes accepted where a value is marked @SpenOpenMode, such as the mode
 * that SpenOpenModeManager.use takes.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.constants;

import androidx.annotation.IntDef;

@IntDef({
        SpenOpenMode.NONE
        , SpenOpenMode.DOCUMENT_SERVICE
        , SpenOpenMode.COMPOSER
        , SpenOpenMode.RECOGNITION
        , SpenOpenMode.SYNC
        , SpenOpenMode.WIDGET
        , SpenOpenMode.MAINLIST
        , SpenOpenMode.IMPORT
        , SpenOpenMode.MINING
        , SpenOpenMode.COEDIT
        , SpenOpenMode.COEDIT_COPY
        , SpenOpenMode.COEDIT_DELETE
        , SpenOpenMode.SECURE_FOLDER
        , SpenOpenMode.EXTERNAL_CONVERTING
        , SpenOpenMode.TRANSLATION
})
public @interface SpenOpenMode {
    // Most modes are 1000 apart, while COEDIT, COEDIT_COPY, COEDIT_DELETE and SECURE_FOLDER are
    // 500, 100 and 400 apart, so a mode plus a use count smaller than that gap stays below the
    // next mode.
    int NONE = -1;
    int DOCUMENT_SERVICE = 0;
    int COMPOSER = 1000;
    int RECOGNITION = 2000;
    int SYNC = 3000;
    int WIDGET = 4000;
    int MAINLIST = 5000;
    int IMPORT = 6000;
    int MINING = 7000;
    int COEDIT = 8000;
    int COEDIT_COPY = 8500;
    int COEDIT_DELETE = 8600;
    int SECURE_FOLDER = 9000;
    int EXTERNAL_CONVERTING = 10000;
    int TRANSLATION = 11000;
}
