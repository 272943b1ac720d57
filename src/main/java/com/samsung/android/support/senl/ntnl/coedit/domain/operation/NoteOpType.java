/*
 * Defines the int values allowed for an operation type; lint checks them through IntDef wherever
 * the annotation is placed.
 */
package com.samsung.android.support.senl.ntnl.coedit.domain.operation;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@IntDef({NoteOpType.UNDEFINED, NoteOpType.INSERT_CHARACTERS, NoteOpType.DELETE_CHARACTERS,
        NoteOpType.INSERT_ELEMENTS, NoteOpType.DELETE_ELEMENTS, NoteOpType.UPDATE_ATTRIBUTES,
        NoteOpType.REPLACE_ATTRIBUTES, NoteOpType.SET_ANNOTATIONS,
        NoteOpType.INSERT_OBJECT_SPAN, NoteOpType.DELETE_OBJECT_SPAN, NoteOpType.RETAIN})
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface NoteOpType {
    // ENUM
    int UNDEFINED              = -1;
    // Types run contiguously from 0 to 9, with UNDEFINED at -1 outside that range; NoteOp passes
    // them to native code as plain ints.
    int INSERT_CHARACTERS      = 0;
    int DELETE_CHARACTERS      = 1;
    int INSERT_ELEMENTS        = 2;
    int DELETE_ELEMENTS        = 3;
    int UPDATE_ATTRIBUTES      = 4;
    int REPLACE_ATTRIBUTES     = 5;
    int SET_ANNOTATIONS        = 6;
    int INSERT_OBJECT_SPAN     = 7;
    int DELETE_OBJECT_SPAN     = 8;
    int RETAIN                 = 9;
}
