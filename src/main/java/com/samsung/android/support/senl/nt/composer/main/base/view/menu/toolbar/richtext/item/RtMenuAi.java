/*
 * Toolbar button that opens the AI menu on click, unless the presenter reports an AI result in
 * progress. It can also play an intro animation on its icon a limited number of times.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;

public class RtMenuAi extends RtMenuItem {
    public RtMenuAi(View view) {
        super(view);
    }

    @Override
    public void onClicked() {
        // Returning before super.onClicked also skips the base click handling while a result is
        // being worked on.
        if (mPresenter.isShowingAiResultWorking()) {
            return;
        }
        super.onClicked();
        mPresenter.showAiMenu(mView);
    }

    @Override
    public void hideAiMenu() {
        mPresenter.hideAiMenu(true);
    }

    public void playAnimation() {
        // 재생 횟수가 3번 미만인 경우에만 애니메이션 재생
        final int ANIM_PREFERENCE_THRESHOLD = 3;
        SharedPreferencesCompat compat = SharedPreferencesCompat.getInstance("Composer");
        // The count persists in the "Composer" preferences: at 2 the animation plays and 3 is
        // stored, and later calls return here.
        int playCount = compat.getInt("ai_rt_toolbar_button_animation_count", 0);
        if (playCount >= ANIM_PREFERENCE_THRESHOLD) {
            return;
        }

        // Lottie 뷰인 경우에만 애니메이션 재생
        View animation = mView.findViewById(R.id.toolbar_ai_menu_img);
        if (animation instanceof LottieAnimationView) {
            LottieAnimationView lottieView = (LottieAnimationView) animation;
            // The current night mode picks the dark or light animation asset.
            lottieView.setAnimation(ContextUtils.isNightMode(mView.getContext()) ? "note_assist_icon_dark.json" : "note_assist_icon_light.json");
            lottieView.playAnimation();

            SharedPreferencesCompat.getInstance("Composer").putInt("ai_rt_toolbar_button_animation_count", playCount + 1);
        }
    }
}
