/*
 * Lets outside code subscribe to and unsubscribe from tag editor state changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.controller;

public interface TagEditorController {
    void registerListener(StateChangeListener listener);
    void unregisterListener(StateChangeListener listener);
}
