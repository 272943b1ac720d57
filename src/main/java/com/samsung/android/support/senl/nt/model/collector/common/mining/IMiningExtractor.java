/*
 * Contract for key-phrase extractors: set up the service and options, optionally add a title, then
 * extract.
 */
package com.samsung.android.support.senl.nt.model.collector.common.mining;

public interface IMiningExtractor {
    void initExtract();

    void initExtractOptions();

    boolean isValid();

    void setExtraTitle(String title);

    void extract(String text, ICompleteListener completeListener);
}
