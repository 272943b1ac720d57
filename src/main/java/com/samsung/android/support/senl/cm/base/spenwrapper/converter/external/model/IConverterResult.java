/*
 * Exposes the list of paths a conversion produced.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import java.util.List;

public interface IConverterResult {
    List<String> getPathList();
}
