/*
 * Contract for turning a raw generated result into its post-processed string.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

public interface IPostProcessor {
    String getResult(String autoFormatResult);
}
