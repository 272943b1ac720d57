/*
 * Source-only int annotation for how pages are shown: unknown (0), single page (1) or list (2).
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = true, value = {
        PageMode.UNKNOWN,
        PageMode.SINGLE,
        PageMode.LIST,
})
@Retention(RetentionPolicy.SOURCE)
public @interface PageMode {
    int UNKNOWN = 0;
    int SINGLE = 1;
    int LIST = 2;
}
