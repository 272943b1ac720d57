/*
 * Asks the platform, through reflection, whether text multi-selection is active and whether it
 * needs scrolling, so the code still runs where android.text.MultiSelection is absent. Each call
 * looks up the class and static method by name, invokes it with a null receiver and unboxes the
 * result; any of the five caught reflection failures is logged and gives false.
 */
package com.samsung.android.support.senl.nt.base.common.view.penrecyclerview;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MultiSelection {
    private static final String TAG = MultiSelection.class.getSimpleName();

    public MultiSelection() {
    }

    /**
     * Queries android.text.MultiSelection through reflection.
     *
     * @return the platform result, or false if it is unavailable
     */
    public static final boolean getIsMultiSelectingText() {
        try {
            // The lookup is repeated on every call with no caching, and BasePenRecyclerViewModel
            // calls this at each qualifying pen-down.
            Class MultiSelection = Class.forName("android.text.MultiSelection");
            Method isMultiSelectingText = MultiSelection.getDeclaredMethod("getIsMultiSelectingText");

            // A null receiver works because the target method is static; the Boolean result is
            // unboxed into the return value.
            return ((Boolean) isMultiSelectingText.invoke(null));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "MultiSelection.getIsMultiSelectingText() IllegalArgumentException : " + e.toString());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "MultiSelection.getIsMultiSelectingText() ClassNotFoundException : " + e.toString());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "MultiSelection.getIsMultiSelectingText() NoSuchMethodException : " + e.toString());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "MultiSelection.getIsMultiSelectingText() InvocationTargetException : " + e.toString());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "MultiSelection.getIsMultiSelectingText() IllegalAccessException : " + e.toString());
        }

        // Reached only after one of the caught exceptions; any other exception thrown above goes
        // on to the caller.
        return false;
    }

    /**
     * Queries android.text.MultiSelection through reflection.
     *
     * @return the platform result, or false if it is unavailable
     */
    public static final boolean isNeedToScroll() {
        try {
            Class MultiSelection = Class.forName("android.text.MultiSelection");
            Method isNeedToScroll = MultiSelection.getDeclaredMethod("isNeedToScroll");

            // Same lookup and invoke steps as getIsMultiSelectingText, against the method named
            // isNeedToScroll.
            return ((Boolean) isNeedToScroll.invoke(null));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "MultiSelection.isNeedToScroll() IllegalArgumentException : " + e.toString());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "MultiSelection.isNeedToScroll() ClassNotFoundException : " + e.toString());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "MultiSelection.isNeedToScroll() NoSuchMethodException : " + e.toString());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "MultiSelection.isNeedToScroll() InvocationTargetException : " + e.toString());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "MultiSelection.isNeedToScroll() IllegalAccessException : " + e.toString());
        }

        return false;
    }
}
