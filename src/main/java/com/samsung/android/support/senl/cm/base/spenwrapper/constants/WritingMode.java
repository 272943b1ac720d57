/*
 * Lists the two integer writing modes accepted where a value is marked @WritingMode.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.constants;

import androidx.annotation.IntDef;

@IntDef({
        WritingMode.SDOCX
        , WritingMode.PDF
})
public @interface WritingMode {
    int SDOCX = 0;
    int PDF = 100;
}
