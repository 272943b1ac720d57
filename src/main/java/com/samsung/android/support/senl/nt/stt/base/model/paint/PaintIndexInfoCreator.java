/*
 * A lazily created singleton that hands out new PaintIndexInfo objects, either unset or with given
 * bounds. getInstance runs under the class lock, so concurrent first calls still create only one
 * instance, and every caller gets that shared creator.
 */
package com.samsung.android.support.senl.nt.stt.base.model.paint;

public class PaintIndexInfoCreator {

    private static final String TAG = "PaintIndexInfoCreator";
    private static PaintIndexInfoCreator mInstance = null;

    public PaintIndexInfo createPaintIndexInfo() {
        return new PaintIndexInfo();
    }

    public PaintIndexInfo createPaintIndexInfo(int startIndex, int endIndex) {
        return new PaintIndexInfo(startIndex, endIndex);
    }

    public static synchronized PaintIndexInfoCreator getInstance() {
        PaintIndexInfoCreator paintIndexInfoCreator;

        synchronized (PaintIndexInfoCreator.class) {
            if (mInstance == null) {
                mInstance = new PaintIndexInfoCreator();
            }
            paintIndexInfoCreator = mInstance;
        }
        return paintIndexInfoCreator;
    }
}
