/*
 * The active delegate. setup builds a Bixby2 from the Application. Each register call asks its
 * provider for a contract object and hands it to the matching Bixby2 method, and each release call
 * forwards directly. handleAppLink and every register and release method first check mBixby2, so
 * before setup they do nothing or return 0.
 */
package com.samsung.android.support.notes.bixby;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.support.notes.bixby.bixby2.Bixby2;

class BixbyManagerObject extends BixbyManagerDummy {

    /**
     * Stays null until setup runs, and the null checks below depend on it.
     */
    private Bixby2 mBixby2 = null;

    public BixbyManagerObject(){}

    public void setup(Application application){

        // Each call replaces any earlier Bixby2 instance.
        mBixby2 = new Bixby2(application);
    }

    public String getBixbyAction() { return mBixby2.getBixbyAction(); }
    public String getShareType() { return mBixby2.getShareType(); }
    public int handleAppLink(int bixbyActionId, Intent bixbyIntent){

        if(null!=mBixby2){
            return mBixby2.handleAppLink(bixbyActionId, bixbyIntent); }

        // Returns 0 when setup has not run, matching the dummy's result.
        return 0;
    }
    public void  registerBixby2Action(BixbyManagerContract.IBixby2Action bixbyAction){

        if(null!=mBixby2){
            // The provider is called only inside the check, so no contract object is created while
            // mBixby2 is null.
            mBixby2.bixbyAction(bixbyAction.registerBixby2Action()); }
    }

    public void  registerComposerFragmentBixby2(BixbyManagerContract.IComposerFragment bixbyFragment){

        if(null!=mBixby2){
            mBixby2.registerComposerFragment(bixbyFragment.registerComposerFragmentBixby2()); }
    }

    public void  registerDrawerFragmentBixby2(BixbyManagerContract.IDrawerFragment bixbyFragment){

        if(null!=mBixby2){
            mBixby2.registerDrawerFragment(bixbyFragment.registerDrawerFragmentBixby2()); }
    }

    public void  registerNoteFragmentBixby2(BixbyManagerContract.INoteFragment bixbyFragment){

        if(null!=mBixby2){
            mBixby2.registerNoteFragment(bixbyFragment.registerNoteFragmentBixby2()); }
    }

    public void  registerNoteListActivityBixby2(BixbyManagerContract.INoteListActivity bixbyFragment){

        if(null!=mBixby2){
            mBixby2.registerNoteListActivity(bixbyFragment.registerNoteListActivityBixby2()); }
    }


    /**
     * The release methods mirror the register methods one for one and are also skipped while
     * mBixby2 is null.
     */
    public void  releaseComposerFragment(){

        if(null!=mBixby2){
            mBixby2.releaseComposerFragment(); }
    }

    public void  releaseDrawerFragment(){

        if(null!=mBixby2){
            mBixby2.releaseDrawerFragment(); }
    }

    public void  releaseNoteFragment(){

        if(null!=mBixby2){
            mBixby2.releaseNoteFragment(); }
    }

    public void  releaseNoteListActivity(){

        if(null!=mBixby2){
            mBixby2.releaseNoteListActivity(); }
    }
}
