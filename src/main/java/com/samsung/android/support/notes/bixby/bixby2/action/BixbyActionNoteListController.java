/*
 * Routes note operations requested by the action classes to a background implementation registered
 * through setBixbyCallBack. The controller is a lazily created singleton, while the background
 * implementation is held in a static field, so setBixbyCallBack and release affect every caller.
 * Each operation forwards its arguments unchanged and does nothing while no implementation is
 * registered.
 */
package com.samsung.android.support.notes.bixby.bixby2.action;

import com.samsung.android.support.notes.bixby.bixby2.aid.AbsBixby2Async;
import com.samsung.android.support.notes.bixby.bixby2.contract.IBixby2ActionBackgound;

public class BixbyActionNoteListController {
    /**
     * Created on the first getInstance call; the synchronized getter keeps concurrent first calls
     * from making two instances.
     */
    private static BixbyActionNoteListController mInstance;

    /**
     * controller for converting action-to-command
     */
    private static IBixby2ActionBackgound mBixbyCallBack;

    /**
     * return instance of controller
     * @return NoteListController instance
     */
    public synchronized static BixbyActionNoteListController getInstance() {
        if (mInstance == null) {
            mInstance = new BixbyActionNoteListController();
        }

        return mInstance;
    }

    /**
     * set call back for converting action to command
     * @param callBack instance of IBixby2ActionBackgound
     */
    public static void setBixbyCallBack(IBixby2ActionBackgound callBack) {
        mBixbyCallBack = callBack;
    }

    /**
     * convert action to command
     * @param noteUUIds array of noteId
     * @param param AsyncParam
     */
    public void deleteNotes(String[] noteUUIds, AbsBixby2Async.AsyncParam param, Runnable action) {
        // The action runnable is handed to the background implementation, which decides when it
        // runs; with none registered it is never run.
        if (mBixbyCallBack != null) {
            mBixbyCallBack.deleteNotes(noteUUIds, param, action);
        }
    }

    public void getAppState(AbsBixby2Async.AsyncParam param) {
        if (mBixbyCallBack != null) {
            mBixbyCallBack.getAppState(param);
        }
    }

    public void isNoteEmpty(AbsBixby2Async.AsyncParam param){
        if (mBixbyCallBack != null) {
            mBixbyCallBack.isNoteEmpty(param);
        }
    }

    public boolean isValidUUIDs(String[] noteUUIds){
        // Returns false when no background implementation is registered, so an unconfigured
        // controller treats every id list as invalid.
        if (mBixbyCallBack != null) {
            return mBixbyCallBack.isValidUUIDs(noteUUIds);
        }
        return false;
    }

    /**
     * release the data
     */
    public void release() {
        // Clearing the static reference makes every later call, through any reference to the
        // controller, a no-op until setBixbyCallBack is called again.
        if (mBixbyCallBack != null) {
            mBixbyCallBack = null;
        }
    }

    public void saveNotes(String title, String content, String category, AbsBixby2Async.AsyncParam param){
        if (mBixbyCallBack != null) {
            mBixbyCallBack.saveNotes(title,content, category, param);
        }
    }

    public void searchNotes(String keyWord,String category, String isFavorite, String isLocked,AbsBixby2Async.AsyncParam param) {
        if (mBixbyCallBack != null) {
            mBixbyCallBack.searchNotes(keyWord, category, isFavorite, isLocked, param);
        }
    }

    public void showRecentNotes(int count,AbsBixby2Async.AsyncParam param) {
        if (mBixbyCallBack != null) {
            mBixbyCallBack.showRecentNotes(count, param);
        }
    }
}
