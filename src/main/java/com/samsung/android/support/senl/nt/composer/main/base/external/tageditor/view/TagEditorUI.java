/*
 * Drives a tag editing panel made of a text box where the user types a tag, a wrapping list of
 * candidate tag chips that can be toggled on or off, and a save button. The owner calls initView
 * once with the inflated layout, then feeds candidates through initCandidateTagList. The editor
 * and the chip adapter both read and change the same mList, and each change is shown by posting a
 * full adapter refresh. Typed text becomes a chip through addCandidateTag, selection is capped by
 * mMaxLimitedCount, and saveTags hands the list to the TagEditorActionListener once, until a
 * RESUME or DESTROYED_WITHOUT_SAVE state clears mIsSaved. The panel width and paddings follow the
 * display size and rotation, and the accent color comes from dynamic colors, the wallpaper or
 * black.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.bumptech.glide.load.resource.bitmap.WallpaperColorsCalls;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.color.DynamicColors;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.common.Utils;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.controller.StateChangeListener;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.controller.TagEditorController;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.model.CandidateTagData;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives lifecycle states from the controller it registers with in initView; only
 * DESTROYED_WITH_SAVE, DESTROYED_WITHOUT_SAVE and RESUME are acted on.
 */
public class TagEditorUI implements StateChangeListener {

    private static final String TAG = "TagEditorUI";
    /**
     * Default selection cap, also used when setMaxSelectedItemCount gets a value below 1.
     */
    private static final int MAX_SELECTED_ITEM_COUNT = 30;
    /**
     * Length passed to the length-limiting input filter on the text box.
     */
    private static final int INPUT_FILTER_MAX_LENGTH = 50;
    private CandidateTagAdapter mAdapter;
    private ViewGroup mMainGroupView;
    private ViewGroup mContentArea;
    private CandidateTagsRecyclerView mContentListView;
    private View mMaskingArea;
    private TextView mSaveButtonView;
    private EditText mEditTextView;
    private ImageButton mAddButtonView;
    private ImageView mTagImageView;
    private View mDividerView;
    private final TagEditorController mController;
    private Context mContext;
    private Display mDisplay;
    private final Point mPoint = new Point();
    private FlexboxLayoutManager mLayoutManager;
    /**
     * Candidate tags shown as chips; the adapter binds straight from this list, so each change
     * here is followed by notifyDataSetChanged to keep the chips in step.
     */
    private final List<CandidateTagData> mList = new ArrayList<>();
    private TagEditorActionListener mActionListener;
    /**
     * Set once a save has been handed to the listener, so repeated save taps or a later
     * destroy-with-save do nothing; cleared by onStateChanged.
     */
    private boolean mIsSaved = false;
    private InputMethodManager mInputMethodManager = null;
    /**
     * Current selection cap, checked when selecting a chip, adding a tag and saving.
     */
    private int mMaxLimitedCount = MAX_SELECTED_ITEM_COUNT;
    /**
     * Accent color shared by the add button, save text, tag icon, divider and the background of
     * selected chips; set by initViewColor.
     */
    private int viewColor = Color.BLACK;

    /**
     * Only stores the controller; registration and all view work wait for initView.
     */
    public TagEditorUI(TagEditorController controller) {
        mController = controller;
    }

    /**
     * Sets the panel width to a fraction of the display width and picks the bottom margin by
     * orientation. Rotation values 1 and 3, that is 90 and 270 degrees, count as landscape. The
     * fraction is read as a float from a dimen resource, so with a 1080 pixel wide display and a
     * value of 0.9 the panel becomes 972 pixels wide, the cast dropping any fraction.
     */
    private void determineEditorWidth() {
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) mMainGroupView.getLayoutParams();

        int rotation = mDisplay.getRotation();
        boolean isLandscape = false;
        if (rotation % 2 != 0) {
            isLandscape = true;
        }
        mDisplay.getSize(mPoint);

        TypedValue typedValue = new TypedValue();
        mContext.getResources().getValue(R.dimen.tag_editor_width, typedValue, true);
        mainParams.width = (int) (mPoint.x * typedValue.getFloat());

