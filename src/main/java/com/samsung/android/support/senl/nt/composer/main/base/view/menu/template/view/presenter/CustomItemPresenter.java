/*
 * Drives one user-managed section of the template picker. It expands and collapses the section's
 * rows inside a shared RecyclerViewItemData list, stages deletions, and keeps its ItemData in step
 * with template records from the repository. Subclasses supply the template type, item creation,
 * file deletion and state saving. A delete first only hides a row and collects it in
 * mDeletedItemList; onDeleteDone then removes the files and, on an IO executor, the repository
 * rows, while a switch back to mode 0 discards the staged list and reloads. attachView,
 * setRecyclerViewItemData and a subclass-set mItemData must all be in place before any callback
 * runs, since only release checks for null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.ItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.RecyclerViewItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.select.SelectedTemplateData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener.OnItemActionListener;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa.SAManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class CustomItemPresenter implements OnItemActionListener {

	protected ChangeTemplatesContract.ItemPresenter mTemplatesPresenter;
	private ChangeTemplatesContract.View mView;
	private static final String TAG = CTLogger.createTag("CustomItemPresenter");
	/**
	 * Rows hidden in delete mode whose files and repository records still exist; emptied by
	 * onDeleteDone or restoreDeletedItemList.
	 */
	protected List<Item> mDeletedItemList;
	/**
	 * Set by subclasses in restoreState; when 1, restoreSetMode re-enters delete mode once after
	 * the next data load and resets this to 0.
	 */
	protected int mRestoreItemMode;
	private RecyclerViewItemData mRecyclerViewItemData;
	/**
	 * One-shot flag: scrollToPosition clears it, so the jump to the selected item happens on only
	 * one data load.
	 */
	private boolean mScrollToSelectedItem;
	protected ItemData mItemData;
	private SelectedTemplateData mSelectedTemplateData;

	public CustomItemPresenter(ChangeTemplatesContract.ItemPresenter presenter) {
		mDeletedItemList = new ArrayList<>();
		mRestoreItemMode = 0;
		mScrollToSelectedItem = false;

		mTemplatesPresenter = presenter;
	}

	@Override
	public void onCollapseItems() {
		LoggerBase.d(TAG, "onCollapseItems#");
		SAManager.INSTANCE.onExpandCollapse(0);
		mTemplatesPresenter.onCancelDelete();
		mItemData.setExpanded(false);

		// A copy is taken so the menu item can be left out without changing ItemData; the menu row
		// itself stays in the shared list.
		List<Item> items = new ArrayList<>(mItemData.getItemDataList());
		items.remove(mItemData.getMenuItem());

		mItemData.getMenuItem().setExpand(false);

		mRecyclerViewItemData.deleteItems(items);

		mView.setBottomPadding(getTemplateType(), false);
		mView.startExpandableListAnimation(getTemplateType(), 0);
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

		// Child rows go right after the menu item; if it is not in the shared list, indexOf gives
		// -1 and they go to position 0. For example, a menu item at index 4 with 3 children puts
		// them at 5 to 7 and passes 3 to the animation.
		int pos = mRecyclerViewItemData.getItemList().indexOf(mItemData.getMenuItem());
		mRecyclerViewItemData.addItems(pos + 1, items);

		mView.setBottomPadding(getTemplateType(), true);
		mView.startExpandableListAnimation(getTemplateType(), items.size());

		NotesSamsungAnalytics.insertLog("401", "3511", "1");
	}

	@Override
	public void onSelectTemplate(Item item) {
		LoggerBase.d(TAG, "onSelectTemplate# mode:" + mItemData.getItemMode());

		// Selection is ignored while in delete mode
		if (mItemData.getItemMode() == 1) {
			return;
		}
		mView.onSelectItem(item.getType(), item.getPath(), item.getWidth(), item.getHeight());
	}

	@Override
	public void onDeleteTemplate(Item item) {
		LoggerBase.d(TAG, "onDeleteTemplate#");
		// A negative index means the item is not in the shared list, such as one already removed
		// by deleteItem below, so it is not staged twice.
		if (mRecyclerViewItemData.getItemIndex(item) < 0) {
			LoggerBase.d(TAG, "onDeleteTemplate# invalid item !!" + mRecyclerViewItemData.getItemIndex(item));
			return;
		}
		SAManager.INSTANCE.onDelete();
		// Only staged here: the file and the repository record are removed in onDeleteDone.
		mDeletedItemList.add(item);
		mRecyclerViewItemData.deleteItem(item);
		// Padding is kept only while more than one row remains in the shared list.
		mView.setBottomPadding(getTemplateType(), mRecyclerViewItemData.getItemList().size() > 1);
	}

	@Override
	public void onDeleteDone(boolean addDefaultTemplate) {
		LoggerBase.d(TAG, "onDeleteDone#");
		// With nothing staged, this just leaves delete mode through onChangeMode(0), which also
		// reloads the items.
		if (mDeletedItemList.isEmpty()) {
			onChangeMode(0);
			return;
		}
		SAManager.INSTANCE.onDone();

		ArrayList<String> pathUriList = new ArrayList<>();
		for (Item templateItem : mDeletedItemList) {
			if (templateItem == null) {
				continue;
			}
			String path = templateItem.getPath();
			deleteFile(path);
			pathUriList.add(path);

			// For each deleted path that fails checkDefaultTemplateData, when the caller allows
			// it, the selected template is reset to the default.
			if (!CommonUtil.checkDefaultTemplateData(path) && addDefaultTemplate) {
				mSelectedTemplateData.setDefaultTemplateData();
			}
		}

		mDeletedItemList.clear();
		// Mode 0 is set directly, not through onChangeMode, so the staged rows are not restored
		// and reloaded before the repository delete.
		mRecyclerViewItemData.setItemMode(0);

		deleteTemplateRepository(pathUriList);
	}

	/**
	 * Mode 0 drops staged deletions and reloads; any mode first expands a collapsed section, then
	 * applies the mode to the shared list.
	 */
	public void onChangeMode(int mode) {
		LoggerBase.d(TAG, "onChangeMode# " + mode);
		if (mode == 0) {
			restoreDeletedItemList();
		}
		if (!mItemData.getExpanded()) {
			onExpandItems();
		}
		mRecyclerViewItemData.setItemMode(mode);
	}

	@Override
	public void onDeleteMode() {
		mTemplatesPresenter.onCancelDelete();
		onChangeMode(1);
	}

	@Override
	public void onAddTemplate() {
		LoggerBase.d(TAG, "onAddTemplate#");
		SAManager.INSTANCE.onAddTemplate();
		mTemplatesPresenter.onCancelDelete();
		mView.onOpenChooser(getTemplateType());
	}

	/**
	 * Static forwarders to private members, called from the observer lambda in
	 * initTemplateRepository.
	 */
	public static void scrollToPositionFrom(CustomItemPresenter customItemPresenter) {
		customItemPresenter.scrollToPosition();
	}

	public static String getTag() {
		return TAG;
	}

	public static void deleteRepositoryItems(CustomItemPresenter customItemPresenter, List list) {
		customItemPresenter.deleteTemplateRepository(list);
	}

	public static List verifyItemsOf(CustomItemPresenter customItemPresenter, List templateList) {
		return customItemPresenter.verifyItems(templateList);
	}

	public void setSelectedTemplateData(SelectedTemplateData selectedTemplateData) {
		mSelectedTemplateData = selectedTemplateData;
	}

	/**
	 * Called after each data load that passed the file check. It does nothing unless
	 * setScrollToSelectedItem(true) came first, and it scrolls only when the selected item has
	 * this presenter's template type.
	 */
	private void scrollToPosition() {
		if (mRecyclerViewItemData.getItemList().isEmpty()) {
			LoggerBase.d(TAG, "scrollToPosition# itemList is empty.# ");
			return;
		}
		if (mScrollToSelectedItem) {
			mScrollToSelectedItem = false;
			Item selectedItem = mRecyclerViewItemData.getSelectedItem();
			if (selectedItem != null && selectedItem.getType() == getTemplateType()) {
				LoggerBase.d(TAG, "scrollToPosition# isNeedToScrollToSelectedItem# ");
				scrollToPosition(selectedItem);
			}
		}
	}

	public void setScrollToSelectedItem(boolean scrollToSelectedItem) {
		mScrollToSelectedItem = scrollToSelectedItem;
	}

	/**
	 * Staged files are left untouched; the padding comes back only if rows had been hidden, then
	 * the parent presenter's loadItemData is called.
	 */
	public void restoreDeletedItemList() {
		LoggerBase.d(TAG, "restoreDeletedItemList#");
		if (!mDeletedItemList.isEmpty()) {
			mView.setBottomPadding(getTemplateType(), true);
		}
		mDeletedItemList.clear();
		mTemplatesPresenter.loadItemData();
	}

	public void setRecyclerViewItemData(RecyclerViewItemData recyclerViewItemData) {
		mRecyclerViewItemData = recyclerViewItemData;
	}

	public void initItems(Context context) {
		mItemData.initItems(context);
		mView.setBottomPadding(getTemplateType(), mItemData.getMenuItem().isExpanded());
	}

	public void initTemplateRepository(LifecycleOwner lifecycleOwner) {
		// Observes every template record of this type; each emission is first checked for records
		// whose files are missing.
		NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createTemplateRepository()
				.getAll_LiveData(true, getTemplateType())
				.observe(lifecycleOwner, notesTemplateEntities -> {
					// Templates whose files are missing are removed instead of being shown
					List failedPaths = verifyItemsOf(this, notesTemplateEntities);
					// When any file is missing, those records and files are deleted and the list
					// is not touched in this pass; items are shown only from an emission in which
					// every file exists.
					if (!failedPaths.isEmpty()) {
						LoggerBase.f(getTag(), "initTemplateRepository# delete failed PDF template : " + failedPaths.size());
						deleteRepositoryItems(this, failedPaths);
						for (String path : (List<String>) failedPaths) {
							deleteFile(path);
						}
					} else {
						setItems(notesTemplateEntities);
						restoreSetMode();
						scrollToPositionFrom(this);
					}
				});
	}

	public void insertTemplateRepository(Context context, String uri, String mimeType) {
		// The record is named from the file name in uri and inserted on the IO executor; the
		// caller does not wait, and this method changes no UI state itself.
		DataRepositoryScheduler.callable(()
		-> NotesDataRepositoryFactory.newInstance(context).createTemplateRepository()
				.insert(FileUtils.extractFileName(uri), new File(uri), mimeType, getTemplateType()))
				.executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
				.execute();
	}

	public void attachView(ChangeTemplatesContract.View view) {
		mView = view;
	}

	/**
	 * Reconciles by count alone: equal counts are taken as unchanged even if the paths differ. For
	 * example, 3 items against 2 records calls deleteItem, and 3 against 5 calls addItem.
	 */
	public void setItems(List<NotesTemplateEntity> notesTemplateList) {
		int totalListSize = notesTemplateList.size();
		if (mItemData.getItemsCount() == totalListSize) {
			LoggerBase.i(TAG, "setItems# The items no changed. entity:" + totalListSize);
			if (totalListSize == 0) {
				mView.setBottomPadding(getTemplateType(), false);
			}
			return;
		}
		LoggerBase.i(TAG, "setItems# items:" + mItemData.getItemDataList().size() + ", entity:" + totalListSize);
		if (mItemData.getItemsCount() > totalListSize) {
			deleteItem(notesTemplateList);
		} else {
			addItem(notesTemplateList);
		}
		mTemplatesPresenter.updateAllItems();
		LoggerBase.i(TAG, "setItems# items:" + mItemData.getItemDataList().size() + ", totalList:" + mRecyclerViewItemData.getItemList().size());

		// Padding is shown only when items exist and the section is expanded.
		boolean showBottomPadding = false;
		if (mItemData.getItemsCount() > 0) {
			if (mItemData.getExpanded()) {
				showBottomPadding = true;
			}
		}
		mView.setBottomPadding(getTemplateType(), showBottomPadding);
	}

	public void restoreSetMode() {
		if (mRestoreItemMode == 1) {
			mRestoreItemMode = 0;
			mRecyclerViewItemData.setItemMode(1);

			LoggerBase.d(TAG, "restoreSetMode# templateType: " + getTemplateType() + ", deletedItemSize: " + mDeletedItemList.size());

			if (!mDeletedItemList.isEmpty()) {
				// A return of 1 turns the bottom padding off; any other value leaves it as it is.
				int bottomPaddingInt = mRecyclerViewItemData.restoreDeleteItems(mDeletedItemList);
				if (bottomPaddingInt == 1) {
					mView.setBottomPadding(getTemplateType(), false);
				}
			}
		}
	}

	public ItemData getItemData() {
		return mItemData;
	}

	public abstract void onSaveInstanceState(@NonNull Bundle outState);

	public abstract void restoreState(@NonNull Bundle savedInstanceState);

	public abstract Item createItem(NotesTemplateEntity notesTemplateEntity);

	public abstract void deleteFile(String path);

	public abstract int getTemplateType();

	public void release() {
		if (mItemData != null) {
			mItemData.release();
		}
	}

	/**
	 * Records and items are matched by exact path string, the record's data against the item's
	 * path.
	 */
	private boolean isExistingItem(NotesTemplateEntity notesTemplateEntity) {
		String data = notesTemplateEntity.getData();
		for (Item item : mItemData.getItemDataList()) {
			if (item.getPath().equals(data)) {
				return true;
			}
		}
		return false;
	}

	private void addItem(List<NotesTemplateEntity> notesTemplateList) {
		List<Item> addList = new ArrayList<>();
		for (NotesTemplateEntity notesTemplateEntity : notesTemplateList) {
			if (!isExistingItem(notesTemplateEntity)) {
				addList.add(createItem(notesTemplateEntity));
			}
		}
		// New items go just after getAddIndexItem; if that item is not found, indexOf gives -1 and
		// they go to position 0.
		int addPosition = mItemData.indexOf(getAddIndexItem()) + 1;
		mItemData.addAll(addPosition, addList);
	}

	/**
	 * Returns the item just before the first non-base item of this type, so new items lead that
	 * run. With none, it returns the last item, or the menu item for an empty list. For [menu,
	 * base, custom], and a menu item that does not match, this returns base.
	 */
	public Item getAddIndexItem() {
		Item beforeItem = mItemData.getMenuItem();
		for (Item item : mItemData.getItemDataList()) {
			if (item.getType() == getTemplateType() && !item.isBase()) {
				return beforeItem;
			}
			beforeItem = item;
		}
		return beforeItem;
	}

	/**
	 * The iterator's remove avoids a ConcurrentModificationException; base items and items of
	 * other types are never removed.
	 */
	private void deleteItem(List<NotesTemplateEntity> notesTemplateList) {
		Iterator<Item> iterator = mItemData.getItemDataList().iterator();
		while (iterator.hasNext()) {
			Item item = iterator.next();
			if (item.getType() == getTemplateType() && !item.isBase() && !isExistingItem(notesTemplateList, item)) {
				iterator.remove();
			}
		}
	}

	private void deleteTemplateRepository(List<String> pathList) {
		LoggerBase.d(TAG, "deleteItems# path : " + pathList.size());
		DataRepositoryScheduler.callable(()
				-> NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createTemplateRepository().deleteByPath(pathList))
				.executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
				.execute();
	}

	private boolean isExistingItem(List<NotesTemplateEntity> notesTemplateList, Item item) {
		for (NotesTemplateEntity notesTemplateEntity : notesTemplateList) {
			if (item.getPath().equals(notesTemplateEntity.getData())) {
				return true;
			}
		}
		return false;
	}

	private void scrollToPosition(Item item) {
		// A missing item gives index -1, which is clamped to 0.
		mView.scrollToPosition(item.getType(), Math.max(mRecyclerViewItemData.getItemIndex(item), 0));
	}

	// Returns the paths of entities whose template files no longer exist
	private List<String> verifyItems(List<NotesTemplateEntity> templateList) {
		List<String> losingEntity = new ArrayList<>();
		// Null or empty input yields an empty list, so the observer goes on to setItems.
		if (templateList == null || templateList.isEmpty()) {
			return losingEntity;
		}
		for (NotesTemplateEntity entity : templateList) {
			if (!FileUtils.exists(entity.getData())) {
				LoggerBase.e(TAG, "verifyItems# pdf file is not exist. " + LoggerBase.getEncode(entity.getData()));
				losingEntity.add(entity.getData());
			}
		}
		return losingEntity;
	}
}
