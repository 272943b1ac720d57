/*
 * Drives a horizontal list of cover-template cards in the cover editor, one card per entry of the
 * cover data's selected template list. Each card shows a template preview drawn in the current
 * colour, and the card at index 3 also carries an editable summary field and a sticker frame.
 * Cards report taps through a per-bind Contract that the adapter forwards to the outer
 * TypeContract with the type string. The adapter and every holder share one CoverData, so summary
 * edits and sticker picks are written there directly. Later changes are pushed back as partial
 * rebinds keyed by payload codes.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.FontUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;

import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.TypeViewHolder> {
    /**
     * Payload codes for partial rebinds. The value 3 is also used as the list index of the only
     * card that shows the summary and sticker.
     */
    private static final int PAYLOADS_UPDATE_PREVIEW = 0;
    private static final int PAYLOADS_UPDATE_STICKER = 3;
    /**
     * Upper bound applied to the summary field by the length filter in setEditorMaxLengthFilter.
     */
    private static final int MAX_SUMMARY_CHAR = 200;

    private static final String TAG = "TypeListAdapter";

    private final CoverData mCoverData;
    private final List<String> mTypeList;

    /**
     * Card the outer screen treats as chosen. It is changed only through updateSelectedType, and
     * taps compare against it to decide whether to report a new selection.
     */
    private int mSelectedPosition;
    private TypeContract mTypeContract;

    /**
     * The type list supplies the string sent with each selection. The count of cards comes from
     * the cover data instead.
     */
    public TypeListAdapter(List<String> typeList, CoverData coverData, int selectedPosition) {
        mTypeList = typeList;
        mCoverData = coverData;
        mSelectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_editor_new_type_list_item, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        // A fresh Contract is attached on every full bind. setSelectType reads mTypeContract when
        // a tap arrives, so setTypeContract must have been called before any card is tapped.
        holder.setContract(new TypeViewHolder.Contract() {
            @Override
            public void setSelectType(int position) {
                mTypeContract.onSelectType(position, mTypeList.get(position));
            }

            @Override
            public void setSummary(String summary) {
                mCoverData.setSummary(summary);
            }
        });
        holder.setTypeTitle(position);
        holder.setPreviewBackground(position);
    }

    /**
     * An empty payload list falls back to the full bind. The preview payload is checked first, so
     * a list holding both codes only runs setPreviewBackground. For card 3 that still refreshes
     * the sticker, through setPreviewEnable.
     */
    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (payloads.contains(PAYLOADS_UPDATE_PREVIEW)) {
            holder.setPreviewBackground(position);
        } else if (payloads.contains(PAYLOADS_UPDATE_STICKER)) {
            holder.setStickerBackground();
        }
    }

    @Override
    public int getItemCount() {
        return mCoverData.getSelectedTemplateList().size();
    }

    public void setTypeContract(TypeContract contract) {
        mTypeContract = contract;
    }

    /**
     * Only records the new position and requests no redraw. The position matters only for later
     * tap and touch checks.
     */
    public void updateSelectedType(int position) {
        if (position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
    }

    /**
     * Converts the template type to its card index and rebinds just that card's preview and
     * colour-dependent parts.
     */
    public void updateSelectedTemplate(String templateType) {
        notifyItemChanged(CoverEditorUtils.getTemplateTypeIndex(templateType), PAYLOADS_UPDATE_PREVIEW);
    }

    /**
     * Rebinds card 3 with the preview payload. This redraws its template, the summary colours and
     * the sticker frame in the new colour.
     */
    public void updateSelectedColor() {
        notifyItemChanged(PAYLOADS_UPDATE_STICKER, PAYLOADS_UPDATE_PREVIEW);
    }

    /**
     * Holds one card. The summary editor and the sticker tap handler are wired once in the
     * constructor, so the summary text is read from the cover data only when the holder is
     * created, not on each rebind.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mPreview;
        private final EditText mSummaryView;
        private final View mStickerContainer;
        private final TextView mTypeTitle;

        private static final String TAG = "TypeViewHolder";

        private PopupWindow mStickerPopup;
        /**
         * Index of the highlighted sticker in the popup grid. It is recomputed from the cover data
         * each time the popup is opened.
         */
        private int mStickerPosition;
        private Contract mContract;

        public interface Contract {
            void setSelectType(int position);
            void setSummary(String summary);
        }

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            mPreview = itemView.findViewById(R.id.preview);
            mSummaryView = itemView.findViewById(R.id.edit_summary);
            mTypeTitle = itemView.findViewById(R.id.cover_editor_type_item_title);
            mStickerContainer = itemView.findViewById(R.id.sticker_container);
            mPreview.setOnClickListener(this);
            mTypeTitle.setOnClickListener(this);

            // These listeners call mContract, which is assigned later in onBindViewHolder. They
            // only fire after the holder has been bound.
            setSummaryView();
            setStickerView();
        }

        @Override
        public void onClick(View v) {
            LoggerBase.d(TAG, "onClick# position : " + getLayoutPosition() + ", mSelectedPosition : " + mSelectedPosition);

            // Tapping the card that is already selected does nothing. Selection itself is not
            // changed here; the outer screen is expected to call updateSelectedType.
            if (getLayoutPosition() != mSelectedPosition) {
                mContract.setSelectType(getLayoutPosition());
            }
        }

        /**
         * Turning focusability off and back on drops any focus the summary still held when the
         * card is rebound, while still letting it take focus by touch.
         */
        private void setPreviewEnable(int position) {
            mSummaryView.setFocusable(false);
            mSummaryView.setFocusableInTouchMode(true);

            // Only the card at index 3 shows the summary and sticker. Every other card hides both,
            // so recycled holders never keep them visible.
            if (position == PAYLOADS_UPDATE_STICKER) {
                mSummaryView.setVisibility(View.VISIBLE);
                mStickerContainer.setVisibility(View.VISIBLE);
                setSummaryTextColor();
                setStickerBackground();
            } else { // for other
                mSummaryView.setVisibility(View.GONE);
                mStickerContainer.setVisibility(View.GONE);
            }
        }

        private void setSummaryTextColor() {
            // The pair holds the text colour first and the hint colour second. Both are derived
            // from the current colour id and the template type of card 3.
            Pair<Integer, Integer> pair = CoverEditorUtils.getSummaryColor(itemView.getContext(),
                    mCoverData.getColorId(), mCoverData.getSelectedTemplateList().get(PAYLOADS_UPDATE_STICKER));
            mSummaryView.setTextColor(pair.first);
            mSummaryView.setHintTextColor(pair.second);
        }

        private void setStickerBackground() {
            boolean hasSticker = !"NONE:///".equals(mCoverData.getCategoryUuid());
            mStickerContainer.setBackground(itemView.getContext().getDrawable(hasSticker ? R.drawable.cover_sticker_shadow : R.drawable.cover_sticker_empty));

            ImageView sticker = itemView.findViewById(R.id.sticker);
            sticker.setVisibility(hasSticker ? View.VISIBLE : View.GONE);
            if (hasSticker) {
                Drawable drawable = CoverEditorUtils.getCategoryDrawable(itemView.getContext(), mCoverData.getCategoryUuid());
                sticker.setBackground(drawable);
            } else {
                sticker.setBackground(null);
            }
        }

        private void setStickerView() {
            mStickerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap on the sticker frame of an unselected card only asks for card
                    // 3 to be selected. The popup opens only once card 3 is already the selected
                    // card.
                    if (mSelectedPosition != PAYLOADS_UPDATE_STICKER) {
                        mContract.setSelectType(PAYLOADS_UPDATE_STICKER);
                    } else {
                        // The popup layout is inflated anew on every open, so the grid adapter and
                        // its highlight index always start from the current cover data.
                        ViewGroup stickerLayout = (ViewGroup) LayoutInflater.from(itemView.getContext()).inflate(R.layout.cover_editor_new_sticker_layout, null);
                        initStickerAdapter(stickerLayout);
                        initPopupWindow(stickerLayout);
                    }
                }
            });
        }

        private void setSummaryView() {
            FontUtils.setFont(mSummaryView, "Roboto_Medium");
            mSummaryView.setText(mCoverData.getSummary());
            // A stored, non-empty summary starts with a transparent background. An empty one keeps
            // the layout's default background as a visible input area.
            if (!TextUtils.isEmpty(mCoverData.getSummary())) {
                mSummaryView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }

            mSummaryView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LoggerBase.d(TAG, "onFocusChange# hasFocus : " + hasFocus);
                    // Rebuilding the text through setText on each focus change also fires the
                    // TextWatcher below. That writes the same summary back to the cover data.
                    SpannableString text = new SpannableString(mSummaryView.getText());
                    if (hasFocus) {
                        // setText moves the cursor, so the selection end is saved here and
                        // restored after the whole text is underlined.
                        int endPos = mSummaryView.getSelectionEnd();
                        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                        mSummaryView.setText(text);
                        mSummaryView.setSelection(endPos);
                        mSummaryView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.cover_editor_new_preview_edit_summary_bg, null));
                    } else {
                        UnderlineSpan[] span = text.getSpans(0, text.length(), UnderlineSpan.class);
                        for (UnderlineSpan toDeleteSpan : span) {
                            text.removeSpan(toDeleteSpan);
                        }
                        mSummaryView.setText(text);

                        // An empty field returns before the background is cleared, so it keeps the
                        // edit background.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        mSummaryView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                    }
                }
            });
            mSummaryView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        LoggerBase.d(TAG, "onTouch# mSelectedPosition : " + mSelectedPosition + ", focus : " + mSummaryView.hasFocus());
                        // A touch on the summary of an unselected card selects card 3 and consumes
                        // the event. Clearing focus here keeps the keyboard from opening on that
                        // first touch.
                        if (mSelectedPosition != PAYLOADS_UPDATE_STICKER) {
                            mContract.setSelectType(PAYLOADS_UPDATE_STICKER);
                            mSummaryView.clearFocus();
                            return true;
                        } else {
                            if (mSummaryView.hasFocus()) {
                                // While the summary is being edited, ancestors are asked not to
                                // intercept the gesture, so drags inside the text are not taken as
                                // list scrolls.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                    return false;
                }
            });
            mSummaryView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit is pushed to the cover data at once through the contract, so no
                    // separate save step is needed.
                    mContract.setSummary(s.toString());
                }
            });
            setEditorMaxLengthFilter();
        }

        private void initPopupWindow(View contentView) {
            // Only one popup per holder is kept. An older one is dismissed before a new one
            // replaces it.
            if (mStickerPopup != null) {
                mStickerPopup.dismiss();
                mStickerPopup = null;
            }

            TypedValue typedValue = new TypedValue();
            itemView.getContext().getResources().getValue(
                    R.dimen.cover_editor_new_sticker_layout_width_percent, typedValue, true);
            float widthPixel = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            // Width is a fraction of the screen, capped by a maximum. For example, 0.5 of 1080 px
            // gives 540; with a 400 px cap the popup is 400 px wide.
            int defaultWidth = (int) (typedValue.getFloat() * widthPixel);
            int maxWidth = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cover_editor_new_sticker_layout_max_width);
            int width = Math.min(defaultWidth, maxWidth);

            int actualHeight = mStickerContainer.getMeasuredHeight();
            // The popup overlaps its anchor, so the offset pushes it down past the full measured
            // frame height plus a top margin. This relies on the frame already having been
            // measured.
            int yOffset = actualHeight + itemView.getResources().getDimensionPixelSize(R.dimen.cover_editor_new_sticker_layout_margin_top);

            mStickerPopup = new PopupWindow(contentView, width, WindowManager.LayoutParams.WRAP_CONTENT);
            mStickerPopup.setTouchable(true);
            mStickerPopup.setOutsideTouchable(true);
            mStickerPopup.setClippingEnabled(true);
            mStickerPopup.setFocusable(true);
            mStickerPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            mStickerPopup.setOverlapAnchor(true);
            mStickerPopup.setBackgroundDrawable(itemView.getContext().getDrawable(R.drawable.ai_menu_toolbar_bg));
            mStickerPopup.setElevation(8);
            mStickerPopup.setAnimationStyle(R.style.MorePopupEnterExitAnimation);

            // Shifting left by half the width places the popup's centre on the frame's left edge.
            mStickerPopup.showAsDropDown(mStickerContainer, -width / 2, yOffset, Gravity.NO_GRAVITY);
        }

        private void initStickerAdapter(View contentView) {
            List<String> stickerList = CoverEditorUtils.createStickerList();
            // Defaults to the first sticker when the current category uuid is not in the list.
            mStickerPosition = 0;
            for (int i = 0; i < stickerList.size(); i ++) {
                String categoryUUID = stickerList.get(i);
                if (categoryUUID.equals(mCoverData.getCategoryUuid())) {
                    mStickerPosition = i;
                    break;
                }
            }

            ArrayAdapter<String> stickerAdapter = new ArrayAdapter<>(itemView.getContext(), R.layout.cover_editor_new_sticker_list_item, stickerList) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    // Recycled cells are reused and only inflated when none is given. Each cell
                    // therefore resets both its image and its highlight alpha on every call.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_editor_new_sticker_list_item, parent, false);
                    }
                    ImageView imageView = convertView.findViewById(R.id.cover_editor_sticker_item_image_view);
                    View bg = convertView.findViewById(R.id.cover_editor_sticker_item_bg);
                    imageView.setBackground(CoverEditorUtils.getCategoryDrawable(parent.getContext(), stickerList.get(position)));
                    bg.getBackground().setAlpha(position == mStickerPosition ? 255/*max alpha*/ : 0/*min alpha*/);
                    // The tag carries the sticker's category uuid, which the click handler writes
                    // into the cover data.
                    convertView.setTag(stickerList.get(position));
                    return convertView;
                }
            };

            GridView gridView = contentView.findViewById(R.id.sticker_recyclerview);
            gridView.setAdapter(stickerAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Re-tapping the highlighted sticker changes nothing and sends no rebind.
                    if (position == mStickerPosition) return;

                    // Only the two affected cells have their highlight alpha swapped in place. The
                    // whole grid is not rebound. Children start at the first visible cell; a
                    // previous cell scrolled out of view is unhighlighted by getView when shown.
                    view.findViewById(R.id.cover_editor_sticker_item_bg).getBackground().setAlpha(255);
                    // The child index is the list index minus the first visible position. If the
                    // old sticker is off screen, getChildAt returns null and only the new cell is
                    // changed.
                    View preView = parent.getChildAt(mStickerPosition - parent.getFirstVisiblePosition());
                    if (preView != null) {
                        preView.findViewById(R.id.cover_editor_sticker_item_bg).getBackground().setAlpha(0);
                    }
                    mStickerPosition = position;
                    mCoverData.setCategoryUuid(view.getTag().toString());
                    // Rebinds card 3 with the sticker payload, which only redraws its sticker
                    // frame from the new uuid.
                    notifyItemChanged(PAYLOADS_UPDATE_STICKER, PAYLOADS_UPDATE_STICKER);
                }
            });
        }

        private void setEditorMaxLengthFilter() {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(MAX_SUMMARY_CHAR) {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // LengthFilter returns null when the input is accepted unchanged and a
                    // shortened or empty sequence when it cuts it. For example, pasting 5
                    // characters into 199 keeps 1 and returns non-null, so the toast is shown.
                    CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                    if (result != null) {
                        showMaxCharToast(MAX_SUMMARY_CHAR);
                    }
                    return result;
                }
            };
            mSummaryView.setFilters(filters);
        }

        private void showMaxCharToast(int maxChar) {
            // No toast is shown when UserInputSkipper rejects the event for the Default tag.
            // Otherwise a 1000 ms hold is recorded on that tag before the toast is shown.
            if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Default)) {
                return;
            }

            UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.Default);
            ToastHandler.show(itemView.getContext(), itemView.getContext().getString(R.string.composer_maximum_input, maxChar), Toast.LENGTH_SHORT);
        }

        public void setPreviewBackground(int position) {
            // Reads the template at this index from the cover data and draws it in the current
            // colour id, then applies the visibility rules for the summary and sticker.
            String templateType = mCoverData.getSelectedTemplateList().get(position);
            mPreview.setBackground(CoverEditorUtils.getTemplateDrawable(itemView.getContext(), templateType, mCoverData.getColorId()));
            setPreviewEnable(position);
        }

        public void setTypeTitle(int position) {
            // The title is looked up by index alone, not by the template string.
            mTypeTitle.setText(CoverEditorUtils.getTemplateTypeText(position));
        }

        public void setContract(Contract contract) {
            mContract = contract;
        }
    }

    public interface TypeContract {
        void onSelectType(int position, String coverType);
    }

}
