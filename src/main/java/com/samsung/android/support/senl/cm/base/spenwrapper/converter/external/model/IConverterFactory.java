/*
 * Factory contract that returns a non-null converter for a type code. Its codes 0 to 7 match
 * IConvertType, which also defines SDOC and SDOCX.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import androidx.annotation.NonNull;

public interface IConverterFactory {
    int TYPE_NONE = 0;
    int TYPE_SPD = 1;
    int TYPE_SNB = 2;
    int TYPE_SCRAP_BOOK = 3;
    int TYPE_L_MEMO = 4;
    int TYPE_N_MEMO = 5;
    int TYPE_T_MEMO = 6;
    int TYPE_JSON_MEMO = 7;

    @NonNull IDocumentConverter<?> createDocumentConverter(int type);
}
