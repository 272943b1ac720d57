/*
 * Builds the pages of an AI feature introduction pager and answers per-position text and icon
 * lookups for them. initPagerResources creates three resources, each holding a title, message and
 * icon id plus an animation asset chosen by the current night mode. The first resource is always
 * added; the second and third are added only when their feature checks pass. Each getter casts
 * getLottieResource(position) back to ComposerAIFTUResource and returns 0 when nothing is found.
 * onPageSelected runs the base behaviour first and then notifies an optional Contract.
 */
package com.samsung.android.support.senl.nt.app.ftu.composer.ai.adapter;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.ftu.composer.ai.adapter.page.ComposerAIFTUPage;
import com.samsung.android.support.senl.nt.app.ftu.composer.ai.adapter.resource.ComposerAIFTUResource;
import com.samsung.android.support.senl.nt.app.ftu.composer.base.adapter.ComposerFTUPagerAdapter;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieResource;
import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieWithMessageLayout;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;

public class ComposerAIFTUPagerAdapter extends ComposerFTUPagerAdapter {

    private ComposerAIFTUPagerAdapter.Contract mContract;

    @Override
    public LottieWithMessageLayout getComposerFTUPage(Context context) {
        return new ComposerAIFTUPage(context);
    }

    @DrawableRes
    public int getIconRes(int position) {
        // The cast relies on initPagerResources adding only ComposerAIFTUResource objects, and a
        // null lookup yields 0, the "no resource" id, so callers must handle 0.
        ComposerAIFTUResource lottieResource = (ComposerAIFTUResource) getLottieResource(position);
        return lottieResource == null ? 0 : lottieResource.getIconRes();
    }

    @StringRes
    public int getMessageRes(int position) {
        ComposerAIFTUResource lottieResource = (ComposerAIFTUResource) getLottieResource(position);
        return lottieResource == null ? 0 : lottieResource.getMessageRes();
    }

    @StringRes
    public int getTitleRes(int position) {
        ComposerAIFTUResource lottieResource = (ComposerAIFTUResource) getLottieResource(position);
        return lottieResource == null ? 0 : lottieResource.getTitleRes();
    }

    @Override
    public void initPagerResources() {
        ComposerAIFTUResource composerAIFTUResource1 = new ComposerAIFTUResource();
        composerAIFTUResource1.setTitleRes(R.string.settings_notes_assist_notice_title)
                .setMessageRes(R.string.ftu_ai_message)
                .setIconRes(R.drawable.intelligence_color);
        ComposerAIFTUResource composerAIFTUResource2 = new ComposerAIFTUResource();
        composerAIFTUResource2.setTitleRes(R.string.ftu_ai_drawing_name)
                .setMessageRes(R.string.ftu_ai_drawing_message)
                .setIconRes(R.drawable.ai_drawing);
        ComposerAIFTUResource composerAIFTUResource3 = new ComposerAIFTUResource();
        composerAIFTUResource3.setTitleRes(R.string.ftu_speech_to_text_name)
                .setMessageRes(R.string.ftu_speech_to_text_message)
                .setIconRes(R.drawable.stt);
        // Night mode is read once from the application context while the list is built, so the
        // chosen asset names stay fixed for these resources.
        boolean isNightMode = ContextUtils.isNightMode(BaseUtils.getApplicationContext());
        if (isNightMode) {
            composerAIFTUResource1.setAssetName("ai_ftu_1_dark.json");
            composerAIFTUResource2.setAssetName("ai_ftu_2_dark.json");
            composerAIFTUResource3.setAssetName("ai_ftu_3_dark.json");
        } else {
            composerAIFTUResource1.setAssetName("ai_ftu_1_light.json");
            composerAIFTUResource2.setAssetName("ai_ftu_2_light.json");
            composerAIFTUResource3.setAssetName("ai_ftu_3_light.json");
        }
        // The added order fixes what each position means; for example, with AI drawing off and
        // speech-to-text supported there are two pages, and position 1 returns the speech-to-text
        // title, message and icon.
        addLottieResource(composerAIFTUResource1);
        if (FeatureInfo.isAiDrawingEnabled()) {
            addLottieResource(composerAIFTUResource2);
        }
        if (Features.isSupportSTTFunction()) {
            addLottieResource(composerAIFTUResource3);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // The contract is optional; until setContract is called only the base adapter reacts to
        // page changes.
        if (mContract != null) {
            mContract.onPageSelected(position);
        }
    }

    public void setContract(ComposerAIFTUPagerAdapter.Contract contract) {
        mContract = contract;
    }

    /**
     * Lets an owner react to a page change after the base adapter has handled it.
     */
    public interface Contract {
        void onPageSelected(int position);
    }

}
