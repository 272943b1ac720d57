/*
 * Shows importable notes as a checkable list by keeping two lists of the same models: a store of
 * every added model, sorted newest first by import timestamp, and a filtered list holding only
 * models that pass the current category filter. RecyclerView positions always index the filtered
 * list, so binding, clicks and selection queries read it and never the store. add() writes to the
 * store and then offers the model to the filter, and setCategory() rebuilds the filtered list from
 * the store. Checked state lives on each model, which lets rebinding and view recycling restore
 * checkboxes, and check changes are reported through the adapter contract.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.bitmap.BitmapManager;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.holder.ImportDocumentRecyclerViewHolder;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.model.ImportDocumentModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ImportDocumentRecyclerViewAdapter extends RecyclerView.Adapter<ImportDocumentRecyclerViewHolder> {
    private static final String TAG = "ST$ImportDocumentRecyclerViewAdapter";
    /**
     * Receives onItemChecked and onItemLongPressed callbacks; setCheckItem tolerates null here,
     * but the long-click listener calls it without a check.
     */
    private final ImportDocumentAdapterContract mAdapterContract;
    private final BitmapManager mBitmapManager; // thumbnail load task manager
    /**
     * Every model ever added, newest timestamp first; replacement of an existing item keeps its
     * slot and does not re-sort.
     */
    private final ArrayList<ImportDocumentModel> mImportDataContainer;
    /**
     * Subset of the store that passes the category filter; its indexes are the adapter positions
     * used by every binding and selection method.
     */
    private final ArrayList<ImportDocumentModel> mFilteredItemData;
    private String mSelectedCategory;
    /**
     * Type 11 lets every model through, type 12 also admits models with an empty category, and
     * with any type a model whose category equals mSelectedCategory passes. mSelectedCategory is
     * dereferenced unless type 11 short-circuits, so setCategory must run before add().
     */
    private int mSelectedCategoryType;

    public ImportDocumentRecyclerViewAdapter(ImportDocumentAdapterContract adapterContract) {
        mAdapterContract = adapterContract;
        mImportDataContainer = new ArrayList<>();
        mFilteredItemData = new ArrayList<>();
        mBitmapManager = new BitmapManager();
    }

    /**
     * Inserts before the first element with a strictly older timestamp, so equal timestamps land
     * after existing ones, and returns the index used. With timestamps [30, 20, 10], adding 20
     * stops at i = 2 (20 > 10) and returns 2; adding 5 runs the loop out, appends, and returns 3;
     * an empty list returns 0.
     */
    private int add(ArrayList<ImportDocumentModel> data, ImportDocumentModel model) {
        final long baseCreatedAt = model.getImportItem().getTimeStamp();
        int i = 0;
        for (i = 0; i < data.size(); i++) {
            // Show latest first
            if (baseCreatedAt > data.get(i).getImportItem().getTimeStamp()) {
                data.add(i, model);
                break;
            }
        }
        // After an insert inside the loop the list grew, so i can equal the size only when the
        // loop found no older element.
        if (i == data.size()) {
            data.add(model);
        }

        return i;
    }

    /**
     * Models of data type 1 are always added as new rows, even if the same item arrives twice.
     * Other types are matched against the store by ImportItem reference and, if found, replace the
     * old model in place without being re-filtered or moved.
     */
    public void add(ImportDocumentModel model) {
        MainLogger.i(TAG, "add()");
        boolean isExist = false;
        int existIndex = 0;
        boolean checkedState = false;

        // Except for text data, update existing data - if exist
        if (model.getDataType() != 1) {
            // check if model is already exist in the list
            for (ImportDocumentModel curModel : mImportDataContainer) {
                // Reference comparison, not equals(), so only the very same ImportItem object
                // counts as an existing entry.
                if (curModel.getImportItem() != model.getImportItem()) {
                    continue;
                }
                isExist = true;
                existIndex = mImportDataContainer.indexOf(curModel);
                checkedState = curModel.getIsChecked();
                break;
            }

            if (isExist) {
                // replace existing data with latest one.
                ImportDocumentModel oldModel = mImportDataContainer.get(existIndex);
                mImportDataContainer.set(existIndex, model);

                // update the filtered list if it holds the old one
                if (mFilteredItemData.indexOf(oldModel) >= 0) {
                    mFilteredItemData.set(mFilteredItemData.indexOf(oldModel), model);
                    notifyItemChanged(mFilteredItemData.indexOf(model));
                }
                // Carries the old model's checked state over so a refresh of an item does not drop
                // the user's selection.
                model.setIsChecked(checkedState);
                return;
            }
        }
        // add in mImportDataContainer - for store
        add(mImportDataContainer, model);
        // add in mFilteredItemData - for view
        addToFilteredItems(model);
    }

    @Override
    public void onBindViewHolder(ImportDocumentRecyclerViewHolder holder, int position) {
        SepVersionLogger.logConcat("onBindViewHolder ", position, TAG);

        final ImportDocumentModel model = mFilteredItemData.get(position);

        if (holder.mCheckBox != null) {
            holder.mCheckBox.setChecked(model.getIsChecked());
        }

        // title
        if (TextUtils.isEmpty(model.getImportItem().getTitle())) {
            holder.setTitleVisibility(false);
        } else {
            holder.setTitleText(model.getImportItem().getTitle());
        }
        // content
        if (TextUtils.isEmpty(model.getImportItem().getContent())) {
            holder.setContentVisibility(false);
        } else {
            holder.setContentText(model.getImportItem().getContent());
        }

        Context context = holder.itemView.getContext();
        // Title colour is reset on every bind because recycled holders may still carry the hint
        // colour from the placeholder branch below.
        if (holder.isVisibleTitle()) {
            holder.mTitleView.setTextColor(ContextCompat.getColor(context, R.color.settings_list_text_color));
            holder.mTitleView.setText(model.getImportItem().getTitle());
        } else if (!holder.isVisibleContent()) {
            holder.setTitleText(context.getResources().getString(R.string.import_memo_item_no_text));
            holder.mTitleView.setTextColor(ContextCompat.getColor(context, R.color.settings_edit_hint_color));
        }

        // setting each item's view
        if (model.getDataType() == 1) {
            holder.setVoiceVisibility(false);
            holder.setFavoriteVisibility(false);
            holder.setImageVisibility(false);
            holder.mTimeContainer.setVisibility(View.INVISIBLE);
        } else {
            MemoMetaDataItem memoMetaDataItem = model.getMemoMetaDataItem();

            if (memoMetaDataItem != null) {
                // image
                if (memoMetaDataItem.getHasImage()) {
                    // With an image, title and content get a different end margin than without
                    // one, to make room for the thumbnail loaded through the shared BitmapManager.
                    setEndMargin(holder.mTitleView, R.dimen.settings_item_blank_default);
                    setEndMargin(holder.mContentView, R.dimen.settings_item_blank_default);
                    holder.setImage(memoMetaDataItem.getImageFile().curFullPath, mBitmapManager);
                } else {
                    setEndMargin(holder.mTitleView, R.dimen.settings_list_item_blank_end_content);
                    setEndMargin(holder.mContentView, R.dimen.settings_list_item_blank_end_content);
                    holder.setImageVisibility(false);
                }
                // voice
                if (memoMetaDataItem.getHasVoice()) {
                    // The voice icon appears only when the memo has voice and a non-empty runtime
                    // string.
                    boolean isEnabled = !TextUtils.isEmpty(memoMetaDataItem.getVoiceRuntime());
                    holder.setVoiceVisibility(isEnabled);
                } else {
                    holder.setVoiceVisibility(false);
                }
                // favorite
                if (memoMetaDataItem.getIsFavorite()) {
                    holder.setFavoriteVisibility(true);
                } else {
                    holder.setFavoriteVisibility(false);
                }
            } else {
                holder.setImageVisibility(false);
                holder.setVoiceVisibility(false);
                holder.setFavoriteVisibility(false);
            }

            // date time
            holder.mTimeContainer.setVisibility(View.VISIBLE);

            // The last-modified value must be a decimal millisecond string for parseLong; without
            // metadata the time 0 is formatted instead.
            holder.mModifiedTime.setText(getDate(holder.mModifiedTime.getContext(),
                    memoMetaDataItem == null ? 0 : Long.parseLong(memoMetaDataItem.getLastModifiedAt())));
        }

        // Content may use three lines when it is alone but only two beside a visible title.
        if (holder.isVisibleContent()) {
            int lineCount = 3;
            if (holder.isVisibleTitle()) {
                lineCount = 2;
            }
            holder.mContentView.setMaxLines(lineCount);
        }

        // Runs last so the accessibility text reads the title and content already set on the
        // holder.
        updateContentDescription(holder);
    }

    @NonNull
    @Override
    public ImportDocumentRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.import_list_item, parent, false);
        ImportDocumentRecyclerViewHolder holder = new ImportDocumentRecyclerViewHolder(view);

        // The holder is stored as the view's tag so the listeners, created once per holder, can
        // find the current holder and its adapter position.
        holder.mItemView.setTag(holder);
        // Accessibility support
        holder.mItemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Exposes the row as checkable and mirrors the checkbox state, so accessibility
                // services announce it as a checkbox.
                info.setCheckable(true);
                ImportDocumentRecyclerViewHolder holder = (ImportDocumentRecyclerViewHolder) host.getTag();

                if (holder != null) {
                    info.setChecked(holder.mCheckBox.isChecked());
                }
            }
        });
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImportDocumentRecyclerViewHolder holder = (ImportDocumentRecyclerViewHolder) view.getTag();
                if (holder == null) {
                    throw new IllegalStateException();
                }
                // A negative position (no position) means the holder is being removed or not yet
                // laid out, so the click is ignored.
                if (holder.getAdapterPosition() < 0) {
                    return;
                }
                setCheckItem(holder, null);
            }
        });
        // Long press always notifies the contract first, then only checks an unchecked item; it
        // never unchecks one.
        holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ImportDocumentRecyclerViewHolder holder = (ImportDocumentRecyclerViewHolder) view.getTag();
                ImportDocumentAdapterContract adapterContract = getAdapterContract(ImportDocumentRecyclerViewAdapter.this);
                adapterContract.onItemLongPressed();
                if (holder.mCheckBox.isChecked()) {
                    return true;
                }

                setCheckItem(holder, null);
                return true;
            }
        });

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(ImportDocumentRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Re-syncs the checkbox on attach, since a recycled view can come back with a checkbox
        // state left over from a different row.
        final ImportDocumentModel model = mFilteredItemData.get(holder.getAdapterPosition());

        // selected item - check for ImportDocumentRecyclerViewAdapter recycling
        if (holder.mCheckBox != null) {
            holder.mCheckBox.setChecked(model.getIsChecked());
        }
    }

    public static ImportDocumentAdapterContract getAdapterContract(ImportDocumentRecyclerViewAdapter adapter) {
        return adapter.mAdapterContract;
    }

    /**
     * Null models are rejected, because the filter test below reads fields of the model.
     */
    private void addToFilteredItems(ImportDocumentModel model) {
        if (model == null) {
            throw new IllegalArgumentException();
        }

        //To handle empty category item.
        if (mSelectedCategoryType == 11
                || mSelectedCategoryType == 12 && TextUtils.isEmpty(model.getCategory())
                || mSelectedCategory.equals(model.getCategory())) {
            // Inserts at the sorted position and notifies that exact index so the list animates
            // the new row in place.
            notifyItemInserted(add(mFilteredItemData, model));
        }
    }

    /**
     * Items dated today show only the time, in the 12 or 24 hour form the context's settings
     * choose; older items show a date.
     */
    private String getDate(Context context, long dateTaken) {
        final String format;
        if (DateUtils.isToday(dateTaken)) {
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
            return timeFormat.format(dateTaken);
        } else {
            format = getDateFormat(dateTaken);
        }
        return format;
    }

    /**
     * get proper date format
     *
     * @param millis time
     * @return formatted date
     */
    private String getDateFormat(long millis) {
        // getBestDateTimePattern reorders year, abbreviated month and day into the usual order for
        // the default locale.
        final String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMd"); // yyyy: year, MMM: month, d: day
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(millis); // convert millis to date
    }

    @Override
    public int getItemCount() {
        return mFilteredItemData.size();
    }

    /**
     * Rebuilds the view list from the store in store order; because the store is already newest
     * first, each re-added model is appended at the end.
     */
    private void refreshFilteredItems() {
        mFilteredItemData.clear();
        for (ImportDocumentModel model : mImportDataContainer) {
            addToFilteredItems(model);
        }
    }

    /**
     * Clears checks only on currently visible models; models filtered out keep whatever checked
     * state they had.
     */
    private void setAllItemCheckedFalse() {
        final int size = mFilteredItemData.size();
        for (int i = 0; i < size; i++) {
            final ImportDocumentModel model = mFilteredItemData.get(i);
            if (model == null) {
                continue;
            }
            model.setIsChecked(false);
        }
    }

    /**
     * Sets the end-side margin: left in right-to-left mode, right otherwise. Layout params other
     * than LinearLayout or RelativeLayout ones are left unchanged, and a null view is ignored.
     */
    private void setEndMargin(View v, int dimensionId) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (LocaleUtils.isRTLMode()) {
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).leftMargin = v.getContext().getResources()
                        .getDimensionPixelSize(dimensionId);
            } else if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).leftMargin = v.getContext().getResources()
                        .getDimensionPixelSize(dimensionId);
            }
        } else {
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).rightMargin = v.getContext().getResources()
                        .getDimensionPixelSize(dimensionId);
            } else if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).rightMargin = v.getContext().getResources()
                        .getDimensionPixelSize(dimensionId);
            }
        }
    }

    /**
     * Reads as the tick-box label, then the title and the content if present, each separated by a
     * comma and space.
     */
    private void updateContentDescription(ImportDocumentRecyclerViewHolder holder) {
        StringBuilder buffer = new StringBuilder(holder.itemView.getResources().getString(R.string.selectall_voice_ass_tick_box));

        if (!TextUtils.isEmpty(holder.getTitleText())) {
            buffer.append(", ");
            buffer.append(holder.getTitleText());
        }
        if (!TextUtils.isEmpty(holder.getContentText())) {
            buffer.append(", ");
            buffer.append(holder.getContentText());
        }

        holder.mItemView.setContentDescription(buffer.toString());
    }

    /**
     * @return checked item list
     */
    public ArrayList<ImportItem> getCheckedItems() {
        // Only visible models are scanned, so checked items hidden by the current category are not
        // returned.
        final ArrayList<ImportItem> selectedItems = new ArrayList<>();
        for (ImportDocumentModel next : mFilteredItemData) {
            if (next.getIsChecked()) {
                selectedItems.add(next.getImportItem());
            }
        }
        return selectedItems;
    }

    /**
     * @return checked item count
     */
    public int getCheckedItemCount() {
        // Counts over the filtered list only, matching the items getCheckedItems would return.
        int nCheckCount = 0;
        for (ImportDocumentModel next : mFilteredItemData) {
            if (next.getIsChecked()) {
                nCheckCount++;
            }
        }
        return nCheckCount;
    }

    public String getSelectedCategory() {
        return mSelectedCategory;
    }

    public int getSelectedCategoryType() {
        return mSelectedCategoryType;
    }

    /**
     * Changes the models only and does not notify the adapter, so the caller must refresh the
     * views.
     */
    public void setAllItemChecked(boolean isChecked) {
        final int size = mFilteredItemData.size();
        for (int i = 0; i < size; i++) {
            final ImportDocumentModel model = mFilteredItemData.get(i);
            if (model.getIsChecked() == isChecked) {
                continue;
            }
            model.setIsChecked(isChecked);
        }
    }

    /**
     * Checks are cleared on the old filtered list before it is rebuilt, so switching category
     * drops the selection of the items that were visible.
     */
    public void setCategory(String category, int categoryType) {
        mSelectedCategory = category;
        mSelectedCategoryType = categoryType;
        setAllItemCheckedFalse();
        refreshFilteredItems();
    }

    /**
     * A null isChecked toggles the model's current state; a non-null value sets it. The holder
     * must have a valid adapter position, because that position indexes the filtered list.
     */
    public void setCheckItem(ImportDocumentRecyclerViewHolder holder, Boolean isChecked) {
        final ImportDocumentModel model = mFilteredItemData.get(holder.getAdapterPosition());
        if (isChecked == null) {
            model.setIsChecked(!model.getIsChecked());
        } else {
            model.setIsChecked(isChecked);
        }

        holder.mCheckBox.setChecked(model.getIsChecked());
        if (mAdapterContract != null) {
            mAdapterContract.onItemChecked();
        }
    }

    /**
     * Positions outside the filtered list are skipped. A position listed twice is toggled twice
     * and ends in its original state, though it is still redrawn each time.
     */
    public void toggleSelectState(ArrayList<Integer> selectedPosition) {
        if (selectedPosition == null || selectedPosition.isEmpty()) {
            return;
        }

        for (int position : selectedPosition) {
            if (position < 0 || position >= mFilteredItemData.size()) {
                continue;
            }
            ImportDocumentModel model = mFilteredItemData.get(position);
            // toggle checked state
            model.setIsChecked(!model.getIsChecked());
            // tell adapter to redraw view
            notifyItemChanged(position);
        }
    }
}
