package com.samsung.android.support.senl.nt.base.winset.view.floater;

/**
 * Action Process Listener
 */
interface ActionProcessListener {
    /**
     * Something action start. (ex: Fling)
     */
    void onActionStart();

    /**
     * Something action end. (ex: Fling)
     * @param isActionRunning : have to check it still changing or docked
     */
    void onActionEnd(boolean isActionRunning);

}
