package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.widget.SpenTextManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): the note text manager's native side. Putting the
 * cursor on screen in a text makes that text the one that typing goes into, at the text's cursor,
 * as the engine tells the text manager; its other native methods keep their defaults.
 */
@Implements(value = SpenNoteTextManager.class, isInAndroidSdk = false)
public class ShadowSpenNoteTextManager extends ShadowSpenTextManager {
    @Implementation
    protected static void Native_setCursorOnScreen(long nativeNoteTextManager, SpenObjectShape cursorContainer, int pageIndex) {
        SpenTextManager manager = sManagers.get(nativeNoteTextManager);
        if (manager == null || cursorContainer == null) {
            return;
        }
        manager.onCursorObjectChanged(cursorContainer, true);
        int cursor = cursorContainer.getCursorPosition();
        manager.onCursorChanged(cursor, cursor);
    }
}
