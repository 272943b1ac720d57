/*
 * Lets pan and fling actions read both rects and translate the image.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.action;

import android.graphics.RectF;

public interface ActionModel {
    RectF getCropRect();

    RectF getImageRect();

    void postTranslate(float deltaX, float deltaY);
}
