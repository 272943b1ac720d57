/*
 * Connects the cover editor screen to one CoverData and to the stored cover records. The first
 * constructor loads the note's saved cover and suggestion state into a new CoverData; the second
 * takes an existing CoverData. Either way, init binds five template views to five template uuids
 * by index. UI callbacks update the CoverData through setters and mark the chosen template view
 * with a tag. saveCoverData stamps title, summary and times, and updateCoverEntity then writes the
 * current values to the database through a use case.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.SuggestedCoverRepository;
import com.samsung.android.support.senl.nt.model.domain.cover.UpdateDocumentCoverUseCase;

import java.util.ArrayList;

public class CoverEditorPresenter {
    private static final String TAG = Logger.createCoverTag("CoverEditorPresenter");
    /**
     * Tag that marks the selected template view. setSelectedTemplate sets it, and
     * getSelectedTemplateUuid reads it.
     */
    private static final String TEMPLATE = "template";

    private final CoverData mCoverData;
    /**
     * Parallel to mTemplateViews: the view at index i stands for the uuid at index i. Both are
     * null until init runs, and every method that loops over them needs init to have run first.
     */
    private String[] mTemplateUuids;
    private View[] mTemplateViews;

    public CoverEditorPresenter(Activity activity, View parent, String noteUuid) {
        // Loads the saved values before init builds the views, so the data is ready as soon as the
        // presenter exists.
        mCoverData = new CoverData(noteUuid);
        initData(activity);
        init(parent);
    }

    public CoverEditorPresenter(View parent, CoverData data) {
        // Uses the given object itself, not a copy, so every setter below also changes the
        // caller's CoverData.
        mCoverData = data;
        init(parent);
    }

    private void initData(Context context) {
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(context);
        NotesDocumentCoverRepository repository = factory.createDocumentCoverRepository();
        SuggestedCoverRepository suggestedRepository = factory.createSuggestedCoverRepository();

        // If no cover row exists yet, a blank entity for this note supplies the values copied
        // below.
        NotesDocumentCoverEntity entity = repository.getEntity(mCoverData.getNoteUuid());
        if (entity == null) {
            entity = new NotesDocumentCoverEntity();
            entity.setDocUuid(mCoverData.getNoteUuid());
        }

        SuggestedCoverEntity suggestedEntity = suggestedRepository.getEntity(mCoverData.getNoteUuid());
        if (suggestedEntity == null) {
            suggestedEntity = new SuggestedCoverEntity();
            suggestedEntity.setDocUuid(mCoverData.getNoteUuid());
        }
        // Only the state comes from the suggestion record. Every other field comes from the cover
        // entity.
        mCoverData.setState(suggestedEntity.getState());

        mCoverData.setEnabled(entity.isEnabled());
        mCoverData.setCategoryUuid(entity.getCategoryUuid());
        mCoverData.setTemplateUuid(entity.getTemplateUuid());
        mCoverData.setTitle(entity.getTitle());
        mCoverData.setSummary(entity.getSummary());
        mCoverData.setColorId(entity.getBackgroundColor());
        mCoverData.setCreatedAt(entity.getCreatedAt());
        mCoverData.setLastModifiedAt(entity.getLastModifiedAt());
    }

    public CoverData getCoverData() {
        return mCoverData;
    }

    public String getSelectedTemplateUuid() {
        for (int i = 0; i < mTemplateViews.length; i++) {
            if (TEMPLATE.equals(mTemplateViews[i].getTag())) {
                return mTemplateUuids[i];
            }
        }

        // When no view is tagged, the first template is the answer.
        return mTemplateUuids[0];
    }

    public int getTemplateIdx(String uuid) {
        for (int i = 0; i < mTemplateUuids.length; i++) {
            if (mTemplateUuids[i].equals(uuid)) {
                return i;
            }
        }
        return 0;
    }

    public void init(View parent) {
        LoggerBase.d(TAG, "init");

        // The order here sets the index pairing with mTemplateUuids below. Reordering either array
        // changes which uuid each view selects.
        mTemplateViews = new View[]{
                parent.findViewById(R.id.cover_template_type1),
                parent.findViewById(R.id.cover_template_type2),
                parent.findViewById(R.id.cover_template_type3),
                parent.findViewById(R.id.cover_template_type4),
                parent.findViewById(R.id.cover_template_type5)
        };

        mTemplateUuids = new String[]{
                "BASIC_STYLE_1:///",
                "BASIC_STYLE_2:///",
                "BASIC_STYLE_3:///",
                "BASIC_STYLE_4:///",
                "BASIC_STYLE_5:///",
        };
    }


    public void setTitle(String title) {
        mCoverData.setTitle(title);
    }

    public void setSummary(String summary) {
        mCoverData.setSummary(summary);
    }

    public void setColorId(String colorId) {
        mCoverData.setColorId(colorId);
    }

    public void setEnabled(boolean enable) {
        mCoverData.setEnabled(enable);
    }

    public void setCategoryUuid(String categoryUuid) {
        mCoverData.setCategoryUuid(categoryUuid);
    }

    public void setTemplateUuid(String uuid) {
        mCoverData.setTemplateUuid(uuid);
    }

    public void saveCoverData(String title, String summary, String colorId) {
        // colorId is used only for this log line. The color itself reaches the CoverData through
        // setColorId.
        ComposerLogger.log("saveCoverData# log : ", colorId, TAG);
        long currentTime = System.currentTimeMillis();
        mCoverData.setTitle(title);
        mCoverData.setSummary(summary);

        // A created time of 0 means the cover was never saved, so only the first save stamps it;
        // later saves move only the last-modified time.
        if (mCoverData.getCreatedAt() == 0) {
            mCoverData.setCreatedAt(currentTime);
        }
        mCoverData.setLastModifiedAt(currentTime);
        mCoverData.setState(2);
    }

    public void setBackgroundTemplate(Context context, View child, String templateUuid, String colorId) {
        CoverEditorUtils.setBackgroundTemplate(context, child, templateUuid, colorId);
    }

    public void updateCoverEntity(Context context) {
        LoggerBase.d(TAG, "updateCoverEntity#");

        // Builds a new entity from the current CoverData rather than editing a loaded one. State,
        // template list, auto-cover flag and cover type are not copied, and timestamps are stored
        // as they are, so saveCoverData must run first for them to be current.
        NotesDocumentCoverEntity entity = new NotesDocumentCoverEntity();
        entity.setDocUuid(mCoverData.getNoteUuid());
        entity.setCategoryUuid(mCoverData.getCategoryUuid());
        entity.setTemplateUuid(mCoverData.getTemplateUuid());
        entity.setBackgroundColor(mCoverData.getColorId());
        entity.setTitle(mCoverData.getTitle());
        entity.setSummary(mCoverData.getSummary());
        entity.setCreatedAt(mCoverData.getCreatedAt());
        entity.setLastModifiedAt(mCoverData.getLastModifiedAt());
        entity.setEnabled(mCoverData.isEnabled());

        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(context);
        NotesDocumentCoverRepository repository = factory.createDocumentCoverRepository();
        UpdateDocumentCoverUseCase useCase = new UpdateDocumentCoverUseCase(repository);

        useCase.invoke(entity, 2, "CoverEditorPresenter - updateCoverEntity");
    }

    public void setAvailableAutoCover(boolean enable) {
        mCoverData.setAvailableAutoCover(enable);
    }

    public void setTemplateColor(Context context, String colorId) {
        int color = CoverEditorUtils.getBackgroundColor(context, colorId);
        View[] views = mTemplateViews;
        for (View child : views) {
            View containerView = child.findViewById(R.id.cover_template_type_container);
            // The container background must be a LayerDrawable with a cover_thumbnail_bg_layer
            // layer. Otherwise the cast throws, or the lookup returns null and setTint fails.
            LayerDrawable layerDrawable = (LayerDrawable) containerView.getBackground();
            // mutate gives this view its own drawable state, so tinting it does not change other
            // views that share the same drawable resource.
            layerDrawable.mutate();
            Drawable drawable = layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer);
            drawable.setTint(color);
        }
    }

    public void onClickTemplate(Activity activity, View view, int idx, String colorId) {
        // Updates the model, redraws the view, then moves the selection tag. idx must be 0 to 4,
        // or the array access throws.
        setTemplateUuid(mTemplateUuids[idx]);
        setBackgroundTemplate(activity, view, mTemplateUuids[idx], colorId);
        setSelectedTemplate(idx);
    }

    public void setSelectedTemplate(int position) {
        // Leaves at most one view tagged. A position outside 0 to 4 clears every tag, so
        // getSelectedTemplateUuid then falls back to the first template.
        for (int i = 0; i < mTemplateViews.length; i++) {
            if (i == position) {
                mTemplateViews[i].setSelected(true);
                mTemplateViews[i].setTag(TEMPLATE);
            } else {
                mTemplateViews[i].setSelected(false);
                mTemplateViews[i].setTag("");
            }
        }
    }

    public void setTemplateEnable(boolean enable) {
        for (View child : mTemplateViews) {
            // When disabled, each template and its children are hidden from accessibility services
            // and lose focus. Click listeners stay attached.
            child.setImportantForAccessibility(enable
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            child.setFocusable(enable);
        }
    }

    public void setExtractStr(String text) {
        mCoverData.setExtractStr(text);
    }

    public void setSelectedTemplateList(ArrayList<String> selectedTemplateUuidList) {
        mCoverData.setSelectedTemplateList(selectedTemplateUuidList);
    }

    public void setGenerateState(int state) {
        mCoverData.setGenerateState(state);
    }


    public void setTemplateViewListener(View.OnClickListener listener) {
        for (View child : mTemplateViews) {
            child.setOnClickListener(listener);
        }
    }

    /**
     * Has the same preconditions as CoverData.setSelectedTemplateUuid: a non-null list and an
     * index within its size.
     */
    public void setSelectedTemplateUuid(int index, String templateUuid) {
        mCoverData.setSelectedTemplateUuid(index, templateUuid);
    }

    public void setCoverType(int coverType) {
        mCoverData.setCoverType(coverType);
    }

    public void setTemplateViewToolTip(Context context) {
        for (int i = 0; i < mTemplateViews.length; i++) {
            // Labels the templates with the style string followed by 1 to 5, numbering them from
            // 1, not 0.
            mTemplateViews[i].setContentDescription(context.getString(R.string.ai_cover_style) + " " + (i + 1));
            ViewCompat.getInstance().setTooltipText(mTemplateViews[i]);
        }
    }
}
