/*
 * Lists languages in a RecyclerView and lets the user pick one through single-choice radio
 * buttons. Entries whose isData() is false are drawn as dividers instead of selectable rows. The
 * adapter keeps the chosen Language and the radio button currently checked. Binding checks the row
 * that equals the chosen language and records its button, and a tap unchecks that recorded button
 * before checking its own. getSelectedLanguage() returns the latest choice, which starts as the
 * one given to the constructor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper.Language;
import com.samsung.android.support.senl.nt.composer.R;

import java.util.List;

public class SelectTranslateLanguageAdapter extends RecyclerView.Adapter<SelectTranslateLanguageAdapter.ViewHolder> {
    private List<Language> mLanguageList;
    private Activity mActivity;

    /**
     * Starts as the caller's choice and is replaced on every tap.
     */
    private Language mSelectedLanguage;
    /**
     * The one radio button shown checked, kept so that a new tap can uncheck it without rebinding
     * the list.
     */
    private RadioButton mCheckedCheckBox;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout mSelectLanguageLayout;
        RadioButton mSelectLanguageCheckBox;
        View mDivider;
        TextView mLanguageName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSelectLanguageLayout = itemView.findViewById(R.id.item_select_language_layout);
            mSelectLanguageCheckBox = itemView.findViewById(R.id.select_language_check_box);
            // Clicks are taken on the whole row layout, not on the radio button alone.
            mSelectLanguageLayout.setOnClickListener(this);
            mDivider = itemView.findViewById(R.id.item_divider);
            mLanguageName = itemView.findViewById(R.id.language_name);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAbsoluteAdapterPosition();
            // The clicked entry becomes the selection; for a separator, the method then returns
            // without touching any radio button.
            mSelectedLanguage = mLanguageList.get(adapterPosition);

            if (!mSelectedLanguage.isData()) {
                return;
            }

            // Unchecking the previous button first keeps at most one tracked row checked.
            if (mCheckedCheckBox != null) {
                mCheckedCheckBox.setChecked(false);
            }
            mCheckedCheckBox = mSelectLanguageCheckBox;
            if (mCheckedCheckBox != null) {
                mCheckedCheckBox.setChecked(true);
            }
        }
    }

    public SelectTranslateLanguageAdapter(Activity activity,
                                          List<Language> languageList, Language selectedLanguage) {
        this.mLanguageList = languageList;
        this.mActivity = activity;
        this.mSelectedLanguage = selectedLanguage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.select_language_item_recyclerview_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * It always to be false, if new status is seperator.
     */
    private boolean isSelectedLangauge(Language language) {
        if (mSelectedLanguage == null ||
                mSelectedLanguage.getLocale() == null ||
                mSelectedLanguage.getLocale().toLanguageTag() == null ||
                !mSelectedLanguage.isData() ||
                language == null ||
                language.getLocale() == null ||
                language.getLocale().toLanguageTag() == null ||
                !language.isData()) {
            return false;
        }
        return language.equals(mSelectedLanguage);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Language language = mLanguageList.get(position);

        // Separators hide the selectable row and show only the divider, while data entries do the
        // reverse, so a recycled holder is reset whichever kind it last showed.
        if (!language.isData()) {
            holder.mSelectLanguageLayout.setVisibility(View.GONE);
            holder.mDivider.setVisibility(View.VISIBLE);
        } else {
            holder.mDivider.setVisibility(View.GONE);
            holder.mSelectLanguageLayout.setVisibility(View.VISIBLE);
            holder.mLanguageName.setText(language.getName());

            // Binding the selected row also records its button, so a later tap can uncheck it.
            if (isSelectedLangauge(language)) {
                holder.mSelectLanguageCheckBox.setChecked(true);
                mCheckedCheckBox = holder.mSelectLanguageCheckBox;
            } else {
                holder.mSelectLanguageCheckBox.setChecked(false);
            }
            // The language name also serves as the row's accessibility description.
            holder.mSelectLanguageLayout.setContentDescription(language.getName());
        }
    }

    @Override
    public int getItemCount() {
        // Separators count as items, so this size includes them.
        return mLanguageList.size();
    }

    public Language getSelectedLanguage() {
        return mSelectedLanguage;
    }
}
