/*
 * Names two summary styles, long and short, with no further data.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

public enum SummaryStyle {
    LONG,
    SHORT,
}
