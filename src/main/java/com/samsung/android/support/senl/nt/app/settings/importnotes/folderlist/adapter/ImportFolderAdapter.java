/*
 * Shows a checkable list of import entries in a RecyclerView, reading each entry and the item
 * count from an ImportFolderAdapterContract and reporting folder opens, long presses and check
 * changes back to it. Entries of type 1 are drawn as folders, with a separate clickable container
 * that opens them; any other type is drawn as a file with its modified date and an icon picked by
 * extension. Checked state lives on the ImportFolderInfo objects and is flipped in place, then
 * copied to the row's checkbox. Listeners get back to the holder through the view tag, which
 * onCreateViewHolder sets on both containers before any listener can fire.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.adapter;

import android.animation.StateListAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.DrawableUtils;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.adapter.holder.ImportFolderHolder;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

public class ImportFolderAdapter extends RecyclerView.Adapter<ImportFolderHolder> {
    private static final String TAG = "ImportFolderAdapter";

    private final ImportFolderAdapterContract mContract;
    /**
     * Reports each row to accessibility services as checkable and mirrors the checkbox state,
     * because binding makes the checkbox itself non-clickable and non-focusable.
     */
    private final View.AccessibilityDelegate mItemAccessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View itemView, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(itemView, info);
            info.setCheckable(true);
            ImportFolderHolder holder = (ImportFolderHolder) itemView.getTag();
            if (holder == null) {
                return;
            }
            info.setChecked(holder.mCheckBox.isChecked());
        }
    };
    /**
     * Records on the holder whether the folder container has accessibility focus;
     * mFolderClickListener reads this flag to decide whether a click opens the folder.
     */
    private final View.AccessibilityDelegate mContainerAccessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            ImportFolderHolder holder = (ImportFolderHolder) host.getTag();
            switch (event.getEventType()) {
                case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED:
                    holder.mAccessibilityFocused = true;
                    break;
                case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED:
                    holder.mAccessibilityFocused = false;
                    break;
            }
        }
    };

    /**
     * Clicking the row toggles its checked state; a missing tag means the view was not set up by
     * onCreateViewHolder.
     */
    private final View.OnClickListener mFileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImportFolderHolder holder = (ImportFolderHolder) v.getTag();
            if (holder == null) {
                throw new IllegalStateException();
            }
            // RecyclerView reports a negative position while the holder is being removed or is not
            // yet laid out, so such clicks are dropped.
            if (holder.getAdapterPosition() < 0) {
                return;
            }

            toggleItemCheckState(holder);
        }
    };

    /**
     * Opens a folder through the contract, and does so only for type 1 entries.
     */
    private final View.OnClickListener mFolderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImportFolderHolder folderHolder = (ImportFolderHolder) v.getTag();
            if (folderHolder.getAdapterPosition() < 0) {
                return;
            }

            ImportFolderInfo importFolderInfo = mContract.getImportFolderInfo(folderHolder.getAdapterPosition());
            if (importFolderInfo.getType() == 1) {
                AccessibilityManager accessibilityManager =
                        (AccessibilityManager) v.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                // With touch exploration on and the folder container not holding accessibility
                // focus, the click is redirected. The posted task runs after this click returns
                // and clicks the item container, which toggles the check through
                // mFileClickListener instead of opening the folder.
                if (accessibilityManager != null
                        && accessibilityManager.isEnabled()
                        && accessibilityManager.isTouchExplorationEnabled()
                        && !folderHolder.mAccessibilityFocused) {
                    folderHolder.mItemContainer.post(new RunnableWithView(v) {
                        @Override
                        public void run() {
                            if (mView == null) {
                                return;
                            }
                            ImportFolderHolder parentHolder = (ImportFolderHolder) mView.getTag();
                            if (parentHolder != null) {
                                parentHolder.mItemContainer.performClick();
                            }
                        }
                    });
                } else {
                    mContract.onFolderClicked(importFolderInfo.getName());
                }
            }
        }
    };

    /**
     * Carries a view into anonymous subclasses, which override run; the base run does nothing.
     */
    public static class RunnableWithView implements Runnable {
        public final View mView;

        public RunnableWithView(View view) {
            mView = view;
        }

        @Override
        public void run() {

        }
    }

    /**
     * A long press always notifies the contract, then checks the row only if it is unchecked, so a
     * long press never clears a check. Returning true consumes the event so no click follows;
     * returning false for a negative position lets the press fall through.
     */
    private final View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ImportFolderHolder holder = (ImportFolderHolder) v.getTag();
            if (holder == null) {
                throw new IllegalStateException();
            }

            if (holder.getAdapterPosition() < 0) {
                return false;
            }

            mContract.onItemLongPressed();
            if (holder.mCheckBox.isChecked()) {
                return true;
            }

            toggleItemCheckState(holder);
            return true;
        }
    };

    public ImportFolderAdapter(ImportFolderAdapterContract contract) {
        this.mContract = contract;
    }

    @NonNull
    @Override
    public ImportFolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_picker_item, parent, false);
        ImportFolderHolder holder = new ImportFolderHolder(rootView);
        holder.mItemContainer.setAccessibilityDelegate(mItemAccessibilityDelegate);
        holder.mItemContainer.setOnClickListener(mFileClickListener);
        holder.mItemContainer.setOnLongClickListener(mLongClickListener);
        // Both containers carry the holder as their tag, and every listener and delegate in this
        // class casts getTag back to it.
        holder.mItemContainer.setTag(holder);
        holder.mContainer.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImportFolderHolder holder, int position) {
        SepVersionLogger.logWithValue("onBindViewHolder# ", position, TAG);
        Context context = holder.itemView.getContext();
        ImportFolderInfo importFolderInfo = this.mContract.getImportFolderInfo(holder.getAdapterPosition());
        holder.mName.setText(importFolderInfo.getName());
        holder.mCheckBox.setChecked(importFolderInfo.getIsChecked());
        // The checkbox only displays state: clicks and focus go to the item container, whose
        // listener updates the model.
        holder.mCheckBox.setClickable(false);
        holder.mCheckBox.setFocusable(false);
        holder.mItemContainer.setBackground(DrawableUtils.setRippleSelected(context));
        // A recycled holder can be rebound from a file to a folder and back, so each branch sets
        // the container's click, long-click and background state itself.
        if (importFolderInfo.getType() == 1) {
            holder.mIcon.setImageDrawable(
                    Spr.getDrawable(context.getResources(), R.drawable.myfiles_list_folder, null));
            holder.mTime.setVisibility(View.GONE);
            holder.mContainer.setOnClickListener(this.mFolderClickListener);
            holder.mContainer.setOnLongClickListener(this.mLongClickListener);
            holder.mContainer.setClickable(true);
            // While the folder container holds focus the item container is made unfocusable, and
            // it becomes focusable again when focus leaves, so focus stops on one part of the row
            // at a time.
            holder.mContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    holder.mItemContainer.setFocusable(!hasFocus);
                }
            });
            holder.mContainer.setBackground(DrawableUtils.setRippleSelected(context));
            holder.mContainer.setAccessibilityDelegate(this.mContainerAccessibilityDelegate);
            // Moving focus right from the row lands on the folder container.
            holder.mItemContainer.setNextFocusRightId(holder.mContainer.getId());
        } else {
            holder.mTime.setVisibility(View.VISIBLE);
            holder.mTime.setText(ContentUtils.getDate(context, importFolderInfo.getModifiedTime()));
            // Clearing clickable and long-clickable also keeps folder listeners left over from an
            // earlier bind from firing on touch.
            holder.mContainer.setFocusable(false);
            holder.mContainer.setClickable(false);
            holder.mContainer.setLongClickable(false);
            holder.mContainer.setBackground(null);
            String name = importFolderInfo.getName();
            // The extension is the text after the last dot, lowercased: "Memo.SNB" gives "snb". A
            // name with no dot has lastIndexOf -1, so the whole name is used, and it gets the
            // default icon unless the name is exactly snb or spd.
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            switch (extension) {
                case "snb":
                    holder.mIcon.setImageDrawable(
                            Spr.getDrawable(context.getResources(), R.drawable.myfiles_list_snb, null));
                    break;
                case "spd":
                    holder.mIcon.setImageDrawable(
                            Spr.getDrawable(context.getResources(), R.drawable.myfiles_list_spd, null));
                    break;
                default:
                    holder.mIcon.setImageDrawable(
                            Spr.getDrawable(context.getResources(), R.drawable.myfiles_list_etc, null));
                    break;
            }
        }
        // Runs last because it reads the name and time text just set on the views.
        updateContentDescription(holder, importFolderInfo);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ImportFolderHolder holder) {
        super.onViewAttachedToWindow(holder);
        // On reattach the checkbox is resynced with the model; the state list animator is removed
        // around setChecked so the state applies at once, then restored for later changes.
        int position = holder.getAdapterPosition();
        ImportFolderInfo importFolderInfo = this.mContract.getImportFolderInfo(position);
        StateListAnimator animator = holder.mCheckBox.getStateListAnimator();
        holder.mCheckBox.setStateListAnimator(null);
        holder.mCheckBox.setChecked(importFolderInfo.getIsChecked());
        holder.mCheckBox.setStateListAnimator(animator);
    }

    /**
     * Flips the flag on the model object, copies it to the checkbox and only then tells the
     * contract, so onItemChecked sees the new value.
     */
    private void toggleItemCheckState(ImportFolderHolder holder) {
        if (mContract == null) {
            MainLogger.w(TAG, "toggleItemCheckState# mContract is null");
            return;
        }
        ImportFolderInfo importFolderInfo = this.mContract.getImportFolderInfo(holder.getAdapterPosition());
        importFolderInfo.setIsChecked(!importFolderInfo.getIsChecked());
        holder.mCheckBox.setChecked(importFolderInfo.getIsChecked());
        this.mContract.onItemChecked();
    }

    /**
     * Builds both descriptions from the displayed name and time text; a null or empty result from
     * the contract leaves that view's previous description in place.
     */
    private void updateContentDescription(@NonNull ImportFolderHolder importFolderHolder, ImportFolderInfo info) {
        String folderLayoutContentDescription = this.mContract.getContainerContentDescription(
                importFolderHolder.mName.getText(), info.getType());
        if (!TextUtils.isEmpty(folderLayoutContentDescription)) {
            importFolderHolder.mContainer.setContentDescription(folderLayoutContentDescription);
        }

        String fileLayoutContentDescription = this.mContract.getItemContainerContentDescription(
                importFolderHolder.mName.getText(), importFolderHolder.mTime.getText(), info.getType());
        if (!TextUtils.isEmpty(fileLayoutContentDescription)) {
            importFolderHolder.mItemContainer.setContentDescription(fileLayoutContentDescription);
        }
    }

    @Override
    public int getItemCount() {
        return this.mContract.getItemCount();
    }
}
