/*
 * Supplies preset pen settings as nested subclasses of AbsSPenExtraInfo, one class per pen type.
 * Each constructor only assigns inherited fields, so creating an instance yields a filled default:
 * toolbar icon and colored-icon drawables, tablet and non-tablet size levels, a pen name string, a
 * stroke size and a packed int color. The classes share no state and need no call order. Only
 * InkPen2 also fills legacyNames, and only Pencil2 has size levels other than 15 and 30.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants;

import com.samsung.android.support.senl.nt.composer.R;

import java.util.ArrayList;

public class DefaultPens {

    public static final class BrushPen extends AbsSPenExtraInfo {
        public BrushPen() {
            this.penDrawableId = R.drawable.comp_hw_toolbar_ic_calligraphy_brush;
            this.penDrawableColorId = R.drawable.comp_hw_toolbar_ic_calligraphy_brush_color;
            // sizeLevelTablet and sizeLevel are separate fields, so a pen can give tablets a
            // different default level; here it is 15 against 30.
            this.sizeLevelTablet = 15;
            this.sizeLevel = 30;
            this.name = "com.samsung.android.sdk.pen.pen.preload.BrushPen";
            this.size = 20.0f;
            this.color = -9642609;
        }
    }

    public static final class FountainPen extends AbsSPenExtraInfo {
        public FountainPen() {
            this.penDrawableId = R.drawable.comp_hw_toolbar_ic_fountain_pen;
            this.penDrawableColorId = R.drawable.comp_hw_toolbar_ic_fountain_pen_color;
            this.sizeLevelTablet = 15;
            this.sizeLevel = 30;
            this.name = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
            this.size = 40.0f;
            this.color = -15448065;
        }
    }

    public static final class InkPen2 extends AbsSPenExtraInfo {
        public InkPen2() {
            this.penDrawableId = R.drawable.comp_hw_toolbar_ic_pen;
            this.penDrawableColorId = R.drawable.comp_hw_toolbar_ic_pen_color;
            // The new list is stored in legacyNames before the element is added, so the field ends
            // up holding the one added entry; the other pens do not touch legacyNames in their
            // constructors.
            ArrayList<String> arrayList = new ArrayList<>();
            this.legacyNames = arrayList;
            arrayList.add("com.samsung.android.sdk.pen.pen.preload.InkPen");
            this.sizeLevelTablet = 15;
            this.sizeLevel = 30;
            this.name = "com.samsung.android.sdk.pen.pen.preload.InkPen2";
            this.size = 10.0f;
            this.color = -13520;
        }
    }

    public static final class ObliquePen extends AbsSPenExtraInfo {
        public ObliquePen() {
            this.penDrawableId = R.drawable.comp_hw_toolbar_ic_calligraphy_pen;
            this.penDrawableColorId = R.drawable.comp_hw_toolbar_ic_calligraphy_pen_color;
            this.sizeLevelTablet = 15;
            this.sizeLevel = 30;
            this.name = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
            this.size = 16.0f;
            this.color = -14342875;
        }
    }

    public static final class Pencil2 extends AbsSPenExtraInfo {
        public Pencil2() {
            this.penDrawableId = R.drawable.comp_hw_toolbar_ic_pencil;
            this.penDrawableColorId = R.drawable.comp_hw_toolbar_ic_pencil_color;
            // Pencil2 uses higher levels than the other four pens: 30 on tablets and 50 otherwise.
            this.sizeLevelTablet = 30;
            this.sizeLevel = 50;
            this.name = "com.samsung.android.sdk.pen.pen.preload.Pencil2";
            this.size = 10.0f;
            this.color = -1510001098;
        }
    }
}
