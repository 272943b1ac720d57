/*
 * Draws one row of the language list: either a section header, or a language entry with a radio
 * button and update, delete, download and cancel controls. decorate must run before any click,
 * because every listener reads the entry it stores. The visibility of the controls comes from the
 * download-state queries on the HolderContract, and the partial redraws decorateRadioButton and
 * decorateState reuse the stored entry. Button clicks change the visible controls at once and then
 * forward the request, with the entry's locale, to the HolderContract.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsRecognitionUtils;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.widget.SettingsRadioButtonWithSummary;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;

import java.util.Locale;

public class HWLanguageHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "HWLanguageHolder";
    private final HolderContract mHolderContract;
    private final TextView mHeaderView;
    private final View mItemView;
    private final SettingsRadioButtonWithSummary mLanguageInfoView;
    private final Button mUpdateButton;
    private final Button mDeleteButton;
    private final ImageView mDownloadButton;
    private final ProgressBar mProgressBar;
    private final ImageView mCancelButton;
    private final View mProgressLayout;
    /**
     * Entry last passed to decorate; null until the first bind.
     */
    private HWLanguageHolderInfo mHWLanguageHolderInfo;

    public HWLanguageHolder(@NonNull View convertView, HolderContract holderContract) {
        super(convertView);
        mHolderContract = holderContract;
        mHeaderView = convertView.findViewById(R.id.header);
        mItemView = convertView.findViewById(R.id.item_container);
        mLanguageInfoView = convertView.findViewById(R.id.language_info);
        mUpdateButton = convertView.findViewById(R.id.update_button);
        mDeleteButton = convertView.findViewById(R.id.delete_button);
        mDownloadButton = convertView.findViewById(R.id.download_button);
        mProgressLayout = convertView.findViewById(R.id.progress_layout);
        mCancelButton = convertView.findViewById(R.id.cancel_button);
        mProgressBar = convertView.findViewById(R.id.progress_bar);

        // Only downloaded languages can be selected; taps on available rows do nothing.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHWLanguageHolderInfo.getType() == HWLanguageHolderInfo.TYPE_DOWNLOADED_ITEM) {
                    MainLogger.i(TAG, "onClick# savedRecognition as : " + mHWLanguageHolderInfo.getLocale());
                    mHolderContract.onHWLanguageChanged(mHWLanguageHolderInfo.getLocale());
                    CommonSamsungAnalytics.insertLog("581", "5825");
                }
            }
        });

        // Swaps the update button for the progress area before it requests the download, so the
        // row shows activity without waiting for the next bind.
        mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateButton.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
                mHolderContract.onDownload(mHWLanguageHolderInfo.getLocale());
                CommonSamsungAnalytics.insertLog("581", "5826");
            }
        });

        // Deletion only forwards the request; this listener does not change the row's controls.
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolderContract.onDelete(mHWLanguageHolderInfo.getLocale());
                CommonSamsungAnalytics.insertLog("581", "5827");
            }
        });

        // Download reuses startDownload, which decorate also calls for queued entries.
        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the update or download button and label before the cancel is forwarded.
                mProgressLayout.setVisibility(View.GONE);
                if (mHWLanguageHolderInfo.getType() == HWLanguageHolderInfo.TYPE_DOWNLOADED_ITEM) {
                    mUpdateButton.setVisibility(View.VISIBLE);
                } else {
                    mDownloadButton.setVisibility(View.VISIBLE);
                }
                // The label is redrawn before the cancel is forwarded, so whether the percent
                // suffix goes away depends on what the HolderContract still reports for this
                // locale at that moment.
                decorateLanguage();
                mHolderContract.onDownloadCancel(mHWLanguageHolderInfo.getLocale());
                CommonSamsungAnalytics.insertLog("581", "5829");

            }
        });
    }

    /**
     * Builds the row label and the accessibility descriptions. The label leaves out the country
     * unless another entry shares the language name; in that case the full name with the country
     * is used to tell the two apart. The button descriptions always use the full name followed by
     * the button's action text.
     */
    private void decorateLanguage() {
        String locale = mHWLanguageHolderInfo.getLocale();
        String countryLessDisplayLanguage = DisplayLanguageUtils.getDisplayNameWithoutCountry(locale);
        String displayLanguage = DisplayLanguageUtils.getDisplayName(locale);

        if (mHWLanguageHolderInfo.hasSameLanguageNamesOnOtherCountry()) {
            countryLessDisplayLanguage = displayLanguage;
        }

        if (mHolderContract.isDownloadInProgress(mHWLanguageHolderInfo.getLocale())) {
            // While downloading, the progress as a percentage of the total is appended. For
            // example, progress 30 of total 120 gives "Name (25%)".
            countryLessDisplayLanguage = String.format(Locale.getDefault(), "%s (%d%%)", countryLessDisplayLanguage,
                    (int) ((mHWLanguageHolderInfo.getProgress() / (float) mHWLanguageHolderInfo.getTotal()) * 100));
        }

        // Only the two item types get a label. decorate reaches this method for every type through
        // decorateState, and any other type is logged instead.
        int type = mHWLanguageHolderInfo.getType();
        if (type == HWLanguageHolderInfo.TYPE_DOWNLOADED_ITEM || type == HWLanguageHolderInfo.TYPE_AVAILABLE_ITEM) {
            mLanguageInfoView.setText(countryLessDisplayLanguage);
            mLanguageInfoView.setContentDescription(countryLessDisplayLanguage);
        } else {
            MainLogger.e(TAG, "decorateLanguage, unexpected type: " + type);
        }

        mDownloadButton.setContentDescription(displayLanguage + ", " + mDownloadButton.getResources().getString(R.string.download_btn));
        mUpdateButton.setContentDescription(displayLanguage + ", " + mUpdateButton.getResources().getString(R.string.string_update));
        mCancelButton.setContentDescription(displayLanguage + ", " + mCancelButton.getResources().getString(R.string.cancel_btn));
        mDeleteButton.setContentDescription(displayLanguage + ", " + mDeleteButton.getResources().getString(R.string.string_delete));
    }

    /**
     * Shows the progress area at zero and hides the download button before the request is
     * forwarded, so the row reflects the request right away.
     */
    private void startDownload() {
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0);
        mDownloadButton.setVisibility(View.GONE);
        mHolderContract.onDownload(mHWLanguageHolderInfo.getLocale());
        CommonSamsungAnalytics.insertLog("581", "5828");
    }

    /**
     * Full redraw for a bound entry. It stores the entry for the listeners and the partial
     * redraws, queries the state flags for its locale, then shows the header or the item part and
     * sets the button visibility by type.
     */
    public void decorate(HWLanguageHolderInfo holderInfo) {
        mHWLanguageHolderInfo = holderInfo;
        String languageCode = holderInfo.getLocale();

        // check information of language model
        boolean isInstallable = mHolderContract.isInstallable(languageCode);
        boolean isPreloaded = mHolderContract.isPreloaded(languageCode);
        boolean isDownloaded = mHolderContract.isDownloaded(languageCode);
        boolean isUpdateAvailable = mHolderContract.isUpdateAvailable(languageCode);
        boolean isDownloadInQueue = mHolderContract.isDownloadInQueue(languageCode);
        boolean isDownloadInProgress = mHolderContract.isDownloadInProgress(languageCode);

        int type = mHWLanguageHolderInfo.getType();

        MainLogger.i(TAG, "type: " + type
                + "\tlocale: " + languageCode
                + "\tisInstallable: " + isInstallable
                + "\tisPreloaded: " + isPreloaded
                + "\tisDownloaded: " + isDownloaded
                + "\tisUpdateAvailable: " + isUpdateAvailable
                + "\tisDownloadInQueue: " + isDownloadInQueue
                + "\tisDownloadInProgress: " + isDownloadInProgress
        );

        switch (type) {
            case HWLanguageHolderInfo.TYPE_DOWNLOADED_HEADER:
                mHeaderView.setVisibility(View.VISIBLE);
                mItemView.setVisibility(View.GONE);
                mHeaderView.setText(R.string.settings_handwriting_recognition_downloaded);
                break;

            case HWLanguageHolderInfo.TYPE_AVAILABLE_HEADER:
                mHeaderView.setVisibility(View.VISIBLE);
                mItemView.setVisibility(View.GONE);
                mHeaderView.setText(R.string.settings_handwriting_recognition_available);
                break;

            // The none type shows the header view with no text.
            case HWLanguageHolderInfo.TYPE_NONE:
                mHeaderView.setVisibility(View.VISIBLE);
                mItemView.setVisibility(View.GONE);
                mHeaderView.setText(null);
                break;

            // A downloaded row can be selected. Update shows only when an update exists and none
            // is queued. Delete shows only for a downloaded, non-preloaded model with no pending
            // update. For example, a preloaded model with an update, not queued, shows update but
            // not delete.
            case HWLanguageHolderInfo.TYPE_DOWNLOADED_ITEM:
                mHeaderView.setVisibility(View.GONE);
                mItemView.setVisibility(View.VISIBLE);
                mLanguageInfoView.setButtonEnabled(true);

                mDownloadButton.setVisibility(View.GONE);
                mUpdateButton.setVisibility(isUpdateAvailable && !isDownloadInQueue
                        ? View.VISIBLE : View.GONE);
                mDeleteButton.setVisibility(isUpdateAvailable || isPreloaded || !isDownloaded
                        ? View.GONE : View.VISIBLE);
                break;

            // An available row's radio button is disabled. Download shows unless an update exists
            // or the download is already queued.
            case HWLanguageHolderInfo.TYPE_AVAILABLE_ITEM:
                mHeaderView.setVisibility(View.GONE);
                mItemView.setVisibility(View.VISIBLE);
                mLanguageInfoView.setButtonEnabled(false);

                mUpdateButton.setVisibility(View.GONE);
                mDeleteButton.setVisibility(View.GONE);
                mDownloadButton.setVisibility(isUpdateAvailable || isDownloadInQueue
                        ? View.GONE : View.VISIBLE);
                break;

            default:
                MainLogger.e(TAG, "unexpected type: " + type);
                break;
        }

        // The radio button, progress and label are drawn last because they read the entry stored
        // above; the adapter's partial binds call the same methods.
        decorateRadioButton();
        decorateState();

        // An entry that is queued but not yet downloading shows the progress area at zero and
        // requests its download through startDownload.
        if (isDownloadInQueue && !isDownloadInProgress) {
            startDownload();
        }

    }

    /**
     * While a download runs, this shows the progress bar as a whole percent and hides the download
     * button. Otherwise it resets the bar to zero and hides the progress area. For example,
     * progress 45 of total 90 sets the bar to 50.
     */
    public void decorateProgress() {
        if (mHolderContract.isDownloadInProgress(mHWLanguageHolderInfo.getLocale())) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mDownloadButton.setVisibility(View.GONE);

            int max = mHWLanguageHolderInfo.getTotal();
            int progress = mHWLanguageHolderInfo.getProgress();

            mHWLanguageHolderInfo.setTotal(max);
            mHWLanguageHolderInfo.setProgress(progress);
            mProgressBar.setProgress((int) ((progress / (float) max) * 100));
        } else {
            mProgressBar.setProgress(0);
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored selection on every call, so a re-bind with payload false is enough to
     * follow onHWLanguageChanged.
     */
    public void decorateRadioButton() {
        mLanguageInfoView.setChecked(mHWLanguageHolderInfo.getLocale().equals(SettingsRecognitionUtils.getHWRecognitionLanguage(itemView.getContext())));
    }

    /**
     * Progress is drawn before the label; both read the entry's progress and total, which the
     * adapter's onProgressChanged sets before it notifies.
     */
    public void decorateState() {
        decorateProgress();
        decorateLanguage();
    }
}
