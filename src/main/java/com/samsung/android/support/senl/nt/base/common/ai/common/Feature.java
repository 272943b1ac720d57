/*
 * Feature switches: result caching is on, and the AI-support default is left null.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

public class Feature {
    public static final Boolean IS_SUPPORT_AI_FUNCTION_DEFAULT = null;
    public static final boolean ENABLE_RESULT_CACHING = true;
}
