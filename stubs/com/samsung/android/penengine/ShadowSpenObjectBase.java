/*
 * Backs each SpenObjectBase with a PenEngine.Obj found by its integer handle and keeps every
 * property in that object's props map under a string key. The static get and set are the helpers
 * that the subclass shadows reuse: get gives the passed default when the handle is unknown, and
 * set writes through PenEngine.edit and returns false for an unknown handle. Extra data of each
 * kind lives in the same map under keys prefixed "extra.KIND.", and a null key records error 7.
 * Copying fails with error 7 when the types differ; otherwise it takes all of the source's
 * properties but keeps the object's own id and marks it changed.
 */
package com.samsung.android.penengine;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenObjectBase's native methods from the
 * object's values in the engine.
 */
@Implements(value = SpenObjectBase.class, isInAndroidSdk = false)
public class ShadowSpenObjectBase {
    @RealObject
    protected SpenObjectBase realObject;

    @Implementation
    protected int ObjectBase_init(int type) {
        return PenEngine.newObject(type, realObject).handle;
    }

    @Implementation
    protected int ObjectBase_getType(int handle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj != null ? obj.type : 0;
    }

    @Implementation
    protected boolean ObjectBase_copy(int handle, SpenObjectBase source, int srcHandle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        PenEngine.Obj src = PenEngine.object(srcHandle);
        if (obj == null || src == null) {
            return false;
        }
        if (obj.type != src.type) {
            return PenEngine.fail(7);
        }
        String id = obj.get("id", null);
        obj.props.clear();
        obj.props.putAll(src.props);
        obj.props.put("id", id);
        obj.changed = true;
        return true;
    }

    @Implementation
    protected RectF ObjectBase_getRect(int handle) {
        RectF rect = get(handle, "rect", null);
        return rect != null ? new RectF(rect) : new RectF();
    }

    @Implementation
    protected boolean ObjectBase_setRect(int handle, RectF rect, boolean regionOnly) {
        return set(handle, "rect", new RectF(rect));
    }

    @Implementation
    protected String ObjectBase_getId(int handle) {
        return get(handle, "id", null);
    }

    @Implementation
    protected int ObjectBase_getRuntimeHandle(int handle) {
        return handle;
    }

    @Implementation
    protected RectF ObjectBase_getDrawnRect(int handle) {
        return ObjectBase_getRect(handle);
    }

    @Implementation
    protected float ObjectBase_getRotation(int handle) {
        return get(handle, "rotation", 0.0f);
    }

    @Implementation
    protected boolean ObjectBase_setRotation(int handle, float degree) {
        return set(handle, "rotation", degree);
    }

    @Implementation
    protected int ObjectBase_getLayoutType(int handle) {
        return get(handle, "layoutType", 0);
    }

    @Implementation
    protected boolean ObjectBase_setLayoutType(int handle, int type) {
        return set(handle, "layoutType", type);
    }

    @Implementation
    protected boolean ObjectBase_getLockState(int handle) {
        return get(handle, "locked", false);
    }

    @Implementation
    protected boolean ObjectBase_setLockState(int handle, boolean locked) {
        return set(handle, "locked", locked);
    }

    @Implementation
    protected boolean ObjectBase_isSelectable(int handle) {
        return get(handle, "selectable", true);
    }

    @Implementation
    protected boolean ObjectBase_setSelectable(int handle, boolean selectable) {
        return set(handle, "selectable", selectable);
    }

    @Implementation
    protected boolean ObjectBase_isVisible(int handle) {
        return get(handle, "visible", true);
    }

    @Implementation
    protected boolean ObjectBase_setVisibility(int handle, boolean visible) {
        return set(handle, "visible", visible);
    }

    @Implementation
    protected boolean ObjectBase_setResizeOption(int handle, int option) {
        return set(handle, "resizeOption", option);
    }

