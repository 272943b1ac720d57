/*
 * Forwards each page call to one shared ShadowSpenWPage, so a page doc is served as a WPage with
 * the same handle would be. Moving objects passes true in place of the caller's history flag, the
 * background color call always passes true as WPage's third argument, and background effect and
 * history clearing only report whether the page exists.
 */
package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenPageDoc's native methods with the same
 * pages as SpenWPage's.
 */
@Implements(value = SpenPageDoc.class, isInAndroidSdk = false)
public class ShadowSpenPageDoc {
    private static final ShadowSpenWPage PAGE = new ShadowSpenWPage();

    @Implementation
    protected boolean PageDoc_removeObject(int handle, SpenObjectBase object) {
        return PAGE.WPage_RemoveObject(handle, object);
    }

    @Implementation
    protected String PageDoc_getId(int handle) {
        return PAGE.WPage_GetId(handle);
    }

    @Implementation
    protected int PageDoc_getWidth(int handle) {
        return PAGE.WPage_GetWidth(handle);
    }

    @Implementation
    protected int PageDoc_getHeight(int handle) {
        return PAGE.WPage_GetHeight(handle);
    }

    @Implementation
    protected boolean PageDoc_appendObject(int handle, SpenObjectBase object) {
        return PAGE.WPage_AppendObject(handle, object);
    }

    @Implementation
    protected boolean PageDoc_appendObjectList(int handle, ArrayList<SpenObjectBase> objects) {
        return PAGE.WPage_AppendObjectList(handle, objects);
    }

    @Implementation
    protected SpenObjectBase PageDoc_getObject(int handle, int index) {
        return PAGE.WPage_GetObject(handle, index);
    }

    @Implementation
    protected int PageDoc_getObjectIndex(int handle, SpenObjectBase object) {
        return PAGE.WPage_GetObjectIndex(handle, object);
    }

    @Implementation
    protected boolean PageDoc_moveObjectIndex(int handle, SpenObjectBase object, int step, boolean isHistoryRecorded) {
        return PAGE.WPage_MoveObjectIndex(handle, object, step, true);
    }

    @Implementation
    protected int PageDoc_getObjectCount(int handle, boolean isShowUnseen) {
        return PAGE.WPage_GetObjectCount(handle, isShowUnseen);
    }

    @Implementation
    protected ArrayList<SpenObjectBase> PageDoc_getObjectList(int handle) {
        return PAGE.WPage_GetObjectList(handle);
    }

    @Implementation
    protected android.graphics.RectF PageDoc_getDrawnRectOfAllObject(int handle) {
        return PAGE.WPage_GetDrawnRectOfAllObject(handle);
    }

    @Implementation
    protected boolean PageDoc_removeAllObject(int handle) {
        return PAGE.WPage_RemoveAllObject(handle);
    }

    @Implementation
    protected int PageDoc_getBackgroundColor(int handle) {
        return PAGE.WPage_GetBackgroundColor(handle);
    }

    @Implementation
    protected boolean PageDoc_setBackgroundColor(int handle, int color) {
        return PAGE.WPage_SetBackgroundColor(handle, color, true);
    }

    @Implementation
    protected String PageDoc_getBackgroundImagePath(int handle) {
        return PAGE.WPage_GetBackgroundImagePath(handle);
    }

    @Implementation
    protected int PageDoc_getBackgroundImageMode(int handle) {
        return PAGE.WPage_GetBackgroundImageMode(handle);
    }

    @Implementation
    protected boolean PageDoc_hasBackgroundImage(int handle) {
        return PAGE.WPage_HasBackgroundImage(handle);
    }

    @Implementation
    protected boolean PageDoc_setBackgroundEffect(int handle, SpenPageDoc.BackgroundEffect effect) {
        return PenEngine.page(handle) != null;
    }

    @Implementation
    protected boolean PageDoc_clearHistory(int handle) {
        return PenEngine.page(handle) != null;
    }
}
