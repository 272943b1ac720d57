/*
 * The getters fill the caller's effect from stored values and report success only if the handle
 * has an object. Where nothing is stored, they give a solid black line of width 1 and a solid fill
 * of colour 0.
 */
package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.document.SpenObjectShapeBase;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenFillColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenObjectShapeBase's native methods. The
 * outline's colour and style and the fill are kept as the object's values, field by field.
 */
@Implements(value = SpenObjectShapeBase.class, isInAndroidSdk = false)
public class ShadowSpenObjectShapeBase extends ShadowSpenObjectBase {
    @Implementation
    protected boolean ObjectShapeBase_getLineColorEffect(int handle, SpenLineColorEffect effect) {
        effect.setColorType(get(handle, "lineColorType", SpenLineColorEffect.COLOR_TYPE_SOLID));
        effect.setSolidColor(get(handle, "lineColor", 0xFF000000));
        return PenEngine.object(handle) != null;
    }

    @Implementation
    protected boolean ObjectShapeBase_setLineColorEffect(int handle, SpenLineColorEffect effect) {
        return set(handle, "lineColorType", effect.getColorType()) && set(handle, "lineColor", effect.getSolidColor());
    }

    @Implementation
    protected boolean ObjectShapeBase_getLineStyleEffect(int handle, SpenLineStyleEffect effect) {
        effect.setWidth(get(handle, "lineWidth", 1.0f));
        effect.setBeginArrowType(get(handle, "beginArrowType", 0));
        effect.setEndArrowType(get(handle, "endArrowType", 0));
        return PenEngine.object(handle) != null;
    }

    @Implementation
    protected boolean ObjectShapeBase_setLineStyleEffect(int handle, SpenLineStyleEffect effect) {
        return set(handle, "lineWidth", effect.getWidth()) && set(handle, "beginArrowType", effect.getBeginArrowType())
                && set(handle, "endArrowType", effect.getEndArrowType());
    }

    @Implementation
    protected boolean ObjectShapeBase_getFillEffect(int handle, SpenFillColorEffect effect) {
        effect.setColorType(get(handle, "fillColorType", SpenFillColorEffect.COLOR_TYPE_SOLID));
        effect.setSolidColor(get(handle, "fillColor", 0));
        return PenEngine.object(handle) != null;
    }

    @Implementation
    protected boolean ObjectShapeBase_setFillEffect(int handle, SpenFillColorEffect effect) {
        return set(handle, "fillColorType", effect.getColorType()) && set(handle, "fillColor", effect.getSolidColor());
    }
}
