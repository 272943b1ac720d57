/*
 * Pairs a type string, defaulting to "none", with a single AppContextValue that setValues stores.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

public class LlmContext {
    String type = "none";
    AppContextValue value = null;

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(AppContextValue value) {
        this.value = value;
    }
}
