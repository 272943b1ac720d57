/*
 * Fills the page-setting section with two controls: a page-ratio row that opens a list of two
 * ratios, and three view-type buttons that pick vertical scroll, horizontal scroll or two-page
 * view. init() must run first; it stores the presenter and builds the controls, and every later
 * read or write of the settings goes through the Presenter interface. After each change the view
 * reads the state back from the presenter and redraws labels and selection, so it keeps no
 * settings of its own. The page-ratio row is built only when the section is not single-page and
 * the presenter says ratios are available.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.page;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.ListPopupWindow;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.common.OptionMenuPopupWindowHelper;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.CustomAccessibilityDelegate;

import java.util.ArrayList;
import java.util.List;

class OptionMenuPageSettingView {

    /**
     * Field set by init(); the two-page check in updateViewTypeState() reads it.
     */
    private Activity mActivity;
    /**
     * Stays null when the page-ratio row is never built, which hidePopup() checks for.
     */
    private ListPopupWindow mPageRatioListPopupWindow;
    /**
     * Label of the page-ratio row; stays null if initPageRatio() never runs, and only that
     * method's path calls updatePageRatio().
     */
    private TextView mPageRatio;
    private ImageView mViewTypeVerticalOne;
    private ImageView mViewTypeHorizontalOne;
    private ImageView mViewTypeHorizontalTwo;
    private TextView mViewTypeTextView;
    private Presenter mPresenter;

    /**
     * View.inflate attaches the layout to the container and returns the container, so the lookups
     * below search the whole container.
     */
    public void init(Activity activity, ViewGroup container, Presenter presenter, boolean isSinglePage) {
        mActivity = activity;
        mPresenter = presenter;
        View rootView = View.inflate(mActivity, R.layout.comp_page_setting_layout, container);

        // Single-page mode hides the divider and never builds the page-ratio row; the view-type
        // buttons are built in every case.
        if (isSinglePage) {
            rootView.findViewById(R.id.page_setting_divider).setVisibility(View.GONE);
        } else if (mPresenter.isPageRatioAvailable()) {
            initPageRatio(activity, rootView);
        }
        initViewType(rootView);
    }

    /**
     * Shows the page-ratio container, fills its label with the current ratio and wires a list
     * popup that lets the user pick a ratio.
     */
    private void initPageRatio(final Context context, View rootView) {
        View container = rootView.findViewById(R.id.page_setting_page_ratio_container);
        container.setVisibility(View.VISIBLE);
        mPageRatio = rootView.findViewById(R.id.page_setting_page_ratio_text);

        // The list holds exactly two options, A4 portrait and long; a ratio outside these leaves
        // the label as inflated.
        final List<PageRatioItem> pageRatioItemList = new ArrayList<>(2);
        pageRatioItemList.add(new PageRatioItem(ComposerPageRatio.PageRatioType.A4_PORTRAIT,
                R.string.composer_page_setting_normal, R.drawable.comp_page_setting_ic_page_ratio_portrait));
        pageRatioItemList.add(new PageRatioItem(ComposerPageRatio.PageRatioType.LONG,
                R.string.composer_composer_page_setting_long, R.drawable.comp_page_setting_ic_page_ratio_long));
        updatePageRatio(pageRatioItemList);

        // Rows that are not selected get this colour, read once here rather than on each getView()
        // call.
        final int defaultColor = context.getResources().getColor(R.color.composer_default_text_color, null);
        mPageRatioListPopupWindow = new ListPopupWindow(context);
        ArrayAdapter<PageRatioItem> adapter =
                new ArrayAdapter<PageRatioItem>(context, R.layout.comp_page_setting_ratio_list_item, pageRatioItemList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A recycled row is reused only when it is a LinearLayout; otherwise a new
                        // row is inflated from the same layout.
                        final LinearLayout rowContainer = (convertView instanceof LinearLayout) ? (LinearLayout) convertView :
                                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.comp_page_setting_ratio_list_item, null);
                        PageRatioItem item = getItem(position);
                        TextView textView = rowContainer.findViewById(R.id.page_setting_page_ratio_list_item_text);
                        ImageView imageView = rowContainer.findViewById(R.id.page_setting_page_ratio_list_item_img);
                        if (item != null) {
                            textView.setText(item.getStringRes());
                            imageView.setImageResource(item.getDrawableRes());
                        }

                        View selectedIcon = rowContainer.findViewById(R.id.page_setting_page_ratio_list_item_check);
                        int textColor;
                        String accessibilityText;

                        // Example: when the presenter returns LONG, the second row gets the
                        // primary colour, a selected image and a visible check mark, and the first
                        // row gets the default colour and a hidden check.
                        if (item != null && item.mType.equals(mPresenter.getPageRatio())) {
                            textColor = textView.getResources().getColor(R.color.notes_primary_color, null);
                            imageView.setSelected(true);
                            textView.setTextColor(textColor);
                            selectedIcon.setVisibility(View.VISIBLE);
                            accessibilityText = textView.getResources().getString(R.string.rich_text_font_color_popup_selected) + ", ";
                        } else {
                            imageView.setSelected(false);
                            textView.setTextColor(defaultColor);
                            // INVISIBLE rather than GONE keeps the check mark's space, so both
                            // rows keep the same layout.
                            selectedIcon.setVisibility(View.INVISIBLE);
                            accessibilityText = textView.getResources().getString(R.string.rich_text_font_color_popup_not_selected) + ", ";
                        }

                        // Spoken text becomes the selected or not-selected word, a comma, then the
                        // row label.
                        accessibilityText += textView.getText();
                        CustomAccessibilityDelegate delegate = new CustomAccessibilityDelegate(textView.getText().toString(), accessibilityText);
                        textView.setAccessibilityDelegate(delegate);
                        return rowContainer;
                    }
                };

        // The helper applies the shared list-popup setup, including this adapter; the cast needs
        // the context to be an Activity.
        OptionMenuPopupWindowHelper.setDefaultState(mPageRatioListPopupWindow, adapter, (Activity) context);
        mPageRatioListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's type is read from the adapter at the clicked position; the label is
                // refreshed after dismissal from the presenter's value, not from this item.
                mPresenter.setPageRatio(((PageRatioItem) parent.getAdapter().getItem(position)).getType());
                mPageRatioListPopupWindow.dismiss();
                updatePageRatio(pageRatioItemList);
            }
        });

        View anchor = rootView.findViewById(R.id.page_setting_page_ratio_button);
        // On API 25 and lower, the toolbar's more-button view replaces the row button as the list
        // popup's anchor.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            anchor = OptionMenuPopupWindowHelper.getAnchorViewInToolbar(mActivity, R.id.action_more);
        }
        mPageRatioListPopupWindow.setAnchorView(anchor);
        // Tapping anywhere in the row container opens the list, not only the anchor button.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageRatioListPopupWindow.show();
            }
        });
    }

    /**
     * Binds the three view-type buttons and the state text, then draws the current state once.
     */
    private void initViewType(View rootView) {
        mViewTypeTextView = rootView.findViewById(R.id.page_setting_view_sub_text);
        mViewTypeVerticalOne = rootView.findViewById(R.id.page_setting_view_vertical_one_btn);
        mViewTypeHorizontalOne = rootView.findViewById(R.id.page_setting_view_horizontal_one_btn);
        mViewTypeHorizontalTwo = rootView.findViewById(R.id.page_setting_view_horizontal_two_btn);

        mViewTypeVerticalOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a button that is already selected does nothing, so no analytics log or
                // presenter call is repeated.
                if (v.isSelected()) {
                    return;
                }
                NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401", "3806");
                // The vertical button passes true and the horizontal one-page button passes false
                // to the same presenter call.
                mPresenter.setVerticalOnePage(true);
                updateViewTypeState();
            }
        });

        mViewTypeHorizontalOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    return;
                }
                NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401", "3805");
                mPresenter.setVerticalOnePage(false);
                updateViewTypeState();
            }
        });

        mViewTypeHorizontalTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    return;
                }
                // Unlike the other two buttons, this log does not depend on whether the note is
                // co-edited.
                NotesSamsungAnalytics.insertLog("401", "3807");
                mPresenter.setTwoPage();
                updateViewTypeState();
            }
        });

        updateViewTypeState();
    }

    /**
     * Sets the label from the first item whose type equals the presenter's ratio and leaves it
     * unchanged if none matches.
     */
    private void updatePageRatio(List<PageRatioItem> pageRatioItemList) {
        ComposerPageRatio.PageRatioType curType = mPresenter.getPageRatio();
        for (PageRatioItem item : pageRatioItemList) {
            if (item.getType().equals(curType)) {
                mPageRatio.setText(item.getStringRes());
                break;
            }
        }
    }

    /**
     * Vertical scroll wins over two-page: exactly one button ends up selected. Example: vertical
     * false and two-page true gives the two-page text and selects only the two-page button; both
     * false selects horizontal one-page.
     */
    private void updateViewTypeState() {
        boolean isVerticalScroll = mPresenter.isScrollVertical();
        boolean isHorizontalTwoPage = mPresenter.isTwoPage();

        int typeText;
        if (isVerticalScroll) {
            typeText = R.string.composer_page_setting_vertical_scroll;
        } else if (isHorizontalTwoPage) {
            typeText = R.string.composer_page_setting_view_two;
        } else {
            typeText = R.string.composer_page_setting_horizontal_scroll;
        }

        mViewTypeTextView.setText(typeText);
        mViewTypeVerticalOne.setSelected(isVerticalScroll);
        mViewTypeHorizontalOne.setSelected(!(isVerticalScroll || isHorizontalTwoPage));
        mViewTypeHorizontalTwo.setSelected(!isVerticalScroll && isHorizontalTwoPage);

        // The two-page button is shown or removed on every refresh, so its visibility follows the
        // presenter's current answer for this activity.
        if (mPresenter.isTwoPageEnabled(mActivity)) {
            mViewTypeHorizontalTwo.setVisibility(View.VISIBLE);
        } else {
            mViewTypeHorizontalTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Closes only the page-ratio list; the outer popup belongs to the caller.
     */
    public void hidePopup() {
        if (mPageRatioListPopupWindow != null && mPageRatioListPopupWindow.isShowing()) {
            mPageRatioListPopupWindow.dismiss();
        }
    }

    /**
     * Links one page-ratio type to the string and drawable that its list row and the row label
     * show.
     */
    public static class PageRatioItem {
        ComposerPageRatio.PageRatioType mType;
        @StringRes int mStringRes;
        @DrawableRes int mDrawableRes;

        public PageRatioItem(ComposerPageRatio.PageRatioType type, int stringRes, int drawableRes) {
            mType = type;
            mStringRes = stringRes;
            mDrawableRes = drawableRes;
        }

        public int getDrawableRes() {
            return mDrawableRes;
        }

        public int getStringRes() {
            return mStringRes;
        }

        public ComposerPageRatio.PageRatioType getType() {
            return mType;
        }
    }

    /**
     * Callbacks this view uses to read and change the page settings; the view keeps no copy of the
     * values.
     */
    public interface Presenter {
        ComposerPageRatio.PageRatioType getPageRatio();
        boolean isCoeditNote();
        boolean isPageRatioAvailable();
        boolean isScrollVertical();
        boolean isTwoPage();
        boolean isTwoPageEnabled(Activity activity);
        void setPageRatio(ComposerPageRatio.PageRatioType type);
        void setTwoPage();
        void setVerticalOnePage(boolean isTwoPage);
    }
}
