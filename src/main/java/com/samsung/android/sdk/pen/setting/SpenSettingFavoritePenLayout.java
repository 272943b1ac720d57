/*
 * Shows a favourite pen list view with two rows of buttons and switches between them by mode: view
 * mode (1) shows add, delete and an optional pen settings button, edit mode (2) shows cancel and
 * done. The mode itself lives in the list view; setMode keeps the button rows in step and, on
 * entering edit mode, takes a snapshot of the list that cancel restores. List changes reach the
 * data listener at once only in view mode; in edit mode they wait for done, which sends the edited
 * list once. Item clicks delete in edit mode and go to the view item listener otherwise.
 */
package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoritePenMiniLayoutV2;
import com.samsung.android.spen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite pens popup: the list of favourite pens (at most maxCount), in view mode (1) to
 * choose one, or in edit mode (2) to delete and reorder them, applied with done or dropped with
 * cancel.
 */
public class SpenSettingFavoritePenLayout extends SpenPopupLayout {
    public interface OnButtonClickListener {
        void onAddButtonClick();

        void onCloseButtonClick();

        void onDeleteButtonClick();

        void onEditCancelButtonClick();

        void onEditDoneButtonClick();
    }

    public interface OnEditItemClickListener {
        void onEditItemClick();
    }

    public interface OnFavoriteDataChangedListener {
        void onFavoriteDataChanged(List<SpenSettingUIPenInfo> list);
    }

    public interface OnViewItemClickListener {
        void onViewItemClick(SpenSettingUIPenInfo info);
    }

    public interface ViewListener extends SpenPopupLayout.ViewListener {
    }

    private final SpenFavoritePenMiniLayoutV2 mFavoriteView;
    private final Button mChangeUIModeButton;
    private final Button mPenSettingButton;
    private final LinearLayout mViewModeButtons;
    private final LinearLayout mEditModeButtons;
    private List<SpenSettingUIPenInfo> mBeforeEdit;
    private OnButtonClickListener mButtonClickListener;
    private OnEditItemClickListener mEditItemClickListener;
    private OnFavoriteDataChangedListener mDataChangedListener;
    private OnViewItemClickListener mViewItemClickListener;

    /** @param isTablet whether the popup stands on a tablet; it looks the same on both */
    public SpenSettingFavoritePenLayout(Context context, int mode, int maxCount, boolean isTablet) {
        super(context);
        setTitle(context.getString(R.string.pen_string_favorite_pens));
        mChangeUIModeButton = new Button(context);
        // Hidden until setChangeUIModeButtonListener gives it a listener.
        mChangeUIModeButton.setText("Mini");
        mChangeUIModeButton.setVisibility(GONE);
        addHeaderView(mChangeUIModeButton);
        setCloseButtonInfo(v -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onCloseButtonClick();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        setContentView(content);
        mFavoriteView = new SpenFavoritePenMiniLayoutV2(context, maxCount, LinearLayoutManager.HORIZONTAL);
        mFavoriteView.setItemEventListener(new SpenFavoritePenMiniLayoutV2.ItemEventListener() {
            @Override
            public void onItemClick(int itemMode, int position, SpenSettingUIPenInfo info) {
                // In edit mode a click deletes the item at that position from the list view and
                // tells the button listener; the data listener hears of it only when done is
                // pressed.
                if (itemMode == 2) {
                    mFavoriteView.deleteFavorite(position);
                    if (mButtonClickListener != null) {
                        mButtonClickListener.onDeleteButtonClick();
                    }
                } else if (mViewItemClickListener != null) {
                    mViewItemClickListener.onViewItemClick(info);
                }
            }

            @Override
            public void onAddItemClick() {
                if (mButtonClickListener != null) {
                    mButtonClickListener.onAddButtonClick();
                }
            }
        });
        mFavoriteView.setFavoriteDataChangedListener(list -> {
            // In edit mode the list view's changes are held back here; done reports the final list
            // instead.
            if (getMode() == 1 && mDataChangedListener != null) {
                mDataChangedListener.onFavoriteDataChanged(list);
            }
        });
        content.addView(mFavoriteView);

        mViewModeButtons = new LinearLayout(context);
        addButton(mViewModeButtons, context.getString(R.string.pen_string_add), v -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onAddButtonClick();
            }
        });
        // The delete button tells the edit-item listener first and then enters edit mode, which
        // takes the snapshot for cancel.
        addButton(mViewModeButtons, context.getString(R.string.pen_string_delete_preset), v -> {
            if (mEditItemClickListener != null) {
                mEditItemClickListener.onEditItemClick();
            }
            setMode(2);
        });
        // Created with no listener and kept hidden until setPenSettingButton supplies one.
        mPenSettingButton = addButton(mViewModeButtons, context.getString(R.string.pen_string_pen_settings), null);
        mPenSettingButton.setVisibility(GONE);
        content.addView(mViewModeButtons);

