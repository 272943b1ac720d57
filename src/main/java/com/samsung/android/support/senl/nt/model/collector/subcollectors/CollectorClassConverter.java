/*
 * Maps an integer LinkWith code to the collector class that handles it. A code that matches none
 * of the six known values falls back to DummyCollector, which only passes work to the next link.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;

public class CollectorClassConverter {
    public static Class<?> convertToClass(int inClass) {
        if (inClass == ICollectParam.LinkWith.TEXT_SEARCH.getValue()) {
            return TextSearchCollector.class;
        } else if (inClass == ICollectParam.LinkWith.OBJECT_RECOGNITION.getValue()) {
            return ObjectRecognitionCollector.class;
        } else if (inClass == ICollectParam.LinkWith.PDF_SEARCH.getValue()) {
            return PdfSearchCollector.class;
        } else if (inClass == ICollectParam.LinkWith.TITLE.getValue()) {
            return TitleCollector.class;
        } else if (inClass == ICollectParam.LinkWith.TAG.getValue()) {
            return TagCollector.class;
        } else if (inClass == ICollectParam.LinkWith.MEDIA.getValue()) {
            return MediaCollector.class;
        }
        // An unknown code therefore never yields null.
        return DummyCollector.class;
    }
}
