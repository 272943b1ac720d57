/*
 * Base of the per-content title creators, plus the enum that fixes the order they are tried in.
 * Each CreationPriority constant owns one creator instance, and create forwards to that instance's
 * apply. Subclasses usually call needToCreateTitle first, so a title is only made for a note with
 * no title, no body text and no stroke objects. They then look up objects through a
 * SpenWNoteObjectHelper typed to their object class.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;

public abstract class AutoTitleCreator<ObjectType extends SpenObjectBase> {
    /**
     * Declaration order is the priority order walked by DocumentTitleCreator, so reordering
     * constants changes which title wins.
     */
    public enum CreationPriority {
        PDF(new PdfTitleCreator()), WEB(new WebCardTitleCreator()), AUDIO(new AudioTitleCreator()),
        RECORDING(new RecordingTitleCreator()), DRAWING(new DrawingTitleCreator()),
        MATH(new FormulaTitleCreator()), TABLE(new TableTitleCreator()),
        IMAGE(new ImageTitleCreator()), LINK(new LinkTitleCreator());

        /**
         * One creator per constant, created with the enum and reused by every caller, so creators
         * must not keep per-note state.
         */
        private final AutoTitleCreator<? extends SpenObjectBase> mCreator;

        CreationPriority(@NonNull AutoTitleCreator<? extends SpenObjectBase> creator) {
            mCreator = creator;
        }

        /**
         * Compares against the enum's name exactly and case-sensitively, for example "TABLE" gives
         * TABLE, and it returns null for any unmatched string.
         */
        public static CreationPriority find(@NonNull String type) {
            for (CreationPriority priority : values()) {
                if (priority.toString().equals(type)) {
                    return priority;
                }
            }
            return null;
        }

        public String create(@NonNull Resources resources, @NonNull SpenWNote doc) {
            return mCreator.apply(resources, doc);
        }
    }

    /**
     * Typed to ObjectType so the find methods return the subclass's object class without a cast at
     * the call site.
     */
    private final SpenWNoteObjectHelper<ObjectType> mObjectHelper = new SpenWNoteObjectHelper<>();

    public abstract String apply(Resources resources, SpenWNote doc);

    /**
     * Checks objects of type 1, which the overload below receives as the stroke flag.
     */
    public boolean needToCreateTitle(@NonNull SpenWNote doc) {
        return needToCreateTitle(
                doc.getTitle().getText(),
                doc.getBodyText().getText(),
                getObjectHelper().hasObject(doc, 1));
    }

    public boolean needToCreateTitle(@Nullable String title, @Nullable String bodyText, boolean hasStrokeObject) {
        // All three must hold: one stroke, a title, or non-empty body text each stops title
        // creation.
        return !hasStrokeObject && TextUtils.isEmpty(title) && SpenWNoteObjectHelper.isEmptyBodyText(bodyText);
    }

    public ObjectType findFirstBodyObject(@NonNull SpenWNote doc, int type) {
        return getObjectHelper().findFirstBodyObject(doc, type);
    }

    @Nullable
    public ObjectType findFirstObject(@NonNull SpenWNote doc, int type, int attribute) {
        return getObjectHelper().findFirstObject(doc, type, attribute);
    }

    public SpenWNoteObjectHelper<ObjectType> getObjectHelper() {
        return mObjectHelper;
    }

    public boolean hasObject(@NonNull SpenWNote doc, int objectType) {
        return getObjectHelper().hasObject(doc, objectType);
    }
}
