/*
 * Binds each STTVoiceItem to a row inflated from voice_record_stt_item: the recognized text, the
 * name, and a name colour picked by the item's playing flag. Each holder gets its listeners once,
 * in onCreateViewHolder. A tap or long press on the text is turned into a character offset and
 * reported with the holder's last bound position. The convert button reports the holder's current
 * adapter position. The adapter keeps the list it is given rather than a copy, so the owner must
 * notify it after each change.
 */
package com.samsung.android.support.senl.nt.stt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.stt.R;

import java.util.ArrayList;
import java.util.List;

public class STTListViewAdapter extends RecyclerView.Adapter<STTListViewAdapter.STTListViewHolder> {
    private List<STTVoiceItem> mSTTVoiceItems;
    private static final String TAG = "STTListViewAdapter";
    private STTListViewAdapterContract mAdapterContract;
    private Context mContext;

    public STTListViewAdapter(STTListViewAdapterContract contract) {
        this.mAdapterContract = contract;
        // An empty list until setSTTVoiceItem runs, so getItemCount returns 0 before any data is
        // set.
        mSTTVoiceItems = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mSTTVoiceItems.size();
    }

    public void setSTTVoiceItem(List<STTVoiceItem> items) {
        mSTTVoiceItems = items;
    }

    @Override
    public void onBindViewHolder(@NonNull STTListViewHolder holder, @SuppressLint("RecyclerView") int pos) {
        holder.voiceRecognizeResult.setText(mSTTVoiceItems.get(pos).getRecognizeResult());
        holder.voiceName.setText(mSTTVoiceItems.get(pos).getName());
        if (mSTTVoiceItems.get(pos).isPlaying()) {
            holder.voiceName.setTextColor(holder.voiceName.getContext().getColor(R.color.stt_item_playing_voice_name));
        } else {
            holder.voiceName.setTextColor(holder.voiceName.getContext().getColor(R.color.stt_item_normal_voice_name));
        }
        // The word touch listeners are created once per holder and read this field. They see the position from
        // the last bind, not the holder's current adapter position.
        holder.position = pos;
    }

    @Override
    @NonNull
    public STTListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved here because initListener builds its GestureDetector with this context, so it must
        // be set before initListener is called below.
        mContext = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.voice_record_stt_item, parent, false);
        STTListViewHolder holder = new STTListViewHolder(view);
        initListener(holder);
        return holder;
    }

    public static class STTListViewHolder extends RecyclerView.ViewHolder {
        TextView voiceRecognizeResult;
        TextView voiceName;
        ImageButton voiceConvertSTT;
        int position;

        public STTListViewHolder(@NonNull View itemView) {
            super(itemView);
            voiceRecognizeResult = itemView.findViewById(R.id.voice_item_stt_recognize_result);
            voiceName = itemView.findViewById(R.id.voice_item_stt_name);
            voiceConvertSTT = itemView.findViewById(R.id.voice_item_stt_convert);

            Context ctx = itemView.getContext();
            CharUtils.applyTextSizeUntilLargeSize(ctx, voiceRecognizeResult, 16);
            CharUtils.applyTextSizeUntilLargeSize(ctx, voiceName, 13);
        }
    }

    private void initListener(STTListViewHolder holder) {
        // One detector per holder. It reports a single tap and a long press through the same
        // onWordTouched callback.
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                int touchedViewIndex = getTouchedViewIndex(holder.voiceRecognizeResult, (int) e.getX(), (int) e.getY());
                mAdapterContract.onWordTouched(holder.position, touchedViewIndex);
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                int touchedViewIndex = getTouchedViewIndex(holder.voiceRecognizeResult, (int) e.getX(), (int) e.getY());
                mAdapterContract.onWordTouched(holder.position, touchedViewIndex);
            }
        });

        holder.voiceRecognizeResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true takes every event in the gesture, so the detector sees the whole
                // sequence from down to up. It also means the TextView's own touch handling never
                // runs.
                return true;
            }
        });

        holder.voiceConvertSTT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is being removed or the data changed before the
                // next layout, so the click is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mAdapterContract.onSTTItemConvertClick(adapterPosition);
            }
        });
    }

    /**
     * Turns view coordinates into text-layout coordinates by removing padding and adding scroll,
     * finds the line at that height, and returns the character offset nearest to x on that line.
     * Example: x = 40 with a start padding of 16 and no scroll gives 24 pixels into the line.
     */
    private int getTouchedViewIndex(TextView textView, int x, int y) {
        int absoluteX = x - textView.getTotalPaddingStart() + textView.getScrollX();
        int absoluteY = y - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(absoluteY);
        return layout.getOffsetForHorizontal(line, absoluteX);
    }
}
