/*
 * Wraps one inflated toolbar item layout, keeping handles to its drag areas, icon, label and icon
 * container, together with the item's position, type string and name/icon resources. Each instance
 * gets a freshly generated id on its outer container, so items inflated from the same layout can
 * still be told apart by id. Callers attach drag listeners to the two drag areas, stamp the
 * current position on the tagged views with setTag whenever the item moves, and recolour the icon
 * with one of the updateColor overloads.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;

/**
 * Toolbar item view inflated from toolbar_item.xml.
 */
public abstract class AbsToolbarItem {

    /**
     * Pairs a name string id with an icon drawable id; the three-argument constructor also stores
     * an extra name id and sets mHasExtraName, which the list view uses to build a combined
     * description.
     */
    public static final class ItemResource {
        public final int mNameId;
        public final int mResId;

        public boolean mHasExtraName = false;
        public int mExtraNameId;

        public ItemResource(int nameId, int resId) {
            mNameId = nameId;
            mResId = resId;
        }

        public ItemResource(int nameId, int extraNameId, int resId) {
            this(nameId, resId);
            mExtraNameId = extraNameId;
            mHasExtraName = true;
        }
    }

    //toolbar layout, contains the overall zone responding drag/drop events
    public final View mItemContainer;

    //related to item dragging event start
    public final View mStartDragArea;
    //related to item relocation
    public final View mEndDragArea;

    //toolbar icon
    public final ImageView mIcon;
    //toolbar text
    public final TextView mIconName;
    //dedicated area for toolbar icon and icon name
    public final View mContainer;

    //index of this item.
    public int mIndex;
    //type of this item.
    public String mType;
    //icon drawable id and name string id of this item.
    public ItemResource mItemResource;

    @SuppressLint("InflateParams")
    public AbsToolbarItem(Context context, int index, String type, ItemResource itemResource) {
        // Inflated without a parent, so layout params declared on the XML root are not kept; the
        // SuppressLint annotation above silences the lint warning about the null root.
        View itemView = LayoutInflater.from(context).inflate(R.layout.toolbar_item, null);
        mItemContainer = itemView.findViewById(R.id.toolbar_item_container);
        mEndDragArea = itemView.findViewById(R.id.toolbar_item_end_drag_area);
        mStartDragArea = itemView.findViewById(R.id.toolbar_item_start_drag_area);

        mIcon = itemView.findViewById(R.id.icon);
        mIconName = itemView.findViewById(R.id.toolbar_icon_name);
        mContainer = itemView.findViewById(R.id.toolbar_icon_container);

        // A generated id makes every item distinct; the list view collects these ids as constraint
        // references, so two items sharing an id would be placed as one.
        mItemContainer.setId(ViewCompat.generateViewId());
        mIndex = index;
        mType = type;
        mItemResource = itemResource;
    }

    public void setOnDragListener(View.OnDragListener startListener, View.OnDragListener endListener) {
        mStartDragArea.setOnDragListener(startListener);
        mEndDragArea.setOnDragListener(endListener);
    }

    /**
     * All three views carry the same index so drag listeners and the long-click handler can read
     * the item's position back from any of them; a stale tag makes them act on the wrong slot.
     */
    public void setTag(int index) {
        mStartDragArea.setTag(index);
        mEndDragArea.setTag(index);
        mContainer.setTag(index);
    }

    public void updateColor() {
        Context context = mIcon.getContext();
        // QuickColor and Style icons have any tint removed so they keep their own colours; every
        // other type is tinted with the theme's icon colour.
        if (DefaultItemOrder.ItemInfo.QuickColor.name().equals(mType) || DefaultItemOrder.ItemInfo.Style.name().equals(mType)) {
            mIcon.setColorFilter(null);
            return;
        }
        mIcon.setColorFilter(context.getResources().getColor(R.color.customize_toolbar_item_icon_color, context.getTheme()));
    }

    public void updateColor(int resId) {
        Context context = mIcon.getContext();
        int color = context.getResources().getColor(R.color.customize_toolbar_item_icon_color, context.getTheme());

        // With a positive resId the current drawable is tinted with SRC_ATOP and the drawable from
        // resId is stacked on top of it untinted in a LayerDrawable, so the overlay keeps its own
        // colours; zero or a negative value just tints the whole ImageView.
        if (resId > 0 ) {
            Drawable drawable = mIcon.getDrawable();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            LayerDrawable layer = new LayerDrawable(new Drawable[] {
                    drawable,
                    ResourcesCompat.getDrawable(context.getResources(), resId, null)
            });
            mIcon.setImageDrawable(layer);
        } else {
            mIcon.setColorFilter(color);
        }
    }

    /**
     * The generated container id is included so log lines can be matched with the ids passed to
     * the layout.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("index: ");
        builder.append(mIndex);
        builder.append(", type: ");
        builder.append(mType);
        builder.append(", id: ");
        builder.append(mItemContainer.getId());
        return builder.toString();
    }
}
