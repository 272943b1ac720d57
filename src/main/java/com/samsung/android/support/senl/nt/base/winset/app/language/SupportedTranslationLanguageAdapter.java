/*
 * Renders selectable languages as checkable rows, one per display string, with a parallel locale
 * list and content-description list indexed by the same position. A row's check mark comes from
 * the listener's getCurrentCheckedIndex, so the caller owns the selection and must refresh the
 * adapter after it changes. New rows get a minimum height chosen from the system font scale
 * against three resource thresholds. Each row's text view carries its locale tag, so code holding
 * the view can recover the language.
 */
package com.samsung.android.support.senl.nt.base.winset.app.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.R;

import java.util.List;

public class SupportedTranslationLanguageAdapter extends ArrayAdapter<String> {

    private LanguageListener mListener;
    private int mLayoutId;
    /**
     * Must be at least as long as the display list, since getView indexes it by the same position;
     * mDescription has the same requirement.
     */
    private List<String> mLocale;
    private List<String> mDescription;

    public SupportedTranslationLanguageAdapter(Context context, int resource,
                                               int textViewResourceId,
                                               List<String> locale,
                                               List<String> text,
                                               List<String> description,
                                               SupportedTranslationLanguageAdapter.LanguageListener listener) {
        // resource is both the row layout inflated below and the layout handed to ArrayAdapter;
        // text supplies the visible strings and the row count.
        super(context, resource, textViewResourceId, text);
        mLayoutId = resource;
        mLocale = locale;
        mDescription = description;
        mListener = listener;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Font-scale sizing runs only when a row is inflated; a recycled row keeps the height
        // chosen when it was created.
        if (convertView == null) {
            Resources resources = parent.getContext().getResources();
            TypedValue typedValue = new TypedValue();

            resources.getValue(R.dimen.font_scale_tiny, typedValue, true);
            float TINY = typedValue.getFloat();

            resources.getValue(R.dimen.font_scale_extra_small, typedValue, true);
            float EXTRA_SMALL = typedValue.getFloat();

            resources.getValue(R.dimen.font_scale_small, typedValue, true);
            float SMALL = typedValue.getFloat();

            holder = new SupportedTranslationLanguageAdapter.ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(mLayoutId, parent, false);

            holder.checkedText =
                    view.findViewById(R.id.language_text);

            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                float fontScale = configuration.fontScale;
                // Thresholds are checked from smallest up. With thresholds of, say, 0.8, 0.9 and
                // 1.0, a font scale of 0.85 picks the extra-small height, and 1.1 falls through to
                // wrapping.
                if (fontScale <= TINY) {
                    holder.checkedText.setMinHeight(resources.getDimensionPixelSize(R.dimen.listrow_tiny_min_height_1line));
                } else if (fontScale <= EXTRA_SMALL) {
                    holder.checkedText.setMinHeight(resources.getDimensionPixelSize(R.dimen.listrow_extra_small_min_height_1line));
                } else if (fontScale <= SMALL) {
                    holder.checkedText.setMinHeight(resources.getDimensionPixelSize(R.dimen.listrow_small_min_height_1line));
                } else {
                    // Above the small threshold no minimum is set and the height becomes
                    // WRAP_CONTENT, so larger text decides the row height.
                    ViewGroup.LayoutParams params = holder.checkedText.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.checkedText.setLayoutParams(params);
                }
            }


            // The holder is kept in the view tag so recycled rows skip findViewById.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SupportedTranslationLanguageAdapter.ViewHolder) view.getTag();
        }

        if (holder.checkedText != null) {
            // The check state is set on every bind, because a recycled row may still carry the
            // state of an earlier position.
            if (position == mListener.getCurrentCheckedIndex()) {
                holder.checkedText.setChecked(true);
            } else {
                holder.checkedText.setChecked(false);
            }

            String language_description = mDescription.get(position);
            holder.checkedText.setContentDescription(language_description);
            holder.checkedText.setTag(mLocale.get(position));
        }

        // ArrayAdapter.getView reuses the passed view and writes the display string into the
        // textViewResourceId view, so the holder setup above must come first.
        return super.getView(position, view, parent);
    }

    public static class ViewHolder {
        CheckedTextView checkedText;
    }

    public interface LanguageListener {
        int getCurrentCheckedIndex();
    }
}
