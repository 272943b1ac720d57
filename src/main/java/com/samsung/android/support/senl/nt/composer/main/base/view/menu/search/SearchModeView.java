/*
 * Adds a find-in-note search bar to the composer fragment and hands the user's actions to the
 * presenter. The bar is inflated into the fragment's main container the first time it is shown,
 * and it is hidden by switching it and the toolbar between shown and hidden. Typing is debounced:
 * each text change replaces one pending runnable, posted 300 ms later, that asks the presenter to
 * search, and submitting runs any pending search at once and then schedules a move forward. That
 * runnable is shared by the query listener, hide and release. The views must be built before
 * setSearchText or updateMoveButton is called.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.search;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.search.SearchModeContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.search.SearchModePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SearchModeView implements SearchModeContract.IView {
    private static final String TAG = Logger.createTag("SearchModeView");
    /**
     * Debounce delay in milliseconds, used both for the delayed search and for the forward move
     * scheduled after a submit.
     */
    private static final int SEARCH_DELAY = 300;
    private SearchModePresenter mPresenter;
    private ViewGroup mContainer;
    private ViewGroup mSearchViewContainer;
    private SearchView mSearchView;
    private View mToolbar;
    private View mBackBtn;
    private EditText mSearchText;
    private Handler mHandler;
    private Fragment mFragment;
    /**
     * The pending delayed task; each task sets this back to null when it runs, so a non-null value
     * means a search or a forward move is still queued.
     */
    private Runnable mSearchRunnable;
    private ImageView mForwardBtn;
    private ImageView mBackwardBtn;

    /**
     * No views are built here; the Handler is bound to the looper of the thread that creates this
     * object, and delayed searches run on that thread.
     */
    public SearchModeView(Fragment fragment, SearchModePresenter presenter) {
        mFragment = fragment;
        mPresenter = presenter;
        mPresenter.setView(this);
        mSearchViewContainer = null;
        mHandler = new Handler();
    }

    private void initSearchText() {
        mSearchText = mSearchView.findViewById(R.id.search_src_text);
        mSearchText.setPrivateImeOptions("disableImage=true");
        // LengthFilter returns null when the edit fits and a trimmed or empty sequence when it
        // does not. For example, with 198 characters already present and "abc" pasted, it returns
        // "a", so the toast is shown and only "a" is inserted.
        mSearchText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(199) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    ToastHandler.show(mFragment.getContext(), mFragment.getResources().getString(
                            R.string.ss_maximum_number_of_characters_exceeded, 199), 1);
                }
                return result;
            }
        }});
    }

    private void initSearchView() {
        initSearchViewListener();
        // The SearchView's own up button acts as the bar's back action and is routed to the
        // presenter.
        mBackBtn = mSearchView.seslGetUpButton();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBackPressed();
            }
        });
        initSearchText();
    }

    private void initSearchViewContainer() {
        // Needs the fragment's view to exist; the search layout is inflated as a child of
        // main_container, and the views below are looked up inside it.
        mContainer = mFragment.getView().findViewById(R.id.main_container);
        mFragment.getLayoutInflater().inflate(R.layout.comp_search_layout, mContainer);
        mSearchViewContainer = mContainer.findViewById(R.id.search_view_layout);
        mToolbar = mFragment.getView().findViewById(R.id.toolbar);
        // The height is applied now and again on every layout change. In multi-window mode it
        // copies the toolbar's current height; otherwise it uses the fixed toolbar dimension.
        setSearchViewContainerHeight();
        mSearchViewContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setSearchViewContainerHeight();
            }
        });
        // Consume touch and hover events so they do not reach the views below the search bar
        mSearchViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mSearchViewContainer.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                return true;
            }
        });

        mForwardBtn = mSearchViewContainer.findViewById(R.id.search_view_forward_btn);
        mBackwardBtn = mSearchViewContainer.findViewById(R.id.search_view_backward_btn);
        // Both move buttons start disabled until the presenter reports matches through
        // updateMoveButton.
        mForwardBtn.setEnabled(false);
        mBackwardBtn.setEnabled(false);
        ViewCompat.getInstance().setTooltipText(mForwardBtn);
        ViewCompat.getInstance().setTooltipText(mBackwardBtn);
        mForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.forward();
                NotesSamsungAnalytics.insertLog("303", "3035");
            }
        });

        mBackwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backward();
                NotesSamsungAnalytics.insertLog("303", "3034");
            }
        });
    }

    private void initSearchViewListener() {
        mSearchView = mSearchViewContainer.findViewById(R.id.search_view);
        // Expands the SearchView so its text field is shown at once instead of a collapsed icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes are ignored while the bar is not visible.
                if (mPresenter != null && isShowing()) {
                    ComposerLogger.logBoolean("onFocusChange# ", hasFocus, TAG);
                    // When the query field loses focus, the composer can take touch focus again
                    // and the keyboard is hidden. When the field gains focus, the composer is kept
                    // from taking focus and any action mode is ended.
                    if (!hasFocus) {
                        mPresenter.enableComposerFocusableInTouchMode();
                        mPresenter.hideSoftInput(v);
                    } else {
                        mPresenter.disableComposerFocusableInTouchMode();
                        mPresenter.stopActionMode();
                    }
                }
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // With nothing pending, submit moves straight to the next match. Otherwise the
                // queued search for the latest text is taken off the queue and run now, so matches
                // exist before the forward move scheduled 300 ms later.
                if (mSearchRunnable == null) {
                    mPresenter.forward();
                } else {
                    mHandler.removeCallbacks(mSearchRunnable);
                    mSearchRunnable.run();

                    mSearchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mPresenter == null) {
                                return;
                            }
                            mPresenter.forward();
                            mSearchRunnable = null;
                        }
                    };
                    mHandler.postDelayed(mSearchRunnable, SEARCH_DELAY);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Dropping the previous task means only the last change within 300 ms is searched.
                // For example, typing "a", "ab", "abc" quickly leads to a single search("abc").
                mHandler.removeCallbacks(mSearchRunnable);
                mSearchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mPresenter == null) {
                            return;
                        }
                        mPresenter.search(query);
                        mPresenter.stopActionMode();
                        mSearchRunnable = null;
                    }
                };
                mHandler.postDelayed(mSearchRunnable, SEARCH_DELAY);

                // An empty query clears the search info at once, while the debounced search("")
                // still runs later.
                if (TextUtils.isEmpty(query)) {
                    mPresenter.clearSearchInfo();
                    NotesSamsungAnalytics.insertLog("303", "3033");
                }
                return false;
            }
        });
    }

    /**
     * Does nothing when no toolbar view was found.
     */
    private void setSearchViewContainerHeight() {
        if (mToolbar == null) {
            return;
        }
        ViewGroup.LayoutParams params = mSearchViewContainer.getLayoutParams();
        params.height = WindowManagerCompat.getInstance().isMultiWindowMode(mFragment.getActivity())
                ? mToolbar.getHeight()
                : mFragment.getResources().getDimensionPixelSize(R.dimen.fragment_toolbar_height);
        mSearchViewContainer.setLayoutParams(params);
    }

    /**
     * Walks the tree recursively: nested groups are descended into, image views get a color
     * filter, and text views (the query EditText among them) get the text color.
     */
    private void setThemeToView(ViewGroup container, int color) {
        View view;
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            view = container.getChildAt(i);
            if (view instanceof ViewGroup) {
                setThemeToView(((ViewGroup) view), color);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
                view.invalidate();
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    private void setVisibilityView(int visibility) {
        // The toolbar mirrors the bar: a visible bar makes the toolbar INVISIBLE, keeping its
        // space, and a hidden bar makes it visible again. A toolbar that is GONE is left alone.
        if (mToolbar != null && mToolbar.getVisibility() != View.GONE) {
            mToolbar.setVisibility((visibility == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
        }
        // The null checks let this run before initView has built these views.
        if (mSearchViewContainer != null) {
            mSearchViewContainer.setVisibility(visibility);
        }
        if (mSearchView != null) {
            mSearchView.setVisibility(visibility);
        }
        if (mBackBtn != null) {
            mBackBtn.setVisibility(visibility);
        }
        if (mSearchText != null) {
            mSearchText.setVisibility(visibility);
        }
        if (mForwardBtn != null) {
            mForwardBtn.setVisibility(visibility);
        }
        if (mBackwardBtn != null) {
            mBackwardBtn.setVisibility(visibility);
        }
    }

    @Override
    public View getView() {
        return mSearchView;
    }

    @Override
    public boolean hasFocusSearchText() {
        // Returns false until the views are built.
        return mSearchText != null && mSearchText.hasFocus();
    }

    @Override
    public void hide() {
        LoggerBase.i(TAG, "hide#");
        // Clearing the text can fire the query listener, which posts a new search runnable; the
        // removeCallbacks that follows drops it along with any earlier pending search.
        if (mSearchText != null) {
            mSearchText.setText("");
            mSearchText.clearFocus();
            mHandler.removeCallbacks(mSearchRunnable);
        }
        setVisibilityView(View.GONE);
        if (mPresenter != null) {
            // The empty search is sent to the presenter directly instead of through the debounce,
            // so results are cleared while hiding.
            mPresenter.search("");
            mPresenter.releaseListener();
        }
    }

    /**
     * The container must come first, because initSearchView looks up the SearchView inside it. The
     * bar starts hidden.
     */
    public void initView() {
        initSearchViewContainer();
        initSearchView();
        setVisibilityView(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return mSearchViewContainer != null && mSearchViewContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void release() {
        // Cancels a queued task without clearing the mSearchRunnable reference.
        mHandler.removeCallbacks(mSearchRunnable);
    }

    @Override
    public void setColorTheme(int color, boolean isColorInverted, boolean hasImage) {
        if (mSearchViewContainer == null) {
            LoggerBase.i(TAG, "setColorTheme# mSearchViewContainer is null");
            return;
        }

        // Index 0 of the table is used as the bar background and index 1 as the color for its
        // icons and text.
        int[] themeColor = BackgroundColorUtil.getBackgroundThemeColorTable(
                mFragment.getContext(), color, isColorInverted, hasImage);
        setThemeToView(mSearchViewContainer, themeColor[1]);
        mSearchViewContainer.setBackgroundColor(themeColor[0]);
    }

    @Override
    public void setSearchText(String query) {
        // query must not be null. Setting the text fires the query listener, which schedules a
        // debounced search, and the cursor is placed at the end.
        mSearchText.setText(query);
        mSearchText.setSelection(query.length());
    }

    @Override
    public void show(String searchText) {
        // The container is null until the first show, so the views are built lazily here.
        if (mSearchViewContainer == null) {
            initView();
        }
        setVisibilityView(View.VISIBLE);
        // With preset text, the forward button takes focus rather than the text field. With no
        // text, the field takes focus, both buttons are disabled and old search info is cleared.
        if (!TextUtils.isEmpty(searchText)) {
            setSearchText(searchText);
            mForwardBtn.requestFocus();
        } else {
            mSearchText.requestFocus();
            updateMoveButton(false, false);
            mPresenter.clearSearchInfo();
        }
        setColorTheme(mPresenter.getBackgroundColor(), mPresenter.isBackgroundColorInverted(), mPresenter
                .hasBackgroundImage());
        mPresenter.disableComposerFocusableInTouchMode();
        // Paired with releaseListener in hide.
        mPresenter.setListener();
    }

    @Override
    public void updateMoveButton(boolean forward, boolean backward) {
        LoggerBase.d(TAG, "updateMoveButton# " + forward + " / " + backward);
        // Focus is read before the enabled states change, so the focus hand-off below uses the
        // state from before the update.
        boolean forwardFocus = mForwardBtn.hasFocus();
        boolean backwardFocus = mBackwardBtn.hasFocus();
        mForwardBtn.setEnabled(forward);
        mBackwardBtn.setEnabled(backward);
        // Disabled buttons are dimmed to 40 % opacity.
        mForwardBtn.setAlpha(forward ? 1.0f : 0.4f);
        mBackwardBtn.setAlpha(backward ? 1.0f : 0.4f);

        // Focus is moved only when exactly one button is enabled. For example, with forward=false,
        // backward=true and focus on the forward button, the backward button takes focus.
        if (forward == backward) {
            return;
        }
        LoggerBase.d(TAG, "updateMoveButton# focus: " + forwardFocus + " / " + backwardFocus);
        if (forward && backwardFocus) {
            mForwardBtn.requestFocus();
        } else if (backward && forwardFocus) {
            mBackwardBtn.requestFocus();
        }
    }
}
