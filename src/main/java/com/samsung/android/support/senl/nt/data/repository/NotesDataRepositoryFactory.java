/*
 * Builds the notes data layer's repositories from one stored application context. A caller gets a
 * factory from newInstance, then calls a create method for each repository it needs. Every call
 * constructs a new object, so the factory caches nothing and two calls never return the same
 * instance. Repositories whose constructors need a context get the stored application context,
 * either directly or through a ContentDataCreator; the rest are built with no arguments. The
 * stored context is the factory's only state, so one factory can be kept and reused.
 */
package com.samsung.android.support.senl.nt.data.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeClosureRepository;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeRepository;
import com.samsung.android.support.senl.nt.data.repository.converted.NotesConvertedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.CoverCategoryRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.CoverTemplateRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.SuggestedCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesContentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentPageRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesLockDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesMappedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesOldDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesOrganizedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesRecycleBinRepository;
import com.samsung.android.support.senl.nt.data.repository.document.content.ContentDataCreator;
import com.samsung.android.support.senl.nt.data.repository.recognition.NotesRetryRepository;
import com.samsung.android.support.senl.nt.data.repository.recognition.NotesStrokeRepository;
import com.samsung.android.support.senl.nt.data.repository.restore.NotesRestoreRepository;
import com.samsung.android.support.senl.nt.data.repository.search.NotesPageSearchInfoRepository;
import com.samsung.android.support.senl.nt.data.repository.search.NotesSearchRepository;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesAutoTagRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;
import com.samsung.android.support.senl.nt.data.repository.template.NotesTemplateRepository;

public final class NotesDataRepositoryFactory {
    /**
     * Holds the result of getApplicationContext rather than the context that was passed in, so
     * keeping a factory does not keep an Activity or other short-lived context alive.
     */
    private final Context mAppContext;

    /**
     * Private, so newInstance is the only way to get a factory; each call makes a separate
     * factory, though within one app they all hold the same application context.
     */
    private NotesDataRepositoryFactory(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * 데이터 저장소 팩토리 생성
     *
     * @param context the context
     * @return 데이터 저장소 팩토리
     */
    public static NotesDataRepositoryFactory newInstance(@NonNull Context context) {
        // Hands the context to the private constructor, which keeps only its application context.
        return new NotesDataRepositoryFactory(context);
    }

    @NonNull
    public NotesCategoryTreeClosureRepository createCategoryTreeClosureRepository() {
        return new NotesCategoryTreeClosureRepository();
    }

    @NonNull
    public CoverCategoryRepository createCoverCategoryRepository() {
        return new CoverCategoryRepository();
    }

    @NonNull
    public CoverTemplateRepository createCoverTemplateRepository() {
        return new CoverTemplateRepository();
    }

    @NonNull
    public NotesAutoTagRepository createDocumentAutoTagRepository() {
        return new NotesAutoTagRepository();
    }

    /**
     * Built with the application context, as are the tag, main list, document, document page and
     * content repositories; every other create method passes no arguments.
     */
    @NonNull
    public NotesCategoryTreeRepository createDocumentCategoryTreeRepository() {
        return new NotesCategoryTreeRepository(mAppContext);
    }

    /**
     * The context goes into a new ContentDataCreator, which is then handed to the repository, so
     * each content repository gets a creator of its own.
     */
    @NonNull
    public NotesContentRepository createDocumentContentRepository() {
        return new NotesContentRepository(new ContentDataCreator(mAppContext));
    }

    @NonNull
    public NotesDocumentCoverRepository createDocumentCoverRepository() {
        return new NotesDocumentCoverRepository();
    }

    @NonNull
    public NotesDocumentRepository createDocumentDataRepository() {
        // Gets the stored application context, so this repository can be created and kept past the
        // lifetime of whatever context made the factory.
        return new NotesDocumentRepository(mAppContext);
    }

    @NonNull
    public NotesRetryRepository createDocumentRetryRepository() {
        return new NotesRetryRepository();
    }

    @NonNull
    public NotesStrokeRepository createDocumentStrokeRepository() {
        return new NotesStrokeRepository();
    }

    @NonNull
    public NotesTagRepository createDocumentTagRepository() {
        return new NotesTagRepository(mAppContext);
    }

    @NonNull
    public MainListRepository createMainListRepository() {
        return new MainListRepository(mAppContext);
    }

    @NonNull
    public NotesMappedDocumentRepository createMappedDocumentRepository() {
        return new NotesMappedDocumentRepository();
    }

    @NonNull
    public NotesConvertedDocumentRepository createNotesConvertedDocumentRepository() {
        return new NotesConvertedDocumentRepository();
    }

    @NonNull
    public NotesDocumentPageRepository createNotesDocumentPageRepository() {
        return new NotesDocumentPageRepository(mAppContext);
    }

    @NonNull
    public NotesLockDocumentRepository createNotesLockDocumentRepository() {
        return new NotesLockDocumentRepository();
    }

    @NonNull
    public NotesOldDocumentRepository createNotesOldDocumentRepository() {
        return new NotesOldDocumentRepository();
    }

    @NonNull
    public NotesRecycleBinRepository createNotesRecycleBinRepository() {
        return new NotesRecycleBinRepository();
    }

    @NonNull
    public NotesRestoreRepository createNotesRestoreRepository() {
        return new NotesRestoreRepository();
    }

    /**
     * Unlike the other create methods, this one has no NonNull mark, but it still returns a
     * freshly constructed object, so its result is never null.
     */
    public NotesOrganizedDocumentRepository createOrganizedDocumentRepository() {
        return new NotesOrganizedDocumentRepository();
    }

    @NonNull
    public NotesPageSearchInfoRepository createPageSearchInfoRepository() {
        return new NotesPageSearchInfoRepository();
    }

    @NonNull
    public NotesSearchRepository createSearchRepository() {
        return new NotesSearchRepository();
    }

    @NonNull
    public SuggestedCoverRepository createSuggestedCoverRepository() {
        return new SuggestedCoverRepository();
    }

    /**
     * A new instance on each call, like every other create method; components that must share one
     * sync repository have to pass the same reference between them.
     */
    @NonNull
    public SyncNoteDataRepository createSyncNoteDataRepository() {
        return new SyncNoteDataRepository();
    }

    /**
     * The last of the no-argument builders; a new repository is added with a method of this form,
     * passing mAppContext only when its constructor needs a context.
     */
    @NonNull
    public NotesTemplateRepository createTemplateRepository() {
        return new NotesTemplateRepository();
    }
}
