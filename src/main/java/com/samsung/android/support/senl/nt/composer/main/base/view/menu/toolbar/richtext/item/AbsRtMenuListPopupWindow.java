/*
 * Shows a rich-text toolbar item's choices in a modal drop-down list anchored to the item's view.
 * Subclasses supply the adapter, the item click handling and the log tag. Each showPopup call
 * builds a fresh ListPopupWindow that is as wide as its content and has a fixed height, then
 * offsets and orients it by screen orientation and by the direction recommended for the container.
 * While the list is open, a layout listener on the container hides it and reshows it after a short
 * delay whenever the container moves or resizes. hidePopup always drops the window reference, so
 * isPopupShowing stays false until the next show.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.ViewUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ViewAnchorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.CustomAccessibilityDelegate;

abstract class AbsRtMenuListPopupWindow<T> extends AbsRtMenuPopup {
    private static final String TAG = Logger.createTag("AbsRtMenuListPopupWindow");
    /**
     * Milliseconds between hiding the list on a layout change and showing it again.
     */
    private static final int DEFAULT_DELAY = 300;

    /**
     * Null before the first show and after hidePopup; each show replaces it with a new instance.
     */
    ListPopupWindow mListPopupWindow;
    Activity mActivity;
    /**
     * Kept in a field so updatePopup can cancel a pending reshow before posting another.
     */
    protected Runnable mShowPopupRunnable;


    @Override
    public void initAccessibilityDelegate() {
        // The spoken description is the drop-down list label, then ", ", then the item's own
        // content description; the plain content description is passed alongside it.
        StringBuilder dropDownListDes = new StringBuilder(mView.getResources().getString(R.string.rich_text_dropdown_list));
        dropDownListDes.append(", ");
        dropDownListDes.append(mView.getContentDescription());
        mView.setAccessibilityDelegate(new CustomAccessibilityDelegate(mView.getContentDescription().toString(), dropDownListDes.toString()));
    }


    public AbsRtMenuListPopupWindow(Activity activity, View container, View view) {
        super(container, view);
        mActivity = activity;
        mShowPopupRunnable = new Runnable() {
            @Override
            public void run() {
                showPopup();
            }
        };
        // Acts only on an open list: if any edge of the container's bounds differs from its old
        // value, the list is hidden and scheduled to reappear at the new position.
        mContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                if (isPopupShowing() && checkLayoutChanged(AbsRtMenuListPopupWindow.this, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)) {
                    refreshPopup(AbsRtMenuListPopupWindow.this);
                }
            }
        });

    }

    /**
     * Static wrapper for isLayoutChanged, used by the layout change listener.
     */
    public static boolean checkLayoutChanged(AbsRtMenuListPopupWindow obj, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        return obj.isLayoutChanged(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    /**
     * Static wrapper for updatePopup, used by the layout change listener.
     */
    public static void refreshPopup(AbsRtMenuListPopupWindow obj) {
        obj.updatePopup();
    }

    private void initListPopupWindow(Context context) {
        mListPopupWindow = new ListPopupWindow(context);
        ArrayAdapter<T> adapter = getArrayAdapter();
        mListPopupWindow.setAdapter(adapter);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbsRtMenuListPopupWindow.this.onItemClick(parent, view, position, id);
            }
        });
        // Width comes from measuring the adapter's rows, so the list fits its widest entry.
        int width = ViewUtil.measureContentWidth(mActivity, adapter, mListPopupWindow.getListView());
        int height = mContainer.getResources().getDimensionPixelSize(R.dimen.composer_rich_text_menu_dropdown_list_popup_height);
        initPopup(width, height);
    }

    public abstract ArrayAdapter<T> getArrayAdapter();

    private void initPopup(int width, int height) {
        mListPopupWindow.setAnchorView(mView/*anchor view*/);
        mListPopupWindow.setModal(true);
        // showPopup later replaces this with TOP or BOTTOM, because only the last drop-down
        // gravity set is kept.
        mListPopupWindow.setDropDownGravity(Gravity.START);
        mListPopupWindow.setWidth(width);
        // A zero height dimension leaves the ListPopupWindow default height in place.
        if (height != 0)
            mListPopupWindow.setHeight(height);
        mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private boolean isLayoutChanged(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        return left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom;
    }

    /**
     * Hides first so isPopupShowing turns false, then debounces: three layout changes 100 ms apart
     * leave one reshow, 300 ms after the last change.
     */
    private void updatePopup() {
        hidePopup();
        mView.removeCallbacks(mShowPopupRunnable);
        mView.postDelayed(mShowPopupRunnable, DEFAULT_DELAY);
    }

    @Override
    public boolean hidePopup() {
        // Both branches clear the reference; the return value tells callers whether a visible list
        // was actually dismissed.
        if (isPopupShowing()) {
            mListPopupWindow.dismiss();
            mListPopupWindow = null;
            return true;
        } else {
            mListPopupWindow = null;
            return false;
        }
    }

    @Override
    public boolean isPopupShowing() {
        return null != mListPopupWindow && mListPopupWindow.isShowing();
    }

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onUpdatePopup() {
        // The container's layout listener repositions the list, so this hook only logs.
        LoggerBase.i(getLogTag(), "it going to updated by onLayoutChange");
    }

    @Override
    public void showPopup() {
        // Runs on every show, including the delayed reshow, so getArrayAdapter is asked for its
        // contents again each time.
        initListPopupWindow(mView.getContext());

        // A negative offset equal to the toolbar's start/end padding shifts the list toward the
        // start; landscape uses its own padding value.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mListPopupWindow.setHorizontalOffset(-1 * mContainer.getResources().getDimensionPixelSize(R.dimen.composer_rich_text_menu_start_end_padding_land));
        } else {
            mListPopupWindow.setHorizontalOffset(-1 * mContainer.getResources().getDimensionPixelSize(R.dimen.composer_rich_text_menu_start_end_padding));
        }

        // Opens toward the side ViewAnchorUtil recommends for the container and uses the matching
        // enter/exit animation.
        boolean isTopArea = ViewAnchorUtil.Area.TOP.equals(ViewAnchorUtil.recommendDirection(mContainer));
        if (isTopArea) {
            mListPopupWindow.setAnimationStyle(R.style.RtPopupTopEnterExitAnimation);
            mListPopupWindow.setDropDownGravity(Gravity.TOP);
        } else {
            mListPopupWindow.setAnimationStyle(R.style.RtPopupBottomEnterExitAnimation);
            mListPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        }

        // show can throw BadTokenException when the window token is no longer valid; the error is
        // logged and the list stays hidden.
        try {
            mListPopupWindow.show();
        } catch (WindowManager.BadTokenException e) {
            LoggerBase.e(TAG, "showPopup : " + e.getMessage());
        }
    }
}
