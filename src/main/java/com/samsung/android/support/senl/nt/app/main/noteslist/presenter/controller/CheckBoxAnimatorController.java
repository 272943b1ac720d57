/*
 * Shows, hides and animates the selection checkboxes of the holders currently attached to the
 * notes RecyclerView, and keeps their checked state and accessibility descriptions in step. The
 * public entry points walk the layout manager's children and dispatch on holder type: 32 notes, 64
 * sub header, 128 sort bar, 256 co-edit space, other types below 512 sub folders, and 512 or above
 * skipped. Checked state comes either from NotesModel and DocumentMap or from the checkbox's own
 * current state. The listener supplies the current mode index and is told when the list transition
 * ends after entering edit mode.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.InterpolatorUtil;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.exception.DisplayDataException;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.CoeditSpaceHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SortBarHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SubFolderHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SubHeaderHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.SortBarHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.SubHeaderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.ListTransition;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

public class CheckBoxAnimatorController {
    private static final String TAG = "CheckBoxAnimatorController";
    private final CheckBoxAnimatorControllerListener mCheckBoxAnimatorControllerListener;
    private final DocumentMap mDocumentMap;
    private final NotesModel mNotesModel;
    private final NotesPenRecyclerView mRecyclerView;

    public interface CheckBoxAnimatorControllerListener {
        int getModeIndex();

        void onTransitionEnd();
    }

    /**
     * Visibility uses the View constants 0 VISIBLE, 4 INVISIBLE and 8 GONE. Sub headers only get
     * their visibility set. Holder types above 16 are always checkable. Folder types are checkable
     * unless their uuid is the ScreenOffMemo one or the mode is pick-edit. A non-checkable box
     * that would become visible is made INVISIBLE instead, so it keeps its space without showing.
     */
    private void updateCheckBox(@NonNull CommonHolderInfo commonHolderInfo, int visibility, boolean animate) {
        CheckBox checkBox = commonHolderInfo.getCheckBox();
        if (commonHolderInfo.getHolderType() == 64) {
            checkBox.setVisibility(visibility);
            return;
        }
        boolean checkable = commonHolderInfo.getHolderType() > 16 || (!FolderConstants.ScreenOffMemo.UUID.equals(commonHolderInfo.getUuid()) && !FeatureUtils.isPickEditMode(this.mCheckBoxAnimatorControllerListener.getModeIndex()));
        if (!checkable && visibility == 0) {
            visibility = 4;
        }
        checkBox.setVisibility(visibility);
        // Hiding runs CheckBoxTransition on the parent. Showing grows the box from half size and
        // zero alpha to full over 500 ms.
        if (animate && checkable) {
            if (visibility != 0) {
                TransitionManager.beginDelayedTransition((ViewGroup) checkBox.getParent(), new CheckBoxTransition());
                return;
            }
            checkBox.setAlpha(0.0f);
            checkBox.setScaleX(0.5f);
            checkBox.setScaleY(0.5f);
            checkBox.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setInterpolator(InterpolatorUtil.getSineInOut90()).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                // Cancel and end both restore full scale and alpha, so an interrupted animation
                // never leaves the box faded or shrunk.
                @Override
                public void onAnimationCancel(Animator animator) {
                    checkBox.setScaleX(1.0f);
                    checkBox.setScaleY(1.0f);
                    checkBox.setAlpha(1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    checkBox.setScaleX(1.0f);
                    checkBox.setScaleY(1.0f);
                    checkBox.setAlpha(1.0f);
                }
            }).start();
        }
    }

    /**
     * The co-edit space row is enabled only while checkboxes are not visible, so it is disabled in
     * edit mode.
     */
    private void updateCoeditSpaceHolder(@NonNull CoeditSpaceHolder coeditSpaceHolder, int visibility) {
        CommonHolderInfo coeditSpaceHolderInfo = coeditSpaceHolder.getCoeditSpaceHolderInfo();
        if (coeditSpaceHolderInfo == null) {
            return;
        }
        coeditSpaceHolderInfo.setEnable(visibility != 0);
    }

    /**
     * Applies only to folder holders (type 16 or below). Each sub folder's count view is GONE in
     * edit mode and VISIBLE otherwise.
     */
    private void updateCountTextView(@NonNull CommonHolder commonHolder, boolean isEditMode) {
        if (commonHolder.getHolderType() > 16) {
            return;
        }
        for (int i = 0; i < ((SubFolderHolder) commonHolder).getSubFolderCount(); i++) {
            View subFolderView = commonHolder.itemView.findViewById(((SubFolderHolder) commonHolder).getSubFolderViewById(i));
            if (subFolderView != null) {
                subFolderView.findViewById(R.id.count).setVisibility(isEditMode ? 8 : 0);
            }
        }
    }

    /**
     * The checked state is written only for enabled holders. jumpDrawablesToCurrentState makes the
     * box show the new state without its check animation. The description is rebuilt for the
     * target visibility before the box changes. Animation runs only when the box's current
     * visibility differs from the target, so an already-visible box does not replay its fade-in.
     */
    private void updateHolderCheckBox(@NonNull CommonHolderInfo commonHolderInfo, boolean isChecked, int visibility, boolean animate) {
        if (commonHolderInfo.getIsEnable()) {
            commonHolderInfo.getCheckBox().setChecked(isChecked);
            commonHolderInfo.getCheckBox().jumpDrawablesToCurrentState();
        }
        boolean isVisible = false;
        if (visibility == 0) {
            isVisible = true;
        }
        updateContentDescription(commonHolderInfo, isVisible);
        updateCheckBox(commonHolderInfo, visibility, animate && commonHolderInfo.getCheckBox().getVisibility() != visibility);
    }

    private void updateNotesHolderCheckBox(@NonNull NotesHolder notesHolder, int visibility, boolean animate, boolean applyModel) {
        CommonHolderInfo notesHolderInfo = notesHolder.getNotesHolderInfo();
        if (notesHolderInfo == null) {
            return;
        }
        // With applyModel the checked state comes from NotesModel's checked notes; without it the
        // box keeps what it currently shows.
        boolean isUuidInCheckedNotes = applyModel ? this.mNotesModel.isUuidInCheckedNotes(notesHolderInfo.getUuid()) : notesHolderInfo.getCheckBox().isChecked();
        updateHolderCheckBox(notesHolderInfo, isUuidInCheckedNotes, visibility, animate);
    }

    private void updateSortBarHolder(@NonNull SortBarHolder sortBarHolder, int visibility) {
        SortBarHolderInfo sortBarHolderInfo = sortBarHolder.getSortBarHolderInfo();
        if (sortBarHolderInfo == null) {
            return;
        }
        sortBarHolderInfo.setEnable(visibility != 0);
    }

    /**
     * A null info for any index ends the loop, leaving the remaining sub folders of this holder
     * untouched. The ScreenOffMemo folder's box is forced INVISIBLE and unchecked whenever it is
     * found visible, whatever the requested visibility.
     */
    private void updateSubFolderHoldersCheckBox(@NonNull SubFolderHolder subFolderHolder, int visibility, boolean animate, boolean applyModel) {
        int subFolderCount = subFolderHolder.getSubFolderCount();
        for (int i = 0; i < subFolderCount; i++) {
            CommonHolderInfo subFolderHolderInfo = subFolderHolder.getSubFolderHolderInfo(i);
            if (subFolderHolderInfo == null) {
                return;
            }
            CheckBox checkBox = subFolderHolderInfo.getCheckBox();
            if (FolderConstants.ScreenOffMemo.UUID.equals(subFolderHolderInfo.getUuid())) {
                if (checkBox.getVisibility() == View.VISIBLE) {
                    checkBox.setVisibility(View.INVISIBLE);
                    checkBox.setChecked(false);
                    MainLogger.i(TAG, "updateSubFolderHoldersCheckBox# ScreenOffMemo checkbox visible");
                }
            } else {
                updateHolderCheckBox(subFolderHolderInfo, applyModel ? this.mNotesModel.isUuidInCheckedFolder(subFolderHolderInfo.getUuid()) : checkBox.isChecked(), visibility, animate);
            }
        }
    }

    private void updateSubHeaderHolderCheckBox(@NonNull SubHeaderHolder subHeaderHolder, int visibility, boolean animate, boolean applyModel) {
        SubHeaderHolderInfo subHeaderHolderInfo = subHeaderHolder.getSubHeaderHolderInfo();
        if (subHeaderHolderInfo == null) {
            return;
        }
        // A sub header with id -17 has no checkbox update and is only enabled while boxes are
        // hidden. For other ids the model state is computed over DocumentMap's sub header uuid
        // list, selected by whether the id is -16.
        long id = subHeaderHolderInfo.getId();
        if (id == -17) {
            subHeaderHolderInfo.setEnable(visibility != 0);
            return;
        }
        updateHolderCheckBox(subHeaderHolderInfo, applyModel ? this.mNotesModel.isSubHeaderChecked(this.mDocumentMap.getSubHeaderUuidList(id == -16)) : subHeaderHolderInfo.getCheckBox().isChecked(), visibility, animate);
    }

    /**
     * Entering edit mode makes boxes VISIBLE and leaving makes them GONE, both animated. Count
     * labels are switched first. In non-grid view modes a list transition is started on the whole
     * RecyclerView, so layout shifts from the box changes are animated with it. In view mode 1 the
     * listener's onTransitionEnd is called when that transition finishes, but only when entering
     * edit mode.
     */
    public void modeChangeAnimation(boolean isCurrentEditMode) {
        TransitionSet listTransition;
        SepVersionLogger.logValue("modeChangeAnimation# isCurrentEditMode : ", isCurrentEditMode, TAG);
        RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int viewMode = ContentUtils.getViewMode();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View childAt = layoutManager.getChildAt(i);
            if (childAt != null) {
                updateCountTextView((CommonHolder) this.mRecyclerView.getChildViewHolder(childAt), isCurrentEditMode);
            }
        }
        if (!ContentUtils.isGridViewMode(viewMode)) {
            if (ContentUtils.getViewMode() != 1) {
                listTransition = new ListTransition();
            } else {
                listTransition = new ListTransition().addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        super.onTransitionEnd(transition);
                        if (isCurrentEditMode) {
                            CheckBoxAnimatorController.this.mCheckBoxAnimatorControllerListener.onTransitionEnd();
                        }
                    }
                });
            }
            TransitionManager.beginDelayedTransition(this.mRecyclerView, listTransition);
        }
        int visibility = 0;
        if (!isCurrentEditMode) {
            visibility = 8;
        }
        updateCheckBox(visibility, true);
    }

    /**
     * Ignores null info, the ScreenOffMemo folder, holder types 64 and above, apply == false, and
     * holders without a checkbox. Otherwise it sets the box and rebuilds the description as
     * selectable.
     */
    public void setCheck(CommonHolderInfo commonHolderInfo, boolean isChecked, boolean apply) {
        if (commonHolderInfo == null || FolderConstants.ScreenOffMemo.UUID.equals(commonHolderInfo.getUuid()) || commonHolderInfo.getHolderType() >= 64 || !apply || commonHolderInfo.getCheckBox() == null) {
            return;
        }
        commonHolderInfo.getCheckBox().setChecked(isChecked);
        updateContentDescription(commonHolderInfo, true);
    }

    public void setCheckBoxState(CommonHolderInfo commonHolderInfo) {
        if (commonHolderInfo == null) {
            return;
        }
        // The update is posted to the RecyclerView's message queue, so it runs later on the main
        // thread. It reads the mode index at that moment: VISIBLE in edit mode, GONE otherwise,
        // with no animation.
        this.mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                CheckBoxAnimatorController checkBoxAnimatorController = CheckBoxAnimatorController.this;
                checkBoxAnimatorController.updateCheckBox(commonHolderInfo, FeatureUtils.isEditMode(checkBoxAnimatorController.mCheckBoxAnimatorControllerListener.getModeIndex()) ? 0 : 8, false);
            }
        });
    }

    /**
     * Only children the layout manager currently holds are visited. Every checkable holder takes
     * its checked state from the model (applyModel true). Sort bar and co-edit space rows are only
     * enabled or disabled.
     */
    public void updateCheckBox(int visibility, boolean animate) {
        RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        androidx.room.util.ValueLogUtils.logValue("updateCheckBox# visible : ", visibility, TAG);
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View childAt = layoutManager.getChildAt(i);
            if (childAt != null) {
                CommonHolder commonHolder = (CommonHolder) this.mRecyclerView.findContainingViewHolder(childAt);
                if (commonHolder != null && commonHolder.getHolderType() < 512) {
                    int holderType = commonHolder.getHolderType();
                    if (holderType == 32) {
                        updateNotesHolderCheckBox((NotesHolder) commonHolder, visibility, animate, true);
                    } else if (holderType == 64) {
                        updateSubHeaderHolderCheckBox((SubHeaderHolder) commonHolder, visibility, animate, true);
                    } else if (holderType == 128) {
                        updateSortBarHolder((SortBarHolder) commonHolder, visibility);
                    } else if (holderType != 256) {
                        updateSubFolderHoldersCheckBox((SubFolderHolder) commonHolder, visibility, animate, true);
                    } else {
                        updateCoeditSpaceHolder((CoeditSpaceHolder) commonHolder, visibility);
                    }
                }
            }
        }
    }

    /**
     * Like updateCheckBox, but only holders inside a model-driven sub header section take their
     * checked state from the model; the rest keep their current box state.
     */
    public void updateCheckBoxWithSubHeader(int visible, boolean animate, boolean isConverted) {
        RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        MainLogger.d(TAG, "updateCheckBoxWithSubHeader# visible :" + visible
                + ", isConverted : " + isConverted);
        // Traced with isConverted false over children [header -15, note A, header -16, note B]:
        // header -15 turns useModel on and reads the model, note A reads the model, header -16
        // turns it off and keeps its own state, and note B keeps its own state. With isConverted
        // true the roles of -16 and -15 are swapped.
        boolean useModel = false;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                final CommonHolder commonHolder = (CommonHolder) this.mRecyclerView.findContainingViewHolder(child);
                if (commonHolder == null || commonHolder.getHolderType() >= 512) {
                    continue;
                }

                // Non-header holders use the flag as it stood before them. A sub header uses the
                // value after its own switch, so the header that opens a model section reads the
                // model itself.
                boolean prevModel = useModel;
                switch (commonHolder.getHolderType()) {
                    case 32:
                        updateNotesHolderCheckBox((NotesHolder) commonHolder, visible, animate,
                                prevModel);
                        useModel = prevModel;
                        break;
                    case 64:
                        SubHeaderHolder subHeaderHolder = (SubHeaderHolder) commonHolder;
                        SubHeaderHolderInfo headerHolderInfo = subHeaderHolder
                                .getSubHeaderHolderInfo();
                        // A sub header without info leaves the flag unchanged.
                        if (headerHolderInfo == null) {
                            break;
                        }
                        // Each sub header (-16 / -15) switches whether the following items take their state from the model
                        if (prevModel) {
                            if ((isConverted && headerHolderInfo.getId() == -15)
                                    || (!isConverted && headerHolderInfo.getId() == -16)) {
                                useModel = false;
                            }
                        } else {
                            if ((isConverted && headerHolderInfo.getId() == -16)
                                    || (!isConverted && headerHolderInfo.getId() == -15)) {
                                useModel = true;
                            }
                        }

                        updateSubHeaderHolderCheckBox(subHeaderHolder, visible, animate, useModel);
                        break;
                    case 128:
                        updateSortBarHolder((SortBarHolder) commonHolder, visible);
                        useModel = prevModel;
                        break;
                    case 256:
                        updateCoeditSpaceHolder((CoeditSpaceHolder) commonHolder, visible);
                        useModel = prevModel;
                        break;
                    default:
                        updateSubFolderHoldersCheckBox((SubFolderHolder) commonHolder, visible,
                                animate, prevModel);
                        useModel = prevModel;
                        break;
                }

            }
        }
    }

    /**
     * Nothing is written for null info or holder types 512 and above. The description is made of
     * title, display content and date, each followed by a space when present. Note content is
     * added only for unlocked document types; a DisplayDataException is logged and content is left
     * out. Folders use their display name from DataManager. A note or folder with no data returns
     * early, keeping the previous description. Sort bar and co-edit space rows get an empty body.
     */
    public void updateContentDescription(CommonHolderInfo commonHolderInfo, boolean isSelected) {
        CharSequence content = null;
        String dateText = null;
        if (commonHolderInfo == null || commonHolderInfo.getHolderType() >= 512) {
            return;
        }
        String string = this.mRecyclerView.getContext().getString(R.string.selectall_voice_ass_checked);
        String string2 = this.mRecyclerView.getContext().getString(R.string.selectall_voice_ass_not_checked);
        StringBuilder description = new StringBuilder();
        CharSequence title = null;
        if (commonHolderInfo.getHolderType() == 64) {
            title = commonHolderInfo.getTitle();
        } else if (commonHolderInfo.getHolderType() == 32) {
            MainListEntry noteData = this.mDocumentMap.getNoteData(commonHolderInfo.getUuid());
            if (noteData == null) {
                return;
            }
            title = commonHolderInfo.getTitle();
            dateText = commonHolderInfo.getDateText();
            int isLock = noteData.getIsLock();
            try {
                if (LockUtils.isUnLockedDocType(isLock)) {
                    content = NotesHolderUtil.getDisplayContentAndExtra(this.mRecyclerView.getContext(), noteData);
                }
            } catch (DisplayDataException e) {
                MainLogger.e(TAG, "updateContentDescription# uuid : " + commonHolderInfo.getUuid() + ", " + e.getMessage());
            }
        } else if (commonHolderInfo.getHolderType() <= 16) {
            NotesCategoryTreeEntity folderData = DataManager.getInstance().getFolderData(commonHolderInfo.getUuid());
            if (folderData == null) {
                return;
            }
            title = folderData.getDisplayName();
        }
        if (title != null) {
            description.append(title);
            description.append(' ');
        }
        if (content != null) {
            description.append(content);
            description.append(' ');
        }
        if (dateText != null) {
            description.append(dateText);
        }
        // A selectable row gets the checked or not-checked phrase plus a comma in front, and the
        // tick box phrase at the end. A comma separates the body from that phrase only when the
        // body is non-empty. With title "Memo", date "Mon" and a checked box, the result is
        // checked + ",Memo Mon," + tick box. An empty body gives checked + "," + tick box.
        if (isSelected) {
            boolean isEmpty = description.toString().isEmpty();
            description.insert(0, commonHolderInfo.getCheckBox().isChecked() ? string + "," : string2 + ",");
            if (!isEmpty) {
                description.append(',');
            }
            description.append(this.mRecyclerView.getContext().getString(R.string.selectall_voice_ass_tick_box));
        }
        commonHolderInfo.getRootCardView().setContentDescription(description);
    }

    public CheckBoxAnimatorController(NotesPenRecyclerView notesPenRecyclerView, NotesModel notesModel, DocumentMap documentMap, CheckBoxAnimatorControllerListener checkBoxAnimatorControllerListener) {
        this.mRecyclerView = notesPenRecyclerView;
        this.mNotesModel = notesModel;
        this.mDocumentMap = documentMap;
        this.mCheckBoxAnimatorControllerListener = checkBoxAnimatorControllerListener;
    }

    /**
     * Used for hiding a checkbox. Two parts run together (ordering 0): a 500 ms slide toward the
     * start edge (gravity 8388611) and a 500 ms fade-out (mode 2, OUT). A further 150 ms fade-out
     * is added to the outer set.
     */
    public static class CheckBoxTransition extends TransitionSet {
        public CheckBoxTransition() {
            addTransition(new Slide(8388611).setDuration(500L).setInterpolator(InterpolatorUtil.getSineInOut90())).addTransition(new Fade(2).setDuration(500L).setInterpolator(InterpolatorUtil.getSineInOut90())).setOrdering(0);
            addTransition(new Fade(2).setDuration(150L).setInterpolator(InterpolatorUtil.getSineInOut90()));
        }
    }
}
