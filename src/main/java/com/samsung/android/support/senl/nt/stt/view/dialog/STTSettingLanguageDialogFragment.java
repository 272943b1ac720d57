/*
 * Shows a dialog where the user picks a speech-to-text language from the locales the language
 * manager reports as downloaded, then converts or asks to add more languages. onCreateDialog
 * inflates the layout, wires the RecyclerView and adapter, and builds the AlertDialog. onResume
 * then reloads data from STTLanguageManager and refreshes the list, so mView, mDownloadedList and
 * mMoreLanguage must already exist when it runs. A pick is stored in the adapter, in
 * mSelectedLocale and in STTLanguageHelper's default locale tag. Cancel, convert and add-language
 * clicks go to the ChooseLanguageDialogListener when one is set.
 */
package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.language.STTLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.base.listener.ChooseLanguageDialogListener;
import com.samsung.android.support.senl.nt.stt.common.Logger;
import com.samsung.android.support.senl.nt.stt.view.language.LanguageInfo;
import com.samsung.android.support.senl.nt.stt.view.language.STTLanguageManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@RequiresApi(api = Build.VERSION_CODES.N)
public class STTSettingLanguageDialogFragment extends DialogFragment {
    private static final String TAG = LoggerBase.createTag("STTSettingLanguageDialogFragment");

    private ChooseLanguageDialogListener mChooseLanguageDialogListener;
    private LanguageAdapter mLanguageAdapter;
    private RecyclerView mDownloadedList;
    /**
     * Starts empty so the field is never null, but init replaces it with the manager's list on
     * every resume.
     */
    private List<String> mDownloadedLocaleList = new ArrayList<>();
    /**
     * Assigned in initMoreLanguageLayout; init hides or shows it, so it must be set before
     * onResume runs.
     */
    public View mMoreLanguage;
    private View mView;
    private STTLanguageManager mSTTLanguageManager;
    /**
     * Mirrors the adapter's selection and is returned by getSelectedLocale; it is null when
     * STTLanguageHelper has no default locale tag.
     */
    private String mSelectedLocale;

    public void setDialogListener(ChooseLanguageDialogListener chooseLanguageDialogListener) {
        mChooseLanguageDialogListener = chooseLanguageDialogListener;
    }

    public String getSelectedLocale() {
        return mSelectedLocale;
    }

    /**
     * mPosition is rewritten on every bind, so a click reports the row the holder currently shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton mLanguageRadioButton;

        AdapterContract mAdapterContract;
        int mPosition;

        public ViewHolder(View itemView, AdapterContract contract) {
            super(itemView);

            mAdapterContract = contract;
            mLanguageRadioButton = itemView.findViewById(R.id.radio_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on the row are ignored while its radio button is disabled.
                    if (mLanguageRadioButton.isEnabled()) {
                        mAdapterContract.onSelectItem(mPosition);
                    }
                }
            });
        }
    }

    private void disableConvertButton() {
        // getDialog is null before onCreateDialog or after the dialog is gone, so both button
        // helpers then do nothing.
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    private void enableConvertButton() {
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    /**
     * Needs mMoreLanguage from onCreateDialog; it reloads the manager's data before the downloaded
     * list and the more-language flag are read.
     */
    private void init() {
        mSTTLanguageManager = STTLanguageManager.getInstance();
        mSTTLanguageManager.initLanguageData();
        mDownloadedLocaleList = mSTTLanguageManager.getDownloadedLocaleList();
        setMoreLanguageVisibility(mSTTLanguageManager.isMoreLanguageAvailable());
    }

