/*
 * Binds a list of summary items. Each row shows a title, a time and one bullet row per summary
 * line, plus an optional translated block. Both bullet containers are emptied and refilled on
 * every bind, so a recycled holder keeps no bullets from its previous item. setTranslateMode
 * changes one flag shared by all rows and rebinds them. The translated block is shown only when
 * that flag is on and the item has translated lines.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;
import java.util.Locale;

public class AiMenuResultViewSTTSummarizationAdapter extends RecyclerView.Adapter<AiMenuResultViewSTTSummarizationAdapter.ViewHolder> {

    private static final String TAG = Logger.createTag("AiMenuResultViewSTTSummarizationAdapter", "AMT");
    /**
     * The caller's list is used as given. A null list gives zero items.
     */
    private List<AiMenuResultViewSTTSummarizationItem> mSummaryItemList;
    /**
     * Off until setTranslateMode turns it on; it applies to every row.
     */
    private boolean mIsTranslateMode = false;

    /**
     * Holds the views found once for each inflated row, so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "AiMenuResultViewSTTSummarizationAdapter" + "#" + "ViewHolder";
        TextView summaryTitle;
        TextView summaryTime;
        TextView translatedTitle;
        TextView translatedTime;
        LinearLayout summaryContainer;
        LinearLayout translatedContainer;
        LinearLayout translatedParentContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            summaryTitle = itemView.findViewById(R.id.ai_menu_result_stt_summary_item_text_title);
            summaryTime = itemView.findViewById(R.id.ai_menu_result_stt_summary_item_text_time);
            translatedTitle = itemView.findViewById(R.id.ai_menu_result_stt_summary_translated_item_text_title);
            translatedTime = itemView.findViewById(R.id.ai_menu_result_stt_summary_translated_item_text_time);
            summaryContainer = itemView.findViewById(R.id.ai_menu_result_stt_summary_item_container);
            translatedContainer = itemView.findViewById(R.id.ai_menu_result_stt_summary_translated_item_container);
            translatedParentContainer = itemView.findViewById(R.id.ai_menu_result_stt_summary_translated_container);
        }
    }

    public AiMenuResultViewSTTSummarizationAdapter(List<AiMenuResultViewSTTSummarizationItem> summaryItemList) {
        mSummaryItemList = summaryItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.ai_menu_result_stt_summarization_list_item,  parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AiMenuResultViewSTTSummarizationItem currentItem = mSummaryItemList.get(position);

        holder.summaryTitle.setText(currentItem.getSummaryTitle());

        // Times show only when the list has two or more items. Visibility is set in both branches
        // because a recycled holder may carry either state.
        if (getItemCount() < 2) {
            holder.summaryTime.setVisibility(View.GONE);
            holder.translatedTime.setVisibility(View.GONE);
        } else {
            holder.summaryTime.setVisibility(View.VISIBLE);
            holder.translatedTime.setVisibility(View.VISIBLE);
        }

        holder.summaryTime.setText(getStringByDuration(currentItem.getTimeStamp(), false));
        // The translated block shows the same time stamp as the summary.
        holder.translatedTime.setText(getStringByDuration(currentItem.getTimeStamp(), false));
        // Without this, a recycled row would add its new bullets after the old ones.
        holder.summaryContainer.removeAllViews();
        for (int i = 0; i < currentItem.getSummaryLines().size(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater) holder.summaryContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed only for layout params. attachToRoot is false, so the row is
            // added explicitly on the next lines.
            View view = layoutInflater.inflate(R.layout.ai_menu_result_stt_summarization_list_item_bullet,  holder.summaryContainer, false);
            TextView textView = view.findViewById(R.id.ai_menu_result_stt_summary_item_text);
            textView.setText(currentItem.getSummaryLines().get(i));
            holder.summaryContainer.addView(view);
        }

        holder.translatedContainer.removeAllViews();
        // An item with no translated lines hides the block even in translate mode.
        if (mIsTranslateMode && !currentItem.getTranslatedLines().isEmpty()) {

            holder.translatedTitle.setText(currentItem.getTranslatedTitle());
            holder.translatedParentContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < currentItem.getTranslatedLines().size(); i++) {
                LayoutInflater layoutInflater = (LayoutInflater) holder.summaryContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with the summary container as parent for layout params, then added to
                // translatedContainer.
                View view = layoutInflater.inflate(R.layout.ai_menu_result_stt_summarization_list_item_bullet,  holder.summaryContainer, false);
                TextView textView = view.findViewById(R.id.ai_menu_result_stt_summary_item_text);
                textView.setText(currentItem.getTranslatedLines().get(i));
                holder.translatedContainer.addView(view);
            }
        } else {
            holder.translatedParentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The input is divided by 1000 for whole seconds and by 100 for tenths, so it is read as
     * milliseconds. For example, 3,725,400 gives 3725 seconds, 4 tenths, 1 hour, 2 minutes and 5
     * seconds, so "01:02:05", or "01:02:05.4" with tenths. Below one hour the hours field is
     * dropped: 65,000 gives "01:05".
     */
    private static String getStringByDuration(long totalSecs, boolean withTenths) {
        long secs = totalSecs / 1000;
        long tenths = totalSecs / 100 - (secs * 10);
        long hours = secs / 3600;
        long minutes = (secs / 60) % 60;
        long seconds = secs % 60;
        if (!withTenths) {
            return hours > 0
                    ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                    : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }

        return hours > 0
                ? String.format(Locale.getDefault(), "%02d:%02d:%02d.%d", hours, minutes, seconds, tenths)
                : String.format(Locale.getDefault(), "%02d:%02d.%d", minutes, seconds, tenths);
    }

    @Override
    public int getItemCount() {
        return mSummaryItemList == null ? 0 : mSummaryItemList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setTranslateMode(boolean isTranslateMode) {
        mIsTranslateMode = isTranslateMode;
        notifyDataSetChanged();
    }
}
