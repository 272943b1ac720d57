/*
 * Adds a source file path to the chaining parameter builder. Like setPassword, setFilePath returns
 * the concrete builder type, so the two can be chained in either order.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

public abstract class AbsPathConvertParams<T> extends AbsConvertParams<T> implements ISDocPathConvertParams {
    private String mFilePath;

    public AbsPathConvertParams(Class<T> builderClass) {
        super(builderClass);
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    public T setFilePath(String filePath) {
        this.mFilePath = filePath;
        return mBuilderClass.cast(this);
    }
}
