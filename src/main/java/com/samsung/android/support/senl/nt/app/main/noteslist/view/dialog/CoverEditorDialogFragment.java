/*
 * Hosts the cover editor in a dialog, building a CoverCreator either from the note uuid and
 * optional document path in the arguments or from CoverData saved across recreation. A clone of
 * the starting cover data is kept so that, when the view is destroyed, executeSaveData can tell
 * whether anything changed. An enabled, changed cover has its title written to the document and
 * database before the preview is saved and IResult.onDone fires. A disabled cover only updates the
 * cover entity and fires onCancel. A switch toggles the enabled state and dims and blocks the
 * editor area. Static helpers expose the creator and some private steps to other code.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverSrcExtractor;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverCreator;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.helper.DocumentUpdateHelper;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

import java.util.concurrent.Executors;

public class CoverEditorDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createCoverTag("CoverEditorDialogFragment");

    /**
     * Stays null when onCreateDialog takes its fallback branch, which is why onDestroyView and
     * onSaveInstanceState check it.
     */
    private CoverCreator mCoverCreator;
    /**
     * Snapshot of the cover data taken when the dialog is built, used as the baseline for deciding
     * whether to rewrite the document.
     */
    private CoverData mOriginCoverData;
    private IResult mResultListener;
    private View.OnLayoutChangeListener mOnLayoutChangeListener;
    private final String FILE_PATH = "file_path";
    private final String NOTE_UUID = "note_uuid";

    /**
     * onDone is called after the preview image and cover entity are updated. onCancel is called
     * when the cover is left disabled.
     */
    public interface IResult {
        void onDone(CoverData data);
        void onCancel(CoverData data);
    }

    public CoverEditorDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments bundle so they survive recreation. filePath may be null and is
     * then stored as null.
     */
    public CoverEditorDialogFragment(String noteUuid, @Nullable String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString(NOTE_UUID, noteUuid);
        bundle.putString(FILE_PATH, filePath);
        setArguments(bundle);
    }

    public void setResultListener(IResult resultListener) {
        this.mResultListener = resultListener;
    }

    /**
     * A null or empty document path returns before any background work. Otherwise, a new
     * single-thread executor reads the note from that path, extracts text from it, and passes that
     * text to setAvailableAutoCover.
     */
    private void executeExtractor() {
        String filePath = mCoverCreator.getCoverData().getDocPath();
        if (TextUtils.isEmpty(filePath)) {
            LoggerBase.d(TAG, "executeExtractor# filePath is empty");
            return;
        }

        Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG)).execute(new Runnable() {
            @Override
            public void run() {
                // The background task checks the creator again, since it runs after this method
                // has returned.
                if (mCoverCreator == null) {
                    return;
                }

                String filePath = mCoverCreator.getCoverData().getDocPath();
                String title = (new AiCoverSrcExtractor()).extractText(BaseUtils.getApplicationContext(), NotesUtils.getSpenWNote(BaseUtils.getApplicationContext(), filePath, false), filePath);
                mCoverCreator.setAvailableAutoCover(title);
            }
        });
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * A disabled editor is drawn at 40% opacity, and the overlay gets a listener that consumes
     * every touch. Enabling restores full opacity and clears that listener.
     */
    private void enableEditor(@NonNull View rootView, boolean enable) {
        rootView.findViewById(R.id.cover_view_container).setAlpha(enable ? 1.0f : 0.4f);
        View.OnTouchListener touchListener = enable ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LoggerBase.d(TAG,"enableEditor# touch blocked");
                return true;
            }
        };
        rootView.findViewById(R.id.cover_disable_view).setOnTouchListener(touchListener);
    }

    private void executeSaveData() {
            // saveCoverData runs first so getCoverData reflects the current edits before it is
            // compared with the snapshot.
            if (mCoverCreator.isCoverEnabled()) {
                mCoverCreator.saveCoverData("executeSaveData");
                if (!mOriginCoverData.equals(mCoverCreator.getCoverData())) {
                    saveDocAndDB(mCoverCreator.getTitleViewText());
                }

                // A preview image is written here only when no rectangular captured file exists
                // yet. When the cover changed, updatePreview may also save one.
                boolean isExistCapturedFile = CoverEditorUtils.getExistCapturedFile(getContext(), mCoverCreator.getCoverData().getNoteUuid(), CoverCreator.ThumbnailType.RECT);
                if (!isExistCapturedFile) mCoverCreator.savePreviewJpgWithView();
            } else {
                hidePreview();
            }
            // Analytics are logged for both the enabled and the disabled case.
            loggingSAEvent();
    }

    private void hidePreview() {
        mCoverCreator.updateCoverEntity();

        if (mResultListener != null) {
            mResultListener.onCancel(mCoverCreator.getCoverData());
        }
    }

    private void loggingSAEvent() {
        NotesSamsungAnalytics.insertLog("811", "8352", CoverEditorUtils.getSATemplateDetail(mCoverCreator.getCoverData().getTemplateUuid()));
        NotesSamsungAnalytics.insertLog("811", "8353", CoverEditorUtils.getSAColorDetail(mCoverCreator.getCoverData().getColorId()));
        NotesSamsungAnalytics.insertLog("811", "8354", CoverEditorUtils.getSACategoryDetail(mCoverCreator.getCoverData().getCategoryUuid()));
    }

    /**
     * Returns without any result callback when the fragment has no context.
     */
    private void saveDocAndDB(String title) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        LoggerBase.d(TAG, "saveDocAndDB");
        // Looks up the note's list entry by uuid to compare its stored title with the editor's
        // title.
        MainListEntry entry = NotesDataRepositoryFactory.newInstance(context).createMainListRepository().get(mCoverCreator.getCoverData().getNoteUuid());

        // The document is opened and rewritten only when there is no entry or the title differs.
        // The title is then set in both the document and its entity, and the document is marked
        // dirty. updatePreview runs only after the save, and on failure nothing further happens.
        // When the titles match, the preview is updated directly.
        if (entry == null || !entry.getTitle().equals(title)) {
            new DocumentUpdateHelper(context).setUuid(mCoverCreator.getCoverData().getNoteUuid())
                    .setListener(new DocumentUpdateHelper.Listener() {
                        @Override
                        public void onOpen(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid) {
                            document.setDirty(true);
                            document.getDoc().insertTitle(title);
                            document.getDocumentRepository().getDocumentEntity().getEntity().setTitle(title);
                        }

                        @Override
                        public void onFailed(@NonNull String errorMsg) {

                        }

                        @Override
                        public void onSave(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid) {
                            updatePreview();
                        }
                    }).execute();
        } else {
            updatePreview();
        }
    }

    /**
     * The saved state is applied before the listener is attached, so setting up the switch does
     * not call updateCoverEnable. The final call applies the matching enabled look.
     */
    private void setSwitchState(View rootView) {
        boolean enable = mCoverCreator.isCoverEnabled();
        SwitchCompat switchCompat = rootView.findViewById(R.id.cover_switch);
        switchCompat.setChecked(enable);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCoverCreator.updateCoverEnable(mCoverCreator.getCoverData().getNoteUuid(), isChecked);
                enableEditor(rootView, isChecked);
            }
        });
        enableEditor(rootView, enable);
    }

    /**
     * The image is saved before the entity is updated and the listener is told, so onDone sees the
     * finished state.
     */
    private void updatePreview() {
        mCoverCreator.savePreviewJpgWithView();
        mCoverCreator.updateCoverEntity();
        if (mResultListener != null) {
            mResultListener.onDone(mCoverCreator.getCoverData());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View mRootView = getLayoutInflater().inflate(R.layout.cover_editor_popup_layout, null);

        // Without an activity or arguments, a plain dialog on the application context is returned
        // and the creator stays null, so the save steps on destroy are skipped.
        if (getActivity() != null && getArguments() != null) {
            if (savedInstanceState != null) {
                // On recreation, the document path comes from the restored CoverData instead of
                // the arguments.
                CoverData data = savedInstanceState.getParcelable("cover_data");
                mCoverCreator = new CoverCreator(getActivity(), mRootView, data);
            } else {
                mCoverCreator = new CoverCreator(getActivity(), mRootView, getArguments().getString(NOTE_UUID));
                mCoverCreator.getCoverData().setDocPath(getArguments().getString(FILE_PATH));
            }

            // Taken after either branch, so after recreation the baseline is the restored data.
            mOriginCoverData = mCoverCreator.getCoverData().clone();

            Dialog dialog = new AlertDialogBuilderForAppCompat(getContext())
                    .setView(mRootView)
                    .create();
            // Lets the window resize when the soft keyboard opens while editing.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setCanceledOnTouchOutside(true);

            setSwitchState(mRootView);
            return dialog;
        } else {
            LoggerBase.d(TAG, "onCreateDialog# activity : " + getActivity() + ", argument : " + getArguments());
            return new Dialog(BaseUtils.getApplicationContext());
        }
    }

    /**
     * Saving here means every way of closing the dialog, including an outside touch, commits the
     * editor's state.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggerBase.d(TAG,"onDestroyView");
        if (mCoverCreator != null) {
            executeSaveData();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // saveCoverData is called first so the parcel holds the latest edits. The key must match
        // the one read in onCreateDialog.
        super.onSaveInstanceState(outState);
        if (mCoverCreator == null) {
            return;
        }
        mCoverCreator.saveCoverData("onSaveInstanceState");

        outState.putParcelable("cover_data", mCoverCreator.getCoverData());
    }

    /**
     * Static access to the private creator and steps for code outside this class. It reads the
     * fragment's field directly, so it returns null when the creator was never built.
     */
    public static CoverCreator getCoverCreator(CoverEditorDialogFragment dialogFragment) {
        return dialogFragment.mCoverCreator;
    }

    public static void setEditorEnabled(CoverEditorDialogFragment dialogFragment, View rootView, boolean bEnable) {
        dialogFragment.enableEditor(rootView, bEnable);
    }

    public static void invokeUpdatePreview(CoverEditorDialogFragment dialogFragment) {
        dialogFragment.updatePreview();
    }
}
