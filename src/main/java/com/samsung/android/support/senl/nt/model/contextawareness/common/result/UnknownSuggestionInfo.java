/*
 * Fallback suggestion for unrecognized donation types: it adds no fields, leaves the Intent hook
 * empty, and always reports a valid execution.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.result;

import android.content.Intent;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;

public class UnknownSuggestionInfo extends SuggestionInfo {
    public UnknownSuggestionInfo(Intent intent) {
        super(intent);
    }

    public UnknownSuggestionInfo(SuggestionData suggestionData) {
        super(suggestionData);
    }

    @Override
    public boolean isValidExecution() {
        return true;
    }

    @Override
    public void setSuggestionInfo() {
    }
}
