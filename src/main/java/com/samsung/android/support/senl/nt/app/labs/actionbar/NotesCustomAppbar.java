/*
 * A custom app bar that shows as many menu icons as fit beside the title in a non-scrolling
 * horizontal RecyclerView, and lists the remaining menu titles in a popup anchored to the
 * more-options button. The adapter shows a prefix of the ComposerOptionsMenu list whose length is
 * its item count. updateMenu recomputes that count from the free width next to the title; it runs
 * when the title's right edge moves and 100 ms after a configuration change, through
 * SwitchActionRunnable. The popup starts at the current count, so buttons and popup together cover
 * the whole list.
 */
package com.samsung.android.support.senl.nt.app.labs.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;

public class NotesCustomAppbar extends RelativeLayout {

    static final String TAG = "NotesCustomAppbar";

    private ComposerOptionsMenu mMenu;

    private LinearLayout mAppbar;
    private View mMoreOptionMenuButton;
    private RecyclerView mActionButtonList;
    private EditText mTitle;
    private ListPopupWindow mMoreOptionMenuList;

    private ActionButtonListAdapter mActionButtonListAdapter;

    /**
     * Static entry point so SwitchActionRunnable, posted with id 0, can reach the private
     * updateMenu.
     */
    public static void refreshMenu(NotesCustomAppbar appbar) {
        appbar.updateMenu();
    }

    public static ComposerOptionsMenu getMenu(NotesCustomAppbar appbar) {
        return appbar.mMenu;
    }

    /**
     * Same work as refreshMenu; called from the title's layout-change listener.
     */
    public static void refreshMenuOnLayout(NotesCustomAppbar appbar) {
        appbar.updateMenu();
    }

    public static class ActionButtonViewHolder extends RecyclerView.ViewHolder {

        /**
         * Stays null when the inflated root is not an ImageView, and binding then skips the
         * holder.
         */
        ImageView mActionButton;

