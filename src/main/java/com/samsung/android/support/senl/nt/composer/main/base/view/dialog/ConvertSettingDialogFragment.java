/*
 * Shows a dialog where the user picks the handwriting-recognition language and, unless the
 * presenter reports body-text-only mode, whether converted text is inserted as body text or as a
 * text box. onCreateDialog restores the language and insert type from the saved bundle or from the
 * "Settings" preferences, builds the adapter and its language list, and wires the Cancel and Done
 * buttons. Done writes the adapter's selection and the insert type back to preferences and hands
 * the language to the presenter. When the window regains focus or the fragment resumes,
 * updateLayout reloads the list once the download helper has finished initializing. The presenter
 * is looked up lazily from the fragment tagged "Composer", and the dialog dismisses itself when
 * none is found.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.ConvertSettingDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguageDownloadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Converter setting dialog for handwriting
 */
public class ConvertSettingDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag(ConvertSettingDialogFragment.class.getSimpleName());

    /**
     * Created once in initLanguage and then reused; onDestroyView closes it and sets it to null,
     * so the next onCreateDialog builds a fresh one.
     */
    private TextRecognitionLanguageDownloadHelper mLanguageDownloadHelper;
    private RecognitionLanguageAdapter mRecognitionLanguageAdapter;
    /**
     * Registered on mView's tree observer in onCreateDialog and removed again in onDestroyView
     * before the view reference is dropped.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener mWindowFocusChangeListener;
    private TextRecognitionLanguage mTextRecognitionLanguage;
    /**
     * Sorted list of language codes with the current language first; the adapter receives a copy
     * of it, not this instance.
     */
    private List<String> mLanguageList;
    /**
     * Taken from the saved bundle or from preferences; loadLanguageList replaces it with the first
     * available language when it is empty or not in the list.
     */
    private String mCurrentLanguage;
    /**
     * 1 means body text and 0 means text box; initInsertType treats any other value as unexpected.
     */
    private int mInsertType;
    /**
     * Set only when the dialog is built without saved state, so it stays false after recreation
     * and onResume then dismisses the dialog.
     */
    private boolean mIsCreated;
    private View mView;
    private ConvertSettingDialogPresenter mPresenter;

    /**
     * The adapter must exist before initLanguage runs, because updateLanguageList reads its
     * current selection; the adapter gets isBodyTextOnly as its hasAddLanguage flag, so it shows
     * its own trailing add-language row only in body-text-only mode.
     */
    private void init(boolean isBodyTextOnly) {
        mRecognitionLanguageAdapter = new RecognitionLanguageAdapter(isBodyTextOnly);
        initLanguage(getContext());
        initWindowFocusChangeListener();
    }

    private void initWindowFocusChangeListener() {
        // Refreshes only when focus returns while the dialog is showing, for example on coming
        // back from the language settings screen opened by addLanguage.
        mWindowFocusChangeListener = hasFocus -> {
            if (hasFocus && getDialog().isShowing()) {
                updateLayout();
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The saved language is the adapter's selection at save time, so a choice not yet
        // confirmed with Done survives recreation; mIsCreated stays false on this path.
        if (savedInstanceState != null) {
            mCurrentLanguage = savedInstanceState.getString("mLanguage");
            mInsertType = savedInstanceState.getInt("mInsertType");
        } else {
            mIsCreated = true;
            mCurrentLanguage = SharedPreferencesCompat.getInstance("Settings").getString("settings_handwriting_convert_to_text_language", null);
            mInsertType = SharedPreferencesCompat.getInstance("Settings").getInt("settings_handwriting_recognition_insert_type", 0);
        }

        // getPresenter may dismiss the dialog and return null, in which case the dialog is treated
        // as not body-text-only.
        boolean isBodyTextOnly = getPresenter() != null && getPresenter().isBodyTextOnly();
        if (isBodyTextOnly) {
            // Body-text-only mode forces insert type 1 (body text) whatever the stored preference
            // holds.
            mInsertType = 1;
        }
        init(isBodyTextOnly);
        LoggerBase.d(TAG, "onCreateDialog(). mCurrentLanguage : " + mCurrentLanguage + ", mInsertType : " + mInsertType + ", isBodyTextOnly : " + isBodyTextOnly);

        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        mView = View.inflate(getContext(), R.layout.comp_hw_toolbar_convert_setting, null);

        // RecyclerView : check radio button
        mView.getViewTreeObserver().addOnWindowFocusChangeListener(mWindowFocusChangeListener);
        // The RecyclerView draws one radio row per language and, when enabled, a trailing
        // add-language row.
        RecyclerView languageListLayout = mView.findViewById(R.id.language_recyclerview_layout);
        languageListLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        languageListLayout.setAdapter(mRecognitionLanguageAdapter);

        // "Add language"
        View addLanguageLayout = mView.findViewById(R.id.add_language_layout);
        // In body-text-only mode the separate add-language row is hidden and the list container
        // gets 16dp of bottom padding in its place; otherwise that row opens the language settings
        // screen.
        if (isBodyTextOnly) {
            View languageRecyclerviewContainer = mView.findViewById(R.id.language_recyclerview_container);
            languageRecyclerviewContainer.setPadding(languageRecyclerviewContainer.getPaddingLeft(),
                    languageRecyclerviewContainer.getPaddingTop(),
                    languageRecyclerviewContainer.getPaddingRight(),
                    (int) ResourceUtils.convertDpToPixel(mView.getContext(), 16.0f));

            addLanguageLayout.setVisibility(View.GONE);
        } else {
            addLanguageLayout.setOnClickListener(v -> addLanguage());
        }

        // Insert type
        initInsertType(isBodyTextOnly);

        // Create dialog
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getContext()).create();
        dialog.setTitle(R.string.hw_toolbar_convert_select_language);
        dialog.setView(mView);
        // Cancel only logs an analytics event; neither the language nor the insert type is saved.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
                (dialog1, which) -> NotesSamsungAnalytics.insertLog("733", "7333"));
        // The Done handler reads the radio group from mView, which has been inflated and set by
        // this point.
        initDoneButton(dialog, isBodyTextOnly);

        return dialog;
    }

    /**
     * Done saves the adapter's selection first, then reads the insert type from the radio group
     * unless in body-text-only mode: a checked body_text button gives 1 and any other state gives
     * 0. dismissAllowingStateLoss lets the dialog close even after its state has been saved.
     */
    private void initDoneButton(AlertDialog dialog, boolean isBodyTextOnly) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_done), (dialog1, which) -> {
            mRecognitionLanguageAdapter.saveSelectedLanguage();
            if (!isBodyTextOnly) {
                RadioGroup rbs = mView.findViewById(R.id.insert_type);

                mInsertType = rbs.getCheckedRadioButtonId() == R.id.body_text ? 1 : 0;
                SharedPreferencesCompat.getInstance("Settings").putInt("settings_handwriting_recognition_insert_type", mInsertType);
                LoggerBase.i(TAG, "Saved insertType = " + mInsertType);
            }
            dismissAllowingStateLoss();
            NotesSamsungAnalytics.insertLog("733", "7812");
        });
    }

    /**
     * Both helpers are created only when absent, so repeated calls reuse them; the download helper
     * is initialized with whether data use is unrestricted for the app, and the list is built
     * right away.
     */
    private void initLanguage(Context context) {
        if (mTextRecognitionLanguage == null) {
            mTextRecognitionLanguage = new TextRecognitionLanguage(context);
        }

        if (mLanguageDownloadHelper == null) {
            mLanguageDownloadHelper = new TextRecognitionLanguageDownloadHelper(context);
            mLanguageDownloadHelper.init(RequestToSyncManager.isDataCallNotLimitedForApp());
        }

        updateLanguageList();
    }

    /**
     * Checks the radio button that matches mInsertType and logs it for analytics, sending "1" for
     * body text (type 1) and "2" for text box (type 0). An unexpected value checks the text box,
     * writes a log entry and skips the analytics call. In body-text-only mode the label and the
     * group are hidden instead.
     */
    private void initInsertType(boolean isBodyTextOnly) {
        if (!isBodyTextOnly) {
            RadioButton bodyBtn = mView.findViewById(R.id.body_text);
            RadioButton textBoxBtn = mView.findViewById(R.id.text_box);

            String insertType;
            switch (mInsertType) {
                case 1:
                    bodyBtn.setChecked(true);
                    insertType = "1";
                    break;

                case 0:
                    textBoxBtn.setChecked(true);
                    insertType = "2";
                    break;

                default:
                    textBoxBtn.setChecked(true);
                    ComposerLogger.appendAndLog(new StringBuilder("unexpected insertType: "), mInsertType, TAG);
                    return;
            }
            NotesSamsungAnalytics.insertLog("733", "7811", insertType);
        } else {
            mView.findViewById(R.id.insert_type_label).setVisibility(View.GONE);
            mView.findViewById(R.id.insert_type).setVisibility(View.GONE);
        }
    }

    /**
     * Load the available language list, keeping the current language first
     */
    private void loadLanguageList() {
        // The list is fetched again on each call; when it is null or empty the method returns
        // early and leaves mCurrentLanguage untouched.
        mTextRecognitionLanguage.initTextRecognitionLanguage(false);
        mLanguageList = mTextRecognitionLanguage.getLanguageListForTextRecognition();
        if (mLanguageList == null || mLanguageList.isEmpty()) {
            LoggerBase.d(TAG, "loadLanguageList# language list is empty!!");
            return;
        }
        LoggerBase.d(TAG, "loadLanguageList# language list size : " + mLanguageList.size());
        // A missing or unavailable current language falls back to the first recognition language,
        // which is also written to preferences; if that lookup throws, the list is left unsorted.
        if (TextUtils.isEmpty(mCurrentLanguage) || !mLanguageList.contains(mCurrentLanguage)) {
            try {
                mCurrentLanguage = mTextRecognitionLanguage.getFirstLanguageForTextRecognition();
            } catch (TextRecognitionLanguage.SupportedLanguageException e) {
                LoggerBase.e(TAG, "loadLanguageList# e : " + e.getMessage());
                return;
            }
            LoggerBase.d(TAG, "loadLanguageList# update current language : " + mCurrentLanguage);
            SharedPreferencesCompat.getInstance("Settings").putString("settings_handwriting_convert_to_text_language", mCurrentLanguage);
        }

        // Puts the current language first and orders the rest by plain string comparison, e.g.
        // current "ko_KR" with [en_US, ko_KR, de_DE] gives [ko_KR, de_DE, en_US].
        Collections.sort(mLanguageList, new Comparator<String>() {
            @Override
            public int compare(final String lhs, final String rhs) {
                if (mCurrentLanguage.equals(lhs)) {
                    return -1;
                }
                if (mCurrentLanguage.equals(rhs)) {
                    return 1;
                }
                return lhs.compareTo(rhs);
            }
        });
    }

    /**
     * Reloads the codes and hands them to the adapter; when nothing was loaded the adapter keeps
     * its previous list.
     */
    private void updateLanguageList() {
        loadLanguageList();
        if (mLanguageList == null || mLanguageList.isEmpty()) {
            return;
        }

        // Prefers the adapter's existing selection so that an unconfirmed pick survives refreshes,
        // and falls back to mCurrentLanguage on the first load, when the adapter has none yet.
        String selectedLanguage = mRecognitionLanguageAdapter.getSelectedLanguage();
        if (TextUtils.isEmpty(selectedLanguage)) {
            selectedLanguage = mCurrentLanguage;
        }


        // When the presenter requests it, drops every language whose locale is neither downloaded
        // nor downloadable through AiLanguageHelper, keeping the selected one. Codes are turned
        // into tags by replacing underscores, e.g. "en_US" becomes "en-US". The cached field is
        // read directly, so no presenter lookup or dismiss happens here, and the iterator's remove
        // allows deleting during the loop.
        if (mPresenter != null && mPresenter.isFilteredByTranslationLanguageList()) {
            Iterator<String> languageListIterator = mLanguageList.iterator();
            while (languageListIterator.hasNext()) {
                String language = languageListIterator.next();
                if (language.equals(selectedLanguage)) {
                    continue;
                }

                Locale locale = Locale.forLanguageTag(language.replace("_", "-"));
                if (!AiLanguageHelper.isDownloadedLanguage(locale) && !AiLanguageHelper.isDownloadableLanguage(locale)) {
                    languageListIterator.remove();
                }
            }
        }

        mRecognitionLanguageAdapter.setLanguageList(selectedLanguage, mLanguageList);
    }

    /**
     * With a download helper, the list is rebuilt only after the helper reports that
     * initialization has finished, and the add-language row is then shown only when a download is
     * possible and the dialog is not body-text-only; without a helper the list is rebuilt at once.
     */
    private void updateLayout() {
        if (mLanguageDownloadHelper != null) {
            mLanguageDownloadHelper.isInitFinished(new TextRecognitionLanguageDownloadHelper.InitFinishedListener() {
                @Override
                public void onInitFinished() {
                    updateLanguageList();

                    if (getPresenter() != null && !getPresenter().isBodyTextOnly()) {
                        mView.findViewById(R.id.add_language_layout).setVisibility(mLanguageDownloadHelper.canDownloadLanguage() ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else {
            updateLanguageList();
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's selection rather than mCurrentLanguage, so onCreateDialog restores
        // the pending choice.
        outState.putString("mLanguage", mRecognitionLanguageAdapter.getSelectedLanguage());
        outState.putInt("mInsertType", mInsertType);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed from the same view it was added to before mView is cleared, and
        // the helper is closed; both are rebuilt by the next onCreateDialog.
        if (mView != null) {
            if (mWindowFocusChangeListener != null) {
                mView.getViewTreeObserver().removeOnWindowFocusChangeListener(mWindowFocusChangeListener);
                mWindowFocusChangeListener = null;
            }
            mView = null;
        }

        if (mLanguageDownloadHelper != null) {
            mLanguageDownloadHelper.close();
            mLanguageDownloadHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getPresenter has already called dismiss when it returns null, so nothing is refreshed.
        if (getPresenter() == null) {
            return;
        }

        // A dialog recreated from saved state has mIsCreated false and is closed instead of being
        // shown again.
        if (!mIsCreated) {
            LoggerBase.i(TAG, "onResume# mIsCreated false");
            dismissAllowingStateLoss();
            return;
        }

        updateLayout();
    }

    /**
     * Caches the presenter that the "Composer" fragment returns for key 2; when no presenter can
     * be found it dismisses the dialog and returns null, so callers must handle null.
     */
    public ConvertSettingDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (fragment != null) {
                mPresenter = (ConvertSettingDialogPresenter) ((DialogContract.IFragmentPresenterContainer) fragment).getDialogFragmentPresenter(2);
            }
        }

        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }

    /**
     * Opens the settings detail screen on fragment type 10 with the composer as callee, and
     * returns early when the activity is not available. If the settings activity class is not yet
     * known, base post-launch logic 1 runs first. The translation filter extra is added when the
     * presenter filters, so the settings screen can offer the same subset of languages.
     */
    private void addLanguage() {
        Activity activity = getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        if (NoteListAccessHandler.getSettingsDetailActivity() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }
        Intent languageSettingIntent = new Intent(getContext(), NoteListAccessHandler.getSettingsDetailActivity());
        languageSettingIntent.putExtra("fragment_type", 10);
        languageSettingIntent.putExtra("key_callee", "callee_composer");

        if (mPresenter.isFilteredByTranslationLanguageList()) {
            languageSettingIntent.putExtra("key_language_list_filter", "filter_translation");
        }

        activity.startActivity(languageSettingIntent);
        NotesSamsungAnalytics.insertLog("733", "7810");
    }

    /**
     * mLanguageList holds language codes plus an optional trailing add-language sentinel, while
     * mLanguageListForDisplay holds display names for the codes only, so a real row's position
     * indexes both lists.
     */
    public class RecognitionLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final String ADD_LANGUAGE = "add language";
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_ADD_LANGUAGE = 1;

        private String mSelectedLanguage;
        private List<String> mLanguageList;
        private List<String> mLanguageListForDisplay;
        private final boolean mHasAddLanguage;

        public RecognitionLanguageAdapter(boolean hasAddLanguage) {
            mHasAddLanguage = hasAddLanguage;
        }

        @Override
        public int getItemCount() {
            // The count includes the sentinel row when it is present.
            return mLanguageList == null ? 0 : mLanguageList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position holding the sentinel string, and only when the row is
            // enabled, counts as the add-language type.
            return mHasAddLanguage
                    && mLanguageList != null
                    && position == mLanguageList.size() - 1
                    && ADD_LANGUAGE.equals(mLanguageList.get(position))
                    ? TYPE_ADD_LANGUAGE : TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_ADD_LANGUAGE) {
                return new AddLanguageHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comp_hw_toolbar_convert_add_language_item, parent, false));
            }
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comp_hw_toolbar_convert_radio_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The add-language row gets just a click listener and has no radio state.
            if (getItemViewType(position) == TYPE_ADD_LANGUAGE) {
                holder.itemView.setOnClickListener(v -> {
                    LoggerBase.d(TAG, "onClick# add language");
                    addLanguage();
                });
                return;
            }

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mSavedTypeButton.setText(mLanguageListForDisplay.get(position));
            // A row is checked when its code equals the selection, so mSelectedLanguage must be
            // set through setLanguageList before binding.
            viewHolder.mSavedTypeButton.setChecked(mSelectedLanguage.equals(mLanguageList.get(position)));
            // The position is stored as a tag so that the click handler can read the row's index
            // back.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(v -> {
                int index = (int) v.getTag();
                // Changes the selection only in memory; it is persisted when Done is pressed, and
                // the full rebind unchecks the previously selected row.
                mSelectedLanguage = mLanguageList.get(index);
                SepVersionLogger.appendAndLog(new StringBuilder("onClick(). selectedLanguage : "), mSelectedLanguage, TAG);
                notifyDataSetChanged();
                NotesSamsungAnalytics.insertLog("733", "7332");
            });
        }

        public String getSelectedLanguage() {
            return mSelectedLanguage;
        }

        /**
         * Copies the list so that appending the sentinel leaves the fragment's list unchanged, and
         * builds display names before the append so the sentinel gets none.
         */
        public void setLanguageList(String currentLanguage, List<String> languageList ) {
            mSelectedLanguage = currentLanguage;
            mLanguageList = new ArrayList<>(languageList);
            mLanguageListForDisplay = DisplayLanguageUtils.getDisplayLanguageWithCountryCode(mLanguageList);
            // mLanguageDownloadHelper is read only when the add-language row is enabled.
            if (mHasAddLanguage && mLanguageDownloadHelper.canDownloadLanguage()) {
                mLanguageList.add(ADD_LANGUAGE);
            }
            notifyDataSetChanged();
        }

        /**
         * Writes the selection to preferences and passes it on to the presenter from getPresenter.
         */
        public void saveSelectedLanguage() {
            LoggerBase.d(TAG, "saveSelectedLanguage# " + mSelectedLanguage);
            SharedPreferencesCompat.getInstance("Settings").putString("settings_handwriting_convert_to_text_language", mSelectedLanguage);
            getPresenter().updateLanguage(mSelectedLanguage);
        }
    }

    /**
     * Holds the add-language row, which needs no view references.
     */
    public static class AddLanguageHolder extends RecyclerView.ViewHolder {

        public AddLanguageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds a language row and the radio button that shows its name and checked state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton mSavedTypeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mSavedTypeButton = itemView.findViewById(R.id.radio_item);
        }
    }
}
