/*
 * Binds the notes list's display items to RecyclerView holders, reading each item by position from
 * the shared DocumentMap and display settings from StateInfo. Holders come from ViewHolderFactory
 * and receive the AdapterContract so they can call back. A full bind decorates the holder and then
 * runs the ImageLoadOrderingProcessor. A payload bind is routed by holder type to a narrower
 * update. Item ids are derived per item type with stable ids turned on. The RecyclerView reference
 * is set in the constructor, replaced on attach and set to null on detach.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.CoeditSpaceHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SOMRecognizedCardHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SubFolderHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.ViewHolderFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.controller.ImageLoadOrderingProcessor;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<CommonHolder> implements IAdapter {
    private static final String TAG = "NotesAdapter";
    /**
     * Offset added to the position to form a tip-card id (type 512); position 3 gives 234237.
     */
    private static final int TIPCARD_ID = 234234;

    /**
     * Not final because onAttachedToRecyclerView replaces it and onDetachedFromRecyclerView sets
     * it to null.
     */
    private NotesPenRecyclerView mRecyclerView;

    private final AdapterContract mAdapterContract;
    private final DocumentMap mDocumentMap;
    private final StateInfo mStateInfo;
    private final ImageLoadOrderingProcessor mImageLoadOrderingProcessor;

    /**
     * Acts only in staggered grid mode: note holders (type 32) take a single column and every
     * other holder type spans all columns. Layout params are written back only when the full-span
     * flag actually changes, which avoids an extra layout request on rebinds.
     */
    private void onBindViewHolderByType(int holderType, View holderView) {
        MainLogger.v(TAG, "onBindViewHolderByType# holderType : " + holderType);
        if (!NotesUtils.isStaggeredGridLayout(mRecyclerView.getLayoutMode())) {
            return;
        }

        try {
            // Params that are not staggered-grid params fail this cast; the ClassCastException is
            // logged and the holder is left unchanged.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)
                    holderView.getLayoutParams();
            if (holderType == 32) {
                if (!lp.isFullSpan()) {
                    return;
                }
                lp.setFullSpan(false);
            } else {
                if (lp.isFullSpan()) {
                    return;
                }
                lp.setFullSpan(true);
            }
            holderView.setLayoutParams(lp);
        } catch (ClassCastException e) {
            MainLogger.e(TAG, "onBindViewHolderByType : " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public CommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = mAdapterContract.getInflatedView(viewType);
        CommonHolder holder = ViewHolderFactory.createHolder(parent, rootView, viewType, mStateInfo.getSubFoldersSpan());
        holder.setAdapterContract(mAdapterContract);

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonHolder holder) {
        // The holder is notified after the base call on attach; detach uses the mirrored order,
        // holder first.
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommonHolder holder) {
        holder.onViewDetachedFromWindow(holder);
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull CommonHolder holder) {
        // Note holders and coedit space holders drop their thumbnails. A coedit space holder also
        // unregisters the external snap for its space's UUID through CoeditHandlerManager.
        super.onViewRecycled(holder);

        if (holder.getHolderType() == 32) {
            ((NotesHolder) holder).clearThumbnailHolder();
        } else if (holder.getHolderType() == 256) {
            CoeditSpaceHolder coeditHolder = (CoeditSpaceHolder) holder;
            coeditHolder.clearThumbnailHolder();

            CoeditHandlerManager.getInstance().unregisterExternalSnap(
                    coeditHolder.getCoeditSpaceHolderInfo().getUuid());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        int holderType = holder.getHolderType();
        MainLogger.d(TAG, "onBindViewHolder# modeIndex : " + mAdapterContract.getModeIndex()
                + ", holderType : " + holderType + ", position : " + position);

        // A position with no display data is left unbound.
        Common commonData = mDocumentMap.getCommonDisplayData(position);
        if (commonData == null) {
            return;
        }

        onBindViewHolderByType(holderType, holder.itemView);
        // The holder is marked as the last of its run when the following entry is null or has a
        // different type. For example, a note followed by a folder, or a note with no entry after
        // it, gets true.
        Common bottomItem = mDocumentMap.getCommonDisplayData(position + 1);
        holder.setBottomOfSameViewType(bottomItem == null || bottomItem.type != commonData.type);

        // Read before decorate and onBindViewHolder, so a flag set earlier by
        // setForceUpdateCurrentHolder or a payload is honoured during this bind and then cleared,
        // and later binds do not keep forcing.
        boolean needReset = holderType == 32 && ((NotesHolder) holder).getNotesHolderInfo().isForceUpdate();
        holder.decorate(commonData, mStateInfo);
        holder.onBindViewHolder(position);
        if (needReset) {
          ((NotesHolder) holder).getNotesHolderInfo().setForceUpdate(false);
        }

        // Runs after every full bind so image loading can be reordered for the newly bound item.
        mImageLoadOrderingProcessor.loadOrderingProcessor();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the base implementation falls through to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        int holderType = holder.getHolderType();
        MainLogger.d(TAG, "onBindViewHolder# modeIndex : " + mAdapterContract.getModeIndex()
                + ", holderType : " + holderType + ", position : " + position + ", payloads : " + payloads);

        Common commonData = mDocumentMap.getCommonDisplayData(position);
        if (commonData == null) {
            return;
        }

        // Types up to 16 are sub-folder holders, 32 note holders and 8192 recognized-card holders;
        // any other type receives no update from a payload.
        if (holderType <= 16) {
            onBindSubFolderHolderWithPayload(((SubFolderHolder) holder), commonData, payloads);
        } else if (holderType == 32) {
            // only the latest payload is applied to a note holder
            onBindNoteHolderWithPayload(((NotesHolder) holder), commonData, position, payloads.get(payloads.size() - 1));
        } else if (holderType == 8192) {
            onBindSOMRecognizedCardHolderWithPayload(((SOMRecognizedCardHolder) holder), commonData, payloads);
        }
    }

    public NotesAdapter(NotesPenRecyclerView recyclerView, AdapterContract contract,
                        DocumentMap documentMap, StateInfo stateInfo) {
        // Stable ids let RecyclerView match holders across changes using getItemId; the base
        // adapter only accepts this call before it has observers, hence here in the constructor.
        setHasStableIds(true);
        mRecyclerView = recyclerView;
        mAdapterContract = contract;
        mDocumentMap = documentMap;
        mStateInfo = stateInfo;
        // Gives the processor live views of adapter state: scrolling from the contract, item count
        // and note span from the model, and the entry at a position, null for anything that is not
        // a note.
        mImageLoadOrderingProcessor = new ImageLoadOrderingProcessor(recyclerView, new ImageLoadOrderingProcessor.ScrollListener() {
            @Override
            public boolean isScrolling() {
                return mAdapterContract.isScrolling();
            }

            @Override
            public int getHolderCount() {
                return mDocumentMap.getCommonDisplayListSize();
            }

            @Override
            public int getNoteSpanCount() {
                return mStateInfo.getNotesSpan();
            }

            @Override
            public MainListEntry getSDocData(int position) {
                Common commonData = mDocumentMap.getCommonDisplayData(position);
                if (commonData != null && commonData.type == 32) {
                    return commonData.notes;
                }
                return null;
            }
        });
    }

    /**
     * Only the force-update, 3 and 2 payloads end in a holder bind. Force update and 2 set the
     * flag before binding and clear it afterwards; 3 binds without touching the flag. Every other
     * payload refreshes only the extra decoration and reruns image ordering.
     */
    private void onBindNoteHolderWithPayload(@NonNull NotesHolder holder,
                                             Common commonData, int position, @NonNull Object payload) {
        if (commonData == null) {
            return;
        }

        if ("com.samsung.android.app.notes.memolist.ACTION_FORCE_UPDATE".equals(payload)) {
            holder.getNotesHolderInfo().setForceUpdate(true);
            holder.decorate(commonData.notes, mStateInfo.getHighlightText());
        } else if (payload.equals(3)) {
            holder.decorateCoverCapturedImage(commonData.notes, null, null);
            holder.onBindViewHolder(position);
            return;
        } else if (payload.equals(2)) {
            holder.getNotesHolderInfo().setForceUpdate(true);
            holder.decorateCoverDisabled(commonData.notes);
        } else {
            // The date shown follows the sort: last-modified time when the sort type is a modified
            // type, otherwise creation time.
            if ("payload_change_time".equals(payload)) {
                Context context = holder.itemView.getContext();
                String date = ContentUtils.getDate(context, NotesConstants.Sort.isModifiedType(NotesUtils.getSortType())
                        ? commonData.notes.getLastModifiedAt() : commonData.notes.getCreatedAt());
                holder.getNotesHolderInfo().setDateText(date);
            }

            holder.decorateExtra(commonData.notes);
            mImageLoadOrderingProcessor.loadOrderingProcessor();
            return;
        }

        holder.onBindViewHolder(position);
        holder.getNotesHolderInfo().setForceUpdate(false);
    }

    /**
     * Payloads are handled in order, skipping one equal to the immediately preceding payload, so
     * [4, 4, 5] handles 4 then 5, while [4, 5, 4] handles all three. Values 4 to 8 map to running
     * state, shape redecorate, scroll idle, shape change from previous to current, and new badge;
     * others are only logged.
     */
    private void onBindSOMRecognizedCardHolderWithPayload(@NonNull SOMRecognizedCardHolder holder, Common commonData,
            @NonNull List<Object> payloads) {
        if (commonData == null) {
            return;
        }

        Object previous = null;
        for (Object payload : payloads) {
            if (payload.equals(previous)) {
                continue;
            }
            MainLogger.d(TAG, "onBindSOMRecognizedCardHolderWithPayload, handled payload : " + payload);

            if (payload.equals(4)) {
                holder.decorateRunningState();
            } else if (payload.equals(5)) {
                holder.decorate(mStateInfo.getSOMRecognizedCardShape());
            } else if (payload.equals(6)) {
                holder.onListScrollStateChangeToIdle();
            } else if (payload.equals(7)) {
                holder.onCardShapeChanged(mStateInfo.getPrevSOMRecognizedCardShape(), mStateInfo.getSOMRecognizedCardShape());
            } else if (payload.equals(8)) {
                holder.decorateNewBadge();
            }

            previous = payload;
        }
    }

    private void onBindSubFolderHolderWithPayload(SubFolderHolder holder, Common commonData, List<Object> payloads) {
        if (commonData == null) {
            return;
        }

        // Same consecutive-duplicate skipping as the card handler; only payload 9, the new-badge
        // update, has an effect.
        Object previous = null;
        for (Object payload : payloads) {
            if (payload.equals(previous)) {
                continue;
            }
            MainLogger.d(TAG, "onBindSubFolderHolderWithPayload, handled payload : " + payload);

            if (payload.equals(9)) {
                holder.decorateSOMSubFolderNewBadge();
            }

            previous = payload;
        }
    }

    @Override
    public int getItemCount() {
        List<Common> commonDisplayList = mDocumentMap.getCommonDisplayList();
        // A null display list counts as empty.
        return commonDisplayList == null ? 0 : commonDisplayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids depend on type: the note's id, the first folder's id, the tip offset plus position,
        // the space's creation time plus position, the invitation's request time, or the item's
        // own id. A space created at 1000 shown at position 2 gets 1002; missing data gives 0.
        Common commonData = mDocumentMap.getCommonDisplayData(position);
        if (commonData == null) {
            return 0;
        }

        if (commonData.type == 32) {
            return commonData.notes.getId();
        } else if (commonData.type <= 16) {
            return commonData.folders[0].getId();
        } else if (commonData.type == 512) {
            return position + TIPCARD_ID;
        } else if (commonData.type == 256) {
            return commonData.space.getCreatedTime() + position;
        } else if (commonData.type == 4096) {
            return commonData.invitation.getRequestedTime();
        } else {
            return commonData.id;
        }
    }

    @Override
    public int getItemViewType(int position) {
        List<Common> commonDisplayList = mDocumentMap.getCommonDisplayList();
        // Empty list, out-of-range position or null entry all yield type 0.
        if (commonDisplayList.isEmpty()
                || commonDisplayList.size() <= position
                || commonDisplayList.get(position) == null) {
            return 0;
        }
        return commonDisplayList.get(position).type;
    }

    @Override
    public boolean loadOrderingProcessorEnabled() {
        return mImageLoadOrderingProcessor.loadOrderingProcessorEnabled();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces the constructor's reference; the cast requires a NotesPenRecyclerView.
        mRecyclerView = (NotesPenRecyclerView) recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * Scroll events are accepted but not acted on by this adapter.
     */
    @Override
    public void onListScrolled(int dy) {

    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void setForceUpdateCurrentHolder(int position) {
        // Only a holder currently laid out at that position can be found. Only a note holder gets
        // the flag, which its next full or force-update payload bind honours and clears; otherwise
        // nothing changes.
        CommonHolder currentViewHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        boolean isValidHolder = currentViewHolder != null
                && currentViewHolder.getHolderType() == 32;
        MainLogger.d(TAG, "setForceUpdateCurrentHolder, isValidHolder: " + isValidHolder + ", position: " + position);
        if (isValidHolder) {
            ((NotesHolder) currentViewHolder).getNotesHolderInfo().setForceUpdate(true);
        }
    }

    @Override
    public void skippedDecorateThumbnail(String path) {
        // Forwarded so the ordering processor can account for the thumbnail that was not
        // decorated.
        mImageLoadOrderingProcessor.skippedDecorateThumbnail(path);
    }
}