        public ActionButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof ImageView) {
                mActionButton = (ImageView) itemView;
            }
        }
    }

    /**
     * 카운트 만큼 리사이클러뷰로 항목들을 보여준다.
     * */
    public class ActionButtonListAdapter extends RecyclerView.Adapter<ActionButtonViewHolder> {

        /**
         * Runs when the adapter is constructed, so mMenu must already be set; it starts at the
         * full list size until updateMenu narrows it.
         */
        int itemCount = getMenu(NotesCustomAppbar.this).getList().size();

        @Override
        public void onBindViewHolder(@NonNull ActionButtonViewHolder holder, int position) {
            ImageView v = holder.mActionButton;
            if (v == null) {
                return;
            }

            // position is below itemCount, and updateMenu clamps that count to the list size, so
            // get stays in range.
            v.setImageResource(getMenu(NotesCustomAppbar.this).getList().get(position).icon);

        }

        @NonNull
        @Override
        public ActionButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v =
                    LayoutInflater.from(NotesCustomAppbar.this.getContext())
                            .inflate(R.layout.notes_appbar_action_button, parent, false);
            return new ActionButtonViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
            // A full refresh is used because a different count changes which tail of the list is
            // visible.
            notifyDataSetChanged();
        }
    }

    public NotesCustomAppbar(Context context) {
        super(context);
        inflateView(context);
    }

    public NotesCustomAppbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public NotesCustomAppbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public void inflateView(Context context) {
        View.inflate(context, R.layout.notes_custom_appbar, this);

        // Must come before the adapter is created below, since the adapter's item count reads this
        // menu.
        mMenu = new ComposerOptionsMenu();

        mAppbar = findViewById(R.id.notes_custom_appbar);
        mMoreOptionMenuButton = findViewById(R.id.more_options_button);
        mMoreOptionMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOptionsMenuList();
            }
        });

        mActionButtonList = findViewById(R.id.action_button_list);

        // Scrolling is disabled in both directions, so icons that do not fit cannot be scrolled
        // into view; updateMenu trims the count instead.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        mActionButtonListAdapter = new ActionButtonListAdapter();

        mActionButtonList.setLayoutManager(layoutManager);
        mActionButtonList.setAdapter(mActionButtonListAdapter);

        mTitle = findViewById(R.id.text_input_dialog);
        mTitle.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reacts only when the title's right edge changes, which is when the free space
                // beside it can change.
                if (right != oldRight) { // resize only
                    LoggerBase.d(TAG, "onLayoutChange()");
                    NotesCustomAppbar.refreshMenuOnLayout(NotesCustomAppbar.this);
                }
            }
        });

        // Applies the height for the orientation at creation; onConfigurationChanged repeats this
        // for later changes.
        updateAppbarHeight(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Height is applied at once, while the menu count is recomputed by posting id 0 to
        // SwitchActionRunnable, which calls refreshMenu on this view after 100 ms.
        updateAppbarHeight(newConfig);
        // 레이아웃 반영 후 메뉴 개수 재계산
        mAppbar.postDelayed(new SwitchActionRunnable(this, 0), 100);
    }

    private void updateAppbarHeight(Configuration config) {
        // Holds a dimen resource id, not pixels; it is resolved to pixels when the layout params
        // are built.
        int height = R.dimen.comp_actionbar_height;

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = R.dimen.comp_go_to_top_size;
        }

        // Fresh params replace whatever the bar had, so any RelativeLayout rules set on it in XML
        // are not carried over.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(height)
                );
        mAppbar.setLayoutParams(params);
    }

    /**
     * 메뉴 상태를 업데이트 적절한 개수로 조정한다.
     * */
    private void updateMenu() {
        // Free space is the title parent's width minus the title's width, divided by one icon size
        // with integer division. Example: parent 1000 px, title 640 px, icon 48 px gives 360 / 48
        // = 7, since 7.5 truncates. Before layout both widths are 0, which gives a count of 0.
        int titleParentWidth = ((View) mTitle.getParent()).getWidth();
        int titleWidth = mTitle.getWidth();
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.drawer_list_item_settings_icon_size);
        int freeSpace = titleParentWidth - titleWidth;
        int count = freeSpace / size;

        LoggerBase.d(TAG, titleParentWidth + " - " + titleWidth);
        LoggerBase.d(TAG, freeSpace + " / " + size + "  = " + count);

        // Caps the count at the list size, here 13, so a wide bar never asks for more buttons than
        // there are menu items.
        count = count > getMenu(this).getList().size() ? getMenu(this).getList().size() : count;

        // Only a changed count triggers setItemCount, so repeated layout callbacks with the same
        // widths cause no rebind.
        if (mActionButtonListAdapter.getItemCount() != count) {
            LoggerBase.d(TAG, "update menu count " + mActionButtonListAdapter.getItemCount() + " -> " + count);
            mActionButtonListAdapter.setItemCount(count);
        }

    }

    public void showMoreOptionsMenuList() {
        // Overflow holds the entries after the visible ones: with 13 items and 7 buttons, indices
        // 7 to 12 become 6 popup rows.
        int overFlowCount = getMenu(this).getList().size() - mActionButtonListAdapter.getItemCount();
        String[] overFlowList = new String[overFlowCount];

        for (int i = 0; i < overFlowCount; i++) {
            overFlowList[i] = getResources().getString(getMenu(this).getList().get(i + mActionButtonListAdapter.getItemCount()).title);
        }

        // A new popup is built on each click from the current count, so it always matches the
        // buttons on screen.
        mMoreOptionMenuList = new ListPopupWindow(getContext());
        // ListPopupWindow takes this width in pixels.
        mMoreOptionMenuList.setWidth(400);
        mMoreOptionMenuList.setAdapter(new ArrayAdapter<String>(getContext(),
                com.samsung.android.support.senl.nt.composer.R.layout.comp_page_list_item_more_menu_item,
                overFlowList) {

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Reuses a recycled row when one is given; otherwise it inflates the row layout
                // without a parent.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            com.samsung.android.support.senl.nt.composer.R.layout.comp_page_list_item_more_menu_item, null);
                }
                TextView titleText = convertView.findViewById(
                        com.samsung.android.support.senl.nt.composer.R.id.comp_page_list_item_more_menu_title);
                titleText.setText(getItem(position));
                return convertView;
            }
        });

        mMoreOptionMenuList.setAnchorView(mMoreOptionMenuButton);
        mMoreOptionMenuList.setDropDownGravity(Gravity.TOP | Gravity.END);
        mMoreOptionMenuList.show();
    }
}
