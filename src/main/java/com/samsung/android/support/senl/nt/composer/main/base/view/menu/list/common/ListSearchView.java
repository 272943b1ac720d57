/*
 * Connects a SearchView in a list screen to a search presenter and debounces typed text so a
 * search runs only after input pauses. initSearchView must run first, since it finds the
 * container, search view and input field that the other methods use. Query changes and submits go
 * through search, which drops the pending request and posts a new one 500 ms later, but only while
 * the container is visible. mLastWord holds the last query handled, so a repeated submit and the
 * initial empty change are skipped. Input length is capped, clears and up-button taps go to the
 * presenter, and vertical scrolling lowers the keyboard.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.common;

import android.app.Activity;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common.IBaseListContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;

public class ListSearchView {
    private static final String TAG = "ListSearchView";

    private final Activity mActivity;
    private final IBaseListContract.ISearchPresenter mSearchManager;
    private EditText mSearchInputField;
    private View mSearchViewContainer;
    private SearchView mSearchView;
    private final Handler mHandler;
    private Runnable mRunnable;
    /**
     * Null until the first query is handled; hide and onClearSearchResult reset it to an empty
     * string, not null.
     */
    private String mLastWord;
    private GestureDetector mGestureDetector;

    public ListSearchView(Activity activity, IBaseListContract.ISearchPresenter manager) {
        super();
        mActivity = activity;
        mSearchManager = manager;
        // The no-argument Handler binds to the calling thread's Looper, so this must be built on a
        // thread that has one.
        mHandler = new Handler();
    }

    public void initSearchView(View container, View.OnFocusChangeListener listener) {
        mSearchViewContainer = container.findViewById(R.id.comp_list_search_container);
        BackgroundColorUtil.updateAntiGreenishColor(mSearchViewContainer);

        mSearchView = mSearchViewContainer.findViewById(R.id.comp_list_search);

        final SearchView searchView = mSearchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new search runs only when the submitted text differs from the last query;
                // equals is false when mLastWord is still null.
                if (!query.equals(mLastWord)) {
                    mLastWord = query;
                    search(query);
                }
                if (!TextUtils.isEmpty(query)) {
                    // The keyword is submitted on every non-empty submit, even one that repeats
                    // the last query.
                    mSearchManager.submitSearchKeyword(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Skips only the case where nothing has been handled yet and the text is empty;
                // once mLastWord is set, even to an empty string, clearing the field still
                // schedules a search.
                if (null != mLastWord || !TextUtils.isEmpty(newText)) {
                    search(newText);
                    mLastWord = newText;
                }
                if (TextUtils.isEmpty(newText)) {
                    // Reported for every empty text, whether or not a search was scheduled.
                    mSearchManager.onSearchCleared();
                }
                return false;
            }
        });
        mSearchInputField = searchView.findViewById(R.id.search_src_text);
        mSearchInputField.setPrivateImeOptions("disableImage=true");
        mSearchInputField.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(199) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
                        if (filtered != null) {
                            String toastMsg = mActivity.getResources()
                                    .getString(R.string.ss_maximum_number_of_characters_exceeded,
                                            199);
                            ToastHandler.show(mActivity, toastMsg, Toast.LENGTH_LONG);
                        }
                        return filtered;
                    }
                }});
        mSearchInputField.setOnFocusChangeListener(listener);
        final ImageView button = searchView.seslGetUpButton();
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchManager.onNavigateUpClicked();
            }
        });
    }


    public View getKeyboardTargetView() {
        // Null unless the input field has focus, so callers get no target when the search field is
        // not being typed in.
        return mSearchInputField.hasFocus() ? mSearchInputField : null;
    }

    public EditText getPageSearchEditView() {
        // Null whenever the container is not VISIBLE, so INVISIBLE counts the same as GONE.
        if (mSearchViewContainer.getVisibility() == View.VISIBLE) {
            return mSearchInputField;
        } else {
            return null;
        }
    }

    public View getSearchViewContainer() {
        return mSearchViewContainer;
    }

    public void hide() {
        LoggerBase.d(TAG, "hide# ");
        // If clearing the text fires the query listener and posts a new search, the
        // removeCallbacks after it cancels that post, so hiding leaves no delayed search behind.
        mSearchInputField.setText("");
        mHandler.removeCallbacks(mRunnable);
        mLastWord = "";
    }

    public void onClearSearchResult() {
        mLastWord = "";
    }

    public void onTouch(MotionEvent event) {
        // The detector is built on the first touch and reused afterward.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mActivity,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (mSearchInputField.hasFocus()) {
                            // Only a vertical step larger than 20 pixels in one scroll event
                            // lowers the keyboard, and only while the field has focus; returning
                            // false leaves the scroll unconsumed.
                            if (Math.abs(distanceY) > 20) {
                                mSearchManager.minimizeSoftInput(mSearchInputField);
                            }
                        }
                        return false;
                    }
                });
        }
        mGestureDetector.onTouchEvent(event);
    }

    private void search(String s) {
        // While the container is not visible nothing is scheduled, and an already pending search
        // is left in place.
        if (mSearchViewContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        // Removing the previous runnable before posting gives the debounce: three characters typed
        // less than 500 ms apart run one search, for the full text, 500 ms after the last.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mSearchManager.search(s);
            }
        };
        mHandler.postDelayed(mRunnable, 500L);
    }

    public void show(String searchWord) {
        // The view is expanded before the field takes focus; a non-empty word is then filled in
        // with the cursor at its end.
        mSearchView.onActionViewExpanded();
        mSearchInputField.requestFocus();
        if (!TextUtils.isEmpty(searchWord)) {
            mSearchInputField.setText(searchWord);
            mSearchInputField.setSelection(searchWord.length());
        }
        // The keyboard is requested even when no word is given.
        mSearchManager.showSoftInput(mSearchInputField);
    }
}
