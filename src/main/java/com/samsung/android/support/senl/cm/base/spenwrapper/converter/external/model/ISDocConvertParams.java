package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

public interface ISDocConvertParams {
    String getPassword();
}
