package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

public interface ISDocPathConvertParams extends ISDocConvertParams {
    String getFilePath();
}
