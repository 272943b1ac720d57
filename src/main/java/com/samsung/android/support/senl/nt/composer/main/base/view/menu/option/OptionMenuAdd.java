/*
 * Builds and shows the insert popup: two RecyclerView lists of insert actions, anchored at the
 * toolbar's add action. The presenter's feature flags decide which rows appear. showAddMenuPopup
 * rebuilds the popup on every call through initMenuView, and each adapter fills its own item list
 * in init before it is attached. A row click maps the row's string resource id to one presenter
 * insert call plus an analytics log. It then dismisses the popup through hideAddMenuPopup, which
 * acts on the popup made by the latest show.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.framework.support.DeveloperMode;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.util.CaptionBarHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuAddPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.common.OptionMenuPopupWindowHelper;

import java.util.ArrayList;
import java.util.List;

class OptionMenuAdd {
    private static final String TAG = Logger.createTag("OptionMenuAdd");

    private final Activity mActivity;
    private final OptionMenuAddPresenter mPresenter;
    /**
     * Replaced by a new PopupWindow on every initMenuView call, and stays null until the first
     * show that passes the storage check.
     */
    private PopupWindow mAddMenuPopup;

    /**
     * Only the add sub-presenter is kept, and all feature checks and insert actions go through it.
     */
    public OptionMenuAdd(Activity activity, OptionMenuPresenter presenter) {
        mActivity = activity;
        mPresenter = presenter.getOptionMenuAddPresenter();
    }

    /**
     * True only when the speech-to-text flag is on and the composer preference is true or absent,
     * since the lookup defaults to true.
     */
    private boolean hasNotUsedSTT() {
        if (!FeatureInfo.STT_ENABLED) {
            return false;
        }

        if (!SharedPreferencesCompat.getInstance("Composer")
                .getBoolean("guide_stt_used_smart_tip_shown", true)) {
            return false;
        }

        return true;
    }


    /**
     * A new popup view is inflated each time, so both item lists are rebuilt from the current
     * presenter flags on every show. Each adapter's init fills its list before setAdapter, and
     * nothing notifies the adapters of later changes.
     */
    private void initMenuView() {
        View popupView = View.inflate(mActivity, R.layout.comp_insert_menu_layout, null);
        InsertMenuTopAdapter mTopAdapter = new InsertMenuTopAdapter();
        mTopAdapter.init();
        RecyclerView recyclerViewTop = popupView.findViewById(R.id.menu_top_recycler_view);
        recyclerViewTop.setAdapter(mTopAdapter);
        recyclerViewTop.setLayoutManager(new LinearLayoutManager(mActivity));

        InsertMenuBottomAdapter mBottomAdapter = new InsertMenuBottomAdapter();
        mBottomAdapter.init();
        RecyclerView recyclerViewBottom = popupView.findViewById(R.id.menu_bottom_recycler_view);
        recyclerViewBottom.setAdapter(mBottomAdapter);
        recyclerViewBottom.setLayoutManager(new LinearLayoutManager(mActivity));

        // Wrap-content sizing lets the popup take the size of the two lists, and the helper
        // applies the shared default popup state.
        mAddMenuPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        OptionMenuPopupWindowHelper.setDefaultState(mAddMenuPopup, mActivity);
    }

    /**
     * Does nothing before any show or once the popup is already dismissed.
     */
    public void hideAddMenuPopup() {
        LoggerBase.i(TAG, "hideAddMenuPopup#");
        if (mAddMenuPopup != null && mAddMenuPopup.isShowing()) {
            mAddMenuPopup.dismiss();
        }
    }

    public void showAddMenuPopup() {
        LoggerBase.i(TAG, "showAddMenuPopup#");
        // When the presenter reports unavailable storage, no popup is built or shown.
        if (mPresenter.isNotAvailableStorage()) {
            return;
        }

        // Must run before showAtLocation, which uses the popup field this call assigns.
        initMenuView();
        View anchorView = OptionMenuPopupWindowHelper.getAnchorViewInToolbar(mActivity, R.id.action_add);
        // The y offset is the caption bar height and x stays 0, so horizontal placement comes from
        // the helper's gravity.
        mAddMenuPopup.showAtLocation(anchorView, OptionMenuPopupWindowHelper.getPopupWindowGravity(),
                0, CaptionBarHelper.getCaptionBarHeight(mActivity));
    }

    /**
     * One popup row. name is a string resource id that click handling also uses to pick the
     * action, and icon is a drawable resource id, with -1 for rows built without one.
     */
    public static class MenuItem {
        int name;
        int icon;

        public MenuItem(int name, int icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    /**
     * Binding shared by both lists. Subclasses supply the row layout, the list contents and the
     * click mapping.
     */
    public abstract class AbsInsertMenuAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<MenuItem> itemArray = new ArrayList<>();

        @Override
        public int getItemCount() {
            return itemArray == null ? 0 : itemArray.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LinearLayout itemLayout = (LinearLayout) holder.itemView;
            // The position is stored as the view tag so the listener can find the item on click.
            // Rebinding a recycled row overwrites the tag.
            bindItemView(itemLayout, itemArray.get(position));
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(createItemOnClickListener());
        }

        public void bindItemView(LinearLayout addMenuItemLayout, MenuItem item) {
            TextView itemName = addMenuItemLayout.findViewById(R.id.item_text);
            itemName.setText(mActivity.getResources().getString(item.name));
            ImageView itemIcon = addMenuItemLayout.findViewById(R.id.item_button);

            // Only positive ids are loaded and tinted. The -1 used for table and math rows keeps
            // whatever image the layout has, yet the view is still made visible below.
            if (item.icon > 0) {
                itemIcon.setImageResource(item.icon);
                itemIcon.setColorFilter(addMenuItemLayout.getResources().getColor(R.color.composer_moreoption_icon_color_filter, null));
            }

            // The new badge is toggled only on a row with the voice icon, through hasNotUsedSTT.
            // Other rows keep the badge view as the layout has it.
            if (item.icon == R.drawable.composer_add_voice) {
                View badgeNew = addMenuItemLayout.findViewById(R.id.new_badge);
                if (hasNotUsedSTT()) {
                    badgeNew.setVisibility(View.VISIBLE);
                } else {
                    badgeNew.setVisibility(View.GONE);
                }
            }
            itemIcon.setVisibility(View.VISIBLE);
        }

        /**
         * Called on every bind, so each bound row gets its own listener.
         */
        public abstract View.OnClickListener createItemOnClickListener();
    }

    public class InsertMenuTopAdapter extends AbsInsertMenuAdapter {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_insert_menu_bottom_list_item, parent, false);
            return new ViewHolder(layout);
        }

        @Override
        public View.OnClickListener createItemOnClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads back the position tag set in onBindViewHolder.
                    int pos = (int) v.getTag();
                    int nameResId = itemArray.get(pos).name;
                    LoggerBase.i(TAG, "showAddMenuListDialog$onClick, which: " + mActivity.getResources().getString(nameResId));
                    // The analytics screen id depends on whether the note is co-edited.
                    String screenId = mPresenter.isCoeditNote() ? "683" : "401";
                    if (R.string.composer_add_pdf == nameResId) {
                        mPresenter.addPdf();
                        NotesSamsungAnalytics.insertLog(screenId, "3528");
                    } else if (R.string.voice_notification_channel_name == nameResId) {
                        mPresenter.addVoice();
                        NotesSamsungAnalytics.insertLog(screenId, "4005");
                    }

                    // Runs after every branch, so the popup closes even when no branch matches.
                    hideAddMenuPopup();
                }
            };
        }

        /**
         * Fills the top list, which stays empty when PDF insertion is disabled.
         */
        public void init() {
            if(mPresenter.isPDFEnabled()){
                itemArray.add(new MenuItem(R.string.composer_add_pdf, R.drawable.composer_add_pdf));
            }


        }
    }

    public class InsertMenuBottomAdapter extends AbsInsertMenuAdapter {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_insert_menu_bottom_list_item, parent, false);
            return new ViewHolder(layout);
        }

        @Override
        public View.OnClickListener createItemOnClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    int nameResId = itemArray.get(pos).name;
                    LoggerBase.i(TAG, "showAddMenuListDialog$onClick, which: " + mActivity.getResources().getString(nameResId));
                    String screenId = mPresenter.isCoeditNote() ? "683" : "401";
                    // Each branch compares the clicked row's name id with a string resource, so
                    // row order does not affect which action runs.
                    if (R.string.composer_add_image == nameResId) {
                        mPresenter.addImage();
                        NotesSamsungAnalytics.insertLog(screenId, "4004");
                    } else if (R.string.composer_add_camera == nameResId) {
                        mPresenter.addCameraImage();
                        NotesSamsungAnalytics.insertLog(screenId, "4138");
                    } else if (R.string.composer_add_scan == nameResId) {
                        mPresenter.addScan();
                        NotesSamsungAnalytics.insertLog(screenId, "4139");
                    } else if (R.string.composer_add_text_box == nameResId) {
                        mPresenter.addTextBox();
                        NotesSamsungAnalytics.insertLog(screenId, "4135");
                    } else if (R.string.composer_add_drawing == nameResId) {
                        // Hides the soft keyboard before the drawing action starts.
                        InputMethodCompat.getInstance().forceHideSoftInput(mActivity.getApplicationContext());
                        mPresenter.addDrawing();
                        NotesSamsungAnalytics.insertLog(screenId, "3529");
                    } else if (R.string.stt_convert_speech_to_text == nameResId) {
                        mPresenter.addAudioFileForConvertVoiceToText();
                        NotesSamsungAnalytics.insertLog(screenId, "4137");
                    } else if (R.string.composer_add_audio == nameResId) {
                        mPresenter.addAudioFile();
                        NotesSamsungAnalytics.insertLog(screenId, "4137");
                    } else if (R.string.composer_share_text_only == nameResId) {
                        mPresenter.addTextFile();
                    } else if (R.string.composer_add_table == nameResId) {
                        mPresenter.addTable();
                        NotesSamsungAnalytics.insertLog(screenId, "3530");
                    } else if (R.string.composer_add_math == nameResId) {
                        mPresenter.addMath();
                        NotesSamsungAnalytics.insertLog(screenId, "3531");
                    }

                    // Closes the popup whichever action ran.
                    hideAddMenuPopup();
                }
            };
        }

        /**
         * Rows appear in the order they are added, and image and drawing are always present. For
         * example, with every presenter flag off and developer mode off, the list is image then
         * drawing.
         */
        public void init() {
            itemArray.add(new MenuItem(R.string.composer_add_image, R.drawable.composer_add_image));
            if (mPresenter.isSupportDocScan()) {
                itemArray.add(new MenuItem(R.string.composer_add_scan, R.drawable.composer_add_scan));
            }
            if (mPresenter.isAudioFileEnabled()) {
                itemArray.add(new MenuItem(R.string.composer_add_audio, R.drawable.composer_add_audio));
            }

            if (mPresenter.isTextFileEnabled()) {
                itemArray.add(new MenuItem(R.string.composer_share_text_only, R.drawable.composer_add_text_box));
            }

            itemArray.add(new MenuItem(R.string.composer_add_drawing, R.drawable.composer_add_drawing));

            // The table row is added only in developer mode.
            if (DeveloperMode.isOnDeveloperMode()) {
                itemArray.add(new MenuItem(R.string.composer_add_table, -1));
            }

            if (mPresenter.isMathEnabled()) {
                itemArray.add(new MenuItem(R.string.composer_add_math, -1));
            }

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item spacing for a RecyclerView: half the spacing on the left and right, the full spacing
     * below, and the top left as it is.
     */
    public static class GridItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSpacing;
        private final int mSpacingHalf;

        public GridItemDecoration(int mSpacing) {
            this.mSpacing = mSpacing;
            // Halved once here, and integer division rounds odd values down.
            this.mSpacingHalf = mSpacing / 2;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // With spacing 11, left and right become 5 and bottom becomes 11.
            outRect.left = outRect.right = mSpacingHalf;
            outRect.bottom = mSpacing;
        }
    }
}
