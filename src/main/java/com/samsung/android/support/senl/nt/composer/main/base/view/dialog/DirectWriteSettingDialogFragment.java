/*
 * Shows a dialog for choosing the handwriting text-recognition language and whether converted text
 * goes into body text or a text box, with an in-list download row for a recommended language.
 * onCreateDialog looks up the presenter through the "Composer" fragment and seeds the language and
 * insert type from saved state or the presenter. onResume, or regaining window focus, rebuilds the
 * sorted language list and passes it to the inner adapter. A download starts from a row's button
 * and runs row → AdapterContract → FragmentContract → download helper. Its DownloadListener routes
 * the integer result back to the adapter, and on success the fragment takes the new locale. The
 * Done button writes the selection and insert type to the presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite.constants.DirectWriteConstant;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DirectWriteSettingDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguageDownloadHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DirectWriteSettingDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag("DirectWriteSettingDialogFragment");
    private DirectWriteSettingDialogPresenter mPresenter;
    private int mInsertType;
    /**
     * Locale the list is sorted around. It is seeded from the presenter or saved state, replaced
     * by a default when it is empty or not installed, and set to the downloaded locale after a
     * successful download.
     */
    private String mCurrentLanguage;
    private View mView;
    /**
     * An empty string means there is no recommendation. Otherwise this locale is prepended as a
     * downloadable row, and it is cleared again once a download succeeds.
     */
    private String mDownloadRecommendLanguage = "";
    /**
     * Kept in a field so onDestroyView can remove this exact listener from the view tree.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener mWindowFocusChangeListener;

    private RecognitionLanguageAdapter mRecognitionLanguageAdapter;
    private TextRecognitionLanguageDownloadHelper mLanguageDownloadHelper;

    /**
     * Runs first in onCreateDialog, before the presenter check. The adapter therefore always
     * exists for onSaveInstanceState, and the adapter's download callbacks reach the helper
     * through this fragment.
     */
    private void init() {
        mRecognitionLanguageAdapter = new RecognitionLanguageAdapter(new FragmentContract() {
            @Override
            public void onDownload(String locale, DownloadListener downloadListener) {
                mLanguageDownloadHelper.download(locale, downloadListener);
            }

            @Override
            public void onDownloadSuccess(String locale) {
                // Making the downloaded locale current puts it first on the next rebuild. Clearing
                // the recommendation stops it being prepended again, and marking the language as
                // matched sends onResume down its direct refresh path.
                mCurrentLanguage = locale;
                mDownloadRecommendLanguage = "";
                getPresenter().setLanguageMatching(true);
            }

            @Override
            public void onDownloadCancel(String locale) {
                mLanguageDownloadHelper.cancelDownload(locale);
            }
        });

        mWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Rebuilding on regained focus picks up languages installed while the dialog was
                // covered, such as by the settings screen launched from the add-language row.
                if (hasFocus && getDialog().isShowing()) {
                    updateLanguageList();
                }
            }
        };
    }

    private void initLanguageDownloadHelper(Context context) {
        // The helper is created once per fragment instance. It is initialised with whether data
        // calls are unlimited for the app.
        if (mLanguageDownloadHelper == null) {
            mLanguageDownloadHelper = new TextRecognitionLanguageDownloadHelper(context);
            mLanguageDownloadHelper.init(RequestToSyncManager.isDataCallNotLimitedForApp());
        }
    }

    private void updateLanguageList() {
        // The installed language list is built fresh on every call instead of being cached.
        TextRecognitionLanguage textRecognitionLanguage = new TextRecognitionLanguage(getContext());
        textRecognitionLanguage.initTextRecognitionLanguage(false);
        List<String> languageList = textRecognitionLanguage.getLanguageListForTextRecognition();
        // With no installed languages the method returns before touching the adapter, so any
        // earlier list stays on screen.
        if (languageList.isEmpty()) {
            LoggerBase.d(TAG, "updateLanguageList(). language list is empty!!");
            return;
        } else {
            LoggerBase.d(TAG, "updateLanguageList(). language list size : " + languageList.size());
        }

        // Fallback order is en_US if installed, otherwise the helper's first language. If that
        // throws, the method returns without refreshing the adapter. The chosen fallback is pushed
        // to the presenter so it matches what is shown.
        if (TextUtils.isEmpty(mCurrentLanguage) || !languageList.contains(mCurrentLanguage)) {
            if (languageList.contains("en_US")) {
                mCurrentLanguage = "en_US";
            } else {
                try {
                    mCurrentLanguage = textRecognitionLanguage.getFirstLanguageForTextRecognition();
                } catch (TextRecognitionLanguage.SupportedLanguageException exception) {
                    LoggerBase.e(TAG, "updateLanguageList " + exception.toString());
                    return;
                }
            }
            mPresenter.setLanguage(mCurrentLanguage);
            getPresenter().updateLanguage(mCurrentLanguage);
            LoggerBase.d(TAG, "updateLanguageList(). Mismatched, update language by default : " + mCurrentLanguage);
        }

        // Puts the current language first and sorts the rest alphabetically. For example, current
        // "ko_KR" with [fr_FR, en_US, ko_KR] gives [ko_KR, en_US, fr_FR]. This relies on
        // mCurrentLanguage being non-null, which the block above ensures.
        Collections.sort(languageList, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                if (mCurrentLanguage.equals(first)) {
                    return -1;
                } else if (mCurrentLanguage.equals(second)) {
                    return 1;
                }
                return first.compareTo(second);
            }
        });

        // The recommended locale goes above even the current language. Telling the adapter which
        // locale it is makes that row bind in its download layout.
        if (!mDownloadRecommendLanguage.isEmpty()) {
            languageList.add(0, mDownloadRecommendLanguage);
            mRecognitionLanguageAdapter.setDownloadLanguage(mDownloadRecommendLanguage);
        }

        // A choice made in the adapter but not yet applied wins over the current language, so a
        // refresh does not undo it. On the first build the adapter has no selection, so the
        // current language is used.
        String selectedLanguage = mRecognitionLanguageAdapter.getSelectedLanguage();
        if (TextUtils.isEmpty(selectedLanguage)) {
            selectedLanguage = mCurrentLanguage;
        }
        mRecognitionLanguageAdapter.setLanguageList(selectedLanguage, languageList);
    }

    private String normalize(String language) {
        // replaceAll treats the constant as a regular expression. Every match becomes a space, so
        // keyboard and download locales compare in the same form.
        return language.replaceAll(DirectWriteConstant.IGNORE_CASE_IN_LANGUAGE, " ");
    }

    /**
     * Takes the first download entry whose normalised locale contains the normalised keyboard
     * language; the match is by substring, not equality. If the keyboard language is null or
     * nothing matches, the earlier recommendation is left as it was.
     */
    private void updateDownloadRecommendLanguage() {
        if (getPresenter().getKeyboardLanguage() == null) {
            return;
        }
        String keyboardLanguage = normalize(getPresenter().getKeyboardLanguage());
        for (TextRecognitionLanguageDownloadHelper.LanguageInfo info : mLanguageDownloadHelper.getLanguageInfoList()) {
            if (normalize(info.getLocale()).contains(keyboardLanguage)) {
                mDownloadRecommendLanguage = info.getLocale();
                break;
            }
        }
    }

    @NotNull
    public AlertDialog createAlertDialog() {
        androidx.appcompat.app.AlertDialog alertDialog = new AlertDialogBuilderForAppCompat(getContext()).create();
        alertDialog.setTitle(R.string.hw_toolbar_convert_select_language);
        alertDialog.setView(mView);
        // A null listener means Cancel only closes the dialog, so nothing is saved.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), (DialogInterface.OnClickListener) null);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Done first marks the language as matched. The adapter then writes its selection
                // to the presenter only if it changed, and the insert type is saved before the
                // dialog closes.
                if (!getPresenter().isLanguageMatched()) {
                    getPresenter().setLanguageMatching(true);
                }

                mRecognitionLanguageAdapter.applySelectedLanguage();

                RadioGroup radioGroup = mView.findViewById(R.id.insert_type);
                // Any checked id other than body_text, including none, is saved as 1.
                mInsertType = radioGroup.getCheckedRadioButtonId() == R.id.body_text ? 0 : 1;
                getPresenter().setTextType(mInsertType);
                LoggerBase.i(TAG, "Saved insertType = " + mInsertType);
                dismissAllowingStateLoss();
            }
        });

        return alertDialog;

    }

    /**
     * Looks up the presenter lazily: the fragment tagged "Composer" is cast to the container
     * contract and asked for presenter 12. If none is found, the dialog is dismissed and null is
     * returned, which onCreateDialog checks for.
     */
    public DirectWriteSettingDialogPresenter getPresenter() {
        if (mPresenter == null) {
            if (getActivity() != null) {
                DialogContract.IFragmentPresenterContainer fragmentPresenterContainer =
                        (DialogContract.IFragmentPresenterContainer) getActivity()
                                .getSupportFragmentManager().findFragmentByTag("Composer");
                if (fragmentPresenterContainer != null) {
                    mPresenter = (DirectWriteSettingDialogPresenter) fragmentPresenterContainer
                            .getDialogFragmentPresenter(12);
                }
            }
        }

        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }

    public void initLayoutButtons() {
        RadioButton bodyText = mView.findViewById(R.id.body_text);
        RadioButton textBox = mView.findViewById(R.id.text_box);

        // Maps 0 to body text and 1 to text box. Any other value falls back to body text and is
        // logged.
        switch (mInsertType) {
            case 0:
                bodyText.setChecked(true);
                break;
            case 1:
                textBox.setChecked(true);
                break;
            default:
                bodyText.setChecked(true);
                ComposerLogger.v(new StringBuilder("unexpected insertType: "), mInsertType, TAG);
        }
    }

    public void initLayoutToAddLanguage() {
        mView.findViewById(R.id.add_language_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    return;
                }
                // When no settings detail activity is registered yet, PostLaunchManager base logic
                // 1 runs before the getter is read again below for the intent target.
                if (NoteListAccessHandler.getSettingsDetailActivity() == null) {
                    PostLaunchManager.getInstance().executeBaseLogic(1);
                }

                Intent intent = new Intent(getContext(), NoteListAccessHandler.getSettingsDetailActivity());
                // The extras tell the settings screen which fragment to open and that the composer
                // is the caller.
                intent.putExtra("fragment_type", 10);
                intent.putExtra("key_callee", "callee_composer");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * One language row. onBindViewHolder sets mLocale and mPosition, and the click handlers and
     * progress callback read them later.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        String mLocale;
        int mPosition;
        RadioButton mLanguageRadioButton;
        View mDownloadButton;
        View mCancelButton;
        ProgressBar mProgressBar;
        Group mDownloadingGroup;

        AdapterContract mAdapterContract;

        public DownloadResultCallback mDownloadResultCallback = new DownloadResultCallback() {
            @Override
            public void onProgress(int progress, int max) {
                // Sends this row's last bound position with the progress and drops max. The value
                // is stored as is and shown with a percent sign.
                mAdapterContract.onProgress(mPosition, progress);
            }

            @Override
            public void onSuccess(String locale) {
                mAdapterContract.onSuccess(locale);
            }

            @Override
            public void onCancelled(String locale) {
                mAdapterContract.onCancel(locale);
            }

            @Override
            public void onFailed(String locale) {
                // A failure is reported the same way as a cancel. The row returns to its
                // download-ready layout because the adapter still remembers the download locale.
                mAdapterContract.onCancel(locale);
            }
        };

        public ViewHolder(View itemView, AdapterContract fragmentContract) {
            super(itemView);
            mAdapterContract = fragmentContract;
            mLanguageRadioButton = itemView.findViewById(R.id.radio_item);
            mDownloadingGroup = itemView.findViewById(R.id.downloading_group);
            mDownloadButton = itemView.findViewById(R.id.download_button);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mCancelButton = itemView.findViewById(R.id.cancel_button);

            mDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                }
            });
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDownload();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In download-ready and downloading rows the radio is disabled, so tapping
                    // those rows does not select them.
                    if (mLanguageRadioButton.isEnabled()) {
                        mAdapterContract.onSelectItem(mPosition);
                    }
                }
            });
        }

        private void cancelDownload() {
            mAdapterContract.onDownloadCancel(mLocale);
        }

        private void startDownload() {
            // The row switches to the downloading layout at 0% right away, before the helper
            // reports any progress.
            setDownloadingLayout(0);
            mAdapterContract.onDownload(mLocale, new DownloadListener(mLocale, mDownloadResultCallback));
        }

        private void updateProgress(int progress) {
            // Shows the locale's display name followed by the percent, for example progress 42
            // gives "<name> (42%)".
            String language = String.format("%s (%d%%)", DisplayLanguageUtils.getDisplayLanguageSystem(mLocale), progress);
            mLanguageRadioButton.setText(language);
            mProgressBar.setProgress(progress);
        }

        /**
         * Row states are ready (download button), downloading (progress group) and normal. The
         * radio is enabled only in the normal state.
         */
        public void setDownloadReadyLayout() {
            mDownloadingGroup.setVisibility(View.GONE);
            mDownloadButton.setVisibility(View.VISIBLE);
            mLanguageRadioButton.setEnabled(false);
        }

        public void setDownloadingLayout(int progress) {
            updateProgress(progress);
            mDownloadingGroup.setVisibility(View.VISIBLE);
            mDownloadButton.setVisibility(View.GONE);
            mLanguageRadioButton.setEnabled(false);
        }

        public void setNormalLayout() {
            mDownloadingGroup.setVisibility(View.GONE);
            mDownloadButton.setVisibility(View.GONE);
            mLanguageRadioButton.setEnabled(true);
        }
    }

    /**
     * The adapter calls the fragment through this; the fragment owns the download helper and the
     * current language.
     */
    public interface FragmentContract {
        void onDownload(String locale, DownloadListener downloadListener);

        void onDownloadSuccess(String locale);

        void onDownloadCancel(String locale);
    }

    /**
     * A row calls its adapter through this; the adapter owns the selection and the download state.
     */
    public interface AdapterContract {
        void onDownload(String locale, DownloadListener downloadListener);

        void onSuccess(String locale);

        void onProgress(int position, int progress);

        void onCancel(String locale);

        void onDownloadCancel(String locale);

        void onSelectItem(int position);
    }

    /**
     * mLanguageList and mLanguageListForDisplay are parallel by index. One download locale, flag
     * and progress value are shared, so only one row shows download state.
     */
    public class RecognitionLanguageAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<String> mLanguageList;
        private List<String> mLanguageListForDisplay;
        private String mSelectedLanguage;
        private String mDownloadLanguage = "";
        private boolean mIsDownloading = false;
        private int mDownloadingProgress = 0;
        private final FragmentContract mFragmentContract;

        public RecognitionLanguageAdapter(FragmentContract fragmentContract) {
            mFragmentContract = fragmentContract;
        }

        public String getSelectedLanguage() {
            return mSelectedLanguage;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View recyclerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_dw_toolbar_language_item, parent, false);
            return new ViewHolder(recyclerItemView, new AdapterContract() {
                @Override
                public void onDownload(String locale, DownloadListener downloadListener) {
                    mFragmentContract.onDownload(locale, downloadListener);
                    // The flag is set after the request is handed to the fragment, and it makes
                    // later binds of the download row show progress.
                    mIsDownloading = true;
                }

                @Override
                public void onSuccess(String locale) {
                    // The selection moves to the stored download locale. Clearing it makes that
                    // row bind normally. The fragment is told last, so its later rebuild sees the
                    // adapter's new selection.
                    mSelectedLanguage = mDownloadLanguage;
                    mDownloadLanguage = "";
                    mIsDownloading = false;
                    notifyDataSetChanged();
                    mFragmentContract.onDownloadSuccess(locale);

                }

                @Override
                public void onProgress(int position, int progress) {
                    // notifyItemChanged rebinds only the reporting row, which reads the shared
                    // progress value.
                    mDownloadingProgress = progress;
                    notifyItemChanged(position);
                }

                @Override
                public void onCancel(String locale) {
                    // The download locale is still set, so the full rebind shows that row's
                    // download button again.
                    notifyDataSetChanged();
                    mIsDownloading = false;
                }

                @Override
                public void onDownloadCancel(String locale) {
                    mFragmentContract.onDownloadCancel(locale);
                    mIsDownloading = false;
                }

                @Override
                public void onSelectItem(int position) {
                    // Uses the row's last bound position; the change is not applied until Done.
                    mSelectedLanguage = mLanguageList.get(position);
                    LoggerBase.d(TAG, "onClick(). selectedLanguage : " + mSelectedLanguage);
                    notifyDataSetChanged();
                }

            });
        }

        public void applySelectedLanguage() {
            LoggerBase.d(TAG, "saveSelectedLanguage# " + mSelectedLanguage);
            // Skips the presenter update when the selection equals its current language. The
            // presenter's language must be non-null here.
            if (!getPresenter().getLanguage().equals(mSelectedLanguage)) {
                getPresenter().setLanguage(mSelectedLanguage);
                getPresenter().updateLanguage(mSelectedLanguage);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.mLocale = mLanguageList.get(position);
            holder.mLanguageRadioButton.setText(mLanguageListForDisplay.get(position));
            // setLanguageList always supplies a non-empty selection before any row binds, so
            // equals here has a value to call on.
            holder.mLanguageRadioButton.setChecked(mSelectedLanguage.equals(mLanguageList.get(position)));

            // Only the row matching the download locale gets a download layout: progress while a
            // download runs, the download button otherwise. Every other row is normal.
            if (mDownloadLanguage.equals(mLanguageList.get(position))) {
                if (mIsDownloading) {
                    holder.setDownloadingLayout(mDownloadingProgress);
                } else {
                    holder.setDownloadReadyLayout();
                }
            } else {
                holder.setNormalLayout();
            }
            // Stored last, for the row's click and progress handlers.
            holder.mPosition = position;

        }

        @Override
        public int getItemCount() {
            return mLanguageList == null ? 0 : mLanguageList.size();
        }

        public void setDownloadLanguage(String downloadLanguage) {
            mDownloadLanguage = downloadLanguage;
        }

        /**
         * The locales and their display names are replaced together so the indexes stay aligned,
         * then every row is rebound.
         */
        public void setLanguageList(String selectedLanguage, List<String> languageList) {
            mSelectedLanguage = selectedLanguage;
            mLanguageList = languageList;
            mLanguageListForDisplay = DisplayLanguageUtils.getDisplayLanguageWithCountryCode(languageList);

            notifyDataSetChanged();
        }
    }

    /**
     * Turns the helper's integer result into named DownloadResultCallback calls. It is static,
     * holding only the locale and callback.
     */
    public static class DownloadListener implements TextRecognitionLanguageDownloadHelper.DownloadListener {
        private static final String TAG = "DownloadListener";
        private final String mLocale;
        private final DownloadResultCallback mDownloadResultCallback;

        public DownloadListener(String locale, DownloadResultCallback downloadResultCallback) {
            mLocale = locale;
            mDownloadResultCallback = downloadResultCallback;
        }

        @Override
        public void onComplete(int result) {
            // 0: success, 1: cancelled, 2: failed
            switch (result) {
                case 0:
                    mDownloadResultCallback.onSuccess(mLocale);
                    break;
                case 1:
                    mDownloadResultCallback.onCancelled(mLocale);
                    break;
                case 2:
                    mDownloadResultCallback.onFailed(mLocale);
                    break;
                // An unknown code is only logged. No callback runs, so the row keeps its
                // downloading layout and the adapter's downloading flag stays set.
                default:
                    ComposerLogger.i("unexpected status: ", result, TAG);
                    break;
            }
        }

        @Override
        public void onProgress(int progress, int max) {
            // Each progress tick is logged, then both values are forwarded unchanged.
            ExceptionLogger.log("onProgress progress ", progress, "  max ", max, TAG);
            mDownloadResultCallback.onProgress(progress, max);
        }
    }

    /**
     * Implemented by each row so download outcomes come back to that row's adapter.
     */
    public interface DownloadResultCallback {
        void onProgress(int progress, int max);

        void onSuccess(String locale);

        void onCancelled(String locale);

        void onFailed(String locale);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        init();
        if (getPresenter() == null) {
            LoggerBase.d(TAG, "onCreateDialog()# Presenter is null. return null");
            // getPresenter has already called dismiss; the default dialog is returned only to
            // satisfy the framework.
            return super.onCreateDialog(savedInstanceState);
        }

        // Recreation restores the keys written by onSaveInstanceState. The saved language is the
        // adapter's selection, so an unapplied choice survives.
        if (savedInstanceState != null) {
            mCurrentLanguage = savedInstanceState.getString("mLanguage");
            mInsertType = savedInstanceState.getInt("mInsertType");
        } else {
            mCurrentLanguage = getPresenter().getLanguage();
            mInsertType = getPresenter().getTextType();
        }

        LoggerBase.d(TAG, "onCreateDialog(). mCurrentLanguage : " + mCurrentLanguage + ", mInsertType : " + mInsertType);

        mView = View.inflate(getContext(), R.layout.comp_dw_toolbar_setting_dialog, null);
        // Registered on this inflated view's tree; onDestroyView removes it before dropping the
        // view.
        mView.getViewTreeObserver().addOnWindowFocusChangeListener(mWindowFocusChangeListener);
        RecyclerView recyclerView = mView.findViewById(R.id.language_recyclerview_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mRecognitionLanguageAdapter);

        // The helper must exist before onResume, which checks it before waiting for its
        // initialisation.
        initLanguageDownloadHelper(getContext());
        initLayoutToAddLanguage();
        initLayoutButtons();
        return createAlertDialog();
    }

    @Override
    public void onDestroyView() {
        // Nulling mView also makes a pending onInitFinished callback return without touching
        // views.
        if (mView != null) {
            if (mWindowFocusChangeListener != null) {
                mView.getViewTreeObserver().removeOnWindowFocusChangeListener(mWindowFocusChangeListener);
                mWindowFocusChangeListener = null;
            }
            mView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the language is not yet matched, the rebuild waits for the helper. It then sets the
        // recommendation and shows the add-language row only when downloads are possible.
        // Otherwise the list is rebuilt straight away, leaving the row's visibility as inflated.
        if (mLanguageDownloadHelper != null && !getPresenter().isLanguageMatched()) {
            mLanguageDownloadHelper.isInitFinished(new TextRecognitionLanguageDownloadHelper.InitFinishedListener() {
                @Override
                public void onInitFinished() {
                    if (mView == null) {
                        return;
                    }
                    updateDownloadRecommendLanguage();
                    updateLanguageList();
                    mView.findViewById(R.id.add_language_layout).setVisibility(
                            mLanguageDownloadHelper.canDownloadLanguage() ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            updateLanguageList();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's selection, which may differ from the presenter's language if Done
        // has not been pressed.
        outState.putString("mLanguage", mRecognitionLanguageAdapter.getSelectedLanguage());
        outState.putInt("mInsertType", mInsertType);
    }

}
