/*
 * SNB converter contract with a check for whether a path has already been converted, and
 * parameters that add a write mode to the path and password.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import androidx.annotation.IntRange;

public interface ISNBConverter extends IDocumentConverter<ISNBConverter.ConverterParams> {
    boolean isAlreadyConverted(String path);

    class ConverterParams extends AbsPathConvertParams<ConverterParams> {
        public static final int MODE_NORMAL = 0;
        public static final int MODE_REPLACE = 1;
        public static final int MODE_RENAME = 2;

        private int mMode;

        public ConverterParams() {
            super(ConverterParams.class);
        }

        public int getMode() {
            return mMode;
        }

        /**
         * An unset mode stays 0 (MODE_NORMAL). The range annotation is checked by lint, not at run
         * time, so out-of-range values are stored as given.
         */
        public ConverterParams setMode(@IntRange(from = MODE_NORMAL, to = MODE_RENAME) int mode) {
            this.mMode = mode;
            return this;
        }
    }
}