    private void setMoreLanguageVisibility(boolean moreLanguageAvailable) {
        mMoreLanguage.setVisibility(moreLanguageAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Selection always restarts from the saved default locale tag, not from the last adapter
     * state. Example: a tag of "en-US" at index 2 of the downloaded list scrolls to row 2, and the
     * convert button is enabled only if that locale's language pack is installed.
     */
    private void updateLanguageList() {
        mSelectedLocale = STTLanguageHelper.getDefaultLocaleTag();

        mLanguageAdapter.setLanguageList(mSelectedLocale, mDownloadedLocaleList);
        // An empty downloaded list hides the RecyclerView entirely.
        mDownloadedList.setVisibility(mDownloadedLocaleList.isEmpty() ? View.GONE : View.VISIBLE);

        if (mSelectedLocale != null) {
            // indexOf gives -1 when the saved locale is not in the downloaded list; the list then
            // keeps its scroll position, but the pack check below still runs.
            int selectedPosition = mDownloadedLocaleList.indexOf(mSelectedLocale);
            if (selectedPosition >= 0) {
                mDownloadedList.scrollToPosition(selectedPosition);
            }

            STTLanguageManager sttLanguageManager = STTLanguageManager.getInstance();
            LanguageInfo languageMapInfo = sttLanguageManager.getLanguageInfo(mSelectedLocale);
            if (languageMapInfo != null && sttLanguageManager.isLangPackInstalled(languageMapInfo.getLangPackage())) {
                enableConvertButton();
            } else {
                disableConvertButton();
            }
        } else {
            disableConvertButton();
        }
    }

    @NotNull
    public AlertDialog createAlertDialog() {
        // Uses mView as content, so mView must be inflated before this is called.
        AlertDialog alertDialog = new AlertDialogBuilderForAppCompat(getContext()).create();
        alertDialog.setTitle(R.string.stt_convert_speech_to_text);
        alertDialog.setView(mView);

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog first and then notifies the listener.
                dialog.dismiss();
                if (mChooseLanguageDialogListener != null) {
                    mChooseLanguageDialogListener.onDialogClickCancelButton();
                }
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_convert), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike cancel, this handler does not dismiss the dialog itself.
                if (mChooseLanguageDialogListener != null) {
                    mChooseLanguageDialogListener.onDialogClickConvertButton();
                }
            }
        });

        return alertDialog;
    }

    /**
     * Requires mView to be inflated already, because the add-language row is looked up inside it.
     */
    public void initMoreLanguageLayout() {
        mMoreLanguage = mView.findViewById(R.id.add_language_layout);
        mMoreLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d(TAG, "onClick(). addLanguage");

                if (mChooseLanguageDialogListener != null) {
                    mChooseLanguageDialogListener.onDialogClickAddLanguageButton();
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with no parent because the AlertDialog takes the view through setView.
        mView = View.inflate(getContext(), R.layout.stt_language_setting, null);

        RecyclerView.LayoutManager downloadedLayoutManager = new LinearLayoutManager(getContext());

        mDownloadedList = mView.findViewById(R.id.language_recyclerview_layout);
        mDownloadedList.setLayoutManager(downloadedLayoutManager);

        mLanguageAdapter = new LanguageAdapter();

        mDownloadedList.setAdapter(mLanguageAdapter);

        initMoreLanguageLayout();

        AlertDialog alertDialog = createAlertDialog();

        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        // Drops the view reference when the view is destroyed; onCreateDialog inflates a new one.
        if (mView != null) {
            mView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list and the more-language row follow the manager's current
        // data each time the dialog returns to the foreground.
        init();
        updateLanguageList();
    }

    /**
     * Nothing extra is saved, because the selection is rebuilt from STTLanguageHelper in onResume.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Lets a ViewHolder report a click to the adapter that created it, without knowing that
     * adapter's type.
     */
    public interface AdapterContract {
        void onSelectItem(int position);
    }

    /**
     * Inner class so a pick can update the fragment's mSelectedLocale and enable its convert
     * button.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private String mSelectedLanguageLocale;
        private List<String> mLanguageLocaleList;

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            STTLanguageManager sttLanguageManager = STTLanguageManager.getInstance();
            // The locale string is both the lookup key for LanguageInfo and the source of the
            // label.
            LanguageInfo languageInfo = sttLanguageManager.getLanguageInfo(mLanguageLocaleList.get(position));
            String languageDisplayName = sttLanguageManager.getLanguageDisplayName(mLanguageLocaleList.get(position));

            holder.mLanguageRadioButton.setText(languageDisplayName);
            if (languageInfo != null) {
                // Uses the language description for accessibility when LanguageInfo exists,
                // otherwise the display name.
                holder.mLanguageRadioButton.setContentDescription(languageInfo.getLanguageDescription());
            } else {
                holder.mLanguageRadioButton.setContentDescription(languageDisplayName);
            }
            // Only the row whose locale equals the selected string is checked; with a null
            // selection no row is checked.
            holder.mLanguageRadioButton.setChecked(mLanguageLocaleList.get(position).equals(mSelectedLanguageLocale));
            holder.mPosition = position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stt_ratio_item, parent, false);

            return new ViewHolder(view, new AdapterContract() {
                @Override
                public void onSelectItem(int position) {
                    // A pick updates the adapter, the fragment field and the saved default tag, so
                    // the next onResume restores the same choice.
                    mSelectedLanguageLocale = mLanguageLocaleList.get(position);

                    mSelectedLocale = mSelectedLanguageLocale;

                    STTLanguageHelper.setDefaultLocaleTag(mSelectedLocale);

                    Logger.d(TAG, "onClick(). selectedLanguage : " + mSelectedLanguageLocale);

                    // Rebinds every row so the previously checked radio button is cleared.
                    notifyDataSetChanged();

                    enableConvertButton();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setLanguageList has supplied a list.
            return mLanguageLocaleList == null ? 0 : mLanguageLocaleList.size();
        }

        public void setLanguageList(String selectedLanguageLocale, List<String> languageLocaleList) {
            mSelectedLanguageLocale = selectedLanguageLocale;
            // Keeps the caller's list reference rather than a copy, so it shares the fragment's
            // mDownloadedLocaleList.
            mLanguageLocaleList = languageLocaleList;
            notifyDataSetChanged();
        }

        public String getSelectedLanguageLocale() {
            return mSelectedLanguageLocale;
        }
    }
}
