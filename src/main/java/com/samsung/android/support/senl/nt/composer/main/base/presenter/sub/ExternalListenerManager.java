/*
 * Connects an open composer to process-wide listener managers and to device events. It registers
 * one listener per content collector and one context-awareness listener, reacts to pen insertion
 * and reads the device fold state. The constructor takes the composer's life state, model and menu
 * presenter manager from the shared sub-manager, then sets up the pen-insert detector and the
 * fold-state query. After that, the host's lifecycle callbacks drive everything: creation and view
 * setup register listeners, resume and pause toggle the pen receiver, and detach and destroy
 * unregister the listeners.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.listener.ContextAwarenessListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.quicknote.common.QuickNotePresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.MediaCollectListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.ObjectRecognitionCollectListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.PdfSearchCollectListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.TagCollectListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.TextSearchCollectListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.TitleCollectListenerImpl;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.MediaCollectListenerManager;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.ObjectRecognitionCollectListenerManager;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.PdfSearchCollectListenerManager;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.TagCollectListenerManager;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.TextSearchCollectListenerManager;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.TitleCollectListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.common.ContextAwarenessFeature;

public class ExternalListenerManager implements MenuPresenterContract.IExternalListenerManager, QuickNotePresenterContract.IExternalListenerManager {

    private static final String TAG = "ExternalListenerManager";

    /**
     * Taken from the sub-manager in the constructor and read later by the pen-insert and
     * fold-state callbacks, so they must be set before those callbacks are created.
     */
    private ComposerLifeState mComposerLifeState = null;
    private ComposerModel mComposerModel = null;
    private MenuPresenterManager mMenuPresenterManager = null;


    /**
     * Collector listeners are created lazily by addCollectListener and kept after removal, so each
     * getter returns null until the composer view has been initialized once.
     */
    private ObjectRecognitionCollectListenerImpl mObjectRecognitionCollectListener = null;
    private TextSearchCollectListenerImpl mTextSearchCollectListener = null;
    private PdfSearchCollectListenerImpl mPdfSearchCollectListener = null;
    private TitleCollectListenerImpl mTitleCollectListener = null;
    private TagCollectListenerImpl mTagCollectListener = null;
    private MediaCollectListenerImpl mMediaCollectListener = null;
    /**
     * Stays null on devices where createSpenInsertDetector returns early, which is why onResume
     * and onPause check it first.
     */
    private SpenInsertDetector mSpenInsertDetector = null;
    /**
     * Only created when context awareness is enabled at activity creation; otherwise it stays null
     * and the remove path does nothing.
     */
    private ContextAwarenessListenerImpl mContextAwarenessListener = null;

    @Override
    public ContextAwarenessListenerImpl getContextAwarenessListener() {
        // Null unless onActivityCreated ran with the context-awareness feature enabled.
        return mContextAwarenessListener;
    }

    @Override
    public TitleCollectListenerImpl getTitleCollectListener() {
        // Null until onPostComposerViewInitialized has registered the collect listeners.
        return mTitleCollectListener;
    }

    public ExternalListenerManager(BaseSubManager subManager) {
        super();

        mComposerLifeState = subManager.getComposerLifeState();
        mComposerModel = subManager.getComposerModel();
        mMenuPresenterManager = subManager.getMenuPresenterManager();

        // Runs after the fields are assigned because both callbacks read mComposerModel and the
        // detector also reads mComposerLifeState and mMenuPresenterManager.
        createSpenInsertDetector();
        createFoldStateListener();
    }

    /**
     * Repeats the same steps for each of the six collectors: create the listener once, re-init it
     * with the current activity and model, then add it to that collector's singleton manager. A
     * second call reuses the existing instances rather than allocating new ones.
     */
    private void addCollectListener(Activity activity) {
        LoggerBase.d(TAG, "addCollectListener#");
        if (mObjectRecognitionCollectListener == null) {
            mObjectRecognitionCollectListener = new ObjectRecognitionCollectListenerImpl();
        }
        mObjectRecognitionCollectListener.init(activity, mComposerModel);
        ObjectRecognitionCollectListenerManager.getInstance().addListener(mObjectRecognitionCollectListener);

        if (mTextSearchCollectListener == null) {
            mTextSearchCollectListener = new TextSearchCollectListenerImpl();
        }
        mTextSearchCollectListener.init(activity, mComposerModel);
        TextSearchCollectListenerManager.getInstance().addListener(mTextSearchCollectListener);

        if (mPdfSearchCollectListener == null) {
            mPdfSearchCollectListener = new PdfSearchCollectListenerImpl();
        }
        mPdfSearchCollectListener.init(activity, mComposerModel);
        PdfSearchCollectListenerManager.getInstance().addListener(mPdfSearchCollectListener);

        if (mTitleCollectListener == null) {
            mTitleCollectListener = new TitleCollectListenerImpl();
        }
        mTitleCollectListener.init(activity, mComposerModel);
        TitleCollectListenerManager.getInstance().addListener(mTitleCollectListener);

        if (mTagCollectListener == null) {
            mTagCollectListener = new TagCollectListenerImpl();
        }
        mTagCollectListener.init(activity, mComposerModel);
        TagCollectListenerManager.getInstance().addListener(mTagCollectListener);

        if (mMediaCollectListener == null) {
            mMediaCollectListener = new MediaCollectListenerImpl();
        }
        mMediaCollectListener.init(activity, mComposerModel);
        MediaCollectListenerManager.getInstance().addListener(mMediaCollectListener);
    }

    private void addContextAwarenessListener(Activity activity) {
        if (mContextAwarenessListener == null) {
            mContextAwarenessListener = new ContextAwarenessListenerImpl();
        }
        mContextAwarenessListener.init(activity);
        // Registered under the activity's hash code, so removal must be passed the same activity
        // instance to find this entry.
        ContextAwarenessListenerManager.getInstance().addListener(activity.hashCode(), mContextAwarenessListener);
    }

    private void createFoldStateListener() {
        // Queries the fold state only when the fold type equals 2; for any other type, the
        // composer state's fold value is never set here.
        if (FoldStateCompat.getInstance().getFoldType() != 2) {
            return;
        }

        FoldStateCompat.getInstance().getFoldState(new FoldStateCompat.FolderStateCallback() {
            @Override
            public void onSuccess(int foldState) {
                LoggerBase.d(TAG, "createFoldStateListener# foldState : " + foldState);
                // The callback writes straight into the shared composer state, so any reader of
                // the fold state sees the reported value.
                mComposerModel.getComposerState().setFoldState(foldState);
            }

            @Override
            public void onFailed() {
                // On failure, the fold state is set to 0 instead of being left unchanged.
                mComposerModel.getComposerState().setFoldState(0);
            }
        });
    }

    private void createSpenInsertDetector() {
        // The detector exists only on pen models that are not tablets, so on a tablet with a pen,
        // insertion never switches the mode.
        if (!DeviceUtils.isSpenModel() || DeviceUtils.isTabletModel()) {
            return;
        }
        mSpenInsertDetector = new SpenInsertDetector(new Runnable() {
            @Override
            public void run() {
                // Inserting the pen before the initial layout finishes does nothing. After that,
                // only Text mode switches: the rich-text toolbar is hidden first, then the mode
                // becomes Writing with the reason "penInsert". In any other mode, the insert is
                // ignored.
                if (mComposerLifeState.isInitLayoutFinished() && mComposerModel != null) {
                    if (mComposerModel.getModeManager().getMode() == Mode.Text) {
                        if (mMenuPresenterManager != null) {
                            mMenuPresenterManager.getRtToolbarPresenter().hideAll();
                        }
                        mComposerModel.getModeManager().setMode(Mode.Writing, "penInsert", true);
                    }
                }
            }
        });
    }

    /**
     * Each listener is released and then removed from its manager. The fields are not cleared, so
     * a later addCollectListener re-inits and re-registers the same objects.
     */
    private void removeCollectListener() {
        LoggerBase.d(TAG, "removeCollectListener#");
        if (mObjectRecognitionCollectListener != null) {
            mObjectRecognitionCollectListener.release();
            ObjectRecognitionCollectListenerManager.getInstance().removeListener(mObjectRecognitionCollectListener);
        }
        if (mTextSearchCollectListener != null) {
            mTextSearchCollectListener.release();
            TextSearchCollectListenerManager.getInstance().removeListener(mTextSearchCollectListener);
        }
        if (mPdfSearchCollectListener != null) {
            mPdfSearchCollectListener.release();
            PdfSearchCollectListenerManager.getInstance().removeListener(mPdfSearchCollectListener);
        }
        if (mTitleCollectListener != null) {
            mTitleCollectListener.release();
            TitleCollectListenerManager.getInstance().removeListener(mTitleCollectListener);
        }
        if (mTagCollectListener != null) {
            mTagCollectListener.release();
            TagCollectListenerManager.getInstance().removeListener(mTagCollectListener);
        }
        if (mMediaCollectListener != null) {
            mMediaCollectListener.release();
            MediaCollectListenerManager.getInstance().removeListener(mMediaCollectListener);
        }
    }

    /**
     * Removes by the activity's hash code, matching the key used in addContextAwarenessListener.
     * It is called from both onDetachView and onDestroy, and the non-null field means release runs
     * in both calls.
     */
    private void removeContextAwarenessListener(Activity activity) {
        if (mContextAwarenessListener != null) {
            mContextAwarenessListener.release();
            ContextAwarenessListenerManager.getInstance().removeListener(activity.hashCode());
        }
    }

    public MediaCollectListenerImpl getMediaCollectListener() {
        // Null until onPostComposerViewInitialized has run.
        return mMediaCollectListener;
    }

    public ObjectRecognitionCollectListenerImpl getObjectRecognitionCollectListener() {
        // Null until onPostComposerViewInitialized has run.
        return mObjectRecognitionCollectListener;
    }

    public PdfSearchCollectListenerImpl getPdfSearchCollectListener() {
        // Null until onPostComposerViewInitialized has run.
        return mPdfSearchCollectListener;
    }

    public TagCollectListenerImpl getTagCollectListener() {
        // Null until onPostComposerViewInitialized has run.
        return mTagCollectListener;
    }

    public TextSearchCollectListenerImpl getTextSearchCollectListener() {
        // Null until onPostComposerViewInitialized has run.
        return mTextSearchCollectListener;
    }

    /**
     * The feature flag is checked only here. The remove paths rely on the listener field being
     * null when the feature was off.
     */
    public void onActivityCreated(Activity activity) {
        // add context aware listener
        if (ContextAwarenessFeature.isContextAwarenessEnabled()) {
            addContextAwarenessListener(activity);
        }
    }

    /**
     * Only the context-awareness listener is removed here; collect listeners are removed in
     * onDetachView.
     */
    public void onDestroy(Activity activity) {
        // remove context aware listener
        removeContextAwarenessListener(activity);
    }

    /**
     * Removes both kinds of listener, so the context-awareness entry may already be gone by the
     * time onDestroy repeats the removal.
     */
    public void onDetachView(Activity activity) {
        // remove collect listener
        removeCollectListener();
        removeContextAwarenessListener(activity);
    }

    /**
     * Pairs with onResume, so pen insertion is only watched while the activity is in the
     * foreground.
     */
    public void onPause(Activity activity) {
        if (mSpenInsertDetector != null) {
            mSpenInsertDetector.unregisterSpenInsertReceiver(activity);
        }
    }

    /**
     * Collect listeners are registered only once the composer view exists, because each listener
     * is initialized with the activity and the composer model.
     */
    public void onPostComposerViewInitialized(Activity activity) {
        // add collect listener
        addCollectListener(activity);
    }

    /**
     * Registers the pen-insert receiver again on every resume, balancing the unregister in
     * onPause.
     */
    public void onResume(Activity activity) {
        if (mSpenInsertDetector != null) {
            mSpenInsertDetector.registerSpenInsertReceiver(activity);
        }
    }
}
