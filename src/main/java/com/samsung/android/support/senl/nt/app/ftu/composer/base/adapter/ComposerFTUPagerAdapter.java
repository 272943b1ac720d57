/*
 * Supplies the pages of a ViewPager in which each page shows a Lottie animation with messages,
 * built lazily from the LottieResource entries that a subclass adds during construction.
 * instantiateItem creates one page per position and caches it in mPages. onPageSelected plays the
 * selected page's animation and cancels the others. A selection that arrives before any page
 * exists is stored as mPendingAction and posted to the main thread when a page is next created.
 */
package com.samsung.android.support.senl.nt.app.ftu.composer.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieResource;
import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieWithMessageLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ComposerFTUPagerAdapter extends PagerAdapter {
    protected Map<Integer, LottieWithMessageLayout> mPages;
    protected Runnable mPendingAction;
    private Contract mContract;
    private LottieWithMessageLayout.Contract mPageContract;
    private List<LottieResource> mLottieResources;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface Contract {
        boolean isLayoutLoaded();
    }

    public abstract LottieWithMessageLayout getComposerFTUPage(Context context);

    public ComposerFTUPagerAdapter() {
        // initPagerResources runs from the base constructor, so a subclass override runs before
        // the subclass's own field initializers.
        initPagerResources();
    }

    public abstract void initPagerResources();

    public void addLottieResource(LottieResource lottieResources) {
        if (mLottieResources == null) {
            mLottieResources = new ArrayList<>();
        }
        mLottieResources.add(lottieResources);
    }

    @Override
    public int getCount() {
        // The count stays zero until a resource is added, so a subclass that adds nothing shows no
        // pages.
        return mLottieResources == null ? 0 : mLottieResources.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns the position stored as the view's tag in instantiateItem, so a page always
        // reports the position it was created for.
        return (int) ((View) object).getTag();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; the page stays in mPages and is reused when that position is
        // instantiated again.
        container.removeView((View) object);
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, final int position) {
        if (mPages == null) {
            mPages = new HashMap<>();
        }

        // Animation, messages, tag and contract are set once per position, because later calls
        // reuse the cached page.
        LottieWithMessageLayout page = mPages.get(position);
        if (page == null) {
            page = getComposerFTUPage(container.getContext());
            LottieResource resource = mLottieResources.get(position);
            page.setLottieAnimation(resource.getAssetName(), -1);
            List<LottieResource.MessageInfo> messageInfos = resource.getMessageInfos();
            for (LottieResource.MessageInfo messageInfo : messageInfos) {
                page.addMessageInfo(messageInfo);
            }
            page.setTag(position);
            page.setContract(mPageContract);
            mPages.put(position, page);

            // Posting defers the replay until this call returns and the page has been added; the
            // pending runnable then calls onPageSelected with mPages no longer null.
            if (mPendingAction != null) {
                mHandler.post(mPendingAction);
            }
        }
        container.addView(page);
        return page;
    }

    public void setContract(Contract contract, LottieWithMessageLayout.Contract pageContract) {
        mContract = contract;
        mPageContract = pageContract;
    }

    public LottieResource getLottieResource(int position) {
        if (mLottieResources == null) {
            return null;
        }
        return mLottieResources.get(position);
    }

    public void onPageSelected(final int position) {
        // A null mPages means no page has been instantiated yet, so the selection is remembered
        // instead of dropped.
        if (mPages == null) {
            mPendingAction = new Runnable() {
                @Override
                public void run() {
                    onPageSelected(position);
                    mPendingAction = null;
                }
            };
            return;
        }

        // A missing contract counts as loaded; a contract that reports not loaded makes the
        // selection a no-op.
        boolean isCreatedPager = mContract == null || mContract.isLayoutLoaded();
        if (!isCreatedPager) {
            return;
        }

        // Only pages already created are touched; e.g. with three pages and position 1, page 1
        // plays while pages 0 and 2 are cancelled.
        for (int i = 0; i < getCount(); i++) {
            LottieWithMessageLayout page = mPages.get(i);
            if (page != null) {
                if (position == i) {
                    page.playLottieAnimation();
                } else {
                    page.cancelLottieAnimation();
                }
            }
        }
    }
}
