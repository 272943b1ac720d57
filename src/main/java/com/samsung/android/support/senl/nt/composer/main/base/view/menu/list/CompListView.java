/*
 * Drives the view side of the composer's page-list menu. The constructor finds the container
 * views, inflates the menu layout into the list container, and builds a tablet or phone
 * arrangement with a matching animator. setPresenter must run before show, hide, back or
 * configuration calls, because they dereference the presenter. Showing makes the list visible and
 * hides the composer content once the show animation ends, or at once. Hiding first reveals the
 * composer content, then ends in hideWithoutAnim, either directly or from the animator's hide-end
 * callback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageListResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.animator.IListAnimator;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.animator.ListPhoneAnimator;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.animator.ListTabletAnimator;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.PageListView;

public class CompListView implements CompListContract {

    /**
     * Animator callbacks that finish the visibility changes which show and hide leave to the
     * animation.
     */
    private final IListAnimator.IAnimatorListener mListener = new IListAnimator.IAnimatorListener() {
        @Override
        public void onHidingAnimationEnd() {
            hideWithoutAnim();
        }

        @Override
        public void onShowingAnimationStart() {
            // Page thumbnails stay blocked while the show animation runs; they are unblocked when
            // it ends.
            mPresenter.getPageListPresenter().setBlockThumbnailUpdate(true);
        }

        @Override
        public void onShowingAnimationEnd() {
            // The composer content is hidden only after the list has fully appeared over it.
            setVisibleOfComposerContainer(false);
            mPresenter.getPageListPresenter().setBlockThumbnailUpdate(false);
        }
    };

    private final ViewGroup mViewContainer;

    private final View mCompListViewBorder;
    private final ViewGroup mComposerContainer;
    /**
     * Fixed at construction; it picks the animator and limits hideForActivityResult to phones.
     */
    private final boolean mIsTabletLayout;

    private CompListPresenter mPresenter;
    private PageListView mPageList;

    // animator
    private IListAnimator mAnimator;

    public CompListView(Activity activity) {
        mIsTabletLayout = ResourceUtils.isTabletLayout(activity);
        mViewContainer = activity.findViewById(R.id.comp_list_container);
        mCompListViewBorder = activity.findViewById(R.id.comp_list_container_border);
        mComposerContainer = activity.findViewById(R.id.composer_fragment_content);

        // Init a base view
        LayoutInflater inflater = activity.getLayoutInflater();
        // With a non-null root, inflate attaches the layout to mViewContainer and returns that
        // container, so the colour update below applies to the whole list container.
        View targetView = inflater.inflate(R.layout.comp_list_menu_layout, mViewContainer);

        BackgroundColorUtil.updateAntiGreenishColor(targetView);

        if (mIsTabletLayout) {
            initTabletLayout(activity);
        } else {
            initPhoneLayout(activity);
        }
    }

    private void initPhoneLayout(Activity activity) {
        addPageList(activity, mViewContainer);
        // View animator
        mAnimator = new ListPhoneAnimator(mViewContainer, activity.findViewById(R.id.comp_list_background_view), mListener);
    }

    private void initTabletLayout(Activity activity) {
        // On tablet the page list goes into an inner container; on phone it goes straight into
        // mViewContainer.
        View listContainer = mViewContainer.findViewById(R.id.comp_list_internal_container);
        addPageList(activity, (ViewGroup) listContainer);
        // View animator
        mAnimator = new ListTabletAnimator(mViewContainer, mListener, new ListTabletAnimator.IContract() {
            @Override
            public int getListWidth() {
                // The width is read each time the animator asks, so it reflects the page list's
                // current layout.
                return mPageList.getWidth();
            }
        });
    }

    private void addPageList(Activity activity, ViewGroup container) {
        // Set descriptions
        PageListResourceUtils.setDescriptions(activity);
        // Add PageList
        mPageList = new PageListView(activity, mViewContainer, container);
    }

    @Override
    public boolean isShown() {
        return mViewContainer.isShown();
    }

    @Override
    public void show(boolean immediately) {
        mViewContainer.setVisibility(View.VISIBLE);
        if (mCompListViewBorder != null) {
            mCompListViewBorder.setVisibility(View.VISIBLE);
        }

        // When the system setting removes animations, this follows the same path as an immediate
        // show.
        if (immediately || SettingsCompat.getInstance().isRemoveAnimation(mViewContainer.getContext())) {
            setVisibleOfComposerContainer(false);
        } else {
            mAnimator.startShowingAnim();
        }
    }

    @Override
    public void hide(boolean immediately) {
        // The presenter is told before any visibility change, and onPostHide is called only at the
        // very end in hideWithoutAnim.
        mPresenter.onPreHide();

        // The composer content is made visible before the hide animation, so it shows beneath the
        // list as it leaves.
        setVisibleOfComposerContainer(true);

        if (immediately || SettingsCompat.getInstance().isRemoveAnimation(mViewContainer.getContext())) {
            hideWithoutAnim();
        } else {
            // Start animator
            mAnimator.startHidingAnim();
        }
    }

    @Override
    public boolean hideForActivityResult() {
        // Acts only on phone while the list covers the composer; returning true means a hide has
        // started. A missing composer container counts as visible, so the result is then false.
        if (!mIsTabletLayout && !isVisibleOfComposerContainer()) {
            hide(false);
            return true;
        }
        return false;
    }

    private boolean isVisibleOfComposerContainer() {
        return mComposerContainer == null || mComposerContainer.getVisibility() == View.VISIBLE;
    }

    private void setVisibleOfComposerContainer(boolean visible) {
        if (mComposerContainer != null) {
            // INVISIBLE, not GONE, keeps the composer's layout space while the list covers it.
            mComposerContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void hideWithoutAnim() {
        // Shared end of both hide paths: called directly for an immediate hide and from the
        // hide-end callback otherwise.
        mAnimator.hideAnimationView();
        mViewContainer.setVisibility(View.GONE);
        if (mCompListViewBorder != null) {
            mCompListViewBorder.setVisibility(View.GONE);
        }
        mPresenter.onPostHide();
    }

    /**
     * @return true if the menu has consumed the back press
     */
    public boolean onBackPressed() {
        return mPresenter.onBackPressed();
    }

    /**
     * @param config is the application config
     */
    public void onConfigurationChanged(Configuration config) {
        mPresenter.onConfigurationChanged(config);
    }

    public void setPresenter(CompListPresenter presenter) {
        // The presenter must be non-null; the view registers itself with it and then hands it to
        // the page list.
        mPresenter = presenter;
        mPresenter.setView(this);
        mPageList.setPresenter(mPresenter);
    }

    public void updateView() {
        // Only the page list is refreshed; container visibility is unchanged.
        mPageList.updateView();
    }
}
