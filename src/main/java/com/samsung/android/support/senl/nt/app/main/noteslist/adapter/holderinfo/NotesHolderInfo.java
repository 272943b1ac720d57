/*
 * Holds the display state of one note row in the notes list on top of CommonHolderInfo: position,
 * background colors, lock type, hover thumbnail path and several content and theme flags. Most
 * setters return this so calls can be chained; setPosition and setForceUpdate return nothing. Each
 * instance owns a NoteViewInfoController, and the overridden setters hand it getRootCardView(), so
 * the badge views it caches come from whichever root card view is in place when each is first
 * requested.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo;

import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;

public class NotesHolderInfo extends CommonHolderInfo {
    /**
     * One controller per instance, and its cached views are never reset to null, so they stay tied
     * to the root card view seen on first use.
     */
    private final NoteViewInfoController mNoteViewInfoController = new NoteViewInfoController();
    private int mPosition;
    private int mBackgroundColor;
    private int mBackgroundColorInverted;
    /**
     * The flags start as false, the ints as 0 and the path as null until the setters below are
     * called.
     */
    private boolean mHasBackgroundColor = false;
    private boolean mHasOnlyHandwritingSdoc = false;
    private boolean mIsSupportInvertedBGColor = false;
    private boolean mIsDarkMode = false;
    private boolean mIsSdoc = false;
    private boolean mHasTextOnly = false;
    private int mLockType;
    private String mHoverThumbnailFilePath;
    /**
     * Only stored and read here; nothing in this class acts on it.
     */
    private boolean mForceUpdate = false;

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getLockType() {
        return mLockType;
    }

    public NotesHolderInfo setLockType(int lockType) {
        mLockType = lockType;
        return this;
    }

    public int getBackgroundColorInverted() {
        return mBackgroundColorInverted;
    }

    public String getHoverThumbnailFilePath() {
        return mHoverThumbnailFilePath;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean hasBackgroundColor() {
        return mHasBackgroundColor;
    }

    public boolean hasOnlyHandwritingSdoc() {
        return mHasOnlyHandwritingSdoc;
    }

    public boolean isSupportInvertedBGColor() {
        return mIsSupportInvertedBGColor;
    }

    public boolean isDarkMode() {
        return mIsDarkMode;
    }

    public boolean isSdoc() {
        return mIsSdoc;
    }

    public boolean hasTextOnly() {
        return mHasTextOnly;
    }

    public NotesHolderInfo setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public NotesHolderInfo setBackgroundColorInverted(int backgroundColorInverted) {
        mBackgroundColorInverted = backgroundColorInverted;
        return this;
    }

    public NotesHolderInfo setHasBackgroundColor(boolean hasBackgroundColor) {
        mHasBackgroundColor = hasBackgroundColor;
        return this;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into the
     * handwriting-only flag.
     */
    public NotesHolderInfo setHasOnlyHandwritingSdoc(boolean isSingleSdoc) {
        mHasOnlyHandwritingSdoc = isSingleSdoc;
        return this;
    }

    public NotesHolderInfo setIsSupportInvertedBGColor(boolean isSupportInvertedBGColor){
        mIsSupportInvertedBGColor = isSupportInvertedBGColor;
        return this;
    }

    public NotesHolderInfo setIsDarkMode(boolean isDarkMode) {
        mIsDarkMode = isDarkMode;
        return this;
    }

    public NotesHolderInfo setIsSdoc(boolean isSdoc) {
        mIsSdoc = isSdoc;
        return this;
    }

    public NotesHolderInfo setHoverThumbnailFilePath(String hoverThumbnailFilePath) {
        mHoverThumbnailFilePath = hoverThumbnailFilePath;
        return this;
    }

    public NotesHolderInfo setHasTextOnly(boolean hasTextOnly) {
        mHasTextOnly = hasTextOnly;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit in a chain.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Hides every badge view the controller has obtained so far, and resets the card alpha if the
     * progress view exists.
     */
    public void initInfoViews() {
        mNoteViewInfoController.init(getRootCardView());
    }

    public boolean isForceUpdate() {
        return mForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    /**
     * These overrides add nothing but passing the current root card view to the controller.
     */
    @Override
    public void setGcsExtraVisible(boolean owner, boolean uploadFailed, boolean newBadge) {
        mNoteViewInfoController.setGcsExtraVisible(getRootCardView(), owner, uploadFailed, newBadge);
    }

    @Override
    public void setCoeditExtraVisible(boolean load, boolean newBadge) {
        mNoteViewInfoController.setCoeditExtraVisible(getRootCardView(), load, newBadge);
    }

    @Override
    public void setCoeditLoadProgressVisible(boolean progress, boolean loadViewOnly) {
        mNoteViewInfoController.setCoeditLoadProgressVisible(getRootCardView(), progress, loadViewOnly);
    }

    @Override
    public void setCoeditSpaceExtraVisible(String memberCount, boolean isLeader) {
        mNoteViewInfoController.setCoeditSpaceExtraVisible(getRootCardView(), memberCount, isLeader);
    }

    @Override
    public void setDueDateViewVisible(long lastModifiedTime) {
        mNoteViewInfoController.setDueDateViewVisible(getRootCardView(), lastModifiedTime);
    }
}
