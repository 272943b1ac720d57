/*
 * Shows the notes offered in the cover chooser as a RecyclerView grid. Items come from a map keyed
 * by adapter position. Full binds go to the holder's onBind, and partial updates carrying an
 * Integer payload refresh only the cover or the title visibility. The holder's check and lookup
 * requests are forwarded to the contract given by the adapter's owner.
 */
package com.samsung.android.support.senl.nt.app.main.cover.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.cover.model.CoverResultInfo;

import java.util.List;
import java.util.Map;

public class CoverChooserAdapter extends RecyclerView.Adapter<CoverChooserHolder> implements CoverChooserHolder.AdapterContract {

    private static final String TAG = "CoverChooserAdapter";
    public static final int PAYLOAD_COVER_VIEW_UPDATE = 1;
    public static final int PAYLOAD_COVER_VISIBILITY = 2;


    /**
     * Supplied by whoever owns the adapter; holder clicks reach it only through this adapter's
     * forwarding methods.
     */
    public interface AdapterContract {
        CoverResultInfo getResultInfo(int position);

        void setCheck(int position, boolean check);
    }

    private final AdapterContract mContract;
    /**
     * Keyed by adapter position, so keys must cover 0 to size-1; a position with no key yields
     * null and the holder's bind would then fail.
     */
    private final Map<Integer, CoverResultInfo> mNoteList;

    public CoverChooserAdapter(Map<Integer, CoverResultInfo> coverResultList, AdapterContract contract) {
        this.mContract = contract;
        this.mNoteList = coverResultList;
    }

    @NonNull
    @Override
    public CoverChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_chooser_item_view, parent, false);
        return new CoverChooserHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull CoverChooserHolder holder, int position) {
        // The map size is passed in the holder's spanCount slot; with exactly one entry the holder
        // leaves the title width uncapped.
        holder.onBind(mNoteList.get(position), position, mNoteList.size());
    }

    @Override
    public void onBindViewHolder(@NonNull CoverChooserHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // RecyclerView's default for this overload calls the two-argument onBindViewHolder, so
            // an empty payload list means a full rebind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read, and it must be a boxed Integer equal to a constant;
            // any other payload leaves the item as it was.
            if (payloads.get(0).equals(PAYLOAD_COVER_VIEW_UPDATE)) {
                CoverResultInfo item = mNoteList.get(position);
                holder.onBindCover(item);
            } else if (payloads.get(0).equals(PAYLOAD_COVER_VISIBILITY)) {
                CoverResultInfo info = mNoteList.get(position);
                holder.setCoverInfoVisibility(info);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mNoteList.size();
    }

    @Override
    public CoverResultInfo getResultInfo(int position) {
        return mContract.getResultInfo(position);
    }

    @Override
    public void setCheck(int position, boolean check) {
        mContract.setCheck(position, check);
    }
}
