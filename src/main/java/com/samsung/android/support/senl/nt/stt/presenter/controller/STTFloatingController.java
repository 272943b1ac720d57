/*
 * Builds and drives a speech-to-text panel whose views come from either a tablet or a phone
 * layout, and routes its button clicks to an STTPresenterContract. One of the init overloads must
 * run before the view-dependent methods do anything; until then, or when a view is missing, most
 * methods do nothing. Selected item positions live in one sorted map that the list view can share,
 * and expand toggles resize the phone panel. Showing and hiding flip a flag at once but post the
 * visibility change to the container's message queue. Mode, replay, speaker-label and save events
 * go straight to the list view.
 */
package com.samsung.android.support.senl.nt.stt.presenter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.base.model.mode.STTMode;
import com.samsung.android.support.senl.nt.stt.common.Logger;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenterContract;
import com.samsung.android.support.senl.nt.stt.view.AiSTTListView;
import com.samsung.android.support.senl.nt.stt.view.STTVoiceItem;

import java.util.Map;
import java.util.TreeMap;

public class STTFloatingController {
    private static final String TAG = "STTFloatingController";
    private View mSTTContainer;
    private AiSTTListView mSTTListView;
    private Context mContext;
    private View mMoveBarView;
    private STTPresenterContract mSTTPresenterContract;
    private ImageView mSTTIcon;
    private TextView mSTTTitle;
    private Button mBtnCopy;
    private Button mBtnAddToNode;
    private ImageView mEditBtn;
    private ImageView mCloseBtn;
    private ImageView mExpandBtn;
    private View mSTTParent;
    /**
     * Logical show flag. It is set before the posted visibility change runs, and setShowingState
     * changes it without touching any view, so it can differ from what is on screen.
     */
    private boolean mIsShowingState = false;
    /**
     * Last non-null item given to onVoiceItemInit. onItemChanged reuses it to rebuild the list,
     * and it stays null if no item was ever given.
     */
    private STTVoiceItem mVoiceItemToShow;
    /**
     * Set to true by both tablet init paths and to false by the phone path. The phone-only methods
     * read it to bail out early.
     */
    private boolean mIsInitializedFromTabletLayout = false;
    /**
     * Keys are item positions kept in ascending order, and every value stored is true, so being
     * present in the map means selected. init(View) hands this same instance to the list view, and
     * getSelectedItemMap returns it, so changes made there show up here too.
     */
    private final Map<Integer, Boolean> mSelectedItemMap = new TreeMap<>();

    public STTFloatingController(Context context, STTPresenterContract presenterContract) {
        mContext = context;
        mSTTPresenterContract = presenterContract;
    }

    public boolean isInitializedFromTabletLayout() {
        return mIsInitializedFromTabletLayout;
    }

