/*
 * Describes the handwriting toolbar's buttons: each nested class binds one layout resource, and
 * ItemInfo holds one shared instance of each, found by constant name. FixedItem, TabletItem and
 * PhoneItem are subsets of ItemInfo constants, each pointing back to its ItemInfo, so code can
 * pick the buttons a screen type offers and still reach the single inflater per button. A caller
 * inflates a button through getInfo().inflateView, which records the view id. It later calls
 * setHorizontal with a parent that contains that view, to adapt the button to the toolbar's
 * orientation. Only Divider and the RotationItemOrderInfo buttons react to that call.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.R;

public class DefaultItemOrder {

    public static final class MoveOnlyMode extends AbsItemOrderInfo {
        public MoveOnlyMode() {
            super(R.layout.comp_btn_move_only_mode);
        }
    }

    public static final class TextMode extends AbsItemOrderInfo {
        public TextMode() {
            super(R.layout.comp_btn_text_mode);
        }
    }

    public static final class Pen extends AbsItemOrderInfo {
        public Pen() {
            super(R.layout.comp_btn_pen);
        }
    }

    public static final class Highlighter extends AbsItemOrderInfo {
        public Highlighter() {
            super(R.layout.comp_btn_highlighter);
        }
    }

    public static final class Eraser extends AbsItemOrderInfo {
        public Eraser() {
            super(R.layout.comp_btn_eraser);
        }
    }

    public static final class Selection extends AbsItemOrderInfo {
        public Selection() {
            super(R.layout.comp_btn_selection_type);
        }
    }

    /**
     * The only item that resizes itself in setHorizontal rather than changing its orientation.
     */
    public static final class Divider extends AbsItemOrderInfo {
        public Divider() {
            super(R.layout.comp_toolbar_divider);
        }

        @Override
        public void setHorizontal(View root, boolean isHorizontal) {
            super.setHorizontal(root, isHorizontal);
            View dividerView = root.findViewById(getViewId());
            ViewGroup.LayoutParams params = dividerView.getLayoutParams();
            // Dimensions come back as float pixels and are truncated by the int cast.
            int w = (int) dividerView.getResources().getDimension(R.dimen.comp_toolbar_divider_width);
            int h = (int) dividerView.getResources().getDimension(R.dimen.comp_toolbar_divider_height);
            if (isHorizontal) {
                params.width = w;
                params.height = h;
            } else {
                params.width = h;
                params.height = w;
            }
        }
    }

    public static final class QuickColor extends RotationItemOrderInfo {
        public QuickColor() {
            super(R.layout.comp_btn_quick_color);
        }
    }

    public static final class QuickSize extends RotationItemOrderInfo {
        public QuickSize() {
            super(R.layout.comp_btn_quick_size);
        }
    }

    public static final class Undo extends AbsItemOrderInfo {
        public Undo() {
            super(R.layout.comp_btn_undo);
        }
    }

    public static final class Redo extends AbsItemOrderInfo {
        public Redo() {
            super(R.layout.comp_btn_redo);
        }
    }

    public static final class CleanUpAndConvertText extends AbsItemOrderInfo {
        public CleanUpAndConvertText() {
            super(R.layout.comp_btn_ai_menu_hw);
        }
    }

    public static final class Assistance extends AbsItemOrderInfo {
        public Assistance() {
            super(R.layout.comp_btn_assistance);
        }
    }

    public static final class AiAssist extends AbsItemOrderInfo {
        public AiAssist() {
            super(R.layout.comp_btn_ai_menu);
        }
    }

    public static final class LaserPen extends AbsItemOrderInfo {
        public LaserPen() {
            super(R.layout.comp_btn_laser_pen);
        }
    }

    public static final class DirectWrite extends AbsItemOrderInfo {
        public DirectWrite() {
            super(R.layout.comp_btn_direct_write);
        }
    }

    public static final class Align extends AbsItemOrderInfo {
        public Align() {
            super(R.layout.comp_btn_align_recognition);
        }
    }

    public static final class Shape extends AbsItemOrderInfo {
        public Shape() {
            super(R.layout.comp_btn_shape_recognition);
        }
    }

    public static final class ConvertText extends AbsItemOrderInfo {
        public ConvertText() {
            super(R.layout.comp_btn_convert_text);
        }
    }

    public static final class Style extends AbsItemOrderInfo {
        public Style() {
            super(R.layout.comp_btn_style);
        }
    }

    public static final class EasyWritePad extends AbsItemOrderInfo {
        public EasyWritePad() {
            super(R.layout.comp_btn_easy_pad);
        }
    }

    public static final class LockCanvas extends AbsItemOrderInfo {
        public LockCanvas() {
            super(R.layout.comp_btn_lock_canvas);
        }
    }

    /**
     * Base for QuickColor and QuickSize: a LinearLayout root is turned to match the toolbar's
     * orientation.
     */
    public static class RotationItemOrderInfo extends AbsItemOrderInfo {
        public RotationItemOrderInfo(@NonNull int resId) {
            super(resId);
        }

        @Override
        public void setHorizontal(View root, boolean isHorizontal) {
            super.setHorizontal(root, isHorizontal);
            View quickSizeView = root.findViewById(getViewId());
            if (quickSizeView instanceof LinearLayout) {
                ((LinearLayout) quickSizeView).setOrientation(isHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            }
        }
    }

    /**
     * Declaration order here is also values() order, which find scans. Each constant creates its
     * AbsItemOrderInfo once, so every use of a constant shares one inflater and its last recorded
     * view id.
     */
    public enum ItemInfo {
        MoveOnlyMode(new MoveOnlyMode()),
        TextMode(new TextMode()),
        Pen(new Pen()),
        Highlighter(new Highlighter()),
        Eraser(new Eraser()),
        Selection(new Selection()),
        AiAssist(new AiAssist()),
        Divider(new Divider()),
        QuickColor(new QuickColor()),
        QuickSize(new QuickSize()),
        Undo(new Undo()),
        Redo(new Redo()),
        CleanUpAndConvertText(new CleanUpAndConvertText()),
        Assistance(new Assistance()),
        LaserPen(new LaserPen()),
        DirectWrite(new DirectWrite()),
        Align(new Align()),
        ConvertText(new ConvertText()),
        Style(new Style()),
        EasyWritePad(new EasyWritePad()),
        Shape(new Shape()),
        LockCanvas(new LockCanvas()),
        ;

        /**
         * Matches the exact, case-sensitive constant name, e.g. "QuickSize"; an unknown name
         * throws NoSuchFieldException, unlike TabletItem.find, which returns null.
         */
        public static ItemInfo find(@NonNull String name) throws NoSuchFieldException {
            ItemInfo[] status = values();
            for (ItemInfo s : status) {
                if (name.equals(s.name())) {
                    return s;
                }
            }

            throw new NoSuchFieldException("not found ItemInfo " + name);
        }

        AbsItemOrderInfo mOrderInfo;

        ItemInfo(AbsItemOrderInfo info) {
            mOrderInfo = info;
        }

        public AbsItemOrderInfo getInfo() {
            return mOrderInfo;
        }
    }

    /**
     * The first seven ItemInfo constants, in the same order; none of them appears in TabletItem.
     */
    public enum FixedItem {
        MoveOnlyMode(ItemInfo.MoveOnlyMode),
        TextMode(ItemInfo.TextMode),
        Pen(ItemInfo.Pen),
        Highlighter(ItemInfo.Highlighter),
        Eraser(ItemInfo.Eraser),
        Selection(ItemInfo.Selection),
        AiAssist(ItemInfo.AiAssist);

        /**
         * Back-reference to the shared ItemInfo constant, so subset lookups reach the same
         * inflater as ItemInfo.
         */
        ItemInfo mItemInfo;

        FixedItem(ItemInfo info) {
            mItemInfo = info;
        }

        public ItemInfo getItemInfo() {
            return mItemInfo;
        }
    }

    /**
     * Excludes every FixedItem as well as Divider and LaserPen, and is the only subset that holds
     * QuickColor and QuickSize.
     */
    public enum TabletItem {
        QuickColor(ItemInfo.QuickColor),
        QuickSize(ItemInfo.QuickSize),
        Undo(ItemInfo.Undo),
        Redo(ItemInfo.Redo),
        CleanUpAndConvertText(ItemInfo.CleanUpAndConvertText),
        Assistance(ItemInfo.Assistance),
        DirectWrite(ItemInfo.DirectWrite),
        Align(ItemInfo.Align),
        ConvertText(ItemInfo.ConvertText),
        Style(ItemInfo.Style),
        EasyWritePad(ItemInfo.EasyWritePad),
        Shape(ItemInfo.Shape),
        LockCanvas(ItemInfo.LockCanvas),
        ;

        ItemInfo mItemInfo;

        TabletItem(ItemInfo info) {
            mItemInfo = info;
        }

        /**
         * Matches the exact constant name and returns null rather than throwing when nothing
         * matches; constant names equal their ItemInfo names, so one string finds both.
         */
        public static TabletItem find(@NonNull String name) {
            TabletItem[] items = TabletItem.values();
            for (TabletItem item : items) {
                if (name.equals(item.name())) {
                    return item;
                }
            }

            return null;
        }

        public ItemInfo getItemInfo() {
            return mItemInfo;
        }
    }

    /**
     * Holds the fixed items except TextMode, plus the tablet items except QuickColor and
     * QuickSize, and adds LaserPen; Divider belongs to none of the three subsets, and this enum
     * has no find method.
     */
    public enum PhoneItem {
        MoveOnlyMode(ItemInfo.MoveOnlyMode),
        Pen(ItemInfo.Pen),
        Highlighter(ItemInfo.Highlighter),
        Eraser(ItemInfo.Eraser),
        Selection(ItemInfo.Selection),
        AiAssist(ItemInfo.AiAssist),
        Undo(ItemInfo.Undo),
        Redo(ItemInfo.Redo),
        CleanUpAndConvertText(ItemInfo.CleanUpAndConvertText),
        Assistance(ItemInfo.Assistance),
        LaserPen(ItemInfo.LaserPen),
        DirectWrite(ItemInfo.DirectWrite),
        Align(ItemInfo.Align),
        ConvertText(ItemInfo.ConvertText),
        Style(ItemInfo.Style),
        EasyWritePad(ItemInfo.EasyWritePad),
        Shape(ItemInfo.Shape),
        LockCanvas(ItemInfo.LockCanvas),
        ;

        ItemInfo mItemInfo;

        PhoneItem(ItemInfo info) {
            mItemInfo = info;
        }

        public ItemInfo getItemInfo() {
            return mItemInfo;
        }
    }
}
