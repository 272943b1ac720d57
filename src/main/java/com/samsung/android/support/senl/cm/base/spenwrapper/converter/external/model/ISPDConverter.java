/*
 * SPD converter contract. Besides the already-converted check and the mode parameter, it reports
 * the last-modified time of a path as a long.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import androidx.annotation.IntRange;

public interface ISPDConverter extends IDocumentConverter<ISPDConverter.ConverterParams> {
    long getLastModifiedTime(String path);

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

        public ConverterParams setMode(@IntRange(from = MODE_NORMAL, to = MODE_RENAME) int mode) {
            this.mMode = mode;
            return this;
        }
   }
}