    /**
     * Picks the layout from ResourceUtils.isTabletLayout. The tablet branch finds only the
     * container and the list view, so every phone-only field stays null. That is why
     * updateMenuView checks mEditBtn and updateViewColor returns early. This overload does not
     * pass the selection map to the list view.
     */
    public void init() {
        if (ResourceUtils.isTabletLayout(mContext)) {
            // Inflated with no parent, so nothing is attached here. Callers get the container
            // through getSTTContainer.
            View root = LayoutInflater.from(mContext).inflate(R.layout.stt_tablet_container, null);
            mSTTContainer = root.findViewById(R.id.stt_tablet_container);
            mSTTListView = root.findViewById(R.id.stt_list_view);
            mSTTListView.setSTTPresenterContract(mSTTPresenterContract);
            mIsInitializedFromTabletLayout = true;
            return;
        }

        View root = LayoutInflater.from(mContext).inflate(R.layout.stt_phone_container, null);
        mSTTContainer = root.findViewById(R.id.stt_phone_container);

        mIsInitializedFromTabletLayout = false;
        mMoveBarView = root.findViewById(R.id.stt_move_bar);
        mSTTTitle = root.findViewById(R.id.stt_title);
        mSTTIcon = root.findViewById(R.id.stt_ic_ai);
        mSTTListView = root.findViewById(R.id.stt_list_view);
        mSTTListView.setSTTPresenterContract(mSTTPresenterContract);

        mSTTParent = root.findViewById(R.id.stt_parent);
        mCloseBtn = root.findViewById(R.id.stt_close);
        mEditBtn = root.findViewById(R.id.stt_edit);
        mExpandBtn = root.findViewById(R.id.stt_expand);
        mBtnCopy = root.findViewById(R.id.btn_copy);
        mBtnAddToNode = root.findViewById(R.id.btn_add_to_note);

        mBtnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSTTPresenterContract.onSTTBtnCopyClick();
            }
        });

        mBtnAddToNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSTTPresenterContract.onSTTAddToNoteBtnClick();
            }
        });

        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSTTPresenterContract.onSTTEditBtnClick();
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies the presenter first, then hides the panel locally, which also clears
                // the show flag.
                mSTTPresenterContract.onSTTCloseBtnClick();
                hideContainer();
            }
        });

        mExpandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSTTPresenterContract.onSTTExpandBtnClick();
            }
        });
    }

    /**
     * Looks views up in a hierarchy that already exists instead of inflating one. It also shares
     * mSelectedItemMap, so the list view and this controller read and write the same selection
     * entries.
     */
    public void init(View view) {
        mSTTContainer = view.findViewById(R.id.stt_tablet_container);
        mSTTListView = view.findViewById(R.id.stt_list_view);
        mSTTListView.setSTTPresenterContract(mSTTPresenterContract);
        mSTTListView.setSelectedItemMap(mSelectedItemMap);
        mIsInitializedFromTabletLayout = true;
    }

    public void onConfigurationChanged(Configuration newConfig, boolean isOrientationChanged) {
        Logger.d(TAG, "onConfigurationChanged: isOrientationChanged: " + isOrientationChanged + " newConfig: " + newConfig.orientation);
    }

    /**
     * A checked item puts its position and an unchecked one removes it; removing a position that
     * is absent has no effect. Because the map is a TreeMap, the log lists keys in ascending
     * order. For example, checking 3 and then 1 logs "size 2 [1,3,]".
     */
    public void onSTTItemCheckedChange(int position, boolean isChecked) {
        if (isChecked) {
            mSelectedItemMap.put(position, true);
        } else {
            mSelectedItemMap.remove(position);
        }

        StringBuilder keys = new StringBuilder();
        for (int key : mSelectedItemMap.keySet()) {
            keys.append(key).append(",");
        }
        Logger.d(TAG, "onSTTItemCheckedChange " + position + " - size " + mSelectedItemMap.size() + " [" + keys + "]");
    }

    /**
     * EDIT mode shows the save icon and any other mode shows the edit icon. Nothing happens when
     * the phone views were never built.
     */
    private void updateMenuView(STTMode mode) {
        if (mEditBtn == null) {
            return;
        }

        if (mode.equals(STTMode.EDIT)) {
            mEditBtn.setImageResource(R.drawable.stt_floating_ic_save);
        } else {
            mEditBtn.setImageResource(R.drawable.stt_floating_ic_edit);
        }
    }

    /**
     * Returns for tablet init, or before any init. In phone mode it re-resolves each color and
     * drawable from the context on every call and applies them to the move bar, icons, title and
     * buttons.
     */
    private void updateViewColor() {
        if (mIsInitializedFromTabletLayout || mSTTContainer == null) {
            return;
        }

        mMoveBarView.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.move_bar_bg));
        mSTTIcon.setColorFilter(mContext.getColor(R.color.stt_icon_color));

        mEditBtn.setColorFilter(mContext.getColor(R.color.stt_icon_color));
        mExpandBtn.setColorFilter(mContext.getColor(R.color.stt_icon_color));
        mCloseBtn.setColorFilter(mContext.getColor(R.color.stt_icon_color));

        mSTTTitle.setTextColor(mContext.getColor(R.color.stt_default_text_color));
        mBtnCopy.setTextColor(mContext.getColor(R.color.stt_default_text_color));
        mBtnAddToNode.setTextColor(mContext.getColor(R.color.stt_default_text_color));

        mBtnCopy.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.stt_float_action_button_ripple_effect));
        mBtnAddToNode.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.stt_float_action_button_ripple_effect));
        mCloseBtn.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.stt_float_action_button_ripple_effect));
        mExpandBtn.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.stt_float_action_button_ripple_effect));
        mEditBtn.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.stt_float_action_button_ripple_effect));
    }

    /**
     * The container background depends on which layout was initialized. The phone-only view colors
     * follow through updateViewColor.
     */
    public void updateBackgroundColor() {
        if (mSTTContainer != null) {
            mSTTContainer.setBackground(AppCompatResources.getDrawable(mContext,
                    mIsInitializedFromTabletLayout ? R.drawable.stt_floating_container_background : R.drawable.stt_phone_container_background));
        }
        updateViewColor();
    }

    public void onBackgroundColorChanged() {
        if (mSTTListView != null) {
            mSTTListView.initPainter();
        }
    }

    /**
     * Only works after phone init. Inside, the sizes depend on the current
     * ResourceUtils.isTabletLayout result, not on how init ran, so a tablet size can still be
     * applied to the phone panel.
     */
    public void onToggleExpandedLayout(boolean isExpand) {
        if (mIsInitializedFromTabletLayout) {
            return;
        }

        int orientation = mContext.getResources().getConfiguration().orientation;

        // The cast requires mSTTParent to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSTTParent.getLayoutParams();
        if (isExpand) {
            if (ResourceUtils.isTabletLayout(mContext)) {
                // getDimension returns pixels as a float, and the int cast truncates any fraction.
                layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.stt_floating_height_expand_tablet);
                layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.stt_floating_width_expand_tablet);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.stt_floating_height_expand_phone);
                    layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                } else {
                    // For landscape phone, the height is the display height minus the top margin
                    // dimension. For example, a display 1080 px tall with a 120 px margin gives
                    // 960 px. The cast requires mContext to be an Activity.
                    Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int height = size.y;
                    layoutParams.height = height - (int) mContext.getResources().getDimension(R.dimen.stt_container_phone_landscape_margin_top);
                    layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.stt_floating_width_landscape_expand_phone);
                }
            }
            // The button then shows the collapse icon, so its next press reads as collapsing.
            mExpandBtn.setImageResource(R.drawable.stt_floating_ic_collapse);
        } else {
            if (ResourceUtils.isTabletLayout(mContext)) {
                layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.stt_floating_height_tablet);
                layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.stt_floating_width_tablet);
            } else {
                layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.stt_container_height_phone);
                layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.stt_container_width_phone);
            }

            mExpandBtn.setImageResource(R.drawable.stt_floating_ic_expand);
        }

        // Setting the params again is what makes the new width and height take effect in layout.
        mSTTParent.setLayoutParams(layoutParams);
    }

    /**
     * The choice depends on mIsShowingState, not on the container's actual visibility.
     */
    public void onToggleShowContainer() {
        if (isShowingState()) {
            hideContainer();
        } else {
            showContainer();
        }
    }

    public View getSTTContainer() {
        return mSTTContainer;
    }

    public AiSTTListView getSTTListView() {
        return mSTTListView;
    }

    public Map<Integer, Boolean> getSelectedItemMap() {
        return mSelectedItemMap;
    }

    public void onModeChanged(STTMode sttMode) {
        if (mSTTListView != null) {
            mSTTListView.onModeChanged(sttMode);
        }
    }

    public void onSTTReplay(int position) {
        if (mSTTListView != null) {
            mSTTListView.updateSTTReplay(position);
        }
    }

    public void onSTTReplayComplete() {
        if (mSTTListView != null) {
            mSTTListView.updateSTTReplay();
        }
    }

    public void onDataSetChanged() {

    }

    /**
     * Ignores position and rebuilds the whole list from mVoiceItemToShow, which may still be null.
     */
    public void onItemChanged(int position) {
        if (mSTTListView != null) {
            mSTTListView.initSTTVoiceItems(mVoiceItemToShow);
        }
    }

    public void onItemInserted(int position) {

    }

    public void onItemRemoved(int position) {

    }

    public void onPlayingItemUpdated(int position) {

    }

    public void onUpdatedRecognizeText(SpannableStringBuilder spannableString) {
    }

    /**
     * Returns false when no list view was initialized.
     */
    public boolean isDataChanged() {
        return mSTTListView != null && mSTTListView.isDataChanged();
    }

    public void saveSTTData(boolean isFloatingMode) {
        if (mSTTListView != null) {
            mSTTListView.saveSTTData(isFloatingMode);
        }
    }

    /**
     * Select-all puts positions 0 to size-1; for example, a list of 4 gives keys 0, 1, 2 and 3.
     * Any larger keys already in the map are kept. Deselect clears every entry. Either way the
     * list view is told to redraw, and nothing happens when the list or its data is null.
     */
    public void toggleSTTSelectAllItem(boolean isAllSelect) {
        if (mSTTListView != null && mSTTListView.getAiTextDataList() != null) {
            if (isAllSelect) {
                for (int i = 0; i < mSTTListView.getAiTextDataList().size(); i++) {
                    mSelectedItemMap.put(i, true);
                }
            } else {
                mSelectedItemMap.clear();
            }
            mSTTListView.notifyDataSetChanged();
        }
    }

    /**
     * A null item is ignored, so the previously stored item and list contents stay.
     */
    public void onVoiceItemInit(STTVoiceItem voiceObjectToShow) {
        if (voiceObjectToShow != null && mSTTListView != null) {
            mVoiceItemToShow = voiceObjectToShow;
            mSTTListView.initSTTVoiceItems(mVoiceItemToShow);
        }
    }

    public void showContainer() {
        // The flag is set even when the container is null, so isShowingState can report true with
        // nothing to show.
        mIsShowingState = true;
        if (mSTTContainer == null) {
            return;
        }
        // The change is posted to the container's message queue instead of applied at once. The
        // parent is made visible as well, so the panel shows even when its parent was hidden.
        mSTTContainer.post(new Runnable() {
            @Override
            public void run() {
                if (mSTTContainer.getParent() != null) {
                    ((View) mSTTContainer.getParent()).setVisibility(View.VISIBLE);
                }
                mSTTContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideContainer() {
        // Unlike showContainer, this hides only the container and leaves its parent's visibility
        // as it was.
        mIsShowingState = false;
        if (mSTTContainer == null) {
            return;
        }
        mSTTContainer.post(new Runnable() {
            @Override
            public void run() {
                mSTTContainer.setVisibility(View.GONE);
            }
        });
    }

    public void setShowingState(boolean isShowingState) {
        mIsShowingState = isShowingState;
    }

    public boolean isShowingState() {
        return mIsShowingState;
    }

    public void onShowSpeakerLabelChanged() {
        if (mSTTListView != null) {
            mSTTListView.onShowSpeakerLabelChanged();
        }
    }
}
