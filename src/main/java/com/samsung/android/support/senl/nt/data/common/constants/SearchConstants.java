/*
 * Annotation types that limit search settings to fixed values: which parts of a note to search,
 * where content came from, and the search mode.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchConstants {

    /**
     * String-typed, so the stored value is the literal name itself, e.g. "BODY_TEXT".
     */
    @StringDef(value = {
            TargetContents.TITLE,
            TargetContents.AUTO_TAG,
            TargetContents.TAG,
            TargetContents.COVER_SUMMARY,
            TargetContents.BODY_TEXT,
            TargetContents.STROKE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TargetContents {
        String TITLE = "TITLE";
        String AUTO_TAG = "AUTO_TAG";
        String TAG = "TAG";
        String COVER_SUMMARY = "COVER_SUMMARY";
        String BODY_TEXT = "BODY_TEXT";
        String STROKE = "STROKE";
    }

    /**
     * NONE is -1 so that it sits apart from the real sources numbered 0 to 5.
     */
    @IntDef(value = {Source.NONE, Source.COMPOSER, Source.IMPORT,
            Source.SYNC, Source.SMART_SWITCH, Source.PDF, Source.OTHERS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        int NONE = -1;
        int COMPOSER = 0;
        int IMPORT = 1;
        int SYNC = 2;
        int SMART_SWITCH = 3;
        int PDF = 4;
        int OTHERS = 5;
    }

    /**
     * Three search modes, numbered 0 to 2.
     */
    @IntDef(value = {Mode.NORMAL, Mode.BIXBY, Mode.LATEST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int NORMAL = 0;
        int BIXBY = 1;
        int LATEST = 2;
    }
}
