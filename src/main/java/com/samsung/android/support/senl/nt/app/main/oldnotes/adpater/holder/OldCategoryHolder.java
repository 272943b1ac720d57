/*
 * Binds one old-notes category row. The row is either the description row with a convert-all
 * button, or a category item showing a tinted colour mark, a title and a document count. The owner
 * must set a Contract with setContract before any click, since both click listeners call it
 * directly. Category uuids "1" and "2" get fixed resource names and colours in place of the stored
 * ones.
 */
package com.samsung.android.support.senl.nt.app.main.oldnotes.adpater.holder;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.app.main.oldnotes.model.OldCategoryData;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

public class OldCategoryHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "OldCategoryHolder";
    public static final String ALL_CONVERT = "all_convert";
    private Contract mContract;

    public OldCategoryHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void decorateDescriptionView() {
        View categoryGroup = itemView.findViewById(R.id.category_group_container);
        Button convertAllButton = itemView.findViewById(R.id.convert_all_button);
        categoryGroup.setForeground(null);
        convertAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainLogger.i(TAG, "decorateDescriptionView# start convert all notes");
                // On every tap the tip card is disabled first, and only then is conversion
                // requested.
                TipCardUtil.setConvertSuggestionTipCardDisabled();
                mContract.startConvertAllNotes();
            }
        });
    }

    public void decorateItemView(@NonNull final OldCategoryData data, boolean lastItem) {
        final ImageView markColor = itemView.findViewById(R.id.mark_color);
        final TextView title = itemView.findViewById(R.id.category_title);
        final TextView count = itemView.findViewById(R.id.category_count);

        // Colour resolution works like this: uuid "2" always gets the screen-off-memo colour,
        // while uuid "1" or a stored colour of CATEGORY_COLOR_NONE (-1) gets the uncategorised
        // colour. Any other uuid keeps its stored colour, so uuid "abc" with colour -1 shows the
        // uncategorised mark.
        int color = data.getDisplayNameColor();
        String displayName = data.getDisplayName();

        if ("2".equals(data.getCategoryUuid())) {
            color = itemView.getResources().getColor(R.color.category_mark_color_screen_off_memo, null);
        } else if ("1".equals(data.getCategoryUuid()) || color == OldCategoryData.CATEGORY_COLOR_NONE) {
            color = itemView.getResources().getColor(R.color.category_mark_color_background_uncategorized, null);
        }
        // Only uuids "1" and "2" replace the stored name with a string resource, so a category
        // with no colour still keeps its own name.
        if ("1".equals(data.getCategoryUuid())) {
            displayName = itemView.getResources().getString(R.string.uncategorised);
        } else if ("2".equals(data.getCategoryUuid())) {
            displayName = itemView.getResources().getString(R.string.string_screen_off_memo);
        }
        // SRC_ATOP tints only the pixels the mark image actually draws, using the resolved colour.
        markColor.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        title.setText(displayName);
        count.setText(ContentUtils.convertToArabicNumber(data.getDocumentCount()));


        // Holders are recycled, so the divider and click listener are reset on every bind. The
        // listener captures this bind's data, so a click reports the uuid of the row currently
        // shown.
        itemView.findViewById(R.id.category_divider).setVisibility(lastItem ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContract.onItemSelected(data.getCategoryUuid());
            }
        });
        // Logs the stored name through MainLogger.getEncode, not the resolved display name.
        MainLogger.d(TAG, "decorateItemView# entry : " + MainLogger.getEncode(data.getDisplayName()) + " " + data.getDocumentCount());
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    public interface Contract {
        void onItemSelected(String categoryUuid);

        void startConvertAllNotes();
    }
}
