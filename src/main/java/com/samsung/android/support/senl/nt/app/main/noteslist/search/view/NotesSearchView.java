/*
 * Extends the appcompat SearchView for the notes search screen, setting up the built-in text box
 * and the voice, close, up and overflow buttons once, and forwarding their events to listeners
 * that the host sets. Every constructor calls init, which guards itself so this setup happens a
 * single time. Saved query state lives in a SearchData object that initSearchData creates on its
 * first call; the saved-query, saved-text and skip-query accessors read and write that object, so
 * they expect initSearchData to have run already. The component name kept there is used by
 * setComponentName to attach searchable info from the SearchManager service.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.view;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.model.SearchData;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.snackbar.SnackbarHelper;

public class NotesSearchView extends SearchView {
    /**
     * The inner query text field, looked up in init; the guard in init also checks it.
     */
    private EditText mSearchBox;

    private SearchData mSearchData;
    /**
     * Set at the end of init; together with mSearchBox it stops repeated init calls from adding
     * the listeners and filters again.
     */
    private boolean mInit = false;
    /**
     * True from onActionViewCollapsed until the next onActionViewExpanded; callers read it through
     * isCollapsing.
     */
    private boolean mIsCollapsing = false;

    private final Context mContext;

    private OnBackKeyListener mBackKeyListener;
    private OnSearchEnterClickListener mOnSearchEnterClickListener;
    private OnSearchMoreClickListener mOnSearchMoreClickListener;
    private OnSearchVoiceClickListener mOnSearchVoiceClickListener;


    public NotesSearchView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NotesSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NotesSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * It's a method to initialize view when inflating this class.
     */
    public void init() {
        // Either flag means setup has already run, so a second call returns at once.
        if (mSearchBox != null || mInit) {
            return;
        }
        setSaveEnabled(true);
        findViewById(R.id.search_close_btn).setContentDescription(getResources().getString(R.string.search_clear_button_description));

        // The voice button logs and forwards the tap only when a listener is set; with no listener
        // the tap does nothing.
        findViewById(R.id.search_voice_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnSearchVoiceClickListener() != null) {
                    CommonSamsungAnalytics.insertLog("221", "2201");
                    getOnSearchVoiceClickListener().onSearchVoiceClick();
                }
            }
        });

        mSearchBox = findViewById(R.id.search_src_text);
        mSearchBox.setHintTextColor(mContext.getResources().getColor(R.color.search_hint_text_color, null));
        // Caps the text at 199 characters. LengthFilter returns null when an edit fits and a
        // shortened replacement otherwise, so a non-null result means input was cut, and a
        // snackbar then states the limit, but only if the view's context is an Activity. Pasting
        // 210 characters into an empty box keeps 199 of them and shows the message.
        mSearchBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(199) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence filterResult = super.filter(source, start, end, dest, dstart, dend);
                if (filterResult != null && getViewContext() instanceof Activity) {
                    SnackbarHelper.show((Activity) getViewContext(),
                            getResources().getString(R.string.ss_maximum_number_of_characters_exceeded, 199),
                            0);
                }
                return filterResult;
            }
        }});
        mSearchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Handles Enter from the main keyboard or the numeric keypad on key-down only,
                // while key-up events fall through and return false. Focus is cleared before the
                // listener is called, and the event counts as consumed even when no listener is
                // set.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    getSearchBox().clearFocus();
                    if (getOnSearchEnterClickListener() != null) {
                        getOnSearchEnterClickListener().onSearchEnterClick();
                    }
                    return true;
                }
                return false;
            }
        });

        // The up button is made visible and its taps go to onBackKeyDown of the back-key listener,
        // when one is set.
        ImageView upButton = seslGetUpButton();
        upButton.setVisibility(View.VISIBLE);
        upButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBackKeyListener() != null) {
                    getBackKeyListener().onBackKeyDown();
                }
            }
        });
        // The overflow button starts out visible; hosts can hide it later through
        // setSearchMoreVisibility.
        setSearchMoreVisibility(true);

        seslGetOverflowMenuButton().setOnClickListener(v -> {
            if (getOnSearchMoreClickListener() != null) {
                getOnSearchMoreClickListener().onSearchMoreClick(v);
            }
        });
        // Requests a search action key from the keyboard and turns off the full-screen extract
        // editor.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
        mSearchBox.setPrivateImeOptions("disableImage=true");

        mInit = true;
    }

    /**
     * Sets the hint, then on the first call creates SearchData with empty state and the component
     * name of the fragment's activity, so the fragment must be attached at that point. Later calls
     * only reset skip-query and keep the saved query and text. It ends with setComponentName,
     * which reads mSearchData.
     */
    public void initSearchData(AbsFragment fragment, String hintText) {
        setQueryHint(new SpannableStringBuilder(hintText));
        if (mSearchData == null) {
            mSearchData = new SearchData()
                    .setSavedSearchQuery(null)
                    .setSavedText("")
                    .setSkipQuery(false)
                    .setComponentName(fragment.getActivity().getComponentName());
        } else {
            mSearchData.setSkipQuery(false);
        }

        setComponentName();
    }

    public boolean isCollapsing() {
        return mIsCollapsing;
    }

    @Override
    public void onActionViewCollapsed() {
        // The flag is set before the superclass collapses the view, so anything that calls
        // isCollapsing during the collapse sees true.
        mIsCollapsing = true;
        super.onActionViewCollapsed();
    }

    @Override
    public void onActionViewExpanded() {
        mIsCollapsing = false;
        super.onActionViewExpanded();
    }

    /**
     * Posts setQuery to the view's message queue, so the query is applied after the current work
     * on the UI thread; submit is passed through unchanged.
     */
    public void postQuery(final CharSequence query, final boolean submit) {
        post(new Runnable() {
            @Override
            public void run() {
                setQuery(query, submit);
            }
        });
    }

    /**
     * Resets the saved state to the same defaults initSearchData uses but keeps the component
     * name; before initSearchData it does nothing.
     */
    public void clearSearchData() {
        if (mSearchData != null) {
            mSearchData.setSavedSearchQuery(null)
                    .setSavedText("")
                    .setSkipQuery(false);
        }
    }

    /**
     * Like the other SearchData accessors, this reads mSearchData directly and so needs
     * initSearchData to have run.
     */
    public String getSavedSearchQuery() {
        return mSearchData.getSavedSearchQuery();
    }

    public String getSavedText() {
        return mSearchData.getSavedText();
    }

    /**
     * Returns an empty string instead of null when the text box has not been found.
     */
    public String getSearchBoxText() {
        if (mSearchBox == null) {
            return "";
        }
        return mSearchBox.getText().toString();
    }

    public boolean getSkipQuery() {
        return mSearchData.getSkipQuery();
    }

    /**
     * Attaches searchable info for the stored component only when both the search service and the
     * component name are available; otherwise the view keeps its current searchable info.
     */
    public void setComponentName() {
        ComponentName componentName = mSearchData.getComponentName();
        SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null && componentName != null) {
            setSearchableInfo(searchManager.getSearchableInfo(componentName));
        }
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        mBackKeyListener = listener;
    }

    public void setOnSearchEnterClickListener(OnSearchEnterClickListener listener) {
        mOnSearchEnterClickListener = listener;
    }

    public void setOnSearchMoreClickListener(OnSearchMoreClickListener listener) {
        mOnSearchMoreClickListener = listener;
    }

    public void setOnSearchVoiceClickListener(OnSearchVoiceClickListener listener) {
        mOnSearchVoiceClickListener = listener;
    }

    public void setSavedSearchQuery(String query) {
        mSearchData.setSavedSearchQuery(query);
    }

    public void setSavedText(String text) {
        mSearchData.setSavedText(text);
    }

    public void setSearchBoxText(String text) {
        if (mSearchBox != null) {
            mSearchBox.setText(text);
        }
    }

    /**
     * true maps to VISIBLE and false to GONE, so a hidden overflow button takes up no space.
     */
    public void setSearchMoreVisibility(boolean visibility) {
        seslSetOverflowMenuButtonVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setSkipQuery(boolean skipQuery) {
        mSearchData.setSkipQuery(skipQuery);
    }

    /**
     * The start margin is twice the list's side padding, taking the simple-view or grid dimension
     * depending on the view mode, so a padding of 16 px gives a start margin of 32 px. The end
     * margin comes from its own dimension, and only the search plate's layout params are changed,
     * in place.
     */
    public void updateSearchViewMargin() {
        boolean isSimpleViewMode = ContentUtils.isSimpleViewMode(ContentUtils.getViewMode());
        int marginStartEnd = (getResources().getDimensionPixelSize(isSimpleViewMode ? R.dimen.noteslist_recycler_padding_left_right
                : R.dimen.noteslist_recycler_padding_left_right_grid)) * 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.search_plate).getLayoutParams();
        lp.setMarginStart(marginStartEnd);
        lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.search_settings_margin_end));
    }

    private OnBackKeyListener getBackKeyListener() {
        return mBackKeyListener;
    }

    /**
     * Returns the constructor context, which the length filter checks for being an Activity.
     */
    private Context getViewContext() {
        return mContext;
    }

    private OnSearchEnterClickListener getOnSearchEnterClickListener() {
        return mOnSearchEnterClickListener;
    }

    private OnSearchMoreClickListener getOnSearchMoreClickListener() {
        return mOnSearchMoreClickListener;
    }

    private OnSearchVoiceClickListener getOnSearchVoiceClickListener() {
        return mOnSearchVoiceClickListener;
    }

    private EditText getSearchBox() {
        return mSearchBox;
    }

    /**
     * Called after Enter or numpad Enter is pressed in the text box, once focus has been cleared.
     */
    public interface OnSearchEnterClickListener {
        void onSearchEnterClick();
    }

    /**
     * Receives the overflow button view that was tapped.
     */
    public interface OnSearchMoreClickListener {
        void onSearchMoreClick(View v);
    }

    /**
     * Called when the voice button is tapped, after insertLog has run.
     */
    public interface OnSearchVoiceClickListener {
        void onSearchVoiceClick();
    }
}
