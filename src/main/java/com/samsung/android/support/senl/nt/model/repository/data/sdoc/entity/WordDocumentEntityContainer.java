/*
 * Pairs a NotesDocumentEntity with a second entity that serves as the original, and lets the pair
 * cross process boundaries as a Parcelable. The public constructor makes that second entity by
 * cloning the given one. updateOriginalEntityWithLatest replaces the original with a fresh clone
 * of the working entity. writeToParcel and the Parcel constructor move both entities in one fixed
 * order.
 */
package com.samsung.android.support.senl.nt.model.repository.data.sdoc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;

public class WordDocumentEntityContainer extends DocumentEntityContainer {

    public static final Parcelable.Creator<WordDocumentEntityContainer> CREATOR =
            new Parcelable.Creator<WordDocumentEntityContainer>() {
                @Override
                public WordDocumentEntityContainer createFromParcel(Parcel parcel) {
                    return new WordDocumentEntityContainer(parcel);
                }

                @Override
                public WordDocumentEntityContainer[] newArray(int size) {
                    return new WordDocumentEntityContainer[size];
                }
            };

    public WordDocumentEntityContainer(@NonNull NotesDocumentEntity documentEntity) throws CloneNotSupportedException {
        super(documentEntity, documentEntity.clone());
    }

    /**
     * Reads the two entities in the order writeToParcel writes them, original first and working
     * entity second; changing the order on only one side would swap them.
     */
    private WordDocumentEntityContainer(Parcel parcel) {
        super(parcel.readParcelable(NotesDocumentEntity.class.getClassLoader()),
                parcel.readParcelable(NotesDocumentEntity.class.getClassLoader()));
    }

    // The int argument is not used; reading is the same as the private constructor.
    public WordDocumentEntityContainer(Parcel parcel, int ignored) {
        this(parcel);
    }

    @Override
    public void updateOriginalEntityWithLatest() throws CloneNotSupportedException {
        // Clone failures propagate to the caller; on success the original is replaced by a
        // separate object, not by the working entity itself.
        setOriginalEntity(getEntity().clone());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getOriginalEntity(), flags);
        out.writeParcelable(getEntity(), flags);
    }
}
