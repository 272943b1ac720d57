/*
 * Presents the template section of type 1: it expands and collapses that section's rows in the
 * shared RecyclerViewItemData and reports a selection as a page index converted from the item's
 * name. Its items come from an EssentialItemData built for a page ratio, and updateItemsDrawable
 * reassigns their drawables for a given ratio. The delete and add callbacks are empty, so this
 * section never stages deletions.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter;

import android.content.Context;
import android.content.res.TypedArray;

import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.EssentialItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.ItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.RecyclerViewItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener.OnItemActionListener;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.TemplateIndexConverter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa.SAManager;

import java.util.ArrayList;
import java.util.List;

class EssentialItemPresenter implements OnItemActionListener {

	protected ChangeTemplatesContract.ItemPresenter mTemplatesPresenter;
	protected ChangeTemplatesContract.View mView;
	private static final String TAG = CTLogger.createTag("EssentialItemPresenter");

	protected RecyclerViewItemData mRecyclerViewItemData;
	protected ItemData mItemData;

	/**
	 * The page ratio is used only to build the initial EssentialItemData; attachView and
	 * setRecyclerViewItemData must still be called before the callbacks.
	 */
	public EssentialItemPresenter(ChangeTemplatesContract.ItemPresenter presenter, float pageRatio) {
		mTemplatesPresenter = presenter;
		initItemData(pageRatio);
	}

	@Override
	public void onCollapseItems() {
		LoggerBase.d(TAG, "onCollapseItems#");
		SAManager.INSTANCE.onExpandCollapse(0);
		mTemplatesPresenter.onCancelDelete();
		mItemData.setExpanded(false);

		List<Item> items = new ArrayList<>(mItemData.getItemDataList());
		items.remove(mItemData.getMenuItem());

		mItemData.getMenuItem().setExpand(false);

		mRecyclerViewItemData.deleteItems(items);

		mView.setBottomPadding(getTemplateType(), false);
		mView.startExpandableListAnimation(getTemplateType(), 0);

		// Only collapsing logs this event here; onExpandItems logs nothing.
		NotesSamsungAnalytics.insertLog("401", "3511", "0");
	}

	@Override
	public boolean onDownloadTemplate(Context context, Item item) {
		return false;
	}

	@Override
	public void onShowTemplatePreviewDialog(Context context, Item item) {
	}

	@Override
	public void onExpandItems() {
		LoggerBase.d(TAG, "onExpandItems#");
		SAManager.INSTANCE.onExpandCollapse(1);
		mTemplatesPresenter.onCancelDelete();
		mItemData.setExpanded(true);

		List<Item> items = new ArrayList<>(mItemData.getItemDataList());
		items.remove(mItemData.getMenuItem());

		mItemData.getMenuItem().setExpand(true);

		// Children are inserted right after the menu item; a missing menu item gives -1 and places
		// them at 0.
		int pos = mRecyclerViewItemData.getItemList().indexOf(mItemData.getMenuItem());
		mRecyclerViewItemData.addItems(pos + 1, items);

		mView.setBottomPadding(getTemplateType(), true);
		mView.startExpandableListAnimation(getTemplateType(), items.size());
	}

	@Override
	public void onSelectTemplate(Item item) {
		LoggerBase.d(TAG, "onSelectTemplate#");

		// The item's name, not its path or size, decides the selection, via
		// TemplateIndexConverter.
		mView.onSelectItem(TemplateIndexConverter.convertTemplateNameToWPageIndex(item.getName()));
	}

	@Override
	public void onDeleteTemplate(Item item) {
	}

	@Override
	public void onDeleteDone(boolean addDefaultTemplate) {
	}

	@Override
	public void onDeleteMode() {
	}

	@Override
	public void onAddTemplate() {
	}

	public void setRecyclerViewItemData(RecyclerViewItemData recyclerViewItemData) {
		mRecyclerViewItemData = recyclerViewItemData;
	}

	public void initItems(Context context) {
		mItemData.initItems(context);
		// The padding follows the menu item's expanded state after the items are built.
		mView.setBottomPadding(getTemplateType(), mItemData.getMenuItem().isExpanded());
	}

	public void attachView(ChangeTemplatesContract.View view) {
		mView = view;
	}

	public ItemData getItemData() {
		return mItemData;
	}

	public int getTemplateType() {
		return 1;
	}

	public void release() {
		if (mItemData != null) {
			mItemData.release();
		}
	}

	/**
	 * Called from the constructor; it replaces mItemData with a new EssentialItemData for the
	 * ratio.
	 */
	public void initItemData(float pageRatio) {
		mItemData = new EssentialItemData(pageRatio);
	}

	public void updateItemsDrawable(float pageRatio) {

		TypedArray essentialList;
		// A ratio equal to LONG picks the long drawable array; every other ratio uses the default
		// array.
		if (ComposerPageRatio.PageRatioType.LONG.equal(pageRatio)) {
			essentialList = TypedArrayCompat.getInstance().obtainTypedArray(R.array.comp_change_template_essential_template_long_drawable_res);
		} else {
			essentialList = TypedArrayCompat.getInstance().obtainTypedArray(R.array.comp_change_template_essential_template_drawable_res);
		}
		try {
			int index = 0;
			// The nth item of type 1 takes array entry n, and rows of other types are skipped; for
			// example, a menu row followed by three type-1 items uses entries 0, 1 and 2. An entry
			// that holds no resource gives -1.
			for (Item item : mItemData.getItemDataList()) {
				if (item.getType() == 1) {
					item.setDrawableResId(essentialList.getResourceId(index, -1));
					index++;
				}
			}
		} catch (Exception e) {
			// Any exception is logged, and items not reached keep their old drawable.
			LoggerBase.e(TAG, "updateItemsDrawable# exception");
		} finally {
			// The TypedArray is recycled in finally, so this also happens when an exception is
			// thrown.
			essentialList.recycle();
		}
	}
}