        mEditModeButtons = new LinearLayout(context);
        addButton(mEditModeButtons, context.getString(R.string.pen_string_cancel), v -> {
            // Cancel puts back the list saved when edit mode was entered, returns to view mode and
            // only then tells the button listener.
            mFavoriteView.setFavoriteList(mBeforeEdit);
            setMode(1);
            if (mButtonClickListener != null) {
                mButtonClickListener.onEditCancelButtonClick();
            }
        });
        addButton(mEditModeButtons, context.getString(R.string.pen_string_done), v -> {
            // The edited list is read before leaving edit mode and sent to the data listener; the
            // listener order is data first, then button.
            List<SpenSettingUIPenInfo> list = mFavoriteView.getFavoriteList();
            setMode(1);
            if (mDataChangedListener != null) {
                mDataChangedListener.onFavoriteDataChanged(list);
            }
            if (mButtonClickListener != null) {
                mButtonClickListener.onEditDoneButtonClick();
            }
        });
        content.addView(mEditModeButtons);
        // Setting the starting mode also sets which button row shows and, for 2, takes the
        // snapshot.
        setMode(mode);
    }

    /**
     * Returns the button so callers can keep it, as the pen settings button is kept to hide and
     * show later.
     */
    private Button addButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }

    public void setFavoriteList(List<SpenSettingUIPenInfo> list) {
        mFavoriteView.setFavoriteList(list);
    }

    public int getMode() {
        return mFavoriteView.getMode();
    }

    /** 1 view mode, 2 edit mode (the list before editing is kept for cancel). */
    public void setMode(int mode) {
        // The snapshot is taken only on the change into edit mode, so calling setMode(2) again
        // while editing keeps the original list for cancel.
        if (mode == 2 && getMode() != 2) {
            List<SpenSettingUIPenInfo> list = mFavoriteView.getFavoriteList();
            // A null list gives an empty snapshot; otherwise a separate ArrayList keeps the order
            // and length fixed, while the pen infos inside it are the same objects.
            mBeforeEdit = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        mFavoriteView.setMode(mode, false);
        // Any mode other than 2 shows the view-mode row.
        mViewModeButtons.setVisibility(mode == 2 ? GONE : VISIBLE);
        mEditModeButtons.setVisibility(mode == 2 ? VISIBLE : GONE);
    }

    public int getSelectedItem() {
        return mFavoriteView.getSelectedItem();
    }

    public void setSelectedItem(int index) {
        mFavoriteView.setSelectedItem(index, true, false);
    }

    /** 1 portrait, 2 landscape. */
    public void setLayoutOrientation(int orientation) {
        // Any value other than 2 gives a vertical layout.
        setOrientation(orientation == 2 ? HORIZONTAL : VERTICAL);
    }

    public void setColorTheme(int theme) {
        mFavoriteView.setColorTheme(theme);
    }

    public void setChangeUIModeButtonListener(View.OnClickListener listener) {
        mChangeUIModeButton.setOnClickListener(listener);
        // The button shows only while it has a listener; passing null hides it again.
        mChangeUIModeButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /** The button that goes back to the pen settings. */
    public void setPenSettingButton(View.OnClickListener listener) {
        mPenSettingButton.setOnClickListener(listener);
        mPenSettingButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public void setOnEditItemClickListener(OnEditItemClickListener listener) {
        mEditItemClickListener = listener;
    }

    public void setOnFavoriteDataChangedListener(OnFavoriteDataChangedListener listener) {
        mDataChangedListener = listener;
    }

    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        mViewItemClickListener = listener;
    }

    @Override
    public void close() {
        // The list view is closed first, then every listener is dropped before the base teardown.
        mFavoriteView.close();
        mButtonClickListener = null;
        mEditItemClickListener = null;
        mDataChangedListener = null;
        mViewItemClickListener = null;
        super.close();
    }
}
