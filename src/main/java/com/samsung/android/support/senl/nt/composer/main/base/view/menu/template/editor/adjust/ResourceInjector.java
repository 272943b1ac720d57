/*
 * Builds, once from Android resources, the border width and paints that the crop editing code
 * reads through the IResourceInjector getters. The constructor resolves three colors and the
 * border dimension, then creates one stroke paint for the border and two fill paints for the trim
 * area that differ only in color. The getters hand back the same Paint instances each time, so a
 * change a caller makes to one is seen by every later caller.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.adjust;

import android.content.res.Resources;
import android.graphics.Paint;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.crop.IResourceInjector;

class ResourceInjector implements IResourceInjector {

    private int mBorderThickness;
    private Paint mInsideBorderPaint;
    private Paint mTrimAreaPaint;
    private Paint mTrimAreaPaintInMoving;

    public ResourceInjector(Resources resources) {
        int borderColor = resources.getColor(R.color.primary, null);
        int trimAreaTransparent70 = resources.getColor(R.color.template_editor_trim_area_transparency_70, null);
        int trimAreaTransparent40 = resources.getColor(R.color.template_editor_trim_area_transparency_40, null);
        // Truncated to int after a floor of 1, so a 0.4px dimension gives 1 and 2.7px gives 2.
        // This must run before createBorderPaint, which reads the field for the stroke width.
        mBorderThickness = (int) Math.max(1f, resources.getDimension(R.dimen.template_editor_border_thickness));
        mInsideBorderPaint = createBorderPaint(borderColor);
        mTrimAreaPaint = createTrimAreaPaint(trimAreaTransparent70);
        mTrimAreaPaintInMoving = createTrimAreaPaint(trimAreaTransparent40);
    }

    private Paint createBorderPaint(int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mBorderThickness);
        paint.setColor(color);
        return paint;
    }

    public static Paint createTrimAreaPaint(int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    @Override
    public int getBorderThickness() {
        return mBorderThickness;
    }

    @Override
    public Paint getInsideBorderPaint() {
        return mInsideBorderPaint;
    }

    @Override
    public Paint getTrimAreaPaint() {
        return mTrimAreaPaint;
    }

    @Override
    public Paint getTrimAreaPaintInMoving() {
        return mTrimAreaPaintInMoving;
    }
}
