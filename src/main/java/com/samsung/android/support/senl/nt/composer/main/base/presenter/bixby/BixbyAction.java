/*
 * Base of the actions BixbyActionManager builds from an intent; each one runs against a
 * BixbyContract in execute.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby;

public abstract class BixbyAction {
    public abstract void execute(BixbyContract contract);
}
