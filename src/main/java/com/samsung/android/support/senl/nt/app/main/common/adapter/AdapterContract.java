/*
 * Declares the callbacks through which notes-list view holders reach the component that owns the
 * list. They cover selection, long press and context click on notes, folders, tags and spaces, and
 * queries about scrolling, animation, mode and list height. They also carry the state and events
 * of a recognized-info card. CommonHolder keeps one instance in a field filled by
 * setAdapterContract, and several methods receive a CommonHolderInfo describing the row concerned.
 */
package com.samsung.android.support.senl.nt.app.main.common.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.main.noteslist.model.SOMRecognizedInfo;

import java.util.List;
import java.util.Set;

public interface AdapterContract {
    boolean onItemLongPressed(String uuid);
    void onSubHeaderSelected(long timestamp, boolean checked);
    void onNoteSelected(String noteUuid, int checkboxState);
    View getInflatedView(int viewId);
    boolean isScrolling();
    int getModeIndex();
    void onSubFolderSelected(String uuid);
    Set<String> getSelectedTags();
    void onHashTagSelected(Set<String> uuid);
    boolean onSpaceLongPressed(String title, String spaceType);
    boolean onContextClick(CommonHolderInfo holderInfo);
    void setDragListener(CommonHolderInfo holderInfo);
    boolean isRunningAnimator();
    boolean isUnlockConverting(String uuid);
    void onCoeditInvitationSelected(String spaceuuid, String status, boolean isAnchor);
    void onSpaceSelected(String spaceuuid, String title);
    int getNoteListHeight();
    boolean isSOMDataChangeNotifyPendingRequired();
    boolean isSOMRecognitionStateProgressing();
    List<SOMRecognizedInfo> getSOMRecognizedInfo();
    void onSOMRecognizedCardAttachedToWindow();
    void onSOMRecognizedCardDetachedFromWindow();
    void onNoteSelectedBySOMRecognizedCard(String noteuuid, int absoluteAdapterPosition);
    void onTipCardBindViewHolder(CommonHolderInfo holderInfo);
    void showSortTypeDialog();
    void toggleSOMRecognizedCardExpandCollapseState();
    void onViewAttachedToWindow(CommonHolderInfo holder);
    void skippedDecorateThumbnail(String tag);
    void onBindViewHolder(CommonHolderInfo holderInfo);
    void notifyItemChanged(int position, @Nullable Object payload, String tag);
    boolean loadOrderingProcessorEnabled();
}
