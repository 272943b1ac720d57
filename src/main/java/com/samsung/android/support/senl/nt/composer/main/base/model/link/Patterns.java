package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import java.util.regex.Pattern;

/**
 * Patterns of note text that the composer links beside those of android.util.Patterns.
 */
public class Patterns {
    /**
     * Numbers joined by the four operators (also '÷' and '×'), with optional brackets, ending with
     * '=', e.g. "(1+2)×3=". The calculator filter then checks the brackets and the operator.
     */
    public static final Pattern CALCULATOR_FORMULA = Pattern.compile(
            "\\(*\\s*\\d+(\\.\\d+)?(\\s*\\)*\\s*[-+*/\u00F7\u00D7]\\s*\\(*\\s*\\d+(\\.\\d+)?)+\\s*\\)*\\s*=");
}
