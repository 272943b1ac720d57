/*
 * A base activity for a paged introduction screen whose subclass supplies the tag, content view,
 * page contract and adapter. onCreate takes the tool type and folder id from saved state or the
 * launching intent, inflates the layout, wires the pager and bottom bar, and styles the system
 * bars. setPagerAdapter must come after that, because it attaches the adapter to the pager found
 * by initPager. The Next and Back buttons and the back key move one page at a time. Leaving from
 * the first page returns RESULT_CANCELED, while Next on the last page returns RESULT_OK with the
 * tool type and folder id. mCurPosition follows page selection, is saved, and is reapplied in
 * onResume.
 */
package com.samsung.android.support.senl.nt.app.ftu.composer.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.widget.PagerBottomLayout;
import com.samsung.android.support.senl.nt.app.ftu.composer.base.adapter.ComposerFTUPagerAdapter;
import com.samsung.android.support.senl.nt.app.ftu.composer.common.CustomScroller;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.winset.view.AbsViewPager;
import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieWithMessageLayout;

import java.lang.reflect.Field;

public abstract class ComposerBaseFTUActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String KEY_POSITION = "key_position";
    private static final String KEY_IS_LAYOUT_LOADED = "key_is_layout_loaded";

    protected AbsViewPager mPager;
    protected PagerBottomLayout mPagerBottomLayout;

    protected ComposerFTUPagerAdapter mPagerAdapter;
    protected int mCurPosition = 0;
    private String mFolderUuid;
    private int mToolType = 0;
    private boolean mIsLayoutLoaded;

    public abstract String getTag();

    public abstract LottieWithMessageLayout.Contract getPageContract();

    public abstract void setContentView();

    /**
     * on pressed back button.
     */
    @Override
    public void onBackPressed() {
        final boolean isFirstPage = isFirstPage();
        MainLogger.d(getTag(), "onBackPressed# isFirstPage: " + isFirstPage);
        if (isFirstPage) {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        } else {
            // Away from the first page, back moves one page left with animation instead of closing
            // the screen.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        final int viewId = view.getId();
        if (viewId == R.id.pager_next_button) {
            onPressNextButton();
        } else if (viewId == R.id.pager_back_button) {
            onBackPressed();
        } else {
            MainLogger.d(getTag(), "unexpected viewId: " + viewId);
        }
    }

    /**
     * init pager and system UI.
     */
    public void initLayout() {
        initPager();
        initSystemUi();
    }

    public void initPager() {
        mPager = findViewById(R.id.ftu_viewpager);
        mPagerBottomLayout = findViewById(R.id.ftu_bottom_layout);
        // init Pager
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the offset from the previous scroll callback so each new offset can be
            // compared with it.
            float pageOffset = 0.0f;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // redraw the indicator when the offset crosses the middle in either direction
                final boolean isBottomDot = positionOffset < 0.5f && 0.5f < pageOffset;
                // For example, a previous offset of 0.4 and a new one of 0.6 makes isTopDot true,
                // and 0.6 followed by 0.3 makes isBottomDot true.
                final boolean isTopDot = pageOffset < 0.5f && 0.5f < positionOffset;
                if (isTopDot || isBottomDot) {
                    mPagerBottomLayout.invalidateIndicator();
                }
                pageOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // mCurPosition is the value written in onSaveInstanceState and reapplied in
                // onResume, so it must follow every selection.
                final int prevPosition = mCurPosition;
                mCurPosition = position;
                MainLogger.d(getTag(), "onPageSelected# prevPosition: " + prevPosition + " -> " + mCurPosition);
                if (mPagerAdapter != null) {
                    mPagerAdapter.onPageSelected(position);
                }
                updateBottomLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Nothing to do
            }
        });

        mPagerBottomLayout.setupWithViewPager(mPager, true);
        mPagerBottomLayout.setOnClickListener(this);

        // Swaps ViewPager's private scroller for a CustomScroller using this interpolator curve;
        // if the field cannot be found or set, the error is logged and the default scrolling
        // stays.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            CustomScroller customScroller = new CustomScroller(this,
                    PathInterpolatorCompat.create(0.22F, 0.25f, 0f, 1.0f));
            field.set(mPager, customScroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            MainLogger.e(getTag(), "initLayout# : " + e.toString());
        }
    }

    public boolean isLayoutLoaded() {
        return mIsLayoutLoaded;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        MainLogger.i(getTag(), "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MainLogger.i(getTag(), "onCreate()");
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurPosition = savedInstanceState.getInt(KEY_POSITION, 0);
            // A missing tool type defaults to 1 here and in the intent branch, and the
            // layout-loaded flag is restored only from saved state, so a fresh start begins with
            // false.
            mToolType = savedInstanceState.getInt("tool_type", 1);
            mFolderUuid = savedInstanceState.getString("category_id");
            mIsLayoutLoaded = savedInstanceState.getBoolean(KEY_IS_LAYOUT_LOADED, false);
        } else {
            final Intent intent = getIntent();
            mToolType = intent.getIntExtra("tool_type", 1);
            mFolderUuid = intent.getStringExtra("category_id");
        }
        // The subclass must inflate its layout first, because initPager looks up the pager and
        // bottom layout by id.
        setContentView();

        initLayout();
        // update buttons
        updateBottomLayout();

        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    public void onLayoutLoaded(boolean isLayoutLoaded) {
        mIsLayoutLoaded = isLayoutLoaded;
    }

    @Override
    public void onResume() {
        MainLogger.i(getTag(), "onResume()");
        super.onResume();
        if (mPagerAdapter != null) {
            // Repeating the selection for the stored position lets a restored or resumed screen
            // show the same page, and moves there without animation.
            mPagerAdapter.onPageSelected(mCurPosition);
        }
        if (mPager != null) {
            mPager.setCurrentItem(mCurPosition);
        }
        if (mPagerBottomLayout != null) {
            mPagerBottomLayout.invalidate();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, mCurPosition);
        // These keys match the intent extras read in onCreate and the result extras set in
        // finishActivity.
        outState.putInt("tool_type", mToolType);
        outState.putString("category_id", mFolderUuid);
        outState.putBoolean(KEY_IS_LAYOUT_LOADED, mIsLayoutLoaded);
    }

    public void setPagerAdapter(ComposerFTUPagerAdapter adapter) {
        mPagerAdapter = adapter;
        if (mPagerAdapter == null) {
            return;
        }
        mPagerAdapter.setContract(new ComposerFTUPagerAdapter.Contract() {
            @Override
            public boolean isLayoutLoaded() {
                // The flag is read at call time, so later onLayoutLoaded calls are seen by the
                // adapter.
                return ComposerBaseFTUActivity.this.isLayoutLoaded();
            }
        }, getPageContract());
        // mPager must already be set by initPager, so this method may only run after onCreate has
        // built the layout.
        mPager.setAdapter(mPagerAdapter);
    }

    public void updateBottomLayout() {
        mPagerBottomLayout.updateLayout(isFirstPage(), isLastPage());
    }

    private void onPressNextButton() {
        final boolean isLastPage = isLastPage();
        MainLogger.d(getTag(), "onPressNextButton# isLastPage: " + isLastPage);
        if (isLastPage) {
            finishActivity();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        }
    }

    private synchronized void finishActivity() {
        // set return data
        Intent intent = new Intent();
        // The caller gets back the same tool type and folder id this screen received or restored.
        intent.putExtra("tool_type", mToolType);
        intent.putExtra("category_id", mFolderUuid);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initSystemUi() {
        int color = getColor(R.color.ftu_background_color);
        SystemUi.setWindowBackgroundColor(getWindow(), color);
        SystemUi.setStatusBarColor(this, Color.TRANSPARENT);
        // The last argument is true only outside night mode.
        SystemUi.setNavigationBarTheme(this, color, !ContextUtils.isNightMode(this));
    }

    private boolean isFirstPage() {
        // Returns false while the pager has not been created yet.
        return mPager != null && mPager.getCurrentItem() <= 0;
    }

    private boolean isLastPage() {
        if (mPagerAdapter == null || mPager == null) {
            return false;
        }
        // For example, a count of 3 gives maxIndex 2, so item 2 is the last page; with a count of
        // 0, maxIndex is -1, so Next finishes at once.
        final int maxIndex = mPagerAdapter.getCount() - 1;
        return maxIndex <= mPager.getCurrentItem();
    }

}
