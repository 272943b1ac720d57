/*
 * A process-wide singleton that forwards every call to a delegate picked by setup. The delegate is
 * either BixbyManagerDummy, which does nothing and returns fixed defaults, or BixbyManagerObject,
 * which is backed by Bixby2. Calls made before setup reach the dummy that the constructor creates.
 * Register methods take provider interfaces from BixbyManagerContract, and each release method
 * matches one register method. Calling setup again builds a new delegate, so registrations made on
 * the old delegate are not carried over.
 */
package com.samsung.android.support.notes.bixby;

import android.app.Application;
import android.content.Intent;

import androidx.room.util.ValueLogUtils;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;

public class BixbyManager {

    private static final String TAG = "BixbyManager";
    /**
     * Every public API method reads this field, and only the constructor and setup assign it.
     */
    private BixbyManagerDummy mBixbyManagerObject;

    // =============================================================================================
    // bixby manager constructor
    // =============================================================================================

    public BixbyManager(){

        // Starting with the dummy means that getInstance callers who run before setup get
        // "SelectNote", "none" or 0 rather than a null dereference.
        mBixbyManagerObject = new BixbyManagerDummy();
    }

    // =============================================================================================
    // bixby manager init and singleton pattern
    // =============================================================================================

    public void setup(boolean activate, Application application){
        ComposerLogger.logBoolean("setup activate : ", activate, TAG);
        // activate true picks the Bixby2-backed delegate and false picks the no-op one, and each
        // call creates a fresh instance.
        mBixbyManagerObject = (true==activate) ? new BixbyManagerObject() : new BixbyManagerDummy();
        // For BixbyManagerObject this builds the Bixby2 instance, and the dummy ignores it.
        mBixbyManagerObject.setup(application);
    }

    private static BixbyManager mInstance;

    /**
     * Lazy creation is synchronized so that concurrent first calls share one instance, but it does
     * not call setup, so the instance starts on the dummy.
     */
    public synchronized static BixbyManager getInstance() {
        if(null == mInstance) {
            mInstance = new BixbyManager();
        }
        return mInstance;
    }

    // =============================================================================================
    // bixby manager public API
    // =============================================================================================
    public String getBixbyAction(){ return mBixbyManagerObject.getBixbyAction(); }
    public String getShareType(){ return mBixbyManagerObject.getShareType(); }
    public int handleAppLink(int bixbyActionId, Intent bixbyIntent){
        // Logs the incoming action id before delegating, whichever delegate is active.
        ValueLogUtils.logValue("handleAppLink id : ", bixbyActionId, TAG);
        return mBixbyManagerObject.handleAppLink(bixbyActionId, bixbyIntent); }
    public void  registerBixby2Action(BixbyManagerContract.IBixby2Action bixbyAction){
        mBixbyManagerObject.registerBixby2Action(bixbyAction); }
    public void  registerComposerFragmentBixby2(BixbyManagerContract.IComposerFragment bixbyFragment){
        mBixbyManagerObject.registerComposerFragmentBixby2(bixbyFragment); }
    public void  registerDrawerFragmentBixby2(BixbyManagerContract.IDrawerFragment bixbyFragment){
        mBixbyManagerObject.registerDrawerFragmentBixby2(bixbyFragment); }
    public void  registerNoteFragmentBixby2(BixbyManagerContract.INoteFragment bixbyFragment){
        mBixbyManagerObject.registerNoteFragmentBixby2(bixbyFragment); }
    public void  registerNoteListActivityBixby2(BixbyManagerContract.INoteListActivity bixbyFragment){
        mBixbyManagerObject.registerNoteListActivityBixby2(bixbyFragment); }


    public void  releaseComposerFragment(){ mBixbyManagerObject.releaseComposerFragment(); }
    public void  releaseDrawerFragment(){ mBixbyManagerObject.releaseDrawerFragment(); }
    public void  releaseNoteFragment(){ mBixbyManagerObject.releaseNoteFragment(); }
    public void  releaseNoteListActivity(){ mBixbyManagerObject.releaseNoteListActivity(); }
}
