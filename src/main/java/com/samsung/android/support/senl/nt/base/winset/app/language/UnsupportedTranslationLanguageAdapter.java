/*
 * Lists languages that still need a download, each row showing a text labelled with its
 * description and a download button. Display strings come from the packages list, while a parallel
 * locale list maps a row position to the tag handed to OnDownLoadButtonClickListener. Each bind
 * stores the row position in the button's tag, and the click handler created at inflation reads it
 * back, so one handler per row stays correct through recycling. Rows get a font-scale-dependent
 * minimum height in the same way as the supported-language adapter.
 */
package com.samsung.android.support.senl.nt.base.winset.app.language;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.R;

import java.util.List;

public class UnsupportedTranslationLanguageAdapter extends ArrayAdapter<String> {
    private static final String TAG = "SupportedTranslationLanguageAdapter";
    private int mLayoutId;
    private Context mContext;
    private List<String> mLocale;
    /**
     * Content descriptions by position; it must cover every index shown.
     */
    private List<String> description;
    private OnDownLoadButtonClickListener mListener;

    public UnsupportedTranslationLanguageAdapter(Context context, int resource, int textViewResourceId, List<String> locales, List<String> packages, List<String> desc, OnDownLoadButtonClickListener listener) {
        // The packages list is what ArrayAdapter displays and counts, so the row count follows it,
        // not the locale list.
        super(context, resource, textViewResourceId, packages);
        mContext = context;
        mLocale = locales;
        mLayoutId = resource;
        description = desc;
        mListener = listener;
    }

    public static class ViewHolder {
        TextView checkedText;
        ImageView downloadBtn;
    }

    /**
     * Every row's button is made visible at half opacity; position is not used.
     */
    private void setStateForDownloadAndUpdateButton(final int position, ViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.downloadBtn.setVisibility(View.VISIBLE);
        holder.downloadBtn.setAlpha(0.5f);
    }

    /**
     * Sets only the content description from the description list; no check state is touched.
     */
    private void updateSelectedLanguageCheckbox(final int position, ViewHolder holder) {
        if (holder.checkedText != null) {
            String language_description = description.get(position);
            holder.checkedText.setContentDescription(language_description);
        }
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            TypedValue typedValue = new TypedValue();
            // Thresholds are read only when a row is inflated; recycled rows keep their original
            // height.
            mContext.getResources().getValue(R.dimen.font_scale_tiny, typedValue, true);
            float TINY = typedValue.getFloat();

            mContext.getResources().getValue(R.dimen.font_scale_extra_small, typedValue, true);
            float EXTRA_SMALL = typedValue.getFloat();

            mContext.getResources().getValue(R.dimen.font_scale_small, typedValue, true);
            float SMALL = typedValue.getFloat();

            holder = new UnsupportedTranslationLanguageAdapter.ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(mLayoutId, parent, false);

            holder.checkedText =
                    view.findViewById(R.id.language_text);
            holder.downloadBtn = view.findViewById(R.id.download);
            // The handler is attached once per inflated row but reads the position from the button
            // tag at click time, so it follows whatever position the row is bound to.
            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast relies on the Integer tag set on every bind below.
                    mListener.onDownloadClick(mLocale.get((Integer) view.getTag()));
                }
            });

            Configuration configuration = mContext.getResources().getConfiguration();
            if (configuration != null) {
                float fontScale = configuration.fontScale;
                // Same smallest-first threshold order as the supported adapter: the first
                // threshold at or above the font scale picks the minimum height, and above all
                // three the height becomes WRAP_CONTENT.
                if (fontScale <= TINY) {
                    holder.checkedText.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.listrow_tiny_min_height_1line));
                } else if (fontScale <= EXTRA_SMALL) {
                    holder.checkedText.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.listrow_extra_small_min_height_1line));
                } else if (fontScale <= SMALL) {
                    holder.checkedText.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.listrow_small_min_height_1line));
                } else {
                    ViewGroup.LayoutParams params = holder.checkedText.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.checkedText.setLayoutParams(params);
                }
            }

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (UnsupportedTranslationLanguageAdapter.ViewHolder) view.getTag();
        }

        updateSelectedLanguageCheckbox(position, holder);
        setStateForDownloadAndUpdateButton(position, holder);
        // Must run on every bind, new or recycled, because the click handler depends on it.
        holder.downloadBtn.setTag(position);

        // ArrayAdapter.getView reuses this view and writes the package string into the
        // textViewResourceId view.
        return super.getView(position, view, parent);
    }

    /**
     * Static accessor for outside code; it returns the listener given to the constructor.
     */
    public static OnDownLoadButtonClickListener getDownloadListener(UnsupportedTranslationLanguageAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Returns the adapter's own locale list reference, so changes made through it affect which tag
     * a row's button reports.
     */
    public static List getLocaleList(UnsupportedTranslationLanguageAdapter adapter) {
        return adapter.mLocale;
    }
    public interface OnDownLoadButtonClickListener {
        void onDownloadClick(String languageTag);
    }

}
