/*
 * Lays out toolbar items in a ConstraintLayout and lets the user reorder them by drag and drop. A
 * long press on an item starts a drag labelled DRAG_LABEL and records the selection. The listeners
 * on each item's drag areas then turn the dragged slot into an EMPTY_ITEM placeholder and move
 * that placeholder as the drag passes over other items. On drop or drag end the placeholder is
 * refilled with the presenter's selected type. mChildList holds the items in toolbar order, and
 * after each change updateAllChild rewrites every item's index and hands the visible ids to the
 * subclass, which also builds the initial items, positions the placeholder and sets layout params.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.view;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.presenter.ToolbarContract;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.presenter.ToolbarPresenter;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.view.AbsToolbarItem.ItemResource;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder.ItemInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.LazyUpdateHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <code>AbsToolbarListView</code> handles to draw toolbar items.
 * This class allows drawing by drag&drop operation.
 */
public abstract class AbsToolbarListView implements ToolbarContract {
    private static final String TAG = "AbsToolbarListView";

    /**
     * EMPTY_ITEM marks the placeholder slot left by the item being dragged, and EMPTY_SPACE marks
     * padding slots that make dropping easier; getToolbarItemOrder leaves both out.
     */
    private static final String EMPTY_ITEM = "EmptyItem";
    private static final String EMPTY_SPACE = "EmptySpace";

    /**
     * isValidEvent accepts only drags whose clip label equals DRAG_LABEL, so drags started
     * anywhere else are ignored by every item.
     */
    private static final String DRAG_LABEL = "toolbar_drag";
    private static final String DRAG_MSG = "toolbar_drag_item";

    final ToolbarPresenter mPresenter;
    final View mParent;
    /**
     * Description strings are handed to LazyUpdateHelper with a 500 ms delay before TalkBack
     * speaks them.
     */
    private final LazyUpdateHelper<String> mLazyMoveToTTS;
    /**
     * Keys are the known item type names in insertion order; validCheck drops any type that is not
     * a key.
     */
    LinkedHashMap<String, AbsToolbarItem.ItemResource> mItemMap;
    /**
     * True from beginDelayedTransition until the transition ends or is cancelled; while it is set,
     * hovering moves no placeholder and drag start does not empty a slot.
     */
    boolean mIsTransition = false;

    private AudioManagerCompat.SoundManager mHapticDetachSound;

    final ConstraintLayout mList;
    // list that contains added items on toolbar.
    List<ToolbarItem> mChildList;

    // listeners about drag start/drag entering.
    DragListener mStartDragListener;
    /**
     * Both listeners are assigned by the subclass in initDragListener, which the constructor
     * calls.
     */
    DragListener mEndDragListener;

    // used on only initial long press to start drag&drop operation
    final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The tag is the item's position in mChildList as set by setTag.
            int index = (int) view.getTag();
            ClipData cd = ClipData.newPlainText(DRAG_LABEL, DRAG_MSG);
            // The selection is recorded before the drag starts, because dragStartItem and
            // changeToToolbarItem later compare against the presenter's selected index and type.
            setSelectItem(index, mChildList.get(index).mType);

