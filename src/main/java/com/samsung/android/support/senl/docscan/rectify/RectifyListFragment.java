/*
 * Shows the rectified scan pages as a swipeable pager with a horizontal, snapping thumbnail strip
 * below it, and keeps both in step through one presenter that owns the current position.
 * onViewCreated creates the presenter, hands it the ScanDataModel, builds the toolbar, pager and
 * strip, and then loads the page data passed in the arguments. Pager swipes, thumbnail drags, snap
 * flings and thumbnail taps all report to presenter.setCurrentPosition. The contract callbacks,
 * such as notifyCurrentPositionChanged, move the pager and refresh the strip. Both adapters pull
 * their bitmaps through this fragment, which delegates to the presenter. The model must be set, by
 * constructor or setScanDataModel, before the view is created, because the presenter and both
 * adapters receive it at that point.
 */
package com.samsung.android.support.senl.docscan.rectify;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.model.DocScanData;
import com.samsung.android.support.senl.docscan.model.ScanDataModel;
import com.samsung.android.support.senl.docscan.rectify.adapter.AdapterContract;
import com.samsung.android.support.senl.docscan.rectify.adapter.RectifiedImagePagerAdapter;
import com.samsung.android.support.senl.docscan.rectify.adapter.RectifiedImageThumbnailAdapter;
import com.samsung.android.support.senl.docscan.rectify.presenter.RectifyListPresenter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.winset.view.AbsViewPager;

/**
 * Serves three roles: it is the presenter's view contract, the data source for the page adapter,
 * and the data source for the thumbnail adapter.
 */
