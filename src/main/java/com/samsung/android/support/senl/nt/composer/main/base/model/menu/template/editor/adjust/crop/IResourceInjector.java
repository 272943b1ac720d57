/*
 * Supplies CropRectPainter with its border and trim-area paints and the border thickness.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.crop;

import android.graphics.Paint;

public interface IResourceInjector {
    Paint getInsideBorderPaint();

    Paint getTrimAreaPaint();

    Paint getTrimAreaPaintInMoving();

    int getBorderThickness();
}
