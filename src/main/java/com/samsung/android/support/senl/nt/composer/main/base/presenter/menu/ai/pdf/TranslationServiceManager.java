package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the translation callbacks of one screen; release drops those still waiting, so that no
 * result reaches the screen once it is gone.
 */
public class TranslationServiceManager {
    private final List<TranslationService.Callback> mCallbacks = new ArrayList<>();

    public void release() {
        mCallbacks.clear();
    }
}
