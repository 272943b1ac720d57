/*
 * Mutable set of values for opening a note: path, uuid, page width, page type, lock account guid
 * and writing mode. It is filled through the setters or the Builder. makeDocRepository turns it
 * into a word-document repository, and each call builds a new one, so the first open and a
 * fallback open each get their own repository.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.spenwrapper.constants.WritingMode;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.SpenDocumentRepositoryFactory;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.entity.WordDocumentEntityContainer;

public class OpenParam {
    /**
     * Writing mode 0 unless a caller sets another value.
     */
    @WritingMode
    private int mWritingMode = 0;
    private String mDocPath;
    private int mPageWidth;
    /**
     * Page type 0 maps to SINGLE; any other value maps to LIST.
     */
    private int mPageType;
    private String mLockAccountGuid;
    private String mUuid;

    public String getDocPath() {
        return mDocPath;
    }

    public String getLockAccountGuid() {
        return mLockAccountGuid;
    }

    /**
     * For example, a page type of 0 gives SINGLE, while 1 or -1 gives LIST.
     */
    public SpenWNote.PageMode getPageMode() {
        return mPageType == 0 ? SpenWNote.PageMode.SINGLE
                : SpenWNote.PageMode.LIST;
    }

    public int getPageWidth() {
        return mPageWidth;
    }

    public String getUuid() {
        return mUuid;
    }

    @WritingMode
    public int getWritingMode() {
        return mWritingMode;
    }

    /**
     * Builds a word-document repository with this object's uuid and path, passing empty strings
     * for the other two string arguments. Page width, page mode, lock account guid and writing
     * mode are then applied. The tag and user come from the caller.
     */
    public DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> makeDocRepository(String tag, DocumentSubscriptionId user) {
        return SpenDocumentRepositoryFactory.newInstance(getUuid(), "",
                getDocPath(), "", tag, user)
                .createWordDocRepository()
                .setPageWidth(getPageWidth())
                .setPageMode(getPageMode())
                .setLockAccountGuid(getLockAccountGuid())
                .setWritingMode(getWritingMode());
    }

    public void setDocPath(String docPath) {
        mDocPath = docPath;
    }

    public void setLockAccountGuid(String lockAccountGuid) {
        mLockAccountGuid = lockAccountGuid;
    }

    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    public void setPageWidth(int pageWidth) {
        mPageWidth = pageWidth;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public void setWritingMode(@WritingMode int writingMode) {
        mWritingMode = writingMode;
    }

    /**
     * Every setter writes into one shared instance. done returns that same object each time, so a
     * setter called after done still changes the returned OpenParam.
     */
    public static class Builder {
        private final OpenParam mOpenParam = new OpenParam();

        public OpenParam done() {
            return mOpenParam;
        }

        public Builder setDocPath(String docPath) {
            mOpenParam.setDocPath(docPath);
            return this;
        }

        public Builder setLockAccountGuid(String lockAccountGuid) {
            mOpenParam.setLockAccountGuid(lockAccountGuid);
            return this;
        }

        public Builder setPageType(int pageType) {
            mOpenParam.setPageType(pageType);
            return this;
        }

        public Builder setPageWidth(int pageWidth) {
            mOpenParam.setPageWidth(pageWidth);
            return this;
        }

        public Builder setUuid(String uuid) {
            mOpenParam.setUuid(uuid);
            return this;
        }

        public Builder setWritingMode(@WritingMode int writingMode) {
            mOpenParam.setWritingMode(writingMode);
            return this;
        }
    }
}
