/*
 * Drives the AI cover menu in the composer. It reads the document's cover data source to report
 * cover state, builds CoverData snapshots, launches the cover editor activity, and writes results
 * from the editor or the AI generator back through ComposerModel.setCoverData. init must run first
 * because it wires up the model, the data source and the text receiver. onAttachView supplies the
 * fragment used to start activities and read contexts, and onDetachView clears it. As the
 * generator's ProcessCallback, onCompleted and onFailed arrive on a worker thread and post to the
 * main looper before touching views or the model; they do nothing once the menu view is detached.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverEditorActivity;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.model.documents.data.CoverDataSource;

import java.util.concurrent.Executors;

public class AiCoverMenuViewPresenter implements AiCoverDataCreator.ProcessCallback {

    private static final String TAG = Logger.createTag("AiCoverMenuViewPresenter");
    private ComposerViewPresenter mComposerViewPresenter;
    private ComposerModel mComposerModel;
    private CoverDataSource mCoverDataSource;
    /**
     * Holds the note title that was in place before onCompleted replaced it with the generated
     * title; the shown code writes it only there.
     */
    String mOriginalTitle;

    private AiCoverContract.IView mView;
    private CoverEditorActivity.CoverExtractTextReceiver mExtractTextReceiver;
    private Fragment mFragment;
    /**
     * Bound to the main looper so that worker-thread callbacks can post their UI and model work to
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CoverEditorListener mCoverEditorListener;
    private TitleEditorPresenter mTitleEditorPresenter;

    // Enablement //////////////////////////////////////////////////////////////////////////////////

    public boolean isCoverEnabled() {
        final boolean enable = mCoverDataSource.isEnabled();
        LoggerBase.d(TAG, "isCoverEnabled# enable : " + enable);
        return enable;
    }

    /**
     * States 1, 2 and 3 count as having a cover, but isApplied accepts only 1 or 2 and
     * isRecommended only 3, so a recommended cover has a cover without being applied.
     */
    public boolean hasCover() {
        final int state = mCoverDataSource.getState();
        LoggerBase.d(TAG, "hasCover# cover state : " + state);
        return state == 1 || state == 2 || state == 3;
    }

    public boolean isApplied() {
        final int state = mCoverDataSource.getState();
        LoggerBase.d(TAG, "isApplied# state : " + state);
        return state == 1 || state == 2;
    }

    /**
     * Both the global AI feature flag and the composer state must allow it;
     * AiCoverDataSrcCollector.collectData does nothing when this is false.
     */
    public boolean isCoverMenuEnabled() {
        return FeatureInfo.isAiFeatureEnabled() && mComposerModel.getComposerState().isSupportedAiCover();
    }

    public boolean isRecommended() {
        final int coverState = mCoverDataSource.getState();
        LoggerBase.d(TAG, "isRecommended# cover state : " + coverState);
        return 3 == coverState;
    }

    /**
     * Moves state 3 to 1, so afterwards isApplied is true and isRecommended is false; any other
     * state is left unchanged.
     */
    public void clearRecommendedCover() {
        if (isRecommended()) {
            mCoverDataSource.setState(1);
        }
    }

    // Data ////////////////////////////////////////////////////////////////////////////////////////

    public CoverData createCoverData() {
        CoverData coverData = new CoverData(mComposerModel.getDocInfo().getUuid());
        coverData.setDocPath(mComposerModel.getDocInfo().getDocPath());
        coverData.setDocTitle(mComposerModel.getDoc().getTitle().getText());
        coverData.setState(mCoverDataSource.getState());
        coverData.setEnabled(mCoverDataSource.isEnabled());
        coverData.setCategoryUuid(mCoverDataSource.getCategoryUuid());
        coverData.setTemplateUuid(mCoverDataSource.getTemplateUuid());
        coverData.setTitle(mTitleEditorPresenter.getEditorViewTitle());
        coverData.setSummary(mCoverDataSource.getSummary());
        coverData.setColorId(mCoverDataSource.getBackgroundColor());
        coverData.setCreatedAt(mCoverDataSource.getCreatedAt());
        coverData.setLastModifiedAt(mCoverDataSource.getLastModifiedAt());
        return coverData;
    }

    public String getUuid() {
        return mComposerModel.getDocInfo().getUuid();
    }

    public String getCategoryUuid() {
        return mCoverDataSource.getCategoryUuid();
    }

    public String getBackgroundColor() {
        return mCoverDataSource.getBackgroundColor();
    }

    /**
     * Saves an AI result with the enabled flag and state both fixed at 1, so isApplied then
     * returns true, and marks the data as changed. Note that setCoverData takes the template uuid
     * before the category uuid, which is the reverse of this method's parameter order.
     */
    public void saveDataToDocState(final String title, final String summary, final String categoryUuid, final String templateUuid, final String colorId) {
        LoggerBase.d(TAG, "saveDataToDocState");
        mComposerModel.setCoverData(title, summary, templateUuid, categoryUuid, colorId,
                1, 1, 0, 0, true);
    }

    // Life Cycle //////////////////////////////////////////////////////////////////////////////////

    public void init(ComposerViewPresenter composerViewPresenter, TitleEditorPresenter titleEditorPresenter) {
        mComposerViewPresenter = composerViewPresenter;
        mTitleEditorPresenter = titleEditorPresenter;
        mComposerModel = mComposerViewPresenter.getComposerModel();
        mCoverDataSource = mComposerModel.getDocState().getCoverDataSource();
        mExtractTextReceiver = new CoverEditorActivity.CoverExtractTextReceiver();
    }

    public void onAttachView(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * After this, isConnectedView is false, so generator callbacks already posted to mHandler
     * return without saving anything.
     */
    public void onDetachView() {
        mFragment = null;
        mView = null;
    }

    // UI //////////////////////////////////////////////////////////////////////////////////////////

    public void setViewOnTitle(AiCoverContract.IView view) {
        mView = view;
    }

    public Activity getActivity() {
        return mFragment.getActivity();
    }

    public void setCoverEditorListener(CoverEditorListener coverEditorListener) {
        mCoverEditorListener = coverEditorListener;
    }

    public void hideCoverView() {
        if (mCoverEditorListener != null) {
            mCoverEditorListener.onHideCover();
        }
    }

    public void updateCoverView() {
        if (mCoverEditorListener != null) {
            mCoverEditorListener.onUpdateCover();
        }
    }

    private void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    /**
     * The uuid argument is ignored; the call only shows the view when one is attached.
     */
    public void show(String uuid) {
        if (mView != null) {
            mView.show();
        }
    }


    private boolean isConnectedView() {
        return mView != null;
    }



    /**
     * The three click entry points open the same editor and differ only in the last analytics
     * argument: "a" here and in onClickCoverView, "b" for the option menu.
     */
    public void onClickButton() {
        LoggerBase.d(TAG, "onClickButton#");
        showCoverEditor();
        NotesSamsungAnalytics.insertLog("810", "8350", "a");
    }

    public void onClickCoverView() {
        LoggerBase.d(TAG, "onClickCoverView#");
        showCoverEditor();
        NotesSamsungAnalytics.insertLog("810", "8350", "a");
    }

    public void onClickOptionMenu() {
        LoggerBase.d(TAG, "onClickOptionMenu#");
        showCoverEditor();
        NotesSamsungAnalytics.insertLog("810", "8350", "b");
    }

    /**
     * The running flag is set before launch and cleared in onActivityResult when the CoverEditor
     * request code comes back.
     */
    private void showCoverEditor() {
        mComposerModel.setRunningCoverEditor(true);
        showCoverEditorActivity();
    }

    public void updateNoteCoverConfirm(int confirm) {
        if (mCoverEditorListener != null) {
            mCoverEditorListener.updateNoteCoverConfirm(confirm);
        }
    }

    // start cover editor activity /////////////////////////////////////////////////////////////////

    public void makeCoverDirectlyWithActivity(final String extractedData) {
        LoggerBase.d(TAG, "makeCoverDirectlyWithActivity#");
        mCoverDataSource.setEnable(true);

        Intent intent = new Intent(mFragment.getContext(), CoverEditorActivity.class);
        intent.putExtra("sdoc_uuid", getUuid());
        intent.putExtra("cover_data", createCoverData());
        intent.putExtra("extract_text", extractedData);
        intent.putExtra("generate", true);
        if (PopOverUtils.isAbleToSetAnchor(mFragment.getContext())) {
            PopOverActivityWrapper.startActivityForResult(mFragment.getContext(), intent, ComposerRequestCode.CoverEditor.getId(), 5);
        } else {
            mFragment.startActivityForResult(intent, ComposerRequestCode.CoverEditor.getId());
        }
    }

    /**
     * Opens the editor for the current cover without extracted text or the generate flag, and
     * leaves the enabled flag as it is.
     */
    public void showCoverEditorActivity() {
        LoggerBase.d(TAG, "showCoverEditorActivity#");
        Intent intent = new Intent(mFragment.getContext(), CoverEditorActivity.class);
        intent.putExtra("sdoc_uuid", getUuid());
        intent.putExtra("cover_data", createCoverData());
        if (PopOverUtils.isAbleToSetAnchor(mFragment.getContext())) {
            PopOverActivityWrapper.startActivityForResult(mFragment.getContext(), intent, ComposerRequestCode.CoverEditor.getId(), 5);
        } else {
            mFragment.startActivityForResult(intent, ComposerRequestCode.CoverEditor.getId());
        }
    }

    // start cover editor activity with extracted data ////////////////////////////////////////////

    public void showCoverEditorActivity(final String extractedData, final boolean needExtraction) {
        LoggerBase.d(TAG, "showCoverEditorActivity# with extracted data");
        mCoverDataSource.setEnable(true);

        Intent intent = new Intent(mFragment.getContext(), CoverEditorActivity.class);
        intent.putExtra("sdoc_uuid", getUuid());
        intent.putExtra("cover_data", createCoverData());
        intent.putExtra("extract_text", extractedData);
        intent.putExtra("generate", true);
        if (PopOverUtils.isAbleToSetAnchor(mFragment.getContext())) {
            PopOverActivityWrapper.startActivityForResult(mFragment.getContext(), intent, ComposerRequestCode.CoverEditor.getId(), 0);
        } else {
            mFragment.startActivityForResult(intent, ComposerRequestCode.CoverEditor.getId());
        }

        if (needExtraction) {
            CoverEditorActivity.registerReceiver(mFragment.getContext(), mExtractTextReceiver);
        }
    }

    // extract text in the background and broadcast it to the registered receiver ////////////////

    private void extractTextWithReceiver() {
        if (mFragment == null) {
            return;
        }

        CoverEditorActivity.registerReceiver(mFragment.getContext(), mExtractTextReceiver);

        LoggerBase.d(TAG, "extractTextWithReceiver#");
        Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG)).execute(new Runnable() {
            @Override
            public void run() {
                String coverTextMakerSrcData = new AiCoverSrcExtractor()
                        .extractText(mFragment.getContext(), mComposerModel.getDoc(), mComposerModel.getDocInfo().getDocPath());
                // A null or empty extraction sends no broadcast, so the registered receiver never
                // gets text from this run.
                if (TextUtils.isEmpty(coverTextMakerSrcData)) {
                    return;
                }

                // The action name and extra key match those in notifyExtractedText, and both go
                // through the local broadcast manager of the application context.
                Intent intent = new Intent("action_extract_text");
                intent.putExtra("extract_text", coverTextMakerSrcData);
                LocalBroadcastManager.getInstance(BaseUtils.getApplicationContext()).sendBroadcast(intent);
            }
        });
    }

    // result of the cover editor activity /////////////////////////////////////////////////////////

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerBase.d(TAG, "onActivityResult# requestCode : " + requestCode + ", resultCode : " + resultCode);

        if (requestCode != ComposerRequestCode.CoverEditor.getId()) {
            return false;
        }

        // The flag is cleared before the null checks, so it does not stay set when the editor
        // returns no data.
        mComposerModel.setRunningCoverEditor(false);

        if (data == null) {
            LoggerBase.e(TAG, "onActivityResult# intent is null");
            return true;
        }

        CoverData coverData = data.getParcelableExtra("cover_data");
        if (coverData == null) {
            LoggerBase.e(TAG, "onActivityResult# coverData is null");
            return true;
        }

        // The returned data is saved before the result code is examined. With RESULT_CANCELED and
        // a cover_data extra, the data is still saved, then the menu is shown and the cover view
        // hidden.
        boolean isChanged = data.getBooleanExtra("is_changed", false);
        saveDataToDocState(coverData, isChanged);

        // On save, the menu view hides. If the cover is still enabled after the save, its title is
        // copied into the note title and the cover view refreshes; otherwise the cover view is
        // hidden. Result codes other than OK and CANCELED only save.
        if (resultCode == Activity.RESULT_OK) { // save
            hide();
            if (isCoverEnabled()) {
                mComposerViewPresenter.getTextManager().setTitle(coverData.getTitle());
                updateCoverView();
            } else {
                hideCoverView();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // discard, show ai cover menu
            show(null);
            hideCoverView();
        }

        return true;
    }

    /**
     * Maps the boolean enabled flag to 1 or 0 and passes the editor's state through unchanged,
     * using the same template-before-category order as the other overload.
     */
    public void saveDataToDocState(CoverData coverData, boolean isChanged) {
        LoggerBase.d(TAG, "saveDataToDocState# isChanged : " + isChanged);
        mComposerModel.setCoverData(coverData.getTitle(), coverData.getSummary(), coverData.getTemplateUuid(), coverData.getCategoryUuid(), coverData.getColorId(),
                coverData.isEnabled() ? 1 : 0, coverData.getState(), 0,
                0, isChanged);
    }

    // broadcast extracted text to the registered receiver ////////////////////////////////////////

    public void notifyExtractedText(final String extractedData) {
        if (mFragment == null) {
            return;
        }

        Intent intent = new Intent("action_extract_text");
        intent.putExtra("extract_text", extractedData);
        LocalBroadcastManager.getInstance(BaseUtils.getApplicationContext()).sendBroadcast(intent);
    }

    // AI Cover ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onStart() {
        LoggerBase.d(TAG, "onStart#");
        mView.hide();
        if (mCoverEditorListener != null) {
            mCoverEditorListener.onCreateCover();
        }
    }

    @WorkerThread
    @Override
    public void onCompleted(final String title, final String summary, final String categoryUuid) {
        // The random template and color are chosen once and used for both the preview image
        // written here on the worker thread and the data saved later on the main thread, so the
        // two match.
        final String randomTemplate = CoverEditorUtils.getRandomTemplate();
        final String randomColor = CoverEditorUtils.getRandomColor();
        CoverEditorUtils.savePreviewJpg(ApplicationManager.getInstance().getAppContext(), summary, categoryUuid, randomTemplate, randomColor, getUuid());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "onCompleted#");
                // If the view is detached, the posted work stops here; the preview image has
                // already been written and no cover data is saved.
                if (!isConnectedView()) {
                    return;
                }
                String coverTitle = title;
                // An empty title editor lets the generated title become the note title, with the
                // previous title kept in mOriginalTitle. For example, an empty editor and the
                // generated title "Trip" set both the note title and the cover title to "Trip".
                // Otherwise the user's title is kept as the cover title.
                if (TextUtils.isEmpty(mTitleEditorPresenter.getEditorViewTitle())) {
                    mOriginalTitle = mComposerViewPresenter.getTextManager().getTitle();
                    mComposerViewPresenter.getTextManager().setTitle(title);
                } else {
                    coverTitle = mTitleEditorPresenter.getEditorViewTitle();
                }

                saveDataToDocState(coverTitle, summary, categoryUuid, randomTemplate, randomColor);

                if (mCoverEditorListener != null) {
                    mCoverEditorListener.onCompleteCover();
                }
            }
        });
    }

    @WorkerThread
    @Override
    public void onFailed(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isConnectedView()) {
                    return;
                }

                // Only this exact message string leads to a default cover; any other message shows
                // a toast when there is an activity and a non-empty message, then reports the
                // failure to the view and hides the cover view.
                if ("SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE".equals(msg)) {
                    createDefaultCover();
                } else {
                    if (getActivity() != null && !TextUtils.isEmpty(msg)) {
                        ToastHandler.show(getActivity(), msg, Toast.LENGTH_LONG);
                    }
                    mView.onFailed(msg);
                    hideCoverView();
                }
            }
        });
    }

    /**
     * Builds a cover from the note's current title with an empty summary, the default category and
     * a random template and color. Through saveDataToDocState it is stored with state 1, then the
     * listener is told the cover is complete, as on success.
     */
    private void createDefaultCover() {
        saveDataToDocState(mComposerViewPresenter.getTextManager().getTitle(), "", CoverEditorUtils.getDefaultCategory(),
                CoverEditorUtils.getRandomTemplate(), CoverEditorUtils.getRandomColor());
        if (mCoverEditorListener != null) {
            mCoverEditorListener.onCompleteCover();
        }
    }

    // Interface ///////////////////////////////////////////////////////////////////////////////////

    public interface CoverEditorListener {
        void onCreateCover();

        void onUpdateCover();

        void onHideCover();

        void onCompleteCover();

        void updateNoteCoverConfirm(int confirm);
    }

    public static final int STATE_NONE = 0;
    public static final int STATE_START = 1;
    public static final int STATE_END = 2;
}
