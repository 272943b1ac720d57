/*
 * Turns a list view type into a holder. Types 1, 2, 4, 8 and 16 give a sub-folder holder whose
 * layout depends on the span count. Type 32 gives a note holder chosen by view mode, and each
 * other known type inflates its own fixed layout. Unknown types get a DummyHolder. The view mode
 * is read from ContentUtils once per call. A cached view, when one is supplied, replaces inflation
 * for the sort bar and for note items.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

public class ViewHolderFactory {
    private static final String TAG = "ViewHolderFactory";

    /**
     * viewType uses the same codes the holders store as their holder type, e.g. 64 for
     * SubHeaderHolder and 512 for TipCardHolder.
     */
    public static CommonHolder createHolder(ViewGroup parent, View cachedView, int viewType, int spanCount) {
        int viewMode = ContentUtils.getViewMode();
        switch (viewType) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
                return onCreateSubFolderHolder(parent, viewMode, spanCount);
            case 32:
                return onCreateNoteHolder(parent, cachedView, viewMode);
            case 64:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_subheader_holder, parent, false);
                return new SubHeaderHolder(view, viewMode);
            case 2048:
                return new RelatedHashTagListHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.notes_related_hash_tag_list_holder, parent, false), viewMode);
            case 1024:
                return new SsmProgressBarHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.notes_ssm_progress_holder, parent, false), viewMode);
            case 512:
                return new TipCardHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.tipcard_viewpager, parent, false), viewMode);
            case 8192:
                return new SOMRecognizedCardHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.som_recognized_card_view, parent, false), viewMode);
            case 128:
                // A sort bar view inflated earlier is wrapped again as is; the log message records
                // whether inflation happened.
                View sortBar = cachedView;
                String log = "onCreateViewHolder - already inflated sortbar";
                if (sortBar == null) {
                    sortBar = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.notes_sort_bar_holder, parent, false);
                    log = "onCreateViewHolder - inflate sortbar";
                }
                MainLogger.d(TAG, log);
                return new SortBarHolder(sortBar, viewMode);
            case 256:
                return new CoeditSpaceHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.notes_coedit_space_holder, parent, false), viewMode);
            case 4096:
                return new CoeditInvitationHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.notes_coedit_invitation_holder, parent, false), viewMode);
            default:
                return new DummyHolder(parent, viewMode);
        }
    }

    /**
     * The layout switch and the holder switch use the same view-mode values. Example: mode 5
     * inflates notes_grid_item and builds a GridMediumViewHolder, while modes 2 and 4 share that
     * layout but get GridViewHolder and GridSmallViewHolder. The cached view is used without
     * checking which layout it came from.
     */
    private static CommonHolder onCreateNoteHolder(ViewGroup parent, View cachedView, int viewMode) {
        View view = cachedView;
        String log = "onCreateNoteHolder - already inflated";
        if (view == null) {
            switch (viewMode) {
                case 6:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_simple_item_no_thumbnail, parent, false);
                    break;
                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_simple_item, parent, false);
                    break;
                case 4:
                case 2:
                case 5:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_grid_item, parent, false);
                    break;
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_list_item, parent, false);
                    break;
                default:
                    break;
            }
            // Set whenever no cached view was supplied, even for a view mode that matched no
            // layout.
            log = "onCreateNoteHolder - inflate";
        }

        MainLogger.d(TAG, log);
        NotesHolder itemHolder = null;
        switch (viewMode) {
            case 6:
                itemHolder = new SimpleViewNoThumbnailHolder(view);
                break;
            case 3:
                itemHolder = new SimpleViewHolder(view);
                break;
            case 4:
                itemHolder = new GridSmallViewHolder(view);
                break;
            case 2:
                itemHolder = new GridViewHolder(view);
                break;
            case 5:
                itemHolder = new GridMediumViewHolder(view);
                break;
            case 1:
                itemHolder = new ListViewHolder(view);
                break;
            // A view mode other than 1–6 leaves itemHolder null, and null is what this method
            // returns.
            default:
                break;
        }
        return itemHolder;
    }

    @NonNull
    private static SubFolderHolder onCreateSubFolderHolder(ViewGroup parent, int viewMode, int spanCount) {
        int subFolderLayout = 0;
        switch (spanCount) {
            case 4:
                subFolderLayout = R.layout.sub_folder_list_span_4;
                break;
            case 5:
                subFolderLayout = R.layout.sub_folder_list_span_5;
                break;
            case 7:
                subFolderLayout = R.layout.sub_folder_list_span_7;
                break;
            case 8:
                subFolderLayout = R.layout.sub_folder_list_span_8;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(subFolderLayout, parent, false);
        // The span count is also passed to the holder along with the layout chosen from it.
        return new SubFolderHolder(view, viewMode, spanCount);
    }
}
