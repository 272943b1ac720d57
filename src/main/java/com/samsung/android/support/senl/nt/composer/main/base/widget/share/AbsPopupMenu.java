/*
 * Base for anchored popup menus built from a RecyclerView list of strings with an optional title.
 * showPopupMenu first asks the subclass to build its items, then reads them back through
 * getMenuItems. It builds a new PopupWindow every time and places it relative to the anchor view.
 * Each row's click goes to the subclass's View.OnClickListener, which finds the row index in the
 * view's tag. Subclasses then report a choice through mOnItemClickListener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.widget.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

import java.util.ArrayList;

public abstract class AbsPopupMenu{
    /**
     * Replaced with a new PopupWindow on every successful show; a second show while it is visible
     * dismisses it and clears this field.
     */
    protected PopupWindow mSharePopupMenu;
    protected OnItemClickListener mOnItemClickListener;
    /**
     * Must be set before showPopupMenu, because it is applied only when the window is built.
     */
    protected PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Set from the title argument on each show; null or empty hides the title view.
     */
    protected String mTitle;

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public static class PopupWindowMenuHolder extends RecyclerView.ViewHolder {
        public PopupWindowMenuHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PopupWindowMenuAdapter extends RecyclerView.Adapter<PopupWindowMenuHolder> {
        ArrayList<String> mItemArray;
        View.OnClickListener mOnClickListener;

        @NonNull
        @Override
        public PopupWindowMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.comp_title_list_popup_window_item, parent, false);
            return new PopupWindowMenuHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PopupWindowMenuHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.item_text)).setText(mItemArray.get(position));
            // Stores the adapter position as an Integer so the shared click listener can tell rows
            // apart; PdfTypeMenu casts this tag back to find the chosen entry.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(mOnClickListener);
        }

        @Override
        public int getItemCount() {
            // A null item list shows an empty menu instead of failing.
            return mItemArray == null ? 0 : mItemArray.size();
        }

        public PopupWindowMenuAdapter(ArrayList<String> array, View.OnClickListener onClickListener) {
            mItemArray = array;
            mOnClickListener = onClickListener;
        }

    }

    //method create popupMenu
    private void initPopupMenu(Activity activity, ArrayList<String> menuItems) {
        // The layout is inflated with no parent because it becomes the PopupWindow's content view,
        // not a child of the activity layout.
        View dropDownView = View.inflate(activity, R.layout.comp_title_list_popup_window_layout, null);
        initPopupMenuTitle(dropDownView);
        RecyclerView recyclerView = dropDownView.findViewById(R.id.popup_menu_recycler_view);
        // getOnClickListener is called once per build, so every row in this popup shares one
        // listener instance.
        PopupWindowMenuAdapter adapter = new PopupWindowMenuAdapter(menuItems, getOnClickListener());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSharePopupMenu = new PopupWindow(dropDownView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Default touch, focus, background and animation settings are applied before the window is
        // shown; the dismiss listener is added only when one was supplied.
        PopupWindowHelper.setDefaultState(mSharePopupMenu, activity);
        if (mOnDismissListener != null) {
            mSharePopupMenu.setOnDismissListener(mOnDismissListener);
        }
    }

    private void initPopupMenuTitle(View dropDownView) {
        TextView title = dropDownView.findViewById(R.id.text_menu_title);
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every show, just before getMenuItems, so the subclass can fill its item data from
     * the activity's resources.
     */
    public abstract void initShareTypeItems(Activity activity);

    public abstract ArrayList<String> getMenuItems();

    public abstract String getTag();

    public abstract View.OnClickListener getOnClickListener();

    public interface OnItemClickListener {
        void onItemClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Checks run in a fixed order: an unavailable activity stops everything; a visible popup is
     * dismissed and the call ends there, so calling show twice closes the menu; a null anchor
     * stops before any window is built.
     */
    public void showPopupMenu(Activity activity, View anchorView, String title) {
        LoggerBase.i(getTag(), "showPopupMenu#");
        if (CommonUtil.isNotAvailableActivity(activity)) {
            LoggerBase.e(getTag(), "showPopupMenu# isDestroyed");
            return;
        }
        if (isShowingPopupMenu()) {
            LoggerBase.e(getTag(), "showPopupMenu# isShowing()");
            mSharePopupMenu.dismiss();
            mSharePopupMenu = null;
            return;
        }
        if(anchorView == null) {
            LoggerBase.e(getTag(), "showPopupMenu# anchorView is null");
            return;
        }
        mTitle = title;
        initShareTypeItems(activity);
        ArrayList<String> menuItems = getMenuItems();
        initPopupMenu(activity, menuItems);
        if (mSharePopupMenu == null) {
            return;
        }
        int[] location = new int[2];
        // Window coordinates are used because showAtLocation positions the popup within the
        // anchor's window.
        anchorView.getLocationInWindow(location);

        // Inside a bottom navigation menu, the popup is pinned to the bottom edge at the anchor's
        // x. Elsewhere it is placed at the anchor's window position, shifted up by the measured
        // height of its content.
        if (anchorView.getParent() instanceof BottomNavigationMenuView) {
            mSharePopupMenu.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.START, location[0], 0);
        } else {
            View contentView = mSharePopupMenu.getContentView();
            // Measuring with UNSPECIFIED gives the content's natural height before it is shown.
            // Example: anchor top at y=800 and measured height 300 places the popup top at y=500,
            // so it sits above the anchor.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mSharePopupMenu.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] - contentView.getMeasuredHeight());
        }
    }

    /**
     * Only dismisses; unlike the toggle in showPopupMenu, the window reference is kept until the
     * next show replaces it.
     */
    public void hidePopupMenu() {
        LoggerBase.i(getTag(), "hidePopupMenu#");
        if (isShowingPopupMenu()) {
            mSharePopupMenu.dismiss();
        }
    }

    public boolean isShowingPopupMenu() {
        return mSharePopupMenu != null && mSharePopupMenu.isShowing();
    }
}
