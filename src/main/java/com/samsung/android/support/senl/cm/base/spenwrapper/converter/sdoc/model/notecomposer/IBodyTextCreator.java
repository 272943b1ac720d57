/*
 * Supplies a SpenBodyTextContext; SpenDocCreator implements it and returns null once its context
 * is gone.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.notecomposer;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;

public interface IBodyTextCreator {
    SpenBodyTextContext createBodyTextContext();
}
