/*
 * Owns the composer's model-side managers for one note and wires them to each other and to the
 * view. The constructor creates every manager except the PageManager. init then hands them to an
 * IView, feeds each one the SpenWNote and ComposerModel data, and registers the PdfManager as the
 * document state's PDF source. The PageManager is built separately by createPageManager and stays
 * null until then; onConfigurationChanged checks for that, and callers reading getPageManager can
 * get null. getObjectManagerOf is how the anonymous span-state contract reaches the object
 * manager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.search.RecentSearchKeywordManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;

public class ModelManager {
    private final NoteManager mNoteManager = new NoteManager();
    private final ObjectManager mObjectManager;
    private final TextManager mTextManager;
    private final WritingToolManager mWritingToolManager;
    private final PdfManager mPdfManager;
    private final RecentSearchKeywordManager mRecentSearchKeywordManager;
    private PageManager mPageManager;


    /**
     * The object and PDF managers come from public factory methods, so a subclass can supply its
     * own. Those methods run during this constructor, before any subclass fields are initialized.
     */
    public ModelManager() {
        mObjectManager = createObjectManager();
        mTextManager = new TextManager();
        mWritingToolManager = new WritingToolManager();
        mPdfManager = createPdfManager();
        mRecentSearchKeywordManager = new RecentSearchKeywordManager();
    }

    /**
     * The view receives each manager before any of them is initialized with the note.
     */
    public void init(IView view, SpenWNote spenWNote, Activity activity, ComposerModel composerModel) {
        view.initNoteManager(mNoteManager);
        view.initWritingToolManager(mWritingToolManager);
        view.initObjectManager(mObjectManager);
        view.initTextManager(mTextManager);
        view.initPdfManager(mPdfManager);
        mWritingToolManager.setDoc(spenWNote);

        // The object manager gets the text and PDF managers, which already exist from the
        // constructor. It also gets the insert-object margin in pixels and the coedit info taken
        // from the ComposerModel.
        mObjectManager.init(spenWNote, mTextManager, mPdfManager, composerModel.getVoiceModel(),
                activity.getResources().getDimensionPixelOffset(R.dimen.composer_insert_object_margin),
                ExceptionLogger.getCoeditInfo(composerModel));

        // The contract looks up the object manager each time it is asked, so it answers from the
        // object manager's selection state at call time.
        SpanStates.IContract spanStateConManager = new SpanStates.IContract() {
            @Override
            public boolean isSelectedBodyText() {
                return getObjectManagerOf(ModelManager.this).isSelectedBodyText();
            }
        };

        mTextManager.init(spenWNote, spenWNote.getTitle(), spenWNote.getBodyText(), activity.getResources()
                .getColor(R.color.composer_light_font_color, null), spanStateConManager,
                SpenConfiguration.isTabletUX(activity));

        // The second argument is the page's default width divided by 360, so a default width of
        // 1080 gives 3.0.
        mNoteManager.init(spenWNote, spenWNote.getPageDefaultWidth() / 360.0F);
        // This reads the object manager's cache path after the object manager was initialized
        // above, and tells the PDF manager whether the note is co-edited.
        mPdfManager.init(mObjectManager.getCachePath(), composerModel.getCoeditAdapter().isCoeditNote());
        String cacheDirectory = PageCacheUtils.getCacheDirectory(activity, composerModel.getDocInfo().getUuid());
        mRecentSearchKeywordManager.setCacheDirPath(cacheDirectory);
        // The same text-only mode state from the ComposerModel goes to the note, object and text
        // managers.
        mNoteManager.setTextOnlyModeState(composerModel.getTextOnlyModeState());
        mObjectManager.setTextOnlyModeState(composerModel.getTextOnlyModeState());
        mTextManager.setTextOnlyModeState(composerModel.getTextOnlyModeState());
        composerModel.getDocState().setPDFDataSource(mPdfManager);
    }

    public static ObjectManager getObjectManagerOf(ModelManager modelManager) {
        return modelManager.mObjectManager;
    }

    public ObjectManager createObjectManager() {
        return new ObjectManager();
    }

    /**
     * Until this is called, getPageManager returns null, and ComposerControllerManager.init passes
     * that value to its scroll and page-setting controllers.
     */
    public void createPageManager(Context context, String uuid, int pageCount) {
        mPageManager = new PageManager(
                PageCacheUtils.getCacheDirectory(context, uuid, pageCount),
                PageCacheUtils.createPageThumbnailCacheDirectory(context, uuid, pageCount),
                pageCount,
                context.getResources().getDimension(R.dimen.comp_page_list_search_item_width));
    }

    public NoteManager getNoteManager() {
        return mNoteManager;
    }

    public PdfManager createPdfManager() {
        return new PdfManager();
    }

    public ObjectManager getObjectManager() {
        return mObjectManager;
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    public PdfManager getPdfManager() {
        return mPdfManager;
    }

    public RecentSearchKeywordManager getRecentSearchKeywordManager() {
        return mRecentSearchKeywordManager;
    }


    public TextManager getTextManager() {
        return mTextManager;
    }

    public WritingToolManager getWritingToolManager() {
        return mWritingToolManager;
    }

    public void onConfigurationChanged(Context context) {
        if (mPageManager == null) {
            return;
        }
        float defaultThumbnailWidth = context.getResources().getDimension(R.dimen.comp_page_list_search_item_width);
        // The ratio is recalculated only when the thumbnail width for the new configuration
        // differs from the one the PageManager holds, using the note's page default width.
        if (defaultThumbnailWidth != mPageManager.getDefaultThumbnailWidth()) {
            mPageManager.updateThumbnailRatio(mNoteManager.getNote().getPageDefaultWidth(), defaultThumbnailWidth);
        }
    }

    public interface IView {
        void initNoteManager(NoteManager noteManager);

        void initWritingToolManager(WritingToolManager writingToolManager);

        void initObjectManager(ObjectManager objectManager);

        void initTextManager(TextManager textManager);

        void initPdfManager(PdfManager pdfManager);
    }
}
