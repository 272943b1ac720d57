/*
 * Keeps a container's children in a list in its PenEngine object; each append or removal marks it
 * changed and sets its rect to the union of the children's rects, or null when none remain. An
 * out-of-range index records error 3 and gives null.
 */
package com.samsung.android.penengine;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenObjectContainer's native methods. The
 * container's rectangle is the union of its objects' rectangles.
 */
@Implements(value = SpenObjectContainer.class, isInAndroidSdk = false)
public class ShadowSpenObjectContainer extends ShadowSpenObjectBase {
    @Implementation
    protected boolean ObjectContainer_init(int handle, ArrayList<SpenObjectBase> objects, boolean isHandler) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return false;
        }
        if (objects != null) {
            for (SpenObjectBase object : objects) {
                ObjectContainer_appendObject(handle, object);
            }
        }
        return true;
    }

    @Implementation
    protected ArrayList<SpenObjectBase> ObjectContainer_getObjectList(int handle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj != null ? new ArrayList<>(obj.<SpenObjectBase>list("children")) : null;
    }

    @Implementation
    protected boolean ObjectContainer_appendObject(int handle, SpenObjectBase object) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return false;
        }
        obj.<SpenObjectBase>list("children").add(object);
        obj.changed = true;
        return updateRect(obj);
    }

    @Implementation
    protected SpenObjectBase ObjectContainer_getObject(int handle, int index) {
        ArrayList<SpenObjectBase> children = ObjectContainer_getObjectList(handle);
        if (children != null && (index < 0 || index >= children.size())) {
            PenEngine.fail(3);
            return null;
        }
        return children != null ? children.get(index) : null;
    }

    @Implementation
    protected boolean ObjectContainer_removeObject(int handle, ArrayList<SpenObjectBase> objects) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return false;
        }
        obj.<SpenObjectBase>list("children").removeAll(objects);
        obj.changed = true;
        return updateRect(obj);
    }

    private static boolean updateRect(PenEngine.Obj obj) {
        RectF rect = null;
        for (SpenObjectBase child : obj.<SpenObjectBase>list("children")) {
            RectF childRect = child.getRect();
            if (rect == null) {
                rect = new RectF(childRect);
            } else {
                rect.union(childRect);
            }
        }
        obj.set("rect", rect);
        return true;
    }
}
