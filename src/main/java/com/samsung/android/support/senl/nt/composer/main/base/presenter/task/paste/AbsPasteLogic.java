/*
 * Base for paste tasks that load their contents on a worker thread in readyContents and then carry
 * out the paste when the shared Handler delivers messages to handleMessage. Subclasses read the
 * stored Context, Handler and Contract, and call Contract.release to end the task. Problems found
 * while preparing contents are stored in one int as OR-ed error flags. setReleased marks the task
 * as torn down so that subclasses can stop posting further work.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public abstract class AbsPasteLogic {
    public static final int MESSAGE_GET_CONTENTS = 2;
    public static final int MESSAGE_PASTE_NEXT_CONTENT = 3;
    public static final int MESSAGE_PASTE_NEXT_OBJECT = 4;
    public static final int MESSAGE_POST_SET_FILE = 5;
    public static final int MESSAGE_PASTE_CONTENT_IN_TITLE = 6;
    public static final int MESSAGE_PASTE_PAGE = 7;
    public static final int MESSAGE_PASTE_PDF = 8;
    public static final int MESSAGE_RELEASE = 9;
    public static final int MESSAGE_WEB_CARD_PREVIEW_DIALOG = 10;
    /**
     * Error types are distinct powers of two, so several can be held in one int at once, e.g. 32 |
     * 128 = 160.
     */
    public static final int ERROR_TYPE_PASTE_PAGE_ON_SINGLE = 1;
    public static final int ERROR_TYPE_DND_ONLY_ONE_AUDIO = 2;
    public static final int ERROR_TYPE_FAIL_TO_LOAD_DOC = 4;
    public static final int ERROR_TYPE_PDF_READER_NOT_SUPPORT = 8;
    public static final int ERROR_TYPE_PASTE_PAGE_BODY_TEXT_LIMIT = 16;
    public static final int ERROR_TYPE_COEDIT_RESTRICTION = 32;
    public static final int ERROR_TYPE_COEDIT_PASTE_PAGE = 64;
    public static final int ERROR_TYPE_COEDIT_RESTRICTION_LARGE_ITEMS = 128;
    public static final int ERROR_TYPE_FAIL_IS_FOLDER = 4096;

    protected Context mContext;
    protected Handler mHandler;
    protected Contract mContract;
    /**
     * Set from outside through setReleased; PasteObject.readyContents checks it and posts nothing
     * once it is true.
     */
    protected boolean mIsReleased;
    protected boolean mUpdateInvertBG = false;
    private int mErrorCode = 0;

    public abstract void handleMessage(@NonNull Message msg);

    @WorkerThread
    public abstract void readyContents();

    public abstract void release();

    public interface Contract {
        void release();
    }

    public AbsPasteLogic(Contract contract, Context context, Handler handler) {
        mContract = contract;
        mContext = context;
        mHandler = handler;
    }

    /**
     * Gives a readable name for logging; MESSAGE_PASTE_PAGE (7) has no case, so it falls to the
     * default and gives "message: 7".
     */
    public static String messageToString(int msg) {
        String result;
        switch (msg) {
            case MESSAGE_GET_CONTENTS:
                result = "MESSAGE_GET_CONTENTS";
                break;
            case MESSAGE_PASTE_NEXT_CONTENT:
                result = "MESSAGE_PASTE_NEXT_CONTENT";
                break;
            case MESSAGE_PASTE_NEXT_OBJECT:
                result = "MESSAGE_PASTE_NEXT_OBJECT";
                break;
            case MESSAGE_POST_SET_FILE:
                result = "MESSAGE_POST_SET_FILE";
                break;
            case MESSAGE_PASTE_CONTENT_IN_TITLE:
                result = "MESSAGE_PASTE_CONTENT_IN_TITLE";
                break;
            case MESSAGE_PASTE_PDF:
                result = "MESSAGE_PASTE_PDF";
                break;
            case MESSAGE_RELEASE:
                result = "MESSAGE_RELEASE";
                break;
            case MESSAGE_WEB_CARD_PREVIEW_DIALOG:
                result = "MESSAGE_WEB_CARD_PREVIEW_DIALOG";
                break;
            default:
                result = "message: " + msg;
                break;
        }
        return result;
    }

    public boolean isUpdateInvertBG() {
        return mUpdateInvertBG;
    }

    public void setReleased(boolean released) {
        mIsReleased = released;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * ORs the flag into the stored mask and never clears it, so calling with 32 and then 128
     * leaves getErrorCode returning 160; 0 means no error was recorded.
     */
    public void setErrorCode(int type) {
        this.mErrorCode |= type;
    }
}