public class RectifyListFragment extends Fragment implements RectifyListPresenter.Contract, AdapterContract.ViewPager,
        AdapterContract.RecyclerView {
    public static final String TAG = "RectifyListFragment";
    /**
     * ViewPager keeps this many pages alive on each side of the current one, so nearby pages are
     * not rebuilt while swiping.
     */
    private static final int OFFSET_PAGE_LIMIT = 3;

    private AbsViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private RectifyListPresenter mPresenter;
    private RectifiedImagePagerAdapter mPagerAdapter;
    private RectifiedImageThumbnailAdapter mRecyclerViewAdapter;
    /**
     * Host that opens the edit screen; it stays null until setContract is called, and until then
     * the rectify menu action does nothing.
     */
    private RectifyListFragment.Contract mContract;

    /**
     * Shared with the presenter and both adapters when the view is created.
     */
    private ScanDataModel mScanDataModel;

    public interface Contract {
        void showRectifyEditView(DocScanData docScanData, String tag);
    }

    /**
     * Used when the fragment is re-instantiated with no arguments; the model then stays null until
     * setScanDataModel is called, which the host can check with isScanDataModelInitialized.
     */
    public RectifyListFragment() {
        // Required empty public constructor
    }

    public RectifyListFragment(ScanDataModel scanDataModel) {
        mScanDataModel = scanDataModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never invoked and the toolbar shows no actions.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.rectify_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created per view, so every data-source method below returns null or -1
        // until this runs.
        mPresenter = new RectifyListPresenter(this);
        mPresenter.setScanDataModel(mScanDataModel);

        // The layout comes first so that both adapters exist before the presenter loads data and
        // sends its notify callbacks.
        initLayout();
        updateDocScanData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen width may differ on return, so the strip's centering padding is recomputed.
        updateRecyclerViewLayout();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateRecyclerViewLayout();
    }

    private void initLayout() {
        initToolbar();
        initViewPager();
        initRecyclerView();
    }

    private void initViewPager() {
        // The guard leaves mViewPager and mPagerAdapter null if there is no view, and the notify
        // methods check for that.
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        mViewPager = rootView.findViewById(R.id.rectified_image_view_pager);
        mViewPager.setOffscreenPageLimit(OFFSET_PAGE_LIMIT);
        // The adapter receives this fragment as its source of page bitmaps.
        mPagerAdapter = new RectifiedImagePagerAdapter(this, mScanDataModel);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                getPresenter(RectifyListFragment.this).setCurrentPosition(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initRecyclerView() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        mRecyclerView = rootView.findViewById(R.id.rectified_image_view_list);
        // Horizontal strip, not reversed, so position 0 is at the start edge.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerViewAdapter = new RectifiedImageThumbnailAdapter(this, mScanDataModel);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // idlePosition is the presenter position when the strip last stopped, and diff is the
            // pixels scrolled since then; together they estimate the thumbnail under the center
            // while dragging.
            private int idlePosition = 0;
            private int diff = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dx is summed on every scroll, but the position is recalculated only while the
                // finger is dragging.
                diff += dx;
                if (RecyclerView.SCROLL_STATE_DRAGGING == recyclerView.getScrollState()) {
                    float size = recyclerView.getResources().getDimension(R.dimen.rectified_image_thumbnail_item_size);
                    // For example, with a 200 px thumbnail, idlePosition 2 and diff 430,
                    // round(2.15) gives 2, so position is 4.
                    int position = this.idlePosition + Math.round(diff / size);
                    // Skips the presenter call when the estimate has not changed, since onScrolled
                    // fires for nearly every pixel.
                    if (getPresenter(RectifyListFragment.this).getCurrentPosition() == position) {
                        return;
                    }

                    getPresenter(RectifyListFragment.this).setCurrentPosition(position, false);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    int position = getPresenter(RectifyListFragment.this).getCurrentPosition();

                    // Resets the baseline, so the next drag counts from the position the strip
                    // settled on.
                    this.diff = 0;
                    this.idlePosition = position;

                    // for show selected border when scroll has stopped
                    getRecyclerViewAdapter(RectifyListFragment.this).notifyItemChanged(position, true);
                }
            }
        });

        // The snap helper centers one thumbnail; when a fling picks its target, the presenter is
        // told at once with true rather than waiting for the scroll to end.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // A negative result means no snap target, so the position is left unchanged.
                if (position >= 0) {
                    getPresenter(RectifyListFragment.this).setCurrentPosition(position, true);
                }

                return position;
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    private void initToolbar() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        // The cast requires the host to be an AppCompatActivity.
        AppCompatActivity appCompactActivity = (AppCompatActivity) getActivity();

        if (appCompactActivity != null && toolbar != null) {
            appCompactActivity.setSupportActionBar(toolbar);
            // Shows no title and only the up arrow, which arrives as android.R.id.home in
            // onOptionsItemSelected.
            appCompactActivity.getSupportActionBar().setTitle(null);
            appCompactActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.rectify_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Ignores the tap when the skipper rejects it for the DocumentScan tag, then records a 300
        // ms hold so rapid repeated taps are not all acted on.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.DocumentScan)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.DocumentScan);

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The handled items return false rather than true.
            onBackPressed();
            return false;
        }

        if (id == R.id.action_rectify) {
            showRectifyEditView();
            return false;
        }

        if (id == R.id.action_remove) {
            removeDocScanData();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finishFragment() {
        onBackPressed();
    }

    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        // Back is forwarded only while the activity is still alive, so a finishing or destroyed
        // activity is not asked to navigate again.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.onBackPressed();
        }
    }

    /**
     * Get a data for a page.
     *
     * @param position A position of an adapter.
     * @return A data of a page.
     */
    @Override
    public Bitmap getRectifiedImage(int position) {
        // The presenter is null before onViewCreated.
        if (mPresenter == null) {
            return null;
        }

        return mPresenter.getRectifiedImage(position);
    }

    /**
     * Update a data for a page.
     *
     * @param position A position of an adapter.
     */
    @Override
    public void updateRectifiedImage(int position) {
        if (mPresenter == null) {
            return;
        }

        mPresenter.updateRectifiedImage(position, true);
    }

    /**
     * Recycle the data of a page.
     *
     * @param position A position of an adapter.
     */
    @Override
    public void clearRectifiedImage(int position) {
        if (mPresenter == null) {
            return;
        }

        mPresenter.clearRectifiedImage(position);
    }

    /**
     * Get a data for an item of a page.
     *
     * @param position A position of an adapter.
     * @return A data of an item.
     */
    @Override
    public Bitmap getThumbnailImage(int position) {
        if (mPresenter == null) {
            return null;
        }

        return mPresenter.getThumbnailImage(position);
    }

    /**
     * Get current position.
     *
     * @return Current position.
     */
    @Override
    public int getCurrentPosition() {
        if (mPresenter == null) {
            return -1;
        }

        return mPresenter.getCurrentPosition();
    }

    /**
     * Called when an item has been selected.
     *
     * @param position A position of an adapter.
     */
    @Override
    public void onItemSelected(int position) {
        // Thumbnail taps pass true, the same flag the snap helper uses, while pager swipes pass
        // false.
        mPresenter.setCurrentPosition(position, true);
    }

    /**
     * This method will be invoked when all pages are data updated.
     */
    @Override
    public void notifyThumbnailDataChanged() {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This method will be invoked when an page is data removed.
     *
     * @param position A position of an adapter.
     */
    @Override
    public void notifyThumbnailRemoved(int position) {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * This method will be invoked when an page is data updated.
     *
     * @param position A position of an adapter.
     */
    @Override
    public void notifyThumbnailUpdated(int position) {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.notifyItemChanged(position);
        }
    }

    /**
     * This method will be invoked when an page is data removed.
     */
    @Override
    public void notifyPageRemoved() {
        if (mPagerAdapter != null) {
            // Calls the adapter's own removal step first, then PagerAdapter's
            // notifyDataSetChanged, so ViewPager queries the page count and positions again.
            mPagerAdapter.notifyItemRemoved();
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This method will be invoked when an page is data updated.
     *
     * @param position A position of an adapter.
     */
    @Override
    public void notifyPageUpdated(int position) {
        if (mPagerAdapter != null) {
            // The same two-step refresh as removal, but for one updated page.
            mPagerAdapter.notifyItemUpdated(position);
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when a current position has changed.
     *
     * @param position A position of an adapter.
     * @param prevPosition A prev position of an adapter.
     * @param hasFromUser Whether the page change should be animated.
     */
    @Override
    public void notifyCurrentPositionChanged(final int position, final int prevPosition, boolean hasFromUser) {
        // Moves the pager only when it is not already showing the position, for example after a
        // swipe that triggered this change; hasFromUser selects whether the move is animated.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, hasFromUser);
        }

        // Posted to the strip's queue so the thumbnail refresh runs after the current callback
        // returns, including when this was reached from inside a scroll listener.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshThumbnail(RectifyListFragment.this, prevPosition, position);
            }
        });
    }

    /**
     * Get presenter.
     */
    public static RectifyListPresenter getPresenter(RectifyListFragment fragment) {
        // Static accessors let the anonymous listeners and the posted runnable reach private
        // fields through an explicit fragment reference.
        return fragment.mPresenter;
    }

    /**
     * Get recycler view adapter.
     */
    public static RectifiedImageThumbnailAdapter getRecyclerViewAdapter(RectifyListFragment fragment) {
        return fragment.mRecyclerViewAdapter;
    }

    private void updateRecyclerViewForThumbnail(int previousPosition, int currentPosition) {
        // During a user drag the strip is not scrolled programmatically, so it does not jump under
        // the finger.
        if (RecyclerView.SCROLL_STATE_DRAGGING != mRecyclerView.getScrollState()) {
            mRecyclerView.scrollToPosition(currentPosition);
        }

        if (previousPosition != currentPosition) {
            // Clears the old thumbnail's highlight with payload false; the current one gets true
            // only when not dragging, and the idle handler sets the border once the scroll stops.
            mRecyclerViewAdapter.notifyItemChanged(previousPosition, false);
        }

        mRecyclerViewAdapter.notifyItemChanged(currentPosition, RecyclerView.SCROLL_STATE_DRAGGING != mRecyclerView.getScrollState());
    }

    /**
     * Refresh the ui of thumbnail view.
     */
    public static void refreshThumbnail(RectifyListFragment fragment, int previousPosition, int currentPosition) {
        fragment.updateRecyclerViewForThumbnail(previousPosition, currentPosition);
    }

    /**
     * Request removal of the current page.
     */
    private void removeDocScanData() {
        // Removes the page the pager currently shows, not the presenter's stored position.
        getPresenter(this).removeDocScanData(mViewPager.getCurrentItem());
    }

    /**
     * Request the rectify edit view for the current page.
     */
    private void showRectifyEditView() {
        if (null != mContract) {
            // Sends the current page's data and this fragment's TAG to the host.
            mContract.showRectifyEditView(getPresenter(this).getDocScanData(mViewPager.getCurrentItem()), TAG);
        }
    }

    private void updateDocScanData() {
        Bundle bundle = getArguments();
        DocScanData docScanData = null;
        if (bundle != null) {
            // When there are no arguments, null is still passed on to the presenter.
            docScanData = bundle.getParcelable("key_doc_scan_data");
        }

        getPresenter(this).updateDocScanData(docScanData);
        // Thumbnails are loaded after the page data is set, so the loading works on the updated
        // list.
        getPresenter(this).loadThumbnailImage();
    }

    private void updateRecyclerViewLayout() {
        Rect displayRect = DisplayUtils.getScreenDimension(getContext());
        int size = (int) getResources().getDimension(R.dimen.rectified_image_thumbnail_item_size);

        // Side padding of half the remaining width lets the first and last thumbnails sit in the
        // center; for example, a 1080 px screen and a 200 px item give 440 px on each side.
        int padding = (displayRect.width() - size) / 2;
        mRecyclerView.setPaddingRelative(padding, mRecyclerView.getPaddingTop(), padding, mRecyclerView.getPaddingBottom());

        // Resubmits the current position through the three-argument overload after the padding
        // change, so the pager and strip realign to it.
        getPresenter(this).setCurrentPosition(getPresenter(this).getCurrentPosition(), false, true);
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    public boolean isScanDataModelInitialized() {
        // True only when a model has been supplied by the constructor or setScanDataModel.
        return mScanDataModel == null ? false : true;
    }

    public void setScanDataModel(ScanDataModel scanDataModel) {
        mScanDataModel = scanDataModel;
    }
}
