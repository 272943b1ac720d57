package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

/**
 * The translation of a PDF: its result comes back through Callback, with the path of the
 * translated PDF on success or the reason on failure.
 */
public interface TranslationService {
    interface Callback {
        void onSuccess(String message);

        void onFailed(String message);
    }
}
