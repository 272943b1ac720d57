/*
 * Maps each composer request to an int code for activity results, and maps such a code back to its
 * request. getId adds 4000 to the enum's ordinal, and get scans every value for a match. The ids
 * depend on declaration order, so new entries belong at the end, before the semicolon.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

public enum ComposerRequestCode {

    None,               // 0
    Camera,             // 1
    Gallery,            // 2
    PDFChooser,         // 3
    CategoryChooser,    // 4
    LockDocument,       // 5
    UpdateDocumentLockPassword,     // 6
    ShareVia,           // 7
    Export,             // 8
    BrushDrawing,       // 9
    AudioAddByMyFiles,  // 10
    ConvertSpeechToText,// 11
    AudioADD,           // 12
    TextAddByMyFiles,   // 13
    TextADD,            // 14
    HashTag,            // 15
    ChangeTemplate,     // 16
    DocumentScan,       // 17
    AddPageTemplate,    // 18
    InAppCollaborationFTU,  // 19
    ImageEditor,        // 20
    StartCoedit,        // 21
    LeaveCoedit,        // 22
    ProcessText,          // 23
    CompareConflict,    // 24
    AddPDFText,  //25
    AddImageText,  //26
    AddCameraImageText,  //27
    CoverEditor,     // 28
    CoreTranslator, // 29
    DownloadLanguage, // 30
    ;

    private static final int BASE_REQUEST_CODE = 4000;

    /**
     * A code outside 4001 to 4030, such as 3999, returns None. So does 4000, which is None's own
     * id.
     */
    public static ComposerRequestCode get(final int code) {
        for(ComposerRequestCode requestCode: ComposerRequestCode.values()){
            if(requestCode.getId() == code) {
                return requestCode;
            }
        }
        return None;
    }

    public int getId() {
        return BASE_REQUEST_CODE + this.ordinal();
    }

}
