/*
 * Checked exception thrown when a folder cannot take a given parent. Its Info carries the source
 * folder UUID, the target parent UUID and a folder exception code. The constructor turns that Info
 * into the message text and keeps it so callers can read it back.
 */
package com.samsung.android.support.senl.nt.data.common.exceptions;

/**
 * Class used to forward any required details an Exception.
 */
public class InvalidParentFolderException extends Exception {

    private final Info mExtraInfo;

    /**
     * The circular and depth cases print both UUIDs, but the unused-parent case prints only the
     * target; a null UUID prints as "null".
     */
    private static String getErrorMessage(Info info) {
        String src = info.getSourceFolderUuid();
        String target = info.getTargetFolderUuid();

        final String errMessage;
        switch (info.getExceptionCode()) {
            case ExceptionCode.Folder.CIRCULAR_EXCEPTION: {
                errMessage = "[" + src + "] folder is ancestor of [" + target + "]";
                break;
            }
            case ExceptionCode.Folder.EXCESSIVE_DEPTH_EXCEPTION: {
                errMessage = "folder depth exceeds maximum, src/dst: " + src + " / " + target;
                break;
            }
            case ExceptionCode.Folder.UNUSED_PARENT_FOLDER_EXCEPTION: {
                errMessage = "parent folder is not used state, parentUuid: " + target;
                break;
            }
            // NONE, and any code outside the annotated set, yields an empty message instead of
            // throwing.
            default: {
                errMessage = "";
            }
        }

        return errMessage;
    }

    /**
     * A null extraInfo throws NullPointerException inside getErrorMessage, before the field is
     * set.
     */
    public InvalidParentFolderException(Info extraInfo) {
        super(getErrorMessage(extraInfo));
        mExtraInfo = extraInfo;
    }

    public Info getExtraInfo() {
        return mExtraInfo;
    }

    public static class Info {
        @ExceptionCode.Folder
        private final int mExceptionCode;
        private final String mSrcFolderUuid;
        private final String mToParentFolderUuid;

        public Info(String srcFolderUuid, String targetUuid, @ExceptionCode.Folder int code) {
            mSrcFolderUuid = srcFolderUuid;
            mToParentFolderUuid = targetUuid;
            mExceptionCode = code;
        }

        @ExceptionCode.Folder
        public int getExceptionCode() {
            return mExceptionCode;
        }

        public String getSourceFolderUuid() {
            return mSrcFolderUuid;
        }

        public String getTargetFolderUuid() {
            return mToParentFolderUuid;
        }
    }
}
