/*
 * Declares the contracts between the page list container, its list view, its presenter and each
 * page row. IView adds search, focus, add-page, recycler-pool and thumbnail controls on top of the
 * mode contract. IPresenter adds nothing to the base list presenter. IPageHolder lets a row report
 * its page id, show its index and start a drag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import android.content.Intent;
import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common.IBaseListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common.IPageList;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode.PageListModeContract;

public interface PageListContract {

	/**
	 * The container receives an Intent result for templates and shows or hides the list, with the
	 * boolean passed through as an update flag.
	 */
	interface IContainerPresenter {
		void updateTemplateResult(Intent data);
		void show(boolean update);
		void hide(boolean update);
	}

	/**
	 * The Interface IView.
	 */
	interface IView extends PageListModeContract.IView  {
		View getView();
		int getSpanCount();
		void setDisableAddPage(boolean disable);
		void updateSearchButtonVisibility(boolean updateList);
		boolean onRequestSearchMode();
		void hideSearchMode(boolean clearSearchText);
		boolean hasSearchFieldFocus();
		void setPageBackgroundColor(int pageBackgroundColor);
		void init();

		/**
		 * The view builds its adapter from an IPageList data source, using the given span count
		 * and page background color.
		 */
		void initAdapter(IPageList pageList, int spanCount, int pageBackgroundColor);
		void clearPageFocus();
		boolean isComputingLayout();
		void clearRecyclerViewPool();
        void startLongPressMultiSelection(int position);
		void setBottomNavigationButtonEnabled(boolean off);
		void clearThumbnail();

	}

	/**
	 * The Interface IPresenter.
	 */
	interface IPresenter extends IBaseListContract.IPresenter {
	}

	/**
	 * A row identifies its page by id rather than by position, so it still matches after pages
	 * move.
	 */
	interface IPageHolder {
        String getPageId();
		void setPageIndexText(int position);
		void dragStart(PageDragListenerImpl listener, int userDragId);
	}

}
