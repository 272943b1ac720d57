/*
 * Backs a RecyclerView of transcript segments, each row showing a speaker icon and name, a start
 * time, the text, an optional translation and a selection checkbox. Four caller-set flags (speaker
 * labels, edit, translate, selection) decide in onBindViewHolder which views are visible. The
 * setters only store these flags, so rows change only when the caller rebinds them. Listeners are
 * attached once per holder in initListener and read the holder's last bound position at event
 * time. Depending on the mode, they toggle the shared selection map, report a start time through
 * the contract, or open the speaker rename dialog. Text typed in edit mode is written back into
 * the bound AiTextData by a per-holder TextWatcher.
 */
package com.samsung.android.support.senl.nt.stt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.base.model.AiTextData;
import com.samsung.android.support.senl.nt.stt.base.model.TextData;
import com.samsung.android.support.senl.nt.stt.view.dialog.STTDialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AiSTTListViewAdapter extends RecyclerView.Adapter<AiSTTListViewAdapter.AiSTTListViewHolder> {
    private static final String TAG = "AiSTTListViewAdapter";
    /**
     * Holds the list reference passed to setAiTextDataItemsItem, not a copy, so edits made through
     * CustomEditTextListener land in the caller's items.
     */
    private List<AiTextData> mAiTextDataItems;
    private AiSTTListViewAdapterContract mAdapterContract;
    /**
     * Set in onCreateViewHolder and used in onBindViewHolder and initListener; RecyclerView always
     * creates a holder before binding one, so it is set by then.
     */
    private Context mContext;
    private boolean mIsShowSpeakerLabel = false;
    private boolean mIsEditMode = false;
    private boolean mIsTranslateMode = false;
    private boolean mIsSelectionMode = false;
    /**
     * Keyed by adapter position; a missing key counts as unchecked. It is shared with the caller
     * and mutated in place by toggleSelectItem.
     */
    private Map<Integer, Boolean> mSelectedMap;

    public AiSTTListViewAdapter(AiSTTListViewAdapterContract listener) {
        mAdapterContract = listener;
        mAiTextDataItems = new ArrayList<>();
    }

    /**
     * One instance per holder, so a recycled row must have its position updated on each bind
     * before its text is set; otherwise typing or setText would overwrite a different item.
     */
    public class CustomEditTextListener implements TextWatcher {
        private int position;

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires for every change, including the programmatic setText in onBindViewHolder,
            // which writes the same text back into the item it came from.
            AiTextData textData = mAiTextDataItems.get(position);
            textData.setText(s.toString());
        }

        public void updatePosition(int position) {
            this.position = position;
        }

    }

    public static class AiSTTListViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "AI#OriginalViewHolder";
        private Context context;
        public ViewGroup itemLayout;
        public CheckBox checkBox;
        private ImageView speakerIcon;
        private TextView speakerName;
        private TextView startOfSpeech;
        public TextView content;
        public TextView translatedText;
        public EditText editText;
        public CustomEditTextListener customEditTextListener;
        /**
         * Last position this holder was bound to; the click and gesture listeners read it when an
         * event arrives, not when they were created.
         */
        int position;

        public AiSTTListViewHolder(@NonNull View itemView, CustomEditTextListener customEditTextListener) {
            super(itemView);
            this.context = itemView.getContext();

            itemLayout = itemView.findViewById(R.id.item_layout);
            checkBox = itemView.findViewById(R.id.stt_item_checkbox);
            speakerIcon = itemView.findViewById(R.id.stt_speaker_icon);
            speakerName = itemView.findViewById(R.id.stt_speaker_name);
            startOfSpeech = itemView.findViewById(R.id.stt_start_of_speech);
            content = itemView.findViewById(R.id.stt_content);
            translatedText = itemView.findViewById(R.id.stt_translated_content);

            editText = itemView.findViewById(R.id.stt_content_edit);
            this.customEditTextListener = customEditTextListener;
            // The watcher is attached once here and kept for the holder's lifetime; only its
            // position changes later.
            editText.addTextChangedListener(customEditTextListener);
        }

        public void decorate() {
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull AiSTTListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Edit mode wins over selection mode: when both are set, the checkbox and the read-only
        // text stay hidden and only the EditText shows.
        if (mIsEditMode) {
            holder.content.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.editText.setVisibility(View.VISIBLE);
            holder.editText.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
        } else {
            if (mIsSelectionMode) {
                holder.content.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.editText.setVisibility(View.GONE);
        }

        if (mIsShowSpeakerLabel) {
            holder.speakerIcon.setVisibility(View.VISIBLE);
            holder.speakerName.setVisibility(View.VISIBLE);
        } else {
            holder.speakerIcon.setVisibility(View.GONE);
            holder.speakerName.setVisibility(View.GONE);
        }

        AiTextData item = mAiTextDataItems.get(position);
        // Background and checkbox are reset on every bind because views are recycled; a recycled
        // row would otherwise keep the previous item's highlight. Color 0 is fully transparent.
        if (mIsSelectionMode) {
            boolean isChecked = isItemChecked(position);

            holder.checkBox.setChecked(isChecked);
            if (isChecked) {
                holder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ai_page_selected_item_bg_color));
            } else {
                holder.itemLayout.setBackgroundColor(0);
            }
        } else {
            holder.itemLayout.setBackgroundColor(0);
        }
        holder.editText.getText().clearSpans();
        // Must run before editText.setText below, because that call triggers onTextChanged, which
        // writes into the item at the watcher's position.
        holder.customEditTextListener.updatePosition(position);
        // The translation row shows only when translate mode is on and this item actually has
        // translated text; an empty or null translation keeps it hidden.
        if (mIsTranslateMode && !TextUtils.isEmpty(item.getTranslatedText())) {
            holder.translatedText.setVisibility(View.VISIBLE);
            holder.translatedText.setText(item.getTranslatedText());
        } else {
            holder.translatedText.setVisibility(View.GONE);
        }
        holder.content.setText(item.getText());
        holder.content.setTextColor(ContextCompat.getColor(holder.content.getContext(), R.color.ai_view_transcript_text_color));
        holder.editText.setText(item.getText()); // on edit mode. Editable only.
        holder.editText.setTextColor(ContextCompat.getColor(holder.content.getContext(), R.color.ai_view_transcript_text_color));
        holder.speakerName.setText(item.getSpeakerName());
        holder.speakerName.setTextColor(ContextCompat.getColor(holder.speakerName.getContext(), R.color.ai_view_speaker_text_color));

        // Start time uses the short format without tenths, for example 65000 becomes "01:05".
        holder.startOfSpeech.setText(getStringByDuration(item.getStartTime(), false));
        holder.position = position;

        // Speaker ids 0 to 8 each have their own icon; any other id, including negatives, falls
        // back to icon 1.
        switch (item.getSpeakerId()) {
            case 0:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_0);
                break;
            case 1:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_1);
                break;
            case 2:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_2);
                break;
            case 3:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_3);
                break;
            case 4:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_4);
                break;
            case 5:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_5);
                break;
            case 6:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_6);
                break;
            case 7:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_7);
                break;
            case 8:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_8);
                break;
            default:
                holder.speakerIcon.setImageResource(R.drawable.speaker_icon_1);
                break;
        }
    }

    /**
     * Treats the input as milliseconds: the first division keeps tenths of a second, the remainder
     * gives the tenths digit, and the second division leaves whole seconds. For example, 3723456
     * becomes 37234, giving tenths 4 and 3723 seconds, which is 1 h, 2 min, 3 s. That yields
     * "01:02:03.4" in detail format, otherwise "01:02:03". The hour field is dropped when it is
     * zero.
     */
    public static String getStringByDuration(long durationTime, boolean isUsedDetailEtcFormat) {
        durationTime /= 100;
        long decimalPart = (durationTime) % 10;
        durationTime /= 10;

        long hour = durationTime / (60 * 60);
        long min = (durationTime / 60) % 60;
        long sec = durationTime % 60;

        if (isUsedDetailEtcFormat) {
            if (hour > 0) {
                return String.format(Locale.getDefault(), "%02d:%02d:%02d.%d", hour, min, sec, decimalPart);
            } else {
                return String.format(Locale.getDefault(), "%02d:%02d.%d", min, sec, decimalPart);
            }
        } else {
            if (hour > 0) {
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec);
            } else {
                return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
            }
        }
    }

    @NonNull
    @Override
    public AiSTTListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.textdata_stt_item, parent, false);

        // Each holder gets its own watcher and its own set of listeners, all created once here
        // rather than on every bind.
        AiSTTListViewHolder holder = new AiSTTListViewHolder(view, new CustomEditTextListener());
        initListener(holder);

        return holder;
    }

    /**
     * Walks the item's words, adding up their lengths until the running total passes the character
     * index. For example, with lengths 5, 3 and 4, index 6 is reached at total 8 and returns the
     * second word's start time; index 12 or more never passes and returns -1.
     */
    private int getTouchWordTimestamp(int position, int index) {
        // return word's timestamp if index exists in the word, else return -1;
        ArrayList<TextData> textDataList = mAiTextDataItems.get(position).getTextDataList();

        int textLength = 0;
        for (int i = 0; i < textDataList.size(); i++) {
            TextData textData = textDataList.get(i);

            textLength += textData.getTextLength();

            if (textLength > index) {
                return textData.getStartTime();
            }
        }
        return -1;
    }

    /**
     * Shifts view-relative touch coordinates into the text layout's space by adding the scroll
     * offset and removing padding, then maps them to the nearest character offset on that line.
     * Needs the TextView to be laid out, since getLayout is null before that.
     */
    private int getTouchedViewIndex(TextView textView, int x, int y) {
        x += textView.getScrollX() - textView.getTotalPaddingStart();
        y += textView.getScrollY() - textView.getTotalPaddingTop();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);

        return layout.getOffsetForHorizontal(line, x);
    }

    private void initListener(AiSTTListViewHolder holder) {
        // In selection mode a tap toggles the row. Otherwise the tapped character is mapped to its
        // word, and a word start time is reported only when the tap falls inside the word list.
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                if (mIsSelectionMode) {
                    toggleSelectItem(holder.position);
                } else {
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    int index = getTouchedViewIndex(holder.content, x, y);

                    int timestamp = getTouchWordTimestamp(holder.position, index);
                    if (timestamp >= 0) {
                        mAdapterContract.onWordTouched(timestamp);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                // this removes long press handling.
            }
        });

        holder.content.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false in selection or edit mode leaves the event to the view's normal
                // handling. Otherwise every event is fed to the detector and consumed.
                if (mIsSelectionMode) {
                    return false;
                }

                if (mIsEditMode) {
                    return false;
                }

                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // The speaker icon and name share the same behaviour: toggle the row in selection mode,
        // report the segment start time in normal mode, or rename the speaker in edit mode.
        holder.speakerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelectionMode) {
                    toggleSelectItem(holder.position);
                } else {
                    if (!mIsEditMode) {
                        mAdapterContract.onWordTouched(mAiTextDataItems.get(holder.position).getStartTime());
                    } else {
                        showSpeakerRenameDialog(holder);
                    }
                }
            }
        });

        holder.speakerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelectionMode) {
                    toggleSelectItem(holder.position);
                } else {
                    if (!mIsEditMode) {
                        mAdapterContract.onWordTouched(mAiTextDataItems.get(holder.position).getStartTime());
                    } else {
                        showSpeakerRenameDialog(holder);
                    }
                }
            }
        });

        // Unlike the speaker views, the start time does nothing in edit mode.
        holder.startOfSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelectionMode) {
                    toggleSelectItem(holder.position);
                } else {
                    if (!mIsEditMode) {
                        mAdapterContract.onWordTouched(mAiTextDataItems.get(holder.position).getStartTime());
                    }
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelectionMode) {
                    toggleSelectItem(holder.position);
                }
            }
        });
    }

    /**
     * Returns false both when no map has been set and when the position has no entry.
     */
    private boolean isItemChecked(int pos) {
        if (mSelectedMap == null) {
            return false;
        }
        Boolean result = mSelectedMap.get(pos);
        if (result == null) {
            result = false;
        }
        return result;
    }

    /**
     * Passes the current label, the speaker id and the row position to the dialog through the
     * argument bundle. The host activity must be an AppCompatActivity for the fragment manager
     * lookup.
     */
    private void showSpeakerRenameDialog(AiSTTListViewAdapter.AiSTTListViewHolder holder) {
        Bundle args = new Bundle();
        args.putString("name", holder.speakerName.getText().toString());
        args.putInt("request_code", 2);
        args.putInt("title_id", R.string.change_speaker_label);
        args.putInt("positive_btn_id", R.string.base_string_rename_type1);
        args.putInt("negative_btn_id", R.string.base_string_cancel_type1);
        args.putInt("speaker_id", mAiTextDataItems.get(holder.position).getSpeakerId());
        args.putInt("position", holder.position);

        STTDialogFactory.show(((AppCompatActivity) unwrap(holder.context)).getSupportFragmentManager(), "SpeakerRenameDialog", args, new STTDialogFactory.DialogResultListener() {
            @Override
            public void onDialogResult(DialogFragment df, Bundle bundle) {
                // Uses the holder's position at the moment the result arrives, rather than the
                // stored bind position, so the reported row matches the current adapter state.
                mAdapterContract.onSpeakerRename(bundle, holder.getAbsoluteAdapterPosition());
            }

            @Override
            public Map<Integer, String> getSpeakerNameMap() {
                return mAdapterContract.getSpeakerNameMap();
            }
        });
    }

    // get android.app.Activity from context.
    // the context can be a ContextWrapper around the activity.
    private static Activity unwrap(Context context) {
        // Peels ContextWrapper layers until an Activity appears; if the chain ends at a context
        // that is not an Activity, the cast below throws ClassCastException.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return (Activity) context;
    }

    @Override
    public int getItemCount() {
        return mAiTextDataItems.size();
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public boolean isSelectionMode() {
        return mIsSelectionMode;
    }

    public boolean isTranslateMode() {
        return mIsTranslateMode;
    }

    /**
     * Stores the list without notifying the adapter; the caller must trigger a refresh for the new
     * rows to appear.
     */
    public void setAiTextDataItemsItem(List<AiTextData> recordItems) {
        mAiTextDataItems = recordItems;
    }

    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
    }

    public void setSelectedMap(@NonNull Map<Integer, Boolean> selectedMap) {
        mSelectedMap = selectedMap;
    }

    public void setSelectionMode(boolean isSelectionMode) {
        mIsSelectionMode = isSelectionMode;
    }

    public void setShowSpeakerLabel(boolean isShowSpeakerLabel) {
        mIsShowSpeakerLabel = isShowSpeakerLabel;
    }

    public void setTranslateMode(boolean isTranslateMode) {
        mIsTranslateMode = isTranslateMode;
    }

    /**
     * Requires setSelectedMap to have been called first. An absent entry is treated as unchecked,
     * so the first toggle stores true. notifyItemChanged rebinds the row so its checkbox and
     * background follow the new state.
     */
    public void toggleSelectItem(int position) {
        Boolean isChecked = mSelectedMap.get(position);
        if (isChecked == null) {
            isChecked = false;
        }
        mSelectedMap.put(position, !isChecked);
        mAdapterContract.onItemCheckedChange(position, !isChecked);
        notifyItemChanged(position);
    }
}
