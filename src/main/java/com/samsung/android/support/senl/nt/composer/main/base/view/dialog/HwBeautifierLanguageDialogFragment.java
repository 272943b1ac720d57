/*
 * Shows a dialog with a radio list of text-recognition languages, backed by a presenter found
 * through the fragment tagged "Composer". onCreateDialog takes the starting language from saved
 * state or the presenter, inflates the list view, registers a window-focus listener and prepares
 * the download helper. onResume and each regain of window focus reload the list through
 * updateLanguageList, which hands it to the adapter. The adapter holds the user's pick until Done
 * writes it to the presenter; Cancel drops it. When downloads are possible, a trailing "add
 * language" row opens a settings screen.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.HwBeautifierLanguageDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguageDownloadHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class HwBeautifierLanguageDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag(HwBeautifierLanguageDialogFragment.class.getSimpleName());
    private boolean mIsCreated;
    private RecognitionLanguageAdapter mRecognitionLanguageAdapter;
    private HwBeautifierLanguageDialogPresenter mPresenter;
    private String mCurrentLanguage;
    private TextRecognitionLanguageDownloadHelper mLanguageDownloadHelper;
    private ViewTreeObserver.OnWindowFocusChangeListener mWindowFocusChangeListener;
    private View mView;

    /**
     * Keeps two parallel lists, internal language codes and their display strings, so the same
     * index means the same language in both; the selection is held as a code.
     */
    public class RecognitionLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_ADD_LANGUAGE = 1;
        private static final String ADD_LANGUAGE = "add language";

        private List<String> mLanguageList;
        private List<String> mLanguageListForDisplay;
        private String mSelectedLanguage;

        private RecognitionLanguageAdapter() {}

        @Override
        public int getItemViewType(int position) {
            // Only the last position, and only when its entry is the sentinel string, becomes the
            // add row; every other position is a radio item.
            return (mLanguageList != null && (position == mLanguageList.size() - 1) &&
                    ADD_LANGUAGE.equals(mLanguageList.get(position))) ? TYPE_ADD_LANGUAGE : TYPE_ITEM;
        }

        /**
         * The new list is compared with the stored one before the sentinel is appended to it, and
         * the stored one still carries the sentinel if it was added last time. Order is ignored:
         * old [en_US, ko_KR] and new [ko_KR, en_US] have equal size and full membership, so no
         * refresh is sent.
         */
        public void setLanguageList(String selectedLanguage, List<String> languageList) {
            mSelectedLanguage = selectedLanguage;

            // Refresh only when the set of languages differs from the previous one, or none was set
            boolean dataSetChanged = mLanguageList == null;
            if (mLanguageList != null) {
                if (mLanguageList.size() == languageList.size()) {
                    for (String language : languageList) {
                        if (mLanguageList.contains(language)) {
                            continue;
                        }
                        dataSetChanged = true;
                        break;
                    }
                } else {
                    dataSetChanged = true;
                }
            }
            // The caller's list is kept by reference and gets the sentinel appended to it below.
            mLanguageList = languageList;
            mLanguageListForDisplay = DisplayLanguageUtils.getDisplayLanguageWithCountryCode(mLanguageList);
            // The sentinel goes into both lists so their indexes stay aligned. The helper must
            // already exist here; onCreateDialog creates it before onResume or the focus listener
            // can call this.
            if (mLanguageDownloadHelper.canDownloadLanguage()) {
                mLanguageList.add(ADD_LANGUAGE);
                mLanguageListForDisplay.add(ADD_LANGUAGE);
            }

            if (dataSetChanged) {
                notifyDataSetChanged();
            }
        }

        public String getSelectedLanguage() {
            return mSelectedLanguage;
        }

        public void applySelectedLanguage() {
            LoggerBase.d(TAG, "saveSelectedLanguage# " + mSelectedLanguage);
            if (mSelectedLanguage != null && !mSelectedLanguage.equals(getPresenter().getLanguage())) {
                getPresenter().setLanguage(mSelectedLanguage);
            }
        }

        @Override
        public int getItemCount() {
            return (mLanguageList == null) ? 0 : mLanguageList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_ADD_LANGUAGE) {
                return new AddLanguageHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comp_hw_toolbar_convert_add_language_item, parent, false));
            } else {
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comp_hw_toolbar_convert_radio_item, parent, false),
                        new AdapterContract() {
                            @Override
                            public void onSelectItem(int position) {
                                // Rebinding every row is what unchecks the previously selected
                                // radio button, since checked state is derived from
                                // mSelectedLanguage in onBindViewHolder.
                                mSelectedLanguage = mLanguageList.get(position);
                                LoggerBase.d(TAG, "onClick(). selectedLanguage : " + mSelectedLanguage);
                                notifyDataSetChanged();
                            }
                        });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The add row has no text or checked state to bind.
            if (getItemViewType(position) == TYPE_ADD_LANGUAGE) {
                return;
            }
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mLanguageRadioButton.setText(mLanguageListForDisplay.get(position));
            // Needs mSelectedLanguage to be non-null, which holds because setLanguageList sets it
            // before any row exists.
            viewHolder.mLanguageRadioButton.setChecked(mSelectedLanguage.equals(mLanguageList.get(position)));
            // Stored so the row's click listener reports the position it is currently bound to.
            viewHolder.mPosition = position;
        }
    }

    public class AddLanguageHolder extends RecyclerView.ViewHolder {
        public AddLanguageHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLanguageDownloader();
                }
            });
        }
    }

    public interface AdapterContract {
        void onSelectItem(int position);
    }

    /**
     * Clicks on the row are forwarded to the contract with the bound position, but only while the
     * radio button is enabled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton mLanguageRadioButton;
        int mPosition;
        AdapterContract mAdapterContract;

        public ViewHolder(View view, AdapterContract contract) {
            super(view);
            mAdapterContract = contract;
            mLanguageRadioButton = view.findViewById(R.id.radio_item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLanguageRadioButton.isEnabled()) {
                        mAdapterContract.onSelectItem(mPosition);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the list from a freshly initialised TextRecognitionLanguage. An empty list, or a
     * failure to get a fallback language, returns early and leaves the adapter as it was.
     */
    private void updateLanguageList() {
        TextRecognitionLanguage textRecognitionLanguage = new TextRecognitionLanguage(getContext());
        textRecognitionLanguage.initTextRecognitionLanguage(false);
        List<String> languageList = textRecognitionLanguage.getLanguageListForTextRecognition();
        if (languageList.isEmpty()) {
            LoggerBase.d(TAG, "updateLanguageList(). language list is empty!!");
            return;
        }
        LoggerBase.d(TAG, "updateLanguageList(). language list size : " + languageList.size());

        // A missing or no longer supported current language falls back to en_US when it is
        // offered, otherwise to the first supported language. The fallback is written to the
        // presenter at once, without waiting for Done.
        if (TextUtils.isEmpty(mCurrentLanguage) || !languageList.contains(mCurrentLanguage)) {
            if (languageList.contains(Locale.US.toString())) {
                mCurrentLanguage = Locale.US.toString();
            } else {
                try {
                    mCurrentLanguage = textRecognitionLanguage.getFirstLanguageForTextRecognition();
                } catch (TextRecognitionLanguage.SupportedLanguageException e) {
                    LoggerBase.e(TAG, "updateLanguageList " + e);
                    return;
                }
            }
            mPresenter.setLanguage(mCurrentLanguage);
            LoggerBase.d(TAG, "updateLanguageList(). Mismatched, update language by default : " + mCurrentLanguage);
        }

        // The current language is placed first, the rest in natural order
        Collections.sort(languageList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (mCurrentLanguage.equals(o1)) {
                    return -1;
                }
                if (mCurrentLanguage.equals(o2)) {
                    return 1;
                }
                return o1.compareTo(o2);
            }
        });
        // An unconfirmed pick made earlier survives a reload; the current language is used only
        // when nothing is selected yet.
        String selectedLanguage = mRecognitionLanguageAdapter.getSelectedLanguage();
        if (TextUtils.isEmpty(selectedLanguage)) {
            selectedLanguage = mCurrentLanguage;
        }
        mRecognitionLanguageAdapter.setLanguageList(selectedLanguage, languageList);
    }

    /**
     * Runs on every onCreateDialog, so each dialog gets a new adapter with no selection and a new
     * listener. The listener reloads the list whenever the window regains focus while the dialog
     * is showing.
     */
    private void init() {
        mRecognitionLanguageAdapter = new RecognitionLanguageAdapter();
        mWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus && getDialog().isShowing()) {
                    updateLanguageList();
                }
            }
        };
    }

    /**
     * The helper is created once per fragment instance; its init is told whether data calls are
     * unrestricted for the app.
     */
    private void initLanguageDownloadHelper(Context context) {
        if (mLanguageDownloadHelper == null) {
            mLanguageDownloadHelper = new TextRecognitionLanguageDownloadHelper(context);
            mLanguageDownloadHelper.init(RequestToSyncManager.isDataCallNotLimitedForApp());
        }
    }

    private void openLanguageDownloader() {
        LoggerBase.d(TAG, "openLanguageDownloader#");
        Activity activity = getActivity();
        // Returns without doing anything when the activity is unusable.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        // If no settings detail activity class is available yet, base post-launch logic 1 runs
        // before the class is read again for the intent.
        if (NoteListAccessHandler.getSettingsDetailActivity() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }
        Intent intent = new Intent(getContext(), NoteListAccessHandler.getSettingsDetailActivity());
        intent.putExtra("fragment_type", 10);
        intent.putExtra("key_callee", "callee_composer");
        activity.startActivity(intent);
    }

    /**
     * mView must already be inflated, so this is only called from onCreateDialog. Cancel has no
     * listener and closes without applying the pick. Done applies it, then dismisses while
     * allowing state loss.
     */
    @NotNull
    public AlertDialog createAlertDialog() {
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getContext()).create();
        dialog.setTitle(R.string.hw_toolbar_convert_select_language);
        dialog.setView(mView);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), (DialogInterface.OnClickListener) null);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mRecognitionLanguageAdapter.applySelectedLanguage();
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }

    /**
     * Looks up the presenter lazily through the container fragment tagged "Composer", using dialog
     * presenter id 15. If none is found, the dialog is dismissed and null is returned, so callers
     * must check the result.
     */
    public HwBeautifierLanguageDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            DialogContract.IFragmentPresenterContainer container
                    = (DialogContract.IFragmentPresenterContainer) fragmentManager.findFragmentByTag("Composer");

            if (container != null) {
                mPresenter = (HwBeautifierLanguageDialogPresenter)
                        container.getDialogFragmentPresenter(15);
            }
        }
        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }

    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        init();

        // Without a presenter, a plain dialog from the superclass is returned; getPresenter has
        // already requested dismissal.
        if (getPresenter() == null) {
            LoggerBase.d(TAG, "onCreateDialog()# Presenter is null. return null");
            return super.onCreateDialog(savedInstanceState);
        }

        // Restored state holds the adapter's selection rather than the presenter's value.
        // mIsCreated is set only on a fresh creation, so onResume dismisses a restored instance.
        if (savedInstanceState != null) {
            mCurrentLanguage = savedInstanceState.getString("mLanguage");
        } else {
            mCurrentLanguage = getPresenter().getLanguage();
            mIsCreated = true;
        }
        LoggerBase.d(TAG, "onCreateDialog(). mCurrentLanguage : " + mCurrentLanguage);

        mView = View.inflate(getContext(), R.layout.comp_hw_toolbar_beautifier_language_setting, null);
        // Removed again in onDestroyView, which also nulls the listener.
        mView.getViewTreeObserver().addOnWindowFocusChangeListener(mWindowFocusChangeListener);

        RecyclerView recyclerView = mView.findViewById(R.id.language_recyclerview_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mRecognitionLanguageAdapter);

        initLanguageDownloadHelper(getContext());
        return createAlertDialog();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed and cleared together with the view. init builds a new listener
        // on the next onCreateDialog.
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
        // Any instance not freshly created by onCreateDialog, such as one restored after
        // recreation, closes itself here.
        if (!mIsCreated) {
            LoggerBase.i(TAG, "onResume# mIsCreated false");
            dismissAllowingStateLoss();
            return;
        }
        // The reload runs from the helper's init-finished callback, so canDownloadLanguage is
        // queried after its init completes.
        if (mLanguageDownloadHelper != null) {
            mLanguageDownloadHelper.isInitFinished(new TextRecognitionLanguageDownloadHelper.InitFinishedListener() {
                @Override
                public void onInitFinished() {
                    updateLanguageList();
                }
            });
        } else {
            updateLanguageList();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's possibly unconfirmed selection, which onCreateDialog reads back as
        // the current language.
        outState.putString("mLanguage", mRecognitionLanguageAdapter.getSelectedLanguage());
    }
}
