package com.samsung.android.support.senl.nt.composer.main.base.model.mode;

/**
 * Text and Writing are edit modes; View and Search are view modes.
 */
public enum Mode {
    Init,       // initial mode only for initialize
    View,
    ReadOnly,
    Text,       // only text edit, not writing
    Writing,    // only writing edit, not text
    Search,
    ;
}
