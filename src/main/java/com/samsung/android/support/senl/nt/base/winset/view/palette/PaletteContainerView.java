/*
 * A horizontal row of tappable palette swatches, all inflated from one item layout, each holding a
 * selector image that is hidden by scaling it to zero. setPaletteItemInfo must run first: it
 * rebuilds the child views and the parallel mPaletteItemList, and the index-based setters then
 * look items up in that list. A tap reports the item's position, stored as its tag, to the
 * registered PaletteViewContract. Selecting an item enlarges it by the scale given at setup,
 * raises it above its neighbours and grows its selector to full size, with or without animation.
 */
package com.samsung.android.support.senl.nt.base.winset.view.palette;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.R;

import java.util.ArrayList;
import java.util.List;

public class PaletteContainerView extends RelativeLayout {

    /**
     * Kept so setPaletteItemInfo can inflate items later and updatePaletteItem can read resources.
     */
    private Context mContext;

    /**
     * Scale applied to a selected item, while unselected items use 1.0; for example, 1.2 makes the
     * chosen swatch 20% larger than the others.
     */
    private float mItemScale;
    private PaletteViewContract mPaletteViewContract;
    /**
     * Kept in the same order as the child views, so list index, child index, tag and reported
     * click position all agree.
     */
    protected List<View> mPaletteItemList;

    public PaletteContainerView(Context context) {
        super(context);

        initPaletteView(context);
    }

    public PaletteContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaletteView(context);
    }

    public PaletteContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaletteView(context);
    }

    /**
     * Shared by every constructor. Clipping is turned off so a selected item, scaled above 1.0 and
     * raised, can draw past the container's bounds. Locale layout direction makes the END_OF
     * chaining run right to left in RTL locales.
     */
    private void initPaletteView(Context context) {
        mContext = context;
        mPaletteItemList = new ArrayList<>();
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        setClipChildren(false);
    }

    /**
     * Tooltips are set only on releases newer than O, but the content description is set on every
     * release so spoken feedback still names the color.
     */
    private void setTooltipText(View view, String text) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            ViewCompat.getInstance().setTooltipText(view, text);
        }
        view.setContentDescription(text);
    }

    /**
     * Out-of-range indexes are ignored, so a caller with more colors than items fills only the
     * first ones.
     */
    public void setColor(int index, int color, String desc) {
        if (mPaletteItemList != null && index >= 0 && index < mPaletteItemList.size()) {
            View view = mPaletteItemList.get(index);
            view.setBackgroundColor(color);
            setTooltipText(view, desc);
        }
    }

    /**
     * Rebuilds the row from scratch and drops all earlier items, so any colors, drawables or
     * selection applied before must be applied again.
     */
    public void setPaletteItemInfo(int itemCount, int width, int height, float scale) {
        mItemScale = scale;

        if (mPaletteItemList == null) {
            mPaletteItemList = new ArrayList<>();
        } else {
            mPaletteItemList.clear();
        }
        removeAllViews();

        // Each item is placed at the end of the one before it. For example, item 2 gets END_OF
        // with item 1's generated id, giving a single row. Item 0 has no rule and sits at the
        // start.
        for (int itemCnt = 0; itemCnt < itemCount; itemCnt++) {
            // Inflated with this container as parent but not attached, so the returned layout
            // params are RelativeLayout params and the cast below holds.
            View paletteItemView = LayoutInflater.from(mContext).inflate(R.layout.background_color_palette_view_item, this, false);

            // A unique id lets the next item's END_OF rule point at this one.
            paletteItemView.setId(View.generateViewId());
            paletteItemView.setTag(itemCnt);
            paletteItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPaletteViewContract != null) {
                        mPaletteViewContract.onPaletteClicked((Integer) v.getTag());
                    }
                }
            });

            ImageView selector = paletteItemView.findViewById(R.id.palette_selector);
            // The selector starts invisible; updatePaletteItem grows it to 1.0 when the item is
            // selected.
            selector.setScaleX(0f);
            selector.setScaleY(0f);

            RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) paletteItemView.getLayoutParams();
            if (itemCnt > 0) {
                // getChildAt(itemCnt - 1) is the previous item because removeAllViews emptied the
                // container and each item is added at its own index.
                itemLayoutParams.addRule(RelativeLayout.END_OF, getChildAt(itemCnt - 1).getId());
            }
            itemLayoutParams.width = width;
            itemLayoutParams.height = height;
            mPaletteItemList.add(paletteItemView);
            addView(paletteItemView, itemCnt, itemLayoutParams);
        }
    }

    public void setPaletteViewContract(PaletteViewContract paletteViewContract) {
        mPaletteViewContract = paletteViewContract;
    }

    /**
     * Same bounds rule as setColor; used for a swatch that shows a drawable instead of a plain
     * color.
     */
    public void setResource(int index, int resId, String desc) {
        if (mPaletteItemList != null && index >= 0 && index < mPaletteItemList.size()) {
            View view = mPaletteItemList.get(index);
            view.setBackground(view.getResources().getDrawable(resId, null));
            setTooltipText(view, desc);
        }
    }

    /**
     * Tints the selector white for dark mode and black otherwise, so it stays visible against the
     * swatch.
     */
    public void updateSelector(int idx, boolean isDarkMode) {
        ImageView selector = mPaletteItemList.get(idx).findViewById(R.id.palette_selector);
        selector.setColorFilter(isDarkMode ? Color.WHITE : Color.BLACK);
    }

    /**
     * Indexes outside the list are ignored.
     */
    public void updatePaletteItem(int index, boolean selected, boolean animate) {
        if (mPaletteItemList != null && index >= 0 && mPaletteItemList.size() > index) {
            updatePaletteItem(mPaletteItemList.get(index), selected, animate);
        }
    }

    public void updatePaletteItem(View view, boolean selected, boolean animate) {
        // Selected items take mItemScale and a full-size selector; deselected items return to 1.0
        // with the selector shrunk to zero.
        float targetScale = (selected) ? mItemScale : 1.0f;
        float selectorTargetScale = (selected) ? 1.0f : 0f;
        ImageView selector = view.findViewById(R.id.palette_selector);

        // Tooltip text is read only on releases newer than O; a deselected item's description
        // falls back to that text.
        CharSequence originTTS = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            originTTS = view.getTooltipText();
        }
        // Bringing the item to the front and giving it elevation lets the enlarged swatch overlap
        // its neighbours instead of drawing underneath them.
        view.bringToFront();
        view.setElevation((selected) ? mContext.getResources().getDimensionPixelSize(R.dimen.page_color_rect_elevation) : 0f);
        view.setContentDescription((selected) ? mContext.getString(R.string.selectall_voice_ass_selected) : originTTS);
        // Lets accessibility services announce the new description after the selection changes.
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

        // Animated changes run through the view property animator; otherwise the scales are set at
        // once, for example when restoring state.
        if (animate) {
            view.animate().scaleX(targetScale).scaleY(targetScale).start();
            selector.animate().scaleX(selectorTargetScale).scaleY(selectorTargetScale).start();
        } else {
            view.setScaleX(targetScale);
            view.setScaleY(targetScale);
            selector.setScaleX(selectorTargetScale);
            selector.setScaleY(selectorTargetScale);
        }
    }

    public interface PaletteViewContract {
        void onPaletteClicked(int position);
    }
}
