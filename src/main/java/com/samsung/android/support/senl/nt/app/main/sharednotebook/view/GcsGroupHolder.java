package com.samsung.android.support.senl.nt.app.main.sharednotebook.view;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.DrawableUtils;

/**
 * One shared notebook of the list: it shows the notebook's title and hands taps and long presses
 * to GcsGroupHolderContract. decorate reads the row of the shared content cursor the adapter
 * holds (columns spaceId, groupId, title and ownedByMe).
 */
public class GcsGroupHolder extends RecyclerView.ViewHolder {
    private final TextView mTitleView;
    private String mSpaceId;
    private String mGroupId;
    private String mTitle;
    private boolean mIsOwnedByMe;

    public interface GcsGroupHolderContract {
        boolean onItemLongPressed(GcsGroupHolder gcsGroupHolder);

        void onItemSelected(GcsGroupHolder gcsGroupHolder);

        void setNoNoteInVisible(boolean invisible);
    }

    public GcsGroupHolder(@NonNull View itemView, GcsGroupHolderContract contract) {
        super(itemView);
        itemView.setBackground(DrawableUtils.setRippleSelected(itemView.getContext()));
        mTitleView = itemView.findViewById(R.id.gcs_group_title);
        itemView.setOnClickListener(view -> contract.onItemSelected(this));
        itemView.setOnLongClickListener(view -> contract.onItemLongPressed(this));
    }

    public void decorate(Cursor cursor) {
        mSpaceId = cursor.getString(cursor.getColumnIndexOrThrow("spaceId"));
        mGroupId = cursor.getString(cursor.getColumnIndexOrThrow("groupId"));
        mTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        mIsOwnedByMe = cursor.getInt(cursor.getColumnIndexOrThrow("ownedByMe")) == 1;
        mTitleView.setText(mTitle);
    }

    /**
     * A long press leaves the row pressed; this releases it once the edit menu has taken over.
     */
    public void initLongClick() {
        itemView.setPressed(false);
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public String getGroupID() {
        return mGroupId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isOwnedByMe() {
        return mIsOwnedByMe;
    }
}
