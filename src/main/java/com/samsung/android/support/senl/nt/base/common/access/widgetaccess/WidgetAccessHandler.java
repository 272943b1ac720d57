/*
 * Static registry that gives common code the widget classes and the widget contract implementation
 * registered from elsewhere. The three class slots can each be set only once, and later attempts
 * are logged as errors and ignored. The contract can be replaced at any time. Every getter returns
 * null until its setter has run, so callers must handle null before registration.
 */
package com.samsung.android.support.senl.nt.base.common.access.widgetaccess;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class WidgetAccessHandler {
    private static final String TAG = "WidgetAccessHandler";
    private static Class<?> WIDGET_NOTE_LIST_PROVIDER_CLASS;
    private static Class<?> WIDGET_RESOLVER_CLASS;
    private static Class<?> WIDGET_TOOLBAR_PROVIDER_CLASS;
    private static WidgetAccessContract sWidgetAccessContract;

    public static Class<?> getNoteListWidgetProviderClass() {
        return WIDGET_NOTE_LIST_PROVIDER_CLASS;
    }

    public static WidgetAccessContract getWidgetAccessContract() {
        return sWidgetAccessContract;
    }

    public static Class<?> getWidgetResolverClass() {
        return WIDGET_RESOLVER_CLASS;
    }

    public static Class<?> getWidgetToolbarProviderClass() {
        return WIDGET_TOOLBAR_PROVIDER_CLASS;
    }

    /**
     * The first non-null value wins; passing null while the slot is unset leaves it open for a
     * later call.
     */
    public static void setNoteListWidgetProviderClass(Class<?> widgetClass) {
        if (WIDGET_NOTE_LIST_PROVIDER_CLASS == null) {
            WIDGET_NOTE_LIST_PROVIDER_CLASS = widgetClass;
        } else {
            LoggerBase.e(TAG, "setNoteListWidgetProviderClass, twice access! only first trial is accepted");
        }
    }

    /**
     * Unlike the class setters, this has no guard: each call overwrites the previous
     * implementation, and passing null clears it.
     */
    public static void setWidgetAccessContract(WidgetAccessContract impl) {
        sWidgetAccessContract = impl;
    }

    public static void setWidgetResolverClass(Class<?> resourceClass) {
        if (WIDGET_RESOLVER_CLASS == null) {
            WIDGET_RESOLVER_CLASS = resourceClass;
        } else {
            LoggerBase.e(TAG, "setWidgetResolverClass, twice access! only first trial is accepted");
        }
    }

    public static void setWidgetToolbarProviderClass(Class<?> widgetClass) {
        if (WIDGET_TOOLBAR_PROVIDER_CLASS == null) {
            WIDGET_TOOLBAR_PROVIDER_CLASS = widgetClass;
        } else {
            LoggerBase.e(TAG, "setWidgetToolbarProviderClass, twice access! only first trial is accepted");
        }
    }
}
