package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

/**
 * One update of the translation language selector on the main thread: 0 shows the translation
 * progress, 1 refreshes the language names, 2 hides the progress.
 */
class SelectorRunnable implements Runnable {
    static final int SHOW_PROGRESS = 0;
    static final int UPDATE_LANGUAGE = 1;
    static final int HIDE_PROGRESS = 2;

    private final TranslationLanguageSelector mSelector;
    private final int mAction;

    SelectorRunnable(TranslationLanguageSelector selector, int action) {
        mSelector = selector;
        mAction = action;
    }

    @Override
    public void run() {
        switch (mAction) {
            case SHOW_PROGRESS:
                TranslationLanguageSelector.showProgressInternal(mSelector);
                break;
            case UPDATE_LANGUAGE:
                TranslationLanguageSelector.refreshLanguageViews(mSelector);
                break;
            case HIDE_PROGRESS:
                TranslationLanguageSelector.hideProgressInternal(mSelector);
                break;
            default:
                break;
        }
    }
}
