/*
 * Wraps one toolbar button that can offer a popup list of choices, supplied through a
 * ToolbarContract.IAdapter set with setPopupListContract. updatePopupList attaches a click
 * listener only when that contract is present, and clicking opens a ListPopupWindow that is built
 * lazily. Picking an entry stores the selection in the contract, redraws the icon, discards the
 * popup and invalidates the activity's options menu. Because hidePopup nulls the window, the next
 * click rebuilds it with an adapter that marks the current selection.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.view;

import android.app.FragmentManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.presenter.ToolbarContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.ViewUtil;

public class ToolbarItem extends AbsToolbarItem {

    private static final String TAG = "ToolbarItem";
    /**
     * Built lazily by initListPopupWindow and set to null by hidePopup, so each opening after a
     * hide builds a new one.
     */
    private ListPopupWindow mListPopupWindow;
    private ToolbarContract.IAdapter mAdapterContract;
    final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainLogger.i(TAG, "onClick# " + mType);
            showPopup();
        }
    };

    public ToolbarItem(Context context, int index, String type, AbsToolbarItem.ItemResource itemResource) {
        super(context, index, type, itemResource);
    }

    public void updateIcon() {
        // Items without a resource keep whatever image they have; with a contract the icon follows
        // the selected entry, otherwise it is the fixed mResId drawable.
        if (mItemResource == null) {
            return;
        }

        if (mAdapterContract != null) {
            mIcon.setImageResource(mAdapterContract.getDrawableIconId(mAdapterContract.getSelectedItem(), true));
        } else {
            mIcon.setImageDrawable(ResourcesCompat.getDrawable(mIcon.getResources(), mItemResource.mResId, null));
        }
    }

    private ArrayAdapter<String> getAdapters() {
        // Row labels come from getContentDescriptions; each row gets its icon from
        // getDrawableIconId(position, false) and shows the check mark only on the selected
        // position.
        return new ArrayAdapter<String>(mContainer.getContext(), R.layout.toolbar_droplist_item, mAdapterContract.getContentDescriptions()) {
            ImageView contentImage;
            View checkImage;

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                if (convertView == null) {
                    // Rows are inflated without a parent, and recycled rows are reused.
                    convertView = LayoutInflater.from(mContainer.getContext()).inflate(R.layout.toolbar_droplist_item, null);
                }
                contentImage = convertView.findViewById(R.id.content_image);
                checkImage = convertView.findViewById(R.id.check_image);
                contentImage.setImageResource(mAdapterContract.getDrawableIconId(position, false));
                if (mAdapterContract.getSelectedItem() == position) {
                    checkImage.setVisibility(View.VISIBLE);
                } else {
                    checkImage.setVisibility(View.INVISIBLE);
                }
                // The row's label doubles as its accessibility description.
                convertView.setContentDescription(getItem(position));
                return convertView;
            }
        };
    }

    private void initListPopupWindow() {
        // An existing window is kept, so settings below are applied only once per built popup.
        if (mListPopupWindow != null) {
            return;
        }

        mListPopupWindow = new ListPopupWindow(mContainer.getContext());
        ArrayAdapter<String> adapter = getAdapters();
        mListPopupWindow.setAdapter(adapter);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SepVersionLogger.log("onItemClick ", position, TAG);
                mAdapterContract.setSelectedItem(position);
                updateIcon();
                hidePopup();
                // Runs after the popup is discarded, refreshing the activity's options menu for
                // the new selection.
                invalidateOptionsMenu();
            }
        });
        mListPopupWindow.setAnchorView(mItemContainer);
        // Modal, overlapping the item container and aligned END|TOP, with no input method; width
        // is measured from the adapter's content through the contract's activity.
        mListPopupWindow.setModal(true);
        mListPopupWindow.setDropDownGravity(Gravity.END | Gravity.TOP);
        mListPopupWindow.setOverlapAnchor(true);
        mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        mListPopupWindow.setWidth(ViewUtil.measureContentWidth(mAdapterContract.getActivity(), adapter, mListPopupWindow.getListView()));
    }

    private void hidePopup() {
        // The field is cleared even when not showing, forcing initListPopupWindow to rebuild next
        // time.
        if (mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        }
        mListPopupWindow = null;
    }

    private void showPopup() {
        initListPopupWindow();

        try {
            // Dismissing first lets a repeated click re-show the popup instead of stacking it.
            if (mListPopupWindow.isShowing()) {
                mListPopupWindow.dismiss();
            }
            mListPopupWindow.show();
        } catch (WindowManager.BadTokenException e) {
            MainLogger.e(TAG, "showPopup# " + e.getMessage());
        }
    }

    public void updatePopupList() {
        boolean isExist = mAdapterContract != null;
        // A null contract removes the listener, so the item no longer opens a popup.
        mContainer.setOnClickListener(isExist ? mOnClickListener : null);
    }

    private void invalidateOptionsMenu() {
        FragmentManager fragmentManager;
        if (mContainer == null) {
            MainLogger.e(TAG, "invalidateOptionsMenu# mContainer null");
            return;
        }
        // The container's context must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        fragmentManager = ((AppCompatActivity) mContainer.getContext()).getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.invalidateOptionsMenu();
        } else {
            MainLogger.e(TAG, "invalidateOptionsMenu# fragmentManager null");
        }
    }

    public void setPopupListContract(ToolbarContract.IAdapter contract) {
        mAdapterContract = contract;
    }

    /**
     * Static accessors expose the contract and the private popup and menu methods to other
     * classes.
     */
    public static ToolbarContract.IAdapter getAdapterContract(ToolbarItem toolbarItem) {
        return toolbarItem.mAdapterContract;
    }

    public static void hidePopupOf(ToolbarItem toolbarItem) {
        toolbarItem.hidePopup();
    }

    public static void invalidateOptionsMenuOf(ToolbarItem toolbarItem) {
        toolbarItem.invalidateOptionsMenu();
    }

    public static void showPopupOf(ToolbarItem toolbarItem) {
        toolbarItem.showPopup();
    }
}
