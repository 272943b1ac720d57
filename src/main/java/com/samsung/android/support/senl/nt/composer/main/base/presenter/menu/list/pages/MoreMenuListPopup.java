/*
 * Shows a per-page context popup anchored to a page view, built from integer menu ids chosen by
 * the caller. Each id is turned into a localized label, and a click is routed to an
 * OnMoreMenuEventListener by matching the clicked label. The arguments of the last show call are
 * kept. On Android versions above Q, a change in the page list container's width marks the popup
 * for update, and the next layout of the target view shows it again at the new position. When the
 * popup is dismissed, the listener is notified, both layout listeners are removed and the saved
 * arguments are cleared.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.ViewUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MoreMenuListPopup {

    private static final String TAG = Logger.createTag("MoreMenuListPopup");
    /**
     * Evaluated once at class load; it gates registering the layout listeners in show.
     */
    private static final boolean Q_OS_OVER = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    /**
     * Menu ids that are both keys of mMenuMap and the values callers put in menuList.
     */
    static final int ADD = 0;
    static final int COPY = 1;
    static final int CUT = 2;
    static final int PASTE = 3;
    static final int DELETE = 4;
    static final int ERASE_PAGE = 5;
    public static final int SHARE = 6;
    public static final int EXPORT = 7;
    private PopupWindow.OnDismissListener mDismissListener;
    private View.OnLayoutChangeListener mOnContainerLayoutChangeListenerImpl;
    private View.OnLayoutChangeListener mOnTargetViewLayoutChangeListenerImpl;
    private ListPopupWindow mListPopupWindow;
    /**
     * Page the popup belongs to, used by isSamePage. It is cleared by dismiss and by
     * clearLastCallArguments.
     */
    private String mMappedPageId;
    private int mLastIndex;
    private List<Integer> mLastMenuList;
    private View mLastTargetView;
    private PageListContract.IView mLastPageListView;
    /**
     * Cache mapping each menu id to its label; null until the first show or after clear.
     */
    private HashMap<Integer, String> mMenuMap;
    /**
     * Set by the container listener when the width changes, and consumed and reset by the target
     * view listener.
     */
    private boolean mNeedToUpdate;
    private OnMoreMenuEventListener mOnMoreMenuEventListener;
    public interface OnMoreMenuEventListener {
        void onAdd(String pageId);
        void onDismiss();
        void onCopy(Context context, String pageId);
        void onCut(Context context, String pageId);
        void onDelete(Context context, String pageId);
        void onErasePage(Context context, String pageId);
        void onPaste(Context context, String pageId);
        void onShare(Context context, String pageId, View anchorView);
        void onExport(Context context, String pageId, View anchorView);
        void clearSelection();
    }

    private void initMenuNames(Resources resources) {
        // Rebuilds the labels only when there are none yet or the resources now give a different
        // add-page label. Objects.equals handles a null map entry.
        if (mMenuMap != null && Objects.equals(mMenuMap.get(ADD), resources.getString(R.string.composer_ctx_menu_add_page))) {
            return;
        }

        mMenuMap = new HashMap<>(8);
        mMenuMap.put(ADD, resources.getString(R.string.composer_ctx_menu_add_page));
        mMenuMap.put(COPY, resources.getString(R.string.composer_ctx_menu_copy));
        mMenuMap.put(CUT, resources.getString(R.string.composer_ctx_menu_cut));
        mMenuMap.put(PASTE, resources.getString(R.string.composer_ctx_menu_paste));
        mMenuMap.put(DELETE, resources.getString(R.string.composer_ctx_menu_delete));
        mMenuMap.put(ERASE_PAGE, resources.getString(R.string.composer_ctx_menu_erase_page));
        mMenuMap.put(SHARE, resources.getString(R.string.composer_ctx_menu_share));
        // EXPORT is labelled with the save-as string.
        mMenuMap.put(EXPORT, resources.getString(R.string.save_as));
    }

    public class OnDismissListenerImpl implements PopupWindow.OnDismissListener {

        private OnDismissListenerImpl() {
        }

        @Override
        public void onDismiss() {
            if (mOnMoreMenuEventListener != null) {
                mOnMoreMenuEventListener.onDismiss();
            }

            // mLastTargetView and mLastPageListView are always set together, so a non-null target
            // means the page list view is present too. Removing a listener that was never added,
            // as on Q and below, has no effect.
            if (mLastTargetView != null) {
                mLastTargetView.removeOnLayoutChangeListener(mOnTargetViewLayoutChangeListenerImpl);
                mLastPageListView.getView().removeOnLayoutChangeListener(mOnContainerLayoutChangeListenerImpl);
            }
            clearLastCallArguments();
        }
    }

    public MoreMenuListPopup(OnMoreMenuEventListener listener) {
        mOnMoreMenuEventListener = listener;
        mDismissListener = new OnDismissListenerImpl();
        mOnTargetViewLayoutChangeListenerImpl = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Shows the popup again only while it is showing and after a width change has been
                // flagged. show replaces the window using the saved arguments, which it then
                // stores again.
                if (!isShowing() || !mNeedToUpdate) {
                    return;
                }

                show(mLastTargetView, mMappedPageId, mLastIndex, mLastMenuList, mLastPageListView);
                mNeedToUpdate = false;
            }
        };
        mOnContainerLayoutChangeListenerImpl = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!isShowing()) {
                    return;
                }

                // Only width changes count. For example, an old span of 0..1080 and a new one of
                // 0..1600 give widths 1080 and 1600, so the flag is set. A change in height alone
                // is ignored.
                int oldWidth = oldRight - oldLeft;
                int newWidth = right - left;
                if (newWidth == oldWidth) {
                    return;
                }
                mNeedToUpdate = true;
            }
        };
    }

    private void setLastCallArguments(View targetView, String pageId, int index, List<Integer> menuList, PageListContract.IView pageListView) {
        mLastTargetView = targetView;
        mMappedPageId = pageId;
        mLastIndex = index;
        mLastMenuList = menuList;
        mLastPageListView = pageListView;
    }

    private void clearLastCallArguments() {
        // -1 marks that no index is saved.
        setLastCallArguments(null, null, -1, null, null);
    }

    public void clear() {
        dismiss();
        // Dropping the labels forces the next show to reload them from resources.
        mMenuMap = null;
    }

    public void dismiss() {
        // Dismissing the window runs OnDismissListenerImpl, which clears the saved arguments.
        // mMappedPageId is cleared here even when nothing is showing.
        if (isShowing()) {
            mListPopupWindow.dismiss();
            mListPopupWindow = null;
        }
        mMappedPageId = null;
    }

    public boolean isSamePage(String pageId) {
        return mMappedPageId != null && mMappedPageId.equals(pageId);
    }

    public boolean isShowing() {
        return mListPopupWindow != null && mListPopupWindow.isShowing();
    }

    /**
     * pageListView.getSpanCount() must be non-zero, because index is taken modulo it. Each id in
     * menuList should be a key of mMenuMap, or its entry becomes a null label.
     */
    public void show(View targetView, String pageId, int index, List<Integer> menuList, PageListContract.IView pageListView) {
        // Dismissing an earlier window also runs its dismiss listener. The arguments passed to
        // this call are unaffected and are saved again further down.
        if (mListPopupWindow != null) {
            mListPopupWindow.dismiss();
            mListPopupWindow = null;
        }

        initMenuNames(targetView.getResources());

        mListPopupWindow = new ListPopupWindow(targetView.getContext());

        String[] menus = new String[menuList.size()];
        for (int i = 0; i < menuList.size(); i++) {
            menus[i] = mMenuMap.get(menuList.get(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(targetView.getContext(),
                R.layout.comp_page_list_item_more_menu_item, menus) {
            @Override
            public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                if (convertView == null) {
                    // Reuses convertView when one is given; otherwise the row layout is inflated
                    // with no parent.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_page_list_item_more_menu_item, null);
                }

                TextView title = convertView.findViewById(R.id.comp_page_list_item_more_menu_title);
                title.setText(getItem(position));
                return convertView;
            }
        };
        // The popup width is measured from the adapter's content, so it fits the longest label.
        int measuredWidth = ViewUtil.measureContentWidth(targetView.getContext(), adapter);

        // Checks whether the page is in the last grid column. With a span of 3, index 5 gives 5 %
        // 3 = 2, which is the last column; index 4 gives 1, which is not.
        boolean isLastItem = index % pageListView.getSpanCount() == pageListView.getSpanCount() - 1;
        // The offset is negated, so the popup shifts left. In the last column, a 400 px popup over
        // a 48 px target shifts 352 px, which lines the popup's right edge up with the target's.
        // In other columns, a 300 px item width dimension gives 150 - 48 = 102 px.
        int popupWidthThresholdValue = isLastItem ? measuredWidth - targetView.getWidth() :
                targetView.getResources().getDimensionPixelSize(R.dimen.comp_page_list_item_width) / 2 - targetView.getWidth();
        mListPopupWindow.setHorizontalOffset(-popupWidthThresholdValue);

        mListPopupWindow.setAdapter(adapter);
        mListPopupWindow.setAnchorView(targetView);
        // The popup covers the anchor instead of opening below it. Being modal, it takes focus
        // while shown, and it never needs the soft keyboard.
        mListPopupWindow.setOverlapAnchor(true);
        mListPopupWindow.setModal(true);
        mListPopupWindow.setWidth(measuredWidth);
        mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);

        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is cleared and the popup dismissed before the action runs. pageId and
                // targetView come from this show call, so they stay valid after the dismissal
                // clears the saved copies.
                mOnMoreMenuEventListener.clearSelection();
                mListPopupWindow.dismiss();

                if (position >= menus.length) {
                    return;
                }

                String item = (String) parent.getItemAtPosition(position);
                ComposerLogger.d("onItemClick# ", item, TAG);
                // The action is chosen by comparing the clicked label with each id's label, in
                // order from ADD to EXPORT. Share and export also receive the target view as their
                // anchor.
                if (item.equals(mMenuMap.get(ADD))) {
                    mOnMoreMenuEventListener.onAdd(pageId);
                } else if (item.equals(mMenuMap.get(COPY))) {
                    mOnMoreMenuEventListener.onCopy(view.getContext(), pageId);
                } else if (item.equals(mMenuMap.get(CUT))) {
                    mOnMoreMenuEventListener.onCut(view.getContext(), pageId);
                } else if (item.equals(mMenuMap.get(PASTE))) {
                    mOnMoreMenuEventListener.onPaste(view.getContext(), pageId);
                } else if (item.equals(mMenuMap.get(DELETE))) {
                    mOnMoreMenuEventListener.onDelete(view.getContext(), pageId);
                } else if (item.equals(mMenuMap.get(ERASE_PAGE))) {
                    mOnMoreMenuEventListener.onErasePage(view.getContext(), pageId);
                } else if (item.equals(mMenuMap.get(SHARE))) {
                    mOnMoreMenuEventListener.onShare(view.getContext(), pageId, targetView);
                } else if (item.equals(mMenuMap.get(EXPORT))) {
                    mOnMoreMenuEventListener.onExport(view.getContext(), pageId, targetView);
                }
            }
        });

        // Saved after the window is set up, so a layout change can repeat exactly this call.
        setLastCallArguments(targetView, pageId, index, menuList, pageListView);

        mListPopupWindow.setOnDismissListener(mDismissListener);
        // The listeners are registered only above Q, and OnDismissListenerImpl removes them again.
        if (Q_OS_OVER) {
            pageListView.getView().addOnLayoutChangeListener(mOnContainerLayoutChangeListenerImpl);
            targetView.addOnLayoutChangeListener(mOnTargetViewLayoutChangeListenerImpl);
        }

        mListPopupWindow.show();
    }
}
