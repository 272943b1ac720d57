/*
 * Callback pair bracketing a link preview load, reporting its content and success.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.web;

public interface LinkViewCallback {
    void onBeforeLoading();

    void onAfterLoading(LinkSourceContent result, boolean success);
}