        mainParams.bottomMargin = mContext.getResources().
                getDimensionPixelSize(isLandscape ? R.dimen.tag_editor_bottom_margin_land :
                        R.dimen.tag_editor_bottom_margin);
        mMainGroupView.setLayoutParams(mainParams);

        // Paddings and the content margin are then redone for the same orientation.
        updateMarginPadding(isLandscape);
    }

    /**
     * Keeps the current left and right padding and replaces only the top and bottom padding,
     * taking the landscape dimens when needed. The content area gets one value as both its top and
     * bottom margin.
     */
    private void updateMarginPadding(boolean isLandscape) {
        final int startPadding = mMainGroupView.getPaddingLeft();
        final int endPadding = mMainGroupView.getPaddingRight();
        int topPadding = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_top_padding);
        int bottomPadding = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_bottom_padding);

        if (isLandscape) {
            topPadding = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_top_padding_land);
            bottomPadding = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_bottom_padding_land);
        }
        mMainGroupView.setPadding(startPadding, topPadding, endPadding, bottomPadding);

        ConstraintLayout.LayoutParams contentAreaParams = (ConstraintLayout.LayoutParams) mContentArea.getLayoutParams();
        int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_content_area_top_margin);
        if (isLandscape) {
            topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_content_area_top_margin_land);
        }
        contentAreaParams.topMargin = topMargin;
        contentAreaParams.bottomMargin = topMargin;
        mContentArea.setLayoutParams(contentAreaParams);
    }

    /**
     * Wires the chip list and the button listeners; it needs every view found by initView, so it
     * runs only from there.
     */
    private void init() {
        ViewCompat.getInstance().setRoundedCornerColor(mMainGroupView, mContext.getColor(android.R.color.transparent));

        // Flexbox in row direction from the start edge lays chips out left to right and wraps them
        // onto new lines.
        mLayoutManager = new FlexboxLayoutManager(mContext);
        mLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mLayoutManager.setFlexDirection(FlexDirection.ROW);
        mContentListView.setLayoutManager(mLayoutManager);

        mAdapter = new CandidateTagAdapter();
        mContentListView.setAdapter(mAdapter);

        mContentListView.seslSetHoverScrollEnabled(false);
        mContentListView.addItemDecoration(new ItemOffsetDecoration(mContext,
                R.dimen.tag_editor_content_area_spacing));

        // The masking area shows only while the list can still scroll further down and is hidden
        // once the bottom is reached.
        mContentListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mMaskingArea.setVisibility(!mContentListView.canScrollVertically(1) ? View.GONE : View.VISIBLE);
            }
        });

        mAddButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCandidateTag();
                NotesSamsungAnalytics.insertLog("762", "7905");    //Tag +
            }
        });


        initEditTextView();

        // Save first turns any text still in the box into a tag, so typed but not yet added text
        // is kept, then saves.
        mSaveButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCandidateTag();
                saveTags();
                NotesSamsungAnalytics.insertLog("762", "7903");    //Tag Save
            }
        });
    }

    /**
     * Sets up filters, the text watcher and the listeners of the tag text box.
     */
    private void initEditTextView() {
        // Both filters run on each edit in this order; the second caps the input at
        // INPUT_FILTER_MAX_LENGTH characters.
        InputFilter[] inputFilters = {new EditorInputFilter(mContext), new Utils.LimitLengthInputFilter(mContext, INPUT_FILTER_MAX_LENGTH)};
        mEditTextView.setFilters(inputFilters);
        mEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The add button is offered only while the box holds text.
                mAddButtonView.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Strips every character that is not a letter or digit. Setting the cleaned text
                // fires this watcher again, but then text equals result and no further change is
                // made; the cursor is then placed at the end of the cleaned text.
                String result = Utils.removeExceptLetterOrDigit(text);
                if (!text.equals(result)) {
                    mEditTextView.setText(result);
                    mEditTextView.setSelection(mEditTextView.getText().length());
                }
            }
        });

        mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A null event comes from an IME action such as Done; for a hardware key only the
                // first ACTION_DOWN counts, so the up event and key repeats do not add the tag
                // again. Returning true consumes the action in every case.
                if (keyEvent == null || (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0)) {
                    addCandidateTag();
                }
                return true;
            }
        });

        mEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    NotesSamsungAnalytics.insertLog("762", "7904"); //Tag Text Box click
                }
            }
        });

        mEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor starts hidden in initView and is shown only once the user taps the
                // box.
                mEditTextView.setCursorVisible(true);
            }
        });

    }

    /**
     * Replaces the candidate list with data's items; null or empty input leaves the current list
     * untouched.
     */
    public void initCandidateTagList(List<CandidateTagData> data) {
        if (data != null && !data.isEmpty()) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Posts the refresh to the list view's queue so it runs on the UI thread after the current
     * work; before initView has found the list view it does nothing.
     */
    private void notifyDataSetChanged() {
        if (mContentListView != null) {
            mContentListView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Turns the text box content into a selected chip. Nothing happens on empty text or when the
     * cap is already reached, and in the latter case the cap toast shows. A title matching an
     * existing chip, ignoring case, selects that chip instead of adding a duplicate: typing trip
     * while Trip exists unselected selects Trip and clears the box, while if Trip is already
     * selected nothing changes and the text stays.
     */
    private void addCandidateTag() {
        if (TextUtils.isEmpty(mEditTextView.getText())) {
            return;
        }
        String title = mEditTextView.getText().toString();

        if (!isReachedLimitedCount()) {

            boolean isSame = false;
            for (CandidateTagData data : mList) {
                if (data.getTitle().equalsIgnoreCase(title)) {
                    isSame = true;

                    if (!data.isSelected()) {
                        data.setSelected(true);
                        notifyDataSetChanged();
                        mEditTextView.setText("");
                    }
                    break;
                }
            }

            if (!isSame) {
                mEditTextView.setText("");
                // New tags are added already selected, with type 0.
                mList.add(new CandidateTagData(title, 0, true));
                notifyDataSetChanged();
                final int lastPosition = mList.size() - 1;
                // Posted after the refresh posted just above, so the new last item already exists
                // when the scroll runs.
                mContentListView.post(() -> mContentListView.smoothScrollToPosition(lastPosition));
            }
        }
    }

    /**
     * Hands the list to the listener at most once per mIsSaved cycle. Selected tags plus one for
     * any text still in the box must fit the cap: with a cap of 30, 29 selected chips and pending
     * text give 30 and the save goes ahead, while 30 selected and pending text give 31 and nothing
     * is saved or flagged. Without a listener nothing happens and mIsSaved stays false.
     */
    private void saveTags() {
        if (mIsSaved) {
            return;
        }
        if (mActionListener != null) {

            List<CandidateTagData> selectedTags = new ArrayList<>();
            for (CandidateTagData tag : mList) {
                if (tag.isSelected()) {
                    selectedTags.add(tag);
                }
            }
            int requiredAdditionCount = !TextUtils.isEmpty(mEditTextView.getText()) ? 1 : 0;

            if ((selectedTags.size() + requiredAdditionCount) > mMaxLimitedCount) {
                return;
            }
            mIsSaved = true;
            // The listener receives a new list holding every candidate, selected or not.
            mActionListener.onSavePressed(new ArrayList<>(mList));

            // need to hide IME
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(mEditTextView.getWindowToken(), 0);
            }

        }
    }

    /**
     * UI Layout & Resources
     */
    public void initView(Context context, View view) {
        // Must be called once before anything else that touches views; the lookups come first
        // because determineEditorWidth, init and initViewColor all use the found views.
        mContext = context;
        mMainGroupView = view.findViewById(R.id.tag_editor_group);
        mContentArea = view.findViewById(R.id.content_area);
        mContentListView = view.findViewById(R.id.content_list);
        mMaskingArea = view.findViewById(R.id.masking_area);
        mSaveButtonView = view.findViewById(R.id.btn_save);
        mEditTextView = view.findViewById(R.id.editor_input);
        mAddButtonView = view.findViewById(R.id.btn_add);
        mTagImageView = view.findViewById(R.id.iv_tag);
        mDividerView = view.findViewById(R.id.divider_editor);
        // From here on the controller delivers states to onStateChanged.
        mController.registerListener(this);
        mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditTextView.setCursorVisible(false);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
        mDisplay.getSize(mPoint);

        determineEditorWidth();

        // After every layout pass the width is measured again 200 ms later, so a change of
        // rotation or display size is applied after that delay.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        determineEditorWidth();
                    }
                }, 200);
            }
        });

        init();

        initViewColor();
    }

    /**
     * Chooses the accent color: on API 31 and up with dynamic colors, the accent1 tone 500 in
     * night mode and 200 otherwise; on API 27 and up the wallpaper's primary color; black in every
     * other case, including a missing wallpaper color or any exception. It returns at once while
     * mContext is still unset. Chips already bound keep their old background until they are
     * rebound.
     */
    public void initViewColor() {
        if (mContext == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && DynamicColors.isDynamicColorAvailable()) {
            if (ContextUtils.isNightMode(mContext)) {
                viewColor = mContext.getColor(android.R.color.system_accent1_500);
            } else {
                viewColor = mContext.getColor(android.R.color.system_accent1_200);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
            if (wallpaperManager != null) {
                try {
                    WallpaperColors wallpaperColors = WallpaperColorsCalls.systemWallpaperColors(wallpaperManager);
                    viewColor = wallpaperColors != null ? wallpaperColors.getPrimaryColor().toArgb() : Color.BLACK;
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    viewColor = Color.BLACK;
                }
            } else {
                viewColor = Color.BLACK;
            }
        } else {
            viewColor = Color.BLACK;
        }

        mAddButtonView.setBackgroundTintList(ColorStateList.valueOf(viewColor));
        mSaveButtonView.setTextColor(viewColor);
        mTagImageView.setColorFilter(viewColor);
        mDividerView.setBackgroundColor(viewColor);
    }

    /**
     * DESTROYED_WITH_SAVE commits pending text and saves just as the save button does, still
     * guarded by mIsSaved. DESTROYED_WITHOUT_SAVE and RESUME clear the flag so the next save is
     * delivered again.
     */
    @Override
    public void onStateChanged(StateChangeListener.State state) {
        switch (state) {
            case DESTROYED_WITH_SAVE:
                addCandidateTag();
                saveTags();
                break;
            case DESTROYED_WITHOUT_SAVE:
            case RESUME:
                mIsSaved = false;
                break;
            default:
                break;
        }
    }

    /**
     * Without a listener saveTags does nothing.
     */
    public void setActionListener(TagEditorActionListener listener) {
        mActionListener = listener;
    }

    /**
     * Receives the list on save; it holds every candidate, and each item's isSelected tells which
     * ones are chosen.
     */
    public interface TagEditorActionListener {
        void onSavePressed(List<CandidateTagData> selectedTags);
    }

    /**
     * Binds each entry of mList to a chip, toggles selection on tap and moves a chip back into the
     * text box on long press.
     */
    public class CandidateTagAdapter extends RecyclerView.Adapter<CandidateTagAdapter.ViewHolder> {

        /**
         * Titles longer than this are cut for display only.
         */
        private static final int TAG_TEXT_LENGTH_LIMIT = 30;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.candidate_tag_chip_layout, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Titles over 30 characters show as their first 30 plus an ellipsis, so a 35 character
            // title shows 33 characters; the tooltip below still carries the full title.
            final CandidateTagData items = mList.get(position);
            String title = items.getTitle();
            if (!TextUtils.isEmpty(title) && title.length() > TAG_TEXT_LENGTH_LIMIT) {
                title = title.substring(0, TAG_TEXT_LENGTH_LIMIT) + "...";
            }
            // A recycled holder may still be running an animation from another item, so it is
            // stopped before the static colors are applied.
            holder.mAnimatorSet.cancel();
            holder.mTextView.setText(title);
            holder.mTextView.setTextColor(items.isSelected() ?
                    mContext.getColor(R.color.tag_editor_candidate_text_color_selected) :
                    mContext.getColor(R.color.tag_editor_candidate_text_color_unselected));

            holder.mLottieView.setImageResource(items.isSelected() ?
                    R.drawable.ic_tag_sharp : R.drawable.ic_tag_add);
            holder.mLottieView.setImageTintList(ColorStateList.valueOf(items.isSelected() ?
                    mContext.getColor(R.color.tag_editor_candidate_icon_tint_color_selected) :
                    mContext.getColor(R.color.tag_editor_candidate_icon_tint_color_unselected)));

            // A fresh rounded background on each bind, filled with the accent color when selected.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.tag_editor_candidate_tag_radius));

            gradientDrawable.setColor(items.isSelected() ?
                    viewColor : mContext.getColor(R.color.tag_editor_candidate_background_color_unselected));

            holder.mContainerView.setBackground(gradientDrawable);

            ViewCompat.getInstance().setTooltipText(holder.mContainerView, items.getTitle());

            // The position captured at bind time is checked against the list size since the list
            // can shrink before the click arrives.
            holder.mContainerView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (position < mList.size()) {
                                CandidateTagData item = mList.get(position);
                                boolean shouldSelected = !item.isSelected();

                                // Selecting is refused at the cap, with the toast from
                                // isReachedLimitedCount; deselecting is always allowed.
                                if (shouldSelected && isReachedLimitedCount()) {
                                    return;
                                }
                                // The flag changes at once; the animation below only shows the
                                // change, and its end listener rebinds the chip from the new
                                // state.
                                item.setSelected(shouldSelected);

                                if (item.getType() == 0) {
                                    ArrayList<CandidateTagData> userAddedTags = new ArrayList<>();
                                    for (CandidateTagData tag : mList) {
                                        if (tag.getType() == 0) {
                                            userAddedTags.add(tag);
                                        }
                                    }
                                }

                                // A second tap during the animation stops it instead of starting
                                // another; otherwise a new set replaces the holder's previous one.
                                if (holder.mAnimatorSet.isRunning()) {
                                    holder.mAnimatorSet.cancel();
                                } else {
                                    holder.mAnimatorSet = new AnimatorSet();
                                    playTagAnimation(view, holder.mAnimatorSet, shouldSelected);
                                }
                            }
                        }
                    }
            );
            // A long press works only when the text box is empty: the chip is removed, its full
            // title goes into the box with the cursor at the end, and the keyboard is requested.
            // Returning true consumes the press so no click follows.
            holder.mContainerView.setOnLongClickListener(view -> {
                if (null != mEditTextView.getText()
                        && TextUtils.isEmpty(mEditTextView.getText())
                        && position < mList.size()) {
                    String title1 = mList.get(position).getTitle();
                    mList.remove(position);
                    notifyDataSetChanged();
                    mEditTextView.setText(title1);
                    mEditTextView.setSelection(mEditTextView.getText().length());
                    mEditTextView.requestFocus();
                    if (null != mInputMethodManager) {
                        mInputMethodManager.showSoftInput(mEditTextView, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return true;
            });
        }

        /**
         * Holds the chip views and the animator set of the current toggle, so bind and the next
         * tap can cancel it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View mContainerView;
            LottieAnimationView mLottieView;
            TextView mTextView;
            AnimatorSet mAnimatorSet = new AnimatorSet();

            public ViewHolder(View view) {
                super(view);
                mContainerView = view.findViewById(R.id.tag_container);
                mLottieView = view.findViewById(R.id.tag_icon);
                mTextView = view.findViewById(R.id.tag_text);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Animates one toggle. The Lottie icon plays a frame range chosen by direction, while
         * three animators run together from the old colors to the new: the icon tint, the text
         * color and the chip background. When the icon animation ends the whole list is refreshed,
         * so the chip is rebound from its stored state.
         */
        private void playTagAnimation(View view, AnimatorSet animatorSet, boolean shouldSelected) {
            // Earlier listeners are removed so each run leaves a single end listener on the icon.
            animatorSet.removeAllListeners();
            LottieAnimationView lottieAnimationView = view.findViewById(R.id.tag_icon);
            lottieAnimationView.setAnimation("ic_tag.json");
            // Selecting plays frames 0 to 32 of ic_tag.json; deselecting plays frames 150 to 168.
            if (shouldSelected) {
                lottieAnimationView.setMinAndMaxFrame(0, 32);
            } else {
                lottieAnimationView.setMinAndMaxFrame(150, 168);
            }

            lottieAnimationView.removeAllAnimatorListeners();
            lottieAnimationView.addAnimatorListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull android.animation.Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull android.animation.Animator animation) {
                    notifyDataSetChanged();
                }

                @Override
                public void onAnimationCancel(@NonNull android.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull android.animation.Animator animation) {

                }
            });

            ValueAnimator animator = ValueAnimator.ofArgb(
                    mContext.getColor(shouldSelected ? R.color.
                            tag_editor_candidate_text_color_unselected : R.color.tag_editor_candidate_text_color_selected),
                    mContext.getColor(shouldSelected ? R.color.
                            tag_editor_candidate_text_color_selected : R.color.tag_editor_candidate_text_color_unselected));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                    // Each update registers a color filter for every layer through the ** key
                    // path, returning the tint current at that moment.
                    lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                            new SimpleLottieValueCallback<ColorFilter>() {
                                @Override
                                public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                                    return new PorterDuffColorFilter(
                                            (int) valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                                }
                            });
                }
            });

            TextView textView = view.findViewById(R.id.tag_text);
            ObjectAnimator textViewObjectAnimator = ObjectAnimator.ofInt(textView, "textColor",
                    mContext.getColor(shouldSelected ?
                                    R.color.tag_editor_candidate_text_color_unselected :
                                    R.color.tag_editor_candidate_text_color_selected),
                    mContext.getColor(shouldSelected ?
                            R.color.tag_editor_candidate_text_color_selected :
                            R.color.tag_editor_candidate_text_color_unselected));
            // Without the ARGB evaluator ofInt would blend the colors as plain integers; this one
            // blends each channel.
            textViewObjectAnimator.setEvaluator(new ArgbEvaluator());
            textViewObjectAnimator.setInterpolator(new LinearInterpolator());
            textViewObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                    textView.setTextColor((int) valueAnimator.getAnimatedValue());
                }
            });

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.tag_editor_candidate_tag_radius));
            // From and to colors swap with direction; selected chips end on viewColor, unselected
            // ones on the unselected background color.
            int tintColorFrom = shouldSelected ? mContext.getColor(R.color.tag_editor_candidate_background_color_unselected) : viewColor;
            int tintColorTo = shouldSelected ? viewColor : mContext.getColor(R.color.tag_editor_candidate_background_color_unselected);
            ValueAnimator backgroundValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), tintColorFrom, tintColorTo);
            backgroundValueAnimator.setInterpolator(new LinearInterpolator());
            backgroundValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                    gradientDrawable.setTint((int) valueAnimator.getAnimatedValue());
                    view.setBackground(gradientDrawable);
                }
            });

            // The duration applies to all three animators in the set; the Lottie animation runs on
            // its own timing.
            animatorSet.setDuration(150);
            animatorSet.playTogether(animator, textViewObjectAnimator, backgroundValueAnimator);

            lottieAnimationView.playAnimation();
            animatorSet.start();
        }
    }


    /**
     * Adds the same vertical space above and below each chip and none at the sides.
     */
    public static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private final int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Reads the spacing in pixels from a dimension resource.
         */
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, mItemOffset, 0, mItemOffset);
        }
    }


    /**
     * Values below 1 fall back to 30, so 0 or -5 give 30 and 12 stays 12. Chips already selected
     * stay selected if the new cap is lower.
     */
    public void setMaxSelectedItemCount(int maxCount) {
        mMaxLimitedCount = maxCount < 1 ? MAX_SELECTED_ITEM_COUNT : maxCount;
    }

    /**
     * Counts the selected chips on each call and is true once that count reaches the cap; with a
     * cap of 30 and 30 selected it returns true and shows a short toast naming the cap, so every
     * caller also informs the user. With 29 selected it returns false and shows nothing.
     */
    private boolean isReachedLimitedCount() {
        ArrayList<CandidateTagData> selectedList = new ArrayList<>();
        for (CandidateTagData tag : mList) {
            if (tag.isSelected()) {
                selectedList.add(tag);
            }
        }

        if (selectedList.size() >= mMaxLimitedCount) {
            ToastHandler.show(mContext, mContext.getString(R.string.tag_editor_toast_input_error_max_number_tag, mMaxLimitedCount),
                    Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }
}
