/*
 * RecyclerView adapter that renders the co-edit member list, one item per TitleCoeditMemberInfo,
 * with a name, a photo or fallback, and leader and writer badges. The list and the writer-badge
 * stroke colour are pushed in through setters, and the caller must set the list before the
 * RecyclerView asks for the item count. Mode queries and the click action go through
 * TitleCoeditMemberListAdapterContract. Photos load synchronously on bind: an "AddMember" id gets
 * a themed add icon. Any other member's URI is decoded as a JPEG, with a fallback to an initial
 * letter over a preset circle chosen by member id.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.contacts.presetimage.PresetImageUtil;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.title.coedit.TitleCoeditMemberInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TitleCoeditMemberListAdapter extends RecyclerView.Adapter<TitleCoeditMemberListAdapter.TitleCoeditMemberListHolder> {
    private static final String TAG = Logger.createTag(TitleCoeditMemberListAdapter.class.getSimpleName());
    private final TitleCoeditMemberListAdapterContract mTitleCoeditMemberListAdapterContract;
    private List<TitleCoeditMemberInfo> mMemberList;
    private int mBackgroundColor;

    /**
     * An inner class so it can reach the adapter's contract. The click handler is attached only at
     * creation and only in stand-alone mode, so rows are otherwise inert, and a recycled holder
     * keeps the mode it was created in.
     */
    public class TitleCoeditMemberListHolder extends RecyclerView.ViewHolder {
        ImageView mMemberPhoto;
        TextView mMemberInitial;
        ImageView mMemberWriter;
        ImageView mMemberLeader;
        TextView mMemberNameView;

        public TitleCoeditMemberListHolder(@NonNull View itemView) {
            super(itemView);

            mMemberPhoto = itemView.findViewById(R.id.comp_title_coedit_member_item_photo);
            mMemberInitial = itemView.findViewById(R.id.comp_title_coedit_member_item_initial);
            mMemberWriter = itemView.findViewById(R.id.comp_title_coedit_member_item_writer);
            mMemberLeader = itemView.findViewById(R.id.comp_title_coedit_member_item_leader);
            mMemberNameView = itemView.findViewById(R.id.comp_title_coedit_member_item_name);

            if (mTitleCoeditMemberListAdapterContract.isStandAlone()) {
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTitleCoeditMemberListAdapterContract.showCoeditMemberManage();

                        // Uses the same edit-mode-dependent first code as the title add-member
                        // icon, but its own second code.
                        NotesSamsungAnalytics.insertLog(
                                mTitleCoeditMemberListAdapterContract.isEditMode() ? "683" : "682", "7556");
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TitleCoeditMemberListHolder holder, int position) {
        final TitleCoeditMemberInfo memberInfo = mMemberList.get(position);
        // A null entry is skipped, so a recycled holder keeps whatever it showed last.
        if (memberInfo == null) {
            return;
        }
        String memberName = memberInfo.getMemberName();
        holder.mMemberNameView.setText(memberName);
        loadThumbnailFromUri(holder.mMemberPhoto, holder.mMemberInitial, memberInfo);

        holder.mMemberLeader.setVisibility(memberInfo.isLeader() ? View.VISIBLE : View.GONE);
        holder.mMemberWriter.setVisibility(memberInfo.isWriter() ? View.VISIBLE : View.GONE);
        // The badge is recoloured on every bind, even when hidden, so a colour set through
        // setBackgroundColor reaches each row on its next bind.
        updateWriterBackgroundColor(holder.mMemberWriter);
    }

    @NonNull
    @Override
    public TitleCoeditMemberListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_title_coedit_member_item_layout, parent, false);
        return new TitleCoeditMemberListHolder(view);
    }

    public TitleCoeditMemberListAdapter(TitleCoeditMemberListAdapterContract titleCoeditMemberListAdapterContract) {
        mTitleCoeditMemberListAdapterContract = titleCoeditMemberListAdapterContract;
    }

    /**
     * Resets everything a previous bind may have set, since holders are recycled. Without this, a
     * stale photo, initial or content description could appear for a different member.
     */
    private void cleanThumbnailView(ImageView memberPhoto, TextView memberInitial) {
        memberInitial.setVisibility(View.GONE);
        memberInitial.setText("");
        memberPhoto.setBackground(null);
        memberPhoto.setImageBitmap(null);
        memberPhoto.setContentDescription(null);
    }

    /**
     * Returns null for an empty URI, when the resolver gives no descriptor, or when opening or
     * decoding fails. Failures are logged rather than thrown, and the work runs on the calling
     * thread.
     */
    private Bitmap getUserThumbnailBitmap(@NonNull Context context, String photoUri) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(photoUri)) {
            return bitmap;
        }
        try (AssetFileDescriptor fd = context.getContentResolver()
                .openTypedAssetFileDescriptor(Uri.parse(photoUri), "image/jpeg", null, null)) {
            if(fd == null){
                return bitmap;
            }
            // The inner try closes the stream before the outer try closes the descriptor. Its
            // catch of Exception also covers failures while reading the stream.
            try (InputStream inputStream = fd.createInputStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                LoggerBase.e(TAG, "getUserThumbnailBitmap# Exception : " + e);
            }
        } catch (FileNotFoundException e) {
            LoggerBase.e(TAG, "getUserThumbnailBitmap# FileNotFoundException : " + e);
        } catch (IOException e) {
            LoggerBase.e(TAG, "getUserThumbnailBitmap# IOException : " + e);
        }
        return bitmap;
    }

    private void loadThumbnailFromUri(ImageView memberPhoto, TextView memberInitial, TitleCoeditMemberInfo memberInfo) {
        cleanThumbnailView(memberPhoto, memberInitial);

        // A member with the id "AddMember" is drawn as the add-collaborators button instead of a
        // contact photo.
        if ("AddMember".equals(memberInfo.getMemberId())) {
            setAddMemberImage(memberPhoto);
            return;
        }

        // A null bitmap (no URI, or an unreadable one) falls through to the initial-letter
        // fallback.
        Bitmap bitmap = getUserThumbnailBitmap(memberPhoto.getContext(), memberInfo.getUri());
        if (bitmap != null) {
            memberPhoto.setImageBitmap(bitmap);
        } else {
            setDefaultImage(memberInfo, memberPhoto, memberInitial);
        }
    }

    private void setAddMemberImage(ImageView memberPhoto) {
        memberPhoto.setImageResource(mTitleCoeditMemberListAdapterContract.isBackgroundDarkTheme()
                ? R.drawable.comp_title_coedit_member_item_add_for_dark
                : R.drawable.comp_title_coedit_member_item_add);
        memberPhoto.setContentDescription(memberPhoto.getResources().getString(R.string.coedit_share_with_collaborators));
    }

    /**
     * Fallback avatar. For example, the name "anna" uppercases to "ANNA", and 'A' is alphabetic,
     * so "A" is shown. A name starting with "1" leaves the initial hidden. The preset circle for
     * the member id is applied as the background in every case, even without an initial.
     */
    private static void setDefaultImage(TitleCoeditMemberInfo memberInfo, ImageView memberPhoto, TextView memberInitial) {
        if (!TextUtils.isEmpty(memberInfo.getMemberName())) {
            char initial = memberInfo.getMemberName().toUpperCase().charAt(0);
            if (Character.isAlphabetic(initial)) {
                memberInitial.setText(String.valueOf(initial));
                memberInitial.setVisibility(View.VISIBLE);
            }
        }

        memberPhoto.setBackground(memberPhoto.getContext().getDrawable(
                PresetImageUtil.getCirclePresetImage(memberInfo.getMemberId())
        ));
    }

    /**
     * Sets the writer badge outline to the adapter's current colour, using the width from the
     * stroke dimension. mBackgroundColor is 0 (fully transparent) until setBackgroundColor runs.
     * The cast requires the drawable resource to be a GradientDrawable.
     */
    private void updateWriterBackgroundColor(ImageView memberWriter) {
        Drawable writerBackground = memberWriter.getContext().getDrawable(R.drawable.comp_title_coedit_writer);
        if (writerBackground == null) {
            return;
        }

        int strokeSize = memberWriter.getResources().getDimensionPixelSize(R.dimen.comp_title_coedit_writer_stroke_size);

        ((GradientDrawable) writerBackground).setStroke(strokeSize, mBackgroundColor);
        memberWriter.setImageDrawable(writerBackground);
    }

    @Override
    public int getItemCount() {
        // The adapter holds the caller's list reference, so changes made to that list appear only
        // after a notify call.
        return mMemberList.size();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    public void setCoeditMemberList(List<TitleCoeditMemberInfo> memberList) {
        this.mMemberList = memberList;
    }

    /**
     * Callbacks the host supplies. They cover the theme for the add icon, stand-alone mode for
     * item clicks, edit mode for analytics, and the action that opens member management.
     */
    public interface TitleCoeditMemberListAdapterContract {
        boolean isBackgroundDarkTheme();

        boolean isStandAlone();

        boolean isEditMode();

        void showCoeditMemberManage();
    }
}
