/*
 * Runs one AI menu request chosen by an action code. Code 6 goes straight to makeCoverDirectly on
 * the AI menu manager. Code 1 checks the target language first. Code 7 also passes the page index.
 * Every other code is shown with just the action and add-action. Each constructor fills either the
 * index or the target language and leaves the other at its default.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby;

import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiBixbyParam;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Locale;

public class BixbyActionAi extends BixbyAction {
    private final String TAG = Logger.createTag("BixbyActionAi");

    int mAction;
    int mAddAction;
    String mTargetLanguage;
    int mIndex = 0;

    public BixbyActionAi(int action, int addAction, int index) {
        mAction = action;
        mAddAction = addAction;
        mTargetLanguage = "";
        // A positive index is taken as 1-based and shifted down, while zero and negatives are kept
        // as they are: 3 becomes 2, 1 becomes 0, and 0 stays 0.
        if (index > 0) {
            mIndex = index - 1; // convert a 1-based index to 0-based
        } else {
            mIndex = index;
        }
    }

    public BixbyActionAi(int action, int addAction, String targetLanguage) {
        mAction = action;
        mAddAction = addAction;
        mTargetLanguage = targetLanguage;
        mIndex = 0;
    }

    @Override
    public void execute(BixbyContract contract) {
        ComposerLogger.log(new StringBuilder("execute#").append(mAction).append(", ").append(mAddAction).append(", ")
                .append(mTargetLanguage).append(", "), mIndex, TAG);
        if (mAction == 6) {
            contract.getMenuManager().getAiMenuManager().makeCoverDirectly();
        } else {
            if (mAction == 1) {
                // A null language skips the support check and opens the menu with a null language.
                // Otherwise the check runs only inside the Runnable handed to
                // AiLanguageHelper.initTranslateConfig.
                if (mTargetLanguage != null) {
                    AiLanguageHelper.initTranslateConfig(new Runnable() {
                        @Override
                        public void run() {
                            Locale locale = AiLanguageHelper.getLocale(mTargetLanguage);
                            // The menu opens only when the locale is already downloaded or can be
                            // downloaded; otherwise a long toast reports the language as
                            // unsupported and nothing else happens.
                            if (!AiLanguageHelper.isDownloadedLanguage(locale) && !AiLanguageHelper.isDownloadableLanguage(locale)) {
                                ToastHandler.show(contract.getActivity(), R.string.ai_not_supported_from_language, Toast.LENGTH_LONG);
                            } else {
                                contract.getMenuManager().getAiMenuManager().showByBixby(new AiBixbyParam(mAction, mAddAction, mTargetLanguage));
                            }
                        }
                    });
                } else {
                    contract.getMenuManager().getAiMenuManager().showByBixby(new AiBixbyParam(mAction, mAddAction, mTargetLanguage));
                }
            } else {
                if (mAction == 7) {
                    contract.getMenuManager().getAiMenuManager().showByBixby(new AiBixbyParam(mAction, mAddAction, mIndex));
                } else {
                    contract.getMenuManager().getAiMenuManager().showByBixby(new AiBixbyParam(mAction, mAddAction));
                }
            }
        }
    }
}
