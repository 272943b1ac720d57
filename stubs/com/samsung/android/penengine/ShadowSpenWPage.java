/*
 * Keeps each page's objects as PenEngine.Obj entries in one list ordered by z-order, found by page
 * handle through PenEngine.page, with the last entry taken as the top when searching by position.
 * Inserts, removals and index moves of objects run inside PenEngine.edit, clamp the target index
 * into 0..size, and append by passing Integer.MAX_VALUE; inserting two objects at 1 into a page of
 * three puts them at 1 and 2. Queries filter with PenEngine.matches against a type mask, ALL_TYPES
 * for the unfiltered calls, and hand back the objects' wrappers. Edits that alter a page set its
 * changed flag; IsChanged also counts the objects' own flags, while ClearChangedFlag resets only
 * the page's.
 */
package com.samsung.android.penengine;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenWPage's native methods, a page's
 * objects in z-order, its size and background.
 */
@Implements(value = SpenWPage.class, isInAndroidSdk = false)
public class ShadowSpenWPage {
    private static final int ALL_TYPES = 0x1FFFF;

    @Implementation
    protected boolean WPage_AppendObject(int pageHandle, SpenObjectBase object) {
        return WPage_InsertObject(pageHandle, object, Integer.MAX_VALUE);
    }

    @Implementation
    protected boolean WPage_AppendObjectList(int pageHandle, ArrayList<SpenObjectBase> list) {
        return WPage_InsertObjectList(pageHandle, list, Integer.MAX_VALUE);
    }

    @Implementation
    protected boolean WPage_InsertObject(int pageHandle, SpenObjectBase object, int zOrder) {
        ArrayList<SpenObjectBase> list = new ArrayList<>();
        list.add(object);
        return WPage_InsertObjectList(pageHandle, list, zOrder);
    }

    @Implementation
    protected boolean WPage_InsertObjectList(int pageHandle, ArrayList<SpenObjectBase> list, int zOrder) {
        return PenEngine.edit(null, PenEngine.page(pageHandle), () -> {
            PenEngine.Page page = PenEngine.page(pageHandle);
            if (page == null) {
                return false;
            }
            if (list == null) {
                return PenEngine.fail(7);
            }
            int index = Math.max(0, Math.min(zOrder, page.objects.size()));
            for (SpenObjectBase object : list) {
                PenEngine.Obj obj = PenEngine.object(object);
                if (obj == null) {
                    return false;
                }
                if (page.objects.contains(obj)) {
                    return PenEngine.fail(7);
                }
                page.objects.add(index++, obj);
            }
            page.changed = true;
            return true;
        });
    }

