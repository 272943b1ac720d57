/*
 * Shows a breadcrumb row of folders and turns taps on them into folder selections sent to a
 * listener. The row is built from inflated item views inside a horizontal scroll view.
 * onFinishInflate must run before either updateCurrentPath method, because it finds the scroll
 * view and the inner row they use. A listener must be set before any tap, since onClick calls it
 * without a null check. Each item's text view carries a folder UUID as its tag. onClick reads that
 * tag back, maps the home button to the My Folders UUID, and skips the callback when the UUID
 * matches the listener's current folder.
 */
package com.samsung.android.support.senl.nt.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.FontUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

public class FolderPathLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "FolderPathLayout";

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mFolderPathLayout;
    private final Context mContext;

    public FolderPathLayout(Context context) {
        super(context);
        mContext = context;
    }

    public FolderPathLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FolderPathLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void addFolderPathView(String folderUuid, String displayName, boolean isLastFolder) {
        MainLogger.i(TAG, "folderUuid: " + folderUuid +
                " displayName: " + MainLogger.getEncode(displayName) + " isLast: " + isLastFolder);
        // Passing the row as parent gives the item matching layout params. The item is attached
        // later by addView.
        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.folderpath_item, mFolderPathLayout, false);
        View arrowView = viewItem.findViewById(R.id.folderpath_arrow);
        // Only the last item has no trailing arrow. In RTL the arrow is turned 180 degrees.
        arrowView.setVisibility((isLastFolder) ? View.GONE : View.VISIBLE);

        if (LocaleUtils.isRTLMode()) {
            arrowView.setRotation(180);
        }

        TextView textView = viewItem.findViewById(R.id.folderpath_text);
        // The My Folders UUID is shown with a localized label instead of the given display name.
        textView.setText((FolderConstants.MyFolders.UUID.equals(folderUuid)) ? mContext.getString(R.string.settings_my_folders) : displayName);
        textView.setTag(folderUuid);
        textView.setOnClickListener(this);
        // Spoken as the visible text, then the comma string, a space and the button description.
        CharSequence contentDescription = textView.getText().toString()
                + viewItem.getResources().getString(R.string.string_comma)
                + " " + viewItem.getResources().getString(R.string.tipcard_button_content_description);
        textView.setContentDescription(contentDescription);

        // the last item in the list should have different color
        if (isLastFolder) {
            FontUtils.setFont(textView, "Roboto_Medium");
            int textColorForBkgColor = R.color.folderpath_selected_text_color;
            textView.setTextColor(getResources().getColor(textColorForBkgColor, null));
        } else {
            int textColorForBkgColor;
            FontUtils.setFont(textView, "Roboto_Regular");
            // Items other than the last get a background that depends on the system button-shape
            // setting, with a text color chosen to match it.
            if (ButtonBackgroundUtils.isShowButtonShapeEnabled(getContext())) {
                textView.setBackgroundResource(R.drawable.accessability_folderpath_text_bg);
                textColorForBkgColor = NotesUtils.getAntiGreenisFilteredColor(R.color.settings_list_background_color);
                textView.setTextColor(getResources().getColor(textColorForBkgColor, null));
            } else {
                textView.setBackgroundResource(R.drawable.text_only_flat_button_ripple_bg);
                textColorForBkgColor = R.color.folderpath_text_color;
                textView.setTextColor(getResources().getColor(textColorForBkgColor, null));
            }
        }

        CharUtils.applyTextSizeUntilLargeSize(textView.getContext(), textView, 13);

        mFolderPathLayout.addView(viewItem);
    }

    /**
     * Rebuilds the row from a list of names. Each item's tag is the names so far joined with '/'.
     * For example, {"A","B"} gives tags "A" and "A/B", and only "B" is marked last. An empty array
     * leaves the row empty.
     */
    public void updateCurrentPath(String[] folderList) {

        mFolderPathLayout.removeAllViews();
        StringBuilder folderUuid = new StringBuilder();

        for (int i = 0; i < folderList.length; i++) {
            folderUuid.append(folderList[i]);
            addFolderPathView(folderUuid.toString(), folderList[i], i+1 == folderList.length);
            folderUuid.append('/');
        }

        mFolderPathLayout.invalidate();
    }

    /**
     * Clears the row first, so a null folder leaves it empty. Ancestors are added before the
     * folder itself, and the folder is always marked last.
     */
    public void updateCurrentPath(NotesFolder notesFolder) {

        mFolderPathLayout.removeAllViews();

        if (notesFolder == null) {
            return;
        }

        updateParentPath(notesFolder.getParent());

        String uuid = notesFolder.getDisplayName();
        // The screen-off memo folder is labelled with a localized string rather than its display
        // name.
        if (notesFolder.getUuid().equals("screenOffMemo:///")) {
            uuid = mFolderPathLayout.getResources().getString(R.string.string_screen_off_memo);
        }
        addFolderPathView(notesFolder.getUuid(), uuid, true);

        mFolderPathLayout.invalidate();

        // Posted so the scroll runs after the new items are laid out. It then scrolls to the right
        // end in LTR or the left end in RTL, bringing the current folder into view.
        mFolderPathLayout.post(new Runnable() {
            @Override
            public void run() {
                // update the scroll position
                mHorizontalScrollView.fullScroll(LocaleUtils.isRTLMode() ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Adds ancestors recursively from the top down, but returns at a folder with no parent, so
     * that folder is not added. For C under B under A, where A has no parent, updateCurrentPath(C)
     * calls this with B. B recurses to A, which returns; then B is added, and the caller adds C,
     * giving B then C.
     */
    private void updateParentPath(NotesFolder notesFolder) {

        if (notesFolder == null || notesFolder.getParent() == null) {
            return;
        }

        updateParentPath(notesFolder.getParent());

        addFolderPathView(notesFolder.getUuid(), notesFolder.getDisplayName(), false);
    }

    @Override
    public void onClick(View v) {
        String uuid = (String)v.getTag();
        // The home button is recognised by its id, and any tag it has is replaced by the My
        // Folders UUID.
        if (v.getId() == R.id.folderpath_home) {
            uuid = FolderConstants.MyFolders.UUID;
        }

        // Tapping the folder that the listener reports as current sends no callback.
        if (uuid.equals(mIFolderPathLayoutListener.getFolderUuid())) {
            // if same folder, no action
            return;
        }

        MainLogger.i(TAG, "uuid: " + uuid);
        mIFolderPathLayoutListener.onFolderLayoutSelected(uuid);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        View fHomeView = findViewById(R.id.folderpath_home);
        fHomeView.setOnClickListener(this);
        ViewCompat.getInstance().setTooltipText(fHomeView, mContext.getString(R.string.settings_my_folders));
        fHomeView.setContentDescription(mContext.getResources().getString(
                R.string.go_to_home_folder, mContext.getString(R.string.settings_my_folders)));

        mHorizontalScrollView = findViewById(R.id.folderpath_scrollview);
        // Scrolls toward the end of the path for the layout direction, as updateCurrentPath also
        // does after adding items.
        mHorizontalScrollView.fullScroll((LocaleUtils.isRTLMode()) ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
        mFolderPathLayout = findViewById(R.id.folderpath_layout);
    }

    /**
     * Shows or hides the home button container. The arrow inside it is turned 180 degrees only
     * when it is made visible in RTL.
     */
    public void setFolderHomeButtonVisibility(boolean visible) {
        View fHomeContainer = findViewById(R.id.folderpath_home_container);
        fHomeContainer.setVisibility(visible ? VISIBLE : GONE);

        if (visible && LocaleUtils.isRTLMode()) {
            fHomeContainer.findViewById(R.id.folderpath_arrow).setRotation(180);
        }
    }

    /**
     * Receives folder selections and supplies the current folder UUID. It must be set before the
     * first tap reaches onClick.
     */
    private IFolderPathLayoutListener mIFolderPathLayoutListener;

    public void setIFolderPathLayoutListener(IFolderPathLayoutListener listener) {
        mIFolderPathLayoutListener = listener;
    }
}
