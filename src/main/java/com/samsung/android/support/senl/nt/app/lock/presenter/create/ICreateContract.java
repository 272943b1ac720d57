/*
 * Adds password-creation needs to the password contracts: the view can update the password owner
 * identifier, and the presenter saves a password using a context.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.create;

import android.content.Context;

import com.samsung.android.support.senl.nt.app.lock.presenter.password.IBasePasswordContract;

public interface ICreateContract {
    interface IView extends IBasePasswordContract.IView {
        void updatePasswordOwnerGuid();
    }

    interface IPresenter extends IBasePasswordContract.IPresenter {
        void savePassword(Context context, String password);
    }
}
