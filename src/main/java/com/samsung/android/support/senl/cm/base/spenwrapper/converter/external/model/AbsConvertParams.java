/*
 * Base for parameter builders holding a password; setPassword returns the concrete builder type so
 * calls can be chained.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

abstract class AbsConvertParams<T> implements ISDocConvertParams {
    private String mPassword;
    Class<T> mBuilderClass;

    public AbsConvertParams(Class<T> builderClass) {
        mBuilderClass = builderClass;
    }

    @Override
    public String getPassword() {
        return mPassword;
    }

    public T setPassword(String password) {
        this.mPassword = password;
        // Class.cast checks at run time that this object is an instance of the given class, and
        // throws ClassCastException if it is not.
        return mBuilderClass.cast(this);
    }
}
