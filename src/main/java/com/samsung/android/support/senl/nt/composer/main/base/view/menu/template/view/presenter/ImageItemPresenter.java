/*
 * Custom template section of type 3 whose entries are files on disk. It builds each Item from a
 * template record, deletes files through FileUtils, and saves the item mode and staged deletions
 * to a Bundle so that restoreSetMode can resume delete mode after recreation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.ImageItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity;

import java.io.Serializable;
import java.util.List;

class ImageItemPresenter extends CustomItemPresenter {

	private static final String KEY_IMAGE_MODE = "key_image_mode";
	private static final String KEY_IMAGE_DELETED_ITEM = "key_image_deleted_item";

	public ImageItemPresenter(ChangeTemplatesContract.ItemPresenter presenter) {
		super(presenter);
		mItemData = new ImageItemData();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putInt(KEY_IMAGE_MODE, mItemData.getItemMode());
		// mDeletedItemList is created as an ArrayList, which is Serializable; its Items are
		// written with it.
		outState.putSerializable(KEY_IMAGE_DELETED_ITEM, (Serializable) mDeletedItemList);
	}

	@Override
	public void restoreState(@NonNull Bundle savedInstanceState) {
		mRestoreItemMode = savedInstanceState.getInt(KEY_IMAGE_MODE, 0);
		// Deleted items are only kept while in delete mode
		if (mRestoreItemMode == 1) {
			// In any other mode, the list keeps the empty one made in the constructor.
			mDeletedItemList = (List<Item>) savedInstanceState.getSerializable(KEY_IMAGE_DELETED_ITEM);
		}
	}

	@Override
	public Item createItem(NotesTemplateEntity notesTemplateEntity) {
		// The record's data path fills both path arguments, and its width and height are passed on
		// unchanged.
		return new Item(getTemplateType(), 0, notesTemplateEntity.getDisplayName(),
				notesTemplateEntity.getData(), notesTemplateEntity.getData(), -1,
				false, notesTemplateEntity.getWidth(), notesTemplateEntity.getHeight());
	}

	@Override
	public void deleteFile(String path) {
		FileUtils.deleteFile(path);
	}

	@Override
	public int getTemplateType() {
		return 3;
	}
}