    @Implementation
    protected int ObjectBase_getResizeOption(int handle) {
        return get(handle, "resizeOption", 0);
    }

    @Implementation
    protected long ObjectBase_getAppendTime(int handle) {
        return get(handle, "appendTime", 0L);
    }

    @Implementation
    protected boolean ObjectBase_isAllContentFileAvailable(int handle) {
        return true;
    }

    @Implementation
    protected boolean ObjectBase_isChanged(int handle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj != null && obj.changed;
    }

    @Implementation
    protected boolean ObjectBase_clearChangedFlag(int handle) {
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj == null) {
            return false;
        }
        obj.changed = false;
        return true;
    }

    @Implementation
    protected int ObjectBase_getExtraDataInt(int handle, String key) {
        return extra(handle, "int").containsKey(key) ? (Integer) extra(handle, "int").get(key) : 0;
    }

    @Implementation
    protected boolean ObjectBase_setExtraDataInt(int handle, String key, int value) {
        return putExtra(handle, "int", key, value);
    }

    @Implementation
    protected boolean ObjectBase_hasExtraDataInt(int handle, String key) {
        return extra(handle, "int").containsKey(key);
    }

    @Implementation
    protected boolean ObjectBase_removeExtraDataInt(int handle, String key) {
        return putExtra(handle, "int", key, null);
    }

    @Implementation
    protected String ObjectBase_getExtraDataString(int handle, String key) {
        return (String) extra(handle, "string").get(key);
    }

    @Implementation
    protected boolean ObjectBase_setExtraDataString(int handle, String key, String value) {
        return putExtra(handle, "string", key, value);
    }

    @Implementation
    protected boolean ObjectBase_hasExtraDataString(int handle, String key) {
        return extra(handle, "string").containsKey(key);
    }

    @Implementation
    protected boolean ObjectBase_removeExtraDataString(int handle, String key) {
        return putExtra(handle, "string", key, null);
    }

    @Implementation
    protected byte[] ObjectBase_getExtraDataByteArray(int handle, String key) {
        return (byte[]) extra(handle, "bytes").get(key);
    }

    @Implementation
    protected boolean ObjectBase_setExtraDataByteArray(int handle, String key, byte[] value) {
        return putExtra(handle, "bytes", key, value);
    }

    @Implementation
    protected boolean ObjectBase_hasExtraDataByteArray(int handle, String key) {
        return extra(handle, "bytes").containsKey(key);
    }

    @Implementation
    protected String ObjectBase_getSorDataString(int handle, String key) {
        return (String) extra(handle, "sor").get(key);
    }

    @Implementation
    protected boolean ObjectBase_setSorDataString(int handle, String key, String value) {
        return putExtra(handle, "sor", key, value);
    }

    static <T> T get(int handle, String key, T defaultValue) {
        PenEngine.Obj obj = PenEngine.object(handle);
        return obj != null ? obj.get(key, defaultValue) : defaultValue;
    }

    static boolean set(int handle, String key, Object value) {
        return PenEngine.edit(handle, () -> {
            PenEngine.Obj obj = PenEngine.object(handle);
            if (obj == null) {
                return false;
            }
            obj.set(key, value);
            return true;
        });
    }

    /** Extra data of one kind, kept in the object's values under "extra.KIND.KEY". */
    private static Map<String, Object> extra(int handle, String kind) {
        Map<String, Object> values = new HashMap<>();
        PenEngine.Obj obj = PenEngine.object(handle);
        if (obj != null) {
            String prefix = "extra." + kind + ".";
            for (Map.Entry<String, Object> entry : obj.props.entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    values.put(entry.getKey().substring(prefix.length()), entry.getValue());
                }
            }
        }
        return values;
    }

    private static boolean putExtra(int handle, String kind, String key, Object value) {
        if (key == null) {
            return PenEngine.fail(7);
        }
        return set(handle, "extra." + kind + "." + key, value);
    }
}
