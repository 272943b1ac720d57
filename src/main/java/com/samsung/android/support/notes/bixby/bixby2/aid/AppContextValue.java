/*
 * An empty base type, so Concepts and LlmContext can hold values such as ComposerValue or
 * MainListValue.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

public class AppContextValue {
    public AppContextValue() {
    }
}
