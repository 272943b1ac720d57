package com.samsung.android.support.senl.nt.model.importer.task.param;

public class ImportSdocXParam extends ImportBaseParam<ImportSdocXParam> {
    private boolean mClearCanvasCache;
    private boolean mIsCoeditNote;


    public ImportSdocXParam() {
        setFolderUuid("uncategorized:///");
    }

    @Override
    public ImportSdocXParam self() {
        return this;
    }

    public boolean clearCanvasCache() {
        return mClearCanvasCache;
    }

    public boolean isCoeditNote() {
        return mIsCoeditNote;
    }

    public ImportSdocXParam setClearCanvasCache(boolean clearCache) {
        mClearCanvasCache = clearCache;
        // Returns this directly, which is the same object self() returns.
        return this;
    }

    public ImportSdocXParam setIsCoeditNote(boolean isCoeditNote) {
        mIsCoeditNote = isCoeditNote;
        return self();
    }
}
