/*
 * Pass-through post-processor that returns the given result unchanged.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

public class BasePostProcessor implements IPostProcessor {
    @Override
    public String getResult(String result) {
        return result;
    }
}
