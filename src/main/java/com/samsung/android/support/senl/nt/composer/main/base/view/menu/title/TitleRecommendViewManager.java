/*
 * Runs the suggested-title cue button and its drop-down list. The click listener set in init hides
 * the cue, shows a progress view and asks the presenter for titles. updateTitleList or
 * cancelUpdateTitleList later swaps the two views back on the main thread, and updateTitleList
 * also opens a list popup anchored on the cue. Picking a row hands its text to the Contract and
 * dismisses the popup. The item-click and dismiss listeners share mListPopupWindow and
 * isSelectedSuggestedTitle, and an analytics event is logged either for a pick or for closing
 * without one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.ViewUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

class TitleRecommendViewManager {
    private static final String TAG = Logger.createTag("TitleRecommendViewManager");

    private final Contract mContract;
    private final View mCueView;
    private final View mCueProgressView;
    private List<String> mRecommendedTitle;
    private ListPopupWindow mListPopupWindow;
    /**
     * Set by the item-click listener before it dismisses the popup, so onDismiss can tell a pick
     * from a cancel; onDismiss resets it to false after each popup closes.
     */
    private boolean isSelectedSuggestedTitle;

    /**
     * The cue starts disabled and hidden, and stays that way until setEnabled, setCueVisibility or
     * a title update changes it; the progress view's visibility is left as the layout defines it.
     */
    public TitleRecommendViewManager(View root, TitleRecommendViewManager.Contract contract) {
        mContract = contract;
        mRecommendedTitle = new ArrayList<>();

        mCueView = root.findViewById(R.id.comp_title_recommend_cue);
        mCueView.setEnabled(false);
        mCueView.setVisibility(View.GONE);

        mCueProgressView = root.findViewById(R.id.comp_title_recommend_cue_progress);
    }

    /**
     * Inflates the same layout the list rows use, so the bold header matches the rows it sits
     * above.
     */
    private View getListPopupPromptView() {
        String title = mContract.getActivity().getResources().getString(R.string.composer_title_suggested);
        View view = mContract.getActivity().getLayoutInflater()
                .inflate(R.layout.comp_page_list_item_more_menu_item, null);

        TextView titleView = view.findViewById(R.id.comp_page_list_item_more_menu_title);
        titleView.setText(title);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

        return view;
    }

    /**
     * Suggestions need both presenter support for auto titles and the auto-save option turned on;
     * either one false hides the cue in setEnabled.
     */
    private boolean isAutoTitleSupported() {
        return mContract.getPresenter().isAutoTitleSupported()
                && mContract.getPresenter().getComposerModel().getComposerSaveModel()
                .isAutoSaveOptionEnabled();
    }

    private void showRecommendedList(View dropDownAnchorView) {
        // Stops a second popup from being built while one is open, since mListPopupWindow would be
        // replaced and the open one could no longer be dismissed through it.
        if (isShowingRecommendedList()) {
            LoggerBase.d(TAG, "showRecommendedList# already shown");
            return;
        }

        LoggerBase.d(TAG, "showRecommendedList#");

        ArrayAdapter<String> recommendedListAdapter =
                new ArrayAdapter<String>(dropDownAnchorView.getContext(),
                        R.layout.comp_page_list_item_more_menu_item,
                        mRecommendedTitle) {

                    @Override
                    @androidx.annotation.NonNull
                    public View getView(int position, @Nullable View convertView,
                                        @androidx.annotation.NonNull ViewGroup parent) {
                        // Reuses a recycled row when the list offers one and inflates a fresh row
                        // only otherwise.
                        if (convertView == null) {
                            convertView = LayoutInflater.from(parent.getContext()).
                                    inflate(R.layout.comp_page_list_item_more_menu_item, null);
                        }
                        TextView titleView = convertView.
                                findViewById(R.id.comp_page_list_item_more_menu_title);
                        titleView.setText(getItem(position));
                        return convertView;
                    }
                };

        View listPopupPromptView = getListPopupPromptView();
        int listPopupPromptViewWidth = ViewUtil.measureContentWidth(listPopupPromptView);
        // The popup is as wide as the wider of the header and the widest row; for example, a 200px
        // header and 320px rows give 320px.
        int adapterWidth = ViewUtil.measureContentWidth(mContract.getActivity(), recommendedListAdapter);

        mListPopupWindow = new ListPopupWindow(dropDownAnchorView.getContext());

        mListPopupWindow.setAdapter(recommendedListAdapter);
        mListPopupWindow.setAnchorView(dropDownAnchorView);
        mListPopupWindow.setOverlapAnchor(true);
        mListPopupWindow.setModal(true);
        mListPopupWindow.setWidth(Math.max(listPopupPromptViewWidth, adapterWidth));
        // The popup does not interact with the soft keyboard, so showing it does not resize or
        // move around the keyboard.
        mListPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mListPopupWindow.setPromptView(listPopupPromptView);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The title is read from the clicked row's TextView, which getView filled from the
                // list entry at that position.
                TextView titleView = view.findViewById(R.id.comp_page_list_item_more_menu_title);
                mContract.onSelectedRecommend(titleView.getText());

                isSelectedSuggestedTitle = true;
                NotesSamsungAnalytics.insertLog(mContract.getPresenter().isEditMode() ?
                        "401" : "301",
                        mContract.getPresenter().isEditMode() ?
                        "4501" :
                        "3051", "a");

                // The null check is kept because onDismiss clears mListPopupWindow.
                if (mListPopupWindow != null) {
                    mListPopupWindow.dismiss();
                }
            }
        });
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LoggerBase.d(TAG, "showRecommendedList# onDismiss");
                // Dropping the adapter and the reference makes isShowingRecommendedList report
                // false and lets the next update build a new popup.
                mListPopupWindow.setAdapter(null);
                mListPopupWindow = null;

                if (!isSelectedSuggestedTitle) {
                    NotesSamsungAnalytics.insertLog(mContract.getPresenter().isEditMode() ?
                            "401" : "301",
                            mContract.getPresenter().isEditMode() ?
                                    "4501" :
                                    "3051", "b");
                }

                isSelectedSuggestedTitle = false;
            }
        });

        // When the host reports it is not showing, the new popup is dismissed instead of
        // displayed.
        if (mContract.isShowing()) {
            mListPopupWindow.show();
        } else {
            mListPopupWindow.dismiss();
        }
    }

    /**
     * Clears the list given to the last updateTitleList, because that same object is held here,
     * and then restores the cue in place of the progress view on the main thread.
     */
    public void cancelUpdateTitleList() {
        LoggerBase.d(TAG, "cancelUpdateTitleList#");
        mRecommendedTitle.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setCueVisibility(View.VISIBLE);
                setCueProgressVisibility(View.GONE);
            }
        });
    }

    public void hideRecommendedList() {
        if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        }
    }

    /**
     * Must run before the cue can respond to clicks. A click hides the cue and shows the progress
     * view until updateTitleList or cancelUpdateTitleList swaps them back.
     */
    public void init() {
        mCueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "onClick# CueView");
                setCueVisibility(View.GONE);
                setCueProgressVisibility(View.VISIBLE);
                mContract.getPresenter().requestRecommendedTitleList();

                // Suggested title button click logging
                NotesSamsungAnalytics.insertLog(mContract.getPresenter().isEditMode() ?
                                "401" :
                                "301",
                        mContract.getPresenter().isEditMode() ?
                                "4500" :
                                "3050");
            }
        });
        ViewCompat.getInstance().setTooltipText(mCueView);
        isSelectedSuggestedTitle = false;
    }

    public boolean isEnabled() {
        return mCueView.isEnabled();
    }

    public boolean isShowingRecommendedList() {
        return mListPopupWindow != null && mListPopupWindow.isShowing();
    }

    public void setCueProgressVisibility(int visibility) {
        mCueProgressView.setVisibility(visibility);
    }

    public void setCueVisibility(int visibility) {
        ValueLogUtils.logValue("setCueVisibility# ", visibility, TAG);
        mCueView.setVisibility(visibility);
    }

    /**
     * When auto titles are not supported, both views are hidden and the cue's enabled state is
     * left unchanged.
     */
    public void setEnabled(boolean isEnable) {
        if (isAutoTitleSupported()) {
            mCueView.setEnabled(isEnable);
        } else {
            setCueVisibility(View.GONE);
            setCueProgressVisibility(View.GONE);
        }
    }

    /**
     * Both views get the same position so the progress view appears exactly where the cue was.
     */
    public void setXY(float x, float y) {
        mCueView.setX(x);
        mCueView.setY(y);
        mCueProgressView.setX(x);;
        mCueProgressView.setY(y);
    }

    /**
     * Keeps the caller's list itself and may add to it. An empty list gets a single fallback
     * entry, "Notes_" followed by the presenter's last-modified time, so the popup always has at
     * least one row. The UI work is posted to the main thread.
     */
    public void updateTitleList(List<String> titleArray) {
        LoggerBase.d(TAG, "updateTitleList#");
        mRecommendedTitle = titleArray;

        if (mRecommendedTitle.isEmpty()) {
            mRecommendedTitle.add("Notes_" + mContract.getPresenter().getLastModifiedTime());
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setCueVisibility(View.VISIBLE);
                setCueProgressVisibility(View.GONE);
                showRecommendedList(mCueView);
            }
        });
    }

    /**
     * Supplied by the host. isShowing decides whether a built popup is displayed, and
     * onSelectedRecommend receives the chosen row's text.
     */
    public interface Contract {
        AppCompatActivity getActivity();

        TitleEditorPresenter getPresenter();

        boolean isShowing();

        void onSelectedRecommend(CharSequence titleText);
    }
}
