/*
 * Shows a dialog for choosing a translation source or target language from the available language
 * list. Recently chosen languages are stored per direction in the "Settings" preferences and
 * listed first, above a divider. The caller supplies the direction, the current locale and a
 * Contract through setContract before showing. onCreateDialog then builds the list with
 * updateLanguageList and binds it to a SelectTranslateLanguageAdapter. Picking a language reports
 * it through Contract.setSelectedLocale and pushes it onto the recent list. Pack add and remove
 * broadcasts, and each onResume, rebuild the list and the adapter through the asynchronous
 * refreshList.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SelectTranslateLanguageDialog extends DialogFragment {

    public static final String TAG = Logger.createTag("SelectTranslateLanguageDialog");
    /**
     * Preference keys for the stored recent source and target lists; mIsFrom decides which key is
     * read and written.
     */
    public static final String RECENT_USED_TO = "RECENT_USED_TO";
    public static final String RECENT_USED_FROM = "RECENT_USED_FROM";
    /**
     * Only this many recent entries are written back to storage, so older ones fall off.
     */
    public static final int RECENT_MAX_COUNT = 5;

    private FrameLayout mSelectLanguageView = null;
    private LinearLayout mSelectLanguageTranscribeButton;
    private TextView mSelectLanguageTranscribeTextView;
    private TextView mSelectLanguageCancelTextView;
    private LinearLayout mSelectLanguageCancelButton;
    private RecyclerView mSelectLanguageRecyclerView;
    private SelectTranslateLanguageAdapter mAdapter;
    /**
     * Locale passed to setContract; onCreateDialog turns it into mSelectedLanguage and records it
     * as recent.
     */
    private Locale mSelectedLocale;
    private Contract mContract;
    private List<AiLanguageHelper.Language> mLanguageList;
    private AiLanguageHelper.Language mSelectedLanguage;
    /**
     * Recent languages in display order, most recent first; while a list is built they also sit at
     * the head of mLanguageList.
     */
    private List<AiLanguageHelper.Language> mRecentList;
    private BroadcastReceiver mAddBroadcastReceiver = null;
    private BroadcastReceiver mRemoveBroadcastReceiver = null;

    /**
     * True when picking the source language, false when picking the target.
     */
    private boolean mIsFrom = false;
    private AlertDialog mDialog;
    private LinearLayout mItemMoreLanguageLayout;
    /**
     * Set when the final list holds at most one entry; the transcribe button is then dimmed and
     * updateLanguageList does not attach its click listener.
     */
    private boolean mIsDisableTranslateStatus = false;

    /**
     * Rebuilds mLanguageList from the helper's source languages, sorted, and then lets
     * updateRecentUsedList move the recent ones to the front. The size check runs on the final
     * list, so the recent block and the divider count toward it.
     */
    private void updateLanguageList() {
        mLanguageList = AiLanguageHelper.getSourceLanguageList();
        Collections.sort(mLanguageList);
        LoggerBase.i(TAG, "updateLanguageList: mLanguageNameList size = " + mLanguageList.size());
        updateRecentUsedList();
        mIsDisableTranslateStatus = (mLanguageList.size() <= 1) ? true : false;
        if (mSelectLanguageTranscribeButton != null) {
            mSelectLanguageTranscribeButton.setAlpha( (mIsDisableTranslateStatus ? 0.4f : 1.0f) );
            if (!mIsDisableTranslateStatus) {
                mSelectLanguageTranscribeButton.setOnClickListener(this::onTranscribeClick);
            }
        }
    }

    /**
     * Reads the stored "tag#order" entries for the current direction, orders them, and moves each
     * matching language from mLanguageList into mRecentList. For example, with list [de, en, fr]
     * and stored {"fr#0", "de#1"}, the recent list is [fr, de] and the final list is [fr, de,
     * divider, en].
     */
    private void updateRecentUsedList() {
        mRecentList = new ArrayList<>();
        SharedPreferencesCompat preferences =
                SharedPreferencesCompat.getInstance("Settings");
        Set<String> invitations = preferences.getStringSet(
                mIsFrom ? RECENT_USED_FROM : RECENT_USED_TO, new HashSet<>());
        // Guards against a null set, even though a default is passed.
        if (invitations == null) {
            LoggerBase.i(TAG, "updateRecentUsedList: invitations size empty");
            invitations = new HashSet<>();
        }

        // Stored entries are "languageTag#order"
        List<Pair<Integer, String>> sortedList = new ArrayList<>();
        for (String element : invitations) {
            // An entry without '#' or with a non-numeric order makes this parsing throw.
            String[] parts = element.split("#");
            sortedList.add(new Pair<>(Integer.parseInt(parts[1]), parts[0]));
        }
        // Ascending by stored order, so the entry saved at position 0 (the most recent) comes
        // first.
        Collections.sort(sortedList, new Comparator<Pair<Integer, String>>() {
            @Override
            public int compare(Pair<Integer, String> a, Pair<Integer, String> b) {
                return Integer.compare(a.first, b.first);
            }
        });

        for (int i = 0; i < sortedList.size(); i++) {
            Locale locale = AiLanguageHelper.getLocale(sortedList.get(i).second);
            AiLanguageHelper.Language lang = new AiLanguageHelper.Language(locale);
            int index = -1;
            // Only data entries are compared, so a stored language missing from the current list
            // is dropped from the recent block.
            for (int j = 0; j < mLanguageList.size(); j++) {
                AiLanguageHelper.Language language = mLanguageList.get(j);
                if (!language.isData()) {
                    continue;
                }
                if (language.equals(lang)) {
                    index = j;
                    break;
                }
            }
            if (index != -1) {
                mLanguageList.remove(index);
                // The freshly built Language is kept instead of the list's own instance, and
                // appending keeps the stored order.
                mRecentList.add(mRecentList.size(), lang);
            }
        }

        // Recent items go back in at index 0, and the divider follows them; with no recent items,
        // no divider is added.
        if (!mRecentList.isEmpty()) {
            if (mLanguageList.isEmpty()) {
                mLanguageList.addAll(mRecentList);
            } else {
                mLanguageList.addAll(0, mRecentList);
            }
            addDivider();
        }
        LoggerBase.i(TAG, "updateRecentUsedList: mRecentList size = " + mRecentList.size());
    }

    private void addDivider() {
        // Inserted at index recent-size, right after the recent block, e.g. at index 2 when two
        // languages are recent.
        mLanguageList.add(mRecentList.size(), new AiLanguageHelper.Language(false));
    }

    /**
     * Moves the given tag to the front of mRecentList and saves the first RECENT_MAX_COUNT entries
     * with their positions. For example, recent [fr, de] plus "de" becomes [de, fr], which is
     * stored as {"de…#0", "fr#1"}.
     */
    private void addRecentUsedList(String tag) {
        if (mRecentList == null) {
            mRecentList = new ArrayList<>();
        }
        Locale locale = AiLanguageHelper.getLocale(tag);
        AiLanguageHelper.Language lang = new AiLanguageHelper.Language(locale);
        // Removing before re-adding keeps each language once; contains and remove rely on
        // Language.equals.
        if (mRecentList.contains(lang)) {
            mRecentList.remove(lang);
        }
        mRecentList.add(0, lang);
        int totalSize = mRecentList.size();
        Set<String> recentList = new HashSet<>();
        // The in-memory list is not trimmed, but only positions 0 to 4 are written, each suffixed
        // with its index.
        for (int i = 0; i < Math.min(RECENT_MAX_COUNT, totalSize); i++) {
            recentList.add(mRecentList.get(i).getLocale().toLanguageTag() + "#" + i);
        }
        LoggerBase.i(TAG, "addRecentUsedList: mRecentList size = "
                + recentList.size() + " " + tag);

        SharedPreferencesCompat preferences =
                SharedPreferencesCompat.getInstance("Settings");
        // Replaces the whole stored set for this direction.
        preferences.putStringSet(mIsFrom ? RECENT_USED_FROM : RECENT_USED_TO, recentList);
    }

    /**
     * Keeps mSelectedLanguage if it is in the list; otherwise it picks a fallback. Any English
     * entry wins, and the last one seen takes it. Without English, the last Spanish entry wins.
     * Failing both, the first entry with a locale is used.
     */
    private void checkSelectedLanguage() {
        AiLanguageHelper.Language temp = null;
        for (AiLanguageHelper.Language lang : mLanguageList) {
            if (lang != null && lang.getLocale() != null) {
                if (lang.equals(mSelectedLanguage)) {
                    return;
                } else if ("en".equals(lang.getLocale().getLanguage())
                        || ("es".equals(lang.getLocale().getLanguage())
                        && (temp == null || temp.getLocale() == null
                        || !"en".equals(temp.getLocale().getLanguage())))
                        || temp == null) {
                    temp = lang;
                }
            }
        }
        // No entry had a locale, so the selection stays unchanged and a Spanish pack download is
        // requested instead.
        if (temp == null) {
            AiLanguageHelper.requestDownloadLanguagePack(getActivity(),
                    AiLanguageHelper.getLocale("es-ES"));
            return;
        }

        mSelectedLanguage = temp;
    }

    /**
     * Dismisses first and then tells the contract whether translation was disabled.
     */
    void onCancelClick(View v) {
        dismissAllowingStateLoss();
        if (mContract != null) {
            mContract.onCancel(mIsDisableTranslateStatus);
        }
    }

    /**
     * onMoreLanguageClick opens the language pack screen and dismisses this dialog before the
     * contract is told.
     */
    void onAddLanguageClick(View v) {
        onMoreLanguageClick();
        mContract.onAddLanguagesClick();
    }

    /**
     * The chosen locale is resolved again from its language tag before it is handed over, and the
     * same tag is then saved as most recent. With no contract or no selection, the dialog only
     * closes.
     */
    void onTranscribeClick(View v) {
        if (mContract != null && mAdapter.getSelectedLanguage() != null) {
            Locale locale = AiLanguageHelper.getLocale(
                    mAdapter.getSelectedLanguage().getLocale().toLanguageTag());
            mContract.setSelectedLocale(locale);
            addRecentUsedList(mAdapter.getSelectedLanguage().getLocale().toLanguageTag());
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
            return;
        }
    }

    /**
     * The rebuild runs in the callback of initTranslateConfig, so the dialog and the activity are
     * checked again there; they may be gone by the time it runs.
     */
    private void refreshList() {
        if (mDialog != null && getActivity() != null) {
            AiLanguageHelper.initTranslateConfig(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && getActivity() != null) {
                        updateLanguageList();
                        // A new adapter is created with the current selection instead of updating
                        // the old one.
                        mAdapter = new SelectTranslateLanguageAdapter(getActivity(),
                                mLanguageList, mSelectedLanguage);
                        mSelectLanguageRecyclerView.setAdapter(mAdapter);
                    }
                }
            });
        }
    }

    /**
     * Both receivers are registered on the application context and are unregistered in onDestroy;
     * each one rebuilds the list when its pack event arrives.
     */
    private void setBroadcastReceiver() {
        mAddBroadcastReceiver = AiLanguageHelper.registerLanguagePackAddedReceiver(
                getActivity().getApplicationContext(), new AiLanguageHelper.LanguagePackAddedReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // mDialog is null after onDestroy, so late broadcasts are ignored.
                        if (context == null || intent == null || mDialog == null) {
                            LoggerBase.d(TAG, "LanguagePackAddedReceiver received but null");
                            return;
                        }
                        LoggerBase.d(TAG, "LanguagePackAddedReceiver received"
                                + intent.getStringExtra("locale"));
                        refreshList();
                    }
                });

        mRemoveBroadcastReceiver = AiLanguageHelper.registerLanguagePackRemovedReceiver(
                getActivity().getApplicationContext(), new AiLanguageHelper.LanguagePackRemovedReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (context == null || intent == null || mDialog == null) {
                            LoggerBase.d(TAG, "LanguagePackRemovedReceiver received but null");
                            return;
                        }
                        LoggerBase.d(TAG, "LanguagePackRemovedReceiver received"
                                + intent.getStringExtra("locale"));
                        refreshList();
                    }
                });
    }

    @SuppressLint("DialogFragmentCallbacksDetector")
    @Override
    @NonNull
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (mContract == null) {
            return builder.create();
        }

        mSelectLanguageView = (FrameLayout) getActivity().getLayoutInflater().inflate(
                R.layout.select_translate_language_dialog_layout, null);
        View title = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        mSelectLanguageRecyclerView = mSelectLanguageView.findViewById(R.id.list_language);
        mSelectLanguageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mItemMoreLanguageLayout = mSelectLanguageView.findViewById(R.id.item_more_language_layout);
        mSelectLanguageTranscribeButton = mSelectLanguageView.findViewById(R.id.select_language_transcribe_button);
        mSelectLanguageTranscribeTextView = mSelectLanguageView.findViewById(R.id.select_language_transcribe_text);
        mSelectLanguageTranscribeTextView.setSelected(true);
        mSelectLanguageCancelButton = mSelectLanguageView.findViewById(R.id.select_language_cancel_button);
        mSelectLanguageCancelTextView = mSelectLanguageView.findViewById(R.id.select_language_cancel_text);
        mSelectLanguageCancelTextView.setSelected(true);
        // When button shapes are enabled, both button labels get a shaped background and the
        // dialog background colour as text colour.
        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(getActivity())) {
            mSelectLanguageTranscribeTextView.setTextColor(getActivity().getResources().getColor(R.color.main_dialog_bg, null));
            mSelectLanguageTranscribeTextView.setBackgroundResource(R.drawable.dialog_button_shape_bg);
            mSelectLanguageCancelTextView.setTextColor(getActivity().getResources().getColor(R.color.main_dialog_bg, null));
            mSelectLanguageCancelTextView.setBackgroundResource(R.drawable.dialog_button_shape_bg);
        }
        // With a known current locale, it is made the selection and recorded as the most recent
        // language before the adapter is built.
        if (mSelectedLocale != null) {
            mSelectedLanguage = new AiLanguageHelper.Language(
                    AiLanguageHelper.getLocale(mSelectedLocale.toLanguageTag()));
            // Loads the stored history into mRecentList first, so addRecentUsedList prepends to it
            // instead of starting from an empty list.
            updateLanguageList();
            addRecentUsedList(mSelectedLocale.toLanguageTag());
            // Reloads so the just-saved locale leads the recent block.
            updateLanguageList();
            // Falls back to English, Spanish or the first entry if the current locale is not in
            // the list.
            checkSelectedLanguage();
        } else {
            updateLanguageList();
        }
        mAdapter = new SelectTranslateLanguageAdapter(getActivity(), mLanguageList, mSelectedLanguage);
        mSelectLanguageRecyclerView.setAdapter(mAdapter);
        setBroadcastReceiver();
        (((TextView) title.findViewById(R.id.title_dialog)))
                .setText(mIsFrom ? getResources().getString(R.string.source_language)
                        : getResources().getString(R.string.target_language));
        builder.setCustomTitle(title);

        if (mSelectLanguageCancelButton != null) {
            mSelectLanguageCancelButton.setOnClickListener(this::onCancelClick);
        }

        // Shows the row that leads to downloading more language packs.
        if (mItemMoreLanguageLayout != null) {
            mItemMoreLanguageLayout.setVisibility(View.VISIBLE);
            mItemMoreLanguageLayout.setOnClickListener(this::onAddLanguageClick);
        }

        builder.setView(mSelectLanguageView);
        // Kept in a field; refreshList and the receivers treat a null mDialog as "destroyed".
        mDialog = builder.create();
        // The transcribe listener is attached at show time if translation is enabled then. A later
        // refresh that enables translation attaches it as well.
        mDialog.setOnShowListener(dialog -> {
            if (mSelectLanguageTranscribeButton != null) {
                if (mIsDisableTranslateStatus) {
                    return;
                }
                mSelectLanguageTranscribeButton.setOnClickListener(this::onTranscribeClick);
            }
        });
        return mDialog;
    }

    @Override
    public void onDestroy() {
        LoggerBase.i(TAG, "onDestroy");
        mSelectLanguageTranscribeButton = null;
        if (mSelectLanguageView != null) {
            mSelectLanguageView = null;
        }
        mDialog = null;
        if (mAddBroadcastReceiver != null) {
            AiLanguageHelper.unregisterLanguagePackReceiver(
                    getActivity().getApplicationContext(), mAddBroadcastReceiver);
            mAddBroadcastReceiver = null;
        }
        if (mRemoveBroadcastReceiver != null) {
            AiLanguageHelper.unregisterLanguagePackReceiver(
                    getActivity().getApplicationContext(), mRemoveBroadcastReceiver);
            mRemoveBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the language pack selection screen with the download title and description strings. A
     * missing target activity is only logged, and the dialog is dismissed in every path.
     */
    public void onMoreLanguageClick() {
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            return;
        }

        try {
            AiLanguageHelper.setSelectTranslationLanguageActivity(getActivity(),
                    R.string.settings_notes_assist_language_pack_for_download,
                    R.string.settings_notes_assist_language_pack_for_download_description);
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "ActivityNotFoundException", e);
        }

        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
        if (mContract == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Must be called before the dialog is created; onCreateDialog reads all three fields and
     * builds nothing when the contract is null.
     */
    public void setContract(boolean isFrom, Locale selectedLanguage, Contract contract) {
        mIsFrom = isFrom;
        mSelectedLocale = selectedLanguage;
        mContract = contract;
    }

    /**
     * Does nothing for a null or destroyed manager. Otherwise the fragment is added with
     * commitAllowingStateLoss, so showing after the state is saved does not throw.
     */
    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag).commitAllowingStateLoss();
    }

    /**
     * Caller callbacks. onAddLanguagesClick does nothing by default, and onCancel receives whether
     * translation was disabled because the list had at most one entry.
     */
    public interface Contract {
        default void onAddLanguagesClick() {}
        void onCancel(boolean isDisableTranslateStatus);
        void setSelectedLocale(Locale selectedLanguage);
    }
}