    @Implementation
    protected SpenObjectBase WPage_GetObject(int pageHandle, int index) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return null;
        }
        if (index < 0 || index >= page.objects.size()) {
            PenEngine.fail(3);
            return null;
        }
        return page.objects.get(index).wrapper;
    }

    @Implementation
    protected SpenObjectBase WPage_GetObjectByRuntimeHandle(int pageHandle, int runtimeHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        for (PenEngine.Obj obj : page != null ? page.objects : new ArrayList<PenEngine.Obj>()) {
            if (obj.handle == runtimeHandle) {
                return obj.wrapper;
            }
        }
        return null;
    }

    @Implementation
    protected int WPage_GetObjectCount(int pageHandle, boolean isShowUnseen) {
        return WPage_GetObjectCount2(pageHandle, isShowUnseen, ALL_TYPES);
    }

    @Implementation
    protected int WPage_GetObjectCount2(int pageHandle, boolean isShowUnseen, int type) {
        ArrayList<SpenObjectBase> objects = WPage_GetObjectList2(pageHandle, type);
        int count = 0;
        for (SpenObjectBase object : objects != null ? objects : new ArrayList<SpenObjectBase>()) {
            count += isShowUnseen || PenEngine.object(object).get("visible", true) ? 1 : 0;
        }
        return count;
    }

    @Implementation
    protected int WPage_GetObjectIndex(int pageHandle, SpenObjectBase object) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.objects.indexOf(PenEngine.object(object)) : -1;
    }

    @Implementation
    protected ArrayList<SpenObjectBase> WPage_GetObjectList(int pageHandle) {
        return WPage_GetObjectList2(pageHandle, ALL_TYPES);
    }

    @Implementation
    protected ArrayList<SpenObjectBase> WPage_GetObjectList2(int pageHandle, int type) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return null;
        }
        ArrayList<SpenObjectBase> objects = new ArrayList<>();
        for (PenEngine.Obj obj : page.objects) {
            if (PenEngine.matches(obj, type)) {
                objects.add(obj.wrapper);
            }
        }
        return objects;
    }

    /** Moves every object of another page to this one, scaled by length and moved by src. */
    @Implementation
    protected boolean WPage_TransferObjects(int pageHandle, SpenPageDoc pageDoc, float length, PointF src) {
        PenEngine.Page from = pageDoc != null ? PenEngine.page(pageDoc.getHandle()) : null;
        if (from == null) {
            return PenEngine.fail(7);
        }
        ArrayList<SpenObjectBase> objects = new ArrayList<>();
        for (PenEngine.Obj obj : from.objects) {
            RectF rect = obj.get("rect", null);
            if (rect != null) {
                obj.set("rect", new RectF(rect.left * length + src.x, rect.top * length + src.y,
                        rect.right * length + src.x, rect.bottom * length + src.y));
            }
            objects.add(obj.wrapper);
        }
        from.objects.clear();
        from.changed = true;
        return WPage_AppendObjectList(pageHandle, objects);
    }

    @Implementation
    protected SpenObjectBase WPage_FindTopObjectAtPosition(int pageHandle, int type, float x, float y) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        for (int i = page != null ? page.objects.size() - 1 : -1; i >= 0; i--) {
            PenEngine.Obj obj = page.objects.get(i);
            RectF rect = obj.get("rect", null);
            if (PenEngine.matches(obj, type) && rect != null && rect.contains(x, y)) {
                return obj.wrapper;
            }
        }
        return null;
    }

    @Implementation
    protected ArrayList<SpenObjectBase> WPage_FindObjectInRect(int pageHandle, int type, RectF rect, boolean isAll) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return null;
        }
        ArrayList<SpenObjectBase> objects = new ArrayList<>();
        for (PenEngine.Obj obj : page.objects) {
            RectF objRect = obj.get("rect", null);
            if (PenEngine.matches(obj, type) && objRect != null
                    && (isAll ? rect.contains(objRect) : RectF.intersects(rect, objRect))) {
                objects.add(obj.wrapper);
            }
        }
        return objects;
    }

    @Implementation
    protected RectF WPage_GetDrawnRectOfAllObject(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        RectF all = null;
        for (PenEngine.Obj obj : page != null ? page.objects : new ArrayList<PenEngine.Obj>()) {
            RectF rect = obj.get("rect", null);
            if (rect != null) {
                if (all == null) {
                    all = new RectF(rect);
                } else {
                    all.union(rect);
                }
            }
        }
        return all != null ? all : new RectF();
    }

    @Implementation
    protected boolean WPage_RemoveObject(int pageHandle, SpenObjectBase object) {
        return PenEngine.edit(null, PenEngine.page(pageHandle), () -> {
            PenEngine.Page page = PenEngine.page(pageHandle);
            if (page == null) {
                return false;
            }
            if (!page.objects.remove(PenEngine.object(object))) {
                return PenEngine.fail(7);
            }
            page.changed = true;
            return true;
        });
    }

    @Implementation
    protected boolean WPage_RemoveObjectList(int pageHandle, ArrayList<SpenObjectBase> list) {
        for (SpenObjectBase object : list) {
            if (!WPage_RemoveObject(pageHandle, object)) {
                return false;
            }
        }
        return true;
    }

    @Implementation
    protected boolean WPage_RemoveObjects(int pageHandle, int type) {
        return PenEngine.edit(null, PenEngine.page(pageHandle), () -> {
            PenEngine.Page page = PenEngine.page(pageHandle);
            if (page == null) {
                return false;
            }
            page.changed |= page.objects.removeIf(obj -> PenEngine.matches(obj, type));
            return true;
        });
    }

    @Implementation
    protected boolean WPage_RemoveAllObject(int pageHandle) {
        return WPage_RemoveObjects(pageHandle, ALL_TYPES);
    }

    @Implementation
    protected boolean WPage_MoveObjectIndex(int pageHandle, SpenObjectBase object, int zOrder, boolean relative) {
        return PenEngine.edit(null, PenEngine.page(pageHandle), () -> {
            PenEngine.Page page = PenEngine.page(pageHandle);
            PenEngine.Obj obj = PenEngine.object(object);
            int index = page != null ? page.objects.indexOf(obj) : -1;
            if (index < 0) {
                return page != null && PenEngine.fail(7);
            }
            page.objects.remove(index);
            int target = relative ? index + zOrder : zOrder;
            page.objects.add(Math.max(0, Math.min(target, page.objects.size())), obj);
            page.changed = true;
            return true;
        });
    }

    @Implementation
    protected String WPage_GetId(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.id : null;
    }

    @Implementation
    protected int WPage_GetRuntimeHandle(int pageHandle) {
        return pageHandle;
    }

    @Implementation
    protected int WPage_GetWidth(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.width : 0;
    }

    @Implementation
    protected int WPage_GetHeight(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.height : 0;
    }

    @Implementation
    protected boolean WPage_SetSize(int pageHandle, int width, int height) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return false;
        }
        page.width = width;
        page.height = height;
        page.changed = true;
        return true;
    }

    @Implementation
    protected int WPage_GetBackgroundColor(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.backgroundColor : 0;
    }

    @Implementation
    protected boolean WPage_SetBackgroundColor(int pageHandle, int color, boolean isModified) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return false;
        }
        page.backgroundColor = color;
        page.changed = true;
        return true;
    }

    @Implementation
    protected boolean WPage_HasPDF(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null && page.pdf;
    }

    @Implementation
    protected String WPage_GetBackgroundImagePath(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.backgroundImagePath : null;
    }

    @Implementation
    protected boolean WPage_HasBackgroundImage(int pageHandle) {
        return WPage_GetBackgroundImagePath(pageHandle) != null;
    }

    @Implementation
    protected boolean WPage_SetBackgroundImage(int pageHandle, String path, boolean isModified) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return false;
        }
        page.backgroundImagePath = path;
        page.changed = true;
        return true;
    }

    @Implementation
    protected int WPage_GetBackgroundImageMode(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.backgroundImageMode : 0;
    }

    @Implementation
    protected boolean WPage_SetBackgroundImageMode(int pageHandle, int mode) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return false;
        }
        page.backgroundImageMode = mode;
        page.changed = true;
        return true;
    }

    @Implementation
    protected int WPage_GetTemplateType(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.templateType : 0;
    }

    @Implementation
    protected boolean WPage_SetTemplateType(int pageHandle, int type) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return false;
        }
        page.templateType = type;
        page.changed = true;
        return true;
    }

    @Implementation
    protected String WPage_GetTemplateURI(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        return page != null ? page.templateUri : null;
    }

    @Implementation
    protected boolean WPage_SetTemplateURI(int pageHandle, String uri) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return false;
        }
        page.templateUri = uri;
        page.changed = true;
        return true;
    }

    @Implementation
    protected boolean WPage_IsChanged(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page == null) {
            return false;
        }
        boolean changed = page.changed;
        for (PenEngine.Obj obj : page.objects) {
            changed |= obj.changed;
        }
        return changed;
    }

    @Implementation
    protected void WPage_ClearChangedFlag(int pageHandle) {
        PenEngine.Page page = PenEngine.page(pageHandle);
        if (page != null) {
            page.changed = false;
        }
    }

    @Implementation
    protected boolean WPage_IsValid(int pageHandle) {
        return PenEngine.page(pageHandle) != null;
    }

    @Implementation
    protected boolean WPage_IsObjectLoaded(int pageHandle) {
        return PenEngine.page(pageHandle) != null;
    }

    @Implementation
    protected boolean WPage_LoadObject(int pageHandle) {
        return PenEngine.page(pageHandle) != null;
    }

    @Implementation
    protected boolean WPage_UnloadObject(int pageHandle) {
        return PenEngine.page(pageHandle) != null;
    }
}