            ViewCompat.getInstance().startDragAndDrop(view, cd, getDragShadowBuilder(view), null, 0);
            getHapticDetachSound(AbsToolbarListView.this).play();
            ViewCompat.getInstance().performHapticFeedback(view, 108);
            return false;
        }
    };

    /**
     * Shared drag-event handling; subclasses choose only which target index the placeholder moves
     * to.
     */
    public abstract class DragListener implements View.OnDragListener {
        public abstract void dragEntered(int index);

        @Override
        public boolean onDrag(View view, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // ACTION_DRAG_STARTED reaches every listening item, but dragStartItem only
                    // empties the slot whose index and type match the selection.
                    if (isValidEvent(event)) {
                        if (!mIsTransition) {
                            dragStartItem((int) view.getTag());
                        }
                        // Returning true here is what lets this view keep receiving the later
                        // events of the same drag.
                        return true;
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                // LOCATION fires repeatedly while hovering, so dragEntered can run many times;
                // canDragItem stops it over the placeholder itself and while an animation runs.
                case DragEvent.ACTION_DRAG_LOCATION:
                    int index = (int) view.getTag();
                    if (isValidEvent(event)) {
                        if (canDragItem(index)) {
                            dragEntered(index);
                        }
                        return true;
                    }
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    return dropItem();
                // DRAG_ENDED also calls dropItem, so a drag released outside any item still
                // restores the dragged item; once the placeholder is filled, getEmptyIndex returns
                // -1 and a second call changes no item.
                case DragEvent.ACTION_DRAG_ENDED:
                    dropItem();
                    return true;
            }
            return false;
        }
    }

    /**
     * Moves the placeholder to the hovered index; NextInsertDragListener below targets the slot
     * after it, so hovering over item 2 targets slot 3.
     */
    public class DefaultDragListener extends DragListener {
        @Override
        public void dragEntered(int index) {
            dragEnterItem(index, index);
        }
    }

    public class NextInsertDragListener extends DragListener {

        @Override
        public void dragEntered(int index) {
            dragEnterItem(index, index + 1);
        }
    }

    // initialize view map
    private void initMap() {
        if (mItemMap != null) {
            mItemMap.clear();
        } else {
            mItemMap = new LinkedHashMap<>();
        }

        mItemMap.put(ItemInfo.QuickColor.name(),
                new ItemResource(R.string.setting_custom_toolbar_pen_color, R.drawable.settings_toolbar_ic_quick_color_3));
        mItemMap.put(ItemInfo.QuickSize.name(),
                new ItemResource(R.string.setting_custom_toolbar_pen_size, R.drawable.settings_toolbar_ic_quick_size_1));

        mItemMap.put(ItemInfo.EasyWritePad.name(),
                new ItemResource(R.string.setting_custom_toolbar_ewp, R.drawable.comp_hw_toolbar_ic_input));
        mItemMap.put(ItemInfo.Style.name(),
                new ItemResource(R.string.setting_custom_toolbar_change_style, R.drawable.setting_ic_change_style));
        // LockCanvas is the only entry with an extra name; getItemDescription formats that extra
        // string with the zoom name as its argument.
        mItemMap.put(ItemInfo.LockCanvas.name(),
                new ItemResource(R.string.setting_custom_toolbar_zoom, R.string.setting_custom_toolbar_lock, R.drawable.comp_hw_toolbar_ic_lock_canvas));
        mItemMap.put(ItemInfo.Shape.name(),
                new ItemResource(R.string.setting_custom_toolbar_shape, R.drawable.comp_hw_toolbar_ic_shape));
        mItemMap.put(ItemInfo.Undo.name(),
                new ItemResource(R.string.setting_custom_toolbar_undo, R.drawable.comp_common_toolbar_ic_undo));
        mItemMap.put(ItemInfo.Redo.name(),
                new ItemResource(R.string.setting_custom_toolbar_redo, R.drawable.comp_common_toolbar_ic_redo));
        mItemMap.put(ItemInfo.DirectWrite.name(),
                new ItemResource(R.string.setting_custom_toolbar_direct_write, R.drawable.comp_dw_toolbar_ic_direct_writing));
        mItemMap.put(ItemInfo.Assistance.name(),
                new ItemResource(R.string.setting_custom_toolbar_assistance, R.drawable.comp_hw_toolbar_ic_assistance));
        mItemMap.put(ItemInfo.Align.name(),
                new ItemResource(R.string.setting_custom_toolbar_straighten, R.drawable.comp_hw_toolbar_ic_clean_up_handwriting));
        mItemMap.put(ItemInfo.ConvertText.name(),
                new ItemResource(R.string.setting_custom_toolbar_convert_to_text, R.drawable.comp_hw_toolbar_ic_convert_text));
        mItemMap.put(ItemInfo.CleanUpAndConvertText.name(),
                new ItemResource(R.string.hw_toolbar_item_cleanup_ctt, R.drawable.ic_ai_menu_toolbar_hw_btn));
     }

    // validate input list. Remove unknown type.
    public void validCheck(List<String> checkList) {
        // Copy the list for preventing ConcurrentModificationException.
        ArrayList<String> copyList = new ArrayList<>(checkList);
        for (String itemType : copyList) {
            if (!mItemMap.containsKey(itemType)) {
                checkList.remove(itemType);
            }
        }
    }

    public abstract void initChildItem(List<String> itemOrder);

    public abstract void initDragListener();

    public abstract boolean isDefaultState();

    public abstract View.DragShadowBuilder getDragShadowBuilder(View view);

    /**
     * A missing clip description is logged and rejected.
     */
    public boolean isValidEvent(DragEvent event) {
        ClipDescription description = event.getClipDescription();
        if (description == null) {
            MainLogger.e(TAG, "isValidEvent# description is null");
            return false;
        }

        CharSequence label = description.getLabel();
        String labelText = (label == null) ? "" : label.toString();
        return !TextUtils.isEmpty(labelText) && labelText.equals(DRAG_LABEL);
    }

    public abstract void setSelectItem(int index, String itemType);

    /**
     * Drag listeners stay attached, so the placeholder still receives drag events, but it can no
     * longer be long-pressed and loses its popup contract.
     */
    private void changeToEmptyItem(ToolbarItem child) {
        child.mType = EMPTY_ITEM;
        child.mItemResource = null;
        child.mContainer.setOnLongClickListener(null);
        child.setPopupListContract(null);
    }

    /**
     * The slot takes the presenter's selected type, looks up that type's resources and gets its
     * long-click, drag and popup handlers back.
     */
    private void changeToToolbarItem(ToolbarItem child) {
        child.mType = mPresenter.getSelectedType();
        child.mItemResource = mItemMap.get(child.mType);
        child.mContainer.setOnLongClickListener(mOnLongClickListener);
        child.setOnDragListener(mStartDragListener, mEndDragListener);
        applyAdapterContract(child);
    }

    /**
     * Only QuickColor and QuickSize get a popup contract; any other type returns early and leaves
     * the item's current contract unchanged.
     */
    private void applyAdapterContract(ToolbarItem child) {
        ToolbarContract.IAdapter contract = null;
        if (ItemInfo.QuickColor.name().equals(child.mType)) {
            contract = mPresenter.getQuickColorAdapterContract();
        } else if (ItemInfo.QuickSize.name().equals(child.mType)) {
            contract = mPresenter.getQuickSizeAdapterContract();
        } else {
            return;
        }
        child.setPopupListContract(contract);
    }

    // change the dragged item to an empty item
    private void dragStartItem(int index) {
        ToolbarItem child = mChildList.get(index);
        // Both index and type must match the selection, so other items receiving the same
        // DRAG_STARTED event stay as they are.
        if (index == mPresenter.getSelectedIndex() && child.mType.equals(mPresenter.getSelectedType())) {
            changeToEmptyItem(child);
            // Only this slot is refreshed here; the indexes of other items do not change at drag
            // start.
            updateChildLayout(mChildList.get(index), index);
        }
    }

    public boolean canDragItem(int index) {
        return !mIsTransition && getEmptyIndex() != index;
    }

    /**
     * Types that are not keys of mItemMap, such as EMPTY_SPACE, get a null ItemResource.
     */
    public ToolbarItem createToolbarItem(String itemType, int index) {
        ItemResource itemResource = mItemMap.get(itemType);
        ToolbarItem view = new ToolbarItem(mList.getContext(), index, itemType, itemResource);
        applyAdapterContract(view);
        return view;
    }

    // insert an empty item where the drag entered.
    public void dragEnterItem(int fromIndex, int targetIndex) {
        MainLogger.d(TAG, "dragEnterItem# " + fromIndex);
        // The transition must begin before the list changes so that TransitionManager captures the
        // layout as it was and animates the move.
        playOrderAnimation();
        addEmptyItem(fromIndex, targetIndex);
        updateAllChild();
    }

    public abstract void addEmptyItem(int fromIndex, int targetIndex);

    /**
     * make empty space for easy dragging.
     * empty space is not included in the toolbar item order.
     *
     * @param index index for empty space
     */
    public void addEmptySpace(int index) {
        // The list entry goes in at index while the view is appended to mList; later items keep
        // their old tags until updateAllChild runs.
        ToolbarItem view = createToolbarItem(EMPTY_SPACE, index);
        mChildList.add(index, view);
        mList.addView(view.mItemContainer);
        view.setOnDragListener(mStartDragListener, mEndDragListener);
    }

    /**
     * Returns true if the subclass reports another empty slot or if a placeholder was found and
     * refilled.
     */
    public boolean dropItem() {
        boolean isDrawEnabled = false;
        if (isOtherEmptyExist()) {
            isDrawEnabled = true;
        }

        int emptyIndex = getEmptyIndex();
        if (emptyIndex >= 0) {
            ToolbarItem child = mChildList.get(emptyIndex);
            changeToToolbarItem(child);
            updateAllChild();
            isDrawEnabled = true;
        }

        // Runs even when nothing changed, so the options menu is always invalidated.
        updateNotice();
        return isDrawEnabled;
    }

    public abstract boolean isOtherEmptyExist();

    // clear empty item view.
    @Override
    public void clearEmptyItemView() {
        int emptyIndex = getEmptyIndex();
        MainLogger.d(TAG, "clearEmptyItemView# " + emptyIndex);
        clearEmptyItem(emptyIndex);
    }

    // remove empty item from toolbar view and action list.
    private void clearEmptyItem(int index) {
        // Guards against -1 from getEmptyIndex when no placeholder exists.
        if (index < 0 || index >= mChildList.size()) {
            return;
        }

        ToolbarItem child = mChildList.get(index);
        if (!EMPTY_ITEM.equals(child.mType)) {
            return;
        }

        // Started before the removal so the remaining items animate into the freed space.
        playOrderAnimation();

        ToolbarItem item = mChildList.get(index);
        item.setOnDragListener(null, null);
        item.mContainer.setOnLongClickListener(null);

        mList.removeView(item.mItemContainer);
        mChildList.remove(child);

        updateAllChild();
        updateNotice();
    }

    /**
     * Returns the index of the first placeholder only, or -1 when there is none.
     */
    public int getEmptyIndex() {
        for (ToolbarItem child : mChildList) {
            if (child.mType.equals(EMPTY_ITEM)) {
                return mChildList.indexOf(child);
            }
        }
        return -1;
    }

    // update child view properties when child index is changed.
    public void updateAllChild() {
        // Only visible containers go into the reference id array, in list order, but every child,
        // GONE ones included, gets its index and layout updated.
        List<Integer> referenceList = new ArrayList<>();
        for (ToolbarItem child : mChildList) {
            if (child.mItemContainer.getVisibility() != View.GONE) {
                referenceList.add(child.mItemContainer.getId());
            }

            updateChildLayout(child, mChildList.indexOf(child));
        }

        int[] referenceIds = new int[referenceList.size()];
        for (int i = 0; i < referenceList.size(); i++) {
            referenceIds[i] = referenceList.get(i);
        }

        updateChildReference(referenceIds);
    }

    public abstract void updateChildReference(int[] referenceIds);

    /**
     * Refreshes icon, tint, tags and index from the child's current type and position before the
     * subclass applies layout params.
     */
    private void updateChildLayout(ToolbarItem child, int index) {
        String itemType = child.mType;
        child.updateIcon();
        child.updateColor();
        child.setTag(index);
        child.mIndex = index;
        updateChildParams(child, itemType);
    }

    public abstract void updateChildParams(ToolbarItem target, String itemType);

    public void updateNotice() {
        mPresenter.invalidateOptionsMenu();
    }

    /**
     * For LockCanvas the result is the extra string formatted with the zoom name; every other item
     * returns just its name.
     */
    public String getItemDescription(Context context, ItemResource item) {
        if (item.mHasExtraName) {
            return context.getString(item.mExtraNameId, context.getString(item.mNameId));
        }
        return context.getString(item.mNameId);
    }

    /**
     * The order is fixed: clear, drop unknown types, let the subclass build the items, then assign
     * indexes and references.
     */
    public void initChild(List<String> itemOrder) {
        if (mChildList == null) {
            mChildList = new ArrayList<>();
        } else {
            mChildList.clear();
        }

        validCheck(itemOrder);
        initChildItem(itemOrder);
        updateAllChild();
    }

    @Override
    public void reset(List<String> itemOrder) {
        for (ToolbarItem item : mChildList) {
            item.mContainer.setOnLongClickListener(null);
            item.setOnDragListener(null, null);
            mList.removeView(item.mItemContainer);
        }

        initChild(itemOrder);
        updateNotice();
    }

    @Override
    public List<String> getToolbarItemOrder() {
        // Returns only real item types in current list order; placeholder and spacer slots are
        // left out.
        List<String> itemOrder = new ArrayList<>();
        for (ToolbarItem child : mChildList) {
            if (!child.mType.equals(EMPTY_ITEM) && !child.mType.equals(EMPTY_SPACE)) {
                itemOrder.add(child.mType);
            }
        }
        return itemOrder;
    }


    /**
     * Returns true only for types the device cannot use. With recognition supported, the
     * beautifier flag picks one side: when it is on, Align and ConvertText are unsupported while
     * CleanUpAndConvertText is supported, and when it is off the reverse. Types not listed return
     * false.
     */
    public boolean isUnsupportedFeature(String type) {
        if (ItemInfo.DirectWrite.name().equals(type)) {
            return !mPresenter.isSupportDirectWrite();
        } else if (ItemInfo.Shape.name().equals(type)) {
            return !mPresenter.isSupportRecognition();
        } else if (ItemInfo.EasyWritePad.name().equals(type)) {
            return !mPresenter.isSupportEasyWritingPad();
        } else if (ItemInfo.Assistance.name().equals(type)) {
            return !mPresenter.isSupportHandwritingHelp();
        } else if (ItemInfo.Align.name().equals(type)
                || ItemInfo.ConvertText.name().equals(type)) {
            return !mPresenter.isSupportRecognition() || FeatureInfo.isBeautifierFeatureEnabled();
        } else if (ItemInfo.CleanUpAndConvertText.name().equals(type)) {
            return !mPresenter.isSupportRecognition() || !FeatureInfo.isBeautifierFeatureEnabled();
        }
        return false;
    }

    /**
     * The view must be laid out first; a zero width or height makes Bitmap.createBitmap throw.
     */
    public Bitmap getBitmapFromView(View v) {
        final Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        v.draw(c);
        return returnedBitmap;
    }

    @Override
    public boolean isEmptyExist() {
        return getEmptyIndex() >= 0;
    }

    @Override
    public void onDetachView() {
        // The field is cleared after release so the sound is not released twice.
        if (mHapticDetachSound != null) {
            mHapticDetachSound.release();
            mHapticDetachSound = null;
        }
    }

    public static AudioManagerCompat.SoundManager getHapticDetachSound(AbsToolbarListView view) {
        return view.mHapticDetachSound;
    }

    /**
     * Combines a 450 ms bounds change on a path curve with a 200 ms linear fade-in. mIsTransition
     * is set right after the transition begins and cleared by the end or cancel callback.
     */
    public void playOrderAnimation() {
        final TransitionSet set = new TransitionSet();

        final ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(450L);
        changeBounds.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0f, 1f));
        set.addTransition(changeBounds);

        final Fade fade = new Fade(Fade.IN);
        fade.setDuration(200L);
        fade.setInterpolator(new LinearInterpolator());
        set.addTransition(fade);

        set.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                mIsTransition = false;
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                mIsTransition = false;
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
        TransitionManager.beginDelayedTransition(mList, set);
        mIsTransition = true;
    }

    /**
     * mItemMap is built before initDragListener runs. mChildList is not created here, so initChild
     * must run before any drag, reset or order query.
     */
    public AbsToolbarListView(ToolbarPresenter presenter, View parent, int layoutId) {
        mPresenter = presenter;
        mParent = parent;

        mList = parent.findViewById(layoutId);

        mHapticDetachSound = AudioManagerCompat.getInstance().createHapticDetachSound(parent.getContext());

        initMap();
        initDragListener();

        mLazyMoveToTTS = new LazyUpdateHelper<>(500L, new LazyUpdateHelper.Callback<String>() {
            @Override
            public void onLazyUpdate(String desc) {
                VoiceAssistantTTS.getInstance().sendTalkBackMessage(desc);
            }
        });
    }

    public void setDragNDropDescription(String startDragNDropAnnotation) {
        // Nothing is queued unless the voice assistant is enabled.
        if (!VoiceAssistantTTS.isVoiceAssistantEnabled(mParent.getContext())) {
            return;
        }
        mLazyMoveToTTS.updateValue(startDragNDropAnnotation);
    }
}
