/*
 * A Function that maps a note to its body text box by calling getBodyText, for callers that take a
 * note-to-text-box function.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import java.util.function.Function;

/**
 * The body text of a note.
 */
class BodyTextGetter implements Function<SpenWNote, SpenObjectTextBox> {
    @Override
    public SpenObjectTextBox apply(SpenWNote note) {
        return note.getBodyText();
    }
}
