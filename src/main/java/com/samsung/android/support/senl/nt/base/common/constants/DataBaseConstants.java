/*
 * Defines int codes for database event types and sources, each set bounded by an IntDef
 * annotation.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DataBaseConstants {

    @IntDef(value = {EventType.DATA, EventType.ACTION, EventType.ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
        int DATA   = 1;
        int ACTION = 2;
        // DATA is bit 1 and ACTION is bit 2, so ALL = 1 | 2 = 3, and a mask test such as (ALL &
        // DATA) != 0 holds for both.
        int ALL    = 3; // DATA | ACTION
    }

    @IntDef(value = {Source.NONE, Source.SYNC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        int NONE = 0;
        int SYNC = 1;
    }

}
