/*
 * Base for menu actions. The two-argument doAction ignores its data unless a subclass overrides
 * it, and every action counts as supported by default.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

public abstract class AbsAction {
    public abstract boolean doAction(String titleName);
    public boolean doAction(String titleName, Object data) {
        return doAction(titleName);
    }

    public boolean isSupported() {
        return true;
    }
}
