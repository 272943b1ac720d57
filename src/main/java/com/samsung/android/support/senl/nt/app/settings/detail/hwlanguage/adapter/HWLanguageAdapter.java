/*
 * Backs a RecyclerView that lists handwriting recognition languages, split into downloaded and
 * available sections by each entry's type. The owner fills the list with addLanguageInfo and then
 * calls handleHWLanguageHolderInfoBeforeNotify, which flags entries that share a display name and
 * sorts the list, before it notifies. Each download-state query and each download, cancel or
 * delete request from a row goes straight through to the AdapterContract given at construction.
 * Progress updates and selection changes find the row by locale and re-bind it with a Boolean
 * payload: true redraws the progress and label, false redraws only the radio button.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsRecognitionUtils;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.holder.HWLanguageHolder;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.holder.HWLanguageHolderInfo;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.holder.HolderContract;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HWLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HolderContract {
    private final AdapterContract mAdapterContract;
    /**
     * Within one type, the selected recognition language comes first, then the system locale, then
     * locale string order; when the types differ, compareTo orders by type. Both locales are read
     * once, when the adapter is built, so a later selection change does not move rows at the next
     * sort.
     */
    private final Comparator<HWLanguageHolderInfo> mComparator = new Comparator<HWLanguageHolderInfo>() {

        private final String mRecognizeLanguageLocale = SettingsRecognitionUtils.getHWRecognitionLanguage(BaseUtils.getApplicationContext());

        private final String mSystemLocale = SettingsRecognitionUtils.getSystemLocal(BaseUtils.getApplicationContext());

        @Override
        public int compare(HWLanguageHolderInfo infoA, HWLanguageHolderInfo infoB) {
            // enable recognize language should by first
            if (infoA.getType() == infoB.getType()) {
                // The selected language is checked before the system locale, so when one entry is
                // the selected language and the other is the system locale, the selected one is
                // placed first.
                if (mRecognizeLanguageLocale.equals(infoA.getLocale())) {
                    return -1;
                }
                if (mRecognizeLanguageLocale.equals(infoB.getLocale())) {
                    return 1;
                }

                if (mSystemLocale.equals(infoA.getLocale())) {
                    return -1;
                }

                if (mSystemLocale.equals(infoB.getLocale())) {
                    return 1;
                }
            }
            return infoA.compareTo(infoB);
        }
    };
    private List<HWLanguageHolderInfo> mHWLanguageHolderInfos;

    public HWLanguageAdapter(AdapterContract adapterContract) {
        // Stable ids come from getItemId, which hashes each entry's locale string, so RecyclerView
        // can match rows by id across re-sorts and re-binds.
        setHasStableIds(true);
        mHWLanguageHolderInfos = new ArrayList<>();
        mAdapterContract = adapterContract;
    }

    /**
     * Linear search for the first entry whose locale equals this string exactly; it returns -1
     * when none matches, and callers then skip the notify.
     */
    private int getIndexOfLocale(String locale) {
        int size = mHWLanguageHolderInfos.size();

        for (int index = 0; index < size; index++) {
            if (mHWLanguageHolderInfos.get(index).getLocale().equals(locale)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Appends without sorting or flagging; handleHWLanguageHolderInfoBeforeNotify must run
     * afterwards to put the list in display order.
     */
    public void addLanguageInfo(HWLanguageHolderInfo info) {
        mHWLanguageHolderInfos.add(info);
    }

    /**
     * Empties the list in place and recreates it only when it is null, so the adapter can be
     * refilled with addLanguageInfo.
     */
    public void clearData() {
        if (mHWLanguageHolderInfos == null) {
            mHWLanguageHolderInfos = new ArrayList<>();
        } else {
            mHWLanguageHolderInfos.clear();
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the list is null.
        return mHWLanguageHolderInfos == null ? 0 : mHWLanguageHolderInfos.size();
    }

    @Override
    public long getItemId(int position) {
        return mHWLanguageHolderInfos.get(position).getLocale().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return mHWLanguageHolderInfos.get(position).getType();
    }

    /**
     * Flags each entry whose display language name equals another entry's, then sorts with the
     * comparator. The names are computed once into a list that parallels the entries, and the
     * inner loop stops at the first match. For example, the names English, English, Korean flag
     * the first two entries and leave the third unflagged. An entry with an empty name is never
     * flagged.
     */
    public void handleHWLanguageHolderInfoBeforeNotify() {
        int size = mHWLanguageHolderInfos.size();
        List<String> displayLanguages = new ArrayList<>();

        for (int index = 0; index < size; index++) {
            displayLanguages.add(DisplayLanguageUtils.getDisplayLanguage(mHWLanguageHolderInfos.get(index).getLocale()));
        }

        for (int index = 0; index < size; index++) {
            for (int sub = 0; sub < size; sub++) {
                if (index != sub && !TextUtils.isEmpty(displayLanguages.get(index))) {
                    if (displayLanguages.get(index).equals(displayLanguages.get(sub))) {
                        mHWLanguageHolderInfos.get(index).setHasSameLanguageNamesOnOtherCountry(true);
                        break;
                    }
                }
            }
        }
        // After sorting, each header sits ahead of its items, because each header type value is
        // one less than its item type.
        Collections.sort(mHWLanguageHolderInfos, mComparator);
    }

    /**
     * True as soon as one entry has the available item type; header entries do not count.
     */
    public boolean hasAvailableLanguage() {
        for (HWLanguageHolderInfo holderInfo : mHWLanguageHolderInfos) {
            if (holderInfo.getType() == HWLanguageHolderInfo.TYPE_AVAILABLE_ITEM) {
                return true;
            }
        }

        return false;
    }

    /**
     * True as soon as one entry has the downloaded item type; header entries do not count.
     */
    public boolean hasDownloadedLanguage() {
        for (HWLanguageHolderInfo holderInfo : mHWLanguageHolderInfos) {
            if (holderInfo.getType() == HWLanguageHolderInfo.TYPE_DOWNLOADED_ITEM) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDownloadInProgress(String locale) {
        return mAdapterContract.isDownloadInProgress(locale);
    }

    @Override
    public boolean isDownloadInQueue(String locale) {
        return mAdapterContract.isDownloadInQueue(locale);
    }

    @Override
    public boolean isDownloaded(String locale) {
        return mAdapterContract.isDownloaded(locale);
    }

    @Override
    public boolean isInstallable(String locale) {
        return mAdapterContract.isInstallable(locale);
    }

    @Override
    public boolean isPreloaded(String locale) {
        return mAdapterContract.isPreloaded(locale);
    }

    @Override
    public boolean isUpdateAvailable(String locale) {
        return mAdapterContract.isUpdateAvailable(locale);
    }

    /**
     * Full bind: the holder stores the entry and redraws the header or item part, the buttons, the
     * radio button, the progress and the label.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HWLanguageHolder) holder).decorate(mHWLanguageHolderInfos.get(position));
    }

    /**
     * Partial bind. Only the first payload is read: true redraws the progress and label, false
     * redraws only the radio button, and no payload falls back to a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Boolean payload;
        if (payloads.isEmpty()) {
            payload = null;
        } else {
            // The payloads are the Boolean values passed to notifyItemChanged by onProgressChanged
            // and onHWLanguageChanged.
            payload = (Boolean) payloads.get(0);
        }

        if (payload == null) {
            onBindViewHolder(holder, position);
        } else {
            HWLanguageHolder languageHolder = (HWLanguageHolder) holder;
            boolean isProgressChanged = payload;
            if (isProgressChanged) {
                languageHolder.decorateState();
            } else {
                languageHolder.decorateRadioButton();
            }
        }
    }

    /**
     * Every view type inflates the same row layout; at bind time the holder shows either its
     * header part or its item part, depending on the entry type.
     */
    @NonNull
    @Override
    public HWLanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_handwriting_recognition_item, parent, false);

        return new HWLanguageHolder(itemView, this);
    }

    /**
     * Delete, download and cancel requests from rows are forwarded unchanged to the owner.
     */
    @Override
    public void onDelete(String locale) {
        mAdapterContract.onDelete(locale);
    }

    @Override
    public void onDownload(String locale) {
        mAdapterContract.onDownload(locale);
    }

    @Override
    public void onDownloadCancel(String locale) {
        mAdapterContract.onDownloadCancel(locale);
    }

    /**
     * Stores the new selection, then re-binds the old row and the new row with payload false, so
     * only their radio buttons are redrawn.
     */
    @Override
    public void onHWLanguageChanged(String locale) {
        // The previous selection must be read before it is overwritten; otherwise its row could
        // not be found to be notified and would keep its checked radio button.
        String beforeLocale = SettingsRecognitionUtils.getHWRecognitionLanguage(BaseUtils.getApplicationContext());
        SettingsRecognitionUtils.setHWRecognitionLanguage(locale);

        int beforeIndex = getIndexOfLocale(beforeLocale);
        // A previous locale that is not in the list is skipped; choosing the locale that is
        // already selected notifies that one row twice.
        if (beforeIndex >= 0) {
            notifyItemChanged(beforeIndex, false);
        }

        int newIndex = getIndexOfLocale(locale);
        if (newIndex >= 0) {
            notifyItemChanged(newIndex, false);
        }
    }

    /**
     * Records the progress and total on the matching entry and re-binds it with payload true; the
     * holder then computes the percentage from these values. Locales that are not in the list are
     * ignored.
     */
    public void onProgressChanged(String locale, int progress, int max) {
        int index = getIndexOfLocale(locale);
        if (index >= 0) {
            HWLanguageHolderInfo holderInfo = mHWLanguageHolderInfos.get(index);
            holderInfo.setProgress(progress);
            holderInfo.setTotal(max);

            notifyItemChanged(index, true);
        }
    }
}
