/*
 * A no-op delegate whose setup, register and release methods do nothing and whose queries return
 * fixed values. BixbyManagerObject extends it and overrides every method except the constructor,
 * so this class's behaviour applies only when activation is off or before setup.
 */
package com.samsung.android.support.notes.bixby;

import android.app.Application;
import android.content.Intent;

class BixbyManagerDummy {

    public BixbyManagerDummy(){}

    public void setup(Application application){}

    /**
     * These fixed defaults are what callers see when the feature is not activated.
     */
    public String getBixbyAction(){ return "SelectNote"; }
    public String getShareType(){ return "none"; }
    /**
     * Returns 0, the same value BixbyManagerObject returns when it has no Bixby2.
     */
    public int handleAppLink(int bixbyActionId, Intent bixbyIntent){ return 0; }
    /**
     * Ignores the provider without calling it, so no contract object is ever created on this path.
     */
    public void  registerBixby2Action(BixbyManagerContract.IBixby2Action bixbyAction){}
    public void  registerComposerFragmentBixby2(BixbyManagerContract.IComposerFragment bixbyFragment){}
    public void  registerDrawerFragmentBixby2(BixbyManagerContract.IDrawerFragment bixbyFragment){}
    public void  registerNoteFragmentBixby2(BixbyManagerContract.INoteFragment bixbyFragment){}
    public void  registerNoteListActivityBixby2(BixbyManagerContract.INoteListActivity bixbyFragment){}

    public void  releaseComposerFragment(){}
    public void  releaseDrawerFragment(){}
    public void  releaseNoteFragment(){}
    public void  releaseNoteListActivity(){}
}
